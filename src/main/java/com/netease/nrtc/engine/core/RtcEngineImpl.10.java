package com.netease.nrtc.engine.core;

import android.hardware.Camera;
import android.os.Handler;
import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.net.NetManager;
import com.netease.nrtc.rec.RecorderManager;
import com.netease.nrtc.sdk.common.IVideoCapturer;
import com.netease.nrtc.tracker.ApiTracker;
import com.netease.nrtc.utility.device.ConfigChangeListener;
import com.netease.nrtc.utility.device.DeviceUtils;
import com.netease.nrtc.utility.observer.ObserverRegistry;
import com.netease.nrtc.video.engine.CaptureConfig;
import com.netease.nrtc.video.engine.CaptureConfigFactory;
import com.netease.nrtc.video.engine.CaptureParamsHelper;
import com.netease.nrtc.video.engine.VideoEngine;
import com.netease.nrtc.video.engine.VideoEngineListener;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.render.IVideoRender;
import com.netease.nrtc.voice.VoiceEngine;
import com.netease.nrtc.voice.VoiceEngineListener;
import com.netease.nrtc.voice.VoiceEngineNative;
import com.netease.nrtc.voice.device.manager.AudioDeviceManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtcEngineImpl extends IRtcEngine implements
        CallSession.EventSink, RtcEngineListener, NetManager.NetManagerListener, RecorderManager.RecorderListener, RecorderManager.RecorderCallback,
        ObserverRegistry.ObserverCallback, ConfigChangeListener, VideoEngineListener, VoiceEngineListener, AudioDeviceManager.AudioDeviceListener {

    /**
     * Wraps a callback to the app's event handler so it can be posted to a Handler. If the handler
     * was null when the task was built, running it does nothing.
     */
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

    private AtomicBoolean running = new AtomicBoolean(false);
    boolean recording = false;
    private boolean videoEnabled = false;
    private boolean defaultFrontCamera;
    boolean highQualityAudio;
    private boolean multiMode;
    private RtcConfig config;
    private IRtcEventHandler eventHandler;
    private Handler handler;

    NetManager netEngine;
    private VoiceEngine voiceEngine;
    private VideoEngine videoEngine;
    private AudioDeviceManager audioDevice;
    private long[] channelIds;
    private int[] codecIds;

    volatile int callMode = 0;
    int mediaMode = 2;
    int mediaMode2 = 1;

    int callType = 1;
    private int audioCodecConfig;
    private int frameRate2;

    private int previewCaptureMode;

    private boolean started;
    private int multiModeUserRole;

    private float audioMixingVolume;

    private RecorderManager recorder;
    private Map<Long, RemoteStream> remoteUsers;
    AtomicInteger nextId = new AtomicInteger(1);

    private volatile static int sInstanceCount = 0;

    @Override
    public final synchronized int setRole(int role) {
        Trace.info("RtcEngineImpl", "setRole: " + role);
        if (!multiMode) {
            Trace.info("RtcEngineImpl", "role only supported multi mode");
            return -2;
        }
        // Setting the same role again returns 0 without touching the net engine or the media
        // pipelines.
        if (role == multiModeUserRole)
            return 0;
        multiModeUserRole = role;

        // When the engine is not running, the role is only stored. Nothing is started or stopped
        // until a call is running.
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
                // A failure to start sending voice is reported as device event 3002 through the
                // handler. Preview and video send are still attempted afterwards.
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
        // Turning the speaker on selects audio route 0, and turning it off selects route 2.
        audioDevice.setAudioRoute(on ? 0 : 2);
        ApiTracker.track(ApiTracker.SET_SPEAKERPHONE);
        return 0;
    }

    @Override
    public final int setVideoQualityStrategy(int strategy) {
        Trace.info("RtcEngineImpl", "setVideoQualityStrategy :" + strategy);
        ApiTracker.track(ApiTracker.SET_VIDEO_QUALITY_STRATEGY, strategy);
        // The strategy is stored even when there is no net engine yet. The full current quality
        // set is pushed only when the net engine exists, along with the network type mapped from
        // the device.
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

        // A renderer already attached to a different session cannot be reused and throws.
        // Re-attaching it to the local user is allowed, and the check is skipped while config is
        // null.
        if (render != null && render.isAttachedToSession() && config != null) {
            if (render.getAttachedSession() != config.userId) {
                throw new RuntimeException("the canvas already attached a user, reused need detach.");
            }
        }

        Trace.info("VideoEngine", "setup local video renderer");
        // Returns -1 when the video engine is not initialized, so no renderer is set up before
        // init.
        if (videoEngine.isInitialized() && videoEngine.localVideo.setupRenderer(render, mirror, renderMode)) {
            return 0;
        }
        return -1;
    }

    @Override
    public final synchronized int setupRemoteVideoRenderer(IVideoRender render, long uid, int renderMode, boolean mirror) {
        // A uid of 0 is rejected with an exception, because 0L is used elsewhere to mean the local
        // side.
        Preconditions.checkArgument(uid != 0L, "uid can not be 0.");

        Trace.info("RtcEngineImpl", "setupRemoteVideoRenderer:" + (render == null ? "null" : Integer.toHexString(render.hashCode())) +
                ", uid:" + uid + ",render mode:" + renderMode + ", mirror:" + mirror);

        if (videoEnabled == false) {
            Trace.info("RtcEngineImpl", "setup remote video renderer error: video is not enabled!");
            return -1;
        }

        // Same reuse rule as the local renderer, but compared against the remote uid.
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
        // Returns -501 before init, so no capturer is handed to an uninitialized engine.
        if (!videoEngine.isInitialized()) {
            return -501;
        }
        return videoEngine.localVideo.setupCapturer(capturer);
    }

    @Override
    public final synchronized int startAVRecording(long uid) {
        ApiTracker.track(ApiTracker.START_AV_RECORDING);
        // The local user's own uid is turned into 0L, because the recorder treats 0 as the local
        // stream. The remote-recording callback therefore fires only for a real remote uid.
        if (uid == config.userId) {
            uid = 0L;
        }

        // The order matters here. Local recording must start before the recorder is asked, and a
        // null recorder or a failed startLocalRecord both give -1.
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

        // Audience members may not mix audio, and this check comes before any file or engine
        // checks.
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
        // The path must name an existing regular file, so a directory gives -701.
        if (!file.exists() || !file.isFile()) {
            Trace.error("RtcEngineImpl", "start audio mixing error, file illegality!");
            return -701;
        }

        if (volume < 0)
            volume = 0;
        if (volume > 1)
            volume = 1;
        // Clamps the volume to 0..1, then rounds it to one decimal before it reaches the native
        // mixer. For example, 0.46 gives round(4.6) = 5, which is 0.5, and 1.3 is first clamped to
        // 1.0. The rounded value is also the one that is logged and stored.
        audioMixingVolume = Math.round(volume * 10.0f) / 10.0f;

        Trace.info("RtcEngineImpl", "start audio mixing (file:" + file.getName() +
                ",loop:" + loopback + ",replace:" + replace + ",cycle:" + cycle + ",volume:" + audioMixingVolume + ")");

        // the native engine is acquired for the call and always released afterwards
        VoiceEngineNative nativeEngine = voiceEngine.nativeEngine;
        int ret = -1;
        if (nativeEngine.acquire(false)) {
            ret = nativeEngine.startAudioMixing(nativeEngine.nativeHandle, filePath, loopback, replace, cycle, audioMixingVolume);
            if (ret == 0) {
                // The native engine is marked active only when mixing actually started, with 0L
                // standing for the local side.
                nativeEngine.markActive(0L);
            }
        }
        // Release runs whether or not acquire succeeded. When acquire fails, ret stays -1 and the
        // native call is skipped.
        nativeEngine.release();
        return ret;
    }

    @Override
    public final synchronized int stopAVRecording(long uid) {
        // This uses the same mapping as startAVRecording, so the local uid is passed to the
        // recorder as 0L.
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
        // The camera permission and device count are checked unless an external capturer is in use
        // on an initialized engine. Both failures return -700.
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
        // During a call, the preview uses the stored previewCaptureMode profile. Before a call,
        // the profile is derived from the device default, adjusted by audioCodecConfig.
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

        // The preview-started notice is sent even when the engine is not initialized and no
        // capture began.
        videoEngine.onPreviewStarted(0L);

        return 0;
    }

    @Override
    public final synchronized int stopVideoPreview() {
        Trace.info("RtcEngineImpl", "stop video preview");

        // Listeners are told about the stop before the capturer is actually stopped.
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
        // Returns -2, distinct from the -1 for a missing engine, when the engine exists but is not
        // initialized.
        if (!videoEngine.isInitialized()) {
            return -2;
        }
        // A null EGL context is passed on as null to both local and remote video, rather than
        // being wrapped.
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
