/*
 * Sends one malformed and one valid event through UMController.uploadEvent and pauses the activity
 * so the events are written. It then polls the analytics database ua.db until the written event
 * can be read. It checks that only the valid event was stored, that its JSON keys were kept as
 * attributes, and that a single line was logged under com.UMController.
 */
package com;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMControllerTest {

    @Test
    public void uploadEventRecordsTheJsonKeysAndSkipsBadJson() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        UMController.uploadEvent("broken", "not json");
        UMController.uploadEvent("level_up", "{\"level\":3,\"hero\":\"cat\"}");
        // Umeng writes its events to ua.db on a worker thread once the activity pauses.
        controller.pause();
        String path = controller.get().getDatabasePath("ua.db").getPath();
        JSONObject attributes = null;
        // Up to 100 rounds of 100 ms each, about ten seconds; polling stops once a row has been
        // read.
        for (int i = 0; i < 100 && attributes == null; i++) {
            Thread.sleep(100);
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                    Cursor events = db.rawQuery("SELECT __e, __s FROM __et", null)) {
                while (events.moveToNext()) {
                    // Every stored row must be level_up, so a stored "broken" event would fail
                    // here; attributes keeps the last row's JSON.
                    assertEquals("level_up", events.getString(0));
                    attributes = new JSONObject(events.getString(1));
                }
            } catch (SQLiteException notYetWritten) {
                // The database or its table is created with the first write.
            }
        }
        // If nothing was written in time, attributes is still null and this throws
        // NullPointerException.
        assertEquals(3, attributes.getInt("level"));
        assertEquals("cat", attributes.getString("hero"));
        // Exactly one entry is logged under this tag across both uploadEvent calls.
        assertEquals(1, ShadowLog.getLogsForTag("com.UMController").size());
    }
}
