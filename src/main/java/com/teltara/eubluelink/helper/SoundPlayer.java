/*
 * Wraps a SoundPool with a cap on how many clips can be loaded and a map from raw resource ids to
 * the pool's sample ids. loadSound uses one slot per call until the cap is reached, after which
 * further loads are silently skipped. play looks the resource up in the map and plays it at full
 * volume and normal speed.
 */
package com.teltara.eubluelink.helper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.kia.uvo.eu.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    private SoundPool soundPool;
    /**
     * Keys are raw resource ids; values are the sample ids that SoundPool.load returned.
     */
    private Map<Integer, Integer> soundIds;
    private int priority = 2;
    /**
     * Counts down from maxLoads; once it reaches 0, loadSound stops loading.
     */
    private int remainingLoads;

    public SoundPlayer(){
        this(1, AudioManager.STREAM_MUSIC);
    }

    public SoundPlayer(int maxLoads, int STREAM){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(STREAM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // Up to eight sounds can play at once whatever maxLoads is; maxLoads limits only how
            // many clips are loaded.
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(8)
                    .build();
        } else {
            soundPool = new SoundPool(8, STREAM, 1);
        }
        remainingLoads = maxLoads;
        soundIds = new HashMap<Integer, Integer>();
    }

    public SoundPlayer setPriority(int priority){
        this.priority = priority;
        return this;
    }

    public SoundPlayer loadPincode(Context context){
        return loadSound(context, R.raw.pincode);
    }

    public SoundPlayer loadSound(Context context, int soundRid){
        if(remainingLoads == 0) return this;
        remainingLoads--;
        // SoundPool loads asynchronously, so a play right after this call may find the sample not
        // ready yet.
        int soundId = soundPool.load(context, soundRid, 1);
        soundIds.put(soundRid, soundId);
        return this;
    }

    public void release(){
        if(soundPool != null){
            soundPool.release();
        }
    }

    public void play(int soundRid, boolean loop){
        if(soundIds.containsKey(soundRid)){
            // A loop value of -1 repeats until stopped and 0 plays once. Priority comes from
            // setPriority and defaults to 2.
            soundPool.play(soundIds.get(soundRid), 1, 1, priority, loop?-1:0, 1);
        }
    }
}
