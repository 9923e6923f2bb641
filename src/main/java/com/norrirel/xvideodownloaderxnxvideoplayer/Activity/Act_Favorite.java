/*
 * Shows the user's favourite media in a single-column grid, loading the list from DBHelper in a
 * background task each time the screen resumes or is pulled to refresh. FetchAlbumItem stores the
 * result in the shared Global.FAVOURITE_LIST, which the adapter, the click handlers and the
 * removal task all index by position. Tapping a row opens an image viewer or a video player. A
 * long-press starts a multi-select action mode whose unfavourite action runs Unfav to delete the
 * checked rows from the database and then from the list. The adapter's dItemChecked array must be
 * sized by resetData when the action mode starts, before toggleSelection, getView or Unfav read
 * it.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.annotation.SuppressLint;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Act_Favorite extends AppCompatActivity {

    public Activity dContext;
    public SwipeRefreshLayout swipeFav;
    /**
     * Static, so the grid and its adapter are reachable without an activity reference;
     * FetchAlbumItem replaces adapterFav with a new adapter on every non-null load.
     */
    public static GridView gridFav;
    public static FavouriteAdapter adapterFav;
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode; the adapter reads it to
     * decide whether selection overlays may be drawn.
     */
    public ActionMode dActionMode;
    /**
     * Position whose checked state changed most recently, set in onItemCheckedStateChanged.
     */
    public int dPos;
    public Toolbar dToolbar;

    public LinearLayout llNomedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fragment_fav_frag);
        dContext = Act_Favorite.this;

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swipeFav = findViewById(R.id.swipeFav);
        gridFav = findViewById(R.id.gridFav);
        llNomedia = findViewById(R.id.llNomedia);
        // One column makes the grid read as a list. The multi-choice listener is cleared here, and
        // the working one is attached only after a non-null load in FetchAlbumItem.onPostExecute.
        gridFav.setNumColumns(1);
        gridFav.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridFav.setMultiChoiceModeListener(null);
        gridFav.setTextFilterEnabled(true);

        // This adapter is not set on the grid; the one the grid shows is created and attached in
        // FetchAlbumItem.onPostExecute.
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
        // Reloading on every resume means favourites changed in the database while another screen
        // was in front appear on return.
        new FetchAlbumItem().execute();
    }

    /**
     * Runs the database query off the main thread. onPreExecute and onPostExecute run on the UI
     * thread, so the helper is opened before the query and closed after it, and the spinner is
     * stopped there.
     */
    public class FetchAlbumItem extends AsyncTask<Void, Void, Void> {
        public DBHelper dbHelper;

        private FetchAlbumItem() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            swipeFav.setRefreshing(true);
            dbHelper = new DBHelper(dContext);
        }

        @Override
        public Void doInBackground(Void... paramVarArgs) {
            // Writes straight into the shared static list; a null result is handled in
            // onPostExecute as having no favourites.
            Global.FAVOURITE_LIST = dbHelper.getFavoriteFile();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dbHelper.close();
            swipeFav.setRefreshing(false);
            // Ending an open action mode first runs onDestroyActionMode and drops the old
            // selection, whose array was sized for the previous list.
            if (dActionMode != null) {
                dActionMode.finish();
            }
            // Only null counts as empty here; a non-null list with zero items still hides
            // llNomedia and gets an adapter.
            if (Global.FAVOURITE_LIST != null) {
                llNomedia.setVisibility(View.GONE);
                // A fresh adapter is built for each load and set on the grid, so the grid redraws
                // from the newly loaded list.
                adapterFav = null;
                adapterFav = new FavouriteAdapter(dContext);
                adapterFav.notifyDataSetChanged();
                gridFav.setAdapter(adapterFav);
                swipeFav.setRefreshing(false);
                gridFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the shared list directly, which holds because
                        // getCount returns that list's size.
                        CustomMedia media = Global.FAVOURITE_LIST.get(position);
                        // media type 1 is an image, 3 is a video
                        if (media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                            Intent intent = new Intent(Act_Favorite.this, Act_ShowImage.class);
                            intent.putExtra(Constants.INT_position, position);
                            intent.putExtra("image_type", "fav");
                            // The viewer starts only inside the callback given to show_INTERSTIAL,
                            // so navigation waits until AppManage invokes it.
                            AppManage.getInstance(Act_Favorite.this).show_INTERSTIAL(Act_Favorite.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(intent);
                                }
                            });
                        } else if (media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {

                            // Every favourite is converted to MediaData, images included, since
                            // the loop does not filter by type; the player receives the whole list
                            // with the tapped position, and each entry gets layout type 2 and a
                            // last play position of 0.
                            ArrayList<MediaData> mediadatas = new ArrayList();
                            for (int j = 0; j < Global.FAVOURITE_LIST.size(); j++) {
                                MediaData single = new MediaData();
                                single.setName(new File(Global.FAVOURITE_LIST.get(j).getMediaPath()).getName());
                                single.setPath(Global.FAVOURITE_LIST.get(j).getMediaPath());
                                single.setLayoutType(2);
                                single.setVideoLastPlayPosition(0);
                                mediadatas.add(single);
                            }
                            AppManage.getInstance(Act_Favorite.this).show_INTERSTIAL(Act_Favorite.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(VideoPlayerActivity.getIntent(Act_Favorite.this, mediadatas, position));
                                }
                            });

                        }
                    }
                });
                gridFav.setMultiChoiceModeListener(new GridView.MultiChoiceModeListener() {
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        // Returning false leaves the mode open; Unfav finishes it in its
                        // onPostExecute once the deletions are done.
                        if (item.getItemId() == R.id.icon_unfav) {
                            new Unfav().execute();
                        }

                        return false;
                    }

                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        dActionMode = actionMode;
                        // Sizes dItemChecked to the current list before any item can be toggled;
                        // toggleSelection and Unfav rely on that size.
                        adapterFav.resetData();
                        actionMode.getMenuInflater().inflate(R.menu.menu_unfav, menu);
                        return true;
                    }

                    public void onDestroyActionMode(ActionMode mode) {
                        // Clearing every flag and the sparse array, then nulling dActionMode,
                        // makes getView hide all overlays on the next redraw.
                        for (int i = 0; i < adapterFav.dItemChecked.length; i++)
                            adapterFav.dItemChecked[i] = false;
                        adapterFav.removeSelection();
                        dActionMode = null;
                    }

                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                          boolean checked) {
                        // The count comes from the grid's own checked state, not from the
                        // adapter's arrays.
                        mode.setTitle(gridFav.getCheckedItemCount() + " Selected");
                        adapterFav.toggleSelection(position, checked);
                        dPos = position;
                    }

                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // False tells the framework the menu inflated in onCreateActionMode was
                        // left unchanged.
                        return false;
                    }
                });

            } else {
                // The null list is replaced by an empty one so later readers such as getCount and
                // Unfav see a list, not null.
                llNomedia.setVisibility(View.VISIBLE);
                Global.FAVOURITE_LIST = new ArrayList<>();
                Global.FAVOURITE_LIST.clear();

            }
        }
    }

    /**
     * Deletes the checked favourites. A processing dialog that cannot be cancelled stays up while
     * the database rows are removed in the background.
     */
    public class Unfav extends AsyncTask<Void, Void, Void> {
        public DBHelper dbHelper;
        public Dialog dialDelete;
        public ArrayList<CustomMedia> removed = new ArrayList<>();

        private Unfav() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dContext);
            dialDelete = new Dialog(Act_Favorite.this.dContext, R.style.CustomDialog);
            dialDelete.setContentView(R.layout.dialog_processing);
            dialDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialDelete.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialDelete.setCancelable(false);
            dialDelete.show();
        }

        @Override
        public Void doInBackground(Void... paramVarArgs) {
            try {
                // Walks from the highest index down; items are only collected here and removed
                // from the shared list in onPostExecute, so indexes stay aligned with dItemChecked
                // during the loop. With positions 1 and 3 checked, 3 is handled first, then 1.
                for (int i = adapterFav.dItemChecked.length - 1; i >= 0; i--) {
                    if (adapterFav.dItemChecked[i]) {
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
            // The list changes on the UI thread only after the background loop has finished
            // reading it by index.
            Global.FAVOURITE_LIST.removeAll(removed);
            DialogDismiss.dismissWithCheck(dialDelete);
            // Finishing the mode triggers onDestroyActionMode, which clears dItemChecked and the
            // overlays.
            if (dActionMode != null)
                dActionMode.finish();
            try {
                // When the last favourite is removed, the empty view is shown; otherwise the
                // adapter redraws from the shortened list.
                if (Global.FAVOURITE_LIST.size() <= 0) {
                    llNomedia.setVisibility(View.VISIBLE);
                } else if (adapterFav != null) {
                    adapterFav.notifyDataSetChanged();
                }
                Toast.makeText(Act_Favorite.this, "Favourite Item removed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds rows from the shared favourites list. dItemChecked holds one flag per position, while
     * dSelectedItemsIds keeps only the positions currently set to true.
     */
    public class FavouriteAdapter extends BaseAdapter {
        public Activity dContext;
        public boolean[] dItemChecked;
        public SparseBooleanArray dSelectedItemsIds;

        public FavouriteAdapter(Activity context) {
            dContext = context;
        }

        public int getCount() {
            // If the list is null, size() throws and the catch reports 0 rows.
            try {
                return Global.FAVOURITE_LIST.size();
            } catch (Exception e) {
                return 0;
            }
        }

        public Object getItem(int position) {
            // Returns the position itself, not the media; callers read Global.FAVOURITE_LIST
            // instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public ImageView imgView;
            public RelativeLayout llSelected;
            public TextView vsize;
            public TextView vname;
            public TextView v_duration;
            public ImageView more;
        }

        /**
         * A new row is inflated on every call, so each row is built from scratch from the list
         * entry at this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FavouriteAdapter.ViewHolder holder;

            LayoutInflater inflater = LayoutInflater.from(dContext);
            @SuppressLint({"ViewHolder", "InflateParams"})
            View gridView = inflater.inflate(R.layout.adapter_album_item, null);
            holder = new FavouriteAdapter.ViewHolder();
            holder.imgView = gridView.findViewById(R.id.imgView);
            holder.llSelected = gridView.findViewById(R.id.llSelected);
            holder.vsize = gridView.findViewById(R.id.vsize);
            holder.vname = gridView.findViewById(R.id.vname);
            holder.v_duration = gridView.findViewById(R.id.v_duration);
            holder.more = gridView.findViewById(R.id.more);
            gridView.setTag(holder);

            if (Global.FAVOURITE_LIST.size() > 0) {
                // Overlays appear only during the action mode and only for checked positions.
                // dItemChecked is read only when dActionMode is set, by which time resetData has
                // sized it.
                if (dActionMode == null) {
                    holder.llSelected.setVisibility(View.GONE);
                } else if (dItemChecked[position]) {
                    holder.llSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.llSelected.setVisibility(View.GONE);
                }

                // Both branches load the file path through Glide as a 250x250 thumbnail with a
                // placeholder; the video branch also opens the file with MediaMetadataRetriever
                // and ignores any failure.
                if (Global.FAVOURITE_LIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Glide.with(dContext).load(Global.FAVOURITE_LIST.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder).override(250, 250).into(holder.imgView);
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(dContext, Uri.fromFile(new File(Global.FAVOURITE_LIST.get(position).getMediaPath())));
                        Long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        retriever.release();
                    } catch (Exception ignored) { }
                } else {
                    Glide.with(dContext).load(Global.FAVOURITE_LIST.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder).override(250, 250).into(holder.imgView);
                }

                holder.more.setVisibility(View.GONE);
                try {
                    final File file = new File(Global.FAVOURITE_LIST.get(position).getMediaPath());
                    // object is bytes, size is whole KB after integer division, y is MB and x is
                    // GB, both computed from the truncated KB. For 1,500,000 bytes: size 1464, y
                    // 1.4297, shown as "1.43 MB"; for 5,242,880 bytes: y is exactly 5.0, so the
                    // "#" format gives "5 MB". A 0-byte file matches no branch and leaves vsize
                    // unchanged.
                    long object = file.length();
                    long size = (object / 1024);
                    double y = (double) size / 1024;
                    double x = (y / 1024);
                    DecimalFormat newFormat = new DecimalFormat("#.00");
                    DecimalFormat format = new DecimalFormat("#");
                    if (size < 1 && object != 0) {
                        holder.vsize.setText(object + " B");
                    } else if (size >= 1 && size < 1024) {
                        holder.vsize.setText(size + " KB");
                    } else if (size >= 1024 && y < 1024) {
                        if (y % 1 == 0) {
                            holder.vsize.setText(format.format(y) + " MB");
                        } else {
                            holder.vsize.setText(newFormat.format(y) + " MB");
                        }
                    } else if (y >= 1024) {
                        if (x % 1 == 0) {
                            holder.vsize.setText(format.format(x) + " GB");
                        } else {
                            holder.vsize.setText(newFormat.format(x) + " GB");
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    // The name is the text after the last slash; with no slash, lastIndexOf gives
                    // -1, so the whole path is used.
                    String temp = Global.FAVOURITE_LIST.get(position).getMediaPath().substring(Global.FAVOURITE_LIST.get(position).getMediaPath().lastIndexOf("/") + 1);
                    holder.vname.setText(temp);
                } catch (Exception e) {
                }
                // A stored duration is shown at once. Otherwise the label is hidden and a
                // background task computes the duration and saves it on the item, so later getView
                // calls for that position skip the retriever.
                if (Global.FAVOURITE_LIST.get(position).getDuration() == null || Global.FAVOURITE_LIST.get(position).getDuration().equalsIgnoreCase("")) {
                    holder.v_duration.setVisibility(View.GONE);
                    getvideoduration videoduration = new getvideoduration(holder.v_duration, position);
                    videoduration.execute();
                } else {
                    holder.v_duration.setText(Global.FAVOURITE_LIST.get(position).getDuration());
                }
            }
            return gridView;
        }

        public void removeSelection() {
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public void resetData() {
            dItemChecked = new boolean[Global.FAVOURITE_LIST.size()];
            dSelectedItemsIds = new SparseBooleanArray();
        }

        public void toggleSelection(int position, boolean value) {
            dItemChecked[position] = value;
            if (value)
                dSelectedItemsIds.put(position, value);
            else
                dSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        /**
         * Reads a video's length off the main thread and formats it for the row's duration label.
         */
        public final class getvideoduration extends AsyncTask<Void, Void, String> {
            public TextView v_duration;
            public int position;

            public getvideoduration(TextView v_duration, int position) {
                this.v_duration = v_duration;
                this.position = position;
            }

            @Override
            public void onPreExecute() {
                // Blanks the label before the work starts.
                v_duration.setText("");
                super.onPreExecute();
            }

            @Override
            public String doInBackground(Void... arg0) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(Global.FAVOURITE_LIST.get(position).getMediaPath());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long timeInmillisec = Long.parseLong(time);
                    time = String.valueOf(timeInmillisec);
                    if (time != null) {
                        long duration = Integer.parseInt(time);
                        // Lengths of an hour or more print as HH:MM:SS, shorter ones as MM:SS.
                        // 3,725,000 ms gives 1 hour, 62-60 = 2 minutes and 3725-3720 = 5 seconds,
                        // shown as "01:02:05"; 125,000 ms has 0 hours and prints "02:05".
                        if (TimeUnit.MILLISECONDS.toHours(duration) > 0) {
                            Object[] objArr = new Object[3];
                            objArr[0] = Long.valueOf(TimeUnit.MILLISECONDS.toHours(duration));
                            objArr[1] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)));
                            objArr[2] = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                            String result = String.format(Locale.getDefault(), "%02d:%02d:%02d", objArr);
                            retriever.release();
                            time = result;
                            return time;
                        } else {
                            Object[] objArr = new Object[2];
                            long s = TimeUnit.MILLISECONDS.toSeconds(duration);
                            // Seconds are the total seconds minus whole minutes, so only the
                            // remainder below 60 is shown.
                            objArr[1] = Long.valueOf(s - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
                            objArr[0] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration));
                            String rslt = String.format(Locale.getDefault(), "%02d:%02d", objArr);
                            retriever.release();
                            return rslt;
                        }
                    }
                    retriever.release();
                } catch (Exception e) {
                }
                // Any failure, such as an unreadable file or missing duration metadata that makes
                // parseLong throw, falls through to "00:00".
                return "00:00";
            }

            @Override
            public void onPostExecute(String duration) {
                // Runs on the UI thread; the result, including a fallback "00:00", is cached on
                // the entry at the position captured when the task was created.
                Global.FAVOURITE_LIST.get(position).setDuration(duration);
                v_duration.setVisibility(View.VISIBLE);
                v_duration.setText(duration);
            }
        }
    }

}
