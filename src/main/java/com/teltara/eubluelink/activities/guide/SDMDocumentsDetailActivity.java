/*
 * Shows one legal document's title and full text. initSession reads a SDMDocumentsAgreements from
 * the "documentsDetailData" extra written by the document list screens. It puts the title both in
 * the toolbar and in the page body, with the content below. onResume repeats the rooted-device
 * check.
 */
package com.teltara.eubluelink.activities.guide;

import android.os.Bundle;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreements;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

public class SDMDocumentsDetailActivity extends SDMBaseActivity {

    TextView titleText, contentText;
    SDMDocumentsAgreements agreements;

    /**
     * Must run before bindViews and setupToolbar, because both use agreements without a null
     * check.
     */
    private void readIntentData(){
        agreements = (SDMDocumentsAgreements) getIntent().getSerializableExtra("documentsDetailData");
    }

    private void bindViews(){
        titleText = (TextView) findViewById(R.id.id_title_text);
        contentText = (TextView) findViewById(R.id.id_content_text);

        // Values are copied straight from the extra. A null title or content leaves the matching
        // TextView empty.
        titleText.setText(agreements.getTitle());
        contentText.setText(agreements.getContent());
    }

    private void setupToolbar() {
        setTitleText(agreements.getTitle());
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.ui_documents_detail_activity);

        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));

        readIntentData();
        bindViews();
        setupToolbar();
    }

    /**
     * Each resume rechecks for root. Confirming finishes this activity and those below it that
     * share its affinity, and any exception is logged.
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
