/*
 * Tests DownloadManager and DownloadService against a local HttpServer that serves 100,000 seeded
 * random bytes. A request without Range gets the first half, and then the handler blocks on the
 * release latch, so a test can pause or cancel while exactly 50,000 bytes have arrived. A ranged
 * request gets the rest with status 206. Robolectric does not run intents passed to startService,
 * so deliverStartedIntents hands them to the service. The last test checks some file and database
 * helpers on their failure paths.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.AppConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.core.DownloadService;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.dao.VideoFolderDao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry.DownloadStatus;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataChanger;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.FileUtil;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final int HALF = 50_000;
    private final byte[] body = new byte[2 * HALF];
    /**
     * Counted down once, either by a test that wants the whole body at once or by tearDown, which
     * also frees a handler still blocked on it.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; holds
     * the last Range header, or null.
     */
    private volatile String range;
    private HttpServer server;
    private ApplicationClass app;
    private DownloadManager manager;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same body in every run.
        new Random(3).nextBytes(body);
        // A new app per test: drop the singletons the previous one left.
        DBController.instance = null;
        DataChanger.instance = null;
        DownloadManager.instance = null;
        app = (ApplicationClass) RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstance(app);
        service = Robolectric.buildService(DownloadService.class).create().get();
        // Port 0 lets the system pick a free port; add() reads it back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            // The offset is the digits of the header, so "bytes=50000-" gives 50000; without the
            // header it is 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            // The declared length is the count of bytes from the offset on: 100,000 for a plain
            // request, 50,000 for the resume.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // A plain request writes the first half and flushes it so the client sees those
                // bytes. It then waits up to 10 s for release and carries on from HALF.
                if (range == null) {
                    out.write(body, 0, HALF);
                    out.flush();
                    release.await(10, TimeUnit.SECONDS);
                    from = HALF;
                }
                // If the client has already closed the connection after a pause or cancel, this
                // write throws and the exception is swallowed.
                out.write(body, from, body.length - from);
            } catch (Exception ignored) {
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private DownloadEntry add(String name) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        DownloadEntry entry = new DownloadEntry("", url, DownloadConfig.getConfig().getDownloadPath(name), name, false, false, AppConfig.VIDEO);
        manager.add(entry);
        deliverStartedIntents();
        return entry;
    }

    private void deliverStartedIntents() {
        // Loops until no started service intent is left, handing each one to onStartCommand in
        // order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 0);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 polls, 20 ms apart (about 10 s); unlike the UI tests, it runs no looper
        // between polls.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> ids(List<DownloadEntry> entries) {
        return entries.stream().map(e -> e.id).collect(Collectors.toList());
    }

    @Test
    public void downloadCompletesInTheDownloadFolderIsAnnouncedAndKept() throws Exception {
        // Released up front, so the download runs straight to the end.
        release.countDown();
        DownloadEntry entry = add("a.mp4");
        await(() -> service.tasks.isEmpty());

        assertEquals(DownloadStatus.completed, entry.status);
        assertEquals(body.length, entry.totalLength);
        assertArrayEquals(body, Files.readAllBytes(DownloadConfig.getConfig().getDownloadFile("a.mp4").toPath()));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> DownloadService.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction())));
        // Idling the main looper lets work posted there run before the test waits for the file's
        // path to appear among the scanned paths.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(entry.path));

        // Dropping DataChanger makes the queries below use a new instance, so a status held only
        // by the old instance cannot satisfy them.
        DataChanger.instance = null;
        assertEquals(DownloadStatus.completed, manager.queryDownloadEntry("a.mp4").status);
        assertTrue(ids(manager.queryAllCompletedEntriesByVideo()).contains("a.mp4"));
        assertFalse(ids(manager.queryAllDownloadingEntries()).contains("a.mp4"));
    }

    @Test
    public void pausedDownloadKeepsItsBytesAndResumesWithARangeRequest() throws Exception {
        DownloadEntry entry = add("b.mp4");
        // currentLength stops at exactly HALF because the server blocks after the first half.
        await(() -> entry.currentLength == HALF);
        manager.pause(entry);
        deliverStartedIntents();
        // Releasing the server after the pause lets its handler finish; the paused task must still
        // end, with only HALF bytes on disk.
        release.countDown();
        await(() -> service.tasks.isEmpty());

        assertEquals(DownloadStatus.paused, entry.status);
        assertEquals(HALF, new File(entry.path).length());
        assertTrue(ids(manager.queryAllDownloadingEntries()).contains("b.mp4"));
        assertFalse(ids(manager.queryAllCompletedEntriesByVideo()).contains("b.mp4"));

        manager.resume(entry);
        deliverStartedIntents();
        await(() -> service.tasks.isEmpty());
        // The resume asked only for the bytes after the 50,000 already on disk, and the file ends
        // up equal to the whole body.
        assertEquals("bytes=" + HALF + "-", range);
        assertEquals(DownloadStatus.completed, entry.status);
        assertArrayEquals(body, Files.readAllBytes(new File(entry.path).toPath()));
    }

    @Test
    public void cancelRemovesThePartialFileAndTheEntry() throws Exception {
        DownloadEntry entry = add("c.mp4");
        await(() -> entry.currentLength == HALF);
        // cancelDownload is called on the service directly, without an intent, and the partial
        // file is gone at once, before the server is released.
        service.cancelDownload(entry);
        assertFalse(new File(entry.path).exists());
        release.countDown();
        await(() -> service.tasks.isEmpty());

        assertFalse(new File(entry.path).exists());
        assertNull(manager.queryDownloadEntry("c.mp4"));
        DataChanger.instance = null;
        assertNull(manager.queryDownloadEntry("c.mp4"));
    }

    @Test
    public void helpersReportAMissingFolderAFailedCopyAndAPathTheyCouldNotRead() throws Exception {
        TestHost.start();
        // No folder named Movies is stored, so the lookup gives null.
        assertNull(new VideoFolderDao(app).getVideoFolderEntryByName("Movies"));

        File video = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        Files.write(video.toPath(), body);
        // A copy into a folder that does not exist reports false; a copy into the same folder
        // reports true.
        assertFalse(FileUtils.copyFile(video.getPath(), new File(video.getParent(), "missing/b.mp4").getPath()));
        assertTrue(FileUtils.copyFile(video.getPath(), new File(video.getParent(), "b.mp4").getPath()));

        // the file provider's rows have no _data column
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", video);
        assertNull(FileUtil.getDataColumn(app, uri, "_id=?", new String[]{"1"}));
    }
}
