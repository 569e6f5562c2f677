/*
 * Shows a route summary panel for AR guidance. showDestination fills in the destination address
 * and keeps its address and coordinates as strings. It also starts an asynchronous nearest-place
 * search from the vehicle's coordinates, which fills the start-point text with the first result's
 * address. The three buttons forward to the registered ARViewListener, passing the stored
 * destination values for either guidance action or signalling quit.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.callback.poi.PoiListListener;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.viewmodels.HereMapViewModel;

import java.util.ArrayList;

import teltara.euapi.model.vehicle.EUDestination;
import teltara.euapi.model.vehicle.EUFinalDestinationPayload;
import teltara.euapi.model.vehicle.EUFinalDestinationResponse;
import teltara.euapi.model.vehicle.EUVehicleLocation;

public class EUARView extends FrameLayout implements View.OnClickListener {

    private TextView startPointText;
    private TextView destinationText;
    private RippleView guidanceButton;
    private RippleView googleGuidanceButton;
    private RippleView quitButton;
    private ARViewListener listener;

    /**
     * These start empty and are only overwritten when a response carries an address; a response
     * with an address but no coordinates leaves the earlier latitude and longitude in place.
     */
    private String destinationLat = "";
    private String destinationLon = "";
    private String destinationAddress = "";

    public EUARView(Context context) {
        this(context, null);
    }

    public EUARView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The layout must be inflated before bindViews looks up the text views and buttons.
     */
    public EUARView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_ar_poidetail, this);
        bindViews();
    }

    public void bindViews(){
        startPointText = findViewById(R.id.id_ar_detail_startpoint_tv);
        destinationText = findViewById(R.id.id_ar_detail_destination_tv);
        guidanceButton = findViewById(R.id.id_ar_guidance_textview);
        googleGuidanceButton = findViewById(R.id.id_google_guidance_textview);
        quitButton = findViewById(R.id.id_ar_quit_btn);
        // Registered through RippleClickHelper rather than directly; onClick then dispatches on
        // the view id.
        RippleClickHelper.setDebouncedClickListener(guidanceButton,this);
        RippleClickHelper.setDebouncedClickListener(googleGuidanceButton,this);
        RippleClickHelper.setDebouncedClickListener(quitButton,this);
    }

    /**
     * Walks response, payload and destination with a null check at each level. The destination
     * text and the stored address change only when an address is present, and the coordinates
     * change only when both an address and coordinates are present.
     */
    public void showDestination(EUFinalDestinationResponse response){
        if(response != null){
            EUFinalDestinationPayload payLoad = response.getResMsg();
            if(payLoad != null){
                if(payLoad.getDestination() != null){
                    EUDestination destination = payLoad.getDestination();
                    if(destination != null ) {
                            if (destination.getAddress() != null){
                                destinationText.setText(destination.getAddress());
                                destinationAddress = destination.getAddress();
                                if (destination.getCoord() != null){
                                    destinationLat = String.valueOf(destination.getCoord().getLat());
                                    destinationLon = String.valueOf(destination.getCoord().getLon());
                                }
                            }
                    }
                }
                // The start-point search runs whenever the payload is non-null, whether or not a
                // destination was found, and each call creates a fresh HereMapViewModel.
                EUVehicleLocation vehicleLocation = payLoad.getVehicleLocation();
                HereMapViewModel viewModel = new HereMapViewModel();
                viewModel.searchNearestPlace(vehicleLocation.getCoord().getLat(), vehicleLocation.getCoord().getLon(), new PoiListListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onPoisLoaded(ArrayList<EUCommonPOIItem> poiItems) {
                        // Only the first place is used; an empty list leaves the previous
                        // start-point text.
                        if(poiItems.size() > 0)
                            startPointText.setText(poiItems.get(0).getAddress());
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is read into a local before the null check, so each case tests and calls
        // the same reference.
        ARViewListener l;
        switch (v.getId()){
            case R.id.id_ar_guidance_textview:
                l = listener;
                if(l != null)
                    l.onArGuidance(destinationAddress, destinationLat, destinationLon);
                break;
            case R.id.id_ar_quit_btn:
                l = listener;
                if(l != null)
                    l.onArQuit();
                break;
            case R.id.id_google_guidance_textview:
                l = listener;
                if(l != null)
                    l.onGoogleGuidance(destinationAddress, destinationLat, destinationLon);
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the panel's buttons; the guidance methods receive the stored address, latitude
     * and longitude strings, which may be empty.
     */
    public interface ARViewListener{
        public void onArGuidance(String address, String latitude, String longitude);
        public void onArQuit();
        public void onGoogleGuidance(String address, String latitude, String longitude);
    }

    /**
     * Replaces any earlier listener; passing null makes the button taps do nothing.
     */
    public void setOnListenerInterface(ARViewListener listener){
        this.listener = listener;
    }

}
