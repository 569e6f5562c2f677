/*
 * Lists legal documents passed in by the caller, adds two fixed entries, and opens a document's
 * text on demand. initSession reads a SDMDocumentsAgreementsResponse from the "documentsList"
 * extra. It fills a RecyclerView with the agreements, followed by terms-of-use and privacy-notice
 * entries, and registers the activity as the adapter's click listener. A terms or privacy click
 * fetches the agreement text from the server and hands it to SDMDocumentsDetailActivity under
 * "documentsDetailData". onResume repeats the rooted-device check.
 */
package com.teltara.eubluelink.activities.guide;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.adapters.SDMDocumentsListAdapter;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreements;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreementsResponse;
import com.teltara.eubluelink.models.settings.SDMServiceAgreementsResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.viewmodels.SDMOtherViewModel;

public class SDMDocumentsActivity extends SDMBaseActivity implements SDMDocumentsListAdapter.OnDocumentClickListener {

    private RecyclerView recyclerView;
    private SDMDocumentsListAdapter adapter;
    /**
     * Set once from the intent and read only when the list is built.
     */
    private SDMDocumentsAgreementsResponse agreementsResponse;

    private void readIntentData() {
        // The extra must be an SDMDocumentsAgreementsResponse whose agrees list is non-null.
        // setupRecyclerView copies that list before adding to it.
        agreementsResponse = (SDMDocumentsAgreementsResponse) getIntent().getSerializableExtra("documentsList");
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_documents_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SDMDocumentsListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The activity receives onTermsClick and onPrivacyClick through this listener. Which rows
        // trigger them is decided inside the adapter.
        adapter.setListener(this);

        // With three agreements in the extra, the adapter receives five rows: the three agreements
        // in their original order, then terms, then privacy.
        ArrayList<SDMDocumentsAgreements> documents = new ArrayList<>(agreementsResponse.getAgrees());
        // These two entries carry only a title. No content is set on them here.
        SDMDocumentsAgreements termsObject = new SDMDocumentsAgreements();
        termsObject.setTitle(getString(R.string.guide_terms_and_use));
        documents.add(termsObject);
        SDMDocumentsAgreements privacyObject = new SDMDocumentsAgreements();
        privacyObject.setTitle(getString(R.string.guide_privacy_notice));
        documents.add(privacyObject);
        adapter.setDocuments(documents);

        onDocumentsLoaded();
    }

    private void setupToolbar() {
        setTitleText(getResources().getString(R.string.guide_legal_documents));
        setLeftIcon(true, R.mipmap.btn_arrow_back);
    }

    private void onDocumentsLoaded() {

    }

    @Override
    public void onTermsClick() {
        // Each click starts a new request. The progress indicator is shown first, and error
        // responses are passed to the ActivityCallback base handler.
        showServerProgress();
        SDMOtherViewModel viewModel = new SDMOtherViewModel(this);
        // Sends the argument "1". onPrivacyClick sends "2" and is otherwise identical.
        viewModel.getServiceAgreements("1", new ActivityCallback<SDMServiceAgreementsResponse>(this) {
            @Override
            public void handleResponseError(SDMBaseError error) {
                super.handleResponseError(error);
            }

            @Override
            public void handleSuccess(SDMServiceAgreementsResponse response) {
                super.handleSuccess(response);
                // Only the first agreement of the response is used. Its title and content are set
                // on a new SDMDocumentsAgreements, so the detail screen receives just those two
                // values.
                Intent intent = new Intent(getApplicationContext(), SDMDocumentsDetailActivity.class);
                SDMDocumentsAgreements documents = new SDMDocumentsAgreements();
                documents.setTitle(response.getAgreements().get(0).getTitle());
                documents.setContent(response.getAgreements().get(0).getContent());
                // The key must match the one SDMDocumentsDetailActivity reads in readIntentData.
                intent.putExtra("documentsDetailData", documents);
                startActivity(intent);
            }
        });
    }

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

        // readIntentData must run before setupRecyclerView, which copies the list read here.
        readIntentData();
        setupRecyclerView();
        setupToolbar();
    }

    /**
     * Repeated on every resume. Confirming finishes this activity and the ones below it that share
     * its affinity, and cancelling does nothing. Failures are logged only.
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
