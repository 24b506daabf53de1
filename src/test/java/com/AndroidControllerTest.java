/*
 * Tests AndroidController's static bridge methods on a fresh AppActivity that has already run
 * GameStart. JS output is checked through scripts(), which reads the log lines that
 * Cocos2dxJavascriptJavaBridge.evalString writes. Other effects are read from Robolectric shadows:
 * started activities, the clipboard, dialogs, permission requests, content inserts, broadcasts and
 * files on external storage.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidControllerTest {
    /**
     * GameStart sends this script, so every expected script list begins with it.
     */
    private static final String START = "window.NativeModule.callBack_OnStartGame();";

    private AppActivity activity;

    /** The scripts that reached JS, in order. */
    static List<String> scripts() {
        // The log keeps call order, so the list matches the order of the evalString calls. The
        // method is package-visible so that AppActivityTest can reuse it.
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // An earlier test's GameStart lets this start's onShow reach JS too.
        ShadowLog.clear();
        // GameStart runs after the log is cleared, so START is always the first script.
        AndroidController.GameStart("ad-1");
    }

    @Test
    public void gameStartLogsInAndStartsTheGame() {
        // GameStart stores its argument in the static field adId.
        assertEquals("ad-1", AndroidController.adId);
        assertEquals(List.of(START), scripts());
    }

    @Test
    public void exitCancelLeavesTheGameRunning() {
        AndroidController.exit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel reaches the exit callback's onExitCancel; the test then checks that the dialog
        // closed and the activity is not finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getDeviceIdSendsTheSameIdEveryTime() {
        // Each GetDeviceId call sends two scripts, the id and then the device info. The id
        // appearing twice in the expected list shows the second call sent the same stored id.
        AndroidController.GetDeviceId();
        String id = GetDevice.readDeviceID(activity);
        assertFalse(id.isEmpty());
        AndroidController.GetDeviceId();
        String idScript = "window.NativeModule.callBack_OnGetDeviceId(\"" + id + "\");";
        // Device info is sent as "key:value" pairs joined by "|", in the order model, brand,
        // system version.
        String infoScript = "window.NativeModule.callBack_OnGetDeviceInfo(\"model:" + Build.MODEL + "|brand:" + Build.BRAND
                + "|system_version:" + Build.VERSION.RELEASE + "\");";
        assertEquals(List.of(START, idScript, infoScript, idScript, infoScript), scripts());
    }

    @Test
    public void showRewardVideoCompletesTheVideo() {
        AndroidController.ShowRewardVideo();
        // No ad is played; completion is reported at once, right after START.
        assertEquals(List.of(START, "window.NativeModule.callBack_OnVideoComplete();"), scripts());
    }

    @Test
    public void gotoWebViewViewsTheUrl() {
        AndroidController.GotoWebView("https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        AndroidController.CopyText("invite code 42");
        assertEquals("invite code 42", activity.getSystemService(ClipboardManager.class).getText().toString());
    }

    @Test
    public void saveImageAsksForStorageAndWritesTheImage() throws Exception {
        File source = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A real 4×4 PNG, so decoding succeeds and its width of 4 can identify the saved copy
            // later.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AndroidController.SaveImage(source.getPath());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // SaveImage first asks for both storage permissions with request code 321; the check that
        // follows confirms nothing is written before the answer.
        assertEquals(321, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(0, Environment.getExternalStorageDirectory().list().length);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The result goes through AppActivity to AndroidController, and only then is the image
        // saved.
        activity.onRequestPermissionsResult(321, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The saved file is found by the form of its name: fourteen digits followed by ".JPEG".
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("\\d{14}\\.JPEG"));
        assertEquals(1, saved.length);
        assertEquals(4, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The image is also inserted into MediaStore's external images, which depends on
        // ShadowFileImageDecoder.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        // After saving, a media-scanner broadcast is sent for the saved file's URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void saveImageOfAnUndecodablePathSavesNothing() {
        // Granted beforehand, so the outcome depends only on the file failing to decode.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, a missing file decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AndroidController.SaveImage(new File(activity.getCacheDir(), "missing.png").getPath());

        // Neither a file nor a scanner broadcast appears when decoding gives null.
        assertEquals(0, Environment.getExternalStorageDirectory().list().length);
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }
}
