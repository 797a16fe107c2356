package com.obnolio.loginmobileauth.Utils;

/**
 * 记着当前打开的授权页（AspLoginActivity），好让 SdkHelper 登录结束后关掉它。
 */
public class ActivityUtils
{
    private static final ActivityUtils instance = new ActivityUtils();

    private ActivityView view;

    public static ActivityUtils getInstance()
    {
        return instance;
    }

    public ActivityView getView()
    {
        return view;
    }

    public void setView(ActivityView view)
    {
        this.view = view;
    }

    public interface ActivityView
    {
        void dismiss();
    }
}
