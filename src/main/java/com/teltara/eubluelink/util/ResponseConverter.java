/*
 * Converts vehicle responses from the EU API model types into the app's SDM response models, and
 * one app model back into a charge-schedule request. Every method is static and fills an output
 * object the caller passes in instead of returning one. Several branches depend on the app mode
 * held by the SDMAppDataUtil singleton. parseChargeSchedule records in EUUserInfo whether an
 * off-peak block was received, and toChargeScheduleRequest reads that flag, so a schedule should
 * be parsed before a request is built from it. Each parse method that gets past its null checks
 * ends by logging its output as JSON through Gson.
 */
package com.teltara.eubluelink.util;

import com.google.gson.Gson;
import com.teltara.eubluelink.models.account.SDMDayTripModel;
import com.teltara.eubluelink.models.account.SDMTripDayModel;
import com.teltara.eubluelink.models.account.SDMTripInfoResponse;
import com.teltara.eubluelink.models.account.SDMTripModel;
import com.teltara.eubluelink.models.auth.SDMSeatHeaterVentInfo;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.map.SDMPollCoordiOptionResponse;
import com.teltara.eubluelink.models.remote.SDMDistanceTypeEV;
import com.teltara.eubluelink.models.remote.SDMDte;
import com.teltara.eubluelink.models.remote.SDMEV4StatusSOCResponse;
import com.teltara.eubluelink.models.remote.SDMHeatStatus;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMReservChargeInfo;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;
import com.teltara.eubluelink.models.remote.SDMTargetSOC;
import com.teltara.eubluelink.models.remote.SDMTirePressureLamp;
import com.teltara.eubluelink.models.remote.SDMValetStatusResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import teltara.euapi.model.remote.EUSOCPayload;
import teltara.euapi.model.remote.EUSOCResponse;
import teltara.euapi.model.remote.EUTargetSOCItem;
import teltara.euapi.model.reservation.EUChargeSchedulePayload;
import teltara.euapi.model.reservation.EUChargeScheduleRequest;
import teltara.euapi.model.reservation.EUChargeScheduleResponse;
import teltara.euapi.model.reservation.EUReservationAirTemp;
import teltara.euapi.model.reservation.EUReservationChargeInfoDetail;
import teltara.euapi.model.reservation.EUReservationFatcSet;
import teltara.euapi.model.reservation.EUReservationInfo;
import teltara.euapi.model.reservation.EUReservationOffPeakInfo;
import teltara.euapi.model.reservation.EUReservationOffPeakTime;
import teltara.euapi.model.reservation.EUReservationTime;
import teltara.euapi.model.vehicle.EUDayTripItem;
import teltara.euapi.model.vehicle.EUDrvDistance;
import teltara.euapi.model.vehicle.EUFMCCoord;
import teltara.euapi.model.vehicle.EUFMCResponse;
import teltara.euapi.model.vehicle.EULatestTripItem;
import teltara.euapi.model.vehicle.EUTripDayItem;
import teltara.euapi.model.vehicle.EUTripInfoPayload;
import teltara.euapi.model.vehicle.EUTripInfoResponse;
import teltara.euapi.model.vehicle.EUTripItem;
import teltara.euapi.model.vehicle.EUVSSOCItem;
import teltara.euapi.model.vehicle.EUValetStatus;
import teltara.euapi.model.vehicle.EUValetStatusResponse;
import teltara.euapi.model.vehicle.EUVehicleLocation;
import teltara.euapi.model.vehicle.EUVehicleStatus;

/**
 * Holds no state of its own. The only shared state these converters touch lives in the
 * SDMAppDataUtil and EUUserInfo singletons, so results depend on the order of calls across the
 * app.
 */
public class ResponseConverter {

