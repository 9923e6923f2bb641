/*
 * Lists the albums of an Album list as plain text rows, each showing the last path segment of the
 * album's bucket name.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrirel.xvideodownloaderxnxvideoplayer.Models.Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Folder extends BaseAdapter {

    public Context dContext;
    public ArrayList<Album> albumArrayList;


    public Adapter_Folder(Context context, ArrayList<Album> list) {
        dContext = context;
        albumArrayList = list;
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view is inflated on every call, and the recycled view passed in is not reused.
        View dView = LayoutInflater.from(dContext).inflate(R.layout.adapter_folder, parent,false);
        try {
            TextView dTextView = dView.findViewById(R.id.txtFolderName);
            // A bucket name of "/sdcard/Pictures" shows as "Pictures". If this fails, the row
            // keeps the layout's default text.
            File file = new File(albumArrayList.get(position).getMediaBucketName());
            dTextView.setText(file.getName());
        } catch (Exception e) {}

        return dView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
