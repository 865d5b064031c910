/*
 * Owns the Android recorder and player for a call with 16-bit PCM at 8 or 16 kHz, mono or stereo,
 * and sets up echo cancellation through either platform audio effects or AudioProcessing. The
 * expected order is: construct, initialize, start, then call capture and playback repeatedly, then
 * release. The recorder is built first because both the hardware effects and the player use its
 * audio session id. In software mode, capture filters each recorded block through AudioProcessing,
 * and playback passes each played block to it as the far-end reference. In hardware mode, capture
 * copies blocks through unchanged.
 */
package com.welvidex.ftcodec;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.welvidex.ftcodec.codec.AudioProcessing;

import java.util.ArrayList;
import java.util.List;

public class VoiceEngine {
    /**
     * Public, mutable and shared by every instance. It is read only in software mode, where
     * capture passes it to AudioProcessing.
     */
    public static int AEC_DELAY = 50;

    /**
     * Passed to AudioProcessing.open when software processing is chosen.
     */
    public static int AEC_MODE = 3;

    private final static String TAG = "VoiceEngine";

    /**
     * Holds the platform effects attached to the recorder's session. release frees them and
     * empties the list.
     */
    private List<AudioEffect> effects = new ArrayList<>();

    private AudioTrack track;

    private AudioRecord record;

    private AudioManager audioManager;

    private int sampleRate, channels;

    /**
     * Non-null only in software mode. capture, playback and toString all choose their branch by
     * testing it.
     */
    private AudioProcessing audioProcessing;

    /**
     * Only validates and stores the settings. No Android audio objects exist until initialize
     * runs.
     */
    public VoiceEngine(int sampleRate, int channels, AudioManager audioManager) {
        if (sampleRate != 16000 && sampleRate != 8000) {
            throw new IllegalArgumentException(
                    "sampleRate!=16000 && sampleRate!=8000");
        }
        if (channels != 1 && channels != 2) {
            throw new IllegalArgumentException("channels!=1 && channels !=2");
        }
        if (audioManager == null) {
            throw new IllegalArgumentException("audioManager is null");
        }

        this.sampleRate = sampleRate;
        this.channels = channels;
        this.audioManager = audioManager;

    }

