/*
 * Fills a given container with a native ad layout and binds one loaded Google Mobile Ads NativeAd
 * to it. The method inflates the layout, replaces whatever the container held, registers each
 * asset view with the NativeAdView, copies the ad's headline, media, body, call to action, icon,
 * rating and advertiser into those views, and finally hands the ad itself to the NativeAdView.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

public class Inflate_ADS {
    /**
     * Context from which the LayoutInflater is obtained.
     */
    public Context activity;


    public Inflate_ADS(Context activity) {
        this.activity = activity;
    }

    public void inflate_NATIV_ADMOB(NativeAd nativeAd, ViewGroup frame) {
        // Shown before filling, so a container hidden earlier becomes visible.
        frame.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, so layout params on the layout's root element are not applied
        // when it is added to frame.
        @SuppressLint("InflateParams") View adView = inflater.inflate(R.layout.ads_nativ_admob, null);

        // Clearing first means a later call with a new ad replaces the old view instead of
        // stacking a second one.
        frame.removeAllViews();
        frame.addView(adView);

        // Asset views are registered before being filled, because the getters used below return
        // exactly these registered views.
        NativeAdView nativeAdView = adView.findViewById(R.id.uadview);
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Headline and media are set with no null check, unlike the optional assets below.
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing text assets and rating use INVISIBLE, which keeps their space in the layout,
        // while a missing icon uses GONE, which collapses it.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is registered and filled, so the ad is bound to the
        // finished view.
        nativeAdView.setNativeAd(nativeAd);
    }


}
