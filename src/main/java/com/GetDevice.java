/*
 * Keeps one device id in the default ConfigUtils store under the key "device_id". getDeviceId
 * works the id out and writes it on every call. readDeviceID only reads back what was last
 * written, so it gives "" until getDeviceId has run once.
 */
package com;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id, kept through ConfigUtils so that every call and start sends the same one.
 */
public class GetDevice {
    private static final String DEVICE_ID = "device_id";

    /** The id kept earlier, or "" where none is kept. */
    public static String readDeviceID(Context context) {
        return ConfigUtils.getConfig().getPropertyAsString(DEVICE_ID, "");
    }

    /** The device's ANDROID_ID, or a new random UUID where it gives none; kept for readDeviceID. */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A whitespace-only ANDROID_ID counts as missing, the same as null.
        if (deviceId == null || deviceId.trim().isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
        ConfigUtils.getConfig().setProperty(DEVICE_ID, deviceId);
        return deviceId;
    }
}
