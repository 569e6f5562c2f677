/*
 * Builds a fresh SDMProfileItem from an existing one in two ways. copyProfileItemForSend stamps
 * the current date and time and can blank the name. copyProfileItem keeps the source's stored
 * timestamp and can leave out the array index. Both copy the type, group, priority, coordinates,
 * codes, usage and road-name fields. They then set zip code, house number, link id, link
 * direction, angle, speed and user guide to empty or zero.
 */
package com.teltara.eubluelink.util;

import com.teltara.eubluelink.models.cpw.SDMProfileItem;

import java.math.BigInteger;

public class ProfileItemCopier {

    public static SDMProfileItem copyProfileItemForSend(SDMProfileItem source, boolean isContactPrivate) {
        SDMProfileItem target = new SDMProfileItem();

        // 设置 Name 和 ArrIdx
        if (!isContactPrivate) {
            // Only a non-private contact keeps its name and array index. A private one gets an
            // empty name and no arrIdx set.
            target.setSzName(source.getSzName());
            target.setArrIdx(source.getArrIdx());
        } else {
            target.setSzName("");
        }

        // 设置 SzTelNumber
        target.setSzTelNumber(source.getSzTelNumber());

        // 设置日期相关字段
        target.setnYear(AppUtil.getCurrentYear());
        // The timestamp comes from AppUtil's current clock at the moment of copying, not from
        // source.
        target.setnMonth(AppUtil.getCurrentMonth());
        target.setnDay(AppUtil.getCurrentDay());
        target.setnHour(AppUtil.getCurrentHour());
        target.setnMin(AppUtil.getCurrentMinute());
        target.setnSec(AppUtil.getCurrentSecond());

        // 复制其他字段
        target.setwRecType(source.getwRecType());
        target.setwGroupID(source.getwGroupID());
        target.setwPriority(source.getwPriority());
        target.setLlReal(source.getLlReal());
        target.setLlGuide(source.getLlGuide());
        target.setDwAdminCode(source.getDwAdminCode());
        target.setDwClassCode(source.getDwClassCode());
        target.setwUserGuide(source.getwUserGuide());
        target.setwExtend(source.getwExtend());
        target.setLastDataSaveTime(source.getLastDataSaveTime());
        target.setLastAccaceTime(source.getLastAccaceTime());
        target.setHit(source.getHit());
        target.setDwID(source.getDwID());
        target.setDwDist(source.getDwDist());
        target.setSzRoadName(source.getSzRoadName());

        // 设置空字符串或默认值
        target.setSzZipCode("");
        // These values are set the same way on every copy, regardless of what source holds.
        target.setSzHouseNumber("");
        target.setDwLinkID(BigInteger.valueOf(0));
        target.setwLinkDir(0);
        target.setwAngle(0);
        target.setwSpeed(0);
        target.setwUserGuide(0);

        return target;
    }

    public static SDMProfileItem copyProfileItem(SDMProfileItem source, boolean isSprPoi) {
        SDMProfileItem target = new SDMProfileItem();

        // 设置 ArrIdx
        if (!isSprPoi) {
            // For an SPR POI the array index is left unset; every other field is handled the same
            // either way.
            target.setArrIdx(source.getArrIdx());
        }

        // 设置字段
        target.setSzName(source.getSzName());
        target.setSzTelNumber(source.getSzTelNumber());
        // The stored date and time come from source unchanged, unlike copyProfileItemForSend,
        // which stamps the current time.
        target.setnSec(source.getnSec());
        target.setnMin(source.getnMin());
        target.setnHour(source.getnHour());
        target.setnDay(source.getnDay());
        target.setnMonth(source.getnMonth());
        target.setnYear(source.getnYear());
        target.setwRecType(source.getwRecType());
        target.setwGroupID(source.getwGroupID());
        target.setwPriority(source.getwPriority());
        target.setLlReal(source.getLlReal());
        target.setLlGuide(source.getLlGuide());
        target.setDwAdminCode(source.getDwAdminCode());
        target.setDwClassCode(source.getDwClassCode());
        target.setwUserGuide(source.getwUserGuide());
        target.setwExtend(source.getwExtend());
        target.setLastDataSaveTime(source.getLastDataSaveTime());
        target.setLastAccaceTime(source.getLastAccaceTime());
        target.setHit(source.getHit());
        target.setDwID(source.getDwID());
        target.setDwDist(source.getDwDist());
        target.setSzRoadName(source.getSzRoadName());
        // Same resets as the send copy: empty zip code and house number, and zero link and motion
        // fields.
        target.setSzZipCode("");
        target.setSzHouseNumber("");
        target.setDwLinkID(BigInteger.valueOf(0));
        target.setwLinkDir(0);
        target.setwAngle(0);
        target.setwSpeed(0);
        target.setwUserGuide(0);

        return target;
    }
}
