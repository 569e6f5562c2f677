/*
 * Shows five service-access switches and keeps them in step with the server through the shared
 * EUUserInfo singleton. fetchServiceSettings fills EUUserInfo, then loadAccessState copies it into
 * the switches and into five local booleans. Toggling a switch changes only its local boolean, so
 * EUUserInfo keeps the last saved state and hasChanges compares the two. Saving sends the booleans
 * as categories 1 to 5 and, on success, copies them into EUUserInfo. Turning the gathering switch
 * on after loading may open an agreement popup, and leaving with unsaved edits asks whether to
 * save first.
 */
package com.teltara.eubluelink.activities.setting;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.components.popup.AGREEPopup;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.settings.SDMAgrees;
import com.teltara.eubluelink.models.settings.SDMServiceAgreementsResponse;
import com.teltara.eubluelink.models.settings.SDMServiceSetting;
import com.teltara.eubluelink.models.settings.SDMServiceSettingObject;
import com.teltara.eubluelink.models.settings.SDMServiceSettingResponse;
import com.teltara.eubluelink.models.settings.SDMServiceUpdateAgreeResponse;
import com.teltara.eubluelink.models.settings.SDMServiceUpdateAgreements;
import com.teltara.eubluelink.models.settings.SDMServiceUserAgreementsResponse;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

import java.util.ArrayList;

import teltara.euapi.model.EUBaseResponse;

/**
 * Registered as the checked-change listener of all five switches, so every toggle, including
 * programmatic setChecked calls, goes through onCheckedChanged.
 */
