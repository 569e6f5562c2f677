/*
 * A map panel that shows either a point of interest or the car's last known position, depending on
 * the mode passed to bindData. bindData stores the POI, the device location and the car position
 * response, and fills in the car timestamp. refreshDetails then shows one of two layouts: in car
 * mode it reverse-geocodes the car position, and in POI mode it fills the POI fields and the
 * distance. Taps go to onClick or to the clickListener field, which toggle the detail block,
 * update favorites, start calls or shares, and pass send-to-car and horn-and-lights actions to the
 * registered EUPOIDetailListener. The constructor runs initViews first, so the view fields are set
 * before any other method reads them.
 */
package com.teltara.eubluelink.components.home;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.helper.AppPrefs;
import com.teltara.eubluelink.models.eu.EUCommonPOIItem;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.network.api2.HereSearchService;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.GeoUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PermissionUtils;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.util.ShareUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

public class EUPOIDetailView extends FrameLayout implements View.OnClickListener {
    /**
     * POI shown in the normal layout; when it is null, refreshDetails leaves the POI text fields
     * with their previous content.
     */
    private EUCommonPOIItem poiItem;
    private EUPOIDetailListener listener;
    private TextView poiNameText, poiAddressText, poiPhoneText, distanceText, carAddressText, poiPhoneTitleText;
    private TextView carTimeText, yourCarTitleText;
    private ImageView favorStar;
    private View phoneLayout, poiDetailLayout, sendToCarView;
    /**
     * Set by updateCoordinates from poiItem; they stay 0.0 until a POI has been bound.
     */
    private double poiLatitude, poiLongitude;
    private Context context;
    /**
     * Device location from bindData, used as the distance origin only when no car response is
     * bound.
     */
    private Location location;
    /**
     * Car position response; when non-null it takes precedence over location as the origin, and
     * over poiItem as the source for sharing.
     */
    private SDMPollCoordiOptionResponse fmcResponse;
    private View normalDetailLayout, fmcDetailLayout;
    /**
     * Origin for distance and bearing, taken from fmcResponse when set and otherwise from
     * location.
     */
    private double currentLatitude, currentLongitude;

