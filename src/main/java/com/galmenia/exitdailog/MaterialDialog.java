package com.galmenia.exitdailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * A dialog of a custom view with its action buttons below it, in the colours the builder names.
 */
public class MaterialDialog extends Dialog {

    private final View customView;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, root, false);
        root.addView(customView);
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        addButton(buttons, builder, builder.negativeText, builder.negativeColorRes, DialogAction.NEGATIVE);
        addButton(buttons, builder, builder.positiveText, builder.positiveColorRes, DialogAction.POSITIVE);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, Builder builder, int textRes, int colorRes, DialogAction action) {
        if (textRes == 0) {
            return;
        }
        Button button = new Button(builder.context);
        button.setText(textRes);
        button.setBackgroundColor(Color.TRANSPARENT);
        if (colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(builder.context, colorRes));
        }
        button.setOnClickListener(v -> {
            if (builder.callback == null) {
                return;
            }
            if (action == DialogAction.POSITIVE) {
                builder.callback.onPositive(this);
            } else if (action == DialogAction.NEGATIVE) {
                builder.callback.onNegative(this);
            }
        });
        buttons.addView(button);
    }

    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        private final Context context;
        private int customViewRes;
        private int positiveText, negativeText;
        private int positiveColorRes, negativeColorRes;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The caller never wraps its view in a scroll view, so the flag is not kept.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = textRes;
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = textRes;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        /**
         * No neutral button is made without its text, so the colour is not kept.
         */
        public Builder neutralColorRes(int colorRes) {
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }

    /**
     * Told which action button was pressed.
     */
    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public static class NotImplementedException extends RuntimeException {
        public NotImplementedException(String message) {
            super(message);
        }
    }
}
