/*
 * Robolectric tests of Mainact's two download tabs: the Downloading list, which is fragment 0
 * inside the Downloadded_Frag page, and the Downloaded list shown by FragVideoDownloaded. Each
 * test drops the downloader singletons, starts a local VideoSiteServer and stores its address in
 * the "dailymotion" preferences, then seeds DownloadEntry rows through entry(). The tests drive
 * the screens only by clicks and dialog buttons. They check the result in the visible rows, in the
 * DBController rows and in the files on disk, polling with await() because downloads finish on
 * other threads.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.Mainact;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.AppConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry.DownloadStatus;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import videosite.VideoSiteServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DownloadTabsTest {
    private final VideoSiteServer server = new VideoSiteServer(new File("stubs/videosite/videos.json"));
    private String base;
    private ApplicationClass app;
    private DownloadManager manager;
    private Mainact main;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        base = server.start();
        // Robolectric builds a new application for each test, so the singletons left by the
        // previous test are dropped before DownloadManager.getInstance creates one bound to this
        // app.
        DBController.instance = null;
        DataChanger.instance = null;
        DownloadManager.instance = null;
        app = (ApplicationClass) RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstance(app);
        // commit() writes synchronously, so the address is stored before the activity or a
        // download reads it.
        app.getSharedPreferences("dailymotion", Context.MODE_PRIVATE).edit().putString("api_base_url", base + "/").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores an entry without starting it: the status is set before newOrUpdate so the row is
     * saved with it, and the name doubles as the id. For example entry("b.mp4", "x2/240", waiting)
     * points at base + "/cdn/x2/240.mp4" and is later found by queryById("b.mp4").
     */
    private DownloadEntry entry(String name, String video, DownloadStatus status) {
        DownloadEntry entry = new DownloadEntry("", base + "/cdn/" + video + ".mp4", DownloadConfig.getConfig().getDownloadPath(name), name, false, false, AppConfig.VIDEO);
        entry.status = status;
        manager.newOrUpdate(entry);
        return entry;
    }

    /**
     * Polls up to 200 times, 10 ms apart, calling TestHost.settle between polls; if the condition
     * is still false, the final assertTrue fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestHost.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void start() {
        main = Robolectric.buildActivity(Mainact.class).setup().get();
        TestHost.settle();
    }

    /**
     * Starts the activity on first use, moves the pager to the page whose title matches and
     * returns that page's fragment, cast unchecked to whatever type the caller names.
     */
    private <T> T openTab(String title) {
        if (main == null) {
            start();
        }
        int page = main.adapter.titles.indexOf(title);
        main.viewPager.setCurrentItem(page);
        TestHost.settle();
        return (T) main.adapter.getItem(page);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        TestHost.settle();
    }

    /**
     * Takes the next activity started from main, checks that it is VideoPlayerActivity and maps
     * its EXTRA_POSITION back to a path in ApplicationClass.getVideoList(), so the test can tell
     * which file was played.
     */
    private String played() {
        Intent intent = TestHost.next(main);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return ApplicationClass.getVideoList().get(intent.getIntExtra(VideoPlayerActivity.EXTRA_POSITION, -1)).getPath();
    }

    /**
     * Presses the positive button of the most recent dialog, which must be an androidx AlertDialog
     * for the cast to hold.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();
    }

    @Test
    public void downloadingListShowsPausesResumesCancelsAndDeletesTheSelected() throws Exception {
        start();
        DownloadEntry a = entry("a.mp4", "x1/480", DownloadStatus.paused);
        byte[] video = VideoSiteServer.videoBytes(480);
        // Makes entry a look half done: 12000 of the video's bytes are written to disk with range
        // support on, and the second newOrUpdate stores these lengths.
        a.currentLength = 12000;
        a.totalLength = video.length;
        a.isSupportRange = true;
        new File(a.path).getParentFile().mkdirs();
        Files.write(new File(a.path).toPath(), Arrays.copyOf(video, 12000));
        manager.newOrUpdate(a);
        entry("b.mp4", "x2/240", DownloadStatus.waiting);
        entry("c.mp4", "x3/240", DownloadStatus.waiting);
        entry("d.mp4", "x4/240", DownloadStatus.waiting);
        FragVideoDownloading list = (FragVideoDownloading) this.<Downloadded_Frag>openTab("Downloading").fragments[0];
        ListView rows = list.listview;
        await(() -> rows.getChildCount() == 4);

        assertEquals("a.mp4", text(rows.getChildAt(0), R.id.text_name));
        // 12000 bytes appear as "12 kB", so sizes are shown in units of 1000 bytes, while the
        // progress bar counts plain bytes.
        assertEquals("Paused 12 kB/48 kB", text(rows.getChildAt(0), R.id.text_progress));
        assertEquals("0KB/s", text(rows.getChildAt(0), R.id.text_speed));
        assertEquals(12000, ((ProgressBar) rows.getChildAt(0).findViewById(R.id.progressBar)).getProgress());
        assertEquals("Waiting 0 B/0 B", text(rows.getChildAt(1), R.id.text_progress));

        // The control button of waiting entry b pauses it, and the button's selected state is what
        // marks a paused row.
        click(rows.getChildAt(1).findViewById(R.id.btn_download_control));
        TestHost.runDownloads();
        TestHost.settle();
        assertEquals(DownloadStatus.paused, DBController.getInstance(app).queryById("b.mp4").status);
        assertTrue(rows.getChildAt(1).findViewById(R.id.btn_download_control).isSelected());

        // Cancel asks for confirmation first; after confirm() the row for c is gone from the
        // database and the list drops to three rows.
        click(rows.getChildAt(2).findViewById(R.id.btn_downloadcancle));
        confirm();
        assertNull(DBController.getInstance(app).queryById("c.mp4"));
        await(() -> rows.getChildCount() == 3);

        // Resuming a finishes it. The whole file must then match the video, so the new bytes were
        // appended after the 12000 already on disk. A completed entry leaves this list, which
        // leaves two rows with b first.
        click(rows.getChildAt(0).findViewById(R.id.btn_download_control));
        TestHost.runDownloads();
        await(() -> rows.getChildCount() == 2);
        assertArrayEquals(video, Files.readAllBytes(new File(a.path).toPath()));
        assertEquals("b.mp4", text(rows.getChildAt(0), R.id.text_name));

        // Enters delete mode and selects all; the counter reads "(2)" for the two remaining rows,
        // and deleting empties both the list and the manager's downloading entries.
        click(list.img_dowbload_delete);
        click(list.btn_all_select);
        assertEquals("(2)", list.delete_count.getText().toString());
        click(list.delete_rela);
        assertEquals(0, rows.getChildCount());
        assertTrue(manager.queryAllDownloadingEntries().isEmpty());
    }

    @Test
    public void downloadedListShowsSizesPropertiesSharesAndDeletes() throws Exception {
        // Both videos are downloaded to completion before any activity exists, so the Downloaded
        // tab must pick them up from what the manager stored.
        DownloadEntry a = entry("a.mp4", "x1/480", DownloadStatus.idle);
        DownloadEntry b = entry("b.mp4", "x2/240", DownloadStatus.idle);
        manager.add(a);
        manager.add(b);
        TestHost.runDownloads();
        await(() -> a.status == DownloadStatus.completed && b.status == DownloadStatus.completed);
        // Gives a's file a duration of 65000 ms, which the properties dialog shows as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(a.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // the screen asked for the downloading list's item 2 while nothing downloads
        main = Robolectric.buildActivity(Mainact.class, new Intent().putExtra("CURREUNT_ITEM", 2)).setup().get();
        RecyclerView rows = this.<FragVideoDownloaded>openTab("Downloaded").recyclerView;
        await(() -> rows.getChildCount() == 2);
        assertEquals("a.mp4", text(rows.getChildAt(0), R.id.tv_name_folder));
        assertEquals("0.05 MB", text(rows.getChildAt(0), R.id.size));
        assertEquals("0.02 MB", text(rows.getChildAt(1), R.id.size));
        // The Downloading tab is reached through the adapter. With nothing downloading, its
        // empty-state view shows, and the click on its delete icon must not fail the test.
        Downloadded_Frag downloads = (Downloadded_Frag) main.adapter.getItem(main.adapter.titles.indexOf("Downloading"));
        FragVideoDownloading none = (FragVideoDownloading) downloads.fragments[0];
        await(() -> none.rela_nodata.getVisibility() == View.VISIBLE);
        click(none.img_dowbload_delete);

        click(rows.getChildAt(0).findViewById(R.id.option));
        TestHost.pick(R.id.property);
        View properties = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("01:05", text(properties, R.id.time));
        assertEquals(a.path, text(properties, R.id.path));

        // Tapping a row and choosing plaay from a row's options both start VideoPlayerActivity,
        // each with that row's own file.
        click(rows.getChildAt(0).findViewById(R.id.rl_select));
        assertEquals(a.path, played());
        click(rows.getChildAt(1).findViewById(R.id.option));
        TestHost.pick(R.id.plaay);
        assertEquals(b.path, played());

        click(rows.getChildAt(1).findViewById(R.id.option));
        TestHost.pick(R.id.share);
        // Sharing goes through a chooser: the inner send intent sits in EXTRA_INTENT, its stream
        // URI uses the app's ".provider" authority, and reading it yields exactly the 240 video's
        // bytes.
        Intent share = TestHost.next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(VideoSiteServer.videoBytes(240), in.readAllBytes());
        }

        new File(a.path).delete(); // gone elsewhere: the delete fails and both rows stay
        click(rows.getChildAt(0).findViewById(R.id.option));
        TestHost.pick(R.id.delete);
        confirm();
        // Waits until adapter updates and animations have ended, so the rows read next are final
        // rather than half removed.
        await(() -> !rows.hasPendingAdapterUpdates() && !rows.isAnimating());
        assertEquals("a.mp4", text(rows.getChildAt(0), R.id.tv_name_folder));
        assertEquals("b.mp4", text(rows.getChildAt(1), R.id.tv_name_folder));
        // Recreates an empty file at a's path so the second delete can succeed; its row then goes
        // and the file no longer exists.
        new File(a.path).createNewFile();

        click(rows.getChildAt(0).findViewById(R.id.option));
        TestHost.pick(R.id.delete);
        confirm();
        await(() -> rows.getChildCount() == 1);
        assertFalse(new File(a.path).exists());
        assertEquals("b.mp4", text(rows.getChildAt(0), R.id.tv_name_folder));
    }
}
