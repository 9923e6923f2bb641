/*
 * Pairs a timestamp string, used as a section label, with the number of items under it; both can
 * be changed after construction.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Models;

public class Section {


    public String dIimestamp;
    public int dItemCount;

    public Section(String dIimestamp, int dItemCount) {
        this.dIimestamp = dIimestamp;
        this.dItemCount = dItemCount;
    }

    public int getItemCount() {
        return dItemCount;
    }

    public String getTimestamp() {
        return dIimestamp;
    }

    /**
     * Replaces the count outright; it does not add to the old value.
     */
    public void setItemCount(int i) {
        dItemCount = i;
    }

    public void setTimestamp(String s) {
        dIimestamp = s;
    }

    @Override
    public String toString() {
        return "Section{" +
                "dIimestamp='" + dIimestamp + '\'' +
                ", dItemCount=" + dItemCount +
                '}';
    }
}
