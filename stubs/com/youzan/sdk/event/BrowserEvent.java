/* Stand-in for the Youzan shop SDK's BrowserEvent (com.youzan.sdk.event). */
package com.youzan.sdk.event;

import android.view.View;

/** An event a shop browser hands to the app; the browser tells it which view it came from. */
public interface BrowserEvent {
    void setView(View view);
}
