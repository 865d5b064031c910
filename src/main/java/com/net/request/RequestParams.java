/*
 * Holds request parameters in separate concurrent maps, one per kind: plain strings, nested
 * JSON-like values, streams, files and file lists. It turns them into name/value pairs. toPairList
 * and getEncodedParams use only the string and JSON maps, and flatten nested JSON values into
 * bracketed names. toString lists every map but shows stream and file entries as placeholder text.
 * The maps are protected and are filled outside the shown code.
 */
package com.net.request;

import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests请求参数
 *
 */
public class RequestParams implements Serializable {
    /**
     * Charset name handed to URLEncodedUtils.format when the pairs are encoded.
     */
    protected String encoding;
    protected ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();
    /**
     * Values may be Maps, Lists, Object arrays or Sets nested to any depth, and flattenParams
     * turns them into bracketed names.
     */
    protected ConcurrentHashMap<String, Object> jsonParams = new ConcurrentHashMap<String, Object>();
    /**
     * Stream, file and file-list entries appear only in toString, never in toPairList or the
     * encoded string.
     */
    protected ConcurrentHashMap<String, Object> streamParams = new ConcurrentHashMap<String, Object>();
    protected ConcurrentHashMap<String, Object> fileParams = new ConcurrentHashMap<String, Object>();
    protected ConcurrentHashMap<String, List<Object>> fileListParams = new ConcurrentHashMap<String, List<Object>>();

    /**
     * 压扁参数
     */
    private List<BasicNameValuePair> flattenParams(String key, Object value){
        // Recurses by value type and builds each name from key. A map entry appends [nestedKey], a
        // list or array element appends [index], and a set element reuses key unchanged. Anything
        // else becomes one pair through toString. Example: key null and value {"user": {"tags":
        // ["x","y"]}} gives user[tags][0]=x and user[tags][1]=y.
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        if (value instanceof Map){
            Map map = (Map) value;
            List list = new ArrayList(map.keySet());
            // Keys are sorted only when the first one is Comparable, so String keys come out in a
            // stable order; otherwise the map's iteration order applies.
            if (list.size() > 0 && list.get(0) instanceof Comparable){
                Collections.sort(list);
            }
            for (Object nestedKey : list){
                // Map entries with non-String keys or null values are dropped silently.
                if (nestedKey instanceof String){
                    Object nestedValue = map.get(nestedKey);
                    if (nestedValue != null){
                        // With a null key, as in the top-level call, the nested key is used bare,
                        // so top-level JSON entries are not wrapped in brackets.
                        params.addAll(flattenParams((key == null ? (String) nestedKey : String.format(Locale.US, "%s[%s]", key, nestedKey)), nestedValue));
                    }
                }
            }
        }else if (value instanceof List){
            List list = (List)value;
            int size = list.size();
            for (int i = 0; i < size; ++i){
                params.addAll(flattenParams(String.format(Locale.US, "%s[%d]", key, i), list.get(i)));
            }
        }else if (value instanceof Object[]){
            Object[] array = (Object[])value;
            int size = array.length;
            for (int i = 0; i < size; ++i){
                params.addAll(flattenParams(String.format(Locale.US, "%s[%d]", key, i), array[i]));
            }
        }else if (value instanceof Set){
            Set set = (Set)value;
            for (Object nestedValue : set){
                // Set members all share one name, so ids mapped to a Set of 1 and 2 yields ids=1
                // and ids=2 as repeated pairs, in set iteration order.
                params.addAll(flattenParams(key, nestedValue));
            }
        }else{
            params.add(new BasicNameValuePair(key, value.toString()));
        }
        return params;
    }

    /**
     * Builds the pair list used for encoding. String entries come first, then the JSON map
     * flattened with a null key, so its top-level keys become sorted bare names.
     */
    protected List<BasicNameValuePair> toPairList(){
        List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        // String params follow the concurrent map's iteration order, which is not sorted.
        for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()){
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        //JSon类型参数转化成普通类型
        params.addAll(flattenParams(null, jsonParams));
        return params;
    }

    protected String getEncodedParams(){
        // Form-encodes the pairs as name=value joined by &, escaping them with the charset named
        // by encoding.
        return URLEncodedUtils.format(toPairList(), encoding);
    }

    @Override
    public String toString(){
        // Human-readable dump that is not URL-encoded. Sections go strings, streams, files, file
        // lists, then flattened JSON, and an & precedes every entry except the first.
        StringBuilder result = new StringBuilder();
        for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : streamParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append("STREAM");
        }
        for (ConcurrentHashMap.Entry<String, Object> entry : fileParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }
        for (ConcurrentHashMap.Entry<String, List<Object>> entry : fileListParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(entry.getKey());
            result.append("=");
            // Shows only the number of files in a list, for example FILES(SIZE=3).
            result.append("FILES(SIZE=").append(entry.getValue().size()).append(")");
        }
        //JSon类型参数转化成普通类型
        for (BasicNameValuePair pair : flattenParams(null, jsonParams)) {
            if (result.length() > 0)
                result.append("&");
            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());
        }
        return result.toString();
    }
}
