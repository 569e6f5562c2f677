/*
 * Shows version information. The app version name is filled in at once from AppUtil, then
 * SDMInfoViewModel.checkVersion requests the head unit model name, head unit software version and
 * map version. The callback is an ActivityCallback tied to this activity: its error overrides only
 * delegate, and its success handler fills three TextViews. The order in initViews matters, because
 * that callback writes to fields that initToolbarAndViews looks up.
 */
package com.teltara.eubluelink.activities.guide;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import teltara.euapi.model.vehicle.EUVersionPayload;
import teltara.euapi.model.vehicle.EUVersionResponse;

public class SDMVersionActivity extends SDMBaseActivity {

    // ── Views ──────────────────────────────────────────────────────────────
    private TextView appVersionText;
    private TextView modelNameText;
    private TextView swVersionText;
    private TextView navVersionText;

    // -----------------------------------------------------------------------
    // Initialisation
    // -----------------------------------------------------------------------

    private void initViews() {
        initToolbarAndViews();
        // The local app version is shown before the request starts, so it appears whatever the
        // request's outcome.
        showAppVersion();
        loadVersionInfo();
    }

    private void initToolbarAndViews() {
        setTitleText(getResources().getString(R.string.guide_version));
        setLeftIcon(true, R.mipmap.btn_arrow_back);

        appVersionText = (TextView) findViewById(R.id.app_version_textView);
        modelNameText  = (TextView) findViewById(R.id.model_name_textView);
        swVersionText  = (TextView) findViewById(R.id.sw_version_textView);
        navVersionText = (TextView) findViewById(R.id.navigation_version_textView);
    }

    private void showAppVersion() {
        String version = AppUtil.getAppVersionName();
        appVersionText.setText(version);
    }

    /** Fetches the head unit model, software and map versions from the server. */
    private void loadVersionInfo() {
        showServerProgress();
        SDMInfoViewModel vm = new SDMInfoViewModel(this);
        vm.checkVersion(new ActivityCallback<EUVersionResponse>(this) {
            @Override
            public void onCallbackCodeError(int code, SDMBaseError error) {
                // Both error overrides only call the superclass, so error handling is whatever
                // ActivityCallback provides.
                super.onCallbackCodeError(code, error);
            }

            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(EUVersionResponse response) {
                super.handleSuccess(response);
                // If the response or its resMsg payload is null, nothing is set and the three
                // fields keep their layout text.
                if (response != null) {
                    EUVersionPayload payload = response.getResMsg();
                    if (payload != null) {
                        modelNameText.setText(payload.getHeadUnitModelname());
                        swVersionText.setText(payload.getCurrentHeadUnitVersion());
                        // Each field takes its getter's value directly, so a null value leaves
                        // that TextView empty.
                        navVersionText.setText(payload.getCurrentMapVersion());
                    }
                }
            }
        });
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.ui_version_view);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }
}
