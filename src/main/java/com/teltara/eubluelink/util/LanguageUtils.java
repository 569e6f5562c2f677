/*
 * Works out the app's display language and what follows from it. A language code read from the
 * settings preferences becomes a Locale, a flag icon, a guide resource array, a map position, or
 * one of two string forms of the code. Within this class setAppLocale is the only writer: it
 * pushes a Locale into the application's resources and stores that locale's lowercase language
 * code, such as "fr" or "nb". So every reader uppercases the stored value and accepts either the
 * bare code or a combined country-language code like "FR-FR". The methods share no state beyond
 * that preference and the fixed localesByCode table, and each covers a different set of languages.
 */
package com.teltara.eubluelink.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.helper.AppPrefs;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils {

    /**
     * The Locale constructor lowercases the language argument and uppercases the country argument.
     * So "ES","es" gives language es with country ES, and "CS","CZ" gives cs with country CZ.
     * getLanguage() on these constants therefore returns the lowercase code that setAppLocale
     * stores.
     */
    public final static Locale spanishLocale = new Locale("ES", "es", "");
    public final static Locale swedishLocale = new Locale("SV", "sv", "");
    public final static Locale dutchLocale = new Locale("NL", "nl", "");
    public final static Locale norwegianLocale = new Locale("NB", "nb", "");
    public final static Locale czechLocale = new Locale("CS", "CZ", "");
    public final static Locale slovakLocale = new Locale("SK", "SK", "");
    public final static Locale hungarianLocale = new Locale("HU", "HU", "");
    public final static Locale danishLocale = new Locale("DA", "DK", "");
    public final static Locale polishLocale = new Locale("PL", "PL", "");
    public final static Locale finnishLocale = new Locale("FI", "FI", "");
    public final static Locale portugueseLocale = new Locale("PT", "PT", "");
    public final static Locale bulgarianLocale = new Locale("BG", "BG", "");
    public final static Locale croatianLocale = new Locale("HR", "HR", "");
    public final static Locale greekLocale = new Locale("EL", "GR", "");
    public final static Locale estonianLocale = new Locale("ET", "EE", "");
    public final static Locale icelandicLocale = new Locale("IS", "IS", "");
    public final static Locale latvianLocale = new Locale("LV", "LV", "");
    public final static Locale lithuanianLocale = new Locale("LT", "LT", "");
    public final static Locale slovenianLocale = new Locale("SL", "SI", "");

    /**
     * Lookup table behind getLocaleForCode, built once by an instance initializer on an anonymous
     * HashMap subclass. Every key is uppercase, which is why hasLocaleCode uppercases its argument
     * before checking. There are 23 combined country-language keys and 15 bare keys. BG, HR, EL,
     * ET, IS, LV, LT and SL exist only in combined form, so "bg-bg" finds bulgarianLocale while
     * "bg" does not.
     */
    private static HashMap<String, Locale> localesByCode = new HashMap<String, Locale>(16) {{
        // GB-EN and EN map to Locale.ENGLISH, which carries no country. FR, DE and IT use the JDK
        // constants that carry a country, such as fr_FR.
        put("GB-EN", Locale.ENGLISH);
        put("ES-ES", spanishLocale);
        put("SE-SV", swedishLocale);
        put("FR-FR", Locale.FRANCE);
        put("DE-DE", Locale.GERMANY);
        put("NL-NL", dutchLocale);
        put("NO-NO", norwegianLocale);
        put("IT-IT", Locale.ITALY);
        put("CZ-CS", czechLocale);
        put("SK-SK", slovakLocale);
        put("HU-HU", hungarianLocale);
        put("DK-DA", danishLocale);
        put("PL-PL", polishLocale);
        put("FI-FI", finnishLocale);
        put("PT-PT", portugueseLocale);
        put("BG-BG", bulgarianLocale);
        put("HR-HR", croatianLocale);
        put("GR-EL", greekLocale);
        put("EE-ET", estonianLocale);
        put("IS-IS", icelandicLocale);
        put("LV-LV", latvianLocale);
        put("LT-LT", lithuanianLocale);
        put("SI-SL", slovenianLocale);

        // Each bare key is the uppercased getLanguage() of its locale, which is the value
        // setAppLocale saves. That lets a stored code like "nb" resolve to norwegianLocale through
        // the key "NB".
        put("EN", Locale.ENGLISH);
        put("ES", spanishLocale);
        put("SV", swedishLocale);
        put("FR", Locale.FRANCE);
        put("DE", Locale.GERMANY);
        put("NL", dutchLocale);
        put("NB", norwegianLocale);
        put("IT", Locale.ITALY);
        put("CS", czechLocale);
        put("SK", slovakLocale);
        put("HU", hungarianLocale);
        put("DA", danishLocale);
        put("PL", polishLocale);
        put("FI", finnishLocale);
        put("PT", portugueseLocale);
    }};

    /**
     * Picks the flag drawable for the stored language. It starts from the English flag, so a null
     * preference still yields a valid resource id. Only 15 languages have flags here. A stored
     * value such as "el" or "BG-BG" matches no case and ends on the English flag.
     */
    public static int getFlagIcon(Context context) {
        int flagResId = R.mipmap.ic_english_flag;
        String countryCode = AppPrefs.createSettingsPref().getLanguage(context);

        if (countryCode != null) {
            // Uppercasing lets the lowercase value written by setAppLocale match these uppercase
            // labels. For example "fr" becomes "FR" and selects the French flag. The default label
            // sits beside the English cases but, like any default, applies to every unmatched
            // value.
            switch (countryCode.toUpperCase()) {
                case "GB-EN":
                case "EN":
                default:
                    flagResId = R.mipmap.ic_english_flag;
                    break;
                case "FR-FR":
                case "FR":
                    flagResId = R.mipmap.ic_french_flag;
                    break;
                case "DE-DE":
                case "DE":
                    flagResId = R.mipmap.ic_german_flag;
                    break;
                case "ES-ES":
                case "ES":
                    flagResId = R.mipmap.ic_spanish_flag;
                    break;
                case "IT-IT":
                case "IT":
                    flagResId = R.mipmap.ic_italian_flag;
                    break;
                case "SE-SV":
                case "SV":
                    flagResId = R.mipmap.ic_swedish_flag;
                    break;
                case "NL-NL":
                case "NL":
                    flagResId = R.mipmap.ic_dutch_flag;
                    break;
                case "NO-NO":
                case "NB":
                    flagResId = R.mipmap.ic_norwegian_flag;
                    break;
                case "CZ-CS":
                case "CS":
                    flagResId = R.mipmap.ic_cz_flag;
                    break;
                case "SK-SK":
                case "SK":
                    flagResId =  R.mipmap.ic_sk_flag;
                    break;
                case "HU-HU":
                case "HU":
                    flagResId = R.mipmap.ic_hu_flag;
                    break;
                case "DK-DA":
                case "DA":
                    flagResId = R.mipmap.ic_dk_flag;
                    break;
                case "PL-PL":
                case "PL":
                    flagResId = R.mipmap.ic_pl_flag;
                    break;
                case "FI-FI":
                case "FI":
                    flagResId = R.mipmap.ic_finnish_flag;
                    break;
                case "PT-PT":
                case "PT":
                    flagResId = R.mipmap.ic_portugal_flag;
                    break;
            }
        }
        return flagResId;
    }

    //Gets the current set language by user
    public static String getCurrentLanguage(){
        // Returns the raw preference value with no case change or mapping, for example "fr" after
        // setAppLocale(ctx, Locale.FRANCE). It returns null when the preference yields null. The
        // preference is read twice: once for the test and once for the result.
        if(AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance()) != null){
            return AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance());
        }
        return null;
    }

    /**
     * Resolves a bare or combined code, in any case, to a Locale, with Locale.ENGLISH for codes
     * not in the table. For example "cz-cs" becomes CZ-CS and gives czechLocale, while "xx" gives
     * Locale.ENGLISH. code must be non-null because hasLocaleCode calls toUpperCase on it.
     */
    public static Locale getLocaleForCode(String code) {
        return hasLocaleCode(code) ? localesByCode.get(code.toUpperCase()) : Locale.ENGLISH;
    }

    /**
     * Switches the application's resources to the given locale and saves the choice in the
     * settings preferences. The resources changed are always the application instance's. The
     * passed context is used only for the log line and for the preference write, so an Activity
     * and the application context behave the same.
     */
    public static void setAppLocale(Context context, Locale locale) {
        LogUtil.logInfo("=======", "context = " + context);
        // Resources, display metrics and configuration are all taken from the same application
        // Resources object. updateConfiguration therefore applies the modified configuration back
        // to the object it came from.
        Resources resources = SDMApplication.getInstance().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // From API 24 the locale is set with setLocale on the configuration object. Older releases
        // assign the locale field. Both then push it with updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);

        // Only the language part is persisted, so the country is lost. swedishLocale stores "sv",
        // Locale.FRANCE stores "fr" and Locale.ENGLISH stores "en". Every reader in this class
        // must accept that bare form, and getCountryCode and getLocaleTag rebuild the country from
        // it.
        AppPrefs.createSettingsPref().setLanguage(context, locale.getLanguage());
    }

    /**
     * Tells whether a combined code such as "DE-DE" names the stored language. It first reduces
     * the argument to its bare code and then compares without regard to case. For example, "de-de"
     * becomes DE-DE, then DE, which equals a stored "de" and returns true. equalsIgnoreCase
     * returns false when the stored value is null.
     */
    public static boolean isCurrentLanguage(Context context, String countryCode) {
        String currentLanguage = AppPrefs.createSettingsPref().getLanguage(context);

        if (countryCode != null) {
            // Each combined code maps to the bare code that setAppLocale would have stored for the
            // same locale, e.g. NO-NO to NB and CZ-CS to CS. Any value with no case here, such as
            // "BG-BG", is replaced by EN before the comparison.
            switch (countryCode.toUpperCase()) {
                case "GB-EN":
                default:
                    countryCode = "EN";
                    break;
                case "FR-FR":
                    countryCode = "FR";
                    break;
                case "DE-DE":
                    countryCode = "DE";
                    break;
                case "ES-ES":
                    countryCode = "ES";
                    break;
                case "IT-IT":
                    countryCode = "IT";
                    break;
                case "SE-SV":
                    countryCode = "SV";
                    break;
                case "NL-NL":
                    countryCode = "NL";
                    break;
                case "NO-NO":
                    countryCode = "NB";
                    break;
                case "CZ-CS":
                    countryCode = "CS";
                    break;
                case "SK-SK":
                    countryCode = "SK";
                    break;
                case "HU-HU":
                    countryCode = "HU";
                    break;
                case "DK-DA":
                    countryCode = "DA";
                    break;
                case "PL-PL":
                    countryCode = "PL";
                    break;
                case "FI-FI":
                    countryCode = "FI";
                    break;
                case "PT-PT":
                    countryCode = "PT";
                    break;
            }
        }

        return countryCode.equalsIgnoreCase(currentLanguage);
    }

    /**
     * Returns the resource typed array of guide entries for the stored language and the current
     * app mode. It returns null when the stored language is null. Within a language the mode picks
     * the variant: PHEV or PHEV2 take the _phev array, GEN1 or GEN2 the _gen2 array, FCEV the
     * _fcev array, and any other mode the plain array. Only 13 languages have their own arrays, so
     * a stored "fi" or "pt" gets the English set. The caller owns the returned TypedArray and, per
     * the Android API, should recycle() it after reading.
     */
    public static TypedArray getGuideList(Context context) {
        TypedArray guideList = null;
        // appMode is read once, before the switch, and compared with equals in every branch. Its
        // exact casing matters: only "PHEV", "PHEV2", "GEN1", "GEN2" and "FCEV" select a variant.
        String appMode = SDMAppDataUtil.getInstance().getAppMode();
        String currentCountryCode = AppPrefs.createSettingsPref().getLanguage(context);


        if (currentCountryCode != null) {
            switch (currentCountryCode.toUpperCase()) {
                case "GB-EN":
                case "EN":
                default:
                    // Example: stored "en" with appMode "GEN1" reaches this default group and
                    // takes the else-if branch, giving guide_list_en_gen2. appMode "EV" would fall
                    // through to guide_list_en.
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_en_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_en_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_en_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_en);
                    }
                    break;
                case "FR-FR":
                case "FR":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_fr_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_fr_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_fr_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_fr);
                    }
                    break;
                case "DE-DE":
                case "DE":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_de_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_de_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_de_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_de);
                    }
                    break;
                case "ES-ES":
                case "ES":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_es_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_es_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_es_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_es);
                    }
                    break;
                case "IT-IT":
                case "IT":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_it_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_it_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_it_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_it);
                    }
                    break;
                case "SE-SV":
                case "SV":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sv_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sv_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sv_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sv);
                    }
                    break;
                case "NL-NL":
                case "NL":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nl_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nl_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nl_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nl);
                    }
                    break;
                case "NO-NO":
                case "NB":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nb_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nb_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nb_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_nb);
                    }
                    break;
                case "CZ-CS":
                case "CS":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_cs_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_cs_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_cs_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_cs);
                    }
                    break;
                case "SK-SK":
                case "SK":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sk_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sk_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sk_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_sk);
                    }
                    break;
                case "HU-HU":
                case "HU":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_hu_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_hu_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_hu_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_hu);
                    }
                    break;
                case "DK-DA":
                case "DA":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_da_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_da_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_da_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_da);
                    }
                    break;
                case "PL-PL":
                case "PL":
                    if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_pl_phev);
                    } else if (appMode.equals("GEN1") || appMode.equals("GEN2")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_pl_gen2);
                    } else if (appMode.equals("FCEV")) {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_pl_fcev);
                    } else {
                        guideList = context.getResources().obtainTypedArray(R.array.guide_list_pl);
                    }
                    break;
            }
        }


        return guideList;
    }

    /**
     * Gives a fixed map position for a bare or combined language code, for instance as a starting
     * point for a map. A null code returns null rather than a Location. Only eight languages have
     * coordinates. Any other non-null code, such as "CS" or "FI-FI", still returns a Location
     * object, but with latitude and longitude never set.
     */
    public static Location getCountryLocation(String countryCode) {

        if (countryCode == null) {
            return null;
        }
        // A new Location is created for every call, so callers may modify the returned object
        // without affecting later results.
        Location location = new Location("");
        // Uppercasing accepts both the stored lowercase form and combined codes. For example "nb"
        // and "no-no" both reach the same case and get 59.91196, 10.733339.
        switch (countryCode.toUpperCase()) {
            case "GB-EN":
            case "EN":
                location.setLatitude(51.504587);
                location.setLongitude(-0.079109);
                break;
            case "FR-FR":
            case "FR":
                location.setLatitude(48.856483);
                location.setLongitude(2.352199);
                break;
            case "DE-DE":
            case "DE":
                location.setLatitude(52.518199);
                location.setLongitude(13.408451);
                break;
            case "ES-ES":
            case "ES":
                location.setLatitude(40.418403);
                location.setLongitude(-3.692356);
                break;
            case "IT-IT":
            case "IT":
                location.setLatitude(41.893147);
                location.setLongitude(12.481618);
                break;
            case "SE-SV":
            case "SV":
                //59.327847, 18.053702
                location.setLatitude(59.327847);
                location.setLongitude(18.053702);
                break;
            case "NL-NL":
            case "NL":
                //52.372996, 4.891111
                location.setLatitude(52.372996);
                location.setLongitude(4.891111);
                break;
            case "NO-NO":
            case "NB":
                //59.91196
                location.setLatitude(59.91196);
                location.setLongitude(10.733339);
                break;
            default:
                // unknown codes get a location without coordinates
                break;
        }
        return location;
    }

    //get language code in format e.g. GB-EN
    public static String getCountryCode(){
        // Turns the stored bare code into the combined country-language form used as keys in
        // localesByCode. For example stored "nb" becomes NB, which returns "NO-NO". A null
        // preference, or any code without a case such as "el", gives "GB-EN". Passing the result
        // to getLocaleForCode returns the same locale that was stored, for the 15 languages
        // listed.
        if(AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance()) != null) {
            switch (AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance()).toUpperCase()) {
                // The default label placed over EN shares EN's return, so every unlisted value
                // yields GB-EN. The order of labels in a switch does not change which one matches.
                default:
                case "EN":
                    return "GB-EN";
                case "FR":
                    return "FR-FR";
                case "DE":
                    return "DE-DE";
                case "ES":
                    return "ES-ES";
                case "IT":
                    return "IT-IT";
                case "SV":
                    return "SE-SV";
                case "NL":
                    return "NL-NL";
                case "NB":
                    return "NO-NO";
                case "CS":
                    return "CZ-CS";
                case "SK":
                    return "SK-SK";
                case "HU":
                    return "HU-HU";
                case "DA":
                    return "DK-DA";
                case "PL":
                    return "PL-PL";
                case "FI":
                    return "FI-FI";
                case "PT":
                    return "PT-PT";
            }
        }
        return "GB-EN";

    }
    /**
     * Builds a language-country tag from the stored bare code, language first, for example "sv-SE"
     * for a stored "sv". This is the reverse order of getCountryCode's "SE-SV". A tag in this form
     * can be passed to Locale.forLanguageTag.
     */
    public static String getLocaleTag() {

        // A null preference, or a value with no case below, ends on "en-GB", either through the
        // default label or the return after the if.
        if(AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance()) != null) {
            switch (AppPrefs.createSettingsPref().getLanguage(SDMApplication.getInstance()).toUpperCase()) {
                default:
                case "EN":
                    return "en-GB";
                case "FR":
                    return "fr-FR";
                case "DE":
                    return "de-DE";
                case "ES":
                    return "es-ES";
                case "IT":
                    return "it-IT";
                case "SV":
                    return "sv-SE";
                case "NL":
                    return "nl-NL";
                case "NB":
                    return "nb-NO";
                case "CS":
                    return "cs-CZ";
                case "SK":
                    return "sk-SK";
                case "HU":
                    return "hu-HU";
                case "DA":
                    return "da-DK";
                case "PL":
                    return "pl-PL";
                case "FI":
                    return "fi-FI";
                case "PT":
                    return "pt-PT";
            }
        }
        return "en-GB";
    }

    /**
     * Case-insensitive membership test on the uppercase keys of localesByCode. Both "fr" and
     * "FR-fr" count as present. A null code throws a NullPointerException from toUpperCase.
     */
    private static boolean hasLocaleCode(String code) {
        return localesByCode.containsKey(code.toUpperCase());
    }

}
