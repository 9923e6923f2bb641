/*
 * Shows the app's private media entries in a swipeable pager and lets the user delete, restore,
 * rename, inspect or share the entry on screen. On create it reads the start position from the
 * intent and opens two databases, then a background task reloads the static list
 * Constants.PRIVATE_IMAGE_LIST from DBHelper and builds the adapter. The adapter and the menu
 * actions all index into that same static list, so they rely on that load having finished. The
 * current page is kept in dPagerPosition by the page listener, and delete and restore read it
 * again from the pager. Tapping a page toggles a full-screen mode that slides the toolbar away and
 * fades the background between white and black.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.PlaceDbHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.PlaceDbManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMediaPrivate;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.ReaderViewPagerTransformer;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.HackyViewPager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity whose pages, toolbar title and menu actions all read Constants.PRIVATE_IMAGE_LIST by
 * the index of the current page.
 */
public class Act_ShowPrivateImage extends AppCompatActivity {
    public HackyViewPager dViewPager;
    public Activity dActivity;
    public DBHelper dDBHelper;
    public TextView dTxtImageName;
    public Toolbar dToolbar;
    public SimplePagerAdapter dAdapter;
    public File dFile;
    public PopupWindow dPopupWindow;
    public PlaceDbManager dbManager;
    public RelativeLayout main_bg;
    public int pos;
    public int dMediaID;
    public Menu currentmenu;
    /**
     * Builds the detail-dialog date format: full English month name, two-digit day, four-digit
     * year and 12-hour time with an AM/PM marker.
     */
    public Act_ShowPrivateImage() {
        this.dActivity = this;
        this.dDateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
        // Starts as visible because the toolbar and system bars are shown when the screen opens.
        this.dFlagVisible = true;
        this.dPagerPosition = 0;
    }

    /**
     * True while the toolbar and system bars are shown; page taps flip it, and
     * changeBackGroundColor reads it to pick the fade direction.
     */
    public boolean dFlagVisible;
    /**
     * Index of the current page into Constants.PRIVATE_IMAGE_LIST, used by the detail, rename and
     * share actions.
     */
    public int dPagerPosition;
    public SimpleDateFormat dDateFormat;

    /**
     * Must run before FetchAllPrivateImage reaches onPostExecute, which sets the adapter on this
     * pager; onCreate calls it before starting that task.
     */
    private void bindControl() {
        this.dViewPager = findViewById(R.id.viewpager);
    }

