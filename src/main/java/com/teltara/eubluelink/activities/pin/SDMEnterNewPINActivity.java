/*
 * Second step of the PIN change, where the user types a new four-digit PIN. Once the fourth digit
 * is in, the screen opens the confirmation screen with the current PIN it was given and the new
 * one, then closes itself. Digit and delete keys edit a PINStack and the matching indicator dots,
 * and confirmPending locks editing once the hand-off is scheduled. The successor is started with
 * FLAG_ACTIVITY_FORWARD_RESULT, so the result set by the confirmation screen goes to this screen's
 * caller rather than here.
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
 * ヨーロッパ版の新しいPIN登録画面
 */
public class SDMEnterNewPINActivity extends SDMBaseActivity {

    /* 現在のPIN */
    private String currentPin;

    /* PINスタック */
    private PINStack pinStack = PINStack.factory(4);

    /* PIN表示View */
    private ImageView[] pinViews = new ImageView[4];

    /* PIN確認画面への遷移が予約済みか */
    private boolean confirmPending = false;

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_enter_new_pin);
        AppUtil.setDialogWidth(this);
        initViews();
        // This screen does not read currentPin itself; openConfirmPin only passes it on unchanged.
        currentPin = getIntent().getStringExtra("CurrentPIN");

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
        // With three columns, items fills rows 1-2-3, 4-5-6, 7-8-9 and cancel-0-delete in
        // insertion order.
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

                AppUtil.playSoundEffect(SDMEnterNewPINActivity.this, R.raw.pincode);
                // position is used as a direct index into items.
                SDMPINItem item = items.get(position);
                int itemType = item.getItemType();

                if ( itemType == SDMPINItem.SDM_PIN_TEXT ) { // ボタン0-9
                    // A digit on a full stack does nothing and simply reaches the end of the
                    // handler.
                    if ( pinStack.isFull() ) { // 既に4つ入力された
                    } else {
                        // Only digit items reach this branch, so the text is always a single digit
                        // that parseInt accepts.
                        pinStack.push(Integer.parseInt(item.getItemText()));
                        // currentIndex() right after a push is the slot of the digit just added.
                        int index = pinStack.currentIndex();
                        setPinFilled(index, true);
                        if ( pinStack.isFull() && !confirmPending ) { // 4つ入力完了
                            // The flag is never cleared, because the screen finishes when the
                            // delayed task runs. Until then it blocks delete, so the digits read
                            // in the task are the ones shown.
                            confirmPending = true;
                            // PIN確認画面へ
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String pin = pinStack.toString();
                                    openConfirmPin(pin);
                                    // Finishing right after starting the next screen removes this
                                    // one from the back stack, and its result target has already
                                    // passed to the new screen.
                                    finish();
                                }
                            }, 200);
                        }
                    }
                } else if ( itemType == SDMPINItem.SDM_PIN_DELETE ){ // 削除するボタン
                    if ( !pinStack.isEmpty() && !confirmPending ) {
                        pinStack.pop();
                        // After the pop, currentIndex() + 1 is the slot just emptied. For example,
                        // going from two digits to one clears dot 1.
                        int index = pinStack.currentIndex() + 1;
                        setPinFilled(index, false);
                    }
                } else { // 取り消しボタン
                    cancel();
                    // Cancel closes the screen without setting a result.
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
        // The dot redraw is posted 100 ms ahead. An index outside 0 to 3 is ignored.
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
     * PIN確認画面を開く
     */
    private void openConfirmPin(String pin) {
        Intent intent = new Intent(this, SDMConfirmPINActivity.class);
        // CurrentPIN is forwarded unchanged, and NewPIN carries the digits just typed, both as
        // strings produced by PINStack.toString().
        intent.putExtra("CurrentPIN", currentPin);
        intent.putExtra("NewPIN", pin);
        // FLAG_ACTIVITY_FORWARD_RESULT must be used with startActivity rather than
        // startActivityForResult. It hands this screen's result target to the new screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Rechecked on every resume. Confirming the warning calls finishAffinity, which ends
            // this screen and those below it in the task.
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
            // Errors from the check or the dialog are logged and not rethrown.
            logException(e);
        }
    }
}
