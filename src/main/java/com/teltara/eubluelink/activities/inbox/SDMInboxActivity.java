/*
 * Shows the inbox as two swipeable tabs, remote-command history and personal messages, backed by a
 * fixed two-element fragment list. initSession inflates the layout, then initViews builds the
 * toolbar and the pager. The pager reuses fragments that the FragmentManager restored under the
 * pager's tags before it creates new ones. loadInboxData then shows one loading dialog and
 * refreshes the remote tab, then the message tab, and dismisses the dialog only after both finish;
 * a new intent reruns that load. Each resume repeats a rooted-device check whose dialog can finish
 * this activity and those below it with the same affinity.
 */
package com.teltara.eubluelink.activities.inbox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.DismissListener;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.components.SDMSlidingTabLayout;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.fragments.history.MessageHistoryFragment;
import com.teltara.eubluelink.fragments.history.RemoteHistoryFragment;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ResourceUtils;

import java.util.ArrayList;

public class SDMInboxActivity extends SDMBaseActivity implements BaseFragment.ResultListener2 {

    private SDMSlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Fixed order: index 0 holds the remote history fragment and index 1 the message fragment.
     * loadInboxData casts by this order, and the adapter serves pages from it.
     */
    private ArrayList<Fragment> fragments;
    private InboxPagerAdapter pagerAdapter;

    /**
     * Must run after setContentView, because both views are looked up here. initPager also needs
     * viewPager assigned before findRestoredFragment reads its id.
     */
    private void initViews() {
        tabLayout = (SDMSlidingTabLayout) findViewById(R.id.id_message_inbox_layout);
        viewPager = (ViewPager) findViewById(R.id.id_message_inbox_viewpager);
        initToolbar();
        initPager();
    }

    private void initToolbar(){
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.inbox_title));
    }

    private void initPager(){
        fragments = new ArrayList<Fragment>();

        // FragmentPagerAdapter looks pages up by tag before asking getItem, so a fresh instance
        // added here after recreation would never be displayed, yet refresh would be called on it.
        Fragment restoredRemote = findRestoredFragment(0);
        Fragment restoredMessage = findRestoredFragment(1);
        fragments.add(restoredRemote != null ? restoredRemote : RemoteHistoryFragment.newInstance());
        fragments.add(restoredMessage != null ? restoredMessage : MessageHistoryFragment.newInstance());

        String[] pageTitles = {
                getResources().getString(R.string.inbox_subtitle_remote_history),
                getResources().getString(R.string.inbox_subtitle_my_message)
        };

        pagerAdapter = new InboxPagerAdapter(getSupportFragmentManager(), pageTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps both pages attached whichever tab is selected, so the hidden tab's fragment is
        // live when it is refreshed.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        loadInboxData();
    }

    /**
     * Builds the tag FragmentPagerAdapter gives each page: "android:switcher:" + container id +
     * ":" + position. For example, position 1 in a pager with id 42 gives android:switcher:42:1.
     * Returns null when nothing was restored under that tag.
     */
    private Fragment findRestoredFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
    }

    private void loadInboxData(){
        // The one dialog is shown here, is handed to both refresh calls, and is dismissed only in
        // the innermost callback.
        final Dialog dialog = LoadingDialog.createLoadingDialog(this);
        LoadingDialog.showLoadingDialog(this, dialog,
                ResourceUtils.getStringOrNull(this, R.string.common_server_progress), false, null);
        dialog.show();
        // The refresh runs 200 ms later through a handler on the calling (main) thread, not
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteHistoryFragment remoteFragment = (RemoteHistoryFragment)fragments.get(0);
                final MessageHistoryFragment messageFragment = (MessageHistoryFragment)fragments.get(1);

                // Chained, not parallel: the message refresh starts only when the remote refresh
                // calls its DismissListener. If that callback never comes, the second tab is not
                // refreshed and the dialog stays up.
                remoteFragment.refresh(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        messageFragment.refresh(new DismissListener() {
                            @Override
                            public void onDismiss() {
                                dialog.dismiss();
                            }
                        }, dialog);
                    }
                }, dialog);
            }
        }, 200);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_message_inbox);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
        initViews();
    }

    @Override
    public void onAction(ActionType fromFragmentType) {

    }

    /**
     * Runs when an existing instance is relaunched with a new intent, and reloads both tabs under
     * a new loading dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadInboxData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from the root check or the dialog is logged, and the screen stays open.
        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(this, null,
                        getResources().getString(R.string.app_root_check),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // finishAffinity closes this activity and every activity below it
                                // with the same affinity.
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
        catch (Exception e){
            logException(e);
        }
    }

    /**
     * Serves pages straight from the shared fragment list. getCount comes from titles, so titles
     * and fragments must have equal length, or getItem throws for the extra position.
     */
    private static class InboxPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private ArrayList<Fragment> fragments;

        public InboxPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
