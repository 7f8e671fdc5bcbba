/*
 * Builds and shows themed AlertDialogs from plain strings, adding a title, message or button only
 * when its text is non-empty. Every public overload passes to one private builder, giving empty
 * strings for the buttons it omits and false for cancelability where none is given. The dialog
 * last created is kept in a field that each call replaces.
 */
package com.galmenia.galrono.pictovidslide.jd2.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.galmenia.galrono.pictovidslide.jd2.R;

/**
 * Each dialog's buttons call the listener given with it and dismiss that dialog.
 */
public class AlertDialogHelper {
    private Context context;
    /**
     * Overwritten on every successful create, so only the most recent dialog is held.
     */
    private AlertDialog alertDialog;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * The callback is used only from button clicks, so a dialog with no buttons never touches it.
     */
    private void showAlertDialog(String title, String message, String textPositiveButton, String textNegativeButton,
                                 String textNeutralButton, boolean isCancelable, final AlertDialogListener callBack) {
        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_GalroNo_AlertDialog);

        // set title if any
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // set message if any
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // set positive button if any
        if (!TextUtils.isEmpty(textPositiveButton)) {
            // The listener runs before the dialog is dismissed, so it sees the dialog still
            // showing.
            builder.setPositiveButton(textPositiveButton, (dialog, which) -> {
                callBack.onPositiveClick();
                dialog.dismiss();
            });
        }
        // set neutral button if any
        if (!TextUtils.isEmpty(textNeutralButton)) {
            builder.setNeutralButton(textNeutralButton, (dialog, which) -> {
                callBack.onNeutralClick();
                dialog.dismiss();
            });
        }
        // set negative button if any
        if (!TextUtils.isEmpty(textNegativeButton)) {
            builder.setNegativeButton(textNegativeButton, (dialog, which) -> {
                callBack.onNegativeClick();
                dialog.dismiss();
            });
        }
        // set is cancelable alert dialog
        builder.setCancelable(isCancelable);
        try {
            // Failures in create or show are printed and swallowed, and the caller gets no signal.
            alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAlertDialog(String title, String message, String textPositiveButton,
                         boolean isCancelable, final AlertDialogListener callBack) {
        // Positive button only; neutral and negative are skipped because their texts are empty.
        this.showAlertDialog(title, message, textPositiveButton, "", "", isCancelable, callBack);
    }

    public void showAlertDialog(String title, String message, String textPositiveButton, final AlertDialogListener callBack) {
        // The same single-button dialog, always non-cancelable.
        this.showAlertDialog(title, message, textPositiveButton, "", "", false, callBack);
    }

    public void showAlertDialog(String title, String message, String textPositiveButton,
                         String textNegativeButton, boolean isCancelable, final AlertDialogListener callBack) {
        this.showAlertDialog(title, message, textPositiveButton, textNegativeButton, "",
                isCancelable, callBack);
    }

    public void showAlertDialog(String title, String message, String textPositiveButton,
                         String textNegativeButton, final AlertDialogListener callBack) {
        // Positive and negative buttons; back press and outside taps do not close it.
        this.showAlertDialog(title, message, textPositiveButton, textNegativeButton, "", false, callBack);
    }

    public void showAlertDialog(String title, String message, String textPositiveButton,
                         String textNegativeButton, String textNeutralButton, final AlertDialogListener callBack) {
        // The only overload with a neutral button, and it is always non-cancelable.
        this.showAlertDialog(title, message, textPositiveButton, textNegativeButton, textNeutralButton, false, callBack);
    }

    /**
     * All three methods must be implemented, even for buttons a dialog does not show.
     */
    public interface AlertDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();
    }
}
