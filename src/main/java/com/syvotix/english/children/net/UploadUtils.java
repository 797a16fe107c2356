/*
 * Builds multipart form parts for Retrofit uploads, one kind for text fields and one for files.
 */
package com.syvotix.english.children.net;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 表单上传的 part
 */
public class UploadUtils {

    /**
     * 文本 part
     */
    public static MultipartBody.Part getTextPart(String key, String value) {
        // A null value is sent as an empty string.
        return MultipartBody.Part.createFormData(key, value == null ? "" : value);
    }

    /**
     * 文件 part, named name, with the file's own name as its filename
     *
     * @param path      文件路径
     * @param mediaType 类型, null for none
     */
    public static MultipartBody.Part getFilePart(String name, String path, MediaType mediaType) {
        File file = new File(path);
        // The file is only read when the request body is written, so a missing path fails during
        // the call, not here.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(mediaType, file));
    }
}
