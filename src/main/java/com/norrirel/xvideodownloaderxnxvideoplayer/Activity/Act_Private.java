/*
 * Shows a PIN-locked list of media kept in a private store and lets the user open, delete or
 * restore those items. onCreate opens the PlaceDbManager, binds views and listeners and shows only
 * the PIN layout. PinView reports back through onPinCorrect or onPinWrong, and a correct PIN
 * reveals the list and starts FetchPrivateFile. That task refills the shared dMediaPrivates list
 * from DBHelper, then attaches PrivateFileAdapter, the item click handler and the multi-choice
 * action mode to the grid. DeleteFromPrivate and RemoveFromPrivate pick their items from the
 * adapter's position-indexed dItemChecked array, then drop the processed items from dMediaPrivates
 * and refresh the grid.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.PlaceDbHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.PlaceDbManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.SharedPref;
import com.norrirel.xvideodownloaderxnxvideoplayer.pinlock.PinEntryAuthenticationListener;
import com.norrirel.xvideodownloaderxnxvideoplayer.pinlock.PinView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements PinEntryAuthenticationListener so that the PinView bound in bindControl can report
 * each PIN attempt back to this activity.
 */
public class Act_Private extends AppCompatActivity implements PinEntryAuthenticationListener{
    public Toolbar dToolbar;
    public GridView dGvPrivate;
    /**
     * Holds the contextual action mode while multi-selection is active and is null otherwise.
     * getView uses it to decide whether selection overlays are drawn, and onPause and both
     * background tasks finish it when set.
     */
    public ActionMode dActionMode;
    public PrivateFileAdapter dPrivateFileAdapter;
    /**
     * Tells the select menu item which action comes next: true means the next tap selects every
     * item, and false means it clears them. onCreateActionMode resets it to true.
     */
    public boolean dCanAddItem;
    /**
     * Shared, position-ordered list behind the adapter, the click handler and both background
     * tasks. FetchPrivateFile swaps in a new list instance, so every reader goes through this
     * field rather than keeping its own reference.
     */
    public ArrayList<CustomMediaPrivate> dMediaPrivates = new ArrayList<>();
    /**
     * Opened in onCreate and used by RemoveFromPrivate to update the record of a file after it is
     * restored to its original path.
     */
    public PlaceDbManager dbManager;

    public LinearLayout dRlNoMedia;

    public RelativeLayout dRlPin, dRlPrivate;
    public LinearLayout dLayoutLock;
    public TextView dTxtForgetPass,dTxtPass,dEdtQue;
    public RelativeLayout dLayoutForgotPass;
    public PinView dPinView;


