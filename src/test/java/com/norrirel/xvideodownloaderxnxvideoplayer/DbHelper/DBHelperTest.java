/*
 * Checks the favourites and private-media storage of DBHelper against real files in a temporary
 * folder, because the read methods drop rows whose file has gone. Each test gets a fresh helper on
 * the Robolectric application and builds rows with media. Favourites are looked up and removed by
 * media id. Private rows keep both an original path and a hidden path, and only the hidden path
 * decides whether a row survives a read.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * The folder is removed after each test, so the files that rows point at never outlive the
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DBHelper db;

    @Before
    public void setUp() {
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * For id 7 the third argument becomes 7000 and the bucket id becomes "b7", which keeps rows
     * distinguishable by id. The file path is what the reads check against the disk.
     */
    private CustomMedia media(int id, File file) {
        return new CustomMedia(id, 1, 1000L * id, "", "b" + id, "Camera", file.getPath());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        File photo = folder.newFile("a.jpg");
        db.addToFavorite(media(7, photo));

        assertTrue(db.getFavoriteData(7));
        ArrayList<CustomMedia> list = db.getFavoriteFile();
        assertEquals(1, list.size());
        assertEquals(photo.getPath(), list.get(0).getMediaPath());
        assertEquals("b7", list.get(0).getMediaBucketId());

        db.removeFromFavorite(7);
        assertFalse(db.getFavoriteData(7));
        // With no favourites left, getFavoriteFile returns null rather than an empty list.
        assertNull(db.getFavoriteFile());
    }

    @Test
    public void favouriteOfAFileThatIsGoneIsPruned() throws Exception {
        File kept = folder.newFile("kept.jpg");
        File gone = folder.newFile("gone.jpg");
        db.addToFavorite(media(1, kept));
        db.addToFavorite(media(2, gone));
        // The file is deleted after its row was added, so only the later read can notice that it
        // is gone.
        assertTrue(gone.delete());

        ArrayList<CustomMedia> list = db.getFavoriteFile();
        assertEquals(1, list.size());
        assertEquals(1, list.get(0).getMediaId());
        // Listing also removed the row for the missing file, so the lookup by id now reports it as
        // absent.
        assertFalse(db.getFavoriteData(2));
    }

    @Test
    public void privateRowsListRenameAndPruneByHiddenPath() throws Exception {
        // The original path is never created on disk and only the hidden file exists, which shows
        // that pruning checks the hidden path alone.
        File original = new File(folder.getRoot(), "v.mp4");
        File hidden = folder.newFile(".v.mp4");
        File hiddenGone = folder.newFile(".w.mp4");
        db.addToPrivate(media(3, original), hidden.getPath());
        db.addToPrivate(media(4, new File(folder.getRoot(), "w.mp4")), hiddenGone.getPath());
        assertTrue(hiddenGone.delete());

        ArrayList<CustomMediaPrivate> list = db.getPrivateData();
        assertEquals(1, list.size());
        assertEquals(3, list.get(0).getMediaId());
        assertEquals(original.getPath(), list.get(0).getMediaPath());
        assertEquals(hidden.getPath(), list.get(0).getMediaNewPath());

        // Replaces the original path of the row with id 3; the next read shows the new path.
        db.renamePrivateFile(3, "/restored/v2.mp4");
        assertEquals("/restored/v2.mp4", db.getPrivateData().get(0).getMediaPath());
    }
}
