/*
 * Shows the signed-in user's account screen. It displays profile fields and SIM dates fetched from
 * the server, lets the user set a profile picture from the camera or gallery, and offers PIN,
 * password, logout and termination actions. initSession binds the views, restores a stored photo
 * path and calls loadProfile. That request's onCompleted chains into updateSimDates, which either
 * reuses the VIN item cached in the EUUserInfo singleton or fetches the vehicle profile and caches
 * it. Row taps arrive in onClick, which is blocked by clickLocked while the PIN screen launched
 * with request code 10 is open; handleActivityResult clears that lock and applies camera and
 * gallery results.
 */
package com.teltara.eubluelink.activities.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.activities.auth.SDMVehicleSelectActivity;
import com.teltara.eubluelink.activities.pin.SDMEnterYourPINActivity;
import com.teltara.eubluelink.components.popup.SDMPhotoPopup;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.LogUtil;
import com.teltara.eubluelink.util.PermissionUtils;
import com.teltara.eubluelink.util.CameraUtil;
import com.teltara.eubluelink.util.ImageLoader;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.RippleClickHelper;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.viewmodels.SDMAuthViewModel;
import com.teltara.eubluelink.viewmodels.SDMInfoViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EUVehicleProfileResponse;
import teltara.euapi.model.auth.EUVinInfoItem;
import teltara.euapi.model.profile.EUUserProfileResponse;

/**
 * Serves as the click listener for the six ripple rows registered in initSession and as the photo
 * popup's listener, so both sets of callbacks run on this instance and share its fields.
 */
public class SDMAccountActivity extends SDMBaseActivity implements View.OnClickListener, SDMPhotoPopup.PhotoPopupListener {
    private CircleImageView profilePic;
    private TextView emptyPicText;
    private TextView nameText;
    private TextView emailText;
    private TextView regDateText;
    private TextView expDateText;
    private TextView loginNoText;

    private SDMPhotoPopup photoPopup;
    /**
     * Set from the "vehicleSelect" intent extra. When true, the back arrow returns RESULT_OK to
     * the caller instead of using the base behaviour.
     */
    private boolean vehicleSelectMode = false;
    /**
     * Set just before the PIN screen is started and cleared for request code 10 whatever its
     * result code. While it is true, onClick ignores every row, so a repeat tap cannot start a
     * second PIN screen.
     */
    private boolean clickLocked = false;

