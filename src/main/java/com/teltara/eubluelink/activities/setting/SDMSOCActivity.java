/*
 * Lets the user pick two target charge limits with seek bars and send them to the vehicle after a
 * PIN is entered. Saved levels arrive in the launching intent under "socStatus", are sorted by
 * plug type and are shown on the bars. Each bar step is 10 percent, and values under 50 are raised
 * to 50. Send opens a PIN popup, and its submit calls setTargetSoc with a two-entry list built
 * from the bars. A code error reopens the popup, and success shows a confirmation whose OK closes
 * the screen.
 */
package com.teltara.eubluelink.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.remote.SDMEV4SetSOCResponse;
import com.teltara.eubluelink.models.remote.SDMEV4StatusSOCResponse;
import com.teltara.eubluelink.models.remote.SDMTargetSOC;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;
import java.util.List;

public class SDMSOCActivity extends SDMBaseActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar fastChargeSeekBar;
    private SeekBar slowChargeSeekBar;
    private TextView fastChargePercent;
    private TextView slowChargePercent;
    private PinPopupWindow socDialog;
    private View topView;

    /**
     * Loaded targets are kept by plug type 0, 1 and 2. Whether a type 1 entry or a type 2 entry
     * was found also decides which plug type buildTargetSocList sends for the slow bar.
     */
    private SDMEV4StatusSOCResponse response;
    private SDMTargetSOC acTargetSoc = null;
    private SDMTargetSOC dcTargetSoc = null;
    private SDMTargetSOC acDCTargetSoc = null;

    /**
     * The floor is applied both when levels are restored and while the user drags, where progress
     * 4 means 50%.
     */
    private final int minSocLevel = 50;

    private void bindViews() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_setting_charge_soc));
    }

    private void bindSendButton() {
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_send_to_car_btn), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSocDialog();
            }
        });
    }

    /**
     * Plug type 0 feeds the fast bar; type 1, or else type 2, feeds the slow bar. For example,
     * entries {type 0: 90, type 2: 70} give fast 90% at progress 8 and slow 70% at progress 6, and
     * the next save sends the slow level as type 2.
     */
    private void restoreSocValues() {
        response = (SDMEV4StatusSOCResponse) getIntent().getSerializableExtra("socStatus");
        boolean applied = false;

        if (response != null && response.getTargetSOC() != null) {
            try {
                for (SDMTargetSOC targetSoc : response.getTargetSOC()) {
                    if (targetSoc.getPlugType() == 0) {
                        acTargetSoc = targetSoc;
                        continue;
                    }

                    if (targetSoc.getPlugType() == 1) {
                        dcTargetSoc = targetSoc;
                        continue;
                    }

                    if (targetSoc.getPlugType() == 2) acDCTargetSoc = targetSoc;
                }

                // A missing entry falls back to the same 80 and 100 that applyDefaultSoc uses.
                int fastValue = acTargetSoc != null ? acTargetSoc.getTargetSOClevel() : 80;
                int slowValue;

                if (dcTargetSoc != null) {
                    slowValue = dcTargetSoc.getTargetSOClevel();
                } else if (acDCTargetSoc != null) {
                    slowValue = acDCTargetSoc.getTargetSOClevel();
                } else {
                    slowValue = 100;
                }

                // For example, a stored 30 becomes 50, shown at progress 4.
                if (fastValue < minSocLevel) fastValue = minSocLevel;
                if (slowValue < minSocLevel) slowValue = minSocLevel;

                fastChargePercent.setText(String.valueOf(fastValue + "%"));
                // Integer division drops the units, so 85 gives progress 7, which is saved back as
                // 80. setProgress fires onProgressChanged when the position changes, and that
                // rewrites the label from the bar.
                fastChargeSeekBar.setProgress((fastValue / 10) - 1);

                slowChargePercent.setText(String.valueOf(slowValue + "%"));
                slowChargeSeekBar.setProgress((slowValue / 10) - 1);
                applied = true;
            } catch (Exception ignored) {
                applied = false;
            }
        }

        if (!applied) applyDefaultSoc();
    }

    /**
     * Progress 7 maps to 80% and progress 9 to 100%, using the (progress + 1) * 10 scale.
     */
    private void applyDefaultSoc() {
        fastChargePercent.setText(String.valueOf(80 + "%"));
        fastChargeSeekBar.setProgress(7);

        slowChargePercent.setText(String.valueOf(100 + "%"));
        slowChargeSeekBar.setProgress(9);
    }

    private void showSocDialog() {
        // A new popup is created on each call and kept in socDialog, so onBackPressed dismisses
        // the latest one.
        socDialog = new PinPopupWindow(this, CarCommand.SOC_SETTING);
        socDialog.show(topView, new PinPopupWindow.PinSubmitListener() {
            @Override
            public void onSubmit(String pin, CarCommand command) {
                showServerProgress();
                new SDMRemoteViewModel(SDMSOCActivity.this).setTargetSoc(pin, buildTargetSocList(), new ActivityCallback<SDMEV4SetSOCResponse>(SDMSOCActivity.this) {

                    @Override
                    public void onCallbackCodeError(int code, SDMBaseError e) {
                        super.onCallbackCodeError(code, e);
                        // After the base error handling, the PIN popup is shown again so the user
                        // can retry.
                        showSocDialog();
                    }

                    @Override
                    public void handleSuccess(SDMEV4SetSOCResponse response) {
                        super.handleSuccess(response);
                        ErrorDialogHelper.showDialogWithResId(SDMSOCActivity.this, null, SDMSOCActivity.this.getResources().getString(R.string.soc_set_success), R.string.app_ok, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Progress p becomes (p + 1) * 10, so progress 7 gives 80. The locals shadow the fields;
     * this.dcTargetSoc refers to the loaded entry.
     */
    private List<SDMTargetSOC> buildTargetSocList() {
        List<SDMTargetSOC> list = new ArrayList<>();

        SDMTargetSOC acTargetSoc = new SDMTargetSOC();
        acTargetSoc.setPlugType(0);
        acTargetSoc.setTargetSOClevel((fastChargeSeekBar.getProgress() + 1) * 10);

        SDMTargetSOC dcTargetSoc = new SDMTargetSOC();
        dcTargetSoc.setTargetSOClevel((slowChargeSeekBar.getProgress() + 1) * 10);
        // Type 2 is sent only when the loaded status had a type 2 entry and no type 1 entry; in
        // every other case, including no loaded status, type 1 is sent.
        dcTargetSoc.setPlugType(this.dcTargetSoc == null && acDCTargetSoc != null ? 2 : 1);
        list.add(acTargetSoc);
        list.add(dcTargetSoc);
        return list;
    }

    public void initViews() {
        bindViews();
        topView = findViewById(R.id.id_top_view);
        fastChargeSeekBar = findViewById(R.id.id_fast_charge_seekBar);
        // Listeners are attached before restoreSocValues, so restored positions pass through
        // onProgressChanged.
        fastChargeSeekBar.setOnSeekBarChangeListener(this);

        slowChargeSeekBar = findViewById(R.id.id_slow_charge_seekBar);
        slowChargeSeekBar.setOnSeekBarChangeListener(this);

        fastChargePercent = findViewById(R.id.id_fast_charge_percent);
        slowChargePercent = findViewById(R.id.id_slow_charge_percent);

        // Max 9 gives ten steps, 10% to 100%.
        fastChargeSeekBar.setMax(9);
        slowChargeSeekBar.setMax(9);
        restoreSocValues();
        bindSendButton();
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_charge_soc);

        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));

        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open PIN popup first and leaves the screen only when no popup is showing.
        if (socDialog != null && socDialog.isShowing()) {
            socDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        int progressValue;
        String percentText;
        switch (seekBar.getId()) {
            case R.id.id_fast_charge_seekBar:
                // Progress below 4 (under 50%) snaps back to 4. That setProgress re-enters this
                // method with 4, which labels it 50%. For example, progress 2 gives 20, which is
                // under 40 and snaps; progress 6 shows 70%.
                if (progress * 10 >= 40) {
                    progressValue = (progress * 10) + 10;
                    percentText = progressValue + "%";
                } else {
                    seekBar.setProgress(4);
                    percentText = "50%";
                }
                fastChargePercent.setText(percentText);
                break;
            case R.id.id_slow_charge_seekBar:
                if (progress * 10 >= 40) {
                    progressValue = (progress * 10) + 10;
                    percentText = progressValue + "%";
                } else {
                    seekBar.setProgress(4);
                    percentText = "50%";
                }
                slowChargePercent.setText(percentText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The same root check as the push notification screen: OK calls finishAffinity, cancel
            // does nothing, and exceptions are only logged.
            if(AppUtil.isRooted(this)){
                DialogUtil.showConfirm(SDMSOCActivity.this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finishAffinity();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
            }
        } catch (Exception e) {
            logException(e);
        }
    }
}
