/*
 * Forms a request URL by appending a subclass-supplied method path to a fixed host; subclasses
 * supply params and headers, while interruption and form-encoded content type have defaults.
 */
package com.misano.loginlib.net;

import com.http.RequestParams;
import com.misano.loginlib.utils.ZCStringUtil;

import org.apache.http.Header;

public abstract class BaseRequest {

	public static final String baseUrl = "https://mock.service.example/demo/demo/1.0.io";

	public String getHost() {

		return baseUrl;
	}

	public abstract String getMethos();

	public String getUrl() {

		// A null or empty method yields the bare host; otherwise the two are joined with no
		// separator, so any separator must come from getMethos.
		if (ZCStringUtil.isNullOrEmpty(getMethos())) {
		    return getHost();
        }

		return getHost() + getMethos();
	}

	public abstract RequestParams getParams();

	public abstract Header[] getHeaders();

	public boolean mayInterruptIfRunning() {
		return false;
	}

	public String getContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}
}
