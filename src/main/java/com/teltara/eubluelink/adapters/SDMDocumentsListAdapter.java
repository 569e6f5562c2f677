/*
 * Backs a RecyclerView list of document agreements whose rows show a numbered title. setDocuments
 * copies the given entries into the adapter's own list and refreshes the whole list. A tap opens
 * SDMDocumentsDetailActivity with the tapped document. The exception is when
 * AppConfig.SHOW_ALL_DOCUMENTS_IN_DETAIL is false and the title matches the terms-of-use or
 * privacy-notice string; then the matching OnDocumentClickListener method is called instead.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.activities.guide.SDMDocumentsDetailActivity;
import com.teltara.eubluelink.models.settings.SDMDocumentsAgreements;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Documents content for Guide Manual
 */
public class SDMDocumentsListAdapter extends RecyclerView.Adapter {
    private ArrayList<SDMDocumentsAgreements> documents = new ArrayList<>();
    private Context context;
    private OnDocumentClickListener listener;
    public SDMDocumentsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return documents == null ? 0 : documents.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_documents_item, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DocumentViewHolder) holder, position);
    }

    private void bindItem(DocumentViewHolder holder, int position) {
        SDMDocumentsAgreements document = documents.get(position);
        holder.bind(document);
    }

    public void setListener(OnDocumentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called instead of opening the detail screen for the terms-of-use and privacy-notice
     * documents, and only when AppConfig.SHOW_ALL_DOCUMENTS_IN_DETAIL is false.
     */
    public interface OnDocumentClickListener {
        void onTermsClick();
        void onPrivacyClick();
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter; null
     * or empty input leaves the list empty.
     */
    public void setDocuments(List<SDMDocumentsAgreements> documents) {
        this.documents.clear();
        if (documents != null && !documents.isEmpty()) {
            this.documents.addAll(documents);
        }

        notifyDataSetChanged();
    }

    public SDMDocumentsAgreements getDocument(int position) {
        return this.documents.get(position);
    }

   /**
    * The click listener is attached once in the constructor through RippleClickHelper's debounced
    * listener, not on every bind, and it looks up the document by the holder's current position.
    */
   private class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        RippleView rippleView;

        public DocumentViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.document_info_textview);
            rippleView = (RippleView) itemView.findViewById(R.id.document_info_view);

            RippleClickHelper.setDebouncedClickListener(rippleView, this);
        }

        void bind(SDMDocumentsAgreements document) {
            if (null != document) {
                // The title is prefixed with getAdapterPosition() + 1 and a period; getAdapterPosition() giving 0 yields "1. "
                // before the title.
                int position = getAdapterPosition() + 1;

                String title = position + ". " + document.getTitle();
                titleText.setText(title);
            }
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is no longer tied to an adapter item, for example while
            // it is being removed, so the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SDMDocumentsAgreements document = getDocument(position);
            Intent intent = null;
            if(AppConfig.SHOW_ALL_DOCUMENTS_IN_DETAIL) {
             intent = new Intent(context, SDMDocumentsDetailActivity.class);
            }
            else {
                // Titles are compared with the localized strings, so the special handling applies
                // only when the document title equals the current locale's text exactly.
                if(document.getTitle().equals(context.getString(R.string.guide_terms_and_use))) {
                    listener.onTermsClick();
                    return;
                } else if(document.getTitle().equals(context.getString(R.string.guide_privacy_notice))) {
                    listener.onPrivacyClick();
                    return;
                } else {
                    intent = new Intent(context, SDMDocumentsDetailActivity.class);
                }
            }
            // documentsDetailData carries the whole document object, which putExtra accepts only
            // as a Serializable or Parcelable.
            intent.putExtra("documentsDetailData", document);
            context.startActivity(intent);
        }
    }
}
