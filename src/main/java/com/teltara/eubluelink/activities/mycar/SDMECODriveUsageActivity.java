/*
 * Shows an electric car's energy usage: a summary of the most recent month taken from past-year
 * data, and totals, daily averages and a column chart taken from the last 30 days. On start every
 * value is filled with placeholders. Then the past-year period is requested and, only if that
 * returns entries, the 30-day period is requested, with a loading dialog kept up until that chain
 * ends. The isThirtyDay flag is shared state: it picks the period to request, the date pattern the
 * sort comparator parses and the branch of showDrivingData that runs, so it must match the data
 * being handled at that moment.
 */
package com.teltara.eubluelink.activities.mycar;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.fragments.eco.SDMColumnChartFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import teltara.euapi.model.eco.EUECODrivingDetail;
import teltara.euapi.model.eco.EUECOResponse;

/**
 * Entry is initSession, which inflates the layout before initViews looks anything up; onResume
 * repeats a rooted-device check each time the screen returns to the foreground.
 */
public class SDMECODriveUsageActivity extends SDMBaseActivity {
	private TextView thirtyDayTab;
	private TextView pastYearTab;
	private TextView powerTab;
	private TextView distanceTab;
	private TextView dateHeadTxt;
	private TextView tripPeriodTxt;
	private TextView powerConsumeTxt;
	private TextView costTxt;
	private TextView regenEnergyTxt;
	private TextView elecDevPercentTxt;
	private TextView climatePercentTxt;
	private TextView totalPowerTxt;
	private TextView dailyPowerTxt;
	private TextView totalCostTxt;
	private TextView dailyCostTxt;
	private TextView totalRegenTxt;
	private TextView dailyRegenTxt;
	private TextView driveDistanceTxt;
	private TextView totalDriveDistTxt;
	private TextView dailyDriveDistTxt;
	private TextView drivingDevPercentTxt;
	private TextView batteryPercentTxt;
	private LinearLayout energyPercentBar;
	private View drivingBar;
	private View electricBar;
	private View climateBar;
	private View batteryBar;
	private SDMColumnChartFragment chartFragment;

	/**
	 * True while 30-day data is being requested or shown, false for past-year data; read by the
	 * comparator, both fetch methods, showDrivingData and showTotals.
	 */
	private boolean isThirtyDay = true;
	/**
	 * Chooses whether the chart plots power or distance; passed to every showChart call.
	 */
	private boolean isPowerTab = true;

	/**
	 * Scratch reference that setEnergyBarWeights reuses for each bar's layout params in turn.
	 */
	private LinearLayout.LayoutParams barLayoutParams = null;

	/**
	 * Created by fetchDrivingHistory and dismissed by whichever of its callbacks ends the request
	 * chain.
	 */
	private Dialog progressDialog;
	/**
	 * Last 30-day list, kept so the power and distance tabs can redraw the chart without a
	 * request; it stays null until a 30-day response has been shown, so earlier showChart calls
	 * receive null.
	 */
	private ArrayList<EUECODrivingDetail> drivingDetails;

	// to sort the driving info detail object descending date wise (most recent first)
	private Comparator<EUECODrivingDetail> detailDateComparator = new Comparator<EUECODrivingDetail>() {
		@Override
		public int compare(EUECODrivingDetail data1, EUECODrivingDetail data2) {
			String dateStr1 = data1.getDrivingDate();
			String dateStr2 = data2.getDrivingDate();
			Date date1;
			String formatPattern = "";
			// The pattern is chosen when each comparison runs, not when the sort starts: yyyyMMdd
			// for daily 30-day entries and yyyyMM for monthly past-year entries, so isThirtyDay
			// must still describe the list being sorted.
			formatPattern = isThirtyDay ? "yyyyMMdd" : "yyyyMM";

			// A new formatter is built for each comparison instead of being shared.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern, Locale.ENGLISH);

			try {
				date1 = simpleDateFormat.parse(dateStr1);
				Date date2 = simpleDateFormat.parse(dateStr2);
				// Comparing date2 to date1 reverses natural order, so 202405 sorts ahead of
				// 202404.
				return date2.compareTo(date1);
			} catch (ParseException e) {
				// A date that fails to parse makes the pair compare as equal instead of aborting
				// the whole sort.
				e.printStackTrace();
				return 0;
			}
		}
	};

