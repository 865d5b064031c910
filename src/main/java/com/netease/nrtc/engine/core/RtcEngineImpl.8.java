package com.netease.nrtc.engine.core;
import android.os.Handler;
import android.os.SystemClock;
import com.netease.nrtc.base.Compat;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.Privilege;
import com.netease.nrtc.base.handler.HandlerHelper;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.sdk.SdkGlobals;
import com.netease.nrtc.stats.ApiTracker;
import com.netease.nrtc.stats.StatsCollector;
import com.netease.nrtc.utility.PrivilegeUtils;
import com.netease.nrtc.utility.WindowOrientationListener;
import com.netease.nrtc.utility.WorkerThread;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.config.ConfigManager;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.video.VideoReceiver;
import com.netease.nrtc.video.channel.VideoChannel;
import com.netease.nrtc.video.engine.CaptureFormat;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import com.netease.nrtc.voice.effect.VoiceProcessing;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener, NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback, ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener, AudioDeviceManager.AudioDeviceListener {
    private final static int VIDEO_INPUT_INIT_INTERVAL = 500;
    private final static int VIDEO_DROP_INTERVAL = 30;
    private final static int PJSIP_THRESHOLD = 34;
    private final static double AVG_RTT_WEIGHT = 0.1;
    private final static int MAX_LAST_DROP_CHECK_INTERVAL = 200;

    private static final String TAG = "RtcEngineImpl";

    private static volatile int sInstanceCount = 0;

    private final String appKey;

    private Handler handler;
    private IRtcEventHandler eventHandler;

    private boolean audioAllowed;
    private boolean serverAudioRecord;
    private boolean serverVideoRecord;
    private boolean defaultFrontCamera;
    private boolean isSpeakerMode;
    private boolean multiMode;
    private int multiModeUserRole;
    private int audioCodecConfig;
    private int osCategory;
    private float audioMixingVolume;
    private boolean fpsReported;
    private int defaultRotation;
    private int cameraFacing;
    boolean highQualityAudio;
    private boolean audioDtxEnabled;
    private boolean serverLiveRecord;
    private int captureOrientation;
    private int fixedCropRatio;

    private boolean videoEnabled = false;
    private int maxBitrate;
    int mediaMode = 1;
    private boolean muteLocalAudio;
    private boolean muteLocalVideo;
    private String liveUrl;
    private int frameRate2;
    private RtcLiveCompositingLayout liveLayout;

    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    NetManager netManager;
    private CallSession callSession = null;
    private RecorderManager recorder;
    private AudioDeviceManager audioDeviceManager;
    AtomicInteger engineState = new AtomicInteger(1);
    private AtomicBoolean running = new AtomicBoolean(false);
    private WindowOrientationListener orientationListener;
    private final StatsCollector statsCollector;

    volatile int callMode = 0;
    int mediaMode2 = 2;
    int callType = 1;

    boolean recording = false;
    private int rtt = 0;
    final Object lock = new Object();
    private long lastJoinTime = 0;
    private long lastDropCheckTime = 0;
    private int avgRtt = -1;
    private long[] channelIds;
    private int[] codecIds;
    private int retryCount;
    private int errorCode2;

    /**
     * Binds an event to the handler captured when the task was created, so events posted before
     * dispose still reach it after the field is cleared. Tasks built with a null handler do
     * nothing.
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

    @Override
    public final boolean startAudioRecording(long channelId) {
        boolean success = false;
        // The native engine is released even when acquire fails, so every acquire(false) is paired
        // with exactly one release() regardless of its result; returns false if the native engine
        // could not be acquired.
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
        // Bitrate requests that arrive outside the running state (engineState 3) are dropped
        // rather than queued.
        if (engineState.get() != 3) {
            Trace.a(TAG, "status not running");
            return;
        }
        if (voiceEngine != null) {
            VoiceEngine voice = this.voiceEngine;
            // Converts the kbps value reported by the session into bps for the native codec, e.g.
            // 32 kbps becomes 32000. The product is computed in int before widening, so values
            // above about 2.1 million kbps would overflow.
            long rate = bps * 1000;
            if (voice.nativeEngine.acquire(false)) {
                VoiceEngineNative nativeEngine = voice.nativeEngine;
                nativeEngine.setSendCodecRate(nativeEngine.nativeHandle, rate);
            }
            // Released unconditionally to balance the acquire above, matching the pattern used for
            // every native-engine call.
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
                    // Only a read lock is taken because the channel map is not modified here;
                    // dispose takes the write lock before clearing the same map.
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
        // FPS reports are forwarded only when the key_video_fps_reported parameter is on.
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
        // Turning video off while in the running state (3) tears down send, preview and all
        // receive streams, then tells the network layer and the peer about the audio-only mode. In
        // other states only the flag changes and takes effect later.
        if (videoEnabled) {
            videoEnabled = false;
            if (engineState.get() == 3) {
                Trace.a(TAG, "switchToAudioMode");
                audioDeviceManager.setProximityEnabled(audioAllowed);
                stopVideoSend();
                stopVideoPreview();
                // -1 applies the stop to every remote stream rather than to a single user.
                stopVideoReceive2(-1L);
                netManager.setMediaMode(videoEnabled ? 2 : 1);
                sendSessionEvent(CallSession.EventRecord.SYNC_MODE, -1L);
                checkAudioPermission();
            }
        } else {
            Trace.a(TAG, "video is already disabled");
        }

        // The orientation sensor is only needed for video, so it is turned off whenever video ends
        // up disabled, including the already-disabled case.
        if (!videoEnabled) {
            orientationListener.disable();
        }

        // Returns 0 on success; -1 only if video somehow remains enabled.
        return videoEnabled ? -1 : 0;
    }

    @Override
    public final synchronized int dispose() {
        Trace.a(TAG, "dispose");

        // A call still in the running state is left first, so the network and media teardown below
        // never runs against a live session.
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
        // compareAndSet ensures the video engine is torn down only once even if dispose is reached
        // twice.
        if (video.initialized.compareAndSet(true, false)) {
            Trace.a("VideoEngine", "vie dispose start");
            video.sender.dispose();
            VideoReceiver receiver = video.receiver;
            try {
                // The write lock excludes readers such as onVideoChannelRequest while channels are
                // released and the map is cleared.
                receiver.lock.writeLock().lock();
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
        // Releases the locks taken for the engine before the references are nulled; the engine
        // cannot be used after this point.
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

        // The shared worker thread and the global SDK state are reset last, after every component
        // that may still post to them has been released.
        WorkerThread workerThread = WorkerThread.getInstance();
        if (workerThread.handler != null) {
            // quitSafely, available from API 18, lets already-due messages finish; older devices
            // fall back to quit, which discards pending messages.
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
        // Minimum spacing between forwarded key-frame requests: 500 ms for a one-to-one call when
        // fewer than 34 instances have been counted, otherwise 30 ms.
        int interval = (sInstanceCount < PJSIP_THRESHOLD && !multiMode) ? VIDEO_INPUT_INIT_INTERVAL : VIDEO_DROP_INTERVAL;
        // Requests arriving inside the interval are silently dropped, which throttles key-frame
        // storms from the peer. lastJoinTime doubles as the timestamp of the last forwarded
        // request.
        if (SystemClock.elapsedRealtime() - lastJoinTime > interval) {
            // The session event is sent on the engine handler thread, not on the caller's thread.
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
        // Mirrors disableVideo. In the running state it switches the audio route and proximity
        // handling for video, starts sending unless this user is an audience member, and starts
        // receiving from all users (-1).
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
            // The sensor listener is registered at most once; the enabled flag is checked and set
            // under the listener's own lock so concurrent calls cannot register twice.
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
        // Returns 0 when video is enabled, otherwise -2.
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
        // Unlike the other events, this one is delivered on the caller's thread rather than posted
        // through the handler.
        if (this.eventHandler != null) {
            eventHandler.onLiveEvent(liveEvent);
        }
    }

    @Override
    public final void onKeyFrameDropCheck(final long fromId) {
        final int rtt = this.rtt;
        // The average falls immediately to any lower sample but rises slowly: with avgRtt 100 and
        // a new rtt of 300, it becomes 300*0.1 + 100*0.9 = 120. The value -1 marks that no sample
        // has been taken yet.
        if (avgRtt == -1 || rtt < avgRtt) {
            avgRtt = rtt;
        } else {
            avgRtt = (int) (rtt * AVG_RTT_WEIGHT + avgRtt * (1 - AVG_RTT_WEIGHT));
        }

        // The first call only starts the clock, so no key frame is requested until at least one
        // full interval has passed.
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
                    // While running, this reports the encoder actually in use. Otherwise it
                    // reports what would be chosen: hardware if it is supported and active, auto
                    // if it is supported and auto mode is available, and software in every other
                    // case.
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
                    // The live decoder can be queried only in a one-to-one call, because it needs
                    // the single other user's id; multi-user sessions fall back to the capability
                    // answer.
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
                    // Returns false when the native engine is unavailable; release is still called
                    // to balance the acquire.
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
                    // 13 is the format reported when the video engine is not ready.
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
                    // Before a capture format exists, the last configured frame rate is returned.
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
                    // Before a capture format exists, the stored audioCodecConfig value is
                    // returned for this key.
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
            // Setting a value of the wrong type throws; the exception is printed and the key is
            // skipped so the other keys are still returned.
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

}
