/*
 * Shows a vehicle profile photo in one of two modes, chosen by the "is_changeable" intent extra.
 * In edit mode it loads the current picture with fetchPictureList, lets the user pick a new one
 * from the gallery or camera, fixes its size and rotation, and uploads it as a Base64 string when
 * Save is pressed. In read-only mode it loads the picture for the "backupId" extra and hides the
 * pick buttons. The photoBitmap field is the shared state: server fetches and loadPhoto write it,
 * updateProfileImage displays it, onRightClick uploads it and onDestroyHook recycles it.
 * initSession must read the extras before setupActionBar and setupViews, since both branch on
 * changeable.
 */
package com.teltara.eubluelink.activities.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.jaeger.library.StatusBarUtil;
import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.callback.ConfirmDialogListener;
import com.teltara.eubluelink.errors.AppException;
import com.teltara.eubluelink.util.CameraUtil;
import com.teltara.eubluelink.util.ErrorDialogHelper;
import com.teltara.eubluelink.util.ImageUtils;
import com.teltara.eubluelink.util.PermissionUtils;
import com.teltara.eubluelink.models.base.SDMBaseError;
import com.teltara.eubluelink.models.base.SDMCpwBaseResponse;
import com.teltara.eubluelink.models.cpw.SDMCpwPictureRequest;
import com.teltara.eubluelink.models.cpw.SDMCpwPictureResponse;
import com.teltara.eubluelink.models.cpw.SDMResponseEntity;
import com.teltara.eubluelink.viewmodels.SDMCwpViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import rx.functions.Action1;

public class SDMCarDataPhotoActivity extends SDMBaseActivity {

    Button loadButton;

    Button startButton;

    CircleImageView profileImage;

    /**
     * The single bitmap that is both displayed and uploaded. It is replaced by a server fetch or a
     * local pick, and recycled when the activity is destroyed.
     */
    private Bitmap photoBitmap;
    private String backupId;
    private String vehicleId;
    /**
     * True for edit mode, false for view-only. It comes from the "is_changeable" extra, which
     * defaults to true.
     */
    private boolean changeable;

    /**
     * In edit mode Save is shown but starts disabled, so nothing can be uploaded until
     * onActivityResult enables it after a new photo is picked.
     */
    private void setupActionBar() {
        setLeftIcon(true, R.mipmap.btn_arrow_back);
        if (changeable) {
            setTitleText(getResources().getString(R.string.app_profile_photo_edit_mode_title));
            setRightText(true, getString(R.string.btn_save));
            applyEditMode(false);
        } else
            setTitleText(getResources().getString(R.string.app_profile_photo_title));

    }

