// Small replacement for the Dailymotion player SDK's PlayerWebView (not served): a WebView that loads the embed
// page of a video, <base>/embed/video/<id>?<params>, where <base> comes from the app's SharedPreferences
// "dailymotion" key "base_url" (default https://www.dailymotion.com). When the page asks for full screen
// (WebChromeClient.onShowCustomView) the listener gets a FullScreenToggleRequestedEvent.
package com.dailymotion.android.player.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.util.Map;

public class PlayerWebView extends WebView {

    public interface PlayerEventListener {
        void onEvent(PlayerEvent event);
    }

    public static final String PREFS = "dailymotion";
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "https://www.dailymotion.com";

    private PlayerEventListener listener;
    private boolean fullscreenButton;

    public PlayerWebView(Context context) {
        super(context);
        init();
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                callback.onCustomViewHidden();
                dispatch(new FullScreenToggleRequestedEvent());
            }
        });
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    /** Loads the embed page of {@code videoId}; each entry of {@code params} becomes a query parameter. */
    public void load(String videoId, Map<String, Object> params) {
        String base = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        Uri.Builder uri = Uri.parse(base + "/embed/video/" + Uri.encode(videoId)).buildUpon();
        boolean autoplay = false;
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) continue;
                uri.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                autoplay |= "autoplay".equals(e.getKey());
            }
        }
        if (!autoplay) uri.appendQueryParameter("autoplay", "1");
        loadUrl(uri.build().toString());
    }

    /** Pauses whatever video the page is playing. */
    public void pause() {
        evaluateJavascript("(function(){var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){v[i].pause();}})()", null);
    }

    /** Tells the player whether it is shown full screen (changes its full-screen button state). */
    public void setFullscreenButton(boolean fullscreen) {
        this.fullscreenButton = fullscreen;
    }

    private void dispatch(PlayerEvent event) {
        if (listener != null) listener.onEvent(event);
    }
}
