/*
 * Builds its view in onCreate, with one radio button per UrlInformation. Each button's id equals
 * its index in videoInfo's list, so confirm maps the checked id straight back to an entry. Cancel
 * and confirm only pass the edited name, and for confirm the chosen URL, to onclickListner.
 * Dismissing the dialog and starting the download are left to the caller.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.UrlInformation;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.bean.VideoInformation;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.SystemUtils;

/** Lets the user pick one of a video's formats and the file name to download it under. */
public class DownloadDialog extends Dialog {
    public Context context;
    public View view;
    public VideoInformation videoInfo;
    /**
     * Must be set before either button is clicked, because both click handlers call it directly.
     */
    public OnclickListner onclickListner;

    public DownloadDialog(Context context, VideoInformation videoInfo) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.videoInfo = videoInfo;
    }

    public void Myshow() {
        show();
    }

    public void setOnclickListner(OnclickListner onclickListner) {
        this.onclickListner = onclickListner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.d_dialog_download, null);
        // Minimum width is the screen width less the pixel value SystemUtils.dp2px gives for 100,
        // leaving a margin around the dialog.
        view.setMinimumWidth((ApplicationClass.getInstance().getScreenWidth() - SystemUtils.dp2px(context, 100)));
        final EditText name = view.findViewById(R.id.name_edit);
        name.setText(videoInfo.getVideoname());
        final RadioGroup formats = view.findViewById(R.id.format_group);
        for (int i = 0; i < videoInfo.getUrlInfos().size(); i++) {
            RadioButton button = new RadioButton(context);
            // Id i is the index i into getUrlInfos; the confirm handler relies on this to find the
            // checked format.
            button.setId(i);
            button.setText(videoInfo.getUrlInfos().get(i).getFormat());
            button.setTextColor(context.getResources().getColor(R.color.white));
            formats.addView(button);
        }
        // The first format is checked by default. SearchAct opens this dialog only with at least
        // one URL, so button 0 exists.
        formats.check(0);
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickListner.cancel(DownloadDialog.this, name.getText().toString());
            }
        });
        view.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked button id is the list index set above.
                UrlInformation urlInfo = videoInfo.getUrlInfos().get(formats.getCheckedRadioButtonId());
                onclickListner.Download(DownloadDialog.this, urlInfo.getUrl(), name.getText().toString());
            }
        });
        setContentView(view);
    }

    public interface OnclickListner {
        void cancel(Dialog dialog, String fileName);

        void Download(Dialog dialog, String url, String fileName);
    }
}
