/*
 * Exercises the PIN-guarded private vault under Robolectric, from setting the PIN and a security
 * answer to unlocking, recovering a forgotten PIN, and listing, opening, deleting and unhiding
 * hidden media. hide puts each file into the hidden state through AppUtils and DBHelper, so a test
 * starts from files already hidden. The tests then check the screens, the files on disk and the
 * private table. openVault stores the PIN "1234" before building Act_Private and types it, so the
 * vault opens already unlocked. One test queues AsyncTask work instead of running it inline, to
 * control the order in which row duration reads and a delete finish.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DataBinder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PrivateVaultTest {

    /**
     * Keypad views by digit: index d is the key for digit d, so type maps each character c to
     * KEYS[c - '0'].
     */
    private static final int[] KEYS = {R.id.rel0, R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4,
            R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.start();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static void type(Act_Private vault, String pin) {
        for (char c : pin.toCharArray()) {
            // Expects digits only; any other character gives an index outside 0 to 9 and throws.
            vault.findViewById(KEYS[c - '0']).performClick();
        }
        TestHost.settle();
    }

    /** A media file as the gallery finds it, moved to private as the gallery does: copied under a random name
     * beside it, the original deleted, a hide row added. Returns the hide row as the vault reads it. */
    private CustomMediaPrivate hide(String path, long taken) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // The png is a real 30 by 20 image, so the viewer's detail dialog can report that width
        // and height; other files are just three bytes.
        if (path.endsWith(".png")) {
            ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        file.setLastModified(taken);
        // Reloads the gallery's recent list; each earlier hide deleted its own original, so the
        // file just written is expected to be that list's first entry.
        AppUtils.fetchRecentData(app);
        CustomMedia media = Constants.RECENT_MEDIA_ARRAY_LIST.get(0);
        // The hidden copy sits in the same folder under a 30-character random name.
        File hidden = new File(file.getParent(), new RandomStringGenerator(30).nextString());
        assertTrue(AppUtils.copyFileToOther(file.getPath(), hidden.getPath()));
        assertTrue(AppUtils.deleteFile(app, media));
        DBHelper db = new DBHelper(app);
        // The row records the media as the gallery knew it, with the hidden copy's path as its new
        // path.
        db.addToPrivate(media, hidden.getPath());
        // The row just added is read as the first one; the other tests read the private rows
        // newest-added first.
        CustomMediaPrivate row = db.getPrivateData().get(0);
        db.close();
        return row;
    }

    private static ArrayList<CustomMediaPrivate> rows() {
        // Opens a fresh DBHelper on each call; the unhide test expects a null result, not an empty
        // list, once no rows remain.
        return new DBHelper(RuntimeEnvironment.getApplication()).getPrivateData();
    }

    private Act_Private openVault() {
        // With a PIN already stored under "PinLock", the screen asks for it instead of running
        // first-time setup.
        SharedPref.setSharedPrefData(app, "PinLock", "1234");
        Act_Private vault = Robolectric.buildActivity(Act_Private.class).setup().get();
        type(vault, "1234");
        // The list's rows read their durations in tasks that finish on a later frame.
        TestHost.settle();
        return vault;
    }

    private static void confirm() {
        // Presses confirm on the latest dialog, which must be the confirm dialog just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        TestHost.settle();
    }

    private static Intent next(Activity activity) {
        // Pops the next intent the activity started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainMenuOpensTheVaultWherePinSetAtTheGateGuardsItAndForgotPinShowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.settle();
        // The toolbar's private item starts Act_Private; that intent is replayed into a controller
        // kept so the screen can be torn down later.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_private, 0);
        ActivityController<Act_Private> controller = Robolectric.buildActivity(Act_Private.class, next(main)).setup();
        // Four digits at the first gate set the PIN and open a dialog asking for a security
        // answer.
        type(controller.get(), "2580");
        AlertDialog setup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) setup.findViewById(R.id.edtAns)).setText("Rex");
        setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();
        // Saving the answer shows the private area straight away, without typing the PIN a second
        // time.
        assertEquals(View.VISIBLE, controller.get().dRlPrivate.getVisibility());

        controller.pause().stop().destroy();
        // A new vault instance after the first is destroyed must start on the PIN panel.
        Act_Private vault = Robolectric.buildActivity(Act_Private.class).setup().get();
        assertEquals(View.VISIBLE, vault.dRlPin.getVisibility());
        // Eight digits, two wrong four-digit entries, leave the forgot link hidden; four more
        // wrong digits make it appear, and the PIN panel stays up.
        type(vault, "11111112");
        assertEquals(View.GONE, vault.dTxtForgetPass.getVisibility());
        type(vault, "1113");
        assertEquals(View.VISIBLE, vault.dTxtForgetPass.getVisibility());
        assertEquals(View.VISIBLE, vault.dRlPin.getVisibility());

        vault.dTxtForgetPass.performClick();
        // The recovery form shows the first question from DataBinder.fetchQue.
        assertEquals(DataBinder.fetchQue().get(0), vault.dEdtQue.getText().toString());
        vault.dEdtPass.setText("Max");
        vault.dBtnDone.performClick();
        // A wrong answer leaves the answer text empty; the right answer, "Rex", reveals the PIN
        // 2580.
        assertEquals("", vault.dTxtPass.getText().toString());
        vault.dEdtPass.setText("Rex");
        vault.dBtnDone.performClick();
        assertEquals("Your password is :- 2580", vault.dTxtPass.getText().toString());

        vault.dBtnBack.performClick();
        type(vault, "2580");
        assertEquals(View.GONE, vault.dRlPin.getVisibility());
        assertEquals(View.VISIBLE, vault.dRlPrivate.getVisibility());
    }

    @Test
    public void vaultListsHiddenMediaAndOpensVideosInThePlayerAndImagesInThePrivateViewer() throws Exception {
        // The clip is hidden with an older time than the photo.
        CustomMediaPrivate video = hide("Movies/clip.mp4", 1_000_000L);
        CustomMediaPrivate image = hide("DCIM/photo.png", 2_000_000L);
        // The hidden image's original path no longer exists, and a full gallery reload finds no
        // media at all.
        assertFalse(new File(image.getMediaPath()).exists());
        AppUtils.fetchAllData(app);
        assertTrue(Constants.CUSTOM_MEDIA_ARRAY_LIST.isEmpty());

        Act_Private vault = openVault();
        GridView grid = vault.dGvPrivate;
        String[] names = new String[grid.getCount()];
        for (int i = 0; i < names.length; i++) {
            // Each row is built by calling the adapter's getView directly, so the names are read
            // without waiting for the grid's layout.
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.vname)).getText().toString();
        }
        // Newest first: the photo, then the clip.
        assertArrayEquals(new String[]{"photo.png", "clip.mp4"}, names);

        grid.performItemClick(null, 1, 1);
        assertEquals(VideoPlayerActivity.class.getName(), next(vault).getComponent().getClassName());
        // The player's list is built from the vault items, so index 1 matches the clip's grid
        // position and holds its hidden path.
        assertEquals(video.getMediaNewPath(), ApplicationClass.getVideoList().get(1).getPath());

        grid.performItemClick(null, 0, 0);
        Intent viewer = next(vault);
        assertEquals(Act_ShowPrivateImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getMediaId(), viewer.getIntExtra(Constants.INT_mediaID, -1));
        // The image viewer is sent the image's media id and its position 0.
        assertEquals(0, viewer.getIntExtra("pos", -1));
    }

    @Test
    public void selectModeDeletesAfterConfirmAndUnhidesBackToTheGallery() throws Exception {
        // gone is newer, so it sits at grid position 0 and is the item checked first.
        CustomMediaPrivate kept = hide("DCIM/kept.png", 1_000_000L);
        CustomMediaPrivate gone = hide("DCIM/gone.png", 2_000_000L);
        Act_Private vault = openVault();

        vault.dGvPrivate.setItemChecked(0, true);
        // Checking an item starts the vault's action mode; choosing delete only opens the confirm
        // dialog, so both rows remain.
        vault.dActionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        assertEquals(2, rows().size());
        confirm();
        // Confirming deletes gone's hidden copy and its row, leaving only kept in the table and in
        // the grid.
        assertFalse(new File(gone.getMediaNewPath()).exists());
        assertEquals(kept.getMediaId(), rows().get(0).getMediaId());
        assertEquals(1, vault.dGvPrivate.getCount());

        vault.dGvPrivate.setItemChecked(0, true);
        // Unhiding copies kept back to its old path, removes the hidden copy and its row, and
        // shows the empty-vault view.
        vault.dActionMode.getMenu().performIdentifierAction(R.id.menu_public, 0);
        TestHost.settle();
        assertTrue(new File(kept.getMediaPath()).exists());
        assertFalse(new File(kept.getMediaNewPath()).exists());
        assertNull(rows());
        assertEquals(View.VISIBLE, vault.dRlNoMedia.getVisibility());
        AppUtils.fetchPhotoData(app);
        // The restored file is found again by the gallery's photo scan.
        assertEquals(kept.getMediaPath(), Constants.PHOTO_ARRAY_LIST.get(0).getMediaPath());
    }

    @Test
    public void durationsReadBeforeADeleteLandOnTheirOwnRows() throws Exception {
        CustomMediaPrivate kept = hide("DCIM/kept.png", 1_000_000L);
        hide("DCIM/gone.png", 2_000_000L);
        List<Runnable> background = new ArrayList<>();
        // AsyncTasks are now queued in this list rather than run inline, so the test picks the
        // order in which they run.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        SharedPref.setSharedPrefData(app, "PinLock", "1234");
        Act_Private vault = Robolectric.buildActivity(Act_Private.class).setup().get();
        type(vault, "1234");
        // Runs the tasks queued at unlock; the two settles let the rows they fill queue their own
        // duration reads, which stay waiting.
        List<Runnable> fetches = new ArrayList<>(background);
        background.clear();
        fetches.forEach(Runnable::run);
        TestHost.settle();
        TestHost.settle();
        assertFalse(background.isEmpty()); // the rows' duration reads wait

        // Checks position 0, the newer gone row, and confirms its delete while the duration reads
        // are still queued.
        vault.dGvPrivate.setItemChecked(0, true);
        vault.dActionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        // Runs the task queued last, which the confirm added, so the list shrinks before any
        // duration read completes; the waiting reads then run oldest first.
        background.remove(background.size() - 1).run();
        TestHost.settle();
        while (!background.isEmpty()) {
            background.remove(0).run();
            TestHost.settle();
        }
        assertEquals(1, vault.dGvPrivate.getCount());
        // The one row left is kept's, and it holds the duration read for it, "00:00" for this
        // image, not a value meant for the deleted row.
        assertEquals("00:00", vault.dMediaPrivates.get(0).getDuration());
        assertEquals(kept.getMediaId(), vault.dMediaPrivates.get(0).getMediaId());
    }

    @Test
    public void privateViewerSwipesShowsDetailsRenamesSharesUnhidesAndDeletes() throws Exception {
        // 10 Mar 2024 15:30:00.000 local time, the date expected back, formatted on a 12-hour
        // clock, in the detail dialog.
        Calendar taken = Calendar.getInstance();
        taken.set(2024, Calendar.MARCH, 10, 15, 30, 0);
        taken.set(Calendar.MILLISECOND, 0);
        CustomMediaPrivate deleted = hide("DCIM/b.png", 1_000_000L);
        CustomMediaPrivate shown = hide("DCIM/a.png", taken.getTimeInMillis());
        CustomMediaPrivate first = hide("Movies/c.mp4", 3_000_000L);
        // Opens the private viewer on c, the last one hidden, at page 0, which shows "1 OF 3";
        // page 1 is a.
        Act_ShowPrivateImage viewer = Robolectric.buildActivity(Act_ShowPrivateImage.class, new Intent(app, Act_ShowPrivateImage.class)
                .putExtra(Constants.INT_mediaID, first.getMediaId()).putExtra("pos", 0)).setup().get();
        TestHost.settle();
        assertEquals("1 OF 3", viewer.dTxtImageName.getText().toString());
        viewer.dViewPager.setCurrentItem(1);
        TestHost.settle();
        assertEquals("2 OF 3", viewer.dTxtImageName.getText().toString());

        shadowOf(viewer).clickMenuItem(R.id.menu_detail);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("a.png", ((TextView) details.findViewById(R.id.tvTitleFinal)).getText().toString());
        // The time comes from a's taken date and the size from the 30 by 20 png; the path shown is
        // the hidden copy, not the original.
        assertEquals("March 10, 2024 03:30:00 PM", ((TextView) details.findViewById(R.id.tvTimeAns)).getText().toString());
        assertEquals("30", ((TextView) details.findViewById(R.id.tvWidthAns)).getText().toString());
        assertEquals("20", ((TextView) details.findViewById(R.id.tvHeightAns)).getText().toString());
        assertEquals(shown.getMediaNewPath(), ((TextView) details.findViewById(R.id.tvPathAns)).getText().toString());
        details.findViewById(R.id.tvInfoClose).performClick();

        shadowOf(viewer).clickMenuItem(R.id.menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.txtRename);
        // The rename field shows the name without its extension; confirming "renamed" changes only
        // the row's original path, keeping ".png" and the same folder.
        assertEquals("a", name.getText().toString());
        name.setText("renamed");
        rename.findViewById(R.id.txtDialogConfirm).performClick();
        File restored = new File(new File(shown.getMediaPath()).getParent(), "renamed.png");
        assertEquals(restored.getPath(), rows().get(1).getMediaPath());

        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        Intent share = next(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the app's ".provider" authority whose path ends
        // with the hidden file's name.
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(new File(shown.getMediaNewPath()).getName()));

        // Unhiding restores the file under its renamed path, deletes the hidden copy, and drops
        // its page and row, leaving two.
        shadowOf(viewer).clickMenuItem(R.id.lock);
        TestHost.settle();
        assertTrue(restored.exists());
        assertFalse(new File(shown.getMediaNewPath()).exists());
        assertEquals(2, rows().size());
        assertEquals(2, viewer.dAdapter.getCount());

        shadowOf(viewer).clickMenuItem(R.id.delete);
        // Deleting the page now shown removes b's hidden copy after the confirm, leaving only c's
        // row.
        confirm();
        assertFalse(new File(deleted.getMediaNewPath()).exists());
        assertEquals(first.getMediaId(), rows().get(0).getMediaId());
        assertEquals(1, rows().size());
    }
}
