package com.norrirel.xvideodownloaderxnxvideoplayer.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;

public class Inflate_ADS {
    public Context activity;


    public Inflate_ADS(Context activity) {
        this.activity = activity;
    }

    public void inflate_NATIV_ADMOB(NativeAd nativAd,ViewGroup frame) {
        frame.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View adView = inflater.inflate(R.layout.ads_nativ_admob, null);

        frame.removeAllViews();
        frame.addView(adView);

        NativeAdView adView2 = (NativeAdView) adView.findViewById(R.id.uadview);
        adView2.setMediaView((MediaView) adView2.findViewById(R.id.ad_media));
        adView2.setHeadlineView(adView2.findViewById(R.id.ad_headline));
        adView2.setBodyView(adView2.findViewById(R.id.ad_body));
        adView2.setCallToActionView(adView2.findViewById(R.id.ad_call_to_action));
        adView2.setIconView(adView2.findViewById(R.id.ad_app_icon));
        adView2.setPriceView(adView2.findViewById(R.id.ad_price));
        adView2.setStarRatingView(adView2.findViewById(R.id.ad_stars));
        adView2.setStoreView(adView2.findViewById(R.id.ad_store));
        adView2.setAdvertiserView(adView2.findViewById(R.id.ad_advertiser));

        TextView tvh=((TextView) adView2.getHeadlineView());
        tvh.setText(nativAd.getHeadline());

        adView2.getMediaView().setMediaContent(nativAd.getMediaContent());

        if (nativAd.getBody() == null) {
            adView2.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView2.getBodyView().setVisibility(View.VISIBLE);
            TextView tvb=((TextView) adView2.getBodyView());
            tvb.setText(nativAd.getBody());
        }

        if (nativAd.getCallToAction() == null) {
            adView2.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView2.getCallToActionView().setVisibility(View.VISIBLE);
            TextView tvcall=((TextView) adView2.getCallToActionView());
            tvcall.setText(nativAd.getCallToAction());
        }

        if (nativAd.getIcon() == null) {
            adView2.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView2.getIconView()).setImageDrawable(nativAd.getIcon().getDrawable());
            adView2.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativAd.getStarRating() == null) {
            adView2.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView2.getStarRatingView()).setRating(nativAd.getStarRating().floatValue());
            adView2.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativAd.getAdvertiser() == null) {
            adView2.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            TextView tvadv=(TextView) adView2.getAdvertiserView();
            tvadv.setText(nativAd.getAdvertiser());
            adView2.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView2.setNativeAd(nativAd);
    }


}
