package com.galrarix.lib.base.unit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens the target of a jump URL. "rctp://android##CLASS##{json}" starts the activity CLASS with
 * each key of the JSON as an extra (whole numbers as int, true/false as boolean, other values as
 * text); an http(s) address opens as a web page.
 */
public class RCTPJump {

    public static final String RCTP_ANDROID = "rctp://android##";

    public static void ActivityJump(Context context, String url) {
        ActivityJump(context, url, null);
    }

    public static void ActivityJump(Context context, String url, String eventId) {
        Intent intent = getJumpIntent(context, url);
        if (intent == null) {
            return;
        }
        // An empty event id is not put.
        if (eventId != null && !eventId.equals("")) {
            intent.putExtra("event_id", eventId);
        }
        if (!(context instanceof android.app.Activity)) {
            // Starting from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            RCLog.e("RCTPJump", url + ": " + e.getMessage());
        }
    }

    /**
     * The intent a jump URL stands for, or null when it names nothing this app can open.
     */
    public static Intent getJumpIntent(Context context, String url) {
        if (url == null || url.trim().equals("")) {
            return null;
        }
        url = url.trim();
        if (url.startsWith(RCTP_ANDROID)) {
            String[] parts = url.substring(RCTP_ANDROID.length()).split("##", 2);
            Intent intent = new Intent();
            try {
                // The class name must be fully qualified. Any loadable class passes here; one that
                // is not a declared activity fails in startActivity.
                intent.setClass(context, Class.forName(parts[0].trim()));
            } catch (ClassNotFoundException e) {
                RCLog.e("RCTPJump", "no screen " + parts[0]);
                return null;
            }
            if (parts.length > 1 && !parts[1].trim().equals("")) {
                try {
                    // Bad JSON still opens the screen, with no extras at all.
                    putExtras(intent, new JSONObject(parts[1]));
                } catch (JSONException e) {
                    RCLog.e("RCTPJump", "bad extras " + parts[1]);
                }
            }
            return intent;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        RCLog.e("RCTPJump", "unknown jump " + url);
        return null;
    }

    private static void putExtras(Intent intent, JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Whole numbers arrive as Integer or Long depending on size. Decimals, nested objects
            // and JSON null go as their text, e.g. 1.5 gives "1.5".
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
    }
}
