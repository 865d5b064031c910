/*
 * Repeating callback driven by a Handler that calls onTick every interval until stop clears the
 * running flag and removes pending posts.
 */
package com.welvidex.ftconsult.data;

import android.os.Handler;

public class RepeatTimer implements Runnable {

	public interface TickListener {
		public void onTick(RepeatTimer timer);
	}

	private long intervalMillis;
	private TickListener cb;
	private Handler handler;
	private boolean running;

	public RepeatTimer(long intervalMillis, TickListener callback) {
		// A Handler built with no Looper binds to the constructing thread's Looper, so the timer
		// must be created on a thread that has one, and ticks run there.
		handler = new Handler();
		running = false;

		if (intervalMillis <= 0 || callback == null) {
			throw new IllegalArgumentException("intervalMillisecond<=0 || callback==null");
		}

		this.intervalMillis = intervalMillis;
		this.cb = callback;
	}

	public void start() {
		startNow(false);
	}

	public void startNow(boolean callNow) {
		if (callNow) {
			// With callNow true, the first tick runs synchronously, before the first delay starts.
			cb.onTick(this);
		}
		running = true;
        handler.postDelayed(this, intervalMillis);
	}

	public void stop() {
		running = false;
        handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		cb.onTick(this);
		// This check comes after the tick, so a stop called from inside onTick prevents the
		// repost.
		if (running) {
			handler.postDelayed(this, intervalMillis);
		}
	}

}