        /**
         * Fills output in place from a location and a status. Nothing is
         * written when the status is null, but the log call at the end still runs. Several
         * branches depend on the app mode held by the SDMAppDataUtil singleton.
         */
        public static void parseVehicleStatus(EUVehicleLocation location, EUVehicleStatus status, SDMRecentCarStatusResponse output, boolean bCurrentTime) {
            if (status != null) {
                // When the status carries its own time, that time becomes the status date. The
                // location then supplies only coordinates, and its time is ignored.
                if (status.getTime() != null) {
                    output.setCarstatusDate(status.getTime());
                    // A non-null location is expected to carry a coordinate, because getCoord() is
                    // read here without a check. Latitude and longitude are stored as text through
                    // String.valueOf.
                    if (location != null) {
                    SDMPollCoordiOptionResponse vehicleLocation = new SDMPollCoordiOptionResponse();
                    vehicleLocation.setLat(String.valueOf(location.getCoord().getLat()));
                    vehicleLocation.setLon(String.valueOf(location.getCoord().getLon()));
                    output.setVehicleLocation(vehicleLocation);
                    }
                } else {
                    // Without a status time, the date falls back to the location's time. With
                    // neither, the current time is used only when bCurrentTime is true, formatted
                    // as 14 digits with the year first and a 24-hour clock. Otherwise the output
                    // keeps whatever date it already had.
                    if (location == null) {
                        if(bCurrentTime) output.setCarstatusDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()));
                    } else {
                        output.setCarstatusDate(location.getTime());

                        SDMPollCoordiOptionResponse vehicleLocation = new SDMPollCoordiOptionResponse();
                        vehicleLocation.setLat(String.valueOf(location.getCoord().getLat()));
                        vehicleLocation.setLon(String.valueOf(location.getCoord().getLon()));
                        output.setVehicleLocation(vehicleLocation);
                    }
                }
                // Air control is copied whatever else the status holds. The temperature fields
                // below are written only when an air temperature is present.
                output.setAirCtrl(status.isAirCtrlOn());
                if (status.getAirTemp() != null) {
                    output.setAirTemp(status.getAirTemp().getValue());
                    output.setAirUnit(status.getAirTemp().getUnit());
                    // The temperature type comes from app-wide data, not from the vehicle status,
                    // so it reflects the app's current setting.
                    output.setHvacTempType(SDMAppDataUtil.getInstance().getHvacTempType());
                }
                if (status.getDoorOpen() != null) {
                    output.setBackLeft(status.getDoorOpen().getBackLeft());
                    output.setBackRight(status.getDoorOpen().getBackRight());
                    output.setFrontLeft(status.getDoorOpen().getFrontLeft());
                    output.setFrontRight(status.getDoorOpen().getFrontRight());
                }
                if (status.getEvStatus() != null) {
                    // EV4 and PHEV2 read the remaining time from remainTime2, using its atc entry
                    // plus three etc values. Every other mode reads only the first element of the
                    // remainTime list.
                    if (
                            "EV4".equals(SDMAppDataUtil.getInstance().getAppMode())
                    || "PHEV2".equals(SDMAppDataUtil.getInstance().getAppMode())) {
                        if (status.getEvStatus().getRemainTime2() != null) {
                            if (status.getEvStatus().getRemainTime2().getAtc() != null) {
                                output.setTimeUnit(status.getEvStatus().getRemainTime2().getAtc().getUnit());
                                // If the value is fractional, the int cast drops the fraction
                                // toward zero, so 12.7 would be stored as 12.
                                output.setTimeValue((int) status.getEvStatus().getRemainTime2().getAtc().getValue());
                            }
                            output.setEtc1(status.getEvStatus().getRemainTime2().getEtc1());
                            output.setEtc2(status.getEvStatus().getRemainTime2().getEtc2());
                            output.setEtc3(status.getEvStatus().getRemainTime2().getEtc3());
                        }
                    } else {
                        if (status.getEvStatus().getRemainTime() != null) {
                            // An empty list leaves the time unit and value untouched. Entries
                            // after index 0 are never read.
                            if ((!status.getEvStatus().getRemainTime().isEmpty())) {
                                output.setTimeUnit(status.getEvStatus().getRemainTime().get(0).getUnit());
                                output.setTimeValue((int) status.getEvStatus().getRemainTime().get(0).getValue());
                            }
                        }
                    }
                    output.setBatteryCharge(status.getEvStatus().isBatteryCharge());
                    output.setBatteryPlugin(status.getEvStatus().getBatteryPlugin());
                    output.setBatteryStatus(status.getEvStatus().getBatteryStatus());

                    ArrayList<EUDrvDistance> evResults = status.getEvStatus().getDrvDistance();
                    // Range lists are built only for EV4 and PHEV2, and only when the status has
                    // at least one drvDistance entry. In other modes the three range lists in the
                    // output are left as they were.
                    if ( ("EV4".equals(SDMAppDataUtil.getInstance().getAppMode()) || "PHEV2".equals(SDMAppDataUtil.getInstance().getAppMode())) && evResults!=null && !evResults.isEmpty()) {
                        List<SDMDistanceTypeEV> resultEV = new ArrayList<>();
                        List<SDMDistanceTypeEV> resultEngine = new ArrayList<>();
                        List<SDMDistanceTypeEV> resultTotal = new ArrayList<>();
                        // One entry can feed up to three lists, each copy tagged with the entry's
                        // type. For example, one entry with EV and total ranges plus a second with
                        // only a gas range gives one item in each of the three lists.
                        for (EUDrvDistance evResult : evResults) {
                            // An entry without rangeByFuel adds nothing to any list.
                            if (evResult.getRangeByFuel() != null) {
                                if (evResult.getRangeByFuel().getEvModeRange() != null) {
                                    SDMDistanceTypeEV sdmDistance = new SDMDistanceTypeEV();
                                    sdmDistance.setType(evResult.getType());
                                    sdmDistance.setDistanceUnit(evResult.getRangeByFuel().getEvModeRange().getUnit());
                                    sdmDistance.setDistanceValue(evResult.getRangeByFuel().getEvModeRange().getValue());
                                    resultEV.add(sdmDistance);
                                }
                                if (evResult.getRangeByFuel().getGasModeRange() != null) {
                                    SDMDistanceTypeEV sdmDistance = new SDMDistanceTypeEV();
                                    sdmDistance.setType(evResult.getType());
                                    sdmDistance.setDistanceUnit(evResult.getRangeByFuel().getGasModeRange().getUnit());
                                    sdmDistance.setDistanceValue(evResult.getRangeByFuel().getGasModeRange().getValue());
                                    resultEngine.add(sdmDistance);
                                }
                                if (evResult.getRangeByFuel().getTotalAvailableRange() != null) {
                                    SDMDistanceTypeEV sdmDistance = new SDMDistanceTypeEV();
                                    sdmDistance.setType(evResult.getType());
                                    sdmDistance.setDistanceUnit(evResult.getRangeByFuel().getTotalAvailableRange().getUnit());
                                    sdmDistance.setDistanceValue(evResult.getRangeByFuel().getTotalAvailableRange().getValue());
                                    resultTotal.add(sdmDistance);
                                }
                            }
                        }
                        // All three lists are written together, even when some are empty,
                        // replacing any earlier values in the output.
                        output.setDistanceTypeEV(resultEV);
                        output.setDistanceTypeEVEngine(resultEngine);
                        output.setDistanceTypeEVTotal(resultTotal);
                    }

                    if (status.getEvStatus().getReservChargeInfos() != null) {
                        // This guard ensures that the first schedule and its detail exist. Every
                        // read of the first schedule inside this block relies on it.
                        if (status.getEvStatus().getReservChargeInfos().getReservChargeInfo() != null && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail() != null) {
                            boolean onHvac = false; boolean onCharge = false;
                            // climate is on when any enabled schedule has air control switched on
                            onHvac = status.getEvStatus().getReservChargeInfos().getReservChargeInfo()!=null
                                    && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail()!=null
                                    && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet()!=null;
                            // If the first schedule has no climate settings, climate mode stays
                            // off and the second schedule is never examined.
                            if (onHvac) {
                                // When a second schedule exists, its detail and climate settings
                                // are read without checks, so they must be present whenever the
                                // second schedule is. Example: first schedule enabled with airCtrl
                                // 0 and second enabled with airCtrl 1 gives climate mode on.
                                if (status.getEvStatus().getReservChargeInfos().getReserveChargeInfo2() != null) {
                                    onHvac = (status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().isReservChargeSet()
                                            && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirCtrl() == 1) ||
                                            (status.getEvStatus().getReservChargeInfos().getReserveChargeInfo2().getReservChargeInfoDetail().isReservChargeSet()
                                                    && status.getEvStatus().getReservChargeInfos().getReserveChargeInfo2().getReservChargeInfoDetail().getReservFatcSet().getAirCtrl() == 1);
                                } else {
                                    onHvac = (status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().isReservChargeSet()
                                            && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirCtrl() == 1);
                                }
                            }

                            // charging is on when the reservation flag is set and any schedule is enabled
                            onCharge = status.getEvStatus().getReservChargeInfos().getReservFlag() == 1;
                            // Example: reservFlag 1 with the first schedule disabled and the
                            // second enabled gives "1". reservFlag 0 gives "0" whatever the
                            // schedules say.
                            if(status.getEvStatus().getReservChargeInfos().getReserveChargeInfo2() != null ) {
                                onCharge = (onCharge && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().isReservChargeSet())||
                                        (onCharge && status.getEvStatus().getReservChargeInfos().getReserveChargeInfo2().getReservChargeInfoDetail().isReservChargeSet());
                            } else {
                                onCharge = (onCharge && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().isReservChargeSet());
                            }

                            // Both modes are stored as the strings "1" or "0", not as booleans.
                            output.setChargeMode(onCharge?"1":"0");
                            output.setClimateMode(onHvac?"1":"0");

                            // This list gets at most one entry, built from the first schedule with
                            // index 0. parseChargeSchedule builds the same entry shape for both
                            // schedules.
                            ArrayList<SDMReservHvaceInfo> list = new ArrayList<>();
                            if (status.getEvStatus().getReservChargeInfos().getReservChargeInfo()!=null
                                    && status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail()!=null) {
                                SDMReservHvaceInfo info = new SDMReservHvaceInfo(0);
                                if (status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet() != null) {
                                    // When climate settings are present, their air temperature is
                                    // assumed non-null, because getValue is called on it directly.
                                    info.setAirTemp(
                                            status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getValue());
                                }
                                // Day numbers are stored as strings. toChargeScheduleRequest
                                // parses them back with Integer.parseInt, so they must stay
                                // numeric. The reservation info and its day list must be non-null
                                // here.
                                ArrayList<String> listTemp = new ArrayList<>();
                                for (Integer temp : status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservInfo().getDay()) {
                                    listTemp.add(String.valueOf(temp));
                                }

                                info.setClimateDay(listTemp);
                                info.setClimateIndex(0);
                                if (status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet() != null) {
                                    // Any nonzero airCtrl counts as climate set, not only the
                                    // value 1.
                                    info.setClimateSet(status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirCtrl() == 0 ? false : true);
                                    info.setDefrost(status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().isDefrost());
                                    info.setHvacTempType(status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getHvacTempType());
                                }
                                info.setClimateTime(status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservInfo().getTime().getTime());
                                info.setClimateTimeSection(status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().getReservInfo().getTime().getTimeSection());
                                info.setReservSet(status.getEvStatus().getReservChargeInfos().getReservChargeInfo().getReservChargeInfoDetail().isReservChargeSet());

                                list.add(info);
                            }
                            output.setReservHvaceInfo(list);
                        }
                        // Target SOC is read whenever reservChargeInfos exists, even when the
                        // schedule details above were missing.
                        ArrayList<EUVSSOCItem> listTargetSOC = status.getEvStatus().getReservChargeInfos().getTargetSOClist();
                        // A null or empty list leaves the output's target SOC unchanged. Otherwise
                        // each item's level and plug type are copied in order.
                        if (listTargetSOC != null && !listTargetSOC.isEmpty()) {
                            ArrayList<SDMTargetSOC> targetSOC = new ArrayList<>();
                            for (EUVSSOCItem t : listTargetSOC) {
                                SDMTargetSOC s = new SDMTargetSOC();
                                s.setTargetSOClevel(t.getTargetSOClevel());
                                s.setPlugType(t.getPlugType());
                                targetSOC.add(s);
                            }
                            output.setTargetSOC(targetSOC);
                        }
                    }
                }

