/*
 * Shows a fixed copy of navigation profile entries as one section of a sectioned RecyclerView, and
 * lets the user mark entries for deletion in edit mode. The constructor copies the given list.
 * onBindItemViewHolder reads the editMode flag and each item's edit state to choose between a
 * plain row and a row with a checkbox. Both check toggles write PROFILE_CHECK or PROFILE_UNCHECK
 * back onto the shared item objects before telling the EditActionListener. hasCheckedItems reads
 * those same statuses, and taps handled by onClick report the row index stored as the view tag.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.models.cpw.SDMLastAccaceTime;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A StatelessSection built with only an item layout (ui_home_navi_item); this object is also the
 * click listener set on each row's root view.
 */
public class NaviEditListAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection implements View.OnClickListener {
    private Context context;
    private String title;
    /**
     * Holds the same item objects as the caller's list. Later adds or removes in the caller's list
     * are not seen here, but edit-status changes made here are visible through those shared
     * objects.
     */
    private List<SDMProfileItem> items = new ArrayList<>();
    private NaviMode type;
    private int initialCount;
    private boolean showSection;
    /**
     * Read only when a row is bound, so a change made through setEditMode shows on screen only
     * after the rows are bound again.
     */
    private boolean editMode;

    /**
     * May be null; every callback site checks it, and check toggles still update the item's status
     * when no listener is set.
     */
    private EditActionListener listener;

