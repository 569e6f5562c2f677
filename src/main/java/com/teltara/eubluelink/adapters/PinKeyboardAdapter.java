/*
 * Supplies PIN keypad keys to a RecyclerView from a list of SDMPINItem entries and reports taps
 * through an optional KeyClickListener. Each bound row is tagged with its adapter position. The
 * adapter itself is the click listener for every inflated key, so a tap reads that tag back and
 * forwards the view and position. Rows are styled by item type: a large text key, a smaller cancel
 * text key, or an image key.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.remote.SDMPINItem;

import java.util.List;

public class PinKeyboardAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<SDMPINItem> pins;
    /**
     * Cached size. When pins is null, getItemCount returns the last cached value, which starts at
     * 0.
     */
    private int count = 0;
    private LayoutInflater inflater;
    private KeyClickListener listener;

    public PinKeyboardAdapter(Context context, List<SDMPINItem> pins) {
        inflater = LayoutInflater.from(context);
        this.pins = pins;
    }

    @Override
    public int getItemCount() {
        if (pins != null)
            count = pins.size();
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ui_keyboard_item, parent, false);
        // One listener instance serves every key. The tapped row is identified later through the
        // tag set in onBindViewHolder, not through the holder.
        view.setOnClickListener(this);
        PinViewHolder holder = new PinViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stored as a boxed Integer so onClick can cast it back. It reflects the position at the
        // time of binding.
        holder.itemView.setTag(position);
        PinViewHolder viewHolder = (PinViewHolder) holder;
        SDMPINItem item = pins.get(position);
        // Each branch sets both visibilities because holders are reused. A row that was an image
        // key must hide its image when rebound as a text key, and the reverse.
        if (item.getItemType() == SDMPINItem.SDM_PIN_TEXT) {
            viewHolder.itemText.setText(item.getItemText());
            TextViewCompat.setTextAppearance(viewHolder.itemText, R.style.TextAppearance_KIALight);
            viewHolder.itemText.setTextColor(Color.WHITE);
            // Text keys use 30dip and the cancel key 14dip. Size and color are set after the text
            // appearance, so these explicit values win over any the style sets.
            viewHolder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            viewHolder.itemText.setVisibility(View.VISIBLE);
            viewHolder.itemImage.setVisibility(View.GONE);
        } else if (item.getItemType() == SDMPINItem.SDM_PIN_CANCEL) {
            viewHolder.itemText.setText(item.getItemText());
            TextViewCompat.setTextAppearance(viewHolder.itemText, R.style.TextAppearance_KIAM);
            viewHolder.itemText.setTextColor(Color.WHITE);
            viewHolder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            viewHolder.itemText.setVisibility(View.VISIBLE);
            viewHolder.itemImage.setVisibility(View.GONE);
        } else {
            viewHolder.itemImage.setImageResource(item.getItemResId());
            viewHolder.itemText.setVisibility(View.GONE);
            viewHolder.itemImage.setVisibility(View.VISIBLE);
        }
    }

    public static class PinViewHolder extends RecyclerView.ViewHolder {
        TextView itemText;
        ImageView itemImage;

        public PinViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.id_pin_item_textview);
            itemImage = (ImageView) itemView.findViewById(R.id.id_pin_item_imageview);
        }
    }

    public interface KeyClickListener {
        void onKeyClick(View v, int pos);
    }

    public void setKeyClickListener(KeyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setKeyClickListener has supplied a listener.
        if (listener != null) {
            listener.onKeyClick(v, (int) v.getTag());
        }
    }
}
