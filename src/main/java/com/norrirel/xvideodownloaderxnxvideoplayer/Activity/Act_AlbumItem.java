/*
 * Shows the photos of one media bucket in a resizable grid and lets the user select several of
 * them to share, delete, copy, move or make private. onCreate filters the global
 * Constants.PHOTO_ARRAY_LIST into Constants.PHOTO_LIST by the bucket id passed in the intent,
 * sorts it and attaches a new Adapter_AlbumItem. Each bulk action runs as an AsyncTask that reads
 * the adapter's dItemChecked flags and PHOTO_LIST at the same index, works on the files and the
 * DBHelper tables, and then finishes the action mode on the main thread. Copy and move write their
 * target folder into dParentName before they start and set dChanges, so leaving the screen later
 * runs FetchAlbumData to reload the global media and album lists before finishing.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_AlbumItem;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Folder;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Global;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.ResizableGridView;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import java.io.File;
import java.util.ArrayList;

public class Act_AlbumItem extends AppCompatActivity implements ResizableGridView.ResizableGridViewListener {
    /**
     * Bucket id read from the intent and used to filter the global list. It is static, so it keeps
     * the most recently opened album's id for the whole class, not per instance.
     */
    public static String dBucketId;
    public Activity dActivity = this;
    /**
     * Static and replaced with a fresh adapter each time the filtered list is rebuilt with at
     * least one item. The worker tasks read its dItemChecked array to find the selected positions.
     */
    public static Adapter_AlbumItem dAdapterAlbumItem;
    /**
     * Non-null only while the multi-select action bar is open. onResume skips its empty-album
     * check while it is set, and every bulk task finishes it when done.
     */
    public static ActionMode dActionMode;
    public ResizableGridView dGvAlbumItem;
    /**
     * Grid position of the last tapped photo, passed to the viewer as the start position.
     */
    public int dCurrentPosition;
    public Toolbar dToolbar;
    public String dAlbumName;
    /**
     * dCanAddItem is true when the next tap on the select menu item should select everything, and
     * it flips on each tap. dChanges becomes true after a copy or move writes a file, and it makes
     * back navigation and checkDataEmpty reload the global data instead of simply finishing.
     */
    public boolean dCanAddItem, dChanges = false;
    /**
     * Absolute path of the destination folder for copy and move. Both dialogs set it right before
     * they start the task that reads it.
     */
    public String dParentName;
    public DotProgressBar progress;

    /**
     * Builds the album view in a fixed order: the one-time guide, the extras, the toolbar and
     * grid, then the filtered and sorted list, and finally the adapter and listeners, which are
     * attached only when the list is non-empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_album_item);
        pinch_dialog();

        // The launching intent must carry extras holding both the album name and the bucket id.
        // The name is needed by bindToolbar and the id by the filter below.
        Bundle bundle = getIntent().getExtras();
        dAlbumName = bundle.getString(Constants.INT_albumName);
        dBucketId = bundle.getString(Constants.INT_bucketId);

        // bindToolbar sets the title from dAlbumName, so it has to run after the extras are read.
        // bindControl looks up the grid that the rest of onCreate configures.
        bindToolbar();
        bindControl();

        progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        if(progress.getVisibility() == View.GONE) {
            progress.setVisibility(View.VISIBLE);
        }

        // Empties the shared list so it ends up holding only this bucket's items. Any exception is
        // ignored and filtering goes ahead.
        try {
            Constants.PHOTO_LIST.clear();
        } catch (Exception ignored) {

        }

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the bounce animation on the tapped view and then goes back through
                // onBackPressed, so pending changes trigger a reload.
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                onBackPressed();
            }
        });

        // Keeps the global order for items whose bucket id matches. For example, if 10 items are
        // loaded and 4 carry this bucket id, PHOTO_LIST holds those 4 before sorting.
        for (CustomMedia dPhotoBean : Constants.PHOTO_ARRAY_LIST) {
            if (dPhotoBean.getMediaBucketId().equals(dBucketId)) {
                Constants.PHOTO_LIST.add(dPhotoBean);
            }
        }


        // Sorts the filtered list before the adapter is attached, so the grid opens already
        // sorted.
        AppUtils.sortAlbumList(dActivity);
        if(progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        if (Constants.PHOTO_LIST == null) {
            finish();
        } else {
            // An empty album only shows a toast. The grid then gets no adapter and no click or
            // selection listeners.
            if (Constants.PHOTO_LIST.size() > 0) {
                dAdapterAlbumItem = null;
                dAdapterAlbumItem = new Adapter_AlbumItem(dActivity);
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                // Pinch-resizing the grid reports the new column count. It is saved in the
                // "colum_count" preferences, and onResume reads it back.
                dGvAlbumItem.setListener(this, new ResizableGridView.ChangeColumCountListner() {
                    @Override
                    public void oncloumCountChange(int count) {
                        SharedPreferences preferences = getSharedPreferences("colum_count", MODE_PRIVATE);
                        preferences.edit().putInt("colum_count_image", count).apply();
                    }
                });
                // A tap opens the full-screen viewer at this position inside this bucket.
                dGvAlbumItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dCurrentPosition = position;
                        Intent intent = new Intent(dActivity, Act_ShowImage.class);
                        intent.putExtra("image_type", "album");
                        intent.putExtra("bucket_id", dBucketId);
                        intent.putExtra(Constants.INT_position, dCurrentPosition);
                        // The viewer starts only from the interstitial's callback, so navigation
                        // waits until the ad flow calls back.
                        AppManage.getInstance(Act_AlbumItem.this).show_INTERSTIAL(Act_AlbumItem.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                startActivity(intent);
                            }
                        });
                    }
                });
                // Replaces the null listener set in bindControl now that an adapter exists.
                // Long-pressing an item opens the selection action bar.
                dGvAlbumItem.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        // The title tracks the grid's own checked count, while the adapter mirrors
                        // the flag for this position in dItemChecked, which the tasks read later.
                        mode.setTitle(dGvAlbumItem.getCheckedItemCount() + " Selected");
                        dAdapterAlbumItem.toggleSelection(position, checked);

                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        // Stores the mode so the tasks and onResume can see that selection is
                        // active. It also arms select-all for the first tap and resets the
                        // adapter's selection data.
                        dActionMode = mode;
                        dCanAddItem = true;
                        dAdapterAlbumItem.resetData();
                        mode.getMenuInflater().inflate(R.menu.menu_select, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_select:
                                // Toggles between selecting all items and clearing the selection
                                if (dCanAddItem) {
                                    item.setIcon(R.drawable.menu_cancel);
                                    dCanAddItem = false;
                                    // Sets both the adapter flag and the grid's checked state for
                                    // every position, so the grid's count and the tasks' view of
                                    // the selection agree.
                                    for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                                        dAdapterAlbumItem.dItemChecked[i] = true;
                                        dGvAlbumItem.setItemChecked(i, true);
                                    }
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
                            // Make-private and share start at once, while delete first asks for
                            // confirmation. Copy and move first choose a destination.
                            case R.id.menu_private:
                                new AddPrivateMultiple().execute();
                                break;
                            case R.id.menu_share:
                                new ShareMultiple().execute();
                                break;
                            case R.id.menu_delete:
                                final Dialog deleteDialog = new Dialog(dActivity, R.style.CustomDialog);
                                deleteDialog.setContentView(R.layout.dialog_delete);
                                TextView tvCopyCancel = deleteDialog.findViewById(R.id.tvCopyCancel);
                                TextView tvDialogConfirm = deleteDialog.findViewById(R.id.txtDialogConfirm);
                                TextView tvWarning = deleteDialog.findViewById(R.id.txtWarning);
                                // The warning quotes the grid's checked count at the moment the
                                // dialog opens.
                                tvWarning.setText("Are you sure to delete " + dGvAlbumItem.getCheckedItemCount() + " files?");
                                tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogDismiss.dismissWithCheck(deleteDialog);
                                    }
                                });
                                tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogDismiss.dismissWithCheck(deleteDialog);
                                        // Closes the confirmation before starting the task, which
                                        // shows its own progress dialog.
                                        new DeleteMultiple().execute();
                                    }
                                });
                                deleteDialog.show();
                                break;
                            case R.id.menu_copy:
                                openCopyDialog();
                                break;
                            case R.id.menu_move:
                                openMoveDialog();
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Clears every flag when selection ends, including when a task finishes
                        // the mode, so the next selection starts empty. Nulling dActionMode
                        // re-enables the check in onResume.
                        for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                            dAdapterAlbumItem.dItemChecked[i] = false;
                        }
                        dAdapterAlbumItem.removeSelection();
                        dActionMode = null;
                    }
                });
            } else {
                Toast.makeText(dActivity, "No Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called after a move or make-private that may have emptied the album. It does nothing while
     * items remain. Otherwise it reloads and finishes through FetchAlbumData if files were written
     * elsewhere, or just finishes.
     */
    public void checkDataEmpty() {
        if (Constants.PHOTO_LIST.size() > 0) {
            return;
        }
        if (dChanges) {
            new FetchAlbumData().execute();
        } else {
            finish();
        }
    }

    /**
     * When a copy or move changed files, back runs FetchAlbumData, which finishes this screen
     * itself after refreshing the global lists.
     */
    @Override
    public void onBackPressed() {
        if (dChanges) {
            new FetchAlbumData().execute();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the custom title view inside the toolbar, filled from dAlbumName, and shows the back
     * arrow icon as the home button.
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
     * Hides the no-data view and sets modal multi-choice mode with no listener yet. onCreate
     * installs the real listener only once the list has items.
     */
    private void bindControl() {
        dGvAlbumItem = findViewById(R.id.gvAlbumItem);
        View noData = findViewById(R.id.tvNodata);
        noData.setVisibility(View.GONE);
        dGvAlbumItem.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        dGvAlbumItem.setMultiChoiceModeListener(null);
        dGvAlbumItem.setTextFilterEnabled(true);
    }

    /**
     * Both pinch callbacks do nothing here, because the column count is saved through the
     * ChangeColumCountListner passed in onCreate.
     */
    @Override
    public void onPinchIn() {
    }

    @Override
    public void onPinchOut() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates two menus: the sort choices and the add-media action.
        getMenuInflater().inflate(R.menu.menu_sorticon, menu);
        getMenuInflater().inflate(R.menu.menu_addmedia, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.add_media:
                // Passes along the "folderName" extra from this screen's own intent. If the
                // launcher did not supply it, the value is null.
                startActivity(new Intent(this, Act_PhotoSelect.class).putExtra("folderName", getIntent().getStringExtra("folderName")));
                return true;
            // Each sort case follows the same steps: store the choice, re-sort the shared list,
            // notify the adapter, and set it on the grid again so the grid rebinds from the first
            // item.
            case R.id.date_ASC: {
                SharedPref.setAlbumListSort(this, SharedPref.DATE_ASC);
                AppUtils.sortAlbumList(this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            }
            case R.id.date_DESC: {
                SharedPref.setAlbumListSort(this, SharedPref.DATE_DESC);
                AppUtils.sortAlbumList(this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            }
            case R.id.name_ASC: {
                SharedPref.setAlbumListSort(this, SharedPref.NAME_ASC);
                AppUtils.sortAlbumList(this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            }
            case R.id.name_DESC: {
                SharedPref.setAlbumListSort(this, SharedPref.NAME_DESC);
                AppUtils.sortAlbumList(this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            }
            case R.id.size_ASC: {
                SharedPref.setAlbumListSort(this, SharedPref.SIZE_ASC);
                AppUtils.sortAlbumList(this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            }
            case R.id.size_DESC: {
                SharedPref.setAlbumListSort(this, SharedPref.SIZE_DESC);
                AppUtils.sortAlbumList(this);
                dAdapterAlbumItem.notifyDataSetChanged();
                dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection once the activity is destroyed.
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("colum_count", MODE_PRIVATE);
        // Restores the saved column count and falls back to 3 columns when none has been stored.
        int columnCount = preferences.getInt("colum_count_image", 3);
        dGvAlbumItem.setNumColumns(columnCount);

        // Refreshes the grid in case another screen changed the shared list. Any failure is
        // ignored.
        try {
            if (dAdapterAlbumItem != null) {
                dAdapterAlbumItem.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }

        // Runs only outside selection mode and only once an adapter exists. If the list has become
        // empty, for example after deletions in the viewer, it leaves through onBackPressed, which
        // reloads first if there were changes.
        if (dActionMode == null) {
            if (dAdapterAlbumItem != null) {
                if (Constants.PHOTO_LIST.size() > 0) {
                    dAdapterAlbumItem.notifyDataSetChanged();
                } else {
                    onBackPressed();
                }
            }
        }
        // The flag is set elsewhere when the global media list changes. Clearing it first makes
        // the rebuild run once per change.
        if (Global.isUpdateAlbumList) {
            Global.isUpdateAlbumList = false;
            progress.setVisibility(View.VISIBLE);
            Constants.PHOTO_LIST.clear();
            // Rebuilds the bucket's list the same way onCreate does, then sorts it and swaps in a
            // new adapter only if something matched.
            for (CustomMedia dPhotoBean : Constants.PHOTO_ARRAY_LIST) {
                if (dPhotoBean.getMediaBucketId().equals(dBucketId)) {
                    Constants.PHOTO_LIST.add(dPhotoBean);
                }
            }

            AppUtils.sortAlbumList(dActivity);
            if(progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }

            if (Constants.PHOTO_LIST != null) {
                if (Constants.PHOTO_LIST.size() > 0) {
                    dAdapterAlbumItem = null;
                    dAdapterAlbumItem = new Adapter_AlbumItem(dActivity);
                    dGvAlbumItem.setAdapter(dAdapterAlbumItem);
                }
            } else {
                finish();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads the global photo and album lists behind a dialog that cannot be cancelled, notifies
     * the album fragment's adapter and finishes this screen. Exceptions during the fetch are only
     * logged, and the screen still finishes.
     */
    public class FetchAlbumData extends AsyncTask<Void, Void, Void> {
        public ProgressDialog dialog;

        private FetchAlbumData() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Act_AlbumItem.this);
            dialog.setMessage("Update Changes....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // All three shared lists are emptied first, so the fetch calls fill them from
                // scratch instead of adding duplicates.
                Constants.PHOTO_ARRAY_LIST.clear();
                Constants.PHOTO_LIST.clear();
                Constants.albumListNew.clear();

                AppUtils.fetchPhotoData(Act_AlbumItem.this);
                AppUtils.fetchAlbum(Act_AlbumItem.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Frag_Album.adapterNew is static and must already exist, because it is notified
            // without a null check.
            Frag_Album.adapterNew.notifyDataSetChanged();
            finish();
        }
    }

    /**
     * Offers two kinds of destination: an existing album, whose folder is found from one of its
     * media paths, or a new folder typed by the user. Either choice sets dParentName and starts
     * MoveMultiple.
     */
    public void openMoveDialog() {
        final Dialog copyDialog = new Dialog(dActivity, R.style.CustomDialog);
        copyDialog.setContentView(R.layout.dialog_move_copy);
        // Cannot be cancelled, so only Cancel or a choice closes it.
        copyDialog.setCancelable(false);

        TextView tvTitle = copyDialog.findViewById(R.id.tvCopyTitle);
        tvTitle.setText("Move To");

        copyDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(copyDialog);
            }
        });
        GridView copyGrid = copyDialog.findViewById(R.id.lvFolder);
        copyGrid.setAdapter(new Adapter_Folder(dActivity, Constants.albumListNew));
        copyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogDismiss.dismissWithCheck(copyDialog);
                // Takes the folder that holds the chosen album's media path. For example,
                // ".../Pictures/Trip/a.jpg" gives ".../Pictures/Trip".
                dParentName = new File(Constants.albumListNew.get(position).getMediaPath()).getParent();
                new MoveMultiple().execute();
            }
        });

        copyDialog.findViewById(R.id.tvCreateNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(copyDialog);
                final Dialog alertDialog = new Dialog(dActivity, R.style.CustomDialog);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestFeature has to be called before setContentView on the next line, because
                // Android throws if a window feature is requested after content is set.
                alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.dialog_create_new);
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setGravity(Gravity.CENTER);

                final EditText editText = alertDialog.findViewById(R.id.txtNewAlbum);
                alertDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogDismiss.dismissWithCheck(alertDialog);
                    }
                });
                alertDialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String dirName = editText.getText().toString();
                        // A non-empty name creates the folder under the gallery directory if it is
                        // missing and moves the files there. An empty name keeps the dialog open
                        // and shows an error on the field.
                        if (!dirName.isEmpty()) {
                            File f = new File(AppUtils.createGalleryDirectory(), dirName);
                            if (!f.exists()) {
                                f.mkdir();
                            }
                            dParentName = f.getAbsolutePath();
                            DialogDismiss.dismissWithCheck(alertDialog);
                            new MoveMultiple().execute();
                        } else {
                            editText.requestFocus();
                            editText.setError("Album name can not be empty!");
                        }
                    }
                });
                alertDialog.show();
            }
        });
        copyDialog.show();
    }

    /**
     * Same flow as openMoveDialog, but runs CopyMultiple, so the originals stay in the album.
     */
    public void openCopyDialog() {
        final Dialog copyDialog = new Dialog(dActivity, R.style.CustomDialog);
        copyDialog.setContentView(R.layout.dialog_move_copy);
        copyDialog.setCancelable(false);

        TextView tvTitle = copyDialog.findViewById(R.id.tvCopyTitle);
        tvTitle.setText("Copy To");

        copyDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(copyDialog);
            }
        });
        GridView copyGrid = copyDialog.findViewById(R.id.lvFolder);
        copyGrid.setAdapter(new Adapter_Folder(dActivity, Constants.albumListNew));
        copyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogDismiss.dismissWithCheck(copyDialog);
                // Same destination rule as the move dialog: the parent folder of the chosen
                // album's media path.
                dParentName = new File(Constants.albumListNew.get(position).getMediaPath()).getParent();
                new CopyMultiple().execute();
            }
        });

        copyDialog.findViewById(R.id.tvCreateNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(copyDialog);
                final Dialog alertDialog = new Dialog(dActivity, R.style.CustomDialog);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.dialog_create_new);
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.getWindow().setGravity(Gravity.CENTER);

                final EditText editText = alertDialog.findViewById(R.id.txtNewAlbum);
                alertDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogDismiss.dismissWithCheck(alertDialog);
                    }
                });
                alertDialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String dirName = editText.getText().toString();
                        if (!dirName.isEmpty()) {
                            // A new album folder is created under the gallery directory only if it
                            // does not already exist. Its absolute path becomes the copy target.
                            File f = new File(AppUtils.createGalleryDirectory(), dirName);
                            if (!f.exists()) {
                                f.mkdir();
                            }
                            dParentName = f.getAbsolutePath();
                            DialogDismiss.dismissWithCheck(alertDialog);
                            new CopyMultiple().execute();
                        } else {
                            editText.requestFocus();
                            editText.setError("Album name can not be empty!");
                        }
                    }
                });
                alertDialog.show();
            }
        });
        copyDialog.show();
    }

    /**
     * Deletes the selected files, removes them from favorites and from PHOTO_LIST, then refreshes
     * the global data and both adapters on the main thread.
     */
    public class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

        private DeleteMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opened here on the main thread and closed in onPostExecute, after the background
            // loop has used it.
            dDbHelper = new DBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_delete_process);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Walks from the last index down, so removing an item never shifts the positions
                // still to be visited. For example, with [a,b,c,d] and 1 and 3 checked, d is
                // removed first and then b, leaving [a,c]. Going upward would remove b first and
                // then fail at index 3.
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        // The favorite record and the list entry are removed only if the file
                        // deletion reports success. Otherwise the item stays in the grid.
                        if (AppUtils.deleteFile(dActivity, Constants.PHOTO_LIST.get(i))) {
                            dDbHelper.removeFromFavorite(Constants.PHOTO_LIST.get(i).getMediaId());
                            Constants.PHOTO_LIST.remove(i);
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
            dDbHelper.close();
            if (dActionMode != null) {
                // Finishing the mode runs onDestroyActionMode, which clears every selection flag.
                dActionMode.finish();
            }
            // Reloads the global photo and album data so that other screens see the deletion.
            AppUtils.fetchPhotoData(dActivity);
            AppUtils.fetchAlbum(dActivity);
            Frag_Album.adapterNew.notifyDataSetChanged();
            dAdapterAlbumItem.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(dActivity, "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies each selected file under its own name into dParentName, leaving the source and
     * PHOTO_LIST untouched.
     */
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
        public Void doInBackground(Void... params) {
            try {
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        File f = new File(Constants.PHOTO_LIST.get(i).getMediaPath());
                        File nf = new File(dParentName, f.getName());
                        // dChanges is set only when the copy reports success and the new file
                        // exists. The media store is told about that file so it is indexed.
                        if (AppUtils.copyFileToOther(f.getAbsolutePath(), nf.getAbsolutePath())) {
                            if (nf.exists()) {
                                AppUtils.refreshMediaStore(dActivity, nf);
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
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dActionMode != null) {
                dActionMode.finish();
            }
            dAdapterAlbumItem.notifyDataSetChanged();
            Toast.makeText(dActivity, "Copy successful", Toast.LENGTH_SHORT).show();
            DialogDismiss.dismissWithCheck(dialog);
        }
    }

    /**
     * Moves files by copying each one into dParentName and then deleting the original. Moved items
     * leave PHOTO_LIST, and the album closes if it becomes empty.
     */
    public class MoveMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dialog;
        public DBHelper dbHelper;

        private MoveMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dActivity);
            dialog = new Dialog(dActivity, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Walks downward for the same reason as DeleteMultiple, because moved items are
                // removed from PHOTO_LIST inside the loop.
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        File f = new File(Constants.PHOTO_LIST.get(i).getMediaPath());
                        File nf = new File(dParentName, f.getName());

                        // Skips files whose target path equals the source, which happens when the
                        // chosen destination is the album's own folder. Copying onto itself
                        // followed by a delete would lose the file.
                        if (!nf.getAbsolutePath().equals(f.getAbsolutePath())) {
                            if (AppUtils.copyFileToOther(f.getAbsolutePath(), nf.getAbsolutePath())) {
                                if (nf.exists()) {
                                    AppUtils.refreshMediaStore(dActivity, nf);
                                    // The original is deleted only after the copy is confirmed on
                                    // disk. If that deletion fails, the copy stays at the target
                                    // and the item stays in the list.
                                    if (AppUtils.deleteFile(dActivity, Constants.PHOTO_LIST.get(i))) {
                                        dbHelper.removeFromFavorite(Constants.PHOTO_LIST.get(i).getMediaId());
                                        Constants.PHOTO_LIST.remove(i);
                                        dChanges = true;
                                    }
                                }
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
            dbHelper.close();
            if (dActionMode != null) {
                dActionMode.finish();
            }
            dAdapterAlbumItem.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dialog);
            Toast.makeText(dActivity, "Move successful", Toast.LENGTH_SHORT).show();
            // Runs after the mode is finished and the grid notified, so an album emptied by the
            // move reloads and closes.
            checkDataEmpty();
        }
    }

    /**
     * Copies each selected file under a random name in its own folder, deletes the original, and
     * records the item with its new path in the private table.
     */
    public class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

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
        public Void doInBackground(Void... params) {
            File f, nf;
            try {
                // Walks downward because successful items are removed from PHOTO_LIST inside the
                // loop.
                for (int i = dAdapterAlbumItem.dItemChecked.length - 1; i >= 0; i--) {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        f = new File(Constants.PHOTO_LIST.get(i).getMediaPath());
                        // Copy under a random name in the same folder, then record it as private
                        nf = new File(f.getParent() + File.separator + new RandomStringGenerator(30).nextString());
                        if (AppUtils.copyFileToOther(f.getAbsolutePath(), nf.getAbsolutePath())) {
                            if (nf.exists()) {
                                // If the original cannot be deleted, the random-named copy is
                                // deleted so that no stray copy remains. The database and the list
                                // are touched only on success.
                                if (AppUtils.deleteFile(dActivity, Constants.PHOTO_LIST.get(i))) {
                                    dDbHelper.addToPrivate(Constants.PHOTO_LIST.get(i), nf.getAbsolutePath());
                                    dDbHelper.removeFromFavorite(Constants.PHOTO_LIST.get(i).getMediaId());
                                    Constants.PHOTO_LIST.remove(i);
                                } else nf.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dDbHelper.close();
            if (dActionMode != null) {
                dActionMode.finish();
            }
            // Reloads the global data directly, because this task never sets dChanges. An album
            // emptied by it therefore finishes straight from checkDataEmpty.
            AppUtils.fetchPhotoData(dActivity);
            AppUtils.fetchAlbum(dActivity);
            Frag_Album.adapterNew.notifyDataSetChanged();
            dAdapterAlbumItem.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(dActivity, "Added to private", Toast.LENGTH_SHORT).show();
            checkDataEmpty();
        }
    }

    /**
     * Collects a content URI for each selected file and hands the list to the share helper.
     * Nothing is removed, so walking upward is fine here.
     */
    public class ShareMultiple extends AsyncTask<Void, Void, Void> {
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
            // Cleared in case the same task object is run again.
            shareList.clear();
        }

        @Override
        public Void doInBackground(Void... params) {
            for (int i = 0; i < dAdapterAlbumItem.dItemChecked.length; i++) {
                // Each item has its own try, so a failure skips only that file.
                try {
                    if (dAdapterAlbumItem.dItemChecked[i]) {
                        File f = new File(Constants.PHOTO_LIST.get(i).getMediaPath());
                        Uri uri;
                        try {
                            // The authority is the package name plus ".provider". FileProvider
                            // throws for a file outside its configured paths, and that case falls
                            // back to a plain file URI.
                            uri = FileProvider.getUriForFile(dActivity, getPackageName() + ".provider", f);
                            shareList.add(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(f);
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
            if (dActionMode != null) {
                dActionMode.finish();
            }
            // Shares whatever was collected, which can be an empty list if every lookup failed.
            AppUtils.shareMultipleFile(dActivity, shareList);
        }
    }

    /**
     * Shows the pinch-to-resize guide only on the first visit. The "seen" flag is stored before
     * the dialog appears, so dismissing it in any way still counts as seen.
     */
    public void pinch_dialog(){
        SharedPreferences sharedPreferences = getSharedPreferences("is_pinch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!sharedPreferences.getBoolean("is_album_pich_guide", false)) {
            editor.putBoolean("is_album_pich_guide", true).apply();
            View view = getLayoutInflater().inflate(R.layout.dialog_pinch_guide, null);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(view);
            ImageView img_photo=view.findViewById(R.id.image_pinch);
            Glide.with(this).load(R.drawable.pinch).into(img_photo);
            TextView done=view.findViewById(R.id.done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
