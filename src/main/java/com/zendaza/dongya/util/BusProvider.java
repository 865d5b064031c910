package com.zendaza.dongya.util;

import com.squareup.otto.Bus;

/** The app's one event bus, and the event that asks a screen (target) to refresh after another (source) changed data. */
public class BusProvider {
    /**
     * Posting and registering must use this one instance to reach each other. The default Bus only
     * allows use from the main thread.
     */
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    public static class Event {
        public final Class<?> source;
        public final Class<?> target;

        public Event(Class<?> source, Class<?> target) {
            this.source = source;
            this.target = target;
        }
    }
}
