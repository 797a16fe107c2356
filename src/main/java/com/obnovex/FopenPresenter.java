/*
 * Singleton presenter that gets a user into a live classroom and loads the open-class list,
 * logging in first whenever AcaRoomInfo holds no cached token. Public entry points save their
 * arguments in instance fields. They then either log in (decrypt and URL-decode the stored
 * password, re-encode it, cache the returned token) and follow with the data request, or go
 * straight to the data request. Requests are signed by joining key and lowercased value pairs in
 * sorted order and MD5-hashing the result. Responses land in the shared callBack and
 * callbackForTalkInfo fields, which clear the cached token on any error and route outcomes to the
 * ViewCallBack or DataCallBack. destroy drops those references so late responses are ignored.
 */
package com.obnovex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.syvotix.roomlib.extra.InfoUtils;
import com.syvotix.roomlib.extra.SigUtil;
import com.syvotix.roomlib.extra.TimeManager;
import com.syvotix.roomlib.model.AcaRoomInfo;
import com.syvotix.roomlib.model.ItemOpenCsPercent;
import com.syvotix.roomlib.model.Login;
import com.syvotix.roomlib.model.LoginBean;
import com.syvotix.roomlib.model.OpenCDetail;
import com.syvotix.roomlib.model.OpenClass;
import com.syvotix.roomlib.model.TalkLessons;
import com.syvotix.roomlib.model.TalkRoomInfo;
import com.syvotix.roomlib.model.ThirdToWaijiaowang;
import com.syvotix.roomlib.retrofit.BaseResponse;
import com.syvotix.roomlib.retrofit.MyCallBack;
import com.syvotix.roomlib.retrofit.RetrofitManager;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FopenPresenter {

    /**
     * 展示来源（displaysource）
     */
    public static int DIDPLAYSOURCE = 2;
    /**
     * 客户端标识
     */
    public static String client_name = "android_phone";

    /**
     * 应用来源，取值见 ObnoVex_iOS_pad 等常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassTool {
    }

    /**
     * Application-source codes; analysis sends one of them as the classtool field.
     */
    public static final int ObnoVex_iOS_pad = 1;
    public static final int ObnoVex_Android_pad = 2;
    public static final int ObnoVex_Android_phone = 3;
    public static final int ObnoVex_Windows = 4;
    public static final int ObnoVex_Mac = 5;
    public static final int APP_iOS = 6;
    public static final int aksyyAPP_Android = 7;
    public static final int kyxAPP_iOS = 8;
    public static final int kyxAPP_Android = 9;
    public static final int seyyAPP_iOS = 10;
    public static final int seyyAPP_Android = 11;
    public static final int Pc_windows = 12;
    public static final int Pc_Mac = 13;

    /**
     * These fields carry the caller's arguments from enterTalkClassroom to the asynchronous
     * callbacks and the retry path; because the presenter is a singleton, a newer call overwrites
     * them for requests still in flight.
     */
    private Activity activity;
    private ViewCallBack viewCallBack;
    private DataCallBack dataCallBack;
    private String token;
    private String password;
    private String name;
    private long roomId;
    private int pid;
    private String serial;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile FopenPresenter singleton;

    public static FopenPresenter getInstance() {
        if (singleton == null) {
            synchronized (FopenPresenter.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (singleton == null) {
                    singleton = new FopenPresenter();
                }
            }
        }

        return singleton;
    }


    /**
     * Clears every UI and callback reference the singleton holds so it stops keeping the Activity
     * alive; responses still in flight then meet null callbacks and return without touching the
     * UI. Token, password, pid and roomId stay set.
     */
    public void destroy() {
        activity = null;
        viewCallBack = null;
        dataCallBack = null;
        TalkEnterRoomPresenter.getInstance().unBindActivity();
    }

    /**
     * Reports a class entry; the response and any failure are ignored.
     */
    public void analysis(int pid, int classtool) {
        Map<String, String> params = new HashMap<>();
        // Keeps the first 10 digits of the 13-digit millisecond clock, which is whole seconds
        // since the epoch.
        params.put("entryTime", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        params.put("classid", String.valueOf(pid));
        params.put("classtool", String.valueOf(classtool));

        RetrofitManager.getInstance().createReq(OpenClass.class).analysis(params, AcaRoomInfo.getInstance().getToken()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Enters directly with a known serial and password, skipping login and room lookup;
     * viewCallBack is not touched, so one saved by an earlier call stays in place.
     */
    public void enterTalkClassroom(Activity activity, int pid, String serial, String password, String name) {
        this.activity = activity;
        this.pid = pid;
        this.serial = serial;
        this.password = password;
        this.name = name;

        TalkEnterRoomPresenter.getInstance().bindActivity(activity);
        TalkEnterRoomPresenter.getInstance().enterRoom(pid, name, serial, password);

    }

    /**
     * Saves all arguments for the callbacks, then logs in first if no token is cached, else
     * fetches room info directly. token is the login account passed to getLoginDataNew, and
     * password is the DES-encrypted hex string that loginAndGetTalkInfo decrypts.
     */
    public void enterTalkClassroom(Activity activity, ViewCallBack viewCallBack, long roomId, int pid, String token, String password, String name) {

        this.activity = activity;
        this.viewCallBack = viewCallBack;
        this.pid = pid;
        this.roomId = roomId;
        this.token = token;
        this.password = password;
        this.name = name;

        if (TextUtils.isEmpty(AcaRoomInfo.getInstance().getToken())) {
            loginAndGetTalkInfo(token, password, callbackForTalkInfo, roomId);
        } else {
            getTalkInfo(callbackForTalkInfo, roomId);
        }
    }


    /**
     * Loads the open-class list into dataCallBack, logging in first when no token is cached; the
     * token argument serves as the login account and, when already logged in, as getHomeOpenCs's
     * last request argument.
     */
    public void getOpenList(String token, String password, DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;

        if (TextUtils.isEmpty(AcaRoomInfo.getInstance().getToken())) {
            loginAndgetHomeOpenCs(token, password, callBack);
        } else {
            getHomeOpenCs(callBack, token);
        }
    }

    /**
     * Retry path used by callbackForTalkInfo when the server reports an expired token; it reuses
     * the fields saved by the public overload, and since onError clears the cached token just
     * before, this check is expected to take the login branch.
     */
    private void enterTalkClassroom() {
        if (TextUtils.isEmpty(AcaRoomInfo.getInstance().getToken())) {
            loginAndGetTalkInfo(token, password, callbackForTalkInfo, roomId);
        } else {
            getTalkInfo(callbackForTalkInfo, roomId);
        }
    }


    /**
     * Shared by getHomeOpenCs and its login wrapper; the null checks drop responses that arrive
     * after destroy.
     */
    MyCallBack<ItemOpenCsPercent> callBack = new MyCallBack<ItemOpenCsPercent>() {

        @Override
        protected void onSuccess(ItemOpenCsPercent response) {
            if (dataCallBack != null) {
                dataCallBack.success(response);
            }
        }

        @Override
        public void onError(String msg, int code) {
            // Any error drops the cached token, so the next getOpenList call logs in again.
            AcaRoomInfo.getInstance().setToken(null);
            if (dataCallBack != null) {
                dataCallBack.onError(msg, code);
            }
        }
    };

    /**
     * Handles the room-info response for both the direct and the login path; declared raw, it is
     * passed where MyCallBack<TalkRoomInfo> is expected.
     */
    private MyCallBack callbackForTalkInfo = new MyCallBack<TalkRoomInfo>() {

        @Override
        protected void onSuccess(TalkRoomInfo bean) {
            // Null after destroy, in which case the response is dropped and no room is entered.
            if (viewCallBack == null) {
                return;
            }
            viewCallBack.dismissProgress();
            String serialIs = bean.getSerial();
            // Normalizes a serial that arrives as a number string: scientific notation such as
            // 1.2345E9 is expanded by BigDecimal to 1234500000, a value containing .0 such as
            // 123.0 is cut at the dot to 123, and anything else is used as is.
            if (serialIs.contains(".") && serialIs.contains("E")) {
                BigDecimal numForBase = new BigDecimal(serialIs);
                serial = numForBase.toPlainString();
            } else if (serialIs.contains(".0")) {
                serial = serialIs.substring(0, serialIs.indexOf('.'));//转换
            } else {
                serial = serialIs;
            }
            // The room password comes from the response, not from the password field, which holds
            // the encrypted login password.
            String passWord = bean.getConfuserPwd();

            LogUtils.e("devlog", " serialis " + serial);
            // pid is set only by the enterTalkClassroom overloads; zero is treated as no valid
            // course and entry is refused with a message.
            if (pid == 0) {
                viewCallBack.showMsg("课程无效,请重新登录");
                return;
            }
            // Binds the Activity again before entering because destroy unbinds it.
            TalkEnterRoomPresenter.getInstance().bindActivity(activity);
            TalkEnterRoomPresenter.getInstance().enterRoom(pid, name, serial, passWord);
        }

        @Override
        public void onError(String msg, int code) {
            AcaRoomInfo.getInstance().setToken(null);
            if (viewCallBack == null) {
                return;
            }
            // Code 317 is also raised locally when the stored password cannot be decrypted, so
            // both rejected credentials and an unreadable stored password send the user back to
            // login.
            if ("账号或密码错误!".equals(msg) || code == 317) {
                viewCallBack.showMsg("登录信息已过期，请重新登录");
                viewCallBack.toLogin();
            } else if ("token过期!".equals(msg)) {
                // Runs the whole flow again from the saved fields; the progress indicator stays
                // shown during the retry.
                enterTalkClassroom();
            } else {
                viewCallBack.dismissProgress();
                viewCallBack.showMsg(msg);
            }

        }
    };


    /**
     * Builds the request signature: each entry becomes its key followed by its lowercased value,
     * the entries are sorted ascending and joined with commas, and encrypt hashes the result. For
     * {roomid=5, clientname=Ab} the joined string is clientnameab,roomid5. Keys keep their case
     * and values must be non-null.
     */
    public String geSig(Map<String, String> queryMap) {

        // 1.将传进来的map转换为List集合
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            list.add(entry.getKey() + entry.getValue().toLowerCase());
        }

        // 2.排序，使按照a-z的方式排列
        StringBuilder sb = new StringBuilder();
        // Orders by String.compareTo, which compares UTF-16 code units, so uppercase keys sort
        // before lowercase ones.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return 1;
                }
                return -1;
            }
        });


        // 3.遍历排序之后的字符串
        for (int i = 0; i < list.size(); i++) {
            // The last entry is appended without a trailing comma.
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i) + ",");
            }
        }
        return encrypt(sb.toString());
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as 32 uppercase
     * hex characters, or null if hashing throws.
     */
    public String encrypt(String str) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = str.getBytes();
            // 使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The signed byte is widened to int before the shift, so & 0xf is what isolates
                // the high nibble; for byte 0xA7 (-89) this yields a then 7, uppercased later to
                // A7.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            String hash = new String(buf);
            hash = hash.toUpperCase();
            return hash;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails.
     */
    public int getPackageCode(Context context) {

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;

    }

    /**
     * Parses message as hex, then decrypts with DES in CBC mode and PKCS5 padding; the key's UTF-8
     * bytes serve as both the DES key and the IV, so the key must be exactly 8 bytes. Bad hex, a
     * wrong key or bad padding throws, and the login helpers turn that into an empty password.
     */
    public String decrypt(String message, String key) throws Exception {
        byte[] bytesrc = convertHexString(message);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] retByte = cipher.doFinal(bytesrc);
        // Plaintext bytes become a String in the platform default charset.
        return new String(retByte);

    }


    /**
     * 获取渠道名
     */
    public String getChannel(Context context) {
        // Stays null when the package lookup fails or the meta-data key is absent.
        String channel = null;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Converts each pair of hex digits into one byte, e.g. 0aff becomes {10, -1}; an odd trailing
     * character is ignored and a non-hex pair throws NumberFormatException.
     */
    public byte[] convertHexString(String ss) {
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            int byteValue = Integer.parseInt(byteString, 16);
            digest[i] = (byte) byteValue;
        }

        return digest;
    }



    private void getTalkInfo(MyCallBack<TalkRoomInfo> callback, long roomId) {
        // The map only feeds the signature; token, roomid, timespan and clientname are also passed
        // to getRoomByClid one by one, so a field added to one must be added to the other.
        Map<String, String> parmas = new HashMap<>();
        long timespan = TimeManager.getInstance().getServiceTime();
        parmas.put("token", AcaRoomInfo.getInstance().getToken());
        parmas.put("roomid", String.valueOf(roomId));
        parmas.put("timespan", String.valueOf(timespan));
        parmas.put("clientname", client_name);
        String sig = geSig(parmas);
        RetrofitManager.getInstance().createReq(TalkLessons.class).getRoomByClid(roomId, AcaRoomInfo.getInstance().getToken(), timespan, sig, client_name).enqueue(callback);
    }

    //公开课列表
    private void getHomeOpenCs(MyCallBack<ItemOpenCsPercent> callBack, String password) {
        // Always requests page 1 with up to 100 type-1 entries, signs with SigUtil.geSig instead
        // of this class's geSig, and sends the password argument as the final request argument.
        Map<String, String> parmas = new HashMap<>();
        long timespan = TimeManager.getInstance().getServiceTime();
        parmas.put("token", AcaRoomInfo.getInstance().getToken());
        parmas.put("page", String.valueOf(1));
        parmas.put("size", String.valueOf(100));
        parmas.put("displaysource", String.valueOf(DIDPLAYSOURCE));
        parmas.put("type", String.valueOf(1));
        parmas.put("timespan", String.valueOf(timespan));
        parmas.put("clientname", client_name);
        String sig = SigUtil.geSig(parmas);
        // dataCallBack.before() runs synchronously, before the request is queued.
        if (dataCallBack != null) {
            dataCallBack.before();
        }

        RetrofitManager.getInstance().createReq(OpenClass.class).getHomeOpenCsNew(parmas, timespan, sig, client_name, AcaRoomInfo.getInstance().getToken(), password).enqueue(callBack);
    }

    /**
     * 带登陆的公开课列表
     */
    private void loginAndgetHomeOpenCs(final String phoneNumber, String passWord, final MyCallBack<ItemOpenCsPercent> callback) {
        // Decrypts the stored password with the fixed key and URL-decodes it; any failure or an
        // empty result becomes a local error with code 317, and no login request is sent.
        String passWordIntent = null;
        try {
            String passWordIs = decrypt(passWord, "20140101");
            passWordIntent = URLDecoder.decode(passWordIs, "utf-8");
        } catch (UnsupportedEncodingException e) {

            passWordIntent = "";
        } catch (Exception e) {
            passWordIntent = "";
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(passWordIntent)) {
            callback.onError("请求错误", 317);
            return;
        }

        Log.e("loginAndGetTalkInfo", "passWord decoded");
        // The plain password is re-encoded with InfoUtils.encrypt before it is sent to login.
        String passwordEncode = InfoUtils.encrypt(passWordIntent);
        RetrofitManager.getInstance().createReq(Login.class).getLoginDataNew(phoneNumber, passwordEncode).enqueue(new MyCallBack<LoginBean>() {

            @Override
            protected void onSuccess(LoginBean bean) {
                int uid = bean.UID;
                // The new token must be cached before getHomeOpenCs, which reads it from
                // AcaRoomInfo for both the map and the request.
                AcaRoomInfo.getInstance().setToken(bean.Token);
                getHomeOpenCs(callback, phoneNumber);


            }

            @Override
            public void onError(String msg, int code) {
                callback.onError(msg, code);
            }
        });
    }


    //公开课详情
    private void getOpenClassDetails(long videoId, long JMPlivecourseId, MyCallBack<OpenCDetail> callback) {
        // videoId is sent and signed as uid, alongside the class id, display source, token, time
        // and client name.
        Map<String, String> parmas = new HashMap<>();
        long timespan = TimeManager.getInstance().getServiceTime();
        parmas.put("uid", String.valueOf(videoId));
        parmas.put("OpenClassid", String.valueOf(JMPlivecourseId));
        parmas.put("displaysource", String.valueOf(DIDPLAYSOURCE));
        parmas.put("token", AcaRoomInfo.getInstance().getToken());
        parmas.put("timespan", String.valueOf(timespan));
        parmas.put("clientname", client_name);
        String sig = geSig(parmas);
        RetrofitManager.getInstance().createReq(OpenClass.class).getOpenClassDetails(videoId, JMPlivecourseId, DIDPLAYSOURCE, AcaRoomInfo.getInstance().getToken(), timespan, sig, client_name).enqueue(callback);
    }

    //公开课报名
    private void SignUp(final Context con, long uid, long openClassid, MyCallBack<ThirdToWaijiaowang> callback) {
        // Unlike getTalkInfo, the signed map itself is the request body, so the body and the
        // signature always carry the same fields; Source comes from the channel meta-data and
        // AppVersion from the package version code.
        Map<String, String> parmas = new HashMap<>();
        long timespan = TimeManager.getInstance().getServiceTime();
        parmas.put("UID", String.valueOf(uid));
        parmas.put("OpenClassid", String.valueOf(openClassid));
        parmas.put("DisplaySource", String.valueOf(DIDPLAYSOURCE));
        parmas.put("Source", getChannel(con.getApplicationContext()));
        parmas.put("UVersion", "Version");
        parmas.put("AppSystemType", "1");
        parmas.put("AppVersion", String.valueOf(getPackageCode(con)));
        parmas.put("token", AcaRoomInfo.getInstance().getToken());
        parmas.put("timespan", String.valueOf(timespan));
        parmas.put("clientname", client_name);
        String sig = geSig(parmas);
        RetrofitManager.getInstance().createReq(OpenClass.class).Sign(parmas, AcaRoomInfo.getInstance().getToken(), timespan, sig, client_name).enqueue(callback);
    }

    /**
     * 登录后获取教室信息
     */
    private void loginAndGetTalkInfo(final String token, String passWord, final MyCallBack<TalkRoomInfo> callbackForHome, long roomId) {

        // Same decrypt, decode and 317 fallback as loginAndgetHomeOpenCs; the token argument is
        // the login account.
        String passWordIntent = null;
        try {
            String passWordIs = decrypt(passWord, "20140101");
            passWordIntent = URLDecoder.decode(passWordIs, "utf-8");
        } catch (UnsupportedEncodingException e) {

            passWordIntent = "";
        } catch (Exception e) {
            passWordIntent = "";
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(passWordIntent)) {
            callbackForHome.onError("请求错误", 317);
            return;
        }

        Log.e("loginAndGetTalkInfo", "passWord decoded");

        String passwordEncode = InfoUtils.encrypt(passWordIntent);
        RetrofitManager.getInstance().createReq(Login.class).getLoginDataNew(token, passwordEncode).enqueue(
                new MyCallBack<LoginBean>() {

                    @Override
                    protected void onSuccess(LoginBean bean) {
                        int uid = bean.UID;
                        // The token is cached before getTalkInfo, which signs with it and sends
                        // it.
                        AcaRoomInfo.getInstance().setToken(bean.Token);
                        getTalkInfo(callbackForHome, roomId);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        callbackForHome.onError(msg, code);
                    }
                });
    }

}
