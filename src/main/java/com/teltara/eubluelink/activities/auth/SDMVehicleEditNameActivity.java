/*
 * Lets the user edit a vehicle's name in a text field and returns the trimmed result. Saving is
 * refused with a dialog when the name is empty after trimming; otherwise the screen finishes with
 * Name and CarId set in the result intent.
 */
package com.teltara.eubluelink.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.DialogUtil;

import rx.functions.Action1;

/**
 * Screen for renaming a vehicle, started by vehicle selection with the extras Name and CarId. Save returns
 * RESULT_OK with the new Name and the same CarId; vehicle selection sends the rename to the server.
 */
public class SDMVehicleEditNameActivity extends SDMBaseActivity {
    private EditText nameEdit;
    private String carId;

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_car_data_name_change);

        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_profile_edit_name_title));
        setRightText(true, getString(R.string.btn_save));

        carId = getIntent().getStringExtra("CarId");
        nameEdit = findViewById(R.id.edit_name_edit);
        nameEdit.setText(getIntent().getStringExtra("Name"));
        // Puts the cursor after the existing name.
        nameEdit.setSelection(nameEdit.getText().length());

        RxView.clicks(findViewById(R.id.id_data_name_change_cancel)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The cancel control clears the field and does not close the screen.
                nameEdit.setText("");
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        // Trimmed, so a name of only spaces counts as empty and gets the dialog.
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            DialogUtil.showConfirm(this, null, getString(R.string.app_edit_name_min_length_dialog_message), getString(R.string.app_ok), null, null);
            return;
        }
        Intent result = new Intent();
        result.putExtra("Name", name);
        // CarId is returned just as it arrived, null if the extra was missing.
        result.putExtra("CarId", carId);
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
