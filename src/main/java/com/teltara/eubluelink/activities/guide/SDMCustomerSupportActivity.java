/*
 * Shows customer-support contacts fetched as the "customerSupport" guide. initSession inflates the
 * layout, binds five TextViews and starts the request. On success, the country and four contact
 * fields each either fill or hide their view. bindViews comes before loadCustomerSupport because
 * the callback writes to those fields. onResume repeats the rooted-device check.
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

public class SDMCustomerSupportActivity extends SDMBaseActivity {

    /**
     * Hotline, phone, dpo and dpoPhone keep their layout text as a heading above the server value,
     * while countryText is replaced outright.
     */
    TextView hotlineText, dpoText, phoneText,countryText, dpoPhoneText;

    private void loadCustomerSupport() {
        showServerProgress();
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        // Shows the progress indicator before the asynchronous request. Errors go to the
        // ActivityCallback base handler unchanged.
        viewModel.getGuides("customerSupport", new ActivityCallback<SDMGuidesResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMGuidesResponse response) {
                super.handleSuccess(response);
                // The whole block, country included, is skipped when customerSupport is null, even
                // if a country is present. In that case all five views keep their layout content.
                if (response.getResMsg() != null && response.getResMsg().getCustomerSupport() != null) {
                    // Country is read from resMsg itself, not from the customerSupport object that
                    // the other fields come from.
                    if (response.getResMsg().getCountry() != null)
                        countryText.setText(response.getResMsg().getCountry());
                    else
                        countryText.setVisibility(View.GONE);

                    // The heading and the value are joined with a newline, so a heading "Hotline"
                    // with value 0800 123 is shown as two lines: "Hotline" and then "0800 123". A
                    // null value hides the view with GONE instead.
                    if (response.getResMsg().getCustomerSupport().getHotline() != null)
                        hotlineText.setText(hotlineText.getText() + "\n" +response.getResMsg().getCustomerSupport().getHotline());
                    else
                        hotlineText.setVisibility(View.GONE);

                    if (response.getResMsg().getCustomerSupport().getPhone() != null)
                        phoneText.setText(phoneText.getText() + "\n" +response.getResMsg().getCustomerSupport().getPhone());
                    else
                        phoneText.setVisibility(View.GONE);

                    if (response.getResMsg().getCustomerSupport().getDpo() != null)
                        dpoText.setText(dpoText.getText() + "\n" +response.getResMsg().getCustomerSupport().getDpo());
                    else
                        dpoText.setVisibility(View.GONE);

                    if (response.getResMsg().getCustomerSupport().getPhoneDpo() != null)
                        dpoPhoneText.setText(dpoPhoneText.getText() + "\n" +response.getResMsg().getCustomerSupport().getPhoneDpo());
                    else
                        dpoPhoneText.setVisibility(View.GONE);
                }
            }
        });

    }

    private void bindViews() {
        setupToolbar();

        // View ids do not follow the field names: the hotline goes to the general-content view,
        // the phone to call-content and the DPO to data-content.
        countryText = (TextView) findViewById(R.id.id_country_text);
        hotlineText = (TextView) findViewById(R.id.id_general_content_text);
        phoneText = (TextView) findViewById(R.id.id_call_content_text);
        dpoText = (TextView) findViewById(R.id.id_data_content_text);
        dpoPhoneText = (TextView) findViewById(R.id.id_dpo_call_content_text);
    }

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.app_customer_support));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.ui_guide_customer_support);

        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));

        bindViews();
        loadCustomerSupport();
    }

    /**
     * Runs each time the activity resumes. Confirming closes this activity and those below it that
     * share its affinity, and cancelling leaves everything as is. Any exception is passed to
     * logException and not rethrown.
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
