// Plain stand-in for vivo's channel SDK (a sign-in service, not rebuilt): the login callback.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int requestCode);
}
