/*
 * Runs the home screen by wiring a map fragment, a vehicle control fragment and a POI search
 * fragment through this activity, together with a tab bar and a left slide menu. initSession binds
 * the fragments and registers this activity as their listener, so their events (POI picks, map
 * mode changes, long presses, marker and circle requests) come back here and are passed on to the
 * other fragments. Startup routing opens the remote home or the image guide first and reads any
 * deep-link URI when that screen returns, or reads it at once when neither is opened. Lifecycle
 * hooks schedule delayed status refreshes. After a restart they reload the vehicle profile and
 * service settings at most once per 30 seconds.
 */
package com.teltara.eubluelink.activities.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.here.android.mpa.common.CopyrightLogoPosition;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.guide.SDMImageGuideActivity;
import com.teltara.eubluelink.activities.map.SDMAddWaypointActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.activities.setting.SDMSOCActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.IndexSelectListener;
import com.teltara.eubluelink.callback.ReadyListener;
import com.teltara.eubluelink.callback.RefreshListener;
import com.teltara.eubluelink.callback.poi.PoiListListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.SDMSlideMenuLayout;
import com.teltara.eubluelink.components.home.SDMLeftMenuView;
import com.teltara.eubluelink.components.home.SDMTabView;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.constants.MapMode;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.home.SDMHomeControlFragment;
import com.teltara.eubluelink.fragments.home.SDMHomeMapFragment;
import com.teltara.eubluelink.fragments.home.SDMHomePOIControlFragment;
import com.teltara.eubluelink.helper.FacebookShareHelper;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMCalendarModel;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.models.remote.SDMEV4StatusSOCResponse;
import com.teltara.eubluelink.models.settings.SDMLanguageItem;
import com.teltara.eubluelink.models.settings.SDMServiceSettingObject;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PermissionUtils;
import com.teltara.eubluelink.viewmodels.HereMapViewModel;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;

import rx.functions.Action1;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.auth.EUVinInfoItem;
import teltara.euapi.model.location.EUPOICoord;

/**
 * Main home screen with map, tab bar, and slide menu.
 */
