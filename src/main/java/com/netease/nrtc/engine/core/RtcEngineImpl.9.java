package com.netease.nrtc.engine.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.Privilege;
import com.netease.nrtc.base.http.HttpRequest;
import com.netease.nrtc.base.thread.HandlerUtils;
import com.netease.nrtc.config.GrayReleaseConfig;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.IRtcRoomServerHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.engine.rawapi.VoiceRxStatistics;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.stats.ApiTracker;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.stats.session.SessionStats;
import com.netease.nrtc.utility.AppUtils;
import com.netease.nrtc.utility.network.ConfigChangeListener;
import com.netease.nrtc.utility.network.DeviceUtils;
import com.netease.nrtc.utility.network.NetworkMonitor;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.config.AudioConfig;
import com.netease.nrtc.voice.device.MicrophoneState;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener, NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback, ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener, AudioDeviceManager.AudioDeviceListener {
    private static volatile int instanceCount;
    private int role;
    private String customData;
    private boolean started;
    private long[] timestamps;
    private CallSession sessionManager = null;
    AtomicInteger engineState = new AtomicInteger(1);
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean audioReady = new AtomicBoolean(false);
    private AtomicBoolean isLeaving = new AtomicBoolean(false);
    private AtomicInteger loginRetryCount = new AtomicInteger(0);
    volatile int callMode = 0;
    private AtomicInteger audioMode2 = new AtomicInteger(-1);
    private Handler handler;
    private IRtcEventHandler eventHandler;
    private volatile long lastActiveTime = 0L;
    int mediaMode = 2;
    int mediaMode2 = 1;
    int callType = 1;
    boolean recording = false;
    final Object lock = new Object();
    private Map<Long, RemoteStream> remoteUsers;
    private LongSparseArray<user_info> pendingUsers = new LongSparseArray<>();
    private long lastJoinTime = 0L;
    private final String appKey;
    private RtcConfig config;
    private boolean audioAllowed;
    private boolean isSpeakerMode;
    private int audioCodecConfig;
    private boolean multiMode;
    private boolean liveMode;
    private String liveUrl;
    private RtcLiveCompositingLayout liveLayout;
    private int audioBitrate;
    private int retryCount;
    private int callState;
    private int errorCode2;

    boolean highQualityAudio;
    private boolean muteLocalVideo;
    private boolean muteLocalAudio;
    private int errorState;
    NetManager netEngine;
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private RecorderManager recorder;
    private AudioDeviceManager audioDevice;
    private final StatsCollector statsCollector;

    // Fires the timeout handler once no activity was seen for 5 seconds, otherwise checks again later.
    private Runnable keepAliveTask = new Runnable() {
        // Activity counts as lost after more than 5000 ms since lastActiveTime; each check
        // reschedules itself until a timeout fires.
        @Override
        public final void run() {
            if (SystemClock.elapsedRealtime() - RtcEngineImpl.this.lastActiveTime > 5000L) {
                RtcEngineImpl.this.onKeepAliveTimeout();
            } else {
                HandlerUtils.postDelayed(RtcEngineImpl.this.handler, this, 5000L);
            }

        }
    };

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
        // Type 70 skips network-type and video-readiness updates; the net engine hears of the
        // change only while running (state 3).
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
        // Route value 0 is read as speakerphone.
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
        // Only a stopped engine (state 1) may join; the compare-and-set moves it to 2 so a second
        // concurrent join fails with -1 instead of re-running setup.
        if (!this.engineState.compareAndSet(1, 2)) {
            Trace.error("RtcEngineImpl", "joinChannel error (status not stop)");
            return -1;
        } else {
            GrayReleaseConfig.setup(config.grayReleased, EngineContext.channelProfile);
            // Voice engine init runs before any config validation, so an invalid config that
            // throws below still leaves the voice engine initialized and the state stuck at 2.
            if (!this.voiceEngine.init(this.highQualityAudio)) {
                Trace.error("RtcEngineImpl", "joinChannel error (voe init error)");
                return -2;
            } else {
                // Per-session user tracking and activity timestamps are reset here so nothing from
                // a previous channel leaks into the new one.
                this.pendingUsers.clear();
                this.lastJoinTime = 0L;
                this.remoteUsers.clear();
                this.lastActiveTime = 0L;
                this.audioMode2.set(-1);
                // Validation order is userId, turn list, channel, userType, encryptToken,
                // encrypt_type; the first failing field is the one named in the exception message.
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
                        // The local channel id reaches the native video engine only when it is
                        // already initialized; otherwise only the log line is written.
                        if (videoEngine.isInitialized()) {
                            videoEngine.localUserId = userId;
                            videoEngine.nativeEngine.setLocalChannel(userId);
                        }
                        this.videoEngine.setSpeakerMode(isSpeakerMode);
                        this.audioBitrate = AudioConfig.getBitrate(this.multiMode);
                        this.retryCount = 5;
                        this.callState = CaptureParamsHelper.getInitialLevel(EngineContext.context, this.multiMode);
                        this.errorCode2 = CaptureParamsHelper.getMaxLevel(this.multiMode);
                        // callState starts from the device-based initial level, is clamped by
                        // audioCodecConfig, and errorCode2 is then raised so it is never below
                        // callState.
                        this.callState = CaptureParamsHelper.clampLevel(this.audioCodecConfig, this.callState);
                        this.errorCode2 = Math.max(this.errorCode2, this.callState);
                        // The literal comparison is always false, so the config's gpl value always
                        // replaces the global one.
                        EngineContext.gpl = "rel".equals("dev") ? EngineContext.gpl || config.gpl : config.gpl;
                        this.callType = config.videoInitBitrateMode;
                        // musicQosMode 0 turns recording on; any other value turns it off.
                        this.recording = config.musicQosMode == 0 ? true : false;
                        EngineContext.userId = config.userId;
                        StatsCollector monitor = this.statsCollector;
                        // The session snapshot is reported and the start time stamped under the
                        // collector's lock, so readers never see a listed session without its
                        // start time.
                        synchronized (monitor.lock) {
                            StatsCollector.StatsCollectorListener listener = monitor.listener;
                            SessionStats stats = monitor.sessionStats;
                            listener.onStatsAdded(stats.new Snapshot());
                            monitor.statsList.add(monitor.sessionStats);
                            monitor.session.startTime = SystemClock.elapsedRealtime();
                        }

                        net_config netCfg = this.buildNetConfig();
                        // The net engine is initialized only when something is not yet ready;
                        // otherwise audioReady keeps its earlier value.
                        if (isAnyNotReady()) {
                            this.audioReady.set(this.netEngine.init(netCfg));
                        }
                        this.netEngine.configure(this.mediaMode, this.mediaMode2, mapNetType(DeviceUtils.getNetworkType(EngineContext.context)), this.callMode, this.highQualityAudio, this.callType, this.recording);
                        this.updateNetLibAudioTimeout();
                        // The engine reaches the running state 3 only if the net engine came up;
                        // on failure it drops back to stopped (1) and the call returns -5.
                        boolean result = this.audioReady.get();
                        if (result) {
                            this.engineState.set(3);
                        } else {
                            this.engineState.set(1);
                        }
                        if (result) {
                            StatsCollector statsMonitor = this.statsCollector;
                            synchronized (statsMonitor.lock) {
                                // The monitor thread and stats task are created once; a later join
                                // reuses them while sessionStatsTask stays non-null. The first
                                // stats run is 2 seconds after start.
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
                            // Both observers receive the current network type before monitoring
                            // starts, so they hold a value before the first change event.
                            registry.primaryObserver.onNetworkTypeChanged(registry.networkType);
                            registry.secondaryObserver.onNetworkTypeChanged(registry.networkType);
                            NetworkMonitor.getInstance().register(registry);
                            ObserverRegistry.getInstance().setListener(this, true);
                            NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
                            Trace.info("NetworkMonitor", "start network monitoring");
                            networkMonitor.setMonitoring(true);
                            if (this.isBypassRtmpSupported()) {
                                // For live joins the tracked value is 0 without a layout,
                                // otherwise layout mode plus 1, e.g. mode 0 is tracked as 1.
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
        // These flags are cleared even when the engine isn't running and the call returns -1.
        this.audioReady.set(false);
        this.isLeaving.set(false);
        this.loginRetryCount.set(0);
        // Leaving is allowed only from the running state 3; state 4 marks teardown in progress
        // until the final reset to 1.
        if (!this.engineState.compareAndSet(3, 4)) {
            Trace.error("RtcEngineImpl", "leaveChannel error (status not running)");
            return -1;
        } else {
            this.running.set(false);
            // The keep-alive check is removed first so it cannot fire a timeout while the session
            // is being torn down.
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
            // The argument -1 applies each stop and delete to all remote users. Video is stopped
            // before voice, and receive or playout before the channel is deleted.
            this.stopVideoRendering(-1L);
            this.stopVideoReceive(-1L);
            this.deleteVideoChannel(-1L);
            this.stopVoiceSend();
            this.stopVoicePlayout(-1L);
            this.stopVoiceReceiving(-1L);
            this.deleteVoiceChannel(-1L);
            this.recorder.stop();
            // Receive statistics are read after the voice channels are gone, so they cover the
            // whole session.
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
        // acquire and release are paired: release runs even when acquire fails. If acquire fails
        // the stream is reported as not muted.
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
        // Audience users cannot mute local audio; the call returns -1 with no state change.
        if (isAudience()) {
            Trace.info("RtcEngineImpl", "audience unsupported muteLocalAudioStream");
            return -1;
        } else {
            ApiTracker.track(ApiTracker.MUTE_LOCAL_AUDIO);
            this.voiceEngine.setMute(mute);
            this.muteLocalAudio = mute;
            // Peers are told of the mute only during a session; before joining only the local flag
            // and voice engine change.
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
            // The flag is stored even when not running, so the choice is kept for the next
            // session, while the camera itself changes only during a session.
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
        // Playout is stopped or started only on an actual change of state, so repeated calls with
        // the same value do nothing and still return 0.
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
        // size counts samples; each needs 2 bytes, so 480 samples need at least 960 bytes of data.
        Preconditions.checkArgument(size << 1 <= data.length, "audio data samples illegality");
        // External audio is accepted only during a session; -1 before joining, -2 without a voice
        // engine.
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
        // If the native engine can't be acquired the stream counts as muted. This path never calls
        // release, unlike the other acquire users.
        if (voiceEngine.nativeEngine.acquire(false)) {
            VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
            playing = nativeEngine.playing(nativeEngine.nativeHandle, peerId);
        } else {
            playing = false;
        }
        return !playing;
    }

    @Override
    public final synchronized boolean remoteVideoStreamMuted(long peerId) {
        VideoEngine videoEngine = this.videoEngine;
        Trace.info("VideoEngine", "receiving: " + peerId + "?");
        // An uninitialized video engine reports every remote stream as muted.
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
        // Result codes: 300 when not in live mode, 301 when no live URL is set (not the anchor),
        // 400 when building the request throws; the handler may be null.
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
                // The channel id is appended as the last path segment of the command URL.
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
                // The request runs on its own thread with a 3-second timeout; the outcome arrives
                // through the handler, not the return value.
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
        // Only profiles 0, 1 and 2 are valid; -400 otherwise, and -500 while a session is running,
        // since the profile is read only at join time.
        if (profile != 0 && profile != 1 && profile != 2) {
            Trace.error("RtcEngineImpl", "setVideoQualityStrategy error: profile is illegality");
            return -400;
        } else {
            // The tracked value is profile plus 1, so profile 0 is tracked as 1.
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
        // Internal apps may write protected keys; all others are limited to public ones.
        Privilege privilege = AppUtils.isInternal(EngineContext.context) ? Privilege.PROTECTED : Privilege.PUBLIC;
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // All keys are checked before any is applied, so one rejected key throws and leaves
            // every parameter unchanged.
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
            // Volume is clamped to 0..1, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0. The result
            // stays -1 if the native engine can't be acquired.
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

    // Delivers a callback to the event handler, skipped when no handler is set.
    abstract static class EventTask implements Runnable {
        private IRtcEventHandler handler;

        public EventTask(IRtcEventHandler handler) {
            this.handler = handler;
        }

        abstract void dispatch(IRtcEventHandler handler);

        @Override
        public void run() {
            // The handler is captured when the task is built, so a handler replaced later doesn't
            // receive events already posted.
            if (this.handler != null) {
                this.dispatch(this.handler);
            }

        }
    }
}
