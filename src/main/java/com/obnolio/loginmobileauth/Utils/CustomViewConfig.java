package com.obnolio.loginmobileauth.Utils;

import android.view.View;

/**
 * 加在移动授权页上的一个控件：控件、放入的父布局 id 和点击回调。
 */
public class CustomViewConfig
{
    private final View view;
    private final int rootViewId;
    private final CustomViewInterface customInterface;

    public CustomViewConfig(View view, int rootViewId, CustomViewInterface customInterface)
    {
        this.view = view;
        this.rootViewId = rootViewId;
        this.customInterface = customInterface;
    }

    public View getView()
    {
        return view;
    }

    public int getRootViewId()
    {
        return rootViewId;
    }

    public CustomViewInterface getCustomInterface()
    {
        return customInterface;
    }
}
