/*
 * Shows the FAQ list. After the base session setup, the layout is set, the toolbar gets its title
 * and back icon, and a RecyclerView is given a vertical LinearLayoutManager and an
 * SDMFAQListAdapter. The adapter is then filled with FaqItem objects built from two string-array
 * resources, with questions and answers matched by position. On every resume a root check may show
 * a confirm dialog whose OK button calls finishAffinity.
 */
package com.teltara.eubluelink.activities.guide;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.jaeger.library.StatusBarUtil;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMFAQListAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDMFAQActivity extends SDMBaseActivity {

    private RecyclerView recyclerView;
    private SDMFAQListAdapter faqAdapter;

    // -----------------------------------------------------------------------
    // Initialisation
    // -----------------------------------------------------------------------

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.faq_tableview);
        setupToolbar();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist and be attached before loadFaqItems runs, because that method
        // hands its items to faqAdapter.setFaqs.
        faqAdapter = new SDMFAQListAdapter(this);
        recyclerView.setAdapter(faqAdapter);
        loadFaqItems();
    }

    // Pairs each question with the answer at the same index of the two string arrays
    private void loadFaqItems() {
        List<FaqItem> items = new ArrayList<>();
        List<String> questions = Arrays.asList(getResources().getStringArray(R.array.faq_q_list));
        List<String> answers   = Arrays.asList(getResources().getStringArray(R.array.faq_a_list));
        // The loop runs over the question count and reads the answer at the same index, so entry i
        // of faq_q_list is paired with entry i of faq_a_list; for example, the third question gets
        // the third answer.
        for (int i = 0; i < questions.size(); i++) {
            FaqItem item = new FaqItem();
            item.setQuestion(questions.get(i));
            item.setAnswer(answers.get(i));
            items.add(item);
        }
        faqAdapter.setFaqs(items);
    }

    // -----------------------------------------------------------------------
    // Toolbar
    // -----------------------------------------------------------------------

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.app_faq_title));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    // -----------------------------------------------------------------------
    // Lifecycle
    // -----------------------------------------------------------------------

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        // setContentView has to come before initViews, whose findViewById calls look up views in
        // this layout.
        setContentView(R.layout.ui_faq_layout);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checked on every resume, not only at creation, so the dialog can appear again after
            // returning to the screen. Confirming calls finishAffinity, which finishes this
            // activity and the ones below it in the task that share its affinity. Cancel does
            // nothing, and exceptions from the check or the dialog go to logException.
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
