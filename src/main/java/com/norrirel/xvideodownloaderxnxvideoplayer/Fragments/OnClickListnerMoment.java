/*
 * Row callbacks keyed by adapter position: tap, long press, bottom-sheet request.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Fragments;

public interface OnClickListnerMoment
{
    void onRowClicked(int position);

    void onRowLongClicked(int position);

    void showBottomSheetDialog(int position);
}
