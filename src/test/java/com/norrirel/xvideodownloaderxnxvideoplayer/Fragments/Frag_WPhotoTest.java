/*
 * Robolectric tests of the WhatsApp status photo page, which reads status files from the external
 * storage folders named by MEDIA and LEGACY. Each test writes the status files it needs, builds
 * MainActivity, pages the ViewPager to the fragment under test and reads its grid or its no-media
 * view. Saving a status is then followed through to its copy in the status directory, its Saved
 * mark and the creations page. TestHost.start must run before anything else, as its own comment
 * requires.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.MainActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Frag_WPhotoTest {
    private static final String MEDIA = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    private static final String LEGACY = "WhatsApp/Media/.Statuses/";

    @Before
    public void setUp() {
        TestHost.start();
        Frag_WCreation.getCreations();
    }

    /**
     * The file's content is its own name, so the saved copy's bytes can be compared with the
     * original's.
     */
    private static File status(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /** Opens the app's main screen on the page of the given type. */
    private static <T extends Fragment> T open(MainActivity main, Class<T> type) {
        // Walks the pager's pages until one is of the wanted type. The settle call lets that page
        // load and lay out its grid before the fragment is returned.
        int page = 0;
        while (!type.isInstance(main.adapter.getItem(page))) {
            page++;
        }
        main.viewPager.setCurrentItem(page);
        TestHost.settle();
        return type.cast(main.adapter.getItem(page));
    }

    private static Frag_WPhoto openStatuses() {
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), Frag_WPhoto.class);
    }

    /**
     * Reads the save label on the grid row at that position. The row must already be laid out.
     */
    private static TextView mark(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvSave);
    }

    @Test
    public void listsStatusImagesOfEitherFolderOrSaysThereAreNone() throws Exception {
        // With no status files at all, the no-media view shows.
        assertEquals(View.VISIBLE, openStatuses().rlNoMedia.getVisibility());

        // A status sits in both folders, along with an mp4. The grid shows one row, the media
        // folder's jpg, so the mp4 and the legacy file are left out while the media folder has an
        // image.
        status(LEGACY, "old.jpg");
        File media = status(MEDIA, "a.jpg");
        status(MEDIA, "b.mp4");
        Frag_WPhoto statuses = openStatuses();
        assertEquals(View.GONE, statuses.rlNoMedia.getVisibility());
        assertEquals(1, statuses.recycleWhatsapp.getChildCount());
        assertEquals(media.getPath(), Frag_WPhoto.photoList.get(0).getPath());

        // Once the media folder's files are gone, a freshly opened page falls back to the legacy
        // folder's image.
        media.delete();
        new File(media.getParent(), "b.mp4").delete();
        statuses = openStatuses();
        assertEquals(1, statuses.recycleWhatsapp.getChildCount());
        assertEquals("old.jpg", new File(Frag_WPhoto.photoList.get(0).getPath()).getName());
    }

    @Test
    public void savingCopiesIntoTheStatusFolderMarksItAndListsItAsSaved() throws Exception {
        File status = status(MEDIA, "a.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Frag_WPhoto statuses = open(main, Frag_WPhoto.class);
        assertFalse(mark(statuses.recycleWhatsapp, 0).isActivated());
        mark(statuses.recycleWhatsapp, 0).performClick();
        TestHost.settle();

        // The copy keeps the source's file name inside the status directory.
        File saved = new File(AppUtils.createStatusDirectory(), "a.jpg");
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Saved", mark(statuses.recycleWhatsapp, 0).getText().toString());
        assertTrue(mark(statuses.recycleWhatsapp, 0).isActivated());
        Frag_WCreation creations = open(main, Frag_WCreation.class);
        assertEquals(View.GONE, creations.rlNoMedia.getVisibility());
        assertEquals(1, creations.recycleWhatsapp.getChildCount());
        assertEquals(saved.getPath(), Frag_WCreation.creationList.get(0).getPath());

        // After the creation list is read again, a newly opened status page still marks the saved
        // item as activated.
        Frag_WCreation.getCreations();
        assertTrue(mark(openStatuses().recycleWhatsapp, 0).isActivated());
    }
}
