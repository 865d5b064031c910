/*
 * Refreshes a cache file from the server on the thread that CacheConfigLoader starts. It sends a
 * conditional GET using the cached etag. A 304 reply only touches the file's timestamp. A 200
 * reply is parsed with the loader's parser and rewritten in the layout the loader reads back. Any
 * other status, an empty parse result or an exception leaves the existing file as it is.
 */
package com.netease.nrtc.config.cache;

import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class ServerConfigFetcher implements Runnable {


    private final File cacheFile;
    private final String etag;
    private final CacheConfigLoader loader;

    ServerConfigFetcher(CacheConfigLoader loader, String etag, File cacheFile) {
        this.loader = loader;
        this.etag = etag;
        this.cacheFile = cacheFile;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();

        Map<String, Object> map;
        HttpURLConnection conn = null;
        ObjectOutputStream oos = null;

        try {
            conn = (HttpURLConnection) new URL(loader.url).openConnection();
            // Only a connect timeout is set here; no read timeout is set.
            conn.setConnectTimeout(5000);

            if (StringUtils.isNotBlank(etag)) {
                conn.setRequestProperty("If-None-Match", etag);
            }

            int code = conn.getResponseCode();

            switch (code) {
                case 200:
                    break;
                case 304:
                    // Updating the modification time restarts the loader's one-day age window
                    // without rewriting the contents.
                    cacheFile.setLastModified(System.currentTimeMillis());
                    Trace.info("Compat", "prepare " + loader.name + " config from server: unmodified");
                    return;
                default:
                    Trace.info("Compat", "prepare " + loader.name + " config from server: http error code " + code);
                    return;
            }

            map = loader.parser.parse(conn.getInputStream());

            conn.disconnect();

            // The parser returns an empty map for blank or malformed input, so a bad response
            // never replaces a good cache.
            if (map.isEmpty()) {
                Trace.info("Compat", "prepare " + loader.name + " config from server: flush error");
                return;
            }

            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            // The version code is written first, and the loader compares it with
            // IRtcEngine.versionCode() on the next start.
            oos.writeInt(IRtcEngine.versionCode());
            String newEtag = conn.getHeaderField("ETag");
            // A missing ETag is stored as "". The loader then reads a blank etag, and no
            // If-None-Match header is sent next time.
            oos.writeUTF(newEtag == null ? "" : newEtag);
            oos.writeObject(map);
            oos.flush();

            Trace.info("Compat", "prepare " + loader.name + " config from server: updated("
                    + (System.currentTimeMillis() - start) + "ms)");
        } catch (Exception e) {
            Trace.error("Compat", "prepare " + loader.name + " config from server: " + e.getMessage());
        } finally {
            IoUtils.close(oos);
        }
    }
}
