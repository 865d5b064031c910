/* Stand-in for the Volley class of Volley (its request queue maker), in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley.toolbox). */
package com.galrarix.other.volley.toolbox;

import android.content.Context;

import com.galrarix.other.volley.RequestQueue;

/**
 * Makes the app's request queue.
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        // Context goes unused; Volley keeps a disk cache under it.
        return new RequestQueue(new BasicNetwork());
    }
}
