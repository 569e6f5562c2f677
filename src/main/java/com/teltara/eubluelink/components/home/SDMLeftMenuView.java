/*
 * Side navigation menu that inflates its layout, wires every menu row to a target screen and keeps
 * three collapsible sections (EV service, map, profile). Most row taps go through onClick, which
 * notifies the host's IndexSelectListener at once and launches the chosen activity 240 ms later,
 * after checking service access flags on the EUUserInfo singleton. Section headers and the SOC
 * settings row are handled by Rx click streams set up in bindClicks, which must run after
 * initViews has looked up the views. The host supplies an IndexSelectListener for menu events and
 * a RefreshListener that the logout row calls.
 */
package com.teltara.eubluelink.components.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.account.SDMAccountActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.guide.SDMGuideActivity;
import com.teltara.eubluelink.activities.home.SDMHomeMainActivity;
import com.teltara.eubluelink.activities.home.SDMHomeTripActivity;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.activities.mvr.SDMMVRActivity;
import com.teltara.eubluelink.activities.mycar.SDMECODriveUsageActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataChangeWebViewActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataManageActivity;
import com.teltara.eubluelink.activities.setting.SDMCarDataPhotoActivity;
import com.teltara.eubluelink.activities.setting.SDMLanguageListActivity;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;
import com.teltara.eubluelink.callback.IndexSelectListener;
import com.teltara.eubluelink.callback.RefreshListener;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.ArrowRotator;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LanguageUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMCalendarViewModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAGetDriverIndexResponse;

