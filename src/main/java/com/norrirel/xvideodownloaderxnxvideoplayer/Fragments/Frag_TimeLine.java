/*
 * Shows the device's media as a sectioned timeline, with a horizontal strip of recently changed
 * items, and runs batch file actions on chosen entries. FetchTimeLineData refills the shared
 * Constants lists off the UI thread and then redraws the timeline and recent adapters. It runs on
 * resume unless RESUME_FROM_ACTIVITY is set, on pull-to-refresh, when the page is reported
 * visible, and after each batch task. A long click, the per-row bottom sheet or the copy dialog
 * marks positions in the adapter's dItemChecked array and starts DeleteMultiple, CopyMultiple,
 * MoveMultiple, AddPrivateMultiple or ShareMultiple. Each of these tasks reads dItemChecked and
 * indexes Constants.MOMENT_LIST by the same positions.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.Act_Recent;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Folder;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Recent;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.Adapter_Selectable_Gallery_MomentRecycler;
import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.MyRecyclerScroll;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.HorizontalListView;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.OnSwipeTouchListener;
import com.norrirel.xvideodownloaderxnxvideoplayer.fastscroll.FastScrollRecyclerView;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the row listener for its own timeline adapter, which is how row clicks, long clicks and
 * the more button reach the selection and bottom-sheet logic here.
 */
