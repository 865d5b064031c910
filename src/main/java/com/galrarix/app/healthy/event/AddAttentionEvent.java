package com.galrarix.app.healthy.event;

/**
 * Posted on the event bus when a family member has been added, so that an open attention list
 * reloads.
 */
public class AddAttentionEvent {

    /**
     * Set only in the constructor and never changed after that.
     */
    private boolean refresh;

    public AddAttentionEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
