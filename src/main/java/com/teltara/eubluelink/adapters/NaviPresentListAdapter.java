/*
 * Shows navigation profile entries from an SDMProfilePresentResponse as one headerless section of
 * a sectioned RecyclerView; each row has a history icon, the entry name and an arrow. No list is
 * kept here: getItems asks the response for getNaviEditList(context) on every call. Counting,
 * binding and click handling all go through getItems, so they reflect whatever the response
 * returns at that moment. Taps reach the PresentItemClickListener only for rows with a non-empty
 * name.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;

import java.util.List;

/**
 * Acts as click listener for every row root; the row index travels through the view tag set during
 * binding.
 */
public class NaviPresentListAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection implements View.OnClickListener {
    private Context context;
    private SDMProfilePresentResponse presentResponse;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private PresentItemClickListener listener;

    public NaviPresentListAdapter(Context context, SDMProfilePresentResponse response) {
        super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item)
                .build());
        this.context = context;
        // The response is kept, not copied, so the rows follow its current content.
        this.presentResponse = response;
    }

    // Binds the section header views; this list never shows a header.
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        NaviPresentSectionHolder presentSectionHolder = (NaviPresentSectionHolder) holder;
        presentSectionHolder.sectionText.setVisibility(View.GONE);
        presentSectionHolder.viewAllText.setVisibility(View.GONE);
    }

    @Override
    public int getContentItemsTotal() {
        // Asks the response for its list again on every count.
        return getItems().size();
    }

    private void loadIcon(ImageView imageView, @DrawableRes int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setImageDrawable(context.getResources().getDrawable(id, null));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(id));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The adapter is attached once per created holder; binding only changes the view's tag.
        view.setOnClickListener(this);
        return new NaviPresentItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Refreshing the tag on each bind lets a recycled view report its current position.
        holder.itemView.setTag(position);

        NaviPresentItemHolder itemHolder = (NaviPresentItemHolder) holder;

        SDMProfileItem item = getItems().get(position);
        // A null or empty name is shown as empty text.
        String name = "";
        if(!TextUtils.isEmpty(item.getSzName())) {
            name = item.getSzName();
        }

        // Every row shows the arrow and hides address and phone; both icons are reloaded on each
        // bind.
        itemHolder.rightImage.setVisibility(View.VISIBLE);
        loadIcon(itemHolder.leftImage, R.mipmap.ic_home_search_history);
        loadIcon(itemHolder.rightImage, R.mipmap.btn_setting_arrow);
        itemHolder.nameText.setText(name);
        itemHolder.addressText.setVisibility(View.GONE);
        itemHolder.phoneText.setVisibility(View.GONE);
    }

    public void setListener(PresentItemClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new NaviPresentSectionHolder(view);
    }

    public List<SDMProfileItem> getItems() {
        // No caching here: each caller gets whatever getNaviEditList(context) returns for this
        // response and context.
        return presentResponse.getNaviEditList(context);
    }

    @Override
    public void onClick(View view) {
        int index = (int) view.getTag();
        // Rows with a null or empty name are shown, but a tap on them never reaches the listener,
        // even when one is set.
        if(listener != null && !TextUtils.isEmpty(getItems().get(index).getSzName())) {
            listener.onItemClick(view, index);
        }
    }

    /**
     * Keeps only the views this list fills; the date and time views in the same row layout are
     * never touched here.
     */
    private class NaviPresentItemHolder extends RecyclerView.ViewHolder {
        private ImageView leftImage, rightImage;
        private TextView nameText, addressText, phoneText;

        NaviPresentItemHolder(View view) {
            super(view);
            leftImage = view.findViewById(R.id.id_navi_left_image);
            rightImage = view.findViewById(R.id.id_right_image);
            nameText = view.findViewById(R.id.id_item_name_textview);
            addressText = view.findViewById(R.id.id_item_address_textview);
            phoneText = view.findViewById(R.id.id_item_phone_textview);
        }
    }

    private class NaviPresentSectionHolder extends RecyclerView.ViewHolder {
        private TextView sectionText, viewAllText;

        NaviPresentSectionHolder(View view) {
            super(view);
            sectionText = view.findViewById(R.id.id_navi_section_text);
            viewAllText = view.findViewById(R.id.id_navi_view_all_text);
        }
    }

    /**
     * Receives the tapped view and the position stored as its tag.
     */
    public interface PresentItemClickListener {
        void onItemClick(View view, int index);
    }
}
