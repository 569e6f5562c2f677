/*
 * Hosts the remote screen as a tab pager whose fragments and titles depend on the app mode and on
 * AppConfig.generationBasedTabs. Switching tabs can open a PIN popup. Submitting the PIN fetches
 * car status or charge status, stores the result in the shared app data, then notifies the
 * matching fragment. Cancel and error paths re-select the tab recorded in selectedTab. An incoming
 * data URI, handled on creation and in onNewIntent, either jumps to the status tab and fetches
 * status or shows a message that can open the inbox. The inbox opened from the right action
 * returns with request code 1009, which refreshes the control fragment.
 */
package com.teltara.eubluelink.activities.remote;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.inbox.SDMInboxActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.callback.StepListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.home.SDMSlidingTabLayout;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.fragments.remote.RemoteControlFragment;
import com.teltara.eubluelink.fragments.remote.RemoteStatusFragment;
import com.teltara.eubluelink.fragments.remote.ScheduleFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PushNotificationHelper;
import com.teltara.eubluelink.util.PushRefreshDialogHelper;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

import java.util.ArrayList;

/**
 * onAction receives actions from the fragments through BaseFragment.ResultListener2, which the
 * fragments get because newInstance is passed this activity.
 */
public class SDMRemoteHomeActivity extends SDMBaseActivity implements BaseFragment.ResultListener2 {

	// Views
	private View topView;
	private SDMSlidingTabLayout tabLayout;
	/**
	 * Indexed by pager position in getPageTitle, so the chosen array needs at least as many
	 * entries as the fragments list.
	 */
	private String[] tabTitles;

	// Tabs
	private RemoteTabAdapter pagerAdapter;
	/**
	 * The list order sets the pager positions: the control fragment at 0, RemoteStatusFragment at
	 * 1 and ScheduleFragment at 2 when present.
	 */
	private ArrayList<BaseFragment> fragments;

	private int initialTabId;
	/**
	 * Set from the position passed to the tab switch listener. Cancel and error paths pass it back
	 * to setCurrentTab.
	 */
	private int selectedTab;

	// State
	private String appMode;
	private String schemeMessage;
	private String schemeTitle;
	private String schemeUrl;

	// Fragments
	private RemoteControlFragment remoteFragment;
	/**
	 * The field named scheduleFragment holds the RemoteStatusFragment, which loadCarStatus
	 * notifies. statusFragment holds the ScheduleFragment, which pollChargeStatus notifies.
	 */
	private RemoteStatusFragment scheduleFragment;
	private BaseFragment statusFragment;

	// Popups
	private PinPopupWindow statusDialog;

	/**
	 * Initialization Logic
	 */

