/*
 * Final step of a three-screen PIN change. It reads the current and new PIN from the launching
 * intent and lets the user retype the new PIN on a twelve-key pad. It sends the change to the
 * server only when the retyped digits equal the new PIN. Key presses fill a four-digit PINStack
 * and light one indicator dot per digit, and the fourth digit schedules checkPin, which either
 * shows a warning or calls verifyPin. verifyPin ends the screen with RESULT_OK, or with
 * RESULT_CANCELED plus an errMsg extra, and the earlier screens start their successors with
 * FLAG_ACTIVITY_FORWARD_RESULT, so that result passes back to whoever started the first screen.
 */
package com.teltara.eubluelink.activities.pin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.PinKeyboardAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.PinPopupWindow.PinSpacingDecoration;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.remote.PINStack;
import com.teltara.eubluelink.models.remote.SDMPINItem;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import java.util.ArrayList;

import teltara.euapi.model.EUBaseResponse;

/**
 * ヨーロッパ版のPIN確認画面
 */
public class SDMConfirmPINActivity extends SDMBaseActivity implements DialogInterface.OnDismissListener {

    /* 現在のPIN */
    private String currentPin;
    /* 新しいPIN */
    private String newPin;

    /* PINスタック */
    private PINStack pinStack = PINStack.factory(4);

    /* PIN表示View */
    private ImageView[] pinViews = new ImageView[4];

    /* 4つ入力完了後、PIN確認待ち */
    private boolean checkPending = false;

    /* View宣言 */
    private TextView warningText;

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        // The layout must be set before initViews, because findViewById there looks up views in
        // this layout.
        setContentView(R.layout.activity_confirm_pin);
        AppUtil.setDialogWidth(this);
        initViews();
        // CurrentPIN is the PIN typed on the first screen and NewPIN the one typed on the second.
        // A missing NewPIN leaves newPin null, and then no entry can match in checkPin.
        this.currentPin = getIntent().getStringExtra("CurrentPIN");
        this.newPin = getIntent().getStringExtra("NewPIN");
    }

    /**
     * View初期化
     */
    private void initViews() {

        /* warningText */
        warningText = (TextView) findViewById(R.id.id_keyboard_warning_txt);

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
        // Three columns turn the twelve items below into four rows: 1-2-3, 4-5-6, 7-8-9, then
        // cancel, 0, delete.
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
                AppUtil.playSoundEffect(SDMConfirmPINActivity.this, R.raw.pincode);
                // The adapter's position indexes straight into items, so the order in which items
                // were added decides what each key does.
                SDMPINItem item = items.get(position);
                int itemType = item.getItemType();
                if ( itemType == SDMPINItem.SDM_PIN_TEXT ) { // ボタン1-0
                    // A digit on a full stack is ignored. After a mismatch the entry stays full
                    // until delete is pressed.
                    if ( pinStack.isFull() ) { // 既に4つ入力された
                        return;
                    } else {
                        // Only digit items reach this branch, so parseInt always gets one of "0"
                        // to "9".
                        pinStack.push(Integer.parseInt(item.getItemText()));
                        // After a push, currentIndex() is the slot of the newest digit, which is
                        // the dot to light.
                        int index = pinStack.currentIndex();
                        setPinFilled(index, true);
                        if ( pinStack.isFull() ) { // 4つ入力完了
                            // While this flag is set, delete is refused, so the stack cannot
                            // change between the fourth dot and the delayed read below.
                            checkPending = true;
                            // PIN確認
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing the flag before checkPin lets delete work again if
                                    // the entry turns out not to match.
                                    checkPending = false;
                                    String pin = pinStack.toString();
                                    checkPin(pin);
                                }
                            }, 200);
                            // Returning here skips the warning hide at the end, so the warning's
                            // visibility is left to checkPin.
                            return;
                        }

                    }
                } else if( itemType == SDMPINItem.SDM_PIN_DELETE ) { // 削除ボタン
                    if ( !pinStack.isEmpty() && !checkPending ) {
                        pinStack.pop();
                        // After a pop, currentIndex() points at the digit below the removed one,
                        // and adding one gives the slot just emptied. For example, with three
                        // digits the pop clears dot 2.
                        int index = pinStack.currentIndex() + 1;
                        setPinFilled(index, false);
                    }
                } else { // 取り消しボタン
                    // Cancel finishes without calling setResult, so the platform default,
                    // RESULT_CANCELED with no errMsg, is returned.
                    cancel();
                    finish();
                    return;
                }
                // Reached by a digit that did not complete the PIN, or by any delete press, and
                // hides a warning left by a mismatch.
                warningText.setVisibility(View.INVISIBLE);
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
        // The redraw runs 100 ms later on the current thread's looper. The bounds check drops any
        // index outside the four dots.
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
     * パスワードの変更
     */
    private void verifyPin(String oldPin, String newPin) {
        SDMBaseActivity activity = this;
        // The progress indicator is shown before the request. On error, dismissDialog closes it
        // before the screen ends.
        showServerProgress();

        // pin-code変更
        new SDMInfoViewModel(activity).changePin(oldPin, newPin, new SDMBaseActivity.ActivityCallback<EUBaseResponse>(activity) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                dismissDialog();
                Intent intent = new Intent();
                // The server's message goes back in the errMsg extra together with
                // RESULT_CANCELED, for the receiving screen to use.
                intent.putExtra("errMsg", error.getErrorMsg());
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void handleSuccess(EUBaseResponse object) {
                // setResult must come before finish, because a result set after finishing is not
                // delivered.
                super.handleSuccess(object);

                setResult(Activity.RESULT_OK);

                finish();
            }
        });
    }



    /**
     * 新しいPINを確認
     */
    private void checkPin(String pin) {
        // TextUtils.equals accepts null. Both strings come from PINStack.toString(), here and on
        // the new-PIN screen, so the same digits give the same string.
        if( ! TextUtils.equals(pin, newPin) ) {
            warningText.setVisibility(View.VISIBLE);
        } else {
            // The PIN from the first screen goes to the server as the old PIN, and the matching
            // entry goes as the new one.
            verifyPin(currentPin, pin);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing any dialog that has this activity as its dismiss listener ends the screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The check repeats on every resume. OK on the warning calls finishAffinity, which
            // closes this screen and those below it in the task, and the cancel handler does
            // nothing.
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
            // A failure in the check or the dialog is only logged, and the screen stays open.
            logException(e);
        }
    }
}
