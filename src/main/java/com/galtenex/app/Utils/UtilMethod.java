/*
 * Static helpers for long toasts and for a single progress dialog that the user cannot dismiss,
 * held in a static field between Show and Hide.
 */
package com.galtenex.app.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UtilMethod {
    /**
     * The one progress dialog on screen, kept so that HideProgressDialogue can dismiss it.
     */
    private static ProgressDialog progressDialog;

    public static void ShowProgressDialogue(Context context, String message) {
        // Hiding first means a second Show never strands an earlier dialog on screen with no
        // reference left to dismiss it.
        HideProgressDialogue();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void HideProgressDialogue() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the field never keeps an old dialog and
        // its Context.
        progressDialog = null;
    }

    public static void showMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
