/*
 * Shows the company imprint fetched from the server. initSession inflates the layout, binds six
 * TextViews and then requests the "imprint" guide through SDMOtherViewModel. On success, each
 * imprint field either fills its view or hides it. bindViews must run before loadImprint, because
 * the callback writes to the fields that bindViews assigns. onResume adds the same rooted-device
 * check used on the other guide screens.
 */
package com.teltara.eubluelink.activities.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.guide.SDMGuidesResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

public class SDMCompanyActivity2 extends SDMBaseActivity {

    /**
     * Assigned once in bindViews. Email, phone, register and VAT keep their layout text as a label
     * prefix, while address and company have their text replaced outright.
     */
    TextView addressText, emailText, phoneText, companyText,registerText,vatText;

    private void loadImprint() {
        // The progress indicator is shown before the asynchronous request, and both overridden
        // handlers call the ActivityCallback base method first.
        showServerProgress();
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        viewModel.getGuides("imprint", new ActivityCallback<SDMGuidesResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMGuidesResponse response) {
                super.handleSuccess(response);
                // Nothing changes when resMsg or its imprint is null, so every view keeps its
                // layout text. Otherwise each field is handled on its own: a null value hides that
                // view with GONE, which leaves no gap, and a non-null value fills it.
                if (response.getResMsg() != null && response.getResMsg().getImprint() != null) {

                    if (response.getResMsg().getImprint().getAddress() != null)
                        addressText.setText(response.getResMsg().getImprint().getAddress());
                    else
                        addressText.setVisibility(View.GONE);

                    if (response.getResMsg().getImprint().getEmail() != null)
                        emailText.setText(emailText.getText() + ": " + response.getResMsg().getImprint().getEmail());
                    else
                        emailText.setVisibility(View.GONE);

                    if (response.getResMsg().getImprint().getPhone() != null)
                        phoneText.setText(phoneText.getText() + ": " + response.getResMsg().getImprint().getPhone());
                    else
                        phoneText.setVisibility(View.GONE);

                    if (response.getResMsg().getImprint().getCompany() != null)
                        companyText.setText(response.getResMsg().getImprint().getCompany());
                    else
                        companyText.setVisibility(View.GONE);

                    if (response.getResMsg().getImprint().getRegister() != null)
                        registerText.setText(registerText.getText() + ": " + response.getResMsg().getImprint().getRegister());
                    else
                        registerText.setVisibility(View.GONE);

                    if (response.getResMsg().getImprint().getVat() != null)
                        vatText.setText(vatText.getText() + ": " + response.getResMsg().getImprint().getVat());
                    else
                        vatText.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Also sets up the toolbar. The lookups depend on setContentView having run in initSession;
     * otherwise findViewById returns null.
     */
    private void bindViews() {
        setupToolbar();

        addressText = (TextView) findViewById(R.id.id_title_text);
        emailText = (TextView) findViewById(R.id.id_email_text);
        phoneText = (TextView) findViewById(R.id.id_phone_text);
        companyText = (TextView) findViewById(R.id.id_company_text);
        registerText = (TextView) findViewById(R.id.id_register_text);
        vatText = (TextView) findViewById(R.id.id_vat_text);
    }

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.guide_company));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.ui_company_activity2);

        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));

        bindViews();
        loadImprint();
    }

    /**
     * Checked on every return to the foreground. Confirming the dialog finishes this activity and
     * those below it in the task with the same affinity, while cancelling does nothing. Exceptions
     * from the check are logged and swallowed, so the screen stays usable.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if (AppUtil.isRooted(this)){
                DialogUtil.showConfirm(this, null, getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }catch (Exception e){
            logException(e);
        }
    }
}