                output.setDefrost(status.isDefrost());
                // Deicer is always reported as off, whatever the status contains.
                output.setDeicer(false);
                output.setDoorLock(status.isDoorLock());
                // FCEV takes its distance to empty from fcevStatus. Once drvDistance is present,
                // rangeByFuel and totalAvailableRange must be too. Other modes use the status's
                // own dte. Either way the output gets a one-element list.
                if ("FCEV".equals(SDMAppDataUtil.getInstance().getAppMode())) {
                    if ( status.getFcevStatus()!=null && status.getFcevStatus().getDrvDistance()!=null) {
                        List<SDMDte> listDte = new ArrayList<>();
                        SDMDte dte = new SDMDte();
                        dte.setUnit(status.getFcevStatus().getDrvDistance().getRangeByFuel().getTotalAvailableRange().getUnit());
                        dte.setValue(status.getFcevStatus().getDrvDistance().getRangeByFuel().getTotalAvailableRange().getValue());
                        listDte.add(dte);
                        output.setDte(listDte);
                    }
                } else {
                    if ( status.getDte()!=null) {
                        List<SDMDte> listDte = new ArrayList<>();
                        SDMDte dte = new SDMDte();
                        dte.setUnit(status.getDte().getUnit());
                        dte.setValue(status.getDte().getValue());
                        listDte.add(dte);
                        output.setDte(listDte);
                    }
                }

