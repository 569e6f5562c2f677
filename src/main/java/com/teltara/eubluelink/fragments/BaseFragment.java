/*
 * Base fragment that forwards each Android lifecycle callback to a LifecycleSubject presenter and
 * then to an overridable hook (initialize, onStartWork, onResumeWork, onPauseWork, onStopWork,
 * saveState, handleActivityResult). Any exception from a hook is caught and passed to
 * handleException. It also owns one loading dialog, which onCreateView creates, the show methods
 * reuse, and dismissProgress discards on destroy. WeakResponseCallback is a network observer that
 * holds the fragment only weakly, so a response that arrives after the fragment is collected skips
 * all fragment work. Otherwise it hides progress on success or error, and for some errors it
 * restarts the app at a login or vehicle-select screen.
 */
package com.teltara.eubluelink.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.auth.SDMLoginWebviewActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.constants.ActionType;
import com.teltara.eubluelink.components.LoadingDialog;
import com.teltara.eubluelink.core.lifecycle.LifecycleSubject;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.ResourceUtils;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {

    /**
     * Receives onCreate, onStart, onResume, onPause, onStop and onDestroy in step with this
     * fragment. Its onCreate fires from onCreateView and its onDestroy from onDestroyView, so it
     * follows the view's lifetime rather than the fragment's.
     */
    protected LifecycleSubject presenter = new LifecycleSubject();
    /**
     * Shared by every show call. It is null before onCreateView and after dismissProgress; in that
     * state showDialog rebuilds it, but only if an activity is attached.
     */
    private Dialog progressDialog;

    public interface ResultListener2 {
        void onAction(ActionType result);
    }

    /**
     * Each override calls the ErrorHandlingObserver super method first. It then acts only if the
     * weak reference still yields the fragment, so a pending request does not keep a finished
     * fragment alive.
     */
    public static class WeakResponseCallback<T> extends ErrorHandlingObserver<T> {
        private WeakReference<BaseFragment> fragmentRef;

        public WeakResponseCallback(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public WeakResponseCallback(BaseFragment fragment, ErrorHandlingObserver.ServiceType serviceType) {
            super(serviceType);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallbackSuccess(T data) {
            super.onCallbackSuccess(data);
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Subclasses override onSuccess to use the result; the base version only hides the
                // progress dialog.
                onSuccess(data);
            }
        }

        @Override
        public void onCallbackResponseError(SDMBaseError error) {
            super.onCallbackResponseError(error);
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                handleResponseError(error);
            }
        }

        @Override
        public void onCallbackCodeError(int status, SDMBaseError error) {
            super.onCallbackCodeError(status, error);
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Any status-code error hides progress and drops the control token held in the
                // EUUserInfo singleton.
                fragment.hideProgress();
                EUUserInfo.getInstance().setControlToken(null);
            }
        }

        @Override
        public void onCallbackUnauthorized(int status, SDMBaseError error) {
            super.onCallbackUnauthorized(status, error);
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Unauthorized responses get the same handling as code errors. This calls this
                // class's onCallbackCodeError, which runs the super code-error handler too.
                onCallbackCodeError(status, error);
            }
        }

        public void onSuccess(T data) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.hideProgress();
            }
        }

        public void handleResponseError(SDMBaseError error) {
            BaseFragment fragment = fragmentRef.get();
            // An attached activity is required because every branch either starts an activity from
            // it or shows a dialog on it.
            if (fragment != null && fragment.getActivity() != null) {
                Intent intent;
                String type;

                // -7: the session requires a logout
                if (error.getErrorCode() == -7) {

                    LogUtil.logErrorAndRecord("devuser", "SDMBaseFragment -> onResponseError -> NEED_LOGOUT_ERROR");

                    intent = new Intent(fragment.getActivity(), SDMLoginWebviewActivity.class);
                    type = "Logout";

                } else if (error.getResCode() != null && error.getResCode().equals("4101")) {
                    intent = new Intent(fragment.getActivity(), SDMVehicleSelectActivity.class);
                    type = "ListRefresh";

                } else {

                    // Any other error hides progress and shows the server message in an OK dialog
                    // whose listeners are empty. The two redirect branches skip hideProgress
                    // because their activity is finished.
                    fragment.hideProgress();

                    // ERROR DIALOG
                    ErrorDialogHelper.showErrorWithButtonAlt(fragment.getActivity(), null, null, error.getErrorMsg(), R.string.app_ok, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }

                // The extra key is the branch's type string, set to true; for example, error code
                // -7 starts the login webview with Logout=true. CLEAR_TASK together with NEW_TASK
                // empties the task first, and the current activity is finished as well.
                intent.putExtra(type, true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.getActivity().startActivity(intent);
                fragment.getActivity().finish();
            }
        }
    }

    private void showDialog(CharSequence message, boolean cancelable,
                            DialogInterface.OnCancelListener onCancelListener) {
        // The dialog is recreated lazily after dismissProgress; with no attached activity nothing
        // is shown.
        if (progressDialog == null) {
            if (getActivity() == null) {
                return;
            }
            progressDialog = LoadingDialog.createLoadingDialog(getActivity());
        }

        LoadingDialog.showLoadingDialog(getActivity(), progressDialog, message,
                cancelable, onCancelListener);
        progressDialog.show();
    }

    /**
     * By default this returns the base Fragment view, which is null unless a layout id was given
     * to the Fragment constructor. An AppException thrown here is caught in onCreateView, which
     * then returns a null view.
     */
    public View createContentView(LayoutInflater arg0, ViewGroup arg1,
                                  Bundle arg2) throws AppException {
        return super.onCreateView(arg0, arg1, arg2);
    }

    /**
     * 먼저 수행되는 동작
     */
    protected void initialize(Bundle params) throws AppException {

    }

    /**
     * exception 처리 수행
     */
    public void handleException(Exception e) {
        // Every lifecycle wrapper sends its exceptions here. The default only prints the stack
        // trace, so an override decides whether the user sees the error.
        e.printStackTrace();
    }

    /**
     * 화면 내용 저장.
     */
    public void saveState(Bundle outState) throws AppException {
    }

    public void onStartWork() throws AppException {
    }

    protected void onResumeWork() throws AppException {
    }

    public void onPauseWork() throws AppException {
    }

    public void onStopWork() throws AppException {
    }

    public boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    public void showMessage(@StringRes int resid) {
        // The dialog is non-cancelable; showCancelableMessage is the variant that lets the user
        // cancel it and reports that through the listener.
        CharSequence msg = ResourceUtils.getStringOrNull(getActivity(), resid);
        showDialog(msg, false, null);
    }

    public void showCancelableMessage(@StringRes int resid,
                                      DialogInterface.OnCancelListener onCancelListener) {
        CharSequence msg = ResourceUtils.getStringOrNull(getActivity(), resid);
        showDialog(msg, true, onCancelListener);
    }

    public void showServerProgress() {
        CharSequence msg = ResourceUtils.getStringOrNull(getActivity(),
                R.string.common_server_progress);
        showDialog(msg, false, null);
    }

    /**
     * Keeps the dialog instance for reuse, whereas dismissProgress also clears the field.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgress() throws AppException {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next show build a new dialog from the current activity.
            progressDialog = null;
        }
    }

    public boolean isProgressRequired() {
        return false;
    }

    public void onLayoutReady() {
    }

    public void onLoadComplete() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handleActivityResult is the hook for subclasses, and any exception it throws, not only
        // AppException, goes to handleException.
        try {
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Activity result 에 대한 처리를 한다.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) throws AppException {
    }

    /**
     * 백그라운드를 클릭하였을 때 키보드가 활성화되어 있으면 키보드를 숨긴다.
     */
    public void onBackgroundHideKeyboardClick(View view) {
        AppUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // initialize runs before any view exists and receives the saved state, which is null
            // on first creation.
            initialize(savedInstanceState);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        View contentView = null;
        try {
            presenter.onCreate();
            // Each new view replaces the dialog with a fresh one tied to the current activity.
            // This happens after the presenter's onCreate and before the subclass view is built.
            progressDialog = LoadingDialog.createLoadingDialog(getActivity());
            contentView = createContentView(arg0, arg1, arg2);
        } catch (Exception e) {
            handleException(e);
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The dialog is dismissed and dropped only when the fragment itself is destroyed, not
            // when only its view is torn down.
            dismissProgress();
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // In onStart, onResume, onPause and onStop the order is the same: the Fragment super
            // call, then the presenter, then the subclass hook.
            presenter.onPause();
            onPauseWork();
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            presenter.onResume();
            onResumeWork();
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            saveState(outState);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            presenter.onStart();
            onStartWork();
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            presenter.onStop();
            onStopWork();
        } catch (Exception e) {
            handleException(e);
        }
    }
}
