package com.netease.nrtc.engine.core;
import android.os.Handler;
import android.os.SystemClock;
import android.util.LongSparseArray;

import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.task.TaskExecutor;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.VideoRxStatistics;
import com.netease.nrtc.engine.rawapi.VoiceRxStatistics;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.NetStatInfo;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.auth_result;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.stats.ApiTracker;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.stats.StatsCollector.ResetTask;
import com.netease.nrtc.stats.timing.ConnectTimer;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.observer.Observer;
import com.netease.nrtc.video.engine.CaptureConfig;
import com.netease.nrtc.video.engine.CaptureConfigFactory;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import com.netease.nrtc.voice.params.AudioParamsHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener,
        NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
        Observer.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener,
        AudioDeviceManager.AudioDeviceListener {

    /**
     * Delivers a callback to the event handler, if one is set.
     */
    abstract static class EventTask implements Runnable {
        private IRtcEventHandler handler;

        public EventTask(IRtcEventHandler handler) {
            this.handler = handler;
        }

        abstract void dispatch(IRtcEventHandler handler);

        @Override
        public void run() {
            if (handler != null) {
                dispatch(handler);
            }
        }
    }

    private Map<Long, RemoteStream> remoteUsers;

    private CallSession sessionManager = null;
    private RtcConfig config;
    private IRtcEventHandler eventHandler;
    /**
     * Methods here treat every value other than 3 as not running.
     */
    AtomicInteger engineState = new AtomicInteger(1);

    private final StatsCollector statsCollector;
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    NetManager netEngine;
    private AudioDeviceManager audioDevice;

    private Handler handler;
    private RecorderManager recorder;

    private int videoCodecIndex;
    private int maxBitrate;
    private final String appKey;

    private String sessionId;

    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean audioReady = new AtomicBoolean(false);
    private AtomicBoolean isLeaving = new AtomicBoolean(false);
    private AtomicInteger loginRetryCount = new AtomicInteger(0);

    private String aecMode;
    private String audioEffectNsMode;
    private String agcMode;

    private int frameRate2;
    private boolean muteLocalVideo;
    private boolean videoEnabled = false;
    private boolean p2pConnected = false;

    private int audioMode;
    volatile int callMode = 0;

    private AtomicInteger audioMode2 = new AtomicInteger(-1);

    int   mediaMode = 2;
    int   mediaMode2 = 1;
    boolean initialized = false;
    private boolean  started;

    private int callState;

    boolean highQualityAudio;
    private int audioBitrate;
    private int audioCodecConfig;

    private boolean multiMode;
    private static volatile int sInstanceCount;

    private LongSparseArray<user_info> pendingUsers = new LongSparseArray<>();

    private volatile long lastUpdateTime;
    private volatile int frameRate;
    private volatile float gain;

    private int retryCount;

    private int fixedCropRatio;
    private int[] codecIds;
    private long[] channelIds;

    private int errorCode;

    final Object lock = new Object();

    private void checkAudioPermission() {
        if (!multiMode) {
            ApiTracker.report(ApiTracker.AUDIO_PERMISSION);
        }
    }

    private boolean startLocalRecord() {
        // Once recording has started, later calls return true without creating a new directory.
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
                // Each recording gets a directory named after the local time to the second. A
                // directory already at that path is deleted first, though File.delete only
                // succeeds on an empty one. A failed mkdirs returns false without logging.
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

    private void updateVideoBitrate() {
        if (isBypassRtmpSupported()) {
            CaptureConfig captureConfig = videoEngine.getCaptureConfig();
            // With more than one entry in remoteUsers, capture is capped at 15 fps, and a rate
            // already at or below 15 is left unchanged. With one entry or none, the configured
            // frameRate2 is restored.
            if (remoteUsers.size() > 1) {
                if (captureConfig.frameRate > 15) {
                    videoEngine.setCaptureFormat(captureConfig.width, captureConfig.height, 15);
                }
            } else {
                videoEngine.setCaptureFormat(captureConfig.width, captureConfig.height, frameRate2);
            }
        }
    }

    private void updateNetLibAudioTimeout() {
        // maxBitrate is held in bps, and the net layer takes kbps. For example, 800000 becomes
        // 800. Zero or negative values become -1.
        netEngine.setMaxBitrate(maxBitrate > 0 ? maxBitrate / 1000 : -1);
    }

    private long getOtherUserId() {
        for (long uid : remoteUsers.keySet()) {
            // Returns the first id in remoteUsers that is not the local user, or 0 when there is
            // none.
            if (uid != config.userId) {
                return uid;
            }
        }
        return 0;
    }

    final synchronized void switchAudioToVoipMode() {
        Trace.debug("RtcEngineImpl", "switch audio to voip mode");
        // Switching only happens in state 3 and is skipped when already in voip mode (1), so
        // repeated calls do nothing.
        if (engineState.get() != 3) {
            return;
        }
        if (audioMode2.get() == 1) {
            return;
        }

        // The current effect modes are saved before they are overridden with the platform built-in
        // priority mode.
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
        // Only state 4 counts as connected, and any other state clears the flag.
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

        // The requested values are cached only for non-negative kbps, and this happens before the
        // state check, so they are kept even while the engine is not running.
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
            // The request is in kbps and the encoder takes bps. For example, 500 kbps becomes
            // 500000.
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
            // Route changes reach the native engine only if it can be acquired. The handler is
            // notified either way.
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
        // The speaker arrays are reused across reports and only reallocated when they are too
        // small. They can therefore be longer than counts, and only the first counts entries
        // belong to this report.
        if (null == channelIds || null == codecIds || channelIds.length < counts) {
            channelIds = new long[counts];
            codecIds = new int[counts];
        }

        for (int i = 0; i < counts; i++) {
            long userId = ssrcs[i];
            int level = levels[i];
            // An id of 0 stands for the local user and is reported under config.userId.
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
        // Recording stops once the reported value falls below 10485760 (10 × 1024 × 1024). The
        // handler is notified first in every case.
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

        // Playout and receiving are stopped before each channel is deleted, and the user is
        // removed from the maps last.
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
        // The user's stats are taken and reset here, so the leave event carries the final values
        // for that user.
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
                // Packet loss is fed to the voice engine only for the local user's stats. The
                // percentage is scaled to a fraction, so 25 becomes 0.25.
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

    private void startVideoSend() {
        Trace.debug("RtcEngineImpl", "startVideoSend");
        if (!videoEnabled) {
            Trace.error("RtcEngineImpl", "video unsupported！");
        } else {
            // The local user must already have an entry in remoteUsers. Its netVersion picks the
            // video protocol.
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

            // The quality level can only go down here. It is clamped by the limit derived from
            // audioCodecConfig and never raised above its current value.
            callState = Math.min(callState, CaptureParamsHelper.limitQuality(audioCodecConfig, callState));
            CaptureConfig config = CaptureConfigFactory.fromQuality(callState);
            videoEngine.setCaptureFormat(config.width, config.height, frameRate2);
            // The send path is fully configured even when local video is muted, so unmuting only
            // needs to start sending.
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
        // Users who join before the engine is running are queued in pendingUsers instead of being
        // dropped.
        if (!running.get()) {
            pendingUsers.put(uid, info);
            Trace.debug("RtcEngineImpl", "pending user");
            return;
        }
        if (engineState.get() != 3) {
            Trace.debug("RtcEngineImpl", "status not running");
            return;
        }
        // A user who is already known is treated as rejoining. Video and voice channels are torn
        // down and recreated, and the existing RemoteStream entry is kept.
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
            stream.joinType = info.join_type;
            remoteUsers.put(uid, stream);
        }
        StatsCollector collector = statsCollector;
        // Per-user stats are reset under statsLock, so readers never see a half-initialised entry.
        // Existing rx entries keep their original join timestamp.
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

        // The full status is synced to the new peer only after the joined event has been posted.
        sendToPeers(CallSession.EventRecord.SYNC_ALL_STATUS, uid);
    }

    @Override
    public final void onAVRecordingCompletion(final long userId, final String fileUrl) {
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
        // Both flags are consumed atomically, so only one auth result acts on a pending join
        // (audioReady) or relogin (isLeaving). A late or duplicate result finds both false and
        // skips the join and relogin handling below. The code-specific handling above still runs.
        boolean flag1 = audioReady.compareAndSet(true, false);
        boolean flag2 = isLeaving.compareAndSet(true, false);

        // The auth result code is stored in audioMode and drives every branch below. 200 is
        // treated as connected and 101 triggers a stats reset.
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
                // The reset runs on the stats collector's own handler rather than inline on this
                // callback's thread.
                TaskExecutor.post(statsCollector.taskHandler, new ResetTask(statsCollector));
                break;
        }

        if (flag1 || flag2) {
            Trace.debug("RtcEngineImpl", "onConnectedServer->" + result.toString());

            // This check comes after the flags are consumed, so a result that arrives outside
            // state 3 still clears the pending join or relogin.
            if (engineState.get() != 3) {
                Trace.debug("RtcEngineImpl", "status not running");
                return;
            }
            boolean flag3 = false;
            // High-quality audio stays on only if it was requested, the server allowed it and the
            // device reports support. If any of these fails, the flag is turned off for the rest
            // of the call.
            if (highQualityAudio && result.audioQualityLegal) {
                VoiceEngine vEngine = voiceEngine;

                boolean supported = false;
                if (vEngine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = vEngine.nativeEngine;
                    supported = nativeEngine.isDeviceHighQualityAudioSupported(nativeEngine.handle);
                }
                // release() is called whether or not acquire() succeeded, matching the other
                // native-engine calls in this class.
                vEngine.nativeEngine.release();
                if (supported) {
                    flag3 = true;
                }
            }
            highQualityAudio = flag3;

            // A first join always reports onJoinedChannel, whatever the result code.
            if (flag1) {
                postToHandler(handler, new EventTask(eventHandler) {
                    @Override
                    final void dispatch(IRtcEventHandler handler) {
                        handler.onJoinedChannel(result.code, result.audioFileName, result.videoFileName, statsCollector.connectTimer.totalElapsed());
                    }
                });
            } else {
                // On a relogin, a 200 result resets the retry counter.
                if (audioMode == 200) {
                    loginRetryCount.set(0);
                } else {
                    int loginRetryCount2 = loginRetryCount.get();

                    // A 101 result during the second relogin attempt (counter at 1) bumps the
                    // counter and retries once more without notifying the handler. A later failure
                    // then reports a disconnect.
                    if (audioMode == 101 && loginRetryCount2 == 1) {
                        Trace.debug("RtcEngineImpl", "relogin timeout, try again!");
                        loginRetryCount.incrementAndGet();
                        updateVideoReady();
                        return;
                    }

                    // A failed relogin with a non-zero counter reports onDisconnectServer(1). With
                    // a counter of 0, it is reported as a join result instead.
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

            // In multi mode no peer negotiation supplies call parameters. They are built locally
            // from this side's own settings, with the same protocol version for both ends, and the
            // call is established directly.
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

}
