package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import android.util.SparseArray;
import android.view.View;

public class AdapterUtils {

    /** Finds a view of a list row once and keeps it in the row's tag for the next binds. */
    @SuppressWarnings("unchecked")
    public static View getAdapterView(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