	/**
	 * Must run after setContentView, since every lookup below reads the inflated layout.
	 */
	private void initViews() {
		setupToolbar();

		thirtyDayTab = (TextView) findViewById(R.id.id_30_day_txt);
		pastYearTab = (TextView) findViewById(R.id.id_past_year_txt);
		powerTab = (TextView) findViewById(R.id.id_power_txt);
		distanceTab = (TextView) findViewById(R.id.id_distance_txt);
		dateHeadTxt = (TextView) findViewById(R.id.id_date_head_txt);
		tripPeriodTxt = (TextView) findViewById(R.id.id_trip_history_period_txt);
		powerConsumeTxt = (TextView) findViewById(R.id.id_power_consume_num_txt);
		costTxt = (TextView) findViewById(R.id.id_cost_num_txt);
		driveDistanceTxt = (TextView) findViewById(R.id.id_drive_distance_num_txt);
		regenEnergyTxt = (TextView) findViewById(R.id.id_regen_energy_num_txt);
		elecDevPercentTxt = (TextView) findViewById(R.id.id_elec_dev_percent_txt);
		climatePercentTxt = (TextView) findViewById(R.id.id_climate_percent_txt);
		energyPercentBar = (LinearLayout) findViewById(R.id.id_energy_percent_bar);
		drivingDevPercentTxt = (TextView) findViewById(R.id.id_driving_dev_percent_txt);
		batteryPercentTxt = (TextView) findViewById(R.id.id_battery_percent_txt);

		drivingBar = findViewById(R.id.id_energy_percent_bar_driving);
		electricBar = findViewById(R.id.id_energy_percent_bar_electric);
		climateBar = findViewById(R.id.id_energy_percent_bar_climate);
		batteryBar = findViewById(R.id.id_energy_percent_bar_battery);

		totalPowerTxt = (TextView) findViewById(R.id.id_total_power_consume_txt);
		totalCostTxt = (TextView) findViewById(R.id.id_total_cost_txt);
		totalDriveDistTxt = (TextView) findViewById(R.id.id_total_drive_dis_txt);
		totalRegenTxt = (TextView) findViewById(R.id.id_total_regen_energy_txt);
		dailyPowerTxt = (TextView) findViewById(R.id.id_daily_power_consume_txt);
		dailyCostTxt = (TextView) findViewById(R.id.id_daily_cost_txt);
		dailyDriveDistTxt = (TextView) findViewById(R.id.id_daily_drive_dis_txt);
		dailyRegenTxt = (TextView) findViewById(R.id.id_daily_regen_energy_txt);

		// The chart is a fragment declared in the layout; it has to be found before setupContent,
		// because showEmptyValues draws it straight away.
		chartFragment = (SDMColumnChartFragment) getSupportFragmentManager().findFragmentById(R.id.eco_chart);

		setupContent();
		setupTabClicks();
	}

	private void setupToolbar() {
		setLeftIcon(true, R.mipmap.btn_arrow_back);
		setTitleText(getResources().getString(R.string.app_ev_energy_usage));
	}

