/*
 * Connects local media encoders and remote media decoders to one network stream for a two-way
 * call. Encoders hand encoded packets to onMediaData, which sends them over the current stream and
 * counts them. The stream hands received packets to onStreamData, which counts them and passes
 * them to the matching decoder. The configuration setters must be called before openVideo or
 * openAudio, because those methods read the fields only when they build their encoders and engine.
 * streamLocker guards the stream, decodeLocker guards the codecs and voice engine, and the traffic
 * counters are read without any lock.
 */
package com.welvidex.ftcodec;

import android.media.AudioManager;
import android.util.Log;

import com.welvidex.ftcodec.stream.MediaStream;
import com.welvidex.ftcodec.stream.PenetrationStream;
import com.welvidex.ftcodec.stream.ProxyStream;
import com.welvidex.ftcodec.stream.UdpStream;

public class VideoTalker implements MediaCallback, MediaStream.Callback {
    private static String TAG = "VideoTalker";

    /**
     * Created by openAudio and shared by the audio encoder and decoder. It is volatile so that the
     * unlocked null checks see changes made under decodeLocker.
     */
    private volatile VoiceEngine voiceEngine;

    /**
     * Width, height, frame rate, video bit rate and rotation are passed to the VideoEncoder only
     * when openVideo constructs it.
     */
    private int width = 0;

    private int height = 0;

    private int frameRate = 10;

    private int videoBitRate = 0;

    private int videoRotate = 0;

    /**
     * VoiceEngine accepts only 8000 or 16000 here, and only 1 or 2 for channels. Any other value
     * makes openAudio throw IllegalArgumentException instead of returning false.
     */
    private int sampleRate = 16000;

    private int channels = 1;

    private int audioBitRate = 0;

    /**
     * At most one stream exists at a time. Each start method keeps an existing stream and returns
     * true, so stopStream must run before a different transport can be started.
     */
    private MediaStream stream;

    private volatile VideoDecoder videoDecoder;

    private volatile VideoEncoder videoEncoder;

    private volatile AudioDecoder audioDecoder;

    private volatile AudioEncoder audioEncoder;

    /**
     * Each direction and media type keeps three counters: the size of the last packet, the packet
     * count, and a running byte total. The totals are int and wrap after Integer.MAX_VALUE bytes.
     */
    private int videoLastSendSize;

    private int videoSendPackCount;

    private int videoSendDataSize;

    private int videoLastRecvSize;

    private int videoRecvPackCount;

    private int videoRecvDataSize;

    private int audioLastSendSize;

    private int audioSendPackCount;

    private int audioSendDataSize;

    private int audioLastRecvSize;

    private int audioRecvPackCount;

    private int audioRecvDataSize;

    private final Object streamLocker = new Object();

    /**
     * Held while opening, closing or feeding codecs, so a decoder cannot be released while
     * onStreamData is passing data into it.
     */
    private final Object decodeLocker = new Object();

    /**
     * When set, audio is dropped in both directions before any lock is taken or any counter is
     * updated.
     */
    private boolean isMute = false;

    /**
     * The encoder is stopped first so that no more captured audio is produced. The engine is
     * released last because the encoder and decoder were both built on it.
     */
    public void closeAudio() {
        synchronized (decodeLocker) {
            if (this.audioEncoder != null) {
                this.audioEncoder.stop();
                this.audioEncoder.release();
                this.audioEncoder = null;
            }
            if (this.audioDecoder != null) {
                this.audioDecoder.stop();
                this.audioDecoder.release();
                this.audioDecoder = null;
            }
            if (voiceEngine != null) {
                voiceEngine.release();
                voiceEngine = null;
            }
        }
    }

    /**
     * Has no effect when audio is not open. Otherwise the speakerphone routing is switched through
     * the AudioManager.
     */
    public void closeSpeaker() {
        synchronized (this.decodeLocker) {
            if (this.voiceEngine != null) {
                this.voiceEngine.closeSpeaker();
            }
        }
    }