    /**
     * The list is copied with clear then addAll. showSection starts false and nothing in this
     * class sets it true, so header binding always takes the hiding branch.
     */
    public NaviEditListAdapter(Context context, String section, NaviMode type, List<SDMProfileItem> items, int initialCount) {
        super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item)
                .build());
        this.context = context;
        this.title = section;
        this.items.clear();
        this.items.addAll(items);
        this.type = type;
        showSection = false;
        this.initialCount = initialCount;
    }

    // Binds the section header views.
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The VISIBLE branch would also fill the title from the constructor's section string; with
        // showSection false, both views are set GONE.
        NaviEditSectionHolder editSectionHolder = (NaviEditSectionHolder) holder;
        if(showSection) {
            editSectionHolder.sectionText.setVisibility(View.VISIBLE);
            editSectionHolder.viewAllLayout.setVisibility(View.VISIBLE);
            editSectionHolder.sectionText.setText(title);
        } else {
            editSectionHolder.sectionText.setVisibility(View.GONE);
            editSectionHolder.viewAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentItemsTotal() {
        // The count comes from the copied list, so it changes only when that list is changed, for
        // example through the list returned by getItems().
        return items.size();
    }

    /**
     * Uses getDrawable(int, Theme) with a null theme on Android M and later, and the older
     * single-argument form below that.
     */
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
        // The adapter is attached once per created holder; onClick later reads back the position
        // tag that binding stores on the same view.
        view.setOnClickListener(this);
        return new NaviEditItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is refreshed on every bind, so a recycled view reports the index of the item it
        // now shows, not the one it was created for.
        holder.itemView.setTag(position);

        NaviEditItemHolder itemHolder = (NaviEditItemHolder) holder;
        final SDMProfileItem item = items.get(position);

        // The phone line is hidden for every row in this list.
        itemHolder.phoneText.setVisibility(View.GONE);
        itemHolder.nameText.setText(item.getSzName());
        itemHolder.addressText.setText(item.getSzRoadName());
        // Both branches set visibility, checked state and the row listener, because a recycled
        // holder may still carry the other mode's state.
        if(editMode) {
            itemHolder.leftImage.setVisibility(View.GONE);
            itemHolder.deleteCheckBox.setVisibility(View.VISIBLE);
            // A row starts checked if it is marked for deletion by edit type or already checked by
            // edit status. For example, an item with editType PROFILE_DEL and a null editStatus
            // shows as checked.
            if( (item.getEditType() != null && item.getEditType() == SDMProfileItem.EditType.PROFILE_DEL) ||
                    (item.getEditStatus() != null && item.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) ) {
                itemHolder.deleteCheckBox.setChecked(true);
            } else {
                itemHolder.deleteCheckBox.setChecked(false);
            }
            // A tap on the checkbox flips the item's editStatus. A null status counts as
            // unchecked, so the first tap on such an item sets PROFILE_CHECK and reports true.
            itemHolder.deleteCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getEditStatus() != null && item.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
                        item.setEditStatus(SDMProfileItem.EditStatus.PROFILE_UNCHECK);
                        if(listener == null) return;
                        listener.onItemCheckChanged(v, false);
                    } else {
                        item.setEditStatus(SDMProfileItem.EditStatus.PROFILE_CHECK);
                        if(listener == null) return;
                        listener.onItemCheckChanged(v, true);
                    }
                }
            });
            // A tap on the row layout toggles the same status as the checkbox. The layout does not
            // change the box by itself, so the handler's last step sets the box to match the new
            // status.
            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = false;
                    if(item.getEditStatus() != null && item.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
                        isChecked = false;
                        item.setEditStatus(SDMProfileItem.EditStatus.PROFILE_UNCHECK);
                        if(listener != null)
                        listener.onItemCheckChanged(v, isChecked);
                    } else {
                        isChecked = true;
                        item.setEditStatus(SDMProfileItem.EditStatus.PROFILE_CHECK);
                        if(listener != null)
                        listener.onItemCheckChanged(v, isChecked);
                    }
                    itemHolder.deleteCheckBox.setChecked(isChecked);
                }
            });
        } else {
            // Leaving edit mode unchecks the hidden box, so a recycled row shows no stale check,
            // and restores the history icon.
            itemHolder.leftImage.setVisibility(View.VISIBLE);
            itemHolder.deleteCheckBox.setVisibility(View.GONE);
            itemHolder.deleteCheckBox.setChecked(false);
            // The row is the holder's root: its tap goes back to onClick after edit mode.
            itemHolder.layout.setOnClickListener(this);
            loadIcon(itemHolder.leftImage, R.mipmap.ic_home_search_history);
        }

        // Only the destination-history list shows the last access date and time; every other type
        // hides that block.
        if(type == NaviMode.SDM_NAVI_HISTORY_DEST) {
            itemHolder.dateTimeLayout.setVisibility(View.VISIBLE);
            SDMLastAccaceTime time = item.getLastAccaceTime();
            // A missing access time clears both texts, so a recycled row does not keep another
            // item's date.
            if(time == null) {
                itemHolder.dateText.setText("");
                itemHolder.timeText.setText("");
            } else {
                itemHolder.dateText.setText(AppUtil.formatIsoDate(time.getCalendar()));
                itemHolder.timeText.setText(AppUtil.formatTime12h(time.getCalendar()));
            }
        } else {
            itemHolder.dateTimeLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(EditActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new NaviEditSectionHolder(view);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the
     * section counts and binds.
     */
    public List<SDMProfileItem> getItems() {
        return items;
    }

    /**
     * Looks only at editStatus, so an item marked by editType PROFILE_DEL but never toggled is not
     * counted. An empty list gives false, and the first PROFILE_CHECK found returns true.
     */
    public boolean hasCheckedItems() {
        for(SDMProfileItem item : items) {
            if(item.getEditStatus() == SDMProfileItem.EditStatus.PROFILE_CHECK) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The index passed on is the position this view received at its last bind.
        int index = (int) view.getTag();
        if(listener != null) {
            listener.onItemClick(view, index);
        }
    }

    /**
     * Looks up the row's child views once per created holder, so binding does no view lookups.
     */
    private class NaviEditItemHolder extends RecyclerView.ViewHolder {
        private View layout;
        private ImageView leftImage, rightImage;
        private CheckBox deleteCheckBox;
        private TextView nameText, addressText, phoneText;
        private LinearLayout dateTimeLayout;
        private TextView dateText, timeText;

        NaviEditItemHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.id_navi_layout);
            leftImage = view.findViewById(R.id.id_navi_left_image);
            rightImage = view.findViewById(R.id.id_right_image);
            deleteCheckBox = view.findViewById(R.id.id_delete_checkbox);
            nameText = view.findViewById(R.id.id_item_name_textview);
            addressText = view.findViewById(R.id.id_item_address_textview);
            phoneText = view.findViewById(R.id.id_item_phone_textview);
            dateTimeLayout = view.findViewById(R.id.id_date_time_layout);
            dateText = view.findViewById(R.id.id_item_date_textview);
            timeText = view.findViewById(R.id.id_item_time_textview);
        }
    }

    /**
     * Holds the header's title text and view-all layout; only their visibility and the title text
     * are set in this class.
     */
    private class NaviEditSectionHolder extends RecyclerView.ViewHolder {
        private TextView sectionText;
        private LinearLayout viewAllLayout;

        NaviEditSectionHolder(View view) {
            super(view);
            sectionText = view.findViewById(R.id.id_navi_section_text);
            viewAllLayout = view.findViewById(R.id.id_navi_view_all_text);
        }
    }

    /**
     * Implemented by the list's owner. onItemClick is reached through onClick. onItemCheckChanged
     * fires after a row's edit status has been flipped and carries the new checked value.
     */
    public interface EditActionListener {
        void onItemClick(View view, int index);
        void onItemCheckChanged(View view, boolean isChecked);
    }
}