    /**
     * Each effect is added only when the platform reports it available and create returns an
     * effect. The result of setEnabled is logged but does not stop setup.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void hardware() {
        int sessionId = record.getAudioSessionId();
        Log.e(TAG, "initialize hardware,audioSessionId:" + sessionId);
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor ns = NoiseSuppressor.create(sessionId);
            if (ns != null) {
                int ret = ns.setEnabled(true);
                Log.e(TAG, "NoiseSuppressor isAvailable enabled:"
                        + ns.getEnabled() + ",ret:" + ret);
                this.effects.add(ns);
            }
        }
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler aec = AcousticEchoCanceler.create(sessionId);
            if (aec != null) {
                int ret = aec.setEnabled(true);
                Log.e(TAG, "AcousticEchoCanceler isAvailable enabled:"
                        + aec.getEnabled() + ",ret:" + ret);
                this.effects.add(aec);
            }
        }
        if (AutomaticGainControl.isAvailable()) {
            AutomaticGainControl agc = AutomaticGainControl.create(sessionId);
            if (agc != null) {
                int ret = agc.setEnabled(true);
                Log.e(TAG, "AutomaticGainControl isAvailable enabled:"
                        + agc.getEnabled() + ",ret:" + ret);
                this.effects.add(agc);
            }
        }
    }

    /**
     * Hardware mode is chosen only on API 16 or later when the platform acoustic echo canceler is
     * available. The availability of noise suppression or gain control does not affect the choice.
     * Any exception is rethrown so that initialize can release everything and report failure.
     */
    private void initProcessing() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (AcousticEchoCanceler.isAvailable()) {
                    hardware();
                } else {
                    Log.e(TAG, "AcousticEchoCanceler isAvailable=false");
                    software();
                }
            } else {
                Log.e(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
                software();
            }
        } catch (Exception e) {
            throw new IllegalStateException("initProcessing fail", e);
        }
    }

    /**
     * The buffer is sized to the platform minimum for the chosen rate and channel layout. The
     * recorder uses the voice communication source.
     */
    private void initRecord() {
        try {
            int ccConfig = this.channels == 1 ? AudioFormat.CHANNEL_IN_MONO
                    : AudioFormat.CHANNEL_IN_STEREO;
            int minSize = AudioRecord.getMinBufferSize(sampleRate, ccConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            Log.e(TAG, "AudioRecord.getMinBufferSize:" + minSize);
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate, ccConfig, AudioFormat.ENCODING_PCM_16BIT,
                    minSize);
        } catch (Exception e) {
            throw new IllegalStateException("initRecord fail", e);
        }
    }

    private void initTrack() {
        try {
            int ccConfig = this.channels == 1 ? AudioFormat.CHANNEL_OUT_MONO
                    : AudioFormat.CHANNEL_IN_STEREO;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, ccConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            Log.e(TAG, "AudioTrack.getMinBufferSize:" + minSize);
            // On API 16 and later the player is created on the recorder's audio session, which is
            // why initRecord must already have run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.track = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        sampleRate, ccConfig, AudioFormat.ENCODING_PCM_16BIT,
                        minSize, AudioTrack.MODE_STREAM,
                        record.getAudioSessionId());
            } else {
                this.track = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        sampleRate, ccConfig, AudioFormat.ENCODING_PCM_16BIT,
                        minSize, AudioTrack.MODE_STREAM);
            }
        } catch (Exception e) {
            throw new IllegalStateException("initTrack fail", e);
        }
    }

    /**
     * open returns 0 on success. Any other code throws, and initialize turns that into a false
     * result.
     */
    private void software() {
        Log.e(TAG, "initialize software AEC_MODE:"
                + AEC_MODE + ",AEC_DELAY:" + AEC_DELAY);

        this.audioProcessing = new AudioProcessing(sampleRate, channels);
        int ret = this.audioProcessing.open(true, AEC_MODE, 2);
        if (ret != 0) {
            throw new IllegalStateException("audioProcessing open fail :" + ret);
        }
    }

    /**
     * Reads up to size bytes into input and returns the recorder's result. A result of zero or
     * less is returned before output is touched, so callers must check it before using output.
     */
    public int capture(byte[] input, int inputOffset, byte[] output,
                       int outputOffset, int size) {
        int ret = this.record.read(input, inputOffset, size);
        if (ret <= 0) {
            return ret;
        }
        if (this.audioProcessing != null) {
            this.audioProcessing.capture(input, inputOffset, output,
                    outputOffset, AEC_DELAY);
        } else {
            System.arraycopy(input, inputOffset, output, outputOffset, size);
        }
        return ret;
    }

    public void closeSpeaker() {
        this.audioManager.setSpeakerphoneOn(false);
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Switches the audio mode to in-communication before building the recorder, the processing and
     * the player, in that order. If any step throws, everything already built is released and
     * false is returned, so start should only follow a true result.
     */
    public boolean initialize() {
        try {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            this.initRecord();
            this.initProcessing();
            this.initTrack();
        } catch (Exception e) {
            Log.e(TAG, "initialize fail", e);
            this.release();
            return false;
        }
        return true;
    }

    public void openSpeaker() {
        this.audioManager.setSpeakerphoneOn(true);
    }

    /**
     * The block is written to the player before it is passed to software processing as the far-end
     * reference. The method returns the player's write result.
     */
    public int playback(byte[] output, int offset, int size) {
        int ret = this.track.write(output, offset, size);
        if (this.audioProcessing != null) {
            this.audioProcessing.playback(output, offset);
        }
        return ret;
    }

    /**
     * Stops the player and recorder only when they are active, then frees the processing and
     * effects before the device objects. Every field is null-checked and nulled, so the method can
     * be called again without error.
     */
    public void release() {
        if (this.track != null) {
            if (this.track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                this.track.stop();
            }
        }
        if (this.record != null) {
            if (this.record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                this.record.stop();
            }
        }
        if (this.audioProcessing != null) {
            this.audioProcessing.release();
            this.audioProcessing = null;
        }

        for (AudioEffect ae : effects) {
            ae.release();
        }
        effects.clear();
        if (this.track != null) {
            this.track.release();
            this.track = null;
        }
        if (this.record != null) {
            this.record.release();
            this.record = null;
        }
    }

    /**
     * Sets speakerphone routing first. The null checks let this run even if initialize failed and
     * already released the devices.
     */
    public void start(boolean openSpeaker) {
        this.audioManager.setSpeakerphoneOn(openSpeaker);
        // Start audio recording and playback.
        if (this.record != null) {
            this.record.startRecording();
        }
        if (this.track != null) {
            this.track.play();
        }
    }

    /**
     * In software mode the result reads, for example, "sampleRate:16000,channels:1" followed by a
     * newline and "software AEC_MODE:3,AEC_DELAY:50". In hardware mode it lists each attached
     * effect's name followed by a comma.
     */
    @Override
    public String toString() {
        StringBuilder desc = new StringBuilder();
        desc.append("sampleRate:").append(this.sampleRate).append(",channels:")
                .append(this.channels).append("\n");
        if (this.audioProcessing != null) {
            desc.append("software AEC_MODE:").append(AEC_MODE)
                    .append(",AEC_DELAY:").append(AEC_DELAY);
        } else {
            desc.append("hardware ");
            for (AudioEffect ae : effects) {
                desc.append(ae.getDescriptor().name).append(",");
            }
        }
        return desc.toString();
    }
}