    /**
     * The title set here is only a placeholder, because the loader task replaces it with a counter
     * such as "1 OF 4".
     */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName = this.dToolbar.findViewById(R.id.tvTooltitle);
        dTxtImageName.setText("Private Image");
    }
    /**
     * Shares the given path through a chooser as a PNG stream. If no activity can take the chooser
     * intent, the file at that path is deleted when it exists, and then a toast is shown.
     */
    public static void shareApps(Context context, String path) {
        Uri uri = Uri.parse(path);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }catch ( ActivityNotFoundException e) {
            File file = new File(path);
            if(file !=null && file.exists()){
                file.delete();
            }
            Toast.makeText(context, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the DBHelper opened in onCreate after the default back handling; onDestroy later
     * calls close on the same helper again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dDBHelper.close();
        finish();
    }

    /**
     * The intent must carry extras, because getExtras() is dereferenced directly to read the media
     * id; the start position falls back to 0 when "pos" is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_show_private_image);
        main_bg = findViewById(R.id.main_bg);
        dDBHelper = new DBHelper(this.dActivity);
        dMediaID = getIntent().getExtras().getInt(Constants.INT_mediaID);
        dPagerPosition = getIntent().getIntExtra("pos", 0);
        pos = dPagerPosition;
        dbManager = new PlaceDbManager(this);
        dbManager.open();
        // The toolbar and pager are bound before the loader starts, since its onPostExecute writes
        // to dTxtImageName and dViewPager.
        bindToolbar();
        bindControl();
        // The loader clears the shared list on the UI thread first, so the list stays empty until
        // its background query finishes.
        new FetchAllPrivateImage().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edt_private, menu);
        currentmenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes the activity's DBHelper and the helper held inside PlaceDbManager, which was opened
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.dDBHelper.close();
        this.dbManager.dbHelper.close();
    }

    /**
     * Each menu case builds a fresh dialog on every tap. All cases, including home, then fall
     * through to the superclass result.
     */
    @SuppressLint({"WrongConstant"})
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                Dialog deleteDialog = new Dialog(this.dActivity, R.style.CustomDialog);
                deleteDialog.setContentView(R.layout.dialog_delete);
                TextView tvDialogConfirm = deleteDialog.findViewById(R.id.txtDialogConfirm);
                deleteDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(deleteDialog);
                    }
                });
                tvDialogConfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Reads the page on screen from the pager instead of trusting the
                            // field kept by the page listener.
                            dPagerPosition = dViewPager.getCurrentItem();
                            if (AppUtils.deletePrivateFile(dActivity, Constants.PRIVATE_IMAGE_LIST.get(dPagerPosition))) {
                                // The entry's media id is read before the list removal below,
                                // because removing first would shift the index onto the next
                                // entry. For example, with three entries and the current index at
                                // 1, removal moves the old index 2 into slot 1.
                                dDBHelper.removeFromPrivate(Constants.PRIVATE_IMAGE_LIST.get(dPagerPosition).getMediaId());
                                Constants.PRIVATE_IMAGE_LIST.remove(dPagerPosition);
                                // Makes the pager ask getItemPosition about each page, so pages no
                                // longer matched to the list are rebuilt and the count drops.
                                dAdapter.notifyDataSetChanged();
                                Toast.makeText(dActivity, "Delete successful", Toast.LENGTH_SHORT).show();
                                // Closes the screen once the last entry is gone, because the pager
                                // has nothing left to show.
                                if (Constants.PRIVATE_IMAGE_LIST.size() <= 0) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed whether the delete succeeded, failed or threw.
                        DialogDismiss.dismissWithCheck(deleteDialog);
                    }
                });
                deleteDialog.show();
                break;
            case R.id.lock:
                // Restores the entry under the current page in the background; its private copy is
                // removed only if the copy-back succeeds.
                new RemoveFromPrivate().execute(Constants.PRIVATE_IMAGE_LIST.get(dViewPager.getCurrentItem()));
                break;
            case R.id.menu_detail:
                Dialog detailDialog = new Dialog(this.dActivity, R.style.CustomDialog);
                detailDialog.setContentView(R.layout.dialog_image_detail);
                try {
                    // Size, width, height and shown path come from the private copy (new path),
                    // while the title shows the file name of the original path.
                    this.dFile = new File(Constants.PRIVATE_IMAGE_LIST.get(this.dPagerPosition).getMediaNewPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixel
                    // memory for the full image.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(Constants.PRIVATE_IMAGE_LIST.get(this.dPagerPosition).getMediaNewPath(), options);
                    ((TextView) detailDialog.findViewById(R.id.tvTitleFinal)).setText(new File(Constants.PRIVATE_IMAGE_LIST.get(this.dPagerPosition).getMediaPath()).getName());
                    ((TextView) detailDialog.findViewById(R.id.tvTimeAns)).setText(this.dDateFormat.format(new Date(Constants.PRIVATE_IMAGE_LIST.get(this.dPagerPosition).getMediaTakenMilli())));
                    ((TextView) detailDialog.findViewById(R.id.tvSizeAns)).setText(AppUtils.getFileSize(this.dFile.length()));
                    ((TextView) detailDialog.findViewById(R.id.tvWidthAns)).setText("" + options.outWidth);
                    ((TextView) detailDialog.findViewById(R.id.tvHeightAns)).setText("" + options.outHeight);
                    ((TextView) detailDialog.findViewById(R.id.tvPathAns)).setText(this.dFile.getAbsolutePath());
                    // Video entries have no image bounds to show, so their width and height rows
                    // are hidden.
                    if (Constants.PRIVATE_IMAGE_LIST.get(this.dPagerPosition).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        detailDialog.findViewById(R.id.rlWidth).setVisibility(View.GONE);
                        detailDialog.findViewById(R.id.rlHeight).setVisibility(View.GONE);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                detailDialog.findViewById(R.id.tvInfoClose).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(detailDialog);
                    }
                });
                detailDialog.show();
                break;
            case R.id.menu_rename:
                Dialog dialog = new Dialog(this.dActivity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_rename);
                TextView tvCancel = dialog.findViewById(R.id.tvCopyCancel);
                TextView tvconfirm = dialog.findViewById(R.id.txtDialogConfirm);
                EditText editText = dialog.findViewById(R.id.txtRename);
                try {
                    // dFile holds the original path so that the confirm handler can reuse its
                    // extension.
                    this.dFile = new File(Constants.PRIVATE_IMAGE_LIST.get(this.dPagerPosition).getMediaPath());
                    // Strips the extension, so "photo.jpg" becomes "photo". A name with no dot
                    // gives lastIndexOf -1, substring throws, and the catch leaves the field
                    // empty.
                    String mediaName = this.dFile.getName().substring(0, this.dFile.getName().lastIndexOf("."));
                    editText.setText(mediaName);
                    editText.setSelection(mediaName.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(dialog);
                    }
                });
                tvconfirm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            String name = editText.getText().toString();
                            if (!name.isEmpty()) {
                                // Appends the original extension to the typed name, so "trip" plus
                                // ".jpg" gives "trip.jpg". AppUtils.renamePrivateFile returns the
                                // new path, or null when the rename fails.
                                String privatePath = AppUtils.renamePrivateFile(dActivity, Constants.PRIVATE_IMAGE_LIST.get(dPagerPosition), name + dFile.getName().substring(dFile.getName().lastIndexOf("."), dFile.getName().length()));
                                if (privatePath != null) {
                                    // Only the entry's original path is updated in memory; the
                                    // dialog closes only on success, and a null result keeps it
                                    // open with a toast.
                                    Constants.PRIVATE_IMAGE_LIST.get(dPagerPosition).setMediaPath(privatePath);
                                    DialogDismiss.dismissWithCheck(dialog);
                                    return;
                                }
                                Toast.makeText(dActivity, "Try different name", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // An empty name leaves the dialog open and marks the field with an
                            // error.
                            editText.requestFocus();
                            editText.setError("Image name can not be empty!");
                        }catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.menu_share:
                dFile = new File(Constants.PRIVATE_IMAGE_LIST.get(dPagerPosition).getMediaNewPath());
                try {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // FileProvider builds a content URI under the authority package name +
                    // ".provider"; if the file lies outside that provider's paths it throws, and
                    // the catch skips sharing.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", dFile));
                    share.setType("image/*");
                    startActivity(Intent.createChooser(share, "Share"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            // The toolbar's up arrow takes the same path as the back button, so the DBHelper is
            // closed here too.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Copies a private entry back to its original path off the UI thread and updates both
     * databases. The private copy is deleted afterwards on the UI thread in onPostExecute.
     */
    public class RemoveFromPrivate extends AsyncTask<CustomMediaPrivate, Void, String> {
        public Dialog dialog;
        public DBHelper dbHelper;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Uses its own DBHelper for the background work, closed again in onPostExecute.
            this.dbHelper = new DBHelper(dActivity);
            this.dialog = new Dialog(dActivity, R.style.CustomDialog);
            this.dialog.setContentView(R.layout.dialog_processing);
            // A processing dialog that can't be cancelled blocks the pager until the task ends, so
            // the current page can't change during the restore.
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        public String doInBackground(CustomMediaPrivate... cmps) {
            try {
                File privateFile = new File(cmps[0].getMediaNewPath());
                File originalFile = new File(cmps[0].getMediaPath());
                // Success needs both a true result from the copy and the original file existing
                // afterwards; anything else returns null.
                if (AppUtils.copyFileToOther(privateFile.getAbsolutePath(), originalFile.getAbsolutePath()) && originalFile.exists()) {
                    this.dbHelper.removeFromPrivate(cmps[0].getMediaId());
                    // Looks up the original path in the place database. When a row exists, its id
                    // and media type are passed to updateType, and the cursor is closed whether or
                    // not a row was found.
                    Cursor cursor = dbManager.getMediaInfo(cmps[0].getMediaPath());
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String id = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                        String mediaType = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));
                        dbManager.updateType(id, mediaType);
                    }
                    cursor.close();
                    AppUtils.refreshMediaStore(dActivity, originalFile);
                    // "success" is the marker onPostExecute checks; null stands for a failed copy
                    // or a thrown exception.
                    return "success";
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                this.dbHelper.close();
                if ("success".equalsIgnoreCase(s)) {
                    try {
                        // Takes the entry at the pager's current item when the task finishes, then
                        // deletes its private copy before removing it from the list.
                        dPagerPosition = dViewPager.getCurrentItem();
                        if (AppUtils.deletePrivateFile(dActivity, Constants.PRIVATE_IMAGE_LIST.get(dPagerPosition))) {
                            Constants.PRIVATE_IMAGE_LIST.remove(dPagerPosition);
                            dAdapter.notifyDataSetChanged();
                            Toast.makeText(dActivity, "Remove from private", Toast.LENGTH_SHORT).show();
                        }
                        // Finishes the screen once the list is empty, checked even when the
                        // private-file delete returned false.
                        if (Constants.PRIVATE_IMAGE_LIST.size() <= 0) {
                            finish();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dismisses the processing dialog on both success and failure, so the screen is
                // never left blocked.
                DialogDismiss.dismissWithCheck(this.dialog);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Loads all private entries from DBHelper in the background, then sets up the pager, the page
     * counter and the page listener on the UI thread.
     */
    public class FetchAllPrivateImage extends AsyncTask<Void, Void, Void> {
        public DBHelper dbHelper;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing happens on the UI thread before the query, so the adapter can't see stale
            // entries from an earlier screen.
            Constants.PRIVATE_IMAGE_LIST.clear();
            this.dbHelper = new DBHelper(dActivity);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Replaces the static list reference with the query result instead of filling the
            // cleared list.
            Constants.PRIVATE_IMAGE_LIST = this.dbHelper.getPrivateData();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.dbHelper.close();
            dAdapter = new SimplePagerAdapter();
            dViewPager.setAdapter(dAdapter);
            // Opens at the position from the intent; the counter below shows it one-based, so
            // position 2 of 5 entries reads "3 OF 5".
            dViewPager.setCurrentItem(dPagerPosition);
            dViewPager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
            dTxtImageName.setText((dPagerPosition + 1) + " OF " + Constants.PRIVATE_IMAGE_LIST.size());
            dViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Keeps dPagerPosition and the one-based counter in step with swipes, because the
                // detail, rename and share actions read that field.
                public void onPageSelected(int position) {
                    dPagerPosition = position;
                    dTxtImageName.setText((position + 1) + " OF " + Constants.PRIVATE_IMAGE_LIST.size());
                }
            });
        }
    }

    /**
     * Each page's key object is its own inflated View, which isViewFromObject and getItemPosition
     * rely on.
     */
    public class SimplePagerAdapter extends PagerAdapter {
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Reads the live size of the shared list, so removals show up after notifyDataSetChanged.
         */
        public int getCount() {
            return Constants.PRIVATE_IMAGE_LIST.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return Constants.PRIVATE_IMAGE_LIST.contains(object) ? Constants.PRIVATE_IMAGE_LIST.indexOf(object) : POSITION_NONE;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with no parent; the view is added to the container explicitly just before
            // it is returned.
            View view = LayoutInflater.from(dActivity).inflate(R.layout.layout_show_image_item, null);
            PhotoView photoView = view.findViewById(R.id.photoView);
            ImageView imgVideo = view.findViewById(R.id.imgVideo);
            String posUrl = Constants.PRIVATE_IMAGE_LIST.get(position).getMediaPath();
            // Matches the original path's extension against a fixed set written in all lowercase
            // or all uppercase only, so a mixed-case suffix such as ".Mp4" gets no video badge.
            if (posUrl.endsWith(".mp4") || posUrl.endsWith(".mkv") || posUrl.endsWith(".wmv") || posUrl.endsWith(".3gp") || posUrl.endsWith(".MP4") || posUrl.endsWith(".MKV") || posUrl.endsWith(".WMV") || posUrl.endsWith(".3GP") || posUrl.endsWith(".m4a") || posUrl.endsWith(".m4v") || posUrl.endsWith(".f4v") || posUrl.endsWith(".f4a") || posUrl.endsWith(".M4A") || posUrl.endsWith(".M4V") || posUrl.endsWith(".F4V") || posUrl.endsWith(".F4A") || posUrl.endsWith(".m4b") || posUrl.endsWith(".m4r") || posUrl.endsWith(".f4b") || posUrl.endsWith(".mov") || posUrl.endsWith(".M4B") || posUrl.endsWith(".M4R") || posUrl.endsWith(".F4B") || posUrl.endsWith(".MOV") || posUrl.endsWith(".3gp2") || posUrl.endsWith(".3g2") || posUrl.endsWith(".3gpp") || posUrl.endsWith(".3gpp2") || posUrl.endsWith(".3GP2") || posUrl.endsWith(".3G2") || posUrl.endsWith(".3GPP") || posUrl.endsWith(".3GPP2") || posUrl.endsWith(".wma") || posUrl.endsWith(".webm") || posUrl.endsWith(".flv") || posUrl.endsWith(".WMA") || posUrl.endsWith(".WEBM") || posUrl.endsWith(".FLV")) {
                imgVideo.setVisibility(View.VISIBLE);
                imgVideo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
            } else {
                imgVideo.setVisibility(View.GONE);
            }
            // Loads the private copy rather than the original path, asking Glide for an 800 by 800
            // target size to limit memory per page.
            Glide.with(container.getContext()).load(Constants.PRIVATE_IMAGE_LIST.get(position).getMediaNewPath()).override(800, 800).into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Each tap alternates between hiding and showing the bars, based on the shared
                    // visibility flag.
                    if (dFlagVisible) {
                        hideSystemUI();
                        dFlagVisible = false;
                        return;
                    }
                    showSystemUI();
                    dFlagVisible = true;
                }
            });
            container.addView(view);
            return view;
        }

        /**
         * Identity comparison works because instantiateItem returns the page view itself as the
         * key.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Slides the toolbar up by its own height over 200 ms and sets immersive-sticky flags that
         * hide the status and navigation bars.
         */
        private void hideSystemUI() {
            runOnUiThread(new Runnable() {
                public void run() {
                    dToolbar.animate().translationY(-dToolbar.getHeight()).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Logs each system UI visibility change under the tag "mylog".
                            Log.wtf("mylog", "ui changed: " + visibility);
                        }
                    });
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    // The flag must be cleared before changeBackGroundColor, which reads it to
                    // fade from white to black.
                    dFlagVisible = false;
                    changeBackGroundColor();
                }
            });
        }

        private void showSystemUI() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Brings the toolbar back to the status bar height instead of 0, because the
                    // layout-fullscreen flag kept below lets content extend behind the status bar.
                    dToolbar.animate().translationY(Measure.getStatusBarHeight(getResources())).setInterpolator(new DecelerateInterpolator()).setDuration(240).start();
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    // Set before the colour change so the fade runs from black back to white.
                    dFlagVisible = true;
                    changeBackGroundColor();
                }
            });
        }

        /**
         * Animates main_bg between white and black over 240 ms, with ArgbEvaluator blending each
         * colour channel. The direction follows dFlagVisible: false fades to black, and true fades
         * to white.
         */
        private void changeBackGroundColor() {
            ValueAnimator colorAnimation;
            if (!dFlagVisible) {
                colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(dActivity, R.color.white), ContextCompat.getColor(dActivity, R.color.md_black_1000));
            } else {
                colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(dActivity, R.color.md_black_1000), ContextCompat.getColor(dActivity, R.color.white));
            }
            colorAnimation.setDuration(240);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    main_bg.setBackgroundColor((int) animator.getAnimatedValue());
                }
            });
            colorAnimation.start();
        }
    }
}
