/*
 * Shows the saved favourite media in a one-column grid and reloads it from the database in a
 * background task each time the screen resumes or the user pulls to refresh. The loaded list lives
 * in the shared static Global.FAVOURITE_LIST, which the adapter, the click handler and the removal
 * task all index by position. Tapping an entry shows an interstitial through AppManage and then
 * opens the image viewer or the video player. Long-press selection starts an action mode whose
 * unfavourite action runs Unfav, which deletes the checked entries from the database and then from
 * the shared list.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Global;

import java.io.File;
import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {

    /**
     * Non-null only while multi-select mode is open; getView uses it to decide whether to draw
     * selection overlays.
     */
    public ActionMode dActionMode;
    public Activity dContext;
    public LinearLayout llNomedia;
    public SwipeRefreshLayout swipeFav;
    /**
     * Static and replaced with a new instance after every load, so other code must not keep a
     * reference across reloads.
     */
    public static FavouriteAdapter adapterFav;
    public Toolbar dToolbar;
    public static GridView gridFav;
    /**
     * Records the position of the most recent check change.
     */
    public int dPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_favourite);
        // Set before init because init, both background tasks and the adapter all use this
        // reference as their Context.
        dContext = this;

        // The toolbar must be bound first because init does not touch the action bar.
        bindToolbar();
        init();

    }

    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        // Shows the custom back icon as the up button, which onOptionsItemSelected sends to
        // onBackPressed.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tvTooltitle = dToolbar.findViewById(R.id.tvTooltitle);
        tvTooltitle.setText("Favourite");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled; returning false for any other id leaves it to other
        // handlers.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    private void init() {
        swipeFav = findViewById(R.id.swipeFav);
        gridFav = findViewById(R.id.gridFav);
        llNomedia = findViewById(R.id.llNomedia);
        // One column makes the grid act as a vertical list; multi-select mode starts on
        // long-press, but its listener is only attached after the first load completes.
        gridFav.setNumColumns(1);
        gridFav.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridFav.setMultiChoiceModeListener(null);
        gridFav.setTextFilterEnabled(true);

        // This adapter is not attached to the grid here; FetchAlbumItem.onPostExecute attaches a
        // fresh one.
        adapterFav = new FavouriteAdapter(dContext);
        swipeFav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchAlbumItem().execute();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start too, since onResume follows onCreate, so favourites changed on other
        // screens appear on return.
        new FetchAlbumItem().execute();
    }

    /**
     * Loads favourites from the database: opens the helper on the UI thread, queries off it, then
     * closes it and rebuilds the grid on the UI thread.
     */
    public class FetchAlbumItem extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            swipeFav.setRefreshing(true);
            dbHelper = new DBHelper(dContext);
        }

        /**
         * Opened in onPreExecute and closed in onPostExecute, so it lives only for one load.
         */
        public DBHelper dbHelper;
        @Override
        public Void doInBackground(Void... params) {
            // Replaces the shared reference instead of editing the old list; the result may be
            // null, which onPostExecute handles.
            Global.FAVOURITE_LIST = dbHelper.getFavoriteFile();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dbHelper.close();
            swipeFav.setRefreshing(false);
            // An open selection is ended because its dItemChecked array was sized for the previous
            // list.
            if (dActionMode != null) {
                dActionMode.finish();
            }

            if (Global.FAVOURITE_LIST != null) {

                adapterFav = null;
                // The new adapter's getCount reads the size of the freshly loaded shared list.
                adapterFav = new FavouriteAdapter(dContext);
                adapterFav.notifyDataSetChanged();
                gridFav.setAdapter(adapterFav);
                swipeFav.setRefreshing(false);

                gridFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        // The position indexes the shared list directly, since getItem returns
                        // only the position.
                        CustomMedia media = Global.FAVOURITE_LIST.get(position);
                        // Entries that are neither image nor video do nothing when tapped.
                        if(media.getMediaType()==MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
                            final Intent intent = new Intent( FavouriteActivity.this, Act_ShowImage.class);
                            // The viewer gets an index and the "fav" tag rather than the media
                            // object.
                            intent.putExtra(Constants.INT_position, position);
                            intent.putExtra("image_type", "fav");
                            AppManage.getInstance(FavouriteActivity.this).show_INTERSTIAL(FavouriteActivity.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    // startActivity sits inside the callback, so the viewer opens
                                    // only once AppManage calls callbackCall.
                                    startActivity(intent);
                                }
                            });
                        }else if(media.getMediaType()==MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
                            // The playlist holds every favourite, not just videos, so grid
                            // position and playlist index match; tapping the third row (position
                            // 2) starts playback at playlist index 2.
                            final ArrayList<MediaData> mediadatas = new ArrayList<>();
                            for (int i = 0; i < Global.FAVOURITE_LIST.size(); i++) {
                                MediaData mediaData = new MediaData();
                                mediaData.setName(new File(Global.FAVOURITE_LIST.get(i).getMediaPath()).getName());
                                mediaData.setPath(Global.FAVOURITE_LIST.get(i).getMediaPath());
                                mediaData.setLayoutType(2);
                                // Each entry starts from the beginning, with last play position 0.
                                mediaData.setVideoLastPlayPosition(0);
                                mediadatas.add(mediaData);
                            }
                            AppManage.getInstance(FavouriteActivity.this).show_INTERSTIAL(FavouriteActivity.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(VideoPlayerActivity.getIntent(FavouriteActivity.this,mediadatas,position));

                                }
                            });
                        }


                    }
                });

                gridFav.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        // The title uses the grid's own checked count, so with three rows checked
                        // it reads "3 Selected".
                        mode.setTitle(gridFav.getCheckedItemCount() + " Selected");
                        // Relies on onCreateActionMode having already run resetData, which
                        // allocates dItemChecked and the id map.
                        adapterFav.toggleSelection(position, checked);
                        dPos = position;
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        dActionMode = mode;
                        adapterFav.resetData();
                        MenuInflater inflater = mode.getMenuInflater();
                        inflater.inflate(R.menu.menu_unfav, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false tells the framework the menu was not changed.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.icon_unfav:
                                // Unfav reads the checked flags; returning false leaves the mode
                                // open until Unfav finishes it.
                                new Unfav().execute();
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Clears every flag so a later selection starts empty; removeSelection
                        // clears only the id map.
                        for (int i = 0; i < adapterFav.dItemChecked.length; i++) {
                            adapterFav.dItemChecked[i] = false;
                        }
                        adapterFav.removeSelection();
                        dActionMode = null;
                    }
                });

            } else {
                // A null result shows the empty-state view and puts an empty list in its place so
                // later size() calls do not hit null; no click or selection listeners are attached
                // in this branch.
                llNomedia.setVisibility(View.VISIBLE);
                Global.FAVOURITE_LIST = new ArrayList<>();
                Global.FAVOURITE_LIST.clear();
            }
        }

    }

    /**
     * Draws rows straight from the shared list; dItemChecked holds a flag per position, and
     * dSelectedItemsIds holds only the checked positions.
     */
    public class FavouriteAdapter extends BaseAdapter {
        public Activity dContext;
        public SparseBooleanArray dSelectedItemsIds;
        public boolean dItemChecked[];

        public FavouriteAdapter(Activity dContext) {
            this.dContext = dContext;
        }


        public class ViewHolder {
            public ImageView imgView,imgVideo;
            public RelativeLayout llSelected;
        }


        public Object getItem(int position) {
            // Returns the position itself, not the media entry.
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getCount() {
            // Returns 0 when the shared list is still null.
            try {
                return Global.FAVOURITE_LIST.size();
            } catch (Exception e) {
                return 0;
            }
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(dContext).inflate(R.layout.adapter_album_item, null);
                holder = new ViewHolder();
                holder.imgView = view.findViewById(R.id.imgView);
                  holder.imgVideo =  view.findViewById(R.id.imgVideo);
                holder.llSelected = view.findViewById(R.id.llSelected);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (Global.FAVOURITE_LIST.size() > 0) {

                // The overlay is shown only while selecting, and only on checked rows.
                if (dActionMode == null) {
                    holder.llSelected.setVisibility(View.GONE);
                } else {
                    if (dItemChecked[position])
                        holder.llSelected.setVisibility(View.VISIBLE);
                    else
                        holder.llSelected.setVisibility(View.GONE);
                }

                // Videos get the play badge; both branches load a 250×250 thumbnail from the file
                // path, with a placeholder until it is ready.
                if(Global.FAVOURITE_LIST.get(position).getMediaType()==MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
                    holder.imgVideo.setVisibility(View.VISIBLE);
                    Glide.with(dContext)
                            .load(Global.FAVOURITE_LIST.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder)
                            .override(250, 250)
                            .into(holder.imgView);
                    // Any failure opening the file or parsing its duration is swallowed
                    // (Long.parseLong throws on a null result), so the row still renders.
                    try {
                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        metaRetriever.setDataSource(dContext, Uri.fromFile(new File(Global.FAVOURITE_LIST.get(position).getMediaPath())));
                        long duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        metaRetriever.release();
                    } catch (Exception ignored) { }
                }else{
                    holder.imgVideo.setVisibility(View.GONE);
                    Glide.with(dContext)
                            .load(Global.FAVOURITE_LIST.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder)
                            .override(250, 250)
                            .into(holder.imgView);
                }


            }

            return view;
        }

        /**
         * Allocates an all-false flag per current entry; it must run before toggleSelection or
         * before getView draws in selection mode.
         */
        public void resetData() {
            dItemChecked = new boolean[Global.FAVOURITE_LIST.size()];
            dSelectedItemsIds = new SparseBooleanArray();
        }

        /**
         * Keeps both stores in step: checking 4 sets dItemChecked[4] and adds key 4, and
         * unchecking it clears the flag and deletes the key; the adapter then redraws.
         */
        public void toggleSelection(int position, boolean value) {
            dItemChecked[position] = value;
            if (value) {
                dSelectedItemsIds.put(position, value);
            } else {
                dSelectedItemsIds.delete(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Clears only the id map; onDestroyActionMode resets the flag array itself.
         */
        public void removeSelection() {
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }


    }



    /**
     * Shows a non-cancelable processing dialog, deletes checked entries from the database in the
     * background, then removes them from the shared list and refreshes the grid.
     */
    public class Unfav extends AsyncTask<Void, Void, Void> {

        public Dialog dialDelete;
        public ArrayList<CustomMedia> removed = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dContext);
            dialDelete = new Dialog(dContext, R.style.CustomDialog);
            dialDelete.setContentView(R.layout.dialog_processing);
            dialDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialDelete.setCancelable(false);
            dialDelete.show();
        }

        public DBHelper dbHelper;
        @Override
        public Void doInBackground(Void... params) {

            try {
                // The picked entries leave the list in onPostExecute, on the UI thread
                for (int i = adapterFav.dItemChecked.length - 1; i >= 0; i--) {
                    if (adapterFav.dItemChecked[i]) {
                        // Deletes by media id; the same object is kept so it can be taken out of
                        // the list later.
                        dbHelper.removeFromFavorite(Global.FAVOURITE_LIST.get(i).getMediaId());
                        removed.add(Global.FAVOURITE_LIST.get(i));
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
            dbHelper.close();
            // Removes each element equal to a collected entry, using CustomMedia's equals.
            Global.FAVOURITE_LIST.removeAll(removed);
            DialogDismiss.dismissWithCheck(dialDelete);
            // Finishing the mode triggers onDestroyActionMode, which resets the selection state
            // before the grid redraws.
            if (dActionMode != null) {
                dActionMode.finish();
            }
            try {
                // An empty list shows the empty-state view; otherwise the adapter redraws with the
                // smaller count.
                if (Global.FAVOURITE_LIST.size() <= 0) {
                    llNomedia.setVisibility(View.VISIBLE);
                } else if (adapterFav != null) {
                    adapterFav.notifyDataSetChanged();
                }
                Toast.makeText(FavouriteActivity.this, "Favourite Item removed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
