/*
 * Checks two helpers. The size chooser keeps the target's aspect ratio among the offered sizes and
 * returns the target itself when none are offered. The image Uri maker inserts into the media
 * provider when given an empty folder and returns null for a document tree Uri. The test provider
 * is registered under the media authority, so inserts land in memory and their Uris can be
 * checked.
 */
package capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.util.Size;

import com.dallaren.photoremote.MediaFilesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureUtilsTest {
    @Test
    public void bestSizeKeepsTheAspectRatioAndFallsBackToTheTarget() {
        List<Size> sizes = List.of(new Size(1920, 1080), new Size(1280, 720), new Size(640, 480));
        // A 1366x768 target is close to 16:9. Of the two 16:9 sizes offered, the expected result
        // is 1280x720.
        assertEquals(new Size(1280, 720), CaptureUtils.chooseBestSize(sizes, new Size(1366, 768)));
        // 1600x1200 is 4:3, and 640x480 is the only 4:3 size in the list.
        assertEquals(new Size(640, 480), CaptureUtils.chooseBestSize(sizes, new Size(1600, 1200)));
        // An empty list gives back the target size unchanged.
        assertEquals(new Size(720, 480), CaptureUtils.chooseBestSize(List.of(), new Size(720, 480)));
    }

    @Test
    public void imagesGoToTheChosenFolderOrToTheCameraFolder() {
        Application app = RuntimeEnvironment.getApplication();
        // Once this is registered, MediaStore inserts go to the test provider instead of a real
        // one.
        Robolectric.setupContentProvider(MediaFilesProvider.class, "media");
        Uri camera = CaptureUtils.createImageUri(app, "");
        assertTrue(camera.toString(), camera.toString().startsWith("content://media/external/images/media/"));
        String tree = "content://com.example.documents/tree/primary%3APictures";
        // For a document tree Uri the expected result is null, not a camera folder entry.
        assertNull(CaptureUtils.createImageUri(app, tree));
    }
}
