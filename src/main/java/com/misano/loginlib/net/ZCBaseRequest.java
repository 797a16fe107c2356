/*
 * An abstract API request that builds its URL from BASE_REQUEST_HOST plus a method path. It
 * records what it sends in RequestInfo and what it receives in ResponseInfo. setResponseInfo
 * stores each result and parses its body through the subclass's paserJson. The inner
 * ZCBaseRequestBaseHttpResponseHandler adapts HTTP-client callbacks to one or more
 * ZCBaseHttpResponseHandler listeners, replaying cached data on start and saving successful
 * bodies. Requests opt into that caching by implementing Cacheable, and ZCConfigManager keeps the
 * cached values as strings.
 */
package com.misano.loginlib.net;

import android.content.Context;

import com.http.RequestParams;
import com.misano.loginlib.BuildConfig;
import com.misano.loginlib.utils.LogUtil;
import com.misano.loginlib.utils.ZCStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public abstract class ZCBaseRequest {
    /**
     * Starts at LIMIT_NUM (15) for each instance and changes only through setLimitNum.
     */
    private int limitNum = LIMIT_NUM;
    public static final int LIMIT_NUM = 15;
    public static final String KEY_CACHE_SYSTMESSAGE = "key_cache_systmessage";

    public ResponseInfo responseInfo;
    public RequestInfo requestInfo;
    protected Context context;

    public ZCBaseRequest(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return BuildConfig.BASE_REQUEST_HOST;
    }

    public abstract String getMethos();

    /**
     * Null until setResponseInfo has run, and also null when paserJson failed for the last result.
     */
    public Response getResponseData() {
        if (responseInfo == null)
            return null;
        else
            return responseInfo.responseData;
    }

    /**
     * Recomputed on every call and stored in requestInfo.url. BASE_REQUEST_HOST already ends with
     * a slash, so a method such as "user/login" yields host + "user/login"; a null or empty method
     * gives the bare host.
     */
    public String getUrl() {
        if (requestInfo == null)
            requestInfo = new RequestInfo();

        if (ZCStringUtil.isNullOrEmpty(getMethos())) {
            requestInfo.url = getHost();
        } else {
            requestInfo.url = getHost() + getMethos();
        }

        return requestInfo.url;
    }

    /**
     * Creates requestInfo lazily like the other recorders, so this may be called before or after
     * getUrl.
     */
    public void registerRequestCode(int requestCode) {
        if (requestInfo == null)
            requestInfo = new RequestInfo();

        requestInfo.requestCode = requestCode;
    }

    /**
     * Calls getChildParams afresh on every call, so the recorded params match the latest subclass
     * output rather than an earlier copy.
     */
    public RequestParams getParams() {
        if (requestInfo == null)
            requestInfo = new RequestInfo();

        requestInfo.params = getChildParams();
        return requestInfo.params;
    }

    /**
     * 子类实现得到参数
     */
    protected abstract RequestParams getChildParams();

    public Header[] getHeaders() {
        if (requestInfo == null)
            requestInfo = new RequestInfo();


        requestInfo.header = getChildHeaders();
        return requestInfo.header;
    }

    protected abstract Header[] getChildHeaders();

    public boolean mayInterruptIfRunning() {
        return false;
    }

    public String getContentType() {
        return "multipart/form-data";
    }

    /**
     * Replaces any earlier result, including one loaded from cache; the body is parsed inside the
     * ResponseInfo constructor.
     */
    public void setResponseInfo(int httpResponseCode, Header[] headers, String content, Throwable throwable) {
        responseInfo = new ResponseInfo(httpResponseCode, headers, content, throwable);
    }

    public List<Object> getListData() {
        return null;
    }


    public boolean isHasNewData() {
        return true;
    }


    public boolean isShowToast() {
        return true;
    }

    /**
     * @description 保存每个请求的处理结果信息
     */
    public class ResponseInfo {
        public int httpReponseCode;
        public Header[] header;
        public String content;
        public Throwable throwable;
        public Response responseData;

        public ResponseInfo(int httpReponseCode, Header[] header, String content, Throwable throwable) {
            this.httpReponseCode = httpReponseCode;
            this.header = header;
            this.content = content;
            this.throwable = throwable;
            // Any exception from paserJson is swallowed and leaves responseData null; onSuccess
            // later treats status 200 with null data as a parse error.
            try {
                responseData = paserJson(content);
            } catch (Exception e) {
                e.printStackTrace();
                responseData = null;
            }
        }

    }

    /**
     * @description 保存每个请求的参数
     */
    public class RequestInfo {
        public String url;
        public RequestParams params;
        public Header[] header;
        public int requestCode;
    }

    /**
     * 子类实现，解析返回的json串
     */
    public abstract Response paserJson(String result);


    public abstract void startGetRequest(ZCBaseHttpResponseHandler handler);

    public abstract void startGetRequestList(List<ZCBaseHttpResponseHandler> handlers);


    public abstract void startGetNoFastLoginRequest(ZCBaseHttpResponseHandler handler);

    public abstract void startPostRequest(ZCBaseHttpResponseHandler handler);

    public abstract void startPostRequestList(List<ZCBaseHttpResponseHandler> handlers);

    /**
     * Pseudo status code recorded for cached content so that it differs from any real HTTP status.
     */
    public static final int HTTPCACHE_CACHEDONE = 20000;


    /**
     * Runs once per listener from onStart. The request must be Cacheable, need caching and have a
     * non-empty stored value. The cache then becomes responseInfo with status 20000. Only if
     * isValidDate also holds does the listener get onSuccess and then onFinish, before the network
     * answer arrives. Otherwise the cached responseInfo stays in place until a network result
     * replaces it.
     */
    private void cacheCanvas(ZCBaseHttpResponseHandler handler) {
        if (handler == null) {
            return;
        }

        if (this instanceof Cacheable) {
            Cacheable cacheHttpRequest = (Cacheable) this;
            String cache = getCache();
            LogUtil.i("BaseXrzRequest cacheCanvas getMethos:" + getMethos());
            LogUtil.i("BaseXrzRequest cacheCanvas cache:" + cache);
            if (cacheHttpRequest.isNeedCache() && !ZCStringUtil.isNullOrEmpty(cache)) {
                setResponseInfo(HTTPCACHE_CACHEDONE, null, cache, null);
                if (cacheHttpRequest.isValidDate()) {
                    handler.onSuccess(this);
                    handler.onFinish(this);
                }
            }
        }
    }


    /**
     * Writes only when all of these hold: the request is Cacheable, content is non-null,
     * isNeedCache and isValidDate are true, and the cache key is non-empty. Otherwise the call
     * does nothing.
     */
    public void saveCache(String content) {
        if (this instanceof Cacheable) {
            if (content == null) {
                return;
            }
            Cacheable cacheHttpRequest = (Cacheable) this;
            if (cacheHttpRequest.isNeedCache()) {
                if (cacheHttpRequest.isValidDate()) {
                    ZCConfigManager configManager = new ZCConfigManager(context);
                    if (!ZCStringUtil.isNullOrEmpty(((Cacheable) this).getDefineCacheKey())) {
                        configManager.setStringValue(((Cacheable) this).getDefineCacheKey(), content);
                    }
                }
            }
        }
    }

    /**
     * Returns null for requests that are not Cacheable or whose key is null or empty, so callers
     * can test the result with isNullOrEmpty.
     */
    public String getCache() {
        if (this instanceof Cacheable) {
            if (ZCStringUtil.isNullOrEmpty(((Cacheable) this).getDefineCacheKey())) {
                return null;
            }
            ZCConfigManager configManager = new ZCConfigManager(context);
            return configManager.getStringValue(((Cacheable) this).getDefineCacheKey());
        }
        return null;
    }


    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * @description 得到每个请求标记
     */
    public String requestKey() {
        // Joins context.toString(), the method and the params text, and returns the decimal
        // hashCode as a string, so requests with the same context, method and params share a key.
        // getChildParams is called again here and must not return null.
        RequestParams params = this.getChildParams();
        if (params == null)
            throw new IllegalArgumentException("BaseXrzRequest: getChildParams should be not  null");
        return (context.toString() + this.getMethos() + params.toString()).hashCode() + "";
    }

    /**
     * Each callback updates the outer request and is then forwarded to every non-null entry of
     * list in insertion order.
     */
    public class ZCBaseRequestBaseHttpResponseHandler extends BaseHttpResponseHandler {
        public List<ZCBaseHttpResponseHandler> list = new ArrayList<ZCBaseHttpResponseHandler>();
        public ZCBaseRequest request;

        public ZCBaseRequestBaseHttpResponseHandler(ZCBaseHttpResponseHandler handler) {
            // With a null handler, the currentTime passed to the superclass is -1 and the list
            // stays empty.
            super(handler == null ? -1 : handler.getCurrentTime());
            request = ZCBaseRequest.this;
            if (null != handler) {
                list.clear();
                list.add(handler);
            }
        }

        /**
         * Copies the given list's entries; a null or empty list leaves no listeners, and the
         * superclass time is always -1.
         */
        public ZCBaseRequestBaseHttpResponseHandler(List<ZCBaseHttpResponseHandler> listHandler) {
            super(-1);
            request = ZCBaseRequest.this;
            list.clear();
            if (null != listHandler && listHandler.size() > 0) {
                list.addAll(listHandler);
            }
        }

        /**
         * Each listener gets onStart and then its own cacheCanvas pass, so cached data can reach
         * it before the network result.
         */
        @Override
        public void onStart() {
            super.onStart();
            Iterator<ZCBaseHttpResponseHandler> temp = list.iterator();
            while (temp.hasNext()) {
                ZCBaseHttpResponseHandler handler = temp.next();
                if (handler != null)
                    handler.onStart(request);
                else
                    continue;
                cacheCanvas(handler);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Iterator<ZCBaseHttpResponseHandler> temp = list.iterator();
            while (temp.hasNext()) {
                ZCBaseHttpResponseHandler handler = temp.next();
                if (handler != null)
                    handler.onFinish(request);
            }
        }

        /**
         * The response info is recorded before notifying, so listeners read the status code, body
         * and throwable through the request.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            LogUtil.i("response BaseXrzRequest  startGetRequest onFailure getMethos:" + getMethos());
            LogUtil.i("response BaseXrzRequest  startGetRequest onFailure statusCode" + statusCode + " ,responseString:" + responseString);
            request.setResponseInfo(statusCode, headers, responseString, throwable);
            Iterator<ZCBaseHttpResponseHandler> temp = list.iterator();
            while (temp.hasNext()) {
                ZCBaseHttpResponseHandler handler = temp.next();
                if (handler != null)
                    handler.onFailure(request);
            }
        }

        /**
         * Status 200 with unparsable data becomes a failure carrying a "PARSER JSON ERROR
         * EXCETION" throwable. Status 200 with data, or 304 whatever the body, saves the cache and
         * notifies success, so an empty 304 body is also passed to saveCache. Any other status,
         * such as 201, notifies failure without saving.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, final String responseString) {

            LogUtil.i("response BaseXrzRequest  startGetRequest onSuccess getMethos:" + getMethos());
            LogUtil.i("response BaseXrzRequest  startGetRequest onSuccess statusCode" + statusCode);
            request.setResponseInfo(statusCode, headers, responseString, null);
            if (statusCode == 200 || statusCode == 304) {
                if (statusCode == 200 && request.responseInfo.responseData == null) {
                    request.responseInfo.throwable = new Throwable("PARSER JSON ERROR EXCETION");
                    Iterator<ZCBaseHttpResponseHandler> temp = list.iterator();
                    while (temp.hasNext()) {
                        ZCBaseHttpResponseHandler handler = temp.next();
                        handler.onFailure(request);
                    }
                } else {
                    request.saveCache(responseString);
                    Iterator<ZCBaseHttpResponseHandler> temp = list.iterator();
                    while (temp.hasNext()) {
                        ZCBaseHttpResponseHandler handler = temp.next();
                        if (handler != null)
                            handler.onSuccess(request);
                    }
                }
            } else {
                Iterator<ZCBaseHttpResponseHandler> temp = list.iterator();
                while (temp.hasNext()) {
                    ZCBaseHttpResponseHandler handler = temp.next();
                    if (handler != null)
                        handler.onFailure(request);
                }
            }
        }
    }


    /**
     * Opt-in for caching: the key names the stored string, isNeedCache enables reading and
     * writing, and isValidDate gates both delivering cached data and saving new data.
     */
    public interface Cacheable {
        String getDefineCacheKey();

        boolean isNeedCache();

        boolean isValidDate();
    }
}
