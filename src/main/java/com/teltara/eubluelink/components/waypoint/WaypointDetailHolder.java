/*
 * Wraps an existing detail panel view for a point of interest. It fills the name, address and
 * phone from an EUCommonPOIItem and shows the panel together with an optional shadow image. Taps
 * on the add-waypoint control are reported to a WaypointAddListener with the last bound item.
 */
package com.teltara.eubluelink.components.waypoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;

public class WaypointDetailHolder implements View.OnClickListener {

    private View rootView;
    private TextView nameText;
    private TextView addressText;
    private TextView phoneText;
    private WaypointAddListener listener;
    private EUCommonPOIItem poiItem;
    private ImageView shadowView;

    public WaypointDetailHolder(View rootView, WaypointAddListener listener){
        this.rootView = rootView;
        this.listener = listener;
        nameText = rootView.findViewById(R.id.waypoint_detail_name_txt);
        addressText = rootView.findViewById(R.id.waypoint_detail_address_txt);
        phoneText = rootView.findViewById(R.id.waypoint_detail_phone_txt);
        rootView.findViewById(R.id.waypoint_detail_addwaypoint_txt).setOnClickListener(this);
    }

    /**
     * The shadow view follows the panel's visibility only if it was set through setShadowView
     * beforehand.
     */
    public void setPanelVisibility(int visibility){
        rootView.setVisibility(visibility);
        if(shadowView != null)
            shadowView.setVisibility(visibility);
    }

    public void setShadowView(ImageView shadowView) {
        this.shadowView = shadowView;
    }

    /**
     * A null item leaves the previous texts on screen but still clears the stored item and shows
     * the panel, so a later add tap reports null.
     */
    public void bind(EUCommonPOIItem poiItem){
        if(poiItem != null){
            nameText.setText(poiItem.getName());
            addressText.setText(poiItem.getAddress());
            phoneText.setText(poiItem.getPhone());
        }
        this.poiItem = poiItem;
        setPanelVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.waypoint_detail_addwaypoint_txt:
                if(listener != null)
                    listener.onAddWaypoint(poiItem);
                break;
        }
    }

    public interface WaypointAddListener{
        void onAddWaypoint(EUCommonPOIItem poiItem);
    }

}
