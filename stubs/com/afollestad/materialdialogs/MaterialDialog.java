// Small replacement for material-dialogs (com.afollestad.materialdialogs, not served), built on
// android.app.AlertDialog: a title and content in the given colours, on the given background colour, an optional
// single-choice list (without a positive button a tap reports the choice and closes the dialog; with one the
// choice is reported when it is pressed), and positive / negative buttons.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Extends android.app.AlertDialog, so its buttons are AlertDialog buttons; the library's
 * MaterialDialog extends a plain Dialog and lays out its own.
 */
public class MaterialDialog extends AlertDialog {

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final Builder builder;
    private int selectedIndex;
    private View selectedView;

    protected MaterialDialog(Builder b) {
        super(b.context);
        builder = b;
        selectedIndex = b.selectedIndex;
        Context ctx = b.context;
        int pad = dp(ctx, 24);

        if (b.title != null) {
            TextView title = new TextView(ctx);
            title.setText(b.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            title.setPadding(pad, pad, pad, dp(ctx, 8));
            if (b.titleColor != null) title.setTextColor(b.titleColor);
            setCustomTitle(title);
        }

        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        if (b.content != null) {
            TextView content = new TextView(ctx);
            content.setText(b.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setPadding(pad, dp(ctx, 8), pad, dp(ctx, 8));
            if (b.contentColor != null) content.setTextColor(b.contentColor);
            body.addView(content);
        }
        if (b.items != null) body.addView(makeList(ctx));
        if (body.getChildCount() > 0) setView(body);

        if (b.positiveText != null) {
            setButton(BUTTON_POSITIVE, b.positiveText, (DialogInterface d, int w) -> {
                if (b.singleChoice != null && selectedIndex >= 0 && selectedIndex < b.items.length) {
                    b.singleChoice.onSelection(this, selectedView, selectedIndex, b.items[selectedIndex]);
                }
                if (b.onPositive != null) b.onPositive.onClick(this, DialogAction.POSITIVE);
            });
        }
        // The negative button runs no callback, and this Builder has no onNegative, unlike the
        // library's Builder.
        if (b.negativeText != null) {
            setButton(BUTTON_NEGATIVE, b.negativeText, (DialogInterface d, int w) -> {
            });
        }
        if (b.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
        }
    }

    private ListView makeList(Context ctx) {
        ListView list = new ListView(ctx);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_single_choice,
                builder.items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (builder.itemsColor != null && v instanceof TextView) {
                    ((TextView) v).setTextColor(builder.itemsColor);
                }
                return v;
            }
        });
        if (selectedIndex >= 0 && selectedIndex < builder.items.length) list.setItemChecked(selectedIndex, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            selectedView = view;
            if (builder.singleChoice != null && builder.positiveText == null) {
                builder.singleChoice.onSelection(this, view, position, builder.items[position]);
                dismiss();
            }
        });
        list.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return list;
    }

    private static int dp(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText;
        private Integer titleColor, contentColor, itemsColor, backgroundColor;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoice;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsColor(int color) {
            itemsColor = color;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoice = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
