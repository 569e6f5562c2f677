/*
 * Shows a calendar of driving trips, with totals for the displayed month (time, distance, average
 * and maximum speed) and the list of trips for the selected day. A response passed in the intent
 * is shown at once, then initSession loads the current month and today from the server. A month
 * request (type 0) stores the totals, marks days with trips on the calendar and then chains a day
 * request (type 1) for the same month and day, which fills the list. Month navigation and day
 * selection start these loads through the calendar listener callbacks, and a vertical swipe over
 * the trip list switches the calendar between month and week display. One progress dialog covers a
 * whole chain and is dismissed when the day request finishes or either request fails.
 */
package com.teltara.eubluelink.activities.home;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMTripEventAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.components.calendar.MarkedDaysDecorator;
import com.teltara.eubluelink.components.calendar.OneDayDecorator;
import com.teltara.eubluelink.components.calendar.TodayDecorator;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.account.SDMDayTripModel;
import com.teltara.eubluelink.models.account.SDMTripDayModel;
import com.teltara.eubluelink.models.account.SDMTripInfoResponse;
import com.teltara.eubluelink.models.account.SDMTripModel;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMHomeTripActivity extends SDMBaseActivity implements OnDateSelectedListener, OnMonthChangedListener {

    private ImageView previousMonthButton;
    private ImageView nextMonthButton;
    private TextView monthText;

    private TextView sumTimeText;
    private TextView sumDistanceText;
    private TextView avgSpeedText;
    private TextView maxSpeedText;
    private TextView fullMonthText;
    private TextView sumDistanceUnitText;
    private TextView avgSpeedUnitText;
    private TextView maxSpeedUnitText;
    private LinearLayout dayTripLayout;

    private RecyclerView eventList;
    private SDMTripEventAdapter eventAdapter;
    private LinearLayoutManager layoutManager;

    private MaterialCalendarView calendarView;
    private OneDayDecorator oneDayDecorator;

    /**
     * Starts as the intent's response and is replaced by each successful month response.
     */
    private SDMTripInfoResponse tripInfo;
    private String errorCode;
    /**
     * Non-null while a load is running; loadTrips reuses it so the chained day request does not
     * open a second dialog.
     */
    private Dialog progressDialog;

    /**
     * Y of the first finger ACTION_MOVE of the gesture. It is reset to 0 after each release.
     */
    private float touchStartY = 0;

    /**
     * Must run before bindViews, which shows tripInfo. A non-empty error code from the launcher is
     * shown in a dialog with an OK button.
     */
    private void readArguments() {
        tripInfo = (SDMTripInfoResponse) getIntent().getSerializableExtra("tripInfo");
        errorCode = getIntent().getStringExtra("errorCode");
        if (!TextUtils.isEmpty(errorCode)) {
            ErrorDialogHelper.showErrorWithButtonAlt(this, null, errorCode, null, R.string.app_ok, null);
        }
    }

    private void bindViews() {
        previousMonthButton = (ImageView) findViewById(R.id.id_previous_month_image);
        nextMonthButton = (ImageView) findViewById(R.id.id_pnext_month_image);
        monthText = (TextView) findViewById(R.id.id_month_textview);
        fullMonthText = (TextView) findViewById(R.id.id_full_month_textview);
        sumTimeText = (TextView) findViewById(R.id.id_sum_time_textview);
        sumDistanceText = (TextView) findViewById(R.id.id_sum_distance_txt);
        sumDistanceUnitText = (TextView) findViewById(R.id.id_sum_distance_unit_txt);
        avgSpeedText = (TextView) findViewById(R.id.id_avg_speed_txt);
        avgSpeedUnitText = (TextView) findViewById(R.id.id_avg_speed_unit_txt);
        maxSpeedText = (TextView) findViewById(R.id.id_max_speed_textview);
        maxSpeedUnitText = (TextView) findViewById(R.id.id_max_speed_unit_txt);


        eventList = (RecyclerView) findViewById(R.id.id_calendar_event_list);
        layoutManager = new LinearLayoutManager(this);
        eventList.setLayoutManager(layoutManager);
        eventAdapter = new SDMTripEventAdapter(this);
        eventList.setAdapter(eventAdapter);
        eventList.setNestedScrollingEnabled(false);

        dayTripLayout = (LinearLayout) findViewById(R.id.id_day_trip_layout);

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);

        // setupListeners needs the buttons and list bound above, and showTripSummary adds its
        // decorator to the calendar found above.
        setupToolbar();
        setupCalendar();
        setupListeners();

        showTripSummary(tripInfo);
        // The unit labels below are set even when tripInfo is null, in which case showTripSummary
        // sets nothing.
        updateTipVisibility();
        if (SDMAppDataUtil.getInstance().getUnit() == 0) {
            sumDistanceUnitText.setText(getBaseContext().getResources().getString(R.string.eco_unit_km));
            avgSpeedUnitText.setText(getBaseContext().getResources().getString(R.string.app_trip_speed));
            maxSpeedUnitText.setText(getBaseContext().getResources().getString(R.string.app_trip_speed));
        } else {
            sumDistanceUnitText.setText("mi");
            avgSpeedUnitText.setText("MPH");
            maxSpeedUnitText.setText("MPH");
        }
    }

    private void setupCalendar() {
        Point size = new Point();
        // Uses the full display size, so the seven columns span the whole screen width.
        getWindowManager().getDefaultDisplay().getRealSize(size);
        int width = size.x;
        int height = size.y;
        monthText.setText(AppUtil.formatMonthYear(Calendar.getInstance().getTime()));
        fullMonthText.setText(AppUtil.formatDayMonthYear(Calendar.getInstance().getTime()));
        // Integer division sets both tile sizes: a width of 1080 px gives 154 px tiles that are
        // (int)(0.8 * 154) = 123 px high.
        calendarView.setTileWidth(width / 7);
        calendarView.setTileHeight((int) (0.8 * (double) (width / 7)));
        calendarView.setTopbarVisible(false);

        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        calendarView.setShowOtherDates(4);
        Calendar calendar = Calendar.getInstance();
        // Today starts selected, matching the day that initSession loads.
        calendarView.setSelectedDate(calendar.getTime());

        // Kept in a field because onDateSelected and onMonthChanged move its date.
        oneDayDecorator = new OneDayDecorator(this);

        calendarView.addDecorators(
                new TodayDecorator(this),
                oneDayDecorator
        );

        calendarView.setArrowColor(ContextCompat.getColor(this, R.color.colorArrowColor));
        calendarView.setSelectionColor(ContextCompat.getColor(this, R.color.colorSelectionColor));
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_my_trips));
    }

    private void setupListeners() {
        // Returns false so the RecyclerView still receives the events and scrolls. On a finger
        // release, ending more than 30 px below the first recorded move selects MONTHS, and more
        // than 30 px above selects WEEKS. Other tool types are ignored.
        eventList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                LogUtil.logErrorAndRecord("trip", "motionevent = " + motionEvent);
                int toolType = motionEvent.getToolType(0);

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the first finger move after a reset is recorded, with 0 standing for
                    // "not recorded yet". For example, a start of 100 gives MONTHS on release at
                    // 150, WEEKS at 60, and no change at 120.
                    if (toolType == MotionEvent.TOOL_TYPE_FINGER && touchStartY == 0) {
                        touchStartY = motionEvent.getY(0);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                        float touchEndY = motionEvent.getY(0);
                        if (touchEndY - touchStartY > 30) {
                            calendarView.state().edit()
                                    .setCalendarDisplayMode(com.prolificinteractive.materialcalendarview.CalendarMode.MONTHS)
                                    .commit();
                        } else if (touchStartY - touchEndY > 30) {
                            calendarView.state().edit()
                                    .setCalendarDisplayMode(com.prolificinteractive.materialcalendarview.CalendarMode.WEEKS)
                                    .commit();
                        }
                        // Reset on every finger release, whether or not the mode changed, so the
                        // next gesture records a new start.
                        touchStartY = 0;
                    }
                }
                return false;
            }
        });

        // Only the first click in each second passes, so rapid taps move one month at a time.
        // goToPrevious and goToNext lead to onMonthChanged, which does the loading.
        com.jakewharton.rxbinding.view.RxView.clicks(previousMonthButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                calendarView.goToPrevious();
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(nextMonthButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                calendarView.goToNext();
            }
        });
    }

    /**
     * The tip shows for 5 seconds when there is no VIN item, no device, or a device without
     * hasD2VVehicle; otherwise it is hidden at once. The Handler is created on the UI thread, so
     * the hide runs there.
     */
    private void updateTipVisibility() {
        if (EUUserInfo.getInstance().getVinInfoItem() == null
                || EUUserInfo.getInstance().getVinInfoItem().getDevice() == null
                || !EUUserInfo.getInstance().getVinInfoItem().getDevice().hasD2VVehicle()) {
            findViewById(R.id.id_long_press_tips_txt).setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.id_long_press_tips_txt).setVisibility(View.GONE);
                }
            }, 5000);
        } else {
            findViewById(R.id.id_long_press_tips_txt).setVisibility(View.GONE);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Type 0 loads the month and then the day; any other value loads only the day. Both requests
     * take startYearMonth, and day is used only by the day request. The dialog is created only
     * when none is showing.
     */
    private void loadTrips(final int type, final String startYearMonth, final String day, final boolean forceEmpty) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.createLoadingDialog(this);
            LoadingDialog.showLoadingDialog(this, progressDialog, ResourceUtils.getStringOrNull(this, R.string.common_server_progress), false, null);
            progressDialog.show();
        }
        SDMInfoViewModel tripModel = new SDMInfoViewModel(this);
        if (type == 0) {
            tripModel.getTripInfoByMonth(startYearMonth, new ActivityCallback<SDMTripInfoResponse>(this, ErrorHandlingObserver.ServiceType.TRIP) {
                @Override
                public void handleSuccess(SDMTripInfoResponse data) {
                    super.handleSuccess(data);

                    tripInfo = data;
                    showTripSummary(data);
                    // Chains the day request with the same arguments; the dialog stays open until
                    // that request ends.
                    loadTrips(1, startYearMonth, day, forceEmpty);
                }

                @Override
                public void handleResponseError(SDMBaseError baseError) {
                    super.handleResponseError(baseError);
                    // A failed month request ends the chain, so the trip list keeps its previous
                    // content.
                    dismissProgress();
                }
            });
        } else {
            tripModel.getTripInfoByDay(startYearMonth, day, new ActivityCallback<SDMTripInfoResponse>(this, ErrorHandlingObserver.ServiceType.TRIP) {
                @Override
                public void handleSuccess(SDMTripInfoResponse data) {
                    super.handleSuccess(data);

                    showDayTrips(data, forceEmpty);
                    // Dismissed only after the list is updated, which ends the chain started by a
                    // month request.
                    dismissProgress();
                }

                @Override
                public void handleResponseError(SDMBaseError baseError) {
                    super.handleResponseError(baseError);
                    dismissProgress();
                }
            });
        }
    }

    /**
     * Null data changes nothing. Metric values are truncated with (int), so 12.7 km shows "12";
     * other units are converted to miles and rounded with Math.round. Each call adds a decorator
     * that marks every day in tripDayList.
     */
    private void showTripSummary(SDMTripInfoResponse data) {
        if (data != null) {
            sumTimeText.setText(String.valueOf((int) data.getTripDrvTime()));
            if (SDMAppDataUtil.getInstance().getUnit() == 0) {
                sumDistanceText.setText(String.valueOf((int) data.getTripDist()));
                avgSpeedText.setText(String.valueOf((int) data.getTripAvgSpeed()));
                maxSpeedText.setText(String.valueOf((int) data.getTripMaxSpeed()));

                sumDistanceUnitText.setText(getBaseContext().getResources().getString(R.string.eco_unit_km));
                avgSpeedUnitText.setText(getBaseContext().getResources().getString(R.string.app_trip_speed));
                maxSpeedUnitText.setText(getBaseContext().getResources().getString(R.string.app_trip_speed));
            } else {
                sumDistanceText.setText(String.valueOf(Math.round(AppUtil.kmToMiles(data.getTripDist()))));
                avgSpeedText.setText(String.valueOf(Math.round(AppUtil.kmToMiles(data.getTripAvgSpeed()))));
                maxSpeedText.setText(String.valueOf(Math.round(AppUtil.kmToMiles(data.getTripMaxSpeed()))));

                sumDistanceUnitText.setText("mi");
                avgSpeedUnitText.setText("MPH");
                maxSpeedUnitText.setText("MPH");
            }

            List<SDMTripDayModel> tripDays = data.getTripDayList();
            ArrayList<CalendarDay> calendarDays = new ArrayList<>();
            if (tripDays != null && tripDays.size() > 0) {
                for (SDMTripDayModel tripDay : tripDays) {
                    // Each trip day value goes through AppUtil.toCalendar to become a calendar
                    // cell.
                    calendarDays.add(CalendarDay.from(AppUtil.toCalendar(tripDay.getTripDayinMonth())));
                }
            }
            calendarView.addDecorator(new MarkedDaysDecorator(ContextCompat.getColor(this, R.color.colorArrowColor),
                    calendarDays));
        }
    }

    /**
     * Only the first entry of dayTripList is shown. An absent or empty list clears the adapter
     * when forceEmpty is true and keeps the current list otherwise, while null data always clears
     * it. Every caller passes true.
     */
    private void showDayTrips(SDMTripInfoResponse data, boolean forceEmpty) {
        if (data != null) {
            List<SDMDayTripModel> dayTrips = data.getDayTripList();
            if (dayTrips != null && dayTrips.size() > 0) {
                List<SDMTripModel> trips = dayTrips.get(0).getTripList();
                eventAdapter.setTrips(trips);
                return;
            }
            if (!forceEmpty) {
                return;
            }
        }
        eventAdapter.setTrips((List<SDMTripModel>) null);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.activity_home_trip);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));

        readArguments();
        bindViews();
        // The first load covers the current year-month and today's date, matching the selection
        // made in setupCalendar.
        loadTrips(0, AppUtil.formatYearMonth(Calendar.getInstance().getTime()),
                AppUtil.formatCompactDate(Calendar.getInstance().getTime()),
                true);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        monthText.setText(AppUtil.formatMonthYear(date.getDate()));
        Calendar calendar = Calendar.getInstance();
        calendar.set(date.getYear(), date.getMonth(), 1);
        calendarView.setSelectedDate(calendar.getTime());
        oneDayDecorator.setDate(calendar.getTime());
        fullMonthText.setText(AppUtil.formatDayMonthYear(calendar.getTime()));
        loadTrips(0, AppUtil.formatYearMonth(date.getDate()), AppUtil.formatCompactDate(calendar.getTime()), true);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        fullMonthText.setText(AppUtil.formatDayMonthYear(date.getDate()));
        oneDayDecorator.setDate(date.getDate());

        // Redraws the decorators so the highlight moves to the newly selected day.
        widget.invalidateDecorators();
        // Loads only the day, so the month totals and marked days stay as they are.
        loadTrips(1, AppUtil.formatYearMonth(date.getDate()),
                AppUtil.formatCompactDate(date.getDate()), true);
    }

    /**
     * The root check runs on every resume. Confirming closes this activity and the ones below it
     * in the same task via finishAffinity, and cancel does nothing. Any exception is logged rather
     * than rethrown, so the screen keeps running.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null,
                        new ConfirmDialogListener() {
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
