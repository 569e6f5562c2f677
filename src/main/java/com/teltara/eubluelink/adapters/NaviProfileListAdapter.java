/*
 * Builds the rows of one navigation section (history, favourites or a group) from an
 * SDMProfilePresentResponse for a sectioned RecyclerView. getItems is the single source of rows:
 * on each call it picks a list from the response by type and mode, trims the combined history to
 * three entries, and returns a new list. Counting, binding and click checks therefore all
 * recompute it. Binding picks icons and texts by the same type and mode, and favourite rows fall
 * back to fixed labels by position. The header can show a title and a view-all link reported to
 * SectionMoreListener, while row taps reach ProfileItemClickListener only for entries with a guide
 * position whose latitude is non-zero.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.constants.NaviMode;
import com.teltara.eubluelink.models.cpw.SDMLastAccaceTime;
import com.teltara.eubluelink.models.cpw.SDMProfileItem;
import com.teltara.eubluelink.models.cpw.SDMProfilePresentResponse;
import com.teltara.eubluelink.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Section rather than StatelessSection so the constructors can switch it to the empty
 * layout through setState.
 */
public class NaviProfileListAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.Section implements View.OnClickListener {
    private Context context;
    private String title;
    private SDMProfilePresentResponse profileResponse;
    private NaviMode type;
    /**
     * Set only by the second constructor, from isFavPage; decides whether the header's view-all
     * link is visible.
     */
    private boolean showMore;

    private boolean showSection;
    /**
     * Its meaning depends on type. For SDM_NAVI_HISTORY, 0 to 3 pick searches, favourites,
     * destinations or start points. For SDM_NAVI_FAVORITE, 0 means home and work and any other
     * value means the three numbered favourites. For history rows, 2 also turns on the date
     * display.
     */
    private int mode;

    private ProfileItemClickListener itemListener;
    private SectionMoreListener sectionListener;

