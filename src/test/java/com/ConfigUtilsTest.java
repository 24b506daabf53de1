/*
 * Writes one value of each type (String, boolean, int, long and float) to the "Game" config. It
 * then fetches the config again as "GAME" and reads each value back with the matching typed
 * getter.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @Test
    public void typedValuesAreKeptAndDefaultsFillMissingEntries() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ConfigUtils config = ConfigUtils.getConfig("Game");
        config.setProperty("name", "cat");
        config.setProperty("sound", true);
        config.setProperty("level", 7);
        // 1L << 40 is 1099511627776, above the int range, so this checks that the long survives
        // without truncation.
        config.setProperty("coins", 1L << 40);
        config.setProperty("speed", 1.5f);

        ConfigUtils again = ConfigUtils.getConfig("GAME");
        // Names differing only in case return the very same instance.
        assertSame(config, again);
        assertEquals("cat", again.getPropertyAsString("name", ""));
        assertTrue(again.getPropertyAsBool("sound", false));
        assertEquals(7, again.getPropertyAsInt("level", 0));
        assertEquals(1L << 40, again.getPropertyAsLong("coins", 0));
        // A delta of 0 demands exact float equality.
        assertEquals(1.5f, again.getPropertyAsFloat("speed", 0), 0);
        assertEquals(-1, again.getPropertyAsInt("missing", -1));
        // The default config is a separate store, so "name" set in "Game" is not visible there and
        // the default comes back.
        assertEquals("none", ConfigUtils.getConfig().getPropertyAsString("name", "none"));
    }
}
