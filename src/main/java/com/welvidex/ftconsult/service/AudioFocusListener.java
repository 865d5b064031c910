/*
 * Receives the audio focus changes that the service registers it for when it requests or abandons
 * focus, and turns each change into a log line under the service's tag. The six known gain and
 * loss codes are logged by name, and any other code is logged with its raw number. No focus change
 * alters playback or the consult state here.
 */
package com.welvidex.ftconsult.service;

import android.media.AudioManager;
import android.util.Log;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final ConsultService service;

    AudioFocusListener(ConsultService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        String message;
        // Each named case only picks the text, and the single log call after the switch writes it.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                message = "AudioFocusChange AUDIOFOCUS_GAIN";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                message = "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                message = "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                message = "AudioFocusChange AUDIOFOCUS_LOSS";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                message = "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT";
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                message = "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;
            default:
                Log.i("ConsultService", "AudioFocusChange focus = " + focusChange);
                return;
        }
        Log.i("ConsultService", message);
    }
}
