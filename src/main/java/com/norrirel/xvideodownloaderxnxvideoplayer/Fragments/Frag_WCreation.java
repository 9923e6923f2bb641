/*
 * Page listing the statuses already saved into the app's status folder, newest first, through
 * Adapter_Whatsapp. The list is a static field shared with that adapter and with its save action.
 * It is loaded once when the class loads and reloaded in place whenever the page's view is built
 * or the page becomes visible. An empty list shows the no-media view instead of the grid.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Whatsapp;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.WhatsappModel;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.CustomGridlayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Frag_WCreation extends BaseFragment
{
    public Adapter_Whatsapp mAdapter;
    public LinearLayout rlNoMedia;
    public RecyclerView recycleWhatsapp;
    public static ArrayList<WhatsappModel> creationList = new ArrayList<>();

    // Frag_WPhoto reads the list to mark saved statuses, and may be shown before this page is.
    static {
        getCreations();
    }

    public static void getCreations()
    {
        // Cleared and refilled in place, not replaced, because adapters hold this same list
        // object.
        creationList.clear();
        // listFiles gives null when the folder cannot be read, which leaves the list empty.
        File[] listFiles = AppUtils.createStatusDirectory().listFiles();
        if (listFiles != null)
        {
            // Newest first: b is compared before a, so a file modified later sorts ahead.
            Arrays.sort(listFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : listFiles)
            {
                // Flagged as downloaded, so the adapter shows these as saved and ignores taps on
                // save.
                creationList.add(new WhatsappModel(file.getAbsolutePath(), true));
            }
        }
    }

    private void showCreations()
    {
        getCreations();
        mAdapter.notifyDataSetChanged();
        rlNoMedia.setVisibility(creationList.isEmpty() ? View.VISIBLE : View.GONE);
        recycleWhatsapp.setVisibility(creationList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View inflate = layoutInflater.inflate(R.layout.fragment_whatsappsaver, viewGroup, false);
        recycleWhatsapp = inflate.findViewById(R.id.recycleWhatsapp);
        rlNoMedia = inflate.findViewById(R.id.rlNoMedia);
        ((TextView) inflate.findViewById(R.id.tvNoMedia)).setText(R.string.no_saved_status);
        mAdapter = new Adapter_Whatsapp(getLifecycleActivity(), creationList);
        recycleWhatsapp.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
        recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
        recycleWhatsapp.setAdapter(mAdapter);
        showCreations();
        return inflate;
    }

    // Statuses saved on the other page since the last look are read back from the folder.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has built the adapter, and in that case
        // onCreateView loads the list itself.
        if (isVisibleToUser && mAdapter != null)
        {
            showCreations();
        }
    }
}
