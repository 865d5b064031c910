/*
 * Loads a named config from a serialized cache file, applies it right away, and decides whether to
 * refresh it from the server on a new thread. The cache file holds, in order, an int engine
 * version code, a UTF etag and a map keyed "default" and "extra"; ServerConfigFetcher writes it in
 * that same order. A refresh starts when the file is older than a day, was written by a different
 * engine version, or its extra section was applied.
 */
package com.netease.nrtc.config.cache;

import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.config.parser.ConfigParser;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

public final class CacheConfigLoader extends BaseConfigLoader {

    // one day
    private final long maxAgeMillis = 86400000L;
    private final String cacheDir;
    final ConfigParser parser;
    final String name;
    final String url;

    /**
     * Constructor
     *
     * @param url    server config url
     * @param dir    cache dir
     * @param option options
     */
    CacheConfigLoader(String url, String dir, ConfigOptions option) {
        // Each guard below returns early, so no cache is read and no fetch thread is started.
        super(option);

        this.url = url;
        this.cacheDir = dir;
        this.parser = option.parser;
        this.name = option.name;

        if (this.parser == null) {
            Trace.error("Compat", "prepare " + name + " config error: no parser!");
            return;
        }

        if (StringUtils.isBlank(this.url)) {
            Trace.error("Compat", "prepare " + name + " config error: url is blank!");
            return;
        }

        if (StringUtils.isBlank(this.cacheDir)) {
            Trace.error("Compat", "prepare " + name + " config error: cache path is blank!");
            return;
        }

        // For example, name "official" gives the file "official_config" inside cacheDir.
        File configFile = new File(this.cacheDir, name + "_config");
        String etag = null;
        long lastModified = 0;
        int versionCode = 0;
        boolean needFetchServerConfig = false;

        if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
            ObjectInputStream ois = null;
            try {
                long start = System.currentTimeMillis();
                // The read order must match the write order in ServerConfigFetcher, or the reads
                // fail and the catch below deletes the file.
                ois = new ObjectInputStream(new FileInputStream(configFile));
                versionCode = ois.readInt();
                etag = ois.readUTF();
                Map<String, Map<String, Object>> map = (Map<String, Map<String, Object>>) ois.readObject();
                if (map != null) {
                    Map<String, Object> dm = map.get("default");
                    if (dm != null) {
                        apply(dm, false);
                    }
                    Map<String, Object> em = map.get("extra");
                    if (em != null && !em.isEmpty()) {
                        // The extra section is used only when the cached version matches the
                        // running engine and the name is "official". Using it also forces a server
                        // fetch.
                        if (versionCode == IRtcEngine.versionCode()) {
                            if (name.equals("official")) {
                                needFetchServerConfig = true;
                                apply(em, true);
                            }
                        }
                    }
                }
                lastModified = configFile.lastModified();
                Trace.info("Compat", "prepare " + name + " config from cache used " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                Trace.error("Compat", "prepare " + name + " config from cache error:" + e.getMessage());
                configFile.delete();
            } finally {
                IoUtils.close(ois);
            }
        }


        // With no usable cache, now minus 0 exceeds 86400000, so a fetch runs with a null etag.
        if ((System.currentTimeMillis() - lastModified > maxAgeMillis)
                || (versionCode != IRtcEngine.versionCode())
                || needFetchServerConfig) {
            new Thread(new ServerConfigFetcher(this, etag, configFile)).start();
        }
    }
}
