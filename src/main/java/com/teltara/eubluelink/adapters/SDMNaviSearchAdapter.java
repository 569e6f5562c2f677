/*
 * Backs a RecyclerView for the navigation search screen whose list may hold objects of any type.
 * Only EUCommonPOIItem entries are drawn as point-of-interest rows. setItems stores the history
 * and POI flags along with a copy of the list, and onBindViewHolder reads the flags to choose
 * between a history-style row and a row with a live distance. Clicks are routed through the row's
 * tag: binding stores the position there, and the adapter itself, registered as every row's click
 * listener, reads it back and forwards it to OnItemClickListener.
 */
package com.teltara.eubluelink.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SDMNaviSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Elements may be of any type; rows are filled in only for EUCommonPOIItem entries.
     */
    private List<Object> items = new ArrayList<>();
    private Context context;
    private android.view.LayoutInflater inflater;
    /**
     * Both flags start false and are overwritten by each setItems call.
     */
    private boolean historyMode, poiMode = false;

    public interface OnItemClickListener {
        /**
         * Receives only the position; the item has to be read back through getItem.
         */
        void onItemClick(View view, int position);
    }

    private SDMNaviSearchAdapter.OnItemClickListener itemClickListener;

    public SDMNaviSearchAdapter(Context context) {
        this.inflater = android.view.LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.ui_map_list_item, parent, false);
        // The adapter, not a holder, is the listener, so the position must come from the tag set
        // in onBindViewHolder.
        v.setOnClickListener(this);//设置item点击监听
        return new SDMNaviSearchAdapter.NaviViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);//设置item的tag记录自身的position
        SDMNaviSearchAdapter.NaviViewHolder naviViewHolder = (SDMNaviSearchAdapter.NaviViewHolder) holder;
        Object item = getItem(position);//获取适配器指定的item对象
        // Every row starts with the distance area visible and its text hidden. A row whose item is
        // not an EUCommonPOIItem gets only these two settings, and its other views keep whatever
        // the recycled row last showed.
        naviViewHolder.distanceLayout.setVisibility(View.VISIBLE);
        naviViewHolder.distanceText.setVisibility(View.GONE);
        if (item instanceof EUCommonPOIItem) {//判断当前item是否为POI类型

            if (historyMode) {//处于历史记录列表
                // History rows show no distance icon and no distance text.
                naviViewHolder.icon.setVisibility(View.GONE);
                setIconDrawable(naviViewHolder.historyIcon, R.mipmap.ic_home_search_history);
            } else {//处于非历史记录列表
                naviViewHolder.icon.setVisibility(View.VISIBLE);
                naviViewHolder.distanceText.setVisibility(View.VISIBLE);
                // Uses the home search adapter's helper, which returns 0.0 when there is no last
                // location.
                double distance = SDMHomeSearchAdapter.distanceBetween(((SDMApplication) context.getApplicationContext()).lastLocation, ((EUCommonPOIItem) item).getLat(), ((EUCommonPOIItem) item).getLon());
                String disStr = "";
                // A zero distance leaves the text empty while the distance icon stays visible.
                // Example: 800 m with unit 0 gives "0.80" and the km label, while any other unit
                // converts 0.8 km with AppUtil.kmToMiles and appends "mi".
                if (distance != 0.00) {
                    if(SDMAppDataUtil.getInstance().getUnit() == 0){
                        disStr = String.format(Locale.ENGLISH, "%.2f %s",distance / 1000.0, context.getResources().getString(R.string.eco_unit_km));
                    }else{
                        disStr = String.format(Locale.ENGLISH, "%.2f %s",AppUtil.kmToMiles(distance / 1000.0), "mi");
                    }
                }
                naviViewHolder.distanceText.setText(disStr);
                setIconDrawable(naviViewHolder.icon, R.mipmap.ic_map_item_distance);
                setIconDrawable(naviViewHolder.historyIcon,poiMode? R.mipmap.ic_home_search_poi : R.mipmap.ic_home_search_poi);
            }
            // The address is shown in both modes.
            naviViewHolder.addressText.setVisibility(View.VISIBLE);
            naviViewHolder.nameText.setText(((EUCommonPOIItem) item).getName());
            naviViewHolder.addressText.setText(((EUCommonPOIItem) item).getAddress());
        }
    }

    /**
     * From Android M (API 23) on, the two-argument getDrawable is used with a null theme. Earlier
     * versions use the deprecated one-argument form, whose warning the annotation silences.
     */
    @SuppressWarnings("deprecation")
    private void setIconDrawable(ImageView iconImgage, int drawableResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconImgage.setImageDrawable(context.getResources().getDrawable(drawableResId, null));
        } else {
            iconImgage.setImageDrawable(context.getResources().getDrawable(drawableResId));
        }
    }

    @Override
    public void onClick(View v) {
        if (null != itemClickListener) {
            // The tag is the Integer stored at bind time, so the row must have been bound before
            // it can be tapped.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Clears before copying, so null input leaves the list empty; the flags are set even then.
     */
    public void setItems(List<Object> list,boolean isPoi,boolean isHistory) {
        historyMode = isHistory;
        poiMode = isPoi;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * There is no range check, so an out-of-range position throws IndexOutOfBoundsException from
     * the list.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the backing list, not a copy.
     */
    public List<Object> getItems() {
        return items;
    }

    public boolean isPoiMode() {
        return poiMode;
    }

    /**
     * Only caches the row's views; click handling lives in the adapter.
     */
    private class NaviViewHolder extends RecyclerView.ViewHolder {

        private ImageView historyIcon;
        private ImageView icon;
        private LinearLayout distanceLayout;
        private TextView nameText;
        private TextView addressText;
        private TextView distanceText;

        NaviViewHolder(View itemView) {
            super(itemView);
            historyIcon = itemView.findViewById(R.id.id_item_history_imageview);
            icon = itemView.findViewById(R.id.id_item_imageview);
            nameText = itemView.findViewById(R.id.id_item_name_textview);
            addressText = itemView.findViewById(R.id.id_item_address_textview);
            distanceText = itemView.findViewById(R.id.id_map_distance_textview);
            distanceLayout = itemView.findViewById(R.id.id_distance_layout);
        }
    }
}
