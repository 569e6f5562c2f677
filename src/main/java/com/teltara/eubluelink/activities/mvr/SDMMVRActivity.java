/*
 * Shows one month's vehicle report. It requests a month in yyyyMM form, which is the previous
 * month unless the history screen passed one under DateName. The report's driving figures fill the
 * text views and the engine ring. buildGroupList turns the app mode's resource arrays, the
 * vehicle's ECU list and the report's breakdown into grouped list rows, with a tire pressure group
 * first. initSession must inflate the layout before initViews looks up the views, and a list built
 * from an empty report is shown before any response arrives. The right title icon opens the
 * history screen, and onResume offers to close the app on a rooted device.
 */
package com.teltara.eubluelink.activities.mvr;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.MvrListAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.mvr.SDMMVRGroupListItem;
import com.teltara.eubluelink.models.mvr.SDMMVRListItem;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import teltara.euapi.model.auth.EUVinInfodtcCategory;
import teltara.euapi.model.vehicle.EUMVRBreakDownItem;
import teltara.euapi.model.vehicle.EUMVRMonthlyReport;
import teltara.euapi.model.vehicle.EUMVRResponse;
import teltara.euapi.model.vehicle.EUMVRVehicleStatusTirePressure;

public class SDMMVRActivity extends SDMBaseActivity
{
    private TextView monthTitleText;
    private TextView engineStartTitleText;
    private TextView engineStartsText;
    private TextView driveDistanceText;
    private TextView totalDistanceUnitText;
    private TextView driveTimeText;
    private TextView idleTimeText;
    private DonutProgress engineProgress;
    private RecyclerView recyclerView;

    /**
     * A new adapter is created each time a list is built: once from the empty report in
     * initSession and again when a report arrives.
     */
    private MvrListAdapter adapter;

    @Override
    public void onLeftClick(View leftView)
    {
        finish();
    }

    @Override
    public void onRightClick(View rightView)
    {
        // A month picked in the history screen comes back through its onSearchSelected, which
        // starts this activity with that month in the DateName extra.
        startActivity(new Intent(SDMMVRActivity.this, SDMMVRHistoryActivity.class));
    }

    private void initViews()
    {
        monthTitleText = findViewById(R.id.mvr_month_title_txt);

        engineStartTitleText = findViewById(R.id.mvr_engine_start_title);
        String mode = SDMAppDataUtil.getInstance().getAppMode();
        // Electric modes get the electric wording for the start count; a null or empty mode keeps
        // the layout's text.
        if (!TextUtils.isEmpty(mode) && (mode.equals("EV2") || mode.equals("EV3") || mode.equals("PSEV") || mode.equals("EV4"))) {
            engineStartTitleText.setText(R.string.mvr_engine_number_starts_ev);
        }
        engineStartsText = findViewById(R.id.mvr_engine_starts_txt);
        driveDistanceText = findViewById(R.id.mvr_drv_distance_txt);
        totalDistanceUnitText = findViewById(R.id.total_distance_unit_txt);
        driveTimeText = findViewById(R.id.engine_drive_time_txt);
        idleTimeText = findViewById(R.id.engine_idle_time_txt);
        engineProgress = findViewById(R.id.engine_progress);

        recyclerView = findViewById(R.id.mvr_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this).size(1).color(Color.BLACK).build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setNestedScrollingEnabled(false);

        // distance unit setup
        if (SDMAppDataUtil.getInstance().getUnit() == 0) {
            totalDistanceUnitText.setText(getBaseContext().getResources().getString(R.string.eco_unit_km));
        } else {
            totalDistanceUnitText.setText("mi");
        }
    }

    // create default [tire pressure]
    private SDMMVRListItem createDefaultTpmsItem() {
        // Used when the report carries no usable tire data; only the cannot-check icon is set and
        // setStatus is not called, so status keeps the model's default.
        SDMMVRListItem newItem = new SDMMVRListItem();
        newItem.setMvrIcon(R.mipmap.ic_car_wheel);
        newItem.setStatusIcon(R.mipmap.ic_cannot_check);
        newItem.setMvrName(getResources().getString(R.string.mvr_tpms_allright));
        newItem.setMvrGroupName(getResources().getString(R.string.mvr_tpms_group));
        return newItem;
    }

