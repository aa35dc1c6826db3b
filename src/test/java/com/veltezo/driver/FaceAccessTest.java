/*
 * Checks that a logged-in driver with no stored face photo is sent from the home page to the
 * camera. A cancelled capture must upload nothing. A returned photo must be uploaded as JPEG,
 * after which the face-access call must no longer answer with code 18003. The camera helper waits
 * for the capture request and discards other for-result starts on the way.
 */
package com.veltezo.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FaceAccessTest extends AppTest {
    private static final int DRIVER = 1002; // 种子中没有人脸照片

    @Test
    public void driverWithoutFaceIsSentToTheCameraAndThePhotoIsUploadedUnlessCancelled() {
        login(CN_PHONE, "86");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult capture = camera(main);
        // BaseActivity ignores results that are not OK, so a cancel makes no upload.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // Waits before asserting that no upload call arrived.
        LocationTraceTest.settle(300);
        assertEquals(0, server.getCallCount("faceIdentity"));
        assertNull(server.getFacePhoto(DRIVER));

        // 再次打开首页，这次拍照
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        capture = camera(main);
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The Bitmap goes under "data", the extra BaseActivity reads.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> "人脸照片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        byte[] uploaded = server.getFacePhoto(DRIVER);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored bytes came from the JPEG
        // compression.
        assertEquals((byte) 0xFF, uploaded[0]); // JPEG
        assertEquals((byte) 0xD8, uploaded[1]);
        // blockingFirst runs the call and waits on this thread for its first value.
        assertNotEquals(18003, RetrofitClient.getInstance().getService().getFaceAccess().blockingFirst().data.code);
    }

    private static ShadowActivity.IntentForResult camera(MainActivity main) {
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).peekNextStartedActivityForResult();
            // Any other for-result start is consumed and the wait goes on, so only the camera
            // intent ends it.
            if (next != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                shadowOf(main).getNextStartedActivityForResult(); // 跳过定位权限请求
                return false;
            }
            return next != null;
        });
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        return capture;
    }
}
