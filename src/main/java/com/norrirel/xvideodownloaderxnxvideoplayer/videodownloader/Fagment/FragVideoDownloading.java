/*
 * Lists the downloads that are still in progress, lets the user pause, resume or restart each one,
 * and supports deleting rows one at a time or in a multi-selection. fetchData queries the
 * DownloadManager on a worker thread, swaps in each entry's live state and posts the list to the
 * handler, which attaches a new Adapter on the UI thread. A DataWatcher added in onResume and
 * removed in onPause redraws rows as the manager reports changes. A broadcast receiver registered
 * in initData and unregistered in onDestroy reloads the list when a download completes. The
 * fragment and its inner Adapter share mDownloadEntries and each entry's isChecked flag, so
 * changes made by either side are seen by both.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_base.DefaultBaseFrag;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.core.DownloadService;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.notify.DataWatcher;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.AdapterUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.LogUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.view.EasyProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FragVideoDownloading extends DefaultBaseFrag implements View.OnClickListener {
    public Button btn_all_select;
    public Adapter adapter;
    public DownloadManager mDownloadManager;
    public LinearLayout bottom;
    public TextView text_delete, delete_count, text_tips;
    public EasyProgressView progressView;
    public RelativeLayout delete_rela, rela_nodata,no_data;
    public ImageView img_dowbload_delete;
    public ListView listview;
    /**
     * Receives the entry list built by fetchData's worker thread; what == 1 is the only message
     * code handled. The no-argument Handler binds to the Looper of the thread that constructs the
     * fragment, which is how the result gets back to the thread that owns the views.
     */
    public Handler handler = new Handler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The Adapter reads mDownloadEntries directly rather than holding its own copy, so
                // replacing this field is what gives the new adapter its rows.
                mDownloadEntries = (ArrayList<DownloadEntry>) msg.obj;
                if (mDownloadEntries != null && mDownloadEntries.size() != 0) {
                    rela_nodata.setVisibility(View.GONE);
                    text_tips.setText(getContext().getResources().getString(R.string.downloaded_tips));
                    // A fresh Adapter is built on every reload, so deletion mode, checkedCount and
                    // the tracked checkboxes all return to their defaults each time the list is
                    // fetched.
                    adapter = new Adapter();
                    listview.setAdapter(adapter);
                } else {
                    // A null or empty result only shows the no-data panel and tip text; any
                    // adapter already attached to the list view is left in place.
                    rela_nodata.setVisibility(View.VISIBLE);
                    text_tips.setText("No task for downloading\n\n" +
                            "For watch downloaded videos go back to video player.");
                }
            }
        }
    };
    /**
     * Queries the list again each time the download service broadcasts that a download has
     * completed.
     */
    public BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadService.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                fetchData();
            }
        }

    };

    /**
     * Registered on the host activity rather than the fragment; the matching unregister happens in
     * onDestroy, so the two calls must stay paired.
     */
    private void registerReceiver() {
        activity.registerReceiver(downloadCompleteReceiver,
                new IntentFilter(DownloadService.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void initData() {
        // initData obtains the shared manager, sets the layout and starts listening for completion
        // broadcasts.
        mDownloadManager = DownloadManager.getInstance(activity);
        setContentLayout(R.layout.d_act_download_manage);
        registerReceiver();
    }

    /**
     * The list shared by the fragment's click handlers, the watcher and the Adapter. Deleting a
     * row means removing it here and then redrawing.
     */
    public ArrayList<DownloadEntry> mDownloadEntries = new ArrayList<>();
    @Override
    public void fetchData() {
        if (context != null) {
            // The query runs off the main thread, and the views are only touched after the result
            // is posted to the handler. With no context, the call does nothing.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ArrayList<DownloadEntry> entries = DownloadManager.getInstance(context).queryAllDownloadingEntries();
                    // Replace each stored entry with its live state from the manager, if any
                    for (int i = 0; i < entries.size(); i++) {
                        DownloadEntry entry = mDownloadManager.queryDownloadEntry(entries.get(i).id);
                        if (entry != null) {
                            // Replacing the entry at the same index keeps the list's size and
                            // order intact, so the loop index stays valid. For example, with three
                            // entries where only index 1 has a live copy, the list is still three
                            // long and that copy sits at index 1.
                            entries.remove(i);
                            entries.add(i,entry);
                        }
                    }
                    // Message code 1 matches the only case the handler checks.
                    handler.obtainMessage(1, entries).sendToTarget();
                }
            }).start();
        }
    }
    /**
     * The manager calls this for entry changes while the watcher is registered. A completed entry
     * triggers a fresh synchronous query, since that entry leaves this list. Any other status just
     * redraws from the entries already held.
     */
    public DataWatcher watcher = new DataWatcher() {
        @Override
        public void notifyUpdate(DownloadEntry entry) {
            if (entry.status == DownloadEntry.DownloadStatus.completed) {
                mDownloadEntries = DownloadManager.getInstance(context).queryAllDownloadingEntries();
                if (mDownloadEntries.size() == 0) {
                   // Only the no-data panel is shown here; the tip text keeps whatever the handler
                   // last set.
                   rela_nodata.setVisibility(View.VISIBLE);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Toggles deletion mode. Each press first clears every selection, persisting isChecked
            // = false through newOrUpdate, and resets the count to "(0)". It then flips the
            // status. The bottom bar is visible only in DELETING mode.
            case R.id.img_dowbload_delete:
                if (adapter != null) {
                adapter.checkBox.setVisibility(View.VISIBLE);
                adapter.setAllSelect(false);
                adapter.setCheckedCount(0);
                delete_count.setText("(" + 0 + ")");
                    if (adapter.getStatus() == Adapter.UNDELETING) {
                        adapter.setStatus(Adapter.DELETING);
                        bottom.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setStatus(Adapter.UNDELETING);
                        bottom.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // Select-all toggle: it flips every entry's isChecked through setAllSelect, sets
            // checkedCount to match and sets the selected state of each checkbox tracked so far.
            case R.id.btn_all_select:
                if (adapter.isAllSelect) {
                    adapter.setAllSelect(false);
                    adapter.setCheckedCount(0);
                    for (android.widget.CheckBox checkBox : adapter.getCheckBoxes()) {
                        checkBox.setSelected(false);
                    }
                } else {
                    adapter.setAllSelect(true);
                    // The count equals the number of rows, so with four entries the label below
                    // reads "(4)".
                    adapter.setCheckedCount(adapter.getCount());
                    for (android.widget.CheckBox checkBox : adapter.getCheckBoxes()) {
                        checkBox.setSelected(true);
                    }
                }
                // The dimmed white04 colour marks the state with nothing selected, and plain white
                // marks a non-empty selection; the checkbox listener in getView uses the same
                // convention.
                if (adapter.isAllSelect() == false) {
                    btn_all_select.setText(getResources().getString(R.string.all_select));
                    delete_count.setText("(" + 0 + ")");
                    delete_count.setTextColor(getResources().getColor(R.color.white04));
                    text_delete.setTextColor(getResources().getColor(R.color.white04));
                } else {
                    btn_all_select.setText(getResources().getString(R.string.cancel_all_select));
                    int count = adapter.getCount();
                    delete_count.setText("(" + count + ")");
                    delete_count.setTextColor(getResources().getColor(R.color.white));
                    text_delete.setTextColor(getResources().getColor(R.color.white));
                }
                // The redraw makes getView reapply setSelected from each entry's isChecked, which
                // covers rows whose checkboxes were never tracked.
                adapter.notifyDataSetChanged();
                break;
            // Batch delete runs only when at least one row is counted as checked.
            case R.id.delete_rela:
                if (adapter.getCheckedCount() > 0) {
                    Log.e("ssssssssssss","delete:::::::::"+adapter.getCheckedCount());
                    Downloadded_Frag downloadded_fragment = new Downloadded_Frag();
                    Log.e("ssssssssssss","downloadded_fragment.mService:::::::::"+downloadded_fragment.mService);
                    // The download service is read from a static field on Downloadded_Frag. When
                    // it is null, nothing is cancelled or removed, but the selection UI below is
                    // still reset.
                    DownloadService downloadService = Downloadded_Frag.mService;
                    Log.e("ssssssssssss","downloadService:::::::::"+downloadService);

                    if (downloadService != null) {
                        // Rows are removed by index during the loop, so after each removal both k
                        // and length are decremented and the shifted-in element is examined next.
                        // Trace with [A checked, B checked, C]: A is removed at k=0, B (now at 0)
                        // is removed, C is kept, and the loop ends with length 1.
                        for (int k = 0, length = mDownloadEntries.size(); k < length; k++) {
                            if (mDownloadEntries.get(k).isChecked) {
                                downloadService.cancelDownload(mDownloadEntries.get(k));
                                Log.e("ssssssssssss","mDownloadEntries:::::::::"+adapter.getCheckedCount());
                                mDownloadEntries.remove(k);
                                --length;
                                --k;
                            }
                        }
                    }
                    // Iterating a CopyOnWriteArraySet walks a snapshot, so removing from the same
                    // set inside the loop does not throw ConcurrentModificationException.
                    for (android.widget.CheckBox checkBox : adapter.getCheckBoxes()) {
                        if (checkBox.isChecked()) {
                            adapter.getCheckBoxes().remove(checkBox);
                        }
                    }
                    adapter.setCheckedCount(0);
                    delete_count.setText("(" + 0 + ")");
                    if (adapter.getCheckedCount() == 0) {
                        delete_count.setTextColor(getResources().getColor(R.color.white04));
                        text_delete.setTextColor(getResources().getColor(R.color.white04));
                    } else {
                        delete_count.setTextColor(getResources().getColor(R.color.white));
                        text_delete.setTextColor(getResources().getColor(R.color.white));
                    }
                    adapter.setAllSelect(false);
                    // Hands the trimmed list back to the adapter and redraws the rows.
                    adapter.setData(mDownloadEntries);
                }
                break;

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData; unregistering a receiver that was never
        // registered throws.
        activity.unregisterReceiver(downloadCompleteReceiver);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Removing the watcher while paused stops manager callbacks from redrawing the views when
        // the fragment is not in the foreground.
        mDownloadManager.removeObserver(watcher);

    }

    @Override
    public void onResume() {
        super.onResume();
        mDownloadManager.addObserver(watcher);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view exists, so the list is refetched only once
        // rootView has been created.
        if (isVisibleToUser && rootView != null) {
            fetchData();
        }
    }

    /**
     * Looks up the views by ID, points the delete icon, the select-all button and the delete bar
     * at this fragment's onClick, and loads a banner into the ads_nfb layout through AppManage.
     */
    @Override
    public void initView() {
        img_dowbload_delete = (ImageView) findView(R.id.img_dowbload_delete);
        LinearLayout bannerLayout = (LinearLayout) findView(R.id.ads_nfb);
        AppManage.getInstance(getLifecycleActivity()).banner(bannerLayout);
        img_dowbload_delete.setOnClickListener(this);
        listview = (ListView) findView(R.id.listview);
        btn_all_select = (Button) findView(R.id.btn_all_select);
        btn_all_select.setOnClickListener(this);
        bottom = (LinearLayout)findView(R.id.bottom);
        progressView = (EasyProgressView) findView(R.id.progressView);
        delete_rela = (RelativeLayout)findView(R.id.delete_rela);
        delete_rela.setOnClickListener(this);
        text_delete = (TextView) findView(R.id.delete);
        delete_count = (TextView) findView(R.id.delete_count);
        rela_nodata = (RelativeLayout)findView(R.id.rela_nodata);


        text_tips = (TextView) findView(R.id.text_tips);

    }

    /**
     * Row adapter with two modes: UNDELETING hides the checkboxes and DELETING shows them.
     * Selection lives in each entry's isChecked, while checkedCount is kept up to date by the
     * checkbox listener and the fragment's buttons. The checkBox and btn_downloadcancle fields
     * hold the views of whichever row was bound last.
     */
    public class Adapter extends BaseAdapter {
        public static final int UNDELETING = 0, DELETING = 1;
        public boolean isAllSelect = false;
        public int checkedCount = 0;
        public CheckBox checkBox;
        public ImageView btn_downloadcancle;
        public int status = UNDELETING;
        /**
         * Collects every checkbox shown while in DELETING mode so that select-all can reach them.
         * Because it is a set, a recycled view is never stored twice, and its copy-on-write
         * storage allows removal during iteration.
         */
        public CopyOnWriteArraySet<CheckBox> checkBoxes = new CopyOnWriteArraySet<>();

        public Set<CheckBox> getCheckBoxes() {
            return checkBoxes;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isAllSelect() {
            return isAllSelect;
        }

        /**
         * Writes the flag into every entry and persists each one through the manager. checkedCount
         * is not changed here, so callers set it separately.
         */
        public void setAllSelect(boolean allSelect) {
            this.isAllSelect = allSelect;
            if (allSelect) {
                for (DownloadEntry entry : mDownloadEntries) {
                    entry.isChecked = true;
                    DownloadManager.getInstance(context).newOrUpdate(entry);
                }
            } else {
                for (DownloadEntry entry : mDownloadEntries) {
                    entry.isChecked = false;
                    DownloadManager.getInstance(context).newOrUpdate(entry);
                }
            }

        }

        public int getCheckedCount() {
            return checkedCount;
        }

        public void setCheckedCount(int checkedCount) {
            this.checkedCount = checkedCount;
        }

        /**
         * Replaces the shared list and redraws; the batch delete passes back the same list it just
         * trimmed.
         */
        public void setData(ArrayList<DownloadEntry> data) {
            mDownloadEntries = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDownloadEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return mDownloadEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, so IDs are not stable across deletions.
            return position;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView keeps its old listeners and state, which is why everything
            // below is set again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.d_adp_download_manage_item, null);
            }
            checkBox = (CheckBox) AdapterUtils.getAdapterView(convertView, R.id.checkBox1);
            btn_downloadcancle = (ImageView) AdapterUtils.getAdapterView(convertView, R.id.btn_downloadcancle);
            TextView nameView = (TextView) AdapterUtils.getAdapterView(convertView, R.id.text_name);
            ProgressBar progressBar = (ProgressBar) AdapterUtils.getAdapterView(convertView, R.id.progressBar);
            TextView progressText = (TextView) AdapterUtils.getAdapterView(convertView, R.id.text_progress);
            TextView speedView = (TextView) AdapterUtils.getAdapterView(convertView, R.id.text_speed);
            final ImageView controlButton = (ImageView) AdapterUtils.getAdapterView(convertView, R.id.btn_download_control);
            ImageView thumbnailView = (ImageView) AdapterUtils.getAdapterView(convertView, R.id.img);

            final DownloadEntry downloadEntry = mDownloadEntries.get(position);

            // The thumbnail is loaded by Glide from the file path that DownloadConfig derives from
            // the entry name, scaled to 100 by 100.
            File outFile = DownloadConfig.getConfig().getDownloadFile(downloadEntry.name);
            Log.e("hhhhhhhhhhhhhhh", "pathname::::downloadFile::::" + outFile);
           Log.e("hhhhhhhhhhhhhhh", "pathname::::downloadFile.getPath()::::" + outFile.getPath());


            Glide.with(context)
                    .load(outFile.getAbsolutePath())
                    .override(100, 100)
                    .into(thumbnailView);
            // Selection is shown through the view's selected state rather than its checked state,
            // which matches how the fragment's buttons mark checkboxes.
            if (downloadEntry.isChecked) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }

            // Checkboxes are hidden in UNDELETING mode and only enter the tracked set once they
            // are shown for deletion.
            if (status == UNDELETING) {
                checkBox.setVisibility(View.GONE);
            } else {
                if (!checkBoxes.contains(checkBox)) {
                    checkBoxes.add(checkBox);
                }
                checkBox.setVisibility(View.VISIBLE);
            }
            // The toggle follows the entry's own isChecked flag rather than the isChecked
            // argument. For example, if the count is 2 and a checked row is tapped, the flag
            // clears, the count drops to 1 and the label reads "(1)". Reaching 0 dims the labels.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (downloadEntry.isChecked) {
                        buttonView.setSelected(false);
                        downloadEntry.isChecked = false;
                        --checkedCount;
                    } else {
                        buttonView.setSelected(true);
                        downloadEntry.isChecked = true;
                        ++checkedCount;
                    }
                    delete_count.setText("(" + checkedCount + ")");
                    if (checkedCount == 0) {
                        delete_count.setTextColor(getResources().getColor(R.color.white04));
                        text_delete.setTextColor(getResources().getColor(R.color.white04));
                    } else {
                        delete_count.setTextColor(getResources().getColor(R.color.white));
                        text_delete.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });
            // Deletes a single row after a confirmation dialog. The position is captured when the
            // row is bound, and the size check before removal keeps the call in range if the list
            // has since shrunk.
            btn_downloadcancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder deletebuilder = new AlertDialog.Builder(getContext());
                    deletebuilder.setTitle("Confirm Delete...");
                    deletebuilder.setMessage("Are you sure you want to Delete");
                    deletebuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    deletebuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mDownloadEntries.size() != 0) {
                                // Remove the row this dialog was opened for
                                if (mDownloadEntries.size() > position) {
                                    // Cancellation goes through the same static service field that
                                    // the batch delete uses.
                                    Downloadded_Frag.mService.cancelDownload(mDownloadEntries.get(position));
                                    mDownloadEntries.remove(position);
                                }

                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            Toast.makeText(getContext(), "Delete video Sucessfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                    deletebuilder.show();
                }
            });
            LogUtils.i("entry.status===" + downloadEntry.status);
            // A paused or errored row shows its control button as selected, which is the state the
            // click handler also sets after a pause.
            if (downloadEntry.status == DownloadEntry.DownloadStatus.paused || downloadEntry.status == DownloadEntry.DownloadStatus.error) {
                controlButton.setSelected(true);
            } else {
                controlButton.setSelected(false);
            }

            speedView.setText(progressBar.getProgress() == 0 || downloadEntry.status == DownloadEntry.DownloadStatus.paused ? "0KB/s" : Formatter.formatShortFileSize(context, downloadEntry.currentLength - progressBar.getProgress()) + "/s");
            nameView.setText(downloadEntry.name);
            // The bar's range is the byte count itself: its maximum is totalLength and its
            // progress is currentLength.
            progressBar.setMax(downloadEntry.totalLength);
            progressBar.setProgress(downloadEntry.currentLength);
            LogUtils.i("entry.currentLength===" + downloadEntry.currentLength);
            // The status text is the status label followed by current/total in short size units.
            // Error uses a fixed "Network Error" label, and any status not matched here uses the
            // downloading label.
            if (downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                progressText.setText(getResources().getString(R.string.status_paused) + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.totalLength));
            } else if (downloadEntry.status == DownloadEntry.DownloadStatus.waiting) {
                progressText.setText(getResources().getString(R.string.status_waiting) + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.totalLength));
            } else if (downloadEntry.status == DownloadEntry.DownloadStatus.error) {

                progressText.setText("Network Error" + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.totalLength));


                // Error rows set their control listener in this branch and return early; the logic
                // is the same as the listener bound for the other statuses below.
                controlButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The control cycles through the states. Idle or cancelled entries are
                        // added and marked downloading. Downloading or waiting entries are paused
                        // and marked paused. Paused or errored entries are resumed and marked
                        // downloading. The local status changes at once, so a second tap before
                        // the watcher reports takes the opposite action.
                        if (downloadEntry.status == DownloadEntry.DownloadStatus.idle || downloadEntry.status == DownloadEntry.DownloadStatus.cancelled) {
                            mDownloadManager.add(downloadEntry);
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;

                        } else if (downloadEntry.status == DownloadEntry.DownloadStatus.downloading || downloadEntry.status == DownloadEntry.DownloadStatus.waiting) {
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.paused;
                            mDownloadManager.pause(downloadEntry);
                            controlButton.setSelected(true);
                            return;
                        } else if (downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                            mDownloadManager.resume(downloadEntry);
                            controlButton.setSelected(false);
                            return;
                        } else if (downloadEntry.status == DownloadEntry.DownloadStatus.error) {
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                            mDownloadManager.resume(downloadEntry);
                        }
                        controlButton.setSelected(false);
                    }
                });
                return convertView;
            } else {
                progressText.setText(getResources().getString(R.string.status_downloading) + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.totalLength));
            }

            // The control listener for all non-error statuses, following the same transitions as
            // the error-branch listener above.
            controlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadEntry.status == DownloadEntry.DownloadStatus.idle || downloadEntry.status == DownloadEntry.DownloadStatus.cancelled) {
                        mDownloadManager.add(downloadEntry);
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                    } else if (downloadEntry.status == DownloadEntry.DownloadStatus.downloading || downloadEntry.status == DownloadEntry.DownloadStatus.waiting) {
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.paused;
                        mDownloadManager.pause(downloadEntry);
                        controlButton.setSelected(true);
                        return;
                    } else if (downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                        mDownloadManager.resume(downloadEntry);
                        controlButton.setSelected(false);
                        return;
                    } else if (downloadEntry.status == DownloadEntry.DownloadStatus.error) {
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                        mDownloadManager.resume(downloadEntry);
                    }
                    controlButton.setSelected(false);
                }
            });
            return convertView;
        }


    }
}
