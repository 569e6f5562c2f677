/*
 * Runs the remote-control screen. It shows one of three vehicle-type remote panels, turns each
 * button press into a PIN-confirmed request through a view model, and reports the outcome in
 * dialogs. The panel is chosen from the app mode held in the SDMAppDataUtil singleton, which also
 * supplies the climate settings and the last stored car status. Presses from any panel flow
 * through handleRemoteCommand. That method either opens the HVAC screen, forwards the press to the
 * listener, or calls sendRemoteCommand. A confirmed PIN dispatches the command by type, and a
 * failed request reopens the PIN popup.
 */
package com.teltara.eubluelink.fragments.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.AppConfig;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.remote.SDMHVACActivity;
import com.teltara.eubluelink.activities.remote.SDMRemoteHomeActivity;
import com.teltara.eubluelink.callback.DataListener;
import com.teltara.eubluelink.components.PinPopupWindow;
import com.teltara.eubluelink.components.remote.SDMEVRemoteView;
import com.teltara.eubluelink.components.remote.SDMGENRemoteView;
import com.teltara.eubluelink.components.remote.SDMPHEVRemoteView;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.constants.CarCommand;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.fragments.BaseFragment;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.data.SDMClimateInfo;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.viewmodels.SDMRemoteViewModel;

/**
 * The listener can come from the constructor. When the fragment is built with no arguments, it can
 * come from the host context in onAttach instead.
 */
public class RemoteControlFragment extends BaseFragment {
    /**
     * Only one of the three panels is visible at a time, and updateRemoteView picks it. All three
     * are looked up and wired in onViewCreated whichever is visible.
     */
    private SDMEVRemoteView evRemoteView;
    private SDMGENRemoteView genRemoteView;
    private SDMPHEVRemoteView phevRemoteView;
    /**
     * Cached copy of the app mode string. updateRemoteView, onLayoutReady and a successful status
     * request refresh it, while refreshGenView reads it as it stands.
     */
    private String appMode;
    // Request code for the HVAC settings screen
    private static int hvacRequestCode = 32;
    /**
     * The most recent PIN popup. Each sendRemoteCommand call replaces it, retries included, and
     * isProgressRequired checks it to decide whether back dismisses the popup.
     */
    PinPopupWindow remoteDialog;
    /**
     * Receives close and HVAC actions. It may stay null, so each use is guarded.
     */
    private ResultListener2 listener;

    /**
     * A listener given here is kept in preference to the host context in onAttach.
     */
    public RemoteControlFragment(ResultListener2 listener) {
        this.listener = listener;
    }

    /**
     * Android recreates fragments through this public no-argument constructor. The listener then
     * comes from onAttach if the host implements ResultListener2, and otherwise stays null.
     */
    public RemoteControlFragment() {
    }

    /**
     * Same as the one-argument constructor; no arguments bundle is set.
     */
    public static RemoteControlFragment newInstance(ResultListener2 listener) {
        RemoteControlFragment fragment = new RemoteControlFragment(listener);
        return fragment;
    }