    /**
     * Fills the profile text fields, then the SIM dates. updateSimDates is only called from
     * onCompleted, so the vehicle lookup starts after the profile request has finished rather than
     * running alongside it.
     */
    private void loadProfile() {
        showServerProgress();
        SDMInfoViewModel infoViewModel = new SDMInfoViewModel(this);
        infoViewModel.getUserProfile(new ActivityCallback<EUUserProfileResponse>(this) {
            @Override
            public void handleSuccess(EUUserProfileResponse response) {
                super.handleSuccess(response);
                // A null response leaves all four fields as the layout set them.
                if (response != null) {
                    loginNoText.setText(response.getMobileNumber());
                    nameText.setText(response.getName());
                    emailText.setText(response.getEmail());
                    emptyPicText.setText(response.getSimpleName());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                updateSimDates();
            }
        });
    }

    /**
     * Takes one of two paths. With no cached VIN item, it fetches the vehicle profile and caches
     * the first entry, so the next call takes the else branch without a network request. With a
     * cached item, it formats the dates directly from it. In both paths each date is written only
     * when it is non-null; otherwise the text view keeps its current text.
     */
    private void updateSimDates() {
        if (EUUserInfo.getInstance().getVinInfoItem() == null) {
            SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
            authViewModel.loadVehicleProfile(new ActivityCallback<EUVehicleProfileResponse>(this) {
                @Override
                public void handleResponseError(SDMBaseError error) {

                }

                @Override
                public void handleSuccess(EUVehicleProfileResponse response) {
                    super.handleSuccess(response);
                    // Any null along this chain, or an empty VIN list, skips both the caching and
                    // the date update.
                    if (response != null && response.getResMsg() != null
                            && response.getResMsg().getVinInfo() != null
                            && !response.getResMsg().getVinInfo().isEmpty()) {
                        // Only the first vehicle in the list is used; app mode and DTC categories
                        // stored in the singleton come from that same entry.
                        EUVinInfoItem firstItem = response.getResMsg().getVinInfo().get(0);
                        EUUserInfo.getInstance().setVinInfoItem(firstItem);
                        EUUserInfo.getInstance().setAppMode(firstItem.getBasic().getModelType());
                        EUUserInfo.getInstance().setDtcCategoriesList(firstItem.getDtcCategory());
                        if (firstItem != null && firstItem.getDevice() != null) {
                            if (firstItem.getDevice().getSimStartDate() != null) {
                                regDateText.setText(formatDate(firstItem.getDevice().getSimStartDate()));
                            }
                            if (firstItem.getDevice().getSimEndDate() != null) {
                                expDateText.setText(formatDate(firstItem.getDevice().getSimEndDate()));
                            }
                        }
                    }
                }
            });
        } else {
            EUVinInfoItem vinItem = EUUserInfo.getInstance().getVinInfoItem();
            if (vinItem != null && vinItem.getDevice() != null) {
                if (vinItem.getDevice().getSimStartDate() != null) {
                    regDateText.setText(formatDate(vinItem.getDevice().getSimStartDate()));
                }
                if (vinItem.getDevice().getSimEndDate() != null) {
                    expDateText.setText(formatDate(vinItem.getDevice().getSimEndDate()));
                }

            }
        }

    }

    /**
     * Runs after the user confirms the reset-PIN dialog in onClick. On success it shows a message
     * whose confirm action calls logoutDirectly, so the session ends once the user acknowledges.
     */
    private void resetPin() {
        showServerProgress();
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.loadTerms(new ActivityCallback<EUBaseResponse>(this) {
            @Override
            public void handleSuccess(EUBaseResponse response) {
                super.handleSuccess(response);
                DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.profile_reset_pin_success),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                logoutDirectly();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    /**
     * Runs after the user confirms the reset-password row's dialog. On success the acknowledgement
     * ends the session through logoutDirectly, the same as resetPin.
     */
    private void resetPassword() {
        showServerProgress();
        SDMAuthViewModel authViewModel = new SDMAuthViewModel(this);
        authViewModel.loadNotices(new ActivityCallback<EUBaseResponse>(this) {
            @Override
            public void handleSuccess(EUBaseResponse response) {
                super.handleSuccess(response);
                DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.profile_reset_password_success),
                        getResources().getString(R.string.app_ok), null, new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                logoutDirectly();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    /**
     * Reads a two-digit day, two-digit month and four-digit year with no separators and rewrites
     * them as the day, the short English month name and the year, so a month of 03 appears as Mar.
     * Locale.ENGLISH keeps the month name English whatever the device language. Parsing is lenient
     * by default, so out-of-range parts roll over rather than fail. Text that cannot be parsed
     * prints a stack trace and returns an empty string, which blanks the field.
     */
    private String formatDate(String textDate) {
        String targetFormat = "ddMMyyyy";
        SimpleDateFormat readDateFormat = new SimpleDateFormat(targetFormat, Locale.ENGLISH);
        try {
            Date dd = readDateFormat.parse(textDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
            return sdf1.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onTakePhoto() {
        // Taking a photo needs both storage and camera permissions. The camera opens only when
        // they are granted; a denial does nothing.
        PermissionUtils.requestStorageAndCameraPermissions(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) CameraUtil.openCamera(SDMAccountActivity.this);
            }
        });
    }

    @Override
    public void onChoosePhoto() {
        // Choosing from the gallery asks only for storage permission before opening it.
        PermissionUtils.requestStoragePermissionsWithCallback(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) CameraUtil.openGallery(SDMAccountActivity.this);
            }
        });
    }

    /**
     * Dismissing the popup needs no action here.
     */
    @Override
    public void onCancelPhoto() {

    }

    /**
     * Camera and gallery results are applied only with RESULT_OK. Request code 10 is handled for
     * every result code, because clickLocked must be cleared however the PIN screen ends.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
            throws AppException {
        super.handleActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case CameraUtil.REQUEST_CAMERA: {
                    // The camera result is read from the static CameraUtil.photoUri, not from the
                    // returned Intent. If that URI is null, or it resolves to no path, the picture
                    // is left unchanged.
                    Uri imageUri = CameraUtil.photoUri;
                    if (imageUri != null) {
                        String uri = CameraUtil.getPathFromUri(this, imageUri);
                        LogUtil.logInfo("Photo", imageUri.toString());
                        LogUtil.logInfo("Photo", "photoPath: " + uri);
                        if (uri != null) {
                            profilePic.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(this, uri, profilePic);
                            // Storing the path in the singleton is what lets initSession show the
                            // same picture the next time this screen opens.
                            EUUserInfo.getInstance().setPhotoPath(uri);
                        }
                    }
                }
                break;
                // photo picked from the gallery
                case CameraUtil.REQUEST_GALLERY: {
                    // Relies on the returned Intent carrying the picked item's URI in getData().
                    String imageUri = CameraUtil.getPathFromUri(this, data.getData());
                    LogUtil.logInfo("Photo", "CHOOSE_PHOTO_TAG Bitmap uri:" + imageUri);
                    if (imageUri != null) {
                        profilePic.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, imageUri, profilePic);
                        EUUserInfo.getInstance().setPhotoPath(imageUri);
                    }
                }
                break;
                // PIN change
                case 10:
                    clickLocked = false;
                    DialogUtil.showConfirm(SDMAccountActivity.this,
                            getResources().getString(R.string.profile_change_pin_success_title),
                            getResources().getString(R.string.profile_change_pin_success),
                            getResources().getString(R.string.app_ok), null, null);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 10) {
            // The lock is released on cancel or failure too, so the rows respond again. An error
            // text is shown only when the PIN screen returned an Intent; its "errMsg" extra
            // supplies the message.
            clickLocked = false;
            if (data != null) {
                String error = data.getStringExtra("errMsg");
                ErrorDialogHelper.showErrorWithButtonAlt(this, null,
                        null, error, R.string.app_ok, null);
            }
        }
    }

    /**
     * The layout must be set before any findViewById call, and every text view must be bound
     * before loadProfile, because its callbacks write into those fields.
     */
    @Override
    public void initSession(Bundle bundle) throws AppException {
        super.initSession(bundle);
        setContentView(R.layout.activity_account);
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        setTitleText(getResources().getString(R.string.app_my_account));
        Intent intent = getIntent();
        vehicleSelectMode = intent.getBooleanExtra("vehicleSelect", false);
        profilePic = findViewById(R.id.profile_pic);
        emptyPicText = findViewById(R.id.profile_empty_pic_txt);
        nameText = findViewById(R.id.profile_name_txt);
        emailText = findViewById(R.id.profile_email_txt);
        regDateText = findViewById(R.id.profile_regdate_txt);
        expDateText = findViewById(R.id.profile_expdate_txt);
        loginNoText = findViewById(R.id.profile_loginno_txt);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.profile_change_pin_txt), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.profile_reset_pin_txt), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.profile_change_pwd_txt), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.profile_reset_pwd_txt), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.profile_termination_txt), this);
        RippleClickHelper.setDebouncedClickListener((RippleView) findViewById(R.id.profile_reset_txt), this);
        photoPopup = new SDMPhotoPopup(this);
        photoPopup.setListener(this);
        // Tapping the picture (or the initials in its place) offers to take or choose a photo.
        profilePic.setOnClickListener(v -> photoPopup.showPopupWindow());
        emptyPicText.setOnClickListener(v -> photoPopup.showPopupWindow());
        String photoPath = EUUserInfo.getInstance().getPhotoPath();
        // TextUtils.isEmpty treats both null and "" as empty. In either case the picture view
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(photoPath)) {
            profilePic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, photoPath, profilePic);
        }
        // Called last so every view field is assigned before the asynchronous callbacks can run.
        loadProfile();
    }

    @Override
    public void onClick(View view) {
        // Checked before the switch, so while the PIN screen is open every row, including logout
        // and termination, is ignored.
        if (clickLocked) return;
        Intent intent;
        switch (view.getId()) {
            case R.id.profile_change_pin_txt: {
                // The lock is taken only for the PIN row, because only that row's result comes
                // back through handleActivityResult to release it.
                clickLocked = true;
                intent = new Intent(this, SDMEnterYourPINActivity.class);
                startActivityForResult(intent, 10);
            }
            break;
            case R.id.profile_reset_pin_txt: {
                DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.profile_reset_pin_message),
                        getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                resetPin();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            }
            case R.id.profile_change_pwd_txt:
                // Assumes a cached profile response exists. Social-login accounts get an
                // informational dialog whose callbacks do nothing, while others go to
                // SDMChangePasswordActivity.
                if (EUUserInfo.getInstance().getProfileResponse().isSocial()) {
                    DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.profile_change_password_social_message),
                            getResources().getString(R.string.app_ok), null,
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    startActivity(new Intent(this, SDMChangePasswordActivity.class));
                }
                break;
            case R.id.profile_reset_pwd_txt: {
                DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.profile_change_mobile_number_message),
                        getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                resetPassword();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            }
            case R.id.profile_reset_txt:
                showLogoutDialog();
                break;
            case R.id.profile_termination_txt:
                // A null car list counts the same as an empty one. With at least one car, the user
                // is sent to vehicle selection flagged "FromHome"; with none, the confirmation
                // opens the sign-out web page.
                if (EUUserInfo.getInstance().getCarList() != null
                        && EUUserInfo.getInstance().getCarList().size() > 0) {
                    DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.app_termination_deletecar_tips),
                            getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(SDMAccountActivity.this, SDMVehicleSelectActivity.class);
                                    intent.putExtra("FromHome", true);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    DialogUtil.showConfirm(SDMAccountActivity.this, null, getResources().getString(R.string.app_termination_tips),
                            getResources().getString(R.string.app_ok), getResources().getString(R.string.app_cancel),
                            new ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(SDMAccountActivity.this, SDMSignoutWebActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * In vehicle-select mode, finishes with RESULT_OK and the slide-out animation; calling
     * overridePendingTransition right after finish applies that animation to this exit.
     */
    @Override
    public void onLeftClick(View view) {
        if (vehicleSelectMode) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_right_out);
        } else {
            super.onLeftClick(view);
        }
    }

    /**
     * Runs on every resume, not just on first launch. If AppUtil.isRooted reports true, the
     * dialog's OK calls finishAffinity, closing this activity and those below it in the task that
     * share its affinity. Any exception from the check is logged so that onResume does not fail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (AppUtil.isRooted(this)) {
                DialogUtil.showConfirm(SDMAccountActivity.this, null,
                        getResources().getString(R.string.app_root_check), getResources().getString(R.string.app_ok), null,
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        } catch (Exception ex) {
            this.logException(ex);
        }
    }
}
