/*
 * A modal dialog for entering a bookmark title and URL, optionally pre-filled through the
 * three-argument constructor. Myshow stores the result listener, queues a delayed keyboard request
 * for the title field, and then calls show(), which runs onCreate to inflate the layout and wire
 * the buttons. Confirm checks that both fields are non-empty and then hands them to the listener.
 * Callers need to open the dialog through Myshow so that resultListner is set before confirm can
 * be tapped.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;
import com.norrirel.xvideodownloaderxnxvideoplayer.R;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.SystemUtils;

public class BookmarksDialog extends Dialog {
    public Context context;
    public View view;
    public OnResultListner resultListner;
    public EditText title;
    public String default_title;
    public String default_url;

    public BookmarksDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
    }

    public BookmarksDialog(Context context, String title, String url) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.default_title = title;
        this.default_url = url;
    }

    public void Myshow(OnResultListner resultListner) {
        this.resultListner = resultListner;
        // After the 200 ms delay, show() has already run onCreate and assigned title, so the
        // Runnable sees the inflated field rather than null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showInputmethod(title);
            }
        }, 200);
        show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.d_dialog_bookmarks, null);
        // Sizes the dialog from the app's screen width minus the dp2px result for 100, so it
        // tracks the device width instead of using a fixed width.
        view.setMinimumWidth((ApplicationClass.getInstance().getScreenWidth() - SystemUtils.dp2px(context, 100)));
        title = view.findViewById(R.id.title_edit);
        EditText urlEdit = view.findViewById(R.id.url_rdit);
        // An empty or null default leaves the field as the layout defines it, so only real values
        // overwrite it.
        if (!TextUtils.isEmpty(default_url)) {
            urlEdit.setText(default_url);
        }
        if (!TextUtils.isEmpty(default_title)) {
            title.setText(default_title);
        }
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideInputmethod(title);
                SystemUtils.hideInputmethod(urlEdit);
                dismiss();
            }
        });
        view.findViewById(R.id.text_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleText = title.getText().toString();
                String url = urlEdit.getText().toString();
                // The title is checked before the URL, so when both are empty only the title toast
                // appears and the URL check is never reached.
                if (TextUtils.isEmpty(titleText)) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.title_not_null), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.url_not_null), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                    return;
                }
                SystemUtils.hideInputmethod(title);
                SystemUtils.hideInputmethod(urlEdit);
                // Confirm does not dismiss the dialog itself; the listener receives it and decides
                // whether and when to close it.
                resultListner.OnResult(BookmarksDialog.this, titleText, url);
            }
        });
        // Back presses and outside touches are ignored, so the dialog closes only through cancel
        // or through the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public interface OnResultListner {
        void OnResult(Dialog dialog, String title, String url);
    }
}
