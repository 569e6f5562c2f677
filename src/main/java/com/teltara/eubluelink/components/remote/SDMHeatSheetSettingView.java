/*
 * Builds a seat climate panel of up to four seat controls and fills it from two app-wide
 * singletons. First the vehicle's seat option codes from EUUserInfo set each control's range or
 * hide it. Then the last known seat states from SDMAppDataUtil set each control's level. Three
 * panel buttons move every visible seat to its cooling extreme, to zero or to its heating extreme,
 * and getSeatHeatInfo encodes the levels back into state codes. Visibility is the shared signal:
 * each step skips seats that are not VISIBLE.
 */
package com.teltara.eubluelink.components.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.components.SDMImageTextView;
import com.teltara.eubluelink.models.auth.SDMSeatHeaterVentInfo;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;

import java.util.ArrayList;
import java.util.List;

import teltara.euapi.model.auth.EUVehicleProfileOptionHeatVent;

public class SDMHeatSheetSettingView extends FrameLayout implements View.OnClickListener {
    /**
     * The top row is front left and right and the bottom row is rear left and right, matching the
     * Fl/Fr/Rl/Rr getters used to fill them.
     */
    SDMHeatSheetView topLeftSheet;
    SDMHeatSheetView topRightSheet;
    SDMHeatSheetView bottomLeftSheet;
    SDMHeatSheetView bottomRightSheet;

    SDMImageTextView ventilationAllView;
    SDMImageTextView heatAllView;
    TextView offAllView;

    /**
     * Stays null when no vehicle or option is loaded; the configuration block in init is then
     * skipped and every seat keeps the control's default range of -3..3.
     */
    EUVehicleProfileOptionHeatVent heatVentOption;

    LinearLayout topLayout;
    LinearLayout bottomLayout;
    public SDMHeatSheetSettingView(Context context) {
        this(context, null);
    }