                output.setEngine(status.isEngine());
                // Heat status is always written as a one-element list, replacing any earlier list.
                // A missing steering-wheel heat value stays null instead of becoming text.
                SDMHeatStatus heatStatus = new SDMHeatStatus();
                heatStatus.setSideBackWindowHeat(String.valueOf(status.getSideBackWindowHeat()));
                heatStatus.setSteerWheelHeat(status.getSteerWheelHeat() == null ? null : String.valueOf(status.getSteerWheelHeat()));
                ArrayList<SDMHeatStatus> list = new ArrayList<>();
                list.add(heatStatus);
                output.setHeatStatusList(list);

                output.setIgn3(status.isIgn3());
                // The low-fuel flag is stored as the text "true" or "false".
                output.setLowFuelLight(String.valueOf(status.isLowFuelLight()));
                // Tire lamps and seat heater states are each wrapped in a one-element list, and
                // only when the status has them.
                if(status.getTirePressureLamp()!= null) {
                    List<SDMTirePressureLamp> tirePressureLamps = new ArrayList<>();
                    SDMTirePressureLamp pressureLamp = new SDMTirePressureLamp();
                    pressureLamp.setTirePressureLampAll(status.getTirePressureLamp().getTirePressureLampAll());
                    pressureLamp.setTirePressureLampFL(status.getTirePressureLamp().getTirePressureLampFL());
                    pressureLamp.setTirePressureLampFR(status.getTirePressureLamp().getTirePressureLampFR());
                    pressureLamp.setTirePressureLampRL(status.getTirePressureLamp().getTirePressureLampRL());
                    pressureLamp.setTirePressureLampRR(status.getTirePressureLamp().getTirePressureLampRR());
                    tirePressureLamps.add(pressureLamp);
                    output.setTirePressureLamp(tirePressureLamps);
                }
                if(status.getSeatHeaterVentState() != null) {
                    List<SDMSeatHeaterVentInfo> seatHeaterVentInfos = new ArrayList<>();
                    SDMSeatHeaterVentInfo seatHeaterVentInfo = new SDMSeatHeaterVentInfo();
                    seatHeaterVentInfo.setFlSeatHeatState(status.getSeatHeaterVentState().getFlSeatHeatState());
                    seatHeaterVentInfo.setFrSeatHeatState(status.getSeatHeaterVentState().getFrSeatHeatState());
                    seatHeaterVentInfo.setRlSeatHeatState(status.getSeatHeaterVentState().getRlSeatHeatState());
                    seatHeaterVentInfo.setRrSeatHeatState(status.getSeatHeaterVentState().getRrSeatHeatState());
                    seatHeaterVentInfos.add(seatHeaterVentInfo);
                    output.setHeatInfo(seatHeaterVentInfos);
                }

