/*
 * Recycler adapter over the shared folder list; it keeps no list of its own and reads
 * Constants.VideoList on every bind and count. A tap on a row opens Act_VideoItem for that
 * folder's bucket, and the row's menu adds the folder to private, shows its details or deletes it
 * after a confirmation. DeleteAlbum and AddToPrivateAlbum share AlbumTask, which shows a blocking
 * progress dialog, runs the per-video step off the main thread and refreshes the whole list when
 * it succeeds.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.Act_VideoItem;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;

import java.io.File;

/**
 * The video twin of Adapter_Album: one row per video folder of Constants.VideoList, whose videos
 * are the entries of Constants.VIDEO_ALBUM_LIST with its bucket id.
 */
public class Adapter_VideoAlbum extends RecyclerView.Adapter<Adapter_VideoAlbum.ViewHolder> {

    public Activity context;
    /**
     * 1 selects the list layout; any other value selects the grid layout.
     */
    public int viewMode;

    public Adapter_VideoAlbum(Activity context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewMode == 1 ? R.layout.adapter_album_list : R.layout.adapter_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Album album = Constants.VideoList.get(position);
        // Keeps only the last path segment of the bucket name, so a full path shows just its
        // folder name.
        String name = new File(album.getMediaBucketName()).getName();
        Glide.with(context).load(album.getMediaPath()).placeholder(R.drawable.placeholder).into(holder.imgAlbum);
        if (viewMode == 1) {
            holder.txtAlbum.setText(name + " (" + album.getCount() + " videos)");
            // In list mode the count line shows the cover file's path instead of the count.
            holder.txtCount.setText(album.getMediaPath());
        } else {
            holder.txtAlbum.setText(name);
            holder.txtCount.setText(album.getCount() + " videos");
        }

        holder.llMain.setOnClickListener(v -> {
            final Intent intent = new Intent(context, Act_VideoItem.class);
            intent.putExtra(Constants.INT_albumName, album.getMediaBucketName());
            intent.putExtra(Constants.INT_bucketId, album.getMediaBucketId());
            // The activity start is handed to AppManage's show_INTERSTIAL as a callback, so it
            // runs only when that call invokes it.
            AppManage.getInstance(context).show_INTERSTIAL(context, () -> context.startActivity(intent));
        });

        holder.imgMore.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, holder.imgMore);
            popup.getMenuInflater().inflate(R.menu.menu_album_adapter, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.add_to_private:
                        // Passes the bound album. The task matches videos to it by bucket id.
                        new AddToPrivateAlbum().execute(album);
                        break;
                    case R.id.detail:
                        // The count and size come from every video in VIDEO_ALBUM_LIST that
                        // carries this bucket id.
                        AppUtils.getAlbumDetail(context, album, Constants.VIDEO_ALBUM_LIST);
                        break;
                    case R.id.delete:
                        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
                        dialog.setContentView(R.layout.dialog_delete);
                        ((TextView) dialog.findViewById(R.id.txtWarning)).setText("This will delete your " + album.getCount() + " file from storage. You won't be able to recover this file. Are you sure?");
                        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(view -> DialogDismiss.dismissWithCheck(dialog));
                        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(view -> {
                            // The confirm dialog closes before the task opens its own progress
                            // dialog.
                            DialogDismiss.dismissWithCheck(dialog);
                            new DeleteAlbum().execute(album);
                        });
                        dialog.show();
                        break;
                }
                return true;
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        return Constants.VideoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlbum;
        public TextView txtAlbum;
        public TextView txtCount;
        public LinearLayout llMain;
        public ImageView imgMore;

        public ViewHolder(View v) {
            super(v);
            imgAlbum = v.findViewById(R.id.imgAlbum);
            txtAlbum = v.findViewById(R.id.txtAlbum);
            // Every row here is a video folder, so the video badge is always shown.
            v.findViewById(R.id.imgVideo).setVisibility(View.VISIBLE);
            txtCount = v.findViewById(R.id.txtCount);
            imgMore = v.findViewById(R.id.imgMore);
            llMain = v.findViewById(R.id.llMain);
        }
    }

    /**
     * Runs over the folder's videos from the last; each one is dropped from the list only when
     * its file is gone, then the folder row is removed.
     */
    public abstract class AlbumTask extends AsyncTask<Album, Void, String> {
        public DBHelper dbHelper;
        /**
         * A non-cancelable progress dialog, shown from onPreExecute until onPostExecute.
         */
        public Dialog dDialog;
        /**
         * Toast text shown after a successful run.
         */
        public String dDone;

        public AlbumTask(String done) {
            dDone = done;
        }

        /**
         * Runs on the background thread for list index i, a video of this folder. Returning true
         * means the video is gone from its old place, so its list entry and its favourite record
         * are dropped.
         */
        public abstract boolean handle(int i);

        @Override
        public void onPreExecute() {
            // Created on the main thread before the loop and closed in onPostExecute, whatever the
            // result.
            dbHelper = new DBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Album... albums) {
            try {
                // Walks backwards so that removing an entry does not shift the ones still to
                // visit. With matches at 2 and 4, removing 4 first leaves 2 where it was. A
                // forward walk would move 4 to 3 and then skip it.
                for (int i = Constants.VIDEO_ALBUM_LIST.size() - 1; i >= 0; i--) {
                    // Because of the short-circuit &&, handle runs only for entries of this
                    // folder.
                    if (Constants.VIDEO_ALBUM_LIST.get(i).getMediaBucketId().equals(albums[0].getMediaBucketId()) && handle(i)) {
                        dbHelper.removeFromFavorite(Constants.VIDEO_ALBUM_LIST.get(i).getMediaId());
                        Constants.VIDEO_ALBUM_LIST.remove(i);
                    }
                }
                Constants.VideoList.remove(albums[0]);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            DialogDismiss.dismissWithCheck(dDialog);
            dbHelper.close();
            if ("success".equals(s)) {
                // Refreshes the whole list, since the folder row and every position after it have
                // changed.
                notifyDataSetChanged();
                Toast.makeText(context, dDone, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class DeleteAlbum extends AlbumTask {
        public DeleteAlbum() {
            super("Delete successful");
        }

        @Override
        public boolean handle(int i) {
            // True only when the file no longer exists, as AppUtils.deleteFile judges it.
            return AppUtils.deleteFile(context, Constants.VIDEO_ALBUM_LIST.get(i));
        }
    }

    public class AddToPrivateAlbum extends AlbumTask {
        public AddToPrivateAlbum() {
            super("Added to private");
        }

        @Override
        public boolean handle(int i) {
            File file = new File(Constants.VIDEO_ALBUM_LIST.get(i).getMediaPath());
            // The copy gets a random 30-character name in the video's own folder.
            File hidden = new File(file.getParent(), new RandomStringGenerator(30).nextString());
            // The original is touched only if the copy both succeeded and exists on disk.
            if (AppUtils.copyFileToOther(file.getAbsolutePath(), hidden.getAbsolutePath()) && hidden.exists()) {
                if (AppUtils.deleteFile(context, Constants.VIDEO_ALBUM_LIST.get(i))) {
                    // The private record is written only after the original is gone.
                    dbHelper.addToPrivate(Constants.VIDEO_ALBUM_LIST.get(i), hidden.getAbsolutePath());
                    return true;
                }
                // When the original cannot be deleted, the copy is removed so the video is not
                // left twice, and handle reports failure.
                hidden.delete();
            }
            return false;
        }
    }
}
