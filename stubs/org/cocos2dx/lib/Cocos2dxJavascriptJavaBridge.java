// Plain stand-in for the Cocos engine's script bridge, not the engine: there is no JS engine
// here, so evalString writes the script to the log, where a run shows what the JS side received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
