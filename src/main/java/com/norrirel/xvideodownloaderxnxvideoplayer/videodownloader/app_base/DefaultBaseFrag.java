package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.app_base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.BaseFragment;

/**
 * Base of the downloader's fragments: the subclass names its layout while it sets up
 * (setupComponents / initData), finds its views once the layout is inflated (initViews / initView),
 * then loads its data (loadData, which fetches it).
 */
public abstract class DefaultBaseFrag extends BaseFragment {
    public Activity activity;
    public Context context;
    public View rootView;
    public int layoutId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getLifecycleActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupComponents();
        initData();
        rootView = inflater.inflate(layoutId, container, false);
        initViews();
        initView();
        loadData();
        return rootView;
    }

    public void setContentView(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setContentLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setupComponents() {
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void loadData() {
        fetchData();
    }

    public void fetchData() {
    }
}
