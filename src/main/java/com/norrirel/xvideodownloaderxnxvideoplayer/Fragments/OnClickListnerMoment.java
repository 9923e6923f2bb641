package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

public interface OnClickListnerMoment
{
    void onRowClicked(int position);

    void onRowLongClicked(int position);

    void bottoomsheetdialog(int position);
}
