/*
 * Shows a modal, centered vehicle warning dialog through one static call. The call inflates the
 * layout, shows either the EV battery row or the fuel row depending on the app mode, hides the
 * smart key row and wires a throttled close button. A static field points to the latest dialog,
 * and a dismiss listener clears it.
 */
package com.teltara.eubluelink.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMVehicleStatusInfoDialog extends Dialog {
    /**
     * Holds only the most recently shown dialog until it is dismissed. Each call replaces it, and
     * the close button dismisses the dialog it belongs to.
     */
    private static SDMVehicleStatusInfoDialog dialog;

    public SDMVehicleStatusInfoDialog(Context context) {
        super(context);
    }

    public SDMVehicleStatusInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static void showWarningDialog(Context context) {
        dialog = new SDMVehicleStatusInfoDialog(context , R.style.Custom_Progress);
        dialog.setContentView(R.layout.ui_vehicle_warning_info_dialog);
        final SDMVehicleStatusInfoDialog shownDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check keeps a newer dialog in the field when an older one is
                // dismissed after being replaced.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });

        // With cancelling off, neither the back key nor an outside touch closes the dialog, which
        // leaves the close layout as the way out.
        dialog.setCancelable(false);

        LinearLayout layoutClose = dialog.findViewById(R.id.id_close_layout);

        String appMode = SDMAppDataUtil.getInstance().getAppMode();
        RelativeLayout layoutEvBattery = dialog.findViewById(R.id.id_ev_bettery_layout);
        RelativeLayout layoutFuel = dialog.findViewById(R.id.id_fuel_layout);
        RelativeLayout layoutBreakOil = dialog.findViewById(R.id.id_break_oil_layout);
        RelativeLayout layoutEngineOil = dialog.findViewById(R.id.id_engine_oil_layout);
        RelativeLayout layoutSmartKey = dialog.findViewById(R.id.id_smart_key_layout);
        RelativeLayout layoutWasherFluid = dialog.findViewById(R.id.id_washer_fluid_layout);
        RelativeLayout layoutLamp = dialog.findViewById(R.id.id_lamp_layout);
        RelativeLayout layoutTirePressure = dialog.findViewById(R.id.id_tire_pressure_layout);
        // Only the mode string "EV4" selects the battery row, and any other mode shows the fuel
        // row. A null mode throws here.
        if (appMode.equals("EV4")) {
            // EV CAR
            layoutEvBattery.setVisibility(View.VISIBLE);
            layoutFuel.setVisibility(View.GONE);
        } else {
            layoutEvBattery.setVisibility(View.GONE);
            layoutFuel.setVisibility(View.VISIBLE);
        }
        layoutSmartKey.setVisibility(View.GONE);


        // throttleFirst passes the first click and drops any others within the next second, so
        // rapid taps call dismiss once.
        RxView.clicks(layoutClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        shownDialog.dismiss();
                    }
                });

        // Gravity and dim amount are written into the window's attributes and applied with
        // setAttributes before show. A dim amount of 0.88 on the 0 (none) to 1 (fully dark) scale
        // darkens the content behind the dialog heavily.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.dimAmount = 0.88f;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }

}
