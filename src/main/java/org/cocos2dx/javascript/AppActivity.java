/*
 * Ties the Android lifecycle to the game's controllers. onCreate hands this activity to
 * AndroidController, ChannelManager and UMController. Resume, pause and permission results are
 * then forwarded to UMController and AndroidController.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.AndroidController;
import com.ChannelManager;
import com.UMController;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It hands itself to the parts that need it before any call from JS.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidController.setMainActivity(this);
        ChannelManager.getInstance().registerAccountCallback(this);
        UMController.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMController.onResume(this);
        // Resume and pause reach JS as callBack_onShow and callBack_onHide, but only after
        // GameStart has run, as AppActivityTest checks.
        AndroidController.OnShowCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMController.onPause(this);
        AndroidController.OnHideCallback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the results are passed on. SaveImage's storage request (code
        // 321 in the tests) completes through here and only then writes the image.
        AndroidController.onRequestPermissionsResult(requestCode, grantResults);
    }
}
