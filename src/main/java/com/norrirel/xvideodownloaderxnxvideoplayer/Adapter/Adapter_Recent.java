/*
 * Shows the shared static Constants.RECENT_IMAGES list as a grid of 250x250 thumbnails. The video
 * icon appears only for entries whose media type is video. Views are reused through a tag-held
 * ViewHolder.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;

public class Adapter_Recent extends BaseAdapter {
    public Context context;
    public SparseBooleanArray mSelectedItemsIds;
    public boolean[] itemChecked;

    public Adapter_Recent(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Constants.RECENT_IMAGES.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (v == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the grid supplies no layout params to the root.
            v = inflater.inflate(R.layout.recentmain_item, null);
            viewHolder.ivVideoThumb = v.findViewById(R.id.imgView);
            viewHolder.ivVideoicon = v.findViewById(R.id.imgVideo);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // The size check keeps an empty list from being indexed.
        if (Constants.RECENT_IMAGES.size() > 0) {
            try {

                // The type is compared with MediaStore's video media type, and every other type
                // hides the icon.
                if (Constants.RECENT_IMAGES.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    viewHolder.ivVideoicon.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(Constants.RECENT_IMAGES.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder)
                            .override(250, 250)
                            .into(viewHolder.ivVideoThumb);
                } else {
                    viewHolder.ivVideoicon.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(Constants.RECENT_IMAGES.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder)
                            .override(250, 250)
                            .into(viewHolder.ivVideoThumb);

                }

            } catch (Exception e) {
            }

        }

        return v;
    }

    public class ViewHolder {
        public ImageView ivVideoThumb;
        public ImageView ivVideoicon;
    }
}
