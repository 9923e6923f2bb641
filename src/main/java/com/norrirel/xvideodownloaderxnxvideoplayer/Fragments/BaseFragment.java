package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** The fragments' getLifecycleActivity() is Fragment.getActivity() under another name. */
public class BaseFragment extends Fragment {

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
