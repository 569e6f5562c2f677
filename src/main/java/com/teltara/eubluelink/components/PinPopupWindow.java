/*
 * Shows a full-screen four-digit PIN keypad for a car command and reports the entered code. A
 * three-column grid of twelve keys feeds digits into a four-slot PINStack. Each press lights or
 * clears one of four indicator dots after a 100 ms delay. When the fourth digit lands, a submit
 * runnable is posted for 200 ms later, and a delete or cancel withdraws it. show() stores the
 * submit listener before anything can be submitted, and skips the keypad entirely when a control
 * token already exists.
 */
package com.teltara.eubluelink.components;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.adapters.PinKeyboardAdapter;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.PINStack;
import com.teltara.eubluelink.models.remote.SDMPINItem;

import java.util.ArrayList;
import java.util.List;

public class PinPopupWindow extends PopupWindow {

    private Context context;
    private View popupView;
    /**
     * Holds at most four digits; its toString() is the code handed to the submit listener.
     */
    private PINStack pinStack = PINStack.factory(4);

    private PinSubmitListener submitCallback;
    private PinCancelListener cancelListener;
    private ImageView[] pinImageViews = new ImageView[4];

    private RecyclerView keyboardView;

    /**
     * Passed back unchanged to the submit listener alongside the code.
     */
    private CarCommand target;

    private final Handler submitHandler = new Handler();
    /**
     * Non-null only between the fourth digit and the delayed submit running, which lets delete and
     * cancel remove it.
     */
    private Runnable pendingSubmit;

    private PinPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.ui_pin_popwindow, null);
        this.setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE makes the popup window resize instead of being covered when a soft
        // keyboard appears.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        initViews();
    }

    public PinPopupWindow(Context context, CarCommand target) {
        this(context);
        this.target = target;
    }

    private void initViews() {
        ImageView iv_1 = popupView.findViewById(R.id.iv_remote_pin_one);
        ImageView iv_2 = popupView.findViewById(R.id.iv_remote_pin_two);
        ImageView iv_3 = popupView.findViewById(R.id.iv_remote_pin_three);
        ImageView iv_4 = popupView.findViewById(R.id.iv_remote_pin_four);

        pinImageViews[0] = iv_1;
        pinImageViews[1] = iv_2;
        pinImageViews[2] = iv_3;
        pinImageViews[3] = iv_4;

        keyboardView = this.popupView.findViewById(R.id.id_keyboard_gridview);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);

        final PinSpacingDecoration decoration = new PinSpacingDecoration(20);
        keyboardView.addItemDecoration(decoration);
        keyboardView.setLayoutManager(layoutManager);

        // Item types: 0 = digit key, 1 = cancel key, 2 = delete key
        final List<SDMPINItem> items = new ArrayList<>();
        // Key order fills the three-column grid row by row: 1 to 9, then cancel, 0 and delete, so
        // position 9 is cancel, 10 is zero and 11 is delete.
        for (int k = 1; k < 10; k++) {
            items.add(new SDMPINItem("" + k, 0, SDMPINItem.SDM_PIN_TEXT));
        }

        items.add(new SDMPINItem(context.getResources().getString(R.string.btn_cancel).toUpperCase(), 0, SDMPINItem.SDM_PIN_CANCEL));
        items.add(new SDMPINItem("0", 0, SDMPINItem.SDM_PIN_TEXT));
        items.add(new SDMPINItem("", R.mipmap.ic_pin_delete, SDMPINItem.SDM_PIN_DELETE));

        PinKeyboardAdapter keyboardAdapter = new PinKeyboardAdapter(context, items);
        keyboardView.setAdapter(keyboardAdapter);

        keyboardAdapter.setKeyClickListener(new PinKeyboardAdapter.KeyClickListener() {
            @Override
            public void onKeyClick(View view, int position) {
                // The key sound plays on every press, including digit presses that are ignored
                // while the stack is full.
                AppUtil.playSoundEffect(context, R.raw.pincode);
                SDMPINItem item = items.get(position);
                if (item.getItemType() == SDMPINItem.SDM_PIN_TEXT) {
                    if (!pinStack.isFull()) {
                        pinStack.push(Integer.parseInt(item.getItemText()));
                        int index = pinStack.currentIndex();
                        // Lights the dot at the slot currentIndex() reports after the push.
                        updatePinIndicator(index, true);
                        /**
                         * When PIN input is completed, you need a delay to display the fourth PIN
                         */
                        if (pinStack.isFull()) {
                            // The 200 ms delay is longer than the 100 ms indicator delay, so the
                            // fourth dot is drawn before submit and dismiss. The Handler binds to
                            // the looper of the thread that created this popup.
                            final String pinCode = pinStack.toString();
                            // The code string is captured when the stack fills; a delete within
                            // the 200 ms removes this runnable, so the old value is not submitted.
                            pendingSubmit = new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared first so that pendingSubmit is null once no submit
                                    // is waiting.
                                    pendingSubmit = null;
                                    submitCallback.onSubmit(pinCode, target);
                                    dismiss();
                                }
                            };
                            submitHandler.postDelayed(pendingSubmit, 200);
                        }
                    }
                } else if (item.getItemType() == SDMPINItem.SDM_PIN_DELETE) {
                    // Withdraws any pending submit before popping, so deleting during the 200 ms
                    // window keeps the popup open for re-entry.
                    cancelPendingSubmit();
                    if (!pinStack.isEmpty()) {
                        pinStack.pop();

                        // After the pop, the cleared slot is one past currentIndex(); for example,
                        // if currentIndex() now reports 2, dot 3 goes back to unselected.
                        int x = pinStack.currentIndex() + 1;
                        updatePinIndicator(x, false);
                    }
                } else {
                    // Any other item type is treated as cancel: the pending submit is dropped, the
                    // optional listener is told, and the popup is dismissed.
                    cancelPendingSubmit();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                }
            }
        });
    }

    private void cancelPendingSubmit() {
        if (pendingSubmit != null) {
            submitHandler.removeCallbacks(pendingSubmit);
            pendingSubmit = null;
        }
    }

    private void updatePinIndicator(final int index, boolean isDown) {
        // A fresh Handler on the calling thread's looper delays each dot change by 100 ms; indexes
        // outside 0 to 3 are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index >= 0 && index < pinImageViews.length) {
                    if (isDown)
                        pinImageViews[index].setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_pin_cirlce_sel));
                    else
                        pinImageViews[index].setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_pin_cirlce));
                }
            }
        }, 100);
    }

    /**
     * The listener must be set here before a PIN can complete, since the submit runnable calls it
     * without a null check.
     */
    public void show(View parentView, PinSubmitListener callback) {
        this.submitCallback = callback;
        // With no control token, the keypad is shown at the top-left of parentView's window;
        // otherwise onSubmit runs at once with a null PIN and no popup appears.
        if (EUUserInfo.getInstance().getControlToken() == null) {
            this.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            submitCallback.onSubmit(null, target);
        }
    }

    public void setCancelListener(PinCancelListener listener) {
        cancelListener = listener;
    }

    public static class PinSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public PinSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Half the spacing on each side gives neighbouring keys the full gap: with 20, each
            // side is 10 px and keys sit 20 px apart. Integer division drops an odd remainder, so
            // 21 behaves like 20.
            outRect.left = spacing / 2;
            outRect.top = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing / 2;
        }
    }

    public interface PinSubmitListener {
        void onSubmit(String pinCode, CarCommand target);
    }

    public interface PinCancelListener {
        void onCancel();
    }
}
