/*
 * Shows remote-command history records, each row giving a date, a time, a readable label for the
 * command and its outcome, plus an expandable panel for the record's extra text. setItems copies
 * the given records into the adapter's own list and refreshes every row. onBindViewHolder hands
 * each record to HistoryViewHolder.bindItem, which maps the action string to a label and the
 * result to a status message. The expanded state lives in each record's selected flag. Tapping the
 * info button flips both the views and the flag, and later binds of a recycled row restore the
 * state from the flag.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.util.RippleClickHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import teltara.euapi.model.inbox.EURecordInboxItem;

public class SDMRemoteHistoryListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned list that setItems refills. It is never replaced, so getItems hands out this same live
     * list.
     */
    private ArrayList<EURecordInboxItem> items = new ArrayList<>();

    public SDMRemoteHistoryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_his_item, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryViewHolder) holder, position);
    }

    /**
     * Inner class so it can read context and call the adapter's label, format and getItem helpers.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemLayout;
        View historyItemLayout;
        TextView dateText;
        TextView timeText;
        TextView commandText;
        TextView resultText;
        TextView infoContentText;
        ImageButton infoImageButton;
        RippleView infoRipple;
        View bottomLine;
        View bottomLine2;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            historyItemLayout = itemView.findViewById(R.id.id_remote_history_item_layout);
            itemLayout = itemView.findViewById(R.id.id_remote_item_layout);

            dateText = (TextView) itemView.findViewById(R.id.id_remote_item_date_txt);
            timeText = (TextView) itemView.findViewById(R.id.id_remote_item_time_txt);
            commandText = (TextView) itemView.findViewById(R.id.id_remote_item_command_txt);
            resultText = (TextView) itemView.findViewById(R.id.id_remote_item_result_txt);
            infoContentText = (TextView) itemView.findViewById(R.id.id_remote_info_content_txt);
            infoImageButton = (ImageButton) itemView.findViewById(R.id.id_remote_info_img);
            infoRipple = (RippleView) itemView.findViewById(R.id.id_remote_info_img_rv);
            // Only the info ripple is wired to onClick here, through a debounced click helper.
            RippleClickHelper.setDebouncedClickListener(infoRipple, this);
            bottomLine = itemView.findViewById(R.id.id_remotelist_botline);
            bottomLine2 = itemView.findViewById(R.id.id_remotelist_botline2);
        }

        void bindItem(EURecordInboxItem item) {
            if (item != null) {
                commandText.setText(toActionLabel(item.getAction()));
                // Result mapping: null means the command is still executing. "FAIL" and "SUCCESS"
                // are matched without regard to case, and any other value shows the non-response
                // message. Every branch leaves the layout enabled.
                if (item.getResult() == null) {
                    historyItemLayout.setEnabled(true);
                    resultText.setText(context.getResources().getString(R.string.app_execution));
                } else if (item.getResult().equalsIgnoreCase("FAIL")) {
                    historyItemLayout.setEnabled(true);
                    resultText.setText(context.getResources().getString(R.string.app_failed));
                } else if (item.getResult().equalsIgnoreCase("SUCCESS")) {
                    historyItemLayout.setEnabled(true);
                    // Compares the label already set on commandText against the horn and light
                    // strings, so this relies on toActionLabel returning exactly those resources.
                    // Those two commands read as completed rather than successful.
                    if (commandText.getText().equals(context.getResources().getString(R.string.inbox_action_horn)) || commandText.getText().equals(context.getResources().getString(R.string.inbox_action_light))) {
                        resultText.setText(context.getResources().getString(R.string.app_request_completed));
                    } else {
                        resultText.setText(context.getResources().getString(R.string.app_successful));
                    }
                } else {
                    historyItemLayout.setEnabled(true);
                    resultText.setText(context.getResources().getString(R.string.app_nonresponse));
                }
                // The info button shows only for a non-empty record. INVISIBLE rather than GONE
                // keeps its space in the row.
                infoRipple.setVisibility(item.getRecord() != null && item.getRecord().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (item.getRecord() != null) {
                    infoContentText.setText(item.getRecord());
                }

                // createdAt must match "yyyy-MM-dd HH:mm:ss.SSS", where a time part of
                // "17:05:09.123" shows as "17:05". If it is missing or parsing fails, both date and
                // time texts are empty.
                String itemDate = item.getCreatedAt();
                // Cleared first, so a recycled row does not keep another record's date when this
                // record has none or fails to parse.
                dateText.setText("");
                timeText.setText("");
                if (itemDate != null) {
                    // A fresh formatter per bind avoids sharing a SimpleDateFormat, which is not
                    // thread-safe. Locale.ENGLISH keeps parsing independent of the device locale.
                    SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                    try {
                        Date tmpDate = destFormat.parse(itemDate);
                        dateText.setText(formatDate(tmpDate));
                        timeText.setText(formatTime(tmpDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Restores the expanded or collapsed state from the record, because the holder may
                // last have shown a different record.
                infoImageButton.setSelected(item.isSelected());
                infoContentText.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                bottomLine2.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.id_remote_info_img_rv) {
                // Ignores taps while the row has no adapter position, such as during a pending
                // data refresh.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The button's selected state is the current expanded state. The views switch to
                // the opposite state, and the record's flag is updated to match so that rebinding
                // keeps it.
                boolean isSelected = infoImageButton.isSelected();
                infoContentText.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                bottomLine2.setVisibility(isSelected ? View.GONE : View.VISIBLE);

                infoImageButton.setSelected(!isSelected);
                EURecordInboxItem item = getItem(getAdapterPosition());
                item.setSelected(!isSelected);
            }
        }
    }

    private String formatDate(Date date) {
        // Prints day, month and two-digit year separated by slashes. formatTime gives the 24-hour
        // hour and minute.
        SimpleDateFormat destFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
        return destFormat.format(date);
    }

    private String formatTime(Date date) {
        SimpleDateFormat destFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return destFormat.format(date);
    }

    private void bindHolder(HistoryViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    public void setItems(List<EURecordInboxItem> items) {
        this.items.clear();
        // A null or empty argument leaves the list empty. The caller's list is copied, so later
        // changes to it do not reach the adapter.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
     */
    public EURecordInboxItem getItem(int position) {
        return items.get(position);
    }

    public List<EURecordInboxItem> getItems() {
        return items;
    }

    /**
     * Maps each known action string to its localized label and returns any other string unchanged.
     * bindItem also compares the labels from this method to choose the horn and light wording.
     */
    private String toActionLabel(String action) {
        switch (action) {
            case "uvo://control/engine/start":
                return context.getResources().getString(R.string.inbox_action_start);
            case "uvo://control/engine/stop":
                return context.getResources().getString(R.string.inbox_action_stop);
            case "uvo://control/door/open":
                return context.getResources().getString(R.string.inbox_action_open);
            case "uvo://control/door/close":
                return context.getResources().getString(R.string.inbox_action_close);
            case "uvo://control/light":
                return context.getResources().getString(R.string.inbox_action_light);
            case "uvo://control/horn":
                return context.getResources().getString(R.string.inbox_action_horn);
            case "uvo://control/charge/start":
                return context.getResources().getString(R.string.inbox_action_charge_start);
            case "uvo://control/charge/stop":
                return context.getResources().getString(R.string.inbox_action_charge_stop);
            case "uvo://control/temperature/start":
                return context.getResources().getString(R.string.inbox_action_climate_start);
            case "uvo://control/temperature/stop":
                return context.getResources().getString(R.string.inbox_action_climate_stop);
            case "uvo://reservation/charge":
                return context.getResources().getString(R.string.inbox_action_reservation_charge);
            case "uvo://location/routes":
                return context.getResources().getString(R.string.inbox_action_location_route);
            case "uvo://control/valet/deactivate":
                return context.getResources().getString(R.string.inbox_action_valet_deactivate);
            case "uvo://control/window/open":
                return context.getResources().getString(R.string.inbox_action_window_open);
            case "uvo://control/window/close":
                return context.getResources().getString(R.string.inbox_action_window_close);
            default:
                return action;
        }
    }
}
