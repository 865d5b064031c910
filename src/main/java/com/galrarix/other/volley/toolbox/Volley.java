package com.galrarix.other.volley.toolbox;

import android.content.Context;

import com.galrarix.other.volley.RequestQueue;

/**
 * Makes the app's request queue.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new BasicNetwork());
    }
}
