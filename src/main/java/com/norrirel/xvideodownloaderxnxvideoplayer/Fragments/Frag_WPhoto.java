/*
 * Lists status images found in a messaging app's hidden .Statuses folder on external storage,
 * shown in a three-column grid. Each image is flagged as already saved when a file with the same
 * name appears in Frag_WCreation.creationList. onCreateView creates Adapter_Whatsapp over the
 * static photoList and then calls getImages. getImages clears and refills that same list in place
 * rather than replacing it, then notifies the adapter.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Whatsapp;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.WhatsappModel;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.CustomGridlayoutManager;

import java.io.File;
import java.util.ArrayList;

public class Frag_WPhoto extends BaseFragment
{
    public Adapter_Whatsapp mAdapter;
    public LinearLayout rlNoMedia;
    public RecyclerView recycleWhatsapp;
    /**
     * Static and shared with the adapter; getImages only clears and adds to it, so the adapter
     * keeps referring to the same list.
     */
    public static ArrayList<WhatsappModel> photoList = new ArrayList<>();


    /**
     * Collects saved file names first, then scans a single status folder and adds matching images
     * in listFiles order. When nothing matches, it swaps the grid for the empty-media view.
     */
    private void getImages()
    {
        photoList.clear();
        ArrayList<String> savedNames = new ArrayList<>();
        for (int i = 0; i < Frag_WCreation.creationList.size(); i++)
        {
            // Only bare file names are compared. For example, a creation path /x/Saved/abc.jpg
            // contributes "abc.jpg" and matches any status called abc.jpg.
            savedNames.add(new File(Frag_WCreation.creationList.get(i).getPath()).getName());
        }
        // Without mounted external storage, a toast is shown and the method returns with photoList
        // already cleared and the adapter not notified.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(getLifecycleActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
            return;
        }
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        Log.e("my_log", "getImages: "+Build.VERSION.SDK_INT );
        // Newer WhatsApp location first, falling back to the legacy one
        File directory = new File(sdcardPath + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
        // There are three outcomes. If the newer path holds files, those files are used. If the
        // newer path is a directory but listFiles gives null or an empty array, the legacy
        // /WhatsApp/Media/.Statuses/ path is scanned. If the newer path is not a directory, the
        // legacy path is scanned as well.
        if (directory.isDirectory())
        {
            File[] listFiles = directory.listFiles();
            // File.listFiles returns null when the directory cannot be listed, so a null result is
            // treated the same as an empty folder.
            if (listFiles == null || listFiles.length == 0) {
                sdcardPath = Environment.getExternalStorageDirectory().toString();
                directory = new File(sdcardPath + "/WhatsApp/Media/.Statuses/");
                listFiles = directory.listFiles();
                if (directory.isDirectory() && listFiles != null)
                {
                    for (int i = 0; i < listFiles.length; i++)
                    {
                        String path = listFiles[i].getAbsolutePath();
                        Log.e("aaa", "getImages: " + path);
                        // The suffix test is case-sensitive, so a file such as IMG.JPG is skipped;
                        // all non-image files are ignored.
                        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"))
                        {
                            // true marks a status whose name matches a saved creation.
                            if (savedNames.contains(listFiles[i].getName()))
                            {
                                photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), true));
                            }
                            else
                                {
                                photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), false));
                            }
                        }
                    }
                }
            }
            else
                {
                for (int i = 0; i < listFiles.length; i++) {
                    String path = listFiles[i].getAbsolutePath();
                    Log.e("aaa11", "getImages: " + path);
                    if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"))
                    {
                        if (savedNames.contains(listFiles[i].getName()))
                        {
                            photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), true));
                        }
                        else
                            {
                            photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), false));
                        }
                    }
                }
            }
        } else
            {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
            directory = new File(sdcardPath + "/WhatsApp/Media/.Statuses/");
            File[] listFiles=directory.listFiles();
            if (directory.isDirectory() && listFiles != null)
            {
                for (int i = 0; i < listFiles.length; i++)
                {
                    String path = listFiles[i].getAbsolutePath();
                    Log.e("aaa22", "getImages: " + path);
                    if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"))
                    {
                        if (savedNames.contains(listFiles[i].getName()))
                        {
                            photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), true));
                        }
                        else
                            {
                            photoList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), false));
                        }
                    }
                }
            }
        }
        // Called after any of the three scan paths, so the grid reflects the refilled list.
        mAdapter.notifyDataSetChanged();
        // The empty-media layout is shown only when no image was added. Nothing in this method
        // makes it hidden again.
        if (photoList.size() <= 0) {
            rlNoMedia.setVisibility(View.VISIBLE);
            recycleWhatsapp.setVisibility(View.GONE);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View inflate = layoutInflater.inflate(R.layout.fragment_whatsappsaver, viewGroup, false);
        recycleWhatsapp = inflate.findViewById(R.id.recycleWhatsapp);
        rlNoMedia = inflate.findViewById(R.id.rlNoMedia);
        // The adapter is built over the static list before getImages fills it. The notify at the
        // end of getImages then shows the results.
        mAdapter =new Adapter_Whatsapp(getLifecycleActivity(), photoList);
        // Three columns for status thumbnails.
        recycleWhatsapp.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
        recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
        recycleWhatsapp.setAdapter(mAdapter);
        getImages();
        return inflate;
    }

    public void onResume()
    {
        super.onResume();
    }
}
