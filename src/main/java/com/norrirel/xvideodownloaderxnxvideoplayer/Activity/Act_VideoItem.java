/*
 * Shows the videos of one album in a grid and lets the user play, sort, select, share, copy, move,
 * delete, favourite or hide them. onCreate filters the shared Constants.VIDEO_ALBUM_LIST by the
 * bucket id from the intent into the shared Constants.VIDEO_LIST and sorts it. The adapter's
 * constructor then inserts ad placeholder rows into that same list, so every grid position is a
 * VIDEO_LIST index. Selection lives in the adapter's dItemChecked array under those indices, and
 * the AsyncTask subclasses read it in the background, walking from the end so that removals keep
 * unvisited indices valid. Copy and move set dChanges, which makes back and an emptied list reload
 * all album data through FetchAlbumData before the activity closes; delete and hide reload the
 * shared lists directly when they finish.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Folder;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_VideoFolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.ResizableGridView;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements the pinch callbacks of ResizableGridView, but both are empty here, so pinching has no
 * effect on the grid.
 */
public class Act_VideoItem extends AppCompatActivity implements ResizableGridView.ResizableGridViewListener {
    /**
     * Drives the select-all toggle in action mode: true means the next tap marks every row, false
     * means it clears every row.
     */
    public boolean dCanAddItem;
    public GridView dGvAlbumItem;
    /**
     * Drawn in onCreate as 0, 1 or 2 by nextInt(3); within this class it is only logged.
     */
    public int dRandomAdsDisplay;
    /**
     * Set to the tapped grid position just before playback starts; nothing else in this class
     * reads it.
     */
    public int dCurrentPosition;
    public Activity dActivity = this;
    public AdapterAlbumItem dAdapterAlbumItem;
    public String dAlbumName;
    /**
     * Non-null only while the long-press multi-select action mode is open; getView, onResume and
     * showBottomSheetDialog branch on it.
     */
    public ActionMode dActionMode;
    /**
     * Set by MoveMultiple and CopyMultiple. When true, back and an emptied list run
     * FetchAlbumData, which reloads the shared lists and closes the activity, instead of closing
     * straight away.
     */
    public boolean dChanges = false;
    /**
     * Bucket id from the launching intent, compared with each album entry's getMediaBucketId to
     * build VIDEO_LIST.
     */
    public String dBucketId;
    /**
     * True for copy and false for move. It is set before openCopyMoveDialog, which reads it for
     * the dialog title and again when a destination is picked to choose which task to start.
     */
    public boolean dFlagCopy = true;
    public Toolbar dToolbar;
    public DotProgressBar progress;
    /**
     * Absolute path of the destination folder. The copy/move dialog sets it before starting
     * CopyMultiple or MoveMultiple, which read it in the background.
     */
    public String dParentName;
    /**
     * Long-lived helper used for favourite lookups and updates in the bottom sheet. Each
     * background task opens and closes its own DBHelper instead.
     */
    public DBHelper dDBHelper;

    /**
     * MULTIPLE_MODAL makes a long press open an action mode. The listener is cleared here and
     * installed in onCreate only when the album has entries, so an empty grid offers no selection
     * mode.
     */
    private void bindControl() {
        dGvAlbumItem = findViewById(R.id.gvAlbumItem);
        // The no-data label is always hidden; an empty album is reported with a toast from
        // onCreate instead.
        findViewById(R.id.tvNodata).setVisibility(View.GONE);

        dGvAlbumItem.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        dGvAlbumItem.setMultiChoiceModeListener(null);
        dGvAlbumItem.setTextFilterEnabled(true);
    }