    public void closeVideo() {
        synchronized (this.decodeLocker) {
            if (this.videoEncoder != null) {
                this.videoEncoder.stop();
                this.videoEncoder.release();
                this.videoEncoder = null;
            }

            if (this.videoDecoder != null) {
                this.videoDecoder.stop();
                this.videoDecoder.release();
                this.videoDecoder = null;
            }
        }
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    /**
     * Returns an empty string while audio is closed. Otherwise it returns the engine's description
     * of its rate and echo handling.
     */
    public String getAudioDescription() {
        return voiceEngine != null ? voiceEngine.toString() : "";
    }

    public int getAudioLastRecvSize() {
        return audioLastRecvSize;
    }

    public int getAudioLastSendSize() {
        return audioLastSendSize;
    }

    public int getAudioRecvDataSize() {
        return audioRecvDataSize;
    }

    public int getAudioRecvPackCount() {
        return audioRecvPackCount;
    }

    public int getAudioSendDataSize() {
        return audioSendDataSize;
    }

    public int getAudioSendPackCount() {
        return audioSendPackCount;
    }

    public int getChannels() {
        return channels;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getVideoHeight() {
        return height;
    }

    public int getVideoLastRecvSize() {
        return videoLastRecvSize;
    }

    public int getVideoLastSendSize() {
        return videoLastSendSize;
    }

    public int getVideoRecvDataSize() {
        return videoRecvDataSize;
    }

    public int getVideoRecvPackCount() {
        return videoRecvPackCount;
    }

    public int getVideoRotate() {
        return videoRotate;
    }

    public int getVideoSendDataSize() {
        return videoSendDataSize;
    }

    public int getVideoSendPackCount() {
        return videoSendPackCount;
    }

    public int getVideoWidht() {
        return width;
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Called by the encoders, which receive this object as their callback. Counters change only
     * after a packet has actually been handed to a stream, so packets produced while no stream is
     * running are not counted. For example, video packets of 1200 and 800 bytes leave last size
     * 800, count 2 and total 2000.
     */
    @Override
    public void onMediaData(byte[] data, int size, int mediaType,
                            int frameSize, Object userData) {
        if (isMute && mediaType == MediaType.AUDIO) {
            return;
        }
        synchronized (this.streamLocker) {
            if (this.stream != null) {
                this.stream.send(data, 0, size, mediaType);

                if (mediaType == MediaType.VIDEO) {
                    videoLastSendSize = size;
                    videoSendPackCount++;
                    videoSendDataSize += size;
                } else if (mediaType == MediaType.AUDIO) {
                    audioLastSendSize = size;
                    audioSendPackCount++;
                    audioSendDataSize += size;
                }
            }
        }
    }

    /**
     * Called by the stream with received packets. Counters are updated even when the matching
     * decoder is not open, so received traffic is counted while that decoder is closed.
     */
    @Override
    public void onStreamData(byte[] data, int offset, int size, int mediaType) {
        if (isMute && mediaType == MediaType.AUDIO) {
            return;
        }
        synchronized (this.decodeLocker) {
            if (mediaType == MediaType.VIDEO) {
                videoLastRecvSize = size;
                this.videoRecvPackCount++;
                videoRecvDataSize += size;

                if (this.videoDecoder != null) {
                    this.videoDecoder.inputMedia(data, offset, size);
                }
            } else if (mediaType == MediaType.AUDIO) {
                audioLastRecvSize = size;
                this.audioRecvPackCount++;
                audioRecvDataSize += size;

                if (this.audioDecoder != null) {
                    this.audioDecoder.inputMedia(data, offset, size);
                }
            }
        }
    }

    /**
     * Builds the parts in order: engine, initialize, start, encoder, decoder. On a failure it
     * releases what was already built, in reverse order, and returns false. The first check is
     * made without the lock, so an already open decoder returns true immediately.
     */
    public boolean openAudio(AudioManager audioManager, boolean useSpeaker) {
        if (this.audioDecoder != null) {
            return true;
        }

        if (audioManager == null) {
            Log.e(TAG, "audioManager cannot null");
            return false;
        }
        synchronized (this.decodeLocker) {
            voiceEngine = new VoiceEngine(sampleRate, channels, audioManager);
            if (false == voiceEngine.initialize()) {
                voiceEngine = null;
                return false;
            }
            // The engine is started before the encoder so that recording and playback are already
            // running when the encoder begins pulling captured audio.
            voiceEngine.start(useSpeaker);

            this.audioEncoder = new AudioEncoder(this, voiceEngine,
                    audioBitRate);
            if (!this.audioEncoder.start()) {
                Log.e(TAG, "audioEncoder start 失败");
                this.audioEncoder.release();
                this.audioEncoder = null;
                voiceEngine.release();
                voiceEngine = null;
                return false;
            }

            this.audioDecoder = new AudioDecoder(voiceEngine);
            if (!audioDecoder.start()) {
                Log.e(TAG, "audioDecoder start fail");
                audioDecoder.release();
                audioDecoder = null;
                this.audioEncoder.stop();
                this.audioEncoder.release();
                this.audioEncoder = null;
                voiceEngine.release();
                voiceEngine = null;
                return false;
            }
        }
        return true;
    }

    public void openSpeaker() {
        synchronized (this.decodeLocker) {
            if (this.voiceEngine != null) {
                this.voiceEngine.openSpeaker();
            }
        }
    }

    /**
     * The null arguments are checked before the already-open shortcut, so a call with a null
     * argument returns false even while video is open. The decoder is started first, and it is
     * torn down again if the encoder fails to start.
     */
    public boolean openVideo(VideoCapture videoCapture,
                             VideoRenderer videoRenderer) {
        if (videoRenderer == null) {
            Log.e(TAG, "videoRenderer is null");
            return false;
        }
        if (videoCapture == null) {
            Log.e(TAG, "videoCapture is null");
            return false;
        }

        if (this.videoDecoder != null) {
            return true;
        }

        synchronized (this.decodeLocker) {
            this.videoDecoder = new VideoDecoder(videoRenderer);
            if (!this.videoDecoder.start()) {
                Log.e(TAG, "videoDecoder.open 失败");
                this.videoDecoder.release();
                this.videoDecoder = null;
                return false;
            }

            this.videoEncoder = new VideoEncoder(videoCapture, this, width,
                    height, frameRate, videoBitRate, videoRotate);
            if (!this.videoEncoder.start()) {
                Log.e(TAG, "videoEncoder.start 失败");
                this.videoEncoder.release();
                this.videoEncoder = null;
                this.videoDecoder.stop();
                this.videoDecoder.release();
                this.videoDecoder = null;
                return false;
            }
        }
        Log.e(TAG, String.format("videoEncoder.width:%d height:%d", width, height));

        return true;
    }

    /**
     * Clears only the last-size fields. Packet counts and byte totals keep growing until the
     * object is discarded.
     */
    public void resetLastSize() {
        audioLastRecvSize = 0;
        audioLastSendSize = 0;
        videoLastRecvSize = 0;
        videoLastSendSize = 0;
    }

    public void setAudioBitRate(int bitRate) {
        this.audioBitRate = bitRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setMute(boolean mute) {
        this.isMute = mute;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public void setVideoRotate(int videoRotate) {
        this.videoRotate = videoRotate;
    }

    /**
     * This object is passed as the stream callback, so received packets arrive at onStreamData. A
     * false return from start releases the stream and leaves the field null, which allows another
     * attempt.
     */
    public boolean startPenetrationStream(String server, int serverPort,
                                          String streamName,
                                          PenetrationStream.OnConnectListener listener) {
        if (this.stream != null) {
            return true;
        }
        synchronized (this.streamLocker) {
            this.stream = new PenetrationStream(this, server, serverPort,
                    streamName, listener);
            if (!this.stream.start()) {
                Log.e(TAG, "stream.start fail");
                this.stream.release();
                this.stream = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same pattern as startPenetrationStream, using a ProxyStream bound to localPort
     * and forwarding to the remote address.
     */
    public boolean startProxyStream(String remoteIp, int remotePort,
                                    int localPort) {
        if (this.stream != null) {
            return true;
        }
        synchronized (this.streamLocker) {
            this.stream = new ProxyStream(this, remoteIp, remotePort, localPort);
            if (!this.stream.start()) {
                Log.e(TAG, "stream.start fail");
                this.stream.release();
                this.stream = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same pattern with a plain UdpStream to the remote address.
     */
    public boolean startUdpStream(String remoteIp, int remotePort) {
        if (this.stream != null) {
            return true;
        }

        synchronized (this.streamLocker) {
            this.stream = new UdpStream(this, remoteIp, remotePort);
            if (!this.stream.start()) {
                Log.e(TAG, "stream.start fail");
                this.stream.release();
                this.stream = null;
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when no stream is running. Otherwise it stops and releases the stream under
     * streamLocker, so onMediaData cannot send on it while it is being torn down.
     */
    public void stopStream() {
        if (this.stream == null) {
            return;
        }
        synchronized (this.streamLocker) {
            this.stream.stop();
            this.stream.release();
            this.stream = null;
        }
    }
}
