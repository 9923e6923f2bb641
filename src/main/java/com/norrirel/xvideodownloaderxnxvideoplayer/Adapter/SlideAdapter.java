/*
 * Pager adapter that builds one page per media item on demand and removes it when the pager drops
 * it. The page view itself is the key object for its position.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

import java.util.ArrayList;

/**
 * The viewer's pages: the image, with a play icon on videos. Taps on either go to the listener.
 */
public class SlideAdapter extends PagerAdapter {
    public Activity dActivity;
    public ArrayList<CustomMedia> dList;
    public View.OnClickListener dListener;

    public SlideAdapter(Activity activity, ArrayList<CustomMedia> list, View.OnClickListener listener) {
        dActivity = activity;
        dList = list;
        dListener = listener;
    }

    @Override
    public int getCount() {
        return dList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Pages are rebuilt on every change, so a deleted or added item never leaves a stale page.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; addView below attaches the page once it is filled.
        View page = LayoutInflater.from(dActivity).inflate(R.layout.adapter_slide, container, false);
        ImageView image = page.findViewById(R.id.image);
        ImageView ivVideo = page.findViewById(R.id.ivVideo);
        Glide.with(dActivity).load(dList.get(position).getMediaPath()).placeholder(R.drawable.placeholder).into(image);
        // MEDIA_TYPE_VIDEO is MediaStore's video type. Any other type, such as an image, hides the
        // play icon.
        ivVideo.setVisibility(dList.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        // The listener receives only the tapped view, not a position.
        image.setOnClickListener(dListener);
        ivVideo.setOnClickListener(dListener);
        container.addView(page);
        // Returning the page itself as the key is what lets isViewFromObject compare by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