    // create [tire pressure] item by status
    private SDMMVRListItem createTpmsItem(String itemName, String status) {
        SDMMVRListItem newItem = new SDMMVRListItem();
        newItem.setMvrIcon(R.mipmap.ic_car_wheel);
        // Only the exact string "1" counts as a warning, giving the warning icon and status 1;
        // "0", null or any other value gives the check icon and status 0.
        newItem.setStatusIcon("1".equals(status) ? R.mipmap.ic_warning : R.mipmap.ic_check);
        newItem.setStatus("1".equals(status) ? 1 : 0);
        newItem.setMvrName(itemName);
        newItem.setMvrGroupName(getResources().getString(R.string.mvr_tpms_group));
        return newItem;
    }

    private void showMonthlyReport(EUMVRMonthlyReport report) {
        // The list is rebuilt before the driving block, so it still shows when the report has no
        // driving section.
        adapter = new MvrListAdapter(buildGroupList(report));
        recyclerView.setAdapter(adapter);

        if (report.getDriving() != null) {
            engineStartsText.setText(String.valueOf(report.getDriving().getEngineStartCount()));

            if (SDMAppDataUtil.getInstance().getUnit() == 0) {
                // Zero distance prints as "0" directly; otherwise "%.0f" rounds to whole units,
                // e.g. 12.6 shows as 13.
                driveDistanceText.setText(report.getDriving().getRunDistance() != 0 ? String.format(Locale.ENGLISH, "%.0f", report.getDriving().getRunDistance()) : "0");
            } else {
                // The run distance goes through AppUtil.kmToMiles before the same rounding, so it
                // is taken to be in kilometres.
                driveDistanceText.setText(report.getDriving().getRunDistance() != 0 ? String.format(Locale.ENGLISH, "%.0f", AppUtil.kmToMiles(report.getDriving().getRunDistance())) : "0");
            }

            // Times are treated as minutes: with 135 engine-on and 20 idle, driving is 115, shown
            // as "1 h 55 min", and idle shows as "0 h 20 min".
            int engineRunTime = Math.round((float) report.getDriving().getEngineOnTime());
            int engineIdleTime = Math.round((float) report.getDriving().getEngineIdleTime());
            int drivingTime = engineRunTime - engineIdleTime;

            driveTimeText.setText(String.format(Locale.ENGLISH, "%d h %d min", drivingTime / 60, drivingTime % 60));
            idleTimeText.setText(String.format(Locale.ENGLISH, "%d h %d min", engineIdleTime / 60, engineIdleTime % 60));

            // With no engine time the ring is drawn full (max 1, progress 1) in the grey finished
            // colour instead of with a zero maximum; the unfinished colour is left as it was.
            if (engineRunTime == 0) {
                engineProgress.setFinishedStrokeColor(getResources().getColor(R.color.color58595b));
                engineProgress.setMax(1);
                engineProgress.setProgress(1);
            } else {
                engineProgress.setUnfinishedStrokeColor(getResources().getColor(R.color.color9fc1fa));
                engineProgress.setFinishedStrokeColor(getResources().getColor(R.color.color3d7ff3));
                // The ring shows driving time as a share of total engine-on time, and the inner
                // bottom text shows the total.
                engineProgress.setMax(engineRunTime);
                // With the numbers above, max 135 and progress 115 fill about 85% of the ring.
                engineProgress.setProgress(drivingTime);
            }

            // Set in both branches, so a zero run time reads "0 h 0 min".
            engineProgress.setInnerBottomText(String.format(Locale.ENGLISH, "%d h %d min", engineRunTime / 60, engineRunTime % 60));
        }
    }

