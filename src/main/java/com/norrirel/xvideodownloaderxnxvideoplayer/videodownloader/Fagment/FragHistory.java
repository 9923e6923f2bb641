/*
 * Lists the addresses SearchAct records while browsing. The adapter is built once in initViews,
 * and fetchData replaces its whole data set from DBController. The list is loaded when the view is
 * created (through loadData), again on each resume, and after each delete. Tapping a row reopens
 * that address in a new SearchAct.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity.SearchAct;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_base.DefaultBaseFrag;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.SearchHistoryEntry;

/** The addresses the browser visited: a tap opens one again, Delete removes it. */
public class FragHistory extends DefaultBaseFrag {
    public BaseQuickAdapter<SearchHistoryEntry, BaseViewHolder> adapter;

    @Override
    public void setupComponents() {
        setContentView(R.layout.d_frag_history);
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no data; fetchData fills it.
        adapter = new BaseQuickAdapter<SearchHistoryEntry, BaseViewHolder>(R.layout.d_adp_history_item, null) {
            @Override
            public void convert(BaseViewHolder helper, SearchHistoryEntry item) {
                helper.setText(R.id.text, item.id);
                // The row's address goes in as the "URL" extra, which SearchAct loads on creation.
                helper.getConvertView().setOnClickListener(v -> startActivity(new Intent(activity, SearchAct.class).putExtra("URL", item.id)));
                helper.getView(R.id.text_delete).setOnClickListener(v -> {
                    // The row is deleted and then the list is queried again, so the removed
                    // address disappears at once.
                    DBController.getInstance(context).deleteByEntry(item);
                    fetchData();
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        adapter.setNewData(DBController.getInstance(context).querySearchHistoryAll());
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchData();
    }
}
