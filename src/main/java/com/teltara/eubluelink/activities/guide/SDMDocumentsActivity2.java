/*
 * Lists legal documents taken from a SDMGuidesResponse passed in under the "legal" extra.
 * initSession sets up the RecyclerView and adapter first, then builds the list, so the adapter
 * exists when loadLegalDocuments fills it. The list holds the account documents followed by the
 * profile's privacy and terms entries, and any missing part is skipped. Terms and privacy clicks
 * fetch the agreement text from the server and open SDMDocumentsDetailActivity. onResume repeats
 * the rooted-device check.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMDocumentsListAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.guide.SDMGuidesResponse;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreements;
import com.teltara.eubluelink.models.settings.SDMServiceAgreementsResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

import java.util.ArrayList;

public class SDMDocumentsActivity2 extends SDMBaseActivity implements SDMDocumentsListAdapter.OnDocumentClickListener {

    private RecyclerView recyclerView;
    private SDMDocumentsListAdapter adapter;
    /**
     * Read from the intent in loadLegalDocuments and used there without a null check, so the extra
     * has to be present.
     */
    private SDMGuidesResponse guidesResponse;

    private void loadLegalDocuments() {
        guidesResponse = (SDMGuidesResponse) getIntent().getSerializableExtra("legal");

        // A fresh list is built on each call. A null resMsg leaves it empty, and the adapter then
        // gets no rows.
        ArrayList<SDMDocumentsAgreements> listLegalDocuments = new ArrayList<>();

        if (guidesResponse.getResMsg() != null && guidesResponse.getResMsg().getAccount() != null) {
            // Account items keep their server order. For example, two account items plus a profile
            // holding both privacy and terms give four rows: account 1, account 2, privacy, terms.
            for (SDMDocumentsAgreements item : guidesResponse.getResMsg().getAccount()) {
                listLegalDocuments.add(item);
            }
        }

        // Privacy is added before terms, which is the opposite of the order of the fixed entries
        // in SDMDocumentsActivity.
        if (guidesResponse.getResMsg() != null && guidesResponse.getResMsg().getProfile() != null && guidesResponse.getResMsg().getProfile().getPrivacy() != null) {
            listLegalDocuments.add(guidesResponse.getResMsg().getProfile().getPrivacy());
        }

        if (guidesResponse.getResMsg() != null && guidesResponse.getResMsg().getProfile() != null && guidesResponse.getResMsg().getProfile().getTerms() != null) {
            listLegalDocuments.add(guidesResponse.getResMsg().getProfile().getTerms());
        }

        // Hands the finished list to the adapter created in setupRecyclerView.
        adapter.setDocuments(listLegalDocuments);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_documents_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SDMDocumentsListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.guide_legal_documents));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    /**
     * Follows the same flow as SDMDocumentsActivity. It shows progress, requests with argument
     * "1", copies the first agreement's title and content, and opens the detail screen under
     * "documentsDetailData".
     */
    @Override
    public void onTermsClick() {
        showServerProgress();
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        viewModel.getServiceAgreements("1", new ActivityCallback<SDMServiceAgreementsResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMServiceAgreementsResponse response) {
                super.handleSuccess(response);
                Intent intent = new Intent(getApplicationContext(), SDMDocumentsDetailActivity.class);
                SDMDocumentsAgreements documents = new SDMDocumentsAgreements();
                documents.setTitle(response.getAgreements().get(0).getTitle());
                documents.setContent(response.getAgreements().get(0).getContent());
                intent.putExtra("documentsDetailData", documents);
                startActivity(intent);
            }
        });
    }

    /**
     * Identical to onTermsClick except that it requests with argument "2".
     */
    @Override
    public void onPrivacyClick() {
        showServerProgress();
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        viewModel.getServiceAgreements("2", new ActivityCallback<SDMServiceAgreementsResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMServiceAgreementsResponse response) {
                super.handleSuccess(response);

                Intent intent = new Intent(getApplicationContext(), SDMDocumentsDetailActivity.class);
                SDMDocumentsAgreements documents = new SDMDocumentsAgreements();
                documents.setTitle(response.getAgreements().get(0).getTitle());
                documents.setContent(response.getAgreements().get(0).getContent());
                intent.putExtra("documentsDetailData", documents);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);

        setContentView(R.layout.ui_guide_documents_layout);

        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));

        setupRecyclerView();
        loadLegalDocuments();

        setupToolbar();
    }

    /**
     * Runs on every return to the foreground. Confirming ends this activity and those below it
     * with the same affinity, and cancelling keeps the screen. Exceptions are only logged.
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
