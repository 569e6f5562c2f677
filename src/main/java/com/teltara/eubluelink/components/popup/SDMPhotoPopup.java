/*
 * Fading popup that offers take photo, choose photo or cancel, built on the BasePopupWindow
 * library. The base class builds the view from onCreatePopupView. It animates the view returned by
 * initAnimaView with the show and exit animations defined here. Each button click dismisses the
 * popup and then reports the choice to the optional PhotoPopupListener.
 */
package com.teltara.eubluelink.components.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.kia.uvo.eu.R;

import razerdp.basepopup.BasePopupWindow;

public class SDMPhotoPopup extends BasePopupWindow implements View.OnClickListener {

    private PhotoPopupListener listener;

    public SDMPhotoPopup(Context context) {
        // The buttons are looked up after super returns, which relies on the base constructor
        // having already created the popup view.
        super(context);
        findViewById(R.id.photo_pop_takephoto_btn).setOnClickListener(this);
        findViewById(R.id.photo_pop_choosephoto_btn).setOnClickListener(this);
        findViewById(R.id.photo_pop_cancel_btn).setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return findViewById(R.id.photo_anim_view);
    }

    public void setListener(PhotoPopupListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.ui_photo_pop_choose);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.photo_anim_view);
    }

    @Override
    protected Animation initExitAnimation() {
        // A 300 ms decelerating fade from opaque to clear. Fill-after keeps the view at alpha 0
        // when it ends, instead of snapping back to full opacity.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    protected Animation initShowAnimation() {
        // The mirror of the exit fade: 0 to 1 over 300 ms, accelerating, and holding full opacity
        // at the end.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the popup for every click routed here, including an
        // id not matched below.
        dismiss();
        switch (v.getId()) {
            case R.id.photo_pop_takephoto_btn:
                // With no listener set, a click still runs dismiss() but reports nothing.
                if (listener!=null){
                    listener.onTakePhoto();
                }
                break;
            case R.id.photo_pop_choosephoto_btn:
                if (listener != null) {
                    listener.onChoosePhoto();
                }
                break;
            case R.id.photo_pop_cancel_btn:
                if (listener != null) {
                    listener.onCancelPhoto();
                }
                break;
        }
    }

    public interface PhotoPopupListener {
        void onTakePhoto();

        void onChoosePhoto();

        void onCancelPhoto();
    }
}
