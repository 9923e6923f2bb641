/*
 * Grid of status images, each with a save button that reflects the model's downloaded flag. Saving
 * copies the file into the app's status folder, marks the model, puts the copy at the front of
 * Frag_WCreation's shared list and redraws the row. The same adapter serves the saved page, where
 * every model is already downloaded and the button does nothing.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrirel.xvideodownloaderxnxvideoplayer.Fragments.Frag_WCreation;
import com.norrirel.xvideodownloaderxnxvideoplayer.Models.WhatsappModel;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.Utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Whatsapp extends RecyclerView.Adapter<Adapter_Whatsapp.ViewHolder> {
    public Activity dActivity;
    /**
     * Held by reference. Frag_WCreation passes its static list here, so changes made to that list
     * show after a notify call.
     */
    public ArrayList<WhatsappModel> dList;

    public Adapter_Whatsapp(Activity activity, ArrayList<WhatsappModel> list) {
        dActivity = activity;
        dList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(dActivity).inflate(R.layout.adapter_whatsapp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        WhatsappModel model = dList.get(position);
        // Loads the image at 300 by 300 pixels rather than at the view's size.
        Glide.with(dActivity)
                .load(model.getPath())
                .placeholder(R.drawable.placeholder)
                .override(300, 300)
                .into(holder.imgStatus);
        holder.tvSave.setActivated(model.isDownloaded());
        holder.tvSave.setText(model.isDownloaded() ? R.string.saved : R.string.save);
        holder.tvSave.setOnClickListener(v -> {
            if (!model.isDownloaded()) {
                // Uses the holder's current position, not the bound one, because rows may have
                // moved since binding.
                save(model, holder.getAdapterPosition());
            }
        });
    }

    // The copy keeps the status' name in the app's status folder, where the saved list is read from.
    private void save(WhatsappModel model, int position) {
        File saved = new File(AppUtils.createStatusDirectory(), new File(model.getPath()).getName());
        // FileOutputStream replaces any file of that name already in the folder.
        if (!AppUtils.copyFileToOther(model.getPath(), saved.getAbsolutePath())) {
            Toast.makeText(dActivity, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.refreshMediaStore(dActivity, saved);
        model.setDownload(true);
        // Puts the copy at the front, where rereading the folder newest first would also place it.
        Frag_WCreation.creationList.add(0, new WhatsappModel(saved.getAbsolutePath(), true));
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgStatus;
        public TextView tvSave;

        public ViewHolder(View itemView) {
            super(itemView);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            tvSave = itemView.findViewById(R.id.tvSave);
        }
    }
}