    /**
     * Handles only the two car-mode buttons; its share uses the location footer, while onClick's
     * shares use the POI footer.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_fmc_hornlights_txt:
                    if (listener != null)
                        listener.onHornLightsClick();
                    break;
                case R.id.id_fmc_share_txt:
                    try {
                        // Exceptions from building or sending the share are printed and swallowed,
                        // so a failed share leaves the panel unchanged.
                        ShareUtil.shareText(context, "", buildShareText(true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public EUPOIDetailView(Context context) {
        this(context, null);
    }

    public EUPOIDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EUPOIDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the root attaches the layout's views as children, which is what
        // lets findViewById in initViews find them.
        LayoutInflater.from(context).inflate(R.layout.ui_map_poidetail, this);
        initViews();
    }

    /**
     * Parses a year-to-millisecond digit string and reformats it as day/month/year with 12-hour
     * time and an AM/PM marker. It returns null on null input or on a parse failure.
     */
    private String formatTime(String time) {
        if (time != null) {
            SimpleDateFormat format_from = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
            try {
                Date date = format_from.parse(time);
                SimpleDateFormat format_to = new SimpleDateFormat("dd/MM/yyyy hh:mma", Locale.ENGLISH);
                return format_to.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Car mode refreshes only the car title and starts the asynchronous address lookup. POI mode
     * refreshes the POI fields, the favorite state and the distance. Each branch hides the other
     * layout so only one shows.
     */
    private void refreshDetails(boolean isFMC) {
        if (isFMC) {
            loadHereAddress();
            yourCarTitleText.setText(EUUserInfo.getInstance().getCarName());
            fmcDetailLayout.setVisibility(VISIBLE);
            normalDetailLayout.setVisibility(GONE);
        } else {
            fmcDetailLayout.setVisibility(GONE);
            normalDetailLayout.setVisibility(VISIBLE);
            if (poiItem != null) {
                poiNameText.setText(poiItem.getName());
                poiAddressText.setText(poiItem.getAddress());
                poiPhoneText.setText(poiItem.getPhone());
                // INVISIBLE rather than GONE keeps the title's space in the row when the phone
                // text is empty.
                poiPhoneTitleText.setVisibility(TextUtils.isEmpty(poiPhoneText.getText())?INVISIBLE:VISIBLE);
                favorStar.setSelected(EUUserInfo.getInstance().isFavoritePOI(poiItem));
            }
            // Distance is refreshed only in POI mode; in car mode distanceText keeps its previous
            // value.
            updateDistance();
        }
    }

    // Reverse-geocodes the car position into the address line.
    private void loadHereAddress() {
        // Without a car response nothing is requested. The coordinate strings go through
        // Double.parseDouble, which throws NumberFormatException on non-numeric text.
        if (fmcResponse != null) {
            double sourceLat = Double.parseDouble(fmcResponse.getLat());
            double sourceLon = Double.parseDouble(fmcResponse.getLon());
            HereSearchService.getInstance().reverseGeocode(sourceLat, sourceLon, new ResultListener<com.here.android.mpa.search.Location>() {
                @Override
                public void onCompleted(com.here.android.mpa.search.Location data, ErrorCode errorCode) {
                    handleLocation(data, errorCode);
                }

                public void handleLocation(com.here.android.mpa.search.Location data, ErrorCode errorCode) {
                    // On an error the failure is logged and the address keeps its previous text; a
                    // result whose address text is empty is ignored as well.
                    if (errorCode != ErrorCode.NONE) {
                        LogUtil.logErrorAndRecord("HEREMAP", "here map Handle error");
                    } else if (data != null && !TextUtils.isEmpty(data.getAddress().getText())) {
                        carAddressText.setText(data.getAddress().getText());
                    }
                }
            });
        }
    }

    /**
     * With a car response, the distance is updated and the bearing is logged. With only a device
     * location, just the distance is updated. With neither, the distance text is left as it was.
     */
    private void updateDistance() {
        if (fmcResponse != null) {
            updateDistanceText();
            logBearing();
        } else if (location != null) {
            updateDistanceText();
        }
    }

    // Distance is measured from the stored car position when one exists, else from the current origin.
    private void updateDistanceText() {
        updateCoordinates();
        // The origin here is the car position saved in preferences under the current car id, not
        // the bound fmcResponse.
        SDMPollCoordiOptionResponse fmcRes = AppPrefs.createMapPref().getFMCRes(EUUserInfo.getInstance().getCarId());
        String disctance;
        if (fmcRes != null) {
            disctance = GeoUtil.formatDistance(Double.valueOf(fmcRes.getLat()), Double.valueOf(fmcRes.getLon()), poiLatitude, poiLongitude);
        } else {
            disctance = GeoUtil.formatDistance(currentLatitude, currentLongitude, poiLatitude, poiLongitude);
        }

        // Produces the formatted distance, a space, then the km unit string.
        distanceText.setText(String.format("%s %s", disctance, context.getResources().getString(R.string.eco_unit_km)));
    }

    private void logBearing() {
        updateCoordinates();
        LogUtil.logErrorAndRecord("fmctopoi", "angle = " + GeoUtil.bearing(currentLatitude, currentLongitude, poiLatitude, poiLongitude));
    }

    /**
     * POI coordinates are refreshed only when a POI is bound. The origin comes from fmcResponse
     * when set, otherwise from location, which must then be non-null; both callers check this
     * first.
     */
    private void updateCoordinates() {
        if (poiItem != null) {
            poiLatitude = poiItem.getLat();
            poiLongitude = poiItem.getLon();
        }
        if (fmcResponse != null) {
            currentLatitude = Double.valueOf(fmcResponse.getLat());
            currentLongitude = Double.valueOf(fmcResponse.getLon());
        } else {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        }
    }

    // Builds name, address, optional link and a closing line for sharing.
    public String buildShareText(boolean forFmc) throws Exception {
        // When neither car nor POI data is bound, name and address stay empty and the message
        // begins with two newlines.
        String footer, name = "", address = "";
        String url = null;
        if (fmcResponse != null) {
            name = EUUserInfo.getInstance().getCarName();
            // The car address is whatever the reverse-geocode last wrote into the text view, and
            // the link is the view's tag if one was set.
            address = carAddressText.getText().toString();
            if (carAddressText.getTag() != null)
                url = carAddressText.getTag().toString();
        } else if (poiItem != null) {
            name = poiItem.getName();
            address += poiItem.getAddress();
            url = poiItem.getViewURL();
        }
        String shareMsg = name;
        shareMsg += "\n";
        shareMsg += address;
        shareMsg += "\n";
        // The result reads "name\naddress\n<link title> url\nfooter", and the link line is dropped
        // when url is null.
        if (url != null) {
            shareMsg += context.getResources().getString(R.string.app_home_share_url_title);
            shareMsg += " ";
            shareMsg += url;
            shareMsg += "\n";
        }
        if (forFmc)
            footer = context.getResources().getString(R.string.app_home_location_share);
        else
            footer = context.getResources().getString(R.string.app_home_poi_share);
        shareMsg += footer;
        return shareMsg;
    }

    /**
     * Most taps reach onClick through debounced ripple listeners. The two car buttons go to
     * clickListener, and the favorite star uses a plain listener.
     */
    public void initViews() {
        normalDetailLayout = findViewById(R.id.id_normal_detail_layout);
        fmcDetailLayout = findViewById(R.id.id_fmc_detail_layout);
        carAddressText = ((TextView) findViewById(R.id.id_car_address_text));
        carTimeText = ((TextView) findViewById(R.id.id_car_time_text));
        poiDetailLayout = findViewById(R.id.id_poi_detail_layout);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_show_detail_layout), this);
        yourCarTitleText = ((TextView) findViewById(R.id.title_your_car_txt));
        poiNameText = ((TextView) findViewById(R.id.id_poiname_textview));
        favorStar = (ImageView) findViewById(R.id.id_poiname_favor_star);
        poiAddressText = ((TextView) findViewById(R.id.id_poiaddress_textview));
        phoneLayout = findViewById(R.id.id_poiphone_ll);
        poiPhoneTitleText = (TextView) findViewById(R.id.id_poiphone_title_textview);
        poiPhoneText = ((TextView) findViewById(R.id.id_poiphone_textview));
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_poiphone_textview_rv), this);
        findViewById(R.id.id_poiname_favor_star).setOnClickListener(this);
        sendToCarView = findViewById(R.id.id_send_tocar_textview);
        RippleClickHelper.setDebouncedClickListener((RippleView) sendToCarView, this);
        // Send to car is hidden when the vehicle's device reports D2V support, and shown
        // otherwise, including when VIN or device info is missing.
        boolean systemSupport = EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getDevice() != null && EUUserInfo.getInstance().getVinInfoItem().getDevice().hasD2VVehicle();
        sendToCarView.setVisibility(systemSupport?GONE:VISIBLE);
        distanceText = (TextView) findViewById(R.id.id_distance_textview);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_poi_detail_sms_share), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_poi_detail_other_share), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_fmc_hornlights_txt), clickListener);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.id_fmc_share_txt), clickListener);
    }

    /**
     * isFMC alone picks the layout, separately from whether fmcRes is null; with car mode and a
     * null fmcRes, no address lookup starts.
     */
    public void bindData(EUCommonPOIItem poiItem, boolean isFMC, Location currentLocation, SDMPollCoordiOptionResponse fmcRes) {
        setVisibility(VISIBLE);
        this.poiItem = poiItem;
        location = currentLocation;
        fmcResponse = fmcRes;
        // isShown is true only when the block and all its ancestors are visible, so an expanded
        // block is collapsed when new data arrives.
        if (poiDetailLayout.isShown()) {
            poiDetailLayout.setVisibility(GONE);
            phoneLayout.setVisibility(INVISIBLE);
        }
        // The time text changes only when formatTime succeeds; otherwise the earlier text stays.
        if (fmcResponse != null) {
            String carTime = formatTime(fmcResponse.getTime());
            if (carTime != null)
                carTimeText.setText(String.format(Locale.ENGLISH, context.getResources().getString(R.string.car_finder_time), carTime));
        }
        refreshDetails(isFMC);
    }

    public void showFavorStar() {
        favorStar.setVisibility(VISIBLE);
    }

    /**
     * In car mode this returns the fixed "your car" string, not the car name used by
     * buildShareText. It is empty when nothing is bound.
     */
    public String getShareName() {
        String shareName = "";
        if (fmcResponse != null) {
            shareName = context.getResources().getString(R.string.app_your_car);
        } else if(poiItem != null) {
            shareName = poiItem.getName();
        }
        return shareName;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_show_detail_layout:
                // The detail block and the phone row toggle together; the phone row goes
                // INVISIBLE, so its space is kept.
                if (poiDetailLayout.getVisibility() == VISIBLE) {
                    poiDetailLayout.setVisibility(GONE);
                    phoneLayout.setVisibility(INVISIBLE);
                } else {
                    poiDetailLayout.setVisibility(VISIBLE);
                    phoneLayout.setVisibility(VISIBLE);
                }
                break;
            case R.id.id_send_tocar_textview:
                // Without GIS service access a dialog is shown and the listener is not called.
                if (!EUUserInfo.getInstance().isServiceAccessGis()) {
                    DialogUtil.showServiceAccessDialog(context);
                    return;
                }
                if (listener != null) {
                    listener.onSendToCarClick(poiItem);
                }
                break;
            case R.id.id_poiphone_textview_rv:
                // context is cast to Activity, so the view must have been created with an Activity
                // context.
                PermissionUtils.requestCallPhonePermission((Activity) context, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isAllowed) {
                        // The call dialog opens only after permission is granted and while a POI
                        // is bound.
                        if (isAllowed && poiItem != null) {
                            DialogUtil.showCallDialog((Activity) context, context.getResources().getString(R.string.app_call_phone_msg), poiItem.getPhone());
                        }
                    }
                });
                break;
            case R.id.id_poi_detail_other_share:
                try {
                    ShareUtil.shareText(context, "", buildShareText(false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_poi_detail_sms_share:
                try {
                    ShareUtil.shareBySms(context, buildShareText(false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_poiname_favor_star:
                // The star state is flipped first, and the stored favorites are then changed to
                // match the new state.
                favorStar.setSelected(!favorStar.isSelected());
                if (favorStar.isSelected()) {
                    EUUserInfo.getInstance().addFavoritePOI(poiItem);
                } else {
                    EUUserInfo.getInstance().removeFavoritePOI(poiItem);
                }
                break;
        }
    }

    public void setEupoiDetailEventListener(EUPOIDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Actions the panel passes on to its owner; onSendToCarClick receives the bound POI, which may
     * be null.
     */
    public interface EUPOIDetailListener {
        void onSendToCarClick(EUCommonPOIItem eusdmPOIItem);
        void onHornLightsClick();
    }
}
