package com.syvotix.base.httpretrofit.config;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public interface S {
    /**
     * 下载根目录, 以分隔符结尾
     */
    String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "syvotix" + File.separator;
}
