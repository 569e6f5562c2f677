/*
 * Shows inbox records as a RecyclerView list and opens a detail screen when a row is tapped.
 * setItems copies the given records into the adapter's own list and redraws. Each
 * MessageViewHolder then fills in the message and a reformatted creation time from its record. A
 * tap hands the texts the row is currently showing, not the record itself, to SDMMsgDetailActivity
 * as the extras "record" and "updateTime".
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.inbox.SDMMsgDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import teltara.euapi.model.inbox.EURecordInboxItem;

public class SDMMessageListAdapter extends RecyclerView.Adapter {

    private ArrayList<EURecordInboxItem> items = new ArrayList<>();
    private Context context;
    public SDMMessageListAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MessageViewHolder) holder,position);
    }

    /**
     * Indexes items directly with no range check, so an out-of-range position throws.
     */
    private void bindViewHolder(SDMMessageListAdapter.MessageViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears first, so null or empty input leaves an empty list. The records are added to the
     * adapter's own list rather than keeping the caller's list.
     */
    public void setItems(List<EURecordInboxItem> list) {
        items.clear();
        if(list != null && !list.isEmpty()){
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list, so changes through it need notifying before they show.
     */
    public List<EURecordInboxItem> getItems() {
        return items;
    }

    /**
     * Inner class, so onClick can use the adapter's context to start the detail activity.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View itemLayout;
        LinearLayout historyItemLayout;
        TextView messageText;
        TextView dateText;
        ImageButton infoButton;

        public MessageViewHolder(View itemView) {
            super(itemView);
            historyItemLayout = itemView.findViewById(R.id.id_msg_history_item_layout);
            itemLayout = itemView.findViewById(R.id.id_msg_item_layout);
            messageText = itemView.findViewById(R.id.id_msg_item_txt);
            dateText = itemView.findViewById(R.id.id_msg_item_date_txt);
            infoButton = itemView.findViewById(R.id.id_msg_info_img);
            // The holder handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        /**
         * createdAt must match "yyyy-MM-dd HH:mm:ss.SSS". It is shown as "dd/MM/yyyy HH:mm",
         * dropping seconds and milliseconds. The message is always set; the date is empty unless
         * the time is present and parses. A null record text shows as an empty string.
         */
        void bindItem(EURecordInboxItem item){
            if(item != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                String message = item.getRecord();
                String time = item.getCreatedAt();
                messageText.setText(message == null ? "" : message);
                // Cleared before parsing because holders are recycled. Without it, a row whose
                // time is missing or unparsable would keep the date of the record bound there
                // before.
                dateText.setText("");
                if (time != null) {
                    try {
                        Date date = simpleDateFormat.parse(time);
                        String dateStr = formatDate(date) + " " + formatTime(date);
                        dateText.setText(dateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SDMMsgDetailActivity.class);
            // Both extras come from the TextViews, so the detail screen receives the reformatted
            // date text, or an empty string when the time could not be parsed.
            intent.putExtra("record", messageText.getText().toString());
            intent.putExtra("updateTime", dateText.getText().toString());
            context.startActivity(intent);
        }
    }

    /**
     * formatDate and formatTime each build a new formatter per call. bindItem joins their results
     * with a single space.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return format.format(date);
    }

    private String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return format.format(date);
    }
}
