/*
 * Swaps ImageDecoder's file-descriptor native constructor for the stream constructor that
 * ShadowImageDecoder implements, so decoding a file yields a decoder.
 */
import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host fix, not project code: Robolectric's legacy graphics leave SDK 35's ImageDecoder.nCreate
 * for a file unimplemented (it returns null), which MediaStore.Images.Media.insertImage, called by
 * SaveImage, needs. The file is decoded through the stream form that Robolectric implements.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // length is not used; the stream reads from the descriptor, and the 16384-byte array is
        // the stream form's temporary storage.
        return nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, src);
    }
}
