/*
 * Static helpers over the device's MediaStore and storage. fetch loads rows of one media type into
 * one of the shared Constants lists. sections and albums then derive day groups and per-folder
 * albums from a fetched list, so each fetch must run before its derived builder, and albums are
 * then sorted by the key saved in SharedPref. The rest copies, deletes and renames files while
 * keeping MediaStore or the private-media database in step, and opens share, play and detail
 * screens.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Section;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

public class AppUtils {

    /**
     * The external volume's Files table, which holds images, videos and other files in one table.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * fetch reads these by index: 0 id, 1 path, 2 media type, 3 date taken, 4 bucket id, 5 bucket
     * name.
     */
    private static final String[] PROJECTION = {"_id", "_data", "media_type", "datetaken", "bucket_id", "bucket_display_name"};

    // Each fetch replaces its list, so callers that refetch without clearing get no duplicates.
    private static void fetch(Context context, String selection, String order, ArrayList<CustomMedia> list) {
        ArrayList<CustomMedia> found = new ArrayList<>();
        Cursor query = context.getContentResolver().query(FILES_URI, PROJECTION, selection, null, order);
        if (query != null) {
            Calendar instance = Calendar.getInstance();
            while (query.moveToNext()) {
                String path = query.getString(1);
                // Rows whose file no longer exists are skipped, so the lists hold only files
                // present on disk.
                if (new File(path).exists()) {
                    long taken = query.getLong(3);
                    instance.setTimeInMillis(taken);
                    // The date is formatted to day precision, which drops the time of day.
                    found.add(new CustomMedia(query.getInt(0), query.getInt(2), taken, DateFormat.format("dd MMM yyyy", instance).toString(), query.getString(4), query.getString(5), path));
                }
            }
            query.close();
        }
        list.clear();
        list.addAll(found);
    }

    // Consecutive items taken on the same day form one section, in list order.
    private static void sections(ArrayList<CustomMedia> list, ArrayList<Section> sections) {
        ArrayList<Section> found = new ArrayList<>();
        for (CustomMedia media : list) {
            Section last = found.isEmpty() ? null : found.get(found.size() - 1);
            // Example: days A, A, B, A in list order give three sections with counts 2, 1 and 1,
            // because only a run of equal days is merged.
            if (last != null && last.getTimestamp().equals(media.getMediaTakenTime())) {
                last.setItemCount(last.getItemCount() + 1);
            } else {
                found.add(new Section(media.getMediaTakenTime(), 1));
            }
        }
        sections.clear();
        sections.addAll(found);
    }

    // One album per bucket, in order of its newest item, which is also its cover.
    private static void albums(ArrayList<CustomMedia> list, ArrayList<Album> albums) {
        LinkedHashMap<String, Album> buckets = new LinkedHashMap<>();
        for (CustomMedia media : list) {
            // Later items of a bucket only raise its count. The path and type stay those of the
            // first item.
            Album album = buckets.get(media.getMediaBucketId());
            if (album == null) {
                buckets.put(media.getMediaBucketId(), new Album(media.getMediaBucketId(), media.getMediaParent(), media.getMediaPath(), 1, media.getMediaType()));
            } else {
                album.setCount(album.getCount() + 1);
            }
        }
        albums.clear();
        albums.addAll(buckets.values());
    }

    // The timeline hands every row to the video player, so it lists videos.
    public static void fetchAllData(Context context) {
        // media_type 3 is MediaStore's video type and 1 is its image type.
        fetch(context, "media_type=3", "datetaken DESC", Constants.CUSTOM_MEDIA_ARRAY_LIST);
    }

    public static void fetchSection(Context context) {
        // Reads the list that fetchAllData fills, so it must run after it.
        sections(Constants.CUSTOM_MEDIA_ARRAY_LIST, Constants.sectionList);
    }

    public static void fetchRecentData(Context context) {
        // Ordered by modification time, not capture time, so one day's items may not be adjacent
        // and that day can split into several sections.
        fetch(context, "media_type=1 OR media_type=3", "date_modified DESC", Constants.RECENT_MEDIA_ARRAY_LIST);
    }

    public static void fetchRecentSection(Context context) {
        sections(Constants.RECENT_MEDIA_ARRAY_LIST, Constants.superRecentSectionList);
    }

    public static void fetchPhotoData(Context context) {
        fetch(context, "media_type=1", "datetaken DESC", Constants.PHOTO_ARRAY_LIST);
    }

    public static void fetchAlbum(Context context) {
        // Needs fetchPhotoData first. The sort then replaces the first-seen order, which survives
        // only among ties because Collections.sort is stable.
        albums(Constants.PHOTO_ARRAY_LIST, Constants.albumListNew);
        sortAlbum(context);
    }

    public static void fetchVideoData(Context context) {
        fetch(context, "media_type=3", "datetaken DESC", Constants.VIDEO_ALBUM_LIST);
    }

    public static void fetchVideoAlbum(Context context) {
        // Needs fetchVideoData first.
        albums(Constants.VIDEO_ALBUM_LIST, Constants.VideoList);
        sortVideoAlbum(context);
    }

    private static <T> void sort(ArrayList<T> list, String key, Comparator<T> byName, Comparator<T> byDate, Comparator<T> bySize) {
        // Any key that is neither a name key nor a date key sorts by size.
        Comparator<T> comparator = key.equals(SharedPref.NAME_ASC) || key.equals(SharedPref.NAME_DESC) ? byName
                : key.equals(SharedPref.DATE_ASC) || key.equals(SharedPref.DATE_DESC) ? byDate : bySize;
        // Only the three DESC keys reverse the order. For example, DATE_DESC picks byDate and
        // reverses it, which puts the newest first.
        boolean desc = key.equals(SharedPref.NAME_DESC) || key.equals(SharedPref.DATE_DESC) || key.equals(SharedPref.SIZE_DESC);
        Collections.sort(list, desc ? Collections.reverseOrder(comparator) : comparator);
    }

    private static void sortAlbums(ArrayList<Album> albums, String key) {
        // An album's date is its cover file's modification time, and its size is its item count,
        // not bytes.
        sort(albums, key, (a, b) -> a.getMediaBucketName().compareToIgnoreCase(b.getMediaBucketName()),
                (a, b) -> Long.compare(new File(a.getMediaPath()).lastModified(), new File(b.getMediaPath()).lastModified()),
                (a, b) -> Integer.compare(a.getCount(), b.getCount()));
    }

    private static void sortMedia(ArrayList<CustomMedia> list, String key) {
        // Files are compared by file name, by capture time and by length on disk.
        sort(list, key, (a, b) -> new File(a.getMediaPath()).getName().compareToIgnoreCase(new File(b.getMediaPath()).getName()),
                (a, b) -> Long.compare(a.getMediaTakenMilli(), b.getMediaTakenMilli()),
                (a, b) -> Long.compare(new File(a.getMediaPath()).length(), new File(b.getMediaPath()).length()));
    }

    public static void sortAlbum(Context context) {
        sortAlbums(Constants.albumListNew, SharedPref.getSort(context));
    }

    public static void sortVideoAlbum(Context context) {
        sortAlbums(Constants.VideoList, SharedPref.getVideoAlbumSort(context));
    }

    public static void sortAlbumList(Context context) {
        sortMedia(Constants.PHOTO_LIST, SharedPref.getAlbumListSort(context));
    }

    public static void sortVideoAlbumList(Context context) {
        sortMedia(Constants.VIDEO_LIST, SharedPref.getVideoAlbumListSort(context));
    }

    public static boolean copyFileToOther(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // The device's provider may delete the file with its row, so success is judged by the file being gone.
    public static boolean deleteFile(Context context, CustomMedia media) {
        File file = new File(media.getMediaPath());
        context.getContentResolver().delete(FILES_URI, "_id=?", new String[]{String.valueOf(media.getMediaId())});
        file.delete();
        // Also returns true when the file was already gone before the call.
        return !file.exists();
    }

    public static boolean deletePrivateFile(Context context, CustomMediaPrivate media) {
        // Only the hidden copy is removed. No database record is touched here.
        return new File(media.getMediaNewPath()).delete();
    }

    public static void refreshMediaStore(Context context, File file) {
        // scanFile works in the background and the empty listener ignores the result, so the new
        // row may not exist yet when this returns.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    public static File createGalleryDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), Constants.GALLERY);
        // mkdirs does nothing when the folder exists, so this can run before each use. Its result
        // is not checked.
        directory.mkdirs();
        return directory;
    }

    public static File createStatusDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), Constants.STATUS);
        directory.mkdirs();
        return directory;
    }

    public static void shareMultipleFile(Context context, ArrayList<Uri> files) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Any MIME type, so one share can carry images and videos together.
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // Lets the chosen app read the content URIs in the list.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // group is the whole number of times size can be divided by 1024. For 1536, log gives
        // 1.058, so group is 1 and 1536 / 1024 prints as 1.5 KB. For 1000, group is 0 and it
        // prints as 1,000 B.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    // Returns the new path, or null when the name is taken or the rename fails.
    public static String renameFile(Context context, CustomMedia media, String newName) {
        File from = new File(media.getMediaPath());
        File to = new File(from.getParent(), newName);
        // An existing target returns null before renameTo runs, so no file is overwritten.
        if (to.exists() || !from.renameTo(to)) {
            return null;
        }
        // The old row still points at the old path, so it is removed and the new path is scanned
        // to get a fresh row.
        context.getContentResolver().delete(FILES_URI, "_id=?", new String[]{String.valueOf(media.getMediaId())});
        refreshMediaStore(context, to);
        return to.getAbsolutePath();
    }

    // The hidden copy keeps its name; only the path it is restored to changes.
    public static String renamePrivateFile(Context context, CustomMediaPrivate media, String newName) {
        File to = new File(new File(media.getMediaPath()).getParent(), newName);
        if (to.exists()) {
            return null;
        }
        DBHelper dbHelper = new DBHelper(context);
        // Only the database record is updated. to.exists checks the folder the file will be
        // restored to, not the hidden one.
        dbHelper.renamePrivateFile(media.getMediaId(), to.getAbsolutePath());
        dbHelper.close();
        return to.getAbsolutePath();
    }

    public static void videoIntent(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    public static void getAlbumDetail(Context context, Album album, ArrayList<CustomMedia> list) {
        int count = 0;
        long size = 0;
        for (CustomMedia media : list) {
            // The count and size come from the list passed in, so they reflect the last fetch, not
            // a fresh scan.
            if (media.getMediaBucketId().equals(album.getMediaBucketId())) {
                count++;
                size += new File(media.getMediaPath()).length();
            }
        }
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_album_detail);
        ((TextView) dialog.findViewById(R.id.tvTitleFinal)).setText(album.getMediaBucketName());
        ((TextView) dialog.findViewById(R.id.tvCountAns)).setText(String.valueOf(count));
        ((TextView) dialog.findViewById(R.id.tvSizeAns)).setText(getFileSize(size));
        ((TextView) dialog.findViewById(R.id.tvPathAns)).setText(new File(album.getMediaPath()).getParent());
        dialog.findViewById(R.id.tvInfoClose).setOnClickListener(v -> DialogDismiss.dismissWithCheck(dialog));
        dialog.show();
    }
}
