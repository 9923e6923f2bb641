package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.Act_AlbumItem;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;

public class Adapter_AlbumItem extends BaseAdapter {
    public Context dContext;
    public SparseBooleanArray dSelectedItemsIds;
    public boolean[] dItemChecked;

    public Adapter_AlbumItem(Context context) {
        dContext = context;
    }

    @Override
    public int getCount() {
        return Constants.PHOTO_LIST.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view = null;
        LayoutInflater inflator = LayoutInflater.from(dContext);
        if (convertView == null) {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.adapter_album_item, null);
            view.dImgView = convertView.findViewById(R.id.imgView);
            view.dImgVideo = convertView.findViewById(R.id.imgVideo);
            view.dLlSelected = convertView.findViewById(R.id.llSelected);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }


        if (Constants.PHOTO_LIST.size() > 0) {

            if (Act_AlbumItem.dActionMode == null) {
                view.dLlSelected.setVisibility(View.GONE);
            } else {
                if (dItemChecked[position]) {
                    view.dLlSelected.setVisibility(View.VISIBLE);
                } else {
                    view.dLlSelected.setVisibility(View.GONE);
                }
            }


            view.dImgVideo.setVisibility(View.GONE);
            Glide.with(dContext)
                    .load(Constants.PHOTO_LIST.get(position).getMediaPath())
                    .placeholder(R.drawable.placeholder)
                    .override(300,300)
                    .into(view.dImgView);
        }

        return convertView;
    }


    public void removeSelection() {
        dSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    public void resetData() {
       dItemChecked = new boolean[Constants.PHOTO_LIST.size()];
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

    public class ViewHolder {
        public ImageView dImgView;
        public ImageView dImgVideo;
        public RelativeLayout dLlSelected;
    }


}
