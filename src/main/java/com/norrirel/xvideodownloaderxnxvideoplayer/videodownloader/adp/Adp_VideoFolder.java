/*
 * Backs a list of on-device videos in a RecyclerView, one row per Model_Vid, showing a Glide
 * thumbnail, the name and a size in MB read from the file on disk. A row tap goes through
 * AppManage's show_INTERSTIAL with a callback that opens VideoPlayerActivity. The option button
 * opens a popup menu whose items delete, play, share or show a property dialog. All of these share
 * one state: al_video, looked up by the bound position. Deleting removes the file, then the list
 * entry, and then notifies the adapter.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.adp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.Model_Vid;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Adp_VideoFolder extends RecyclerView.Adapter<Adp_VideoFolder.ViewHolder> {
    /**
     * Drives getItemCount and every lookup by position; the constructor stores the caller's list
     * reference, so removals on delete also change the caller's list.
     */
    public ArrayList<Model_Vid> al_video;
    public ArrayList<Model_Vid> al_video1;
    public ArrayList<Model_Vid> al_video2;
    public Activity context;


    /**
     * Holds the row views found once per inflated row; the enclosing adapter refills them on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rl_select;
        public LinearLayout l1_select_audio, option;
        public ImageView iv_image;
        public TextView tv_name_folder, tv_vedio_duration, size;

        public ViewHolder(View view) {
            super(view);
            this.iv_image = view.findViewById(R.id.iv_image);
            this.rl_select = view.findViewById(R.id.rl_select);

            this.l1_select_audio = view.findViewById(R.id.l1_select_audio);
            this.tv_name_folder = view.findViewById(R.id.tv_name_folder);
            this.tv_vedio_duration = view.findViewById(R.id.tv_vedio_duration);
            this.size = view.findViewById(R.id.size);
            this.option = view.findViewById(R.id.option);

        }

        /**
         * Sends the file at path through an ACTION_SEND chooser as video/mp4, with a subject and
         * text extra alongside the stream.
         */
        public void shareVideo(String path) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/mp4");
            intent.putExtra("android.intent.extra.SUBJECT", "Video");
            // getUriForFile needs a FileProvider declared with the authority "<package>.provider"
            // whose paths cover this file, or it throws IllegalArgumentException.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Adp_VideoFolder.this.context, Adp_VideoFolder.this.context.getPackageName() + ".provider", new File(path)));
            intent.putExtra("android.intent.extra.TEXT", "Enjoy the Video");
            Adp_VideoFolder.this.context.startActivity(Intent.createChooser(intent, "Share via"));

        }
    }

    /**
     * al_video and al_video2 end up as the same list object, so a change through one is seen
     * through the other.
     */
    public Adp_VideoFolder(Activity activity, ArrayList<Model_Vid> arrayList, ArrayList<Model_Vid> arrayList1) {
        this.al_video = arrayList;
        this.context = activity;
        this.al_video1 = arrayList1;
        this.al_video2 = arrayList;
        Log.d("kkkkkkkkkkkkkk", "kkkkkkkkkkkk.....al_video1al_video1.........kkkkkkkkkkkkkk" + this.al_video2);
    }

    public int getItemCount() {
        return this.al_video.size();
    }

    public Adp_VideoFolder.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.d_adpter_video_in_device, viewGroup, false));
    }

    /**
     * Plays only the tapped video: builds a one-element MediaData list and starts the player at
     * index 0 from position 0.
     */
    public void playVideo(int position) {
        String path = this.al_video.get(position).getStr_path();
        ArrayList<MediaData> mediadatas = new ArrayList<>();
        MediaData mediaData = new MediaData();
        mediaData.setName(new File(path).getName());
        mediaData.setPath(path);
        mediaData.setLayoutType(2);
        mediaData.setVideoLastPlayPosition(0);
        mediadatas.add(mediaData);
        this.context.startActivity(VideoPlayerActivity.getIntent(this.context, mediadatas, 0));
    }

    /**
     * Fills and shows a title-less, cancelable property dialog for al_video[position] with name,
     * path and duration as mm:ss.
     */
    public void showDialog(Context context, int position) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.d_propertydialog);
        dialog.setCancelable(true);
        TextView pathView = dialog.findViewById(R.id.path);
        TextView sizeView = dialog.findViewById(R.id.size);
        TextView timeView = dialog.findViewById(R.id.time);
        TextView typeView = dialog.findViewById(R.id.type);
        TextView titleView = dialog.findViewById(R.id.title);
        Model_Vid model_Vid = this.al_video.get(position);
        ((TextView) dialog.findViewById(R.id.filename)).setText(model_Vid.getStr_name());
        titleView.setText(model_Vid.getStr_name());
        pathView.setText(model_Vid.getStr_path());
        // getDuration must be a decimal millisecond string, or Long.parseLong throws. For example,
        // "125000" gives 2 minutes and 125 − 120 = 5 seconds, so "02:05". Minutes are not capped,
        // so 6000000 ms shows "100:00".
        timeView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(model_Vid.getDuration())), TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(model_Vid.getDuration())) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(model_Vid.getDuration())))));
        double width = this.context.getResources().getDisplayMetrics().widthPixels;
        double height = this.context.getResources().getDisplayMetrics().heightPixels;
        // Sizes the dialog from the screen in pixels; on a 1080×2340 screen that is 918×1404. This
        // must come after setContentView to apply to the shown window.
        dialog.getWindow().setLayout((int) (width * 0.85d), (int) (height * 0.6d));
        dialog.show();
    }

    /**
     * Rebinds the thumbnail, click handlers and size text for each position. The listeners capture
     * this position, so they act on whatever entry sits at that index when clicked.
     */
    public void onBindViewHolder(Adp_VideoFolder.ViewHolder viewHolder, int position) {
        Glide.with(this.context).load("file://" + this.al_video.get(position).getStr_thumb()).skipMemoryCache(false).into(viewHolder.iv_image);

        viewHolder.rl_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Playback runs only from the show_INTERSTIAL callback, not straight from the
                // click.
                AppManage.getInstance(Adp_VideoFolder.this.context).show_INTERSTIAL(Adp_VideoFolder.this.context, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        playVideo(position);
                    }
                });
            }
        });
        viewHolder.option.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(Adp_VideoFolder.this.context, viewHolder.option);
                popupMenu.inflate(R.menu.popup_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Delete returns true after showing its dialog. Play, share and property
                        // break out and reach the final return false.
                        switch (menuItem.getItemId()) {
                            case R.id.delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(Adp_VideoFolder.this.context);
                                builder.setTitle("Confirm Delete...");
                                builder.setMessage("Are you sure you want to Delete:\n\n" + Adp_VideoFolder.this.al_video.get(position).getStr_path());
                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                });
                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // File.delete returns false on failure, and then nothing
                                        // else happens: the list, the scan and the toast are
                                        // skipped.
                                        boolean delete = new File(Adp_VideoFolder.this.al_video.get(position).getStr_path()).delete();
                                        if (delete) {
                                            // Rescans the now-missing path so the system media
                                            // index can reflect the removal.
                                            MediaScannerConnection.scanFile(Adp_VideoFolder.this.context, new String[]{Adp_VideoFolder.this.al_video.get(position).getStr_path()} , null, null);
                                            Toast.makeText(Adp_VideoFolder.this.context, "Delete video Sucessfully", Toast.LENGTH_SHORT).show();
                                            // The entry is read for the scan before it is removed,
                                            // since after remove the index points at the next
                                            // video.
                                            Adp_VideoFolder.this.al_video.remove(position);
                                            Adp_VideoFolder.this.notifyItemRemoved(position);
                                            Adp_VideoFolder.this.notifyDataSetChanged();
                                        }
                                    }
                                });
                                builder.show();
                                return true;
                             case R.id.plaay: {
                                playVideo(position);
                                break;
                            }
                            case R.id.share: {
                                viewHolder.shareVideo(Adp_VideoFolder.this.al_video.get(position).getStr_path());
                                break;
                            }
                            case R.id.property: {
                                Adp_VideoFolder.this.showDialog(Adp_VideoFolder.this.context, position);
                                break;
                            }
                        }
                        return false;
                    }
                });
                popupMenu.show();

            }
        });


        File file = new File(this.al_video.get(position).getStr_path());

        Log.d("iiiiiii", "=====file======" + file);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // File.length returns 0 for a missing file, which shows as "0.00 MB".
        double length = file.length();


        // Bytes are divided by 1024 twice: 1572864 bytes gives 1.5, formatted "1.50 MB".
        String format = decimalFormat.format(((length / 1024.0d) / 1024.0d)).concat(" MB");
        Log.d("iiiiiii", "=====size1======" + format);
        viewHolder.size.setText(format);


        viewHolder.tv_name_folder.setText(this.al_video.get(position).getStr_name());
        Log.d("kkkkkkkkkkkkkkk", "kkkkkkkkkk..........al_video.get(position).getStr_name().......kkkkkkkkkkkkkk" + this.al_video.get(position).getDuration());
        viewHolder.size.setText(format);

        Log.d("kkkkkkkkkkkkkkk", "kkkkkkkkkk.........size1.......kkkkkkkkkkkkkk" + format);

    }
}
