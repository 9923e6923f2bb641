/*
 * Robolectric tests of the browser, bookmark and history screens and the video download flow. They
 * run against a local VideoSiteServer that serves the videos listed in
 * stubs/videosite/videos.json. Robolectric's WebView loads nothing, so the tests call the
 * activity's WebViewClient callbacks themselves with the address last loaded. Downloads go through
 * TestHost's service and finish on other threads, so the test polls until they are done. Static
 * singletons are cleared and TestHost.start runs before each test.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity;

import static com.norrirel.xvideodownloaderxnxvideoplayer.TestHost.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.FragBookmarks;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.FragHistory;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog.DownloadTipsDialog;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import videosite.VideoSiteServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserScreensTest {

    private final ApplicationClass app = (ApplicationClass) RuntimeEnvironment.getApplication();
    private VideoSiteServer site;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Drops the database, change notifier and download manager singletons that a previous test
        // left in static fields.
        DBController.instance = null;
        DataChanger.instance = null;
        DownloadManager.instance = null;
        // The server starts on a local port and returns its base address, which the tests build
        // their video and thumbnail URLs from.
        site = new VideoSiteServer(new File("stubs/videosite/videos.json"));
        base = site.start();
        // Points the app's API base URL at the local server, with a trailing slash. commit writes
        // it before the activities start.
        app.getSharedPreferences("dailymotion", Context.MODE_PRIVATE).edit().putString("api_base_url", base + "/").commit();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /** The browser opened on that address; the page starts loading as the WebView reports it. */
    private static SearchAct browse(String url) {
        // The address is passed in as the "URL" extra that SearchAct reads.
        SearchAct act = Robolectric.buildActivity(SearchAct.class, new Intent().putExtra("URL", url)).setup().get();
        visit(act);
        return act;
    }

    private static WebViewClient client(SearchAct act) {
        return shadowOf(act.webView).getWebViewClient();
    }

    /** The WebView starts the page it was last told to load and adds it to its history. */
    private static void visit(SearchAct act) {
        // Reports a page start and a history update for the address last handed to the WebView, as
        // a real load would.
        String url = shadowOf(act.webView).getLastLoadedUrl();
        client(act).onPageStarted(act.webView, url, null);
        client(act).doUpdateVisitedHistory(act.webView, url, false);
    }

    private static BookmarkAndHistoryAct bookmarks() {
        // Opens the bookmark screen from the main screen's menu. next skips the permission
        // prompts. visible() lays out the views so rows can be touched.
        Mainact main = Robolectric.buildActivity(Mainact.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_bookmarks);
        BookmarkAndHistoryAct act = Robolectric.buildActivity(BookmarkAndHistoryAct.class, next(main)).setup().visible().get();
        TestHost.settle();
        return act;
    }

    /** Fills the bookmark dialog shown last and presses OK. */
    private static Dialog fill(String title, String url) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title_edit)).setText(title);
        ((EditText) dialog.findViewById(R.id.url_rdit)).setText(url);
        dialog.findViewById(R.id.text_confirm).performClick();
        TestHost.settle();
        return dialog;
    }

    /** A tap, or a long press, on the grid's row for that bookmark. */
    private static void touch(RecyclerView list, int position, boolean longPress) {
        // Adapter positions are offset by the header count. The touch lands in the middle of the
        // row.
        View row = list.findViewHolderForAdapterPosition(position + ((FragBookmarks.Adapter) list.getAdapter()).getHeaderLayoutCount()).itemView;
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 1000 ms goes well past the long-press timeout, while 50 ms releases as a
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 50));
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestHost.settle();
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Long-presses the bookmark and picks the operation (0 delete, 1 edit). */
    private static void operate(FragBookmarks frag, int position, int operation) {
        touch(frag.recyclerView, position, true);
        // The long press opens a list dialog. Its rows are found in the window and clicked by
        // index.
        ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        items.performItemClick(null, operation, operation);
        TestHost.settle();
    }

    @Test
    public void bookmarksAreAddedEditedDeletedAndOpenTheBrowser() {
        BookmarkAndHistoryAct act = bookmarks();
        // The screen opens on page 1, the history page, so the test switches to the bookmarks page
        // 0.
        assertEquals(1, act.viewPager.getCurrentItem());
        act.setCurrentitem(0);
        FragBookmarks frag = (FragBookmarks) act.adapter.getItem(0);
        frag.rootView.findViewById(R.id.img_add).performClick();
        // An empty title or an empty URL is refused with a toast and the dialog stays open. A URL
        // already bookmarked is refused too, so the list keeps one entry.
        Dialog dialog = fill("", "http://a.test/");
        assertTrue(dialog.isShowing());
        assertEquals(act.getString(R.string.title_not_null), ShadowToast.getTextOfLatestToast());
        fill("A", "");
        assertEquals(act.getString(R.string.url_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(fill("A", "http://a.test/").isShowing());
        frag.rootView.findViewById(R.id.img_add).performClick();
        assertTrue(fill("B", "http://a.test/").isShowing());
        assertEquals(act.getString(R.string.url_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, frag.adapter.getData().size());

        // Edit, operation 1, overwrites the bookmark's name and URL in place.
        operate(frag, 0, 1);
        assertFalse(fill("Site", "http://b.test/").isShowing());
        assertEquals("Site", frag.adapter.getData().get(0).name);
        assertEquals("http://b.test/", frag.adapter.getData().get(0).url);

        // Tapping a bookmark starts SearchAct with its URL as the "URL" extra.
        touch(frag.recyclerView, 0, false);
        Intent open = next(act);
        assertEquals(SearchAct.class.getName(), open.getComponent().getClassName());
        assertEquals("http://b.test/", open.getStringExtra("URL"));

        // Delete, operation 0, takes effect only after the confirm dialog's positive button.
        operate(frag, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        assertEquals(0, frag.adapter.getData().size());
    }

    @Test
    public void historyListsVisitedAddressesNewestFirstAndDeletesOne() {
        SearchAct browser = browse(base + "/video/x1");
        browser.editUrl.setText(base.substring(7) + "/video/x2");
        browser.findViewById(R.id.text_go).performClick();
        visit(browser);
        browser.editUrl.setText(base + "/video/x1");
        browser.findViewById(R.id.text_go).performClick();
        visit(browser);

        BookmarkAndHistoryAct act = bookmarks();
        FragHistory history = (FragHistory) act.adapter.getItem(1);
        // The history is newest first and x1 appears once. x2 gets its full address back, with the
        // scheme.
        assertEquals(Arrays.asList(base + "/video/x1", base + "/video/x2"), history.adapter.getData().stream().map(e -> e.id).collect(Collectors.toList()));
        ((RecyclerView) history.rootView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_delete).performClick();
        TestHost.settle();
        assertEquals(base + "/video/x2", history.adapter.getData().get(0).id);
        // The deleted row is gone from the database as well.
        assertEquals(1, DBController.getInstance(app).querySearchHistoryAll().size());
    }

    @Test
    public void aVideoThePageLoadsIsOfferedAndDownloadsAndTheDownloadsPanelOpensAndCloses() throws Exception {
        SearchAct act = browse(base + "/video/x3");
        act.btnDownload.performClick();
        // Before the page has loaded any video, the download button shows the tips dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTipsDialog);

        String page = new String(new URL(base + "/video/x3").openStream().readAllBytes(), StandardCharsets.UTF_8);
        client(act).onLoadResource(act.webView, base + "/thumbnail/x3.png");
        // Feeds the thumbnail, then the src of a <video> tag in the served page, to
        // onLoadResource, so that the button offers a format.
        client(act).onLoadResource(act.webView, page.replaceAll("(?s).*<video[^>]* src=\"([^\"]+)\".*", "$1"));
        act.btnDownload.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup formats = dialog.findViewById(R.id.format_group);
        assertEquals(1, formats.getChildCount());
        assertEquals("480.mp4", ((RadioButton) formats.getChildAt(0)).getText().toString());
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("clip.mp4");
        dialog.findViewById(R.id.text_confirm).performClick();
        // Starts the queued downloads, then waits up to 500 × 20 ms, which is 10 s, for the
        // service's task list to empty.
        TestHost.runDownloads();
        for (int i = 0; i < 500 && !TestHost.downloads.tasks.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(VideoSiteServer.videoBytes(480), Files.readAllBytes(DownloadConfig.getConfig().getDownloadFile("clip.mp4").toPath()));

        // The downloads panel opens into fl_downloads. Its back button hides the container and
        // removes the fragment.
        act.findViewById(R.id.text_downloads).performClick();
        TestHost.settle();
        Fragment panel = act.getSupportFragmentManager().findFragmentById(R.id.fl_downloads);
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.top_menu).getVisibility());
        panel.getView().findViewById(R.id.title_back).performClick();
        TestHost.settle();
        assertEquals(View.GONE, act.flDownloads.getVisibility());
        assertNull(act.getSupportFragmentManager().findFragmentById(R.id.fl_downloads));
    }
}
