/*
 * Binds each entry of the shared static Constants.albumListNew list to a grid or list row, chosen
 * by viewMode, and sends taps either to the album screen or to a per-row popup menu. The popup can
 * move every photo of the album's bucket to private storage, show album details, or delete those
 * photos after a confirmation dialog. Both bulk actions run as AsyncTasks that scan the shared
 * Constants.PHOTO_ARRAY_LIST by bucket id in the background. Back on the main thread they remove
 * the album from albumListNew and refresh the whole adapter. getItemCount and every bind read the
 * static lists live, so any outside change to them needs a notify call.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.Act_AlbumItem;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;

import java.io.File;

public class Adapter_Album extends RecyclerView.Adapter<Adapter_Album.ViewHolder> {

    /**
     * Held as an Activity rather than a plain Context because it starts activities and hosts
     * dialogs and popup menus.
     */
    public Activity context;
    /**
     * 0 selects the grid layout and grid binding, and 1 selects the list layout. Any other value
     * inflates the grid layout but binds it as a list row, because onBindViewHolder only tests for
     * 0.
     */
    public int viewMode;

    public Adapter_Album(Activity context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // The bucket name is treated as a path and only its last segment is shown: a bucket
            // name "/storage/DCIM/Camera" displays as "Camera".
            File file = new File(Constants.albumListNew.get(position).getMediaBucketName());

            if (viewMode == 0) {
                // Grid View Items
                holder.txtAlbum.setText(file.getName());
                // Grid cells decode thumbnails down to 200x200, while list rows load them without
                // an override.
                Glide.with(context)
                        .load(Constants.albumListNew.get(position).getMediaPath())
                        .placeholder(R.drawable.placeholder)
                        .override(200, 200)
                        .into(holder.imgAlbum);

                holder.txtCount.setText(Constants.albumListNew.get(position).getCount() + " images");


            } else {
                // List View Items
                Glide.with(context)
                        .load(Constants.albumListNew.get(position).getMediaPath())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.imgAlbum);

                // List rows merge name and count into one label, such as "Camera (12 images)", and
                // put the cover media path in the second text view.
                holder.txtAlbum.setText(file.getName() + " (" + Constants.albumListNew.get(position).getCount() + " images)");
                holder.txtCount.setText(Constants.albumListNew.get(position).getMediaPath());

            }

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set again on every bind, replacing the ones for whatever item the holder
        // showed before. They capture the position as it was at bind time.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Intent intent = new Intent(context, Act_AlbumItem.class);
                    // The "folderName" extra is the parent directory of the cover media path,
                    // which is taken separately from the bucket name sent as the album name.
                    File file = new File(Constants.albumListNew.get(position).getMediaPath());
                    String parentName = file.getParentFile().getName();
                    intent.putExtra(Constants.INT_albumName, Constants.albumListNew.get(position).getMediaBucketName());
                    intent.putExtra(Constants.INT_bucketId, Constants.albumListNew.get(position).getMediaBucketId());
                    intent.putExtra("folderName", parentName);

                    // The activity is started only inside the callback given to show_INTERSTIAL,
                    // so the album screen opens when AppManage calls back and not before.
                    AppManage.getInstance(context).show_INTERSTIAL(context, new AppManage.MyCallback() {
                        @Override
                        public void callbackCall() {
                            context.startActivity(intent);
                        }
                    });


                } catch (Exception e) {

                }
            }
        });


        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is anchored to this row's more icon.
                PopupMenu popup = new PopupMenu(context, holder.imgMore);
                popup.getMenuInflater().inflate(R.menu.menu_album_adapter, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.add_to_private:
                                // A new task object is created for each run because an AsyncTask
                                // instance can execute only once.
                                new AddToPrivateAlbum().execute(Constants.albumListNew.get(position));
                                break;
                            case R.id.detail:
                                AppUtils.getAlbumDetail(context, Constants.albumListNew.get(position), Constants.PHOTO_ARRAY_LIST);
                                break;
                            case R.id.delete:
                                final Dialog dialog = new Dialog(context, R.style.CustomDialog);
                                dialog.setContentView(R.layout.dialog_delete);

                                TextView txtCancel = dialog.findViewById(R.id.tvCopyCancel);
                                TextView txtDelete = dialog.findViewById(R.id.txtDialogConfirm);
                                TextView txtWarning = dialog.findViewById(R.id.txtWarning);

                                // The count in the warning is the album's stored count, read at
                                // the moment the dialog is built.
                                txtWarning.setText("This will delete your " + Constants.albumListNew.get(position).getCount() + " file from storage. You won't be able to recover this file. Are you sure?");

                                txtCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogDismiss.dismissWithCheck(dialog);
                                    }
                                });

                                txtDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The confirmation dialog is closed before the task
                                        // starts, so the task's own processing dialog is the only
                                        // one on screen.
                                        DialogDismiss.dismissWithCheck(dialog);
                                        new DeleteAlbum().execute(Constants.albumListNew.get(position));
                                    }
                                });

                                dialog.show();

                                break;
                        }
                        // Returns true for every item, including ids with no case, so each click
                        // counts as handled.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Both layouts must contain every id that ViewHolder looks up. imgVideo in particular is
        // dereferenced straight away.
        if (viewMode == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_album, parent, false);
        } else if (viewMode == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_album_list, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_album, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared static list, not from a copy held by the adapter.
        return Constants.albumListNew.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlbum;
        public TextView txtAlbum;
        public TextView txtCount;
        public LinearLayout llMain;
        public ImageView imgMore;
        public ImageView imgVideo;

        public ViewHolder(View v) {
            super(v);
            imgAlbum = v.findViewById(R.id.imgAlbum);
            txtAlbum = v.findViewById(R.id.txtAlbum);
            imgVideo = v.findViewById(R.id.imgVideo);
            // The video badge is hidden for every album row.
            imgVideo.setVisibility(View.GONE);
            txtCount = v.findViewById(R.id.txtCount);
            imgMore = v.findViewById(R.id.imgMore);
            llMain = v.findViewById(R.id.llMain);
        }
    }


    /**
     * Shows a non-cancelable processing dialog and deletes the album's photos off the main thread.
     * On success it drops the album from albumListNew.
     */
    public class DeleteAlbum extends AsyncTask<Album, Void, String> {
        public DBHelper dbHelper;
        public Dialog dDialog;
        public Album album;

        /**
         * Private, so only the enclosing adapter can create this task.
         */
        private DeleteAlbum() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Opened on the main thread before the work starts and closed in onPostExecute.
            dbHelper = new DBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Album... albums) {

            try {
                // Walks from the last index down so that removing entry i does not shift the
                // indices still to be visited. With matches at 2 and 5, removing 5 first leaves 2
                // where it was.
                for (int i = Constants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (Constants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(albums[0].getMediaBucketId())) {
                        // Only entries whose file deletion reports success are dropped from
                        // favorites and from the list. Entries whose deletion failed stay.
                        if (AppUtils.deleteFile(context, Constants.PHOTO_ARRAY_LIST.get(i))) {
                            dbHelper.removeFromFavorite(Constants.PHOTO_ARRAY_LIST.get(i).getMediaId());
                            Constants.PHOTO_ARRAY_LIST.remove(i);
                        }
                    }
                }

                // The album is recorded only on this path, and "success" is returned even if some
                // individual files could not be deleted.
                album = albums[0];
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after an exception. onPostExecute then leaves albumListNew untouched.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before the try block so the processing dialog closes even if the rest
            // fails.
            DialogDismiss.dismissWithCheck(dDialog);
            try {
                dbHelper.close();

                if (s != null && s.equals("success")) {
                    // Removal goes through Album's equals and drops the first matching entry.
                    Constants.albumListNew.remove(album);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Delete successful", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as DeleteAlbum, except each matching photo is first copied under a random name in
     * its own folder and then recorded as private before the original is removed.
     */
    public class AddToPrivateAlbum extends AsyncTask<Album, Void, String> {
        public DBHelper dbHelper;
        public Dialog dDialog;
        public Album album;

        private AddToPrivateAlbum() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Album... albums) {

            try {
                for (int i = Constants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (Constants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(albums[0].getMediaBucketId())) {
                        File file = new File(Constants.PHOTO_ARRAY_LIST.get(i).getMediaPath());
                        // The copy goes into the same directory under a random 30-character name
                        // from RandomStringGenerator(30).
                        String filePath = file.getParent() + File.separator + new RandomStringGenerator(30).nextString();
                        File toCopyFile = new File(filePath);

                        if (AppUtils.copyFileToOther(file.getAbsolutePath(), toCopyFile.getAbsolutePath())) {

                            // The original is deleted only after the copy reports success and the
                            // copy exists. If deleting the original fails, the copy is removed so
                            // no duplicate remains.
                            if (toCopyFile.exists()) {
                                if (AppUtils.deleteFile(context, Constants.PHOTO_ARRAY_LIST.get(i))) {
                                    // The private record is stored with the new path before the
                                    // favorite entry is cleared.
                                    dbHelper.addToPrivate(Constants.PHOTO_ARRAY_LIST.get(i), toCopyFile.getAbsolutePath());
                                    dbHelper.removeFromFavorite(Constants.PHOTO_ARRAY_LIST.get(i).getMediaId());
                                    Constants.PHOTO_ARRAY_LIST.remove(i);
                                } else toCopyFile.delete();
                            }

                        }

                    }
                }

                album = albums[0];
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogDismiss.dismissWithCheck(dDialog);
            try {
                dbHelper.close();

                if (s != null && s.equals("success")) {
                    Constants.albumListNew.remove(album);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Added to private", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
