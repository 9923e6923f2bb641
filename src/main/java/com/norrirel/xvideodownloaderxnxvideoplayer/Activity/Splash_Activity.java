package com.norrirel.xvideodownloaderxnxvideoplayer.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AppManage;
import com.pesonal.adsdk.getDataListner;
import com.norrirel.xvideodownloaderxnxvideoplayer.Activity.ads.StartActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.MediaData;
import com.norrirel.xvideodownloaderxnxvideoplayer.Extra.VideoPlayerActivity;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.HDMXPlayerPathUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class Splash_Activity extends ADS_SplashActivity {

    public LinearLayout retry_view;
    public TextView retry_buttton;
    public ImageView image_nointernet;
    public ImageView girl;
    public PermissionListener listener;

    private void permission(PermissionListener listener) {
        BitPermission
                .with(Splash_Activity.this)
                .setPermissionListener(listener)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .build()
                .request();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        retry_view = findViewById(R.id.retry_view);
        retry_buttton = findViewById(R.id.retry_buttton);
        girl = findViewById(R.id.girl);

        Glide.with(this).load(Uri.parse("file:///android_asset/girl.png")).into(girl);


        image_nointernet = findViewById(R.id.image_nointernet);
        Glide.with(this).asGif().load(Uri.parse("file:///android_asset/no_internet.gif")).into(image_nointernet);

        ADSinit(Splash_Activity.this, 2, retry_view, retry_buttton, new getDataListner() {
            @Override
            public void onRedirect(String url) {
                Splash_Activity.this.permission(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        redirect(url);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                });


            }

            @Override
            public void onUpdate(String url) {
                update(url);
            }

            @Override
            public void onsuccess() {
                start();
            }

            @Override
            public void reloadActivity() {
                startActivity(new Intent(Splash_Activity.this, Splash_Activity.class));
                finish();
            }

            @Override
            public void ongetExtradata(JSONObject jsonObject) {

            }
        });


    }

    private void start() {

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        final Uri data = intent.getData();

        try {
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (Intent.ACTION_VIEW.equals(action) && type.startsWith("video/")) {

                    PermissionListener permissionListener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            String path = HDMXPlayerPathUtils.getPath(Splash_Activity.this, data);
                            ArrayList<MediaData> mediadatas = new ArrayList<>();

                            MediaData mediaData = new MediaData();
                            mediaData.setName(new File(path).getName());
                            mediaData.setPath(path);
                            mediaData.setLayoutType(2);
                            mediaData.setVideoLastPlayPosition(0);
                            mediadatas.add(mediaData);

                            AppManage.getInstance(Splash_Activity.this).show_INTERSTIAL(Splash_Activity.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(VideoPlayerActivity.getIntent(Splash_Activity.this, mediadatas, 0));
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Toasty.error(Splash_Activity.this,"Storage Permission is Necessary..").show();
                        }
                    };

                    BitPermission
                            .with(Splash_Activity.this)
                            .setPermissionListener(permissionListener)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .build()
                            .request();


                }
            } else {

                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(Splash_Activity.this, StartActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toasty.error(Splash_Activity.this,"Storage Permission is Necessary..").show();
                    }
                };

                BitPermission
                        .with(Splash_Activity.this)
                        .setPermissionListener(permissionListener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .build()
                        .request();

            }

        } catch (Exception e) {
            e.getMessage();
        }

    }

    public void on_dow_up_and_install(String url, Dialog old) {
        listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Dialog dialog = new Dialog(Splash_Activity.this);
                View views = getLayoutInflater().inflate(R.layout.dialog_progress, null);
                dialog.setContentView(views);
                dialog.setCancelable(false);

                CircularProgressIndicator circular_progress = views.findViewById(R.id.circular_progress);
                TextView pr = views.findViewById(R.id.pr);

                PRDownloader.download(url, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), "Thop TV Apk V Code 3.apk")
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                                dialog.show();
                                try {
                                    old.dismiss();
                                } catch (Exception e) {

                                }

                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(final Progress progress) {
                                double prog = (progress.currentBytes * 100 / progress.totalBytes);
                                long progressPercent = Math.round(prog);
                                circular_progress.setProgress((progress.currentBytes * 100) / progress.totalBytes, 100);
                                pr.setText(progressPercent + " %");
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                dialog.dismiss();
                                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/Thop TV Apk V Code 3.apk";
                                promptInstall.setDataAndType(FileProvider.getUriForFile(Splash_Activity.this, getPackageName() + ".provider", new File(path)), "application/vnd.android.package-archive");
                                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(promptInstall);
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                dialog.dismiss();
                                Toasty.error(Splash_Activity.this, "Download failed, try again").show();
                                old.show();
                            }
                        });
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                try {
                    old.dismiss();
                } catch (Exception e) {

                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Splash_Activity.this, R.style.alert);
                alertDialogBuilder.setTitle("Alert !!!!");
                alertDialogBuilder.setMessage("We can't update thop tv without storage permission, So please allow the storage permission.");
                alertDialogBuilder.setCancelable(false);

                alertDialogBuilder
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                                        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                        BitPermission
                                                .with(Splash_Activity.this)
                                                .setPermissionListener(Splash_Activity.this.listener)
                                                .setPermissions(list)
                                                .build()
                                                .request();
                                    }
                                });

                alertDialogBuilder.create();
                alertDialogBuilder.show();

            }
        };

        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BitPermission.with(this).setPermissionListener(listener).setPermissions(list).build().request();
    }

    public void redirect(String url) {
        Dialog dialog = new Dialog(Splash_Activity.this);
        dialog.setCancelable(false);
        View views = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(views);
        TextView update = views.findViewById(R.id.update);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.contains("play.google")) {
                    on_dow_up_and_install(url, dialog);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {

                        }
                    }
                }
            }
        });
        dialog.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void update(String url) {
        Dialog dialog = new Dialog(Splash_Activity.this);
        dialog.setCancelable(false);
        View views = LayoutInflater.from(Splash_Activity.this).inflate(R.layout.updatenewdialog, null);
        dialog.setContentView(views);
        TextView update = views.findViewById(R.id.update);

        TextView update_text_en = views.findViewById(R.id.update_text_en);
        TextView update_text_hi = views.findViewById(R.id.update_text_hi);
        update_text_en.setText("Please update the " + getResources().getString(R.string.app_name) + " , Do not miss latest Features.");
        update_text_hi.setText("कृपया " + getResources().getString(R.string.app_name) + " को अपडेट करें नवीनतम सुविधाओं को न चूकें");

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (
                        android.content.ActivityNotFoundException anfe) {

                }
            }
        });
        dialog.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

}
