package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_TimeLine;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.TestHost;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Constants.sectionList.clear();
        Constants.MOMENT_LIST.clear();
        File dir = new File(Environment.getExternalStorageDirectory(), "Camera");
        dir.mkdirs();
        Files.write(new File(dir, "photo.jpg").toPath(), new byte[100]);
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[100]);
    }

    /** Loads run on real background threads (AsyncTask, Glide): give them turns until the condition holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestHost.settle();
        }
    }

    /** The text of a view in the row at a position, or null while that row is not laid out. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static void assertShows(String expected, RecyclerView list, int position, int id) throws InterruptedException {
        waitFor(() -> expected.equals(text(list, position, id)));
        assertEquals(expected, text(list, position, id));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            TestHost.settle();
        }
        assertFalse(type.getSimpleName(), activity.isFinishing());
        return activity;
    }

    private static Intent next(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void galleryTabsListTheMediaOnStorage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.settle();
        assertEquals(6, activity.tabLayout.getTabCount());
        assertEquals("Timeline", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Download", activity.tabLayout.getTabAt(3).getText());

        RecyclerView timeline = ((Frag_TimeLine) activity.adapter.getItem(0)).dRvTimeLine;
        assertShows("clip.mp4", timeline, 1, R.id.vname);
        assertEquals(2, timeline.getAdapter().getItemCount());
        assertShows("Camera (1 videos)", ((Frag_VideoFolder) activity.adapter.getItem(1)).dGridView, 0, R.id.txtAlbum);

        activity.viewPager.setCurrentItem(2);
        TestHost.settle();
        assertShows("Camera", ((Frag_Album) activity.adapter.getItem(2)).albumGrid, 0, R.id.txtAlbum);
    }

    @Test
    public void galleryScreensStartAsTheirOpenersStartThem() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.settle();
        RecyclerView videos = ((Frag_VideoFolder) activity.adapter.getItem(1)).dGridView;
        assertShows("Camera (1 videos)", videos, 0, R.id.txtAlbum);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        open(Act_VideoItem.class, next(activity));

        activity.viewPager.setCurrentItem(2);
        TestHost.settle();
        RecyclerView photos = ((Frag_Album) activity.adapter.getItem(2)).albumGrid;
        assertShows("Camera", photos, 0, R.id.txtAlbum);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = next(activity);
        Act_AlbumItem albumItem = open(Act_AlbumItem.class, album);
        albumItem.dGvAlbumItem.performItemClick(null, 0, 0);
        open(Act_ShowImage.class, next(albumItem));

        open(Act_Recent.class, new Intent(activity, Act_Recent.class));
        open(FavouriteActivity.class, new Intent(activity, FavouriteActivity.class));
        open(Act_PhotoSelect.class, new Intent(activity, Act_PhotoSelect.class).putExtra("folderName", album.getStringExtra("folderName")));
    }
}
