package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.android.providers.media.MediaProvider;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Section;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Context context;
    private long noon;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        context = RuntimeEnvironment.getApplication();
        Calendar calendar = Calendar.getInstance();
        // A fixed local noon keeps the day labels stable. One hour earlier still falls on the same
        // day.
        calendar.set(2024, Calendar.MARCH, 10, 12, 0, 0);
        noon = calendar.getTimeInMillis();
    }

    /**
     * Writes the given number of zero bytes and then sets the modification time. Size and time are
     * the values the sorts and day sections are checked against.
     */
    private File file(String path, int size, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * File names of the media paths, in list order.
     */
    private static String[] names(ArrayList<CustomMedia> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(list.get(i).getMediaPath()).getName();
        }
        return names;
    }

    /**
     * Each album as "bucket name:count", for example "DCIM:2".
     */
    private static String[] albums(ArrayList<Album> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getMediaBucketName() + ":" + list.get(i).getCount();
        }
        return names;
    }

    @Test
    public void timelineSectionsFollowItsItemsByDay() throws Exception {
        // Four videos on three days, plus one photo. The photo must not appear in the timeline
        // list, which is ordered newest first.
        file("DCIM/a.mp4", 1, noon);
        file("Movies/b.mp4", 1, noon - 3600 * 1000);
        file("DCIM/c.mp4", 1, noon - 2 * DAY);
        file("Movies/d.mp4", 1, noon - 5 * DAY);
        file("DCIM/photo.jpg", 1, noon);

        AppUtils.fetchAllData(context);
        AppUtils.fetchSection(context);

        assertArrayEquals(new String[]{"a.mp4", "b.mp4", "c.mp4", "d.mp4"}, names(Constants.CUSTOM_MEDIA_ARRAY_LIST));
        ArrayList<String> labels = new ArrayList<>();
        int item = 0;
        // Sections consume items in list order. Every item in a section must share its timestamp,
        // and the section counts must add up to the list size.
        for (Section section : Constants.sectionList) {
            labels.add(section.getTimestamp() + ":" + section.getItemCount());
            for (int i = 0; i < section.getItemCount(); i++, item++) {
                assertEquals(section.getTimestamp(), Constants.CUSTOM_MEDIA_ARRAY_LIST.get(item).getMediaTakenTime());
            }
        }
        assertEquals(Constants.CUSTOM_MEDIA_ARRAY_LIST.size(), item);
        // The two videos from the same day form one section of 2. The ones two and five days back
        // each form a section of 1.
        assertArrayEquals(new String[]{"10 Mar 2024:2", "08 Mar 2024:1", "05 Mar 2024:1"}, labels.toArray());
    }

    /**
     * Every fetch runs twice without clearing first. The second round must leave the same counts
     * as the first: two videos, the single photo folder DCIM with 2, and two video entries.
     */
    @Test
    public void refetchWithoutClearingAddsNoDuplicates() throws Exception {
        file("DCIM/a.jpg", 1, noon);
        file("DCIM/b.jpg", 1, noon);
        file("Movies/c.mp4", 1, noon);
        file("Clips/d.mp4", 1, noon);

        for (int i = 0; i < 2; i++) {
            AppUtils.fetchAllData(context);
            AppUtils.fetchPhotoData(context);
            AppUtils.fetchAlbum(context);
            AppUtils.fetchVideoData(context);
            AppUtils.fetchVideoAlbum(context);
        }

        assertEquals(2, Constants.CUSTOM_MEDIA_ARRAY_LIST.size());
        assertArrayEquals(new String[]{"DCIM:2"}, albums(Constants.albumListNew));
        assertEquals(2, Constants.VIDEO_ALBUM_LIST.size());
        assertEquals(2, Constants.VideoList.size());
    }

    @Test
    public void sortsFollowTheKeyEachScreenSaves() throws Exception {
        // In apple, b is the largest and oldest, a is newest with the middle size, and C is the
        // smallest with the middle date.
        file("apple/b.jpg", 300, noon - 2 * DAY);
        file("apple/a.jpg", 200, noon);
        file("apple/C.jpg", 100, noon - DAY);
        file("Mid/m1.jpg", 1, noon);
        file("Mid/m2.jpg", 1, noon);
        file("Zoo/z.jpg", 1, noon);
        AppUtils.fetchPhotoData(context);
        AppUtils.fetchAlbum(context);
        // Takes the first album as apple's bucket, so PHOTO_LIST ends up with only apple's three
        // photos.
        String apple = Constants.albumListNew.get(0).getMediaBucketId();
        Constants.PHOTO_LIST.clear();
        for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
            if (media.getMediaBucketId().equals(apple)) {
                Constants.PHOTO_LIST.add(media);
            }
        }

        // Each row holds a sort key and the expected order. Name order ignores case, so C comes
        // after b. Size ascending is C (100), a (200), b (300), and date ascending is b, C, a.
        String[][] items = {{SharedPref.NAME_ASC, "a.jpg", "b.jpg", "C.jpg"}, {SharedPref.NAME_DESC, "C.jpg", "b.jpg", "a.jpg"},
                {SharedPref.DATE_ASC, "b.jpg", "C.jpg", "a.jpg"}, {SharedPref.DATE_DESC, "a.jpg", "C.jpg", "b.jpg"},
                {SharedPref.SIZE_ASC, "C.jpg", "a.jpg", "b.jpg"}, {SharedPref.SIZE_DESC, "b.jpg", "a.jpg", "C.jpg"}};
        for (String[] expected : items) {
            SharedPref.setAlbumListSort(context, expected[0]);
            AppUtils.sortAlbumList(context);
            assertArrayEquals(expected[0], new String[]{expected[1], expected[2], expected[3]}, names(Constants.PHOTO_LIST));
        }
        // Folders sort by name without regard to case, or by item count: Zoo 1, Mid 2, apple 3.
        String[][] folders = {{SharedPref.NAME_ASC, "apple:3", "Mid:2", "Zoo:1"}, {SharedPref.NAME_DESC, "Zoo:1", "Mid:2", "apple:3"},
                {SharedPref.SIZE_ASC, "Zoo:1", "Mid:2", "apple:3"}, {SharedPref.SIZE_DESC, "apple:3", "Mid:2", "Zoo:1"}};
        for (String[] expected : folders) {
            SharedPref.setSort(context, expected[0]);
            AppUtils.sortAlbum(context);
            assertArrayEquals(expected[0], new String[]{expected[1], expected[2], expected[3]}, albums(Constants.albumListNew));
        }

        // The video sorts are checked by loading the photo items and albums into the video lists.
        Constants.VIDEO_LIST.clear();
        Constants.VIDEO_LIST.addAll(Constants.PHOTO_LIST);
        SharedPref.setVideoAlbumListSort(context, SharedPref.NAME_ASC);
        AppUtils.sortVideoAlbumList(context);
        assertArrayEquals(new String[]{"a.jpg", "b.jpg", "C.jpg"}, names(Constants.VIDEO_LIST));
        Constants.VideoList.clear();
        Constants.VideoList.addAll(Constants.albumListNew);
        SharedPref.setVideoAlbumSort(context, SharedPref.NAME_DESC);
        AppUtils.sortVideoAlbum(context);
        assertArrayEquals(new String[]{"Zoo:1", "Mid:2", "apple:3"}, albums(Constants.VideoList));
    }

    @Test
    public void copyAndDeleteReportWhatHappenedToFileAndRow() throws Exception {
        // The source is a 5-byte file. Copying it returns true and gives identical bytes, while
        // copying a file that does not exist returns false.
        File source = file("DCIM/a.jpg", 5, noon);
        File copy = new File(AppUtils.createGalleryDirectory(), "a.jpg");

        assertTrue(AppUtils.copyFileToOther(source.getPath(), copy.getPath()));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        assertFalse(AppUtils.copyFileToOther(new File(source.getParent(), "gone.jpg").getPath(), copy.getPath() + "2"));

        // The copy in the gallery directory is scanned as well, so two photos are listed. Their
        // order is not relied on: the original is picked out by its path.
        AppUtils.fetchPhotoData(context);
        assertEquals(2, Constants.PHOTO_ARRAY_LIST.size());
        CustomMedia original = Constants.PHOTO_ARRAY_LIST.get(Constants.PHOTO_ARRAY_LIST.get(0).getMediaPath().equals(source.getPath()) ? 0 : 1);
        // Deleting removes both the file and its MediaStore row, so a refetch lists only the copy.
        assertTrue(AppUtils.deleteFile(context, original));
        assertFalse(source.exists());
        AppUtils.fetchPhotoData(context);
        assertArrayEquals(new String[]{copy.getPath()}, new String[]{Constants.PHOTO_ARRAY_LIST.get(0).getMediaPath()});
        assertEquals(1, Constants.PHOTO_ARRAY_LIST.size());
    }
}