    /**
     * Must run after setContentView and after dAlbumName has been read from the intent, because it
     * looks up the toolbar and sets its title from that field.
     */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvTitle = dToolbar.findViewById(R.id.tvTooltitle);
        tvTitle.setText(dAlbumName);
    }

    /**
     * Called when move, delete and hide finish. With entries left it does nothing. With none left
     * it either reloads everything when dChanges is set (FetchAlbumData then finishes) or finishes
     * at once.
     */
    public void checkDataEmpty() {
        if (Constants.VIDEO_LIST.size() <= 0) {
            if (dChanges) {
                new FetchAlbumData().execute();
            } else {
                finish();
            }
        }
    }

    /**
     * Back does not close the activity directly after a copy or move; FetchAlbumData first
     * refreshes the shared album lists and the folder fragment, then calls finish itself.
     */
    @SuppressLint({"NewApi", "CommitPrefEdits"})
    @Override
    public void onBackPressed() {
        if (dChanges) {
            new FetchAlbumData().execute();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dDBHelper = new DBHelper(this);
        dRandomAdsDisplay = new Random().nextInt(3);
        Log.d("RANDOM", "Number : " + dRandomAdsDisplay);
        setContentView(R.layout.activity_album_item);

        // The launching intent must carry both the album name and the bucket id extras; the code
        // reads them with no null check on the bundle.
        Bundle extras = getIntent().getExtras();
        dAlbumName = extras.getString(Constants.INT_albumName);
        dBucketId = extras.getString(Constants.INT_bucketId);

        // Toolbar binding needs dAlbumName, so it comes after reading the extras.
        bindToolbar();
        bindControl();

        // The dots are shown only while the synchronous filtering and sorting below run on the
        // main thread, then hidden again.
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);



        // The custom back view plays the bounce animation, then follows the same path as the
        // system back key, so pending changes still trigger a reload.
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                v.startAnimation(anim);
                onBackPressed();
            }
        });


        if (progress.getVisibility() == View.GONE) {
            progress.setVisibility(View.VISIBLE);
        }

        // VIDEO_LIST is a static list shared across screens, so it is emptied first to drop
        // entries left from an earlier album.
        try {
            Constants.VIDEO_LIST.clear();
        } catch (Exception ignored) {
        }
        // The adapter is cleared so onResume skips its refresh if the list turns out empty and no
        // new adapter is built.
        dAdapterAlbumItem = null;


        DBHelper dbHelper = new DBHelper(dActivity);



        // Keeps only entries whose bucket id equals the one passed in. equals is called on each
        // item's id, so every album entry needs a non-null bucket id.
        for (CustomMedia item : Constants.VIDEO_ALBUM_LIST) {
            if (item.getMediaBucketId().equals(dBucketId)) {
                Constants.VIDEO_LIST.add(item);
            }

        }

        // Applies the saved sort order, the same call the sort menu makes after storing a new
        // order in SharedPref.
        AppUtils.sortVideoAlbumList(this);




        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }





        dbHelper.close();

        if (Constants.VIDEO_LIST == null) {
            finish();
        } else {
            // Click and selection handling are wired only when the album has at least one entry;
            // otherwise the user just sees the toast.
            if (Constants.VIDEO_LIST.size() > 0) {
                dAdapterAlbumItem = null;


                // Building the adapter rewrites VIDEO_LIST to include ad placeholder rows. From
                // here on every grid position, selection index and task index refers to that
                // extended list.
                dAdapterAlbumItem = new Act_VideoItem.AdapterAlbumItem(dActivity);
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);

                dGvAlbumItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        dCurrentPosition = position;

                        // The playlist holds every VIDEO_LIST entry in grid order, placeholders
                        // included, so the clicked position indexes the same entry in the player's
                        // list.
                        final ArrayList<MediaData> mediaDatas = new ArrayList<>();
                        for (int i = 0; i < Constants.VIDEO_LIST.size(); i++) {

                            MediaData mediaData = new MediaData();
                            mediaData.setName(new File(Constants.VIDEO_LIST.get(i).getMediaPath()).getName());
                            mediaData.setPath(Constants.VIDEO_LIST.get(i).getMediaPath());
                            mediaData.setLayoutType(2);
                            // Each item starts from the beginning; no saved playback position is
                            // passed along.
                            mediaData.setVideoLastPlayPosition(0);
                            mediaDatas.add(mediaData);

                        }



                        // The interstitial is requested first, and the player starts only from its
                        // callback, so playback waits until AppManage invokes callbackCall.
                        AppManage.getInstance(dActivity).show_INTERSTIAL(dActivity, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {

                                startActivity(VideoPlayerActivity.getIntent(dActivity, mediaDatas, position));

                            }
                        });



                    }

                });


                // Installed only for a non-empty album; it mirrors the grid's checked state into
                // the adapter's arrays, which the tasks read.
                dGvAlbumItem.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {


                        // The title counts from the grid's own checked items, while the adapter
                        // copy below is what the background tasks read.
                        mode.setTitle(dGvAlbumItem.getCheckedItemCount() + " Selected");

                        // Updates dItemChecked and dSelectedItemsIds for this position and redraws
                        // so the selection overlay follows the check.
                        dAdapterAlbumItem.toggleSelection(position, checked);
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        // Opening the mode allocates fresh selection arrays sized to the current
                        // list. This must happen before any toggleSelection so every mode starts
                        // with nothing marked.
                        dActionMode = mode;
                        dCanAddItem = true;
                        dAdapterAlbumItem.resetData();
                        mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false tells the framework the menu was not changed on refresh.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_select:
                                // Select-all marks every row, ad placeholders included, in both
                                // the adapter array and the grid, then swaps the icon so the next
                                // tap clears them all.
                                if (dCanAddItem) {
                                    item.setIcon(R.drawable.menu_cancel);
                                    dCanAddItem = false;
                                    for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                                        dAdapterAlbumItem.dItemChecked[i] = true;
                                        dGvAlbumItem.setItemChecked(i, true);
                                    }

                                    // The title is recomputed from the grid after bulk checking,
                                    // so it counts the placeholder rows as well.
                                    mode.setTitle(dGvAlbumItem.getCheckedItemCount() + " Selected");
                                } else {
                                    item.setIcon(R.drawable.menu_checked);
                                    dCanAddItem = true;
                                    for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                                        dAdapterAlbumItem.dItemChecked[i] = false;
                                        dGvAlbumItem.setItemChecked(i, false);
                                    }

                                    mode.setTitle("0 Selected");
                                }
                                break;

                            // The flag must be set before the dialog opens, because the dialog
                            // reads it for its title and again to pick CopyMultiple or
                            // MoveMultiple.
                            case R.id.menu_copy:
                                dFlagCopy = true;
                                openCopyMoveDialog();
                                break;
                            case R.id.menu_move:
                                dFlagCopy = false;
                                openCopyMoveDialog();
                                break;
                            // Deletion from action mode asks for confirmation first; the prompt's
                            // count comes from the grid's checked items.
                            case R.id.menu_delete:

                                final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_delete);


                                TextView dialog_button = dialog.findViewById(R.id.tvCopyCancel);
                                TextView dialog_button_confirm = dialog.findViewById(R.id.txtDialogConfirm);
                                TextView dialog_text = dialog.findViewById(R.id.txtWarning);



                                dialog_text.setText("Are you sure to delete " + dGvAlbumItem.getCheckedItemCount() + " files?");
                                dialog_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogDismiss.dismissWithCheck(dialog);

                                    }
                                });

                                dialog_button_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirmation dialog is closed before DeleteMultiple
                                        // shows its own progress dialog.
                                        DialogDismiss.dismissWithCheck(dialog);
                                        new DeleteMultiple().execute();
                                    }
                                });

                                dialog.show();

                                break;
                            case R.id.menu_share:
                                // Share and hide start at once with no confirmation; each task
                                // ends the action mode when it finishes.
                                new ShareMultiple().execute();
                                break;
                            case R.id.menu_private:
                                new AddPrivateMultiple().execute();
                                break;
                        }
                        // Every branch returns false; the mode is closed by the tasks'
                        // onPostExecute or by the user, not by this handler.
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Clearing every mark here makes getView hide the overlays and ensures the
                        // next single-row action from the bottom sheet starts without old marks.
                        // removeSelection then empties the sparse array and redraws.
                        for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                            dAdapterAlbumItem.dItemChecked[i] = false;
                        }
                        dAdapterAlbumItem.removeSelection();
                        // A null mode tells getView, onResume and the bottom sheet that no
                        // multi-select is active.
                        dActionMode = null;
                    }
                });
            } else {
                Toast.makeText(dActivity, "No Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_sorticon, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort case stores the chosen order, re-sorts with AppUtils, notifies the adapter and
        // reattaches it so the grid redraws from the top.
        switch (item.getItemId()) {
            case R.id.name_ASC:
                SharedPref.setVideoAlbumListSort(Act_VideoItem.this, SharedPref.NAME_ASC);
                AppUtils.sortVideoAlbumList(Act_VideoItem.this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            case R.id.name_DESC:
                SharedPref.setVideoAlbumListSort(Act_VideoItem.this, SharedPref.NAME_DESC);
                AppUtils.sortVideoAlbumList(Act_VideoItem.this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            case R.id.date_ASC:
                SharedPref.setVideoAlbumListSort(Act_VideoItem.this, SharedPref.DATE_ASC);
                AppUtils.sortVideoAlbumList(Act_VideoItem.this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            case R.id.date_DESC:
                SharedPref.setVideoAlbumListSort(Act_VideoItem.this, SharedPref.DATE_DESC);
                AppUtils.sortVideoAlbumList(Act_VideoItem.this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            case R.id.size_ASC:
                SharedPref.setVideoAlbumListSort(Act_VideoItem.this, SharedPref.SIZE_ASC);
                AppUtils.sortVideoAlbumList(Act_VideoItem.this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            case R.id.size_DESC:
                SharedPref.setVideoAlbumListSort(Act_VideoItem.this, SharedPref.SIZE_DESC);
                AppUtils.sortVideoAlbumList(Act_VideoItem.this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            // The toolbar up arrow goes through onBackPressed, so a pending copy or move still
            // triggers the reload before closing.
            case android.R.id.home:
                onBackPressed();
                return true;
            // Unknown items are not consumed, so other handlers can still receive them.
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pinch gestures are accepted from ResizableGridView but change nothing.
     */
    @Override
    public void onPinchIn() {
    }

    @Override
    public void onPinchOut() {
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * When not in action mode, returning to this screen redraws the grid so cached durations and
     * favourites show. An empty list closes the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSharedPreferences("colum_count", MODE_PRIVATE);
        if (dActionMode == null) {
            if (dAdapterAlbumItem != null) {
                if (Constants.VIDEO_LIST.size() > 0) {
                    dAdapterAlbumItem.notifyDataSetChanged();
                } else {
                    finish();
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows a non-cancellable picker of existing folders from Constants.VideoList plus a
     * create-new option. Either choice sets dParentName, then starts a copy or a move according to
     * dFlagCopy.
     */
    public void openCopyMoveDialog() {
        final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_move_copy);
        dialog.setCancelable(false);

        if (dFlagCopy) {
            TextView textView = dialog.findViewById(R.id.tvCopyTitle);
            textView.setText("Copy To");
        } else {
            TextView textView = dialog.findViewById(R.id.tvCopyTitle);
            textView.setText("Move To");
        }
        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        GridView gridView = dialog.findViewById(R.id.lvFolder);
        Adapter_Folder adapter_folder = new Adapter_Folder(dActivity, Constants.VideoList);
        gridView.setAdapter(adapter_folder);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogDismiss.dismissWithCheck(dialog);
                // The destination is the directory that holds the tapped entry's media file, not
                // that file's own path.
                dParentName = new File(Constants.VideoList.get(position).getMediaPath()).getParent();

                if (dFlagCopy) {
                    new CopyMultiple().execute();
                } else {
                    new MoveMultiple().execute();
                }

            }
        });
        // Create-new closes the picker and opens a second dialog for a folder name. The new folder
        // goes under the directory returned by AppUtils.createGalleryDirectory.
        dialog.findViewById(R.id.tvCreateNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(dialog);
                final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Android requires requestFeature before content is set, so the no-title request
                // comes ahead of setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_create_new);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
                final EditText folder_edittext = dialog.findViewById(R.id.txtNewAlbum);


                dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(dialog);
                    }
                });
                dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String folder_name = folder_edittext.getText().toString();
                        // An empty name keeps the dialog open, focuses the field and shows an
                        // inline error instead of starting a task.
                        if (!folder_name.isEmpty()) {
                            File galleryDir = AppUtils.createGalleryDirectory();
                            File dir_new = new File(galleryDir, folder_name);
                            // A folder that already exists under that name is reused as it is.
                            if (!dir_new.exists()) {
                                dir_new.mkdir();

                            }

                            // The path is stored before the task starts, because both tasks read
                            // dParentName in the background.
                            dParentName = dir_new.getAbsolutePath();
                            DialogDismiss.dismissWithCheck(dialog);
                            if (dFlagCopy) {
                                new CopyMultiple().execute();
                            } else {
                                new MoveMultiple().execute();
                            }

                        } else {
                            folder_edittext.requestFocus();
                            folder_edittext.setError("Album name can not be empty!");
                        }
                    }


                });
                dialog.show();
            }
        });
        dialog.show();

    }

    /**
     * Reads one video's duration off the main thread, formats it as MM:SS or HH:MM:SS, caches it
     * on the list entry and shows it in the row's label.
     */
    public final class getvideoduration extends AsyncTask<Void, Void, String> {

        public TextView v_duration;
        public int position;

        /**
         * position is a VIDEO_LIST index, and onPostExecute writes the duration back to whatever entry
         * sits at that index when it finishes.
         */
        public getvideoduration(TextView v_duration, int position) {
            this.v_duration = v_duration;
            this.position = position;
        }

        @Override
        public void onPreExecute() {
            // The label is blanked while the lookup runs; getView has already hidden it, and
            // onPostExecute makes it visible.
            v_duration.setText("");
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // The path is read from the shared list on the background thread, using the index
                // captured when the row was drawn.
                retriever.setDataSource(Constants.VIDEO_LIST.get(position).getMediaPath());
                // A missing or non-numeric duration makes parseLong throw, and the catch below
                // turns that into the 00:00 result.
                String time = String.valueOf(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                if (time != null) {
                    // Durations are parsed as int milliseconds, so a value beyond the int range
                    // throws and also falls back to 00:00.
                    long outputTime = Integer.parseInt(time);
                    // An hour or more uses three fields. For example, 3,725,000 ms is 3,725 s: 1
                    // hour, 62 total minutes minus 60 gives 2, and 3,725 minus 62×60 gives 5
                    // seconds, so "01:02:05".
                    if (TimeUnit.MILLISECONDS.toHours(outputTime) > 0) {
                        String dLength = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(outputTime),
                                TimeUnit.MILLISECONDS.toMinutes(outputTime) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(outputTime)),
                                TimeUnit.MILLISECONDS.toSeconds(outputTime) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(outputTime)));
                        retriever.release();
                        return dLength;
                    } else {
                        // Under an hour, two fields are used. For example, 95,000 ms gives 1
                        // minute and 95 minus 60 = 35 seconds, shown as "01:35".
                        String dLength = String.format(Locale.getDefault(), "%02d:%02d"
                                , TimeUnit.MILLISECONDS.toMinutes(outputTime),
                                TimeUnit.MILLISECONDS.toSeconds(outputTime) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(outputTime)));
                        retriever.release();
                        return dLength;
                    }


                }
                retriever.release();

            } catch (Exception ignored) {
            }
            // Reached whenever metadata cannot be read or parsed.
            return "00:00";
        }

        @Override
        public void onPostExecute(String dLength) {
            // Writing the text onto the list entry lets later getView calls show it directly
            // instead of starting another lookup.
            Constants.VIDEO_LIST.get(position).setDuration(dLength);
            v_duration.setVisibility(View.VISIBLE);
            v_duration.setText(dLength);


        }

    }

    /**
     * Backs the grid directly with Constants.VIDEO_LIST rather than a private copy. The selection
     * arrays are indexed by list position, and every row view is inflated anew rather than
     * recycled.
     */
    public class AdapterAlbumItem extends BaseAdapter {
        public Context dContext;
        /**
         * Null until resetData runs, then sized to the list length at that moment; the background
         * tasks iterate over its full length.
         */
        public boolean[] dItemChecked;
        /**
         * Positions currently marked; getView loads ad banners only when this set is empty.
         */
        public SparseBooleanArray dSelectedItemsIds;

        public AdapterAlbumItem(Context context) {

            // An ad placeholder is inserted after every six videos, or once at the end of a shorter list
            ArrayList<CustomMedia> listWithAds = new ArrayList<>();
            int videoAdChecker = 0;
            boolean videoAdded = false;
            // With 14 videos the counter reaches 6 before the 7th and the 13th, giving V0–V5, ad,
            // V6–V11, ad, V12, V13: 16 rows. With exactly 6 the counter never hits 6 inside the
            // loop, so one ad is appended, giving 7 rows. With 7 the ad goes before V6 and none is
            // appended, giving 8 rows.
            for (int i = 0; i < Constants.VIDEO_LIST.size(); i++) {
                if (videoAdChecker == 6) {
                    // getView recognises these placeholder rows by a media path equal to "ad",
                    // ignoring case.
                    listWithAds.add(new CustomMedia(0, 0, 0, "", "", "", "ad"));
                    videoAdChecker = 0;
                    videoAdded = true;
                }
                videoAdChecker++;
                listWithAds.add(Constants.VIDEO_LIST.get(i));
                if (i + 1 == Constants.VIDEO_LIST.size() && !videoAdded) {
                    listWithAds.add(new CustomMedia(0, 0, 0, "", "", "", "ad"));
                }
            }
            // The list is refilled in place, so every holder of the static VIDEO_LIST reference
            // sees the version with placeholders.
            Constants.VIDEO_LIST.clear();
            Constants.VIDEO_LIST.addAll(listWithAds);

            dContext = context;
        }

        @Override
        public int getCount() {
            // The count includes the ad placeholder rows.
            return Constants.VIDEO_LIST.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index, not the entry; code here reads VIDEO_LIST itself by position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Offers per-row actions by marking just this row and reusing the multi-select tasks.
         * Outside action mode, resetData first drops any stale marks so only this row is acted on.
         */
        public void showBottomSheetDialog(final int position, Context context) {
            if (dActionMode == null) resetData();
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            View bottomview = LayoutInflater.from(context).inflate(R.layout.bottomsheet, null);
            dialog.setContentView(bottomview);
             TextView vname = bottomview.findViewById(R.id.videoname);
            try {
                // The shown name is the text after the last '/'; a path without one shows whole,
                // since lastIndexOf returns -1.
                vname.setText(Constants.VIDEO_LIST.get(position).getMediaPath().substring(Constants.VIDEO_LIST.get(position).getMediaPath().lastIndexOf("/") + 1));
            } catch (Exception ignored) {
            }


            LinearLayout bb1 = bottomview.findViewById(R.id.bb1);
            LinearLayout bb2 = bottomview.findViewById(R.id.bb2);
            LinearLayout bb3 = bottomview.findViewById(R.id.bb3);
            LinearLayout bb4 = bottomview.findViewById(R.id.bb4);
            LinearLayout bb_fav = bottomview.findViewById(R.id.bb_fav);
            LinearLayout bb_unfav = bottomview.findViewById(R.id.bb_unfav);


            bb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide, share and delete each mark the row and start their task at once;
                    // unlike the action-mode menu, delete here has no confirmation dialog.
                    toggleSelection(position, true);
                    new AddPrivateMultiple().execute();
                    dialog.dismiss();

                }
            });

            bb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position, true);
                    new ShareMultiple().execute();
                    dialog.dismiss();

                }
            });

            bb3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position, true);
                    // The copy/move dialog takes whichever dFlagCopy value was set last, true if
                    // neither menu item has been used yet.
                    openCopyMoveDialog();
                    dialog.dismiss();
                }
            });

            bb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(position, true);
                    new DeleteMultiple().execute();
                    dialog.dismiss();


                }
            });



            // Exactly one of the two buttons is visible: bb_fav while the video is a favourite
            // (tapping removes it), bb_unfav while it is not (tapping adds it).
            if (dDBHelper.getFavoriteData(Constants.VIDEO_LIST.get(position).getMediaId())) {
                bb_unfav.setVisibility(View.GONE);
                bb_fav.setVisibility(View.VISIBLE);

            } else {
                bb_unfav.setVisibility(View.VISIBLE);
                bb_fav.setVisibility(View.GONE);
            }


            bb_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The state is checked again before removing, and the buttons swap so the
                        // sheet reflects the new state if it stays open.
                        if (dDBHelper.getFavoriteData(Constants.VIDEO_LIST.get(position).getMediaId())) {
                            dDBHelper.removeFromFavorite(Constants.VIDEO_LIST.get(position).getMediaId());
                            bb_unfav.setVisibility(View.VISIBLE);
                            bb_fav.setVisibility(View.GONE);

                            if (Constants.VIDEO_LIST.size() > 0) {

                                dAdapterAlbumItem.notifyDataSetChanged();
                                dialog.dismiss();


                            }
                        }
                    } catch (SQLiteConstraintException e) {
                        e.printStackTrace();
                    }


                }
            });

            bb_unfav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The entry is added only if it is not already a favourite. The sheet
                        // closes either way, and a constraint error from the insert is only
                        // logged.
                        if (!dDBHelper.getFavoriteData(Constants.VIDEO_LIST.get(position).getMediaId())) {
                            dDBHelper.addToFavorite(Constants.VIDEO_LIST.get(position));
                            bb_unfav.setVisibility(View.GONE);
                            bb_fav.setVisibility(View.VISIBLE);


                        }

                        dialog.dismiss();

                    } catch (SQLiteConstraintException e) {
                        e.printStackTrace();
                    }

                }
            });
            dialog.create();
            dialog.show();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            try {


                if (Constants.VIDEO_LIST.get(i).getMediaPath().equalsIgnoreCase("ad")) {

                    view = LayoutInflater.from(dActivity).inflate(R.layout.ad_holder, null);

                    // Before the first resetData, dSelectedItemsIds is null; the resulting
                    // exception lands in the catch, which loads the banner as well.
                    try {

                        // The banner is only loaded while nothing is selected
                        if (dSelectedItemsIds.size() == 0) {
                            FrameLayout adContainerView = view.findViewById(R.id.ads);
                            AppManage.getInstance(Act_VideoItem.this).banner(adContainerView);
                        }

                    } catch (Exception e) {
                        FrameLayout adContainerView = view.findViewById(R.id.ads);
                        AppManage.getInstance(Act_VideoItem.this).banner(adContainerView);

                    }

                    return view;
                } else {
                    view = LayoutInflater.from(dActivity).inflate(R.layout.adapter_album_item, null);
                    holder = new ViewHolder();
                    holder.dImgView = view.findViewById(R.id.imgView);
                    holder.dLlSelected = view.findViewById(R.id.llSelected);
                    holder.vsize = view.findViewById(R.id.vsize);
                    holder.vname = view.findViewById(R.id.vname);
                    holder.v_duration = view.findViewById(R.id.v_duration);
                    holder.more = view.findViewById(R.id.more);
                    view.setTag(holder);
                }


                // The selection overlay appears only in action mode, and only for rows marked in
                // dItemChecked.
                if (Constants.VIDEO_LIST.size() > 0) {
                    if (dActionMode == null) {
                        holder.dLlSelected.setVisibility(View.GONE);
                    } else {
                        if (dItemChecked[i]) {
                            holder.dLlSelected.setVisibility(View.VISIBLE);
                        } else {
                            holder.dLlSelected.setVisibility(View.GONE);
                        }
                    }

                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The outer activity is passed as the context so the bottom sheet
                            // attaches to this screen.
                            showBottomSheetDialog(i, getOuterActivity());

                        }
                    });


                    try {
                        // Sizes are built with integer division. For example, 5,500,000 bytes
                        // gives 5,371 KB and 5,371/1024 = 5, so sizeInmb is always whole and
                        // prints as "5 MB". A file under 1,024 bytes gives 0 KB, which matches no
                        // branch, so the label keeps its layout text.
                        long length = new File(Constants.VIDEO_LIST.get(i).getMediaPath()).length();
                        long sizeInkb = length / 1024;
                        double sizeInmb = ((double) (sizeInkb / 1024));
                        double sizeIngb = sizeInmb / 1024;
                        DecimalFormat decimalformat = new DecimalFormat("#.00");
                        DecimalFormat decimalformat_new = new DecimalFormat("#");


                        if (sizeInkb < 1 && sizeInkb != 0) {
                            holder.vsize.setText("" + length + " B");
                        } else if (sizeInkb >= 1 && sizeInkb < 1024) {
                            holder.vsize.setText("" + sizeInkb + " KB");
                        } else if (sizeInkb >= 1024 && sizeInmb < 1024) {
                            if (sizeInmb % 1 == 0) {
                                holder.vsize.setText(decimalformat_new.format(sizeInmb) + " MB");
                            } else {
                                holder.vsize.setText(decimalformat.format(sizeInmb) + " MB");

                            }
                        } else if (sizeInmb >= 1024) {
                            if (sizeIngb % 1 == 0) {
                                holder.vsize.setText(decimalformat_new.format(sizeIngb) + " GB");
                            } else {
                                holder.vsize.setText(decimalformat.format(sizeIngb) + " GB");
                            }
                        }

                    } catch (Exception ignored) {
                    }


                    try {


                        String name = Constants.VIDEO_LIST.get(i).getMediaPath().substring(Constants.VIDEO_LIST.get(i).getMediaPath().lastIndexOf("/") + 1);
                        holder.vname.setText(name);

                    } catch (Exception ignored) {
                    }

                    // A cached duration is shown at once. Otherwise the label is hidden and a
                    // getvideoduration task fills it and caches the value on the entry.
                    if (Constants.VIDEO_LIST.get(i).getDuration() != null && !Constants.VIDEO_LIST.get(i).getDuration().equalsIgnoreCase("")) {
                        holder.v_duration.setText(Constants.VIDEO_LIST.get(i).getDuration());
                    } else {
                        holder.v_duration.setVisibility(View.GONE);

                        getvideoduration getvideoduration = new getvideoduration(holder.v_duration, i);

                        getvideoduration.execute();

                    }

                    // Glide loads the thumbnail straight from the file path into the row's image.
                    Glide.with(dContext).load(Constants.VIDEO_LIST.get(i).getMediaPath()).into(holder.dImgView);
                }
            } catch (Exception ignored) {
                // Any failure while building a row yields an empty placeholder view instead of
                // breaking the grid.
                return getLayoutInflater().inflate(R.layout.blank_view, null);
            }
            try {
                return view;
            } catch (Exception e) {
                return getLayoutInflater().inflate(R.layout.blank_view, null);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Called from onDestroyActionMode, after onCreateActionMode's resetData has allocated the
         * sparse array, so the array is set at that point.
         */
        public void removeSelection() {
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        /**
         * Fresh arrays sized to the current list, placeholders included; earlier marks are lost.
         */
        public void resetData() {
            dItemChecked = new boolean[Constants.VIDEO_LIST.size()];
            dSelectedItemsIds = new SparseBooleanArray();
        }

        /**
         * Outside action mode dItemChecked may be null or shorter than the list. The catch then
         * reallocates both selection structures, dropping any earlier marks, and sets this one.
         */
        public void toggleSelection(int position, boolean isChecked) {
            try {
                dItemChecked[position] = isChecked;
            } catch (Exception ignored) {
                resetData();
                dItemChecked[position] = isChecked;
            }

            // The sparse array tracks only checked positions, so an unchecked position is removed
            // rather than stored as false; the redraw then updates the overlay.
            if (isChecked)
                dSelectedItemsIds.put(position, isChecked);
            else
                dSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        /**
         * Lets inner listeners of the adapter reach the enclosing activity as a Context.
         */
        final Act_VideoItem getOuterActivity() {
            return Act_VideoItem.this;
        }

        /**
         * Holds the row's child views and is set as the view's tag, though getView inflates a new
         * row on every call.
         */
        public class ViewHolder {
            public TextView vsize;
            public TextView vname;
            public ImageView dImgView;
            public RelativeLayout dLlSelected;
            public TextView v_duration;
            public ImageView more;
        }
    }

    /**
     * Builds a list of URIs for the marked rows in the background, then ends the action mode and
     * hands the list to AppUtils.shareMultipleFile.
     */
    @SuppressLint("StaticFieldLeak")
    public class ShareMultiple extends AsyncTask<Void, Void, Void> {
        /**
         * Raw list that ends up holding Uri objects, one for each marked video.
         */
        public ArrayList shareList = new ArrayList();
        public Dialog dialog;

        private ShareMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(dActivity, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        public Void doInBackground(Void... voids) {


            for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                try {
                    // Select all marks the ad rows too; they have no file to share.
                    if (dAdapterAlbumItem.dItemChecked[i] && !Constants.VIDEO_LIST.get(i).getMediaPath().equalsIgnoreCase("ad")) {
                        // Select-all also marks placeholder rows, which the check above skips
                        // since they have no file. Each real file is turned into a URI next.
                        File file = new File(Constants.VIDEO_LIST.get(i).getMediaPath());
                        Uri uri;
                        try {
                            // The authority is the package name plus ".provider", so a
                            // FileProvider with that authority has to be declared. If
                            // getUriForFile throws, the plain file URI is used instead.
                            uri = FileProvider.getUriForFile(dActivity, getPackageName() + ".provider", file);
                            shareList.add(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                            shareList.add(uri);
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogDismiss.dismissWithCheck(dialog);
            // Ending the mode clears the marks through onDestroyActionMode before the share sheet
            // opens.
            if (dActionMode != null) {
                dActionMode.finish();
            }
            AppUtils.shareMultipleFile(dActivity, shareList);

        }
    }

    /**
     * Moves marked videos into dParentName by copying each one, registering the copy with the
     * media store, then deleting the original. The list entry and its favourite row go only when
     * that delete succeeds.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dialog;
        public DBHelper dbHelper;

        private MoveMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opened on the main thread before the loop, and closed in onPostExecute.
            dbHelper = new DBHelper(dActivity);
            dialog = new Dialog(dActivity, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // Walking from the end means removing index i shifts only entries already visited.
                // For example, with marks at 2 and 5, removing 5 first leaves index 2 pointing at
                // the same entry.
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        File oldFile = new File(Constants.VIDEO_LIST.get(i).getMediaPath());
                        File newFile = new File(dParentName, oldFile.getName());
                        // A target equal to the source path is skipped, so moving into the file's
                        // own folder neither copies nor deletes it.
                        if (!newFile.getAbsolutePath().equals(oldFile.getAbsolutePath())) {
                            if (AppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                                if (newFile.exists()) {
                                    AppUtils.refreshMediaStore(dActivity, newFile);
                                    // If deleting the original fails, the new copy stays in place
                                    // and the original stays listed.
                                    if (AppUtils.deleteFile(dActivity, Constants.VIDEO_LIST.get(i))) {
                                        dbHelper.removeFromFavorite(Constants.VIDEO_LIST.get(i).getMediaId());
                                        Constants.VIDEO_LIST.remove(i);
                                    }
                                }
                            }
                        }
                    }
                    // Set on every index visited, whether or not anything moved, so any move on a
                    // non-empty selection marks the album as changed.
                    dChanges = true;
                }
            } catch (Exception e) {
                // An exception stops the loop, leaving the remaining lower-index rows unprocessed.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dbHelper.close();
            DialogDismiss.dismissWithCheck(dialog);
            if (dActionMode != null)
                dActionMode.finish();
            Toast.makeText(dActivity, "Move successful", Toast.LENGTH_SHORT).show();
            // An emptied album either reloads and closes, or just closes.
            checkDataEmpty();
        }
    }

    /**
     * Reloads the shared album data in the background, refreshes the folder fragment's adapter and
     * always closes this activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class FetchAlbumData extends AsyncTask<Void, Void, Void> {
        public ProgressDialog dialog;

        private FetchAlbumData() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Act_VideoItem.this);
            dialog.setMessage("Update Changes....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // Both shared lists are emptied so the AppUtils fetches start from nothing, not on
                // top of old entries.
                Constants.VIDEO_ALBUM_LIST.clear();
                Constants.VideoList.clear();
                AppUtils.fetchVideoData(Act_VideoItem.this);
                AppUtils.fetchVideoAlbum(Act_VideoItem.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fragment's static adapter must already exist, since it is notified with no null
            // check after the reload.
            Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            // Runs whether or not the fetch succeeded, so the reload always ends this screen.
            finish();
        }
    }

    /**
     * Deletes marked files through AppUtils.deleteFile, dropping each from favourites and the list
     * on success, then reloads the shared album data on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dDialog;
        public DBHelper dDbHelper;

        private DeleteMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_delete_process);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // Reverse order, as in MoveMultiple, keeps unvisited indices aligned with
                // dItemChecked while entries are removed.
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        if (AppUtils.deleteFile(dActivity, Constants.VIDEO_LIST.get(i))) {
                            dDbHelper.removeFromFavorite(Constants.VIDEO_LIST.get(i).getMediaId());
                            Constants.VIDEO_LIST.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dDbHelper.close();

            try {
                // The album lists are rebuilt here on the main thread; failures are ignored and
                // the grid is refreshed regardless.
                Constants.VIDEO_ALBUM_LIST.clear();
                Constants.VideoList.clear();
                AppUtils.fetchVideoData(Act_VideoItem.this);
                AppUtils.fetchVideoAlbum(Act_VideoItem.this);
                Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();
            } catch (Exception ignored) {
            }

            Toast.makeText(dActivity, "Delete successful", Toast.LENGTH_SHORT).show();
            dAdapterAlbumItem.notifyDataSetChanged();
            // Finishing the mode clears the marks, and checkDataEmpty then closes the screen if
            // nothing is left.
            if (dActionMode != null)
                dActionMode.finish();
            DialogDismiss.dismissWithCheck(dDialog);
            checkDataEmpty();
        }
    }

    /**
     * Copies marked videos into dParentName and registers each copy with the media store. The
     * originals and VIDEO_LIST stay unchanged, so the grid only needs a redraw.
     */
    @SuppressLint("StaticFieldLeak")
    public class CopyMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dialog;

        private CopyMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(dActivity, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // Nothing is removed here, but iteration still runs from the end like the other
                // tasks.
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        File oldFile = new File(Constants.VIDEO_LIST.get(i).getMediaPath());
                        File newFile = new File(dParentName, oldFile.getName());
                        if (AppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                            if (newFile.exists()) {
                                AppUtils.refreshMediaStore(dActivity, newFile);
                                // Set only when a copy actually exists afterwards, so back reloads
                                // the album data only after a real change.
                                dChanges = true;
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
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dActionMode != null)
                dActionMode.finish();
            dAdapterAlbumItem.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dialog);
            Toast.makeText(dActivity, "Copy successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides marked videos by copying each to a generated file name in the same folder, deleting
     * the original, and recording the entry and the new path as private in the database.
     */
    @SuppressLint("StaticFieldLeak")
    public class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dDialog;
        public DBHelper dDbHelper;

        private AddPrivateMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        File oldFile = new File(Constants.VIDEO_LIST.get(i).getMediaPath());
                        String root = oldFile.getParent();
                        String separator = File.separator;
                        // The new name comes from RandomStringGenerator with no extension, and is
                        // placed alongside the original file.
                        String newName = new RandomStringGenerator(30).nextString();
                        File newFile = new File(root + separator + newName);
                        if (AppUtils.copyFileToOther(oldFile.getAbsolutePath(), newFile.getAbsolutePath())) {
                            if (newFile.exists()) {
                                // Only once the original is gone is the row recorded as private
                                // and dropped from the list; otherwise the copy goes.
                                if (AppUtils.deleteFile(dActivity, Constants.VIDEO_LIST.get(i))) {
                                    // The private record keeps the original entry together with
                                    // the hidden copy's path; the favourite row is removed by the
                                    // original's media id.
                                    dDbHelper.addToPrivate(Constants.VIDEO_LIST.get(i), newFile.getAbsolutePath());
                                    dDbHelper.removeFromFavorite(Constants.VIDEO_LIST.get(i).getMediaId());
                                    Constants.VIDEO_LIST.remove(i);
                                } else newFile.delete();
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
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dDbHelper.close();

            // The mode is ended first so its marks are cleared before the shared lists are
            // rebuilt.
            if (dActionMode != null)
                dActionMode.finish();

            try {
                Constants.VIDEO_ALBUM_LIST.clear();
                Constants.VideoList.clear();
                AppUtils.fetchVideoData(Act_VideoItem.this);
                AppUtils.fetchVideoAlbum(Act_VideoItem.this);
                Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();
            } catch (Exception ignored) {
            }

            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(dActivity, "Added to private", Toast.LENGTH_SHORT).show();
            dAdapterAlbumItem.notifyDataSetChanged();
            // Hiding removes entries, so an emptied album reloads or closes just as after delete.
            checkDataEmpty();
        }
    }


}
