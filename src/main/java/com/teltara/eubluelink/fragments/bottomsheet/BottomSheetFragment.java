/*
 * Bottom sheet dialog offering actions on a backup file or on user settings; the caller sets the
 * view mode, listener and backup list before showing it. onCreateView finds eight item views and
 * shows either the two backup-option layouts or the user-check layout, depending on the view mode.
 * It then binds a click handler to each item. Each click reports one BackupAction and the shared
 * backup list to the listener, then dismisses the sheet. The view mode survives recreation through
 * saved instance state.
 */
package com.teltara.eubluelink.fragments.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jakewharton.rxbinding.view.RxView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.components.cpw.SDMCPWBottomSheetItemView;
import com.teltara.eubluelink.models.cpw.SDMCpwBackupList;

import rx.functions.Action1;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Each constant is sent by exactly one item's click handler.
     */
    public enum BackupAction {
        NAME_CHANGE, CHECK_CHANGE, PHOTH_LOOKUP, NAVI_SYNC,
        SENT_TO_CAR, DELETE, USER_SETTING_CHECK, USER_PHOTO_CHANGE
    }

    /**
     * Selects which layouts updateViewMode shows. It must be set or restored before the view is
     * created, because switching on a null enum throws NullPointerException.
     */
    public enum ViewMode {
        BACKUP_FILE_OPTION,
        USER_CHECK
    }

    public interface BackupActionListener {
        void onAction(BackupAction backupAction, SDMCpwBackupList backupFile);
    }

    /**
     * The listener and backup list are static, so all instances share them and each new instance
     * overwrites them. The item views and layouts belong to each instance.
     */
    private SDMCPWBottomSheetItemView nameChangeItem;
    private SDMCPWBottomSheetItemView checkChangeItem;
    private SDMCPWBottomSheetItemView photoBackupItem;
    private SDMCPWBottomSheetItemView naviSyncItem;
    private SDMCPWBottomSheetItemView sendToCarItem;
    private SDMCPWBottomSheetItemView deleteItem;
    private SDMCPWBottomSheetItemView userSettingCheckItem;
    private SDMCPWBottomSheetItemView userPhotoItem;

    private LinearLayout backupOptionLayout1;
    private LinearLayout backupOptionLayout2;
    private LinearLayout userCheckLayout;

    private static BackupActionListener actionListener;
    private static SDMCpwBackupList backupList;
    /**
     * An instance field, so the system-recreated fragment starts with it null until onCreateView
     * reads it back from the saved state.
     */
    private ViewMode viewMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);

        nameChangeItem = rootView.findViewById(R.id.id_bottom_sheet_name_change);
        checkChangeItem = rootView.findViewById(R.id.id_bottom_sheet_check_change);
        photoBackupItem = rootView.findViewById(R.id.id_bottom_sheet_backup_photo_change);
        naviSyncItem = rootView.findViewById(R.id.id_bottom_sheet_navi_sync);
        sendToCarItem = rootView.findViewById(R.id.id_bottom_sheet_send_to_car);
        deleteItem = rootView.findViewById(R.id.id_bottom_sheet_delete);
        userSettingCheckItem = rootView.findViewById(R.id.id_bottom_sheet_check_user_setting_change);
        userPhotoItem = rootView.findViewById(R.id.id_bottom_sheet_user_photo_change);

        backupOptionLayout1 = rootView.findViewById(R.id.id_backup_file_option_layout_1);
        backupOptionLayout2 = rootView.findViewById(R.id.id_backup_file_option_layout_2);
        userCheckLayout = rootView.findViewById(R.id.id_user_setting_check_change_layout);

        // A mode set through setViewMode takes precedence; the saved one is used only after
        // recreation, when the field starts null.
        if (viewMode == null && savedInstanceState != null) {
            viewMode = (ViewMode) savedInstanceState.getSerializable("view_mode");
        }

        // Must run after the layouts are looked up, since it changes their visibility.
        updateViewMode();

        bindClickListeners();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView for the mode to come back after
        // recreation.
        outState.putSerializable("view_mode", viewMode);
    }

    /**
     * Every handler calls the static listener, so it must be set before any item is clicked, or
     * the call throws NullPointerException.
     */
    private void bindClickListeners() {

        RxView.clicks(nameChangeItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Name Change
                actionListener.onAction(BackupAction.NAME_CHANGE, backupList);
                // The sheet is dismissed only after the listener has received the action.
                dismiss();
            }
        });

        RxView.clicks(checkChangeItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Check Change
                actionListener.onAction(BackupAction.CHECK_CHANGE, backupList);
                dismiss();            }
        });

        RxView.clicks(photoBackupItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Photo Backup Lookup
                actionListener.onAction(BackupAction.PHOTH_LOOKUP, backupList);
                dismiss();
            }
        });

        RxView.clicks(naviSyncItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                actionListener.onAction(BackupAction.NAVI_SYNC, backupList);
                dismiss();
            }
        });

        RxView.clicks(sendToCarItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                actionListener.onAction(BackupAction.SENT_TO_CAR, backupList);
                dismiss();
            }
        });

        RxView.clicks(deleteItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                actionListener.onAction(BackupAction.DELETE, backupList);
                dismiss();
            }
        });

        RxView.clicks(userSettingCheckItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                actionListener.onAction(BackupAction.USER_SETTING_CHECK, backupList);
                dismiss();
            }
        });

        RxView.clicks(userPhotoItem).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                actionListener.onAction(BackupAction.USER_PHOTO_CHANGE, backupList);
                dismiss();
            }
        });

    }

    /**
     * This changes visibility only; all eight click handlers stay bound whichever layouts are
     * hidden.
     */
    private void updateViewMode() {

        switch (viewMode) {
            case USER_CHECK:
                backupOptionLayout1.setVisibility(View.GONE);
                backupOptionLayout2.setVisibility(View.GONE);
                userCheckLayout.setVisibility(View.VISIBLE);
                break;
            case BACKUP_FILE_OPTION:
                backupOptionLayout1.setVisibility(View.VISIBLE);
                backupOptionLayout2.setVisibility(View.VISIBLE);
                userCheckLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void setActionListener(BackupActionListener listener) {
        // The listener is never cleared in this class, so it stays referenced after the sheet is
        // dismissed.
        actionListener = listener;
    }

    public void setBackupList(SDMCpwBackupList backupList) {
        // Qualified with the class name because the parameter shadows the static field; every
        // click reports the list set here.
        BottomSheetFragment.backupList = backupList;
    }

}