    private void setupViews() {
        final SDMCwpViewModel viewModel = new SDMCwpViewModel(this);
        showServerProgress();
        if (changeable) {
            // Edit mode asks for the current picture without any id, while read-only mode uses
            // backupId below. Both branches handle the response the same way.
            viewModel.fetchPictureList(new ActivityCallback<SDMResponseEntity<SDMCpwPictureResponse>>(this) {

                @Override
                public void onCallbackCodeError(int resultCode, SDMBaseError error) {
                    super.onCallbackCodeError(resultCode, error);
                }

                @Override
                public void handleResponseError(SDMBaseError error) {
                    super.handleResponseError(error);
                }

                @Override
                public void handleSuccess(SDMResponseEntity<SDMCpwPictureResponse> response) {
                    super.handleSuccess(response);

                    // Success needs a non-null entity and result type "S". An empty picture string
                    // leaves the image view untouched rather than showing the placeholder.
                    if (response != null && response.getResponseEntity() != null && response.getResultType().equals("S")) {
                        if (!TextUtils.isEmpty(response.getResponseEntity().getProfilePicture())) {
                            // decodeBase64Bitmap returns null for undecodable data, and
                            // updateProfileImage then shows the default avatar.
                            Bitmap base64bitmap = decodeBase64Bitmap(response.getResponseEntity().getProfilePicture());
                            photoBitmap = base64bitmap;
                            updateProfileImage();
                        }
                    } else {
                        // Result code "5016" gets its own message, and any other failure,
                        // including a null response, gets the generic one. In both cases pressing
                        // OK closes the activity.
                        String message = "";
                        if (null != response && null != response.getResultCode() && response.getResultCode().equals("5016")) {
                            message = getResources().getString(R.string.app_api_error5016);
                            ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataPhotoActivity.this,
                                    null, null, message,
                                    R.string.app_ok, new ConfirmDialogListener() {

                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        } else {
                            message = getResources().getString(R.string.app_api_error9999);
                            ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataPhotoActivity.this,
                                    null, null, message,
                                    R.string.app_ok, new ConfirmDialogListener() {

                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }
                }
            });
        } else {
            // Read-only mode fetches the picture stored under backupId.
            viewModel.fetchPicture(backupId, new ActivityCallback<SDMResponseEntity<SDMCpwPictureResponse>>(this) {

                @Override
                public void onCallbackCodeError(int resultCode, SDMBaseError error) {
                    super.onCallbackCodeError(resultCode, error);
                }

                @Override
                public void handleResponseError(SDMBaseError error) {
                    super.handleResponseError(error);
                }

                @Override
                public void handleSuccess(SDMResponseEntity<SDMCpwPictureResponse> response) {
                    super.handleSuccess(response);

                    if (response != null && response.getResponseEntity() != null && response.getResultType().equals("S")) {
                        if (!TextUtils.isEmpty(response.getResponseEntity().getProfilePicture())) {
                            Bitmap base64bitmap = decodeBase64Bitmap(response.getResponseEntity().getProfilePicture());
                            photoBitmap = base64bitmap;
                            updateProfileImage();
                        }
                    } else {
                        String message = "";
                        if (null != response && null != response.getResultCode() && response.getResultCode().equals("5016")) {
                            message = getResources().getString(R.string.app_api_error5016);
                            ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataPhotoActivity.this,
                                    null, null, message,
                                    R.string.app_ok, new ConfirmDialogListener() {

                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        } else {
                            message = getResources().getString(R.string.app_api_error9999);
                            ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataPhotoActivity.this,
                                    null, null, message,
                                    R.string.app_ok, new ConfirmDialogListener() {

                                        @Override
                                        public void onConfirm() {
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }
                }
            });
        }
        loadButton = (Button) findViewById(R.id.id_car_data_manage_photo_load_btn);
        startButton = (Button) findViewById(R.id.id_car_data_manage_photo_start_btn);
        profileImage = (CircleImageView) findViewById(R.id.id_car_data_manage_profile_image);
        // Must run after the buttons are looked up, because it touches their visibility.
        hideButtonsIfReadOnly();
        bindClickListeners();
    }

    private void hideButtonsIfReadOnly() {
        if (!changeable) {
            loadButton.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons first request storage and camera permissions and do nothing if they are
     * refused. The chosen image comes back later through onActivityResult.
     */
    private void bindClickListeners() {
        com.jakewharton.rxbinding.view.RxView.clicks(loadButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                PermissionUtils.requestStorageAndCameraPermissions(SDMCarDataPhotoActivity.this, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isAllowed) {
                        if (isAllowed)
                            CameraUtil.openGallery(SDMCarDataPhotoActivity.this);
                    }
                });
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(startButton).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                PermissionUtils.requestStorageAndCameraPermissions(SDMCarDataPhotoActivity.this, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isAllowed) {
                        if (isAllowed)
                            CameraUtil.openCamera(SDMCarDataPhotoActivity.this);
                    }
                });
            }
        });
    }

    /**
     * A null photoBitmap falls back to the avatar placeholder, so this is safe to call before any
     * picture has loaded.
     */
    private void updateProfileImage() {
        if (photoBitmap == null)
            profileImage.setImageDrawable(sharedContext.getResources().getDrawable(R.mipmap.ico_avarta));
        else
            profileImage.setImageBitmap(photoBitmap);
    }


    /**
     * Always goes through Bitmap.createBitmap with filtering on. The result may be the same object
     * as the input, so callers compare references before recycling.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Converts an EXIF orientation tag to clockwise degrees, for example ORIENTATION_ROTATE_270
     * gives 270. Any other value, including mirrored orientations, gives 0, meaning no rotation.
     */
    private int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Builds the new photo in this order: read the EXIF rotation, decode the file, normalize it,
     * scale it to 500 and rotate it, then display it and free the intermediate bitmaps. If the
     * EXIF data can't be read, the rotation is 0. If the file can't be decoded, photoBitmap is
     * left unchanged.
     */
    private void loadPhoto(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        int orientation = 0;
        if (exif != null)
            orientation = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            return;
        Bitmap fixedBitmap = ImageUtils.normalize(bitmap);
        Bitmap scaledBitmap = fixedBitmap;
        // Only the width is checked. For example, a 500x800 image skips scaling, while a 1000x800
        // image is passed to scaleBitmap with 500x500.
        if (fixedBitmap.getWidth() != 500) {
            scaledBitmap = ImageUtils.scaleBitmap(fixedBitmap, 500, 500);
        }
        photoBitmap = rotateBitmap(scaledBitmap, orientation);

        updateProfileImage();
        // Each intermediate bitmap is recycled only if it is not the final object. A step that
        // returned its input unchanged would otherwise free the displayed bitmap.
        if (bitmap != photoBitmap)
            bitmap.recycle();
        if (fixedBitmap != photoBitmap)
            fixedBitmap.recycle();
        if (scaledBitmap != photoBitmap)
            scaledBitmap.recycle();
    }

    private void applyEditMode(boolean edited) {
        setRightEnabled(edited);
    }

    /**
     * Tries quality 100, 90, 80 and so on down to 10, stopping at the first result of 100000 bytes
     * or fewer. For example, 180000 bytes at 100 and 95000 at 90 stops with quality 90. If even
     * quality 10 is too large, that last result is still encoded and returned.
     */
    public String encodeBitmapToBase64(Bitmap image) {
        byte[] b = null;
        int ratio = 0;
        // Lower the quality step by step until the data is at most 100000 bytes
        while ((b == null || b.length > 100000) && ratio < 10) {
            b = ImageUtils.compressBitmap(image, 100 - (ratio++) * 10);
        }
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    @Override
    public void initSession(Bundle savedInstanceState) throws AppException {
        super.initSession(savedInstanceState);
        setContentView(R.layout.activity_car_data_photo_change);
        StatusBarUtil.setColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary));
        backupId = getIntent().getStringExtra("backupId");
        vehicleId = getIntent().getStringExtra("vehicleId");
        // A missing extra means edit mode, because the default is true.
        changeable = getIntent().getBooleanExtra("is_changeable", true);
        setupActionBar();
        setupViews();
    }

    /**
     * Decodes without line-wrap handling and returns null if both attempts throw, or if the bytes
     * are not a decodable image.
     */
    public Bitmap decodeBase64Bitmap(String encodedImage) {
        Bitmap bitmap = null;

        try {
            byte[] decodedBytes = Base64.decode(encodedImage, Base64.NO_WRAP);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            // Retry without padding characters
            try {
                // Removes every '=' in the string, not only the trailing ones, before decoding
                // again.
                String fixedString = encodedImage.replaceAll("=", "");
                byte[] decodedBytes = Base64.decode(fixedString, Base64.NO_WRAP);
                bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            } catch (Exception e2) {
            }
        }
        return bitmap;
    }

    /**
     * Frees the shared bitmap and clears the reference so no later call uses a recycled bitmap.
     */
    @Override
    public void onDestroyHook() throws AppException {
        super.onDestroyHook();
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    /**
     * Only RESULT_OK with a camera or gallery request code is handled. The camera result is read
     * from the static CameraUtil.photoUri, and the gallery result from the returned intent's data.
     * If the path can't be resolved, the method returns with no change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CameraUtil.REQUEST_CAMERA:
                    if (CameraUtil.photoUri == null || (path = CameraUtil.getPathFromUri(this, CameraUtil.photoUri)) == null) {
                        return;
                    }
                    break;
                case CameraUtil.REQUEST_GALLERY:
                    if ((path = CameraUtil.getPathFromUri(this, data.getData())) == null) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            loadPhoto(path);
            // Enables Save even if loadPhoto returned early, in which case the previous
            // photoBitmap would be the one uploaded.
            applyEditMode(true);
        }
    }

    /**
     * Does nothing when there is no bitmap. Otherwise it compresses and encodes photoBitmap and
     * sends it; result type "S" closes the activity.
     */
    @Override
    public void onRightClick(View v) {
        if (photoBitmap != null) {
            showServerProgress();
            String photoValue = encodeBitmapToBase64(photoBitmap);
            SDMCwpViewModel viewModel = new SDMCwpViewModel(this);
            SDMCpwPictureRequest pictureRequest = new SDMCpwPictureRequest();
            pictureRequest.setProfilePicture(photoValue);
            viewModel.sendPicture(pictureRequest, new ActivityCallback<SDMCpwBaseResponse>(SDMCarDataPhotoActivity.this) {

                @Override
                public void onCallbackCodeError(int resultCode, SDMBaseError error) {
                    super.onCallbackCodeError(resultCode, error);
                }

                @Override
                public void handleResponseError(SDMBaseError error) {
                    super.handleResponseError(error);
                }

                @Override
                public void handleSuccess(SDMCpwBaseResponse response) {
                    super.handleSuccess(response);
                    if (response != null && response.getResultType().equals("S")) {
                        finish();
                    } else {
                        String message = "";
                        // Only the "5016" case gets a listener that finishes the activity. Other
                        // errors pass null, so the user stays on this screen.
                        ConfirmDialogListener listener = null;
                        if (response != null && response.getResultCode() != null && response.getResultCode().equals("5016")) {
                            message = getResources().getString(R.string.app_api_error5016);
                            listener = new ConfirmDialogListener() {

                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            };
                        } else {
                            message = getResources().getString(R.string.app_api_error9999);
                        }
                        ErrorDialogHelper.showErrorWithButtonAlt(SDMCarDataPhotoActivity.this,
                                null, null, message,
                                R.string.app_ok, listener);
                    }
                }
            });
        }
    }
}
