/*
 * Bridges the Cocos JavaScript game and Android. Static methods called from script share images,
 * open links, copy text, save images, read device data and sign in through ChannelManager. The On*
 * methods send results back by evaluating `window.NativeModule.callBack_*` scripts on the GL
 * thread. Shared static state ties them together: setMainActivity must supply mActivity before
 * GameStart, ShowShare or exit run, and every callback into script is dropped until GameStart has
 * set isGameStart. Image saving may pause for a runtime permission prompt, keeping the path in
 * pendingImagePath until onRequestPermissionsResult resumes it.
 */
package com;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AndroidController {
    /**
     * Holds the value last passed to GameStart and starts empty.
     */
    public static String adId = "";
    private static Activity mActivity;
    /**
     * Gates every call into script. GameStart sets it and nothing resets it, so callbacks fired
     * before GameStart are dropped, not queued.
     */
    private static boolean isGameStart = false;
    /**
     * Only one save can wait for permission: a second SaveImage call made before the result
     * arrives replaces this path.
     */
    private static String pendingImagePath;

    private static final String TAG = AndroidController.class.getName();

    public static void GameStart(String adId) {
        Log.d(TAG, "GameStart adId = " + adId);
        // The flag is set before login so that the OnStartGame call issued from the login callback
        // passes its gate.
        isGameStart = true;
        AndroidController.adId = adId;
        // onLogin fires only when the account listener set up by
        // ChannelManager.registerAccountCallback reports a login. ChannelManager keeps only this
        // latest callback.
        ChannelManager.getInstance().login(mActivity, new LoginCallback() {

            @Override
            public void onLogin() {
                AndroidController.OnStartGame();
            }

        });
    }

    public static void ShowShare(String imageUrl) {
        Log.d(TAG, "ShowShare imageUrl = " + imageUrl);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String name = mActivity.getPackageName() + ".TTFileProvider";
            imageUri = FileProvider.getUriForFile(AppActivity.getContext(), name, new File(imageUrl));
        } else {
            imageUri = Uri.fromFile(new File(imageUrl));
        }

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // 设置分享内容的类型
        shareIntent.setType("image/jpeg");

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();
        // The chooser is started on the UI thread and lets the user pick the receiving app.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.getContext().startActivity(Intent.createChooser(shareIntent, "Share to"));
            }
        });

    }

    public static void GotoWebView(final String url) {
        Log.d(TAG, "GotoWebView url = " + url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does no validation. If no app handles ACTION_VIEW for the url, startActivity
        // throws ActivityNotFoundException on the UI thread.
        Uri webUrl = Uri.parse(url);
        intent.setData(webUrl);
        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.getContext().startActivity(intent);
            }
        });
    }

    public static void GetDeviceId() {
        Log.d(TAG, "GetDeviceId");
        String deviceId = GetDevice.readDeviceID(Cocos2dxActivity.getContext());
        // If the stored id is empty or only whitespace, the code falls back to
        // GetDevice.getDeviceId.
        if (deviceId.trim().isEmpty()) {
            deviceId = GetDevice.getDeviceId(Cocos2dxActivity.getContext());
        }
        // Both results reach script only after GameStart, because each send checks isGameStart.
        OnGetDeviceId(deviceId);
        onGetDeviceInfo();
        Log.d("GetDeviceID ", deviceId);
    }

    public static void CopyText(String text) {
        Log.d(TAG, "CopyText");
        ClipboardManager cm = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    public static void SaveImage(String imagePath) {
        Log.d(TAG, "SaveImage1111:" + imagePath);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below API 23, storage permissions are granted at install, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readState = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[0]);
            int writeState = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[1]);

            if (readState != PackageManager.PERMISSION_GRANTED || writeState != PackageManager.PERMISSION_GRANTED) {
                // 321 is the request code the activity gets back in onRequestPermissionsResult, which
                // saves the image once both are granted.
                pendingImagePath = imagePath;
                ActivityCompat.requestPermissions((Cocos2dxActivity) AppActivity.getContext(), permissions, 321);
                return;
            }
        }

        // decodeFile returns null for a missing or undecodable file, and nothing is saved in that
        // case.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            Log.e(TAG, "SaveImage cannot decode " + imagePath);
            return;
        }

        // The name is a 14-digit local timestamp plus ".JPEG". Two saves in the same second
        // therefore get the same name, and the later one replaces the earlier because saveBitmap
        // deletes any existing file first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = sdf.format(new Date()) + ".JPEG";
        saveBitmap(bitmap, fileName);

        Log.d(TAG, "SaveImage2222:");
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A refused or cancelled request drops the waiting save.
        if (requestCode == 321 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // SaveImage re-checks the permissions, which are now granted, then decodes and saves
            // the waiting path.
            SaveImage(pendingImagePath);
        }
    }

    public static void saveBitmap(Bitmap b, String fileName) {
        // Writes to the root of primary external storage, which needs the write permission that
        // SaveImage checks.
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        String filePath = externalPath + "/" + fileName;
        File f = new File(filePath);

        if (f.exists()) {
            f.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(f);
            // JPEG at quality 90. The stream is flushed, closed, the image registered with
            // MediaStore and scanned only when compress reports success.
            if (b.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(AppActivity.getContext().getContentResolver(), f.getAbsolutePath(), fileName, null);
                // The scan broadcast is sent only for a file that was written.
                AppActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException can come from the FileOutputStream constructor or from
            // insertImage. Like IOException, it is only printed, so callers get no sign of
            // failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void OnShowCallback() {
        Log.d("SYS", "ONSHOW");
        if (!isGameStart) {
            return;
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();

        // evalString runs on the GL thread, where the Cocos JavaScript engine runs. The same hop
        // is used by every callback below.
        activity.runOnGLThread(new Runnable(){

            public void run()
            {
                Log.d(TAG, "OnShowCallBack begin");
                String script = "window.NativeModule.callBack_onShow();";
                Log.d(TAG, "script: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }

        });
    }

    public static void OnHideCallback() {
        Log.d("SYS", "ONHIDE");
        if (!isGameStart) {
            return;
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();

        activity.runOnGLThread(new Runnable(){
            public void run()
            {
                Log.d(TAG, "OnHideCallBack begin");
                String script = "window.NativeModule.callBack_onHide();";
                Log.d(TAG, "script: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void OnVideoComplete() {
        Log.d("SYS", "OnVideoComplete");
        if (!isGameStart) {
            return;
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Log.d(TAG, "OnVideoComplete begin");
                String script = "window.NativeModule.callBack_OnVideoComplete();";
                Log.d(TAG, "script: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    public static void exit() {
        Log.d("SYS", "exit");
        // The SDK asks the user to confirm. Only a confirmed exit reaches onExit; a cancel leaves
        // the game running.
        ChannelManager.getInstance().exit(mActivity, new ExitCallback() {

            @Override
            public void onExit() {
                mActivity.finish();
                // finish alone would leave the process alive; System.exit(0) ends it right after
                // the activity is finished.
                System.exit(0);
            }

        });
    }

    public static void OnGetDeviceId(final String deviceId) {
        Log.d("SYS", "OnGetDeviceId");
        if (!isGameStart) {
            return;
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Log.d(TAG, "OnGetDeviceId begin");
                // quote() escapes the value so it stays a JS string literal
                String script = "window.NativeModule.callBack_OnGetDeviceId(" + JSONObject.quote(deviceId) + ");";
                Log.d(TAG, "script: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void onGetDeviceInfo() {
        Log.d("SYS", "onGetDeviceInfo");
        if (!isGameStart) {
            return;
        }

        String model = Build.MODEL;
        String brand = Build.BRAND;
        String version = Build.VERSION.RELEASE;
        // Builds pipe-separated key:value pairs. For example, model "M1", brand "B" and release
        // "10" give "model:M1|brand:B|system_version:10", which quote then wraps as one JS string.
        final String deviceInfo = "model:" + model + "|brand:" + brand + "|system_version:" + version;

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            public void run() {
                Log.d(TAG, "OnGetDeviceId begin");
                String script = "window.NativeModule.callBack_OnGetDeviceInfo(" + JSONObject.quote(deviceInfo) + ");";
                Log.d(TAG, "script: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    public static void OnStartGame() {
        Log.d("SYS", "OnStartGame");
        if (!isGameStart) {
            return;
        }

        Cocos2dxActivity activity = (Cocos2dxActivity) AppActivity.getContext();

        activity.runOnGLThread(new Runnable() {

            public void run() {
                // No argument is passed; script learns of the successful login from the call
                // alone.
                String script = "window.NativeModule.callBack_OnStartGame();";
                Log.d(TAG, "script: " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }

        });
    }

    public static void ShowRewardVideo() {
        Log.d(TAG, "ShowRewardVideo");
        // No ad SDK is joined here: the video counts as watched at once.
        OnVideoComplete();
    }

    /**
     * Must run before GameStart, ShowShare or exit, all of which read mActivity.
     */
    public static void setMainActivity(Activity activity) {
        mActivity = activity;
    }
}
