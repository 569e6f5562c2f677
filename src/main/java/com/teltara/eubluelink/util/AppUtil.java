/*
 * Static helpers shared across the app: number, distance and date formatting, device and app
 * details, screen measurements, system settings intents and state checks (network, location, root,
 * foreground, app store version). Most methods are independent and take a Context or Activity for
 * resources and system services. Some read or write shared singletons: EUUserInfo holds the device
 * UUID and the vehicle options, and SDMAppDataUtil holds the haptic and sound preferences. Several
 * date helpers are paired, so getUtcTimestamp produces the exact "yyyyMMddHHmmss" UTC text that
 * formatUtcTime reads back.
 */
package com.teltara.eubluelink.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kia.uvo.eu.R;
import com.scottyab.rootbeer.RootBeer;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.helper.SoundManager;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMDistanceTypeEV;
import com.teltara.eubluelink.models.remote.SDMDte;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.network.annotation.FieldMarker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

import teltara.euapi.model.EUBaseResponse;

/**
 * Every member is static. The private constructor means no instance can be made outside the class.
 */
public class AppUtil {
	/**
	 * Created once when the class loads. The private constructor means this is the only AppUtil
	 * object there can be.
	 */
	private static final AppUtil instance = new AppUtil();

	private AppUtil() {

	}

	/**
	 * Multiplies by scaledDensity, which includes the user's font scale, not just screen density.
	 * For example, 10 with a scaledDensity of 2.5 gives 25.
	 */
	public static float dipToPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		dip *= scale;
		
