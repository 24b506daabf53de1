/*
 * Wraps the union SDK's login, exit and account listener behind one lazily created instance. SDK
 * results are passed back through LoginCallback and ExitCallback.
 */
package com;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class ChannelManager {
	
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile ChannelManager _channelManager = null;

	/**
	 * Static and replaced by each login call, so only the latest caller is notified. It is never
	 * cleared, so each later account login reported by the SDK calls it again.
	 */
	private static LoginCallback sLoginCallback;
	
	public static ChannelManager getInstance() {
		if (_channelManager == null) {
			synchronized (ChannelManager.class) {
				if (_channelManager == null) {
					_channelManager = new ChannelManager();
				}
			}
		}
		return _channelManager;
	}
	
	public void login(Activity activity, LoginCallback loginCallback) {
		ChannelManager.sLoginCallback = loginCallback;
		VivoUnionSDK.login(activity);
	}
	
	public void exit(Activity activity, final ExitCallback exitCallback) {

		VivoUnionSDK.exit(activity, new VivoExitCallback() {

			// A cancel does nothing, so the exit callback never runs.
			public void onExitCancel() {

			}

			public void onExitConfirm() {
				exitCallback.onExit();
			}

		});
	}
	
	public void registerAccountCallback(Activity activity) {
		VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {

			@Override
			public void onVivoAccountLogin(String userName, String openId, String authToken) {
				// Null until login has been called, so an account login reported earlier is
				// dropped.
				if (ChannelManager.sLoginCallback != null) {
					ChannelManager.sLoginCallback.onLogin();
				}
			}
			

			public void onVivoAccountLoginCancel() {
				
			}

			public void onVivoAccountLogout(int requestCode) {
				
			}

		});
	}
}