    /**
     * Builds the rows in three passes: one item for each ECU in the mode's resource arrays that
     * the vehicle reports, then warnings taken from the report's breakdown, then a tire pressure
     * group. The tire group is placed first, followed by one group for each group name that
     * received an item.
     */
    private ArrayList<SDMMVRGroupListItem> buildGroupList(EUMVRMonthlyReport monthlyReport)
    {
        // May be null, in which case the breakdown pass is skipped.
        ArrayList<EUMVRBreakDownItem> breakDownList = monthlyReport.getBreakdown();

        ArrayList<SDMMVRGroupListItem> groupList = new ArrayList<>();
        ArrayList<SDMMVRListItem> itemList = new ArrayList<>();
        // Serves as a set of the group names that received at least one item; HashMap iteration
        // has no set order, so the groups after the tire group come out in hash order.
        HashMap<String, String> groupListTobe = new HashMap<>();

        String[] vehicleCodeList = {};
        String[] ecuNameList = {};
        String[] vehicleGroupList = {};
        TypedArray iconArray = null;

        // check app mode
        String appMode = SDMAppDataUtil.getInstance().getAppMode();
        // Each branch loads parallel arrays for that mode: ECU names, comma-separated code lists
        // and icons, plus the shared group names, all read at the same index below; modes not
        // listed fall back to the general set.
        if (appMode.equals("PSEV") || appMode.equals("EV2") || appMode.equals("EV3") || appMode.equals("EV4")) {
            ecuNameList = getResources().getStringArray(R.array.mvr_list_ev);
            vehicleCodeList = getResources().getStringArray(R.array.mvr_code_list_ev);
            iconArray = getResources().obtainTypedArray(R.array.mvr_icon_list_ev);
            vehicleGroupList = getResources().getStringArray(R.array.mvr_category_list);
        } else if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
            ecuNameList = getResources().getStringArray(R.array.mvr_list_phev);
            vehicleCodeList = getResources().getStringArray(R.array.mvr_code_list_phev);
            iconArray = getResources().obtainTypedArray(R.array.mvr_icon_list_phev);
            vehicleGroupList = getResources().getStringArray(R.array.mvr_category_list);
        } else if (appMode.equals("FCEV")) {
            ecuNameList = getResources().getStringArray(R.array.mvr_list_fcev);
            vehicleCodeList = getResources().getStringArray(R.array.mvr_code_list_fcev);
            iconArray = getResources().obtainTypedArray(R.array.mvr_icon_list_fcev);
            vehicleGroupList = getResources().getStringArray(R.array.mvr_category_list);
        } else {
            ecuNameList = getResources().getStringArray(R.array.mvr_list_gen);
            vehicleCodeList = getResources().getStringArray(R.array.mvr_code_list_gen);
            iconArray = getResources().obtainTypedArray(R.array.mvr_icon_list_gen);
            vehicleGroupList = getResources().getStringArray(R.array.mvr_category_list);
        }

        // first, create default item list from device data, set [status] with normal
        ArrayList<EUVinInfodtcCategory> deviceInfo = EUUserInfo.getInstance().getDtcCategoriesList();
        // The loop runs over the code list length, so the name, group and icon arrays must hold at
        // least as many entries or the indexing fails.
        for (int i = 0; i < vehicleCodeList.length; i++) {
            String[] codeArray = vehicleCodeList[i].split(",");
            String ecuName = ecuNameList[i];
            String groupName = vehicleGroupList[i];
            // An index with no resource yields 0 as the icon id.
            int iconId = iconArray.getResourceId(i, 0);

            boolean ecuMached = false;

            // The labelled block lets a single break leave both nested loops at the first code the
            // vehicle reports.
            loop:
            {

                for (String currentCode : codeArray) {
                    for (EUVinInfodtcCategory currentInfo : deviceInfo) {
                        // The device ECU list and each entry's index must be non-null, since both
                        // are dereferenced here.
                        if (currentInfo.getEcuIdx().equals(currentCode)) {
                            ecuMached = true;
                            break loop;
                        }
                    }
                }
            }

            // ECUs the vehicle does not report get no row. A matched item starts with the check
            // icon and status 1, and it keeps its full code array for the breakdown pass.
            if (ecuMached) {
                SDMMVRListItem newItem = new SDMMVRListItem();
                newItem.setMvrGroupName(groupName);
                newItem.setMvrName(ecuName);
                newItem.setCodes(codeArray);
                newItem.setStatusIcon(R.mipmap.ic_check);
                newItem.setStatus(1);
                newItem.setMvrIcon(iconId);
                groupListTobe.put(groupName, groupName);
                itemList.add(newItem);
            }
        }

        // Recycled once the loop is done; the TypedArray must not be read after this.
        iconArray.recycle();