		return dip;
	}

	public static long crcOf(Object data) {
		return crcOf(data, false);
	}

	/**
	 * Serializes data to JSON with Gson and returns the CRC32 of its UTF-8 bytes, so equal field
	 * values give equal checksums. A null data skips serialization and returns 0.
	 */
	public static long crcOf(Object data, boolean ignore_hidden_fields) {
		long crc = 0;
		String json = null;

		if (data != null) {
			// When set, fields carrying the FieldMarker annotation are left out of the JSON, so
			// changes to them do not change the checksum.
			if (ignore_hidden_fields) {
				ExclusionStrategy exclusionStrategy = new ExclusionStrategy() {
					@Override
					public boolean shouldSkipClass(Class<?> clazz) {
						return false;
					}

					@Override
					public boolean shouldSkipField(FieldAttributes fieldAttributes) {
						if (fieldAttributes.getAnnotation(FieldMarker.class) != null) {
							return true;
						}
						return false;
					}
				};

				Gson gson = new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).create();
				json = gson.toJson(data);
			} else {
				json = new Gson().toJson(data);
			}

			CRC32 checksum = new CRC32();
			try {
				// Encoding explicitly keeps the checksum independent of the platform's default
				// charset. If the catch is ever reached, crc stays 0.
				byte[] bytes = json.getBytes("utf8");
				checksum.update(bytes);
				crc = checksum.getValue();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return crc;
	}

	/**
	 * Builds a chooser that lists every activity handling target's action and MIME type, except
	 * entries whose package or activity class name is in exclude. This app's own package is always
	 * in exclude.
	 */
	public static Intent createShareChooser(Context context, Intent target,
			CharSequence title) throws Exception {
		List<HashMap<String, String>> resInfo = new ArrayList<HashMap<String, String>>();
		List<Intent> targetIntents = new ArrayList<Intent>();
		String exclude[] = { "com.twitter.android.DMActivity",
				"com.facebook.katana",
				context.getApplicationContext().getPackageName() };

		// The query uses only the action and type, so extras and data in target do not narrow the
		// list of matching activities.
		Intent intent = new Intent(target.getAction());
		intent.setType(target.getType());
		List<ResolveInfo> ris = context.getPackageManager()
				.queryIntentActivities(intent, 0);

		if (!ris.isEmpty()) {
			for (ResolveInfo ri : ris) {
				if (ri.activityInfo != null) {
					if (!Arrays.asList(exclude).contains(
							ri.activityInfo.packageName)
							&& !Arrays.asList(exclude).contains(ri.activityInfo.name)) {
						HashMap<String, String> info = new HashMap<String, String>();

						info.put("packageName", ri.activityInfo.packageName);
						info.put("className", ri.activityInfo.name);
						info.put("simpleName", String.valueOf(ri.activityInfo
								.loadLabel(context.getPackageManager())));

						resInfo.add(info);
					}
				}
			}

			if (!resInfo.isEmpty()) {
				// Sorting by the visible label gives the chooser a stable alphabetical order.
				Collections.sort(resInfo, new Comparator() {
					public int compareSimpleNames(HashMap<String, String> a,
							HashMap<String, String> b) {
						return a.get("simpleName")
								.compareTo(b.get("simpleName"));
					}

					@Override
					public int compare(Object lhs, Object rhs) {
						return compareSimpleNames(
								(HashMap<String, String>) lhs,
								(HashMap<String, String>) rhs);
					}
				});

				for (HashMap<String, String> item : resInfo) {
					Intent targetedShare = (Intent) target.clone();
					targetedShare.setPackage(item.get("packageName"));
					targetedShare.setClassName(item.get("packageName"),
							item.get("className"));
					targetIntents.add(targetedShare);
				}

				// Intent.createChooser takes one primary intent, so the last sorted entry is
				// removed to serve as it. The remaining entries are passed as
				// EXTRA_INITIAL_INTENTS.
				Intent chooser = Intent.createChooser(
						targetIntents.remove(targetIntents.size() - 1), title);
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetIntents.toArray(new Parcelable[] {}));

				return chooser;
			}
		}

		// Reached when nothing resolves or every match is excluded. The chooser then wraps the
		// untouched target.
		return Intent.createChooser(target, title);
	}

    /**
     * Lazily generates a random UUID the first time and stores it in EUUserInfo. Later calls
     * return the stored value for as long as EUUserInfo keeps it.
     */
    public static String getDeviceUuid(){
    	String uuid;
    	if (EUUserInfo.getInstance().getUUID() == null) {
    		uuid = UUID.randomUUID().toString();
    		EUUserInfo.getInstance().setUUID(uuid);
    	} else {
    		uuid = EUUserInfo.getInstance().getUUID();
    	}
    	return uuid;
    }

    public static String getDeviceModel(){
    	return Build.MODEL;
    }
    
    public static String getOsName(){
    	return "Android";
    }
    
    public static String getOsVersion(){
    	return android.os.Build.VERSION.RELEASE;
    }
    
    /**
     * Lower-cases the network operator name and tests the patterns in order, so the first one that
     * matches wins. A name containing both "sk" and "kt" gets the first tag. An empty name, or one
     * that matches none of the patterns, gives "ETC". A missing TelephonyManager gives "".
     */
    public static String getCarrierName(){
    	TelephonyManager manager = ((TelephonyManager)SDMApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
    	if(manager == null || manager.getNetworkOperatorName() == null){
    		return "";
    	}
    	String carrierName = manager.getNetworkOperatorName().toLowerCase();
    	if(carrierName.matches(".*sk.*")){
    		return "SKT";
    	} else if(carrierName.matches(".*kt.*") || carrierName.matches(".*olleh.*")){
    		return "KT";
    	} else if(carrierName.matches(".*lg.*")){
    		return "LGT";
    	}

    	//others
    	return "ETC";
    }
    
    public static String formatTwoDecimals(double value)
    {
        // Locale.ENGLISH forces a '.' decimal separator whatever the device language. For example,
        // 5 gives "5.00" and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        return df.format(value);
    }

    public static String formatOneDecimal(Context context, double value)
    {
        DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.ENGLISH));
        return df.format(value);
    }
    
    /**
     * The type code picks the unit string: 0 feet, 1 km, 2 meters, 3 miles, and any other value
     * km. Whole values print without decimals, so 12.0 gives "12" plus the unit, while 12.34 gives
     * "12.3" plus the unit.
     */
    public static String formatDistance(Context context, double value, int type){
    	String unit = context.getResources().getString(R.string.eco_unit_km);
    	switch(type) {
        case 0 :
        	unit = context.getResources().getString(R.string.app_feet);
        	break;
        case 1 :
        	unit = context.getResources().getString(R.string.eco_unit_km);
        	break;
        case 2 :
        	unit = context.getResources().getString(R.string.app_meter);
        	break;
        case 3 :
        	unit = context.getResources().getString(R.string.app_miles);
        	break;
        }
    	if (value % 1.0 == 0) {
    		return  (int)value + " " + unit;
    	}else{
    		DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    		return df.format(value) + " " + unit;
    	}
    }
    
    /**
     * Same type-to-unit mapping as formatDistance, returned without a value.
     */
    public static String getDistanceUnit(Context context, int type){

    	String unit = context.getResources().getString(R.string.eco_unit_km);
    	switch(type) {
        case 0 :
        	unit = context.getResources().getString(R.string.app_feet);
        	break;
        case 1 :
        	unit = context.getResources().getString(R.string.eco_unit_km);
        	break;
        case 2 :
        	unit = context.getResources().getString(R.string.app_meter);
        	break;
        case 3 :
        	unit = context.getResources().getString(R.string.app_miles);
        	break;
        }
    	
    	return unit;
    }
    
    /**
     * Searches the three distance lists in order (EV, EV engine, EV total). Within a list the last
     * entry of type 2 wins, and a match in a later list replaces one from an earlier list.
     */
    public static String getDteText(Context context, SDMRecentCarStatusResponse responseData){
    	String resultString = context.getResources().getString(R.string.app_None);
    	if (null != responseData)
    	{
    		SDMDte dte = null;
    		if (null != responseData.getDistanceTypeEV() && responseData.getDistanceTypeEV().size() > 0)
    		{
    			for (SDMDistanceTypeEV dataItem : responseData.getDistanceTypeEV())
    			{
    				if (2 == dataItem.getType())
    				{
    					dte = new SDMDte();
    					dte.setUnit(dataItem.getDistanceUnit());
    					dte.setValue(dataItem.getDistanceValue());
    				}
    			}
    		}
    		if (null != responseData.getDistanceTypeEVEngine() && responseData.getDistanceTypeEVEngine().size() > 0)
    		{
    			for (SDMDistanceTypeEV dataItem : responseData.getDistanceTypeEVEngine())
    			{
    				if (2 == dataItem.getType())
    				{
    					dte = new SDMDte();
    					dte.setUnit(dataItem.getDistanceUnit());
    					dte.setValue(dataItem.getDistanceValue());
    				}
    			}
    		}
    		if (null != responseData.getDistanceTypeEVTotal() && responseData.getDistanceTypeEVTotal().size() > 0)
    		{
    			for (SDMDistanceTypeEV dataItem : responseData.getDistanceTypeEVTotal())
    			{
    				if (2 == dataItem.getType())
    				{
    					dte = new SDMDte();
    					dte.setUnit(dataItem.getDistanceUnit());
    					dte.setValue(dataItem.getDistanceValue());
    				}
    			}
    		}
    		
    		// The first getDte() entry is used only when no type 2 entry was found in any of the
    		// three lists.
    		if (null == dte)
    		{
    			if (null != responseData.getDte() && responseData.getDte().size() > 0)
    			{
    				dte = responseData.getDte().get(0);
    			}
    		}

    		if (null != dte)
    		{
    			// A zero or negative value keeps the "None" resource text. The unit code is passed
    			// as formatDistance's type, so it must use the same 0–3 codes.
    			if (dte.getValue() > 0) {
    				resultString = formatDistance(context, dte.getValue(), dte.getUnit());
    			}
    		}
    		
    	}
    	
    	return resultString;
    }
    
    /**
     * readLine drops line terminators and nothing is added back, so an asset with lines "a" and
     * "b" returns "ab". On an IOException the text read so far is returned, which may be empty.
     */
    public static String readAssetText(Context context, String filename)
	{
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try
		{
			InputStream in = context.getResources().getAssets().open(filename);
			InputStreamReader streamReader = new InputStreamReader(in, "utf-8");
			reader = new BufferedReader(streamReader);
			String data = null;
			while ((data = reader.readLine()) != null)
			{
				sb.append(data);
			}
			reader.close();
			in.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}
    
    /**
     * Resolves a string resource by its name at runtime. getIdentifier returns 0 when no such
     * resource exists; the caller's default is then used, or the network error message when that
     * default is null.
     */
    public static String getStringByName(Context context, String sName, String sDefText)
    {
    	String packName = context.getPackageName();  
    	int nIconId = context.getResources().getIdentifier(sName, "string", packName);  
    	if (0 == nIconId)
    	{
    		if (null == sDefText)
        	{
        		return context.getResources().getString(R.string.response_error_code_network);
        	}
        	else
        	{
        		return sDefText;
        	}
    	}
    	else
    	{
    		return context.getString(nIconId);
    	}
    }
    
    /**
     * Parses the input in the device time zone and prints it as day.month.year with a 12-hour
     * clock, so 14:30 shows as "02:30 PM". Input that fails to parse gives "--", the same as null.
     */
    public static String formatDateTime(String strDate) {
		if (null == strDate) return "--";
		String formatStr = "--";

		try {
			SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy hh:mm a", Locale.ENGLISH);
			
			Date date = transFormat.parse(strDate);
			formatStr = displayFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatStr.toUpperCase(Locale.ENGLISH);
	}

    /**
     * Like formatDateTime, but the "yyyyMMddHHmmss" input is UTC, as getUtcTimestamp writes it, and
     * is shown in the device time zone.
     */
    public static String formatUtcTime(String utc) {
		String formatStr = "--";
		try {
			SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy hh:mm a", Locale.ENGLISH);
			formatStr = displayFormat.format(utcFormat.parse(utc));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a null or malformed input, leaves the "--" placeholder.
		return formatStr.toUpperCase(Locale.ENGLISH);
	}

    /**
     * Appends "0" until the string reaches the given length.
     */
    public static String padWithZeros(String value, int length) {
    	// Strings already at or over the length come back unchanged. For example, "12" with length
    	// 4 gives "1200".
    	if (value == null) {
    		return null;
    	}
    	while (value.length() < length) {
    		value = value + "0";
    	}
    	return value;
    }

    /**
     * Any exception thrown by Gson, such as malformed JSON or a type mismatch, is swallowed and
     * gives null. Callers must therefore null-check the result.
     */
    public static <T extends EUBaseResponse> T parseResponse(String json, Class<T> clazz) {
    	T response;
    	try {
    		response = new Gson().fromJson(json, clazz);
    	} catch (Exception e) {
    		e.printStackTrace();
    		response = null;
    	}
    	return response;
    }

    /**
     * Format: d, MMM, yyyy
     */
    public static String formatDayMonthYear(Date date) {
        // The default locale controls the month name, so the output follows the device language.
        return new SimpleDateFormat("d, MMM, yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Format: MMM yyyy
     */
    public static String formatMonthYear(Date date) {
        return new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Format: yyyyMM
     */
    public static String formatYearMonth(Date date) {
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(date);
    }

    /**
     * Format: yyyyMMdd
     */
    public static String formatCompactDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }

    /**
     * Format: yyyy-MM-dd
     */
    public static String formatIsoDate(GregorianCalendar calendar) {
        // Locale.US keeps the output in a fixed form that does not depend on device settings.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }


    /**
     * Format: HH:mm
     */
    public static String formatHourMinute(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Format: h:mm a
     */
    public static String formatTime12h(GregorianCalendar date) {
        return new SimpleDateFormat("h:mm a", Locale.US).format(date.getTime());
    }

    /**
     * Parses format: hhmma
     */
    public static Date parseTime12h(String time) {
        // On success the Date holds only a time of day, on the epoch day in the default time zone.
        // On a parse failure the current moment is returned instead.
        SimpleDateFormat localDateFormat = new SimpleDateFormat("hhmma", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = localDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses format: HHmm
     */
    public static Date parseHourMinute(String time) {
        // Like parseTime12h, but for a 24-hour "HHmm" value. A failure returns the current moment.
        SimpleDateFormat localDateFormat = new SimpleDateFormat("HHmm", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = localDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses format: yyyyMMdd
     */
    public static Date parseDate(String time) {
        // A parse failure returns the current moment rather than null, so callers cannot tell bad
        // input from today.
        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = localDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param date Input format: yyyyMMdd
     */
    public static Calendar toCalendar(String date) {
        // Inherits parseDate's fallback, so unparseable input yields a calendar set to now.
        Calendar cal = Calendar.getInstance();
        cal.setTime(parseDate(date));
        return cal;
    }

    /**
     * Converts "yyyyMMddHHmmss" to day/month/year with a 24-hour clock. If parsing fails, the
     * current moment is formatted instead.
     */
    public static String reformatDateTime(String date) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
		Date parsed = new Date();
		try {
			 parsed = inputFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return outputFormat.format(parsed);
	}
   
    /**
     * Full display height in pixels minus the status bar height. If the status bar dimension is
     * not found, that height counts as 0.
     */
    public static int getContentHeight(Activity activity)
    {
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	int height = displayMetrics.heightPixels;
    	return height - getStatusBarHeight(activity);
    }
    
    public static int getStatusBarHeight(Context context) { 
      int result = 0;
      // Looks up the framework's own "status_bar_height" dimension. An identifier of 0 means it is
      // not defined, and the result stays 0.
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
          result = context.getResources().getDimensionPixelSize(resourceId);
      }
      return result;
    }
    
    /**
     * True only when the active network's type is mobile, Wi-Fi, WiMAX or Bluetooth. Any other
     * active type, no active network, or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX, ConnectivityManager.TYPE_BLUETOOTH};
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == networkType)
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    
    public static void setDialogWidth(Activity activity)
    {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int dialogWidth = dm.widthPixels;
        int dialogHeight = dm.heightPixels;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Sets the window to 90% of the display width, for example 1080 px gives 972. The window
        // height is left as it was.
        params.width = (int)(dialogWidth * 0.9); 
        activity.getWindow().setAttributes(params);
    }

    public static void hideKeyboard(Activity activity)
    {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    public static int getScreenWidth(Activity activity){
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	return displayMetrics.widthPixels;
    }
    
    /**
     * Rotates the decoded resource about its centre with filtering. The result is sized to the
     * rotated bounds, so a 100×50 image turned 90 degrees becomes 50×100. The decoded original is
     * recycled, and null is returned when decoding fails.
     */
    public static Bitmap rotateBitmap(Context context, int resId, double angle) {
        Bitmap bmpOriginal = BitmapFactory.decodeResource(context.getResources(), resId);
        Matrix matrix = new Matrix();
        
        if(bmpOriginal != null){
	        matrix.setRotate((float)angle, (float) bmpOriginal.getWidth() / 2, (float) bmpOriginal.getHeight() / 2);
	
	        Bitmap bmRotated = Bitmap.createBitmap(bmpOriginal, 0, 0, bmpOriginal.getWidth(), bmpOriginal.getHeight(), matrix, true);
	        bmpOriginal.recycle();
	
	        return bmRotated;
        }
        return null;
    }
    
    /**
     * Current time in UTC as "yyyyMMddHHmmss", the same form formatUtcTime parses.
     */
    public static String getUtcTimestamp(){
    	String utcDate = "";
    	Date today = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    	formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    	utcDate = formatter.format(today);
        return utcDate;
    }
    
    /**
     * Offset of the default time zone from UTC at this moment, including daylight saving, in hours
     * with at most one decimal. For example, +5:30 is 19,800,000 ms / 3,600,000 = 5.5, giving
     * "5.5", and -3 hours gives "-3". The decimal separator follows the default locale.
     */
    public static String getTimezoneOffset(){
    	Date today = new Date();
		TimeZone tz = TimeZone.getDefault();
		double cureentMillSeconds = (double)tz.getOffset(today.getTime()); 
		double milisecondPerHour = (double)(60*60*1000);
		double value = cureentMillSeconds / milisecondPerHour;
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(value);
    }
    
    /**
     * Today's date in the device time zone, formatted as "yyyyMMdd".
     */
    public static String getTodayDate(String format){
    	SimpleDateFormat formatData = new SimpleDateFormat("yyyyMMdd");
    	return formatData.format(Calendar.getInstance().getTime());
    }
    
	public static void openAppSettings(Context context) {
		Intent intent = new Intent();
		// NEW_TASK lets a non-Activity context start the settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and later use the app details settings action with a package: URI. Older releases
		// open the settings app's installed-app details activity by class name.
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", SDMApplication
					.getInstance().getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName",
					SDMApplication.getInstance().getPackageName());
		}
		context.startActivity(intent);
	}
	
	public static void openSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * From API 19 the secure LOCATION_MODE setting decides, and a missing setting counts as
	 * disabled. Earlier releases count location as on when any provider is listed as allowed.
	 */
	public static boolean isLocationEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				int mode = Settings.Secure.getInt(context.getContentResolver(),
						Settings.Secure.LOCATION_MODE);
				return (mode != Settings.Secure.LOCATION_MODE_OFF);
			} catch (Settings.SettingNotFoundException settingNotFound) {
				settingNotFound.printStackTrace();
				return false;
			}
		} else {
			String locationProviders = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return (!TextUtils.isEmpty(locationProviders));
		}
	}
	
	public static String getAppName(){
		return "UVO";
	}
	
	/**
	 * Returns "" if the package manager cannot find this app's own package.
	 */
	public static String getAppVersionName(){
		PackageManager manager = SDMApplication.getInstance().getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = manager.getPackageInfo(SDMApplication.getInstance().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Starts from background and flips to foreground only if a match is found. Above KITKAT_WATCH
	 * it looks for a foreground-importance process whose package list contains this app. On older
	 * releases it checks the top activity of the most recent task instead.
	 */
	public static boolean isAppInBackground(final Context context){
		boolean isInBackground = true;
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH){
	        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
	        for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses){
	            if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	                for(String activeProcess : processInfo.pkgList){
	                    if(activeProcess.equals(context.getPackageName())){
	                        isInBackground = false;
	                    }
	                }
	            }
	        }
	    }
	    else{
	        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	        ComponentName componentInfo = taskInfo.get(0).topActivity;
	        if(componentInfo.getPackageName().equals(context.getPackageName())){
	            isInBackground = false;
	        }
	    }
	    return isInBackground;
	}
	
	public static void clearCookies(Context context){
		// From API 21 the removals run asynchronously with no callbacks, and flush writes the
		// cleared state to storage. Older releases need CookieSyncManager created before use and
		// synced afterwards.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookies(null);
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		} else {
			CookieSyncManager.createInstance(context.getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();

			CookieSyncManager.getInstance().sync();
		}
	}
	
	/**
	 * Does nothing unless the haptic preference is on. new Handler() binds to the calling thread's
	 * Looper, so this must be called on a thread that has one. The 300 ms vibration runs on a
	 * later pass of that loop.
	 */
	public static void vibrate(Context context){
		if(SDMAppDataUtil.getInstance().isHaptic()){
			Handler h = new Handler();
	    	h.post(new Runnable() {
	            @Override
	            public void run() {
	            	Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	            	v.vibrate(300);
	            }
	        });
		}
	}
	
	/**
	 * Plays through the shared SoundManager only when the sound preference is on.
	 */
	public static void playSoundEffect(Context context, int resId){
		if(!SDMAppDataUtil.getInstance().isSound()){
			return;
		}
		SoundManager.getInstance().play(resId);
	}
	
	/**
	 * Copies the result and return codes from an EU API response into the app's own response
	 * model. Both arguments must be non-null.
	 */
	public static <T extends EUBaseResponse>  void copyResultCodes(SDMBaseResponse dstData, T srcData)
	{
		dstData.setResCode(srcData.getResCode());
		dstData.setRetCode(srcData.getRetCode());
	}
	
	/**
	 * "yy" gives a two-digit year, so the value is 0 to 99, and a leading zero drops when parsed,
	 * as in "07" becoming 7.
	 */
	public static Integer getCurrentYear(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yy", Locale.getDefault());
		return Integer.valueOf(formatter.format(today));
	}
	
	public static Integer getCurrentMonth(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("MM", Locale.getDefault());
		return Integer.valueOf(formatter.format(today));
	}
	
	public static Integer getCurrentDay(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("dd", Locale.getDefault());
		return Integer.valueOf(formatter.format(today));
	}
	
	public static Integer getCurrentHour(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH", Locale.getDefault());
		return Integer.valueOf(formatter.format(today));
	}
	
	public static Integer getCurrentMinute(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("mm", Locale.getDefault());
		return Integer.valueOf(formatter.format(today));
	}

	public static Integer getCurrentSecond(){
		Date today = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("ss", Locale.getDefault());
		return Integer.valueOf(formatter.format(today));
	}
	
	/**
	 * HVAC temperature types 2 and 3 mean unavailable; in that case a confirm dialog is shown and
	 * false is returned. If reading the vehicle options throws, for example when no vehicle info
	 * is loaded, the result is true and no dialog appears.
	 */
	public static boolean isHvacTempAvailable(Activity activity){
		try{
			boolean result = true;
			if(EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType() == 2 ||
				EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType() == 3){
				result = false;
			}
			if(!result){
				DialogUtil.showConfirm(activity, null, activity.getResources().getString(R.string.app_hvac_unavailable_msg), activity.getResources().getString(R.string.app_ok), null, null);
			}
			return result;
		} catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Blocks the calling thread until PlayStoreVersionTask finishes, because AsyncTask.get() waits
	 * for the result. Any failure leaves a version null and the method returns false. Versions
	 * compare part by part as numbers (see isNewerVersion), so "1.10.0" is newer than "1.9.0".
	 * context must be an Activity because it is cast for the dialog.
	 */
	public static boolean checkAppVersion(Context context, ConfirmDialogListener listener){
		boolean needUpdate = false;
		String playStoreVersionStr = null;
		String deviceVersionStr = null;
		try {
			playStoreVersionStr = new PlayStoreVersionTask(context.getPackageName()).execute().get();
			deviceVersionStr = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(playStoreVersionStr != null && deviceVersionStr != null && isNewerVersion(playStoreVersionStr, deviceVersionStr)){
			if("uvo".equals("uvo")){
				// The message template receives the store version for both of its placeholders.
				DialogUtil.showConfirm((Activity)context, null, String.format(context.getString(R.string.app_version_check), playStoreVersionStr, playStoreVersionStr), 
						context.getResources().getString(R.string.app_ok), null, listener);
				needUpdate = true;
			}
		}
		return needUpdate;
	}

	/**
	 * True when newVersion is higher than currentVersion, comparing the dot-separated parts as
	 * numbers from the left; a missing part counts as 0. A part that is not a number, met before
	 * the versions differ (e.g. the store's "Varies with device"), gives false.
	 */
	private static boolean isNewerVersion(String newVersion, String currentVersion) {
		String[] newParts = newVersion.split("\\."), currentParts = currentVersion.split("\\.");
		try {
			for (int i = 0; i < Math.max(newParts.length, currentParts.length); i++) {
				// A missing part counts as 0, so "2.0" and "2.0.0" compare equal and give false.
				int newPart = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
				int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
				if (newPart != currentPart) {
					return newPart > currentPart;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Appends the AM/PM text to each "hhmm" string and parses it as "hhmma" in the default locale.
	 * The result is false only when the two times are more than 1,800,000 ms (30 minutes) apart. For
	 * example, start 0230PM and end 0145PM differ by 45 minutes, giving false. If parsing fails,
	 * both dates stay close to now and the result is true.
	 */
	public static boolean isWithinHalfHour(Context context, 
			String strStartTime, int start_ampm,
			String strEndTime, int end_ampm) {
		strStartTime += TimeFormatHelper.getAmPmString(context, start_ampm);
		strEndTime += TimeFormatHelper.getAmPmString(context, end_ampm);
		SimpleDateFormat simpleDateFmt = new SimpleDateFormat("hhmma", Locale.getDefault());
		Date startDate = new Date();
		Date endDate = new Date();
		try {
			startDate = simpleDateFmt.parse(strStartTime);
			endDate = simpleDateFmt.parse(strEndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Despite its name, this holds 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
		long oneHour = 30 * 60 * 1000;
		if (Math.abs(startDate.getTime() - endDate.getTime()) > oneHour) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isRooted(Context context) {

		RootBeer rootBeer = new RootBeer(context);
		// Reports rooted only when both RootBeer checks agree. A device flagged by only one of
		// them gives false.
		if (rootBeer.isRooted() && rootBeer.isRootedWithoutBusyBoxCheck()) {
			return true;
		}

		return false;
	}

	/**
	 * Converts with a fixed factor of 0.621371 miles per km. For example, 100 km gives 62.1371.
	 */
	public static double kmToMiles(double km)
	{
		return km * 0.621371;
	}

}
