/*
 * Reports a classroom device's activity to a backend over Retrofit. login decrypts a stored
 * password and trades it for a token; the add methods then post sign-in and sign-out times,
 * machine details and network usage, each with a sig built by InfoUtils. All state lives on one
 * shared instance: token is set by login's success callback or by getInstance(timeSpan, token),
 * and every getInstance call overwrites timeSpan, so the last caller's values apply to everyone.
 * Each add method returns silently while token is empty. Requests run asynchronously and their
 * results are only logged.
 */
package com.syvotix.roomlib.extra;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.syvotix.roomlib.model.AcaRoomInfo;
import com.syvotix.roomlib.model.Login;
import com.syvotix.roomlib.model.LoginBean;
import com.syvotix.roomlib.model.MachineInfo;
import com.syvotix.roomlib.model.MachineInfoBean;
import com.syvotix.roomlib.model.NetworkInfo;
import com.syvotix.roomlib.model.NetworkInfoBean;
import com.syvotix.roomlib.model.StudyInfo;
import com.syvotix.roomlib.model.StudyInfoBean;
import com.syvotix.roomlib.retrofit.MyCallBack;
import com.syvotix.roomlib.retrofit.RetrofitManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorManager{

    /**
     * Sent as a request field and also fed into every sig.
     */
    private static final String CLIENT_NAME = "android_tablet";
    private static final String BASE_URL_FORMAL = "http://classroom-api.example/";

    /**
     * Sent with each request and included in the sig.
     */
    private int timeSpan;
    /**
     * Empty until login succeeds or a token is passed through getInstance or setToken; the add
     * methods do nothing while it is empty.
     */
    private String token;
    private static MonitorManager sMonitorManager;
    private static SharedPreferences spf;
    private static final String TAG = "MonitorManager";

    public void setToken(String token) {
        this.token = token;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    private MonitorManager() {
    }

    /**
     * Overwrites timeSpan on the shared instance on every call, even when the instance already
     * exists.
     */
    public static MonitorManager getInstance(int timeSpan) {
        if (sMonitorManager == null) {
            synchronized (MonitorManager.class) {
                if (sMonitorManager == null) {
                    sMonitorManager = new MonitorManager();
                }
            }
        }
        sMonitorManager.setTimeSpan(timeSpan);
        return sMonitorManager;
    }
    /**
     * Also overwrites token; passing null or "" makes every add method return without sending.
     */
    public static MonitorManager getInstance(int timeSpan,String token) {
        if (sMonitorManager == null) {
            synchronized (MonitorManager.class) {
                if (sMonitorManager == null) {
                    sMonitorManager = new MonitorManager();
                }
            }
        }
        sMonitorManager.setTimeSpan(timeSpan);
        sMonitorManager.setToken(token);
        return sMonitorManager;
    }

    private MonitorManager(String token, int timeSpan) {
        this.token = token;
        this.timeSpan = timeSpan;
    }

    private MonitorManager(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * 登录获取令牌数据
     */
    public void login(String userCode,String userPass) {
        // Stays empty when decryption or URL decoding fails, so the check below ends login without
        // sending a request.
        String passWord = "";
            //解密
            try {
                // userPass is hex cipher text: decrypt turns it into the plain string, which is
                // then URL-decoded; for example, a decrypted "a%40b" becomes "a@b".
                passWord = URLDecoder.decode(decrypt(userPass, "XXXXXXXX"), "utf-8");
            } catch (UnsupportedEncodingException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }

        if (TextUtils.isEmpty(passWord)) {
            return;
        }
        Log.e(TAG,"login phone is " + userCode);
        // The plain password is passed through InfoUtils.encrypt before it is sent.
        passWord = InfoUtils.encrypt(passWord);
        Call<LoginBean> call = RetrofitManager.getInstance().createReq(Login.class).getLoginData(userCode, passWord);
        // Runs asynchronously, so token is set only when the response arrives; an add call made
        // right after login still sees the old token.
        call.enqueue(new MyCallBack<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean body) {
                int uid = body.UID;
                // Stored both here and in AcaRoomInfo, so both hold the same token.
                token = body.Token;
                AcaRoomInfo.getInstance().setToken(token);
            }

            @Override
            public void onError(String e, int code) {

            }
        });

    }

    /**
     * 添加签到情况
     *
     * @param userCode
     * @param type
     * @param timeIn
     * @param timeOut
     */
    public void addEntryAndExitInfo(final String userCode, final int type, final Long timeIn, final Long timeOut) {
        // Without a token, the call returns without sending and without logging.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The sig is built from the same values the request sends, so a change to one argument
        // list must be matched in the other.
        String sig = InfoUtils.getEntryAndExitSig(userCode, type, timeIn, timeOut, CLIENT_NAME, timeSpan, token);
        Call<StudyInfoBean> call = RetrofitManager.getInstance().createReq(StudyInfo.class).addEntryAndExitInfo(userCode, type, timeIn, timeOut, token, timeSpan, sig, CLIENT_NAME);
        call.enqueue(new MyCallBack<StudyInfoBean>() {
            @Override
            protected void onSuccess(StudyInfoBean body) {
                Log.e(TAG, "addEntryAndExitInfo onSuccess | t:"+body);
            }

            @Override
            public void onError(String e, int code) {
                Log.e(TAG, "addEntryAndExitInfo onFailure | t:"+e);
            }
        });
    }

    /**
     * 添加机器信息
     *
     * @param clientId
     * @param mac
     * @param name
     * @param battery
     * @param version
     * @param des
     */
    public void addMachineInfo(int clientId, String mac, String name, String battery, String version, String des) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String sig = InfoUtils.getMachineSig(clientId, mac, name, battery, version, des, CLIENT_NAME, timeSpan, token);

        Call<MachineInfoBean> call = RetrofitManager.getInstance().createReq(MachineInfo.class).addMachineInfo(clientId, mac, name, battery, version, des, token, timeSpan, sig, CLIENT_NAME);
        // Uses a plain Retrofit Callback, so an unsuccessful HTTP response reaches onResponse with
        // a null body and is only logged.
        call.enqueue(new Callback<MachineInfoBean>() {
            @Override
            public void onResponse(Call<MachineInfoBean> call, Response<MachineInfoBean> response) {
                MachineInfoBean body = response.body();
                if(body == null){
                    Log.e(TAG, "addMachineInfo 请求获取数据为null.");
                    return;
                }
            }

            @Override
            public void onFailure(Call<MachineInfoBean> call, Throwable t) {
                Log.e(TAG, "addMachineInfo onFailure | t:"+t.getMessage());

            }
        });
    }

    /**
     * 添加网络数据信息
     */
    public void addNetworkInfo(Long txbytes,Long rxbytes,String mac,String localIp,String netWorkIp,String dns) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String sig = InfoUtils.getNetworkInfoSig(txbytes,rxbytes,mac,localIp,netWorkIp,dns, CLIENT_NAME, timeSpan, token);
        Call<NetworkInfoBean> call = RetrofitManager.getInstance().createReq(NetworkInfo.class).addNetworkInfo(txbytes,rxbytes,mac,localIp,netWorkIp,dns, token, timeSpan, sig, CLIENT_NAME);
        // Reports through MyCallBack, like addEntryAndExitInfo, rather than a raw Callback.
        call.enqueue(new MyCallBack<NetworkInfoBean>() {
            @Override
            protected void onSuccess(NetworkInfoBean body) {
                if (body == null) {
                    Log.e(TAG, "addNetworkInfo 请求获取数据为null.");
                    return;
                }
            }

            @Override
            public void onError(String e, int code) {
                Log.e(TAG, "addNetworkInfo onFailure | t:"+e);
            }
        });
    }

    /**
     * 用hexFile对字符串解密
     *
     * @param password 传入加密字符串
     * @param hexFile  密钥
     * @return 解密后的字符串
     * @throws Exception
     */
    public String decrypt(String password, String hexFile) throws Exception {
        // The hex text becomes the cipher bytes; see convertHexString for how odd-length or
        // non-hex input is handled.
        byte[] temKeyFile = convertHexString(password);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of hexFile as the key and throws InvalidKeyException
        // if there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(hexFile.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(desKeySpec);
        // The same bytes are used as the IV; DES in CBC mode needs exactly 8, so hexFile must
        // encode to exactly 8 UTF-8 bytes or init throws.
        IvParameterSpec iv = new IvParameterSpec(hexFile.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // doFinal removes the PKCS5 padding and throws BadPaddingException on a wrong key or
        // altered input; login catches it.
        byte[] clearByte = cipher.doFinal(temKeyFile);
        // Decodes with the platform's default charset.
        return new String(clearByte);
    }

    public byte[] convertHexString(String hex) {
        // Two hex characters make one byte, so an odd-length string drops its last character; for
        // example, "abc" gives one byte, 0xab.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int index = i * 2;
            // A pair that is not hex, such as "zz", throws NumberFormatException.
            int v = Integer.parseInt(hex.substring(index, index + 2), 16);
            // The cast keeps the low 8 bits, so "ff" parses to 255 and is stored as -1.
            b[i] = (byte) v;
        }
        return b;
    }
}
