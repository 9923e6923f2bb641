package com.norrirel.xvideodownloaderxnxvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, with Robolectric as its host: creates the application, launches the launcher activity as the
 * launcher intent does, answers each permission prompt as a user tapping Allow, and follows each activity the app
 * starts until one waits for the user. For each screen it prints the class and visible texts and writes a PNG of
 * its window under target/start/. Not a test (the name keeps it out of `mvn test`); run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestHost.start();
        // The ad stand-in's remote config: -Dupdate_url=... or -Dredirect_url=... on the command line.
        for (String key : new String[]{"update_url", "redirect_url"}) {
            if (System.getProperty(key) != null) {
                RuntimeEnvironment.getApplication().getSharedPreferences("adsdk", Context.MODE_PRIVATE).edit()
                        .putString(key, System.getProperty(key)).commit();
            }
        }
        // The video site's stand-in (README): -Dvideo_site=http://localhost:8080
        String site = System.getProperty("video_site");
        if (site != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("dailymotion", Context.MODE_PRIVATE).edit()
                    .putString("api_base_url", site + "/").putString("base_url", site).commit();
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        File out = new File("target/start");
        out.mkdirs();
        for (int step = 1; intent != null; step++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            allowPermissions(activity);
            for (int i = 0; i < 10; i++) {
                // Images load on background threads, as on a device: give them a moment.
                Thread.sleep(50);
                TestHost.settle();
            }
            show(activity, new File(out, String.format("%02d-%s.png", step, activity.getClass().getSimpleName())));
            intent = TestHost.next(activity);
            if (intent != null && intent.getComponent() == null) {
                System.out.println("starts outside the app: " + intent);
                intent = null;
            }
        }
    }

    private static void allowPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (ShadowActivity.PermissionsRequest request; (request = shadow.getLastRequestedPermission()) != null
                && request != answered; answered = request) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("Allow: " + Arrays.toString(request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            TestHost.settle();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        } else {
            dialog = null;
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(activity.getClass().getName() + (dialog == null ? "" : " (dialog)")
                + ": " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, dialog == null ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  window: " + png);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
