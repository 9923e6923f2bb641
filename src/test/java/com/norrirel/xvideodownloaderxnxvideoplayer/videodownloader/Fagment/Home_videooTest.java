/*
 * Robolectric tests of Home_videoo, page 0 of Mainact, fed by a local VideoSiteServer whose
 * address goes into the "dailymotion" preferences as both api_base_url and base_url. open() builds
 * the activity and waits until the feed either hides msgText, meaning the list loaded, or shows
 * the feed_error text. row() then waits until the RecyclerView has bound a holder at a position.
 * The tests check titles and thumbnails, the error path, inline and full-screen playback, sharing,
 * and a download run twice through DownloadDialog.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.FullScreenVideoAct;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.Mainact;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.adp.All_video_adp;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog.DownloadDialog;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.core.DownloadService;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.AVD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videosite.VideoSiteServer;

/** The downloader's feed, as Mainact shows it, against the video site's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class Home_videooTest {
    private final VideoSiteServer server = new VideoSiteServer(new File("stubs/videosite/videos.json"));
    private String base;
    private ApplicationClass app;
    private Mainact activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Singletons from the previous test's application are dropped, and AVD's trending list is
        // cleared so a list fetched in an earlier test cannot fill this feed.
        DBController.instance = null;
        DataChanger.instance = null;
        DownloadManager.instance = null;
        AVD.getInstance().setTrendingList(null);
        base = server.start();
        app = (ApplicationClass) RuntimeEnvironment.getApplication();
        // commit() stores both values synchronously, before the activity is built.
        app.getSharedPreferences("dailymotion", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", base + "/").putString("base_url", base).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 200 polls, 20 ms apart, with TestHost.settle between them; fails through assertTrue if
     * the condition never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestHost.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Home_videoo open() throws Exception {
        activity = Robolectric.buildActivity(Mainact.class).setup().get();
        Home_videoo feed = (Home_videoo) activity.adapter.getItem(0);
        // msgText is null until the fragment's view exists. After that, a hidden msgText or one
        // showing feed_error ends the wait, so open() serves both the success tests and the
        // failure test.
        await(() -> feed.msgText != null && (feed.msgText.getVisibility() == View.GONE || feed.msgText.getText().toString()
                .equals(app.getString(R.string.feed_error))));
        return feed;
    }

    private All_video_adp.DMViewHolder row(Home_videoo feed, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null until the row is laid out and bound, hence
        // the wait.
        await(() -> feed.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return (All_video_adp.DMViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void feedListsTheTrendingVideosWithTitleAndThumbnail() throws Exception {
        Home_videoo feed = open();

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            titles.add(feed.videoList.get(i).getTitle());
        }
        assertEquals("Street food tour, evening market", row(feed, 0).titleView.getText().toString());
        assertEquals(List.of("Street food tour, evening market", "Ten minute bread without kneading",
                "Fixing a bike chain in two minutes", "Morning surf at the north beach", "City lights timelapse"), titles);
        // The first video has id x5: its 480 thumbnail is base + "/thumbnail/x5.png", and the
        // share test expects "/video/x5" for the same row.
        assertEquals(base + "/thumbnail/x5.png", feed.videoList.get(0).getThumbnail480());
        assertEquals(View.VISIBLE, row(feed, 0).thumbnail.getVisibility());
        // Seven videos load, though only the first five titles are compared.
        assertEquals(7, feed.videoList.size());
    }

    @Test
    public void failedRequestShowsAMessageInsteadOfTheSpinner() throws Exception {
        // Pointing api_base_url at a path under /missing/ makes the feed request fail; it is set
        // before open(), because the feed starts loading while the activity is built.
        app.getSharedPreferences("dailymotion", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", base + "/missing/").commit();
        Home_videoo feed = open();

        assertEquals(View.GONE, feed.loadingBar.getVisibility());
        assertEquals(app.getString(R.string.feed_error), feed.msgText.getText().toString());
    }

    @Test
    public void playsInlineAndTheFullScreenEventOpensTheFullScreenPlayer() throws Exception {
        All_video_adp.DMViewHolder row = row(open(), 1);
        // Row 1 is video x2; its play button shows the inline player, which loads the embed URL
        // with autoplay=1.
        row.playButton.performClick();

        assertEquals(View.VISIBLE, row.playerView.getVisibility());
        assertEquals(base + "/embed/video/x2?autoplay=1", shadowOf(row.playerView).getLastLoadedUrl());
        // Firing the WebChromeClient's full-screen callback makes the feed start
        // FullScreenVideoAct. That activity, built from the same intent, loads the same URL, so
        // the URL travels in the intent.
        shadowOf(row.playerView).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        Intent intent = TestHost.next(activity);
        assertEquals(FullScreenVideoAct.class.getName(), intent.getComponent().getClassName());
        FullScreenVideoAct full = Robolectric.buildActivity(FullScreenVideoAct.class, intent).setup().get();
        assertEquals(base + "/embed/video/x2?autoplay=1", shadowOf(full.playerView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheVideosLink() throws Exception {
        row(open(), 0).shareButton.performClick();

        Intent intent = TestHost.next(activity);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // Only the link's video path is checked, not its host.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("/video/x5"));
        assertEquals("Street food tour, evening market", intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void downloadOffersTheFormatsAndDownloadsTheChosenOneTwiceUnderNewNames() throws Exception {
        Home_videoo feed = open();
        DownloadService service = TestHost.downloads;
        for (int i = 0; i < 2; i++) {
            // Reset so getLatestDialog cannot return the previous round's dialog before the new
            // one shows.
            ShadowDialog.reset();
            row(feed, 0).downloadButton.performClick();
            await(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
            DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
            RadioGroup formats = dialog.findViewById(R.id.format_group);
            assertEquals("240p", ((RadioButton) formats.getChildAt(0)).getText().toString());
            assertEquals("480p", ((RadioButton) formats.getChildAt(1)).getText().toString());
            // Picks 480p and gives the same name in both rounds. The second download must not
            // overwrite the first, so it is stored under a numeric prefix, as in
            // "<digits>-market.mp4".
            formats.getChildAt(1).performClick();
            ((EditText) dialog.findViewById(R.id.name_edit)).setText("market.mp4");
            dialog.findViewById(R.id.text_confirm).performClick();
            TestHost.runDownloads();
            // Each round waits until the service has no tasks left, so the second round starts
            // only after the first file is complete.
            await(() -> service.tasks.isEmpty());
        }

        List<DownloadEntry> entries = DBController.getInstance(app).queryAll();
        assertEquals(2, entries.size());
        assertTrue(entries.stream().anyMatch(entry -> entry.name.equals("market.mp4")));
        assertTrue(entries.stream().anyMatch(entry -> entry.name.matches("\\d+-market\\.mp4")));
        // Both entries must be completed, and both files, found through DownloadConfig by each
        // entry's name, must hold the 480 video's bytes.
        for (DownloadEntry entry : entries) {
            assertEquals(DownloadEntry.DownloadStatus.completed, entry.status);
            assertArrayEquals(VideoSiteServer.videoBytes(480),
                    Files.readAllBytes(DownloadConfig.getConfig().getDownloadFile(entry.name).toPath()));
        }
    }
}
