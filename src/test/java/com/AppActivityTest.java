/*
 * Checks that AppActivity's pause and resume reach JS only once GameStart has run. Before it, a
 * pause and resume send nothing. After it, the pause sends onHide and the resume sends onShow, in
 * that order after START.
 */
package com;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void showAndHideReachJsOnlyAfterGameStart() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controller.pause().resume();
        assertEquals(List.of(), AndroidControllerTest.scripts());

        AndroidController.GameStart("ad-1");
        controller.pause().resume();
        assertEquals(List.of("window.NativeModule.callBack_OnStartGame();", "window.NativeModule.callBack_onHide();",
                "window.NativeModule.callBack_onShow();"), AndroidControllerTest.scripts());
    }
}