    /**
     * Has no header layout and leaves showSection false. Type, mode and response must be assigned
     * before getItems() runs, since it reads all three. The empty state is set only in the
     * constructors, so later changes in the response do not switch it.
     */
    public NaviProfileListAdapter(Context context, String section, NaviMode type, SDMProfilePresentResponse response, int mode) {
        super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item)
                .emptyResourceId(R.layout.ui_home_navi_item_empty)
                .build());
        this.context = context;
        this.title = section;
        this.profileResponse = response;
        this.type = type;
        showSection = false;
        this.mode = mode;
        if(getItems().isEmpty()) {
            setState(State.EMPTY);
        }
    }

    /**
     * Adds the section header layout and takes header visibility and the view-all flag from the
     * caller; the same one-time empty check runs at the end.
     */
    public NaviProfileListAdapter(Context context, String section, NaviMode type, SDMProfilePresentResponse response,
                                  boolean showSection, int mode, boolean isFavPage) {
        super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.ui_home_navi_item)
                .headerResourceId(R.layout.ui_home_navi_section)
                .emptyResourceId(R.layout.ui_home_navi_item_empty)
                .build());
        this.context = context;
        this.title = section;
        this.profileResponse = response;
        this.type = type;
        this.showSection = showSection;
        this.mode = mode;
        this.showMore = isFavPage;
        if(getItems().isEmpty()) {
            setState(State.EMPTY);
        }
    }

    private void loadIcon(ImageView imageView, @DrawableRes int id) {
        // Uses getDrawable(int, Theme) with a null theme on Android M and later, and the older
        // single-argument form below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView.setImageDrawable(context.getResources().getDrawable(id, null));
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(id));
        }
    }

    // Binds the section header views.
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        NaviProfileSectionHolder sectionHolder = (NaviProfileSectionHolder) holder;
        // The view-all layout is first made visible and then set again from showMore, so showMore
        // decides. The click listener is replaced on every header bind.
        if(showSection) {
            sectionHolder.sectionText.setVisibility(View.VISIBLE);
            sectionHolder.viewAllLayout.setVisibility(View.VISIBLE);
            sectionHolder.sectionText.setText(title);
            sectionHolder.viewAllLayout.setVisibility(showMore ? View.VISIBLE : View.GONE);
            sectionHolder.viewAllLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sectionListener != null) {
                        sectionListener.onMoreClick();
                    }
                }
            });
        } else {
            sectionHolder.sectionText.setVisibility(View.GONE);
            sectionHolder.viewAllLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentItemsTotal() {
        // Rebuilds the whole list from the response on each call.
        return getItems().size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // The adapter is attached once per created holder; onClick reads the position tag that
        // binding stores on this view.
        view.setOnClickListener(this);
        return new NaviProfileItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the position so onClick can read it back from a recycled view.
        holder.itemView.setTag(position);

        NaviProfileItemHolder itemHolder = (NaviProfileItemHolder) holder;
        SDMProfileItem currentItem = getItems().get(position);

        // Hidden first on every bind so a recycled row that showed a date does not keep it; only
        // history rows with mode 2 turn it back on.
        itemHolder.dateTimeLayout.setVisibility(View.GONE);
        // All five history types share one row style: history icon, name and road name, no phone.
        if(type == NaviMode.SDM_NAVI_HISTORY ||
                type == NaviMode.SDM_NAVI_HISTORY_SEARCH ||
                type == NaviMode.SDM_NAVI_HISTORY_FAVORITE||
                type == NaviMode.SDM_NAVI_HISTORY_DEST ||
                type == NaviMode.SDM_NAVI_HISTORY_START ) {
            loadIcon(itemHolder.leftImage, R.mipmap.ic_home_search_history);
            itemHolder.phoneText.setVisibility(View.GONE);
            itemHolder.nameText.setText(currentItem.getSzName());
            itemHolder.addressText.setText(currentItem.getSzRoadName());
            loadIcon(itemHolder.leftImage, R.mipmap.ic_home_search_history);
            // For SDM_NAVI_HISTORY, mode 2 is also the destinations list, so this shows when each
            // destination was last used. A null time clears both texts.
            if(mode == 2) {
                itemHolder.dateTimeLayout.setVisibility(View.VISIBLE);
                SDMLastAccaceTime lastAccaceTime = currentItem.getLastAccaceTime();
                if(lastAccaceTime == null) {
                    itemHolder.dateText.setText("");
                    itemHolder.timeText.setText("");
                } else {
                    itemHolder.dateText.setText(AppUtil.formatIsoDate(lastAccaceTime.getCalendar()));
                    itemHolder.timeText.setText(AppUtil.formatTime12h(lastAccaceTime.getCalendar()));
                }
            }
        } else if(type == NaviMode.SDM_NAVI_FAVORITE) {
            // Positions 0 and 1 get their own icon and default label, and every later position
            // uses the third favourite's icon and label.
            if(mode != 0) {
                if(position == 0) {
                    loadIcon(itemHolder.leftImage, R.mipmap.ic_navi_favorite1);
                    // currentItem can be null here because favourite slots are added to the list
                    // without a null check. A null or unnamed slot shows its default label; for
                    // example, an empty slot at position 1 reads as the app_navi_favorite_fav2
                    // string.
                    if(currentItem == null || TextUtils.isEmpty(currentItem.getSzName())) {
                        itemHolder.nameText.setText(context.getString(R.string.app_navi_favorite_fav1));
                    } else {
                        itemHolder.nameText.setText(currentItem.getSzName());
                    }
                } else if(position == 1) {
                    loadIcon(itemHolder.leftImage, R.mipmap.ic_navi_favorite2);
                    if(currentItem == null || TextUtils.isEmpty(currentItem.getSzName())) {
                        itemHolder.nameText.setText(context.getString(R.string.app_navi_favorite_fav2));
                    } else {
                        itemHolder.nameText.setText(currentItem.getSzName());
                    }
                } else {
                    loadIcon(itemHolder.leftImage, R.mipmap.ic_navi_favorite3);
                    if(currentItem == null || TextUtils.isEmpty(currentItem.getSzName())) {
                        itemHolder.nameText.setText(context.getString(R.string.app_navi_favorite_fav3));
                    } else {
                        itemHolder.nameText.setText(currentItem.getSzName());
                    }
                }
            } else {
                // In mode 0 the name is always the fixed home or work label, even when the item
                // has its own name; position 0 is home and any other position is work.
                if(position == 0) {
                    loadIcon(itemHolder.leftImage, R.mipmap.ic_navi_home);
                    itemHolder.nameText.setText(context.getString(R.string.app_navi_favorite_home));
                } else {
                    loadIcon(itemHolder.leftImage, R.mipmap.ic_navi_work);
                    itemHolder.nameText.setText(context.getString(R.string.app_navi_favorite_work));
                }
            }

            // INVISIBLE rather than GONE keeps the space of a missing address or phone in the
            // layout.
            if(currentItem == null || TextUtils.isEmpty(currentItem.getSzRoadName())) {
                itemHolder.addressText.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.addressText.setVisibility(View.VISIBLE);
                itemHolder.addressText.setText(currentItem.getSzRoadName());
            }

            if(currentItem == null || TextUtils.isEmpty(currentItem.getSzTelNumber())) {
                itemHolder.phoneText.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.phoneText.setVisibility(View.VISIBLE);
                itemHolder.phoneText.setText(currentItem.getSzTelNumber());
            }
        } else if(type == NaviMode.SDM_NAVI_GROUP) {
            // Group rows read the item without a null check, so the group list needs non-null
            // entries. Only the phone line is hidden when it is empty.
            loadIcon(itemHolder.leftImage, R.mipmap.ic_home_search_poi);
            itemHolder.nameText.setText(currentItem.getSzName());
            itemHolder.addressText.setText(currentItem.getSzRoadName());
            if(TextUtils.isEmpty(currentItem.getSzTelNumber())) {
                itemHolder.phoneText.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.phoneText.setVisibility(View.VISIBLE);
                itemHolder.phoneText.setText(currentItem.getSzTelNumber());
            }
        }
    }

    public void setItemListener(ProfileItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setSectionListener(SectionMoreListener listener) {
        this.sectionListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new NaviProfileSectionHolder(view);
    }

    /**
     * Returns a new ArrayList on every call, so callers can change it without touching the
     * response. For SDM_NAVI_HISTORY with 5 searches and mode 0, subList(0, 3) keeps the first 3.
     * With 2 favourites and mode 1, both are copied. A mode outside 0 to 3 gives an empty list.
     */
    public List<SDMProfileItem> getItems() {
        List<SDMProfileItem> itemList = new ArrayList<>();
        List<SDMProfileItem> sourceList;

        if(type == NaviMode.SDM_NAVI_HISTORY) {
            List<SDMProfileItem> itemSearches = profileResponse.getPreviousDestMerge().getNoDelArrSearches();
            List<SDMProfileItem> itemFavorites = profileResponse.getPreviousDestMerge().getNoDelArrFavoirtes();
            List<SDMProfileItem> itemDestinations = profileResponse.getPreviousDestMerge().getNoDelArrDestinations();
            List<SDMProfileItem> itemStartPoints = profileResponse.getPreviousDestMerge().getNoDelArrStartpoints();
            // The combined history view shows at most three entries of the list picked by mode.
            if(mode == 0) {
                if(itemSearches.size() > 3) {
                    itemSearches = itemSearches.subList(0, 3);
                }
                sourceList = itemSearches;
            } else if(mode == 1) {
                if(itemFavorites.size() > 3) {
                    sourceList = itemFavorites.subList(0, 3);
                } else {
                    itemList.addAll(itemFavorites);
                    return itemList;
                }
            } else if(mode == 2) {
                if(itemDestinations.size() > 3) {
                    sourceList = itemDestinations.subList(0, 3);
                } else {
                    itemList.addAll(itemDestinations);
                    return itemList;
                }
            } else if(mode == 3) {
                if(itemStartPoints.size() > 3) {
                    sourceList = itemStartPoints.subList(0, 3);
                } else {
                    itemList.addAll(itemStartPoints);
                    return itemList;
                }
            } else {
                return itemList;
            }
        } else if(type == NaviMode.SDM_NAVI_HISTORY_SEARCH) {
            // The single-list history types show their whole list with no limit.
            sourceList = profileResponse.getPreviousDestMerge().getNoDelArrSearches();
        } else if(type == NaviMode.SDM_NAVI_HISTORY_FAVORITE) {
            sourceList = profileResponse.getPreviousDestMerge().getNoDelArrFavoirtes();
        } else if(type == NaviMode.SDM_NAVI_HISTORY_DEST) {
            sourceList = profileResponse.getPreviousDestMerge().getNoDelArrDestinations();
        } else if(type == NaviMode.SDM_NAVI_HISTORY_START) {
            sourceList = profileResponse.getPreviousDestMerge().getNoDelArrStartpoints();
        } else if(type == NaviMode.SDM_NAVI_FAVORITE) {
            // Favourites always give a fixed count, 2 in mode 0 and 3 otherwise, even when slots
            // are null, so empty slots still appear as rows.
            if(mode == 0) {
                itemList.add(profileResponse.getAddressbookMerge().getArrFavorite().getNoDelHome());
                itemList.add(profileResponse.getAddressbookMerge().getArrFavorite().getNoDelOffice());
            } else {
                itemList.add(profileResponse.getAddressbookMerge().getArrFavorite().getNoDelFavorite1());
                itemList.add(profileResponse.getAddressbookMerge().getArrFavorite().getNoDelFavorite2());
                itemList.add(profileResponse.getAddressbookMerge().getArrFavorite().getNoDelFavorite3());
            }
            return itemList;
        } else if(type == NaviMode.SDM_NAVI_GROUP) {
            sourceList = profileResponse.getAddressbookMerge().getNoDeleteArrGroup();
        } else {
            return itemList;
        }

        // addAll copies the elements, so no subList view is kept once the call returns.
        itemList.addAll(sourceList);
        return itemList;
    }

    @Override
    public void onClick(View view) {
        // getItems() is rebuilt for each check here. A tap is passed on only if the entry exists,
        // has a guide and its latitude's intValue() is non-zero. With a Double latitude of 0.5,
        // intValue() gives 0 and the tap is ignored, and so is a tap on a null favourite slot.
        int index = (int) view.getTag();
        if(itemListener != null && getItems().get(index) != null &&
                getItems().get(index).getLlGuide() != null && getItems().get(index).getLlGuide().getLat().intValue() != 0) {
            itemListener.onItemClick(view, index);
        }
    }

    /**
     * Looks up the row's child views once per created holder, so binding does no view lookups.
     */
    private class NaviProfileItemHolder extends RecyclerView.ViewHolder {
        private ImageView leftImage, rightImage;
        private TextView nameText, addressText, phoneText;
        private LinearLayout dateTimeLayout;
        private TextView dateText, timeText;

        NaviProfileItemHolder(View view) {
            super(view);
            leftImage = view.findViewById(R.id.id_navi_left_image);
            rightImage = view.findViewById(R.id.id_right_image);
            nameText = view.findViewById(R.id.id_item_name_textview);
            addressText = view.findViewById(R.id.id_item_address_textview);
            phoneText = view.findViewById(R.id.id_item_phone_textview);
            dateTimeLayout = view.findViewById(R.id.id_date_time_layout);
            dateText = view.findViewById(R.id.id_item_date_textview);
            timeText = view.findViewById(R.id.id_item_time_textview);
        }
    }

    /**
     * Holds the header's title text and view-all layout.
     */
    private class NaviProfileSectionHolder extends RecyclerView.ViewHolder {
        private TextView sectionText;
        private LinearLayout viewAllLayout;

        NaviProfileSectionHolder(View view) {
            super(view);
            sectionText = view.findViewById(R.id.id_navi_section_text);
            viewAllLayout = view.findViewById(R.id.id_navi_view_all_text);
        }
    }

    /**
     * Receives the tapped view and its position; it fires only for entries that pass the
     * guide-position check in onClick.
     */
    public interface ProfileItemClickListener {
        void onItemClick(View view, int index);
    }

    /**
     * Fired by a tap on the header's view-all layout, whose listener is set only when showSection
     * is true.
     */
    public interface SectionMoreListener {
        void onMoreClick();
    }
}
