/*
 * Shows an indeterminate progress spinner with no text or buttons, inside a DialogFragment made
 * through getProgressDialog.
 */
package com.health.prdemknd.www.hamirpur.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * dialog that shows only progress
 */
public class OnlyProgressDialog extends DialogFragment {

    public static OnlyProgressDialog getProgressDialog() {
        return new OnlyProgressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches do not close it, so the code that shows it must dismiss
        // it.
        setCancelable(false);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        return dialog;
    }
}
