/*
 * Shows one FAQ entry. After the layout is set, the toolbar gets its back icon and detail title,
 * and the question and answer text views are filled from the FAQQuestion and FAQAnswer string
 * extras of the launching Intent. Each resume repeats the root check used on the other guide
 * screens, and its confirm dialog calls finishAffinity.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kia.uvo.eu.R;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

/**
 * FAQ detail screen.
 * Reads FAQQuestion and FAQAnswer from the launching Intent.
 */
public class SDMFAQDetailActivity extends SDMBaseActivity {

    private TextView questionText;
    private TextView answerText;

    private void initViews() {
        questionText = findViewById(R.id.id_faq_question);
        answerText   = findViewById(R.id.id_faq_answer);
        setupToolbar();
    }

    private void showFaqContent() {
        Intent intent = getIntent();
        // A missing extra gives null, and TextView.setText(null) shows an empty field rather than
        // failing.
        String question = intent.getStringExtra("FAQQuestion");
        String answer   = intent.getStringExtra("FAQAnswer");
        questionText.setText(question);
        answerText.setText(answer);
    }

    private void setupToolbar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_faq_detail_title));
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_faq_detail);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
        // Must follow initViews, because showFaqContent writes to the TextView fields that
        // initViews looks up.
        showFaqContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When AppUtil.isRooted reports true, the app_root_check dialog is shown and OK calls
            // finishAffinity. Exceptions from the check or the dialog are passed to logException
            // rather than leaving onResume.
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
