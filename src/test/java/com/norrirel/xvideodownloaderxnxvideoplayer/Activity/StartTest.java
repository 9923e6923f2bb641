/*
 * Drives the launch screen and the start screens under Robolectric and checks where each button
 * and permission answer leads by reading the intent the activity starts. Every test builds its
 * screen with start, which runs the full creation lifecycle and then calls TestHost.settle, and
 * reads the started intent back with TestHost.next, which gives null when nothing was started.
 * setUp calls TestHost.start before each test. Remote settings for the launch screen go into the
 * "adsdk" shared preferences before the activity is built. The redirect test serves its download
 * from a local HTTP server and polls for the outcome.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norrirel.xvideodownloaderxnxvideoplayer.TestHost.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.PrivayPolicy;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartAct_2_Dow;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartActivity_Dow;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartActvity2;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.Mainact;
import com.pesonal.adsdk.thankyou;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application of the current test; the tests plant settings in its shared
     * preferences and read results through its package manager and content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity being built and of any other TestHost
        // call.
        TestHost.start();
    }

    /**
     * Passes the intent through to buildActivity, with null for a plain launch. setup runs create,
     * start, resume and makes the activity visible, and then settle is called so that the caller's
     * assertions see what startup did.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.settle();
        return activity;
    }

    /**
     * Compares class names because the started intent carries only a component. A null from next
     * fails here with a NullPointerException, not with an assertion message.
     */
    private static void assertStarts(Class<?> expected, Activity activity) {
        assertEquals(expected.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Acts on whichever dialog was shown last, so it must come after the step that opened that
     * dialog. performClick returns false when the view has no click listener, and that fails the
     * assertion.
     */
    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(id).performClick());
    }

    @Test
    public void launchWithPermissionsAllowedOpensStartScreen() {
        // Permissions are granted before the splash is built, so it hands over to the start screen
        // without any permission answer being fed in.
        TestHost.allowPermissions();
        Splash_Activity splash = start(Splash_Activity.class, null);
        assertStarts(StartActivity.class, splash);
        // The splash closes itself after handing over.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithPermissionsDeniedStaysWithError() {
        // Permissions are not granted here, so the splash asks for them while it starts and leaves
        // the request on its shadow.
        Splash_Activity splash = start(Splash_Activity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Builds one DENIED result for each requested permission, in the same order. For example,
        // two requested permissions give {DENIED, DENIED}.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The answer goes straight into the activity under the request's own code, because
        // Robolectric shows no prompt for anyone to answer.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        TestHost.settle();

        // A denial must start nothing and keep the splash open, with only the toast as feedback.
        assertNull(next(splash));
        assertEquals("Storage Permission is Necessary..", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void updateDialogOpensTheUrl() {
        // commit writes synchronously, so the key is stored before the splash is built and the
        // update dialog finds the URL when it appears.
        app.getSharedPreferences("adsdk", Context.MODE_PRIVATE).edit().putString("update_url", "https://example.org/new").commit();
        Splash_Activity splash = start(Splash_Activity.class, null);
        // With update_url set, the update button only hands the URL to an ACTION_VIEW intent.
        clickInDialog(R.id.update);
        Intent view = next(splash);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/new", view.getDataString());
    }

    @Test
    public void redirectDownloadsTheFileAndFiresTheInstallIntentAndOffersItAgainWhenTheDownloadFails() throws Exception {
        byte[] body = "new version".getBytes();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        AtomicInteger calls = new AtomicInteger();
        server.createContext("/app.apk", exchange -> {
            // The first request gets 500 and every later one gets 200, so one test sees both a
            // failed and a successful download. The same body is sent each time.
            exchange.sendResponseHeaders(calls.getAndIncrement() == 0 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TestHost.allowPermissions();
            // With redirect_url set, the update button fetches the file itself from the local
            // server instead of only opening a URL.
            app.getSharedPreferences("adsdk", Context.MODE_PRIVATE).edit()
                    .putString("redirect_url", "http://localhost:" + server.getAddress().getPort() + "/app.apk").commit();
            Splash_Activity splash = start(Splash_Activity.class, null);
            clickInDialog(R.id.update);
            // Polls up to 500 times at 10 ms each, about five seconds, and settles on every round
            // until a toast appears. The download goes over a real socket, so a single settle
            // cannot be relied on to see it finish.
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                TestHost.settle();
            }
            assertEquals("Download failed, try again", ShadowToast.getTextOfLatestToast());
            // After the failure the update dialog is still showing, so the same button can be
            // pressed for the second request, which succeeds.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            clickInDialog(R.id.update);
            Intent install = null;
            // The same five-second poll, this time waiting for the install intent that follows the
            // completed download.
            for (int i = 0; i < 500 && install == null; i++) {
                Thread.sleep(10);
                TestHost.settle();
                install = next(splash);
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is offered through a content authority made of the package name plus
            // ".provider", not as a file URI.
            assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Thop TV Apk V Code 3.apk");
            // The saved file must hold exactly the bytes the server sent with its 200 answer.
            assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave its
            // thread and port open.
            server.stop(0);
        }
    }

    @Test
    public void openWithAVideoFilePlaysIt() throws Exception {
        TestHost.allowPermissions();
        // A one-byte file is enough because only its path is checked.
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1});
        // An ACTION_VIEW intent with a video type, as when another app opens a video with this
        // one.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), "video/mp4");
        Splash_Activity splash = start(Splash_Activity.class, view);

        assertStarts(VideoPlayerActivity.class, splash);
        // The splash puts the opened file first in the shared video list before it starts the
        // player.
        assertEquals(video.getPath(), ApplicationClass.getVideoList().get(0).getPath());
    }

    @Test
    public void startScreensLeadToBothHomesAndTheExitScreen() throws Exception {
        // Each screen is built on its own instead of being reached by following the previous
        // screen, so every screen's buttons are checked in isolation.
        StartActivity startActivity = start(StartActivity.class, null);
        startActivity.findViewById(R.id.animation_view).performClick();
        assertStarts(StartActvity2.class, startActivity);
        // Pressing back on the first start screen starts thankyou.
        startActivity.onBackPressed();
        assertStarts(thankyou.class, startActivity);

        StartActvity2 second = start(StartActvity2.class, null);
        second.findViewById(R.id.animation_view).performClick();
        assertStarts(MainActivity.class, second);
        second.findViewById(R.id.privacy_red).performClick();
        assertStarts(PrivayPolicy.class, second);
        second.findViewById(R.id.share_red).performClick();
        Intent chooser = next(second);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared content sits in EXTRA_STREAM of the intent wrapped inside the chooser.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading one byte shows that the stream URI resolves to content that is not empty.
        assertTrue(app.getContentResolver().openInputStream(shared).read() != -1);
        second.findViewById(R.id.downloader).performClick();
        assertStarts(StartActivity_Dow.class, second);

        StartActivity_Dow dow = start(StartActivity_Dow.class, null);
        dow.findViewById(R.id.animation_view).performClick();
        assertStarts(StartAct_2_Dow.class, dow);
        StartAct_2_Dow dow2 = start(StartAct_2_Dow.class, null);
        dow2.findViewById(R.id.animation_view).performClick();
        assertStarts(Mainact.class, dow2);
    }

    @Test
    public void rateFallsBackToTheWebWithoutAStore() {
        // checkActivities makes startActivity fail for any intent that nothing resolves, so only
        // the browser entry registered below can receive a rate intent.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // The browser entry is registered only for the web address of the store page, so a store
        // intent finds no handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        StartActvity2 second = start(StartActvity2.class, null);
        second.findViewById(R.id.rate_red).performClick();
        // The rate button ends at the web page because the store intent has no handler.
        assertEquals(web.getData(), next(second).getData());
    }
}
