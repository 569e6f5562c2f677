/*
 * Backs a RecyclerView of point-of-interest rows for the home search screen. setItems copies the
 * caller's list into the adapter's own list, remembers the POI type and the distance-hidden flag,
 * orders the copy by type, and asks the view to redraw. Each ItemViewHolder reads those stored
 * fields back when it binds a row. Distances are measured again from the application's
 * lastLocation each time they are needed, both for sorting and for the text on each row. A tap
 * goes from the holder to the listener set by setOnItemClickListener, which receives the view, the
 * position and the item there.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.fragments.home.SDMHomePOIControlFragment;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SDMHomeSearchAdapter extends RecyclerView.Adapter {

    private SDMHomePOIControlFragment.PoiType poiType;
    private Context context;
    private boolean distanceHidden;
    private OnItemClickListener itemClickListener;
    private ArrayList<EUCommonPOIItem> items = new ArrayList<>();

    /**
     * Orders items nearest first, measured from the location captured at construction. With a null
     * location every distance is 0, so all pairs compare equal and Collections.sort, being stable,
     * leaves the input order unchanged.
     */
    public static class DistanceComparator implements Comparator {

        private Location location;

        public DistanceComparator(Location currentLocation){
            this.location =currentLocation;
        }

        public int compareByDistance(EUCommonPOIItem h1, EUCommonPOIItem h2){
            double l1LocationDistance = SDMHomeSearchAdapter.distanceBetween(location, h1.getLat(), h1.getLon());
            double l2LocationDistance = SDMHomeSearchAdapter.distanceBetween(location, h2.getLat(), h2.getLon());
            // Example: h1 at 300 m and h2 at 1200 m returns -1, so h1 sorts before h2.
            if (l2LocationDistance > l1LocationDistance) {
                return -1;
            } else if (l2LocationDistance == l1LocationDistance) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByDistance((EUCommonPOIItem) lhs,(EUCommonPOIItem) rhs);
        }
    }

    /**
     * Orders items newest first, because the larger add time makes the result favour the other
     * item. Example: h1 added at 5 and h2 at 9 returns 1, so h2 is placed before h1.
     */
    public static class AddTimeComparator implements Comparator {

        public int compareByAddTime(EUCommonPOIItem h1, EUCommonPOIItem h2){
            long l1AddTime  = h1.getAddTime();
            long l2AddTime = h2.getAddTime();
            if (l2AddTime > l1AddTime) {
                return 1;
            } else if (l2AddTime == l1AddTime) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByAddTime((EUCommonPOIItem) lhs,(EUCommonPOIItem) rhs);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, EUCommonPOIItem item);
    }

    /**
     * Returns the straight-line distance in metres from currentLocation to the given coordinates,
     * computed with Location.distanceTo on a temporary Location. A null currentLocation yields
     * 0.0, which the row binding treats as no distance to show. SDMNaviSearchAdapter also calls
     * this helper.
     */
    protected static double distanceBetween(Location currentLocation, double Lat, double Lng) {
        double d = 0.0;
        if (currentLocation != null) {
            Location location = new Location("");
            location.setLatitude(Lat);
            location.setLongitude(Lng);
            d = (double) location.distanceTo(currentLocation);
        }
        return d;
    }

    public SDMHomeSearchAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder,position);
    }

    public void setOnItemClickListener(SDMHomeSearchAdapter.OnItemClickListener listener){
        itemClickListener = listener;
    }

    /**
     * getItem returns null for an out-of-range position, and bindItem then leaves the row's views
     * as they were.
     */
    public void bindViewHolder(SDMHomeSearchAdapter.ItemViewHolder holder, int position){
        holder.bindItem(getItem(position));
    }

    /**
     * Replaces the contents and never appends, because items is cleared first, so a null or empty
     * list leaves the adapter empty. When isHide is true the copy keeps the caller's order.
     * Otherwise recent POIs go newest first, favourites are shown in reverse of the given order,
     * and every other type is sorted nearest first from the last known location.
     */
    public void setItems(List<EUCommonPOIItem> list, SDMHomePOIControlFragment.PoiType type, boolean isHide) {
        poiType = type;
        distanceHidden = isHide;
        items.clear();
        if(list != null && !list.isEmpty()) {
            items.addAll(list);
            if (!isHide) {
                if (type == SDMHomePOIControlFragment.PoiType.RECENT_POI) {
                    Collections.sort(items, new AddTimeComparator());
                } else if (type == SDMHomePOIControlFragment.PoiType.FAVORITE_POI) {
                    Collections.reverse(items);
                } else {
                    // The context's application object must be an SDMApplication, or this cast
                    // throws.
                    Collections.sort(items, new DistanceComparator(((SDMApplication) context.getApplicationContext()).lastLocation));
                }
            }
        }
        // Called on every path, including the empty one, so rows from a previous list disappear.
        notifyDataSetChanged();
    }

    public SDMHomeSearchAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SDMHomeSearchAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_map_list_item, parent, false));
    }

    /**
     * Returns null instead of throwing for positions outside the list, including
     * RecyclerView.NO_POSITION (-1). onClick relies on this.
     */
    public EUCommonPOIItem getItem(int position) {
        EUCommonPOIItem item = null;
        if(position >= 0 && position < items.size()){
            item = items.get(position);
        }
        return item;
    }

    public SDMHomePOIControlFragment.PoiType getPoiType() {
        return poiType;
    }

    /**
     * Returns the adapter's own backing list, not a copy. Changes made through it are not drawn
     * until the adapter is notified.
     */
    public ArrayList<EUCommonPOIItem> getItems() {
        return items;
    }

    /**
     * Non-static inner holder, so bindItem and onClick can read the adapter's context, poiType,
     * distanceHidden and listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView historyIcon;
        ImageView icon;
        TextView nameText;
        TextView addressText;
        TextView distanceText;
        View distanceLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            historyIcon = itemView.findViewById(R.id.id_item_history_imageview);
            icon = itemView.findViewById(R.id.id_item_imageview);
            nameText = itemView.findViewById(R.id.id_item_name_textview);
            addressText = itemView.findViewById(R.id.id_item_address_textview);
            distanceText = itemView.findViewById(R.id.id_map_distance_textview);
            distanceLayout = itemView.findViewById(R.id.id_distance_layout);
            // The inflated row's root must be a RippleView, or this cast throws. The holder itself
            // is registered as the row's click handler.
            RippleView rippleView = (RippleView) itemView;
            RippleClickHelper.setDebouncedClickListener(rippleView, this);
        }

        void bindItem(EUCommonPOIItem item){
            if(item != null) {
                // Rows are recycled, so visibility is reset to shown before the rules below hide
                // parts again.
                distanceLayout.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.VISIBLE);
                double distance = SDMHomeSearchAdapter.distanceBetween(((SDMApplication) context.getApplicationContext()).lastLocation, item.getLat(), item.getLon());
                // A distance of exactly 0 covers both a missing last location and an item at the
                // device's own position, and either way the text is blanked and the distance icon
                // hidden. Example: 1500 m with unit 0 shows "1.50" and the km label, while any
                // other unit converts 1.5 km with AppUtil.kmToMiles and appends "mi".
                // Locale.ENGLISH keeps a dot as the decimal separator.
                if (distance != 0.00) {
                    if (SDMAppDataUtil.getInstance().getUnit() == 0) {
                        distanceText.setText(String.format(Locale.ENGLISH, "%.2f %s", distance / 1000.0, context.getResources().getString(R.string.eco_unit_km)));
                    } else {
                        distanceText.setText(String.format(Locale.ENGLISH, "%.2f %s", AppUtil.kmToMiles(distance / 1000.0), "mi"));
                    }
                    icon.setVisibility(View.VISIBLE);
                }else{
                    distanceText.setText("");
                    icon.setVisibility(View.GONE);
                }

                // The history icon is used only when poiType is RECENT_POI and the item is recent;
                // every other combination gets the pin.
                if((poiType == SDMHomePOIControlFragment.PoiType.FAVORITE_POI && item.isFavorite()) || (poiType != SDMHomePOIControlFragment.PoiType.RECENT_POI || !item.isRecent())) {
                    historyIcon.setImageResource(R.mipmap.ic_map_item_pin);
                }else{
                    historyIcon.setImageResource(R.mipmap.ic_map_item_history);
                }
                icon.setImageResource(R.mipmap.ic_map_item_distance);
                // Only NORMAL_POI rows honour the distance-hidden flag. For the other types the
                // address and distance area are shown, even when setItems skipped sorting.
                if(getPoiType() == SDMHomePOIControlFragment.PoiType.NORMAL_POI && distanceHidden){
                    addressText.setVisibility(View.GONE);
                    distanceLayout.setVisibility(View.GONE);
                }else{
                    addressText.setVisibility(View.VISIBLE);
                    distanceLayout.setVisibility(View.VISIBLE);
                    distanceText.setVisibility(View.VISIBLE);
                }

                nameText.setText(item.getName());
                addressText.setText(item.getAddress());
            }
        }

        @Override
        public void onClick(View v) {
            // The position is checked through getItem, so a tap on a row with no valid adapter
            // position does nothing.
            if (null != itemClickListener) {
                if(getItem(getAdapterPosition()) == null){
                    return;
                }
                itemClickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }


}
