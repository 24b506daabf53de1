/*
 * Sets up MobclickAgent analytics and forwards custom events and pause/resume calls from the app.
 */
package com;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class UMController {
    private static boolean LOG_DEBUG = true;
    private static final String TAG = "com.UMController";

    public static void init(Context context) {
        // LOG_DEBUG controls SDK logging and is true here.
        UMConfigure.setLogEnabled(LOG_DEBUG);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//设置页面统计模式为自动统计!
        UMConfigure.setProcessEvent(true);//支持在子进程中统计自定义事件
    }

    /**
     * data must be the text of a JSON object, and each top-level key becomes one event attribute.
     * For example, {"level":3,"mode":"hard"} yields a map with level 3 and mode "hard", while
     * nested objects pass through as JSONObject values. Invalid JSON only logs the error, and no
     * event is sent.
     */
    public static void uploadEvent(String eventId, String data) {
        try {
            Context context = AppActivity.getContext();
            // 创建json对象
            JSONObject object = new JSONObject(data);
            // 获取所有key
            Iterator keys = object.keys();
            Map map = new HashMap();
            while (keys.hasNext()) {
                // 获取key
                String key = (String) keys.next();
                Object value = object.get(key);
                map.put(key, value);
            }
            //事件自定义
            MobclickAgent.onEventObject(context, eventId, map);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
