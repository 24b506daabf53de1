/*
 * Holds the log tag and the app and channel ids used for the channel platform.
 */
package com;

public class Constants {
	public static final String TAG = "vivo_channel";
	
	public static final String app_id = "YOUR_VIVO_APP_ID";	// 应用的id 提供给渠道平台
	public static final String channel_id = "vivo";					//渠道id
}
