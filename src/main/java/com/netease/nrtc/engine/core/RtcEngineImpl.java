/*
 * Runs one real-time audio/video call engine on top of native voice, video and network libraries,
 * and turns their callbacks into events for the app's handler. The constructor loads and checks
 * the native libraries and fills the process-wide EngineContext. It then builds the NetManager,
 * VoiceEngine, VideoEngine, recorder, CallSession and StatsCollector, and stops with an exception
 * if network init or voice creation fails. joinChannel moves engineState from 1 through 2 to 3.
 * Network callbacks (onAuthResult, onCallEstablished, onUserJoin, onUserLeave) then create, start
 * and remove voice and video channels for the users in the shared remoteUsers map. leaveChannel
 * tears this down in roughly the reverse order and returns the state to 1, and dispose releases
 * everything. App-facing events are wrapped in EventTask and posted to a main-looper handler, and
 * most public methods synchronize on the instance.
 */
package com.netease.nrtc.engine.core;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;
import com.netease.nrtc.base.Compat;
import com.netease.nrtc.base.LibraryLoader;
import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.Resolution;
import com.netease.nrtc.base.SdkVersion;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.VersionUtils;
import com.netease.nrtc.base.annotation.Privilege;
import com.netease.nrtc.base.handler.HandlerHelper;
import com.netease.nrtc.base.handler.HandlerPoster;
import com.netease.nrtc.base.http.HttpRequest;
import com.netease.nrtc.base.stats.UserStatsCallback;
import com.netease.nrtc.base.task.TaskExecutor;
import com.netease.nrtc.base.thread.HandlerUtils;
import com.netease.nrtc.compat.AudioCompat;
import com.netease.nrtc.compat.CompatConfig;
import com.netease.nrtc.compat.CompatFlags;
import com.netease.nrtc.config.GrayReleaseConfig;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler;
import com.netease.nrtc.engine.rawapi.RtcChannelProfile$$CC;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.VideoRxStatistics;
import com.netease.nrtc.engine.rawapi.VoiceRxStatistics;
import com.netease.nrtc.lbs.LbsClient;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.NetRemoteStatInfo;
import com.netease.nrtc.net.NetSessionInfo;
import com.netease.nrtc.net.NetStatInfo;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecorderManager.RecorderCallback;
import com.netease.nrtc.rec.RecorderManager.RecorderListener;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.rec.impl.RecEngine;
import com.netease.nrtc.sdk.SdkGlobals;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.IVideoCapturer;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.settings.GlobalSettings;
import com.netease.nrtc.settings.SettingKeys;
import com.netease.nrtc.stats.ApiTracker;
import com.netease.nrtc.stats.StatsCollector.ResetTask;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.stats.report.ConfigReporter;
import com.netease.nrtc.stats.report.StatsEntry;
import com.netease.nrtc.stats.report.StatsReporter;
import com.netease.nrtc.stats.timing.ConnectTimer;
import com.netease.nrtc.utility.AppUtils;
import com.netease.nrtc.utility.DebugUtils;
import com.netease.nrtc.utility.DeviceUtils;
import com.netease.nrtc.utility.NativeVersion;
import com.netease.nrtc.utility.ObserverManager;
import com.netease.nrtc.utility.OrientationListener;
import com.netease.nrtc.utility.PrivilegeUtils;
import com.netease.nrtc.utility.ReceiverUtils;
import com.netease.nrtc.utility.WindowOrientationListener;
import com.netease.nrtc.utility.WorkerThread;
import com.netease.nrtc.utility.bitrate.BitrateInfo;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.config.ConfigManager;
import com.netease.nrtc.utility.config.ConfigRegistry;
import com.netease.nrtc.utility.control.RateConfig;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.utility.rotation.OrientationUtils;
import com.netease.nrtc.video.VideoChannels;
import com.netease.nrtc.video.VideoReceiver;
import com.netease.nrtc.video.channel.VideoChannel;
import com.netease.nrtc.video.codec.VideoCodecLoader;
import com.netease.nrtc.video.codec.VideoCodecRegistry;
import com.netease.nrtc.video.engine.CaptureConfig;
import com.netease.nrtc.video.engine.CaptureConfigFactory;
import com.netease.nrtc.video.engine.CaptureFormat;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.ResolutionUtils;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.voice.AudioConfigStats;
import com.netease.nrtc.voice.AudioHandlerStats;
import com.netease.nrtc.voice.AudioJitterStats;
import com.netease.nrtc.voice.AudioReceiverStats;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.codec.CodecSettings;
import com.netease.nrtc.voice.config.AudioConfig;
import com.netease.nrtc.voice.config.AudioSettings;
import com.netease.nrtc.voice.device.MicrophoneState;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import com.netease.nrtc.voice.device.manager.AudioParams;
import com.netease.nrtc.voice.device.manager.BluetoothManager;
import com.netease.nrtc.voice.device.manager.ProximityLock;
import com.netease.nrtc.voice.device.manager.ProximityManager;
import com.netease.nrtc.voice.effect.AudioEffects;
import com.netease.nrtc.voice.effect.VoiceProcessing;
import com.netease.nrtc.voice.params.AudioParamsHelper;
import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * The RTC engine implementation.
 */