public class SDMHomeMainActivity extends SDMBaseActivity
        implements SDMHomeControlFragment.MapListener,
        SDMHomeMapFragment.MapCallbacks,
        SDMHomePOIControlFragment.MapListener {

    /**
     * Set in initSession from the "isFCMSelect" extra, defaulting to true. It is static, so it can
     * be read without a reference to this activity.
     */
    public static boolean isFcmSelect = true;

    /**
     * Each new instance finishes the first entry and removes it before adding itself, and
     * onDestroyHook removes the instance again. Through these paths the list holds at most one
     * home activity.
     */
    private static ArrayList<SDMHomeMainActivity> activeInstances = new ArrayList<>();

    private SDMHomeMapFragment mapFragment;
    private SDMHomeControlFragment controlFragment;
    private SDMHomePOIControlFragment poiFragment;
    private SDMTabView tabView;
    private SDMSlideMenuLayout slideMenu;
    private SDMLeftMenuView leftMenu;
    /**
     * Rebuilt on every initMapMode call, so onNewIntent replaces it. handleActivityResult forwards
     * every result to it as its last step.
     */
    private FacebookShareHelper activityResultHelper;
    private RelativeLayout overlay;
    /**
     * Last deep-link URI as a string, written by handleDeepLink and compared against the known URI
     * strings.
     */
    private String currentUri;

    /**
     * Epoch milliseconds of the last restart reload. It starts at 0, so the first onRestartHook
     * always counts as stale.
     */
    private long lastRefreshTime = 0L;
    /**
     * The handlers used by scheduleVehicleRefresh are kept in fields so that cancelPendingHandlers
     * can remove their pending runnables on destroy.
     */
    private Handler firstDelayHandler;
    private Handler secondDelayHandler;
    /**
     * Set in onNewIntent, so the onStartHook that follows does not schedule a second refresh.
     * onNewIntent has already either scheduled one or handled a deep link. onResumeHook clears it.
     */
    private boolean newIntentPending = false;

    // ──────────────────────────────────────────────
    // Lifecycle
    // ──────────────────────────────────────────────

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        LogUtil.logErrorAndRecord("HomeMain", "onCreateEqually");

        // Finishes the previous home instance, so only the newest one stays in the list.
        if (activeInstances.size() > 0) {
            activeInstances.get(0).finish();
            activeInstances.remove(0);
        }
        activeInstances.add(this);
        isFcmSelect = getIntent().getBooleanExtra("isFCMSelect", true);

        // The layout must be inflated before any findViewById call below, in bindFragmentsAndMap
        // and in setupSlideMenu.
        setContentView(R.layout.activity_home_new);

        // Setup overlay
        overlay = (RelativeLayout) findViewById(R.id.overlay);
        // onBackClick makes the overlay visible while the menu is open. Any touch on it closes the
        // menu and hides it, and returning true consumes the touch so the views beneath never
        // receive it.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slideMenu.closeLeftSlide();
                overlay.setVisibility(View.GONE);
                return true;
            }
        });

        // Order matters here. The fragments must be bound before initMapMode (which uses
        // poiFragment) and before routeStartup (whose deep-link handling uses controlFragment).
        // setupSlideMenu assigns the slideMenu that the overlay listener above reads.
        bindFragmentsAndMap();
        setupSlideMenu();
        initMapMode(false);
        routeStartup();

        // One-shot flag. It is cleared before shouldRefreshToken is consulted, so each time the
        // flag is set, a refresh is considered only once.
        if (EUUserInfo.getInstance().isRefreshTomkenCheck()) {
            EUUserInfo.getInstance().setRefreshTomkenCheck(false);
            if (shouldRefreshToken()) {
                // Errors are swallowed by the empty overrides. Success only runs the base
                // handling.
                refreshToken(new ActivityCallback<EURefreshTokenResponse>(this) {
                    @Override
                    public void onCallbackCodeError(int errorCode, SDMBaseError errorBody) {}
                    @Override
                    public void handleResponseError(SDMBaseError errorBody) {}
                    @Override
                    public void handleSuccess(EURefreshTokenResponse responseData) {
                        super.handleSuccess(responseData);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        // Removes the pending delayed refresh runnables, so they do not call into controlFragment
        // after destroy.
        cancelPendingHandlers();
        activeInstances.remove(this);
    }

    @Override
    public void onRestartHook() throws AppException {
        super.onRestartHook();
        LogUtil.logErrorAndRecord("HomeMain", "onRestartEqually");

        // Throttles the reload to once per 30 seconds. The timestamp is updated before the three
        // requests start, so another restart inside the window skips them even while they are
        // still in flight.
        if (isRefreshStale()) {
            lastRefreshTime = System.currentTimeMillis();
            loadVehicleInfo();
            requestAuthCheck();
            loadServiceSettings();
        }
    }

    @Override
    public void onResumeHook() throws AppException {
        super.onResumeHook();
        LogUtil.logErrorAndRecord("HomeMain", "onResumeEqually");
        // Cleared here so that the next onStartHook, which does not follow onNewIntent, schedules
        // its refresh again.
        newIntentPending = false;
        // Reloads the car name shown in the left menu on every resume.
        leftMenu.refreshCarName();
    }

    @Override
    public void onStartHook() throws AppException {
        super.onStartHook();
        LogUtil.logErrorAndRecord("HomeMain", "onStartEqually");

        // With the RemoteHome extra set, routeStartup has put the remote home activity in front,
        // so no refresh is scheduled. handleActivityResult removes that extra when request 1000
        // returns.
        if (!getIntent().getBooleanExtra("RemoteHome", false)) {
            if (!newIntentPending) {
                scheduleVehicleRefresh();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentPending = true;
        LogUtil.logErrorAndRecord("HomeMain", "onNewIntent");
        // Replaces the stored intent, so later getIntent calls in initMapMode, handleDeepLink and
        // onStartHook see the new extras and URI.
        setIntent(intent);
        // true makes an already attached poiFragment open map search directly, instead of
        // receiving arguments.
        initMapMode(true);

        // A handled deep link shows its own delayed dialog. Only when none matches are the usual
        // delayed refreshes scheduled.
        if (!handleDeepLink()) {
            scheduleVehicleRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows a fixed priority: close the open menu, else let the POI fragment consume
        // it, else exit if confirmed. super.onBackPressed is never called, so when
        // shouldConfirmExit returns false, back does nothing.
        if (slideMenu.isLeftSlideOpen()) {
            slideMenu.toggleLeftSlide();
        } else if (poiFragment.handleBackPress()) {
            return;
        } else if (shouldConfirmExit()) {
            exitApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. The dialog offers only OK, and confirming closes every activity
        // in the task through finishAffinity.
        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null,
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
            // Any exception from the root check or the dialog is logged and not rethrown.
            logException(e);
        }
    }

    // ──────────────────────────────────────────────
    // Activity result handling
    // ──────────────────────────────────────────────

    @Override
    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);

        LogUtil.logErrorAndRecord("HomeMain", "onActivityResultEqually");

        // Request 1 returns a language pick. Request 1000 is the remote home or image guide
        // started by routeStartup. Request 147 makes the POI fragment reload its profile.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // The language is applied only when the result is OK, data is present and the
                // extra deserializes to a non-null item.
                SDMLanguageItem selModel =
                        (SDMLanguageItem) data.getSerializableExtra("SDMLanguageItem");
                if (selModel != null) {
                    leftMenu.setFlag(selModel.getIcon());
                    // Passes the control fragment's current FMC selection along with the new
                    // language value.
                    changeLanguage(selModel.getLanguageValue(),
                            controlFragment.isFmcSelected());
                }
            }
        } else if (requestCode == 1000) {
            // Removing RemoteHome lets later onStartHook calls schedule refreshes again.
            getIntent().removeExtra("RemoteHome");
            // Deep links were held back until this first screen returned. When none matches, the
            // FMC status is loaded instead.
            boolean handled = handleDeepLink();
            if (!handled) {
                controlFragment.loadFmcStatus();
            }
        } else if (requestCode == 147) {
            poiFragment.loadProfile();
        }

        // Runs for every request code, including the three handled above.
        activityResultHelper.onActivityResult(requestCode, resultCode, data);
    }

    // ──────────────────────────────────────────────
    // Intent and navigation helpers
    // ──────────────────────────────────────────────

    private boolean handleDeepLink() {
        // Returns true only when the URI matches one of the known strings and a dialog has been
        // scheduled. It returns false with no URI, with an unknown URI, or for the valet URIs
        // while controlFragment is null.
        Uri uri = getIntent().getData();
        if (uri == null) return false;

        // Holds the "content" extra shown as the dialog body. getString returns null when that key
        // is absent, so the message can be null.
        String message = "";
        if (getIntent().getExtras() != null) {
            message = getIntent().getExtras().getString("content");
        }

        currentUri = uri.toString();
        LogUtil.logInfo("loadScheme", currentUri);

        // Exact string comparison: a URI with a query string or a trailing slash matches no branch
        // and falls through to false.
        if (TextUtils.equals("uvo://notification/valet/activate", currentUri)) {
            if (controlFragment == null) return false;

            // Copied into a final local so the anonymous runnable can capture it.
            final String finalMsg = message;
            // Posts the dialog to the main looper 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Replacing the data with "init", which matches no branch, keeps a later
                    // handleDeepLink call from showing the same dialog again.
                    getIntent().setData(Uri.parse("init"));
                    DialogUtil.showConfirm(SDMHomeMainActivity.this, null, finalMsg,
                            getResources().getString(R.string.app_ok),
                            getResources().getString(R.string.app_close),
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Same refresh as the second delayed step of
                                    // scheduleVehicleRefresh, except that the second argument is
                                    // true.
                                    controlFragment.refreshValetStatus(false, true, false);
                                }

                                @Override
                                public void onCancel() {}
                            });
                }
            }, 1000);
            return true;
        } else if (TextUtils.equals("uvo://notification/valet/deactivate", currentUri)
                || TextUtils.equals("uvo://control/valet/deactivate", currentUri)) {
            // Both deactivate URIs share this branch and behave exactly like the activate branch
            // above.
            if (controlFragment == null) return false;

            final String finalMsg = message;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIntent().setData(Uri.parse("init"));
                    DialogUtil.showConfirm(SDMHomeMainActivity.this, null, finalMsg,
                            getResources().getString(R.string.app_ok),
                            getResources().getString(R.string.app_close),
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    controlFragment.refreshValetStatus(false, true, false);
                                }

                                @Override
                                public void onCancel() {}
                            });
                }
            }, 1000);
            return true;
        } else if (TextUtils.equals("uvo://notification/finalDestGuid", currentUri)) {
            // Final destination notification: confirming runs checkArMode(false), the same call
            // made by the first delayed refresh step.
            final String finalMsg = message;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIntent().setData(Uri.parse("init"));
                    DialogUtil.showConfirm(SDMHomeMainActivity.this, null, finalMsg,
                            getResources().getString(R.string.app_ok),
                            getResources().getString(R.string.app_close),
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    controlFragment.checkArMode(false);
                                }

                                @Override
                                public void onCancel() {}
                            });
                }
            }, 1000);
            return true;
        }

        return false;
    }

    private void routeStartup() {
        // The remote home opens only when the RemoteHome extra is set and the stored user has
        // remote service access. Otherwise the guide or deep-link path runs.
        if (getIntent().getBooleanExtra("RemoteHome", false)
                && EUUserInfo.getInstance().isServiceAccessRemote()) {
            // Started with request code 1000, so the deep link is handled in handleActivityResult
            // once it returns.
            startActivityForResult(
                    new Intent(this, SDMRemoteHomeActivity.class), 1000);
            if (!EUUserInfo.getInstance().isGuideDontShow()) {
                // Started without a request code, so its return never reaches
                // handleActivityResult.
                startActivity(new Intent(this, SDMImageGuideActivity.class));
            }
        } else {
            // After a language change (the "ChangeLanguage" extra) the guide is not shown again.
            boolean isChangedLanguage =
                    getIntent().getBooleanExtra("ChangeLanguage", false);

            // When the guide is opened, the deep link waits for its result under code 1000.
            // Otherwise the deep link is handled immediately.
            if (!EUUserInfo.getInstance().isGuideDontShow() && !isChangedLanguage) {
                startActivityForResult(
                        new Intent(this, SDMImageGuideActivity.class), 1000);
            } else {
                handleDeepLink();
            }
        }
    }

    // ──────────────────────────────────────────────
    // Delayed startup operations
    // ──────────────────────────────────────────────

    private void scheduleVehicleRefresh() {
        // Two steps run 1000 ms and 1200 ms after scheduling, so the AR mode check always runs
        // before the valet refresh. Each call replaces both handler fields with new handlers.
        firstDelayHandler = new Handler();
        firstDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlFragment.checkArMode(false);
            }
        }, 1000);

        secondDelayHandler = new Handler();
        secondDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlFragment.refreshValetStatus(false, false, false);
            }
        }, 1200);
    }

    /**
     * removeCallbacksAndMessages(null) drops everything still queued through each handler. Nulling
     * the fields makes a repeated call a no-op.
     */
    private void cancelPendingHandlers() {
        if (secondDelayHandler != null) {
            secondDelayHandler.removeCallbacksAndMessages(null);
            secondDelayHandler = null;
        }
        if (firstDelayHandler != null) {
            firstDelayHandler.removeCallbacksAndMessages(null);
            firstDelayHandler = null;
        }
    }

    // ──────────────────────────────────────────────
    // Refresh staleness check
    // ──────────────────────────────────────────────

    private boolean isRefreshStale() {
        long now = System.currentTimeMillis();
        // Elapsed seconds use integer division and must be strictly above 30. For example, 30,999
        // ms gives 30 and is not stale, while 31,000 ms gives 31 and is. With lastRefreshTime at 0
        // the result is always true.
        return (now - lastRefreshTime) / 1000 > 30;
    }

    // ──────────────────────────────────────────────
    // UI setup
    // ──────────────────────────────────────────────

    private void bindFragmentsAndMap() {
        // The POI and control fragments come from the support fragment manager. The map fragment
        // comes from the framework manager, and the show and hide transactions in onMapRefresh and
        // onInitResult use that same framework manager.
        poiFragment = (SDMHomePOIControlFragment)
                getSupportFragmentManager().findFragmentById(R.id.id_poi_view);
        poiFragment.setMapListener(this);

        controlFragment = (SDMHomeControlFragment)
                getSupportFragmentManager().findFragmentById(R.id.id_controller_view);
        controlFragment.setMapListener(this);

        mapFragment = (SDMHomeMapFragment)
                getFragmentManager().findFragmentById(R.id.id_map_view);
        // false on first setup. onMapRefresh calls it again with true once permission is granted.
        mapFragment.initMap(this, false);
        mapFragment.setCopyrightLogoPosition(CopyrightLogoPosition.TOP_LEFT);

        tabView = (SDMTabView) findViewById(R.id.id_tab_bar);
        // The tab bar's refresh action forces a vehicle status refresh in the control fragment.
        tabView.setOnRefreshVehicleInterface(new ReadyListener() {
            @Override
            public void onLoaded() {
                controlFragment.refreshVehicleStatus(true, true);
            }
        });
    }

    private void setupSlideMenu() {
        slideMenu = (SDMSlideMenuLayout) findViewById(R.id.mainSlideMenu);
        slideMenu.setContentToggle(true);
        slideMenu.setSlidePadding(180);

        leftMenu = (SDMLeftMenuView) findViewById(R.id.id_left_menu_view);

        // Returning true marks every touch on the slide layout as handled, so the layout's own
        // onTouchEvent does not run for it.
        slideMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        leftMenu.setOnLeftMenuToggleInterface(new IndexSelectListener() {
            @Override
            public void onReady() {
                slideMenu.closeLeftSlide();
            }

            @Override
            public void onIndexChanged(int index) {
                // Only the SOC settings entry is acted on here. Any other index is ignored.
                if (index == R.id.id_soc_settings_text) {
                    showSocSettings();
                    slideMenu.closeLeftSlide();
                }
            }
        });

        // The menu is closed before the logout dialog appears.
        leftMenu.setOnLogoutInterface(new RefreshListener() {
            @Override
            public void onRefresh() {
                slideMenu.closeLeftSlide();
                showLogoutDialog();
            }
        });
    }

    private void showSocSettings() {
        // Asks for a PIN, then fetches SOC status with it. An error code reopens a fresh popup
        // after base handling so the PIN can be entered again. Success opens the SOC screen with
        // the response under "socStatus".
        PinPopupWindow popup = new PinPopupWindow(this, CarCommand.SOC_SETTING);
        popup.show(getWindow().getDecorView(),
                new PinPopupWindow.PinSubmitListener() {
                    @Override
                    public void onSubmit(String pin, CarCommand command) {
                        showServerProgress();
                        new SDMRemoteViewModel(SDMHomeMainActivity.this)
                                .fetchSocStatus(pin,
                                        new ActivityCallback<SDMEV4StatusSOCResponse>(
                                                SDMHomeMainActivity.this) {
                                            @Override
                                            public void onCallbackCodeError(
                                                    int errorCode,
                                                    SDMBaseError errorBody) {
                                                super.onCallbackCodeError(errorCode, errorBody);
                                                // Recurses to show a new popup, so each failed
                                                // attempt opens another prompt.
                                                showSocSettings();
                                            }

                                            @Override
                                            public void handleSuccess(
                                                    SDMEV4StatusSOCResponse responseData) {
                                                super.handleSuccess(responseData);
                                                Intent intent = new Intent(
                                                        SDMHomeMainActivity.this,
                                                        SDMSOCActivity.class);
                                                intent.putExtra("socStatus", responseData);
                                                startActivity(intent);
                                            }
                                        });
                    }
                });
    }

    private void initMapMode(boolean isNewIntent) {
        // Recreated here because this runs both from initSession and from onNewIntent.
        activityResultHelper = new FacebookShareHelper(this);
        // For the MapMode extra, a first launch hands the flag to the POI fragment through its
        // arguments. A new intent reaches a fragment that is already set up, so map search is
        // opened directly.
        if (getIntent().getBooleanExtra("MapMode", false)) {
            if (isNewIntent) {
                poiFragment.showMapSearch();
            } else {
                Bundle args = new Bundle();
                args.putBoolean("MapMode", true);
                poiFragment.setArguments(args);
            }
        }
    }

    // ──────────────────────────────────────────────
    // Auth & data refresh
    // ──────────────────────────────────────────────

    private void loadVehicleInfo() {
        // Error callbacks are silenced. On success only the first vehicle in the list is stored,
        // together with its model type as app mode and its DTC categories.
        new SDMAuthViewModel(this).loadVehicleProfile(
                new ActivityCallback<EUVehicleProfileResponse>(this) {
                    @Override
                    public void onCallbackCodeError(int errorCode, SDMBaseError errorBody) {}
                    @Override
                    public void handleResponseError(SDMBaseError errorBody) {}
                    @Override
                    public void handleSuccess(EUVehicleProfileResponse responseData) {
                        super.handleSuccess(responseData);
                        // Guards against a null response, a null message, a null list and an empty
                        // list before reading the first entry.
                        if (responseData != null
                                && responseData.getResMsg() != null
                                && responseData.getResMsg().getVinInfo() != null
                                && !responseData.getResMsg().getVinInfo().isEmpty()) {
                            EUVinInfoItem vinInfoItem =
                                    responseData.getResMsg().getVinInfo().get(0);
                            EUUserInfo.getInstance().setVinInfoItem(vinInfoItem);
                            EUUserInfo.getInstance().setAppMode(
                                    vinInfoItem.getBasic().getModelType());
                            EUUserInfo.getInstance().setDtcCategoriesList(
                                    vinInfoItem.getDtcCategory());
                        }
                    }
                });
    }

    private void requestAuthCheck() {
        // Every error is ignored, and success only runs the base handling, so nothing in this
        // activity reads the response.
        new SDMAuthViewModel(this).registerCar(new ActivityCallback<EUBaseResponse>(this) {
            @Override
            public void onCallbackCodeError(int errorCode, SDMBaseError errorBody) {}
            @Override
            public void handleResponseError(SDMBaseError errorBody) {}
            @Override
            public void handleSuccess(EUBaseResponse responseData) {
                super.handleSuccess(responseData);
            }
        });
    }

    private void searchLocation(double lat, double lng) {
        // Progress is shown before the search. Each of the three callbacks dismisses it first.
        showServerProgress();
        HereMapViewModel viewModel = new HereMapViewModel();
        viewModel.searchNearestPlace(lat, lng, new PoiListListener() {
            // onLoading is handled as a failure here: it shows the geocoding error dialog.
            @Override
            public void onLoading() {
                dismissDialog();
                DialogUtil.showConfirm(SDMHomeMainActivity.this, null,
                        getResources().getString(R.string.app_map_geocoding_error),
                        getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {}
                            @Override
                            public void onCancel() {}
                        });
            }

            @Override
            public void onPoisLoaded(ArrayList<EUCommonPOIItem> poiList) {
                dismissDialog();

                // Only the first result is used. The control fragment switches to search mode and
                // shows it, the search box gets its name, and the map selects it. An empty list
                // shows the geocoding error.
                if (poiList.size() > 0) {
                    controlFragment.switchToSearchMode();
                    controlFragment.showPoi(poiList.get(0));
                    poiFragment.setSearchText(poiList.get(0).getName(), true);
                    mapFragment.selectPoi(poiList.get(0));
                } else {
                    DialogUtil.showConfirm(SDMHomeMainActivity.this, null,
                            getResources().getString(R.string.app_map_geocoding_error),
                            getResources().getString(R.string.app_ok),
                            null,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {}
                                @Override
                                public void onCancel() {}
                            });
                }
            }

            @Override
            public void onError() {
                // A network failure shows the generic network error instead of the geocoding
                // message.
                dismissDialog();
                DialogUtil.showConfirm(SDMHomeMainActivity.this, null,
                        getResources().getString(R.string.response_error_code_network),
                        getResources().getString(R.string.app_ok),
                        null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {}
                            @Override
                            public void onCancel() {}
                        });
            }
        });
    }

    /**
     * Public. onRestartHook calls it after the 30-second staleness check.
     */
    public void loadServiceSettings() {
        new SDMOtherViewModel(this).getServiceSetting(
                new ActivityCallback<SDMServiceSettingResponse>(this) {
                    @Override
                    public void onCallbackCodeError(int errorCode, SDMBaseError errorBody) {}
                    @Override
                    public void handleResponseError(SDMBaseError errorBody) {}
                    @Override
                    public void handleSuccess(SDMServiceSettingResponse responseData) {
                        super.handleSuccess(responseData);
                        ArrayList<SDMServiceSettingObject> services =
                                responseData.getResMsg().getServiceCategorys();

                        // A null or empty category list returns before the reset below, so the
                        // previously stored access flags stay unchanged.
                        if (services == null || services.size() <= 0) return;

                        // All five flags are cleared first, so any category missing from the
                        // response ends up disabled. For example, a response holding only category
                        // 5 with status true leaves remote access true and the other four false.
                        EUUserInfo.getInstance().setServiceAccessGis(false);
                        EUUserInfo.getInstance().setServiceAccessData(false);
                        EUUserInfo.getInstance().setServiceAccessAlert(false);
                        EUUserInfo.getInstance().setServiceAccessInfo(false);
                        EUUserInfo.getInstance().setServiceAccessRemote(false);

                        // Categories 1 to 5 set the matching flag from their status, and other
                        // numbers are ignored. If a number appears twice, the later entry wins.
                        for (int i = 0; i < services.size(); i++) {
                            if (services.get(i).getCategoryName() == 1) {
                                EUUserInfo.getInstance().setServiceAccessGis(
                                        services.get(i).isCategoryStatus());
                            } else if (services.get(i).getCategoryName() == 2) {
                                EUUserInfo.getInstance().setServiceAccessData(
                                        services.get(i).isCategoryStatus());
                            } else if (services.get(i).getCategoryName() == 3) {
                                EUUserInfo.getInstance().setServiceAccessAlert(
                                        services.get(i).isCategoryStatus());
                            } else if (services.get(i).getCategoryName() == 4) {
                                EUUserInfo.getInstance().setServiceAccessInfo(
                                        services.get(i).isCategoryStatus());
                            } else if (services.get(i).getCategoryName() == 5) {
                                EUUserInfo.getInstance().setServiceAccessRemote(
                                        services.get(i).isCategoryStatus());
                            }
                        }
                    }
                });
    }

    @Override
    public void onLocationClicked() {
        mapFragment.initCurrentLocation();
    }

    @Override
    public void onBackClick() {
        // The overlay becomes visible with the menu, so a tap anywhere outside the menu closes it
        // through the overlay's touch listener.
        slideMenu.toggleLeftSlide();
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPoiDeselected() {
        // Ignored while the menu is open. runOnUiThread runs the block at once on the main thread
        // and posts it there from any other thread.
        if (!slideMenu.isLeftSlideOpen()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controlFragment.switchToSearchMode();
                    MapMode currentMode = controlFragment.getMapMode();
                    // The POI fragment is told the control fragment's mode after the switch to
                    // search mode, so both fragments agree.
                    poiFragment.onMapModeReset(currentMode);
                }
            });
        }
    }

    @Override
    public void onValetSelected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlFragment.switchToSearchMode();
            }
        });
    }

    @Override
    public void onMapRefresh() {
        // The map is shown and re-initialised only when permission is granted. call casts its
        // argument to Boolean, so any non-Boolean value throws ClassCastException.
        PermissionUtils.requestPermission(this, new Action1() {
            public void onResult(Boolean granted) {
                if (granted) {
                    // Reverses the hide made in onInitResult after a failed map init.
                    getFragmentManager().beginTransaction().show(mapFragment).commit();
                    mapFragment.initMap(SDMHomeMainActivity.this, true);
                }
            }

            @Override
            public void call(Object o) {
                onResult((Boolean) o);
            }
        });
    }

    @Override
    public void onValetEnded() {
        mapFragment.clearValetMarker();
    }

    @Override
    public void onArEnded() {
        mapFragment.clearFdMarkers();
    }

    @Override
    public void resetMapRoute() {
        // An open menu is only closed. Otherwise the POI fragment gets the back action, and its
        // return value is not used.
        if (slideMenu.isLeftSlideOpen()) {
            slideMenu.toggleLeftSlide();
            return;
        }

        if (poiFragment.handleBackPress()) {
        }
    }

    @Override
    public void showPoiOnMap(EUCommonPOIItem item) {
        Intent intent = new Intent(SDMHomeMainActivity.this, SDMAddWaypointActivity.class);
        // The POI travels as its toString form under the "EUCommonPOIItemString" extra.
        intent.putExtra("EUCommonPOIItemString", item.toString());
        startActivity(intent);
    }

    @Override
    public void onPoiSelected(final EUCommonPOIItem poi,
                               SDMHomePOIControlFragment.PoiType poiType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlFragment.showPoi(poi);
            }
        });
    }

    @Override
    public void showCalendarOnMap(SDMCalendarModel calendarEvent) {
        // Events with a latitude or longitude of exactly 0 are skipped as having no location. An
        // event lying exactly on the equator or the prime meridian is therefore not shown either.
        if (calendarEvent != null
                && calendarEvent.getLat() != 0
                && calendarEvent.getLon() != 0) {
            EUCommonPOIItem poiItem = new EUCommonPOIItem();
            poiItem.setAddress(calendarEvent.getLocation());
            poiItem.setName(calendarEvent.getTitle());
            // Prefixes the calendar id, so an id of 42 becomes "Calendar_42".
            poiItem.setPlaceId("Calendar_" + calendarEvent.getCalendarId());
            poiItem.setLat(calendarEvent.getLat());
            poiItem.setLon(calendarEvent.getLon());
            poiItem.setPhone(calendarEvent.getPhone());
            poiItem.setZipCode(calendarEvent.getZipCode());
            controlFragment.selectPoi(poiItem);
            mapFragment.showPoi(SDMHomePOIControlFragment.PoiType.EVENT_POI, poiItem);
        }
    }

    @Override
    public void onCarSelected(final SDMPollCoordiOptionResponse vehicle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlFragment.showFmcDetail(vehicle);
            }
        });
    }

    @Override
    public void onPoiSelected(ArrayList<EUCommonPOIItem> poiList,
                               SDMHomePOIControlFragment.PoiType poiType,
                               EUCommonPOIItem selected,
                               boolean showMap) {
        // For a normal POI shown on the map, the name is put in the search box and a search is
        // fired as if the IME search key were pressed. Every other case shows the selected POI
        // directly and draws the whole list with it selected.
        if (showMap && poiType == SDMHomePOIControlFragment.PoiType.NORMAL_POI) {
            poiFragment.setSearchText(selected.getName(), false);
            poiFragment.onEditorAction(
                    poiFragment.getSearchEditText(),
                    EditorInfo.IME_ACTION_SEARCH, null);
        } else {
            controlFragment.showPoi(selected);
            poiFragment.getSearchEditText().clearFocus();
            mapFragment.showPoiListWithSelection(poiList, poiType, selected);
        }
    }

    @Override
    public void onPoiListLoaded(ArrayList<EUCommonPOIItem> poiList,
                                 SDMHomePOIControlFragment.PoiType poiType,
                                 boolean showMap) {
        // The list is drawn only when showMap is set. The control fragment switches to search mode
        // in either case.
        if (showMap) {
            mapFragment.showPoiList(poiList, poiType);
        }
        controlFragment.switchToSearchMode();
    }

    @Override
    public void drawRoute(EUPOICoord origin, EUPOICoord destination) {
        mapFragment.showFdMarkers(origin, destination);
    }

    @Override
    public void setMapLayers(final boolean animate, final boolean showTraffic) {
        // The fit to markers runs 500 ms later, with animate and showTraffic captured as finals.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapFragment.fitMapToMarkers(animate, showTraffic);
            }
        }, 500);
    }

    @Override
    public void onMapModeRequested(MapMode mode) {
        // Applied with the second argument true. Normal and nearby modes also clear the POIs from
        // the map.
        controlFragment.applyMapMode(mode, true);

        if (mode == MapMode.SDM_MAP_NORMAL || mode == MapMode.SDM_MAP_NEARBY) {
            mapFragment.clearPois();
        }
    }

    @Override
    public void onMapModeApplied(MapMode mode) {
        // Guarded against a null controlFragment. The change is applied with false, unlike
        // onMapModeRequested.
        if (controlFragment != null) {
            controlFragment.applyMapMode(mode, false);
        }
    }

    @Override
    public void showFmcLocation(double lat, double lng,
                                 SDMPollCoordiOptionResponse options) {
        // The FMC marker is drawn only while remote service access is enabled, a flag that
        // loadServiceSettings rewrites.
        if (EUUserInfo.getInstance().isServiceAccessRemote()) {
            mapFragment.showDelayedPollMarker(lat, lng, false, options);
        }
    }

    @Override
    public void showValetLocation(double lat, double lng, boolean showMarker) {
        mapFragment.showValetMarker(lat, lng, showMarker);
    }

    @Override
    public void showRangeCircle(double lat, double lng,
                                 boolean showOneRing, double radius) {
        // The circle flag is updated first, then the circle is drawn with the given radius or
        // removed.
        mapFragment.setCircleEnabled(showOneRing);
        if (showOneRing) {
            mapFragment.showRangeCircle(lat, lng, radius, true);
        } else {
            mapFragment.clearRangeCircle();
        }
    }

    @Override
    public void setFmcEnabled(boolean enabled) {
        // The car marker is always cleared. The current location is re-initialised only when
        // enabled, and the control fragment's map state is cleared in both cases.
        mapFragment.clearCarMarker();
        if (enabled) {
            mapFragment.initCurrentLocation();
        }
        controlFragment.clearMapState();
    }

    @Override
    public void onInitResult(boolean success) {
        // A failed map init shows the network error with a "[Map]" suffix and hides the map
        // fragment until onMapRefresh shows it again.
        if (!success) {
            DialogUtil.showConfirm(SDMHomeMainActivity.this, null,
                    getResources().getString(R.string.response_error_code_network2)
                            + "[Map]",
                    getResources().getString(R.string.app_ok),
                    null,
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {}
                        @Override
                        public void onCancel() {}
                    });
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            fragmentTransaction.hide(mapFragment).commit();
        }
    }

    @Override
    public void onMapLongPress(double lat, double lng) {
        // Long presses are ignored while the menu is open. Otherwise they start a nearest-place
        // search at the pressed point.
        if (!slideMenu.isLeftSlideOpen()) {
            searchLocation(lat, lng);
        }
    }

    @Override
    public void onMapModeChanged(MapMode mode) {
        // The tab bar is hidden only in detail mode and shown for every other mode. The POI
        // fragment then receives the mode with false.
        if (mode == MapMode.SDM_MAP_DETAIL) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
        poiFragment.applyMapMode(mode, false);
    }
}
