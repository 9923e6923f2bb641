/*
 * Shows the items of one shared media list in a swipeable pager and lets the user mark favourites,
 * delete, rename, share, view details, and move an item into private storage. onCreate picks the
 * list from the "image_type" extra and stores it in the static CUSTOM_LIST. CUSTOM_LIST holds the
 * same reference as that shared list, so every removal or insertion made here also changes the
 * list other screens read. onCreate must call bindToolbar before bindControl, because the
 * favourite icons are found inside the toolbar, and initData after both. File work runs in
 * AsyncTask inner classes: onPreExecute shows a dialog the user cannot cancel, doInBackground does
 * the file or database work, and onPostExecute updates CUSTOM_LIST, the adapter and the album data
 * on the UI thread.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.pesonal.adsdk.AppManage;
import com.norrirel.xvideodownloaderxnxvideoplayer.Adapter.SlideAdapter;
import com.norrirel.xvideodownloaderxnxvideoplayer.DbHelper.DBHelper;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_Album;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.CustomMedia;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Constants;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.DialogDismiss;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.Global;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.RandomStringGenerator;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.ReaderViewPagerTransformer;
import com.norrirel.xvideodownloaderxnxvideoplayer.Widget.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements OnClickListener so that a single onClick, switching on view id, handles taps on the
 * pager, on views with id ivVideo, and on views with id image.
 */
