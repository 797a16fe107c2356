package com.obnolio.loginmobileauth.Utils;

import android.content.Context;

/**
 * 授权页上自定义控件的点击。
 */
public interface CustomViewInterface
{
    void onClick(Context context);
}
