/*
 * A fixed-width modal tip dialog showing a bundled asset image above a text message, closed only
 * by its OK button. The message defaults to a string resource set in the constructor. onCreate
 * copies tips into the TextView once, so setTips must be called before the first show for the new
 * text to appear. Myshow simply calls show().
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.SystemUtils;

public class DownloadTipsDialog extends Dialog {
    public Context context;
    public View view;
    public ImageView img;
    public TextView text_tips;
    public String tips;

    public DownloadTipsDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        tips = context.getResources().getString(R.string.download_tips);
    }


    public void Myshow() {
        show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.d_dialog_downloadtips, null);
        // A minimum width of 240 dp keeps the dialog from shrinking to fit short tip text.
        view.setMinimumWidth(SystemUtils.dp2px(context, 240));
        view.findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        img = view.findViewById(R.id.img);
        Glide.with(context).load(Uri.parse("file:///android_asset/screen2.png")).into(img);
        text_tips = view.findViewById(R.id.text_tips);
        text_tips.setText(tips);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public DownloadTipsDialog setDrawable(int resId) {
        return this;
    }

    /**
     * Returns this so it can be chained, as in new DownloadTipsDialog(ctx).setTips(text).Myshow().
     */
    public DownloadTipsDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

}
