/*
 * First step of the PIN change, where the user types the current four-digit PIN without any check
 * on this screen. When the fourth digit arrives, the PIN is passed as the CurrentPIN extra to the
 * new-PIN screen and this screen closes. Digit and delete keys edit a PINStack and light or clear
 * one of four indicator dots, and pinSubmitted stops deletes once the hand-off is scheduled. This
 * screen starts its successor with FLAG_ACTIVITY_FORWARD_RESULT, and the new-PIN screen does the
 * same, so the result set at the end of the chain reaches this screen's caller.
 */
package com.teltara.eubluelink.activities.pin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.PinKeyboardAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.PinPopupWindow.PinSpacingDecoration;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.remote.PINStack;
import com.teltara.eubluelink.models.remote.SDMPINItem;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

import java.util.ArrayList;

/**
 * ヨーロッパ版の現在のPIN確認画面
 */
public class SDMEnterYourPINActivity extends SDMBaseActivity {

    /* PINスタック */
    private PINStack pinStack = PINStack.factory(4);

    /* PIN表示View */
    private ImageView[] pinViews = new ImageView[4];

    /* 4つ入力完了後、画面遷移待ち */
    private boolean pinSubmitted = false;

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        AppUtil.setDialogWidth(this);
        setContentView(R.layout.activity_enter_your_pin);
        // initViews must follow setContentView, since its findViewById calls search the layout set
        // there.
        initViews();
    }

    /**
     * View初期化
     */
    private void initViews() {
        /* pins */
        ImageView ivPinOne = (ImageView) findViewById(R.id.iv_remote_pin_one);
        ImageView ivPinTwo = (ImageView) findViewById(R.id.iv_remote_pin_two);
        ImageView ivPinThree = (ImageView) findViewById(R.id.iv_remote_pin_three);
        ImageView ivPinFour = (ImageView) findViewById(R.id.iv_remote_pin_four);
        pinViews[0] = ivPinOne;
        pinViews[1] = ivPinTwo;
        pinViews[2] = ivPinThree;
        pinViews[3] = ivPinFour;

        // RecyclerView
        RecyclerView gvKeyboard = (RecyclerView) findViewById(R.id.id_keyboard_gridview);
        // Three columns lay the twelve keys out as 1-2-3, 4-5-6, 7-8-9 and cancel-0-delete.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        gvKeyboard.addItemDecoration(new PinSpacingDecoration(20));
        gvKeyboard.setLayoutManager(layoutManager);

        // RecyclerView View adapter（種別: 0=数字, 1=取り消し, 2=削除）
        final ArrayList<SDMPINItem> items = new ArrayList<>();
        for ( int i = 1; i < 10; i++ ) {
            items.add(new SDMPINItem(i + "", 0, SDMPINItem.SDM_PIN_TEXT));
        }
        items.add(new SDMPINItem(getResources().getString(R.string.btn_cancel).toUpperCase(), 0, SDMPINItem.SDM_PIN_CANCEL));
        items.add(new SDMPINItem("0", 0, SDMPINItem.SDM_PIN_TEXT));
        items.add(new SDMPINItem("", R.mipmap.ic_pin_delete, SDMPINItem.SDM_PIN_DELETE));
        PinKeyboardAdapter adapter = new PinKeyboardAdapter(this, items);
        gvKeyboard.setAdapter(adapter);
        adapter.setKeyClickListener(new PinKeyboardAdapter.KeyClickListener() {
            @Override
            public void onKeyClick(View view, int position) {

                AppUtil.playSoundEffect(SDMEnterYourPINActivity.this, R.raw.pincode);

                // The clicked position maps one-to-one onto items.
                SDMPINItem item = items.get(position);
                int itemType = item.getItemType();

                if ( itemType == SDMPINItem.SDM_PIN_TEXT ) { // ボタン0-9
                    // A fifth digit is dropped.
                    if ( pinStack.isFull() ) { // 既に4つ入力された
                        return;
                    } else {
                        // Only digit keys reach this branch, so parseInt always receives a single
                        // digit.
                        pinStack.push(Integer.parseInt(item.getItemText()));
                        // After a push, currentIndex() gives the dot for the digit just entered.
                        int index = pinStack.currentIndex();
                        setPinFilled(index, true);
                        if ( pinStack.isFull() ) { // 4つ入力完了
                            // Set once and never reset, since the screen finishes in the delayed
                            // task. Until then delete is refused, so the stack read below matches
                            // the dots.
                            pinSubmitted = true;
                            // 新しいPIN登録画面へ
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String pin = pinStack.toString();
                                    openEnterNewPin(pin);
                                    // Finishing after the start keeps this screen off the back
                                    // stack, and the forward flag has already moved its result
                                    // target on.
                                    finish();
                                }
                            }, 200);
                        }

                    }
                } else if ( itemType == SDMPINItem.SDM_PIN_DELETE ){ // 削除するボタン
                    if ( !pinStack.isEmpty() && !pinSubmitted ) {
                        pinStack.pop();
                        // After the pop, currentIndex() + 1 is the freed slot. For example, going
                        // from four digits to three clears dot 3.
                        int index = pinStack.currentIndex() + 1;
                        setPinFilled(index, false);
                    }
                } else { // 取り消しボタン
                    cancel();
                    // Cancel closes the screen and sets no result.
                    finish();
                }
            }
        });
    }

    private void cancel() {
    }

    /**
     * PIN表示項目の入力・非入力状態の変更
     * @param index
     * @param isFilled
     */
    private void setPinFilled(final int index, final boolean isFilled) {
        // The dot change is posted with a 100 ms delay, and indexes outside the four dots are
        // skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( index >= 0 && index < pinViews.length ) {
                    if ( isFilled ) {
                        pinViews[index].setImageDrawable(getResources().getDrawable(R.mipmap.ic_pin_cirlce_sel));
                    } else {
                        pinViews[index].setImageDrawable(getResources().getDrawable(R.mipmap.ic_pin_cirlce));
                    }
                }
            }
        }, 100);
    }

    /**
     * 新しいPIN登録画面を開く
     * @param currentPin
     */
    private void openEnterNewPin(String currentPin) {
        Intent intent = new Intent(this, SDMEnterNewPINActivity.class);
        // These digits, as PINStack.toString() produced them, pass unchanged through the new-PIN
        // screen to the confirmation screen, which sends them to the server as the old PIN.
        intent.putExtra("CurrentPIN", currentPin);
        // The forward flag requires startActivity rather than startActivityForResult, and it moves
        // this screen's result target to the new screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume. OK on the warning calls finishAffinity and closes this screen
            // and those below it in the task, while cancel does nothing.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finishAffinity();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }catch (Exception e){
            // Failures here are logged only, and the screen keeps running.
            logException(e);
        }
    }
}
