/*
 * Checks the profile photo flow from the backup screen. The change button's sheet opens the photo
 * screen, whose camera button starts an image capture into CameraUtil.photoUri and whose gallery
 * button starts a pick. A 640x480 PNG is returned as the pick result and saved with the title's
 * right button, after which StubServer's car c-2001 holds the picture as Base64. Native graphics
 * mode lets Bitmap really encode and decode the pixels that the size checks read.
 */
package com.teltara.eubluelink.cardata;

import static com.teltara.eubluelink.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.kia.uvo.eu.R;
import com.teltara.eubluelink.activities.setting.SDMCarDataPhotoActivity;
import com.teltara.eubluelink.util.CameraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoTest {

    @Test
    public void galleryPhotoIsResizedCompressedAndSent() throws Exception {
        StubServer server = StubServer.start();
        Activity manage = CarDataSteps.backups();
        manage.findViewById(R.id.id_car_data_manage_change_tv).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_bottom_sheet_user_photo_change).performClick();
        Intent next = nextInApp(10000);
        assertEquals(SDMCarDataPhotoActivity.class.getName(), next.getComponent().getClassName());
        Activity photo = open(next);
        // Storage and camera permissions are granted before either button is pressed.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The camera button asks the camera for a picture written to a new media entry.
        photo.findViewById(R.id.id_car_data_manage_photo_start_btn).performClick();
        Intent capture = nextStarted(5000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // photoUri is set by the time the capture starts and is the same Uri given as
        // EXTRA_OUTPUT.
        assertNotNull(CameraUtil.photoUri);
        assertEquals(CameraUtil.photoUri, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photo.findViewById(R.id.id_car_data_manage_photo_load_btn).performClick();
        Intent pick = nextStarted(5000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(photo.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 640x480 is wider than tall and larger than 500 on both sides, so a 500x500 result
            // shows it was resized to a square.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result carries a file Uri to the PNG in the cache directory.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        tap(photo.findViewById(R.id.id_title_right_view));
        // Saving finishes the screen once the upload is done; it is polled for up to 10 s.
        waitFor(photo::isFinishing, 10000);
        String sent = server.state.getAsJsonObject("cars").getAsJsonObject("c-2001").get("picture").getAsString();
        byte[] jpeg = Base64.decode(sent, Base64.NO_WRAP);
        // The sent JPEG must fit in 100000 bytes.
        assertTrue(jpeg.length <= 100000);
        Bitmap got = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(500, got.getWidth());
        assertEquals(500, got.getHeight());
    }
}
