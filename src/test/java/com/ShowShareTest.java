/*
 * Checks that ShowShare on an external-storage path starts a chooser titled "Share to". The
 * chooser wraps an image/jpeg ACTION_SEND, which offers the image as a content URI from the app's
 * FileProvider, not as a file path.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowShareTest {

    @Test
    public void showShareOffersTheImageThroughTheFileProvider() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // shot.jpg is never created; the URI is built from the path alone.
        AndroidController.ShowShare(new File(Environment.getExternalStorageDirectory(), "shot.jpg").getPath());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The external storage root maps to the "external" segment, so "<root>/shot.jpg" becomes
        // ".../external/shot.jpg" under the provider's authority.
        assertEquals(Uri.parse("content://org.cocos2d.idlecartoonist.vivo.TTFileProvider/external/shot.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