        // Second, read Monthly report and change status by dtc code
        if (breakDownList != null && !breakDownList.isEmpty()) {
            // Every breakdown entry is checked against every item, so an item that lists several
            // codes can be hit by several entries.
            for (EUMVRBreakDownItem breakDownItem : breakDownList) {

                for (SDMMVRListItem listItem : itemList) {
                    String[] codeList = listItem.getCodes();

                    boolean isMatched = false;
                    for (String currentCode : codeList) {
                        if (TextUtils.equals(breakDownItem.getEcuIdx(), currentCode)) {
                            isMatched = true;
                            break;
                        }
                    }

                    if (isMatched) {
                        // Only ECU status "0" switches an item to the warning icon with status 0.
                        // Other values never clear an earlier warning, so a single bad entry is
                        // enough.
                        if ("0".equals(breakDownItem.getEcuStatus())) {
                            listItem.setStatusIcon(R.mipmap.ic_warning);
                            listItem.setStatus(0);
                        }
                    }
                }
            }
        }
        // Last, add default group [TPMS] item
        SDMMVRGroupListItem tpmsItem = new SDMMVRGroupListItem();
        ArrayList<SDMMVRListItem> tpmsItemList = new ArrayList<>();

        // Missing vehicle status or missing tire data gives the single cannot-check row.
        if (monthlyReport.getVehicleStatus() == null || monthlyReport.getVehicleStatus().getTirePressure() == null) {
            SDMMVRListItem defaultItem = createDefaultTpmsItem();
            tpmsItemList.add(defaultItem);

            tpmsItem.setChildList(tpmsItemList);
            tpmsItem.setName(getResources().getString(R.string.mvr_tpms_group));
        } else {
            EUMVRVehicleStatusTirePressure itemData = monthlyReport.getVehicleStatus().getTirePressure();

            // All five lamps being null also gives the cannot-check row.
            if (itemData.getTirePressureLampAll() == null && itemData.getTirePressureLampFL() == null &&
                    itemData.getTirePressureLampFR() == null && itemData.getTirePressureLampRL() == null && itemData.getTirePressureLampRR() == null) {
                tpmsItemList.add(createDefaultTpmsItem());
            } else if (("0".equals(itemData.getTirePressureLampAll()) && "0".equals(itemData.getTirePressureLampFL()) &&
                    "0".equals(itemData.getTirePressureLampFR()) && "0".equals(itemData.getTirePressureLampRL()) && "0".equals(itemData.getTirePressureLampRR()))
                    || "0".equals(itemData.getTirePressureLampAll())) {
                // tire status is okay
                tpmsItemList.add(createTpmsItem(getResources().getString(R.string.mvr_tpms_allright), itemData.getTirePressureLampAll()));
            } else {
                // tire status is problem, check each one
                if ("1".equals(itemData.getTirePressureLampFL())) {
                    // Reached when the overall lamp is set and is not "0". There is one warning
                    // row for each wheel whose lamp is exactly "1", e.g. FL "1" and RR "1" give
                    // two rows. If no wheel lamp is "1", the tire group has no rows.
                    tpmsItemList.add(createTpmsItem(getResources().getString(R.string.mvr_tpms_fl), itemData.getTirePressureLampFL()));
                }
                if ("1".equals(itemData.getTirePressureLampFR())) {
                    tpmsItemList.add(createTpmsItem(getResources().getString(R.string.mvr_tpms_fr), itemData.getTirePressureLampFR()));
                }
                if ("1".equals(itemData.getTirePressureLampRL())) {
                    tpmsItemList.add(createTpmsItem(getResources().getString(R.string.mvr_tpms_rl), itemData.getTirePressureLampRL()));
                }
                if ("1".equals(itemData.getTirePressureLampRR())) {
                    tpmsItemList.add(createTpmsItem(getResources().getString(R.string.mvr_tpms_rr), itemData.getTirePressureLampRR()));
                }
            }

            tpmsItem.setChildList(tpmsItemList);
            tpmsItem.setName(getResources().getString(R.string.mvr_tpms_group));
        }

        // The tire group always gets sort index 0 and is added before any other group.
        tpmsItem.setSortIndex(0);
        groupList.add(tpmsItem);

