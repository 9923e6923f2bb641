/*
 * Lets the user pick existing videos from the device media store in a three-column grid and copy
 * the checked ones into a folder under external storage, named by the launching intent. onCreate
 * resolves that folder and fills SELECTION_LIST synchronously through fetchPhotoVideoData. When
 * the list is non-empty, it wires a tap handler and a multi-select action mode onto the grid.
 * PhotoSelectAdapter draws SELECTION_LIST and holds per-position checked flags: the action mode
 * writes them and CopyMultiple reads them by the same index. CopyMultiple copies in the
 * background, then reloads the shared Constants lists and returns to MainActivity.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class Act_PhotoSelect extends AppCompatActivity {

    /**
     * Checked in this order by checkForPermission, so the read permission is requested before the
     * write permission.
     */
    public static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Absolute path of the copy destination, built once in onCreate from the "folderName" extra.
     */
    public String dParentName;

    /**
     * Position of the last tapped grid cell; the click handler reads the media path back through
     * it.
     */
    public int dCurrentPosition;
    public Toolbar dToolbar;
    /**
     * Media shown in the grid. Adapter positions and the indexes in
     * PhotoSelectAdapter.dItemChecked both refer to this list, so it must not change while a
     * selection is active.
     */
    public ArrayList<CustomMedia> SELECTION_LIST = new ArrayList<>();

    public GridView dGvAlbumItem;
    /**
     * Non-null only while the multi-select bar is shown; getView uses it to decide whether
     * selection overlays can appear.
     */
    public ActionMode dActionMode;
    public PhotoSelectAdapter photoselectAdapter;
    public boolean dCanAddItem;
    public DotProgressBar progress;

    /**
     * Stops at the first permission not yet granted, requests only that one with request code 0
     * and returns false. For example, with read granted and write missing, only write is
     * requested. The method returns true only when every entry is already granted.
     */
    public static boolean checkForPermission(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Fills SELECTION_LIST from the external media store. Without permission it only shows a
     * toast, and the list stays as the caller left it.
     */
    public void fetchPhotoVideoData(Activity activity) {
        if (checkForPermission(activity)) {
            // Only the _id, path, type, date-taken and bucket columns are read from each row.
            String[] projection = {"_id", "_data", "media_type", "datetaken",
                    "bucket_id", "bucket_display_name"};
            // In the media store, type 1 is an image and type 3 is a video; rows come back newest
            // modified first.
            String selection = "media_type=1 OR media_type=3";
            Cursor query = null;
            try {
                try {
                    query = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, null, "date_modified DESC");
                    if (query.moveToFirst()) {
                        // Cleared only after a first row exists, so an empty query result leaves
                        // earlier contents in place.
                        SELECTION_LIST.clear();
                        Calendar calendar = Calendar.getInstance();
                        while (!query.isAfterLast()) {
                            // Rows whose file is gone from disk are skipped.
                            if (new File(query.getString(query.getColumnIndex("_data"))).exists()) {
                                long dateTaken = query.getLong(query.getColumnIndex("datetaken"));
                                // The shared Calendar is reset per row so that the "dd MMM yyyy"
                                // label matches that row's date taken.
                                calendar.setTimeInMillis(dateTaken);
                                // Of the existing files, only rows typed as video are added to the
                                // list.
                                if (query.getInt(query.getColumnIndex("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                    SELECTION_LIST.add(new CustomMedia(query.getInt(query.getColumnIndex("_id")), query.getInt(query.getColumnIndex("media_type")), dateTaken, DateFormat.format("dd MMM yyyy", calendar).toString(), query.getString(query.getColumnIndex("bucket_id")), query.getString(query.getColumnIndex("bucket_display_name")), query.getString(query.getColumnIndex("_data"))));
                                }
                            }
                            query.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // With no cursor there is nothing to close. Otherwise control falls through to
                    // the close below, keeping whatever rows were added before the failure.
                    if (query == null) {
                        return;
                    }
                }
                try {
                    query.close();
                } catch (Exception exception) {
                    return;
                }
            } catch (Throwable th) {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Exception e2) {
                    }
                }
                throw th;
            }
        } else {
            Toast.makeText(activity, "Grant Permission", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) dToolbar.findViewById(R.id.tvTooltitle)).setText("Select Media");
    }

    private void bindControl() {
        dGvAlbumItem = findViewById(R.id.gvAlbumItem);
        findViewById(R.id.tvNodata).setVisibility(View.GONE);
        // Multiple modal choice lets a long press start the action mode set up in onCreate. The
        // null listener set here is replaced there once data exists.
        dGvAlbumItem.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        dGvAlbumItem.setMultiChoiceModeListener(null);
        dGvAlbumItem.setTextFilterEnabled(true);
        dGvAlbumItem.setNumColumns(3);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_album_item);
        // With folderName "MyVault", dParentName becomes "<root>/MyVault": File.getPath drops the
        // trailing slash. A missing extra yields the segment "null".
        String folderName = getIntent().getStringExtra("folderName");
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        dParentName = new File(rootPath + "/" + folderName + "/").getPath();
        bindToolbar();
        bindControl();
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        // The progress bar is shown and hidden within onCreate on the main thread, with the media
        // query running in between.
        if (progress.getVisibility() == View.GONE){
            progress.setVisibility(View.VISIBLE);
        }
        try {
            SELECTION_LIST.clear();
        } catch (Exception unused) {
        }

        fetchPhotoVideoData(this);

        if (progress.getVisibility() == View.VISIBLE){
            progress.setVisibility(View.GONE);
        }
        // The list is never reassigned, so this branch does not run. When the list is empty, no
        // adapter or listeners are attached and the no-data text stays hidden.
        if (SELECTION_LIST == null) {
            findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
        } else if (SELECTION_LIST.size() > 0) {
            photoselectAdapter = null;
            photoselectAdapter = new PhotoSelectAdapter(Act_PhotoSelect.this);
            dGvAlbumItem.setAdapter(photoselectAdapter);

            dGvAlbumItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    dCurrentPosition = position;

                    // Videos open through AppUtils.videoIntent; any other type is shown full-size
                    // in a zoomable dialog.
                    if (SELECTION_LIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        AppUtils.videoIntent(Act_PhotoSelect.this, SELECTION_LIST.get(dCurrentPosition).getMediaPath());

                    } else {
                        final Dialog dialog = new Dialog(Act_PhotoSelect.this);
                        dialog.setContentView(R.layout.dialog_photoselect);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.show();
                        Glide.with(Act_PhotoSelect.this).load(SELECTION_LIST.get(dCurrentPosition).getMediaPath()).into((PhotoView) dialog.findViewById(R.id.ivPhoto));
                        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }


                }
            });
            dGvAlbumItem.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // resetData must run here, before any item is checked, because toggleSelection
                    // writes into arrays sized from the current list length.
                    dActionMode = mode;
                    dCanAddItem = true;
                    photoselectAdapter.resetData();
                    mode.getMenuInflater().inflate(R.menu.menu_done, menu);
                    return true;
                }

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    // Update the title in the CAB and the adapter's selection state
                    mode.setTitle(dGvAlbumItem.getCheckedItemCount() + " Selected");
                    photoselectAdapter.toggleSelection(position, checked);
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Respond to clicks on the actions in the CAB

                    switch (item.getItemId()) {
                        case R.id.menu_done:
                            // Returning false leaves the action mode open; CopyMultiple finishes
                            // it once copying ends.
                            new CopyMultiple().execute();
                            return false;
                        default:
                            return false;
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // When the CAB is removed, selected items are deselected/unchecked.
                    for (int i = 0; i < photoselectAdapter.dItemChecked.length; i++) {
                        photoselectAdapter.dItemChecked[i] = false;
                    }
                    photoselectAdapter.removeSelection();
                    dActionMode = null;
                }
            });
        }
    }


    /**
     * Draws SELECTION_LIST cells with a video badge and a selection overlay. dItemChecked and
     * dSelectedItemsIds stay null until resetData runs at the start of an action mode.
     */
    public class PhotoSelectAdapter extends BaseAdapter {

        public boolean[] dItemChecked;
        public Context dContext;
        public SparseBooleanArray dSelectedItemsIds;

        public PhotoSelectAdapter(Context context) {
            dContext = context;
        }

        @Override
        public int getCount() {
            return SELECTION_LIST.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the CustomMedia; callers index
            // SELECTION_LIST directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;


            final CustomMedia customMedia = SELECTION_LIST.get(position);
            if (convertView == null) {
                // Views are inflated once and reused through the ViewHolder tag; every branch
                // below sets each view's visibility so that a recycled cell shows no state left
                // from another position.
                convertView = LayoutInflater.from(Act_PhotoSelect.this).inflate(R.layout.adapter_photoselect_item, null);
                viewHolder = new ViewHolder();

                viewHolder.dImgView = convertView.findViewById(R.id.imgView);
                viewHolder.dImgVideo = convertView.findViewById(R.id.imgVideo);
                viewHolder.dLlSelected = convertView.findViewById(R.id.llSelected);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (SELECTION_LIST.size() > 0) {

                // dItemChecked is read only while an action mode exists, since it is null before
                // the first one starts.
                if (dActionMode == null) {
                    viewHolder.dLlSelected.setVisibility(View.GONE);
                } else if (dItemChecked[position]) {
                    viewHolder.dLlSelected.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dLlSelected.setVisibility(View.GONE);
                }
                if (customMedia.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    viewHolder.dImgVideo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dImgVideo.setVisibility(View.GONE);
                }
                // The image is loaded at a 300 by 300 size, with a placeholder shown while it
                // loads.
                Glide.with(dContext).load(SELECTION_LIST.get(position).getMediaPath()).placeholder(R.drawable.placeholder).override(300,300).into(viewHolder.dImgView);
            }

            return convertView;
        }

        /**
         * Sizes the flags to the list at this moment. Positions beyond that size would throw in
         * toggleSelection.
         */
        public void resetData() {
            dItemChecked = new boolean[SELECTION_LIST.size()];
            dSelectedItemsIds = new SparseBooleanArray();
        }

        public void toggleSelection(int position, boolean value) {
            dItemChecked[position] = value;
            if (value) {
                // Unchecking deletes the key instead of storing false, so the sparse array holds
                // only checked positions.
                dSelectedItemsIds.put(position, value);
            } else {
                dSelectedItemsIds.delete(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears only the sparse array; the caller must reset dItemChecked itself, as
         * onDestroyActionMode does.
         */
        public void removeSelection() {
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView dImgView;
            public ImageView dImgVideo;
            public RelativeLayout dLlSelected;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home arrow is handled, by opening MainActivity.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        startActivity(new Intent(Act_PhotoSelect.this, MainActivity.class));
        return true;
    }


    @Override
    public void onBackPressed() {
        // The superclass finishes this screen before MainActivity is started.
        super.onBackPressed();
        startActivity(new Intent(Act_PhotoSelect.this, MainActivity.class));
    }

    /**
     * Copies the checked media into dParentName off the main thread, with a non-cancelable
     * progress dialog shown for the whole run.
     */
    public class CopyMultiple extends AsyncTask<Void, Void, Void> {

        public Dialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(Act_PhotoSelect.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                File dir = new File(dParentName);
                // mkdir creates only the last path segment and does nothing if the folder already
                // exists.
                dir.mkdir();

                // Walks the checked flags from the last index to the first. Each index maps to the
                // SELECTION_LIST entry at the same position.
                for (int i = photoselectAdapter.dItemChecked.length - 1; i >= 0; i--) {

                    if (photoselectAdapter.dItemChecked[i]) {

                        File oldFile = new File(SELECTION_LIST.get(i).getMediaPath());

                        // The copy keeps the source file name. Two sources with the same name map
                        // to the same destination path.
                        File newFile = new File(dParentName, oldFile.getName());
                        if (AppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                            // The media store is refreshed only for copies that report success and
                            // whose file is then present.
                            if (newFile.exists()) {
                                AppUtils.refreshMediaStore(Act_PhotoSelect.this, newFile);

                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Finishing the action mode runs onDestroyActionMode, which clears the checked flags
            // before the lists are reloaded.
            if (dActionMode != null) {
                dActionMode.finish();
            }

            // The shared photo and video lists are emptied before each fetch so that reloading
            // does not append duplicates.
            Constants.PHOTO_ARRAY_LIST.clear();
            Constants.albumListNew.clear();
            AppUtils.fetchPhotoData(Act_PhotoSelect.this);
            AppUtils.fetchAlbum(Act_PhotoSelect.this);

            Constants.VIDEO_ALBUM_LIST.clear();
            Constants.VideoList.clear();
            AppUtils.fetchVideoData(Act_PhotoSelect.this);
            AppUtils.fetchVideoAlbum(Act_PhotoSelect.this);
            Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();

            photoselectAdapter.notifyDataSetChanged();
            // The toast is shown whatever the copy loop did.
            Toast.makeText(Act_PhotoSelect.this,"Copy successful",Toast.LENGTH_SHORT).show();
            DialogDismiss.dismissWithCheck(dialog);
            // The dialog is dismissed before MainActivity is opened.
            startActivity(new Intent(Act_PhotoSelect.this, MainActivity.class));
        }

    }
}
