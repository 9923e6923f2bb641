/*
 * Runs an in-app browser that collects the video addresses a page loads and lets the user download
 * one of them. Each resource load, and each download the WebView hands off, goes through addVideo.
 * addVideo keeps the addresses whose MIME type starts with "video/" in videoUrls and turns the
 * download button to the accent colour. Each new page clears that list and resets the colour. The
 * download button turns the list into a VideoInformation for DownloadDialog, and a confirmed
 * choice is queued through DownloadManager into a DownloadConfig path.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.AppConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Fagment.Downloadded_Frag;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.UrlInformation;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.VideoInformation;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog.DownloadDialog;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog.DownloadTipsDialog;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadConfig;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.DownloadManager;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.db.DBController;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.DownloadEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.hd_video.downloader.entities.SearchHistoryEntry;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.SystemUtils;

import java.util.ArrayList;

/** The in-app browser: opens the "URL" extra or a typed address, keeps the visited addresses in the search
 * history, offers the videos a page loads for download and shows the downloads over the page. */
public class SearchAct extends AppCompatActivity implements Downloadded_Frag.onbacklistner {

    public EditText editUrl;
    public WebView webView;
    public View btnDownload;
    public View flDownloads;
    /**
     * Video addresses of the current page, each kept once; their order is the order of the formats
     * in the download dialog.
     */
    public ArrayList<String> videoUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_act_search);
        editUrl = findViewById(R.id.edit_url);
        webView = findViewById(R.id.webView);
        btnDownload = findViewById(R.id.btn_download);
        flDownloads = findViewById(R.id.fl_downloads);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page starts, so the previous page's videos are dropped and the button
                // loses its "found" colour until addVideo sees a video again.
                editUrl.setText(url);
                videoUrls.clear();
                btnDownload.setBackgroundColor(getResources().getColor(R.color.Button_Normal_Color));
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // The history row is keyed by the address itself; it is deleted and then written
                // again, so a revisited address keeps a single row.
                SearchHistoryEntry entry = new SearchHistoryEntry();
                entry.id = url;
                DBController.getInstance(SearchAct.this).deleteByEntry(entry);
                DBController.getInstance(SearchAct.this).newOrUpdate(entry);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Resource loads carry no MIME type, so addVideo has to guess it from the
                // address's file extension.
                addVideo(url, null);
            }
        });
        // A download the WebView hands off arrives with the server's MIME type, so no guess from
        // the extension is needed.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> addVideo(url, mimetype));
        // open returns true, so the keyboard action counts as handled; the Go text does the same
        // load.
        editUrl.setOnEditorActionListener((v, actionId, event) -> open(editUrl.getText().toString()));
        findViewById(R.id.text_go).setOnClickListener(v -> open(editUrl.getText().toString()));
        btnDownload.setOnClickListener(v -> showDownloadSheet());
        findViewById(R.id.text_downloads).setOnClickListener(v -> {
            flDownloads.setVisibility(View.VISIBLE);
            // The activity passes itself as the back listener, and onback later removes this
            // fragment again.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_downloads, Downloadded_Frag.newInstance(true, this)).commit();
        });
        // Set when a history row is tapped in FragHistory, so that address opens at once.
        if (getIntent().getStringExtra("URL") != null) {
            open(getIntent().getStringExtra("URL"));
        }
    }

    public boolean open(String address) {
        SystemUtils.hideInputmethod(editUrl);
        webView.loadUrl(URLUtil.isValidUrl(address) ? address : "http://" + address);
        return true;
    }

    public void addVideo(String url, String mimetype) {
        if (mimetype == null) {
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        }
        if (mimetype != null && mimetype.startsWith("video/") && !videoUrls.contains(url)) {
            videoUrls.add(url);
            btnDownload.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * With nothing found it only shows the tips dialog, so DownloadDialog always gets at least one
     * URL.
     */
    public void showDownloadSheet() {
        if (videoUrls.isEmpty()) {
            new DownloadTipsDialog(this).Myshow();
            return;
        }
        VideoInformation videoInfo = new VideoInformation();
        videoInfo.setWebsite(webView.getUrl());
        // The default name is the current time in milliseconds plus ".mp4"; the user can edit it
        // in the dialog.
        videoInfo.setVideoname(System.currentTimeMillis() + ".mp4");
        ArrayList<UrlInformation> urlInfos = new ArrayList<>();
        for (String url : videoUrls) {
            UrlInformation urlInformation = new UrlInformation();
            urlInformation.setFormat(URLUtil.guessFileName(url, null, null));
            urlInformation.setUrl(url);
            urlInfos.add(urlInformation);
        }
        videoInfo.setUrlInfos(urlInfos);
        DownloadDialog downloadDialog = new DownloadDialog(this, videoInfo);
        downloadDialog.Myshow();
        // The dialog reads its listener only when a button is clicked, so setting it right after
        // showing is early enough.
        downloadDialog.setOnclickListner(new DownloadDialog.OnclickListner() {
            @Override
            public void cancel(Dialog dialog, String fileName) {
                dialog.dismiss();
            }

            @Override
            public void Download(Dialog dialog, String url, String fileName) {
                dialog.dismiss();
                // Colons are removed from the name. If an entry is already found under the result,
                // the current milliseconds and "-" go in front, e.g. "clip.mp4" becomes
                // "<millis>-clip.mp4".
                String name = fileName.replaceAll(":", "");
                if (DownloadManager.getInstance(SearchAct.this).queryDownloadEntry(name) != null) {
                    name = System.currentTimeMillis() + "-" + name;
                }
                // The file goes into the download folder under the chosen name.
                DownloadManager.getInstance(SearchAct.this).add(new DownloadEntry("", url, DownloadConfig.getConfig().getDownloadPath(name), name, false, false, AppConfig.VIDEO));
                Toast.makeText(SearchAct.this, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onback() {
        // Closes the downloads overlay by removing its fragment and hiding the container.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.fl_downloads)).commit();
        flDownloads.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the downloads overlay first, then steps back through the browser history,
        // and only then leaves the activity.
        if (flDownloads.getVisibility() == View.VISIBLE) {
            onback();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
