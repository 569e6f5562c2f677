/*
 * Backs a RecyclerView of point-of-interest rows for the map search screen, with the same row
 * layout and click flow as the home search adapter. setItems stores the POI type, fills the
 * adapter's own list and sorts it, then redraws. Recent POIs are kept in full and ordered newest
 * first, while every other type is first filtered on the item's stored distance and then ordered
 * nearest first from the application's last location. Each ItemViewHolder reads poiType, the
 * context and the click listener from the enclosing adapter when it binds or is tapped. Row
 * distances are always shown in kilometres.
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
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.fragments.home.SDMHomePOIControlFragment;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SDMMapSearchAdapter extends RecyclerView.Adapter {

    private SDMHomePOIControlFragment.PoiType poiType;
    private Context context;
    private OnItemClickListener itemClickListener;
    private ArrayList<EUCommonPOIItem> items = new ArrayList<>();

    /**
     * Orders items nearest first from the location given at construction. A null location makes
     * every distance 0, so the stable sort keeps the filtered order.
     */
    private static class DistanceComparator implements Comparator {

        private Location location;

        public DistanceComparator(Location currentLocation){
            this.location =currentLocation;
        }

        public int compareByDistance(EUCommonPOIItem h1, EUCommonPOIItem h2){
            double l1LocationDistance = SDMMapSearchAdapter.distanceBetween(location, h1.getLat(), h1.getLon());
            double l2LocationDistance = SDMMapSearchAdapter.distanceBetween(location, h2.getLat(), h2.getLon());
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
     * Orders items newest first: for add times 5 and 9, the item added at 9 comes first.
     */
    private static class AddTimeComparator implements Comparator {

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
     * Gives metres from currentLocation to the coordinates via Location.distanceTo, or 0.0 when
     * currentLocation is null.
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

    public SDMMapSearchAdapter(Context context){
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

    public void setOnItemClickListener(SDMMapSearchAdapter.OnItemClickListener listener){
        itemClickListener = listener;
    }

    public void bindViewHolder(SDMMapSearchAdapter.ItemViewHolder holder, int position){
        holder.bindItem(getItem(position));
    }

    /**
     * Clears before refilling, so a null or empty list empties the adapter. There is no hide flag
     * here and favourites are not reversed; they pass through the distance filter and sort like
     * normal POIs.
     */
    public void setItems(List<EUCommonPOIItem> list, SDMHomePOIControlFragment.PoiType type) {
        poiType = type;
        items.clear();
        if(list != null && !list.isEmpty()) {
            if (type == SDMHomePOIControlFragment.PoiType.RECENT_POI) {
                items.addAll(list);
                Collections.sort(items, new AddTimeComparator());
            } else {
                for (EUCommonPOIItem item:list) {
                    // keep only items whose distance in km has fewer than four digits
                    int distance = (int) item.getDistance() / 1000;
                    // The cast binds before the division, so the stored distance is truncated and
                    // then integer-divided by 1000. Example: 999999 gives 999, three digits, and
                    // is kept; 1000000 gives 1000, four digits, and is dropped.
                    String str = String.valueOf(distance);
                    if(str.length() < 4){
                        items.add(item);
                    }
                }
                // The filter used each item's stored distance, while this sort measures again from
                // SDMApplication.getInstance().lastLocation.
                Collections.sort(items, new DistanceComparator(SDMApplication.getInstance().lastLocation));
            }
        }
        // Runs on every path, so rows from a previous list are cleared.
        notifyDataSetChanged();
    }

    public SDMMapSearchAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SDMMapSearchAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ui_map_list_item, parent, false));
    }

    /**
     * Returns null rather than throwing for positions outside the list, such as -1 from
     * getAdapterPosition.
     */
    public EUCommonPOIItem getItem(int position) {
        EUCommonPOIItem item = null;
        if(position >= 0 && position < items.size()){
            item = items.get(position);
        }
        return item;
    }

    /**
     * Returns the backing list itself, so edits through it need a notify call before they appear.
     */
    public ArrayList<EUCommonPOIItem> getItems() {
        return items;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView historyIcon;
        ImageView icon;
        View distanceLayout;
        TextView nameText;
        TextView addressText;
        TextView distanceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            historyIcon = itemView.findViewById(R.id.id_item_history_imageview);
            icon = itemView.findViewById(R.id.id_item_imageview);
            nameText = itemView.findViewById(R.id.id_item_name_textview);
            addressText = itemView.findViewById(R.id.id_item_address_textview);
            distanceText = itemView.findViewById(R.id.id_map_distance_textview);
            distanceLayout = itemView.findViewById(R.id.id_distance_layout);
            // The row root must be a RippleView, or this cast throws. The holder is registered as
            // its click handler.
            RippleView rippleView = (RippleView) itemView;
            RippleClickHelper.setDebouncedClickListener(rippleView,this);
        }

        void bindItem(EUCommonPOIItem item){
            if(item != null) {
                // Reset to visible on each bind because rows are recycled.
                distanceLayout.setVisibility(View.VISIBLE);
                distanceText.setVisibility(View.VISIBLE);
                double distance = SDMMapSearchAdapter.distanceBetween(SDMApplication.getInstance().lastLocation, item.getLat(), item.getLon());
                // Always shows kilometres with two decimals, with no unit setting and no zero
                // check, so a missing last location shows "0.00" followed by the km label.
                // Example: 2500 m gives "2.50".
                distanceText.setText(String.format(Locale.ENGLISH, "%.2f %s", distance / 1000.0, context.getResources().getString(R.string.eco_unit_km)));
                // The history icon is used only for RECENT_POI with a recent item; all other
                // combinations get the pin.
                if((poiType == SDMHomePOIControlFragment.PoiType.FAVORITE_POI && item.isFavorite()) || (poiType != SDMHomePOIControlFragment.PoiType.RECENT_POI || !item.isRecent())) {
                    historyIcon.setImageResource(R.mipmap.ic_map_item_pin);
                }else{
                    historyIcon.setImageResource(R.mipmap.ic_map_item_history);
                }
                icon.setImageResource(R.mipmap.ic_map_item_distance);
                nameText.setText(item.getName());
                addressText.setText(item.getAddress());
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on a row with no valid adapter position is ignored, because getItem returns
            // null for it.
            if (null != itemClickListener) {
                if(getItem(getAdapterPosition()) == null){
                    return;
                }
                itemClickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }

}