    public SDMHeatSheetSettingView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDMHeatSheetSettingView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_heatsheet_setting_view, this);
        init();
    }

    // Converts a seat state code into a signed level: 3..5 -> -1..-3, 6..8 -> 1..3, otherwise 0
    private int mapSheetValue(int i){
        // Examples: state 4 gives -2 and state 7 gives 2; state 2, state 9 or any other code gives
        // 0, the off level.
        if(i >= 3 && i <= 5){
            return -i + 2;
        }else if(i >= 6 && i <= 8){
            return i - 5;
        }
        return 0;
    }
    // Converts the sheet's signed level back into a seat state code
    private int encodeSheetValue(SDMHeatSheetView view){
        int i = 0;
        int value = view.getValue();
        int heatValue = view.getSeatHeatValue();
        // The flag is set for option codes 1, 3 and 5, whose ranges end at magnitude 2; at that
        // end the code is raised by one, so a full two-level seat sends the same code as level 3.
        boolean flag = (heatValue == 1 || heatValue == 3 || heatValue == 5);

        // Worked through: level 2 at max on a code-1 seat gives 2+5+1 = 8 and level 1 gives 6;
        // level -2 at min on a code-5 seat gives 2+2+1 = 5; level -3 at min on a code-4 seat gives
        // 3+2 = 5; zero gives 2.
        if(value > 0){
            if(value == view.getMax()){
                i = value + 5 + (flag ? 1 : 0);
            }else {
                i = value + 5;
            }
        }else if(value < 0){
            if(value == view.getMin()){
                i = -value + 2 + (flag ? 1 : 0);
            }else {
                i = -value + 2;
            }
        }else {
            i = 2;
        }
        return i;
    }
    /**
     * Seats are configured before applySeatInfo so that their ranges and visibility are in place
     * when the stored states are clamped and applied.
     */
    private void init(){
        topLayout = (LinearLayout)findViewById(R.id.id_hs_top_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.id_hs_bottom_layout);
        topLeftSheet = (SDMHeatSheetView)findViewById(R.id.id_hs_top_left);
        topRightSheet = (SDMHeatSheetView)findViewById(R.id.id_hs_top_right);
        bottomLeftSheet = (SDMHeatSheetView)findViewById(R.id.id_hs_bottom_left);
        bottomRightSheet = (SDMHeatSheetView)findViewById(R.id.id_hs_bottom_right);
        ventilationAllView = (SDMImageTextView)findViewById(R.id.id_hs_all_ventilation);
        offAllView = (TextView)findViewById(R.id.id_hs_all_off);
        heatAllView = (SDMImageTextView)findViewById(R.id.id_hs_all_heat);
        ventilationAllView.setOnClickListener(this);
        offAllView.setOnClickListener(this);
        heatAllView.setOnClickListener(this);
        // Any missing link in the vehicle info chain leaves heatVentOption null.
        if(EUUserInfo.getInstance().getVinInfoItem() != null){
            if(EUUserInfo.getInstance().getVinInfoItem().getOption() != null){
                heatVentOption = EUUserInfo.getInstance().getVinInfoItem().getOption().getSeatHeaterVent();
            }
        }

        if(heatVentOption != null){
            configureSheet(topLeftSheet, heatVentOption.getFlSeatHeat());
            configureSheet(topRightSheet, heatVentOption.getFrSeatHeat());
            configureSheet(bottomLeftSheet, heatVentOption.getRlSeatHeat());
            configureSheet(bottomRightSheet, heatVentOption.getRrSeatHeat());

            // INVISIBLE seats count as hidden. A row collapses only when both its seats are
            // hidden, and the whole panel goes GONE when all four are.
            if(topLeftSheet.getVisibility() != VISIBLE && topRightSheet.getVisibility() != VISIBLE){
                topLayout.setVisibility(View.GONE);
            }
            if(bottomLeftSheet.getVisibility() != VISIBLE && bottomRightSheet.getVisibility() != VISIBLE){
                bottomLayout.setVisibility(View.GONE);
            }

            if(topLeftSheet.getVisibility() != VISIBLE && topRightSheet.getVisibility() != VISIBLE &&
                    bottomLeftSheet.getVisibility() != VISIBLE && bottomRightSheet.getVisibility() != VISIBLE){
                setVisibility(GONE);
            }
        }

        applySeatInfo();
    }

    /**
     * Bypasses the extremes-only flags so each visible seat goes straight to its minimum; a seat
     * whose minimum is 0 (codes 1, 2, 8) ends up off.
     */
    private void setAllVentilation(){
        if(topLeftSheet.getVisibility() ==VISIBLE)
            topLeftSheet.setValueClamped(topLeftSheet.getMin(), true);

        if(topRightSheet.getVisibility() ==VISIBLE)
            topRightSheet.setValueClamped(topRightSheet.getMin(), true);

        if(bottomLeftSheet.getVisibility() ==VISIBLE)
            bottomLeftSheet.setValueClamped(bottomLeftSheet.getMin(), true);

        if(bottomRightSheet.getVisibility() ==VISIBLE)
            bottomRightSheet.setValueClamped(bottomRightSheet.getMin(), true);
    }
    // Sets the sheet's range and flags from the vehicle's seat option code; unknown codes hide the sheet
    private void configureSheet(SDMHeatSheetView sheet, int option){
        // The option code is kept on the sheet for encodeSheetValue.
        sheet.setSeatHeatValue(option);
        // Ranges: 1 -> 0..2, 2 and 8 -> 0..3, 3 -> -2..0, 4 -> -3..0, 5 -> -2..2, 6 and 9 ->
        // -3..3; 8 limits heating to its maximum and 9 limits both directions to their extremes.
        // Code 7 is not listed, so it is hidden too. Setting the range does not re-clamp the
        // current level; applySeatInfo does that later.
        switch (option){
            case 1:
            case 5:
                sheet.setMin(option == 1 ? 0 : -2);
                sheet.setMax(2);
                break;
            case 2:
                sheet.setMin(0);
                sheet.setMax(3);
                break;
            case 3:
                sheet.setMin(-2);
                sheet.setMax(0);
                break;
            case 4:
                sheet.setMin(-3);
                sheet.setMax(0);
                break;
            case 6:
            case 9:
                sheet.setMin(-3);
                sheet.setMax(3);
                if(option == 9){
                    sheet.setOnlyMin(true);
                    sheet.setOnlyMax(true);
                }
                break;
            case 8:
                sheet.setOnlyMax(true);
                sheet.setMin(0);
                sheet.setMax(3);
                break;
            default:
                // INVISIBLE keeps the seat's space in its row.
                sheet.setVisibility(INVISIBLE);
                break;
        }
    }
    /**
     * reset clamps 0 into the range, and every range set in configureSheet contains 0, so each
     * visible seat shows off.
     */
    private void setAllOff(){
        if(topLeftSheet.getVisibility() == VISIBLE)
            topLeftSheet.reset();

        if(topRightSheet.getVisibility() == VISIBLE)
            topRightSheet.reset();

        if(bottomLeftSheet.getVisibility() == VISIBLE)
            bottomLeftSheet.reset();

        if(bottomRightSheet.getVisibility() == VISIBLE)
            bottomRightSheet.reset();

    }
    /**
     * Seats with maximum 0 (codes 3 and 4) stay off.
     */
    private void setAllHeat(){
        if(topLeftSheet.getVisibility() == VISIBLE)
            topLeftSheet.setValueClamped(topLeftSheet.getMax(), true);

        if(topRightSheet.getVisibility() == VISIBLE)
            topRightSheet.setValueClamped(topRightSheet.getMax(), true);

        if(bottomLeftSheet.getVisibility() == VISIBLE)
            bottomLeftSheet.setValueClamped(bottomLeftSheet.getMax(), true);

        if(bottomRightSheet.getVisibility() == VISIBLE)
            bottomRightSheet.setValueClamped(bottomRightSheet.getMax(), true);
    }
    /**
     * Only the first entry of the stored list is read; a null or empty list turns every visible
     * seat off instead.
     */
    private void applySeatInfo(){
        List<SDMSeatHeaterVentInfo> seatHeaterVentInfos = SDMAppDataUtil.getInstance().getClimateInfo().getSeatInfo();

        if(seatHeaterVentInfos == null || seatHeaterVentInfos.size() == 0){
            setAllOff();
            return;
        }

        if(topLeftSheet.getVisibility() == VISIBLE){
            updateSheet(topLeftSheet, seatHeaterVentInfos.get(0).getFlSeatHeatState());
        }
        if(topRightSheet.getVisibility() == VISIBLE){
            updateSheet(topRightSheet, seatHeaterVentInfos.get(0).getFrSeatHeatState());
        }

        if(bottomLeftSheet.getVisibility() == VISIBLE){
            updateSheet(bottomLeftSheet, seatHeaterVentInfos.get(0).getRlSeatHeatState());
        }

        if(bottomRightSheet.getVisibility() == VISIBLE){
            updateSheet(bottomRightSheet, seatHeaterVentInfos.get(0).getRrSeatHeatState());
        }

    }

    /**
     * Uses the flag bypass so intermediate levels show even on extremes-only seats, but the range
     * still holds: state 8 maps to 3, which a code-1 seat shows as 2.
     */
    public void updateSheet(SDMHeatSheetView sheetView, int state){
        if(sheetView.getVisibility() == VISIBLE)
            sheetView.setValueClamped(mapSheetValue(state), true);
    }
    /**
     * Always returns a one-element list. States are set only for visible seats, so hidden seats
     * keep what a new SDMSeatHeaterVentInfo holds.
     */
    public List<SDMSeatHeaterVentInfo> getSeatHeatInfo(){
        List<SDMSeatHeaterVentInfo> infoList = new ArrayList<>();
        SDMSeatHeaterVentInfo infoItem = new SDMSeatHeaterVentInfo();
        if(topLeftSheet.getVisibility() == VISIBLE)
        infoItem.setFlSeatHeatState(encodeSheetValue(topLeftSheet));
        if(topRightSheet.getVisibility() == VISIBLE)
        infoItem.setFrSeatHeatState(encodeSheetValue(topRightSheet));
        if(bottomLeftSheet.getVisibility() == VISIBLE)
        infoItem.setRlSeatHeatState(encodeSheetValue(bottomLeftSheet));
        if(bottomRightSheet.getVisibility() == VISIBLE)
        infoItem.setRrSeatHeatState(encodeSheetValue(bottomRightSheet));
        infoList.add(infoItem);
        return infoList;
    }
    @Override
    public void onClick(View v) {
        // Any other id does nothing.
        switch (v.getId()){
            case R.id.id_hs_all_ventilation: setAllVentilation(); break;
            case R.id.id_hs_all_off: setAllOff(); break;
            case R.id.id_hs_all_heat: setAllHeat(); break;
        }
    }
}
