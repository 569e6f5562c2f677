/*
 * Lists calendar account entries in a RecyclerView, with one row per entry and a blank placeholder
 * for each entry whose status is 0. Entries come from setItems, which also resets a boolean array
 * that holds each row's check-box state by position. The host learns of switch presses through
 * onStatusChanged and of check changes through onSelectionChanged. In edit mode each row shows a
 * check box instead of the switch, and the host then uses the query methods and
 * getItemsAfterDeselect to act on the checked rows.
 */
package com.teltara.eubluelink.activities.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.kia.uvo.eu.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import teltara.euapi.model.calendar.SPAUserCalendarInfo;

public class CalendarAccountAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks to the host: onStatusChanged carries the switch's new state for one entry, while
     * onSelectionChanged only signals that some check state changed.
     */
    interface SelectionListener {
        void onStatusChanged(SPAUserCalendarInfo item, boolean selected);

        void onSelectionChanged();
    }

    private List<SPAUserCalendarInfo> items = new ArrayList<>();
    private SelectionListener listener;
    /**
     * Check state per row, indexed like items; setItems replaces it with an all-false array the
     * size of the list.
     */
    private boolean[] selectedStates = new boolean[1];
    private boolean editMode = false;

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Type 1 maps to the blank placeholder in createItemHolder and type 0 to the full row; status
     * is read on each call, so an entry set to status 0 becomes a placeholder on its next bind.
     */
    @Override
    public int getItemViewType(int position) {
        // entries with status 0 are shown as an empty view
        return (items != null && items.get(position).getStatus() == 0 ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CalendarItemHolder) holder, position);
    }

    /**
     * Only type 0 rows are bound, because the placeholder is a bare View with no children and its
     * holder's view fields are null.
     */
    public void bindItem(CalendarItemHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            holder.bind(items.get(position), position);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Selection resets each time a list is set; a null list keeps the previous array, and
     * getItemCount then reports 0.
     */
    public void setItems(List<SPAUserCalendarInfo> items) {
        this.items = items;
        if (this.items != null) {
            selectedStates = new boolean[items.size()];
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public CalendarItemHolder createItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
            return new CalendarItemHolder(view);
        } else { // empty view for entries with status 0
            return new CalendarItemHolder(new View(parent.getContext()));
        }
    }

    /**
     * Sets status 0 on every checked entry in place and returns the same list for the host to
     * send. For statuses [2, 1] with only row 1 checked, the result is [2, 0], and row 1 then
     * renders as a placeholder.
     */
    public List<SPAUserCalendarInfo> getItemsAfterDeselect() {
        for (int i = 0; i < items.size(); i++) {
            if (selectedStates[i]) {
                items.get(i).setStatus(0);
            }
        }
        return items;
    }

    /**
     * True when at least one checked row has status 2, which the code marks as enabled; the host
     * asks for confirmation before deleting in that case.
     */
    public boolean hasCheckedEnabled() {
        boolean hasSelected = false;
        for (int i = 0; i < items.size(); i++) {
            if (selectedStates[i]) {
                if (items.get(i).getStatus() == 2 /*Enabled*/) {
                    hasSelected = true;
                }
            }
        }
        return hasSelected;
    }

    public boolean hasAnySelected() {
        boolean hasSelected = false;
        for (int i = 0; i < items.size(); i++) {
            if (selectedStates[i]) {
                hasSelected = true;
                break;
            }
        }
        return hasSelected;
    }

    class CalendarItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemLayout;
        CheckBox checkBox;
        ImageView logoImage;
        TextView titleText;
        Switch toggleSwitch;

        public CalendarItemHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.id_calendar_item_layout);
            this.checkBox = itemView.findViewById(R.id.id_calendar_item_check);
            this.logoImage = itemView.findViewById(R.id.id_calendar_item_image);
            this.titleText = itemView.findViewById(R.id.id_calendar_item_title);
            this.toggleSwitch = itemView.findViewById(R.id.id_calendar_item_switch);
        }

        /**
         * Service code 1 or 2 picks the title and logo; any other code leaves whatever the
         * recycled view last showed.
         */
        public void bind(final SPAUserCalendarInfo item, final int position) {
            switch (item.getServiceName()) {
                case 1: // Google
                    titleText.setText("Google");
                    logoImage.setImageResource(R.mipmap.ico_calendar_google);
                    break;
                case 2: // iCloud
                    titleText.setText("iCloud");
                    logoImage.setImageResource(R.mipmap.ico_calendar_icloud);
                    break;
                default:
                    break;
            }

            // Edit mode swaps the switch for the check box, and the box is restored from this
            // row's saved check state.
            toggleSwitch.setVisibility(editMode ? View.GONE : View.VISIBLE);
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            checkBox.setChecked(selectedStates[position]);
            toggleSwitch.setChecked(item.getStatus() == 2/*Enabled*/);

            // checkedChanges also emits the current state on subscription and on each setChecked
            // call, so the isPressed test lets through only changes the user makes by touching the
            // switch.
            RxCompoundButton.checkedChanges(toggleSwitch).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean selected) {
                    if (toggleSwitch.isPressed()) {
                        listener.onStatusChanged(item, selected);
                    }
                }
            });

            RxCompoundButton.checkedChanges(checkBox).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean selected) {
                    selectedStates[position] = selected;
                    listener.onSelectionChanged();
                }
            });

            // A tap anywhere on the row flips the check box and records the new state for this
            // position.
            RxView.clicks(itemLayout).subscribe(new Action1<Void>() {
                @Override
                public void call(Void unused) {
                    checkBox.toggle();
                    selectedStates[position] = checkBox.isChecked();
                    listener.onSelectionChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }
}
