package com.netease.nrtc.engine.core;

import android.content.Context;
import android.graphics.Point;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import com.netease.nrtc.base.LibraryLoader;
import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.VersionUtils;
import com.netease.nrtc.base.thread.HandlerUtils;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.net_config;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.rec.RecorderManager.RecorderCallback;
import com.netease.nrtc.rec.RecorderManager.RecorderListener;
import com.netease.nrtc.settings.GlobalSettings;
import com.netease.nrtc.settings.SettingKeys;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.utility.DebugUtils;
import com.netease.nrtc.utility.NativeVersion;
import com.netease.nrtc.utility.control.ObserverRegistry;
import com.netease.nrtc.utility.control.RateConfig;
import com.netease.nrtc.utility.network.ConfigChangeListener;
import com.netease.nrtc.utility.network.DeviceUtils;
import com.netease.nrtc.video.engine.ResolutionUtils;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.codec.CodecSettings;
import com.netease.nrtc.voice.config.AudioSettings;
import com.netease.nrtc.voice.device.audio.AudioDeviceManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener,
        NetManager.NetManagerListener, RecorderListener, RecorderCallback, ObserverRegistry.ObserverCallback,
        ConfigChangeListener, VideoEngineListener, VoiceEngineListener, AudioDeviceManager.AudioDeviceListener {

    private static final String TAG = "RtcEngineImpl";
    private static volatile int sInstanceCount;
    private boolean cryptoInitialised;

    // 状态 原子变量
    AtomicInteger engineState = new AtomicInteger(1);
    private AtomicBoolean audioReady = new AtomicBoolean(false);
    private AtomicBoolean isLeaving = new AtomicBoolean(false);
    private boolean videoEnabled = false;
    private int videoCodecIndex;
    private int audioCodec;
    volatile int callMode = 0;
    private AtomicInteger audioMode2 = new AtomicInteger(-1);
    private String aecMode;
    private String agcMode;
    private String audioEffectNsMode;
    private IRtcEventHandler eventHandler;
    private int multiModeUserRole;//如果 multiUser启用，那么使用这个值，1表示观众模式
    private boolean multiMode;

    int mediaMode = 2;
    int callType = 1;
    private int jitterBufferSize = 1;
    final Object lock = new Object();
    private RtcConfig config;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    private String sessionId;
    private final String presetValue;

    private NetManager netEngine;

    /**
     * 语音引擎
     **/
    private VoiceEngine voiceEngine;

    /**
     * 视频引擎
     **/
    private VideoEngine videoEngine;
    private RecorderManager recorder;
    private final StatsCollector statsCollector;
    private Map<Long, RemoteStream> remoteUsers;
    boolean recording = false;
    private boolean serverVideoRecord;
    private boolean serverAudioRecord;
    private boolean serverLiveRecord;
    private boolean liveMode;
    private String liveUrl;
    private RtcLiveCompositingLayout liveLayout;
    private int osCategory;
    boolean highQualityAudio;
    private boolean muteLocalAudio;
    private boolean audioDtxEnabled;

    private int retryCount;
    private int errorCode2;
    private int audioBitrate;

    private static void postToHandler(Handler handler, EventTask task){
        if (handler != null) {
            HandlerUtils.post(handler, task);
        }
    }
    abstract static class EventTask implements Runnable {
        private IRtcEventHandler handler;

        public EventTask(IRtcEventHandler handler) {
            this.handler = handler;
        }

        abstract void dispatch(IRtcEventHandler handler);

        @Override
        public void run() {
            // A null handler makes the task a no-op. postToHandler likewise drops the task when
            // the Handler is null.
            if (this.handler != null) {
                dispatch(this.handler);
            }
        }
    }

    private void updateLocks(boolean hold) {
        // Without the lock permission, both the Wi-Fi lock and the wake lock are left untouched.
        // This applies to both hold and release.
        if (PermissionChecker.hasLockPermission(EngineContext.appContext)) {
            Trace.info(TAG, (hold ? "acquire" : "release") + " high performance wifi lock");
            if (hold) {
                WifiManager wman = (WifiManager) EngineContext.appContext.getSystemService(Context.WIFI_SERVICE);
                if (wman != null) {
                    // A new lock object is created on every acquire call. Because it is not
                    // reference counted, one release() frees it no matter how many acquire calls
                    // came before.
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
                // The wake lock is reused while it is non-null, so repeated hold=true calls do not
                // create more locks. Release nulls the field so the next hold builds a fresh lock.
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
     * multiModeUserRole is read only when multiMode is on. Role 1 means audience.
     */
    private boolean isAudience() {
        return multiMode && multiModeUserRole == 1;
    }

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
        // The local user's own id never gets a playout channel. A userId of -1 means every remote
        // user in remoteUsers except the local one.
        if (this.config.userId != userId) {
            if (userId == -1) {
                for (long uid : remoteUsers.keySet()) {
                    if (uid != this.config.userId) {
                        try {
                            // configureChannel has to come before startReceiving for each channel.
                            // If one user throws, the error is logged and the loop goes on to the
                            // next user.
                            voiceEngine.configureChannel(uid, jitterBufferSize); // 必须在创建通道后开始
                            voiceEngine.startReceiving(uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 加锁成功后才调用底层接口
                VoiceEngineNative nativeEngine = this.voiceEngine.nativeEngine;
                // lock(false) may fail, and then startPlayout is skipped. unlock() still runs
                // below whether or not the lock succeeded, in both the -1 branch and the
                // single-user branch.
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
        // Calls for the local user's id do nothing. With -1, every remote id is stopped and a
        // failure on one id does not abort the rest.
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
        // Stats for a user are removed before the voice channel is deleted. In the -1 case, an
        // exception on one user is printed and the loop continues.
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
     * Maps device net types to the codes placed in net_config.net_type. For example, 10 and 20
     * both map to 2, 40 maps to 1, and any unlisted value maps to 0.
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

        // Switching is allowed only in engine state 3. Because audioMode2 is set to 2 at the end,
        // later calls return early, so the effects and mode are applied at most once.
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
                // This follows the same pattern as startVoicePlayout: the native stop runs only if
                // lock(false) succeeds, but unlock() always follows.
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

    private boolean isAnyNotReady() {
        // Despite its name, isLeaving is the flag that updateVideoReady stores the result of
        // netEngine.isVideoReady() in. The method is true while either audioReady or that flag is
        // still false.
        return !audioReady.get() || !isLeaving.get();
    }

    private boolean startVideoReceive(long userId) {
        Trace.info(TAG, "startVideoReceive ->" + userId);
        boolean videoStarted = false;
        // The return value is true for any id other than the local one, even when that id is not
        // in remoteUsers and nothing is started.
        if (this.config.userId != userId) {
            videoStarted = true;
            if (userId == -1) {
                for (RemoteStream rs : remoteUsers.values()) {
                    // The stream mode uses the lower of the local Netlib version and the remote
                    // version. For example, min(13, 12) = 12, which maps to mode 1.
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

    private void updateVideoReady() {
        if (engineState.get() == 3) {
            if (isAnyNotReady()) {
                // This runs only in engine state 3 and only while some readiness flag is false.
                // Once both flags are true, the net engine is no longer polled.
                isLeaving.set(netEngine.isVideoReady());
            }
        }
    }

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

    private net_config buildNetConfig() {
        net_config netConfig = new net_config();
        netConfig.checkproxy = 0;
        netConfig.client_type = config.userType;
        netConfig.peer_client_type = config.peerUserType;
        netConfig.app_key_source = config.appKeyChannel;
        StringBuilder proxyList = new StringBuilder();
        // Proxies are joined with commas and empty entries are skipped. If no non-empty entry
        // remains, proxyip is null, and checkproxy then stays 0.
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
        // config.turn must not be null here. Groups are separated by '#' and entries within a
        // group by ','. For example, [[a,b],[c]] becomes "a,b#c". An empty group still adds its
        // separator, so [[a],[],[c]] becomes "a##c".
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
        // The literal comparison "rel".equals("dev") is always false. Level 7 is therefore used
        // only on a debuggable app with net logging enabled; otherwise the level is 6.
        boolean DE_BUG = DebugUtils.isDebuggable(EngineContext.appContext) || "rel".equals("dev");
        netConfig.log_level = (DE_BUG && DebugUtils.isNetLogEnabled(EngineContext.appContext)) ? 7
                : 6; // log级别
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

        // The codec rates are divided by 1000 before being handed to the net layer. For example,
        // 48000 becomes 48.
        netConfig.codec_rate_max_threshold = ObserverRegistry.getInstance().getCodecRate().max / 1000;
        netConfig.codec_rate_min_threshold = ObserverRegistry.getInstance().getCodecRate().min / 1000;
        netConfig.rate_down_weight = ObserverRegistry.getInstance().rateConfig.downWeight;
        netConfig.rate_up_weight = ObserverRegistry.getInstance().rateConfig.upWeight;

        netConfig.rtt_max_threshold = ObserverRegistry.getInstance().thresholds.rttMax;
        netConfig.rtt_min_threshold = ObserverRegistry.getInstance().thresholds.rttMin;
        netConfig.isp_type = 255;
        TelephonyManager tm = (TelephonyManager) EngineContext.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = (tm != null) ? tm.getSimOperator() : null;
        // Only a SIM operator starting with "460" sets isp_type, using the digits that follow. For
        // example, "46001" gives 1. Any other operator, or a non-numeric remainder, leaves the
        // value at 255.
        if (StringUtils.isNotEmpty(operator) && operator.startsWith("460")) {
            String mnc = operator.substring(3);// eat mcc, leave mnc only
            if (StringUtils.isNumeric(mnc)) {
                netConfig.isp_type = Integer.parseInt(mnc);
            }
        }
        netConfig.os_type = osCategory;
        // screen_resolution is filled in only when versionCode() is 1011 or higher. It stays at -1
        // when no WindowManager is available.
        if (versionCode() >= 1011) {
            int resolution = -1;
            WindowManager wm = (WindowManager) EngineContext.appContext
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                // From API 17 on, getRealSize is used so the size includes the system decorations.
                // Older devices fall back to getSize.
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
        // The client counts as the bypass host exactly when a live URL is set. RTMP bypass
        // additionally requires both multiMode and liveMode.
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

    private static int mapVideoStream(int value) {
        // Values up to 11 map to 0, exactly 12 maps to 1, and 13 or higher maps to 2.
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

    private boolean startVoiceSend() {
        Trace.info(TAG, "startVoiceSend");
        ObserverRegistry registry = ObserverRegistry.getInstance();
        boolean fullBand = this.highQualityAudio;
        Trace.info("Controller", "update audio codec mode, fullBand:" + fullBand + ", music:" + isMusicMode());
        RateConfig rateConfig = registry.rateConfig;
        int minRate;
        // Full band uses 32000 to 48000 and otherwise the range is 12000 to 20000. The target is
        // the ratio for the net type times maxRate, floored at minRate. For example, a ratio of
        // 0.5 in full band gives max(24000, 32000) = 32000.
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
        rateConfig.targetRate = Math.max((int) ((netType == 10 ? RateConfig.ratioType10
                : netType == 20 ? RateConfig.ratioType20
                : netType == 30 ? RateConfig.ratioType30
                : netType == 40 ? RateConfig.ratioType40
                : netType == 50 ? RateConfig.ratioType50
                : RateConfig.ratioDefault) * rateConfig.maxRate), rateConfig.minRate);
        // The registry is refreshed after the rate fields change so that getCodecRate().current
        // reflects the new range when the codec settings are built.
        registry.refresh(false, true, false);
        CodecSettings codecSettings = AudioSettings.createCodecSettings(AudioSettings.toCodecType(audioCodec),
                ObserverRegistry.getInstance().getCodecRate().current, highQualityAudio,
                isMusicMode(), audioDtxEnabled);
        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        // If lock(false) fails, no send codec is set, but unlock() still runs and sending still
        // starts.
        if (nativeEngine.lock(false)) {
            nativeEngine.setSendCodec(nativeEngine.nativeHandle, codecSettings.codec, codecSettings.sampleRate,
                    codecSettings.packetSize, codecSettings.channels, codecSettings.bitrate,
                    codecSettings.dtxEnabled, codecSettings.complexity, codecSettings.fecEnabled,
                    codecSettings.vbrEnabled, codecSettings.packetLossRate, codecSettings.application);
        }
        voiceEngine.nativeEngine.unlock();
        voiceEngine.setSendMute(muteLocalAudio);
        // audioMode2 is set before startSend and passed to it as 2 for music or 1 for other modes.
        // A later switchToMusicMode does nothing once this value is 2.
        audioMode2.set(isMusicMode() ? 2 : 1);
        return Preconditions.checkResult(
                voiceEngine.startSend(audioMode2.get()), TAG, "voe#startSend");
    }

    private boolean isMusicMode() {
        // Music mode needs high-quality audio. Call mode 1 always qualifies, and call mode 2
        // qualifies only in multi-user mode.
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

}