        // Each group collects, in resource array order, the items whose group name equals its key.
        for (String groupName : groupListTobe.keySet()) {
            SDMMVRGroupListItem group = new SDMMVRGroupListItem();
            ArrayList<SDMMVRListItem> itemListTobe = new ArrayList<>();

            for (SDMMVRListItem item : itemList) {
                if (item.getMvrGroupName().equals(groupName)) {
                    itemListTobe.add(item);
                }
            }

            // Sort indexes 1 and 2 go to the two group names matched here; other groups keep the
            // model's default index.
            if (groupName.equals(getResources().getString(R.string.mvr_tpms_group))) {
                group.setSortIndex(1);
            } else if (groupName.equals(getResources().getString(R.string.mvr_vehicle_status))) {
                group.setSortIndex(2);
            }

            group.setChildList(itemListTobe);
            group.setName(groupListTobe.get(groupName));

            groupList.add(group);
        }

        return groupList;
    }

    // load monthly report, defaulting to the previous month
    private void loadMonthlyReport(String dateValue) {
        String date;

        // A null date means the previous month. Calendar.add rolls back across the year boundary,
        // so a January run asks for December of the prior year, formatted as yyyyMM.
        if(dateValue == null) {
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.MONTH, -1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
            date = dateFormat.format(cal.getTime());
        } else {
            date = dateValue;
        }

        showServerProgress();
        SDMInfoViewModel vm = new SDMInfoViewModel(this);
        vm.getMonthlyReport(date, new ActivityCallback<EUMVRResponse>(this, ErrorHandlingObserver.ServiceType.MVR) {
            @Override
            public void handleSuccess(EUMVRResponse response) {
                // super.handleSuccess runs first. The rows and figures change only when the
                // response carries a monthly report.
                super.handleSuccess(response);

                if(response != null && response.getResMsg() != null && response.getResMsg().getMonthlyReport() != null) {
                    showMonthlyReport(response.getResMsg().getMonthlyReport());
                    // getIfo is read without a null check, so the report must carry its info block
                    // here.
                    showDateRange(response.getResMsg().getMonthlyReport().getIfo().getMvrMonthStart(), response.getResMsg().getMonthlyReport().getIfo().getMvrMonthEnd());
                }
            }
        });
    }

    private void showDateRange(String startDate, String endDate) {
        // The range prints as day, short month and two-digit year in the default locale, joined by
        // " ~ " and upper-cased, so month abbreviations appear in capitals.
        SimpleDateFormat format = new SimpleDateFormat("d,MMM,yy", Locale.getDefault());

        // If either date is null, the title keeps whatever it showed before.
        if (startDate != null && endDate != null) {
            String startDateVal = startDate;
            String endDateVal = endDate;


            SimpleDateFormat convertFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            try {
                Date convertStartDate = convertFormat.parse(startDateVal);
                Date convertEndDate = convertFormat.parse(endDateVal);
                String dateRange = format.format(convertStartDate) + " ~ " + format.format(convertEndDate);
                monthTitleText.setText(dateRange.toUpperCase());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        // The layout must be set before initViews, which looks up views by id.
        setContentView(R.layout.activity_mvr);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_mvr_title));

        initViews();

        // check date from History activity
        String currentDate = getIntent().getStringExtra("DateName");

        // calendar icon to go to monthly report history
        setRightIcon(true, R.mipmap.btn_mvr_calendar_normal);

        // then load monthly report date
        loadMonthlyReport(currentDate);
        // Builds the list from an empty report, so rows show before any response is handled. If
        // that report has no breakdown or vehicle status, each reported ECU appears normal and the
        // tire group shows the cannot-check row. A later showMonthlyReport replaces this adapter.
        adapter = new MvrListAdapter(buildGroupList(new EUMVRMonthlyReport()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        try {
            // Checked on every resume. Confirming calls finishAffinity, which finishes this
            // activity and those below it in the task that share its affinity. Cancel does
            // nothing, and any exception from the check or the dialog is logged instead of thrown.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null, new ConfirmDialogListener()
                {
                    @Override
                    public void onCancel()
                    {
                    }

                    @Override
                    public void onConfirm()
                    {
                        finishAffinity();
                    }
                });
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // Compare MVR group list items by sort index
    private Comparator<SDMMVRGroupListItem> groupComparator = new Comparator<SDMMVRGroupListItem>()
    {
        @Override
        public int compare(SDMMVRGroupListItem groupItem, SDMMVRGroupListItem groupItem2)
        {
            // Subtraction orders groups by ascending sort index; with the small indexes set in
            // buildGroupList it cannot overflow.
            return groupItem.getSortIndex() - groupItem2.getSortIndex();
        }
    };
}
