/*
 * Backs a RecyclerView list of FAQ entries whose rows show only the question. setFaqs copies the
 * given items into the adapter's own list and refreshes every row. Tapping a row opens
 * SDMFAQDetailActivity with the question and answer passed as the FAQQuestion and FAQAnswer string
 * extras.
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
import com.teltara.eubluelink.activities.guide.FaqItem;
import com.teltara.eubluelink.activities.guide.SDMFAQDetailActivity;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ Content for Guide Manual
 */
public class SDMFAQListAdapter extends RecyclerView.Adapter {
    private ArrayList<FaqItem> faqs = new ArrayList<>();
    private Context context;

    public SDMFAQListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return faqs == null ? 0 : faqs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_faq_item, parent, false);
        return new FAQViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FAQViewHolder) holder, position);
    }

    private void bindItem(FAQViewHolder holder, int position) {
        FaqItem faq = faqs.get(position);
        holder.bind(faq);
    }

    /**
     * The items are copied, so the caller's list can change afterwards without touching the
     * adapter; null or empty input leaves it empty.
     */
    public void setFaqs(List<FaqItem> faqs) {
        this.faqs.clear();
        if (faqs != null && !faqs.isEmpty()) {
            this.faqs.addAll(faqs);
        }

        notifyDataSetChanged();
    }

    public FaqItem getFaq(int position) {
        return faqs.get(position);
    }

    private class FAQViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView questionText;
        RippleView rippleView;

        public FAQViewHolder(View itemView) {
            super(itemView);

            questionText = (TextView) itemView.findViewById(R.id.faq_info_textview);
            rippleView = (RippleView) itemView.findViewById(R.id.faq_info_view);

            // The holder itself is the debounced click listener for the ripple view, registered
            // once when the holder is created.
            RippleClickHelper.setDebouncedClickListener(rippleView, this);
        }

        void bind(FaqItem faq) {
            if (null != faq) {
                questionText.setText(faq.getQuestion());
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The id check accepts taps only from the ripple view the listener was registered on.
            // NO_POSITION then drops taps on a holder no longer tied to an item.
            if (R.id.faq_info_view == viewId) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                FaqItem faq = getFaq(position);
                // Only the two strings are passed, not the FaqItem itself, so the detail screen
                // gets no other field of the entry.
                Intent intent = new Intent(context, SDMFAQDetailActivity.class);
                intent.putExtra("FAQQuestion", faq.getQuestion());
                intent.putExtra("FAQAnswer", faq.getAnswer());
                context.startActivity(intent);
            }
        }
    }
}
