/*
 * Renders a heat and vent control panel for up to four seats and turns the user's slider positions
 * into a single request object. Construction reads the vehicle's seat options from the user
 * profile singleton and hides each seat whose option is missing or inactive. It then seeds every
 * shown slider from the first entry of the cached climate status, and finally wires the three
 * all-seat buttons. The visibility set during construction acts as the shared switch: loading, the
 * bulk buttons and getSeatHeatInfo act only on seats that are VISIBLE. getSeatHeatInfo writes into
 * the object created by loadSeatInfo, so it relies on construction having run.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.auth.SDMSeatHeaterVentInfo;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import teltara.euapi.model.auth.EUVehicleProfileOptionHeatVent;

public class SDMSeatHeatView extends FrameLayout {
    private LinearLayout frontLayout;
    private LinearLayout rearLayout;

    private SDMSeatHeatLinearLayout frontLeftLayout;
    private SDMSeatHeatLinearLayout frontRightLayout;
    private SDMSeatHeatLinearLayout rearLeftLayout;
    private SDMSeatHeatLinearLayout rearRightLayout;

    private TextView allCoolImage;
    private TextView allHeatImage;
    private TextView allOffText;

    /**
     * Per-vehicle seat option, read once in initViews. It stays null when the profile has no VIN
     * item or option, which leaves all four seat codes null.
     */
    private EUVehicleProfileOptionHeatVent heatVentOption;

    /**
     * Request object created fresh by loadSeatInfo and filled in place by applyRequestState.
     * getSeatHeatInfo returns this same instance on every call, so a list returned earlier also
     * sees later edits.
     */
    private SDMSeatHeaterVentInfo seatHeaterVentInfo;

    /**
     * Seat mode codes taken from the option and passed unchanged to each seat layout's setMode.
     * Null means the vehicle reported nothing for that seat.
     */
    private Integer frSeatHeat;
    private Integer flSeatHeat;
    private Integer rlSeatHeat;
    private Integer rrSeatHeat;

    public SDMSeatHeatView(Context context) {
        this(context, null, 0);
    }

    public SDMSeatHeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMSeatHeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_seat_heat, this);
        initViews();
    }

    private void initViews() {
        frontLayout = (LinearLayout) findViewById(R.id.id_front_layout);
        rearLayout = (LinearLayout) findViewById(R.id.id_rear_layout);
        frontLeftLayout = (SDMSeatHeatLinearLayout)findViewById(R.id.id_front_left_layout);
        frontRightLayout = (SDMSeatHeatLinearLayout)findViewById(R.id.id_front_right_layout);
        rearLeftLayout = (SDMSeatHeatLinearLayout)findViewById(R.id.id_rear_left_layout);
        rearRightLayout = (SDMSeatHeatLinearLayout)findViewById(R.id.id_rear_right_layout);

        allCoolImage = (TextView)findViewById(R.id.id_all_cool_image);
        allHeatImage = (TextView)findViewById(R.id.id_all_heat_image);
        allOffText = (TextView)findViewById(R.id.id_all_off_text);

        // Both levels are checked because either can be absent. Skipping the option here is what
        // hides every seat below.
        if(EUUserInfo.getInstance().getVinInfoItem()!=null && EUUserInfo.getInstance().getVinInfoItem().getOption()!=null) {
            heatVentOption = EUUserInfo.getInstance().getVinInfoItem().getOption().getSeatHeaterVent();
        }
        if(heatVentOption != null){
            frSeatHeat = heatVentOption.getFrSeatHeat();
            flSeatHeat = heatVentOption.getFlSeatHeat();
            rlSeatHeat = heatVentOption.getRlSeatHeat();
            rrSeatHeat = heatVentOption.getRrSeatHeat();

        }

        // INVISIBLE rather than GONE keeps the hidden seat's space, so a single shown seat stays
        // on its own side of the row.
        if(isSeatHeatActive(flSeatHeat)){
            frontLeftLayout.setMode(flSeatHeat);
        } else {
            frontLeftLayout.setVisibility(INVISIBLE);
        }
        if(isSeatHeatActive(frSeatHeat)){
            frontRightLayout.setMode(frSeatHeat);
        } else {
            frontRightLayout.setVisibility(INVISIBLE);
        }
        if(isSeatHeatActive(rlSeatHeat)){
            rearLeftLayout.setMode(rlSeatHeat);
        } else {
            rearLeftLayout.setVisibility(INVISIBLE);
        }
        if(isSeatHeatActive(rrSeatHeat)){
            rearRightLayout.setMode(rrSeatHeat);
        } else {
            rearRightLayout.setVisibility(INVISIBLE);
        }

        // A row collapses only when both of its seats are hidden. The seats themselves stay
        // INVISIBLE, so later visibility checks still skip them.
        if(frontLeftLayout.getVisibility() == INVISIBLE && frontRightLayout.getVisibility() == INVISIBLE){
            frontLayout.setVisibility(GONE);
        }
        if(rearLeftLayout.getVisibility() == INVISIBLE && rearRightLayout.getVisibility() == INVISIBLE){
            rearLayout.setVisibility(GONE);
        }

        // This must follow the visibility decisions above, because loadSeatInfo positions only the
        // visible sliders. Listeners are bound after the sliders hold their loaded positions.
        loadSeatInfo();
        bindClickListeners();
    }

    /**
     * Copies the slider's requested value into the matching field of seatHeaterVentInfo. Indexes
     * 0, 1, 2 and 3 map to front left, front right, rear left and rear right. A seat whose mode is
     * 7 or 0 is left untouched and keeps whatever value the new request object started with.
     */
    private void applyRequestState(SDMSeatHeatLinearLayout layout, int index){
        if(layout.getMode() != 7 && layout.getMode() != 0 && layout.getMode() != null){
            switch (index){
                case 0 :
                    seatHeaterVentInfo.setFlSeatHeatState(layout.getRequestValue());
                    break;
                case 1 :
                    seatHeaterVentInfo.setFrSeatHeatState(layout.getRequestValue());
                    break;
                case 2 :
                    seatHeaterVentInfo.setRlSeatHeatState(layout.getRequestValue());
                    break;
                case 3 :
                    seatHeaterVentInfo.setRrSeatHeatState(layout.getRequestValue());
                    break;
            }

        }
    }

    /**
     * A null code, as when no option was loaded, also counts as inactive and hides the seat.
     */
    private boolean isSeatHeatActive(Integer heatVentState){
        // 7 and 0 mean the seat has no heat/vent control
        return heatVentState != null && heatVentState != 7 && heatVentState != 0;
    }

    private void bindClickListeners() {
        // throttleFirst passes the first click and drops further clicks for one second, so a burst
        // of taps applies once. All Cool sends every visible seat to its stored cool position;
        // hidden seats are never touched.
        RxView.clicks(allCoolImage)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(frontRightLayout.getVisibility() == View.VISIBLE) {
                            frontRightLayout.restoreCoolProgress();
                        }
                        if(frontLeftLayout.getVisibility() == View.VISIBLE) {
                            frontLeftLayout.restoreCoolProgress();
                        }

                        if(rearLeftLayout.getVisibility() == View.VISIBLE) {
                            rearLeftLayout.restoreCoolProgress();
                        }

                        if(rearRightLayout.getVisibility() == View.VISIBLE) {
                            rearRightLayout.restoreCoolProgress();
                        }
                    }
                });
        // All Off returns each visible slider to its initial position, the same value loadSeatInfo
        // uses when there is no status.
        RxView.clicks(allOffText)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(frontRightLayout.getVisibility() == View.VISIBLE) {
                            frontRightLayout.setProgress(frontRightLayout.getInitProgress());
                        }
                        if(frontLeftLayout.getVisibility() == View.VISIBLE) {
                            frontLeftLayout.setProgress(frontLeftLayout.getInitProgress());
                        }

                        if(rearLeftLayout.getVisibility() == View.VISIBLE) {
                            rearLeftLayout.setProgress(rearLeftLayout.getInitProgress());
                        }

                        if(rearRightLayout.getVisibility() == View.VISIBLE) {
                            rearRightLayout.setProgress(rearRightLayout.getInitProgress());
                        }
                    }
                });

        // All Heat mirrors All Cool, using each visible seat's stored heat position instead.
        RxView.clicks(allHeatImage)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(frontRightLayout.getVisibility() == View.VISIBLE) {
                            frontRightLayout.restoreHeatProgress();
                        }
                        if(frontLeftLayout.getVisibility() == View.VISIBLE) {
                            frontLeftLayout.restoreHeatProgress();
                        }

                        if(rearLeftLayout.getVisibility() == View.VISIBLE) {
                            rearLeftLayout.restoreHeatProgress();
                        }

                        if(rearRightLayout.getVisibility() == View.VISIBLE) {
                            rearRightLayout.restoreHeatProgress();
                        }
                    }
                });
    }

    /**
     * The first branch covers offsets 1 to 3. With offset 2, mode 3 or 4 gives init + 200, mode 9
     * gives init - 100 and any other mode gives init - 200. Offset 0 resets to init. Any other
     * value, including negatives, takes the last branch: offset 5 gives init + 200 for most modes
     * or init + 100 for modes 8 and 9, and offset -1 gives init - 400.
     */
    private void adjustProgress(SDMSeatHeatLinearLayout layout, int controlSeatInfo){
        // Shifts the slider from its initial position by 100 per level; direction depends on the seat mode
        if(controlSeatInfo > 0 && controlSeatInfo < 3 || controlSeatInfo == 3){
            if(layout.getMode() == 3 || layout.getMode() == 4) {
                layout.setProgress(layout.getInitProgress() + controlSeatInfo * 100);
            } else if(layout.getMode() == 9) {
                layout.setProgress(layout.getInitProgress() - 100);
            } else {
                layout.setProgress(layout.getInitProgress() - controlSeatInfo * 100);
            }
        } else if (controlSeatInfo == 0){
            layout.setProgress(layout.getInitProgress());
        } else {
            // Offsets outside 0 to 3 land here. Modes 8 and 9 move one step up whatever the size,
            // while other modes move by (offset - 3) steps, which is negative for offsets below 3.
            if(layout.getMode() == 8 || layout.getMode() == 9) {
                layout.setProgress(layout.getInitProgress() + 100);
            } else {
                layout.setProgress(layout.getInitProgress() + (controlSeatInfo - 3) * 100);
            }
        }
    }

    /**
     * Seeds the visible sliders from the first cached climate status entry. Each stored state has
     * 2 subtracted before adjustProgress, so a stored 2 becomes offset 0 and the initial position.
     * Entries after the first are ignored.
     */
    private void loadSeatInfo(){
        // A fresh request object is made on every load, which discards any values
        // applyRequestState wrote before.
        seatHeaterVentInfo = new SDMSeatHeaterVentInfo();
        List<SDMSeatHeaterVentInfo> controlSeatInfos = SDMAppDataUtil.getInstance().getClimateInfo().getSeatInfo();
        
        // A null or empty list means no known state, so the visible sliders go to their initial
        // positions.
        if(controlSeatInfos == null || controlSeatInfos.size() == 0){
            if(frontRightLayout.getVisibility() == View.VISIBLE) {
                frontRightLayout.setProgress(frontRightLayout.getInitProgress());
            }
            if(frontLeftLayout.getVisibility() == View.VISIBLE) {
                frontLeftLayout.setProgress(frontLeftLayout.getInitProgress());
            }

            if(rearLeftLayout.getVisibility() == View.VISIBLE) {
                rearLeftLayout.setProgress(rearLeftLayout.getInitProgress());
            }

            if(rearRightLayout.getVisibility() == View.VISIBLE) {
                rearRightLayout.setProgress(rearRightLayout.getInitProgress());
            }
        } else {
            if(frontRightLayout.getVisibility() == View.VISIBLE) {
                adjustProgress(frontRightLayout, controlSeatInfos.get(0).getFrSeatHeatState() - 2);
            }
            if(frontLeftLayout.getVisibility() == View.VISIBLE) {
                adjustProgress(frontLeftLayout, controlSeatInfos.get(0).getFlSeatHeatState() - 2);
            }

            if(rearLeftLayout.getVisibility() == View.VISIBLE) {
                adjustProgress(rearLeftLayout, controlSeatInfos.get(0).getRlSeatHeatState() - 2);
            }

            if(rearRightLayout.getVisibility() == View.VISIBLE) {
                adjustProgress(rearRightLayout, controlSeatInfos.get(0).getRrSeatHeatState() - 2);
            }
        }
    }

    /**
     * Returns a one-element list holding seatHeaterVentInfo after copying every visible seat's
     * request into it. Hidden seats are skipped and keep their default fields. The order of the
     * four calls does not matter, since each one writes a different field.
     */
    public List<SDMSeatHeaterVentInfo> getSeatHeatInfo() {
        List<SDMSeatHeaterVentInfo> seatHeaterVentInfos = new ArrayList<>();
        if(frontRightLayout.getVisibility() == View.VISIBLE) {
            applyRequestState(frontRightLayout, 1);
        }
        if(frontLeftLayout.getVisibility() == View.VISIBLE) {
            applyRequestState(frontLeftLayout, 0);
        }

        if(rearLeftLayout.getVisibility() == View.VISIBLE) {
            applyRequestState(rearLeftLayout, 2);
        }

        if(rearRightLayout.getVisibility() == View.VISIBLE) {
            applyRequestState(rearRightLayout, 3);
        }
        seatHeaterVentInfos.add(seatHeaterVentInfo);
        return seatHeaterVentInfos;
    }
}
