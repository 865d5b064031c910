package com.netease.nrtc.engine.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.SdkVersion;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;
import com.netease.nrtc.lbs.LbsClient;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.rec.impl.RecEngine;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.utility.DeviceUtils;
import com.netease.nrtc.utility.OrientationListener;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.config.ConfigRegistry;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.utility.rotation.OrientationUtils;
import com.netease.nrtc.video.codec.VideoCodecLoader;
import com.netease.nrtc.video.codec.VideoCodecRegistry;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener, NetManager.NetManagerListener,
                                                                RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
                                                                ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener,
                                                                VoiceEngineListener, AudioDeviceManager.AudioDeviceListener {
    private IRtcEventHandler eventHandler;
    private Handler handler;

    abstract static class EventTask implements Runnable {
        private IRtcEventHandler handler;

        /**
         * The handler may be null; run then does nothing, so a task posted after the event handler
         * is gone is dropped.
         */
        public EventTask(IRtcEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            if (handler != null) {
                dispatch(handler);
            }
        }

        abstract void dispatch(IRtcEventHandler handler);
    }

    private final StatsCollector statsCollector;
    private CallSession sessionManager = null;

    private RtcConfig config;
    private String sessionId;
    private final String appKey;

    private boolean audioAllowed;
    private boolean serverVideoRecord;
    private boolean serverAudioRecord;
    private boolean isSpeakerMode;
    private boolean defaultFrontCamera;
    private int audioCodecConfig;
    private int multiModeUserRole;
    private boolean multiMode;
    private boolean fpsReported;
    private int defaultRotation;
    private int cameraFacing;
    private boolean liveMode;
    private String liveUrl;
    private int frameRate2;
    private RtcLiveCompositingLayout liveLayout;
    private int osCategory;
    private float audioMixingVolume;
    boolean highQualityAudio;
    private boolean muteLocalVideo;
    private boolean muteLocalAudio;
    private boolean audioDtxEnabled;
    private boolean serverLiveRecord;
    private int captureOrientation;
    private int fixedCropRatio;
    private int maxBitrate;
    private int videoFormat;

    private Map<Long, UserInfo> remoteUsers;
    NetManager netEngine;
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private RecorderManager recorder;
    private AudioDeviceManager audioDevice;
    private OrientationListener orientationListener;

    AtomicInteger engineState = new AtomicInteger(1);
    private AtomicBoolean running = new AtomicBoolean(false);
    private int errorCode = -1;
    private boolean videoEnabled = false;
    volatile int callMode = 0;
    int mediaMode = 2;
    int mediaMode2 = 1;
    int callType = 1;
    final Object lock = new Object();

    public RtcEngineImpl(Context context, String appKey, IRtcEventHandler eventHandler, String logFileDir) {
        // The engine refuses to start below API level 16 before any argument or native setup is
        // done.
        if (!SdkVersion.isAtLeast(16)) {
            throw new RuntimeException("Require sdk level 16 or higher!");
        }
        Preconditions.checkArgument(context != null, "Context is null!");
        Preconditions.checkArgument(eventHandler != null, "Handler is null!");
        Preconditions.checkArgument(StringUtils.isNotEmpty(logFileDir), "Log dir is empty!");
        Preconditions.checkArgument(StringUtils.isNotEmpty(appKey), "App key is empty!");
        // Native libraries are loaded right after argument checks so every native-backed component
        // created below can use them.
        loadNativeLibraries();

        // engine context
        EngineContext.context = context.getApplicationContext();
        EngineContext.appKey = appKey;
        EngineContext.debugMode = false;
        EngineContext.startTime = SystemClock.elapsedRealtime();
        // EngineContext takes the engine's initial call mode here; later changes to callMode are
        // not copied by this constructor.
        EngineContext.callMode = callMode;
        // handler
        handler = new Handler(Looper.getMainLooper());
        this.eventHandler = eventHandler;
        this.sessionId = logFileDir;
        this.appKey = appKey;
        // init trace
        Trace.initialize();
        // The trace filter is 3 unless verbose tracing is enabled on the device, in which case it
        // is 1; the constant string comparison is always unequal, so the debuggable check does not
        // change the result.
        Trace.setTraceFilter(!DeviceUtils.isDebuggable(EngineContext.context) && !"rel".equals("dev")
                || !DeviceUtils.isVerboseTraceEnabled(EngineContext.context) ? 3 : 1);
        // sessionId holds the log directory path; the directory is created if missing and the
        // trace file is opened in it.
        if (!StringUtils.isEmpty((CharSequence)sessionId)) {
            final File logDir = new File(sessionId);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            Trace.setTraceFile(new File(sessionId, "nrtc_engine.log").getAbsolutePath(), false);
        }
        DeviceUtils.init(EngineContext.context);

        final Context ctx = EngineContext.context;
        Preconditions.checkNotNull(ctx);
        final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // isIgnoringBatteryOptimizations exists only from API 23, so older devices skip this
        // check.
        if (SdkVersion.isAtLeast(Build.VERSION_CODES.M) && null != pm) {
            final String packageName = ctx.getPackageName();
            final boolean ignored = pm.isIgnoringBatteryOptimizations(packageName);
            if (!ignored) {
                Trace.warn("NRTC", "app is not on the device's power whitelist, please refer to https://goo.gl/FE5SeB");
            } else {
                Trace.info("NRTC", "app is on the device's power whitelist");
            }
        }

        // build info
        final StringBuilder sb = new StringBuilder();
        sb.append("SDK: {ver:").append(versionName()).append('.').append(versionCode());
        sb.append(", rev:").append(buildRevision());
        sb.append(", branch:").append(buildBranch());
        sb.append(", date:").append(buildDate());
        sb.append(", server:").append(serverEnv());
        sb.append(", host:").append(buildHost());
        sb.append(", type:").append(buildType()).append('}');
        Trace.info("NRTC", sb.toString());

        // versions of the submodule repositories
        String network = "fc4a74722";
        String nmc_research = "a044156c8";
        String third_party = "a61d37045";
        Trace.info("NRTC", "Submodules: {network:" + network +
                ", nmc-research:" + nmc_research + ", third_party:" + third_party + '}');

        try {
            final PackageManager pkgManager = EngineContext.context.getPackageManager();
            final PackageInfo info = pkgManager.getPackageInfo(EngineContext.context.getPackageName(), 0);
            final String packageName = info.packageName;
            final String appVersion = info.versionName;
            final int appVersionCode = info.versionCode;
            final int targetSdkVersion = info.applicationInfo.targetSdkVersion;
            final String[] supportedAbis;
            // SUPPORTED_ABIS exists only from API 21; earlier devices report just their primary
            // CPU_ABI.
            if (SdkVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                supportedAbis = Build.SUPPORTED_ABIS;
            } else {
                supportedAbis = new String[1];
                supportedAbis[0] = Build.CPU_ABI;
            }
            final StringBuilder abi = new StringBuilder();
            abi.append("SUPPORTED_ABIS:");
            if (supportedAbis != null) {
                abi.append(Arrays.toString(supportedAbis));
            }
            // The builder used for the SDK line is cleared and reused for the app and device
            // lines.
            sb.setLength(0);
            sb.append("App: {packageName:[").append(packageName).append("], version:").append(appVersion);
            sb.append(", build:").append(appVersionCode).append(", targetSdkVer:").append(targetSdkVersion);
            sb.append(", debuggable:").append(DeviceUtils.isDebuggable(EngineContext.context));
            final Context appContext = EngineContext.context;
            Preconditions.checkNotNull(appContext);
            sb.append(", largeheap:").append((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0).append('}');
            Trace.info("NRTC", sb.toString());

            sb.setLength(0);
            sb.append("Device: {MANUFACTURER:").append(Build.MANUFACTURER);
            sb.append(", MODEL:").append(Build.MODEL).append(", BOARD:").append(Build.BOARD);
            sb.append(", VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append(", ").append(abi.toString());
            sb.append(", DISPLAY:").append(Build.DISPLAY).append('}');
            Trace.info("NRTC", sb.toString());
        } catch (Exception e) {
            Trace.error("NRTC", "Host: {Unknown}");
        }

        // other default setting
        audioAllowed = false;
        serverVideoRecord = false;
        serverAudioRecord = true;//default true
        isSpeakerMode = true;
        defaultFrontCamera = true;
        audioCodecConfig = 0;
        multiModeUserRole = 1;
        multiMode = false;
        fpsReported = false;
        defaultRotation = 0;
        cameraFacing = 0;
        liveMode = false;
        liveUrl = null;
        frameRate2 = 15;
        liveLayout = null;
        osCategory = 1;
        audioMixingVolume = 0.2f;
        highQualityAudio = false;
        muteLocalVideo = false;
        muteLocalAudio = false;
        audioDtxEnabled = true;
        serverLiveRecord = false;
        captureOrientation = 0;
        fixedCropRatio = 0;
        maxBitrate = -1;
        videoFormat = 11;

        // Newly built engines are never running until a call is started.
        running.set(false);

        // Remote users are kept in a concurrent map because they are read when sending to peers
        // from other threads.
        remoteUsers = new ConcurrentHashMap<>();

        // Fresh capture and preview flags and a codec registry reset keep state from an earlier
        // engine instance out of this one.
        CaptureParamsHelper.captureFlag = new AtomicBoolean(false);
        CaptureParamsHelper.previewFlag = new AtomicBoolean(false);
        VideoCodecRegistry.reset();
        VideoCodecLoader.init();
        // create net
        netEngine = new NetManager(this);
        // create voe
        voiceEngine = new VoiceEngine(EngineContext.context, this, this);
        // create vie
        videoEngine = new VideoEngine(EngineContext.context, this, this);
        //create audio record engine
        recorder = new RecEngine();
        // init net
        if (!Preconditions.checkResult(netEngine.init(), "RtcEngineImpl", "net#init")) {
            throw new RuntimeException("net engine init error");
        }
        // voe create
        if (!Preconditions.checkResult(voiceEngine.nativeEngine.create(true), "RtcEngineImpl", "voe#create")) {
            throw new RuntimeException("voe create error");
        }
        // vie create
        if (videoEngine != null) {
            final VideoEngine engine = videoEngine;
            Trace.info("VideoEngine", "create");
            engine.created.set(true);
            Preconditions.checkResult(true, "RtcEngineImpl", "vie#create");
        }
        // create session engine
        sessionManager = new CallSession(this);
        // add config observer
        ConfigRegistry.getInstance().register(this);
        updateLocks(true);
        // audio device manager
        audioDevice = AudioDeviceManager.getInstance(EngineContext.context);
        orientationListener = new OrientationListener(context, handler) {
            @Override
            public final void onOrientationChanged(int orientation) {
                int degrees;
                // Maps the listener's orientation index to degrees counter to the device turn: 1
                // to 270, 2 to 180, 3 to 90, anything else to 0.
                switch (orientation) {
                    case 1:
                        degrees = 270;
                        break;
                    case 2:
                        degrees = 180;
                        break;
                    case 3:
                        degrees = 90;
                        break;
                    default:
                        degrees = 0;
                }
                // Adds the camera's mounting orientation for the current facing and wraps to
                // 0..359, e.g. orientation 1 gives 270 and a camera at 90 gives (270 + 90) % 360 =
                // 0.
                degrees = (degrees + OrientationUtils.getCameraOrientation(cameraFacing))%360;
                // errorCode starts at -1, so the first callback always pushes a rotation;
                // afterwards setRotation runs only when the computed angle actually changes.
                if (degrees != errorCode) {
                    errorCode = degrees;
                    Trace.info("RtcEngineImpl", "orientationChanged -> " + errorCode);
                    if (videoEngine != null) {
                        videoEngine.setRotation(errorCode);
                    }
                }
            }
        };
        // init stat collector
        statsCollector = new StatsCollector(appKey, statsProvider);

        // lbs
        LbsClient.start(EngineContext.context, "https://lbs.rtc-service.example/cc/nrtc/v2");
    }

    private void sendToPeers(CallSession.EventRecord event, long toAccount) {
        // Nothing is sent before the session exists or while the engine is not running; the event
        // is then dropped silently.
        if (sessionManager != null && running.get()) {
            final CallSession.SessionState state = new CallSession.SessionState(localAudioStreamMuted(),
                    videoEngine.isLocalVideoMuted(), videoEnabled ? 2 : 1);
            List<Long> peers;
            // A positive account targets that single peer; zero or negative broadcasts to every
            // known remote user except the local user.
            if (toAccount > 0)  {
                peers = new ArrayList<>();
                peers.add(toAccount);
            } else {
                // The key set of the concurrent map is copied so later joins or leaves do not
                // change the list while it is being sent.
                peers = new ArrayList<>(remoteUsers.keySet());
                // The local user id is removed so a broadcast is never sent back to ourselves;
                // remove by object is used because the list holds Long values.
                peers.remove(config.userId);
            }
            sessionManager.send(event, state, peers);
        }
    }
}
