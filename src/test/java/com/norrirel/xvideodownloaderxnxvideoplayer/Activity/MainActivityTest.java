/*
 * Drives MainActivity under Robolectric against media files written to the simulated external
 * storage with chosen sizes and modification times, then checks what its tabs show and do. Each
 * test seeds files, starts the activity, and then acts on it through taps, long presses, swipe
 * gestures, menus and dialogs. It checks rows, started intents, the files on disk and the DBHelper
 * tables. The gallery keeps its lists and action mode in static fields, so setUp clears them
 * before every test. Row and dialog helpers give the looper and image loads repeated turns, so
 * that asynchronous layout has finished before a value is read.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norrirel.xvideodownloaderxnxvideoplayer.TestHost.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartActivity_Dow;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_TimeLine;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Fixes the simulated screen at 360 by 800 dp, which sets how many rows each list lays out and so
 * which adapter positions findViewHolderForAdapterPosition can reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {

    /**
     * One day in milliseconds, 86,400,000, used to push files onto earlier days so they fall under
     * separate timeline headers.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Noon on 10 Mar 2024 in the default time zone, reset in setUp; offsets of whole days from it
     * give the other header dates, such as two days back giving "08 Mar 2024".
     */
    private long march10;

    @Before
    public void setUp() {
        TestHost.start();
        // Runs every AsyncTask on the calling thread, so the app's background loads have finished
        // by the time the next test step runs.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        TestHost.allowPermissions();
        // These statics outlive a single test in the same JVM, so an earlier test's lists, action
        // mode or adapters would otherwise leak into this one.
        Constants.sectionList.clear();
        Constants.MOMENT_LIST.clear();
        Frag_TimeLine.actionMode = null;
        Frag_VideoFolder.dAdapterNew = null;
        Frag_Album.adapterNew = null;
        Calendar calendar = Calendar.getInstance();
        // Only the fields up to seconds are set, so the milliseconds of the current clock stay;
        // the tests only depend on the day and on the order between files, so this offset does not
        // matter.
        calendar.set(2024, Calendar.MARCH, 10, 12, 0, 0);
        march10 = calendar.getTimeInMillis();
    }

    /**
     * Writes a file of size zero bytes under external storage, creating missing parent folders,
     * and stamps its modification time, which is the date the timeline groups it by; the size
     * drives the size label, e.g. 3000 bytes is expected as "2 KB".
     */
    private static File media(String path, int size, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modified);
        return file;
    }

    /** Layouts and Glide loads take turns of the looper and their own threads: give them turns until the condition holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep followed by a settle, about five seconds in all; it
        // returns quietly on timeout so that the caller's own assertion reports the value actually
        // seen.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestHost.settle();
        }
    }

    /** The text of a view in the row at a position, or null while that row is not laid out. */
    private static String text(RecyclerView list, int position, int id) {
        // Rows that have not been bound yet have no holder, so this yields null rather than
        // throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static void assertShows(String expected, RecyclerView list, int position, int id) throws InterruptedException {
        // Waiting first and then asserting on the same read makes a timeout fail with the expected
        // and actual text, rather than hang or pass silently.
        waitFor(() -> expected.equals(text(list, position, id)));
        assertEquals(expected, text(list, position, id));
    }

    private static View row(RecyclerView list, int position, int id) throws InterruptedException {
        // If the row never appears, the next line throws a NullPointerException instead of failing
        // an assertion.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void click(RecyclerView list, int position, int id) throws InterruptedException {
        row(list, position, id).performClick();
        TestHost.settle();
    }

    private static void longClick(RecyclerView list, int position) throws InterruptedException {
        // Long-pressing a row's main_l view is what starts select mode in the timeline; the tests
        // then add rows with plain clicks.
        row(list, position, R.id.main_l).performLongClick();
        TestHost.settle();
    }

    private static Dialog dialog() {
        // The most recently shown dialog of any kind, so callers must read it right after the
        // action that opens it.
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestHost.settle();
    }

    private static void refresh(SwipeRefreshLayout layout) {
        // The listener is a private field of SwipeRefreshLayout; calling onRefresh directly runs
        // the same reload a pull gesture would, without animating the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        TestHost.settle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // Runs the full create, start and resume sequence with the given intent, then gives the
        // looper ten 20 ms turns for the screen's loads.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            TestHost.settle();
        }
        // An activity that finishes itself because of a missing or wrong extra fails here, with
        // its class name as the message.
        assertFalse(type.getSimpleName(), activity.isFinishing());
        return activity;
    }

    /** The files a share chooser started by the activity hands on. */
    private static List<String> shared(Activity activity) {
        // The started intent is a chooser; its EXTRA_INTENT holds the send intent, whose
        // EXTRA_STREAM is a list of URIs, and the last path segment of each URI is taken as the
        // shared file name.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        List<String> names = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            names.add(uri.getLastPathSegment());
        }
        return names;
    }

    private static MainActivity start() throws InterruptedException {
        // One settle after setup; callers that need rows still wait for them through assertShows
        // or row.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.settle();
        return activity;
    }

    @Test
    public void timelineListsVideosUnderTheirDayPlaysFromTheTappedOneAndRefreshes() throws Exception {
        // Two videos on days two apart and one photo; the photo must not appear, so the list holds
        // only two headers and two video rows, four items in all.
        File a = media("Camera/a.mp4", 3000, march10);
        File b = media("Movies/b.mp4", 1_100_000, march10 - 2 * DAY);
        media("Camera/photo.jpg", 3000, march10);
        // The shadow retriever reports these durations for these paths: 125000 ms is 2 min 5 s,
        // shown as "02:05", and 3725000 ms is 1 h 2 min 5 s, shown as "01:02:05".
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), METADATA_KEY_DURATION, "125000");
        ShadowMediaMetadataRetriever.addMetadata(b.getPath(), METADATA_KEY_DURATION, "3725000");
        MainActivity activity = start();
        // The main screen's pager has six tabs, and item 0 is the timeline fragment.
        assertEquals(6, activity.tabLayout.getTabCount());
        Frag_TimeLine timeline = (Frag_TimeLine) activity.adapter.getItem(0);
        RecyclerView list = timeline.dRvTimeLine;

        // Newest day first: a header at position 0, a's row at 1, the header for two days earlier
        // at 2, and b's row at 3.
        assertShows("10 Mar 2024", list, 0, R.id.txtHeader);
        assertShows("a.mp4", list, 1, R.id.vname);
        // 3000 bytes is about 2.93 KB, and the expectation "2 KB" shows the label drops the
        // fraction; likewise 1,100,000 bytes reads "1 MB".
        assertShows("2 KB", list, 1, R.id.vsize);
        assertShows("02:05", list, 1, R.id.v_duration);
        assertShows("08 Mar 2024", list, 2, R.id.txtHeader);
        assertShows("b.mp4", list, 3, R.id.vname);
        assertShows("1 MB", list, 3, R.id.vsize);
        assertShows("01:02:05", list, 3, R.id.v_duration);
        assertEquals(4, list.getAdapter().getItemCount());

        click(list, 3, R.id.main_l);
        Intent play = next(activity);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives position 1, b's index in the list of videos alone, without headers,
        // even though b sits at adapter position 3.
        assertEquals(1, play.getIntExtra(VideoPlayerActivity.EXTRA_POSITION, -1));
        List<String> paths = new ArrayList<>();
        for (MediaData data : ApplicationClass.getVideoList()) {
            paths.add(data.getPath());
        }
        // The player's shared video list holds the timeline's videos in display order, with the
        // photo excluded.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), paths);

        // c is one second newer than a on the same day, so after the reload it takes row 1 and
        // pushes a down to row 2.
        media("Camera/c.mp4", 3000, march10 + 1000);
        refresh(timeline.swipeTime);
        assertShows("c.mp4", list, 1, R.id.vname);
        assertShows("a.mp4", list, 2, R.id.vname);
        // The refresh handler must clear the refreshing flag once its reload has finished.
        assertFalse(timeline.swipeTime.isRefreshing());
    }

    private static void touch(View view, int action, long time, float x) {
        // Down time 0, event time as given, a fixed y of 50 and no meta state; only x and the
        // times vary between the calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50, 0));
    }

    @Test
    public void timelineShowsTheRecentStripWhichOpensRecentAndSwipesToItsRemoveAction() throws Exception {
        // A photo modified one hour after the stored recent time, which the strip then counts as
        // its single recent item.
        media("Camera/a.jpg", 3000, march10);
        SharedPref.setRecentTime(app, new Date(march10 - 3600_000));
        MainActivity activity = start();
        Frag_TimeLine timeline = (Frag_TimeLine) activity.adapter.getItem(0);
        waitFor(() -> timeline.cardRecent.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, timeline.cardRecent.getVisibility());
        assertEquals(1, timeline.hlistRecent.getAdapter().getCount());

        // Down and up at the same x, 50 ms apart, read as a tap, which opens Act_Recent.
        touch(timeline.hlistRecent, MotionEvent.ACTION_DOWN, 0, 20);
        touch(timeline.hlistRecent, MotionEvent.ACTION_UP, 50, 20);
        assertEquals(Act_Recent.class.getName(), next(activity).getComponent().getClassName());

        View remove = timeline.getView().findViewById(R.id.tvRemoverecent);
        // A drag from x 20 to x 300 within 100 ms reads as a swipe, which reveals the remove
        // action instead of opening the screen.
        touch(timeline.hlistRecent, MotionEvent.ACTION_DOWN, 1000, 20);
        touch(timeline.hlistRecent, MotionEvent.ACTION_MOVE, 1050, 150);
        touch(timeline.hlistRecent, MotionEvent.ACTION_UP, 1100, 300);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Removing hides the whole top block holding the strip, not only the card.
        waitFor(() -> timeline.llTop.getVisibility() == View.GONE);
        assertEquals(View.GONE, timeline.llTop.getVisibility());
    }

    @Test
    public void selectModeSharesAndDeletesTheMarkedRowsAfterConfirm() throws Exception {
        // Three videos on one day, a second apart, so they sit at rows 1, 2 and 3 under one header
        // in the order a, b, c.
        File a = media("Camera/a.mp4", 3000, march10);
        File b = media("Camera/b.mp4", 3000, march10 - 1000);
        File c = media("Camera/c.mp4", 3000, march10 - 2000);
        MainActivity activity = start();
        RecyclerView list = ((Frag_TimeLine) activity.adapter.getItem(0)).dRvTimeLine;
        assertShows("c.mp4", list, 3, R.id.vname);

        // The long press selects a and starts the action mode; a plain click on c then adds it,
        // giving a count title of "2".
        longClick(list, 1);
        click(list, 3, R.id.main_l);
        assertEquals("2", Frag_TimeLine.actionMode.getTitle());
        Frag_TimeLine.actionMode.getMenu().performIdentifierAction(R.id.menu_share, 0);
        TestHost.settle();
        assertEquals(Arrays.asList("a.mp4", "c.mp4"), shared(activity));
        // Sharing ends select mode, which clears the static action mode.
        assertNull(Frag_TimeLine.actionMode);

        // A new selection of b is made before d is added and the list reloaded; the delete must
        // still cover b, so the selection survives the refresh.
        longClick(list, 2);
        File d = media("Camera/d.mp4", 3000, march10 - 3000);
        refresh(((Frag_TimeLine) activity.adapter.getItem(0)).swipeTime);
        click(list, 4, R.id.main_l);
        Frag_TimeLine.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        TestHost.settle();
        Dialog confirm = dialog();
        // Nothing is deleted before confirming: b must still exist while the dialog is open.
        assertEquals("Are you sure to delete 2 files?", ((TextView) confirm.findViewById(R.id.txtWarning)).getText().toString());
        assertTrue(b.exists());
        tap(confirm, R.id.txtDialogConfirm);
        assertFalse(b.exists() || d.exists());
        assertTrue(a.exists() && c.exists());
        // With b and d gone the list is one header plus a and c, so c moves up to row 2.
        assertShows("c.mp4", list, 2, R.id.vname);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void selectModeCopiesOrMovesToAFolderAndMovesToPrivate() throws Exception {
        // Videos a day apart in two folders, so rows run: header, a, header, b.
        File a = media("Camera/a.mp4", 3000, march10);
        File b = media("Movies/b.mp4", 3000, march10 - DAY);
        MainActivity activity = start();
        RecyclerView list = ((Frag_TimeLine) activity.adapter.getItem(0)).dRvTimeLine;
        assertShows("b.mp4", list, 3, R.id.vname);

        longClick(list, 1);
        Frag_TimeLine.actionMode.getMenu().performIdentifierAction(R.id.menu_Addto, 0);
        TestHost.settle();
        GridView folders = dialog().findViewById(R.id.lvFolder);
        // The folder grid follows the order of Constants.VideoList, which the test does not fix,
        // so the index of Movies is looked up instead of assumed.
        int movies = Constants.VideoList.get(0).getMediaBucketName().equals("Movies") ? 0 : 1;
        folders.performItemClick(null, movies, movies);
        tap(dialog(), R.id.tvCopy);
        File copy = new File(b.getParent(), "a.mp4");
        // Copy leaves the source in place, giving a.mp4 in both Camera and Movies.
        assertTrue(copy.exists() && a.exists());

        // The copy adds a row, so b is now found at row 5.
        assertShows("b.mp4", list, 5, R.id.vname);
        longClick(list, 5);
        Frag_TimeLine.actionMode.getMenu().performIdentifierAction(R.id.menu_Addto, 0);
        tap(dialog(), R.id.tvCreateNew);
        Dialog create = dialog();
        // Confirming with an empty name must set an error on the field and keep the dialog open.
        tap(create, R.id.txtDialogConfirm);
        EditText name = create.findViewById(R.id.txtNewAlbum);
        assertEquals("Album name can not be empty!", name.getError().toString());
        assertTrue(create.isShowing());
        name.setText("Trip");
        tap(create, R.id.txtDialogConfirm);
        // After the album is created the copy or move chooser is shown again; Move puts b in
        // Gallery/Trip under external storage and removes the original.
        tap(dialog(), R.id.tvMove);
        TestHost.settle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Gallery/Trip/b.mp4").exists());
        assertFalse(b.exists());

        // The first entry of the moment list is the media shown at row 1, so its path is the one
        // hidden below.
        String hidden = Constants.MOMENT_LIST.get(0).getMediaPath();
        assertShows(new File(hidden).getName(), list, 1, R.id.vname);
        longClick(list, 1);
        Frag_TimeLine.actionMode.getMenu().performIdentifierAction(R.id.menu_private, 0);
        TestHost.settle();
        assertFalse(new File(hidden).exists());
        // Hiding deletes the visible file and adds one private row that keeps the old path and
        // points at a new file that exists.
        ArrayList<CustomMediaPrivate> hide = new DBHelper(app).getPrivateData();
        assertEquals(1, hide.size());
        assertEquals(hidden, hide.get(0).getMediaPath());
        assertTrue(new File(hide.get(0).getMediaNewPath()).exists());
    }

    @Test
    public void rowSheetTogglesFavouriteAndActsOnItsOwnRowOnly() throws Exception {
        // Three videos on one day a second apart: a in Camera at row 1, b and c in Movies at rows
        // 2 and 3.
        File a = media("Camera/a.mp4", 3000, march10);
        File b = media("Movies/b.mp4", 3000, march10 - 1000);
        File c = media("Movies/c.mp4", 3000, march10 - 2000);
        MainActivity activity = start();
        RecyclerView list = ((Frag_TimeLine) activity.adapter.getItem(0)).dRvTimeLine;
        assertShows("c.mp4", list, 3, R.id.vname);
        DBHelper db = new DBHelper(app);
        // The id of the first media in the moment list, a, the row whose sheet is opened first.
        int id = Constants.MOMENT_LIST.get(0).getMediaId();

        click(list, 1, R.id.more);
        Dialog sheet = dialog();
        assertEquals("a.mp4", ((TextView) sheet.findViewById(R.id.videoname)).getText().toString());
        // bb_unfav is shown while a is not a favourite; tapping it stores the favourite and swaps
        // in bb_fav, which undoes it.
        tap(sheet, R.id.bb_unfav);
        assertTrue(db.getFavoriteData(id));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bb_fav).getVisibility());
        tap(sheet, R.id.bb_fav);
        assertFalse(db.getFavoriteData(id));
        tap(sheet, R.id.bb2);
        assertEquals(Arrays.asList("a.mp4"), shared(activity));
        // Each row's sheet must share only that row's file, checked for a and then for b.
        click(list, 2, R.id.more);
        tap(dialog(), R.id.bb2);
        assertEquals(Arrays.asList("b.mp4"), shared(activity));

        click(list, 3, R.id.more);
        tap(dialog(), R.id.bb3);
        // As above, the folder order is looked up so that Camera can be picked as the target.
        int camera = Constants.VideoList.get(0).getMediaBucketName().equals("Camera") ? 0 : 1;
        ((GridView) dialog().findViewById(R.id.lvFolder)).performItemClick(null, camera, camera);
        tap(dialog(), R.id.tvCopy);
        // Copying c into Camera keeps c in Movies and copies nothing of b.
        assertTrue(new File(a.getParent(), "c.mp4").exists() && c.exists());
        assertFalse(new File(a.getParent(), "b.mp4").exists());

        // The copy of c adds a row, so b is now at row 4, and after b's delete a sits at row 3.
        assertShows("b.mp4", list, 4, R.id.vname);
        click(list, 4, R.id.more);
        tap(dialog(), R.id.bb4);
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        assertShows("a.mp4", list, 3, R.id.vname);
        click(list, 3, R.id.more);
        tap(dialog(), R.id.bb1);
        assertFalse(a.exists());
        // The private table holds only a, keyed by a's old path, while c stays visible.
        assertEquals(a.getPath(), db.getPrivateData().get(0).getMediaPath());
        assertEquals(1, db.getPrivateData().size());
        assertTrue(c.exists());
    }

    /** A gallery folder tab: grid, then list kept in prefs; sort by name; pull to refresh; the folder menu's detail,
     * add-to-private and delete (after confirm). */
    private void folderTab(int tab, String ending, String unit, String listed, Supplier<String> viewType) throws Exception {
        // Camera gets two files, of 3000 and 2048 bytes, on one day; Zoo is a day older and Apple
        // two days older, one file each.
        media("Camera/a" + ending, 3000, march10);
        media("Camera/b" + ending, 2048, march10);
        File zoo = media("Zoo/z" + ending, 3000, march10 - DAY);
        File apple = media("Apple/x" + ending, 3000, march10 - 2 * DAY);
        MainActivity activity = start();
        activity.viewPager.setCurrentItem(tab);
        TestHost.settle();
        View page = activity.adapter.getItem(tab).getView();
        RecyclerView folders = page.findViewById(R.id.gvAlbum);
        assertShows("Camera", folders, 0, R.id.txtAlbum);
        assertShows("2 " + unit, folders, 0, R.id.txtCount);
        // One tap switches from grid to list, which writes the view type setting and adds the
        // count to the folder title.
        page.findViewById(R.id.ivViewtype).performClick();
        assertEquals(listed, viewType.get());
        assertShows("Camera (2 " + unit + ")", folders, 0, R.id.txtAlbum);

        page.findViewById(R.id.ivSort).performClick();
        // Sorting by name ascending puts Apple first; after Bee is added and the list refreshed,
        // the order is Apple, Bee, Camera, Zoo.
        TestHost.pick(R.id.nameAsc);
        assertEquals("By Name ASC", ((TextView) page.findViewById(R.id.tvSort)).getText().toString());
        assertShows("Apple (1 " + unit + ")", folders, 0, R.id.txtAlbum);
        media("Bee/y" + ending, 3000, march10);
        refresh(page.findViewById(R.id.swipeAlbum));
        assertShows("Bee (1 " + unit + ")", folders, 1, R.id.txtAlbum);
        assertShows("Zoo (1 " + unit + ")", folders, 3, R.id.txtAlbum);

        click(folders, 2, R.id.imgMore);
        TestHost.pick(R.id.detail);
        // Position 2 is Camera: two files of 3000 + 2048 = 5048 bytes, about 4.93 KB, shown as
        // "4.9 KB".
        assertEquals("2", ((TextView) dialog().findViewById(R.id.tvCountAns)).getText().toString());
        assertEquals("4.9 KB", ((TextView) dialog().findViewById(R.id.tvSizeAns)).getText().toString());
        click(folders, 3, R.id.imgMore);
        // Position 3 is Zoo; hiding it deletes z and records its old path as the first private
        // row.
        TestHost.pick(R.id.add_to_private);
        assertFalse(zoo.exists());
        assertEquals(zoo.getPath(), new DBHelper(app).getPrivateData().get(0).getMediaPath());
        click(folders, 0, R.id.imgMore);
        // Position 0 is Apple, deleted only after the confirm; with Zoo hidden and Apple gone, the
        // list is Bee then Camera.
        TestHost.pick(R.id.delete);
        tap(dialog(), R.id.txtDialogConfirm);
        assertFalse(apple.exists());
        assertShows("Camera (2 " + unit + ")", folders, 1, R.id.txtAlbum);
        assertEquals(2, folders.getAdapter().getItemCount());
    }

    @Test
    public void photoAlbumsTab() throws Exception {
        // Tab 2 holds photo albums, whose view type is saved under its own key as "list".
        folderTab(2, ".jpg", "images", "list", () -> SharedPref.getViewtype(app));
    }

    @Test
    public void videoFoldersTabReadsItsOwnGridOrListSetting() throws Exception {
        // Tab 1 holds video folders, whose view type key is separate from the photo one and stores
        // "listVideo".
        folderTab(1, ".mp4", "videos", "listVideo", () -> SharedPref.getViewtypeVideo(app));
    }

    @Test
    public void downloadTabRunsItsSlideshowAndOpensTheDownloader() throws Exception {
        MainActivity activity = start();
        activity.viewPager.setCurrentItem(3);
        TestHost.settle();
        View page = activity.adapter.getItem(3).getView();
        View image = page.findViewById(R.id.image);
        // The slideshow is expected to move through girl_2 to girl_5 and then wrap back to girl_1.
        for (int girl : new int[]{R.drawable.girl_2, R.drawable.girl_3, R.drawable.girl_4, R.drawable.girl_5, R.drawable.girl_1}) {
            // Advances the main looper clock by 3 seconds, one slideshow step, so the next fade is
            // posted on the image.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            Animation fade = image.getAnimation();
            // Drives the fade from its start to a time far past its end, so that it completes
            // without real frames and the image change tied to it has run.
            fade.getTransformation(0, new Transformation());
            fade.getTransformation(DAY, new Transformation());
            // mResource is ImageView's private field holding the last resource id set on it.
            assertEquals(girl, (int) ReflectionHelpers.getField(image, "mResource"));
        }
        page.findViewById(R.id.download2).performClick();
        assertEquals(StartActivity_Dow.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void galleryScreensStartAsTheirOpenersStartThem() throws Exception {
        // One photo and one video, both in Camera, so each folder tab shows a single Camera entry
        // to open.
        media("Camera/photo.jpg", 100, march10);
        media("Camera/clip.mp4", 100, march10);
        MainActivity activity = start();
        RecyclerView videos = ((Frag_VideoFolder) activity.adapter.getItem(1)).dGridView;
        assertShows("Camera", videos, 0, R.id.txtAlbum);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the video folder started is replayed into Act_VideoItem; open fails if that
        // screen finishes for want of its extras.
        open(Act_VideoItem.class, next(activity));

        activity.viewPager.setCurrentItem(2);
        TestHost.settle();
        RecyclerView photos = ((Frag_Album) activity.adapter.getItem(2)).albumGrid;
        assertShows("Camera", photos, 0, R.id.txtAlbum);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = next(activity);
        Act_AlbumItem albumItem = open(Act_AlbumItem.class, album);
        // Tapping the album's first image starts the image viewer from Act_AlbumItem, whose intent
        // is replayed the same way.
        albumItem.dGvAlbumItem.performItemClick(null, 0, 0);
        open(Act_ShowImage.class, next(albumItem));

        open(Act_Recent.class, new Intent(activity, Act_Recent.class));
        open(FavouriteActivity.class, new Intent(activity, FavouriteActivity.class));
        // Act_PhotoSelect is given the same folderName extra that the album screen received.
        open(Act_PhotoSelect.class, new Intent(activity, Act_PhotoSelect.class).putExtra("folderName", album.getStringExtra("folderName")));
    }
}
