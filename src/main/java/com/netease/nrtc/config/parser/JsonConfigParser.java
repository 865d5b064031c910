/*
 * Parses JSON config into a map with at most two entries, "default" and "extra". Each entry is a
 * flat map taken from the matching top-level object. With no key list, each section's own entries
 * are kept. Otherwise the named sub-objects of each section are merged into one map. Every value
 * passes through filterValue, and null results are dropped.
 */
package com.netease.nrtc.config.parser;

import com.netease.nrtc.base.Trace;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConfigParser extends ConfigParser {

    /**
     * Holds the constructor's names in order with duplicates removed; an empty list means the
     * whole section is parsed.
     */
    private final List<String> keys = new ArrayList<>(0);

    public JsonConfigParser(List<String> names, ValueFilter filter) {
        super(filter);
        if (names != null && names.size() > 0) {
            for (String name : names) {
                if (!keys.contains(name)) {
                    keys.add(name);
                }
            }
        }
    }

    /**
     * Returns an empty map for null, which happens when a listed key is missing or is not an
     * object.
     */
    private Map<String, Object> parseObject(JSONObject jo) {
        if (jo == null) {
            return Collections.emptyMap();
        }
        Object value;
        Iterator<String> iterator = jo.keys();
        Map<String, Object> map = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            value = filterValue(key, jo.opt(key));
            if (value != null) {
                map.put(key, value);
            } else {
                Trace.debug("JsonParser", "verify fails, discard by key -> " + key);
            }
        }
        return map;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final Map<String, Object> parse(InputStream in) throws IOException {
        StringBuilder jsonString = new StringBuilder();
        // readLine removes line breaks, so lines are joined with no separator before parsing.
        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = rd.readLine()) != null) {
            jsonString.append(line);
        }
        // Closing the reader also closes the passed stream.
        rd.close();

        if (jsonString.length() > 0) {
            JSONObject jo;
            try {
                jo = new JSONObject(jsonString.toString());
            } catch (JSONException e) {
                Trace.error("JsonParser", "parse error: " + e.getMessage());
                return Collections.emptyMap();
            }

            Map<String, Object> map = new HashMap<>();

            boolean parseAll = keys.size() == 0;

            // isNull is true both for a missing key and for a JSON null, so the section is then
            // left out of the result.
            if (!jo.isNull("default")) {
                JSONObject jd = jo.optJSONObject("default");
                if (jd != null) {
                    Map<String, Object> dmap = new HashMap<>();
                    if (parseAll) {
                        dmap.putAll(parseObject(jd));
                    } else {
                        // Later keys overwrite earlier ones. For example, keys ["a","b"] with
                        // default {"a":{"x":1},"b":{"x":2}} give {"x":2}.
                        for (String key : keys) {
                            dmap.putAll(parseObject(jd.optJSONObject(key)));
                        }
                    }
                    map.put("default", dmap);
                }
            }

            if (!jo.isNull("extra")) {
                JSONObject je = jo.optJSONObject("extra");
                if (je != null) {
                    Map<String, Object> emap = new HashMap<>();
                    if (parseAll) {
                        emap.putAll(parseObject(je));
                    } else {
                        for (String key : keys) {
                            emap.putAll(parseObject(je.optJSONObject(key)));
                        }
                    }
                    map.put("extra", emap);
                }
            }

            // A document with neither section gives an empty map, which ServerConfigFetcher treats
            // as a failure.
            return map;
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public final Map<String, Object> parse(String filePath) throws IOException {
        // The stream is closed by the reader inside parse(InputStream).
        return parse(new FileInputStream(filePath));
    }

}
