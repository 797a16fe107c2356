/*
 * Works out each folder path once, in the static initialisers that run when the class is first
 * used, and creates the folder at that moment. The paths then stay fixed for the whole process,
 * even if external storage appears or disappears later. Every subfolder is built on ROOT_DIR.
 */
package com.syvotix.english.children.app;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * The app's folders, each ending with a separator. They lie in the app's own storage (external
 * when there is one), so no storage permission is needed; the cache folder is what
 * DataCleanManager clears.
 */
public class Constants {

    /**
     * Must stay above the fields that use it, because static fields are set in the order they are
     * written.
     */
    private static final String ROOT_DIR = dir(filesRoot(), "");

    public static final String CACHE_DIR = dir(cacheRoot(), "");
    /** 录音 */
    public static final String RECORD_DIR = dir(ROOT_DIR, "record");
    public static final String VIDEO_DIR = dir(ROOT_DIR, "video");
    public static final String IMAGE_DIR = dir(ROOT_DIR, "image");
    /** 字幕 */
    public static final String SRT_DIR = dir(ROOT_DIR, "srt");
    public static final String PDF_DIR = dir(ROOT_DIR, "pdf");
    /** 下载文件 (旧版 DownloadMgr 的默认目录) */
    public static final String FILES_DIR = dir(ROOT_DIR, "files");

    private static String filesRoot() {
        Context context = Utils.getApp();
        File external = context.getExternalFilesDir(null);
        return (external != null ? external : context.getFilesDir()).getAbsolutePath();
    }

    private static String cacheRoot() {
        Context context = Utils.getApp();
        File external = context.getExternalCacheDir();
        return (external != null ? external : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * The folder parent/name, made if missing.
     */
    private static String dir(String parent, String name) {
        // An empty name means the parent folder itself; this is how the two roots are made.
        File dir = name.isEmpty() ? new File(parent) : new File(parent, name);
        // The result of mkdirs() is ignored: it is false both when the folder already exists and
        // when it could not be made, so the path is returned either way.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly, as in RECORD_DIR +
        // name.
        return dir.getAbsolutePath() + File.separator;
    }
}
