/*
 * Backs a RecyclerView of DmVideo items, each row holding a thumbnail, title, and play, share and
 * download controls, plus an inline PlayerWebView. Tapping play or the thumbnail passes through
 * AppManage's show_INTERSTIAL. Its callback hides the thumbnail and play button and loads the
 * video id into that row's player. It also records that player and the adapter position as the
 * current one. Download and share forward the position to the CustomItemClickListener, and a
 * full-screen request from the player opens FullScreenVideoAct. The context must be an Activity
 * for the click casts, and its application must be ApplicationClass for the constructor cast.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.adp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.FullScreenVideoAct;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Database_video.DmVideoDao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_inteface.CustomItemClickListener;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.dailymotion.DmVideo;

import java.util.HashMap;
import java.util.LinkedList;

public class All_video_adp extends RecyclerView.Adapter<All_video_adp.DMViewHolder> {
    public static final String TAG = "All_video_adapter";
    public PlayerWebView currentplay;
    /**
     * Static, so each new adapter replaces the DAO reference seen by every instance.
     */
    public static DmVideoDao videoDao;
    public CustomItemClickListener clickListener;
    public Context mContext;

    public LinkedList<DmVideo> mDmVideosList;
    /**
     * mCurrentPlayer, currentplay and mVideoPlayerPosition all describe the row most recently
     * started by playVideo; -1 means none has played.
     */
    public PlayerWebView mCurrentPlayer = null;
    public int mVideoPlayerPosition = -1;
    public String mWhoIs = "";
    public boolean showTopContainer = true;

    public static int VIDEO_VIEW = 1;

    public All_video_adp(Context context, LinkedList<DmVideo> dmVideosList,
                         CustomItemClickListener customItemClickListener, String whoIs) {
        mContext = context;
        this.clickListener = customItemClickListener;
        mDmVideosList = dmVideosList;
        mWhoIs = whoIs;
        // With stable ids on, getItemId returns the position itself, so an id follows the slot
        // rather than the video.
        setHasStableIds(true);
        videoDao = ((ApplicationClass) context.getApplicationContext())
                .getAppComponent().getDmVideoDao();
    }
    /**
     * Pauses a row's player when it scrolls off screen. playerView stays null until bindVideo has
     * run init on that holder, which is why the null check is needed.
     */
    public void onViewDetachedFromWindow(All_video_adp.DMViewHolder holder) {
        PlayerWebView player = holder.playerView;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public int getItemCount() {
        return mDmVideosList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIDEO_VIEW;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public final PlayerWebView getmCurrentPlayer() {
        Log.d("kkkkkkkk", ",..mCurrentPlayer....." + this.mCurrentPlayer);
        return this.mCurrentPlayer;
    }



    @Override
    public DMViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DMViewHolder(LayoutInflater.from(mContext).inflate(R.layout.d_item_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DMViewHolder holder, int position) {
        holder.bindVideo(position);
    }


    public class DMViewHolder extends RecyclerView.ViewHolder  {
        public ImageView downloadButton;
        public ImageView playButton;
        public TextView shareButton;
        public PlayerWebView playerView;
        public TextView titleView;
        public ImageView thumbnail;


        /**
         * Views are not looked up here; init does it inside bindVideo.
         */
        public DMViewHolder(View view) {
            super(view);

        }

        /**
         * Runs on every bind. Making the play button and thumbnail visible again undoes
         * playVideo's hiding when a holder is recycled for another item.
         */
        private void init(View view) {
            thumbnail = view.findViewById(R.id.imgIcThumbnailItemVideo);
            playerView = view.findViewById(R.id.playerViewItemVideo);
            titleView = view.findViewById(R.id.tvVideoTitleItemVideo);
            shareButton = view.findViewById(R.id.imgIcShareItemVideo);
            downloadButton = view.findViewById(R.id.imgIcDownloadItemVideo);
            playButton = view.findViewById(R.id.imgIcPlayItemVideo);
            playButton.setVisibility(View.VISIBLE);
            thumbnail.setVisibility(View.VISIBLE);
        }

        public void bindVideo(final int position) {
            // Out-of-range positions and null entries leave the row unbound, with no listeners and
            // no views looked up.
            if (mDmVideosList.size() > position) {
                final DmVideo dmVideo = mDmVideosList.get(position);
                if (dmVideo != null) {
                    init(itemView);
                    titleView.setText(dmVideo.getTitle());
                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
                    circularProgressDrawable.setStrokeWidth(5f);
                    circularProgressDrawable.setCenterRadius(30f);
                    circularProgressDrawable.start();
                    Glide.with(mContext).load(dmVideo.getThumbnail480()).into(thumbnail);
                    playButton.setOnClickListener(new View.OnClickListener() {

                        // Holds the same DmVideo captured at bind time, used by the callback
                        // below.
                        final DmVideo video;

                        {
                            this.video = dmVideo;
                        }

                        @Override
                        public final void onClick(View view) {
                            // mContext is cast to Activity here, so a non-Activity context throws
                            // ClassCastException on tap.
                            AppManage.getInstance((Activity) mContext).show_INTERSTIAL(mContext, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    Log.d("kkkkkkkk", ",..dmVideo...." + dmVideo);
                                    Log.d("kkkkkkkk", ",..f$1f$1f$1f$1...." + video);
                                   playVideo(video);
                                            }
                            });
                        }
                    });
                    thumbnail.setOnClickListener(new View.OnClickListener() {

                        final DmVideo video;

                        {
                            this.video = dmVideo;
                        }

                        @Override
                        public final void onClick(View view) {
                            AppManage.getInstance((Activity) mContext).show_INTERSTIAL(mContext, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    Log.d("kkkkkkkk", ",..f$1...." + video);
                                    Log.d("kkkkkkkk", ",..dmVideodmVideodmVideo...." + dmVideo);

                                    playVideo(video);
                                }
                            });
                        }
                    });
                    downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Only the position is passed to the listener, with a null view.
                            clickListener.onItemClick(null, position);
                        }
                    });
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            clickListener.onShareClick(shareButton, position);
                        }
                    });
                    // Only FullScreenToggleRequestedEvent is acted on. It hands this row's DmVideo
                    // to FullScreenVideoAct and then sets the inline player's fullscreen button
                    // off.
                    playerView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
                        public void onEvent(PlayerEvent playerEvent) {
                            Log.e("kkkkkkkkkkkkkkk", "platr::::::::" + playerEvent);
                            if (playerEvent instanceof FullScreenToggleRequestedEvent) {
                                FullScreenVideoAct.start(mContext, dmVideo);

                                playerView.setFullscreenButton(false);
                            }
                        }
                    });
                }
            }
        }

        @SuppressLint({"WrongConstant"})
        public void playVideo(DmVideo dmVideo) {
            // Both fields point at this row's player, so getmCurrentPlayer returns the last
            // started one even after other rows bind.
            mCurrentPlayer = playerView;
            Log.d("kkkkkkkk", ",..this.e....." + mCurrentPlayer);
            currentplay = playerView;
            // getAdapterPosition yields RecyclerView.NO_POSITION (-1) if the holder has no current
            // adapter position.
            mVideoPlayerPosition = getAdapterPosition();
            playButton.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            // Loads by Dailymotion video id with an empty parameter map; the player view is made
            // visible first so the load shows in place of the thumbnail.
            playerView.load(dmVideo.getId(), new HashMap());
        }
    }
}
