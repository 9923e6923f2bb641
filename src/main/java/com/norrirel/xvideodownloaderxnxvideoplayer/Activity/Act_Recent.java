/*
 * Shows a three-column grid of the recent photos and videos held in the shared list
 * Constants.RECENT_IMAGES, and lets the user open one or select several to share, delete or move
 * into private storage. Each onResume starts FetchImageDAta, whose onPostExecute builds a new
 * PhotosAdapter and attaches the click and multi-select listeners, or shows the empty view when
 * the list is empty. The selection state lives in the adapter's itemChecked array, indexed the
 * same way as RECENT_IMAGES. The share, delete and private tasks read that array, and the last two
 * remove the handled items from the list and refresh album data. Leaving the screen stores the
 * current time as the recent time in SharedPref.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Act_Recent extends AppCompatActivity {
    public LinearLayout llMain;
    public Context dContext;

    public GridView dIgvImage;
    public Toolbar dToolbar;
    /**
     * Non-null only while the grid's multi-select action mode is open; getView uses this to decide
     * whether selection overlays are drawn at all.
     */
    public ActionMode dActionMode;
    /**
     * When true, the next press of the select menu item checks every item; when false, it unchecks
     * them all.
     */
    public boolean dCanAddItem;
    public PhotosAdapter photosAdapter;
    public LinearLayout tvNodata;
    public DotProgressBar progress;
    /**
     * Shared, static formatter with a fixed US locale, so the stored timestamp does not depend on
     * the device's language settings.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    public SwipeRefreshLayout swipeRecent;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Formatting and then parsing with a pattern that has no milliseconds rounds the time
            // down to whole seconds, so 12:30:45.678 is stored as 12:30:45.000. The ParseException
            // can only come from reading back a string this same formatter just wrote.
            SharedPref.setRecentTime(getApplicationContext() ,sdf.parse(sdf.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_album_item);
        dContext = this;

        dToolbar = findViewById(R.id.toolbar);

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(115);
        tvNodata = findViewById(R.id.tvNodata);
        tvNodata.setVisibility(View.GONE);
        llMain = findViewById(R.id.llMain);

        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) dToolbar.findViewById(R.id.tvTooltitle)).setText("Recent Photos");
        progress = findViewById(R.id.progress);
        // The progress indicator is shown at once and hidden again in FetchImageDAta.onPostExecute
        // once the grid or the empty view is ready.
        progress.setVisibility(View.VISIBLE);
        dIgvImage = findViewById(R.id.gvAlbumItem);


        // Sets up the grid's columns and choice mode before any adapter exists; the real selection
        // listener is only attached after data is loaded.
        bindControl();

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the adapter and listeners are rebuilt each
        // time and pick up changes made to RECENT_IMAGES while another screen was in front.
        new FetchImageDAta().execute();
    }

    public class FetchImageDAta extends AsyncTask<Void, Void, Void> {

        private FetchImageDAta() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(progress.getVisibility() == View.GONE)progress.setVisibility(View.VISIBLE);

        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty list hides the grid container and shows the empty view; otherwise a new
            // adapter replaces any earlier one.
            if (Constants.RECENT_IMAGES.size() > 0) {
                llMain.setVisibility(View.VISIBLE);
                photosAdapter = new PhotosAdapter(dContext);
                dIgvImage.setAdapter(photosAdapter);
                tvNodata.setVisibility(View.GONE);
                if(progress.getVisibility() == View.VISIBLE)progress.setVisibility(View.GONE);
                dIgvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final Intent intent = new Intent(Act_Recent.this, Act_ShowImage.class);
                        // Only the position is passed, so the image viewer must read the same
                        // shared RECENT_IMAGES list, selected by the "recent" image type, for the
                        // index to point at the right item.
                        intent.putExtra(Constants.INT_position, position);
                        intent.putExtra("image_type", "recent");
                        AppManage.getInstance(Act_Recent.this).show_INTERSTIAL(Act_Recent.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                // The viewer is started only inside the AppManage callback, so
                                // navigation waits until that call reports back.
                                startActivity(intent);
                            }
                        });
                    }
                });
                dIgvImage.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                        // During manual checking the title shows checked count over total, for
                        // example 2 / 15; the select-all branch below switches it to the "N
                        // Selected" form.
                        actionMode.setTitle(dIgvImage.getCheckedItemCount() + " / " + dIgvImage.getCount());
                        photosAdapter.toggleSelection(position, checked);
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        dActionMode = actionMode;
                        dCanAddItem = true;
                        // Creating the action mode allocates new selection arrays sized to the
                        // current list, so toggleSelection always writes into arrays that exist
                        // and match the grid's length.
                        photosAdapter.resetData();
                        actionMode.getMenuInflater().inflate(R.menu.menu_select, menu);
                        // Copy and move are hidden, so only select-all, share, delete and private
                        // act on this screen.
                        menu.findItem(R.id.menu_copy).setVisible(false);
                        menu.findItem(R.id.menu_move).setVisible(false);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_select:
                                if (dCanAddItem) {
                                    menuItem.setIcon(R.drawable.menu_cancel);
                                    dCanAddItem = false;
                                    // Select-all marks both the adapter's own array and the grid's
                                    // checked state. Checking the grid also fires
                                    // onItemCheckedStateChanged for each item, which writes the
                                    // same values through toggleSelection.
                                    for (int i = 0; i < photosAdapter.itemChecked.length; i++) {
                                        photosAdapter.itemChecked[i] = true;
                                        dIgvImage.setItemChecked(i, true);
                                    }
                                    actionMode.setTitle(dIgvImage.getCheckedItemCount() + " Selected");

                                } else {
                                    menuItem.setIcon(R.drawable.menu_checked);
                                    dCanAddItem = true;

                                    for (int i = 0; i < photosAdapter.itemChecked.length; i++) {
                                        photosAdapter.itemChecked[i] = false;
                                        dIgvImage.setItemChecked(i, false);
                                    }
                                    actionMode.setTitle("0 Selected");

                                }
                                break;

                            case R.id.menu_share:
                                // The share task reads photosAdapter.itemChecked, so it must start
                                // while the action mode is still open and before
                                // onDestroyActionMode clears the array.
                                new ShareMultiple().execute();
                                break;

                            case R.id.menu_delete:
                                final Dialog dialog = new Dialog(Act_Recent.this, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_delete);
                                TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                                TextView txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                                TextView txtWarning = dialog.findViewById(R.id.txtWarning);

                                // The warning uses the grid's checked count at the moment the
                                // dialog opens.
                                txtWarning.setText("Are you sure to delete " + dIgvImage.getCheckedItemCount() + " files?");


                                tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogDismiss.dismissWithCheck(dialog);
                                    }
                                });


                                txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogDismiss.dismissWithCheck(dialog);
                                        // The dialog is dismissed first, and DeleteMultiple then
                                        // shows its own non-cancelable progress dialog until the
                                        // files are gone.
                                        new DeleteMultiple().execute();
                                    }
                                });
                                dialog.show();
                                break;

                            case R.id.menu_private:
                                new AddPrivateMultiple().execute();
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {
                        // Closing the action mode, whether by the user or by a finished task,
                        // resets every flag so the next selection starts empty; getView then hides
                        // all overlays because dActionMode becomes null.
                        for (int i = 0; i < photosAdapter.itemChecked.length; i++) {
                            photosAdapter.itemChecked[i] = false;
                        }
                        photosAdapter.removeSelection();
                        dActionMode = null;
                    }
                });
            } else {
                llMain.setVisibility(View.GONE);
                tvNodata.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }
    }

    public class PhotosAdapter extends BaseAdapter {
        public Context context;
        /**
         * Holds only the positions that are currently checked; itemChecked holds a flag for every
         * position.
         */
        public SparseBooleanArray mSelectedItemsIds;
        /**
         * Indexed by grid position, which is also the index into RECENT_IMAGES. It stays null
         * until the first action mode is created.
         */
        public boolean[] itemChecked;

        public PhotosAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (Constants.RECENT_IMAGES != null) {
                return Constants.RECENT_IMAGES.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are addressed only by position; callers index RECENT_IMAGES themselves rather
            // than going through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_album_item, null);
                holder = new ViewHolder();

                holder.ivVideoThumb = view.findViewById(R.id.imgView);
                holder.ivVideoicon = view.findViewById(R.id.imgVideo);
                holder.llSelected = view.findViewById(R.id.llSelected);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Recycled views keep their last overlay and thumbnail, so each call sets both again:
            // the overlay from itemChecked while selecting, and the thumbnail from the item's
            // path.
            if (Constants.RECENT_IMAGES.size() > 0) {
                if (dActionMode == null) {
                    holder.llSelected.setVisibility(View.GONE);
                } else {
                    if (itemChecked != null) {
                        if (itemChecked[position]) {
                            holder.llSelected.setVisibility(View.VISIBLE);
                        } else {
                            holder.llSelected.setVisibility(View.GONE);
                        }
                    }
                }
                try {

                    // Videos and images load the same way through Glide from the media path,
                    // decoded at 250 by 250 pixels. Only videos show the play icon on top.
                    if (Constants.RECENT_IMAGES.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        holder.ivVideoicon.setVisibility(View.VISIBLE);

                        Glide.with(context)
                                .load(Constants.RECENT_IMAGES.get(position).getMediaPath())
                                .placeholder(R.drawable.placeholder).override(250,250)
                                .into(holder.ivVideoThumb);
                    } else {
                        holder.ivVideoicon.setVisibility(View.GONE);
                        Glide.with(context).load(Constants.RECENT_IMAGES.get(position).getMediaPath()).placeholder(R.drawable.placeholder) .override(250,250).into(holder.ivVideoThumb);

                    }
                } catch (Exception ignored) {

                }
            }
            return view;
        }


        public void resetData() {
            // The array length is fixed at the list size when the action mode opens. Later changes
            // to RECENT_IMAGES are only reflected after the next resetData call.
            itemChecked = new boolean[Constants.RECENT_IMAGES.size()];
            mSelectedItemsIds = new SparseBooleanArray();
        }

        public void toggleSelection(int position, boolean value) {
            // Requires resetData to have run, since both arrays are created there.
            // notifyDataSetChanged redraws the grid so the overlay follows the new state.
            itemChecked[position] = value;
            if (value) mSelectedItemsIds.put(position, value);
            else mSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public void removeSelection() {
            mSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public ImageView ivVideoThumb, ivVideoicon;
            public RelativeLayout llSelected;
        }

    }

    private void bindControl() {
        dIgvImage.setNumColumns(3);
        // Modal multiple choice makes a long press open the action mode whose callbacks are
        // attached in FetchImageDAta.onPostExecute.
        dIgvImage.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // No listener yet, because the adapter it uses does not exist until the data has loaded.
        dIgvImage.setMultiChoiceModeListener(null);
        dIgvImage.setTextFilterEnabled(true);
    }

    public class ShareMultiple extends AsyncTask<Void, Void, Void> {
        /**
         * A raw list of Uri values, built on the background thread and handed to
         * AppUtils.shareMultipleFile on the main thread.
         */
        public ArrayList shareList = new ArrayList();
        public Dialog dialog;

        private ShareMultiple() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(Act_Recent.this, R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            // Non-cancelable, so the user cannot touch the grid while the selected items are being
            // collected.
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();

        }

        @Override
        public Void doInBackground(Void... param) {

            for (int i = 0; i < photosAdapter.itemChecked.length; i++) {
                try {
                    if (photosAdapter.itemChecked[i]) {

                        File file = new File(Constants.RECENT_IMAGES.get(i).getMediaPath());
                        Uri uri = null;
                        try {
                            // Content URIs use the authority made of the package name plus
                            // ".provider". If FileProvider throws for a path, the code falls back
                            // to a plain file URI so that item still goes into the share list.
                            uri = FileProvider.getUriForFile(Act_Recent.this, getPackageName() + ".provider", file);

                        } catch (Exception e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                        }
                        shareList.add(uri);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogDismiss.dismissWithCheck(dialog);
            if (dActionMode != null) {
                // Ending the action mode clears all selection flags; this is safe here because
                // shareList has already been built.
                dActionMode.finish();
            }

            AppUtils.shareMultipleFile(Act_Recent.this, shareList);
        }
    }

    public class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dDialog;
        public DBHelper dDbHelper;
        /**
         * Items whose file was deleted. They are removed from RECENT_IMAGES only after the loop,
         * so index i keeps matching itemChecked for the whole pass.
         */
        public ArrayList<CustomMedia> removed = new ArrayList<>();

        private DeleteMultiple() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(Act_Recent.this);
            dDialog = new Dialog(Act_Recent.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_delete_process);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... param) {

            try {
                for (int i = photosAdapter.itemChecked.length - 1; i >= 0; i--) {
                    if (photosAdapter.itemChecked[i]) {
                        // An item is only dropped from favorites and recorded as removed when
                        // AppUtils.deleteFile reports success; failed deletions stay in the list.
                        if (AppUtils.deleteFile(Act_Recent.this, Constants.RECENT_IMAGES.get(i))) {

                            dDbHelper.removeFromFavorite(Constants.RECENT_IMAGES.get(i).getMediaId());
                            removed.add(Constants.RECENT_IMAGES.get(i));

                        }
                    }
                }
            }catch (Exception e){
                // One exception ends the whole pass. Items already handled stay in removed and are
                // still taken out of the list in onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            dDbHelper.close();
            // Removes by object, so only the media actually deleted leave the list, whatever their
            // positions were.
            Constants.RECENT_IMAGES.removeAll(removed);

            if (dActionMode != null)
            {
                dActionMode.finish();
            }

            // Reloads the photo and album data and refreshes the album fragment's static adapter,
            // so other screens stop showing the deleted files.
            AppUtils.fetchPhotoData(Act_Recent.this);
            AppUtils.fetchAlbum(Act_Recent.this);
            Frag_Album.adapterNew.notifyDataSetChanged();
            photosAdapter.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(Act_Recent.this, "Delete successful", Toast.LENGTH_SHORT).show();
        }

    }

    public class AddPrivateMultiple extends AsyncTask<Void, Void, Void>
    {

        public Dialog dDialog;
        public DBHelper dDbHelper;
        /**
         * Items moved to private storage, applied to RECENT_IMAGES after the loop in the same way
         * as in DeleteMultiple.
         */
        public ArrayList<CustomMedia> removed = new ArrayList<>();

        private AddPrivateMultiple() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(Act_Recent.this);
            dDialog = new Dialog(Act_Recent.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... param) {

            try {
                for (int i = photosAdapter.itemChecked.length - 1; i >= 0; i--)
                {

                    if (photosAdapter.itemChecked[i])
                    {
                            File sourcePath = new File(Constants.RECENT_IMAGES.get(i).getMediaPath());

                            // The copy gets a random name in the same folder
                            String srcPath = sourcePath.getParent();
                            String srcSep = File.separator;
                            String srcName = new RandomStringGenerator(30).nextString();
                            // For example, a source in a Pictures folder gets a 30-character
                            // random file name in that same folder, with no extension.
                            File destFilePath = new File(srcPath + srcSep + srcName);

                            if (AppUtils.copyFileToOther(sourcePath.getAbsolutePath(), destFilePath.getAbsolutePath()))
                            {
                                // The original is only deleted after the copy call succeeds and
                                // the copy is confirmed to exist on disk, so a failed copy never
                                // loses the source.
                                if (destFilePath.exists()) {

                                    if (AppUtils.deleteFile(Act_Recent.this, Constants.RECENT_IMAGES.get(i))) {
                                        // The private record keeps the new random path, and the
                                        // item is also taken out of favorites under its old media
                                        // id.
                                        dDbHelper.addToPrivate(Constants.RECENT_IMAGES.get(i), destFilePath.getAbsolutePath());
                                        dDbHelper.removeFromFavorite(Constants.RECENT_IMAGES.get(i).getMediaId());
                                        removed.add(Constants.RECENT_IMAGES.get(i));
                                    } else destFilePath.delete();
                                }
                            }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            dDbHelper.close();
            Constants.RECENT_IMAGES.removeAll(removed);
            if (dActionMode != null)
            {
                dActionMode.finish();
            }

            AppUtils.fetchPhotoData(Act_Recent.this);
            AppUtils.fetchAlbum(Act_Recent.this);
            Frag_Album.adapterNew.notifyDataSetChanged();
            photosAdapter.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(Act_Recent.this, "Added to private", Toast.LENGTH_SHORT).show();
            // Closes this screen when moving items to private emptied the recent list.
            checkDataEmpty();
        }

    }

    public void checkDataEmpty(){
        // Size zero or less means nothing is left to show.
        if(Constants.RECENT_IMAGES.size() <= 0){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Saves the same whole-second timestamp as onDestroy before leaving, then finishes and
            // opens MainActivity explicitly instead of relying on the back stack.
            SharedPref.setRecentTime(getApplicationContext() ,sdf.parse(sdf.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        finish();
        startActivity(new Intent(Act_Recent.this,MainActivity.class));
    }
}