	private void setupTabClicks() {
		// Each of the four tab wrappers gets a debounced listener: the period tabs trigger a new
		// request, while the metric tabs only redraw the chart from cached data.
		RippleView thirtyRV = (RippleView) findViewById(R.id.id_30_day_txt_rv);
		RippleClickHelper.setDebouncedClickListener(thirtyRV, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectThirtyDayTab();
			}
		});

		RippleView pastYearRV = (RippleView) findViewById(R.id.id_past_year_txt_tv);
		RippleClickHelper.setDebouncedClickListener(pastYearRV, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPastYearTab();
			}
		});

		RippleView distanceRV = (RippleView) findViewById(R.id.id_distance_txt_rv);
		RippleClickHelper.setDebouncedClickListener(distanceRV, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDistanceTab();
			}
		});

		RippleView powerRV = (RippleView) findViewById(R.id.id_power_txt_rv);
		RippleClickHelper.setDebouncedClickListener(powerRV, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPowerTab();
			}
		});
	}

	/**
	 * Placeholders go in first so the screen is filled before any response arrives; selectPowerTab
	 * then styles the power tab and redraws the chart from drivingDetails, which is still null
	 * unless a response has already been shown.
	 */
	private void setupContent() {
		showEmptyValues();
		loadData();
		selectPowerTab();
	}

	/**
	 * Resets every figure to the placeholder text, pairing each total or daily value with its
	 * unit; the cost figures carry the km/kWh unit.
	 */
	private void showEmptyValues() {
		regenEnergyTxt.setText(R.string.app_None);
		driveDistanceTxt.setText(R.string.app_None);
		costTxt.setText(R.string.app_None);
		powerConsumeTxt.setText(R.string.app_None);
		elecDevPercentTxt.setText(R.string.app_None);
		climatePercentTxt.setText(R.string.app_None);
		drivingDevPercentTxt.setText(R.string.app_None);
		batteryPercentTxt.setText(R.string.app_None);
		tripPeriodTxt.setText("");

		totalPowerTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_kWh)));
		totalCostTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_kmkwh)));
		totalDriveDistTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_km)));
		totalRegenTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_kWh)));
		dailyPowerTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_kWh)));
		dailyCostTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_kmkwh)));
		dailyDriveDistTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_km)));
		dailyRegenTxt.setText(String.format(Locale.ENGLISH, "%s %s", getResources().getString(R.string.app_None),
				getResources().getString(R.string.eco_unit_kWh)));

		chartFragment.showChart(null, isPowerTab, isThirtyDay); // show
																			// default
																			// value
	}

	private void loadData() {
		fetchDrivingHistory();
	}

	/**
	 * The flag is set before fetchPeriodData, because both the requested period and the response
	 * guard read it.
	 */
	private void selectThirtyDayTab() {
		isThirtyDay = true;

		thirtyDayTab.setBackground(getResources().getDrawable(R.drawable.sink_tab_bg_left));
		pastYearTab.setBackground(getResources().getDrawable(R.drawable.unsink_bg_accent_right));
		thirtyDayTab.setTextColor(getResources().getColor(R.color.white90));
		pastYearTab.setTextColor(Color.BLACK);

		TextPaint ButtonText30 = thirtyDayTab.getPaint();
		TextPaint ButtonTextPast = pastYearTab.getPaint();
		ButtonText30.setFakeBoldText(true);
		ButtonTextPast.setFakeBoldText(false);

		fetchPeriodData();
	}

	private void selectPastYearTab() {
		isThirtyDay = false;

		pastYearTab.setBackground(getResources().getDrawable(R.drawable.sink_tab_bg_right));
		thirtyDayTab.setBackground(getResources().getDrawable(R.drawable.unsink_bg_accent_left));
		thirtyDayTab.setTextColor(Color.BLACK);
		pastYearTab.setTextColor(getResources().getColor(R.color.white90));

		TextPaint ButtonText30 = thirtyDayTab.getPaint();
		TextPaint ButtonTextPast = pastYearTab.getPaint();
		ButtonText30.setFakeBoldText(false);
		ButtonTextPast.setFakeBoldText(true);

		fetchPeriodData();

	}

	/**
	 * Switches the chart to distance using the cached 30-day list; no request is made.
	 */
	private void selectDistanceTab() {
		isPowerTab = false;

		chartFragment.showChart(drivingDetails, isPowerTab, isThirtyDay);

		powerTab.setBackground(getResources().getDrawable(R.drawable.unsink_bg_accent_left));
		distanceTab.setBackground(getResources().getDrawable(R.drawable.sink_tab_bg_right));
		powerTab.setTextColor(Color.BLACK);
		distanceTab.setTextColor(getResources().getColor(R.color.white90));

		TextPaint ButtonTextPower = powerTab.getPaint();
		TextPaint ButtonTextDistance = distanceTab.getPaint();
		ButtonTextPower.setFakeBoldText(false);
		ButtonTextDistance.setFakeBoldText(true);
	}

	/**
	 * Switches the chart back to power using the cached list; also called once from setupContent
	 * to set the initial tab.
	 */
	private void selectPowerTab() {
		isPowerTab = true;
		chartFragment.showChart(drivingDetails, isPowerTab, isThirtyDay);

		powerTab.setBackground(getResources().getDrawable(R.drawable.sink_tab_bg_left));
		distanceTab.setBackground(getResources().getDrawable(R.drawable.unsink_bg_accent_right));
		powerTab.setTextColor(getResources().getColor(R.color.white90));
		distanceTab.setTextColor(Color.BLACK);

		TextPaint ButtonTextPower = powerTab.getPaint();
		TextPaint ButtonTextDistance = distanceTab.getPaint();
		ButtonTextPower.setFakeBoldText(true);
		ButtonTextDistance.setFakeBoldText(false);
	}

	// fetch the period data from server
	private void fetchPeriodData() {
		dismissProgressDialog();
		// 0 is sent for the 30-day tab and 2 for the past-year tab; the value is captured so the
		// callback can compare it later.
		int period = isThirtyDay ? 0 : 2;
		new SDMInfoViewModel(this).requestEcoData(period, new ActivityCallback<EUECOResponse>(this, ErrorHandlingObserver.ServiceType.ECO) {
			@Override
			public void handleSuccess(EUECOResponse ecoResponseData) {
				super.handleSuccess(ecoResponseData);
				// A response is only shown if the tab still matches the period that was requested.
				// For example, if past year (2) is tapped and then 30 days before the reply
				// arrives, the current value is 0 and the reply is dropped. Empty or missing lists
				// are skipped as well, leaving the previous values on screen.
				if (ecoResponseData != null && ecoResponseData.getResMsg() != null
						&& period == (isThirtyDay ? 0 : 2)
						&& ecoResponseData.getResMsg().getDrivingInfoDetail() != null && ecoResponseData.getResMsg().getDrivingInfoDetail().size() > 0) {
					showDrivingData(ecoResponseData.getResMsg().getDrivingInfoDetail());
				}
			}
		});
	}

	// fetch driving history: past year first, then the last 30 days
	private void fetchDrivingHistory() {
		// Set to false before the first request so that its response takes the past-year branch of
		// showDrivingData and is sorted by yyyyMM.
		isThirtyDay = false;
		progressDialog = LoadingDialog.createLoadingDialog(this);
		LoadingDialog.showLoadingDialog(this, progressDialog,
				ResourceUtils.getStringOrNull(this, R.string.common_server_progress), false, null);
		progressDialog.show();
		int period = isThirtyDay ? 0 : 2;
		// First step of the chain: past-year data. Either error callback closes the loading dialog
		// after the base handling, so the spinner does not stay up.
		new SDMInfoViewModel(this).requestEcoData(period, new ActivityCallback<EUECOResponse>(this, ErrorHandlingObserver.ServiceType.ECO) {
			@Override
			public void onCallbackCodeError(int responseCode, SDMBaseError errorInfo) {
				super.onCallbackCodeError(responseCode, errorInfo);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void handleResponseError(SDMBaseError errorInfo) {
				super.handleResponseError(errorInfo);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void handleSuccess(EUECOResponse ecoResponseData) {
				super.handleSuccess(ecoResponseData);
				if (ecoResponseData != null && ecoResponseData.getResMsg() != null
						&& ecoResponseData.getResMsg().getDrivingInfoDetail() != null
						&& ecoResponseData.getResMsg().getDrivingInfoDetail().size() > 0) {
					// The past-year summary is shown while the flag is still false; only then is
					// the flag flipped, so the 30-day response that follows goes through the
					// 30-day branch.
					showDrivingData(ecoResponseData.getResMsg().getDrivingInfoDetail());
					isThirtyDay = true;
					// The second request is made only after a non-empty past-year reply, so an
					// empty past year means 30-day totals and the chart are never loaded.
					new SDMInfoViewModel(SDMECODriveUsageActivity.this).requestEcoData(isThirtyDay ? 0 : 2, new ActivityCallback<EUECOResponse>(SDMECODriveUsageActivity.this, ErrorHandlingObserver.ServiceType.ECO) {
						@Override
						public void onCallbackCodeError(int responseCode, SDMBaseError errorInfo) {
							super.onCallbackCodeError(responseCode, errorInfo);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void handleResponseError(SDMBaseError errorInfo) {
							super.handleResponseError(errorInfo);
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						@Override
						public void handleSuccess(EUECOResponse ecoResponseData) {
							super.handleSuccess(ecoResponseData);
							if (ecoResponseData != null && ecoResponseData.getResMsg() != null
									&& ecoResponseData.getResMsg().getDrivingInfoDetail() != null && ecoResponseData.getResMsg().getDrivingInfoDetail().size() > 0) {
								showDrivingData(ecoResponseData.getResMsg().getDrivingInfoDetail());
							}
							// The chain ends here, so the dialog closes whether or not the 30-day
							// list had entries.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					});
				} else {
					// The past-year reply was empty, so there is no second request and the chain
					// ends now.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * NaN becomes 0. BigDecimal takes the double's exact binary value, so 2.345, stored just below
	 * 2.345, rounds to 2.34.
	 */
	private double roundTo2(double val) {
		if (Double.isNaN(val)) val = 0;
		return new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN ).doubleValue();
	}

	/**
	 * Returns the dividend as a whole-number percentage of the divisor, e.g. 30 of 120 gives 25. 0
	 * of 0 gives NaN, which Math.round turns into 0.
	 */
	private int percentOf(double dividend, double divisor ) {
		double divisionResult = (dividend / divisor * 100);
		return (int) Math.round(divisionResult);
	}

	/**
	 * Each bar's layout weight is its percent over 100, e.g. 25 gives 0.25, and a zero percent
	 * gives weight 0 so that bar takes no width.
	 */
	private void setEnergyBarWeights(int drivingPercent, int electricPercent, int climatePercent, int batteryPercent) {
		if(drivingPercent != 0){
			barLayoutParams = (LinearLayout.LayoutParams) drivingBar.getLayoutParams();
			barLayoutParams.weight = (float)drivingPercent / 100;
			drivingBar.setLayoutParams(barLayoutParams);
		}else{
			barLayoutParams = (LinearLayout.LayoutParams) drivingBar.getLayoutParams();
			barLayoutParams.weight = 0f;
			drivingBar.setLayoutParams(barLayoutParams);
		}
		if(electricPercent != 0){
			barLayoutParams = (LinearLayout.LayoutParams) electricBar.getLayoutParams();
			barLayoutParams.weight = (float)electricPercent / 100;
		}else{
			barLayoutParams = (LinearLayout.LayoutParams) electricBar.getLayoutParams();
			barLayoutParams.weight = 0f;
		}
		// Reassigning the params applies the new weight to the view; the other bars do the same
		// after their branches.
		electricBar.setLayoutParams(barLayoutParams);

		if(climatePercent != 0){
			barLayoutParams = (LinearLayout.LayoutParams) climateBar.getLayoutParams();
			barLayoutParams.weight = (float)climatePercent / 100;
		}else{
			barLayoutParams = (LinearLayout.LayoutParams) climateBar.getLayoutParams();
			barLayoutParams.weight = 0f;
		}
		climateBar.setLayoutParams(barLayoutParams);

		if(batteryPercent != 0){
			barLayoutParams = (LinearLayout.LayoutParams) batteryBar.getLayoutParams();
			barLayoutParams.weight = (float)batteryPercent / 100;
		}else{
			barLayoutParams = (LinearLayout.LayoutParams) batteryBar.getLayoutParams();
			barLayoutParams.weight = 0f;
		}
		batteryBar.setLayoutParams(barLayoutParams);
	}

	/**
	 * Handles one response list, in place; with nothing to show it returns and leaves the screen
	 * as it was.
	 */
	private void showDrivingData(ArrayList<EUECODrivingDetail> drivingInfoDetail) {
		if (drivingInfoDetail == null || drivingInfoDetail.isEmpty()) {
			return;
		}

		// Sorts the caller's list in place, newest first, using the date pattern of the current
		// flag.
		Collections.sort(drivingInfoDetail, detailDateComparator);

		if (!isThirtyDay) { // fetched Past yr data
			EUECODrivingDetail drivingDetail = drivingInfoDetail.get(0); // most recent detail

			String vDate = formatDate(drivingDetail.getDrivingDate());
			dateHeadTxt.setText(vDate.toUpperCase());

			LogUtil.logVerbose("TEST", "ECO Date: " + drivingDetail.getDrivingDate());

			// Power Consume
			Float powerConsumption = drivingDetail.getTotalPwrCsp();
			// The total is divided by 1000 to give the kWh shown, e.g. 20000 prints as 20.00.
			powerConsumeTxt.setText(String.format(Locale.ENGLISH, "%.2f", powerConsumption / 1000));

			// Cost Number
			float costNumber;

			// A zero total would make the division below produce Infinity or NaN, so cost is shown
			// as 0.00 instead.
			if(drivingDetail.getTotalPwrCsp() == 0) {
				costNumber = 0;
				costTxt.setText(String.format(Locale.ENGLISH, "%.2f", costNumber));
			} else {
				// Distance per unit of power, scaled by 1000 to give km/kWh: 150 km with a total
				// of 20000 gives 7.50.
				costNumber = (drivingDetail.getCalculativeOdo() / drivingDetail.getTotalPwrCsp()) * 1000;
				costTxt.setText(String.format(Locale.ENGLISH, "%.2f", costNumber));
			}

			// Driving Distance
			float drivingDistance = drivingDetail.getCalculativeOdo();
			driveDistanceTxt.setText(String.format(Locale.ENGLISH, "%.2f", drivingDistance));

			// Regen Energy
			float regenEnergy = (drivingDetail.getRegenPwr() / 1000.0F);
			// Regenerated energy is scaled to kWh the same way, e.g. 3500 shows 3.50.
			regenEnergyTxt.setText(String.format(Locale.ENGLISH, "%.2f", regenEnergy));

			Float powerUsageUsed = drivingDetail.getTotalPwrCsp();
			Float DrivingPercentOfUsage = drivingDetail.getMotorPwrCsp();
			Float ElectronicsPercentOfUsage = drivingDetail.geteDPwrCsp();
			Float ClimatePercentOfUsage = drivingDetail.getClimatePwrCsp();
			Float BatteryPercentOfUsage = drivingDetail.getBatteryMgPwrCsp();

			// Each part is rounded on its own, so the four percentages need not add up to 100;
			// three equal thirds each show 33.
			int drivingPercent = percentOf(DrivingPercentOfUsage, powerUsageUsed);
			int electricPercent = percentOf(ElectronicsPercentOfUsage, powerUsageUsed);
			int climatePercent = percentOf(ClimatePercentOfUsage, powerUsageUsed);
			int batteryPercent = percentOf(BatteryPercentOfUsage, powerUsageUsed);

			// When every share rounds to 0 (a zero total gives 0 of 0), the bar weights from the
			// last call are left in place.
			if(drivingPercent != 0 || electricPercent != 0 || climatePercent != 0 || batteryPercent != 0){
				setEnergyBarWeights(drivingPercent, electricPercent, climatePercent, batteryPercent);
			}

			// A present value shows its percentage; a missing one shows the placeholder text.
			if (DrivingPercentOfUsage != null) {
				drivingDevPercentTxt.setText(String.format(Locale.ENGLISH, "%d%%", drivingPercent));
			} else {
				drivingDevPercentTxt.setText(R.string.app_None);
			}
			if (ElectronicsPercentOfUsage != null) {
				elecDevPercentTxt.setText(String.format(Locale.ENGLISH, "%d%%", electricPercent));
			} else {
				elecDevPercentTxt.setText(R.string.app_None);
			}
			if (ClimatePercentOfUsage != null) {
				climatePercentTxt.setText(String.format(Locale.ENGLISH, "%d%%", climatePercent));
			} else {
				climatePercentTxt.setText(R.string.app_None);
			}
			if (BatteryPercentOfUsage != null) {
				batteryPercentTxt.setText(String.format(Locale.ENGLISH, "%d%%", batteryPercent));
			} else {
				batteryPercentTxt.setText(R.string.app_None);
			}

		} else { // fetched 30 days data

			// save this for later use
			drivingDetails = drivingInfoDetail;
			EUECODrivingDetail mostDistanceDriving = drivingInfoDetail.get(0);

			Calendar calendar = Calendar.getInstance();
			// Setting the 12-hour field to -24 moves the time to 24 hours before the start of the
			// current AM or PM half. At 15:40 that is noon of the previous day, at 09:40 it is
			// 00:40 of the previous day, so the end of the range is always yesterday.
			calendar.set(Calendar.HOUR, -24);
			long wholePeriod = calendar.getTimeInMillis();
			// The start of the range is 30 days before that point; adding the 30 days back for the
			// end date gives the calendar time again.
			wholePeriod -= (long) 30 * 24 * 60 * 60 * 1000;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			tripPeriodTxt.setText(String.format("%s ~ %s", simpleDateFormat.format(new Date(wholePeriod)),
					simpleDateFormat.format(new Date(wholePeriod + (long) 30 * 24 * 60 * 60 * 1000))));

			// Totals and averages are only computed from the 30-day list.
			showTotals(drivingInfoDetail);

			// draw chart
			chartFragment.showChart(drivingInfoDetail, isPowerTab, isThirtyDay);

		}
	}

	/**
	 * Converts the past year's yyyyMM to MM/yyyy. It returns null when the input does not parse with
	 * that pattern.
	 */
	private String formatDate(String dateInput) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
		try {
			Date date = simpleDateFormat.parse(dateInput);
			SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
			return simpleDateFormat1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sums power, distance and regeneration over every entry, then derives totals and per-day
	 * figures. For example, a power sum of 60000 and 450 km give 60.00 kWh, 7.50 km/kWh, 2.00 kWh
	 * per day and 15.00 km per day.
	 */
	private void showTotals(ArrayList<EUECODrivingDetail> drivingInfoDetail) {

		float totalPowerConsume = 0;
		float totalDrivingDistance = 0;
		float totalRegen = 0;
		for (EUECODrivingDetail drivingDetail : drivingInfoDetail) {
			totalPowerConsume += drivingDetail.getTotalPwrCsp();

			totalDrivingDistance += drivingDetail.getCalculativeOdo();

			totalRegen += drivingDetail.getRegenPwr();
		}
		// The regeneration sum is converted to kWh before it is displayed and averaged.
		totalRegen = totalRegen / 1000;

		double totalPowerKwh = totalPowerConsume / 1000;
		totalPowerTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2(totalPowerKwh), getResources().getString(R.string.eco_unit_kWh)));

		// A zero power sum gives a cost of 0 instead of dividing by zero.
		double totalCost = totalPowerConsume == 0 ? 0 : (totalDrivingDistance / totalPowerConsume) * 1000;
		totalCostTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2(totalCost), getResources().getString(R.string.eco_unit_kmkwh)));

		totalDriveDistTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2(totalDrivingDistance), getResources().getString(R.string.eco_unit_km)));

		totalRegenTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2(totalRegen), getResources().getString(R.string.eco_unit_kWh)));

		// showDrivingData only calls this in its 30-day branch, where the flag is true, so the
		// divisor there is 30.
		int daysInPeriod = isThirtyDay ? 30 : 365;

		// daily averages are computed from the unrounded totals
		dailyPowerTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2(totalPowerKwh / daysInPeriod), getResources().getString(R.string.eco_unit_kWh)));

		// km/kWh is a ratio: the daily distance over the daily power gives the period's own value.
		dailyCostTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2(totalCost), getResources().getString(R.string.eco_unit_kmkwh)));

		// Distance per day over the period, e.g. 450 km over 30 days gives 15.00.
		dailyDriveDistTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2((double) totalDrivingDistance / daysInPeriod), getResources().getString(R.string.eco_unit_km)));

		// Regeneration per day in kWh, taken from the sum already divided by 1000.
		dailyRegenTxt.setText(String.format(Locale.ENGLISH, "%.2f %s",
				(float) roundTo2((double) totalRegen / daysInPeriod), getResources().getString(R.string.eco_unit_kWh)));
	}

	/**
	 * The layout has to be set before initViews, which looks up views and starts the first
	 * request.
	 */
	@Override
	public void initSession(Bundle savedInstanceState) throws AppException {
		super.initSession(savedInstanceState);
		setContentView(R.layout.activity_ecodrive_usage);

		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Checked on every resume. On a rooted device a confirm dialog appears whose OK button
			// closes this activity together with the activities below it that share its affinity;
			// cancel does nothing.
			if (AppUtil.isRooted(this)) {
				DialogUtil.showConfirm(SDMECODriveUsageActivity.this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null,
						new ConfirmDialogListener() {

							@Override
							public void onConfirm() {
								finishAffinity();
							}

							@Override
							public void onCancel() {}
						});
			}
		} catch (Exception e) {
			// Any failure during the check is logged and the screen stays open.
			logException(e);
		}

	}
}
