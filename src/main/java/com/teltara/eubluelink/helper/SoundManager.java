/*
 * A lazily created singleton that loads the app's short UI and vehicle-command sounds once and
 * plays them by raw resource id. The constructor fills a SoundPlayer, and play forwards to it,
 * doing nothing if loading never produced a player. release frees the pool and clears the
 * singleton, so the next getInstance builds a fresh manager and reloads the sounds.
 */
package com.teltara.eubluelink.helper;

import android.media.AudioManager;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.util.LogUtil;

public class SoundManager {

    private static SoundManager instance;
    private SoundPlayer soundPlayer;

    public SoundManager(){
        prepareSounds();
    }

    public synchronized static SoundManager getInstance(){
        if(instance == null){
            instance = new SoundManager();
        }
        return instance;
    }

    private void prepareSounds(){
        try {
            if(soundPlayer == null){
                // The player allows eight loads. loadPincode plus the seven loadSound calls use
                // exactly eight. The pincode clip is loaded twice, and the map keeps the second
                // sample id.
                soundPlayer = new SoundPlayer(8, AudioManager.STREAM_MUSIC);
                soundPlayer.setPriority(4)
                        .loadPincode(SDMApplication.getInstance())
                        .loadSound(SDMApplication.getInstance(), R.raw.pincode)
                        .loadSound(SDMApplication.getInstance(), R.raw.button1)
                        .loadSound(SDMApplication.getInstance(), R.raw.engine_start)
                        .loadSound(SDMApplication.getInstance(), R.raw.engine_stop)
                        .loadSound(SDMApplication.getInstance(), R.raw.door_lock)
                        .loadSound(SDMApplication.getInstance(), R.raw.door_unlock)
                        .loadSound(SDMApplication.getInstance(), R.raw.horn);
            }
        }catch(Exception e){
            // A failure during loading is only logged. Whatever was already assigned and loaded
            // stays in place.
            LogUtil.logErrorAndRecord("prepareSound", e.getLocalizedMessage());
        }
    }

    private static void clearInstance(){
        instance = null;
    }

    public void play(int soundId){
        if(soundPlayer != null){
            // soundId is a raw resource id such as R.raw.horn; the player ignores ids it has not
            // loaded.
            soundPlayer.play(soundId, false);
        }
    }

    public void release(){
        soundPlayer.release();
        soundPlayer = null;
        clearInstance();
    }
}
