/*
 * Stateless helpers that convert values from remote models and string resources into display text
 * and back. They cover AM/PM text, durations split by a unit code, weekday lists, date
 * reformatting, temperatures and two-character hex codes, and choosing the nearest upcoming
 * departure from climate schedules. Each call builds its own SimpleDateFormat, so no formatter is
 * shared. getAmPmString and getAmPmIndex invert each other over the localized strings, and
 * convertToHours and getMinutePart split one duration. For the same unit, getTemperatureCode and
 * getTemperatureText map between the same codes: 22.0 gives "0C" with unit 0, and "0C" reads back
 * as 22.0.
 */
package com.teltara.eubluelink.util;

import android.content.Context;
import android.text.TextUtils;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.models.remote.SDMDepartureTime;
import com.teltara.eubluelink.models.remote.SDMReservHvaceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeFormatHelper {
    
    /**
     * Returns 0 only when amText equals the localized AM string; PM or any other text gives 1, and
     * a null amText throws.
     */
    public static int getAmPmIndex(Context context, String amText) {
        int ampmIndex = 1;
        if (amText.equals(context.getResources().getString(R.string.app_time_am))) {
            ampmIndex = 0;
        }
        return ampmIndex;
    }
    
    /**
     * Unit selects how time is read: 0 returns it unchanged, 1 as minutes, 2 as milliseconds, 3 as
     * seconds. Integer division drops remainders, so 150 minutes, 9000000 ms and 9000 seconds all
     * give 2, and any other unit gives 0.
     */
    public static Integer convertToHours(Integer time, Integer unit) {
        Integer hours = 0;

        switch (unit) {
            case 0:
                return time;
            case 1:
                hours = time / 60;
                break;
            case 2:
                time = time / 60000;
                hours = time / 60;
                break;
            case 3:
                hours = time / 3600;
                break;
        }

        return hours;
    }

    /**
     * Any amPm other than 0 yields the PM string.
     */
    public static String getAmPmString(Context context, int amPm) {
        String result;
        if (amPm == 0) {
            result = context.getResources().getString(R.string.app_time_am);
        } else {
            result = context.getResources().getString(R.string.app_time_pm);
        }

        return result;
    }

    /**
     * time must hold at least four characters read as hhmm, and shorter input throws
     * StringIndexOutOfBoundsException. For example, "0930" with amPm 1 gives "09:30 " followed by
     * the localized PM text.
     */
    public static String formatTimeWithAmPm(Context context, String time, int amPm) {
        String timeString = "";
        String hour = time.substring(0,2);
        String min = time.substring(2,4);
        String amPmString = "";
        if (amPm == 0) {
            amPmString = context.getResources().getString(R.string.app_time_am);
        }
        else {
            amPmString = context.getResources().getString(R.string.app_time_pm);
        }
        timeString = hour + ":" + min + " " + amPmString;
        return timeString;
    }

    /**
     * Each entry is parsed as an integer index into the week_show array, and names are joined with
     * single spaces in input order, so ["1","3"] gives entries 1 and 3. An empty list gives "",
     * and a non-numeric or out-of-range entry throws.
     */
    public static String getWeekdayNames(Context context, List<String> days) {
        String result = "";
        List<String> weeksShow = Arrays.asList(
                context.getResources().getStringArray(R.array.week_show));
        for (int i = 0; i < days.size(); i++) {
            String day = days.get(i);
            int dayNum = Integer.parseInt(day);
            if (TextUtils.isEmpty(result)) {
                result = weeksShow.get(dayNum);
            }
            else {
                result = result + " " + weeksShow.get(dayNum);
            }
        }
        return result;
    }



    /**
     * Reads dateStr as yyyyMMdd and returns the short weekday name in the default locale. If
     * parsing fails, the current date is kept, so today's weekday is returned.
     */
    public static String getWeekdayAbbrev(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekdayFormat.format(date);
    }

    /**
     * startTime4 needs five or more characters, or "" is returned. A five-character value gets a
     * leading zero, and then only the first four characters are parsed as hour and minute, so
     * "93000" becomes "0930". The long cast drops the fraction of duration before multiplying, so
     * 90.7 adds 90 minutes.
     */
    public static String formatTimeRange(String startTime4, double duration) {
        String timeString = "";

        if (startTime4.length() < 5) return timeString;

        if (startTime4.length() == 5) {
            startTime4 = "0" + startTime4;
        }

        startTime4 = startTime4.substring(0, 4);
        Date startTime = AppUtil.parseHourMinute(startTime4);
        Date endTime = new Date(startTime.getTime() + (long)duration * 60 * 1000);
        startTime4 = AppUtil.formatHourMinute(startTime);
        String endTime4 = AppUtil.formatHourMinute(endTime);
        timeString = startTime4 + " - " + endTime4;

        return timeString;
    }

    /**
     * The value is multiplied by ten and truncated, so "22.5" becomes 225 and is looked up in the
     * table for the unit. An empty or null temperature returns "11", and non-numeric text throws
     * NumberFormatException.
     */
    public static String getTemperatureCode(String temperature, Integer tempUnit) {
        String temp = "11";
        if (!TextUtils.isEmpty(temperature)) {
            double temperatureNum = Double.parseDouble(temperature);
            int temperatureValue = (int)(temperatureNum * 10);
            // With unit 1, steps of 0.5 from 17.0 to 27.0 map to consecutive codes "06" through
            // "1A". 1.0 and 16.5 share "01", 27.5 and 999.0 share "FE", and any unlisted value
            // falls to "1A".
            if (tempUnit == 1) {
                switch (temperatureValue) {
                    case 0:
                        temp = "00";
                        break;
                    case 10:
                    case 165:
                        temp = "01";
                        break;
                    case 170:
                        temp = "06";
                        break;
                    case 175:
                        temp = "07";
                        break;
                    case 180:
                        temp = "08";
                        break;
                    case 185:
                        temp = "09";
                        break;
                    case 190:
                        temp = "0A";
                        break;
                    case 195:
                        temp = "0B";
                        break;
                    case 200:
                        temp = "0C";
                        break;
                    case 205:
                        temp = "0D";
                        break;
                    case 210:
                        temp = "0E";
                        break;
                    case 215:
                        temp = "0F";
                        break;
                    case 220:
                        temp = "10";
                        break;
                    case 225:
                        temp = "11";
                        break;
                    case 230:
                        temp = "12";
                        break;
                    case 235:
                        temp = "13";
                        break;
                    case 240:
                        temp = "14";
                        break;
                    case 245:
                        temp = "15";
                        break;
                    case 250:
                        temp = "16";
                        break;
                    case 255:
                        temp = "17";
                        break;
                    case 260:
                        temp = "18";
                        break;
                    case 265:
                        temp = "19";
                        break;
                    case 270:
                        temp = "1A";
                        break;
                    case 275:
                    case 9990:
                        temp = "FE";
                        break;
                    default:
                        temp = "1A";
                        break;
                }
            }
            else {
                // Any other unit maps 17.0 to 32.0 in 0.5 steps onto "02" through "20". Unlisted
                // values keep the initial "11", so "16.5" returns "11".
                switch (temperatureValue) {
                    case 170:
                        temp = "02";
                        break;
                    case 175:
                        temp = "03";
                        break;
                    case 180:
                        temp = "04";
                        break;
                    case 185:
                        temp = "05";
                        break;
                    case 190:
                        temp = "06";
                        break;
                    case 195:
                        temp = "07";
                        break;
                    case 200:
                        temp = "08";
                        break;
                    case 205:
                        temp = "09";
                        break;
                    case 210:
                        temp = "0A";
                        break;
                    case 215:
                        temp = "0B";
                        break;
                    case 220:
                        temp = "0C";
                        break;
                    case 225:
                        temp = "0D";
                        break;
                    case 230:
                        temp = "0E";
                        break;
                    case 235:
                        temp = "0F";
                        break;
                    case 240:
                        temp = "10";
                        break;
                    case 245:
                        temp = "11";
                        break;
                    case 250:
                        temp = "12";
                        break;
                    case 255:
                        temp = "13";
                        break;
                    case 260:
                        temp = "14";
                        break;
                    case 265:
                        temp = "15";
                        break;
                    case 270:
                        temp = "16";
                        break;
                    case 275:
                        temp = "17";
                        break;
                    case 280:
                        temp = "18";
                        break;
                    case 285:
                        temp = "19";
                        break;
                    case 290:
                        temp = "1A";
                        break;
                    case 295:
                        temp = "1B";
                        break;
                    case 300:
                        temp = "1C";
                        break;
                    case 305:
                        temp = "1D";
                        break;
                    case 310:
                        temp = "1E";
                        break;
                    case 315:
                        temp = "1F";
                        break;
                    case 320:
                        temp = "20";
                        break;
                    default:
                        break;
                }
            }

        }

        return temp;
    }

    /**
     * Expands each schedule into one entry per weekday, dates each entry to its next occurrence,
     * and returns the one with the earliest timestamp, or null when none can be dated. Weekdays
     * run from 0 for Sunday to 6 for Saturday, matching Calendar.DAY_OF_WEEK minus 1;
     * setFirstDayOfWeek does not change those values.
     */
    public static SDMDepartureTime getNearestDeparture(Context context, List<SDMReservHvaceInfo> hvacInfos) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Captured once so every entry is measured from the same moment.
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        SimpleDateFormat hhmmFormat = new SimpleDateFormat("hhmma", Locale.ENGLISH);
        SimpleDateFormat yyyyMMddhhmmFormat = new SimpleDateFormat("yyyyMMddhhmma", Locale.ENGLISH);

        List<SDMDepartureTime> departureTimes = new ArrayList<>();
        List<SDMDepartureTime> unparsedTimes = new ArrayList<>();
        for (int i = 0; i < hvacInfos.size(); i++) {
            SDMReservHvaceInfo hvacInfo = hvacInfos.get(i);
            // Null schedules are skipped, and a day of "9" gets no entry; getClimateDay must not
            // return null.
            if (hvacInfo != null) {
                for (int j = 0; j < hvacInfo.getClimateDay().size(); j++) {
                    String weekDay = hvacInfo.getClimateDay().get(j);
                    if (weekDay.equals("9")) {
                        continue;
                    }
                    SDMDepartureTime departureTime = new SDMDepartureTime();
                    departureTime.setTime(hvacInfo.getClimateTime());
                    departureTime.setTimeSection(hvacInfo.getClimateTimeSection());
                    departureTime.setWeek(weekDay);
                    departureTimes.add(departureTime);
                }
            }
        }
        for (SDMDepartureTime departureTime : departureTimes) {
            int departureDay = Integer.parseInt(departureTime.getWeek());
            int daysBetween = 0;
            // A later weekday is that many days ahead, and an earlier one wraps into next week:
            // with today 2 and departure day 1, daysBetween is 7 - 2 + 1 = 6. On the same weekday,
            // the scheduled time and the current time are both parsed through
            // AppUtil.parseTime12h, and a time already passed moves the entry 7 days ahead.
            if (departureDay >= today) {
                if (departureDay != today) {
                    daysBetween = departureDay - today;
                }
                else {
                    String nearTime = departureTime.getTime() + getAmPmString(context, departureTime.getTimeSection());
                    Date nearestTime = AppUtil.parseTime12h(nearTime);
                    Date today24h = AppUtil.parseTime12h(hhmmFormat.format(new Date(timeStamp)));
                    if (nearestTime.getTime() >= today24h.getTime()) {
                        daysBetween = departureDay - today;
                    }
                    else {
                        daysBetween = 7 - today + departureDay;
                    }
                }
            }
            else {
                daysBetween = 7 - today + departureDay;
            }

            // Adds whole days of milliseconds to the captured time and keeps only the yyyyMMdd
            // part as the date.
            String dateStr = yyyyMMddFormat.format(new Date(timeStamp + daysBetween * 24 * 3600 * 1000L));
            departureTime.setDate(dateStr);

            // The time is joined with a literal English AM or PM, not the localized text, to match
            // the English-locale yyyyMMddhhmma pattern.
            String timeStr = dateStr + departureTime.getTime() + (departureTime.getTimeSection() == 0 ? "AM" : "PM");
            Date date;
            try {
                date = yyyyMMddhhmmFormat.parse(timeStr);
                departureTime.setTimeLong(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                unparsedTimes.add(departureTime);
            }
        }
        departureTimes.removeAll(unparsedTimes);

        if (departureTimes.size() > 0) {
            // Sorts ascending by timestamp so the first element is the soonest departure.
            Collections.sort(departureTimes, new Comparator<SDMDepartureTime>() {
                @Override
                public int compare(SDMDepartureTime lhs, SDMDepartureTime rhs) {

                    return (int) (lhs.getTimeLong() - rhs.getTimeLong());
                }
            });
            SDMDepartureTime nearestDeparture = departureTimes.get(0);
            return nearestDeparture;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the minutes left after whole hours, pairing with convertToHours. Unit 0 gives 0, 1
     * reads minutes (150 gives 30), 2 reads milliseconds (9000000 gives 30), and 3 reads seconds
     * (7500 gives 2 hours with 300 seconds left, so 5). Any other unit gives 0.
     */
    public static Integer getMinutePart(Integer time, Integer unit) {
        Integer minutes = 0;

        switch (unit) {
            case 0:
                return minutes;
            case 1:
                minutes = time % 60;
                break;
            case 2:
                time = time / 60000;
                minutes = time % 60;
                break;
            case 3:
                Integer hours = 0;
                Integer secs = 0;
                hours = time / 3600;
                if (hours != 0) {
                    secs = time % 3600;
                }
                else {
                    secs = time;
                }
                minutes = secs / 60;
                break;
        }

        return minutes;
    }

    /**
     * Rewrites yyyyMMdd as yyyy/MM/dd; input that cannot be parsed formats the current date
     * instead.
     */
    public static String formatSlashDate(String dateStr) {
        SimpleDateFormat formatStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date startDate = new Date();
        try {
            startDate = formatStr.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yyyyMMddFormat.format(startDate);
    }

    /**
     * Only the first two characters are parsed as hex. Empty or null input becomes "00", a single
     * character is left-padded, and non-hex text throws NumberFormatException.
     */
    public static String getTemperatureText(String rawHexHvac, Integer tempUnit) {
        String result = "N/A";
        if (TextUtils.isEmpty(rawHexHvac)) {
            rawHexHvac = "00";
        }
        if (rawHexHvac.length() == 1) {
            rawHexHvac = "0" + rawHexHvac;
        }
        if (rawHexHvac.length() > 1) {
            int temper = Integer.parseInt(rawHexHvac.substring(0, 2), 16);
            // Unit 0 reads the code as 16 plus half its value, clamped to 17 through 32, so "0C"
            // gives "22.0", "00" gives "17.0" and "FE" gives "32.0".
            if (tempUnit == 0) {
                float resultF = Math.min(temper * 0.5f + 16, 32);
                resultF = Math.max(resultF, 17);
                if (resultF >= 17 && resultF <= 32) {
                    result = String.format(Locale.ENGLISH, "%.1f", resultF);
                }
            }
            else {
                // Other units compare the whole string, not just its first two characters, against
                // the fixed codes. Otherwise the value is 14 plus half the code and is shown only
                // between 17 and 27, so "10" gives "22.0" while "1B" (27.5) gives "N/A".
                if ("01".equalsIgnoreCase(rawHexHvac)
                        || "02".equalsIgnoreCase(rawHexHvac)
                        || "03".equalsIgnoreCase(rawHexHvac)
                        || "04".equalsIgnoreCase(rawHexHvac)
                        || "05".equalsIgnoreCase(rawHexHvac)) {
                    result = "16.5";
                }
                else if ("FE".equalsIgnoreCase(rawHexHvac)) {
                    result = "27.5";
                }
                else {
                    float resultC = temper * 0.5f + 14;
                    if (resultC >= 17 && resultC <= 27) {
                        result = String.format(Locale.ENGLISH, "%.1f", resultC);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Parses the same way as formatSlashDate, but the output uses the full month name in the
     * default locale.
     */
    public static String formatLongDate(String dateStr) {
        SimpleDateFormat formatStr = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        Date startDate = new Date();
        try {
            startDate = formatStr.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yyyyMMddFormat.format(startDate);
    }
}
