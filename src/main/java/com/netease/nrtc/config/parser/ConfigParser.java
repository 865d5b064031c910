/*
 * Base for parsers that turn a stream or file into a string-keyed map. An optional ValueFilter can
 * rewrite each value or reject it by returning null. With a null filter, values pass through
 * unchanged.
 */
package com.netease.nrtc.config.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ConfigParser {

    public interface ValueFilter {

        Object filter(String key, Object value);

    }

    private final ValueFilter filter;

    public ConfigParser(ValueFilter converter) {
        this.filter = converter;
    }

    protected final Object filterValue(String key, Object value) {
        return this.filter == null ? value : filter.filter(key, value);
    }

    public abstract Map<String, Object> parse(InputStream in) throws IOException;

    public abstract Map<String, Object> parse(String filePath) throws IOException;

    /**
     * Builds a new map and keeps only entries whose filtered value is non-null. A null input
     * returns an immutable empty map.
     */
    public final Map<String, Object> filterMap(Map<String, Object> map) {
        if (map == null) {
            return Collections.emptyMap();
        } else {
            Map<String, Object> result = new HashMap<>();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                Object value = filterValue(key, map.get(key));
                if (value != null) {
                    result.put(key, value);
                }
            }
            return result;
        }
    }
}