public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener,
        NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
        ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener,
        AudioDeviceManager.AudioDeviceListener {
    /**
     * Main-looper handler. Every EventTask, the keep-alive check and key-frame responses run on
     * it, so app callbacks arrive on the UI thread.
     */
    private Handler handler;
    /**
     * Points to the same NetManager as netManager. Both fields are assigned from one object in the
     * constructor, and different methods use different names for it.
     */
    NetManager netEngine;

    /** Delivers an event to an event handler, skipping it when no handler is set. */
    abstract static class EventTask implements Runnable {
        /**
         * Taken when the task is built, not when it runs. Tasks built after dispose has cleared
         * the engine's handler carry null and do nothing when they run.
         */
        private IRtcEventHandler eventHandler;

        public EventTask(IRtcEventHandler eventHandler) {
            this.eventHandler = eventHandler;
        }

        abstract void dispatch(IRtcEventHandler eventHandler);

        @Override
        public void run() {
            if (eventHandler != null) {
                dispatch(eventHandler);
            }
        }
    }
    /**
     * Holds the lower of the local and remote protocol versions recorded in onCallEstablished.
     * Below 24 turns high-quality audio off. Below 34, outside multi mode, it enables forced key
     * frames and the slower key-frame response interval.
     */
    private static volatile int sInstanceCount;
    private int width;
    private int height;
    private int frameRate;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private int videoRotation;
    /**
     * Despite the field's type, nothing in the shown code reads or writes it. The receive paths
     * track activity through lastActiveTime instead.
     */
    private volatile long lastRxTime;
    /**
     * Refreshed from the network round-trip time each time collectReport runs. onKeyFrameDropCheck
     * reads it to update its smoothed average.
     */
    private volatile int rtt;
    private volatile float packetLossRate;
    private String deviceId;
    private String sessionId;
    private String serverAddress;
    private RtcConfig config;
    private boolean videoEnabled;
    private long[] userIds;
    private int[] userStates;
    /**
     * Holds the code of the latest auth result from onAuthResult, for example 200 or 101.
     * collectReport also reports it as the audio mode.
     */
    private int audioMode;
    /**
     * Audio codec index that onCallEstablished takes from the negotiated parameters.
     * startVoiceSend turns it into a codec type.
     */
    private int audioCodec;
    /**
     * Audio parameter that joinChannel derives from the multi-mode flag. buildNetConfig sends it
     * as audio_parameter.
     */
    private int audioBitrate;
    private CallSession callSession = null;
    AtomicInteger sessionState = new AtomicInteger(1);
    /**
     * Becomes true exactly once per join, through compareAndSet in onCallEstablished, and false in
     * leaveChannel. It gates receiving media, sending session events, and whether onUserJoin
     * handles a user now or queues it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean channelJoined = new AtomicBoolean(false);
    private AtomicBoolean released = new AtomicBoolean(false);
    private AtomicInteger reconnectCount = new AtomicInteger(0);
    private int audioAec = -1;
    private boolean audioMuted = false;
    private boolean videoMuted = false;
    volatile int netStatus = 0;
    private AtomicInteger networkType = new AtomicInteger(-1);
    /**
     * Elapsed-realtime stamp of the last audio packet received under channel profile 2.
     * keepAliveTask compares it with a 5-second limit.
     */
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
                RtcEngineImpl.this.onKeepAliveTimeout();
                return;
            }
            HandlerUtils.postDelayed(RtcEngineImpl.this.handler, this, 5000L);
        }
    };
    private AudioJitterStats audioJitterStats = new AudioJitterStats();
    private AudioReceiverStats audioReceiverStats = new AudioReceiverStats();
    private AudioConfigStats audioConfigStats = new AudioConfigStats();
    private AudioHandlerStats audioHandlerStats = new AudioHandlerStats();

    /**
     * App event sink. It is checked for null at construction, captured by each EventTask, and set
     * to null by dispose.
     */
    private IRtcEventHandler eventHandler;

    private final String appKey;

    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private RecorderManager recorder;

    /**
     * True once the local recorder has been initialised, so startLocalRecord makes a new recording
     * folder only once per engine.
     */
    private boolean started;

    private boolean multiMode;
    private boolean liveMode;
    private String liveUrl;

    /**
     * Buffers reused across onReportSpeaker calls and grown only when a report has more entries
     * than they hold. They can be longer than the count passed along, so only the first counts
     * entries are meaningful.
     */
    private long[] channelIds;
    private int[] codecIds;

    private ObserverManager observers;

    /**
     * Engine state machine. 1 is idle, joinChannel moves 1 to 2 and then to 3 on success or back
     * to 1, and leaveChannel moves 3 to 4 and then to 1. Many callbacks ignore their input unless
     * the value is 3.
     */
    AtomicInteger engineState = new AtomicInteger(1);

    /**
     * Holds the latest non-negative video bitrate in kbps from onRequestChangeVideoBitrate.
     * collectReport reports it next to maxBitrate.
     */
    private volatile long lastUpdateTime;
    /**
     * Capture frame rate set through key_video_frame_rate, 15 by default. It is used whenever the
     * capture format is set, and is restored by updateVideoBitrate when the 15 fps cap no longer
     * applies.
     */
    private int frameRate2;
    /**
     * Resolution scale from the latest non-negative bitrate request, kept only for reporting in
     * collectReport.
     */
    private volatile float gain;
    /**
     * Holds the value set through key_video_quality. It limits the capture level in joinChannel
     * and startVideoSend and picks the preview profile.
     */
    private int audioCodecConfig;
    /**
     * Maximum video bitrate in bps, with -1 meaning no limit. updateNetLibAudioTimeout passes it
     * to the network layer in kbps.
     */
    private int maxBitrate;

    private int videoCodecIndex;

    /**
     * Holds the result of netEngine.init from joinChannel and is cleared by leaveChannel.
     * onAuthResult clears it with compareAndSet to recognise the first auth result after a join.
     */
    private AtomicBoolean audioReady = new AtomicBoolean(false);
    private int retryCount;
    private int errorCode2;
    /**
     * Set by updateVideoReady from netEngine.isVideoReady and cleared by leaveChannel.
     * onAuthResult clears it with compareAndSet to recognise a re-login result. onDisconnectServer
     * posts no event while it is true.
     */
    private AtomicBoolean isLeaving = new AtomicBoolean(false);

    /**
     * Counts re-login attempts. onDisconnectServer raises it in multi mode, a 200 auth result
     * resets it to 0, and leaveChannel clears it.
     */
    private AtomicInteger loginRetryCount = new AtomicInteger(0);
    /**
     * True only while the network reports P2P state 4.
     */
    private boolean p2pConnected = false;
    /**
     * True when the join config's musicQosMode is 0. It is forwarded to the network layer by
     * configure and updateQualityConfig.
     */
    boolean recording = false;
    private int channelProfile;
    /**
     * Keyed by user id. After onCallEstablished it also holds an entry for the local user, which
     * is why most loops over it skip config.userId. It is a ConcurrentHashMap, so network
     * callbacks can change it while stats code iterates it.
     */
    private Map<Long, RemoteStream> remoteUsers;

    /**
     * Channel profile (0, 1 or 2) set by setChannelProfile. Profile 2 turns on keep-alive
     * tracking, and the profile takes part in choosing music mode.
     */
    volatile int callMode = 0;
    /**
     * Video quality strategy from setVideoQualityStrategy, handed to the network layer together
     * with mediaMode2.
     */
    int mediaMode = 2;
    int mediaMode2 = 1;

    int callType = 1;
    /**
     * Output objects reused by the stats listener. Each query first resets its fields so that a
     * failed native read does not report values left over from the previous read.
     */
    private AudioJitterStats jitterStats = new AudioJitterStats();
    private AudioReceiverStats receiverStats = new AudioReceiverStats();
    private AudioConfigStats configStats = new AudioConfigStats();
    private AudioHandlerStats handlerStats = new AudioHandlerStats();

    /**
     * Connects StatsCollector to live engine state. It reads native voice statistics under acquire
     * and release, reads video receiver data only when the video engine is ready, and forwards
     * session summaries to the app.
     */
    private final StatsCollector.StatsCollectorListener statsCollectorListener = new StatsCollector.StatsCollectorListener() {
        @Override
        public void collectConfig(ConfigReporter.ConfigSink sink) {
            sink.setMediaMode(RtcEngineImpl.this.mediaMode);
        }

        @Override
        public boolean isRunning() {
            return RtcEngineImpl.this.running.get();
        }

        @Override
        public AudioJitterStats getJitterStats(long uid) {
            RtcEngineImpl.this.jitterStats.gapPacketCount = 0L;
            RtcEngineImpl.this.jitterStats.normalPacketCount = 0L;
            RtcEngineImpl.this.jitterStats.plcPacketCount = 0L;
            RtcEngineImpl.this.jitterStats.outdatePacketCount = 0L;
            RtcEngineImpl.this.jitterStats.freezeSessionRate = 0L;
            if (RtcEngineImpl.this.voiceEngine != null) {
                VoiceEngine engine = RtcEngineImpl.this.voiceEngine;
                boolean ret = false;
                if (engine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = engine.nativeEngine;
                    ret = nativeEngine.getJitterStatistics(nativeEngine.nativeHandle, uid, RtcEngineImpl.this.jitterStats);
                }
                // Release runs whether or not acquire succeeded, like every other acquire in this
                // class.
                engine.nativeEngine.release();
                if (ret) return RtcEngineImpl.this.jitterStats;
            }

            return null;
        }

        @Override
        public AudioReceiverStats getReceiverStats(long uid) {
            RtcEngineImpl.this.receiverStats.jbFrameListSize = 0L;
            RtcEngineImpl.this.receiverStats.jbFrameListEffSize = 0L;
            RtcEngineImpl.this.receiverStats.jbPrefetch = 0L;
            RtcEngineImpl.this.receiverStats.jbEffLevel = 0L;
            RtcEngineImpl.this.receiverStats.jbNormal = 0;
            RtcEngineImpl.this.receiverStats.jbPlc = 0;
            RtcEngineImpl.this.receiverStats.jbCng = 0;
            RtcEngineImpl.this.receiverStats.jbBlank = 0;
            RtcEngineImpl.this.receiverStats.jbFec = 0;
            RtcEngineImpl.this.receiverStats.jbMiss = 0;
            RtcEngineImpl.this.receiverStats.jbBuffering = 0;
            RtcEngineImpl.this.receiverStats.jbBufferEmpty = 0;
            RtcEngineImpl.this.receiverStats.jbBufferDelay = 0;
            if (RtcEngineImpl.this.voiceEngine != null) {
                VoiceEngine engine = RtcEngineImpl.this.voiceEngine;
                boolean ret = false;
                if (engine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = engine.nativeEngine;
                    ret = nativeEngine.getAudioReceiverStats(nativeEngine.nativeHandle, uid, RtcEngineImpl.this.receiverStats);
                }
                engine.nativeEngine.release();
                if (ret) return RtcEngineImpl.this.receiverStats;
            }

            return null;
        }

        @Override
        public int getMixedChannels(long[] outMixedChannel) {
            if (RtcEngineImpl.this.voiceEngine != null) {
                VoiceEngine engine = RtcEngineImpl.this.voiceEngine;
                int count = -1;
                if (engine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = engine.nativeEngine;
                    count = nativeEngine.getMixedChannels(nativeEngine.nativeHandle, outMixedChannel);
                }
                engine.nativeEngine.release();
                return count;
            }

            return 0;
        }

        @Override
        public int[] getReceiveChannelStats(long uid) {
            if (RtcEngineImpl.this.videoEngine != null) {
                VideoEngine video = RtcEngineImpl.this.videoEngine;
                Trace.info("VideoEngine", "get receive channel statistics:" + uid);
                if (video.isReady()) {
                    return video.receiver.getChannelStats(uid);
                }
            }

            return null;
        }

        @Override
        public void collectReport(StatsReporter.ReportSink sink) {
            NetSessionInfo sessionInfo = RtcEngineImpl.this.netEngine.getSessionInfo();
            NetStatInfo statInfo = RtcEngineImpl.this.netEngine.getStatInfo();
            if (RtcEngineImpl.this.voiceEngine != null) {
                // Set to -1 before the native reads, so a failed acquire reports -1 instead of
                // stale numbers.
                RtcEngineImpl.this.configStats.apmAecDelay = -1;
                RtcEngineImpl.this.configStats.apmAecNonlinear = -1;
                RtcEngineImpl.this.configStats.apmAecType = -1;
                RtcEngineImpl.this.configStats.jitterType = -1;
                RtcEngineImpl.this.handlerStats.maxSentEnergy = -1;
                RtcEngineImpl.this.handlerStats.maxCapturedEnergy = -1;
                RtcEngineImpl.this.handlerStats.maxPlayoutEnergy = -1;
                VoiceEngine engine = RtcEngineImpl.this.voiceEngine;
                if (engine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = engine.nativeEngine;
                    nativeEngine.getAudioConfigStats(nativeEngine.nativeHandle, RtcEngineImpl.this.configStats);
                }
                engine.nativeEngine.release();

                VoiceEngine handlerEngine = RtcEngineImpl.this.voiceEngine;
                if (handlerEngine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = handlerEngine.nativeEngine;
                    nativeEngine.getAudioHandlerStats(nativeEngine.nativeHandle, RtcEngineImpl.this.handlerStats);
                }
                handlerEngine.nativeEngine.release();
            }

            // Caches the round-trip time for onKeyFrameDropCheck, so the drop check only gets new
            // data when a report is collected.
            RtcEngineImpl.this.rtt = statInfo.rtt;
            CaptureConfig captureFormat = RtcEngineImpl.this.videoEngine.getCaptureFormat();
            VideoEngine video = RtcEngineImpl.this.videoEngine;
            Trace.info("VideoEngine", "camera capability");
            // Without a ready video engine a CIF 15 fps capability is reported
            CaptureConfig captureConfig = !video.isReady()
                    ? new CaptureConfig(352, 288, 15) : video.capturer.getCapability();
            String turnIp = sessionInfo.turnIp;
            // The TURN address is set only when it is non-empty. The proxy address that follows is
            // passed through as it is, even when empty.
            if (StringUtils.isNotEmpty(turnIp)) {
                sink.setTurnIp(turnIp);
            }

            String proxyIp = sessionInfo.proxyIp;
            sink.setProxyIp(proxyIp);

            // Live multi mode is reported only when live mode and multi mode are both on.
            boolean liveMultiMode = RtcEngineImpl.this.liveMode && RtcEngineImpl.this.multiMode;
            sink.setLiveMultiMode(liveMultiMode);
            sink.setMultiMode(RtcEngineImpl.this.multiMode);
            sink.setChannelId(RtcEngineImpl.this.config.channel);
            sink.setJitterType(RtcEngineImpl.this.configStats.jitterType);
            sink.setMediaMode(RtcEngineImpl.this.mediaMode2);
            sink.setAecDelay(RtcEngineImpl.this.configStats.apmAecDelay);
            sink.setAecNonlinear(RtcEngineImpl.this.configStats.apmAecNonlinear);
            sink.setAecType(RtcEngineImpl.this.configStats.apmAecType);
            sink.setUserId(RtcEngineImpl.this.config.userId);
            sink.setAudioMode(RtcEngineImpl.this.audioMode);
            sink.setSessionId(RtcEngineImpl.this.sessionId);
            sink.setP2pConnected(RtcEngineImpl.this.p2pConnected);
            sink.addRtt(statInfo.rtt);
            sink.addJitter(statInfo.jitter);
            sink.addAudioLostRate(statInfo.audioLostRate);
            sink.addVideoLostRate(statInfo.videoLostRate);
            sink.setAudioSendBitrate(statInfo.audioSendBitrateKbps);
            sink.setVideoSendBitrate(statInfo.videoSendBitrateKbps);
            sink.addSendStats(statInfo.audioSendBitrateKbps, statInfo.videoSendBitrateKbps,
                    statInfo.uplinkBandwidthKbps, (int) statInfo.videoDelayNewBitrate,
                    (int) statInfo.videoRttAndLostNewBitrate, (int) statInfo.paddingSendBitrateKbps,
                    statInfo.videoRedundancyRate, statInfo.videoFrameKMin, statInfo.videoDropFrameNum,
                    statInfo.videoIFrameNum);
            // Reports the configured capture rate together with the rate the network last
            // requested.
            sink.addFrameRates(RtcEngineImpl.this.frameRate2, RtcEngineImpl.this.frameRate);
            sink.addBitrateInfo(RtcEngineImpl.this.maxBitrate, RtcEngineImpl.this.lastUpdateTime);
            // Reports the key_video_quality value, the current capture width, height and rate, and
            // the last requested scale.
            sink.addVideoConfig(RtcEngineImpl.this.audioCodecConfig, captureFormat.width, captureFormat.height,
                    captureFormat.frameRate, RtcEngineImpl.this.gain);
            sink.addCameraCapability(captureConfig.width, captureConfig.height, captureConfig.frameRate);
            sink.addAudioEnergy(RtcEngineImpl.this.handlerStats.maxSentEnergy, statInfo.aRedRate,
                    RtcEngineImpl.this.handlerStats.maxCapturedEnergy);
            sink.addPlayoutEnergy(RtcEngineImpl.this.handlerStats.maxPlayoutEnergy);

            sink.addVideoJumpInfo(statInfo.videoLongJumpFlag, statInfo.otherVersion);
            sink.addBweStats(statInfo.bweNetDelayMax, statInfo.bweNetDelayMin, statInfo.bweThresholdAdjustMax, statInfo.bweThresholdAdjustMin);
            sink.addVideoFecStats(statInfo.videoIFrameK, statInfo.videoIFrameN, statInfo.videoPFrameK, statInfo.videoPFrameN);
            sink.addAudioFecStats(statInfo.audioK, statInfo.audioN);

            StatsReporter.ReportSink lossSink = sink.addLostDistribution(statInfo.lostDistribution);
            lossSink.setTotalSent(RtcEngineImpl.this.netEngine.getTotalSent());
            lossSink.setTotalReceived(RtcEngineImpl.this.netEngine.getTotalReceived());

            // The loop skips the local user's own entry, which onCallEstablished added to the map.
            for (Long uid : RtcEngineImpl.this.remoteUsers.keySet()) {
                if (uid == RtcEngineImpl.this.config.userId) {
                    continue;
                }

                NetRemoteStatInfo info = RtcEngineImpl.this.netEngine.getRemoteStatInfo(uid);
                long audioRecvBytes = info.audioRcvBytes;
                long videoRecvBytes = info.videoRcvBytes;
                sink.addReceivedBytes(uid, audioRecvBytes, videoRecvBytes);

                VideoEngine decodeVideo = RtcEngineImpl.this.videoEngine;
                int decodeFps;
                if (!decodeVideo.isReady()) {
                    decodeFps = 0;
                } else {
                    decodeFps = decodeVideo.receiver.getDecodeFrameRate(uid);
                }
                sink.addDecodeFrameRate(uid, decodeFps);
                sink.addAudioDecodeRates(uid, info.audioSourcePktDecodeRate, info.audioFecPktDecodeRate);

                sink.addVideoDecodeRates(uid, info.videoISourcePktDecodeRate, info.videoIFecPktDecodeRate,
                        info.videoPSourcePktDecodeRate, info.videoPFecPktDecodeRate);

                StatsReporter.ReportSink networkSink
                        = sink.addReorderDistribution(uid, info.networkReorderDistribution);

                VideoEngine formatVideo = RtcEngineImpl.this.videoEngine;
                int[] receiveFormat = null;
                if (formatVideo.isReady()) {
                    receiveFormat = formatVideo.receiver.getReceiveFormat(uid);
                }
                // A receive-format array holds width, height and maximum fps in that order. All
                // three become 0 when the receiver has no data for this user.
                int width = receiveFormat != null ? receiveFormat[0] : 0;
                int height = receiveFormat != null ? receiveFormat[1] : 0;
                int maxFps = receiveFormat != null ? receiveFormat[2] : 0;
                networkSink.addReceiveFormat(uid, width, height, maxFps);

                VideoEngine infoVideo = RtcEngineImpl.this.videoEngine;
                int[] receiveInfo = null;
                if (infoVideo.isReady()) {
                    receiveInfo = infoVideo.receiver.getReceiveInfo(uid);
                }

                int firstValue = receiveInfo != null ? receiveInfo[0] : 0;
                int secondValue = receiveInfo != null ? receiveInfo[1] : 0;
                networkSink.addReceiveInfo(uid, firstValue, secondValue);

                int frameNetDelayMax = info.videoFrameNetDelayMax;
                int frameNetDelayMin = info.videoFrameNetDelayMin;
                int frameRecoverRatio = info.videoFrameRecoverRatio;
                int redundancyRate = (int) info.videoRedundancyRate;
                int frameKMin = info.videoFrameKMin;
                int notRecoverGapMax = info.videoNotRecoverGapMax;
                int iFrameBeforeRecoverMax = info.videoIFrameBeforRecoverSuccessMax;
                // The two slots after uid always get -1 in this report.
                networkSink.addFrameRecoverStats(uid, -1, -1, frameNetDelayMax, frameNetDelayMin, frameRecoverRatio,
                        redundancyRate, frameKMin, notRecoverGapMax, iFrameBeforeRecoverMax);

                networkSink.addLossRates(uid, info.videoLossRate, info.audioLossRate);
            }

        }

        @Override
        public void forEachRemoteUser(UserStatsCallback callback) {
            for (Long uid : RtcEngineImpl.this.remoteUsers.keySet()) {
                if (uid == RtcEngineImpl.this.config.userId) {
                    continue;
                }

                callback.addUser(uid);
            }
        }

        @Override
        public void onSessionStats(final SessionStats stats, final boolean leaving) {
            if (!leaving) {
                RtcEngineImpl.this.netEngine.updateVideoEncodedBitrate((int) stats.txVideoEncodedBitrate);
            }

            EventTask event = new EventTask(RtcEngineImpl.this.eventHandler) {
                @Override
                void dispatch(IRtcEventHandler eventHandler) {
                    if (leaving) {
                        eventHandler.onLeaveChannel(stats);
                    } else {
                        eventHandler.onSessionStats(stats);
                    }
                }
            };
            postEvent(RtcEngineImpl.this.handler, event);
        }
    };

    /**
     * Created last in the constructor, because its listener reads the network, voice and video
     * engines that are built before it.
     */
    private final StatsCollector statsCollector;
    /**
     * Same object as callSession, held under two names. dispose releases it through callSession.
     */
    private CallSession sessionManager = null;

    private boolean audioAllowed;
    private boolean serverVideoRecord;
    private boolean serverAudioRecord;
    private boolean isSpeakerMode;
    private boolean defaultFrontCamera;
    private int multiModeUserRole;
    private boolean fpsReported;
    private int defaultRotation;
    private int cameraFacing;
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
    private int videoFormat;
    private AudioDeviceManager audioDevice;
    private WindowOrientationListener orientationListener;
    private int errorCode = -1;

    /**
     * Validates its inputs (API 16 or higher, non-null context and handler, non-empty log dir and
     * app key) before it loads native code. It throws a RuntimeException if network init or voice
     * engine creation fails, and an Error if the native library version does not match.
     */
    public RtcEngineImpl(Context context, String appKey, IRtcEventHandler eventHandler, String logFileDir) {
        if (!SdkVersion.isAtLeast(16)) {
            throw new RuntimeException("Require sdk level 16 or higher!");
        }
        Preconditions.checkArgument(context != null, "Context is null!");
        Preconditions.checkArgument(eventHandler != null, "Handler is null!");
        Preconditions.checkArgument(StringUtils.isNotEmpty(logFileDir), "Log dir is empty!");
        Preconditions.checkArgument(StringUtils.isNotEmpty(appKey), "App key is empty!");
        // Runs before any native engine object is built, so a version mismatch stops construction
        // before any state changes.
        loadNativeLibraries();

        // engine context
        EngineContext.context = context.getApplicationContext();
        EngineContext.appKey = appKey;
        EngineContext.debugMode = false;
        EngineContext.startTime = SystemClock.elapsedRealtime();
        // callMode still has its initial value 0 here. setChannelProfile updates
        // EngineContext.channelProfile later, not this field.
        EngineContext.callMode = callMode;
        // handler
        handler = new Handler(Looper.getMainLooper());
        this.eventHandler = eventHandler;
        // sessionId holds the log directory given to the constructor. It is also used later as the
        // network library's log path.
        this.sessionId = logFileDir;
        this.appKey = appKey;
        // init trace
        Trace.initialize();
        // Tracing uses filter level 1 only when the app is debuggable and verbose tracing is
        // enabled on the device. In every other case it uses level 3.
        Trace.setTraceFilter(!DeviceUtils.isDebuggable(EngineContext.context) && !"rel".equals("dev")
                || !DeviceUtils.isVerboseTraceEnabled(EngineContext.context) ? 3 : 1);
        // The log directory is created if missing, and engine trace output goes to a fixed file
        // name inside it.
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
        // On API 23 and later this only logs whether the app is exempt from battery optimisation.
        // The engine behaves the same either way.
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

        // Package and device details are only logged. Any failure while reading them is logged as
        // an unknown host and does not stop construction.
        try {
            final PackageManager pkgManager = EngineContext.context.getPackageManager();
            final PackageInfo info = pkgManager.getPackageInfo(EngineContext.context.getPackageName(), 0);
            final String packageName = info.packageName;
            final String appVersion = info.versionName;
            final int appVersionCode = info.versionCode;
            final int targetSdkVersion = info.applicationInfo.targetSdkVersion;
            final String[] supportedAbis;
            // Devices before Lollipop report a single ABI, so it is wrapped in a one-element array
            // to print the same way.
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

        running.set(false);

        // Concurrent map, so network callbacks can add and remove users while the stats thread
        // iterates the keys.
        remoteUsers = new ConcurrentHashMap<>();

        // Gives each engine new capture and preview flags and resets the codec registry, so
        // settings from an earlier engine in the same process do not carry over.
        CaptureParamsHelper.captureFlag = new AtomicBoolean(false);
        CaptureParamsHelper.previewFlag = new AtomicBoolean(false);
        VideoCodecRegistry.reset();
        VideoCodecLoader.init();
        // create net
        netEngine = new NetManager(this);
        netManager = netEngine;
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
        callSession = sessionManager;
        // add config observer
        ConfigRegistry.getInstance().register(this);
        // Wake and Wi-Fi locks are taken when the engine is built and held until dispose.
        updateLocks(true);
        // audio device manager
        audioDevice = AudioDeviceManager.getInstance(EngineContext.context);
        audioDeviceManager = audioDevice;
        // Maps the reported orientation (1, 2 or 3 to 270, 180 or 90, anything else to 0), adds
        // the camera orientation for cameraFacing, and reduces the sum modulo 360. For example,
        // orientation 1 with a camera orientation of 180 gives (270 + 180) % 360 = 90. errorCode
        // starts at -1, so the first result is always applied.
        orientationListener = new OrientationListener(context, handler) {
            @Override
            public final void onOrientationChanged(int orientation) {
                int degrees;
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
                degrees = (degrees + OrientationUtils.getCameraOrientation(cameraFacing))%360;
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
        statsCollector = new StatsCollector(appKey, statsCollectorListener);

        // lbs
        LbsClient.start(EngineContext.context, "https://lbs.rtc-service.example/cc/nrtc/v2");
    }

    /**
     * Sends the current local audio mute state, video mute state and media mode (2 with video, 1
     * audio-only) to one peer when toAccount > 0. Otherwise it sends to every user in remoteUsers
     * except the local one. It does nothing until the call is running or after the session object
     * is gone.
     */
    private void sendToPeers(CallSession.EventRecord event, long toAccount) {
        if (sessionManager != null && running.get()) {
            final CallSession.SessionState state = new CallSession.SessionState(localAudioStreamMuted(),
                    videoEngine.isLocalVideoMuted(), videoEnabled ? 2 : 1);
            List<Long> peers;
            if (toAccount > 0)  {
                peers = new ArrayList<>();
                peers.add(toAccount);
            } else {
                peers = new ArrayList<>(remoteUsers.keySet());
                peers.remove(config.userId);
            }
            sessionManager.send(event, state, peers);
        }
    }

    // engine state constant
    static final int kEngineIdle = 1;
    static final int kEngineReady = 3;

    private static final String TAG = "RtcEngineImpl";

    private int callState;
    private int errorState;

    /**
     * A null handler drops the task silently, so events raised after the handler is gone are lost.
     */
    private static void postEvent(Handler runner, EventTask task) {
        if (runner != null) {
            HandlerPoster.post(runner, task);
        }
    }


    /**
     * Logs every change with the live URL masked, ignores null values, and then applies the value
     * by key. Casts follow the key's expected type, so a value of the wrong type throws
     * ClassCastException. Changes to codec mode, role, max bitrate and live URL take effect at
     * once only when engineState is 3. Otherwise they are stored for the next join.
     */
    private void setParameter(final String key, Object value) {
        StringBuilder builder = new StringBuilder("set parameter: [");
        switch (key) {
            case "key_session_live_url":
                builder.append(key.toUpperCase()).append(", ");
                builder.append(StringUtils.isEmpty((String) value) ? "null" : "url");
                break;
            default:
                builder.append(key.toUpperCase()).append(", ");
                builder.append(value);
                break;
        }
        builder.append("]");
        Trace.a(TAG, builder.toString());

        // A null value stops here after logging. switchToMusicMode depends on this when its saved
        // effect modes have never been filled in.
        if (value == null) {
            Trace.a(TAG, "ignore parameter: [" + key.toUpperCase() + "]");
            return;
        }

        switch (key) {
            case "key_video_encoder_mode":
                // An unrecognised mode string changes nothing but still falls through to the codec
                // reinit below.
                switch ((String) value) {
                    case "media_codec_auto": {
                        ApiTracker.track(ApiTracker.VIDEO_ENCODER_MODE, 0);
                        CaptureParamsHelper.hardwareEncode.set(false);
                        CaptureParamsHelper.applyEncoderMode(true);
                        break;
                    }
                    case "media_codec_hardware": {
                        ApiTracker.track(ApiTracker.VIDEO_ENCODER_MODE, 2);
                        CaptureParamsHelper.hardwareEncode.set(true);
                        CaptureParamsHelper.applyEncoderMode(true);
                        break;
                    }
                    case "media_codec_software": {
                        ApiTracker.track(ApiTracker.VIDEO_ENCODER_MODE, 1);
                        CaptureParamsHelper.hardwareEncode.set(false);
                        CaptureParamsHelper.applyEncoderMode(false);
                        break;
                    }
                }

                // Re-creating the encoder applies the new mode during a running call. Before a
                // join, the flags set above are enough.
                if (engineState.get() == kEngineReady) {
                    videoEngine.reinitCodec(true);
                }
                break;
            case "key_video_decoder_mode":
                switch ((String) value) {
                    case "media_codec_auto": {
                        ApiTracker.track(ApiTracker.VIDEO_DECODER_MODE, 0);
                        CaptureParamsHelper.hardwareDecode.set(false);
                        CaptureParamsHelper.applyDecoderMode(true);
                        break;
                    }
                    case "media_codec_hardware": {
                        ApiTracker.track(ApiTracker.VIDEO_DECODER_MODE, 2);
                        CaptureParamsHelper.hardwareDecode.set(true);
                        CaptureParamsHelper.applyDecoderMode(true);
                        break;
                    }
                    case "media_codec_software": {
                        ApiTracker.track(ApiTracker.VIDEO_DECODER_MODE, 1);
                        CaptureParamsHelper.hardwareDecode.set(false);
                        CaptureParamsHelper.applyDecoderMode(false);
                        break;
                    }
                }

                if (engineState.get() == kEngineReady) {
                    videoEngine.reinitCodec(false);
                }
                break;
            case "key_server_audio_record":
                serverAudioRecord = (Boolean) value;
                break;
            case "key_server_video_record":
                serverVideoRecord = (Boolean) value;
                break;
            case "key_audio_call_proximity":
                audioAllowed = (Boolean) value;
                break;
            case "key_video_quality": {
                // With a valid capture config, the capture size is chosen from the smaller of
                // errorState and the bitrate computed from the quality and display size. The frame
                // rate stays unchanged.
                audioCodecConfig = (Integer) value;
                CaptureConfig oldConfig = videoEngine.getCaptureConfig();
                if (oldConfig.isValid()) {
                    int maxSessionBitrate = CaptureParamsHelper.computeBitrate(audioCodecConfig,
                            CaptureParamsHelper.resolveSize(EngineContext.appContext, multiMode));
                    int maxRequestBitrate = errorState;
                    CaptureConfig newConfig = CaptureConfigFactory.create(Math.min(maxRequestBitrate, maxSessionBitrate));
                    videoEngine.updateCaptureFormat(newConfig.width, newConfig.height, oldConfig.frameRate);
                }

                // the tracked value swaps qualities 5 and 6
                int rawValue = audioCodecConfig;
                switch (audioCodecConfig) {
                    case 5:
                        rawValue++;
                        break;
                    case 6:
                        rawValue--;
                        break;
                }
                ApiTracker.track(ApiTracker.VIDEO_QUALITY, rawValue);
                break;
            }
            case "key_video_rotate_in_rending":
                // isSpeakerMode holds the rotate-in-rendering flag. joinChannel also passes it to
                // the video engine's setSpeakerMode.
                isSpeakerMode = (Boolean) value;
                videoEngine.setRotateInRendering(isSpeakerMode);
                break;
            case "key_video_default_front_camera":
                defaultFrontCamera = (Boolean) value;
                break;
            case "key_audio_mute_local_stream":
                // The field is stored before muteLocalAudioStream runs, so an audience member's
                // request is remembered even though that call refuses it.
                muteLocalAudio = (Boolean) value;
                muteLocalAudioStream(muteLocalAudio);
                break;
            case "key_video_mute_local_stream":
                muteLocalVideo = (Boolean) value;
                muteLocalVideoStream(muteLocalVideo);
                break;
            case "key_session_multi_mode_user_role":
                // The role applies immediately only during a running call. Otherwise it is only
                // stored, and joinChannel and buildNetConfig read it.
                multiModeUserRole = (Integer) value;
                if (engineState.get() == kEngineReady) {
                    setRole(multiModeUserRole);
                }
                break;
            case "key_session_multi_mode":
                multiMode = (Boolean) value;
                break;
            case "key_video_fps_reported":
                fpsReported = (Boolean) value;
                break;
            case "key_video_max_bitrate": {
                maxBitrate = (Integer) value;
                // Forwarded to the network layer in kbps only while in a call. joinChannel
                // forwards the stored value at join time.
                if (engineState.get() == kEngineReady) {
                    updateNetLibAudioTimeout();
                }
                ApiTracker.track(ApiTracker.VIDEO_MAX_BITRATE, maxBitrate);
                break;
            }
            // Each effect key takes one of three mode strings: disabled, SDK processing preferred,
            // or platform processing preferred. Any other string leaves the effect settings
            // unchanged.
            case "key_audio_effect_acoustic_echo_canceler":
                switch ((String) value) {
                    case "audio_effect_mode_disable":
                        ApiTracker.track(ApiTracker.ACOUSTIC_ECHO_CANCELER, 0);
                        AudioEffects.setAecEnabled(false);
                        break;
                    case "audio_effect_mode_sdk_builtin_priority":
                        ApiTracker.track(ApiTracker.ACOUSTIC_ECHO_CANCELER, 1);
                        // 启用Aec，使用sdk内置Aec
                        AudioEffects.setAecEnabled(true);
                        AudioEffects.setAecSdkPriority(true);
                        break;
                    case "audio_effect_mode_platform_builtin_priority":
                        ApiTracker.track(ApiTracker.ACOUSTIC_ECHO_CANCELER, 2);
                        // 启用Aec，优先使用平台内置Aec
                        AudioEffects.setAecEnabled(true);
                        AudioEffects.setAecSdkPriority(false);
                        break;
                }
                break;
            case "key_audio_effect_noise_suppressor":
                switch ((String) value) {
                    case "audio_effect_mode_disable":
                        ApiTracker.track(ApiTracker.NOISE_SUPPRESSOR, 0);
                        AudioEffects.setNsEnabled(false);
                        break;
                    case "audio_effect_mode_sdk_builtin_priority":
                        ApiTracker.track(ApiTracker.NOISE_SUPPRESSOR, 1);
                        // 启用Ns，使用sdk内置Ns
                        AudioEffects.setNsEnabled(true);
                        AudioEffects.setNsSdkPriority(true);
                        break;
                    case "audio_effect_mode_platform_builtin_priority":
                        ApiTracker.track(ApiTracker.NOISE_SUPPRESSOR, 2);
                        // 启用Ns，优先使用平台内置Ns
                        AudioEffects.setNsEnabled(true);
                        AudioEffects.setNsSdkPriority(false);
                        break;
                }
                break;
            case "key_audio_effect_automatic_gain_control":
                switch ((String) value) {
                    case "audio_effect_mode_disable":
                        ApiTracker.track(ApiTracker.AUTOMATIC_GAIN_CONTROL, 0);
                        AudioEffects.setAgcEnabled(false);
                        break;
                    case "audio_effect_mode_sdk_builtin_priority":
                        ApiTracker.track(ApiTracker.AUTOMATIC_GAIN_CONTROL, 1);
                        // 启用Agc，使用sdk内置Agc
                        AudioEffects.setAgcEnabled(true);
                        AudioEffects.setAgcSdkPriority(true);
                        break;
                    case "audio_effect_mode_platform_builtin_priority":
                        ApiTracker.track(ApiTracker.AUTOMATIC_GAIN_CONTROL, 2);
                        // 启用Agc，优先使用平台内置Agc
                        AudioEffects.setAgcEnabled(true);
                        AudioEffects.setAgcSdkPriority(false);
                        break;
                }
                break;
            case "key_audio_howling_suppress":
                ApiTracker.track(ApiTracker.HOWLING_SUPPRESS);
                AudioEffects.setHowlingSuppress((Boolean) value);
                break;
            case "key_device_default_rotation":
                // The stored default rotation is mapped and applied to the video engine at once,
                // whatever the engine state.
                defaultRotation = (Integer) value;
                videoEngine.setRotation(OrientationUtils.mapOrientation(defaultRotation));
                break;
            case "key_device_rotation_fixed_offset":
                // cameraFacing holds this rotation offset. The orientation listener passes it to
                // getCameraOrientation when it computes rotation.
                cameraFacing = (Integer) value;
                break;
            case "key_session_live_mode":
                liveMode = (Boolean) value;
                break;
            case "key_session_live_url":
                // The URL is stored for the next join, where buildNetConfig also uses it to mark
                // this user as the live host. During a running call it is also handed straight to
                // the network layer.
                liveUrl = (String) value;
                if (engineState.get() == kEngineReady) {
                    netEngine.onAudioRecordingCompletion(liveUrl);
                }
                break;
            case "key_video_frame_rate": {
                // The new rate applies to a valid capture config immediately. The tracked value is
                // rate / 5 + 1 in integer arithmetic, so 15 fps tracks as 4 and 24 fps as 5.
                frameRate2 = (Integer) value;
                CaptureConfig config = videoEngine.getCaptureConfig();
                if (config.isValid()) {
                    videoEngine.updateCaptureFormat(config.width, config.height,
                            frameRate2);
                }
                ApiTracker.track(ApiTracker.VIDEO_FRAME_RATE, frameRate2 / 5 + 1);
                break;
            }
            case "key_compatibility_config_server":
                ApiTracker.track(ApiTracker.COMPATIBILITY_CONFIG);
                String serverCachePath = (String) value;
                CompatConfig.setServerConfig(EngineContext.appContext, serverCachePath);
                break;
            case "key_compatibility_config_local":
                ApiTracker.track(ApiTracker.COMPATIBILITY_CONFIG);
                CompatConfig.setLocalConfig((String) value);
                break;
            case "key_video_frame_filter": {
                //如果设置了帧数据回调，可以在这分类处理
                boolean frameFilter = (Boolean) value;
                Trace.a("VideoEngine", "set frame filter: " + frameFilter);
                if (videoEngine.hasCapturer()) {
                    videoEngine.capturer.setFrameFilter(frameFilter);
                }
                break;
            }
            case "key_video_frame_filter_format": {
                int filterFormat = (Integer) value;
                Trace.a("VideoEngine", "set frame filter format:" + filterFormat);
                if (videoEngine.hasCapturer()) {
                    videoEngine.capturer.setFrameFilterFormat(filterFormat);
                }
                break;
            }
            case "key_audio_frame_filter": {
                boolean frameFilter = (Boolean) value;
                Trace.a("VoiceEngine", "frame filter -> " + frameFilter);
                voiceEngine.frameFilterEnabled.set(frameFilter);
                break;
            }
            // The native setter runs only when acquire succeeds. Release runs in every case, like
            // the other native setters in this method.
            case "key_audio_report_speaker": {
                boolean reportSpeaker = (Boolean) value;
                if (voiceEngine.voiceNative.acquire(false)) {
                    VoiceEngineNative voiceNative = voiceEngine.voiceNative;
                    voiceNative.setReportSpeaker(voiceNative.handle, reportSpeaker);
                }
                voiceEngine.voiceNative.release();
                break;
            }
            case "key_session_live_compositing_layout":
                liveLayout = (RtcLiveCompositingLayout) value;
                break;
            case "key_os_category": {
                osCategory = (Integer) value;
                if (voiceEngine.voiceNative.acquire(false)) {
                    VoiceEngineNative voiceNative = voiceEngine.voiceNative;
                    voiceNative.setOsCategory(voiceNative.handle, osCategory);
                }
                voiceEngine.voiceNative.release();
                break;
            }
            case "key_audio_mixing_stream_volume": {
                // The stored volume is clamped to 0..1, and the native engine gets it rounded to
                // one decimal. For example, 1.7 is stored as 1.0, and 0.26 is stored as 0.26 and
                // sent as 0.3.
                audioMixingVolume = (Float) value;
                if (audioMixingVolume < 0) {
                    audioMixingVolume = 0;
                }
                if (audioMixingVolume > 1) {
                    audioMixingVolume = 1;
                }
                // rounded to one decimal place
                float roundedVolume = Math.round(audioMixingVolume * 10.0F) / 10.0F;
                if (voiceEngine.voiceNative.acquire(false)) {
                    VoiceEngineNative voiceNative = voiceEngine.voiceNative;
                    voiceNative.setMixingStreamVolume(voiceNative.handle, roundedVolume);
                }
                voiceEngine.voiceNative.release();
                break;
            }
            case "key_audio_high_quality":
                highQualityAudio = (Boolean) value;
                ApiTracker.track(ApiTracker.HIGH_QUALITY_AUDIO);
                break;
            case "key_audio_dtx_enable": {
                audioDtxEnabled = (Boolean) value;
                if (voiceEngine.voiceNative.acquire(false)) {
                    VoiceEngineNative voiceNative = voiceEngine.voiceNative;
                    voiceNative.setDtx(voiceNative.handle, audioDtxEnabled);
                }
                voiceEngine.voiceNative.release();
                ApiTracker.track(ApiTracker.AUDIO_DTX);
                break;
            }
            case "key_server_live_record":
                serverLiveRecord = (Boolean) value;
                break;
            case "key_video_capture_orientation": {
                captureOrientation = (Integer) value;
                int orientation = OrientationUtils.mapOrientation(captureOrientation);
                Trace.a("VideoEngine", "set capture orientation:" + orientation);
                if (videoEngine.hasCapturer()) {
                    videoEngine.capturer.setCaptureOrientation(orientation);
                }
                break;
            }
            case "key_video_fixed_crop_ratio":
                fixedCropRatio = (Integer) value;
                videoEngine.setFixedCropRatio(fixedCropRatio);
                break;
            case "key_video_local_preview_mirror": {
                ApiTracker.track(ApiTracker.PREVIEW_MIRROR);
                boolean previewMirror = (Boolean) value;
                Trace.a("VideoEngine", "set front camera preview mirror:" + previewMirror);
                if (videoEngine.hasCapturer()) {
                    videoEngine.capturer.setPreviewMirror(previewMirror);
                }
                break;
            }
            case "key_video_transport_mirror": {
                ApiTracker.track(ApiTracker.TRANSPORT_MIRROR);
                boolean transportMirror = (Boolean) value;
                Trace.a("VideoEngine", "set front camera transport mirror:" + transportMirror);
                if (videoEngine.hasCapturer()) {
                    videoEngine.capturer.setTransportMirror(transportMirror);
                }
                break;
            }
            case "key_audio_adjust_playback_signal_volume": {
                int volume = (Integer) value;
                if (voiceEngine.voiceNative.acquire(false)) {
                    VoiceEngineNative voiceNative = voiceEngine.voiceNative;
                    voiceNative.adjustPlaybackSignalVolume(voiceNative.handle, volume);
                }
                voiceEngine.voiceNative.release();
                break;
            }
            case "key_audio_external_capture":
                voiceEngine.setExternalCapture((Boolean) value);
                break;
            case "key_sdk_feature_statistics": {
                // The value must be a Pair whose first element names the feature. Only the
                // call-control feature is tracked, and others are only logged.
                Pair pair = (Pair) value;
                String feature = String.valueOf(pair.first);
                Trace.a(TAG, "external requesting feature, key:" + feature + ", ext:" + pair.second);
                switch (feature) {
                    case "feature_statistics_call_control":
                        ApiTracker.track(ApiTracker.CALL_CONTROL);
                        break;
                    default:
                        Trace.d(TAG, "Unknown requesting feature!");
                        break;
                }
                break;
            }
            case "key_sdk_enable_gpl": {
                boolean gplEnable = (Boolean) value;
                EngineContext.gplEnabled = gplEnable;
                break;
            }
            default:
                Trace.b(TAG, "set parameter [" + key.toUpperCase() + "] unsupported!");
                break;
        }
    }
    private boolean cryptoInitialised;
    /**
     * Current audio mode: -1 before the first send, 1 for voice mode and 2 for music mode.
     * joinChannel resets it to -1.
     */
    private AtomicInteger audioMode2 = new AtomicInteger(-1);
    /**
     * Effect modes saved by switchAudioToVoipMode before it forces platform processing.
     * switchToMusicMode restores them.
     */
    private String aecMode;
    private String agcMode;
    private String audioEffectNsMode;
    /**
     * Jitter buffer size read from the network layer in onCallEstablished and used when each
     * remote voice channel is configured.
     */
    private int jitterBufferSize = 1;
    private String presetValue;

    private static void postToHandler(Handler handler, EventTask task){
        if (handler != null) {
            HandlerUtils.post(handler, task);
        }
    }

    /**
     * Does nothing without lock permission. Otherwise it holds or releases a high-performance
     * Wi-Fi lock and a partial wake lock. Both are non-reference-counted, so one release undoes
     * any number of acquires.
     */
    private void updateLocks(boolean hold) {
        if (PermissionChecker.hasLockPermission(EngineContext.appContext)) {
            Trace.info(TAG, (hold ? "acquire" : "release") + " high performance wifi lock");
            if (hold) {
                WifiManager wman = (WifiManager) EngineContext.appContext.getSystemService(Context.WIFI_SERVICE);
                if (wman != null) {
                    // A new lock object is created on every hold, replacing any earlier reference.
                    this.wifiLock = wman.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "com.netease.nrtc.wifilock");
                    this.wifiLock.setReferenceCounted(false);
                    if (!this.wifiLock.isHeld()) {
                        WifiInfo info = wman.getConnectionInfo();
                        if (info != null) {
                            NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
                            // 仅在 Wi-Fi 正在获取地址或已连接时持有锁
                            if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR || state == NetworkInfo.DetailedState.CONNECTED) {
                                this.wifiLock.acquire();
                            }
                        }
                    }
                }
            } else if (this.wifiLock != null && this.wifiLock.isHeld()) {
                this.wifiLock.release();
                this.wifiLock = null;
            }
            Trace.info(TAG, (hold ? "acquire" : "release") + " partial wake lock");
            if (hold) {
                PowerManager pman = (PowerManager) EngineContext.appContext.getSystemService(Context.POWER_SERVICE);
                // The wake lock object is reused while it exists. It is released and set to null
                // only when it is held during the release call.
                if (this.wakeLock == null && pman != null) {
                    this.wakeLock = pman.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.netease.nrtc..wakelock");
                    this.wakeLock.setReferenceCounted(false);
                }
                if (this.wakeLock != null && !this.wakeLock.isHeld()) {
                    this.wakeLock.acquire();
                }
            } else if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
                this.wakeLock = null;
            }
        }
    }

    /**
     * The network library is loaded before the engine library. The Java version code must equal
     * the native build code, or an Error is thrown.
     */
    private static void loadNativeLibraries() {
        LibraryLoader.load("nrtc_network");
        LibraryLoader.load("nrtc_engine");
        // check native versionCode
        if (IRtcEngine.versionCode() != NativeVersion.buildVersionCode()) {
            throw new Error("native lib version wrong!!!");
        } else {
            Log.d(TAG, "check nrtc_engine.so ok");
        }
    }

    /**
     * Only multi mode has roles, and role 1 is the audience. An audience member sends neither
     * audio nor video.
     */
    private boolean isAudience() {
        return multiMode && multiModeUserRole == 1;
    }

    /**
     * Turns the current echo-canceller settings back into the mode strings that setParameter
     * accepts. getParameters and switchAudioToVoipMode use it.
     */
    private static String getEchoCancelerMode() {
        if (AudioSettings.isEchoCancelerEnabled()) {
            if(AudioSettings.isSdkEchoCancelerPreferred()) {
                return "audio_effect_mode_sdk_builtin_priority";
            } else {
                return "audio_effect_mode_platform_builtin_priority";
            }
        } else {
            return "audio_effect_mode_disable";
        }
    }

    private static String getNoiseSuppressorMode() {
        if (AudioSettings.isNoiseSuppressorEnabled()) {
            if(AudioSettings.isSdkNoiseSuppressorPreferred()) {
                return "audio_effect_mode_sdk_builtin_priority";
            } else {
                return "audio_effect_mode_platform_builtin_priority";
            }
        } else {
            return "audio_effect_mode_disable";
        }
    }

    // 自动增益
    private static String getAutoGainMode() {
        if (AudioSettings.isAutoGainEnabled()) {
            if (AudioSettings.isSdkAutoGainPreferred()) {
                return "audio_effect_mode_sdk_builtin_priority";
            } else {
                return "audio_effect_mode_platform_builtin_priority";
            }
        } else {
            return "audio_effect_mode_disable";
        }
    }

    /**
     * 启动语音播放
     *
     * @param userId -1:全部，否则单个
     */
    private void startVoicePlayout(long userId) {
        Trace.info(TAG, "startVoicePlayout ->" + userId);
        if (this.config.userId != userId) {
            if (userId == -1) {
                for (long uid : remoteUsers.keySet()) {
                    if (uid != this.config.userId) {
                        try {
                            // The channel is configured with the jitter buffer size before
                            // receiving starts. It must already exist.
                            voiceEngine.configureChannel(uid, jitterBufferSize); // 必须在创建通道后开始
                            voiceEngine.startReceiving(uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 加锁成功后才调用底层接口
                VoiceEngineNative nativeEngine = this.voiceEngine.nativeEngine;
                if (nativeEngine.lock(false)) {
                    nativeEngine.startPlayout(nativeEngine.nativeHandle);
                }
            } else {
                voiceEngine.configureChannel(userId, jitterBufferSize);
                voiceEngine.startReceiving(userId);
                VoiceEngineNative nativeEngine = this.voiceEngine.nativeEngine;
                if (nativeEngine.lock(false)) {
                    nativeEngine.startChannelPlayout(userId);
                }
            }
            // Unlock runs whether or not the lock was taken.
            this.voiceEngine.nativeEngine.unlock();
        }
        Trace.info(TAG, "startVoicePlayout done");
    }

    /**
     * 停止语音接收
     *
     * @param userId 用户id .-1表示全部
     */
    private void stopVoiceReceiving(long userId) {
        Trace.info(TAG, "stopVoiceReceiving ->" + userId);
        if (config.userId != userId) {
            if (userId == -1) {
                for (long l : remoteUsers.keySet()) {
                    if (l != this.config.userId) {
                        try {
                            this.voiceEngine.stopReceiving(l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                this.voiceEngine.stopReceiving(userId);
            }
        }
        Trace.info(TAG, "stopVoiceReceiving done");
    }

    /**
     * 删除语音通道
     *
     * @param userId 用户id  -1表示全部
     */
    private void deleteVoiceChannel(long userId) {
        Trace.info(TAG, "deleteVoiceChannel ->" + userId);
        if (config.userId != userId) {
            if (userId == -1) {
                for (long l : remoteUsers.keySet()) {
                    if (l != this.config.userId) {
                        try {
                            statsCollector.removeUser(l);
                            this.voiceEngine.deleteChannel(l);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                statsCollector.removeUser(userId);
                this.voiceEngine.deleteChannel(userId);
            }
        }
        Trace.info(TAG, "deleteVoiceChannel done");
    }

    /**
     * Maps the device network types to the protocol's codes: 10 and 20 become 2, 30 becomes 12, 40
     * becomes 1, 50 becomes 11, and anything else becomes 0. onCallEstablished maps the codes
     * back, so 40 survives the round trip but 10 comes back as 20.
     */
    static int mapNetType(int net) {
        switch (net) {
            case 10:
            case 20:
                return 2;
            case 30:
                return 12;
            case 40:
                return 1;
            case 50:
                return 11;
            default:
                return 0;
        }
    }

    /**
     * 切换到音乐模式
     */
    private synchronized void switchToMusicMode() {
        Trace.info(TAG, "switch audio to music mode");

        if (engineState.get() != 3) {
            return;
        }
        if (audioMode2.get() == 2) {
            return;  // only switch audio mode once
        }

        // set audio effect
        setParameter("key_audio_effect_acoustic_echo_canceler", aecMode);
        setParameter("key_audio_effect_noise_suppressor", audioEffectNsMode);
        setParameter("key_audio_effect_automatic_gain_control", agcMode);

        voiceEngine.setHighQuality(highQualityAudio);
        voiceEngine.setAudioMode(2);

        audioMode2.set(2);

        Trace.info(TAG, "switch audio to music mode done ");
    }

    /**
     * 停止语音播放
     *
     * @param userId id 用户id  -1表示全部
     */
    private void stopVoicePlayout(long userId) {
        Trace.info(TAG, "stopVoicePlayout ->" + userId);
        if (config.userId != userId) {
            if (userId == -1) {
                VoiceEngineNative nativeEngine = this.voiceEngine.nativeEngine;
                if (nativeEngine.lock(false)) {
                    nativeEngine.stopPlayout(nativeEngine.nativeHandle);
                }
                this.voiceEngine.nativeEngine.unlock();
            } else {
                this.voiceEngine.stopPlayout(userId);
            }
        }
        Trace.info(TAG, "stopVoicePlayout done");
    }

    // 将 1~5、10、11 映射为 1xxx 码
    static int mapEventCode1000(int code) {
        switch (code) {
            case 1:
                return 1001;
            case 2:
                return 1002;
            case 3:
                return 1003;
            case 4:
                return 1004;
            case 5:
                return 1005;
            case 10:
                return 1110;
            case 11:
                return 1111;
            default:
                return 0;
        }
    }

    /**
     * True unless both the first network init (audioReady) and the video-ready flag (isLeaving)
     * are set. It decides whether re-login paths still need to run.
     */
    private boolean isAnyNotReady() {
        return !audioReady.get() || !isLeaving.get();
    }

    /**
     * Receive and render modes come from the lower of the local library version and the peer's
     * version. For example, local 14 and peer 12 give min 12, which mapVideoStream turns into 1.
     * The return value only tells whether userId differs from the local id.
     */
    private boolean startVideoReceive(long userId) {
        Trace.info(TAG, "startVideoReceive ->" + userId);
        boolean videoStarted = false;
        if (this.config.userId != userId) {
            videoStarted = true;
            if (userId == -1) {
                for (RemoteStream rs : remoteUsers.values()) {
                    videoEngine.setReceiveMode(rs.userId, mapVideoStream(Math.min(Netlib.version(), rs.version)));
                    videoEngine.setCodec(rs.userId, videoCodecIndex);
                    videoEngine.setRenderMode(rs.userId, mapVideoStream(Math.min(Netlib.version(), rs.version)));
                    videoEngine.startReceive(rs.userId);
                    videoEngine.startRender(rs.userId);
                }
            } else {
                RemoteStream rs = remoteUsers.get(userId);
                if (rs != null) {
                    videoEngine.setReceiveMode(rs.userId, mapVideoStream(Math.min(Netlib.version(), rs.version)));
                    videoEngine.setCodec(rs.userId, videoCodecIndex);
                    videoEngine.setRenderMode(rs.userId, mapVideoStream(Math.min(Netlib.version(), rs.version)));
                    videoEngine.startReceive(rs.userId);
                    videoEngine.startRender(rs.userId);
                }
            }
        }
        Trace.info(TAG, "startVideoReceive done");
        return videoStarted;
    }

    // 将 1~5 映射为 300x 码
    static int mapEventCode3000(int code) {
        switch (code) {
            case 1:
                return 3001;
            case 2:
                return 3002;
            case 3:
                return 3003;
            case 4:
                return 3004;
            case 5:
                return 3005;
            default:
                return 0;
        }
    }

    /**
     * Refreshes isLeaving from the network layer, but only in state 3 and only while something is
     * not yet ready.
     */
    private void updateVideoReady() {
        if (engineState.get() == 3) {
            if (isAnyNotReady()) {
                isLeaving.set(netEngine.isVideoReady());
            }
        }
    }

    /**
     * With -1 it deletes the channel for every stream in remoteUsers.
     */
    private void deleteVideoChannel(long userId) {
        Trace.info(TAG, "deleteVideoChannel ->" + userId);
        if (userId == -1) {
            for (RemoteStream rs : remoteUsers.values()) {
                videoEngine.deleteChannel(rs.userId);
            }
        } else {
            videoEngine.deleteChannel(userId);
        }
        Trace.info(TAG, "deleteVideoChannel done");
    } // 删除视频通道

    // 将 1、2、4 映射为 310x 码
    static int mapEventCode3100(int code) {
        switch (code) {
            case 1:
                return 3101;
            case 2:
                return 3102;
            case 4:
                return 3104;
            default:
                return 0;
        }
    }

    /**
     * Builds the network library's join configuration from the RtcConfig, engine settings,
     * ObserverRegistry thresholds, SIM operator and screen size. Rates from the registry are
     * divided by 1000, so bps becomes kbps.
     */
    private net_config buildNetConfig() {
        net_config netConfig = new net_config();
        netConfig.checkproxy = 0;
        netConfig.client_type = config.userType;
        netConfig.peer_client_type = config.peerUserType;
        netConfig.app_key_source = config.appKeyChannel;
        StringBuilder proxyList = new StringBuilder();
        // Non-empty proxy entries are joined with commas. For example, ["a", "", "b"] becomes
        // "a,b". checkproxy is set to 1 only when the result is not empty.
        if (config.proxy != null) {
            for (String proxy : config.proxy) {
                if (!StringUtils.isEmpty((CharSequence) proxy)) {
                    if (proxyList.length() > 0) {
                        proxyList.append(",");
                    }
                    proxyList.append(proxy);
                }
            }
        }
        String proxyStr = proxyList.toString();
        if (StringUtils.isEmpty((CharSequence) proxyStr)) {
            netConfig.proxyip = null;
        } else {
            netConfig.proxyip = proxyStr;
        }
        // 如果设置了自定义的TURN地址，这里放入自定义地址
        if (GlobalSettings.contains(SettingKeys.customTurnServer)) {
            List<List<String>> turn = new ArrayList<>();
            List<String> customTurn = new ArrayList<>();
            customTurn.add((String) GlobalSettings.get(SettingKeys.customTurnServer));
            turn.add(customTurn);
            config.turn = turn;
        }
        StringBuilder turnList = new StringBuilder();
        // Groups are separated by '#' and members by ','. For example, [["t1","t2"],["t3"]]
        // becomes "t1,t2#t3". An empty group still adds its separator.
        for (List<String> turnGroup : config.turn) {
            if (turnList.length() > 0) {
                // 使用#来分隔分组
                turnList.append("#");
            }
            StringBuilder turnChannels = new StringBuilder();
            for (String channel: turnGroup) {
                if (!StringUtils.isEmpty((CharSequence) channel)) {
                    if (turnChannels.length() > 0) {
                        turnChannels.append(",");
                    }
                    turnChannels.append(channel);
                }
            }
            turnList.append(turnChannels.toString());
        }
        netConfig.turnip = turnList.toString();

        if (!StringUtils.isEmpty((CharSequence) netConfig.proxyip)) {
            netConfig.checkproxy = 1;// 是否启动代理 1-启动代理，0-不启动代理
        }
        netConfig.id = "" + this.config.userId;
        netConfig.channel = "" + this.config.channel;
        netConfig.checkp2p = (this.config.p2p) ? 1 : 0;
        netConfig.double_tunnel = (this.config.dTunnel);
        if (this.config.networkProxy != null) {
            netConfig.use_net_proxy = true;
            netConfig.net_proxy_scheme = this.config.networkProxy.scheme;
            netConfig.net_proxy_username = this.config.networkProxy.userName;
            netConfig.net_proxy_password = this.config.networkProxy.userPassword;
            netConfig.net_proxy_address = this.config.networkProxy.host + ":" +
                    this.config.networkProxy.port;
        }
        netConfig.checkpull = 0;// 是否启动主动拉取 1-启动主动拉取，0-不启动主动拉取
        netConfig.log_path = StringUtils.isEmpty((CharSequence) this
                .sessionId) ? "" : this.sessionId;
        netConfig.client_name = "nrtc_net";
        // The network log level is 7 only when the app is debuggable and network logging is
        // enabled, and 6 otherwise.
        boolean DE_BUG = DebugUtils.isDebuggable(EngineContext.appContext) || "rel".equals("dev");
        netConfig.log_level = (DE_BUG && DebugUtils.isNetLogEnabled(EngineContext.appContext)) ? 7
                : 6; // log级别
        // video_parameter carries retryCount, which joinChannel sets to 5. video_resolution
        // carries the maximum capture level errorCode2.
        netConfig.video_parameter = this.retryCount;
        netConfig.video_resolution = this.errorCode2;
        netConfig.audio_parameter = this.audioBitrate;
        netConfig.voip_mode = videoEnabled ? 2 : 1;
        netConfig.is_audience = isAudience();
        netConfig.encrypt_token = this.config.encryptToken;
        netConfig.encrypt_type = this.config.encrypt_type;
        netConfig.net_type = mapNetType(DeviceUtils
                .getNetType(EngineContext.appContext));
        netConfig.bandwidth_threshold = ObserverRegistry.getInstance().thresholds.bandwidth;
        netConfig.packetloss_threshold = ObserverRegistry.getInstance().thresholds.packetLoss;

        netConfig.codec_rate_max_threshold = ObserverRegistry.getInstance().getCodecRate().max / 1000;
        netConfig.codec_rate_min_threshold = ObserverRegistry.getInstance().getCodecRate().min / 1000;
        netConfig.rate_down_weight = ObserverRegistry.getInstance().rateConfig.downWeight;
        netConfig.rate_up_weight = ObserverRegistry.getInstance().rateConfig.upWeight;

        netConfig.rtt_max_threshold = ObserverRegistry.getInstance().thresholds.rttMax;
        netConfig.rtt_min_threshold = ObserverRegistry.getInstance().thresholds.rttMin;
        // 255 is the default. An operator string starting with "460" has its remaining digits
        // parsed, so "46001" gives 1. Non-numeric remainders keep 255.
        netConfig.isp_type = 255;
        TelephonyManager tm = (TelephonyManager) EngineContext.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = (tm != null) ? tm.getSimOperator() : null;
        if (StringUtils.isNotEmpty(operator) && operator.startsWith("460")) {
            String mnc = operator.substring(3);// eat mcc, leave mnc only
            if (StringUtils.isNumeric(mnc)) {
                netConfig.isp_type = Integer.parseInt(mnc);
            }
        }
        netConfig.os_type = osCategory;
        // Screen resolution is sent only for version code 1011 and later. It uses the real display
        // size on API 17 and later and stays -1 without a window service.
        if (versionCode() >= 1011) {
            int resolution = -1;
            WindowManager wm = (WindowManager) EngineContext.appContext
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                if (VersionUtils.isAtLeast(17)) {
                    display.getRealSize(size);
                } else {
                    display.getSize(size);
                }
                int w = size.x;
                int h = size.y;
                Trace.info(TAG, "Display id " + display.getDisplayId() + ":" + w + "x" + h);
                resolution = ResolutionUtils.fromSize(w, h);
            }
            netConfig.screen_resolution = resolution;
        }
        netConfig.support_audio_record = this.serverAudioRecord;
        netConfig.support_video_record = this.serverVideoRecord;
        netConfig.multi_user = this.multiMode;
        // This user counts as the live host whenever a live URL is set. RTMP bypass needs multi
        // mode and live mode together.
        netConfig.bypass_is_host = !StringUtils.isEmpty((CharSequence) this.liveUrl);

        netConfig.support_bypass_rtmp = this.multiMode && this.liveMode;
        netConfig.bypass_rtmp_url = liveUrl;
        if (liveLayout != null) {
            netConfig.participant_mode = liveLayout.mode;
            netConfig.layout_string = liveLayout.extraInfo;
        }
        netConfig.support_live_record = serverLiveRecord;

        //设置是不是高清模式
        netConfig.audio_high_quality = this.highQualityAudio;
        return netConfig;
    } // 创建网络参数

    /**
     * 停止视频绘制
     *
     * @param userId 用户id  -1表示全部
     */
    private void stopVideoRendering(long userId) {
        Trace.info(TAG, "stopVideoRending(" + userId + ") start");
        if (userId == -1) {
            for (RemoteStream rs : remoteUsers.values()) {
                videoEngine.stopRender(rs.userId);
            }
        } else {
            videoEngine.stopRender(userId);
        }
        Trace.info(TAG, "stopVideoRending(" + userId + ") done");
    }

    /**
     * Maps a protocol version to a stream mode: 12 gives 1, 13 or higher gives 2, and anything
     * lower gives 0.
     */
    private static int mapVideoStream(int value) {
        if (value == 12) {
            return 1;
        } else if(value >= 13) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 停止视频接收
     *
     * @param userId 用户id  -1表示全部
     */
    private void stopVideoReceive2(long userId) {
        Trace.info(TAG, "stopVideoReceive(" + userId + ") start");
        if (userId == -1) {
            for (RemoteStream rs : remoteUsers.values()) {
                videoEngine.stopReceive(rs.userId);
            }
        } else {
            videoEngine.stopReceive(userId);
        }
    }

    private boolean isBypassRtmpSupported() {
        return multiMode && liveMode;
    }

    /**
     * Sets the audio rate window: 32000 to 48000 bps for high quality, otherwise 12000 to 20000.
     * The target is the network type's ratio times the maximum, but never below the minimum. Then
     * it sets the send codec, applies the local mute, and starts sending in music or voice mode.
     */
    private boolean startVoiceSend() {
        Trace.info(TAG, "startVoiceSend");
        ObserverRegistry registry = ObserverRegistry.getInstance();
        boolean fullBand = this.highQualityAudio;
        Trace.info("Controller", "update audio codec mode, fullBand:" + fullBand + ", music:" + isMusicMode());
        RateConfig rateConfig = registry.rateConfig;
        int minRate;
        if (fullBand) {
            minRate = 32000;
            rateConfig.maxRate = 48000;
        } else {
            rateConfig.maxRate = 20000;
            minRate = 12000;
        }
        rateConfig.minRate = minRate;
        // 按网络类型取系数计算目标码率，不低于最小码率
        int netType = rateConfig.netType;
        // For example, without high quality, a ratio that gives 0.5 × 20000 = 10000 is raised to
        // the 12000 minimum.
        rateConfig.targetRate = Math.max((int) ((netType == 10 ? RateConfig.ratioType10
                : netType == 20 ? RateConfig.ratioType20
                : netType == 30 ? RateConfig.ratioType30
                : netType == 40 ? RateConfig.ratioType40
                : netType == 50 ? RateConfig.ratioType50
                : RateConfig.ratioDefault) * rateConfig.maxRate), rateConfig.minRate);
        registry.refresh(false, true, false);
        CodecSettings codecSettings = AudioSettings.createCodecSettings(AudioSettings.toCodecType(audioCodec),
                ObserverRegistry.getInstance().getCodecRate().current, highQualityAudio,
                isMusicMode(), audioDtxEnabled);
        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        if (nativeEngine.lock(false)) {
            nativeEngine.setSendCodec(nativeEngine.nativeHandle, codecSettings.codec, codecSettings.sampleRate,
                    codecSettings.packetSize, codecSettings.channels, codecSettings.bitrate,
                    codecSettings.dtxEnabled, codecSettings.complexity, codecSettings.fecEnabled,
                    codecSettings.vbrEnabled, codecSettings.packetLossRate, codecSettings.application);
        }
        voiceEngine.nativeEngine.unlock();
        voiceEngine.setSendMute(muteLocalAudio);
        audioMode2.set(isMusicMode() ? 2 : 1);
        return Preconditions.checkResult(
                voiceEngine.startSend(audioMode2.get()), TAG, "voe#startSend");
    }

    /**
     * Music mode needs high-quality audio, plus profile 1, or profile 2 in multi mode. Every other
     * combination is voice mode.
     */
    private boolean isMusicMode() {
        if (highQualityAudio) {
            if (callMode == 1) {
                return true;
            } else if (callMode == 2) {
                return multiMode;
            }
        }
        return false;
    }

    private void stopVoiceSend() {
        Preconditions.checkResult(voiceEngine.stopSend(), TAG, "voe#stopSend");
    }
    boolean initialized = false;

    private LongSparseArray<user_info> pendingUsers = new LongSparseArray<>();

    private void checkAudioPermission() {
        if (!multiMode) {
            ApiTracker.report(ApiTracker.AUDIO_PERMISSION);
        }
    }

    /**
     * Returns true at once after one successful init. Otherwise it needs storage permission and an
     * external "record" directory, and creates a subfolder named by the current second, for
     * example 20240101120000. A name clash first tries to delete the old folder, and a failed
     * mkdirs returns false.
     */
    private boolean startLocalRecord() {
        if (started) {
            return true;
        }

        String info;
        if (!PermissionChecker.hasStoragePermission(EngineContext.context)) {
            info = "init local record error: no permission!";
        } else if (EngineContext.context.getExternalFilesDir("record") != null) {
            File file = EngineContext.context.getExternalFilesDir("record");
            String dir = file != null ? file.getAbsolutePath() : null;
            if (!StringUtils.isEmpty((CharSequence) dir)) {
                String name = dir + "/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                File dir2 = new File(name);
                if (dir2.exists()) {
                    dir2.delete();
                }

                if (dir2.mkdirs()) {
                    started =  recorder.init(this, this, dir2.getAbsolutePath());
                    return started;
                }
            }
            return false;
        } else {
            info = "init local record error: can not find dir!";
        }
        Trace.error("RtcEngineImpl", info);
        return false;
    }

    /**
     * Applies only in live multi mode. Above one map entry (the local user plus at least one peer)
     * frames are capped at 15 fps. At one entry the configured rate comes back.
     */
    private void updateVideoBitrate() {
        if (isBypassRtmpSupported()) {
            CaptureConfig captureConfig = videoEngine.getCaptureConfig();
            if (remoteUsers.size() > 1) {
                if (captureConfig.frameRate > 15) {
                    videoEngine.setCaptureFormat(captureConfig.width, captureConfig.height, 15);
                }
            } else {
                videoEngine.setCaptureFormat(captureConfig.width, captureConfig.height, frameRate2);
            }
        }
    }

    /**
     * Converts bps to kbps for the network layer, so 800000 becomes 800. Zero or negative means no
     * limit and is sent as -1.
     */
    private void updateNetLibAudioTimeout() {
        netEngine.setMaxBitrate(maxBitrate > 0 ? maxBitrate / 1000 : -1);
    }

    /**
     * Returns the first non-local user id found, or 0 when alone. The map has no order, so with
     * several peers which one is returned is not fixed.
     */
    private long getOtherUserId() {
        for (long uid : remoteUsers.keySet()) {
            if (uid != config.userId) {
                return uid;
            }
        }
        return 0;
    }

    /**
     * Runs only in state 3 and only when not already in voice mode. It saves the current effect
     * modes for switchToMusicMode, forces platform processing for all three effects, and sets
     * voice mode.
     */
    final synchronized void switchAudioToVoipMode() {
        Trace.debug("RtcEngineImpl", "switch audio to voip mode");
        if (engineState.get() != 3) {
            return;
        }
        if (audioMode2.get() == 1) {
            return;
        }

        aecMode = getEchoCancelerMode();
        audioEffectNsMode = getNoiseSuppressorMode();
        agcMode = getAutoGainMode();

        setParameter("key_audio_effect_acoustic_echo_canceler", "audio_effect_mode_platform_builtin_priority");
        setParameter("key_audio_effect_noise_suppressor", "audio_effect_mode_platform_builtin_priority");
        setParameter("key_audio_effect_automatic_gain_control", "audio_effect_mode_platform_builtin_priority");

        voiceEngine.setHighQualityAudio(highQualityAudio);
        voiceEngine.setAudioMode(1);
        audioMode2.set(1);

        Trace.debug("RtcEngineImpl", "switch audio to voip mode done ");
    }

    @Override
    public final void onP2PState(int state) {
        Trace.debug("RtcEngineImpl", "onP2PState->" + state);
        // Only state 4 counts as connected. Any other state clears the flag.
        p2pConnected = state == 4;
    }

    @Override
    public final void onVideoSendStateChange(int state, int qp) {
        if (engineState.get() != 3) {
            Trace.debug("RtcEngineImpl", "status not running");
            return;
        }
        if (videoEngine.isSending()) {
            VideoEngine vEngine = videoEngine;
            if (vEngine.isReady()) {
                vEngine.impl.updateSendState(state, qp);
            }
        }
    }

    @Override
    public final void onRequestChangeVideoBitrate(int kbps, int frameRate, float gain) {
        Trace.info("RtcEngineImpl", "onRequestChangeVideoBitrate->" + kbps + "kbps, fps:" + frameRate + ", res:" + gain);

        if (kbps >= 0) {
            lastUpdateTime = kbps;
            this.frameRate = frameRate;
            this.gain = gain;
        }

        if (engineState.get() != 3) {
            return;
        }
        if (videoEngine.isSending()) {
            VideoEngine vEngine = videoEngine;
            int bps = kbps * 1000;
            Trace.info("VideoEngine", "set bitrate: " + bps + "bps, fps:" + frameRate + ", scale:" + gain);
            if (vEngine.isReady()) {
                vEngine.impl.setBitrate(bps, frameRate, gain);
            }
        }
    }

    @Override
    public final void onAudioDeviceEvent(int type, String deviceName) {
        Trace.debug("RtcEngineImpl", "onAudioDeviceEvent->" + type + "#" + deviceName);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onDeviceEvent(mapAudioDeviceType(type), deviceName);
            }
        });
    }

    @Override
    public final void onAudioRouteChange(int route, Set<Integer> available) {
        if (voiceEngine != null) {
            VoiceEngine engine = voiceEngine;
            if (engine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = engine.nativeEngine;
                nativeEngine.notifyAudioRouter(nativeEngine.handle, route);
            }
            engine.nativeEngine.release();
        }
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onAudioRouteChange(route, available);
            }
        });
    }

    @Override
    public final void onReportSpeaker(int counts, long[] ssrcs, int[] levels, int code) {
        if (null == channelIds || null == codecIds || channelIds.length < counts) {
            channelIds = new long[counts];
            codecIds = new int[counts];
        }

        for (int i = 0; i < counts; i++) {
            long userId = ssrcs[i];
            int level = levels[i];
            userId = userId == 0 ? config.userId : userId;
            channelIds[i] = userId;
            codecIds[i] = level;
        }

        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onReportSpeaker(counts, channelIds, codecIds, code);
            }
        });
    }

    @Override
    public final void onLowStorageSpaceWarning(long mbytes) {
        Trace.error("RtcEngineImpl", "onLowStorageSpaceWarning ->" + mbytes);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onLowStorageSpaceWarning(mbytes);
            }
        });
        if (mbytes < 10485760L) {
            recorder.stop();
        }
    }

    @Override
    public final synchronized void onUserLeave(long userId, int reasonCode) {
        Trace.debug("RtcEngineImpl", "onUserLeave->" + userId + " #" + reasonCode);
        if (engineState.get() != 3) {
            Trace.debug("RtcEngineImpl", "status not running");
            return;
        }

        stopVoicePlayout(userId);
        stopVoiceReceiving(userId);
        deleteVoiceChannel(userId);
        stopVideoRendering(userId);
        stopVideoReceive2(userId);
        deleteVideoChannel(userId);
        remoteUsers.remove(userId);
        sessionManager.removeUser(userId);
        updateVideoBitrate();
        Trace.debug("RtcEngineImpl", "user remained->" + remoteUsers.size());
        final RtcStats stats = statsCollector.resetUserStats(userId);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onUserLeave(userId, stats, reasonCode);
            }
        });
    }

    @Override
    public final void onFrameResolutionChanged(long userId, int width, int height, int rotate) {
        Trace.debug("RtcEngineImpl", "onFrameResolutionChanged->" + userId + "#" + width + "x" + height + ":" + rotate);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onVideoFrameResolutionChanged(userId, width, height, rotate);
            }
        });
    }

    @Override
    public final void onNetQualityChange(long userId, int quality, NetStatInfo statInfo) {
        Trace.debug("RtcEngineImpl", "onNetQualityChange->" + quality);
        if (engineState.get() != 3) {
            Trace.debug("RtcEngineImpl", "status not running");
            return;
        }

        final NetStats stats = new NetStats();
        if (null != statInfo) {
            if (userId == config.userId) {
                VoiceEngine engine = voiceEngine;
                float lossRate = statInfo.audioLostRate / 100f;
                if (engine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = engine.nativeEngine;
                    nativeEngine.setPacketLossRate(nativeEngine.handle, lossRate);
                }
                engine.nativeEngine.release();
            }
            stats.rtt = statInfo.rtt;
            stats.audioLostRate = statInfo.audioLostRate;
            stats.videoLostRate = statInfo.videoLostRate;
        }

        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onNetworkQuality(userId, quality, stats);
            }
        });
    }

    /**
     * Needs the local user's entry that onCallEstablished adds to remoteUsers. Protocol, crop and
     * codec are set first. The capture level can only go down via limitQuality before the format
     * is set. A stored local video mute leaves sending stopped.
     */
    private void startVideoSend() {
        Trace.debug("RtcEngineImpl", "startVideoSend");
        if (!videoEnabled) {
            Trace.error("RtcEngineImpl", "video unsupported！");
        } else {
            RemoteStream stream = remoteUsers.get(config.userId);
            int videoProto = mapVideoStream(stream.netVersion);
            Trace.debug("RtcEngineImpl", "local video protocol ver -> " + videoProto);
            videoEngine.setProtocolVersion(config.userId, videoProto);
            videoEngine.setCropRatio(fixedCropRatio);
            videoEngine.setCodec(config.userId, videoCodecIndex);
            VideoEngine vEngine = videoEngine;
            Trace.debug("VideoEngine", "set codec frame skip: false");
            if (vEngine.isReady()) {
                vEngine.impl.disableFrameSkip();
            }

            callState = Math.min(callState, CaptureParamsHelper.limitQuality(audioCodecConfig, callState));
            CaptureConfig config = CaptureConfigFactory.fromQuality(callState);
            videoEngine.setCaptureFormat(config.width, config.height, frameRate2);
            if (muteLocalVideo) {
                videoEngine.stopSending();
            } else {
                videoEngine.startSending();
            }
        }
    }

    private boolean stopVideoSend() {
        Trace.debug("RtcEngineImpl", "stopVideoSend");
        videoEngine.stopSending();
        Trace.debug("RtcEngineImpl", "stopVideoSend done");
        return true;
    }

    @Override
    public final void onVideoDeviceEvent(long userId, int type, String deviceName) {
        Trace.debug("RtcEngineImpl", "onVideoDeviceEvent->" + userId + "#" + type + "#" + deviceName);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onDeviceEvent(mapVideoDeviceType(type), deviceName);
            }
        });
    }

    @Override
    public synchronized final void onUserJoin(long uid, user_info info) {
        Trace.debug("RtcEngineImpl", "onUserJoin->" + uid + ", " + info.toString());
        if (!running.get()) {
            pendingUsers.put(uid, info);
            Trace.debug("RtcEngineImpl", "pending user");
            return;
        }
        if (engineState.get() != 3) {
            Trace.debug("RtcEngineImpl", "status not running");
            return;
        }
        // The rejoin path keeps the stored RemoteStream, so protocol versions from the new user
        // info are not applied.
        if (remoteUsers.containsKey(uid)) {
            videoEngine.stopReceiving(uid);
            videoEngine.deleteChannel(uid);
            videoEngine.createChannel(uid);

            voiceEngine.stopReceiving(uid);
            voiceEngine.deleteChannel(uid);
            voiceEngine.createChannel(uid);

            if (sessionManager != null) {
                sessionManager.removeUser(uid);
            }
        } else {
            RemoteStream stream = new RemoteStream();
            stream.uid = uid;
            stream.netVersion = info.net_version;
            stream.userId = uid;
            stream.version = info.net_version;
            stream.joinType = info.join_type;
            remoteUsers.put(uid, stream);
        }
        StatsCollector collector = statsCollector;
        // Stats entries are created only when missing, stamped with the join time, under the
        // collector's lock.
        synchronized (collector.statsLock) {
            collector.resetUserStats(uid);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (collector.voiceRxStats.get(uid) == null) {
                VoiceRxStatistics statistics = new VoiceRxStatistics();
                statistics.uid = uid;
                statistics.joinedTimestamp = elapsedRealtime;
                collector.voiceRxStats.put(uid, statistics);
            }
            if (collector.videoRxStats.get(uid) == null) {
                VideoRxStatistics statistics = new VideoRxStatistics();
                statistics.uid = uid;
                statistics.joinedTimestamp = elapsedRealtime;
                collector.videoRxStats.put(uid, statistics);
            }
        }
        startVoicePlayout(uid);
        startVideoReceive(uid);
        updateVideoBitrate();
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onUserJoined(uid);
            }
        });

        sendToPeers(CallSession.EventRecord.SYNC_ALL_STATUS, uid);
    }

    @Override
    public final void onAVRecordingCompletion(final long userId, final String fileUrl) {
        // A user id of 0 stands for the local user.
        final long newId = userId == 0 ? config.userId : userId;
        Trace.debug("RtcEngineImpl", "onAVRecordingCompletion ->" + userId);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onAVRecordingCompletion(newId, fileUrl);
            }
        });
    }

    @Override
    public final void onMuteStatusChange(final long userId, final boolean mute) {
        Trace.debug("RtcEngineImpl", "onMuteStatusChange->" + userId + "#" + mute);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onUserMuteAudio(userId, mute);
            }
        });
    }

    @Override
    public final void onSnapshot(final long userId, final boolean success, final String path) {
        Trace.debug("RtcEngineImpl", "onSnapshot->" + userId + "#" + success);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onTakeSnapshotResult(userId, success, path);
            }
        });
    }


    @Override
    public final void onAuthResult(final auth_result result) {
        boolean flag1 = audioReady.compareAndSet(true, false);
        boolean flag2 = isLeaving.compareAndSet(true, false);

        audioMode = result.code;

        switch (audioMode) {
            case 200:
                ConnectTimer connectTimer = statsCollector.connectTimer;
                connectTimer.connectedTime = SystemClock.elapsedRealtime();
                connectTimer.connected = true;
                Trace.debug("RtcEngineImpl", "onConnectedServer, signalElapsed->" +
                        statsCollector.connectTimer.signalElapsed() + ", connectElapsed->" + statsCollector.connectTimer.connectElapsed());
                break;

            case 101:
                TaskExecutor.post(statsCollector.taskHandler, new ResetTask(statsCollector));
                break;
        }

        if (flag1 || flag2) {
            Trace.debug("RtcEngineImpl", "onConnectedServer->" + result.toString());

            if (engineState.get() != 3) {
                Trace.debug("RtcEngineImpl", "status not running");
                return;
            }
            boolean flag3 = false;
            // High-quality audio survives only when the server allows it and the device supports
            // it. Otherwise it is turned off for the rest of the call.
            if (highQualityAudio && result.audioQualityLegal) {
                VoiceEngine vEngine = voiceEngine;

                boolean supported = false;
                if (vEngine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = vEngine.nativeEngine;
                    supported = nativeEngine.isDeviceHighQualityAudioSupported(nativeEngine.handle);
                }
                vEngine.nativeEngine.release();
                if (supported) {
                    flag3 = true;
                }
            }
            highQualityAudio = flag3;

            if (flag1) {
                postToHandler(handler, new EventTask(eventHandler) {
                    @Override
                    final void dispatch(IRtcEventHandler handler) {
                        handler.onJoinedChannel(result.code, result.audioFileName, result.videoFileName, statsCollector.connectTimer.totalElapsed());
                    }
                });
            } else {
                // On a re-login result, 200 resets the retry count. A 101 result at count 1
                // retries once more and returns. Otherwise a non-zero count posts disconnect
                // reason 1 and a zero count reports the join.
                if (audioMode == 200) {
                    loginRetryCount.set(0);
                } else {
                    int loginRetryCount2 = loginRetryCount.get();

                    if (audioMode == 101 && loginRetryCount2 == 1) {
                        Trace.debug("RtcEngineImpl", "relogin timeout, try again!");
                        loginRetryCount.incrementAndGet();
                        updateVideoReady();
                        return;
                    }

                    if (loginRetryCount2 != 0) {
                        postEvent(handler, new EventTask(eventHandler) {
                            @Override
                            final void dispatch(IRtcEventHandler handler) {
                                handler.onDisconnectServer(1);
                            }
                        });
                    } else {
                        postToHandler(handler, new EventTask(eventHandler) {
                            @Override
                            final void dispatch(IRtcEventHandler handler) {
                                handler.onJoinedChannel(result.code, result.audioFileName, result.videoFileName, statsCollector.connectTimer.totalElapsed());
                            }
                        });
                    }
                }
            }

            // In multi mode a successful auth sets up the call locally, using the local protocol
            // version for both sides. Because multi mode is on, onCallEstablished sets the remote
            // net level to 0 regardless of other_net_type.
            if (audioMode == 200 && multiMode) {
                rtc_parameter param = new rtc_parameter();
                param.audio_parameter = AudioParamsHelper.getAudioParameter(multiMode);
                param.video_parameter = 5;
                param.video_resolution = CaptureParamsHelper.getVideoResolution(multiMode);
                param.my_protocal_version = Netlib.version();
                param.other_protocal_version = Netlib.version();
                param.other_screen_resolution = 0;
                param.other_net_type = mapNetType(10);
                onCallEstablished(param);
            }
        }

    }
    private long lastKeyFrameTime = 0L;
    boolean flagStopped = false;

    @Override
    public final synchronized void onCallEstablished(rtc_parameter param) {
        Trace.info("RtcEngineImpl", "onCallEstablished");
        Trace.info("RtcEngineImpl", param.toString());
        if (this.engineState.get() != 3) {
            Trace.info("RtcEngineImpl", "status not running");
        } else if (this.running.compareAndSet(false, true)) {
            sInstanceCount = Math.min(param.my_protocal_version, param.other_protocal_version);
            Trace.info("RtcEngineImpl", "my protocol version -> " + param.my_protocal_version);
            Trace.info("RtcEngineImpl", "remote protocol version -> " + param.other_protocal_version);
            // The local user gets an entry in remoteUsers. startVideoSend reads it, and loops
            // elsewhere skip it.
            RemoteStream remoteStream = new RemoteStream();
            remoteStream.uid = this.config.userId;
            remoteStream.protocolVersion = sInstanceCount;
            remoteStream.netVersion = sInstanceCount;
            this.remoteUsers.put(this.config.userId, remoteStream);
            StatsCollector stats = this.statsCollector;
            long userId = this.config.userId;
            synchronized (stats.statsLock) {
                stats.callStats.uid = userId;
                stats.callStats.joinedTimestamp = SystemClock.elapsedRealtime();
            }
            this.audioCodec = param.audio_parameter;
            Trace.info("RtcEngineImpl", "audio codec index -> " + this.audioCodec);
            this.videoCodecIndex = param.video_parameter;
            Trace.info("RtcEngineImpl", "video codec index -> " + this.videoCodecIndex);
            Trace.info("RtcEngineImpl", "video other decode resolution index -> " + param.video_resolution);
            this.errorState = param.video_resolution;
            // The encode level is capped by the peer's decode resolution. For example, a level of
            // 4 against a peer index of 3 becomes 3.
            this.callState = Math.min(this.callState, this.errorState);
            Trace.info("RtcEngineImpl", "video encode resolution index -> " + this.callState);
            this.jitterBufferSize = this.netEngine.getJitterSize();
            Trace.info("RtcEngineImpl", "jitter size -> " + this.jitterBufferSize);
            if (sInstanceCount < 24) {
                Trace.info("RtcEngineImpl", "disable audio high quality");
                this.highQualityAudio = false;
            }

            postToHandler(this.handler, new EventTask(this.eventHandler) {
                @Override
                final void dispatch(IRtcEventHandler handler) {
                    handler.onCallEstablished();
                }
            });

            AudioDeviceManager audioDevice = this.audioDevice;
            int audioMode;
            // The default audio device is 0 with video and 2 for audio-only calls.
            if (this.videoEnabled) {
                audioMode = 0;
            } else {
                audioMode = 2;
            }

            this.isMusicMode();
            Preconditions.checkNotNull(Integer.valueOf(audioMode),
                    "RtcAudioDeviceManager start error, default audio device is null");
            Preconditions.checkNotNull(this, "RtcAudioDeviceManager start error, event callback is null");
            Trace.info("RtcAudioDeviceManager", "start");
            // Starting the audio device manager must happen on the main thread, and the Bluetooth
            // start below checks the same.
            HandlerUtils.checkMainThread();
            boolean started;
            // A manager that is already running is left alone and counts as started.
            if (audioDevice.state == AudioDeviceManager.State.RUNNING) {
                Trace.error("RtcAudioDeviceManager", "AudioManager is already active");
                started = true;
            } else {
                Trace.debug("RtcAudioDeviceManager", "AudioManager starts...");
                audioDevice.listener = this;
                audioDevice.state = AudioDeviceManager.State.RUNNING;
                // The system audio mode, speaker and microphone states are saved before this start
                // changes any of them.
                audioDevice.savedAudioMode = audioDevice.audioManager.getMode();
                audioDevice.savedSpeakerphoneOn = audioDevice.audioManager.isSpeakerphoneOn();
                audioDevice.savedMicrophoneMute = audioDevice.audioManager.isMicrophoneMute();
                Trace.info("RtcAudioDeviceManager",
                        "save system audio state[audio mode:" + AudioDeviceManager.audioModeToString(audioDevice.savedAudioMode)
                        + ", microphone mute:" + audioDevice.savedMicrophoneMute + ", speakerphone on:" + audioDevice.savedSpeakerphoneOn + "]");
                audioDevice.savedWiredHeadsetOn = audioDevice.audioManager.isWiredHeadsetOn();
                audioDevice.audioFocusListener = AudioDeviceManager::onAudioFocusChange;
                int streamType = AudioParams.getStreamType();
                int audioSource = AudioParams.getAudioSource();
                // Audio focus is requested for the configured stream type with gain hint 2. A
                // refusal is only logged and the start goes on.
                if (audioDevice.audioManager.requestAudioFocus(audioDevice.audioFocusListener, streamType, 2) == 1) {
                    Trace.info("RtcAudioDeviceManager",
                            "Audio focus request granted for " + AudioDeviceManager.streamTypeToString(streamType));
                } else {
                    Trace.error("RtcAudioDeviceManager", "Audio focus request failed");
                }
                int mode;
                // Audio mode 0 is used for profile 1 and mode 3 otherwise, unless the device
                // compatibility table overrides it.
                if (EngineContext.channelProfile == 1) {
                    mode = 0;
                } else {
                    mode = 3;
                }
                if (AudioCompat.has(CompatFlags.AUDIO_MODE)) {
                    mode = AudioCompat.get(CompatFlags.AUDIO_MODE, mode);
                    Trace.info("AudioDeviceCompat", "audio mode compat: " + mode);
                }
                Trace.info("RtcAudioDeviceManager", "set audio mode: " + AudioDeviceManager.audioModeToString(mode));
                audioDevice.audioManager.setMode(mode);
                AudioDeviceManager.VolumeLogger volumeLogger = audioDevice.volumeLogger;
                // Logs stream volumes every 5 s, starting after 5 s.
                volumeLogger.timer = new Timer("VolumeLogger");
                volumeLogger.timer.schedule(volumeLogger.new LogVolumeTask(volumeLogger.audioManager.getStreamMaxVolume(2),
                        volumeLogger.audioManager.getStreamMaxVolume(0),
                        volumeLogger.audioManager.getStreamMaxVolume(3)), 5000L, 5000L);
                audioDevice.setMicrophoneMute(false);
                audioDevice.selectedDevice = -1;
                audioDevice.userSelectedDevice = -1;
                // The default device is set from this call only if none was chosen before.
                if (audioDevice.defaultDevice == -1) {
                    audioDevice.defaultDevice = audioMode;
                }
                audioDevice.availableDevices.clear();
                BluetoothManager bluetooth = audioDevice.bluetoothManager;
                HandlerUtils.checkMainThread();
                Trace.debug("BluetoothManager", "start");
                String error;
                // Each Bluetooth failure (missing permission, SCO unavailable off call, wrong
                // state, no adapter, failed profile proxy) is only logged. The rest of the audio
                // start still runs.
                if (!PermissionChecker.hasBluetoothPermission(bluetooth.context)) {
                    error = "Missing permission android.permission.BLUETOOTH";
                    Trace.error("BluetoothManager", error);
                } else if (!bluetooth.audioManager.isBluetoothScoAvailableOffCall()) {
                    error = "Bluetooth is not available off call";
                    Trace.error("BluetoothManager", error);
                } else if (bluetooth.state != BluetoothManager.State.UNINITIALIZED) {
                    error = "Invalid BT state";
                    Trace.error("BluetoothManager", error);
                } else {
                    bluetooth.headset = null;
                    bluetooth.device = null;
                    bluetooth.scoConnectionAttempts = 0;
                    bluetooth.adapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetooth.adapter == null) {
                        error = "Bluetooth is not supported  on this hardware platform";
                        Trace.error("BluetoothManager", error);
                    } else {
                        BluetoothManager.logAdapterInfo(bluetooth.adapter);
                        if (bluetooth.adapter.getProfileProxy(bluetooth.context, bluetooth.profileListener, 1)) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                            filter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                            filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
                            ReceiverUtils.registerReceiver(bluetooth.context, bluetooth.receiver, filter);
                            Trace.debug("BluetoothManager",
                                    "HEADSET profile state: "
                                    + BluetoothManager.profileStateToString(bluetooth.adapter.getProfileConnectionState(1)));
                            Trace.debug("BluetoothManager", "Bluetooth proxy for headset profile has started");
                            bluetooth.state = BluetoothManager.State.HEADSET_UNAVAILABLE;
                            Trace.debug("BluetoothManager", "start done: BT state=" + bluetooth.state);
                        } else {
                            error = "BluetoothAdapter.getProfileProxy(HEADSET) failed";
                            Trace.error("BluetoothManager", error);
                        }
                    }
                }
                audioDevice.updateAudioDeviceState();
                ReceiverUtils.registerReceiver(audioDevice.context, audioDevice.wiredHeadsetReceiver,
                        new IntentFilter("android.intent.action.HEADSET_PLUG"));
                ProximityManager proximity = audioDevice.proximityManager;
                Trace.info("CallProximityManager", "start tracking");
                if (proximity.proximitySensor != null && !proximity.sensorRegistered) {
                    proximity.tracking = true;
                    Log.d("CallProximityManager", "Register sensor");
                    proximity.sensorManager.registerListener(proximity, proximity.proximitySensor, 3);
                    proximity.sensorRegistered = true;
                }
                // started ends up true on both branches, so the speaker choice below depends only
                // on the video and proximity flags.
                if (!proximity.lockEnabled) {
                    ProximityLock proximityLock = proximity.proximityLock;
                    started = true;
                    proximityLock.setEnabled(true);
                    proximity.lockEnabled = true;
                } else {
                    started = true;
                }
                if (proximity.screenListener != null) {
                    ProximityManager.ScreenListener screenListener = proximity.screenListener;
                    screenListener.displayManager.registerDisplayListener(screenListener, null);
                }
                Trace.info("RtcAudioDeviceManager",
                        "audio profile is: " + RtcChannelProfile$$CC.toString$$STATIC$$(EngineContext.channelProfile));
                Trace.info("RtcAudioDeviceManager", "audio mode is: " + AudioDeviceManager.audioModeToString(mode));
                Trace.info("RtcAudioDeviceManager", "stream type is: " + AudioDeviceManager.streamTypeToString(streamType));
                Trace.info("RtcAudioDeviceManager", "audio source is: " + AudioDeviceManager.audioSourceToString(audioSource));
                Trace.debug("RtcAudioDeviceManager", "AudioManager started");
            }
            // The speaker turns on only for an audio-only call with key_audio_call_proximity set.
            // With video, or with that flag off, it turns off.
            this.audioDevice.setSpeakerEnabled(this.videoEnabled || !this.audioAllowed ? false : started);

            ObserverRegistry observer = ObserverRegistry.getInstance();
            // Level derived from the remote side's network type; not used in multi mode
            int rate;
            // Reverses mapNetType for the peer's network: 1 gives 40, 2 gives 20, 11 gives 50, 12
            // gives 30, anything else gives 0. Multi mode always uses 0.
            if (!this.multiMode) {
                switch (param.other_net_type) {
                    case 1:
                        rate = 40;
                        break;
                    case 2:
                        rate = 20;
                        break;
                    case 11:
                        rate = 50;
                        break;
                    case 12:
                        rate = 30;
                        break;
                    default:
                        rate = 0;
                        break;
                }
            } else {
                rate = 0;
            }
            observer.setRemoteNetLevel(rate);

            if (this.isAudience()) {
                Trace.info("RtcEngineImpl", "role is audience");
            } else {

                // A failed voice start is reported to the app as device event 3002. Video sending
                // is attempted anyway.
                if (!this.startVoiceSend()) {
                    postEvent(this.handler, new EventTask(this.eventHandler) {
                        @Override
                        final void dispatch(IRtcEventHandler handler) {
                            handler.onDeviceEvent(3002, "start voice send error");
                        }
                    });
                }

                this.startVideoSend();
            }

            // running is already true, so replayed joins are handled now and not queued again. The
            // calls re-enter this instance's lock on the same thread.
            int size = this.pendingUsers.size();
            for (int i = 0; i < size; ++i) {
                long uid = this.pendingUsers.keyAt(i);
                user_info u = this.pendingUsers.get(uid);
                this.onUserJoin(uid, u);
            }

            this.pendingUsers.clear();
        } else {
            Trace.info("RtcEngineImpl", "reConnecting");
        }
    }


    @Override
    public final void onAudioRecordingCompletion(final String filePath) {
        Trace.info("RtcEngineImpl", "onAudioRecordingCompletion");
        postEvent(this.handler, new EventTask(this.eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onAudioRecordingCompletion(filePath);
            }
        });
    }

    @Override
    public final void sendCommand(String command, long uid) {
        if (this.running.get() && this.engineState.get() == 3 && this.netEngine != null) {
            NetManager net = this.netEngine;
            if (net.loggedIn.get()) {
                byte[] bytes = command.getBytes(Charset.forName("UTF-8"));
                Netlib netlib = net.netlib;
                netlib.sendNotify(netlib.handle, bytes, bytes.length, uid);
            } else {
                Trace.error("NetEngine", "set command error, not logined!");
            }
        } else {
            Trace.info("RtcEngineImpl", "can not send command");
        }

    }

    @Override
    public final void onVideoCapturerStarted(final boolean success) {
        postEvent(this.handler, new EventTask(this.eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onVideoCapturerStarted(success);
            }
        });
    }

    @Override
    public final void updateBitrate(boolean audio, boolean network, boolean video) {
        if (this.engineState.get() != 3) {
        } else {
            if (audio || network) {
                BitrateInfo audioRate = ObserverRegistry.getInstance().getAudioBitrate();
                this.netEngine.setAudioParams(audioRate.maxBitrate / 1000, audioRate.minBitrate / 1000,
                        ObserverRegistry.getInstance().audioConfig.mode, ObserverRegistry.getInstance().audioConfig.quality);
                Trace.info("RtcEngineImpl", "onChange : audio bitrate -> " + audioRate.toString());
            }

            if (video) {
                Resolution resolution = ObserverRegistry.getInstance().videoConfig.getResolution();
                int curFrameRate = ObserverRegistry.getInstance().videoConfig.frameRate;
                int netType = mapNetType(DeviceUtils.getNetworkType(EngineContext.appContext));
                int bitrate = this.netEngine.calcVideoBitrate(resolution.width, resolution.height, curFrameRate, netType);
                ObserverRegistry registry = ObserverRegistry.getInstance();
                int defaultBitrate = bitrate * 1000;
                Trace.info("Controller", "update video default bitrate:" + defaultBitrate + "bps");
                registry.videoConfig.defaultBitrate = defaultBitrate;
                this.netEngine.setVideoResolution(CaptureParamsHelper.resolutionIndex(resolution.width, resolution.height));
                Trace.info("RtcEngineImpl", "onChange : video bitrate -> " + bitrate);
            }

        }
    }

    @Override
    public final void sendAudioData(byte[] data, int type, int rate) {
        if (this.netEngine != null) {
            NetManager net = this.netEngine;
            if (net.loggedIn.get()) {
                Netlib netlib = net.netlib;
                netlib.sendAudio(netlib.handle, data, type, rate);
            }
            this.statsCollector.reporter.audioSend.add(type);
        }

    }

    @Override
    public final void onCommandReceived(byte[] cmd, long uid) {
        if (cmd != null && this.callSession != null && this.remoteUsers.containsKey(uid)) {
            String command = new String(cmd);
            this.callSession.handleCommand(command, uid);
        }

    }

    @Override
    public final void onVideoDataReceived(byte[] data, long uid, int rate, int timestamp) {
        if (this.running.get()) {
            VideoEngine videoEngine = this.videoEngine;
            if (videoEngine.isRunning()) {
                VideoChannels channels = videoEngine.channels;
                try {
                    channels.lock.readLock().lock();
                    VideoChannel channel = channels.channelMap.get(uid);
                    if (channel != null) {
                        channel.receivePacket(rate, data, timestamp);
                    }
                } finally {
                    channels.lock.readLock().unlock();
                }
            }
            StatsReporter reporter = this.statsCollector.reporter;
            long length = timestamp;
            reporter.videoRecv.add(length);
            StatsEntry entry = reporter.videoRecvPerUser.get(uid);
            if (entry == null) {
                entry = new StatsEntry();
                reporter.videoRecvPerUser.put(uid, entry);
            }
            entry.add(length);
        }

    }

    @Override
    public final boolean registerRecording(long duration, long channelId) {
        if (!this.voiceEngine.registerRecording(duration, channelId)) {
            return false;
        } else {
            if (this.videoCodecIndex == 5) {
                VideoEngine videoEngine = this.videoEngine;
                Trace.info("VideoEngine", "register av recording:" + duration);
                boolean enabled;
                if (!videoEngine.isRunning()) {
                    enabled = true;
                } else if (duration == 0L) {
                    enabled = !videoEngine.localSource.registerRecording(channelId);
                } else {
                    enabled = !videoEngine.channels.registerRecording(duration, channelId);
                }

                if (enabled) {
                    this.voiceEngine.registerRecording(duration, 0L);
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public final boolean filterAudioFrame(AudioFrame frame) {
        ApiTracker.record(ApiTracker.AUDIO_FRAME_FILTER);
        return this.eventHandler == null || this.eventHandler.onAudioFrameFilter(frame);
    }

    @Override
    public final boolean filterVideoFrame(VideoFrame frame, boolean isVideoShare) {
        ApiTracker.record(ApiTracker.VIDEO_FRAME_FILTER);
        return this.eventHandler == null || this.eventHandler.onVideoFrameFilter(frame, isVideoShare);
    }

    @Override
    public final void requestKeyFrame() {
        if (this.running.get()) {
            this.videoEngine.requestKeyFrame();
        }

    }

    @Override
    public final void onDisconnectServer(final int reason) {
        Trace.info("RtcEngineImpl", "onDisconnectServer:" + reason);
        if (this.engineState.get() != 3) {
            Trace.info("RtcEngineImpl", "status not running");
        } else {
            if (this.multiMode && reason == 1 && this.isAnyNotReady() && this.loginRetryCount.getAndIncrement() < 2) {
                Trace.info("RtcEngineImpl", "disconnect server, login again!");
                this.updateVideoReady();
            }

            if (!this.isLeaving.get()) {
                postEvent(this.handler, new EventTask(this.eventHandler) {
                    @Override
                    final void dispatch(IRtcEventHandler handler) {
                        handler.onDisconnectServer(reason);
                    }
                });
            }

        }
    }

    @Override
    public final void onRtcModeChange(final long uid, final int mode) {
        Trace.info("RtcEngineImpl", "onRtcModeChange->" + uid + "#" + mode);
        postEvent(this.handler, new EventTask(this.eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onUserEnableVideo(uid, mode == 2);
            }
        });
    }

    @Override
    public final void onCameraStatusChange(final long uid, final boolean status) {
        Trace.info("RtcEngineImpl", "onCameraStatusChange->" + uid + "#" + status);
        postEvent(this.handler, new EventTask(this.eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onUserMuteVideo(uid, !status);
            }
        });
    }

    @Override
    public final void sendVideoData(byte[] data, int rate, int timestamp) {
        if (this.netEngine != null) {
            NetManager net = this.netEngine;
            if (net.loggedIn.get()) {
                Netlib netlib = net.netlib;
                netlib.sendVideo(netlib.handle, data, rate, timestamp);
            }
            this.statsCollector.reporter.videoSend.add(rate);
            if (this.lastKeyFrameTime == 0L) {
                this.lastKeyFrameTime = SystemClock.elapsedRealtime();
            } else {
                long now = SystemClock.elapsedRealtime();
                // Older peers need a key frame at least once per second
                if (now - this.lastKeyFrameTime > 1000L && sInstanceCount < 34 && !this.multiMode) {
                    this.lastKeyFrameTime = now;
                    this.videoEngine.requestKeyFrame();
                    Trace.info("RtcEngineImpl", "#S force_Iframe for old version!");
                }
            }
        }

    }

    @Override
    public final void onAudioDataReceived(byte[] data, long uid, int rate, int timestamp) {
        if (this.running.get()) {
            VoiceEngine voiceEngine = this.voiceEngine;
            long sequence = rate;
            if (voiceEngine.nativeEngine.isReady(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                nativeEngine.receivePacket(nativeEngine.handle, uid, data, 0, timestamp, sequence);
            }
            voiceEngine.nativeEngine.markReceived();
            StatsReporter reporter = this.statsCollector.reporter;
            long length = timestamp;
            reporter.audioRecv.add(length);
            StatsEntry entry = reporter.audioRecvPerUser.get(uid);
            if (entry == null) {
                entry = new StatsEntry();
                reporter.audioRecvPerUser.put(uid, entry);
            }
            entry.add(length);
            if (this.callMode == 2) {
                this.lastActiveTime = SystemClock.elapsedRealtime();
                if (this.audioMode2.get() == 2) {
                    synchronized (this.lock) {
                        if (this.flagStopped) {
                            return;
                        }
                    }

                    HandlerUtils.post(this.handler, new DisconnectCheckTask(this));
                    HandlerUtils.removeCallbacks(this.handler, this.keepAliveTask);
                    HandlerUtils.postDelayed(this.handler, this.keepAliveTask, 5000L);
                    synchronized (this.lock) {
                        this.flagStopped = true;
                    }
                }
            }

        }
    }
    /**
     * Minimum gap in ms between key-frame responses: 500 for older peers outside multi mode, 30
     * otherwise.
     */
    private final static int VIDEO_INPUT_INIT_INTERVAL = 500;
    private final static int VIDEO_DROP_INTERVAL = 30;
    /**
     * Protocol version below which peers count as older for key-frame handling.
     */
    private final static int PJSIP_THRESHOLD = 34;
    /**
     * Weight a new rtt sample gets in the average used by onKeyFrameDropCheck.
     */
    private final static double AVG_RTT_WEIGHT = 0.1;
    /**
     * Floor in ms for the gap between drop-triggered key-frame requests.
     */
    private final static int MAX_LAST_DROP_CHECK_INTERVAL = 200;
    NetManager netManager;
    private AudioDeviceManager audioDeviceManager;
    /**
     * Despite its name, holds the time of the last key-frame response in onKeyFrameRequest.
     */
    private long lastJoinTime = 0;
    private long lastDropCheckTime = 0;
    private int avgRtt = -1;

    @Override
    public final boolean startAudioRecording(long channelId) {
        boolean success = false;
        if (voiceEngine.nativeEngine.acquire(false)) {
            success = voiceEngine.nativeEngine.registerAudioRecording(voiceEngine.nativeEngine.nativeHandle, channelId, multiMode && multiModeUserRole == 1);
        }
        voiceEngine.nativeEngine.release();
        return success;
    }

    @Override
    public final void onSelfLeave() {
        Trace.a(TAG, "onSelfLeave");
        StatsCollector collector = statsCollector;
        collector.tracker.update(collector.sessionInfo, true);
    }

    @Override
    public final void onRequestChangeVoiceBitrate(int bps) {
        Trace.a(TAG, "onRequestChangeVoiceBitrate->" + bps + " kbps");
        if (engineState.get() != 3) {
            Trace.a(TAG, "status not running");
            return;
        }
        if (voiceEngine != null) {
            VoiceEngine voice = this.voiceEngine;
            long rate = bps * 1000;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                nativeEngine.setSendCodecRate(nativeEngine.nativeHandle, rate);
            }
            voice.nativeEngine.release();
        }
    }

    @Override
    public final void onVideoChannelRequest(long fromId) {
        if (running.get()) {
            VideoEngine video = this.videoEngine;
            if (video.isReady()) {
                VideoReceiver receiver = video.receiver;
                try {
                    receiver.lock.readLock().lock();
                    VideoChannel channel = receiver.channels.get(fromId);
                    if (channel != null) {
                        channel.refresh();
                    }
                } finally {
                    receiver.lock.readLock().unlock();
                }
            }
        }
    }

    @Override
    public final void onFpsReported(final long fromId, final int fps) {
        // Reported to the app only when key_video_fps_reported is on.
        if (fpsReported) {
            postEvent(handler, new EventTask(eventHandler) {
                @Override
                final void dispatch(IRtcEventHandler handler) {
                    handler.onVideoFpsReported(fromId, fps);
                }
            });
        }
    }

    @Override
    public final void onPeerDisconnected() {
        Trace.a(TAG, "onPeerDisconnected");
    }

    @Override
    public final void onPeerNetTypeChange(int netType) {
        Trace.a(TAG, "onPeerNetTypeChange->" + netType);
        if (engineState.get() != 3) {
            Trace.a(TAG, "status not running");
            return;
        }
        ObserverRegistry.getInstance().notifyPeerNetType(netType);
    }

    @Override
    public final void onFirstVideoFrameAvailable(final long fromId) {
        Trace.a(TAG, "onFirstVideoFrameAvailable->" + fromId);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onFirstVideoFrameAvailable(fromId);
            }
        });
    }

    @Override
    public final synchronized int disableVideo() {
        Trace.a(TAG, "disable video");
        if (videoEnabled) {
            videoEnabled = false;
            if (engineState.get() == 3) {
                Trace.a(TAG, "switchToAudioMode");
                audioDeviceManager.setProximityEnabled(audioAllowed);
                stopVideoSend();
                stopVideoPreview();
                stopVideoReceive2(-1L);
                netManager.setMediaMode(videoEnabled ? 2 : 1);
                sendSessionEvent(CallSession.EventRecord.SYNC_MODE, -1L);
                checkAudioPermission();
            }
        } else {
            Trace.a(TAG, "video is already disabled");
        }

        if (!videoEnabled) {
            orientationListener.disable();
        }

        return videoEnabled ? -1 : 0;
    }

    @Override
    public final synchronized int dispose() {
        Trace.a(TAG, "dispose");

        if (engineState.get() == 3) {
            Trace.d(TAG, "dispose warning: need leave channel!");
            leaveChannel();
        }

        netManager.dispose();

        VoiceEngine voice = this.voiceEngine;
        Trace.a("VoiceEngine", "dispose start");
        if (voice.audioModule != null) {
            voice.audioModule.dispose();
        }
        voice.nativeEngine.release();
        Trace.a("VoiceEngine", "dispose done");

        VideoEngine video = this.videoEngine;
        if (video.initialized.compareAndSet(true, false)) {
            Trace.a("VideoEngine", "vie dispose start");
            video.sender.dispose();
            VideoReceiver receiver = video.receiver;
            try {
                receiver.lock.writeLock().lock();
                // Each remote video channel is released under the receiver's write lock, so no
                // packet delivery runs while channels are freed.
                for (int i = 0; i < receiver.channels.size(); i++) {
                    VideoChannel channel = receiver.channels.valueAt(i);
                    if (channel != null) {
                        channel.release();
                    }
                }
                receiver.channels.clear();
                receiver.frameDispatcher.clear();
            } finally {
                receiver.lock.writeLock().unlock();
            }
            video.sender = null;
            video.receiver = null;
            Trace.a("VideoEngine", "vie dispose done");
        }

        statsCollector.release();
        callSession.release();
        audioDeviceManager.release();
        ConfigManager.getInstance().removeListener(this);
        updateLocks(false);

        this.voiceEngine = null;
        this.videoEngine = null;
        callSession = null;
        audioDeviceManager = null;
        recorder = null;
        orientationListener.disable();
        orientationListener = null;
        eventHandler = null;

        Trace.a(TAG, "dispose done");
        Trace.b();

        WorkerThread workerThread = WorkerThread.getInstance();
        if (workerThread.handler != null) {
            // On API 18 and later the worker looper quits after its pending messages. On older
            // versions it quits at once.
            if (Compat.isApiLevelAtLeast(18)) {
                workerThread.handler.getLooper().quitSafely();
            } else {
                workerThread.handler.getLooper().quit();
            }
            workerThread.handler = null;
        }
        WorkerThread.instance = null;

        SdkGlobals.reset();
        ApiTracker.reset();

        return 0;
    }

    @Override
    public final void onVideoCapturerStopped() {
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onVideoCapturerStopped();
            }
        });
    }

    @Override
    public final void onProtocolIncompatible(final int kind) {
        Trace.a(TAG, "onProtocolIncompatible->" + kind);
        if (engineState.get() != 3) {
            Trace.a(TAG, "status not running");
            return;
        }
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onProtocolIncompatible(kind);
            }
        });
    }

    @Override
    public final void onKeyFrameRequest(final long fromId) {
        int interval = (sInstanceCount < PJSIP_THRESHOLD && !multiMode) ? VIDEO_INPUT_INIT_INTERVAL : VIDEO_DROP_INTERVAL;
        if (SystemClock.elapsedRealtime() - lastJoinTime > interval) {
            HandlerHelper.post(handler, new Runnable() {
                @Override
                public final void run() {
                    sendSessionEvent(CallSession.EventRecord.REQ_VIDEO_KEY_FRAME, fromId);
                }
            });
            Trace.a(TAG, "#reponse (all) request key frame !  request keyframe period min is " + interval + "ms");
            lastJoinTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final synchronized int enableVideo() {
        Trace.a(TAG, "enable video");
        if (!videoEnabled) {
            videoEnabled = true;
            if (videoEnabled && engineState.get() == 3) {
                Trace.a(TAG, "switchToVideoMode");
                audioDeviceManager.setAudioMode(0);
                audioDeviceManager.setProximityEnabled(false);
                if (!isAudience()) {
                    startVideoSend();
                }
                startVideoReceive(-1L);
                netManager.setMediaMode(videoEnabled ? 2 : 1);
                sendSessionEvent(CallSession.EventRecord.SYNC_MODE, -1L);
                checkAudioPermission();
            }
        } else {
            Trace.a(TAG, "video is already enabled");
        }

        if (videoEnabled) {
            WindowOrientationListener listener = orientationListener;
            synchronized (listener.lock) {
                if (listener.sensor == null) {
                    Trace.b("WindowOrientationListener_J", "Cannot detect sensors. Not enabled");
                } else if (!listener.enabled) {
                    listener.sensorListener.reset();
                    listener.sensorManager.registerListener(listener.sensorListener, listener.sensor, listener.rate, listener.handler);
                    listener.enabled = true;
                }
            }
        }

        Trace.a(TAG, "enable video : " + videoEnabled);
        return videoEnabled ? 0 : -2;
    }

    @Override
    public final void onRequestChangeSendFrequency(int fps) {
        Trace.a(TAG, "onRequestChangeSendFrequency->" + fps);
    }

    @Override
    public final void onFirstFrameRendered(final long fromId) {
        Trace.a(TAG, "onFirstFrameRendered->" + fromId);
        postEvent(handler, new EventTask(eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onFirstVideoFrameRendered(fromId);
            }
        });
    }

    @Override
    public final void onLiveEvent(final int liveEvent) {
        Trace.a(TAG, "onLiveEvent:" + liveEvent);
        if (this.eventHandler != null) {
            eventHandler.onLiveEvent(liveEvent);
        }
    }

    @Override
    public final void onKeyFrameDropCheck(final long fromId) {
        final int rtt = this.rtt;
        if (avgRtt == -1 || rtt < avgRtt) {
            avgRtt = rtt;
        } else {
            avgRtt = (int) (rtt * AVG_RTT_WEIGHT + avgRtt * (1 - AVG_RTT_WEIGHT));
        }

        if (lastDropCheckTime == 0) {
            lastDropCheckTime = SystemClock.elapsedRealtime();
        }
        /**
         * 两次关键帧请求必须大于平均rtt
         */
        if (SystemClock.elapsedRealtime() - lastDropCheckTime > (Math.max(avgRtt, MAX_LAST_DROP_CHECK_INTERVAL))) {
            Trace.a(TAG, "#Drop #Process onRequestKeyFrame->" + fromId + "mAvgRTT : " + avgRtt + "mRtt : " + rtt);
            videoEngine.requestKeyFrame();
            lastDropCheckTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final synchronized RtcParameters getParameters(RtcParameters allParams) {
        final RtcParameters params = new RtcParameters();
        final List<String> keys = new ArrayList<>();
        Privilege p = PrivilegeUtils.isPrivileged(EngineContext.appContext) ? Privilege.PROTECTED : Privilege.PUBLIC;
        // include all readable keys if params is null
        keys.addAll(allParams == null ? RtcParameters.getReadableKeys(p) : RtcParameters.getReadableKeys(allParams.keys(), p));
        for (String key : keys) {
            Object value = null;
            switch (key) {
                case "key_audio_howling_suppress":
                    value = VoiceProcessing.isHowlingSuppressEnabled();
                    break;
                case "key_os_category":
                    value = osCategory;
                    break;
                case "key_audio_mixing_stream_volume":
                    value = audioMixingVolume;
                    break;
                case "key_audio_high_quality":
                    value = highQualityAudio;
                    break;
                case "key_audio_dtx_enable":
                    value = audioDtxEnabled;
                    break;
                case "key_server_live_record":
                    value = serverLiveRecord;
                    break;
                case "key_video_capture_orientation":
                    value = captureOrientation;
                    break;
                case "key_video_fixed_crop_ratio":
                    value = fixedCropRatio;
                    break;
                case "key_video_local_preview_mirror":
                    Trace.a("VideoEngine", "is front camera preview mirror?");
                    value = videoEngine.isReady() && videoEngine.sender.isPreviewMirror();
                    break;
                case "key_video_transport_mirror":
                    Trace.a("VideoEngine", "is front camera transport mirror?");
                    value = videoEngine.isReady() && videoEngine.sender.isTransportMirror();
                    break;
                case "key_audio_external_capture":
                    value = voiceEngine.isExternalCapture();
                    break;
                case "key_sdk_enable_gpl":
                    value = EngineContext.gplEnabled;
                    break;
                case "key_video_encoder_mode":
                    // In a call this reports whether the encoder actually in use is hardware.
                    // Otherwise it reports hardware when supported and active, auto when supported
                    // and auto is possible, and software in every other case.
                    if (engineState.get() == 3) {
                        Trace.a("VideoEngine", "is using hw encoder?");
                        value = videoEngine.isReady() && videoEngine.sender.isHardwareEncoding();
                        value = Boolean.TRUE.equals(value) ? "media_codec_hardware" : "media_codec_software";
                    } else {
                        value = com.netease.nrtc.video.codec.HwEncoderHelper.isHardwareSupported() ?
                                (CaptureParamsHelper.hardwareEncoderActive.get() ?
                                        "media_codec_hardware" :
                                        (com.netease.nrtc.video.codec.HwEncoderHelper.isAutoSupported() ? "media_codec_auto" :
                                                "media_codec_software")) :
                                        "media_codec_software";
                    }
                    break;
                case "key_video_decoder_mode":
                    // The actual decoder can be read only outside multi mode, against the single
                    // other user. Multi mode reports capabilities as it does when idle.
                    if (engineState.get() == 3 && !multiMode) {
                        long otherAccId = getOtherUserId();
                        Trace.a("VideoEngine", "is using hw decoder:" + otherAccId);
                        value = videoEngine.isReady() && videoEngine.receiver.isHardwareDecoding(otherAccId);
                        value = Boolean.TRUE.equals(value) ? "media_codec_hardware" : "media_codec_software";
                    } else {
                        value = com.netease.nrtc.video.codec.HwDecoderHelper.isHardwareSupported() ?
                                (CaptureParamsHelper.hardwareDecoderActive.get() ?
                                        "media_codec_hardware" :
                                        (com.netease.nrtc.video.codec.HwDecoderHelper.isAutoSupported() ? "media_codec_auto" :
                                                "media_codec_software")) :
                                        "media_codec_software";
                    }
                    break;
                case "key_video_supported_hw_encoder":
                    value = com.netease.nrtc.video.codec.HwEncoderHelper.isHardwareSupported();
                    break;
                case "key_video_supported_hw_decoder":
                    value = com.netease.nrtc.video.codec.HwDecoderHelper.isHardwareSupported();
                    break;
                case "key_audio_effect_acoustic_echo_canceler":
                    value = getEchoCancelerMode();
                    break;
                case "key_audio_effect_noise_suppressor":
                    value = getNoiseSuppressorMode();
                    break;
                case "key_audio_effect_automatic_gain_control":
                    value = getAutoGainMode();
                    break;
                case "key_audio_frame_filter":
                    value = voiceEngine.audioFrameFilter.get();
                    break;
                case "key_audio_report_speaker":
                    if (voiceEngine.nativeEngine.acquire(false)) {
                        value = voiceEngine.nativeEngine.isReportSpeakerEnabled(voiceEngine.nativeEngine.nativeHandle);
                    } else {
                        value = false;
                    }
                    voiceEngine.nativeEngine.release();
                    break;
                case "key_video_frame_filter":
                    Trace.a("VideoEngine", "frame filter?");
                    value = videoEngine.isReady() && videoEngine.sender.hasFrameFilter();
                    break;
                case "key_video_frame_filter_format":
                    Trace.a("VideoEngine", "frame filter format?");
                    // Falls back to format 13 when the video engine is not ready.
                    value = videoEngine.isReady() ? videoEngine.sender.getFrameFilterFormat() : 13;
                    break;
                case "key_session_live_compositing_layout":
                    value = liveLayout;
                    break;
                case "key_session_live_mode":
                    value = isBypassRtmpSupported();
                    break;
                case "key_session_live_url":
                    value = liveUrl;
                    break;
                case "key_video_frame_rate": {
                    CaptureFormat format = videoEngine.getCaptureFormat();
                    // Reports the live capture rate when a capture format exists, else the
                    // configured rate.
                    value = videoEngine.hasCaptureFormat() ? format.frameRate : frameRate2;
                    break;
                }
                case "key_session_multi_mode":
                    value = multiMode;
                    break;
                case "key_session_multi_mode_user_role":
                    value = multiModeUserRole;
                    break;
                case "key_video_mute_local_stream":
                    value = muteLocalVideo;
                    break;
                case "key_audio_mute_local_stream":
                    value = muteLocalAudio;
                    break;
                case "key_video_quality": {
                    CaptureFormat format = videoEngine.getCaptureFormat();
                    // Derived from the live capture size when one exists, else the stored quality
                    // value.
                    value = videoEngine.hasCaptureFormat() ? CaptureParamsHelper.getVideoQuality(format.width, format.height) : audioCodecConfig;
                    break;
                }
                case "key_video_rotate_in_rending":
                    value = isSpeakerMode;
                    break;
                case "key_video_default_front_camera":
                    value = defaultFrontCamera;
                    break;
                case "key_audio_call_proximity":
                    value = audioAllowed;
                    break;
                case "key_video_fps_reported":
                    value = fpsReported;
                    break;
                case "key_server_audio_record":
                    value = serverAudioRecord;
                    break;
                case "key_server_video_record":
                    value = serverVideoRecord;
                    break;
                case "key_device_default_rotation":
                    value = defaultRotation;
                    break;
                case "key_device_rotation_fixed_offset":
                    value = cameraFacing;
                    break;
                case "key_video_max_bitrate":
                    value = maxBitrate;
                    break;
                default:
                    Trace.b(TAG, "get parameter [" + key.toUpperCase() + "] unsupported!");
            }
            if (value != null) {
                try {
                    params.setObject(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                params.removeParameters(key);
            }
        }
        return params;
    }
    private static volatile int instanceCount;
    private int role;
    private String customData;
    private long[] timestamps;

    @Override
    public final synchronized int getRole() {
        return this.role;
    }

    @Override
    public final void onVideoSenderCodecChanged(int codec) {
        Trace.info("RtcEngineImpl", "onVideoSenderCodecChanged->" + codec);
        HandlerUtils.post(new CodecChangedTask(this, codec));
    }

    @Override
    public final void onConnectionTypeChanged(final int type) {
        Trace.info("RtcEngineImpl", "onConnectionTypeChanged (" + type + ")");
        postEvent(this.handler, new EventTask(this.eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onConnectionTypeChanged(type);
            }
        });
        if (this.config != null && type != 70) {
            if (this.engineState.get() == 3) {
                this.netEngine.setNetworkType(mapNetType(type));
            }

            this.updateVideoReady();
        }
    }

    @Override
    public final synchronized boolean isMicrophoneMute() {
        return MicrophoneState.isMuted();
    }

    @Override
    public final synchronized boolean isSpeakerphoneOn() {
        AudioDeviceManager device = this.audioDevice;
        HandlerUtils.checkThread();
        return device.audioRoute == 0;
    }

    @Override
    public final void onAudioMixingEvent(final int event) {
        Trace.info("RtcEngineImpl", "onAudioMixingEvent->" + event);
        postEvent(this.handler, new EventTask(this.eventHandler) {
            @Override
            final void dispatch(IRtcEventHandler handler) {
                handler.onAudioMixingEvent(RtcEngineImpl.mapMixEvent(event));
            }
        });
    }

    @Override
    public final synchronized int joinChannel(RtcConfig config, long sessionId) {
        this.statsCollector.session.sessionId = sessionId;
        Trace.info("RtcEngineImpl", "joinChannel");
        Preconditions.checkNotNull(config, "join channel error [config is null]");
        if (!this.engineState.compareAndSet(1, 2)) {
            Trace.error("RtcEngineImpl", "joinChannel error (status not stop)");
            return -1;
        } else {
            GrayReleaseConfig.setup(config.grayReleased, EngineContext.channelProfile);
            if (!this.voiceEngine.init(this.highQualityAudio)) {
                Trace.error("RtcEngineImpl", "joinChannel error (voe init error)");
                this.engineState.set(1);
                return -2;
            } else {
                this.pendingUsers.clear();
                this.lastJoinTime = 0L;
                this.remoteUsers.clear();
                this.lastActiveTime = 0L;
                this.audioMode2.set(-1);
                // Validation order: user id above 0, a non-empty TURN list, a non-zero channel, a
                // user type among 0, 1, 2, 3, 101, 201, an encrypt token present, and encrypt type
                // 0, 1 or 2. The first failure throws IllegalArgumentException.
                if (config.userId <= 0L) {
                    throw new IllegalArgumentException("RtcConfig invalid [id]");
                } else if (config.turn != null && config.turn.size() != 0) {
                    if (config.channel == 0L) {
                        throw new IllegalArgumentException("RtcConfig invalid [channel]");
                    } else if (config.userType != 201 && config.userType != 101 && config.userType != 1 && config.userType != 0 && config.userType != 2 && config.userType != 3) {
                        throw new IllegalArgumentException("RtcConfig invalid [userType]");
                    } else if (config.encryptToken == null) {
                        throw new IllegalArgumentException("RtcConfig invalid [encryptToken]");
                    } else if (config.encrypt_type != 1 && config.encrypt_type != 2 && config.encrypt_type != 0) {
                        throw new IllegalArgumentException("RtcConfig invalid [encrypt_type]");
                    } else {
                        Trace.info("Config", "appkey source:" + config.appKeyChannel + ", userId:" + config.userId + ", userType:" + (int) config.userType + ", remote_user_type:" + (int) config.peerUserType);
                        Trace.info("Config", "channel:" + config.channel);
                        Trace.info("Config", "p2p:" + config.p2p + ", dTunnel:" + config.dTunnel);
                        Trace.info("Config", "gpl:" + config.gpl + ", gray:" + config.grayReleased + ", music qos:" + config.musicQosMode + ", video init bitrate mode:" + config.videoInitBitrateMode);
                        this.config = config;
                        this.audioDevice.start(audioAllowed);
                        VideoEngine videoEngine = this.videoEngine;
                        long userId = config.userId;
                        Trace.info("VideoEngine", "set local channel :" + userId);
                        if (videoEngine.isInitialized()) {
                            videoEngine.localUserId = userId;
                            videoEngine.nativeEngine.setLocalChannel(userId);
                        }
                        this.videoEngine.setSpeakerMode(isSpeakerMode);
                        this.audioBitrate = AudioConfig.getBitrate(this.multiMode);
                        this.retryCount = 5;
                        // The encode level starts at the device default, is limited by the stored
                        // quality, and the maximum level sent to the network is raised to at least
                        // that level.
                        this.callState = CaptureParamsHelper.getInitialLevel(EngineContext.context, this.multiMode);
                        this.errorCode2 = CaptureParamsHelper.getMaxLevel(this.multiMode);
                        this.callState = CaptureParamsHelper.clampLevel(this.audioCodecConfig, this.callState);
                        this.errorCode2 = Math.max(this.errorCode2, this.callState);
                        EngineContext.gpl = "rel".equals("dev") ? EngineContext.gpl || config.gpl : config.gpl;
                        this.callType = config.videoInitBitrateMode;
                        this.recording = config.musicQosMode == 0 ? true : false;
                        EngineContext.userId = config.userId;
                        StatsCollector monitor = this.statsCollector;
                        // A new session snapshot is registered and its start time stamped under
                        // the collector's lock before networking starts.
                        synchronized (monitor.lock) {
                            StatsCollector.StatsCollectorListener listener = monitor.listener;
                            SessionStats stats = monitor.sessionStats;
                            listener.onStatsAdded(stats.new Snapshot());
                            monitor.statsList.add(monitor.sessionStats);
                            monitor.session.startTime = SystemClock.elapsedRealtime();
                        }

                        net_config netCfg = this.buildNetConfig();
                        // The network is initialised only while not already ready. Its result
                        // decides whether the join succeeds.
                        if (isAnyNotReady()) {
                            this.audioReady.set(this.netEngine.init(netCfg));
                        }
                        this.netEngine.configure(this.mediaMode, this.mediaMode2, mapNetType(DeviceUtils.getNetworkType(EngineContext.context)), this.callMode, this.highQualityAudio, this.callType, this.recording);
                        this.updateNetLibAudioTimeout();
                        boolean result = this.audioReady.get();
                        if (result) {
                            this.engineState.set(3);
                        } else {
                            this.engineState.set(1);
                        }
                        if (result) {
                            StatsCollector statsMonitor = this.statsCollector;
                            synchronized (statsMonitor.lock) {
                                // The monitor thread is created only once per collector, and its
                                // first session stats run 2 s after the first successful join.
                                if (statsMonitor.sessionStatsTask == null) {
                                    HandlerThread thread = new HandlerThread("nrtc_monitor");
                                    thread.start();
                                    statsMonitor.monitorHandler = new Handler(thread.getLooper());
                                    statsMonitor.sessionStatsTask = new StatsCollector.SessionStatsTask(statsMonitor);
                                    statsMonitor.monitorHandler.postDelayed(statsMonitor.sessionStatsTask, 2000L);
                                    Trace.info("StatisticsMonitor", "start session stats");
                                }
                            }
                            Trace.info("StatisticsMonitor", "Statistics monitor started");
                            this.sessionManager.start();
                            ObserverRegistry registry = ObserverRegistry.getInstance();
                            registry.networkType = DeviceUtils.getNetworkType(EngineContext.context);
                            registry.primaryObserver.onNetworkTypeChanged(registry.networkType);
                            registry.secondaryObserver.onNetworkTypeChanged(registry.networkType);
                            NetworkMonitor.getInstance().register(registry);
                            ObserverRegistry.getInstance().setListener(this, true);
                            NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
                            Trace.info("NetworkMonitor", "start network monitoring");
                            networkMonitor.setMonitoring(true);
                            if (this.isBypassRtmpSupported()) {
                                ApiTracker.track(ApiTracker.JOIN_LIVE, this.liveLayout == null ? 0 : 1 + this.liveLayout.mode);
                            } else {
                                ApiTracker.track(this.multiMode ? ApiTracker.JOIN_MULTI : ApiTracker.JOIN_SINGLE);
                            }
                        }
                        Trace.info("RtcEngineImpl", new StringBuilder("joinChannel (").append(result ? "ok" : "failed").append(")").toString());
                        return result ? 0 : -5;
                    }
                } else {
                    throw new IllegalArgumentException("RtcConfig invalid [turn]");
                }
            }
        }
    }

    @Override
    public final synchronized int leaveChannel() {
        Trace.info("RtcEngineImpl", "leaveChannel");
        this.audioReady.set(false);
        this.isLeaving.set(false);
        this.loginRetryCount.set(0);
        if (!this.engineState.compareAndSet(3, 4)) {
            Trace.error("RtcEngineImpl", "leaveChannel error (status not running)");
            return -1;
        } else {
            this.running.set(false);
            HandlerUtils.removeCallbacks(this.handler, this.keepAliveTask);
            this.statsCollector.stop();
            this.audioDevice.stop();
            this.sessionManager.stop();
            ObserverRegistry.getInstance().setListener(this, false);
            ObserverRegistry observer = ObserverRegistry.getInstance();
            synchronized (observer.lock) {
                observer.pending.clear();
            }
            NetworkMonitor.getInstance().unregister(observer);
            ObserverRegistry.callback = null;
            NetworkMonitor mediaMonitor = NetworkMonitor.getInstance();
            Trace.info("NetworkMonitor", "start network monitoring");
            mediaMonitor.setMonitoring(false);
            this.cleanupLiveStream();
            this.stopVideoRendering(-1L);
            this.stopVideoReceive(-1L);
            this.deleteVideoChannel(-1L);
            this.stopVoiceSend();
            this.stopVoicePlayout(-1L);
            this.stopVoiceReceiving(-1L);
            this.deleteVoiceChannel(-1L);
            this.recorder.stop();
            VoiceRxStatistics stats = this.statsCollector.getVoiceRxStatistics();
            this.netEngine.reportVoiceRxStats(stats.freezeSessionRate, stats.gapPacketCount, stats.outOfDatePacketCount);
            this.engineState.set(1);
            Trace.info("RtcEngineImpl", "leaveChannel done");
            return 0;
        }
    }

    @Override
    public final synchronized boolean localAudioStreamMuted() {
        VoiceEngine voiceEngine = this.voiceEngine;
        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        boolean muted = false;
        if (nativeEngine.acquire(false)) {
            VoiceEngineNative engine = voiceEngine.nativeEngine;
            muted = engine.isMute(engine.nativeHandle);
        }
        voiceEngine.nativeEngine.release();
        return muted;
    }

    @Override
    public final synchronized boolean localVideoStreamMuted() {
        return this.muteLocalVideo;
    }

    @Override
    public final synchronized int muteLocalAudioStream(boolean mute) {
        if (isAudience()) {
            Trace.info("RtcEngineImpl", "audience unsupported muteLocalAudioStream");
            return -1;
        } else {
            ApiTracker.track(ApiTracker.MUTE_LOCAL_AUDIO);
            this.voiceEngine.setMute(mute);
            this.muteLocalAudio = mute;
            if (this.running.get()) {
                this.sendToPeers(CallSession.EventRecord.SYNC_AUDIO_MUTE, -1L);
            }

            return 0;
        }
    }

    @Override
    public final synchronized int muteLocalVideoStream(boolean mute) {
        Trace.info("RtcEngineImpl", "muteLocalVideoStream: " + mute);
        if (this.isAudience()) {
            Trace.info("RtcEngineImpl", "audience, unsupported muteLocalVideoStream");
            return -1;
        } else {
            this.muteLocalVideo = mute;
            if (this.running.get()) {
                if (mute) {
                    this.videoEngine.stopLocalVideo();
                } else {
                    this.videoEngine.startLocalVideo();
                }

                this.sendToPeers(CallSession.EventRecord.SYNC_VIDEO_CAMERA, -1L);
            }

            return 0;
        }
    }

    @Override
    public final synchronized int muteRemoteAudioStream(long peerId, boolean mute) {
        if (mute) {
            if (!this.remoteAudioStreamMuted(peerId)) {
                this.stopVoicePlayout(peerId);
            }
        } else if (this.remoteAudioStreamMuted(peerId)) {
            this.startVoicePlayout(peerId);
        }

        return 0;
    }

    @Override
    public final synchronized int muteRemoteVideoStream(long peerId, boolean mute) {
        Trace.info("RtcEngineImpl", "muteRemoteVideoStream: " + peerId + "#" + mute);
        if (mute) {
            if (!this.remoteVideoStreamMuted(peerId)) {
                this.stopVideoReceive(peerId);
            }
        } else if (this.remoteVideoStreamMuted(peerId)) {
            this.startVideoReceive(peerId);
        }

        return 0;
    }

    @Override
    public final synchronized int pauseAudioMixing() {
        if (this.voiceEngine == null) {
            Trace.error("RtcEngineImpl", "pause audio mixing error, voe is null!");
            return -1;
        } else {
            Trace.info("RtcEngineImpl", "pause audio mixing");
            VoiceEngine voiceEngine = this.voiceEngine;
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                nativeEngine.pauseAudioMixing(nativeEngine.nativeHandle);
            }
            voiceEngine.nativeEngine.release();
            return 0;
        }
    }

    @Override
    public final int pushExternalAudioData(byte[] data, int size, int bitPerSample, int sampleRate, int channel, boolean passThrough) {
        ApiTracker.track(ApiTracker.PUSH_EXTERNAL_AUDIO);
        Preconditions.checkNotNull(data, "audio data is null");
        Preconditions.checkArgument(size << 1 <= data.length, "audio data samples illegality");
        if (!this.running.get()) {
            return -1;
        } else {
            return this.voiceEngine == null ? -2 : this.voiceEngine.pushExternalAudioData(data, size, bitPerSample, sampleRate, channel, passThrough);
        }
    }

    @Override
    public final synchronized boolean remoteAudioStreamMuted(long peerId) {
        VoiceEngine voiceEngine = this.voiceEngine;
        boolean playing;
        // If the native engine can't be acquired the stream counts as muted. Like the other
        // acquire users, release runs whether or not acquire succeeded.
        if (voiceEngine.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
            playing = nativeEngine.playing(nativeEngine.nativeHandle, peerId);
        } else {
            playing = false;
        }
        voiceEngine.nativeEngine.release();
        return !playing;
    }

    @Override
    public final synchronized boolean remoteVideoStreamMuted(long peerId) {
        VideoEngine videoEngine = this.videoEngine;
        Trace.info("VideoEngine", "receiving: " + peerId + "?");
        boolean result = videoEngine.isInitialized() && videoEngine.receiveTracker.isReceiving(peerId);
        return !result;
    }

    @Override
    public final synchronized int resumeAudioMixing() {
        if (this.voiceEngine == null) {
            Trace.error("RtcEngineImpl", "resume audio mixing error, voe is null!");
            return -501;
        } else {
            Trace.info("RtcEngineImpl", "resume audio mixing");
            VoiceEngine voiceEngine = this.voiceEngine;
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                nativeEngine.resumeAudioMixing(nativeEngine.nativeHandle);
            }
            voiceEngine.nativeEngine.release();
            return 0;
        }
    }

    @Override
    public final void setAsMainArea(long source, IRtcRoomServerHandler handler) {
        if (!this.liveMode) {
            if (handler != null) {
                handler.onResult(300, "not in live mode");
            }

            Trace.error("RtcEngineImpl", "setAsMainArea not live mode ");
        } else if (TextUtils.isEmpty(this.liveUrl)) {
            if (handler != null) {
                handler.onResult(301, "not anchor");
            }

            Trace.error("RtcEngineImpl", "setAsMainArea not anchor");
        } else {
            try {
                RoomServerCommand setter = new RoomServerCommand();
                long cid = this.config.channel;
                String roomServerToken = this.config.roomServerToken;
                long suid = this.config.userId;
                String url = String.format(Locale.getDefault(), "%s/%d", "https://roomserver.example/v1/sdk/command/rooms", cid);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Token", roomServerToken);
                JSONObject content = new JSONObject();
                content.put("suid", suid);
                content.put("cid", cid);
                content.put("uid", source);
                content.put("cmd", 10001);
                HttpRequest request = new HttpRequest(url, content.toString(), new RoomServerCommand.ResponseCallback(setter, handler));
                request.headers = headers;
                request.timeout = 3000;
                new Thread(new HttpRequest.RequestTask(request)).start();
            } catch (Exception ex) {
                if (handler != null) {
                    handler.onResult(400, ex.getMessage());
                }

                Trace.error("RtcEngineImpl", ex.getMessage());
            }

        }
    }

    @Override
    public final int setChannelProfile(int profile) {
        Trace.info("RtcEngineImpl", "setChannelProfile " + profile);
        if (profile != 0 && profile != 1 && profile != 2) {
            Trace.error("RtcEngineImpl", "setVideoQualityStrategy error: profile is illegality");
            return -400;
        } else {
            ApiTracker.track(ApiTracker.SET_CHANNEL_PROFILE, profile + 1);
            if (this.engineState.get() == 3) {
                Trace.info("RtcEngineImpl", "set channel profile error, rtc is running.");
                return -500;
            } else {
                this.callMode = profile;
                EngineContext.channelProfile = this.callMode;
                return 0;
            }
        }
    }

    @Override
    public final synchronized int setMicrophoneMute(boolean mute) {
        ApiTracker.track(ApiTracker.SET_MICROPHONE_MUTE);
        Trace.info("VoiceEngine", "setMicrophoneMute(" + mute + ")");
        return MicrophoneState.setMuted(mute);
    }

    @Override
    public final synchronized void setParameters(RtcParameters parameters) {
        Preconditions.checkArgument(parameters != null, "parameters is null");
        Set<String> keys = parameters.keys();
        if (keys.size() == 0) {
            return;
        }
        String[] names = new String[keys.size()];
        Object[] values = new Object[keys.size()];
        int index = 0;
        Privilege privilege = AppUtils.isInternal(EngineContext.context) ? Privilege.PROTECTED : Privilege.PUBLIC;
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!RtcParameters.checkPrivilege(key, privilege)) {
                throw new IllegalArgumentException("check parameter [" + key.toUpperCase() + "] privilege failed!");
            }
            else if (!RtcParameters.writeSupported(key)) {
                throw new IllegalArgumentException("check parameter [" + key.toUpperCase() + "] access mode failed!");
            }
            else if (this.engineState.get() == 3 && !RtcParameters.runtimeSupported(key)) {
                throw new IllegalArgumentException("parameter [" + key.toUpperCase() + "] unsupported runtime!");
            }
            else {
                names[index] = key;
                values[index] = parameters.getObject(key);
                index++;
            }
        }
        for (index = 0; index < names.length; index++) {
            this.setParameter(names[index], values[index]);
        }
    }

    @Override
    public final synchronized int setPlayCapturedAudioVolume(float volume) {
        Trace.info("RtcEngineImpl", "set play capture audio volume:" + volume);
        if (this.voiceEngine == null) {
            Trace.error("RtcEngineImpl", "set play capture audio volume error, voe is null!");
            return -501;
        } else {
            VoiceEngine voiceEngine = this.voiceEngine;
            float clamped = Math.max(Math.min(volume, 1.0F), 0.0F);
            int result = -1;
            if (voiceEngine.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
                result = nativeEngine.setPlayCapturedAudioVolume(nativeEngine.nativeHandle, clamped);
            }
            voiceEngine.nativeEngine.release();
            return result;
        }
    }

    private int previewCaptureMode;
    AtomicInteger nextId = new AtomicInteger(1);

    @Override
    public final synchronized int setRole(int role) {
        Trace.info("RtcEngineImpl", "setRole: " + role);
        if (!multiMode) {
            Trace.info("RtcEngineImpl", "role only supported multi mode");
            return -2;
        }
        if (role == multiModeUserRole)
            return 0;
        multiModeUserRole = role;

        if (running.get()) {
            if (netEngine != null) {
                netEngine.setAudienceRole(role == 1);
            }

            // role 1 is the audience: all local capture and sending stops
            if (multiModeUserRole == 1) {
                stopAVRecording(0L);
                stopAudioRecording();
                stopAudioMixing();
                stopVideoSend();
                stopVideoPreview();
                stopVoiceSend();
            } else {
                if (!startVoiceSend()) {
                    postEvent(handler, new EventTask(eventHandler) {
                        @Override
                        void dispatch(IRtcEventHandler handler) {
                            handler.onDeviceEvent(3002, "start voice send error");
                        }
                    });
                }
                startVideoPreview();
                startVideoSend();
            }
        }

        return 0;
    }

    @Override
    public final synchronized int setSpeakerphoneOn(boolean on) {
        audioDevice.setAudioRoute(on ? 0 : 2);
        ApiTracker.track(ApiTracker.SET_SPEAKERPHONE);
        return 0;
    }

    @Override
    public final int setVideoQualityStrategy(int strategy) {
        Trace.info("RtcEngineImpl", "setVideoQualityStrategy :" + strategy);
        ApiTracker.track(ApiTracker.SET_VIDEO_QUALITY_STRATEGY, strategy);
        mediaMode = strategy;
        if (netEngine != null) {
            netEngine.updateQualityConfig(mediaMode, mediaMode2, mapNetType(DeviceUtils.getNetworkType(EngineContext.context)),
                    callMode, highQualityAudio, callType, recording);
        }
        return 0;
    }

    @Override
    public final synchronized int setupLocalVideoRenderer(IVideoRender render, int renderMode, boolean mirror) {
        Trace.info("RtcEngineImpl", "setupLocalVideoRenderer:" + (render == null ? "null" : Integer.toHexString(render.hashCode())) +
                ",render mode:" + renderMode + ", mirror:" + mirror);

        if (videoEnabled == false) {
            Trace.info("RtcEngineImpl", "setup local video renderer error: video is not enabled!");
            return -1;
        }

        if (render != null && render.isAttachedToSession() && config != null) {
            if (render.getAttachedSession() != config.userId) {
                throw new RuntimeException("the canvas already attached a user, reused need detach.");
            }
        }

        Trace.info("VideoEngine", "setup local video renderer");
        if (videoEngine.isInitialized() && videoEngine.localVideo.setupRenderer(render, mirror, renderMode)) {
            return 0;
        }
        return -1;
    }

    @Override
    public final synchronized int setupRemoteVideoRenderer(IVideoRender render, long uid, int renderMode, boolean mirror) {
        Preconditions.checkArgument(uid != 0L, "uid can not be 0.");

        Trace.info("RtcEngineImpl", "setupRemoteVideoRenderer:" + (render == null ? "null" : Integer.toHexString(render.hashCode())) +
                ", uid:" + uid + ",render mode:" + renderMode + ", mirror:" + mirror);

        if (videoEnabled == false) {
            Trace.info("RtcEngineImpl", "setup remote video renderer error: video is not enabled!");
            return -1;
        }

        if (render != null && render.isAttachedToSession()) {
            if (render.getAttachedSession() != uid) {
                throw new RuntimeException("the canvas already attached a user, reused need detach.");
            }
        }

        Trace.info("VideoEngine", "setup remote video renderer");
        if (videoEngine.isInitialized() && videoEngine.remoteVideo.setupRenderer(uid, render, mirror, renderMode)) {
            return 0;
        }
        return -1;
    }

    @Override
    public final synchronized int setupVideoCapturer(IVideoCapturer capturer) {
        Trace.info("RtcEngineImpl", "setupVideoCapturer");
        Trace.info("VideoEngine", "setup video capturer");
        if (!videoEngine.isInitialized()) {
            return -501;
        }
        return videoEngine.localVideo.setupCapturer(capturer);
    }

    @Override
    public final synchronized int startAVRecording(long uid) {
        ApiTracker.track(ApiTracker.START_AV_RECORDING);
        if (uid == config.userId) {
            uid = 0L;
        }

        if (recorder != null && startLocalRecord() && recorder.startAVRecording(uid)) {
            if (uid != 0L) {
                onRemoteRecordingStarted(uid);
            }
            return 0;
        }

        return -1;
    }

    @Override
    public final synchronized int startAudioRecording() {
        ApiTracker.track(ApiTracker.START_AUDIO_RECORDING);
        if (recorder != null && startLocalRecord() && recorder.startAudioRecording()) {
            return 0;
        }
        return -1;
    }

    @Override
    public final synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, float volume) {
        ApiTracker.track(ApiTracker.START_AUDIO_MIXING);

        if (isAudience()) {
            Trace.info("RtcEngineImpl", "audience unsupported startAudioMixing");
            return -700;
        }

        if (voiceEngine == null) {
            Trace.error("RtcEngineImpl", "start audio mixing error, voe is null!");
            return -501;
        }

        if (StringUtils.isEmpty(filePath)) {
            Trace.error("RtcEngineImpl", "start audio mixing error, file path is empty!");
            return -400;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            Trace.error("RtcEngineImpl", "start audio mixing error, file illegality!");
            return -701;
        }

        if (volume < 0)
            volume = 0;
        if (volume > 1)
            volume = 1;
        audioMixingVolume = Math.round(volume * 10.0f) / 10.0f;

        Trace.info("RtcEngineImpl", "start audio mixing (file:" + file.getName() +
                ",loop:" + loopback + ",replace:" + replace + ",cycle:" + cycle + ",volume:" + audioMixingVolume + ")");

        // the native engine is acquired for the call and always released afterwards
        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        int ret = -1;
        if (nativeEngine.acquire(false)) {
            ret = nativeEngine.startAudioMixing(nativeEngine.nativeHandle, filePath, loopback, replace, cycle, audioMixingVolume);
            if (ret == 0) {
                nativeEngine.markActive(0L);
            }
        }
        nativeEngine.release();
        return ret;
    }

    @Override
    public final synchronized int stopAVRecording(long uid) {
        if (recorder != null && recorder.stopAVRecording(uid != config.userId ? uid : 0L)) {
            return 0;
        }
        return -1;
    }

    @Override
    public final synchronized int stopAudioRecording() {
        if (recorder != null && recorder.stopAudioRecording()) {
            return 0;
        }
        return -1;
    }

    @Override
    public final synchronized int stopAudioMixing() {
        // Same audience and engine checks as starting, and the native engine is marked inactive
        // only if stopping succeeded.
        if (isAudience()) {
            Trace.info("RtcEngineImpl", "audience unsupported stopAudioMixing");
            return -700;
        }

        if (voiceEngine == null) {
            Trace.error("RtcEngineImpl", "stop audio mixing error, voe is null!");
            return -501;
        }

        Trace.info("RtcEngineImpl", "stop audio mixing");

        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        int ret = -1;
        if (nativeEngine.acquire(false)) {
            ret = nativeEngine.stopAudioMixing(nativeEngine.nativeHandle);
            if (ret == 0) {
                nativeEngine.markInactive(0L);
            }
        }
        nativeEngine.release();
        return ret;
    }

    @Override
    public final synchronized int startPlayCapturedAudio() {
        Trace.info("RtcEngineImpl", "start play capture audio");

        if (voiceEngine == null) {
            Trace.error("RtcEngineImpl", "start play capture audio error, voe is null!");
            return -501;
        }

        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        int ret = -1;
        if (nativeEngine.acquire(false)) {
            ret = nativeEngine.startPlayCapturedAudio(nativeEngine.nativeHandle);
            if (ret == 0) {
                nativeEngine.markActive(0L);
            }
        }
        nativeEngine.release();
        return ret;
    }

    @Override
    public final synchronized int stopPlayCapturedAudio() {
        Trace.info("RtcEngineImpl", "stop play capture audio");

        if (voiceEngine == null) {
            Trace.error("RtcEngineImpl", "stop play capture audio error, voe is null!");
            return -501;
        }

        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        int ret = -1;
        if (nativeEngine.acquire(false)) {
            ret = nativeEngine.stopPlayCapturedAudio(nativeEngine.nativeHandle);
            if (ret == 0) {
                nativeEngine.markInactive(0L);
            }
        }
        nativeEngine.release();
        return ret;
    }

    @Override
    public final synchronized int startVideoPreview() {
        Trace.info("RtcEngineImpl", "start video preview");
        ApiTracker.track(ApiTracker.START_VIDEO_PREVIEW);

        if (videoEnabled == false) {
            Trace.error("RtcEngineImpl", "start video preview error: video is not enable!!");
            return -500;
        }

        Trace.info("VideoEngine", "is using external video capturer?");
        if (!(videoEngine.isInitialized() && videoEngine.localVideo.isUsingExternalCapturer())) {
            if (!PermissionChecker.hasCameraPermission(EngineContext.context)) {
                Trace.error("RtcEngineImpl", "no camera permission!");
                return -700;
            }
            if (Camera.getNumberOfCameras() <= 0) {
                Trace.error("RtcEngineImpl", "no video capture device");
                return -700;
            }
        }

        CaptureConfig defaultConfig;
        if (running.get()) {
            defaultConfig = CaptureConfigFactory.fromProfile(previewCaptureMode);
        } else {
            int mode = CaptureParamsHelper.getDefaultProfile(EngineContext.context, multiMode);
            mode = CaptureParamsHelper.resolveProfile(audioCodecConfig, mode);
            defaultConfig = CaptureConfigFactory.fromProfile(mode);
        }

        Trace.info("VideoEngine", "start preview");
        if (videoEngine.isInitialized()) {
            videoEngine.localVideo.startPreview(defaultFrontCamera, defaultConfig.width, defaultConfig.height, frameRate2);
        }

        // The preview-started notice is given even when the video engine is not initialised.
        videoEngine.onPreviewStarted(0L);

        return 0;
    }

    @Override
    public final synchronized int stopVideoPreview() {
        Trace.info("RtcEngineImpl", "stop video preview");

        videoEngine.onPreviewStopped(0L);
        Trace.info("VideoEngine", "stop preview");
        if (videoEngine.isInitialized()) {
            videoEngine.localVideo.stopPreview();
        }

        return 0;
    }

    @Override
    public final synchronized int takeSnapshot(long uid) {
        ApiTracker.track(ApiTracker.TAKE_SNAPSHOT);

        Trace.info("RtcEngineImpl", "takeSnapshot: " + uid);

        Trace.info("VideoEngine", "take snapshot:" + uid);
        boolean taken;
        if (!videoEngine.isInitialized()) {
            taken = false;
        } else if (uid == videoEngine.localUid) {
            taken = videoEngine.localVideo.takeSnapshot();
        } else {
            taken = videoEngine.remoteVideo.takeSnapshot(uid);
        }
        if (taken) {
            return 0;
        }
        return -1;
    }

    @Override
    public final int updateSharedEGLContext(javax.microedition.khronos.egl.EGLContext eglContext) {
        if (videoEngine == null) {
            Trace.error("RtcEngineImpl", "updateSharedEGL10Context error, vie is null");
            return -1;
        }
        Trace.info("RtcEngineImpl", "updateSharedEGL10Context:" + eglContext);
        Trace.info("VideoEngine", "update shared egl context");
        if (!videoEngine.isInitialized()) {
            return -2;
        }
        EglBase.Context sharedContext = null;
        if (eglContext != null) {
            sharedContext = EglBase.wrapContext(eglContext);
        }
        videoEngine.localVideo.updateSharedContext(sharedContext);
        videoEngine.remoteVideo.updateSharedContext(sharedContext);
        return 0;
    }

    @Override
    public final int updateSharedEGLContext(android.opengl.EGLContext eglContext) {
        if (videoEngine == null) {
            Trace.error("RtcEngineImpl", "updateSharedEGL14Context error, vie is null");
            return -1;
        }
        Trace.info("RtcEngineImpl", "updateSharedEGL14Context:" + eglContext);
        Trace.info("VideoEngine", "update shared egl context");
        if (!videoEngine.isInitialized()) {
            return -2;
        }
        EglBase.Context sharedContext = null;
        if (eglContext != null) {
            sharedContext = EglBase.wrapContext(eglContext);
        }
        videoEngine.localVideo.updateSharedContext(sharedContext);
        videoEngine.remoteVideo.updateSharedContext(sharedContext);
        return 0;
    }
}
