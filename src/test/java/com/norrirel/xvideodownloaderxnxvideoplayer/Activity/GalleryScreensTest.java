/*
 * Robolectric tests that drive the gallery screens the way a user would. Each test writes media
 * files with chosen sizes and modification times under external storage and starts MainActivity.
 * It then taps rows, picks menu items, pinches and confirms dialogs, settling after each step. The
 * checks cover the static lists in Constants and Global, the files on disk, the private rows and
 * favourites in DBHelper, and the intents each screen starts. AsyncTasks run inline, so background
 * work has finished by the next assertion, except where the viewer test swaps in a queue.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norrirel.xvideodownloaderxnxvideoplayer.TestHost.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Global;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        TestHost.start();
        // The background part of each AsyncTask runs at once on the calling thread. The viewer
        // test later replaces this executor with a list, to control when deletes run.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        TestHost.allowPermissions();
        // These static lists and static activity and adapter fields outlive any single activity.
        // They are reset here so that one test's media and select mode do not carry into the next.
        Constants.PHOTO_LIST.clear();
        Constants.VIDEO_LIST.clear();
        Constants.RECENT_IMAGES.clear();
        Act_AlbumItem.dActionMode = null;
        Frag_Album.adapterNew = null;
        Frag_VideoFolder.dAdapterNew = null;
    }

    /** A media file of that size, last changed at that time (seconds). */
    private File media(String path, int size, long seconds) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // Only the length matters to the size sorts and size labels. For example, size 200 makes a
        // 200-byte file.
        Files.write(file.toPath(), new byte[size]);
        // File times are in milliseconds, so 3000 seconds becomes 3,000,000 ms. The tests rely
        // only on the relative order of these times.
        file.setLastModified(seconds * 1000);
        return file;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent the screen started targets the expected activity, then builds
        // that activity from the same intent, as the system would.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.settle();
        TestHost.settle();
        return activity;
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.settle();
        return main;
    }

    /** Opens the first album of the Photos tab as a tap on it does. */
    private static Act_AlbumItem album(MainActivity main) {
        // Tapping the row only starts an intent. next(main) returns that intent, and start builds
        // the album screen from it.
        main.viewPager.setCurrentItem(2);
        TestHost.settle();
        RecyclerView albums = ((Frag_Album) main.adapter.getItem(2)).albumGrid;
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        return start(Act_AlbumItem.class, next(main));
    }

    private static List<String> names(List<? extends CustomMedia> list) {
        List<String> names = new ArrayList<>();
        for (CustomMedia media : list) {
            names.add(new File(media.getMediaPath()).getName());
        }
        return names;
    }

    /** Two fingers on the view moving from one span apart to another. */
    private static void pinch(View view, float... spans) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // Steps run from 0 to spans.length. Step 0 puts the second finger down at the first span,
        // the middle steps move to each later span, and the last step lifts the second finger at
        // the final span. For example, spans 300, 400, 600 give DOWN and POINTER_DOWN at 300, MOVE
        // to 400, MOVE to 600, then POINTER_UP at 600.
        for (int step = 0; step <= spans.length; step++) {
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN : step == spans.length ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            float span = spans[Math.min(step, spans.length - 1)];
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                // The fingers sit symmetrically about x = 400. At span 300, finger 0 is at 250 and
                // finger 1 is at 550.
                at[i].x = 400 + (i * 2 - 1) * span / 2;
                at[i].y = 400;
            }
            if (step == 0) {
                // The first finger's ACTION_DOWN is sent once, with a pointer count of 1, before
                // the first two-finger event.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Pointer-down and pointer-up carry pointer index 1 in the action's index bits,
            // because finger 1 is the one coming and going. A move carries no index.
            int pointer = action == MotionEvent.ACTION_MOVE ? action : action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20L, pointer, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        TestHost.settle();
    }

    private static void pick(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        TestHost.settle();
    }

    /** Checks a row, which starts select mode, and taps an entry of its menu. */
    private static void select(AbsListView grid, int position, Supplier<ActionMode> mode, int id) {
        // The supplier is read only after the row is checked, because the check is what creates
        // the action mode it returns.
        grid.setItemChecked(position, true);
        mode.get().getMenu().performIdentifierAction(id, 0);
        TestHost.settle();
    }

    /** In the open copy/move dialog: a new folder of that name in the gallery folder. */
    private static void newFolder(String name) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCreateNew).performClick();
        // After the tap, the latest dialog is the create-folder dialog, no longer the copy or move
        // dialog.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.txtNewAlbum)).setText(name);
        create.findViewById(R.id.txtDialogConfirm).performClick();
        TestHost.settle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        TestHost.settle();
    }

    /** The files a share chooser started by the activity hands on. */
    private static List<Uri> shared(Activity activity) {
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private static List<String> lastSegments(List<Uri> uris) {
        List<String> names = new ArrayList<>();
        for (Uri uri : uris) {
            names.add(uri.getLastPathSegment());
        }
        return names;
    }

    private File gallery(String path) {
        return new File(root, Constants.GALLERY + "/" + path);
    }

    private int privateRows() {
        ArrayList<?> rows = new DBHelper(app).getPrivateData();
        // A null result from getPrivateData is counted as zero rows.
        return rows == null ? 0 : rows.size();
    }

    @Test
    public void albumSortsBySixKeysKeepsPinchedColumnsShowsTheGuideOnceAndOpensTheViewer() throws Exception {
        // Sizes and times are chosen so that each key gives a different order. By name the order
        // is a, b, c. By time it is b (1000), c (2000), a (3000). By size it is c (100), a (200),
        // b (300).
        media("Pics/a.jpg", 200, 3000);
        media("Pics/b.jpg", 300, 1000);
        media("Pics/c.jpg", 100, 2000);
        MainActivity main = main();
        Act_AlbumItem album = album(main);
        // The guide dialog appears on the first album open. The assertSame at the end checks that
        // reopening shows no new dialog.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.done).performClick();
        // Before any sort is picked, the order is b, a, c, which is the same as size descending.
        assertEquals(List.of("b.jpg", "a.jpg", "c.jpg"), names(Constants.PHOTO_LIST));

        // Each sort key is picked in turn and checked against the matching string. For example,
        // date_ASC gives "bca", since b, c and a were changed at 1000, 2000 and 3000.
        int[] keys = {R.id.name_ASC, R.id.name_DESC, R.id.date_ASC, R.id.date_DESC, R.id.size_ASC, R.id.size_DESC};
        String[] orders = {"abc", "cba", "bca", "acb", "cab", "bac"};
        for (int i = 0; i < keys.length; i++) {
            pick(album, keys[i]);
            assertEquals(orders[i], String.join("", names(Constants.PHOTO_LIST)).replace(".jpg", ""));
        }

        assertEquals(3, album.dGvAlbumItem.getNumColumns());
        // Spreading the fingers from 300 to 600 drops the grid from 3 columns to 2. The two
        // pinches inward from 600 to 300 then raise it to 4, one column per pinch.
        pinch(album.dGvAlbumItem, 300, 400, 600);
        assertEquals(2, album.dGvAlbumItem.getNumColumns());
        pinch(album.dGvAlbumItem, 600, 500, 300);
        pinch(album.dGvAlbumItem, 600, 500, 300);
        assertEquals(4, album.dGvAlbumItem.getNumColumns());

        // The item at position 1 opens the image viewer at index 1, tagged as the "album" type.
        album.dGvAlbumItem.performItemClick(null, 1, 1);
        Intent viewer = next(album);
        assertEquals(Act_ShowImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals("album", viewer.getStringExtra("image_type"));
        assertEquals(1, viewer.getIntExtra(Constants.INT_position, -1));

        album.finish();
        // The reopened album still has 4 columns, so the pinched column count outlives the
        // activity that set it.
        Act_AlbumItem again = album(main);
        assertEquals(4, again.dGvAlbumItem.getNumColumns());
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void albumSelectModeCopiesMovesDeletesSharesAndMakesPrivate() throws Exception {
        File a = media("Pics/a.jpg", 400, 1000);
        File b = media("Pics/b.jpg", 300, 1000);
        File c = media("Pics/c.jpg", 200, 1000);
        Act_AlbumItem album = album(main());
        Supplier<ActionMode> mode = () -> Act_AlbumItem.dActionMode;

        // Copy keeps the source and writes a 400-byte copy into the new folder under the gallery
        // folder. Select mode ends once the operation is done.
        select(album.dGvAlbumItem, 0, mode, R.id.menu_copy);
        newFolder("Copies");
        assertTrue(a.exists());
        assertEquals(400, gallery("Copies/a.jpg").length());
        assertNull(Act_AlbumItem.dActionMode);

        // Row 0 is still a. Moving it deletes the source and removes it from the list, which
        // leaves b and c.
        select(album.dGvAlbumItem, 0, mode, R.id.menu_move);
        newFolder("Moved");
        assertFalse(a.exists());
        assertEquals(400, gallery("Moved/a.jpg").length());
        assertEquals(List.of("b.jpg", "c.jpg"), names(Constants.PHOTO_LIST));

        // Row 1 is now c, so only c is shared.
        select(album.dGvAlbumItem, 1, mode, R.id.menu_share);
        assertEquals(List.of("c.jpg"), lastSegments(shared(album)));

        // Delete asks for confirmation first, so b still exists until the dialog is confirmed.
        select(album.dGvAlbumItem, 0, mode, R.id.menu_delete);
        assertTrue(b.exists());
        confirm();
        assertFalse(b.exists());
        assertEquals(List.of("c.jpg"), names(Constants.PHOTO_LIST));

        // Making c private removes the file and adds one private row. With the album empty, the
        // screen is finishing after one more settle.
        select(album.dGvAlbumItem, 0, mode, R.id.menu_private);
        assertFalse(c.exists());
        assertEquals(1, privateRows());
        TestHost.settle();
        assertTrue(album.isFinishing());
    }

    @Test
    public void albumMenuOpensSelectMediaWhichPreviewsAndCopiesPickedVideosIntoTheAlbumFolderThenGoesHome() throws Exception {
        media("Pics/a.jpg", 100, 1000);
        media("Movies/v1.mp4", 300, 2000);
        media("Movies/v2.mp4", 200, 3000);
        Act_AlbumItem album = album(main());
        pick(album, R.id.add_media);
        Intent intent = next(album);
        assertEquals("Pics", intent.getStringExtra("folderName"));
        Act_PhotoSelect select = start(Act_PhotoSelect.class, intent);
        // Only the videos are offered, newest first: v2 (3000) comes before v1 (2000), and a.jpg
        // is not listed.
        assertEquals(List.of("v2.mp4", "v1.mp4"), names(select.SELECTION_LIST));

        select.dGvAlbumItem.performItemClick(null, 1, 1);
        Intent preview = next(select);
        assertEquals(Intent.ACTION_VIEW, preview.getAction());
        assertEquals("video/*", preview.getType());
        assertTrue(preview.getData().getPath().endsWith("Movies/v1.mp4"));

        // Row 0 is checked directly and row 1 through select, so both videos are copied into Pics
        // at their own sizes when done is tapped. The screen then starts MainActivity.
        select.dGvAlbumItem.setItemChecked(0, true);
        select(select.dGvAlbumItem, 1, () -> select.dActionMode, R.id.menu_done);
        assertEquals(200, new File(root, "Pics/v2.mp4").length());
        assertEquals(300, new File(root, "Pics/v1.mp4").length());
        assertEquals(MainActivity.class.getName(), next(select).getComponent().getClassName());
    }

    /** The player as the screen started it: the position it starts at and the path it plays there. */
    private static String played(Activity activity) {
        Intent intent = next(activity);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives only an index into ApplicationClass's video list, so the played name
        // is looked up in that list.
        return ApplicationClass.getVideoList().get(intent.getIntExtra(VideoPlayerActivity.EXTRA_POSITION, -1)).getName();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the "more" icon of a video row and returns the sheet it opens. */
    private static Dialog sheet(Act_VideoItem video, int position) {
        video.dGvAlbumItem.getChildAt(position).findViewById(R.id.more).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void videoFolderShowsSizeAndDurationPlaysSortsSelectsAndItsRowSheetActsOnItsOwnRowOnly() throws Exception {
        File small = media("Movies/v1.mp4", 2048, 1000);
        File big = media("Movies/v2.mp4", 3 * 1024 * 1024, 2000);
        File third = media("Movies/v3.mp4", 1024, 3000);
        // Durations are in milliseconds. 125000 is 2 min 5 s, shown as 02:05, and 3725000 is 1 h 2
        // min 5 s, shown as 01:02:05. v3 has no duration tag.
        ShadowMediaMetadataRetriever.addMetadata(small.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        ShadowMediaMetadataRetriever.addMetadata(big.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        MainActivity main = main();
        ((Frag_VideoFolder) main.adapter.getItem(1)).dGridView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Act_VideoItem video = start(Act_VideoItem.class, next(main));
        TestHost.settle();
        View row = video.dGvAlbumItem.getChildAt(0);
        // Row 0 is v2 and row 1 is v1, size descending as in the album. The size labels step by
        // 1024: 3 × 1024 × 1024 bytes reads "3 MB" and 2048 bytes reads "2 KB".
        assertEquals(List.of("v2.mp4", "3 MB", "01:02:05"), List.of(text(row, R.id.vname), text(row, R.id.vsize), text(row, R.id.v_duration)));
        row = video.dGvAlbumItem.getChildAt(1);
        assertEquals(List.of("v1.mp4", "2 KB", "02:05"), List.of(text(row, R.id.vname), text(row, R.id.vsize), text(row, R.id.v_duration)));

        video.dGvAlbumItem.performItemClick(null, 1, 1);
        assertEquals("v1.mp4", played(video));
        pick(video, R.id.name_DESC);
        // VIDEO_LIST also holds an entry named "ad". It sorts after the v files by name descending
        // and comes first by date ascending.
        assertEquals(List.of("v3.mp4", "v2.mp4", "v1.mp4", "ad"), names(Constants.VIDEO_LIST));
        pick(video, R.id.date_ASC);
        assertEquals(List.of("ad", "v1.mp4", "v2.mp4", "v3.mp4"), names(Constants.VIDEO_LIST));

        // After the date sort, row 1 is v1. While v1 is not a favourite, the sheet hides bb_fav,
        // and tapping bb_unfav marks it as a favourite. On reopening, bb_unfav is hidden and
        // bb_fav clears the mark.
        Dialog sheet = sheet(video, 1);
        assertEquals(View.GONE, sheet.findViewById(R.id.bb_fav).getVisibility());
        sheet.findViewById(R.id.bb_unfav).performClick();
        assertTrue(new DBHelper(app).getFavoriteData(Constants.VIDEO_LIST.get(1).getMediaId()));
        sheet = sheet(video, 1);
        assertEquals(View.GONE, sheet.findViewById(R.id.bb_unfav).getVisibility());
        sheet.findViewById(R.id.bb_fav).performClick();
        assertFalse(new DBHelper(app).getFavoriteData(Constants.VIDEO_LIST.get(1).getMediaId()));

        // bb2 shares only the file of the sheet's own row, v1.
        sheet(video, 1).findViewById(R.id.bb2).performClick();
        TestHost.settle();
        assertEquals(List.of("v1.mp4"), lastSegments(shared(video)));
        // On row 3, which is v3, bb4 deletes that file and leaves v1 untouched.
        sheet(video, 3).findViewById(R.id.bb4).performClick();
        TestHost.settle();
        assertFalse(third.exists());
        assertTrue(small.exists());

        Supplier<ActionMode> mode = () -> video.dActionMode;
        // The list is now ad, v1, v2, so row 1 is v1 for copy and for the single share.
        select(video.dGvAlbumItem, 1, mode, R.id.menu_copy);
        newFolder("Copies");
        assertEquals(2048, gallery("Copies/v1.mp4").length());
        select(video.dGvAlbumItem, 1, mode, R.id.menu_share);
        assertEquals(List.of("v1.mp4"), lastSegments(shared(video)));
        video.dGvAlbumItem.setItemChecked(1, true);
        // After menu_select, the next share sends v1 and v2 instead of only the checked row.
        video.dActionMode.getMenu().performIdentifierAction(R.id.menu_select, 0);
        select(video.dGvAlbumItem, 1, mode, R.id.menu_share);
        assertEquals(List.of("v1.mp4", "v2.mp4"), lastSegments(shared(video)));
        select(video.dGvAlbumItem, 1, mode, R.id.menu_move);
        newFolder("Moved");
        assertFalse(small.exists());
        assertEquals(2048, gallery("Moved/v1.mp4").length());
        // Row 1 is v2 again after the move. Making it private removes the file, adds one private
        // row and leaves only "ad" in the list.
        select(video.dGvAlbumItem, 1, mode, R.id.menu_private);
        assertFalse(big.exists());
        assertEquals(1, privateRows());
        assertEquals(List.of("ad"), names(Constants.VIDEO_LIST));
    }

    @Test
    public void viewerSwipesFavouritesGoesFullScreenShowsDetailsSharesRenamesHidesAndDeletes() throws Exception {
        File a = media("Pics/a.jpg", 100, 1000);
        File b = new File(root, "Pics/b.png");
        // b is a real 30 × 20 PNG, so the details dialog has pixel sizes to report. a and c are
        // plain bytes.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", b);
        File c = media("Pics/c.jpg", 100, 1000);
        // Name order puts a, b, c at indexes 0, 1, 2, so paging to 1 shows b and the title "2 of
        // 3".
        SharedPref.setAlbumListSort(app, SharedPref.NAME_ASC);
        Act_AlbumItem album = album(main());
        album.dGvAlbumItem.performItemClick(null, 0, 0);
        Act_ShowImage viewer = start(Act_ShowImage.class, next(album));
        assertEquals("1 of 3", viewer.dTxtImageName.getText().toString());
        viewer.dViewPager.setCurrentItem(1);
        TestHost.settle();
        assertEquals("2 of 3", viewer.dTxtImageName.getText().toString());

        int id = Constants.PHOTO_LIST.get(1).getMediaId();
        // Favourites are keyed by b's media id. ivUnFav adds it and swaps the visible icon to
        // ivFav, and ivFav removes it and swaps back.
        viewer.ivUnFav.performClick();
        assertTrue(new DBHelper(app).getFavoriteData(id));
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(viewer.ivFav.getVisibility(), viewer.ivUnFav.getVisibility()));
        viewer.ivFav.performClick();
        assertFalse(new DBHelper(app).getFavoriteData(id));
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(viewer.ivFav.getVisibility(), viewer.ivUnFav.getVisibility()));

        View image = viewer.dViewPager.getChildAt(0).findViewById(R.id.image);
        // One tap on the image clears the bars flag and sets the full-screen system UI flag. A
        // second tap turns the bars back on.
        image.performClick();
        TestHost.settle();
        assertFalse(viewer.dFlagVisible);
        assertTrue((viewer.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        image.performClick();
        TestHost.settle();
        assertTrue(viewer.dFlagVisible);

        pick(viewer, R.id.menu_detail);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(List.of("b.png", "30", "20"), List.of(text(details, R.id.tvTitleFinal), text(details, R.id.tvWidthAns), text(details, R.id.tvHeightAns)));
        details.findViewById(R.id.tvInfoClose).performClick();

        pick(viewer, R.id.menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.txtRename);
        // The rename box starts with the name minus its extension. The new file keeps .png, and
        // the list entry takes the new path.
        assertEquals("b", name.getText().toString());
        name.setText("renamed");
        rename.findViewById(R.id.txtDialogConfirm).performClick();
        File renamed = new File(root, "Pics/renamed.png");
        assertTrue(renamed.exists());
        assertFalse(b.exists());
        assertEquals(renamed.getPath(), Constants.PHOTO_LIST.get(1).getMediaPath());
        pick(viewer, R.id.menu_share);
        assertEquals(List.of("renamed.png"), lastSegments(shared(viewer)));

        // lock hides renamed.png: the file is gone, one private row is added and the pager is left
        // with two pages, a and c.
        pick(viewer, R.id.lock);
        TestHost.settle();
        assertFalse(renamed.exists());
        assertEquals(1, privateRows());
        assertEquals(2, viewer.dAdapter.getCount());

        List<Runnable> background = new ArrayList<>();
        // The executor now only queues tasks, so each delete's background part runs exactly when
        // the test calls run on it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        pick(viewer, R.id.delete);
        confirm();
        background.remove(0).run();
        View pager = viewer.dViewPager;
        pager.requestLayout();
        // The pager is measured again at its own current size and then settled, so that it lays
        // out the smaller page set before its count is checked.
        pager.measure(MeasureSpec.makeMeasureSpec(pager.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(pager.getHeight(), MeasureSpec.EXACTLY));
        TestHost.settle();
        assertEquals(1, viewer.dAdapter.getCount());
        assertFalse(c.exists());
        assertTrue(a.exists());
        assertFalse(viewer.isFinishing());

        // With a as the only page left, deleting it removes the file and finishes the viewer.
        pick(viewer, R.id.delete);
        confirm();
        background.remove(0).run();
        TestHost.settle();
        assertFalse(a.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void mainMenuOpensFavouritesWhichOpenTheViewerOrThePlayerAndRemovePickedOnes() throws Exception {
        media("Pics/a.jpg", 100, 1000);
        media("Pics/b.jpg", 100, 2000);
        media("Movies/v.mp4", 100, 3000); // no duration tag
        // Favourites are seeded from the recent-media list filled by fetchRecentData, so all three
        // files start as favourites, listed a, b, v.
        AppUtils.fetchRecentData(app);
        DBHelper db = new DBHelper(app);
        for (CustomMedia media : Constants.RECENT_MEDIA_ARRAY_LIST) {
            db.addToFavorite(media);
        }
        MainActivity main = main();
        pick(main, R.id.action_favourite);
        FavouriteActivity favourites = start(FavouriteActivity.class, next(main));
        GridView grid = FavouriteActivity.gridFav;
        assertEquals(List.of("a.jpg", "b.jpg", "v.mp4"), names(Global.FAVOURITE_LIST));
        // The video mark is hidden on the image row 0 and shown on the video row 2.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.imgVideo).getVisibility());

        // Tapping the video row starts the player, while tapping an image row opens the viewer
        // over all three favourites at "2 of 3".
        grid.performItemClick(null, 2, 2);
        assertEquals("v.mp4", played(favourites));
        grid.performItemClick(null, 1, 1);
        Act_ShowImage viewer = start(Act_ShowImage.class, next(favourites));
        assertEquals("2 of 3", viewer.dTxtImageName.getText().toString());
        // Unfavouriting b in the viewer removes it from FAVOURITE_LIST and from the grid behind
        // the viewer.
        viewer.ivFav.performClick();
        TestHost.settle();
        assertEquals(List.of("a.jpg", "v.mp4"), names(Global.FAVOURITE_LIST));
        assertEquals(2, grid.getCount());

        grid.setItemChecked(1, true);
        // The pull-to-refresh listener is private, so it is read by reflection and called
        // directly. With row 1 checked, the refresh ends select mode.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(favourites.swipeFav, "mListener").onRefresh();
        TestHost.settle();
        assertNull(favourites.dActionMode);
        // Row 0, which is a.jpg, is then unfavourited through select mode, which leaves only v.mp4
        // in the database.
        select(grid, 0, () -> favourites.dActionMode, R.id.icon_unfav);
        assertEquals(List.of("v.mp4"), names(db.getFavoriteFile()));
        assertEquals(1, grid.getCount());
    }

    @Test
    public void recentListsMediaChangedSinceLastVisitOpensTheViewerWhichPlaysVideoPagesAndSharesDeletesHides() throws Exception {
        media("Pics/old.jpg", 100, 100);
        File a = media("Pics/a.jpg", 100, 3000);
        File b = media("Pics/b.jpg", 100, 4000);
        media("Movies/v.mp4", 100, 5000);
        // The last visit is set to 2,000,000 ms, which is 2000 s. So old.jpg (100 s) is left out,
        // and v, b, a (5000, 4000, 3000 s) are listed newest first.
        SharedPref.setRecentTime(app, new Date(2000_000));
        MainActivity main = main();
        Act_Recent recent = start(Act_Recent.class, new Intent(main, Act_Recent.class));
        GridView grid = recent.dIgvImage;
        assertEquals(List.of("v.mp4", "b.jpg", "a.jpg"), names(Constants.RECENT_IMAGES));
        assertEquals(3, grid.getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgVideo).getVisibility());

        grid.performItemClick(null, 1, 1);
        Act_ShowImage viewer = start(Act_ShowImage.class, next(recent));
        assertEquals("2 of 3", viewer.dTxtImageName.getText().toString());
        viewer.dViewPager.setCurrentItem(0);
        TestHost.settle();
        // Only the page whose play icon is visible is tapped, and that must start v.mp4.
        for (int i = 0; i < viewer.dViewPager.getChildCount(); i++) {
            View play = viewer.dViewPager.getChildAt(i).findViewById(R.id.ivVideo);
            if (play.getVisibility() == View.VISIBLE) {
                play.performClick();
            }
        }
        assertEquals("v.mp4", played(viewer));

        Supplier<ActionMode> mode = () -> recent.dActionMode;
        // Row 1 is b, which is shared and then deleted after confirmation. Row 1 then becomes a,
        // which is made private and leaves only v.mp4.
        select(grid, 1, mode, R.id.menu_share);
        assertEquals(List.of("b.jpg"), lastSegments(shared(recent)));
        select(grid, 1, mode, R.id.menu_delete);
        confirm();
        assertFalse(b.exists());
        select(grid, 1, mode, R.id.menu_private);
        assertFalse(a.exists());
        assertEquals(1, privateRows());
        assertEquals(List.of("v.mp4"), names(Constants.RECENT_IMAGES));
        assertEquals(1, grid.getCount());

        // Leaving in the afternoon (the clock's zone puts now at 15:00) records the time of leaving.
        TimeZone zone = SharedPref.sdf.getTimeZone();
        // The offset is 15 h minus the time of day in UTC, so local time in this zone is 15:00
        // now. For example, 09:30 UTC gives +5.5 h, and 20:00 UTC gives −5 h.
        TimeZone afternoon = new SimpleTimeZone((int) (15 * 3600_000L - System.currentTimeMillis() % 86400_000L), "afternoon");
        // Both static formatters are switched to this zone and restored in finally, so later tests
        // keep the original zone.
        try {
            Act_Recent.sdf.setTimeZone(afternoon);
            SharedPref.sdf.setTimeZone(afternoon);
            recent.onBackPressed();
            // The recorded leaving time must fall within 2000 ms of now.
            assertEquals(System.currentTimeMillis(), SharedPref.getRecentTime(app).getTime(), 2000);
        } finally {
            Act_Recent.sdf.setTimeZone(zone);
            SharedPref.sdf.setTimeZone(zone);
        }
    }
}
