package com.netease.nrtc.engine.core;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Pair;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.handler.HandlerPoster;
import com.netease.nrtc.compat.CompatConfig;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcLiveCompositingLayout;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.stats.ApiTracker;
import com.netease.nrtc.utility.config.ConfigChangeListener;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.utility.orientation.OrientationUtils;
import com.netease.nrtc.video.engine.CaptureConfig;
import com.netease.nrtc.video.engine.CaptureConfigFactory;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;
import com.netease.nrtc.voice.effect.AudioEffects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The RTC engine implementation.
 */
public final class RtcEngineImpl extends IRtcEngine implements CallSession.EventSink, RtcEngineListener,
        NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
        ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener,
        AudioDeviceManager.AudioDeviceListener {

    // engine state constant
    static final int kEngineIdle = 1;
    static final int kEngineReady = 3;

    private static final String TAG = "RtcEngineImpl";

    private CallSession sessionManager = null;

    // state fields
    private RtcConfig config;
    AtomicInteger engineState = new AtomicInteger(kEngineIdle);

    private int callState;
    private int errorState;

    int mediaMode = 2;

    // running flag
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean audioReady = new AtomicBoolean(false);

    // wake locks
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    private final String appKey;
    private int audioBitrate;
    private int audioCodec;
    private int retryCount;
    private boolean serverVideoRecord;
    private boolean serverAudioRecord;
    private boolean audioAllowed;
    private boolean isSpeakerMode;

    private int errorCode2;

    private boolean defaultFrontCamera;

    // others
    private int osCategory;
    private int audioCodecConfig;
    private int videoCodecIndex;
    private int maxBitrate;
    private int multiModeUserRole;
    private int frameRate2;
    private int defaultRotation;
    private int captureOrientation;
    private int fixedCropRatio;

    private boolean fpsReported;
    private boolean multiMode;
    boolean highQualityAudio;
    private boolean muteLocalVideo;
    private boolean muteLocalAudio;
    private boolean liveMode;
    private boolean audioDtxEnabled;
    private boolean serverLiveRecord;
    private float audioMixingVolume;
    private String liveUrl;
    private int cameraFacing;

    private RtcLiveCompositingLayout liveLayout;


    // members module
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    NetManager netEngine;

    static abstract class EventTask implements Runnable {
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

    private static void postEvent(Handler runner, EventTask task) {
        if (runner != null) {
            HandlerPoster.post(runner, task);
        }
    }


    /**
     * Logs the request first, then applies the value by key. A null value is logged and ignored,
     * so no key can be cleared by passing null. Every other value is cast to the type its key
     * expects, and a value of the wrong type throws ClassCastException. Unknown keys are only
     * logged.
     */
    private void setParameter(final String key, Object value) {
        StringBuilder builder = new StringBuilder("set parameter: [");
        switch (key) {
            case "key_session_live_url":
                // The live URL is never written to the trace. The log shows only "null" when it is
                // empty and "url" otherwise.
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

        // This check comes after the log line so that rejected parameters still show in the trace
        // with their key.
        if (value == null) {
            Trace.a(TAG, "ignore parameter: [" + key.toUpperCase() + "]");
            return;
        }

        switch (key) {
            case "key_video_encoder_mode":
                // An unrecognised mode string matches no case and changes no encoder flags. The
                // codec is still reinitialised below when the engine is ready.
                switch ((String) value) {
                    case "media_codec_auto": {
                        ApiTracker.track(ApiTracker.VIDEO_ENCODER_MODE, 0);
                        // The auto and software modes both clear the hardware flag. They differ
                        // only in the argument passed to applyEncoderMode.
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

                // The codec is rebuilt only once the engine is ready. Before that, the new mode is
                // only stored and takes effect when the engine reaches the ready state.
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

                // This is the decoder counterpart of the encoder reinit above. The false argument
                // selects the decoder side.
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
                // The quality value is kept in audioCodecConfig even though this key controls
                // video quality.
                audioCodecConfig = (Integer) value;
                CaptureConfig oldConfig = videoEngine.getCaptureConfig();
                // Capture is resized only when a capture config is already valid. The requested
                // bitrate from errorState caps the bitrate the session's resolution allows. The
                // smaller of the two picks the new size, and the current frame rate is kept.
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
                isSpeakerMode = (Boolean) value;
                // This is applied to the video engine at once, whatever the engine state.
                videoEngine.setRotateInRendering(isSpeakerMode);
                break;
            case "key_video_default_front_camera":
                defaultFrontCamera = (Boolean) value;
                break;
            case "key_audio_mute_local_stream":
                muteLocalAudio = (Boolean) value;
                // The flag is stored and also applied immediately through the mute call, so the
                // stored value and the stream state stay the same.
                muteLocalAudioStream(muteLocalAudio);
                break;
            case "key_video_mute_local_stream":
                muteLocalVideo = (Boolean) value;
                muteLocalVideoStream(muteLocalVideo);
                break;
            case "key_session_multi_mode_user_role":
                multiModeUserRole = (Integer) value;
                // The role is always stored, but it is pushed through setRole only when the engine
                // is ready.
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
                if (engineState.get() == kEngineReady) {
                    // A new video maximum bitrate re-runs the net library audio timeout update,
                    // but only when the engine is ready. The tracked value is the raw bitrate.
                    updateNetLibAudioTimeout();
                }
                ApiTracker.track(ApiTracker.VIDEO_MAX_BITRATE, maxBitrate);
                break;
            }
            case "key_audio_effect_acoustic_echo_canceler":
                // Each audio effect key accepts three mode strings. Disable turns the effect off.
                // The two builtin priority modes turn it on and choose whether the SDK or the
                // platform implementation is preferred. Any other string changes nothing and is
                // not tracked.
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
                defaultRotation = (Integer) value;
                // The stored rotation is passed through OrientationUtils.mapOrientation before it
                // reaches the video engine.
                videoEngine.setRotation(OrientationUtils.mapOrientation(defaultRotation));
                break;
            case "key_device_rotation_fixed_offset":
                cameraFacing = (Integer) value;
                break;
            case "key_session_live_mode":
                liveMode = (Boolean) value;
                break;
            case "key_session_live_url":
                liveUrl = (String) value;
                // A new live URL is forwarded to the network engine only when the engine is ready.
                // Otherwise it is only stored.
                if (engineState.get() == kEngineReady) {
                    netEngine.onAudioRecordingCompletion(liveUrl);
                }
                break;
            case "key_video_frame_rate": {
                frameRate2 = (Integer) value;
                CaptureConfig config = videoEngine.getCaptureConfig();
                // The frame rate is applied to capture only when a valid capture config exists,
                // and the current width and height are kept.
                if (config.isValid()) {
                    videoEngine.updateCaptureFormat(config.width, config.height,
                            frameRate2);
                }
                // The frame rate is tracked in buckets of five. Example: 15 fps is tracked as 15 /
                // 5 + 1 = 4, and 0 to 4 fps is tracked as 1.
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
                // Capturer settings are applied only if a capturer exists. Without one, the value
                // is logged and dropped, and it is not stored for later.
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
            case "key_audio_report_speaker": {
                boolean reportSpeaker = (Boolean) value;
                // The native voice handle is used only when acquire succeeds. release is called on
                // both paths, so every acquire is paired with a release.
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
                // Like the other native calls, release runs even when acquire failed.
                voiceEngine.voiceNative.release();
                break;
            }
            case "key_audio_mixing_stream_volume": {
                // The volume is clamped to the range 0 to 1 before rounding. Example: 1.7 becomes
                // 1.0, and 0.46 rounds to 0.5. The stored field keeps the clamped but unrounded
                // value.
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
                // The flag is stored even when the native handle cannot be acquired. In that case,
                // only the native setting is skipped.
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
                // The stored capture orientation keeps the raw value. Only the mapped orientation
                // is sent to the capturer.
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
                // The value must be a Pair. Its first element is compared as a string, so any
                // object whose string form matches will select the feature. Unmatched features are
                // only logged.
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
                // This writes a field shared through EngineContext, so the setting affects the
                // whole engine context and not just this instance.
                EngineContext.gplEnabled = gplEnable;
                break;
            }
            default:
                Trace.b(TAG, "set parameter [" + key.toUpperCase() + "] unsupported!");
                break;
        }
    }
}