public class SDMLeftMenuView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept from the constructor; the language row casts it to Activity and the driver-index check
     * casts it to SDMBaseActivity, so those paths need the menu to be built with such an activity
     * as its context.
     */
    private Context context = null;
    /**
     * Host callback: onReady fires after a menu row, the car info row or the close button is
     * tapped, and onIndexChanged fires for SOC settings; every use checks for null, so an unset
     * listener turns these into no-ops.
     */
    private IndexSelectListener leftMenuToggleListener;
    /**
     * Called only from the logout row; when unset the logout tap does nothing.
     */
    private RefreshListener logoutListener;
    /**
     * The layout and image pairs are a header and its arrow; the content layouts are what the
     * headers expand and collapse.
     */
    private View mapLayout, evServiceLayout, evServiceContentLayout, mapCommonLayout;
    private TextView myTripsText;
    //for dropdown view
    private RelativeLayout profileLayout;
    private ImageView mapImage, evServiceImage, profileImage;
    private LinearLayout profileContentLayout;
    private TextView dataManagementText, photoLookupText, vehicleSettingText, languageText, carInfoText, socSettingsText;
    /**
     * Read once in initViews; only the value "EV4" shows the EV service header.
     */
    private String appMode = "";

    public SDMLeftMenuView(Context context) {
        this(context, null);
    }

    public SDMLeftMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMLeftMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this view as the root adds the layout's children to this FrameLayout, so
        // the findViewById calls in initViews only work after this line.
        LayoutInflater.from(context).inflate(R.layout.ui_left_menu, this);
        initViews();
    }

    /**
     * initViews sets the car name only once at construction, so a later change to the stored name
     * shows only after the host calls this.
     */
    public void refreshCarName() {
        if (carInfoText != null) {
            carInfoText.setText(String.format("%s", EUUserInfo.getInstance().getCarName()));
        }
    }

    public void onLayoutReady() {

    }

    /**
     * Looks up every row, attaches this view as click listener to plain rows and a debounced
     * ripple listener to ripple rows, collapses the map and EV content, decides which sections are
     * visible and finally binds the Rx toggles.
     */
    public void initViews() {
        myTripsText = (TextView) findViewById(R.id.id_my_trips);

        myTripsText.setOnClickListener(this);
        evServiceContentLayout = (View) findViewById(R.id.id_ev_service_content_layout);

        evServiceLayout = (View) findViewById(R.id.id_ev_service_layout);
        evServiceImage = (ImageView) findViewById(R.id.id_ev_service_image);
        findViewById(R.id.id_car_health_text).setOnClickListener(this);
        findViewById(R.id.id_eco_drive_usage_text).setOnClickListener(this);
        findViewById(R.id.id_poi_search_text).setOnClickListener(this);
        // No click listener is set here; taps on this row are handled by its Rx stream in
        // bindClicks.
        socSettingsText = findViewById(R.id.id_soc_settings_text);

        findViewById(R.id.id_left_menu_my_account).setOnClickListener(this);
        findViewById(R.id.id_left_menu_remote_control).setOnClickListener(this);

        //Map View
        mapCommonLayout = (View) findViewById(R.id.id_map_common_layout);

        mapLayout = (View) findViewById(R.id.id_left_menu_map_layout);
        mapImage = (ImageView) findViewById(R.id.id_get_map_image);


        findViewById(R.id.id_left_menu_setting).setOnClickListener(this);
        findViewById(R.id.id_left_menu_inbox).setOnClickListener(this);
        findViewById(R.id.id_left_menu_guides).setOnClickListener(this);

        languageText = (TextView) findViewById(R.id.id_language);
        // The ripple row is routed to this view's onClick, where its id selects the language
        // screen.
        RippleClickHelper.setDebouncedClickListener(
                (RippleView) findViewById(R.id.id_language_rv), this);
        // Must follow the lookup of languageText above, because setFlag draws the flag on that
        // text view.
        this.setFlag(LanguageUtils.getFlagIcon(context));

        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_left_menu_carinfo_ll), new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vehicleSelect = new Intent(context, SDMVehicleSelectActivity.class);
                // The "FromHome" extra set to true tells the vehicle selection screen it was
                // opened from this menu.
                vehicleSelect.putExtra("FromHome", true);
                context.startActivity(vehicleSelect);

                // Same onReady notification as after the other menu taps and the close button.
                if (leftMenuToggleListener != null) {
                    leftMenuToggleListener.onReady();
                }
            }
        });

        carInfoText = (TextView) findViewById(R.id.id_left_menu_carinfo_txt);
        carInfoText.setText(String.format("%s", EUUserInfo.getInstance().getCarName()));

        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_logout), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (logoutListener != null) {
                    logoutListener.onRefresh();
                }
            }
        });

        //Hide All Contents
        mapCommonLayout.setVisibility(GONE);

        evServiceContentLayout.setVisibility(GONE);

        appMode = SDMAppDataUtil.getInstance().getAppMode();

        // In any other mode the EV header is hidden, so its content can never be expanded.
        if (appMode.equals("EV4")) {
            evServiceLayout.setVisibility(View.VISIBLE);
        } else {
            evServiceLayout.setVisibility(View.GONE);
        }

        profileLayout = (RelativeLayout) findViewById(R.id.id_left_menu_profile_layout);
        profileImage = (ImageView) findViewById(R.id.id_get_profile_image);
        profileContentLayout = (LinearLayout) findViewById(R.id.id_profile_layout);
        dataManagementText = (TextView) findViewById(R.id.id_left_menu_data_management);
        photoLookupText = (TextView) findViewById(R.id.id_left_menu_photo_lookup);
        vehicleSettingText = (TextView) findViewById(R.id.id_left_menu_vehicle_setting);
        dataManagementText.setOnClickListener(this);
        photoLookupText.setOnClickListener(this);
        vehicleSettingText.setOnClickListener(this);

        //Show profile layout
        if (EUUserInfo.getInstance().getVinInfoItem().getServiceOption() != null
                && EUUserInfo.getInstance().getVinInfoItem().getServiceOption().getCenterUserProfileOption() == 2) {
            // The profile section appears only when the vehicle has a service option and its
            // centerUserProfileOption equals 2; any other value, or no service option, hides it.
            profileLayout.setVisibility(View.VISIBLE);
        } else {
            profileLayout.setVisibility(View.GONE);
        }

        onLayoutReady();
        // Runs last because its subscriptions need the header and content views assigned above.
        bindClicks();
    }

    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows server progress, asks SDMCalendarViewModel for the driver index and starts the given
     * intent only when the returned index is 1 or 2; any other index, such as 0 or 3, shows the
     * available_account_text dialog instead. Only the success callback is overridden here.
     */
    private void launchIfAccountAvailable(final Intent intentAction) {
        ((SDMBaseActivity) context).showServerProgress();

        //Send api request
        SDMCalendarViewModel viewModel = new SDMCalendarViewModel((SDMBaseActivity) context);
        viewModel.fetchDriverIndex(new SDMBaseActivity.ActivityCallback<SPAGetDriverIndexResponse>((SDMBaseActivity) context) {
            @Override
            public void handleSuccess(SPAGetDriverIndexResponse result) {
                // The base ActivityCallback handling runs before the index is checked.
                super.handleSuccess(result);

                int index = result.getIndex();
                if (index == 1 || index == 2) {
                    context.startActivity(intentAction);
                } else {
                    ErrorDialogHelper.showDialogWithResId((SDMBaseActivity) context, null,
                            getResources().getString(R.string.available_account_text), R.string.app_ok, null);
                }
            }
        });
    }

    /**
     * Schedules the launch 240 ms later and notifies the host with onReady right away, so the host
     * reacts before the new screen starts. An id with no case leaves the intent null and starts
     * nothing, but onReady still fires.
     */
    @Override
    public void onClick(final View view) {
        // A Handler created this way uses the calling thread's Looper; view clicks arrive on the
        // main thread, so the delayed launch also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;

                switch (view.getId()) {
                    case R.id.id_language_rv: {
                        // Started for a result with request code 1 so the hosting activity
                        // receives the result; this case returns and skips the shared start below.
                        intent = new Intent(context, SDMLanguageListActivity.class);
                        ((Activity) context).startActivityForResult(intent, 1);
                        return;
                    }

                    case R.id.id_car_health_text: {
                        // Car health and eco drive usage need the info service access flag;
                        // without it a service access dialog is shown and nothing is launched.
                        if (!EUUserInfo.getInstance().isServiceAccessInfo()) {
                            DialogUtil.showServiceAccessDialog(context);
                            return;
                        }

                        intent = new Intent(context, SDMMVRActivity.class);
                        break;
                    }
                    case R.id.id_my_trips: {
                        // My trips opens without any access check.
                        context.startActivity(new Intent(context, SDMHomeTripActivity.class));

                        return;
                    }
                    case R.id.id_eco_drive_usage_text: {
                        if (!EUUserInfo.getInstance().isServiceAccessInfo()) {
                            DialogUtil.showServiceAccessDialog(context);
                            return;
                        }

                        intent = new Intent(context, SDMECODriveUsageActivity.class);
                        break;
                    }
                    case R.id.id_poi_search_text: {
                        intent = new Intent(context, SDMHomeMainActivity.class);
                        // Opens the home screen with the "MapMode" extra set to true.
                        intent.putExtra("MapMode", true);
                        break;
                    }

                    case R.id.id_left_menu_my_account: {
                        intent = new Intent(context, SDMAccountActivity.class);
                        break;
                    }

                    case R.id.id_left_menu_remote_control: {
                        intent = new Intent(context, SDMRemoteHomeActivity.class);
                        // Remote control opens with "tabId" 0.
                        intent.putExtra("tabId", 0);
                        break;
                    }

                    case R.id.id_left_menu_setting: {
                        intent = new Intent(context, SDMSettingActivity.class);
                        break;
                    }

                    case R.id.id_left_menu_inbox: {
                        intent = new Intent(context, SDMInboxActivity.class);
                        break;
                    }

                    case R.id.id_left_menu_guides: {
                        intent = new Intent(context, SDMGuideActivity.class);
                        break;
                    }

                    case R.id.id_left_menu_data_management: {
                        // Data management, photo lookup and vehicle setting need the GIS service
                        // access flag instead; getContext() returns the same context passed to the
                        // constructor.
                        if (!EUUserInfo.getInstance().isServiceAccessGis()) {
                            DialogUtil.showServiceAccessDialog(getContext());
                            return;
                        }

                        intent = new Intent(context, SDMCarDataManageActivity.class);
                        break;
                    }
                    case R.id.id_left_menu_photo_lookup: {
                        if (!EUUserInfo.getInstance().isServiceAccessGis()) {
                            DialogUtil.showServiceAccessDialog(getContext());
                            return;
                        }

                        intent = new Intent(context, SDMCarDataPhotoActivity.class);
                        // Goes through the driver-index check, which starts the screen itself;
                        // returning here keeps the shared start below from launching it a second
                        // time.
                        launchIfAccountAvailable(intent);
                        return;
                    }
                    case R.id.id_left_menu_vehicle_setting: {
                        if (!EUUserInfo.getInstance().isServiceAccessGis()) {
                            DialogUtil.showServiceAccessDialog(getContext());
                            return;
                        }

                        intent = new Intent(context, SDMCarDataChangeWebViewActivity.class);
                        launchIfAccountAvailable(intent);
                        return;
                    }
                }

                // Null here means the tapped id matched no case.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        }, 240L);

        // Runs before the delayed launch above, because the Runnable only executes after 240 ms.
        if (this.leftMenuToggleListener != null) {
            leftMenuToggleListener.onReady();
        }
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
     * the drawable's minimum size first; the flag goes to the left of the language text.
     */
    public void setFlag(int resourse) {
        Drawable drawable = context.getResources().getDrawable(resourse);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        languageText.setCompoundDrawables(drawable, null, null, null);
    }

    public IndexSelectListener getOnLeftMenuToggleInterface() {
        return leftMenuToggleListener;
    }

    public RefreshListener getOnLogoutInterface() {
        return logoutListener;
    }

    /**
     * throttleFirst passes the first click and drops any further clicks within one second, so a
     * quick double tap does not open and immediately close a section. Each section header flips
     * its content between VISIBLE and GONE.
     */
    private void bindClicks() {
        RxView.clicks(evServiceLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isVisible(evServiceContentLayout)) {
                            evServiceContentLayout.setVisibility(GONE);
                        } else {
                            evServiceContentLayout.setVisibility(VISIBLE);
                        }
                        //Rotate image
                        ArrowRotator.rotateArrow(evServiceImage);
                    }
                });

        RxView.clicks(mapLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isVisible(mapCommonLayout)) {
                            mapCommonLayout.setVisibility(GONE);
                        } else {
                            mapCommonLayout.setVisibility(VISIBLE);
                        }
                        //Rotate image
                        ArrowRotator.rotateArrow(mapImage);
                    }
                });

        // Acts only when a toggle listener is set; with one, the remote access flag decides
        // between the service access dialog and passing this row's id to onIndexChanged, where the
        // host decides what to show.
        RxView.clicks(socSettingsText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view) {
                        if (leftMenuToggleListener != null) {
                            if (!EUUserInfo.getInstance().isServiceAccessRemote()) {
                                DialogUtil.showServiceAccessDialog(context);
                            } else {
                                leftMenuToggleListener.onIndexChanged(socSettingsText.getId());
                            }
                        }
                    }
                });

        // The close button only notifies the host through onReady.
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_close_leftmenu_image), new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftMenuToggleListener != null) {
                    leftMenuToggleListener.onReady();
                }
            }
        });

        // Unlike the other headers this stream has no throttle, and instead of rotating the arrow
        // it swaps between down and up icons, resetting rotation to 0 each time.
        RxView.clicks(profileLayout)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (isVisible(profileContentLayout)) {
                            profileImage.setImageResource(R.mipmap.ico_list_arrow_down);
                            profileImage.setRotation(0);
                            profileContentLayout.setVisibility(GONE);
                        } else {
                            profileImage.setImageResource(R.mipmap.ico_list_arrow_up);
                            profileImage.setRotation(0);
                            profileContentLayout.setVisibility(VISIBLE);
                        }

                    }
                });
    }

    public void setOnLeftMenuToggleInterface(IndexSelectListener listener) {
        this.leftMenuToggleListener = listener;
    }

    public void setOnLogoutInterface(RefreshListener listener) {
        this.logoutListener = listener;
    }
}
