// Plain stand-in for vivo's channel SDK (a sign-in service, not rebuilt): login signs in a local
// account at once, and exit shows a plain exit dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.UUID;

public class VivoUnionSDK {
    private static VivoAccountCallback sAccountCallback;

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        if (sAccountCallback != null) {
            // The fixed "local" name and openId and a random token arrive without any sign-in
            // screen, whereas vivo's SDK signs in through its own account UI.
            sAccountCallback.onVivoAccountLogin("local", "local", UUID.randomUUID().toString());
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
