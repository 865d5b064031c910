/*
 * Starts the waiting ring as soon as the service's ring sample finishes loading, looping it at
 * full volume until releaseSoundPool stops it.
 */
package com.welvidex.ftconsult.service;

import android.media.SoundPool;

class SoundLoadListener  implements SoundPool.OnLoadCompleteListener {
    final ConsultService service;
    SoundLoadListener(ConsultService service){
        this.service=service;
    }
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int loadStatus) {
        if(sampleId==service.soundId&&soundPool!=null){
            soundPool.play(service.soundId, 1, 1, 0, -1, 1);
        }
    }
}
