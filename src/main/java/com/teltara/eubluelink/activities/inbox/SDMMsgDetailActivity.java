/*
 * Displays one message's full text and date, both taken from string extras of the launching
 * intent, under a toolbar with a back arrow. initSession sets the layout, binds the views and then
 * fills them. Each resume repeats the rooted-device check.
 */
package com.teltara.eubluelink.activities.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

public class SDMMsgDetailActivity extends SDMBaseActivity implements BaseFragment.ResultListener2 {

    private TextView contentText, dateText;

    /**
     * Must run after setContentView so that both text views and the toolbar exist.
     */
    private void initViews() {
        contentText = (TextView) findViewById(R.id.id_msg_item_txt);
        dateText = (TextView) findViewById(R.id.id_msg_item_date_txt);
        initToolbar();
    }

    /**
     * Reads the extras "record" (message text) and "updateTime" (date label). The sender must
     * store both as strings, since getStringExtra returns null for a missing or non-string extra.
     */
    private void showMessageDetails(){
        Intent intent   =   getIntent();
        contentText.setText(intent.getStringExtra("record"));
        dateText.setText(intent.getStringExtra("updateTime"));
    }

    private void initToolbar(){
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.messagebox_detail_title));
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
        // Runs last because it writes into the views that initViews binds.
        showMessageDetails();
    }

    /**
     * Required by ResultListener2; this screen takes no action on fragment events.
     */
    @Override
    public void onAction(ActionType fromFragmentType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On a device reported as rooted, an OK-only dialog is shown. Its confirm finishes
            // this activity and those below it with the same affinity, and cancel does nothing.
            // Exceptions are only logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
        catch (Exception e){
            logException(e);
        }
    }
}