    /**
     * Ten pin view IDs in the order 1 through 9 and then 0. bindControl resolves them by index
     * into dImgArray, so the two arrays must keep the same length and order.
     */
    public int[] dResourceLayout={R.id.pin1,R.id.pin2,R.id.pin3,R.id.pin4,R.id.pin5,R.id.pin6,R.id.pin7,R.id.pin8,R.id.pin9,R.id.pin0};
    public ImageView[] dImgArray;
    public EditText dEdtPass;
    public ImageView dBtnBack;
    public LinearLayout dBtnDone;
    public InputMethodManager dInputMethodManager;
    public DotProgressBar progress;
    public RelativeLayout dRelDot;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in order: the database manager is opened first, the toolbar and views are
        // bound, and only then are listeners attached, because clickEvent uses fields that
        // bindControl fills. The private list stays hidden until onPinCorrect.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fragment_private);
        dbManager = new PlaceDbManager(Act_Private.this);
        dbManager.open();
        bindToolbar();
        bindControl();
        clickEvent();
        dRlPin.setVisibility(View.VISIBLE);
        dRlPrivate.setVisibility(View.GONE);
    }

    private void clickEvent() {
        // The dot progress container starts invisible but keeps its layout space.
        dRelDot.setVisibility(View.INVISIBLE);
        // Swaps the lock layout for the recovery layout, hides this link and opens the keyboard on
        // the answer field.
        dTxtForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dLayoutForgotPass.setVisibility(View.VISIBLE);
                dLayoutLock.setVisibility(View.GONE);
                dTxtForgetPass.setVisibility(View.GONE);
                showSoftKeyboard(dInputMethodManager, dEdtPass);
            }
        });
        // Reverses the forgot-password view. Dismissing the keyboard also disables the answer
        // field until the link is tapped again.
        dBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dBtnBack.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                dLayoutForgotPass.setVisibility(View.GONE);
                dLayoutLock.setVisibility(View.VISIBLE);
                dTxtForgetPass.setVisibility(View.VISIBLE);
                dismissSoftKeyboard(dInputMethodManager, dEdtPass);
            }
        });
        // Compares the typed answer with the stored "SecurityAns" value. On a match it shows the
        // stored "PinLock" value, and in both cases the field is cleared so the next attempt
        // starts empty.
        dBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dBtnDone.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                String dPin = SharedPref.getSharedPrefData(Act_Private.this, "PinLock");
                if (dEdtPass.getText().toString().equals(SharedPref.getSharedPrefData(Act_Private.this, "SecurityAns"))) {
                    dTxtPass.setText("Your password is :- " + dPin);
                    dEdtPass.setText("");
                } else {
                    dEdtPass.setText("");
                    Toast.makeText(Act_Private.this, "Enter ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindControl() {
        progress = findViewById(R.id.progress);
        dGvPrivate = findViewById(R.id.gvPrivate);
        // A single column makes the grid lay items out as a vertical list. Modal multiple choice
        // lets a long press start an ActionMode, but the real listener is attached only in
        // FetchPrivateFile.onPostExecute, once data exists.
        dGvPrivate.setNumColumns(1);
        dGvPrivate.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        dGvPrivate.setMultiChoiceModeListener(null);
        dGvPrivate.setNestedScrollingEnabled(true);

        dRlNoMedia = findViewById(R.id.rlNoMedia);


        dRlPin = findViewById(R.id.rlPin);
        dRlPrivate = findViewById(R.id.rlPrivate);
        dLayoutLock = findViewById(R.id.layoutLock);
        dPinView = findViewById(R.id.pinView);
        dRelDot = findViewById(R.id.relDot);
        // Registers this activity as the PIN result listener; PinView then calls onPinCorrect or
        // onPinWrong.
        dPinView.setModeAuthenticate(this);
        dTxtForgetPass = findViewById(R.id.tvForgotpass);
        dLayoutForgotPass = findViewById(R.id.layoutForgotPass);
        dBtnDone = findViewById(R.id.llDone);
        dBtnBack = findViewById(R.id.btnBack);
        dEdtPass = findViewById(R.id.edtPass);
        dEdtQue = findViewById(R.id.edtQue);
        dTxtPass = findViewById(R.id.txtPass);
        dInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the stored security question above the answer field in the recovery layout.
        dEdtQue.setText(SharedPref.getSharedPrefData(this, "SecurityQue"));
        dImgArray = new ImageView[10];
        // Fills dImgArray by index from dResourceLayout; index i pairs with the i-th ID in that
        // array.
        for (int i = 0; i < 10; i++) {
            dImgArray[i] = findViewById(dResourceLayout[i]);
        }

    }

    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        // Shows the back icon as the home-as-up button. onOptionsItemSelected routes its
        // android.R.id.home press to onBackPressed.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView dLblTitle = dToolbar.findViewById(R.id.tvTooltitle);
        dLblTitle.setText("Private");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Handles the toolbar home button as a back press, then still defers to the superclass for
        // the same item.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, even while the PIN layout covers it, so data is ready
        // behind the lock. onPinCorrect triggers a second load after unlocking.
        new FetchPrivateFile().execute();
    }

    /**
     * Starts a fresh FetchPrivateFile. Each AsyncTask instance can run only once, so a new one is
     * created per load.
     */
    private void loadData() {
        new FetchPrivateFile().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing the action mode here runs onDestroyActionMode, which clears the selection
        // flags, so no selection survives leaving the screen.
        if (dActionMode != null) {
            dActionMode.finish();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPinCorrect() {
        dPinView.clearPin();
        dRlPin.setVisibility(View.GONE);
        dRlPrivate.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Re-enables the field, which dismissSoftKeyboard disabled, before forcing the soft keyboard
     * open against the window token and giving the field focus.
     */
    public void showSoftKeyboard(InputMethodManager dInputMethod, EditText dEdit) {
        dEdit.setFocusable(true);
        dEdit.setEnabled(true);
        dEdit.setFocusableInTouchMode(true);
        dEdit.setClickable(true);
        dInputMethod.toggleSoftInputFromWindow(dEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        dEdit.requestFocus();
    }

    /**
     * Disables the field as well as hiding the keyboard, so the field cannot take focus again
     * until showSoftKeyboard re-enables it.
     */
    public void dismissSoftKeyboard(InputMethodManager dInputMethod, EditText dEdit) {
        dEdit.setFocusable(false);
        dEdit.setEnabled(false);
        dEdit.setFocusableInTouchMode(false);
        dEdit.setClickable(false);
        dInputMethod.hideSoftInputFromWindow(dEdit.getWindowToken(), 0);
        dEdit.clearFocus();
    }

    /**
     * Counts wrong PIN entries for the life of this activity; nothing in this class resets it.
     */
    public int dWrongPassCounter=0;
    @Override
    public void onPinWrong() {
        // The equality test fires only on the third wrong entry, and that is when the
        // forgot-password link is shown. Later wrong entries leave it as it is.
        dWrongPassCounter++;
        if(dWrongPassCounter==3) {
            dTxtForgetPass.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Loads the private media list off the main thread. onPreExecute clears the old list and shows
     * progress, doInBackground replaces dMediaPrivates from DBHelper, and onPostExecute binds a
     * new adapter and all grid listeners.
     */
    public class FetchPrivateFile extends AsyncTask<Void, Void, Void> {
        private FetchPrivateFile() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // Clears the current list in place before the background load replaces the field with
            // a new instance.
            dMediaPrivates.clear();

        }

        @Override
        public Void doInBackground(Void... voids) {
            // Any exception while reading is only logged, and dMediaPrivates then keeps the empty
            // list from onPreExecute.
            try {
                DBHelper dbHelper = new DBHelper(Act_Private.this);
                dMediaPrivates = dbHelper.getPrivateData();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The else branch runs only if the DBHelper call left the field null. An empty but
            // non-null list still takes this branch, so the no-media view is not shown here for
            // zero items.
            if (dMediaPrivates != null) {
                progress.setVisibility(View.GONE);
                // A new adapter is created on every load, so selection arrays from earlier loads
                // are dropped. resetData must run in onCreateActionMode before dItemChecked is
                // used.
                dPrivateFileAdapter = new PrivateFileAdapter(Act_Private.this);
                dGvPrivate.setAdapter(dPrivateFileAdapter);
                dRlNoMedia.setVisibility(View.GONE);

                dGvPrivate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Builds a MediaData entry for every private item, images included, so
                        // that position indexes the same item in both lists. Each entry has its
                        // file name from the private path, layout type 2 and a start position of
                        // 0.
                        final ArrayList<MediaData> datas = new ArrayList<>();
                        for (int j = 0; j < dMediaPrivates.size(); j++) {
                            MediaData data = new MediaData();
                            data.setName(new File(dMediaPrivates.get(j).getMediaNewPath()).getName());
                            data.setPath(dMediaPrivates.get(j).getMediaNewPath());
                            data.setLayoutType(2);
                            data.setVideoLastPlayPosition(0);
                            datas.add(data);
                        }

                        // The launch waits until AppManage calls back. Video items open
                        // VideoPlayerActivity with the whole list and the tapped position, and all
                        // other items open Act_ShowPrivateImage with the media ID and position as
                        // extras.
                        AppManage.getInstance(Act_Private.this).show_INTERSTIAL(Act_Private.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                startActivity(dMediaPrivates.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? VideoPlayerActivity.getIntent(Act_Private.this, datas, position)
                                        : new Intent(Act_Private.this, Act_ShowPrivateImage.class).putExtra(Constants.INT_mediaID, dMediaPrivates.get(position).getMediaId()).putExtra("pos", position));
                            }
                        });

                    }
                });

                dGvPrivate.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                    @Override
                    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
                        // Updates the title with the grid's own checked count, for example "3
                        // Selected", and mirrors the state into the adapter's dItemChecked so the
                        // tasks and getView see it.
                        actionMode.setTitle(dGvPrivate.getCheckedItemCount() + " Selected");
                        dPrivateFileAdapter.toggleSelection(position, checked);
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        // Stores the mode for onPause and the tasks, then sizes dItemChecked to
                        // the current list length. Positions at or past that length would be out
                        // of range for the array.
                        dActionMode = actionMode;
                        dCanAddItem = true;
                        dPrivateFileAdapter.resetData();
                        MenuInflater inflater = actionMode.getMenuInflater();
                        inflater.inflate(R.menu.menu_private, menu);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        // Returning false tells the framework the menu was not changed after
                        // inflation.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem item) {
                        // Delete asks for confirmation first, restore runs at once, and select
                        // toggles between selecting and clearing every item.
                        switch (item.getItemId()) {
                            case R.id.menu_delete:
                                final Dialog dDialog = new Dialog(Act_Private.this, R.style.CustomDialog);
                                dDialog.setContentView(R.layout.dialog_delete);
                                final TextView dCancel = dDialog.findViewById(R.id.tvCopyCancel);
                                final TextView dOk = dDialog.findViewById(R.id.txtDialogConfirm);
                                TextView dTxtWarning = dDialog.findViewById(R.id.txtWarning);
                                // The warning text uses the live checked count, for example "Are
                                // you sure to delete 2 files?".
                                dTxtWarning.setText("Are you sure to delete " + dGvPrivate.getCheckedItemCount() + " files?");
                                dCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogDismiss.dismissWithCheck(dDialog);
                                    }
                                });
                                dOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog is dismissed before the task starts, so only
                                        // the task's processing dialog stays on screen.
                                        DialogDismiss.dismissWithCheck(dDialog);
                                        new DeleteFromPrivate().execute();
                                    }
                                });
                                dDialog.show();

                                break;
                            case R.id.menu_public:
                                new RemoveFromPrivate().execute();
                                break;
                            case R.id.menu_select:
                                // Sets every flag in the adapter array and checks each grid row,
                                // then swaps the icon so the next tap clears the selection. The
                                // else branch does the reverse and resets the title to "0
                                // Selected".
                                if (dCanAddItem) {
                                    item.setIcon(R.drawable.menu_cancel);
                                    dCanAddItem = false;
                                    for (int i = 0; i < dPrivateFileAdapter.dItemChecked.length; i++) {
                                        dPrivateFileAdapter.dItemChecked[i] = true;
                                        dGvPrivate.setItemChecked(i, true);
                                    }

                                    actionMode.setTitle(dGvPrivate.getCheckedItemCount() + " Selected");
                                } else {
                                    item.setIcon(R.drawable.menu_checked);
                                    dCanAddItem = true;
                                    for (int i = 0; i < dPrivateFileAdapter.dItemChecked.length; i++) {
                                        dPrivateFileAdapter.dItemChecked[i] = false;
                                        dGvPrivate.setItemChecked(i, false);
                                    }
                                    actionMode.setTitle("0 Selected");
                                }
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }


                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {
                        // Clears every selection flag so getView stops drawing overlays, then
                        // removeSelection empties the ID map and redraws. Nulling dActionMode also
                        // makes getView skip the array.
                        for (int i = 0; i < dPrivateFileAdapter.dItemChecked.length; i++) {
                            dPrivateFileAdapter.dItemChecked[i] = false;
                        }
                        dPrivateFileAdapter.removeSelection();
                        dActionMode = null;
                    }

                });
            } else {
                // Falls back to an empty list so getCount and later tasks still have a list to
                // read, and shows the no-media view.
                dMediaPrivates = new ArrayList<>();
                dMediaPrivates.clear();
                dRlNoMedia.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the checked private files and their database rows. The files are removed in the
     * background, and the shared list and UI are updated on the main thread afterwards.
     */
    public class DeleteFromPrivate extends AsyncTask<Void, Void, String> {
        public DBHelper dbHelper;
        public Dialog dDialog;
        /**
         * Items whose file deletion succeeded. onPostExecute removes exactly these items from
         * dMediaPrivates.
         */
        public ArrayList<CustomMediaPrivate> dRemoved = new ArrayList<>();

        private DeleteFromPrivate() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(Act_Private.this);
            // A non-cancelable processing dialog blocks interaction until onPostExecute dismisses
            // it.
            dDialog = new Dialog(Act_Private.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // Walks the checked flags from the last index down. The shared list is not changed
                // during the loop, only after it, so each index still points at the item that was
                // selected.
                for (int i = dPrivateFileAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (dPrivateFileAdapter.dItemChecked[i]) {
                        try {
                            CustomMediaPrivate dPrivateItem = dMediaPrivates.get(i);
                            // The database row is removed only when the file deletion reports
                            // success, so a file that could not be deleted keeps its row and stays
                            // in the list.
                            boolean isDeleted = AppUtils.deletePrivateFile(Act_Private.this, dPrivateItem);
                            if (isDeleted) {
                                dbHelper.removeFromPrivate(dPrivateItem.getMediaId());
                                dRemoved.add(dPrivateItem);
                            }
                        } catch (SQLiteConstraintException ex) {
                            ex.printStackTrace();
                        }

                    }
                }
                // "success" is returned once the loop ends, however many items were actually
                // deleted. Only an exception outside the per-item handler returns null.
                return "success";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The helper is closed on the main thread after the background work, whatever the
            // result.
            dbHelper.close();
            dMediaPrivates.removeAll(dRemoved);
            if (dActionMode != null) {
                // Finishing the action mode runs onDestroyActionMode, which clears the checked
                // flags before the grid is refreshed.
                dActionMode.finish();
            }
            DialogDismiss.dismissWithCheck(dDialog);
            if ("success".equalsIgnoreCase(s)) {
                try {
                    // When nothing is left the no-media view is shown; otherwise the adapter
                    // redraws from the shortened list.
                    if (dMediaPrivates.size() <= 0) {
                        dRlNoMedia.setVisibility(View.VISIBLE);
                    } else {
                        if (dPrivateFileAdapter != null) {
                            dPrivateFileAdapter.notifyDataSetChanged();
                        }
                    }
                    Toast.makeText(Act_Private.this, "Delete successful", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Restores the checked items to their original paths. Each private file is copied back, its
     * private row and file are removed, the media store is told about the restored file, and its
     * PlaceDbManager record is updated.
     */
    public class RemoveFromPrivate extends AsyncTask<Void, Void, String> {
        public DBHelper dbHelper;
        public Dialog dDialog;
        public ArrayList<CustomMediaPrivate> dRemoved = new ArrayList<>();

        private RemoveFromPrivate() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(Act_Private.this);
            dDialog = new Dialog(Act_Private.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {
            try {
                // Walks the checked flags from the last index down while leaving the shared list
                // untouched. The list is pruned only in onPostExecute.
                for (int i = dPrivateFileAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (dPrivateFileAdapter.dItemChecked[i]) {
                        try {
                            CustomMediaPrivate dPrivateItem = dMediaPrivates.get(i);
                            File dSource = new File(dPrivateItem.getMediaNewPath());
                            File dDest = new File(dPrivateItem.getMediaPath());
                            // The private copy is the source and the original path is the
                            // destination. Nothing else happens for an item unless the copy
                            // reports success and the destination file exists afterwards.
                            boolean isMoved = AppUtils.copyFileToOther(dSource.getAbsolutePath(), dDest.getAbsolutePath());
                            if (isMoved) {
                                if (dDest.exists()) {
                                    // The order matters: the private row is removed, the restored
                                    // file is rescanned, and only then is the private copy
                                    // deleted, so the file is never gone from both places at once.
                                    dbHelper.removeFromPrivate(dPrivateItem.getMediaId());
                                    AppUtils.refreshMediaStore(Act_Private.this, dDest);
                                    AppUtils.deletePrivateFile(Act_Private.this, dPrivateItem);
                                    dRemoved.add(dPrivateItem);
                                    // Looks up the record for the restored path, and when one is
                                    // found passes its stored ID and media type to updateType. The
                                    // cursor is closed in both cases.
                                    Cursor dCursor = dbManager.getMediaInfo(dDest.getAbsolutePath());
                                    if (dCursor.getCount() > 0) {
                                        dCursor.moveToFirst();
                                        dbManager.updateType(dCursor.getString(dCursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)), dCursor.getString(dCursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
                                    }
                                    dCursor.close();
                                }
                            }
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                        }

                    }
                }
                return "success";

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Mirrors DeleteFromPrivate: close the helper, prune the shared list, end the action
            // mode and dismiss the processing dialog before the UI is updated.
            dbHelper.close();
            dMediaPrivates.removeAll(dRemoved);
            if (dActionMode != null) {
                dActionMode.finish();
            }

            DialogDismiss.dismissWithCheck(dDialog);
            if ("success".equalsIgnoreCase(s)) {
                try {
                    if (dMediaPrivates.size() <= 0) {
                        dRlNoMedia.setVisibility(View.VISIBLE);
                    } else {
                        if (dPrivateFileAdapter != null) {
                            dPrivateFileAdapter.notifyDataSetChanged();
                        }
                    }

                    Toast.makeText(Act_Private.this, "Remove from private", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Draws one row per entry in dMediaPrivates, with a thumbnail, name, size and duration, plus a
     * selection overlay while the action mode is active. It also keeps the position-indexed
     * selection state that the activity's tasks read.
     */
    public class PrivateFileAdapter extends BaseAdapter {
        public Context dContext;
        /**
         * One flag per list position, sized by resetData when the action mode starts. It is read
         * by getView and by both background tasks.
         */
        public boolean[] dItemChecked;
        /**
         * Holds only the currently checked positions. removeSelection empties it when the action
         * mode ends.
         */
        public SparseBooleanArray dSelectedItemsIds;

        public PrivateFileAdapter(Context dContext) {
            this.dContext = dContext;
        }

        @Override
        public int getCount() {
            // Returns zero when the list is null, so the grid shows no rows instead of failing.
            return dMediaPrivates != null ? dMediaPrivates.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the media object; callers read
            // dMediaPrivates directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // A new row is inflated on every call and the recycled convertView is not reused, so
            // each holder refers to a fresh view.
            convertView = LayoutInflater.from(dContext).inflate(R.layout.adapter_private, null);
            PrivateFileAdapter.ViewHolder dHolder = new PrivateFileAdapter.ViewHolder();
            dHolder.dImgView = convertView.findViewById(R.id.imgView);
            dHolder.dLlSelected = convertView.findViewById(R.id.llSelected);
            dHolder.vsize = convertView.findViewById(R.id.vsize);
            dHolder.vname = convertView.findViewById(R.id.vname);
            dHolder.v_duration = convertView.findViewById(R.id.v_duration);
            dHolder.more = convertView.findViewById(R.id.more);


            convertView.setTag(dHolder);
            // The overlay depends on dItemChecked only while an action mode exists, which is when
            // resetData has sized that array.
            if (dMediaPrivates.size() > 0) {
                if (dActionMode != null) {
                    if (dItemChecked[i]) {
                        dHolder.dLlSelected.setVisibility(View.VISIBLE);
                    } else {
                        dHolder.dLlSelected.setVisibility(View.GONE);
                    }
                } else {
                    dHolder.dLlSelected.setVisibility(View.GONE);
                }


                String dPath = dMediaPrivates.get(i).getMediaPath();
                // Both branches load the private copy's path into the thumbnail at 300 by 300
                // pixels with the same placeholder.
                if (dPath.endsWith(".mp4") || dPath.endsWith(".mkv") || dPath.endsWith(".wmv") || dPath.endsWith(".3gp")) {
                    Glide.with(dContext).load(dMediaPrivates.get(i).getMediaNewPath())
                            .placeholder(R.drawable.placeholder)
                            .override(300, 300)
                            .into(dHolder.dImgView);
                } else {
                    Glide.with(dContext).load(dMediaPrivates.get(i).getMediaNewPath())
                            .placeholder(R.drawable.placeholder)
                            .override(300, 300)
                            .into(dHolder.dImgView);
                }

                dHolder.more.setVisibility(View.GONE);

                try {
                    // The size comes from the private copy on disk. Any failure leaves the size
                    // text as inflated.
                    File dVideoFile = new File(dMediaPrivates.get(i).getMediaNewPath());
                    long dVideoFileLength = dVideoFile.length();
                    String dSize = AppUtils.getFileSize(dVideoFileLength);
                    dHolder.vsize.setText(dSize);
                } catch (Exception e) {

                }

                try {
                    String mediaPath = dMediaPrivates.get(i).getMediaPath();
                    // The shown name is the last segment of the original path, for example
                    // "clip.mp4" from "/a/b/clip.mp4".
                    String fileName = mediaPath.substring(dMediaPrivates.get(i).getMediaPath().lastIndexOf("/") + 1);
                    dHolder.vname.setText(fileName);
                } catch (Exception e) {

                }
                // A cached non-empty duration is shown directly. Otherwise the label is hidden and
                // a background task works it out, stores it on the item and shows it, so later
                // redraws use the cached value.
                if (dMediaPrivates.get(i).getDuration() != null && !dMediaPrivates.get(i).getDuration().equalsIgnoreCase("")) {
                    dHolder.v_duration.setText(dMediaPrivates.get(i).getDuration());
                } else {
                    dHolder.v_duration.setVisibility(View.GONE);
                    new getvideoduration(dHolder.v_duration, i).execute();
                }

            }
            return convertView;

        }

        public class ViewHolder {

            public ImageView dImgView;
            public RelativeLayout dLlSelected;
            public TextView vsize;
            public TextView vname;
            public TextView v_duration;
            public ImageView more;
        }

        /**
         * Must run before toggleSelection or any read of dItemChecked. Its length is fixed to the
         * list size at that moment.
         */
        public void resetData() {
            dItemChecked = new boolean[dMediaPrivates.size()];
            dSelectedItemsIds = new SparseBooleanArray();
        }

        /**
         * Keeps the array and the ID map in step, storing a position in the map only while it is
         * checked, and redraws so the overlay follows the change.
         */
        public void toggleSelection(int position, boolean value) {
            dItemChecked[position] = value;
            if (value)
                dSelectedItemsIds.put(position, value);
            else
                dSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        public void removeSelection() {
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }


        /**
         * Reads a media file's duration in the background, formats it and stores it on the list
         * item it captured, so the value outlives the row view.
         */
        public final class getvideoduration extends AsyncTask<Void, Void, String> {
            public TextView v_duration;
            public CustomMediaPrivate item;

            public getvideoduration(TextView v_duration, int i) {
                this.v_duration = v_duration;
                // The item is taken from the list at construction, so the result goes to that
                // object even if the list changes before the task ends.
                this.item = dMediaPrivates.get(i);
            }


            @Override
            public void onPreExecute() {
                // Blanks the label so stale text from the inflated layout is not shown while the
                // duration loads.
                v_duration.setText("");
                super.onPreExecute();
            }

            @Override
            public String doInBackground(Void... voids) {
                MediaMetadataRetriever mediaMetadataRetriever = null;
                try {
                    mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(item.getMediaNewPath());
                    // Metadata gives milliseconds. A missing or non-numeric value, or any other
                    // failure, makes the method fall through to "00:00".
                    String time = String.valueOf(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    String retrievedLength;
                    if (time != null) {
                        long dur = Integer.parseInt(time);
                        // Hours appear only when the duration reaches one hour. For example,
                        // 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
                        // seconds, so "01:02:05". 125,000 ms gives "02:05".
                        if (TimeUnit.MILLISECONDS.toHours(dur) > 0) {
                            retrievedLength = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(dur),
                                    TimeUnit.MILLISECONDS.toMinutes(dur) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(dur)),
                                    TimeUnit.MILLISECONDS.toSeconds(dur) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(dur)));
                        } else {
                            retrievedLength = String.format(Locale.getDefault(), "%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(dur),
                                    TimeUnit.MILLISECONDS.toSeconds(dur) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(dur)));
                        }
                        mediaMetadataRetriever.release();
                        return retrievedLength;
                    }
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
                return "00:00";
            }

            @Override
            public void onPostExecute(String s) {
                // Caches the text on the item, even the "00:00" fallback, so getView stops
                // starting new tasks for it, then shows the label again.
                item.setDuration(s);
                v_duration.setVisibility(View.VISIBLE);
                v_duration.setText(s);
            }


        }
    }


}
