package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataManageActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps the car-data tests share: the backup screen from the left menu, a backup's bottom sheet. */
final class CarDataSteps {
    private CarDataSteps() {
    }

    /** Home, then the left menu's car-data entry, with the backup list loaded. */
    static Activity backups() throws Exception {
        Activity home = home();
        tap(home.findViewById(R.id.id_left_menu_data_management));
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataManageActivity.class.getName(), next.getComponent().getClassName());
        Activity manage = open(next);
        RecyclerView list = manage.findViewById(R.id.id_data_manage_recyclerview);
        waitFor(() -> list.getChildCount() > 0, 10000);
        return manage;
    }

    /** Opens the first backup's bottom sheet and taps the option with this id. */
    static void option(Activity manage, int optionId) throws Exception {
        RecyclerView list = manage.findViewById(R.id.id_data_manage_recyclerview);
        list.getChildAt(0).findViewById(R.id.id_data_back_up_car_menu_iv).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(optionId).performClick();
        idle();
    }

    /** The view showing this text, or null. */
    static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows this text (its nearest clickable parent). */
    static void tapRow(Activity a, String text) {
        android.view.View v = withText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (android.view.View) v.getParent();
        v.performClick();
        idle();
    }

    /** Taps the positive button of the dialog that is showing. */
    static void ok() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }
}