                output.setTrunkOpen(status.isTrunkOpen());
                // fcevStatus is passed on as is and is set even when null, clearing any earlier
                // value.
                output.setFcevStatus(status.getFcevStatus());
                // The fields below are copied only when non-null, so values already in the output
                // survive when the status omits them.
                if (status.getWindowOpen() != null) {
                    output.setWindowOpen(status.getWindowOpen());
                }
                if (status.getLampWireStatus() != null) {
                    output.setLampWireStatus(status.getLampWireStatus());
                }
                if (status.getSunroofOpen() != null) {
                    output.setSunroofOpen(status.getSunroofOpen());
                }
                if (status.getHoodOpen() != null) {
                    output.setHoodOpen(status.getHoodOpen());
                }
                if (status.getSmartKeyBatteryWarning() != null) {
                    output.setSmartKeyBatteryWarning(status.getSmartKeyBatteryWarning());
                }
                if (status.getBreakOilStatus() != null) {
                    output.setBreakOilStatus(status.getBreakOilStatus());
                }
                if (status.getEngineOilStatus() != null) {
                    output.setEngineOilStatus(status.getEngineOilStatus());
                }
                if (status.getWasherFluidStatus() != null) {
                    output.setWasherFluidStatus(status.getWasherFluidStatus());
                }