public class Frag_TimeLine extends BaseFragment implements OnClickListnerMoment {
    /**
     * The one timeline adapter, replaced by loadData and on some resumes. The batch tasks read its
     * dItemChecked, so replacing it mid-task changes which array they see.
     */
    public MomentAdapterAdapterSelectable dTimeLineAdapterNew;
    public FastScrollRecyclerView dRvTimeLine;
    /**
     * Static, so it is shared by every instance and also read by the static adapter class to
     * decide whether rows show their selection overlay. Null means no selection mode is running.
     */
    public static ActionMode actionMode;
    public RelativeLayout llTop;
    public SwipeRefreshLayout swipeTime;
    public ProgressBar progress;
    public CardView cardRecent;
    public HorizontalListView hlistRecent;
    /**
     * When true at the next onResume, the adapters are rebuilt over the current lists instead of
     * starting a new fetch. onResume sets it back to false every time.
     */
    public static boolean RESUME_FROM_ACTIVITY=false;
    /**
     * Lower bound of the recent window: the saved recent time, cut to whole seconds through sdf in
     * onResume.
     */
    public Date startDate;
    /**
     * Rewritten with the current time for every recent item the fetch checks.
     */
    public String endDateText;
    public DotProgressBar dotProgress;
    /**
     * Second precision and no milliseconds, so formatting a date and parsing it back cuts it to
     * the whole second. The recent window is compared on those cut values.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    public Adapter_Recent recentAdapter;
    /**
     * Destination folder for CopyMultiple and MoveMultiple. The copy dialog sets it before either
     * task starts, and the tasks read it on their background thread.
     */
    public String dParentName;
    /**
     * Used by the bottom sheet to read and change favorite state. The batch tasks open their own
     * helpers.
     */
    public DBHelper dDBHelper;
    public ActionModeCallback actionModeCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The scroll listener's hide() uses llTop, which is looked up a few lines later. That works
     * because the callback only runs once the list scrolls, after this method has returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_line, container, false);
        dDBHelper = new DBHelper(getContext());
        dRvTimeLine = view.findViewById(R.id.rvTimeLine);
        dotProgress = view.findViewById(R.id.dotProgress);
        dRvTimeLine.setOnScrollListener(new MyRecyclerScroll() {

            @Override
            public void show() {

            }

            @Override
            public void hide() {
                // Slides the top bar out over 1000 ms and sets it GONE at the same time. show()
                // leaves the bar as it is.
                AnimUtils.with(Techniques.SlideOutUp)
                        .delay(0)
                        .duration(1000)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(llTop);

                llTop.setVisibility(View.GONE);
            }
        });
        cardRecent = view.findViewById(R.id.cardRecent);

        llTop = view.findViewById(R.id.llTop);
        hlistRecent = view.findViewById(R.id.hlistRecent);
        // Stays hidden until a fetch finds at least one recent item.
        cardRecent.setVisibility(View.GONE);

        // On the recent strip, a tap opens Act_Recent, a right swipe plays the right-swipe
        // animation and shows the remove label, and a left swipe plays the other animation and
        // hides the label again.
        hlistRecent.setOnTouchListener(new OnSwipeTouchListener(getLifecycleActivity()) {
            @Override
            public void onClick() {
                super.onClick();
                startActivity(new Intent(getLifecycleActivity(), Act_Recent.class));
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Animation animRightSwipe = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_right);
                // Draws the card on a hardware layer while the swipe animation plays.
                cardRecent.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                cardRecent.startAnimation(animRightSwipe);
                view.findViewById(R.id.tvRemoverecent).setVisibility(View.VISIBLE);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Animation animLeftSwipe = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_left);
                cardRecent.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                cardRecent.startAnimation(animLeftSwipe);
                view.findViewById(R.id.tvRemoverecent).setVisibility(View.GONE);
            }
        });

        // The remove label hides llTop, not only cardRecent, and does so when the bounce animation
        // ends rather than at once.
        view.findViewById(R.id.tvRemoverecent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.BounceIn)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                llTop.setVisibility(View.GONE);

                            }
                        })
                        .playOn(llTop);

            }
        });
        dRvTimeLine.setNestedScrollingEnabled(true);
        progress = view.findViewById(R.id.progress);
        swipeTime = view.findViewById(R.id.swipeTime);
        // A pull runs the full fetch. Its onPostExecute stops the refresh spinner.
        swipeTime.setOnRefreshListener(() -> {
            new FetchTimeLineData().execute();
        });
        // Created before loadData so that a long click on the first rows already has a callback to
        // start the action mode with.
        actionModeCallback = new ActionModeCallback();
        // Binds adapters over whatever the shared lists hold now. Fresh data arrives later from
        // the fetch that onResume starts.
        loadData();
        return view;
    }

    /**
     * Both adapters read the Constants lists directly rather than holding copies. The new timeline
     * adapter sizes dItemChecked from MOMENT_LIST at this moment.
     */
    public void loadData(){


        dTimeLineAdapterNew = new MomentAdapterAdapterSelectable(getLifecycleActivity(),this);
        dRvTimeLine.setAdapter(dTimeLineAdapterNew);

        recentAdapter = new Adapter_Recent(getContext());
        hlistRecent.setAdapter(recentAdapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        String gridColumns = SharedPref.getSharedPrefData(getLifecycleActivity(), "GridColumn");

        if (Integer.parseInt(gridColumns) != 0) {
            Integer.parseInt(SharedPref.getSharedPrefData(getLifecycleActivity(), "GridColumn"));
        }
        // Drops the views of the previous layout manager. On the first resume no layout manager is
        // set yet, so getLayoutManager() returns null and the exception is swallowed.
        try {
            dRvTimeLine.getLayoutManager().removeAllViews();
        } catch (Exception e) {
        }
        // With no item animator, the notifyDataSetChanged calls used throughout redraw rows
        // without change animations.
        dRvTimeLine.setItemAnimator(null);
        dRvTimeLine.setLayoutManager(new LinearLayoutManager(getContext()));

        // The format and parse round trip cuts the saved time to the second. A saved 12:00:05.750
        // becomes 12:00:05.000, so a file changed at 12:00:05.200, also cut to :05, still passes
        // the start check.
        String date=sdf.format(SharedPref.getRecentTime(getContext()));
        startDate = sdf.parse(date, new ParsePosition(0));
        // Either a new fetch, or, after returning from another activity, only fresh adapters over
        // the lists already loaded.
        if (!RESUME_FROM_ACTIVITY) {
            new FetchTimeLineData().execute();
        } else {
            if (dTimeLineAdapterNew != null) {
                // Clears the recycled view pool so holders made by the old adapter are not handed
                // to the new one. The new adapter also starts with a fresh dItemChecked and no
                // selections.
                dRvTimeLine.getRecycledViewPool().clear();
                dTimeLineAdapterNew = new MomentAdapterAdapterSelectable(getContext(), this);
                dRvTimeLine.setAdapter(dTimeLineAdapterNew);
            }
            if (recentAdapter != null) {
                recentAdapter = new Adapter_Recent(getContext());
                hlistRecent.setAdapter(recentAdapter);
            }
        }
        RESUME_FROM_ACTIVITY=false;
    }



    /**
     * Only the recent list belongs to the task itself. Every other list it fills is a shared
     * static in Constants that the adapters and the other fragments read.
     */
    public class FetchTimeLineData extends AsyncTask<Void, Void, Void> {
        public ArrayList<CustomMedia> recent = new ArrayList<>();

        private FetchTimeLineData() {
        }

        @Override
        public void onPreExecute() {
            // The dot progress shows only on the first fetch of the process, and the flag is
            // cleared at once. Later fetches show no progress here beyond the pull spinner.
            super.onPreExecute();
            try {
                if (ApplicationClass.firstProcessMoment) {
                    dotProgress.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    ApplicationClass.firstProcessMoment = false;
                } else {
                    dotProgress.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Runs with the activity context on the background thread, and fills the shared
                // lists that the loop below and onPostExecute read.
                AppUtils.fetchAllData(getLifecycleActivity());
                // The recent list is emptied before fetchRecentData runs, so the loop below reads
                // only what this run added.
                Constants.RECENT_MEDIA_ARRAY_LIST.clear();
                AppUtils.fetchRecentData(getLifecycleActivity());
                AppUtils.fetchRecentSection(getLifecycleActivity());

                // Keep only media modified between the saved recent time and now
                for (CustomMedia media : Constants.RECENT_MEDIA_ARRAY_LIST) {
                    // Each file's last change time is cut to the second and checked against the
                    // window. With startDate 10-05-2024 09:00:00 and now 09:45:00, a file stamped
                    // 09:30:12 is kept, one stamped 08:59:59 is dropped, and one stamped after now
                    // is also dropped.
                    String timeStamp=sdf.format(new Date(new File(media.getMediaPath()).lastModified()));
                    Date d = sdf.parse(timeStamp);
                    endDateText = sdf.format(Calendar.getInstance().getTime());
                    Date endDate = sdf.parse(endDateText);
                    // Both bounds are inclusive, so a file stamped exactly at startDate is kept.
                    if (d.compareTo(startDate) >= 0) {
                        if(d.compareTo(endDate)<=0){
                            recent.add(media);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            try {
                // Runs on the UI thread before MOMENT_LIST is rebuilt, so the section list and the
                // item list are refreshed in the same pass.
                AppUtils.fetchSection(getLifecycleActivity());
                Constants.MOMENT_LIST.clear();
                // MOMENT_LIST is cleared and refilled from CUSTOM_MEDIA_ARRAY_LIST after the
                // fetch, on the UI thread that binds it. Adapters index MOMENT_LIST directly, so
                // its order is the order shown.
                for(CustomMedia customMedia : Constants.CUSTOM_MEDIA_ARRAY_LIST){
                    Constants.MOMENT_LIST.add(customMedia);
                }
                Constants.RECENT_IMAGES.clear();
                Constants.RECENT_IMAGES.addAll(recent);
                // With an empty MOMENT_LIST no change is sent to the adapter here.
                if(dTimeLineAdapterNew!=null) {
                    if (Constants.MOMENT_LIST.size() > 0) {
                        dTimeLineAdapterNew.notifyDataSetChanged();
                    }
                }

                // The recent card shows, with its adapter rebuilt, only when recent items exist.
                if (Constants.RECENT_IMAGES.size() != 0) {
                    cardRecent.setVisibility(View.VISIBLE);
                    recentAdapter = new Adapter_Recent(getContext());
                    hlistRecent.setAdapter(recentAdapter);

                }else{
                    cardRecent.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // These steps sit outside the try block, so the refresh spinner and both progress
            // views are cleared even when the refresh above fails.
            if (swipeTime != null) {
                swipeTime.setRefreshing(false);
            }
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);

            }
            if (dotProgress.getVisibility() == View.VISIBLE) {
                dotProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRowLongClicked(int position) {
        enableActionMode(position);
    }

    /**
     * The mode is started only once. onCreateActionMode runs as it starts and calls resetData, so
     * the toggle below reads an empty selection. For example, the first long click on row 4 reads
     * false, sets it to true, and the title becomes "1".
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getLifecycleActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position, !dTimeLineAdapterNew.selectedItems.get(position));
    }

    @Override
    public void onRowClicked(final int position) {
        try {
            if (actionMode != null) {
                toggleSelection(position, !dTimeLineAdapterNew.selectedItems.get(position));
            } else {
                final ArrayList<MediaData> mediaList = new ArrayList<>();
                for(int i = 0; i< Constants.MOMENT_LIST.size(); i++){
                    MediaData data=new MediaData();
                    data.setName(new File(Constants.MOMENT_LIST.get(i).getMediaPath()).getName());
                    data.setPath(Constants.MOMENT_LIST.get(i).getMediaPath());
                    data.setLayoutType(2);
                    data.setVideoLastPlayPosition(0);
                    mediaList.add(data);
                }

                // The player starts inside callbackCall, after the ad manager hands control back.
                AppManage.getInstance(getLifecycleActivity()).show_INTERSTIAL(getLifecycleActivity(), new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(VideoPlayerActivity.getIntent(getLifecycleActivity(), mediaList, position));
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the action mode in step with the count. At zero the mode ends and the field is
     * cleared. Otherwise the title shows the count. From the bottom sheet no mode is running, so
     * setTitle on the null field throws and is swallowed, while the flag stays set for the task
     * that follows.
     */
    private void toggleSelection(int position, boolean selected) {
        dTimeLineAdapterNew.toggleSelection(position, selected);
        int count = dTimeLineAdapterNew.getSelectedItemCount();
        try {
            if (count == 0) {
                actionMode.finish();
                actionMode=null;
            } else {
                actionMode.setTitle(String.valueOf(count));
                actionMode.invalidate();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the selection menu and sends each item to its task. Ending the mode clears the row
     * highlights.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_moment, menu);
            // Each new selection mode starts from fresh dItemChecked and selectedItems arrays
            // sized to the current MOMENT_LIST.
            dTimeLineAdapterNew.resetData();
            return true;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu is left as it was inflated.
            return false;
        }


        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_Addto:
                    openCopyDialog();
                    // The batch tasks read dItemChecked, and finishing the mode runs
                    // onDestroyActionMode, which clears only selectedItems. So ending the mode
                    // right after starting a task, or while the delete dialog is still open, still
                    // leaves the checked positions for the task to act on. resetData, run when a
                    // new action mode starts or a row's sheet opens, replaces dItemChecked.
                    mode.finish();
                    break;
                case R.id.menu_delete:
                    final Dialog dialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
                    dialog.setContentView(R.layout.dialog_delete);
                    TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                    TextView txtDialogConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                    TextView txtWarning = dialog.findViewById(R.id.txtWarning);
                    // The count is read before mode.finish() below clears selectedItems, so the
                    // warning shows the real number.
                    txtWarning.setText("Are you sure to delete " + dTimeLineAdapterNew.getSelectedItemCount() + " files?");
                    tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogDismiss.dismissWithCheck(dialog);
                        }
                    });
                    txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogDismiss.dismissWithCheck(dialog);
                            // The task starts only on confirm, after the dialog is dismissed.
                            // Cancel leaves the files as they are.
                            new DeleteMultiple().execute();
                        }
                    });
                    dialog.show();
                    mode.finish();
                    return true;

                case R.id.menu_private:
                    // Starts at once with no confirmation step.
                    new AddPrivateMultiple().execute();
                    mode.finish();
                    return true;
                case R.id.menu_share:
                    new ShareMultiple().execute();
                    mode.finish();
                    return true;
                default:
                    return false;
            }
            return false;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only the highlight map is cleared, and rows redraw without overlays because
            // actionMode is now null.
            dTimeLineAdapterNew.clearSelections();
            actionMode = null;
        }
    }


    /**
     * Marks positions 0 to getItemCount()-1 in selectedItems only. dItemChecked, which the batch
     * tasks read, is left as it was.
     */
    private void selectAll() {
        dTimeLineAdapterNew.selectAll();


        int count = dTimeLineAdapterNew.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
        actionMode=null;

    }

    /**
     * Shows a dialog that cannot be cancelled while the checked files are deleted. Uses its own
     * DBHelper, which is closed when the task ends.
     */
    public class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

        private DeleteMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(getLifecycleActivity());
            dDialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_delete_process);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                int i;
                // The walk runs from the highest index down so that removing an entry does not
                // shift the ones still to visit. With checks [true, false, true] over [a, b, c],
                // index 2 removes c, index 0 removes a, and [b] remains.
                for (i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        // An entry leaves the list and its favorite row only if the file deletion
                        // reports success. Failed deletions stay listed.
                        if (AppUtils.deleteFile(getLifecycleActivity(), Constants.MOMENT_LIST.get(i))) {
                            dDbHelper.removeFromFavorite(Constants.MOMENT_LIST.get(i).getMediaId());
                            Constants.MOMENT_LIST.remove(i);
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // After the deletion, the photo, album and video lists are reloaded, with the video
            // lists emptied first, the folder fragment's adapter is told, and a new fetch rebuilds
            // MOMENT_LIST.
            dDbHelper.close();
            if(actionMode!=null){
                actionMode.finish();
            }
            AppUtils.fetchPhotoData(getLifecycleActivity());
            AppUtils.fetchAlbum(getLifecycleActivity());
            Constants.VIDEO_ALBUM_LIST.clear();
            Constants.VideoList.clear();
            AppUtils.fetchVideoData(getLifecycleActivity());
            AppUtils.fetchVideoAlbum(getLifecycleActivity());
            Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();
            new FetchTimeLineData().execute();
            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(getLifecycleActivity(), "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * resetData runs first, so each action here acts only on pos: it marks that one position and
     * then starts the matching task or dialog. The favorite pair is shown by state: bb_fav is
     * visible when the item is a favorite and removes it, and bb_unfav is visible when it is not
     * and adds it.
     */
    public void showBottomSheetDialog(int pos, Context context)  {

        dTimeLineAdapterNew.resetData();
        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        @SuppressLint("WrongConstant") View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet, null);
        dialog.setContentView(view);
        TextView tvVideoName=view.findViewById(R.id.videoname);
        try {
            String path = Constants.MOMENT_LIST.get(pos).getMediaPath();
            // The file name is the text after the last slash. On failure the label keeps its
            // layout text.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            tvVideoName.setText(fileName);
        }catch (Exception e){}
        LinearLayout llPrivate = view.findViewById(R.id.bb1);
        LinearLayout llShare = view.findViewById(R.id.bb2);
        LinearLayout llCopyMove = view.findViewById(R.id.bb3);
        LinearLayout llDelete = view.findViewById(R.id.bb4);
        LinearLayout bb_fav = view.findViewById(R.id.bb_fav);
        LinearLayout bb_unfav = view.findViewById(R.id.bb_unfav);

        llPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(pos, true);
                new AddPrivateMultiple().execute();
                dialog.dismiss();
            }
        });


        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(pos, true);
                new ShareMultiple().execute();
                dialog.dismiss();
            }
        });

        llCopyMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(pos, true);
                openCopyDialog();
                dialog.dismiss();
            }
        });

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(pos, true);
                new DeleteMultiple().execute();
                dialog.dismiss();
            }
        });

        // Reads the favorite state for pos outside any try block, so pos must be a valid
        // MOMENT_LIST index.
        if(dDBHelper.getFavoriteData(Constants.MOMENT_LIST.get(pos).getMediaId())){
            bb_unfav.setVisibility(View.GONE);
            bb_fav.setVisibility(View.VISIBLE);
        }else{
            bb_unfav.setVisibility(View.VISIBLE);
            bb_fav.setVisibility(View.GONE);
        }

        bb_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The state is checked again before writing, so a second tap after the buttons
                    // swap cannot remove the row twice. Constraint errors are only logged.
                    if (dDBHelper.getFavoriteData(Constants.MOMENT_LIST.get(pos).getMediaId())) {
                        dDBHelper.removeFromFavorite(Constants.MOMENT_LIST.get(pos).getMediaId());
                        bb_unfav.setVisibility(View.VISIBLE);
                        bb_fav.setVisibility(View.GONE);

                        dTimeLineAdapterNew.notifyDataSetChanged();
                    }
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                }
            }
        });


        bb_unfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Also checked again first, so repeated taps do not insert the same favorite
                    // twice.
                    if (!dDBHelper.getFavoriteData(Constants.MOMENT_LIST.get(pos).getMediaId())) {
                        dDBHelper.addToFavorite(Constants.MOMENT_LIST.get(pos));
                        bb_unfav.setVisibility(View.GONE);
                        bb_fav.setVisibility(View.VISIBLE);
                    }
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.create();
        dialog.show();
    }

    /**
     * Picks the destination for a copy or move. An existing folder from the grid or a new album
     * sets dParentName, and then a Move/Copy popup starts the matching task. The folder grid lists
     * Constants.VideoList, and each entry's parent directory is taken as the folder.
     */
    public void openCopyDialog() {
        final Dialog dialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_move_copy);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tvCopyTitle)).setText("Copy To");
        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        GridView lvFolder = dialog.findViewById(R.id.lvFolder);
        lvFolder.setAdapter(new Adapter_Folder(getLifecycleActivity(), Constants.VideoList));
        lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogDismiss.dismissWithCheck(dialog);
                // The chosen entry's parent directory becomes the destination, for example
                // /x/Camera for /x/Camera/a.mp4.
                dParentName = new File(Constants.VideoList.get(position).getMediaPath()).getParent();
                // This popup shadows the outer folder dialog's name, which was already dismissed
                // above.
                final Dialog dialog = new Dialog(getLifecycleActivity());
                dialog.setContentView(R.layout.dialog_momentpopup);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.findViewById(R.id.cardCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MoveMultiple().execute();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CopyMultiple().execute();
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.findViewById(R.id.tvCreateNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(dialog);
                final Dialog dialogCreateNew = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
                dialogCreateNew.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogCreateNew.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialogCreateNew.setContentView(R.layout.dialog_create_new);
                dialogCreateNew.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogCreateNew.getWindow().setGravity(Gravity.CENTER);
                final EditText editText = dialogCreateNew.findViewById(R.id.txtNewAlbum);
                dialogCreateNew.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogDismiss.dismissWithCheck(dialogCreateNew);
                    }
                });
                dialogCreateNew.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dName = editText.getText().toString();
                        // An empty name keeps the dialog open with an error. Otherwise the folder
                        // is made under the gallery directory if missing, for example "Trips"
                        // gives <gallery dir>/Trips, and the same Move/Copy popup follows.
                        if (!dName.isEmpty()) {
                            File file = new File(AppUtils.createGalleryDirectory(), dName);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            dParentName = file.getAbsolutePath();
                            DialogDismiss.dismissWithCheck(dialogCreateNew);
                            final Dialog dialog = new Dialog(getLifecycleActivity());
                            dialog.setContentView(R.layout.dialog_momentpopup);
                            dialog.setCancelable(false);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            dialog.findViewById(R.id.cardCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new MoveMultiple().execute();
                                    dialog.dismiss();
                                }
                            });
                            dialog.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new CopyMultiple().execute();
                                    dialog.dismiss();
                                }
                            });
                            // Returning here skips the empty-name error below.
                            return;
                        }
                        editText.requestFocus();
                        editText.setError("Album name can not be empty!");
                    }
                });
                dialogCreateNew.show();
            }
        });
        dialog.show();
    }

    /**
     * Copies each checked file into dParentName and leaves MOMENT_LIST as it is. The list only
     * changes through the fetch started when the task ends.
     */
    public class CopyMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dialog;

        private CopyMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            int i;
            try {
                // The target is dParentName plus the source's file name. Copying /x/Camera/a.mp4
                // to /x/Trips gives /x/Trips/a.mp4, while copying it to /x/Camera gives the same
                // path and is skipped with a message.
                for (i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File file = new File(Constants.MOMENT_LIST.get(i).getMediaPath());
                        File target = new File(dParentName, file.getName());
                        if (target.getAbsolutePath().equals(file.getAbsolutePath())) {
                            Snackbar.make(dRvTimeLine, "Opps!! Not Copied. Path are same.", Snackbar.LENGTH_LONG).setAction("Okay", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        } else if (AppUtils.copyFileToOther(file.getAbsolutePath(), target.getAbsolutePath())) {
                            // The media store is told about the new file only once the copy
                            // reports success and the target exists.
                            if (target.exists()) {
                                AppUtils.refreshMediaStore(getLifecycleActivity(), target);
                                Snackbar.make(dRvTimeLine, "Copied Sucessfully.", Snackbar.LENGTH_LONG).setAction("Okay", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if(actionMode!=null){
                actionMode.finish();
            }
            // These reloads are wrapped, so a failure here still lets the fetch start and the
            // dialog close.
            try {
                AppUtils.fetchPhotoData(getLifecycleActivity());
                AppUtils.fetchAlbum(getLifecycleActivity());
                Constants.VIDEO_ALBUM_LIST.clear();
                Constants.VideoList.clear();
                AppUtils.fetchVideoData(getLifecycleActivity());
                AppUtils.fetchVideoAlbum(getLifecycleActivity());
                Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();
            }catch (Exception e){
            }
            new FetchTimeLineData().execute();
            DialogDismiss.dismissWithCheck(dialog);
        }
    }

    /**
     * Moves by copying and then deleting. The source is deleted only after the copy succeeds and
     * the target exists, and the entry leaves MOMENT_LIST and favorites only if that deletion
     * succeeds.
     */
    public class MoveMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dbHelper;
        public Dialog dialog;

        private MoveMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(getLifecycleActivity());
            dialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            int i;
            try {
                // Walks backwards for the same index reason as the delete task, since moved
                // entries are removed from the list.
                for (i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File file = new File(Constants.MOMENT_LIST.get(i).getMediaPath());
                        File target = new File(dParentName, file.getName());
                        // A target with the same path as the source is skipped without a message.
                        if (!target.getAbsolutePath().equals(file.getAbsolutePath())) {
                            if (AppUtils.copyFileToOther(file.getAbsolutePath(), target.getAbsolutePath())) {
                                if (target.exists()) {
                                    AppUtils.refreshMediaStore(getLifecycleActivity(), target);
                                    if (AppUtils.deleteFile(getLifecycleActivity(), Constants.MOMENT_LIST.get(i))) {
                                        dbHelper.removeFromFavorite(Constants.MOMENT_LIST.get(i).getMediaId());
                                        Constants.MOMENT_LIST.remove(i);

                                    }
                                }
                            }

                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            dbHelper.close();
            if(actionMode!=null){
                actionMode.finish();
            }
            try {
                AppUtils.fetchPhotoData(getLifecycleActivity());
                AppUtils.fetchAlbum(getLifecycleActivity());
                Constants.VIDEO_ALBUM_LIST.clear();
                Constants.VideoList.clear();
                AppUtils.fetchVideoData(getLifecycleActivity());
                AppUtils.fetchVideoAlbum(getLifecycleActivity());
                Frag_VideoFolder.dAdapterNew.notifyDataSetChanged();
            }catch (Exception e){
            }
            new FetchTimeLineData().execute();
            DialogDismiss.dismissWithCheck(dialog);
            Toast.makeText(getLifecycleActivity(), "Move successful", Toast.LENGTH_SHORT).show();
        }
    }

    public class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

        private AddPrivateMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(getLifecycleActivity());
            dDialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                int i;
                // Backward walk for the same index reason as the delete task. The original is
                // deleted only after the renamed copy exists, and the private record is written
                // only once it is gone (else the copy goes). The private record stores the copy's
                // path, and the entry leaves the timeline and favorites.
                for (i = dTimeLineAdapterNew.dItemChecked.length - 1; i >= 0; i--) {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File file = new File(Constants.MOMENT_LIST.get(i).getMediaPath());
                        // Copy under a random name next to the original before moving it to private
                        File hidden = new File(file.getParent() + File.separator + new RandomStringGenerator(30).nextString());
                        if (AppUtils.copyFileToOther(file.getAbsolutePath(), hidden.getAbsolutePath())) {
                            if (hidden.exists()) {
                                if (AppUtils.deleteFile(getLifecycleActivity(), Constants.MOMENT_LIST.get(i))) {
                                    dDbHelper.addToPrivate(Constants.MOMENT_LIST.get(i),hidden.getAbsolutePath());
                                    dDbHelper.removeFromFavorite(Constants.MOMENT_LIST.get(i).getMediaId());
                                    Constants.MOMENT_LIST.remove(i);
                                } else hidden.delete();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Here the dialog closes before the reloads. Only photo and album data are reloaded,
            // and only while the fragment still has an activity.
            DialogDismiss.dismissWithCheck(dDialog);
            dDbHelper.close();
            if(actionMode!=null){
                actionMode.finish();
            }
            try {
                if (getLifecycleActivity() != null) {
                    AppUtils.fetchPhotoData(getLifecycleActivity());
                    AppUtils.fetchAlbum(getLifecycleActivity());
                }
            }catch (Exception e){
            }
            new FetchTimeLineData().execute();
            Toast.makeText(getLifecycleActivity(), "Added to private", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds content URIs for the checked files and hands them to the share helper. Nothing is
     * removed, so a forward walk is used.
     */
    public class ShareMultiple extends AsyncTask<Void, Void, Void> {
        public ArrayList shareList = new ArrayList();
        public Dialog dialog;

        private ShareMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getLifecycleActivity(), R.style.CustomDialog);
            dialog.setContentView(R.layout.dialog_processing);
            dialog.setCancelable(false);
            dialog.show();
            shareList.clear();
        }

        @Override
        public Void doInBackground(Void... voids) {
            int i;
            // The walk is bounded by dItemChecked, not MOMENT_LIST. The outer try per item keeps
            // one bad index from ending the rest of the walk.
            for (i = 0; i < dTimeLineAdapterNew.dItemChecked.length; i++) {
                try {
                    if (dTimeLineAdapterNew.dItemChecked[i]) {
                        File file = new File(Constants.MOMENT_LIST.get(i).getMediaPath());
                        try {
                            // The FileProvider authority is the package name plus ".provider".
                            // FileProvider throws for a file outside its configured paths, and
                            // then a plain file URI is used instead.
                            shareList.add(FileProvider.getUriForFile(getLifecycleActivity(), getLifecycleActivity().getPackageName() + ".provider", file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            shareList.add(Uri.fromFile(file));
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            DialogDismiss.dismissWithCheck(dialog);
            if(actionMode!=null){
                // The mode ends before the share sheet opens. The URIs were already collected, so
                // clearing the selection does not change them.
                actionMode.finish();
            }
            AppUtils.shareMultipleFile(getLifecycleActivity(),shareList);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches each time the page is reported visible to the user, separately from onResume.
        if (isVisibleToUser) {
            new FetchTimeLineData().execute();
        }
    }

    @Override
    public void showBottomSheetDialog(int position) {
        // Uses the fragment's context for the sheet.
        showBottomSheetDialog(position,getContext());
    }


    /**
     * A static nested adapter. It reaches the outer static actionMode but no fragment fields, and
     * reads rows straight from Constants.MOMENT_LIST by absolute position and section data from
     * Constants.sectionList. Selection is kept twice: dItemChecked for the batch tasks and
     * selectedItems for the count and highlight.
     */
    public static class MomentAdapterAdapterSelectable extends Adapter_Selectable_Gallery_MomentRecycler<MomentAdapterAdapterSelectable.MomentHolder> {
        /**
         * Static, so the constructor's this.listener writes one field shared by every adapter and
         * every MomentHolder. The last adapter built decides who gets the clicks.
         */
        public static OnClickListnerMoment listener;
        public Context dContext;
        public boolean[] dItemChecked;

        public SparseBooleanArray selectedItems;
        /**
         * Only ever set back to -1 by resetCurrentIndex.
         */
        public int currentSelectedIndex = -1;

        public MomentAdapterAdapterSelectable(Context dContext, OnClickListnerMoment listener) {
            this.dContext = dContext;
            this.listener = listener;
            // dItemChecked has one slot per MOMENT_LIST entry at construction time. If the list
            // grows later, toggleSelection grows the array.
            dItemChecked = new boolean[Constants.MOMENT_LIST.size()];
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public void onBindHeaderViewHolder(MomentHolder holder, int section) {
            // The header text is the section's timestamp. An index out of range leaves the header
            // as it is.
            try {
                holder.dTxtHeader.setText(Constants.sectionList.get(section).getTimestamp());
            } catch (Exception e) {
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public MomentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view;
            // -2 is the view type of a section header
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_time_line_header, viewGroup, false);
                    return new MomentHolder(view);
                default:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_time_line, viewGroup, false);
                    return new MomentHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(MomentHolder holder, int section, int relativePosition, int absolutePosition) {
            // Each holder is used for one row only, so the later write from the duration task and
            // the Glide load cannot land on a row rebound to another item.
            holder.setIsRecyclable(false);
            try {
                if (Constants.MOMENT_LIST.get(absolutePosition).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Glide.with(dContext).load(Constants.MOMENT_LIST.get(absolutePosition).getMediaPath()).into(holder.dImgView);
                } else {
                    Glide.with(dContext).load(Constants.MOMENT_LIST.get(absolutePosition).getMediaPath()).into(holder.dImgView);
                }
                    // Outside selection mode the overlay is always hidden. Inside it, the overlay
                    // follows dItemChecked, and the bounds check covers an array shorter than a
                    // list that has since grown.
                    if (actionMode == null) {
                        holder.llSelected.setVisibility(View.GONE);
                    } else {
                        if (absolutePosition < dItemChecked.length && dItemChecked[absolutePosition]) {
                            holder.llSelected.setVisibility(View.VISIBLE);
                        } else {
                            holder.llSelected.setVisibility(View.GONE);
                        }
                    }

                // The click listeners capture absolutePosition at bind time, and that is the index
                // the fragment uses into MOMENT_LIST.
                holder.main_l.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRowClicked(absolutePosition);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.showBottomSheetDialog(absolutePosition);
                    }
                });
                holder.main_l.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onRowLongClicked(absolutePosition);
                        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return true;
                    }
                });
                // The activated state follows selectedItems, not dItemChecked.
                holder.llSelected.setActivated(selectedItems.get(absolutePosition, false));

                // File size shown as B, KB, MB or GB
                try {


                    File file = new File(Constants.MOMENT_LIST.get(absolutePosition).getMediaPath());
                    long size = file.length();
                    // Whole-number division at each step. 500 bytes gives 0 KB and "500 B".
                    // 5,000,000 bytes gives 4882 KB and 4 MB, so "4 MB". 3,500,000,000 bytes gives
                    // 3337 MB and 3.2588 GB, so "3.26 GB". A size of 0 matches no branch and
                    // leaves the text as it was.
                    long kilobytes = (size / 1024);
                    long megabytes = (kilobytes / 1024);
                    double gigabytes = (megabytes / 1024.0);
                    DecimalFormat df = new DecimalFormat("#.00");
                    DecimalFormat df2 = new DecimalFormat("#");


                        if (kilobytes < 1 && size != 0) {
                            holder.vsize.setText(size + " B");

                        } else if (kilobytes >= 1 && kilobytes < 1024) {
                            holder.vsize.setText(kilobytes + " KB");


                        } else if (kilobytes >= 1024 && megabytes < 1024) {
                            if (megabytes % 1 == 0) {
                                holder.vsize.setText(df2.format(megabytes) + " MB");


                            } else {
                                holder.vsize.setText(df.format(megabytes) + " MB");


                            }

                        } else if (megabytes >= 1024) {
                            if (gigabytes % 1 == 0) {
                                holder.vsize.setText(df2.format(gigabytes) + " GB");


                            } else {
                                holder.vsize.setText(df.format(gigabytes) + " GB");


                            }

                        }
                    }catch (Exception e){
                }

                try {
                    // A missing or empty duration hides the label and starts a task that fills it
                    // in. Otherwise the cached text is shown. An exception here returns before the
                    // name is set.
                    if(Constants.MOMENT_LIST.get(absolutePosition).getDuration() == null || Constants.MOMENT_LIST.get(absolutePosition).getDuration().equalsIgnoreCase("")){
                        holder.v_duration.setVisibility(View.GONE);
                        new getvideoduration(holder.v_duration, absolutePosition).execute();
                    }else{
                        holder.v_duration.setText(Constants.MOMENT_LIST.get(absolutePosition).getDuration());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }



                try {
                    String path = Constants.MOMENT_LIST.get(absolutePosition).getMediaPath();
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    holder.vname.setText(fileName);
                } catch (Exception e) {
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads the video length and formats it as mm:ss or hh:mm:ss
        @SuppressLint("StaticFieldLeak")
        public final class getvideoduration extends AsyncTask<Void, Void, String> {

            public TextView v_duration;

            public int position;
            public CustomMedia media;

            public getvideoduration(TextView v_duration, int position) {
                this.v_duration = v_duration;
                this.position = position;


            }

            @Override
            public void onPreExecute() {
                // Clears the old text before the lookup. media is read here, on the UI thread,
                // while position is still current.
                v_duration.setText("");
                media = Constants.MOMENT_LIST.get(position);
                super.onPreExecute();
            }

            @Override
            public String doInBackground(Void... voids) {
                String time = "";
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // The item bound at position was taken in onPreExecute, so a list changed
                    // meanwhile does not change which file is read.
                    retriever.setDataSource(media.getMediaPath());
                    // The duration is in milliseconds. 3,725,000 ms is over an hour and gives
                    // "01:02:05", while 125,000 ms gives "02:05". A missing key makes
                    // extractMetadata return null, parseLong then throws, and the catch gives
                    // "00:00". The same happens when the value is too large for parseInt.
                    Long x = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    time = String.valueOf(x);
                    if (time != null) {
                        int millis = Integer.parseInt(time);
                        if (TimeUnit.MILLISECONDS.toHours(millis) > 0)
                            time = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millis),
                                    TimeUnit.MILLISECONDS.toMinutes(millis) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                        else
                            time = String.format(Locale.getDefault(), "%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(millis),
                                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                    } else {
                        time = "00:00";
                    }
                    retriever.release();
                } catch (Exception e) {
                    time = "00:00";
                }
                return time;
            }

            @Override
            public void onPostExecute(String s) {
                // Caches the text on the item captured in onPreExecute and shows the label again.
                media.setDuration(s);
                v_duration.setVisibility(View.VISIBLE);
                v_duration.setText(s);
            }
        }

        @Override
        public int getSectionCount() {
            // The section count and the per-section counts come from sectionList. Absolute
            // positions index MOMENT_LIST, so these counts are expected to follow its order.
            return Constants.sectionList.size();
        }

        @Override
        public int getItemCount(int section) {
            try {
                return Constants.sectionList.get(section).getItemCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return section;
        }

        /**
         * The holder's own long click reports getAdapterPosition, the RecyclerView position, while
         * main_l's listener in onBindViewHolder reports the absolutePosition passed at bind time.
         */
        public static class MomentHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            public ImageView dImgView,more;
            public TextView dTxtHeader, vname, vsize,v_duration;
            public RelativeLayout llSelected;
            public LinearLayout main_l;

            public MomentHolder(View view) {
                super(view);
                dTxtHeader = view.findViewById(R.id.txtHeader);
                dImgView = view.findViewById(R.id.ivSplash);
                llSelected = view.findViewById(R.id.llSelected);
                vname = view.findViewById(R.id.vname);
                vsize = view.findViewById(R.id.vsize);
                v_duration = view.findViewById(R.id.v_duration);
                main_l = view.findViewById(R.id.main_l);
                more = view.findViewById(R.id.more);

                view.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClicked(getAdapterPosition());
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        }

        public void clearSelections() {
            // Only the highlight map is emptied. dItemChecked keeps its flags for any task still
            // reading them.
            selectedItems.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getSelectedItemCount() {
            // The count comes from selectedItems, so it can differ from the number of true flags
            // in dItemChecked.
            return selectedItems.size();
        }

        @Override
        public List getSelectedItems() {
            // SparseBooleanArray keeps its keys sorted, so the positions come back in ascending
            // order.
            List items =
                    new ArrayList(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        public void resetData() {
            // Both arrays start empty and sized to the current MOMENT_LIST. No redraw is requested
            // here.
            dItemChecked = new boolean[Constants.MOMENT_LIST.size()];
            selectedItems = new SparseBooleanArray();
        }


        private void resetCurrentIndex() {
            currentSelectedIndex = -1;
        }

        public void toggleSelection(int pos, boolean flag) {
            // An array too short for pos means MOMENT_LIST grew since the array was last sized,
            // so it is grown to the current list, keeping its flags, before storing the flag.
            // dItemChecked drives the batch tasks, while selectedItems drives the count and the
            // row highlight.
            if (dItemChecked.length <= pos) {
                dItemChecked = Arrays.copyOf(dItemChecked, Constants.MOMENT_LIST.size());
            }
            try {
                // If the list has not grown either, the array stays too short and the store is
                // swallowed. For example, with 3 slots, a 3-item list and pos 5, the flag lands
                // only in selectedItems.
                dItemChecked[pos] = flag;
            } catch (Exception e) {
            }
            if (flag) {
                selectedItems.put(pos, flag);

            } else {
                selectedItems.delete(pos);
            }
            // Every toggle redraws all rows so their overlays match the new flags.
            notifyDataSetChanged();
        }

        public void selectAll() {
            // Fills only selectedItems, over every index below getItemCount().
            for (int i = 0; i < getItemCount(); i++) {
                selectedItems.put(i, true);
            }
            notifyDataSetChanged();
        }

        public void removeData(int position) {
            // Removes the entry from the shared list and resets the index, without telling the
            // adapter that the data changed.
            Constants.MOMENT_LIST.remove(position);
            resetCurrentIndex();
        }
    }

}
