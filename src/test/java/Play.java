/*
 * A Robolectric test run as a script. It starts AppActivity and then, for each entry of -Dcalls,
 * finds the named static method by reflection and invokes it with string arguments. It then runs
 * the main looper dry and prints what the call left behind: started activities, broadcasts and any
 * dialog still showing. click and allow are public static methods with String-only parameters, so
 * a call list can name them like any bridge method, for example "Play.click|Exit".
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: starts AppActivity as Android does, then makes the bridge calls given in
 * -Dcalls ("class.method|arg|arg;..."), as the Cocos JS layer does, and prints the log and the
 * intents that they started or broadcast. "{external}" in an argument stands for the external
 * storage root, where ShowShare's images lie; "Play.click|<button>" presses a button of the dialog;
 * "Play.allow" allows the last permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        // Sends every Log call to stdout as it happens, including the scripts that evalString
        // logs, so the output shows what JS received.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // An unset property gives one empty string, and ";;" gives empty entries; both are skipped
        // below.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            // A limit of -1 keeps trailing empty arguments: "X.m|a|" gives the parts [X.m, a, ""],
            // so m is called with "a" and "".
            String[] parts = call.split("\\|", -1);
            // lastIndexOf keeps package dots in the class name: "com.AndroidController.GameStart"
            // resolves to the class com.AndroidController and the method GameStart.
            int dot = parts[0].lastIndexOf('.');
            Class<?>[] types = new Class<?>[parts.length - 1];
            // The overload is chosen only by argument count, with every parameter typed String.
            Arrays.fill(types, String.class);
            Method method = Class.forName(parts[0].substring(0, dot)).getMethod(parts[0].substring(dot + 1), types);
            System.out.println("call: " + call);
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = parts[i + 1].replace("{external}", Environment.getExternalStorageDirectory().getPath());
            }
            // The null target means only static methods can be called this way.
            method.invoke(null, args);
            // Runs the work the call posted to the main thread, so its effects are printed under
            // this call and not the next.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes each intent as it reads it, so every intent is
            // printed once.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                print("started", intent);
            }
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                print("broadcast", intent);
            }
            // Reading broadcasts does not consume them, so they are cleared here; without this
            // they would print again under every later call.
            shadowOf(app).clearBroadcastIntents();
            // The latest dialog stays the latest even after it is dismissed, hence the isShowing
            // check. The printed button texts are what Play.click expects.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
        }
    }

    /** Presses the button of the showing dialog whose text is given. */
    public static void click(String text) {
        // Both buttons are compared with the given text; if no dialog was ever shown, dialog is
        // null and this throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which).getText().toString().equals(text)) {
                dialog.getButton(which).performClick();
            }
        }
    }

    /** Answers the last permission request as a user who allows it. */
    public static void allow() {
        // getContext returns the activity that last ran Cocos2dxActivity.onCreate.
        Activity activity = (Activity) AppActivity.getContext();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("allowed: " + Arrays.toString(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array holds only zeros, and PERMISSION_GRANTED is 0, so every requested
        // permission arrives as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    private static void print(String what, Intent intent) {
        System.out.println(what + ": " + intent + " " + intent.getDataString() + " " + intent.getExtras());
        // A chooser intent carries its real intent in EXTRA_INTENT, so that intent is printed
        // indented under it.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) {
            print("  inside", inner);
        }
    }
}
