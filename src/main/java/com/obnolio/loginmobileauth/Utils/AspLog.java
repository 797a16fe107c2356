package com.obnolio.loginmobileauth.Utils;

import android.util.Log;

public class AspLog
{
    public static void i(String tag, String msg)
    {
        Log.i(tag, msg);
    }
}
