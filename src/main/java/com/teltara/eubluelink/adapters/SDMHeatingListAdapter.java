/*
 * Backs a RecyclerView list of heating states, one row per EUHeatingItem. setItems copies the
 * given items and refreshes the list. Binding shows the icon and the sub-icon only when their
 * resource ids are non-zero. It then labels the row on or off, coloured with color00aad2 when on
 * and white when off.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;

import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.vehicle.EUHeatingItem;

/**
 * To show the Heat status
 */
public class SDMHeatingListAdapter extends RecyclerView.Adapter {
    private ArrayList<EUHeatingItem> items = new ArrayList<>();
    private Context context;

    public SDMHeatingListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_heating_item, parent, false);
        return new HeatingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeatingViewHolder)holder).bind(items.get(position));
    }

    /**
     * Null or empty input clears the list; otherwise the items are copied into the adapter's own
     * list.
     */
    public void setItems(List<EUHeatingItem> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    private class HeatingViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        ImageView iconImage;
        ImageView subIconImage;
        TextView labelText;

        public HeatingViewHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.id_heating_image_view);
            subIconImage = (ImageView) itemView.findViewById(R.id.id_heating_sub_image_view);
            labelText = (TextView) itemView.findViewById(R.id.id_heating_text_view);
        }

        /**
         * Resources.getColor(int, Theme) exists from API 23 (M), so older versions use the
         * one-argument overload; a null theme resolves the colour without theme attributes.
         */
        private void setTextColorRes(TextView textView, int color){
            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                textView.setTextColor(context.getResources().getColor(color, null));
            } else {
                textView.setTextColor(context.getResources().getColor(color));
            }
        }

        void bind(EUHeatingItem item) {

            // A resource id of 0 means no image, so the view is hidden with GONE and takes no
            // space. A non-zero id also sets VISIBLE again, because a recycled holder may have
            // been hidden for an earlier item.
            if(item.getImageResourceId() != 0){
                this.iconImage.setImageResource(item.getImageResourceId());
                this.iconImage.setVisibility(View.VISIBLE);
            }else{
                this.iconImage.setVisibility(View.GONE);
            }

            if(item.getSubImageResourceId() != 0){
                this.subIconImage.setImageResource(item.getSubImageResourceId());
                this.subIconImage.setVisibility(View.VISIBLE);
            }else{
                this.subIconImage.setVisibility(View.GONE);
            }

            // Both branches set the colour and the text, so a recycled row never keeps the
            // previous item's on or off state.
            if (item.isOn()) {
                setTextColorRes(labelText, R.color.color00aad2);
                labelText.setText(context.getResources().getString(R.string.app_on));

            } else {
                setTextColorRes(labelText, android.R.color.white);
                labelText.setText(context.getResources().getString(R.string.app_off));
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
        }
    }
}