public class Act_ShowImage extends AppCompatActivity implements OnClickListener {
    /**
     * Set in onCreateOptionsMenu and null before that, which is why onBackPressed checks for null;
     * onPageSelected and RotateSave use it without a check.
     */
    public Menu currentmenu;
    public SlideAdapter dAdapter;
    public DBHelper dDBHelper;
    public File dFile;
    public HackyViewPager dViewPager;
    public TextView dTxtImageName;
    public RelativeLayout main_bg;
    public Activity dActivity;
    public Toolbar dToolbar;
    public boolean dFlagVisible = true;
    /**
     * Index into CUSTOM_LIST of the page in use. It is read from the intent, updated when a page
     * is selected, and refreshed from the pager before delete and private moves. The detail and
     * rename dialogs read this field, while share and lock read dViewPager.getCurrentItem().
     */
    public int dPagerPosition = 0;
    public ImageView ivFav, ivUnFav;
    /**
     * Static, and assigned the shared list object itself, so its contents outlive this activity
     * and are visible to other screens.
     */
    public static ArrayList<CustomMedia> CUSTOM_LIST;
    /**
     * Full month name, day, four-digit year and 12-hour time with AM/PM marker; it always uses
     * English words, whatever the device locale.
     */
    public SimpleDateFormat dDateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
    public float angle = 0;
    /**
     * Decoded in onOptionsItemSelected only while null, so once it is set, later menu selections
     * keep the image already held; RotateBitmap and RotateSave read this field.
     */
    public Bitmap bitmap = null;
    public String rotation = "";
    public String type;
    /**
     * Taken from the "bucket_id" extra and copied onto the media item that RotateSave creates.
     */
    public String bucketid = "";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void storeImage(String path) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle("Saving...");
        progress.show();
        progress.dismiss();
    }

    /**
     * Finds the pager and the two favourite icons, and makes this activity the pager's click
     * listener.
     */
    private void bindControl() {
        dViewPager = findViewById(R.id.viewpager);
        dViewPager.setOnClickListener(this);
        // Both icons are looked up inside dToolbar, so bindToolbar must have run first or these
        // calls throw NullPointerException.
        ivFav = dToolbar.findViewById(R.id.ivFav);
        ivUnFav = dToolbar.findViewById(R.id.ivUnFav);
    }

    /**
     * Installs the toolbar as the action bar with a custom back arrow and finds the title view
     * that initData and onPageSelected write the position into.
     */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dTxtImageName = dToolbar.findViewById(R.id.tvTooltitle);
        // Placeholder text only; initData replaces it with the "N of M" position text.
        dTxtImageName.setText("Image");


    }

    /**
     * Enters immersive sticky fullscreen, hiding the status and navigation bars, slides the
     * toolbar off screen over 200 ms, marks the controls hidden and fades the background toward
     * black.
     */
    private void hideSystemUI() {
        runOnUiThread(new Runnable() {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // Translating by minus the toolbar's own height moves it just past the top edge.
                dToolbar.animate()
                        .translationY(-dToolbar.getHeight())
                        .setInterpolator(new AccelerateInterpolator())
                        .setDuration(200)
                        .start();
                // This listener only logs the new flags; it does not change dFlagVisible when the
                // system shows the bars again.
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int flags) {
                        Log.wtf("mylog", "ui changed: " + flags);
                    }
                });
                // Must be set before changeBackGroundColor, which reads this flag to choose the
                // fade direction.
                dFlagVisible = false;
                changeBackGroundColor();
            }
        });
    }

    /**
     * Builds the pager over CUSTOM_LIST starting at dPagerPosition, keeps the favourite icons and
     * title in step with the page, and wires the favourite toggles.
     */
    private void initData() {
        // CUSTOM_LIST must be non-null and dPagerPosition in range here; otherwise this throws,
        // onCreate's catch prints it, and the pager stays empty.
        dFile = new File(CUSTOM_LIST.get(dPagerPosition).getMediaPath());
        dAdapter = new SlideAdapter(this, CUSTOM_LIST, Act_ShowImage.this);
        dViewPager.setAdapter(dAdapter);
        dViewPager.setCurrentItem(dPagerPosition);
        // Passing true tells ViewPager to draw pages in reverse order, which the DEPTH transform
        // uses to stack pages during a swipe.
        dViewPager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        dViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                try {
                    if (dDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId())) {
                        ivUnFav.setVisibility(View.GONE);
                        ivFav.setVisibility(View.VISIBLE);
                    } else {
                        ivUnFav.setVisibility(View.VISIBLE);
                        ivFav.setVisibility(View.GONE);
                        // When browsing favourites, a page that is no longer a favourite is
                        // skipped by moving one page on. The favourites list and its grid are then
                        // reloaded from the database so FavouriteActivity shows the change.
                        if (type.equals("fav")) {
                            dViewPager.setCurrentItem(position + 1);
                            Global.FAVOURITE_LIST = dDBHelper.getFavoriteFile();
                            FavouriteActivity.adapterFav.notifyDataSetChanged();

                            FavouriteActivity.gridFav.setAdapter(FavouriteActivity.adapterFav);

                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentmenu.getItem(0).setVisible(false);
                dPagerPosition = position;
                dFile = new File(CUSTOM_LIST.get(position).getMediaPath());
                dTxtImageName.setText((position + 1) + " of " + CUSTOM_LIST.size());
                AppManage.getInstance(Act_ShowImage.this).show_INTERSTIAL(Act_ShowImage.this, 1, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the icons for the starting page directly, since the scroll listener only runs once
        // the pager moves.
        if (dDBHelper.getFavoriteData(CUSTOM_LIST.get(dPagerPosition).getMediaId())) {
            ivUnFav.setVisibility(View.GONE);
            ivFav.setVisibility(View.VISIBLE);
        } else {
            ivUnFav.setVisibility(View.VISIBLE);
            ivFav.setVisibility(View.GONE);
        }

        // ivFav is visible when the current item is a favourite, so a tap removes it. The database
        // is checked again first, so a tap on an item that is already removed changes nothing.
        ivFav.setOnClickListener(v -> {
            try {
                if (dDBHelper.getFavoriteData(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId())) {
                    dDBHelper.removeFromFavorite(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId());
                    ivUnFav.setVisibility(View.VISIBLE);
                    ivFav.setVisibility(View.GONE);
                    if (CUSTOM_LIST.size() <= 0)
                        finish();
                    dAdapter.notifyDataSetChanged();
                }
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        });

        // ivUnFav is visible for items that are not favourites. A tap adds the current item, after
        // checking the database so the same media id is not inserted twice; a constraint error is
        // only printed.
        ivUnFav.setOnClickListener(v -> {
            try {
                if (!dDBHelper.getFavoriteData(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId())) {

                    dDBHelper.addToFavorite(CUSTOM_LIST.get(dViewPager.getCurrentItem()));
                    ivUnFav.setVisibility(View.GONE);
                    ivFav.setVisibility(View.VISIBLE);
                }
            } catch (SQLiteConstraintException exception) {
                exception.printStackTrace();
            }
        });
        // Uses the pager's own current item, so the first title shows, for example, "1 of 10" when
        // the activity opens on the first of ten items.
        dTxtImageName.setText((dViewPager.getCurrentItem() + 1) + " of " + CUSTOM_LIST.size());

    }

    /**
     * Animates main_bg between white and black. ArgbEvaluator blends each of the alpha, red, green
     * and blue channels separately, so the fade passes through greys.
     */
    private void changeBackGroundColor() {
        int start_color;
        int end_color;
        // When the controls are hidden the fade runs from white to black; when they are shown it
        // runs from black to white.
        if (!dFlagVisible) {
            start_color = ContextCompat.getColor(this, R.color.white);
            end_color = ContextCompat.getColor(this, R.color.md_black_1000);
        } else {
            start_color = ContextCompat.getColor(this, R.color.md_black_1000);
            end_color = ContextCompat.getColor(this, R.color.white);
        }

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), start_color, end_color);
        // 300 - 60 gives 240 ms, the same length as the toolbar slide in showSystemUI.
        colorAnimation.setDuration(300 - 60);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                main_bg.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }

    /**
     * Brings back the system bars, slides the toolbar down to sit below the status bar, marks the
     * controls visible and fades the background toward white.
     */
    private void showSystemUI() {
        runOnUiThread(new Runnable() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void run() {
                // Keeps the layout-stable and layout-fullscreen flags but drops the hide flags, so
                // the bars reappear while the content stays laid out behind them and does not
                // jump.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                // Because the layout stays fullscreen, the toolbar is offset by the status bar
                // height so the status bar does not cover it.
                dToolbar.animate()
                        .translationY(Measure.getStatusBarHeight(getResources()))
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(300 - 60)
                        .start();
                dFlagVisible = true;
                changeBackGroundColor();

            }
        });
    }

    /**
     * Returns a new bitmap: the current bitmap rotated by the given degrees about its origin.
     * createBitmap fits the result to the rotated bounds, so a 400x300 image turned 90 degrees
     * comes back as 300x400. Passing true applies filtering for smoother edges. The bitmap field
     * must be non-null.
     */
    public Bitmap RotateBitmap(float degrees) {
        Matrix matrix = new Matrix();

        matrix.postRotate(degrees);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // GET NAVIGATION BAR HEIGHT
    public int get_height_bottombar() {
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // reports a height of 0.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // CHECK IF PHONE HAS NAVIGATION BAR
    public boolean hasNavBar(Resources resources) {
        // Reads the platform's config_showNavigationBar flag; it returns false when the resource
        // is absent.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }


    /**
     * Closes the database helper on every press. If menu item 0 is visible, the press only hides
     * it. Otherwise, when the album list is flagged for update, FetchAlbumDataupdate refreshes the
     * album data and then finishes the activity; in any other case the default back action runs.
     * Exceptions are swallowed.
     */
    @Override
    public void onBackPressed() {
        dDBHelper.close();
        try {
            if (currentmenu != null) {
                if (currentmenu.getItem(0).isVisible()) {
                    currentmenu.getItem(0).setVisible(false);
                } else {
                    if (Global.isUpdateAlbumList) {
                        new FetchAlbumDataupdate().execute();
                    } else {
                        super.onBackPressed();
                    }
                }
            } else {
                if (Global.isUpdateAlbumList) {
                    new FetchAlbumDataupdate().execute();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // ivVideo opens the player for items that are not images; image toggles between fullscreen
        // and the visible controls.
        switch (v.getId()) {
            case R.id.ivVideo:
                // Every item in CUSTOM_LIST, images included, becomes a MediaData in the same
                // order, with layout type 2 and playback starting at 0. This keeps the pager index
                // valid as the player's starting index.
                if (CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaType() != MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    if (dFlagVisible) {
                        hideSystemUI();
                    }
                    ArrayList<MediaData> mediadatas = new ArrayList<>();
                    for (int i = 0; i < CUSTOM_LIST.size(); i++) {
                        MediaData mediadata = new MediaData();
                        mediadata.setName(new File(CUSTOM_LIST.get(i).getMediaPath()).getName());
                        mediadata.setPath(CUSTOM_LIST.get(i).getMediaPath());
                        mediadata.setLayoutType(2);
                        mediadata.setVideoLastPlayPosition(0);
                        mediadatas.add(mediadata);
                    }
                    // The player launch is passed as AppManage's callback, so it starts only when
                    // show_INTERSTIAL invokes that callback.
                    AppManage.getInstance(this).show_INTERSTIAL(Act_ShowImage.this, () -> startActivity(VideoPlayerActivity
                            .getIntent(Act_ShowImage.this, mediadatas,
                                    dViewPager.getCurrentItem())));
                }
                break;
            case R.id.image:
                Log.e("mylog", "run: " + hasNavBar(getResources()));
                Log.e("mylog", "run: " + get_height_bottombar());
                // dFlagVisible is the only state this toggle reads, so it must stay in step with
                // what hideSystemUI and showSystemUI set.
                if (dFlagVisible) {
                    hideSystemUI();
                } else {
                    showSystemUI();
                }
                break;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_show_image);
        dActivity = this;
        main_bg = findViewById(R.id.main_bg);
        dDBHelper = new DBHelper(dActivity);
        // getExtras() must return a bundle or this line throws; a missing position falls back to
        // the first item.
        dPagerPosition = getIntent().getExtras().getInt(Constants.INT_position, 0);
        type = getIntent().getStringExtra("image_type");
        bucketid = getIntent().getStringExtra("bucket_id");
        // type must be non-null, or equals throws. Any value other than these four leaves
        // CUSTOM_LIST holding whatever it held before, which is null if nothing has set it.
        if (type.equals("moment")) {
            CUSTOM_LIST = Constants.MOMENT_LIST;
        } else if (type.equals("album")) {
            CUSTOM_LIST = Constants.PHOTO_LIST;
        } else if (type.equals("recent")) {
            CUSTOM_LIST = Constants.RECENT_IMAGES;
        } else if (type.equals("fav")) {
            CUSTOM_LIST = Global.FAVOURITE_LIST;
        }

        // bindControl reads dToolbar, which bindToolbar sets, so these two calls must stay in this
        // order.
        bindToolbar();

        bindControl();
        // A failure in initData is only printed, and the activity stays open.
        try {
            initData();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edt, menu);
        // Kept so that the first item can be shown or hidden later from the pager listener,
        // onBackPressed and RotateSave; it starts hidden.
        currentmenu = menu;
        currentmenu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("WrongThread")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs before the switch, so any menu choice, home included, decodes the current image if
        // no bitmap is held yet and the list is not empty.
        if (CUSTOM_LIST.size() > 0)
            if (bitmap == null)
                bitmap = BitmapFactory.decodeFile(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaPath());
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Asks for confirmation; confirming starts DeleteMultiple and dismisses the dialog at
            // once, and the task shows its own progress dialog.
            case R.id.delete: {
                final Dialog deleteDialog = new Dialog(dActivity, R.style.CustomDialog);
                deleteDialog.setContentView(R.layout.dialog_delete);
                TextView textViewYes = deleteDialog.findViewById(R.id.txtDialogConfirm);
                TextView textViewNo = deleteDialog.findViewById(R.id.tvCopyCancel);
                textViewNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(deleteDialog);
                    }
                });
                textViewYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DeleteMultiple().execute();
                        DialogDismiss.dismissWithCheck(deleteDialog);
                    }
                });
                deleteDialog.show();
                break;
            }
            // Passes the current page's item to AddToPrivate, which copies it under a new name and
            // removes the original.
            case R.id.lock: {
                new AddToPrivate().execute(CUSTOM_LIST.get(dViewPager.getCurrentItem()));
                break;
            }
            // Fills the detail dialog from the item at dPagerPosition; any error is printed and
            // the dialog still opens, possibly with empty fields.
            case R.id.menu_detail: {
                final Dialog infoDialog = new Dialog(dActivity, R.style.CustomDialog);
                infoDialog.setContentView(R.layout.dialog_image_detail);
                try {
                    dFile = new File(CUSTOM_LIST.get(dPagerPosition).getMediaPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile loads no pixels and only fills
                    // outWidth and outHeight, so large images are measured cheaply. Both stay -1
                    // when the file cannot be decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(CUSTOM_LIST.get(dPagerPosition).getMediaPath(), options);
                    ((TextView) infoDialog.findViewById(R.id.tvTitleFinal)).setText(dFile.getName());
                    ((TextView) infoDialog.findViewById(R.id.tvTimeAns)).setText(dDateFormat.format(new Date(CUSTOM_LIST.get(dPagerPosition).getMediaTakenMilli())));
                    ((TextView) infoDialog.findViewById(R.id.tvSizeAns)).setText(AppUtils.getFileSize(dFile.length()));
                    ((TextView) infoDialog.findViewById(R.id.tvWidthAns)).setText(options.outWidth + "");
                    ((TextView) infoDialog.findViewById(R.id.tvHeightAns)).setText(options.outHeight + "");
                    ((TextView) infoDialog.findViewById(R.id.tvPathAns)).setText(dFile.getAbsolutePath());

                    // Width and height rows are hidden for videos, since BitmapFactory cannot
                    // measure a video file.
                    if (CUSTOM_LIST.get(dPagerPosition).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        infoDialog.findViewById(R.id.rlWidth).setVisibility(View.GONE);
                        infoDialog.findViewById(R.id.rlHeight).setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                infoDialog.findViewById(R.id.tvInfoClose).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(infoDialog);
                    }
                });
                infoDialog.show();
                break;
            }
            // Prefills the rename field with the file name minus its extension; for example
            // "photo.jpg" becomes "photo".
            case R.id.menu_rename: {
                final Dialog renameDialog = new Dialog(dActivity, R.style.CustomDialog);
                renameDialog.setContentView(R.layout.dialog_rename);
                TextView textViewCancel = renameDialog.findViewById(R.id.tvCopyCancel);
                TextView textViewOk = renameDialog.findViewById(R.id.txtDialogConfirm);
                EditText editText = renameDialog.findViewById(R.id.txtRename);
                try {
                    dFile = new File(CUSTOM_LIST.get(dPagerPosition).getMediaPath());
                    // A name with no dot makes lastIndexOf return -1, so substring throws; the
                    // catch prints it and the field stays empty.
                    String name = dFile.getName().substring(0, dFile.getName().lastIndexOf("."));
                    editText.setText(name);
                    editText.setSelection(name.length());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                textViewCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDismiss.dismissWithCheck(renameDialog);
                    }
                });

                textViewOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String name = editText.getText().toString();
                            if (!name.isEmpty()) {
                                // Adds the old extension to the typed name; for example "holiday"
                                // plus ".jpg" gives "holiday.jpg".
                                String newFullName = name + dFile.getName().substring(dFile.getName().lastIndexOf("."), dFile.getName().length());
                                // renameFile returns the new path or null. On null the dialog
                                // stays open with a toast so the user can try another name; on
                                // success the item's path is updated in the shared list.
                                String newPath = AppUtils.renameFile(dActivity, CUSTOM_LIST.get(dPagerPosition), newFullName);
                                if (newPath != null) {
                                    CUSTOM_LIST.get(dPagerPosition).setMediaPath(newPath);
                                    DialogDismiss.dismissWithCheck(renameDialog);

                                } else {
                                    Toast.makeText(dActivity, "Try different name", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                editText.requestFocus();
                                editText.setError("Image name can not be empty!");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                renameDialog.show();
                break;
            }
            // Shares the current page's file through the app's FileProvider, whose authority is
            // the package name plus ".provider".
            case R.id.menu_share: {
                dFile = new File(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaPath());
                ArrayList<Uri> files = new ArrayList<>();
                try {
                    final Uri uri = FileProvider.getUriForFile(
                            dActivity,
                            getPackageName() + ".provider",
                            dFile);
                    files.add(uri);

                } catch (Exception ex) {
                    // If the provider cannot map the file, for example when the path lies outside
                    // its configured roots, a plain file Uri is shared instead.
                    ex.printStackTrace();
                    files.add(Uri.fromFile(dFile));
                }
                AppUtils.shareMultipleFile(dActivity, files);
                break;
            }
            default:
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

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Clears the shared photo and album lists, refetches both in the background, then tells the
     * album fragment's adapter to redraw and finishes this activity. Frag_Album.adapterNew must be
     * non-null when onPostExecute runs.
     */
    public class FetchAlbumDataupdate extends AsyncTask<Void, Void, Void> {

        public ProgressDialog dialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Act_ShowImage.this);
            dialog.setMessage("Update Changes....");
            // Not cancelable, so the user cannot leave while the shared lists are cleared and
            // being refilled.
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                Constants.PHOTO_ARRAY_LIST.clear();
                Constants.albumListNew.clear();
                AppUtils.fetchPhotoData(Act_ShowImage.this);
                AppUtils.fetchAlbum(Act_ShowImage.this);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Frag_Album.adapterNew.notifyDataSetChanged();

            dialog.dismiss();
            Act_ShowImage.this.finish();


        }
    }

    /**
     * Deletes the current page's file, removes it from favourites and from CUSTOM_LIST, refreshes
     * the album data and closes the activity once the list is empty.
     */
    public class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dDialog;
        public DBHelper dDbHelper;
        public boolean deleted;

        private DeleteMultiple() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dDbHelper = new DBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_delete_process);
            dDialog.setCancelable(false);
            dDialog.show();
            // Read from the pager on the UI thread before work starts, so doInBackground and
            // onPostExecute both act on the same index.
            dPagerPosition = dViewPager.getCurrentItem();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The favourite entry is removed only after the file delete succeeds; deleted
                // records that outcome for onPostExecute.
                if (AppUtils.deleteFile(dActivity, CUSTOM_LIST.get(dPagerPosition))) {
                    dDBHelper.removeFromFavorite(CUSTOM_LIST.get(dPagerPosition).getMediaId());
                    deleted = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dDbHelper.close();
            if (deleted) {
                // The list is changed on the UI thread, after the background work, just before the
                // adapter is notified.
                CUSTOM_LIST.remove(dPagerPosition);
            }
            dAdapter.notifyDataSetChanged();

            // The photo and album data are refetched here on the UI thread, and the album fragment
            // is notified with any error ignored.
            AppUtils.fetchPhotoData(Act_ShowImage.this);
            AppUtils.fetchAlbum(Act_ShowImage.this);
            try {
                Frag_Album.adapterNew.notifyDataSetChanged();

            } catch (Exception e) {

            }
            if (deleted)
                Toast.makeText(dActivity, "Delete successful", Toast.LENGTH_SHORT).show();
            DialogDismiss.dismissWithCheck(dDialog);
            // Closes the activity once the last item is gone, since the pager has nothing left to
            // show.
            if (CUSTOM_LIST.size() <= 0)
                finish();
        }
    }

    /**
     * Writes the bitmap field as a PNG to filenew, asks the media store to rescan it, and inserts
     * a matching CustomMedia right after the current page. The pager is then rebuilt to show the
     * new item. PNG is lossless, so the quality value 99 has no effect.
     */
    public class RotateSave extends AsyncTask<CustomMedia, Void, String> {
        public String filenew;
        public String filename;
        public Dialog dDialog;
        public DBHelper dbHelper;


        public RotateSave(String filenew, String filename) {

            this.filenew = filenew;

            this.filename = filename;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(CustomMedia... customMedias) {
            try {

                File pictureFile = new File(filenew);

                try {

                    FileOutputStream fos = new FileOutputStream(pictureFile);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 99, fos);

                    fos.flush();

                    fos.close();

                    // The rescan runs before the existence check, so the media store learns of the
                    // file as soon as it is written.
                    AppUtils.refreshMediaStore(dActivity, pictureFile);

                    if (pictureFile.exists()) {
                        CustomMedia customMedia = new CustomMedia();
                        customMedia.setMediaPath(pictureFile.getAbsolutePath());
                        customMedia.setChecked(false);
                        customMedia.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                        customMedia.setMediaParent(pictureFile.getParentFile().getName());
                        customMedia.setMediaBucketId(bucketid);
                        customMedia.setMediaTakenTime(new SimpleDateFormat("dd MMM YYYY").format(pictureFile.lastModified()));
                        // Inserting at current index plus one places the new image directly after
                        // the one it was made from.
                        CUSTOM_LIST.add(dViewPager.getCurrentItem() + 1, customMedia);
                    } else {

                        try {

                            Toast.makeText(dActivity, "File not Saved. Try again.", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }

                } catch (Exception ex) {

                }
                return "success";


            } catch (Exception ex) {
                ex.printStackTrace();
                return "fail";
            }

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            dbHelper.close();
            if (result.equalsIgnoreCase("success")) {
                try {
                    // A new adapter replaces the old one, so the pager rebuilds every page around
                    // the inserted item. Moving to dPagerPosition + 1 lands on the new item when
                    // dPagerPosition matches the page in view.
                    dAdapter = new SlideAdapter(Act_ShowImage.this, CUSTOM_LIST, Act_ShowImage.this);
                    dViewPager.setAdapter(dAdapter);
                    dViewPager.setCurrentItem(dPagerPosition + 1);
                    // Sets the flag so that the next back press refreshes the album data before
                    // closing.
                    Global.isUpdateAlbumList = true;
                    currentmenu.getItem(0).setVisible(false);
                    DialogDismiss.dismissWithCheck(dDialog);
                    if (CUSTOM_LIST.size() <= 0)
                        finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Copies the media file to a new randomly named file in the same folder, records that copy in
     * the database as private, then deletes the original and removes it from the pager.
     */
    public class AddToPrivate extends AsyncTask<CustomMedia, Void, String> {
        public Dialog dDialog;
        public DBHelper dbHelper;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dActivity);
            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.dialog_processing);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(CustomMedia... customMedias) {
            try {
                File sourceFile = new File(customMedias[0].getMediaPath());
                // The new name comes from RandomStringGenerator and has no extension added.
                String name = new RandomStringGenerator(30).nextString();
                File privateFile = new File(sourceFile.getParent() + File.separator + name);
                if (AppUtils.copyFileToOther(sourceFile.getAbsolutePath(), privateFile.getAbsolutePath())) {
                    if (privateFile.exists()) {
                        dbHelper.addToPrivate(customMedias[0], privateFile.getAbsolutePath());
                        return "success";
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            // "fail" covers a copy that returns false, a copy that left no file, and any
            // exception.
            return "fail";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            dbHelper.close();
            if (s.equalsIgnoreCase("success")) {
                try {
                    // Read again on the UI thread, because the user may have swiped while the copy
                    // ran.
                    dPagerPosition = dViewPager.getCurrentItem();
                    // The original is deleted only after the copy and the database record have
                    // succeeded. If this delete fails, the copy and its record remain and the item
                    // stays in the list.
                    if (AppUtils.deleteFile(dActivity, CUSTOM_LIST.get(dPagerPosition))) {

                        CUSTOM_LIST.remove(dPagerPosition);
                        try {
                            dAdapter.notifyDataSetChanged();
                        } catch (Exception exception) {
                            Log.d("superShowImage", exception.getMessage());
                        }

                        AppUtils.fetchPhotoData(Act_ShowImage.this);
                        AppUtils.fetchAlbum(Act_ShowImage.this);
                        Frag_Album.adapterNew.notifyDataSetChanged();
                        Toast.makeText(dActivity, "Added into private", Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed whether or not the original was deleted; the activity then closes
                    // if no items are left.
                    DialogDismiss.dismissWithCheck(dDialog);
                    if (CUSTOM_LIST.size() <= 0)
                        finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
