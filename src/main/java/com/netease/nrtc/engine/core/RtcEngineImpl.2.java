package com.netease.nrtc.engine.core;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.stats.UserStatsCallback;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.NetRemoteStatInfo;
import com.netease.nrtc.net.NetSessionInfo;
import com.netease.nrtc.net.NetStatInfo;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.stats.report.ConfigReporter;
import com.netease.nrtc.stats.report.StatsReporter;
import com.netease.nrtc.utility.ObserverManager;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.video.engine.CaptureConfig;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.AudioConfigStats;
import com.netease.nrtc.voice.AudioHandlerStats;
import com.netease.nrtc.voice.AudioJitterStats;
import com.netease.nrtc.voice.AudioReceiverStats;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.device.audio.AudioDevice;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener,
        NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
        ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener,
        AudioDevice.AudioDeviceListener {
    /** Runs a callback on the event handler it was created with, if there is one. */
    abstract static class EventTask implements Runnable {
        private IRtcEventHandler handler;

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

    private IRtcEventHandler eventHandler;

    private Handler handler;

    private final String appKey;

    private RtcConfig config;

    NetManager netEngine;

    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private RecorderManager recorder;

    private static volatile int sInstanceCount;

    private AtomicBoolean running = new AtomicBoolean(false);

    private boolean started;

    private boolean multiMode;
    private boolean liveMode;
    private String liveUrl;

    private long[] channelIds;
    private int[] codecIds;

    private ObserverManager observers;

    AtomicInteger engineState = new AtomicInteger(1);

    private volatile long lastUpdateTime;
    private int sessionState;
    private volatile int frameRate;
    private int frameRate2;
    private volatile float gain;
    private int audioCodecConfig;
    private int maxBitrate;
    private int audioBitrate;

    private int videoCodecIndex;
    private int audioMode;

    private AtomicBoolean audioReady = new AtomicBoolean(false);
    private int retryCount;
    private int errorCode2;
    private AtomicBoolean isLeaving = new AtomicBoolean(false);

    private AtomicInteger loginRetryCount = new AtomicInteger(0);
    private boolean p2pConnected = false;
    boolean recording = false;

    private int rtt = 0;

    final Object lock = new Object();

    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    private String sessionId;
    private int audioCodec;
    private int channelProfile;

    private CallSession callSession = null;
    private Map<Long, RemoteUser> remoteUsers;

    volatile int callMode = 0;
    int mediaMode = 2;
    int mediaMode2 = 1;

    int callType = 1;
    private AudioJitterStats jitterStats = new AudioJitterStats();
    private AudioReceiverStats receiverStats = new AudioReceiverStats();
    private AudioConfigStats configStats = new AudioConfigStats();
    private AudioHandlerStats handlerStats = new AudioHandlerStats();

    private final StatsCollector.StatsCollectorListener statsCollectorListener = new StatsCollector.StatsCollectorListener() {
        @Override
        public void collectConfig(ConfigReporter.ConfigSink sink) {
            sink.setMediaMode(RtcEngineImpl.this.mediaMode);
        }

        @Override
        public boolean isRunning() {
            return RtcEngineImpl.this.running.get();
        }

        // Clears the shared jitter stats so a failed native query cannot leave numbers from an
        // earlier call in them. Returns that same reused object, not a copy, so a caller that
        // keeps it sees it change on the next poll.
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
                // release() runs even when acquire(false) fails, so every acquire attempt here is
                // paired with exactly one release.
                if (engine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = engine.nativeEngine;
                    ret = nativeEngine.getJitterStatistics(nativeEngine.nativeHandle, uid, RtcEngineImpl.this.jitterStats);
                }
                engine.nativeEngine.release();
                // Returns null when the voice engine is absent, the native engine cannot be
                // acquired or the query reports failure, so callers must treat null as "no data
                // for this uid".
                if (ret) return RtcEngineImpl.this.jitterStats;
            }

            return null;
        }

        @Override
        public AudioReceiverStats getReceiverStats(long uid) {
            // Zeroes every field of the shared receiver stats first so a failed query never
            // returns leftovers. The object is reused across calls.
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
                // These -1 values mark "unknown" in the report when the native queries fail or do
                // not fill a field. They are reset before every collection so stale values never
                // carry over.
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

                // Config stats and handler stats each get their own acquire and release pair, so
                // one can still succeed when the other cannot acquire.
                VoiceEngine handlerEngine = RtcEngineImpl.this.voiceEngine;
                if (handlerEngine.nativeEngine.acquire(false)) {
                    VoiceEngineNative nativeEngine = handlerEngine.nativeEngine;
                    nativeEngine.getAudioHandlerStats(nativeEngine.nativeHandle, RtcEngineImpl.this.handlerStats);
                }
                handlerEngine.nativeEngine.release();
            }

            // Stores the latest round-trip time on the engine as a side effect of collecting the
            // report.
            RtcEngineImpl.this.rtt = statInfo.rtt;
            CaptureConfig captureFormat = RtcEngineImpl.this.videoEngine.getCaptureFormat();
            VideoEngine video = RtcEngineImpl.this.videoEngine;
            Trace.info("VideoEngine", "camera capability");
            // Without a ready video engine a CIF 15 fps capability is reported
            CaptureConfig captureConfig = !video.isReady()
                    ? new CaptureConfig(352, 288, 15) : video.capturer.getCapability();
            String turnIp = sessionInfo.turnIp;
            // The TURN address is only set when present, while the proxy address below is always
            // passed, even when empty or null.
            if (StringUtils.isNotEmpty(turnIp)) {
                sink.setTurnIp(turnIp);
            }

            String proxyIp = sessionInfo.proxyIp;
            sink.setProxyIp(proxyIp);

            // Live multi mode is reported only when both live mode and multi mode are on.
            boolean liveMultiMode = RtcEngineImpl.this.liveMode && RtcEngineImpl.this.multiMode;
            sink.setLiveMultiMode(liveMultiMode);
            sink.setMultiMode(RtcEngineImpl.this.multiMode);
            sink.setChannelId(RtcEngineImpl.this.config.channel);
            sink.setJitterType(RtcEngineImpl.this.configStats.jitterType);
            // The report uses mediaMode2, while collectConfig above uses mediaMode. The two fields
            // are separate and start at 1 and 2.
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
            sink.addFrameRates(RtcEngineImpl.this.frameRate2, RtcEngineImpl.this.frameRate);
            sink.addBitrateInfo(RtcEngineImpl.this.maxBitrate, RtcEngineImpl.this.lastUpdateTime);
            // Despite the sink method's name, this call sends the audio codec config and gain
            // together with the capture width, height and frame rate.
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

            for (Long uid : RtcEngineImpl.this.remoteUsers.keySet()) {
                // The local user can appear in remoteUsers, so it is skipped to avoid reporting
                // receive stats for ourselves.
                if (uid == RtcEngineImpl.this.config.userId) {
                    continue;
                }

                // getRemoteStatInfo's result is used without a null check, so every uid in
                // remoteUsers other than the local one needs stat info from the network engine.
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

                // Per-user receive format, receive info, recovery and loss stats go to the sink
                // returned for this user's reorder distribution, not to the top-level sink.
                StatsReporter.ReportSink networkSink
                        = sink.addReorderDistribution(uid, info.networkReorderDistribution);

                VideoEngine formatVideo = RtcEngineImpl.this.videoEngine;
                int[] receiveFormat = null;
                if (formatVideo.isReady()) {
                    receiveFormat = formatVideo.receiver.getReceiveFormat(uid);
                }
                // Receive format is read as [width, height, max fps]. When video is not ready or
                // there is no data, all three are reported as 0.
                int width = receiveFormat != null ? receiveFormat[0] : 0;
                int height = receiveFormat != null ? receiveFormat[1] : 0;
                int maxFps = receiveFormat != null ? receiveFormat[2] : 0;
                networkSink.addReceiveFormat(uid, width, height, maxFps);

                VideoEngine infoVideo = RtcEngineImpl.this.videoEngine;
                int[] receiveInfo = null;
                if (infoVideo.isReady()) {
                    receiveInfo = infoVideo.receiver.getReceiveInfo(uid);
                }

                // Only the first two entries of the receive info array are used. Both are 0 when
                // no info is available.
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
                // The first two recovery values are always sent as -1, i.e. not provided.
                networkSink.addFrameRecoverStats(uid, -1, -1, frameNetDelayMax, frameNetDelayMin, frameRecoverRatio,
                        redundancyRate, frameKMin, notRecoverGapMax, iFrameBeforeRecoverMax);

                networkSink.addLossRates(uid, info.videoLossRate, info.audioLossRate);
            }

        }

        @Override
        public void forEachRemoteUser(UserStatsCallback callback) {
            // Lists every remote user except the local one, in the key order of remoteUsers.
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

            // The event handler is captured when the task is created, so a handler swapped in
            // later does not receive this event. A null handler makes the task a no-op.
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
            // Delivery happens through postEvent on the engine's handler, not on the caller's
            // thread.
            postEvent(RtcEngineImpl.this.handler, event);
        }
    };
}
