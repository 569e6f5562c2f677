/*
 * Builds the guides menu. Most rows open the support, FAQ, image guide, version, company and
 * customer screens directly. The documents row first requests the "legal" guides through
 * SDMOtherViewModel and opens SDMDocumentsActivity2 only when the response is complete. Tapping
 * the version layout seven times in quick succession reveals a log section, whose rows open
 * SDMLogActivity on the network or system log or clear the shared network log list. Each resume
 * repeats the root check, with a dialog that calls finishAffinity.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.jakewharton.rxbinding.view.RxView;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.guide.SDMGuidesResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SDMGuideActivity extends SDMBaseActivity {

    // ── Layout refs ───────────────────────────────────────────────────────
    private RelativeLayout fourthLayout;
    private RelativeLayout versionLayout;
    private RelativeLayout networkLogLayout;
    /**
     * The debug log section. onVersionTapped is the only code here that changes its visibility,
     * and it only ever makes it visible.
     */
    private LinearLayout   logLayout;
    private RelativeLayout systemLogLayout;
    private RelativeLayout clearLogLayout;
    private TextView       versionText;
    private RippleView     supportRipple;
    private RippleView     faqRipple;
    private RippleView     guideRipple;
    private RippleView     documentsRipple;
    private RippleView     companyRipple;
    private RippleView     customerRipple;
    private RippleView     versionRipple;

    // ── Debug log gesture ──────────────────────────────────────────────────
    private int  tapCount    = 0;
    /**
     * Starts at 0, so the very first tap is more than 2000 ms after it and onVersionTapped resets
     * the count to 1.
     */
    private long lastTapTime = 0L;

    // -----------------------------------------------------------------------
    // Initialisation
    // -----------------------------------------------------------------------

    private void initViews() {
        fourthLayout     = findViewById(R.id.id_guide_fourth_layout);
        versionLayout    = findViewById(R.id.id_guide_version_layout);
        networkLogLayout = findViewById(R.id.id_guide_network_log_layout);
        logLayout        = findViewById(R.id.id_log_layout);
        systemLogLayout  = findViewById(R.id.id_guide_system_log_layout);
        clearLogLayout   = findViewById(R.id.id_guide_clear_log_layout);

        supportRipple = findViewById(R.id.id_support_rippleView);
        supportRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                startActivity(new Intent(SDMGuideActivity.this, SDMGuideSupportActivity.class));
            }
        });

        versionText = findViewById(R.id.id_version_no);
        // The app version name is read locally, with no server request.
        versionText.setText(AppUtil.getAppVersionName());

        // setupClickListeners subscribes to fourthLayout, versionLayout and the log rows, so the
        // findViewById calls above must already have run.
        setupToolbar();
        setupClickListeners();

        faqRipple = findViewById(R.id.id_faq_rippleView);
        faqRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                startActivity(new Intent(SDMGuideActivity.this, SDMFAQActivity.class));
            }
        });

        guideRipple = findViewById(R.id.id_guide_rippleView);
        guideRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                startActivity(new Intent(SDMGuideActivity.this, SDMImageGuideActivity.class));
            }
        });

        versionRipple = findViewById(R.id.id_version_rippleView);
        versionRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                startActivity(new Intent(SDMGuideActivity.this, SDMVersionActivity.class));
            }
        });

        companyRipple = findViewById(R.id.id_company_rippleView);
        companyRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                startActivity(new Intent(SDMGuideActivity.this, SDMCompanyActivity2.class));
            }
        });

        documentsRipple = findViewById(R.id.id_documents_rippleView);
        documentsRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                showServerProgress();
                SDMOtherViewModel vm = new SDMOtherViewModel(SDMGuideActivity.this);
                // Asks for the guides of type "legal" with an ActivityCallback bound to this
                // activity; handleResponseError only delegates to that superclass.
                vm.getGuides("legal", new ActivityCallback<SDMGuidesResponse>(SDMGuideActivity.this) {
                    @Override
                    public void handleResponseError(SDMBaseError e) { super.handleResponseError(e); }

                    @Override
                    public void handleSuccess(SDMGuidesResponse r) {
                        super.handleSuccess(r);
                        // All three of resMsg, profile and account must be non-null before the
                        // documents screen opens. If any of them is missing, a success response
                        // leads to no navigation at all.
                        if (r.getResMsg() != null
                                && r.getResMsg().getProfile() != null
                                && r.getResMsg().getAccount() != null) {
                            Intent i = new Intent(SDMGuideActivity.this, SDMDocumentsActivity2.class);
                            // The whole response object travels under the key "legal" for the
                            // documents screen to read.
                            i.putExtra("legal", r);
                            startActivity(i);
                        }
                    }
                });
            }
        });

        customerRipple = findViewById(R.id.id_customer_rippleView);
        customerRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                startActivity(new Intent(SDMGuideActivity.this, SDMCustomerSupportActivity.class));
            }
        });

        // Company, documents and customer entries are hidden in the gcs variant
        String applyType = "uvo";
        // With applyType fixed at "uvo" the test is false, so vis is View.VISIBLE and the three
        // rows are shown; only the value "gcs" would hide them.
        int vis = "gcs".equals(applyType) ? View.GONE : View.VISIBLE;
        findViewById(R.id.id_company_layout).setVisibility(vis);
        findViewById(R.id.id_documents_layout).setVisibility(vis);
        findViewById(R.id.id_customer_layout).setVisibility(vis);
    }

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.app_guides));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    /**
     * Wires the remaining rows with RxView.clicks. The fourth row's clicks are throttled to one per
     * second and then ignored.
     */
    private void setupClickListeners() {
        // Block clicks on fourth layout (throttle 1s then do nothing)
        RxView.clicks(fourthLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {}
                });

        // Debug log gesture: tap the version row 7 times, each within 2s of the last
        RxView.clicks(versionLayout)
                .subscribe(new Action1<Void>() {
                    // Every click reaches onVersionTapped. Unlike the fourth row, this one has no
                    // throttle, so fast taps all count.
                    @Override
                    public void call(Void v) { onVersionTapped(); }
                });

        // LogIndex 0 tells SDMLogActivity to show the network log, which is the last 200 entries
        // of the shared list.
        RxView.clicks(networkLogLayout)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        Intent i = new Intent(getApplicationContext(), SDMLogActivity.class);
                        i.putExtra("LogIndex", 0);
                        startActivity(i);
                    }
                });

        // Any LogIndex other than 0, here 1, makes SDMLogActivity show LogExporter's system log
        // instead.
        RxView.clicks(systemLogLayout)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        Intent i = new Intent(getApplicationContext(), SDMLogActivity.class);
                        i.putExtra("LogIndex", 1);
                        startActivity(i);
                    }
                });

        RxView.clicks(clearLogLayout)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // Empties the same list SDMLogActivity reads for LogIndex 0, so a later
                        // network log view is empty until new entries are added.
                        SDMAppDataUtil.getInstance().getLogList().clear();
                        Toast.makeText(getApplicationContext(), "Clear complete", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Handles the 7-tap debug log gesture on the version row. */
    private void onVersionTapped() {
        // The count is raised before the gap test. A seventh tap within 2000 ms therefore makes
        // tapCount 7 and reaches the reveal branch at once. Further timely taps keep the count at
        // 7 or more and just set the section visible again.
        tapCount++;
        long now = System.currentTimeMillis();
        // Example: taps at 0, 1 and 1.5 s reach a count of 3. A fourth tap at 4 s is more than
        // 2000 ms late and restarts the count at 1. The gap is checked on every tap, so a late
        // seventh tap also restarts the count instead of revealing the section.
        if (now - lastTapTime > 2000) {
            tapCount = 1;
        } else if (tapCount >= 7) {
            logLayout.setVisibility(View.VISIBLE);
        }
        // Recorded after every tap, including ones that reset the count, so each gap is measured
        // from the tap just before it, not from the first tap of the series.
        lastTapTime = now;
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        // setContentView must precede initViews, which looks up every row and attaches listeners
        // to them.
        setContentView(R.layout.ui_guide_collections);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume. Confirming calls finishAffinity, which finishes this activity
            // and the ones below it in the task that share its affinity; cancel does nothing and
            // exceptions are logged.
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok),
                        null, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() { finishAffinity(); }
                    @Override
                    public void onCancel() {}
                });
            }
        } catch (Exception e) { logException(e); }
    }
}
