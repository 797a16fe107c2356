// Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer (not served): no local proxy; a media
// address fetched before is answered with its cached file, else with the address itself while a copy is fetched.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final int TIMEOUT_MILLIS = 15000;

    private final File cacheDir;
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());

    /** Caches in the app's cache folder ("video-cache"). */
    public HttpProxyCacheServer(Context context) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(root, "video-cache");
    }

    /**
     * The address to play: a file:// address of the cached copy when the whole file is cached, otherwise the given
     * address, and a copy of it is fetched into the cache for the next time.
     */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.isFile()) {
            return Uri.fromFile(cached).toString();
        }
        if ((url.startsWith("http://") || url.startsWith("https://")) && fetching.add(url)) {
            fetcher.execute(() -> fetch(url, cached));
        }
        return url;
    }

    /** Downloads into a ".download" file, renamed to the cache name only when complete. */
    private void fetch(String url, File target) {
        File part = new File(target.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) return;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() / 100 != 2) return;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (IOException e) {
            part.delete();
        } finally {
            if (connection != null) connection.disconnect();
            fetching.remove(url);
        }
    }

    /** The md5 of the address, keeping its file extension so players can tell the media type. */
    private File cacheFile(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : "";
        return new File(cacheDir, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
