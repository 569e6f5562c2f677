/*
 * Edits the first scheduled charging reservation held in the shared app data. On start it loads
 * that reservation's start time, optional finish time and charging days into the screen. Wheel
 * pickers change the working copies held in the activity's fields. The Save action validates those
 * values, writes them into the reservation, puts the reservation back at index 0 of the cached
 * charge status, stores that status and closes the screen. initSession must set the layout before
 * initViews, because initViews looks up views and immediately fills them.
 */
package com.teltara.eubluelink.activities.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.TimeSelectListener;
import com.teltara.eubluelink.callback.WeekChangeListener;
import com.teltara.eubluelink.components.SDMWeekSelectView;
import com.teltara.eubluelink.components.SDMWheelPickerView;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.remote.SDMPHEV1ReservChargeInfo;
import com.teltara.eubluelink.models.remote.SDMPollPHEV1StatusChargeResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.TimeFormatHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMPHEV1ChargeSetActivity extends SDMBaseActivity {

	private TextView startTextView;
	private TextView endTextView;
	private SDMWeekSelectView weekSelectView;
	private LinearLayout endTimeLayout;

	/**
	 * Working copies of the start and finish times and their sections. The pickers change only
	 * these fields, and reservChargeInfo receives them only when Save passes validation.
	 */
	private String chargeTime;
	private String chargeFinish;
	private int chargeTimeSection;
	private int chargeFinishSection;

	private SDMPollPHEV1StatusChargeResponse statusCharge;
	private SDMPHEV1ReservChargeInfo reservChargeInfo;

	private void initViews() {
		setupActionBar();
		startTextView = (TextView) findViewById(R.id.id_start_textview);
		endTextView = (TextView) findViewById(R.id.id_end_textview);
		weekSelectView = (SDMWeekSelectView) findViewById(R.id.id_week_select_view);
		endTimeLayout = (LinearLayout) findViewById(R.id.id_endtime_layout);
		loadChargeSettings();
		bindClickListeners();
	}

	private void loadChargeSettings() {
		// The cached charge status is dereferenced directly, so it must already be stored in the
		// shared app data when this screen opens.
		statusCharge = SDMAppDataUtil.getInstance().getPhev1StatusCharge();
		List<SDMPHEV1ReservChargeInfo> list = statusCharge.getReservChargeInfo();
		// Only the first reservation is edited. A null or empty list yields a fresh, empty info
		// object, and onRightClick later inserts that object at index 0.
		reservChargeInfo = (list != null && list.size() > 0) ? list.get(0) : new SDMPHEV1ReservChargeInfo();

		chargeTime = reservChargeInfo.getChargeTime();
		chargeTimeSection = reservChargeInfo.getChargeTimeSection();

		// Only a four-character time string is formatted with its section. Anything else,
		// including null, shows the N/A text, but the field keeps the raw value either way.
		if (!TextUtils.isEmpty(chargeTime) && chargeTime.length() == 4) {
			startTextView.setText(TimeFormatHelper.formatTimeWithAmPm(this, chargeTime, chargeTimeSection));
		} else {
			startTextView.setText(getResources().getString(R.string.app_NA));
		}

		chargeFinish = reservChargeInfo.getChargeFinish();
		chargeFinishSection = reservChargeInfo.getChargeFinishSection();

		if (!TextUtils.isEmpty(chargeFinish) && chargeFinish.length() == 4) {
			endTextView.setText(TimeFormatHelper.formatTimeWithAmPm(this, chargeFinish, chargeFinishSection));
		} else {
			endTextView.setText(getResources().getString(R.string.app_NA));
		}

		// A chargeToEnd value of 1 shows the finish-time row. Any other value hides it, and
		// onRightClick then requires and saves only the start time.
		if (reservChargeInfo.getChargeToEnd() == 1) {
			endTimeLayout.setVisibility(View.VISIBLE);
		} else {
			endTimeLayout.setVisibility(View.GONE);
		}

		// When the reservation has no day list, the week selector keeps whatever selection it
		// starts with.
		List<String> days = reservChargeInfo.getChargeDay();
		if (days != null) {
			weekSelectView.setSelectedItem(days);
		}
	}

	private void bindClickListeners() {
		// throttleFirst passes the first click and drops any further clicks within one second, so
		// a quick double tap opens a single picker.
		RxView.clicks(startTextView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override public void call(Void aVoid) {
						// The picker opens at the current working time and section. Its callback
						// replaces the working values and the shown text, and nothing is stored
						// until Save.
						SDMWheelPickerView.showTimePicker(SDMPHEV1ChargeSetActivity.this, chargeTime, chargeTimeSection, new TimeSelectListener() {
							@Override
							public void onTimeSelected(String time, int meridian, String display) {
								chargeTime = time;
								chargeTimeSection = meridian;
								startTextView.setText(display);
							}
						});
					}
				});

		RxView.clicks(endTextView)
				.throttleFirst(1, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override public void call(Void aVoid) {
						SDMWheelPickerView.showTimePicker(SDMPHEV1ChargeSetActivity.this, chargeFinish, chargeFinishSection, new TimeSelectListener() {
							@Override
							public void onTimeSelected(String time, int meridian, String display) {
								chargeFinish = time;
								chargeFinishSection = meridian;
								endTextView.setText(display);
							}
						});
					}
				});

		// The listener does nothing. The selected days are read only when Save is pressed, through
		// getSelectedItem.
		weekSelectView.setOnWeekSelectedChangeInterface(new WeekChangeListener() {
			@Override
			public void onWeekChanged() {
				// no-op
			}
		});
	}

	private void setupActionBar() {
		setLeftIcon(true, R.mipmap.btn_arrow_back);
		setTitleText(getResources().getString(R.string.app_scheduled_charging));
		setRightText(true, getResources().getString(R.string.app_save));
	}

	@Override
	public void initSession(Bundle savedInstanceState) throws AppException {
		super.initSession(savedInstanceState);
		setContentView(R.layout.activity_phev1_charge_set);
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
		initViews();
	}

	@Override
	public void onDestroyHook() throws AppException {
		super.onDestroyHook();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The root check runs on every resume. Confirming the dialog calls finishAffinity,
			// which closes this task's activities; cancelling does nothing.
			if (AppUtil.isRooted(this)) {
				DialogUtil.showConfirm(this, null,
						getResources().getString(R.string.app_root_check),
						getResources().getString(R.string.app_ok),
						null, new ConfirmDialogListener() {
							@Override
							public void onConfirm() {
								finishAffinity();
							}

							@Override
							public void onCancel() {}
						});
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onRightClick(View v) {
		List<String> selectedDays = weekSelectView.getSelectedItem();
		String message = null;

		// At least one day must be selected in both modes. A start time is always required, and a
		// finish time is also required when chargeToEnd is 1. For example, with chargeToEnd 1,
		// days selected and chargeFinish null, the weekday_null message is shown.
		if ((reservChargeInfo.getChargeToEnd() == 1 && (selectedDays == null || selectedDays.size() <= 0 || TextUtils.isEmpty(chargeTime) || TextUtils.isEmpty(chargeFinish)))
				|| (reservChargeInfo.getChargeToEnd() != 1 && (selectedDays == null || selectedDays.size() <= 0 || TextUtils.isEmpty(chargeTime)))) {
			message = getResources().getString(R.string.app_weekday_null);
		} else if (reservChargeInfo.getChargeToEnd() == 1 && chargeTime.equals(chargeFinish) && chargeTimeSection == chargeFinishSection) {
			message = getResources().getString(R.string.app_time_same_phev);
		}

		if (message != null) {
			ErrorDialogHelper.showDialogWithResId(this, null, message, R.string.app_ok, null);
			return;
		}

		if (reservChargeInfo.getChargeToEnd() == 1) {
			reservChargeInfo.setChargeTime(chargeTime);
			reservChargeInfo.setChargeTimeSection(chargeTimeSection);
			reservChargeInfo.setChargeFinish(chargeFinish);
			reservChargeInfo.setChargeFinishSection(chargeFinishSection);
		} else {
			reservChargeInfo.setChargeTime(chargeTime);
			reservChargeInfo.setChargeTimeSection(chargeTimeSection);
			reservChargeInfo.setChargeFinish(null);
			reservChargeInfo.setChargeFinishSection(-1);
		}
		reservChargeInfo.setChargeDay(selectedDays);

		// The list is fetched again from statusCharge. An existing first entry is replaced;
		// otherwise the list is created if needed and the reservation is inserted at index 0.
		List<SDMPHEV1ReservChargeInfo> reserveCharges = statusCharge.getReservChargeInfo();
		if (reserveCharges != null && reserveCharges.size() > 0) {
			reserveCharges.set(0, reservChargeInfo);
		} else {
			if (reserveCharges == null) {
				reserveCharges = new ArrayList<>();
			}
			reserveCharges.add(0, reservChargeInfo);
		}

		statusCharge.setReservChargeInfo(reserveCharges);
		// The edited status goes back into the shared app data before finish closes the screen. No
		// request is sent from this activity.
		SDMAppDataUtil.getInstance().setPhev1StatusCharge(statusCharge);
		finish();
	}
}
