package com.netease.nrtc.engine.core;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.LongSparseArray;
import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.Resolution;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.HandlerUtils;
import com.netease.nrtc.compat.AudioCompat;
import com.netease.nrtc.compat.CompatFlags;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcChannelProfile$$CC;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.net.Netlib;
import com.netease.nrtc.net.rtc_parameter;
import com.netease.nrtc.net.user_info;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.stats.ApiTracker;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.stats.report.StatsEntry;
import com.netease.nrtc.stats.report.StatsReporter;
import com.netease.nrtc.utility.ReceiverUtils;
import com.netease.nrtc.utility.bitrate.BitrateInfo;
import com.netease.nrtc.utility.bitrate.ObserverRegistry;
import com.netease.nrtc.utility.device.ConfigChangeListener;
import com.netease.nrtc.utility.device.DeviceUtils;
import com.netease.nrtc.video.VideoChannels;
import com.netease.nrtc.video.channel.VideoChannel;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import com.netease.nrtc.voice.device.manager.AudioParams;
import com.netease.nrtc.voice.device.manager.BluetoothManager;
import com.netease.nrtc.voice.device.manager.ProximityLock;
import com.netease.nrtc.voice.device.manager.ProximityManager;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener, NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback, ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener, AudioDeviceManager.AudioDeviceListener {
    private static volatile int sInstanceCount;
    private int videoCodecIndex;
    private int audioCodec;
    private int callState;
    private RtcConfig config;
    private int[] codecIds;
    private int errorCode2;
    private CallSession callSession = null;
    AtomicInteger engineState = new AtomicInteger(1);
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean isLeaving = new AtomicBoolean(false);
    private AtomicInteger loginRetryCount = new AtomicInteger(0);
    private boolean videoEnabled = false;
    volatile int callMode = 0;
    private AtomicInteger audioMode2 = new AtomicInteger(-1);
    private volatile long lastActiveTime = 0L;
    int mediaMode2 = 1;
    boolean recording = false;
    private int jitterBufferSize = 1;
    private long lastKeyFrameTime = 0L;
    boolean flagStopped = false;
    final Object lock = new Object();
    private LongSparseArray<user_info> pendingUsers = new LongSparseArray<>();
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public final void run() {
            // Keep-alive loop: while remote audio keeps arriving within 5000 ms the task re-posts
            // itself every 5000 ms; once a gap longer than 5000 ms is seen it switches to music
            // mode and stops re-posting.
            if (SystemClock.elapsedRealtime() - RtcEngineImpl.this.lastActiveTime > 5000L) {
                RtcEngineImpl.this.switchToMusicMode();
            } else {
                HandlerUtils.postDelayed(RtcEngineImpl.this.handler, this, 5000L);
            }

        }
    };
    private Handler handler;
    private IRtcEventHandler eventHandler;
    private String sessionId;
    private boolean audioAllowed;
    private boolean multiMode;
    boolean highQualityAudio;
    private int errorState;
    private Map<Long, RemoteStream> remoteUsers;
    NetManager netEngine;
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private RecorderManager recorder;
    private AudioDeviceManager audioDevice;
    private final StatsCollector statsCollector;

    @Override
    public final synchronized void onCallEstablished(rtc_parameter param) {
        Trace.info("RtcEngineImpl", "onCallEstablished");
        Trace.info("RtcEngineImpl", param.toString());
        if (this.engineState.get() != 3) {
            Trace.info("RtcEngineImpl", "status not running");
        } else if (this.running.compareAndSet(false, true)) {
            // This static field holds the negotiated protocol version, the lower of the two sides,
            // e.g. local 34 and remote 24 gives 24. Later checks (< 24, < 34) compare against it,
            // and it is shared by every instance.
            sInstanceCount = Math.min(param.my_protocal_version, param.other_protocal_version);
            Trace.info("RtcEngineImpl", "my protocol version -> " + param.my_protocal_version);
            Trace.info("RtcEngineImpl", "remote protocol version -> " + param.other_protocal_version);
            RemoteStream remoteStream = new RemoteStream();
            remoteStream.uid = this.config.userId;
            remoteStream.protocolVersion = sInstanceCount;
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
            // The encode resolution index is capped at what the remote side can decode, e.g. local
            // 5 and remote 3 gives 3.
            this.callState = Math.min(this.callState, this.errorState);
            Trace.info("RtcEngineImpl", "video encode resolution index -> " + this.callState);
            this.jitterBufferSize = this.netEngine.getJitterSize();
            Trace.info("RtcEngineImpl", "jitter size -> " + this.jitterBufferSize);
            // Peers whose protocol is below 24 cannot take high-quality audio, so it is turned off
            // for the whole call.
            if (sInstanceCount < 24) {
                Trace.info("RtcEngineImpl", "disable audio high quality");
                this.highQualityAudio = false;
            }

            // The established event is posted before the audio device starts and before sending
            // begins, so the handler may run before media is flowing.
            postToHandler(this.handler, new EventTask(this.eventHandler) {
                @Override
                final void dispatch(IRtcEventHandler handler) {
                    handler.onCallEstablished();
                }
            });

            AudioDeviceManager audioDevice = this.audioDevice;
            int audioMode;
            if (this.videoEnabled) {
                audioMode = 0;
            } else {
                audioMode = 2;
            }

            // The return value is discarded here; the call is kept only for what it does as a side
            // effect.
            this.isMusicMode();
            Preconditions.checkNotNull(Integer.valueOf(audioMode),
                    "RtcAudioDeviceManager start error, default audio device is null");
            Preconditions.checkNotNull(this, "RtcAudioDeviceManager start error, event callback is null");
            Trace.info("RtcAudioDeviceManager", "start");
            HandlerUtils.checkMainThread();
            boolean started;
            // Starting twice is harmless: an already running manager is logged and treated as
            // started, without saving the system audio state a second time.
            if (audioDevice.state == AudioDeviceManager.State.RUNNING) {
                Trace.error("RtcAudioDeviceManager", "AudioManager is already active");
                started = true;
            } else {
                Trace.debug("RtcAudioDeviceManager", "AudioManager starts...");
                audioDevice.listener = this;
                audioDevice.state = AudioDeviceManager.State.RUNNING;
                // The system audio mode, speaker and mute state are saved before anything changes
                // them, so they can be put back later; the order must stay that way.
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
                // Focus is requested with gain type 2 (transient). A refusal is only logged and
                // start goes on.
                if (audioDevice.audioManager.requestAudioFocus(audioDevice.audioFocusListener, streamType, 2) == 1) {
                    Trace.info("RtcAudioDeviceManager",
                            "Audio focus request granted for " + AudioDeviceManager.streamTypeToString(streamType));
                } else {
                    Trace.error("RtcAudioDeviceManager", "Audio focus request failed");
                }
                int mode;
                // Channel profile 1 uses the normal audio mode (0); any other profile uses
                // communication mode (3), unless a device compat flag overrides it.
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
                volumeLogger.timer = new Timer("VolumeLogger");
                volumeLogger.timer.schedule(volumeLogger.new LogVolumeTask(volumeLogger.audioManager.getStreamMaxVolume(2),
                        volumeLogger.audioManager.getStreamMaxVolume(0),
                        volumeLogger.audioManager.getStreamMaxVolume(3)), 5000L, 5000L);
                audioDevice.setMicrophoneMute(false);
                audioDevice.selectedDevice = -1;
                audioDevice.userSelectedDevice = -1;
                // The default device is set only when none was chosen before, so an earlier choice
                // is kept across starts.
                if (audioDevice.defaultDevice == -1) {
                    audioDevice.defaultDevice = audioMode;
                }
                audioDevice.availableDevices.clear();
                BluetoothManager bluetooth = audioDevice.bluetoothManager;
                HandlerUtils.checkMainThread();
                Trace.debug("BluetoothManager", "start");
                String error;
                // Each Bluetooth check fails soft: the error is logged, the state is left
                // unchanged and audio start goes on without headset support.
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
                        // Profile 1 is the headset profile; receivers are registered only when the
                        // proxy request succeeds.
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
                // Device state is worked out after Bluetooth start and before the wired-headset
                // receiver is registered, so the first selection uses whatever Bluetooth state was
                // reached.
                audioDevice.updateAudioDeviceState();
                ReceiverUtils.registerReceiver(audioDevice.context, audioDevice.wiredHeadsetReceiver,
                        new IntentFilter("android.intent.action.HEADSET_PLUG"));
                ProximityManager proximity = audioDevice.proximityManager;
                Trace.info("CallProximityManager", "start tracking");
                // The sensor is registered only once, even if start is called again.
                if (proximity.proximitySensor != null && !proximity.sensorRegistered) {
                    proximity.tracking = true;
                    Log.d("CallProximityManager", "Register sensor");
                    proximity.sensorManager.registerListener(proximity, proximity.proximitySensor, 3);
                    proximity.sensorRegistered = true;
                }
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
            // Speakerphone turns on only for audio-only calls where audio is allowed; video calls
            // or disallowed audio keep it off.
            this.audioDevice.setSpeakerEnabled(this.videoEnabled || !this.audioAllowed ? false : started);

            ObserverRegistry observer = ObserverRegistry.getInstance();
            // Level derived from the remote side's network type; not used in multi mode
            int rate;
            // In multi mode the remote level is always 0; otherwise unknown network types also map
            // to 0.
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

            // Audience members receive only, so voice and video sending are skipped.
            if (this.isAudience()) {
                Trace.info("RtcEngineImpl", "role is audience");
            } else {

                // A failed voice send shows up as device event 3002, but video send is still
                // attempted.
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

            // Users who joined before the call was established are replayed in key order now, then
            // dropped from the pending list.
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

    abstract static class EventTask implements Runnable {
        private IRtcEventHandler handler;

        public EventTask(IRtcEventHandler handler) {
            this.handler = handler;
        }

        abstract void dispatch(IRtcEventHandler handler);

        @Override
        public void run() {
            // Events are dropped without notice when no handler was set when the task was created;
            // the handler is captured at construction, not read at run time.
            if (this.handler != null) {
                this.dispatch(this.handler);
            }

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
        // Commands go out only while running, in engine state 3 and logged in; otherwise they are
        // only logged and not queued.
        if (this.running.get() && this.engineState.get() == 3 && this.netEngine != null) {
            NetManager net = this.netEngine;
            if (net.loggedIn.get()) {
                // Commands are always encoded as UTF-8 bytes; the length passed on is the byte
                // count, not the character count.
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
        // Bitrate changes outside engine state 3 are ignored and not replayed later.
        if (this.engineState.get() != 3) {
        } else {
            if (audio || network) {
                BitrateInfo audioRate = ObserverRegistry.getInstance().getAudioBitrate();
                // Bitrates are kept in bps and passed to the network layer in kbps, e.g. 32000
                // becomes 32.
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
                // The network layer returns kbps, and the registry stores bps, e.g. 600 becomes
                // 600000.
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
            // Sent audio is counted in stats even when it was not sent because the session is not
            // logged in.
            this.statsCollector.reporter.audioSend.add(type);
        }

    }

    @Override
    public final void onCommandReceived(byte[] cmd, long uid) {
        // Commands from uids not in the remote user map are dropped.
        if (cmd != null && this.callSession != null && this.remoteUsers.containsKey(uid)) {
            // These bytes are decoded with the platform default charset, while sending always uses
            // UTF-8.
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
                    // The read lock covers only the lookup and delivery; the finally block
                    // releases it even if delivery throws.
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
            // The stats use the fourth argument as the amount counted, both in total and per user.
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
            // Codec index 5 also needs video to record; if video registration fails, the voice
            // registration is undone by registering again with channel 0 and the method reports
            // failure.
            if (this.videoCodecIndex == 5) {
                VideoEngine videoEngine = this.videoEngine;
                Trace.info("VideoEngine", "register av recording:" + duration);
                boolean enabled;
                // When video is not running this counts as a failure, so the voice registration is
                // rolled back.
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
        // With no handler every frame passes; otherwise the handler decides whether the frame is
        // kept.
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
            // In multi mode a reason-1 disconnect with some stream not ready retries login at most
            // twice per engine, since the counter is never reset here.
            if (this.multiMode && reason == 1 && this.isAnyNotReady() && this.loginRetryCount.getAndIncrement() < 2) {
                Trace.info("RtcEngineImpl", "disconnect server, login again!");
                this.updateVideoReady();
            }

            // While leaving, disconnects are expected, so no event is raised.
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
                // Mode 2 means video is on; any other mode reports video off.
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
            // The first sent frame only starts the clock; a key frame is never forced on it.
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
            // The packet is passed on only when the native engine is ready, but it is always
            // marked as received, so activity tracking goes on even before the native engine is
            // ready.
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
            // In call mode 2 each received packet refreshes the activity time that the keep-alive
            // task checks.
            if (this.callMode == 2) {
                this.lastActiveTime = SystemClock.elapsedRealtime();
                if (this.audioMode2.get() == 2) {
                    synchronized (this.lock) {
                        // The flag makes the check and keep-alive setup run once until something
                        // clears it; it is read and written under the lock because packets arrive
                        // on another thread.
                        if (this.flagStopped) {
                            return;
                        }
                    }

                    HandlerUtils.post(this.handler, new DisconnectCheckTask(this));
                    // Removing before re-posting keeps one pending keep-alive task at most.
                    HandlerUtils.removeCallbacks(this.handler, this.keepAliveTask);
                    HandlerUtils.postDelayed(this.handler, this.keepAliveTask, 5000L);
                    synchronized (this.lock) {
                        this.flagStopped = true;
                    }
                }
            }

        }
    }
}
