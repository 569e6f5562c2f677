package com.teltara.eubluelink;

/**
 * Build-time switches. The login screen and the view models read the same two auth switches
 * under different names; the lower-case names are bound to the upper-case ones so both agree.
 */
public class AppConfig {
    // The CCSP login page is the maintained login path: its branches carry the comments and the
    // refresh code keeps its redirect in step with it.
    public static final boolean USE_CCSP_OAUTH = true;

    // The message redirect is the one the CCSP branch switches to; the other branch only restates
    // the field's default.
    public static final boolean USE_MESSAGE_REDIRECT = true;

    // Same switch as USE_CCSP_OAUTH: the token request must match the login page that issued the code.
    public static final boolean useGaAuth = USE_CCSP_OAUTH;

    // Same switch as USE_MESSAGE_REDIRECT: the refresh redirect_uri must match the login one.
    public static final boolean useMessageRedirect = USE_MESSAGE_REDIRECT;

    // Demo data is off everywhere else (SDMAppDataUtil.isAppDemoMode() returns false).
    public static final boolean demoMode = false;

    // getAppMode() only yields EV4/PHEV2/FCEV/GEN2, which the non-generation tab branch covers,
    // and only that branch refreshes the cached status tab.
    public static final boolean generationBasedTabs = false;

    // The remote views bind their status views only when these three are off; status updates
    // would hit null views otherwise.
    public static final boolean newRemoteLayout = false;

    public static final boolean remoteStartEnabled = false;

    public static final boolean windowControlEnabled = false;

    // Both document screens handle terms and privacy through the adapter's listener, which is
    // reached only when this is off.
    public static final boolean SHOW_ALL_DOCUMENTS_IN_DETAIL = false;
}
