/*
 * Builds a canned BaseBean with error code 0, message "msg" and a null body.
 */
package com.syvotix.english.children.dummy;

import com.syvotix.english.children.bean.token_version.BaseBean;

public class MockService {
	public static   BaseBean BaseBean() {
		BaseBean b = new BaseBean();
		b.setErrorCode(0);
		b.setMsg("msg");
		b.setBody(null);
		return b;
	}
}
