/*
 * Bottom tab bar that inflates its own layout, shows one of two versions of the third tab
 * depending on the app mode, and turns taps into activity launches. Construction inflates the
 * layout and then runs updateTabs, which picks the visible version and binds every click handler.
 * The trip and remote tabs first check the user's service access. When access is missing, they
 * show a dialog instead of navigating. The tab-30 handler falls back to a ReadyListener set from
 * outside when no recent car status is cached, so the owner can fetch one.
 */
package com.teltara.eubluelink.components.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.home.SDMHomeTripActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.activities.setting.SDMSettingActivity;
import com.teltara.eubluelink.callback.ReadyListener;
import com.teltara.eubluelink.components.SDMImageUnderlineTextView;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;

public class SDMTabView extends FrameLayout {

    /**
     * Kept so the click handlers can build intents and start activities.
     */
    private Context context;
    private String appMode;
    private ReadyListener refreshVehicleListener;
    private SDMImageUnderlineTextView tabIndex30View;
    private SDMImageUnderlineTextView tabIndex31View;

    public SDMTabView(Context context) {
        this(context,null);
    }

    public SDMTabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SDMTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.ui_tabbar_view,this);

        updateTabs();
    }

    /**
     * Looks up the ripple views in the inflated layout, so it must run after the inflate in the
     * constructor. Each call to updateTabs binds all four handlers again. The settings tab is the
     * only one with no access check.
     */
    private void bindTabClicks(){
        RippleView tab1RippleView = (RippleView) findViewById(R.id.id_tab_index1_rv);
        RippleClickHelper.setDebouncedClickListener(tab1RippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                EUUserInfo eUUserInfo = EUUserInfo.getInstance();
                // The trip screen needs info access. Without it, only the access dialog is shown
                // and nothing is started.
                if (!eUUserInfo.isServiceAccessInfo()) {
                    DialogUtil.showServiceAccessDialog(context);
                    return;
                }

                Intent tripIntent = new Intent(context, SDMHomeTripActivity.class);
                context.startActivity(tripIntent);
            }
        });

        RippleView tab2RippleView = (RippleView) findViewById(R.id.id_tab_index2_rv);
        RippleClickHelper.setDebouncedClickListener(tab2RippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                EUUserInfo eUUserInfo = EUUserInfo.getInstance();
                if (!eUUserInfo.isServiceAccessRemote()){
                    DialogUtil.showServiceAccessDialog(context);
                    return;
                }

                Intent remoteIntent = new Intent(context, SDMRemoteHomeActivity.class);
                // tabId chooses the page opened in the remote screen: 0 from this tab, 1 from the
                // tab-30 handler.
                remoteIntent.putExtra("tabId",0);
                context.startActivity(remoteIntent);
            }
        });

        RippleView tab30RippleView = (RippleView) findViewById(R.id.id_tab_index30_rv);
        RippleClickHelper.setDebouncedClickListener(tab30RippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                EUUserInfo eUUserInfo = EUUserInfo.getInstance();
                if (!eUUserInfo.isServiceAccessRemote()){
                    DialogUtil.showServiceAccessDialog(context);
                    return;
                }

                // Page 1 opens only when a cached status exists. Without one, onLoaded asks the
                // owner to load it, so setOnRefreshVehicleInterface must have been called before a
                // tap can reach this branch.
                SDMRecentCarStatusResponse recentCarStatusResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
                if (recentCarStatusResponse!=null){
                    Intent remoteIntent = new Intent(context, SDMRemoteHomeActivity.class);
                    remoteIntent.putExtra("tabId",1);
                    context.startActivity(remoteIntent);
                } else {
                    refreshVehicleListener.onLoaded();
                }
            }
        });

        RippleView tab4RippleView = (RippleView) findViewById(R.id.id_tab_index4_rv);
        RippleClickHelper.setDebouncedClickListener(tab4RippleView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setIntent = new Intent(context, SDMSettingActivity.class);
                context.startActivity(setIntent);
            }
        });

    }

    /**
     * Public, so it can run again later, and each run reads the app mode again. getAppMode must
     * not return null, since equals is called on it. GEN1 or MOZEN show tab 31 and hide tab 30;
     * any other mode does the reverse.
     */
    public void updateTabs(){
        appMode = SDMAppDataUtil.getInstance().getAppMode();

        tabIndex30View = (SDMImageUnderlineTextView) findViewById(R.id.id_tab_index30);
        tabIndex31View = (SDMImageUnderlineTextView)findViewById(R.id.id_tab_index31);

        if (appMode.equals("GEN1") || appMode.equals("MOZEN")){
            tabIndex31View.setVisibility(VISIBLE);
            tabIndex30View.setVisibility(GONE);
        } else {
            tabIndex31View.setVisibility(GONE);
            tabIndex30View.setVisibility(VISIBLE);
        }

        // Binding follows the visibility switch on every update, so handlers are attached
        // whichever tab version is showing.
        bindTabClicks();
    }

    public ReadyListener getOnRefreshVehicleInterface() {
        return refreshVehicleListener;
    }

    public void setOnRefreshVehicleInterface(ReadyListener listener) {
        this.refreshVehicleListener = listener;
    }
}
