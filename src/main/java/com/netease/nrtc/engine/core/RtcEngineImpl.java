package com.netease.nrtc.engine.core;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.LongSparseArray;
import com.netease.nrtc.base.handler.HandlerUtils;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.AudioConfigStats;
import com.netease.nrtc.voice.AudioHandlerStats;
import com.netease.nrtc.voice.AudioJitterStats;
import com.netease.nrtc.voice.AudioReceiverStats;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener,
        NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
        ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener,
        AudioDeviceManager.AudioDeviceListener {
    private Handler handler;
    NetManager netEngine;

    /** Delivers an event to an event handler, skipping it when no handler is set. */
    abstract static class EventTask implements Runnable {
        private IRtcEventHandler eventHandler;

        public EventTask(IRtcEventHandler eventHandler) {
            this.eventHandler = eventHandler;
        }

        abstract void dispatch(IRtcEventHandler eventHandler);

        @Override
        public void run() {
            // With no handler the event is dropped quietly rather than queued, so a handler set
            // later never sees it.
            if (eventHandler != null) {
                dispatch(eventHandler);
            }
        }
    }
    private static volatile int sInstanceCount;
    private int width;
    private int height;
    private int frameRate;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private int videoRotation;
    /**
     * Volatile fields here are written by one thread and read by others without the lock.
     */
    private volatile long lastRxTime;
    private volatile int rtt;
    private volatile float packetLossRate;
    private String deviceId;
    private String sessionId;
    private String serverAddress;
    private RtcConfig config;
    private boolean videoEnabled;
    private long[] userIds;
    private int[] userStates;
    private int audioMode;
    private int audioCodec;
    private int audioBitrate;
    private CallSession callSession = null;
    /**
     * Updated atomically because several listener callbacks from different threads can touch it at
     * once.
     */
    AtomicInteger sessionState = new AtomicInteger(1);
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean channelJoined = new AtomicBoolean(false);
    private AtomicBoolean released = new AtomicBoolean(false);
    private AtomicInteger reconnectCount = new AtomicInteger(0);
    private int audioAec = -1;
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    volatile int netStatus = 0;
    private AtomicInteger networkType = new AtomicInteger(-1);
    private volatile long lastActiveTime = 0L;
    int retry = 2;
    int audioCallMode = 1;
    int videoCallMode = 1;
    boolean volumeCallback = false;
    private int audioRoute = 1;
    private int videoQuality = 0;
    private long startTime = 0L;
    boolean screenHidden = false;
    final Object lock = new Object();
    private LongSparseArray<user_info> userInfos = new LongSparseArray<>();
    private long joinTime = 0L;
    private long channelId = 0L;
    private int audioNs = -1;
    // Every 5 s: if nothing was active for more than 5 s, handle the timeout, else check again later.
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public final void run() {
            if (SystemClock.elapsedRealtime() - RtcEngineImpl.this.lastActiveTime > 5000L) {
                // The task is not posted again after a timeout, so the check stops until something
                // posts it anew.
                RtcEngineImpl.this.onKeepAliveTimeout();
                return;
            }
            // The task posts itself back on the same handler, so at most one check is pending per
            // post as long as it is started only once.
            HandlerUtils.postDelayed(RtcEngineImpl.this.handler, this, 5000L);
        }
    };
    private AudioJitterStats audioJitterStats = new AudioJitterStats();
    private AudioReceiverStats audioReceiverStats = new AudioReceiverStats();
    private AudioConfigStats audioConfigStats = new AudioConfigStats();
    private AudioHandlerStats audioHandlerStats = new AudioHandlerStats();
}