                if (status.getBattery() != null) {
                    output.setBattery(status.getBattery());
                }
                if (status.getFuelLevel() != null) {
                    output.setFuelLevel(status.getFuelLevel());
                }

            }
            // The whole output is serialized with a new Gson instance on every call, including
            // when the status was null.
            LogUtil.logInfo("parseVehicleStatus", new Gson().toJson(output));
        }
    /**
     * Fills result from a charge-schedule payload. Off-peak windows become reservChargeInfo
     * entries, the two climate schedules become reservHvaceInfo entries with index 0 and 1, and
     * the reservation and off-peak flags become string modes. Any exception is caught and printed,
     * so a missing nested value can leave result partly filled and skip the log.
     */
    public static void parseChargeSchedule (EUChargeScheduleResponse entity, SDMPollEV2StatusChargeResponse result) {
        try {
            // Nothing is written or logged when the entity, its payload or the result is null.
            if (entity != null && entity.getResMsg() != null) {
                if (result != null) {
                    EUChargeSchedulePayload resMsg = entity.getResMsg();
                    if (resMsg != null) {
                        List<SDMReservChargeInfo> listReservChargetInfo = new ArrayList<>();
                        // Off-peak window 1 becomes an entry with chargeDay "0" and window 2 one
                        // with "1". Here chargeDay marks the slot, and toChargeScheduleRequest
                        // maps it back. Example: only window 2 present gives a single entry marked
                        // "1".
                        if (resMsg.getOffpeakPowerInfo() != null && resMsg.getOffpeakPowerInfo().getOffPeakPowerTime1() != null) {
                            SDMReservChargeInfo obj = new SDMReservChargeInfo();
                            // Both start and end times must be present once a window exists,
                            // because their time and section are read without checks.
                            obj.setChargeTime(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime1().getStarttime().getTime());
                            obj.setChargeFinish(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime1().getEndtime().getTime());
                            obj.setChargeDay("0");
                            obj.setChargeTimeSection(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime1().getStarttime().getTimeSection());
                            obj.setChargeFinishSection(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime1().getEndtime().getTimeSection());

                            listReservChargetInfo.add(obj);
                        }

                        if (resMsg.getOffpeakPowerInfo() != null && resMsg.getOffpeakPowerInfo().getOffPeakPowerTime2() != null) {
                            SDMReservChargeInfo obj  = new SDMReservChargeInfo();
                            obj.setChargeTime(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime2().getStarttime().getTime());
                            obj.setChargeFinish(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime2().getEndtime().getTime());
                            obj.setChargeDay("1");
                            obj.setChargeTimeSection(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime2().getStarttime().getTimeSection());
                            obj.setChargeFinishSection(resMsg.getOffpeakPowerInfo().getOffPeakPowerTime2().getEndtime().getTimeSection());

                            listReservChargetInfo.add(obj);
                        }



                        // The off-peak list is set even when empty, replacing any earlier entries.
                        result.setReservChargeInfo(listReservChargetInfo);
                        ArrayList<SDMReservHvaceInfo> list = new ArrayList<>();
                        // The first schedule becomes the entry with index 0. The constructor
                        // argument and climateIndex are set to the same value.
                        if (resMsg.getReservChargeInfo() != null && resMsg.getReservChargeInfo().getReservChargeInfoDetail()!=null) {
                            SDMReservHvaceInfo info = new SDMReservHvaceInfo(0);
                            if (resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet()!= null) {
                                // Climate settings, when present, must carry an air temperature,
                                // because its value is read directly.
                                info.setAirTemp(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getValue());
                            }
                            ArrayList<String> listTemp = new ArrayList<>();
                            // Days are turned into strings, so a day list such as [1, 5] becomes
                            // ["1", "5"]. The reservation info and its day list must be non-null.
                            for (Integer temp: resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservInfo().getDay()) {
                                listTemp.add(String.valueOf(temp));
                            }

                            info.setClimateDay(listTemp);
                            info.setClimateIndex(0);
                            if (resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet()!= null) {
                                info.setClimateSet(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirCtrl() == 0 ? false : true);
                                info.setDefrost(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().isDefrost());
                                info.setHvacTempType(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getHvacTempType());
                            }
                            info.setClimateTime(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservInfo().getTime().getTime());
                            info.setClimateTimeSection(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservInfo().getTime().getTimeSection());
                            info.setReservSet(resMsg.getReservChargeInfo().getReservChargeInfoDetail().isReservChargeSet());

                            list.add(info);
                            // The result-level temperature type is taken from the first schedule's
                            // air-temperature unit, while each entry's type comes from
                            // getHvacTempType. The second schedule never changes the result-level
                            // value.
                            if  (resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet()!= null) {
                                result.setHvacTempType(resMsg.getReservChargeInfo().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getUnit());
                            }
                        }
                        // The second schedule becomes the entry with index 1 and follows the same
                        // rules as the first.
                        if (resMsg.getReservChargeInfo2() != null && resMsg.getReservChargeInfo2().getReservChargeInfoDetail()!=null) {
                            SDMReservHvaceInfo info = new SDMReservHvaceInfo(1);
                            if (resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservFatcSet()!= null) {
                                info.setAirTemp(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getValue());
                            }
                            ArrayList<String> listTemp = new ArrayList<>();
                            for (Integer temp: resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservInfo().getDay()) {
                                listTemp.add(String.valueOf(temp));
                            }

                            info.setClimateDay(listTemp);
                            info.setClimateIndex(1);
                            if (resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservFatcSet()!= null) {
                                info.setClimateSet(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservFatcSet().getAirCtrl() == 0 ? false : true);
                                info.setDefrost(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservFatcSet().isDefrost());
                                info.setHvacTempType(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservFatcSet().getAirTemp().getHvacTempType());
                            }
                            info.setClimateTime(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservInfo().getTime().getTime());
                            info.setClimateTimeSection(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().getReservInfo().getTime().getTimeSection());
                            info.setReservSet(resMsg.getReservChargeInfo2().getReservChargeInfoDetail().isReservChargeSet());
                            list.add(info);
                        }
                        // The list holds zero, one or two entries in schedule order and replaces
                        // any earlier list.
                        result.setReservHvaceInfo(list);
                        // The reservation flag is stored as decimal text, so 1 becomes "1".
                        // toChargeScheduleRequest parses it back.
                        result.setChargeMode(String.valueOf(resMsg.getReservFlag()));
                        // This flag decides whether toChargeScheduleRequest sends an off-peak
                        // block at all. It holds only the outcome of the most recent parse.
                        EUUserInfo.getInstance().setHasOffPeakInfo(resMsg.getOffpeakPowerInfo() == null ? false:true);
                        // Without off-peak info, cheapCharge keeps whatever value the result
                        // already had.
                        if (resMsg.getOffpeakPowerInfo() != null) {
                            result.setCheapCharge(String.valueOf(resMsg.getOffpeakPowerInfo().getOffPeakPowerFlag()));
                        }
                    }

                    LogUtil.logInfo("parseChargeScheduleResponse", new Gson().toJson(result));
                }
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so callers cannot tell a failed parse
            // from a successful one.
            e.printStackTrace();
        }
    }

    /**
     * Replaces result's target SOC with the payload's items, copying plug type and level in order.
     * A payload without a list still sets an empty list, clearing earlier targets. Nothing is
     * written or logged when the entity, its payload or the result is null.
     */
    public static void parseSocSettings(EUSOCResponse entity, SDMEV4StatusSOCResponse result) {
        if (entity != null && entity.getResMsg()!=null && result != null) {
            EUSOCPayload resMsg = entity.getResMsg();
            List<SDMTargetSOC> targetSOC = new ArrayList<>();
            if (resMsg!=null && resMsg.getTargetSOClist()!= null) {
                for (EUTargetSOCItem itemSOC: resMsg.getTargetSOClist()) {
                    SDMTargetSOC item = new SDMTargetSOC();
                    item.setPlugType(itemSOC.getPlugType());
                    item.setTargetSOClevel(itemSOC.getTargetSOClevel());
                    targetSOC.add(item);
                }
            }
            result.setTargetSOC(targetSOC);
            LogUtil.logInfo("parseSOCSettings", new Gson().toJson(result));
        }
    }

    /**
     * Builds a charge-schedule request from app data, reversing the mapping in
     * parseChargeSchedule: string modes go back to ints, chargeDay markers go back to off-peak
     * slots, and climateIndex goes back to the first or second schedule. The request is filled in
     * place and nothing is logged.
     */
    public static void toChargeScheduleRequest(SDMPollEV2StatusChargeResponse entity, EUChargeScheduleRequest request) {
        if (entity != null && request != null) {
            try {
                // A null or non-numeric chargeMode is caught and printed, leaving the request's
                // reservation flag as it was.
                request.setReservFlag(Integer.parseInt(entity.getChargeMode()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The off-peak block is sent only if the last parsed schedule had one. Unlike
            // chargeMode, cheapCharge is parsed without a catch, so a null or non-numeric value
            // throws NumberFormatException out of this method.
            if (EUUserInfo.getInstance().isHasOffPeakInfo()) {
                EUReservationOffPeakInfo objOffPeakInfo = new EUReservationOffPeakInfo();
                objOffPeakInfo.setOffPeakPowerFlag(Integer.parseInt(entity.getCheapCharge()));
                // Marker "0" fills window 1 and "1" fills window 2. Any other marker is skipped,
                // and a repeated marker lets the later entry win. Example: entries marked "1" then
                // "0" fill window 2 from the first entry and window 1 from the second.
                for (SDMReservChargeInfo infoCharge: entity.getReservChargeInfo()) {
                    EUReservationOffPeakTime objOffPeakTime = new EUReservationOffPeakTime();
                    EUReservationTime startTime = new EUReservationTime();
                    startTime.setTime(infoCharge.getChargeTime());
                    startTime.setTimeSection(infoCharge.getChargeTimeSection());
                    objOffPeakTime.setStarttime(startTime);

                    EUReservationTime endTime = new EUReservationTime();
                    endTime.setTime(infoCharge.getChargeFinish());
                    endTime.setTimeSection(infoCharge.getChargeFinishSection());
                    objOffPeakTime.setEndtime(endTime);

                    if ("0".equals(infoCharge.getChargeDay())) {
                        objOffPeakInfo.setOffPeakPowerTime1(objOffPeakTime);
                    } else if ("1".equals(infoCharge.getChargeDay())) {
                        objOffPeakInfo.setOffPeakPowerTime2(objOffPeakTime);
                    }
                }
                request.setOffpeakPowerInfo(objOffPeakInfo);
            }


            // Each climate entry becomes one schedule detail. The entry list and each day list
            // must be non-null, and every day string must parse as an int, so ["1", "3"] becomes
            // [1, 3].
            for (SDMReservHvaceInfo infoHVAC: entity.getReservHvaceInfo()) {
                    EUReservationChargeInfoDetail obj = new EUReservationChargeInfoDetail();
                    obj.setReservChargeSet(infoHVAC.isReservSet());

                    EUReservationInfo reservInfo = new EUReservationInfo();
                    ArrayList<Integer> list = new ArrayList<>();
                    for (String day: infoHVAC.getClimateDay()) {
                        list.add(Integer.parseInt(day));
                    }
                    reservInfo.setDay(list);

                    EUReservationTime climateTime = new EUReservationTime();
                    climateTime.setTime(infoHVAC.getClimateTime());
                    climateTime.setTimeSection(infoHVAC.getClimateTimeSection());
                    reservInfo.setTime(climateTime);

                    obj.setReservInfo(reservInfo);

                    // Climate settings are sent only in EV4 mode, and every other mode sends a
                    // null set. Because equals is called on the app mode itself, the app mode must
                    // be non-null here.
                    EUReservationFatcSet fatc = null;
                    if (SDMAppDataUtil.getInstance().getAppMode().equals("EV4")) {
                        fatc = new EUReservationFatcSet();
                        fatc.setAirCtrl(infoHVAC.isClimateSet()?1:0);
                        EUReservationAirTemp airTemp = new EUReservationAirTemp();
                        // The temperature unit and heating1 are always sent as 0. Only the
                        // temperature type and value come from the entry.
                        airTemp.setUnit(0);
                        airTemp.setHvacTempType(infoHVAC.getHvacTempType());
                        airTemp.setValue(infoHVAC.getAirTemp());
                        fatc.setAirTemp(airTemp);

                        fatc.setDefrost(infoHVAC.isDefrost());
                        fatc.setHeating1(0);
                    }
                    obj.setReservFatcSet(fatc);

                    // Index 0 fills the first schedule and 1 fills the second. Other indexes are
                    // dropped, and a repeated index lets the later entry win.
                    if (infoHVAC.getClimateIndex() == 0) {
                        request.setReservChargeInfo(obj);
                    } else if (infoHVAC.getClimateIndex() == 1) {
                        request.setReservChargeInfo2(obj);
                    }
            }
        }
    }

    /**
     * Sets output's coordinates and time from a location payload. It uses the GPS detail when that
     * has a coordinate and otherwise the payload's top-level coordinate and time. With neither,
     * output is left untouched but still logged.
     */
    public static void parseFmc(EUFMCResponse object, SDMPollCoordiOptionResponse output) {
        if (object != null && object.getResMsg()!=null && output != null) {
            if (object.getResMsg().getGpsDetail() != null && object.getResMsg().getGpsDetail().getCoord()!=null) {
                EUFMCCoord obj = object.getResMsg().getGpsDetail().getCoord();
                output.setLat(String.valueOf(obj.getLat()));
                output.setLon(String.valueOf(obj.getLon()));
                String time = object.getResMsg().getGpsDetail().getTime();
                // The time passes through AppUtil.padWithZeros with a target length of 15 before
                // being stored.
                time = AppUtil.padWithZeros(time, 15);
                output.setTime(time);
            } else if (object.getResMsg().getCoord() != null){
                EUFMCCoord obj = object.getResMsg().getCoord();
                output.setLat(String.valueOf(obj.getLat()));
                output.setLon(String.valueOf(obj.getLon()));
                String time = object.getResMsg().getTime();
                time = AppUtil.padWithZeros(time, 15);
                output.setTime(time);
            }

            LogUtil.logInfo("parseFMC", new Gson().toJson(output));
        }
    }

    /**
     * Copies trip statistics into output. The summary figures are always copied. Each list is
     * replaced only when the payload's list is non-empty, so a null or empty list leaves the
     * output's earlier list in place.
     */
    public static void parseTripInfo(EUTripInfoResponse object, SDMTripInfoResponse output) {
            if (object != null && object.getResMsg()!=null && output != null) {
                EUTripInfoPayload payload = object.getResMsg();

                output.setTripAvgSpeed(payload.getTripAvgSpeed());
                output.setTripDist(payload.getTripDist());
                output.setTripDrvTime(payload.getTripDrvTime());
                output.setTripIdleTime(payload.getTripIdleTime());
                output.setMonthTripDayCnt(payload.getMonthTripDayCnt());
                output.setTripMaxSpeed(payload.getTripMaxSpeed());
                output.setTripPeriodType(payload.getTripPeriodType());

                // Each day summary keeps its trip count and its day within the month.
                if (payload.getTripDayList() != null && !payload.getTripDayList().isEmpty()) {
                    List<SDMTripDayModel> tripDayList = new ArrayList<>();
                    for (EUTripDayItem dayItem : payload.getTripDayList()) {
                        SDMTripDayModel tripDay = new SDMTripDayModel();
                        tripDay.setTripCntDay(dayItem.getTripCntDay());
                        tripDay.setTripDayinMonth(dayItem.getTripDayInMonth());
                        tripDayList.add(tripDay);
                    }

                    output.setTripDayList(tripDayList);
                }

                // Each day's totals are copied. Its nested trips are attached only when present,
                // so a day with no trips keeps whatever trip list its new model starts with.
                if (payload.getDayTripList() != null && !payload.getDayTripList().isEmpty()) {
                    List<SDMDayTripModel> dayTripList = new ArrayList<>();
                    for (EUDayTripItem dayTripItem : payload.getDayTripList()) {

                        SDMDayTripModel dayTrip = new SDMDayTripModel();
                        dayTrip.setDayTripCnt(dayTripItem.getDayTripCnt());
                        dayTrip.setTripAvgSpeed(dayTripItem.getTripAvgSpeed());
                        dayTrip.setTripMaxSpeed(dayTripItem.getTripMaxSpeed());
                        dayTrip.setTripDist(dayTripItem.getTripDist());
                        dayTrip.setTripDrvTime(dayTripItem.getTripDrvTime());
                        dayTrip.setTripIdleTime(dayTripItem.getTripIdleTime());

                        if (dayTripItem.getTripList() != null && !dayTripItem.getTripList().isEmpty()) {
                            List<SDMTripModel> tripInfo = new ArrayList<>();
                            // Nested trips carry speed, distance, times and trip time but no day.
                            // Only the latest-trip entries below set tripDay.
                            for (EUTripItem tripItem : dayTripItem.getTripList()) {
                                SDMTripModel trip = new SDMTripModel();
                                trip.setTripAvgSpeed(tripItem.getTripAvgSpeed());
                                trip.setTripMaxSpeed(tripItem.getTripMaxSpeed());
                                trip.setTripDist(tripItem.getTripDist());
                                trip.setTripDrvTime(tripItem.getTripDrvTime());
                                trip.setTripIdleTime(tripItem.getTripIdleTime());
                                trip.setTripTime(tripItem.getTripTime());

                                tripInfo.add(trip);
                            }
                            dayTrip.setTripList(tripInfo);
                        }
                        dayTripList.add(dayTrip);
                    }

                    output.setDayTripList(dayTripList);
                }

                // Latest trips reuse the same trip model and add the trip day to it.
                if (payload.getLatestTripList() != null && !payload.getLatestTripList().isEmpty()) {
                    List<SDMTripModel> latestTripList = new ArrayList<>();
                    for (EULatestTripItem latestTripItem : payload.getLatestTripList()) {
                        SDMTripModel latestTrip = new SDMTripModel();
                        latestTrip.setTripTime(latestTripItem.getTripTime());
                        latestTrip.setTripIdleTime(latestTripItem.getTripIdleTime());
                        latestTrip.setTripDrvTime(latestTripItem.getTripDrvTime());
                        latestTrip.setTripDist(latestTripItem.getTripDist());
                        latestTrip.setTripDay(latestTripItem.getTripDay());
                        latestTrip.setTripMaxSpeed(latestTripItem.getTripMaxSpeed());
                        latestTrip.setTripAvgSpeed(latestTripItem.getTripAvgSpeed());

                        latestTripList.add(latestTrip);
                    }
                    output.setLatestTripList(latestTripList);
                }
                LogUtil.logInfo("parseTripInfo", new Gson().toJson(output));
            }

    }

    /**
     * Passes the payload's valet status object to output.setResMsg without converting its fields.
     * Nothing is written or logged when the response, its payload or the output is null.
     */
    public static void parseValetSettings(EUValetStatusResponse object, SDMValetStatusResponse output) {
        if (object != null && object.getResMsg()!=null && output != null) {
            EUValetStatus valetStatus = object.getResMsg();
            if (valetStatus != null) {
                 output.setResMsg(valetStatus);
            }
            LogUtil.logInfo("parseValetSettings", new Gson().toJson(output));
        }
    }
    }