	@Override
	public void initSession(Bundle savedInstanceState) throws AppException {
		super.initSession(savedInstanceState);
		setContentView(R.layout.activity_remote_home);
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary));
		setRightViewVisible(true);
		// The intent extras are read first because setupTabs uses appMode and initialTabId. The
		// scheme intent is handled last because it may switch tabs on tabLayout.
		readIntentExtras();
		initTopView();
		handleSchemeIntent();
	}

	private void readIntentExtras() {
		// A missing "tabId" extra falls back to 0, the first tab.
		initialTabId = getIntent().getIntExtra("tabId", 0);
		appMode = SDMAppDataUtil.getInstance().getAppMode();
	}

	private void initTopView() {
		topView = findViewById(R.id.id_top_view);
		setupToolbar();
		setupTabs();
	}

	private void setupToolbar() {
		setLeftIcon(false, 0);
		setTitleImage(R.mipmap.ic_left_logo);
	}

	private void handleSchemeIntent() {
		Uri data = getIntent().getData();
		getIntent().getAction();
		if (data != null) {
			schemeUrl = data.toString();
			LogUtil.logInfo("loadScheme", schemeUrl);
			schemeMessage = getIntent().getStringExtra("SCHEME_MSG");
			schemeTitle = getIntent().getStringExtra("SCHEME_TITLE");
			// A notification link moves to tab 1 and fetches the latest status. Other links show
			// the message dialog only when SCHEME_MSG is present. Without a data URI, neither
			// extra is read.
			if (PushNotificationHelper.isNotificationLink(schemeUrl)) {
				tabLayout.setCurrentTab(1);
				requestCarStatus();
			} else if (schemeMessage != null) {
				DialogUtil.showConfirm(this, schemeTitle, schemeMessage,
						getResources().getString(R.string.app_detail),
						getResources().getString(R.string.app_close),
						new ConfirmDialogListener() {
							@Override public void onConfirm() {
								startActivity(new Intent(SDMRemoteHomeActivity.this, SDMInboxActivity.class));
							}
							@Override public void onCancel() { }
						});
			}
		}
	}

	/**
	 * Tab Setup
	 */

	private void setupTabs() {
		((ImageView) findViewById(R.id.id_remote_bg_imageview)).setBackgroundColor(Color.parseColor("#2c2c2c"));
		tabLayout = (SDMSlidingTabLayout) findViewById(R.id.id_remote_tab_layout);
		tabLayout.setSelectListener(new SDMSlidingTabLayout.TabSwitchListener() {
			@Override
			public void onTabSwitched(int position, int tabId) {
				selectedTab = position;
				// With the flag off, tabId 1 loads car status, 2 polls charge status and any other
				// id tells the control fragment its layout is ready. With the flag on, only ids 1
				// and 2 trigger anything.
				if (!AppConfig.generationBasedTabs) {
					if (tabId == 1) {
						loadCarStatus();
					} else if (tabId != 2) {
						remoteFragment.onLayoutReady();
					} else {
						pollChargeStatus();
					}
				} else if (tabId == 1) {
					loadCarStatus();
				} else if (tabId == 2) {
					pollChargeStatus();
				}
			}
		});

		fragments = new ArrayList<>();

		// With the flag off, modes PSEV, EV2, EV3, EV4, PHEV and PHEV2 get three tabs and all
		// others get two. With the flag on, GEN1 and MOZEN get one, GEN2, PHEV and FCEV get two,
		// and the rest get three. For example, PHEV gets three tabs with the flag off but two with
		// it on. appMode is dereferenced directly, so it must be set first.
		if (!AppConfig.generationBasedTabs) {
			if (appMode.equals("PSEV") || appMode.equals("EV2") || appMode.equals("EV3") ||
					appMode.equals("EV4") || appMode.equals("PHEV") || appMode.equals("PHEV2")) {
				tabTitles = getResources().getStringArray(R.array.ev_remote_top_txt);
				remoteFragment = RemoteControlFragment.newInstance(this);
				scheduleFragment = RemoteStatusFragment.newInstance(this);
				statusFragment = ScheduleFragment.newInstance(this);
				fragments.add(remoteFragment);
				fragments.add(scheduleFragment);
				fragments.add(statusFragment);
			} else {
				tabTitles = getResources().getStringArray(R.array.gen2_remote_top_txt);
				remoteFragment = RemoteControlFragment.newInstance(this);
				scheduleFragment = RemoteStatusFragment.newInstance(this);
				fragments.add(remoteFragment);
				fragments.add(scheduleFragment);
			}
		} else if (appMode.equals("GEN1") || appMode.equals("MOZEN")) {
			tabTitles = getResources().getStringArray(R.array.gen1_remote_top_txt);
			remoteFragment = RemoteControlFragment.newInstance(this);
			fragments.add(remoteFragment);
		} else if (appMode.equals("GEN2") || appMode.equals("PHEV") || appMode.equals("FCEV")) {
			tabTitles = getResources().getStringArray(R.array.gen2_remote_top_txt);
			remoteFragment = RemoteControlFragment.newInstance(this);
			scheduleFragment = RemoteStatusFragment.newInstance(this);
			fragments.add(remoteFragment);
			fragments.add(scheduleFragment);
		} else {
			tabTitles = getResources().getStringArray(R.array.ev_remote_top_txt);
			remoteFragment = RemoteControlFragment.newInstance(this);
			scheduleFragment = RemoteStatusFragment.newInstance(this);
			statusFragment = ScheduleFragment.newInstance(this);
			fragments.add(remoteFragment);
			fragments.add(scheduleFragment);
			fragments.add(statusFragment);
		}

		ViewPager viewPager = (ViewPager) findViewById(R.id.id_remote_viewpager);
		// The adapter reads the fragments list, so the list is filled before setAdapter. The tab
		// layout is bound to the pager before the initial tab is selected.
		pagerAdapter = new RemoteTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		tabLayout.setCurrentTab(initialTabId);
	}

	/**
	 * Car Status Loading
	 */

	private void loadCarStatus() {
		// A request is made only when no car status is cached. With a cached status and the flag
		// off, the status fragment is just told its layout is ready; with the flag on, nothing
		// happens here. Posting to topView defers the popup until the view can serve as its
		// anchor.
		if (SDMAppDataUtil.getInstance().getRecentCarStatusResponse() == null) {
			if (getTopView() != null) {
				getTopView().post(new Runnable() {
					@Override
					public void run() {
						statusDialog = new PinPopupWindow(SDMRemoteHomeActivity.this, CarCommand.STATUSCHARGE);
						statusDialog.show(getTopView(), new PinPopupWindow.PinSubmitListener() {
							@Override
							public void onSubmit(String carId, CarCommand commandType) {
								// After the PIN is submitted, a progress dialog is shown.
								// Cancelling it calls redirectToLogin on the view model and
								// re-selects the recorded tab.
								final SDMRemoteViewModel vm = new SDMRemoteViewModel(SDMRemoteHomeActivity.this);
								showProgressDialog(R.string.app_carstatus_request_dialog, new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										vm.redirectToLogin();
										tabLayout.setCurrentTab(selectedTab);
									}
								});
								vm.fetchVehicleStatus(carId, new ActivityCallback<SDMRecentCarStatusResponse>(SDMRemoteHomeActivity.this) {
									@Override
									public void onCallbackCodeError(int code, SDMBaseError error) {
										// After the base handling, loadCarStatus is called again.
										// If no status has been cached yet, this opens a new PIN
										// popup.
										super.onCallbackCodeError(code, error);
										loadCarStatus();
									}

									@Override
									public void handleResponseError(SDMBaseError error) {
										dismissDialog();
										ErrorDialogHelper.showErrorWithButtonAlt(
												SDMRemoteHomeActivity.this,
												null,
												null,
												error.getErrorMsg(),
												R.string.app_ok,
												new ConfirmDialogListener() {
													@Override
													public void onConfirm() {
														tabLayout.setCurrentTab(selectedTab);
													}
													@Override public void onCancel() { }
												});
									}

									@Override
									public void handleSuccess(SDMRecentCarStatusResponse response) {
										super.handleSuccess(response);
										// The response is cached before the fragment is notified,
										// so the fragment can read it from the shared app data.
										SDMAppDataUtil.getInstance().setRecentCarStatusResponse(response);
										scheduleFragment.onLayoutReady();
									}
								});
							}
						});
						statusDialog.setCancelListener(new PinPopupWindow.PinCancelListener() {
							@Override public void onCancel() {
								tabLayout.setCurrentTab(selectedTab);
							}
						});
					}
				});
			}
		} else if (!AppConfig.generationBasedTabs && getTopView() != null) {
			scheduleFragment.onLayoutReady();
		}
	}

	/**
	 * Scheme / Push
	 */

	private void showSchemeConfirm() {
		// Runs only when a scheme URL was captured. Previous refreshes the status fragment; next
		// switches to the control tab and locks the doors.
		if (schemeUrl != null) {
			PushRefreshDialogHelper.showPushRefreshDialog(this, schemeTitle, schemeMessage,
					schemeUrl, new StepListener() {
						@Override public void onPrevious() {
							scheduleFragment.requestRefresh();
						}
						@Override public void onNext() {
							tabLayout.setCurrentTab(0);
							remoteFragment.lockDoors();
						}
						@Override public void onFinish() { }
					});
		}
	}

	/**
	 * Used for notification links. The fetched status is cached before the push refresh dialog is
	 * shown.
	 */
	private void requestCarStatus() {
		showDialogWithResId(R.string.app_carstatus_request_dialog);
		new SDMRemoteViewModel(this).fetchLatestCarStatus(new ActivityCallback<SDMRecentCarStatusResponse>(this) {
			@Override
			public void handleSuccess(SDMRecentCarStatusResponse response) {
				super.handleSuccess(response);
				SDMAppDataUtil.getInstance().setRecentCarStatusResponse(response);
				showSchemeConfirm();
			}
		});
	}

	/**
	 * Charge Status
	 */

	private void pollChargeStatus() {
		if (getTopView() != null) {
			// appMode is read again at each poll. PHEV2 gets its own waiting text; every other
			// mode gets the default text.
			appMode = SDMAppDataUtil.getInstance().getAppMode();
			statusDialog = new PinPopupWindow(this, CarCommand.STATUSCHARGE);
			statusDialog.show(getTopView(), new PinPopupWindow.PinSubmitListener() {
				@Override
				public void onSubmit(String carId, CarCommand commandType) {
					final SDMRemoteViewModel vm = new SDMRemoteViewModel(SDMRemoteHomeActivity.this);
					String version = appMode;
					String cancelText = getResources().getString(R.string.app_pollschedule_request_dialog);
					if (version.equals("PHEV2")) {
						cancelText = getResources().getString(R.string.app_pollschedule_request_dialog_phev);
					}
					showMessageDialog(cancelText, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the waiting dialog stops the view model's request and
							// re-selects the recorded tab.
							vm.cancel();
							tabLayout.setCurrentTab(selectedTab);
						}
					});
					vm.fetchChargeStatus(carId, new ActivityCallback<SDMPollEV2StatusChargeResponse>(SDMRemoteHomeActivity.this) {
						@Override
						public void onCallbackCodeError(int code, SDMBaseError error) {
							super.onCallbackCodeError(code, error);
							// After the base handling, the poll starts over, which shows a fresh
							// PIN popup.
							pollChargeStatus();
						}

						@Override
						public void handleResponseError(SDMBaseError error) {
							super.handleResponseError(error);
							dismissDialog();
							ErrorDialogHelper.showErrorWithButtonAlt(
									SDMRemoteHomeActivity.this,
									null,
									null,
									error.getErrorMsg(),
									R.string.app_ok,
									new ConfirmDialogListener() {
										@Override
										public void onConfirm() {
											tabLayout.setCurrentTab(selectedTab);
										}
										@Override public void onCancel() { }
									});
						}

						@Override
						public void handleSuccess(SDMPollEV2StatusChargeResponse response) {
							super.handleSuccess(response);
							// The charge status is stored with setStatusCharge before the fragment
							// held in statusFragment is told loading is complete.
							SDMAppDataUtil.getInstance().setStatusCharge(response);
							statusFragment.onLoadComplete();
						}
					});
				}
			});
			statusDialog.setCancelListener(new PinPopupWindow.PinCancelListener() {
				@Override public void onCancel() {
					tabLayout.setCurrentTab(selectedTab);
				}
			});
		}
	}

	/**
	 * Callbacks
	 */

	@Override
	public void onAction(ActionType action) {
		// SDM_CLOSE_ACTION returns RESULT_OK and closes the screen. SDM_HVAC_ACTION opens the HVAC
		// screen only when AppUtil reports temperature control available; other actions are
		// ignored.
		switch (action) {
			case SDM_CLOSE_ACTION:
				setResult(RESULT_OK);
				finish();
				break;
			case SDM_HVAC_ACTION:
				if (AppUtil.isHvacTempAvailable(this)) {
					startActivity(new Intent(this, SDMHVACActivity.class));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResumeHook() throws AppException {
		super.onResumeHook();
		// The unread-message badge is refreshed on every resume hook, so it reflects changes made
		// in the inbox.
		setRightBadge(EUUserInfo.getInstance().isHasUnreadMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1009 matches the inbox launch in onRightClick. The control fragment is refreshed
		// whatever the result code was.
		if (requestCode == 1009 && remoteFragment != null) {
			remoteFragment.refreshGenView();
		}
	}

	@Override
	public void onBackPressed() {
		// An open PIN popup is dismissed first and the recorded tab is re-selected.
		// super.onBackPressed is not called on any path, so the default back handling never runs
		// from here.
		if (statusDialog != null && statusDialog.isShowing()) {
			tabLayout.setCurrentTab(selectedTab);
			statusDialog.dismiss();
			return;
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i).isProgressRequired()) {
				return;
			}
		}
	}

	@Override
	public void onLeftClick(View v) { }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent. The tabs are not rebuilt,
		// so a changed "tabId" extra or app mode does not change the tab set.
		setIntent(intent);
		readIntentExtras();
		handleSchemeIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (AppUtil.isRooted(this)) {
				DialogUtil.showConfirm(this, null,
						getResources().getString(R.string.app_root_check),
						getResources().getString(R.string.app_ok),
						null, new ConfirmDialogListener() {
							@Override public void onConfirm() { finishAffinity(); }
							@Override public void onCancel() { }
						});
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	@Override
	public void onRightClick(View anchor) {
		startActivityForResult(new Intent(this, SDMInboxActivity.class), 1009);
	}

	public View getTopView() {
		return topView;
	}

	/**
	 * Pager Adapter
	 */

	private class RemoteTabAdapter extends FragmentPagerAdapter {
		public RemoteTabAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// The position is the index into the fragments list.
			return (Fragment) fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}
}