public class SDMServiceAccessListActivity extends SDMBaseActivity
        implements CompoundButton.OnCheckedChangeListener
{
    private Switch       remoteControlSwitch;
    private Switch       gisControlSwitch;
    private Switch       infoControlSwitch;
    private Switch       alertControlSwitch;
    private Switch       gatheringControlSwitch;

    private boolean unusedFlag = false;
    /**
     * Id of the agreement that submitAgreement accepts; checkAgreements sets it before showing the
     * popup, and it holds 1 until then.
     */
    private int agreementId = 1;

    /**
     * Stays false until the first successful load, so the setChecked calls made while loading
     * never start the agreement check in onCheckedChanged.
     */
    private boolean loaded = false;

    /**
     * Edited access values, one per switch; after loading they equal EUUserInfo and they drift
     * from it as the user toggles switches.
     */
    private boolean gisAccess;
    private boolean dataAccess;
    private boolean alertAccess;
    private boolean infoAccess;
    private boolean remoteAccess;

    private TextView gisTextView;
    private TextView alertsTextView;

    /**
     * Confirm leave dialog
     */
    private void confirmLeave() {
        // With no unsaved edits the page closes at once, without a dialog.
        if (!hasChanges()) {
            finish();
            return;
        }
        DialogUtil.showConfirm(this, "",
                getResources().getString(R.string.app_setting_service_access_save_tip),
                getResources().getString(R.string.app_setting_service_access_savenleave),
                getResources().getString(R.string.app_setting_service_access_leave),
                new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Saves and then finishes only if the save succeeds; on an error the page
                        // stays open.
                        saveSettings(true);
                    }
                    @Override
                    public void onCancel() {
                        // Discards the edits; the switches never wrote to EUUserInfo, so it still
                        // holds the saved state.
                        finish();
                    }
                });
    }

    private void bindViews() {
        remoteControlSwitch = (Switch) findViewById(R.id.remote_control_switch);
        remoteControlSwitch.setOnCheckedChangeListener(this);
        gisControlSwitch = (Switch) findViewById(R.id.gis_control_switch);
        gisControlSwitch.setOnCheckedChangeListener(this);
        infoControlSwitch = (Switch) findViewById(R.id.info_control_switch);
        infoControlSwitch.setOnCheckedChangeListener(this);
        alertControlSwitch = (Switch) findViewById(R.id.alert_control_switch);
        alertControlSwitch.setOnCheckedChangeListener(this);
        gatheringControlSwitch = (Switch) findViewById(R.id.gathering_control_switch);
        gatheringControlSwitch.setOnCheckedChangeListener(this);

        gisTextView = (TextView) findViewById(R.id.id_service_access_gis_tv);
        alertsTextView = (TextView) findViewById(R.id.id_service_access_alerts_tv);

        setTipTexts();
    }

    private void loadAccessState() {
        // Setting the switches fires onCheckedChanged, which rewrites the local booleans;
        // captureAccess runs afterwards so they match EUUserInfo exactly, and loaded is set last
        // so this pass cannot open the agreement check.
        updateSwitches();
        captureAccess();
        loaded = true;
    }

    private void setTipTexts() {
        gisTextView.setText(R.string.app_setting_service_access_gis_tip);
        alertsTextView.setText(R.string.app_setting_service_access_alert_tip);
    }

    @Override
    public void initSession(Bundle session) throws AppException {
        super.initSession(session);
        // The layout must be set before bindViews, because findViewById needs it.
        setContentView(R.layout.activity_service_access_list);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_setting_service_access));
        setRightText(true, getResources().getString(R.string.app_save));
        bindViews();
        // The switches keep their layout defaults until this request succeeds and loadAccessState
        // runs.
        fetchServiceSettings();
    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    @Override
    public void onLeftClick(View v) {
        confirmLeave();
    }

    @Override
    public void onRightClick(View v) {
        saveSettings(false);
    }

    private void updateSwitches() {
        // setChecked fires the listener only when the state actually changes, so a switch already
        // in the right state leaves its boolean untouched here.
        EUUserInfo userInfo = EUUserInfo.getInstance();
        remoteControlSwitch.setChecked(userInfo.isServiceAccessRemote());
        gisControlSwitch.setChecked(userInfo.isServiceAccessGis());
        infoControlSwitch.setChecked(userInfo.isServiceAccessInfo());
        alertControlSwitch.setChecked(userInfo.isServiceAccessAlert());
        gatheringControlSwitch.setChecked(userInfo.isServiceAccessData());
    }

    private void captureAccess() {
        // Takes the saved values as the starting point for editing, overwriting whatever the
        // listener set during updateSwitches.
        EUUserInfo userInfo = EUUserInfo.getInstance();
        gisAccess = userInfo.isServiceAccessGis();
        dataAccess = userInfo.isServiceAccessData();
        alertAccess = userInfo.isServiceAccessAlert();
        infoAccess = userInfo.isServiceAccessInfo();
        remoteAccess = userInfo.isServiceAccessRemote();
    }

    private void applyToUserInfo() {
        // Called only after a successful save, so EUUserInfo always reflects what the server
        // accepted.
        EUUserInfo userInfo = EUUserInfo.getInstance();
        userInfo.setServiceAccessGis(gisAccess);
        userInfo.setServiceAccessData(dataAccess);
        userInfo.setServiceAccessAlert(alertAccess);
        userInfo.setServiceAccessInfo(infoAccess);
        userInfo.setServiceAccessRemote(remoteAccess);
    }

    private boolean hasChanges() {
        // Returns true if any of the five edited values differs from EUUserInfo; for example,
        // toggling remote on and then off again counts as no change.
        EUUserInfo userInfo = EUUserInfo.getInstance();
        if (userInfo.isServiceAccessGis() != gisAccess) return true;
        if (userInfo.isServiceAccessData() != dataAccess) return true;
        if (userInfo.isServiceAccessAlert() != alertAccess) return true;
        if (userInfo.isServiceAccessInfo() != infoAccess) return true;
        if (userInfo.isServiceAccessRemote() != remoteAccess) return true;
        return false;
    }

    private void showAgreementPopup(SDMServiceAgreementsResponse response) {
        final AGREEPopup popup = new AGREEPopup(this);
        popup.setAgreementContent(response.getAgreements());
        // Sizes the popup to the screen divided by 1.2 and truncated: a 1080 x 1920 pixel screen
        // gives 900 x 1600.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        android.view.WindowManager.LayoutParams params =
                popup.getWindow().getAttributes();
        params.copyFrom(popup.getWindow().getAttributes());
        int startWidthPos = (int) (width / 1.2);
        int startHeightPos = (int) (height / 1.2);
        params.width = startWidthPos;
        params.height = startHeightPos;
        popup.setOnAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts the agreement stored in agreementId, and the gathering switch stays on.
                submitAgreement();
                popup.dismiss();
            }
        });
        popup.setOnDisagreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking fires onCheckedChanged, which sets dataAccess to false; because
                // isChecked is false, no new agreement check starts.
                gatheringControlSwitch.setChecked(false);
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * COMM: Update service settings
     */
    private void saveSettings(final Boolean leavePage) {
        showServerProgress();
        SDMServiceSetting serviceSetting = new SDMServiceSetting();
        ArrayList<SDMServiceSettingObject> objList = new ArrayList<>();
        // Category codes match the ones fetchServiceSettings reads: 1 gis, 2 data, 3 alert, 4
        // info, 5 remote.
        objList.add(new SDMServiceSettingObject(1, gisAccess));
        objList.add(new SDMServiceSettingObject(2, dataAccess));
        objList.add(new SDMServiceSettingObject(3, alertAccess));
        objList.add(new SDMServiceSettingObject(4, infoAccess));
        objList.add(new SDMServiceSettingObject(5, remoteAccess));
        serviceSetting.setServiceCategorys(objList);

        SDMOtherViewModel m = new SDMOtherViewModel(this);
        // Sends all five values, not just the changed ones.
        m.updateServiceSetting(serviceSetting,
                new ActivityCallback<EUBaseResponse>(this) {
                    @Override
                    public void onCallbackCodeError(int callbackCode, SDMBaseError error) {
                        super.onCallbackCodeError(callbackCode, error);
                    }
                    @Override
                    public void handleResponseError(SDMBaseError error) {
                        super.handleResponseError(error);
                    }
                    @Override
                    public void handleSuccess(EUBaseResponse baseResponse) {
                        super.handleSuccess(baseResponse);
                        // Copies the sent values into EUUserInfo, so hasChanges returns false
                        // after a successful save.
                        applyToUserInfo();
                        if (leavePage) {
                            finish();
                        }
                    }
                });
    }

    /**
     * COMM: Check if agree to service agreement
     */
    public void checkAgreements() {
        showServerProgress();
        final SDMOtherViewModel model = new SDMOtherViewModel(this);

        model.getUserAgreements(new ActivityCallback<SDMServiceUserAgreementsResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }
            @Override
            public void handleSuccess(SDMServiceUserAgreementsResponse userAgreements) {
                super.handleSuccess(userAgreements);
                // Looks only at the entry with id 3; if that entry is already agreed, the loop
                // ends without a popup.
                for(SDMAgrees agreement : userAgreements.getAgreements()) {
                    if (agreement.getId() != 3) continue;

                    if (agreement.isAgree()) {
                        continue;
                    }

                    // Stored so that submitAgreement later sends the same id the popup was shown
                    // for.
                    agreementId = agreement.getId();
                    showServerProgress();
                    // Fetches the agreement text, and the popup opens only if this second request
                    // succeeds.
                    model.getServiceAgreements(Integer.toString(agreement.getId()),
                            new ActivityCallback<SDMServiceAgreementsResponse>(SDMServiceAccessListActivity.this) {
                                @Override
                                public void handleResponseError(SDMBaseError error) {
                                    super.handleResponseError(error);
                                }
                                @Override
                                public void handleSuccess(SDMServiceAgreementsResponse agreementsResponse) {
                                    super.handleSuccess(agreementsResponse);
                                    showAgreementPopup(agreementsResponse);
                                }
                            });
                    // Stops after the first matching entry, so at most one text request and one
                    // popup follow from a single toggle.
                    break;
                }
            }
        });
    }

    /**
     * COMM: Submit service agreement
     */
    public void submitAgreement() {
        showServerProgress();
        SDMServiceUpdateAgreeResponse agreementResponse = new SDMServiceUpdateAgreeResponse();

        // The request carries a single entry marking agreementId as agreed.
        ArrayList<SDMServiceUpdateAgreements> agreements = new ArrayList<>();
        SDMServiceUpdateAgreements agreeValue = new SDMServiceUpdateAgreements();
        agreeValue.setId(agreementId);
        agreeValue.setAgree(true);
        agreements.add(agreeValue);
        agreementResponse.setAgreements(agreements);

        SDMOtherViewModel m = new SDMOtherViewModel(this);
        m.updateServiceAgreement(agreementResponse, new ActivityCallback<EUBaseResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }
            @Override
            public void handleSuccess(EUBaseResponse baseResponse) {
                // Nothing else changes on success; the gathering switch and dataAccess are already
                // on.
                super.handleSuccess(baseResponse);
            }
        });
    }

    /**
     * COMM: Get service settings
     */
    public void fetchServiceSettings() {
        showServerProgress();
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        viewModel.getServiceSetting(new ActivityCallback<SDMServiceSettingResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }
            @Override
            public void handleSuccess(SDMServiceSettingResponse serviceSettingResponse) {
                super.handleSuccess(serviceSettingResponse);
                ArrayList<SDMServiceSettingObject> serviceCategorys =
                        serviceSettingResponse.getResMsg().getServiceCategorys();
                // A null or empty list leaves EUUserInfo unchanged. Otherwise all five are first
                // reset to false, so any category missing from the list ends up off.
                if (serviceCategorys != null && serviceCategorys.size() > 0) {
                    EUUserInfo.getInstance().setServiceAccessGis(false);
                    EUUserInfo.getInstance().setServiceAccessData(false);
                    EUUserInfo.getInstance().setServiceAccessAlert(false);
                    EUUserInfo.getInstance().setServiceAccessInfo(false);
                    EUUserInfo.getInstance().setServiceAccessRemote(false);

                    // Codes outside 1 to 5 are skipped, and if a code appears twice, the later
                    // entry wins.
                    for (int i = 0; i < serviceCategorys.size(); i++) {
                        if (serviceCategorys.get(i).getCategoryName() == 1) {
                            EUUserInfo.getInstance().setServiceAccessGis(
                                    serviceCategorys.get(i).isCategoryStatus());
                        } else if (serviceCategorys.get(i).getCategoryName() == 2) {
                            EUUserInfo.getInstance().setServiceAccessData(
                                    serviceCategorys.get(i).isCategoryStatus());
                        } else if (serviceCategorys.get(i).getCategoryName() == 3) {
                            EUUserInfo.getInstance().setServiceAccessAlert(
                                    serviceCategorys.get(i).isCategoryStatus());
                        } else if (serviceCategorys.get(i).getCategoryName() == 4) {
                            EUUserInfo.getInstance().setServiceAccessInfo(
                                    serviceCategorys.get(i).isCategoryStatus());
                        } else if (serviceCategorys.get(i).getCategoryName() == 5) {
                            EUUserInfo.getInstance().setServiceAccessRemote(
                                    serviceCategorys.get(i).isCategoryStatus());
                        }
                    }
                }
                // Runs even when the list was empty; the switches then show whatever EUUserInfo
                // already held.
                loadAccessState();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch updates only its local boolean; nothing is sent until the Save button or the
        // leave dialog calls saveSettings.
        switch (buttonView.getId()) {
            case R.id.remote_control_switch:
                remoteAccess = isChecked;
                break;
            case R.id.gis_control_switch:
                gisAccess = isChecked;
                break;
            case R.id.info_control_switch:
                infoAccess = isChecked;
                break;
            case R.id.alert_control_switch:
                alertAccess = isChecked;
                break;
            case R.id.gathering_control_switch:
                dataAccess = isChecked;
                // The agreement check runs only when the user turns gathering on after loading,
                // never when it is turned off or set during load.
                if (isChecked && loaded) {
                    // Uvo brand flow: show agreement popup for gathering control
                    if ("uvo".equals("uvo")) {
                        checkAgreements();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checked on every resume. On a rooted device the dialog's OK button closes all of
            // this task's activities through finishAffinity, and onCancel does nothing.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this,
                        null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null,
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
        } catch (Exception exc) {
            // Any exception from the root check or the dialog is logged instead of propagating out
            // of onResume.
            logException(exc);
        }
    }
}
