/*
 * Shows thumbnails from the static Constants.PHOTO_LIST in a grid and highlights selected cells
 * while Act_AlbumItem.dActionMode is non-null. Selection lives in two parallel structures:
 * dItemChecked, a position-indexed boolean array that getView reads, and dSelectedItemsIds, which
 * holds only the selected positions. Both start as null, so resetData must run before
 * toggleSelection, removeSelection, or any bind during action mode. The array is sized from the
 * list at that moment.
 */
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
        // Returns the position itself, not the media item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(dContext);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root does not get layout params from the
            // grid.
            convertView = inflater.inflate(R.layout.adapter_album_item, null);
            holder.dImgView = convertView.findViewById(R.id.imgView);
            holder.dImgVideo = convertView.findViewById(R.id.imgVideo);
            holder.dLlSelected = convertView.findViewById(R.id.llSelected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (Constants.PHOTO_LIST.size() > 0) {

            // Outside action mode every cell hides its overlay without reading dItemChecked.
            if (Act_AlbumItem.dActionMode == null) {
                holder.dLlSelected.setVisibility(View.GONE);
            } else {
                // dItemChecked must be at least as long as PHOTO_LIST; a position past its end
                // throws here.
                if (dItemChecked[position]) {
                    holder.dLlSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.dLlSelected.setVisibility(View.GONE);
                }
            }


            // The video badge is hidden for every cell.
            holder.dImgVideo.setVisibility(View.GONE);
            Glide.with(dContext)
                    .load(Constants.PHOTO_LIST.get(position).getMediaPath())
                    .placeholder(R.drawable.placeholder)
                    .override(300,300)
                    .into(holder.dImgView);
        }

        return convertView;
    }


    public void removeSelection() {
        // Clears only the sparse array. dItemChecked keeps its values until resetData runs.
        dSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    public void resetData() {
       // A fresh array the size of the current list, with every entry false.
       dItemChecked = new boolean[Constants.PHOTO_LIST.size()];
       dSelectedItemsIds = new SparseBooleanArray();
    }

    public void toggleSelection(int position, boolean value) {
        // Keeps both structures in step: true adds the position to the sparse array, and false
        // deletes it.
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