    /**
     * All three panels report presses to the same handleRemoteCommand, so hidden panels are wired
     * too and a mode change needs no rewiring. The close button uses a debounced listener and only
     * notifies the listener; the fragment does not remove itself.
     */
    private void setupListeners(final View view) {
        evRemoteView.setOnRemoteInterface(new DataListener() {
            @Override
            public void onDataReceived(CarCommand cmd) {
                handleRemoteCommand(cmd);
            }
        });
        genRemoteView.setOnRemoteInterface(new DataListener() {
            @Override
            public void onDataReceived(CarCommand cmd) {
                handleRemoteCommand(cmd);
            }
        });
        phevRemoteView.setOnRemoteInterface(new DataListener() {
            @Override
            public void onDataReceived(CarCommand cmd) {
                handleRemoteCommand(cmd);
            }
        });
        RippleView mCloseView = view.findViewById(R.id.id_close_view);
        RippleClickHelper.setDebouncedClickListener(mCloseView, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null)
                    listener.onAction(ActionType.SDM_CLOSE_ACTION);
            }
        });
    }

    /**
     * Routes a press three ways. Climate start and engine start go straight to the PIN flow when
     * the stored climate info reports isAlways. Otherwise they open the HVAC screen, but only when
     * AppUtil reports HVAC temperature as available, and nothing happens if it does not. HVAC goes
     * to the listener, and every other command goes to sendRemoteCommand.
     */
    private void handleRemoteCommand(CarCommand cmd) {
        if (cmd == CarCommand.STARTCLIMATE || cmd == CarCommand.ENGINESTART) {
            if (SDMAppDataUtil.getInstance().getClimateInfo().isAlways()) {
                sendRemoteCommand(cmd);
            } else {
                if (AppUtil.isHvacTempAvailable(getActivity())) {
                    // The HVAC screen receives the command under "remoteEnum" with isRemote set to
                    // true. Its result comes back through handleActivityResult under
                    // hvacRequestCode.
                    Intent intent = new Intent(getActivity(), SDMHVACActivity.class);
                    intent.putExtra("isRemote", true);
                    intent.putExtra("remoteEnum", cmd);
                    startActivityForResult(intent, hvacRequestCode);
                }
            }
        } else if (cmd == CarCommand.HVAC) {
            if (listener != null)
                listener.onAction(ActionType.SDM_HVAC_ACTION);
        } else {
            sendRemoteCommand(cmd);
        }
    }


    /**
     * Plays a click sound and shows a PIN popup over the host's top view; once the user confirms,
     * it sends the request for the confirmed command. Every request callback answers an error code
     * by calling this method again with the same command. Each failure therefore brings back a
     * fresh PIN popup rather than ending the flow, and repeats for as long as errors keep coming.
     */
    private void sendRemoteCommand(final CarCommand command) {
        AppUtil.playSoundEffect(getActivity(), R.raw.button1);
        remoteDialog = new PinPopupWindow(getActivity(), command);
        SDMRemoteHomeActivity activity = (SDMRemoteHomeActivity) getActivity();
        // The callback's pinCommand drives the switch below, not the outer command. The host
        // activity must be an SDMRemoteHomeActivity, or this cast fails before the popup is shown.
        remoteDialog.show(activity.getTopView(), (carId, pinCommand) -> {
            String climate;
            SDMClimateInfo climateInfo;
            String lock;
            String unlock;
            String lightType;
            String horn;
            String charge;
            String stopcharge;
            String windowType;

            // A new view model is constructed for every confirmation, with this fragment passed
            // in.
            SDMRemoteViewModel mOperationsViewModel = new SDMRemoteViewModel(RemoteControlFragment.this);
            // The status request gets a cancelable message whose cancel action calls
            // redirectToLogin; every other command gets a plain request message. This runs before
            // the switch, so a command with no case below still shows the message but sends
            // nothing.
            if (pinCommand == CarCommand.VEHICLESTATUS) {
                showCancelableMessage(R.string.app_carstatus_request_dialog, dialog -> {
                    mOperationsViewModel.redirectToLogin();
                });
            } else
                showMessage(R.string.app_remote_request_dialog);
            // Each case passes a fixed string code to the view model, for example "1" to start and
            // "2" to stop climate, engine and charging. The case choice comes from pinCommand as
            // returned by the popup.
            switch (pinCommand) {
                case STARTCLIMATE:
                    climate = "1";
                    climateInfo = SDMAppDataUtil.getInstance().getClimateInfo();
                    mOperationsViewModel.setClimate(carId, climate, climateInfo, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            // The base handler runs first, then the PIN popup reopens for the same
                            // command through the recursive call.
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            // After the base handler, the success path casts the host to
                            // SDMBaseActivity for the inbox refresh. The OK dialog's third
                            // argument is a raw sound resource; cases without one, like this, pass
                            // 0.
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
                case STOPCLIMATE:
                    climate = "2";
                    climateInfo = SDMAppDataUtil.getInstance().getClimateInfo();
                    mOperationsViewModel.setClimate(carId, climate, climateInfo, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
                // Engine start and stop use controlEngine instead of setClimate but send the same
                // stored climate info and codes.
                case ENGINESTART:
                    climate = "1";
                    climateInfo = SDMAppDataUtil.getInstance().getClimateInfo();
                    mOperationsViewModel.controlEngine(carId, climate, climateInfo, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), R.raw.engine_start);
                        }
                    });
                    break;
                case ENGINESTOP:
                    climate = "2";
                    climateInfo = SDMAppDataUtil.getInstance().getClimateInfo();
                    mOperationsViewModel.controlEngine(carId, climate, climateInfo, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), R.raw.engine_stop);
                        }
                    });
                    break;
                // Also the target of lockDoors, which reaches this case without passing through
                // handleRemoteCommand.
                case LOCK:
                    lock = "0";
                    mOperationsViewModel.controlDoor(carId, lock, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), R.raw.door_lock);
                        }
                    });
                    break;
                case UNLOCK:
                    unlock = "1";
                    mOperationsViewModel.controlDoor(carId, unlock, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), R.raw.door_unlock);
                        }
                    });
                    break;
                // Windows use word codes, "open" or "close", rather than digits.
                case WINDOW_OPEN:
                    windowType = "open";
                    mOperationsViewModel.controlWindow(carId, windowType, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
                case WINDOW_CLOSE:
                    windowType = "close";
                    mOperationsViewModel.controlWindow(carId, windowType, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
                case VEHICLESTATUS:
                    // Unlike the other cases, success stores the response in the shared singleton,
                    // where onLayoutReady reads it later, and then updates the panel for the
                    // current mode. It neither refreshes the inbox nor shows an OK dialog, and a
                    // null response is ignored.
                    mOperationsViewModel.fetchVehicleStatus(carId, new WeakResponseCallback<SDMRecentCarStatusResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRecentCarStatusResponse carResponse) {
                            super.onSuccess(carResponse);
                            if (carResponse != null) {
                                SDMAppDataUtil.getInstance().setRecentCarStatusResponse(carResponse);
                                appMode = SDMAppDataUtil.getInstance().getAppMode();
                                // Same mapping as updateRemoteView: any mode outside the six
                                // listed names falls to the EV panel.
                                if (appMode.equals("GEN1") || appMode.equals("MOZEN") || appMode.equals("GEN2") || appMode.equals("FCEV")) {
                                    genRemoteView.updateStatus(carResponse);
                                } else if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                                    phevRemoteView.updateCarStatus(carResponse);
                                } else {
                                    evRemoteView.updateStatus(carResponse);
                                }
                            }
                        }
                    });
                    break;
                // Horn and light both go through controlRemoteCommand and differ only in the code
                // string, "0" here and "1" for light.
                case HORN:
                    horn = "0";
                    mOperationsViewModel.controlRemoteCommand(carId, horn, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), R.raw.horn);
                        }
                    });
                    break;
                case LIGHT:
                    lightType = "1";
                    mOperationsViewModel.controlRemoteCommand(carId, lightType, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
                // Start and stop charging share controlCharge, told apart by "1" and "2".
                case STARTCHARGE:
                    charge = "1";
                    mOperationsViewModel.controlCharge(carId, charge, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
                case STOPCHARGE:
                    stopcharge = "2";
                    mOperationsViewModel.controlCharge(carId, stopcharge, new WeakResponseCallback<SDMRemoteResponse>(RemoteControlFragment.this) {
                        @Override
                        public void onCallbackCodeError(int errorCode, SDMBaseError error) {
                            super.onCallbackCodeError(errorCode, error);
                            sendRemoteCommand(pinCommand);
                        }

                        @Override
                        public void onSuccess(SDMRemoteResponse remoteResponse) {
                            super.onSuccess(remoteResponse);
                            ((SDMBaseActivity) getActivity()).refreshInboxCount();
                            DialogUtil.showOkDialog(getActivity(), getSuccessMessage(pinCommand), 0);
                        }
                    });
                    break;
            }
        });
    }

    /**
     * The command argument is not used, so every command gets the same success string. The
     * fragment must be attached, since the text is read through getContext().
     */
    private String getSuccessMessage(CarCommand cmd) {
        return getContext().getString(R.string.app_api_remote_success_content);
    }

    /**
     * Maps the app mode to a panel. GEN1, MOZEN, GEN2 and FCEV show the general panel, and PHEV
     * and PHEV2 show the PHEV panel. Any other value, for example "EV", shows the EV panel. The
     * mode is also cached in appMode for refreshGenView.
     */
    private void updateRemoteView() {
        appMode = SDMAppDataUtil.getInstance().getAppMode();

        if (appMode.equals("GEN1") || appMode.equals("MOZEN") || appMode.equals("GEN2") || appMode.equals("FCEV")) {
            showGenView();
        } else if (appMode.equals("PHEV") || appMode.equals("PHEV2"))
            showPhevView();
        else
            showEvView();
    }

    /**
     * Each show method sets all three visibilities, using GONE rather than INVISIBLE so hidden
     * panels take no layout space.
     */
    private void showEvView() {
        evRemoteView.setVisibility(View.VISIBLE);
        genRemoteView.setVisibility(View.GONE);
        phevRemoteView.setVisibility(View.GONE);
    }

    private void showGenView() {
        evRemoteView.setVisibility(View.GONE);
        genRemoteView.setVisibility(View.VISIBLE);
        phevRemoteView.setVisibility(View.GONE);
    }

    private void showPhevView() {
        evRemoteView.setVisibility(View.GONE);
        genRemoteView.setVisibility(View.GONE);
        phevRemoteView.setVisibility(View.VISIBLE);
    }


    /**
     * Public entry for locking from outside the panels. It skips handleRemoteCommand and goes
     * straight to the PIN popup.
     */
    public void lockDoors() {
        sendRemoteCommand(CarCommand.LOCK);
    }

    /**
     * Acts only on the HVAC screen's result with RESULT_OK. The command is read from the
     * "hvacRemoteEnum" extra. STARTCLIMATE shows the success dialog without sound and ENGINESTART
     * with the engine start sound; any other command shows nothing, and no request is sent from
     * here.
     */
    @Override
    public void handleActivityResult(int requestCode, final int resultCode, final Intent data) throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == hvacRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                CarCommand command = (CarCommand) data.getSerializableExtra("hvacRemoteEnum");
                switch (command) {
                    case STARTCLIMATE:
                        DialogUtil.showOkDialog(getActivity(), getSuccessMessage(command), 0);
                        break;
                    case ENGINESTART:
                        DialogUtil.showOkDialog(getActivity(), getSuccessMessage(command), R.raw.engine_start);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads the cached appMode without refreshing it, so it relies on updateRemoteView having run
     * in onViewCreated. It does nothing in demo mode or for modes outside the general group.
     */
    public void refreshGenView() {
        if (!AppConfig.demoMode) {
            if (appMode.equals("GEN1") || appMode.equals("MOZEN") || appMode.equals("GEN2") || appMode.equals("FCEV")) {
                genRemoteView.showToast();
            }
        }
    }

    // Dismisses the PIN popup if it is showing; otherwise asks the listener to close this screen
    @Override
    public boolean isProgressRequired() {
        // Returns true only when a showing popup was dismissed. The false path also sends the
        // close action when a listener exists.
        if (remoteDialog != null && remoteDialog.isShowing()) {
            remoteDialog.dismiss();
            return true;
        } else if (listener != null)
            listener.onAction(ActionType.SDM_CLOSE_ACTION);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_remote_control, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The panels must be found before updateRemoteView and setupListeners run, since both
        // dereference them; the mode is applied before the wiring.
        evRemoteView = view.findViewById(R.id.id_ev_remoteview);
        genRemoteView = view.findViewById(R.id.id_gen_remoteview);
        phevRemoteView = view.findViewById(R.id.id_phev_remoteview);
        updateRemoteView();
        setupListeners(view);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        if (!AppConfig.demoMode) {
            SDMRecentCarStatusResponse carResponse = SDMAppDataUtil.getInstance().getRecentCarStatusResponse();
            if (carResponse != null) {
                appMode = SDMAppDataUtil.getInstance().getAppMode();
                if (appMode.equals("GEN1") || appMode.equals("MOZEN") || appMode.equals("GEN2") || appMode.equals("FCEV")) {
                    genRemoteView.updateStatus(carResponse);
                } else if (appMode.equals("PHEV") || appMode.equals("PHEV2")) {
                    phevRemoteView.updateCarStatus(carResponse);
                } else {
                    evRemoteView.updateStatus(carResponse);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A constructor-supplied listener wins. The host context is used only when none was given
        // and the host implements ResultListener2.
        if (listener == null && context instanceof ResultListener2) {
            listener = (ResultListener2) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
