/*
 * Body with three strings, MDAlert, SKAlert and WeiXin, each null when its key is absent from the
 * response.
 */
package com.syvotix.english.children.bean.token_version;

public class AppPosterPopup {

    private String MDAlert;
    private String SKAlert;
    private String WeiXin;

    public String getMDAlert() {
        return MDAlert;
    }

    public String getSKAlert() {
        return SKAlert;
    }

    public String getWeiXin() {
        return WeiXin;
    }
}
