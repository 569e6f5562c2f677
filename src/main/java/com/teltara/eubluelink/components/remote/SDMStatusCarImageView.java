/*
 * Draws the car status picture by showing or hiding overlay images for the trunk, hood, sunroof
 * and each door's lock state. The constructor inflates the layout and looks up the eleven images.
 * updateStatus then sets every one of those overlays from a single status response, so calling it
 * again for each new response fully replaces the previous picture.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;

public class SDMStatusCarImageView extends FrameLayout {
    private ImageView hoodImage;
    private ImageView trunkImage;
    private ImageView sunroofImage;
    private ImageView unlockDoorFlImage;
    private ImageView unlockDoorFrImage;
    private ImageView unlockDoorRlImage;
    private ImageView unlockDoorRrImage;
    private ImageView lockDoorFlImage;
    private ImageView lockDoorFrImage;
    private ImageView lockDoorRlImage;
    private ImageView lockDoorRrImage;

    public SDMStatusCarImageView(Context context) {
        this(context, null, 0);
    }

    public SDMStatusCarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMStatusCarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_status_car_image_view, this);
        initViews();
    }

    /**
     * Binds the fields to children of the layout inflated in the constructor; updateStatus relies
     * on every one of them being found.
     */
    public void initViews() {
        hoodImage = (ImageView) findViewById(R.id.id_status_car_hood);
        trunkImage = (ImageView) findViewById(R.id.id_status_car_trunk);
        sunroofImage = (ImageView) findViewById(R.id.id_status_car_sunroof);
        unlockDoorFlImage = (ImageView) findViewById(R.id.id_status_unlock_door_fl);
        unlockDoorFrImage = (ImageView) findViewById(R.id.id_status_unlock_door_fr);
        unlockDoorRlImage = (ImageView) findViewById(R.id.id_status_unlock_door_rl);
        unlockDoorRrImage = (ImageView) findViewById(R.id.id_status_unlock_door_rr);
        lockDoorFlImage = (ImageView) findViewById(R.id.id_status_lock_door_fl);
        lockDoorFrImage = (ImageView) findViewById(R.id.id_status_lock_door_fr);
        lockDoorRlImage = (ImageView) findViewById(R.id.id_status_lock_door_rl);
        lockDoorRrImage = (ImageView)findViewById(R.id.id_status_lock_door_rr);
    }

    /**
     * Each door's lock and unlock images are set as a pair, so exactly one of them shows. A door
     * value of 1 shows the unlock image, and every other value, including 0 or an unexpected code,
     * shows the lock image.
     */
    public void updateStatus(SDMRecentCarStatusResponse status) {
        // The trunk overlay shows only while the response reports the trunk open, and it is
        // removed from the layout otherwise.
        trunkImage.setVisibility(status.isTrunkOpen()?View.VISIBLE:View.GONE);

        int doorFL = status.getFrontLeft();
        int doorFR = status.getFrontRight();
        int doorRL = status.getBackLeft();
        int doorRR = status.getBackRight();

        if(doorFL == 1) {
            unlockDoorFlImage.setVisibility(View.VISIBLE);
            lockDoorFlImage.setVisibility(View.GONE);
        }else {
            unlockDoorFlImage.setVisibility(View.GONE);
            lockDoorFlImage.setVisibility(View.VISIBLE);
        }

        if(doorFR == 1) {
            unlockDoorFrImage.setVisibility(View.VISIBLE);
            lockDoorFrImage.setVisibility(View.GONE);
        } else {
            unlockDoorFrImage.setVisibility(View.GONE);
            lockDoorFrImage.setVisibility(View.VISIBLE);
        }

        if(doorRL == 1) {
            unlockDoorRlImage.setVisibility(View.VISIBLE);
            lockDoorRlImage.setVisibility(View.GONE);
        } else {
            unlockDoorRlImage.setVisibility(View.GONE);
            lockDoorRlImage.setVisibility(View.VISIBLE);
        }

        if(doorRR == 1) {
            unlockDoorRrImage.setVisibility(View.VISIBLE);
            lockDoorRrImage.setVisibility(View.GONE);
        }else {
            unlockDoorRrImage.setVisibility(View.GONE);
            lockDoorRrImage.setVisibility(View.VISIBLE);
        }

        // A null sunroof or hood flag is treated the same as closed, which hides the overlay
        // without unboxing null.
        if(status.getSunroofOpen()!=null && status.getSunroofOpen()) {
            sunroofImage.setVisibility(View.VISIBLE);
        } else {
            sunroofImage.setVisibility(View.GONE);
        }

        if(status.getHoodOpen() != null && status.getHoodOpen()) {
            hoodImage.setVisibility(View.VISIBLE);
        } else {
            hoodImage.setVisibility(View.GONE);
        }
    }
}
