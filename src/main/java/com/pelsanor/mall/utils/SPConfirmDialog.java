/*
 * Builds and shows an AlertDialog in one call and returns it, so the caller can dismiss it.
 * actionType lets one listener tell several confirmations apart.
 */
package com.pelsanor.mall.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with OK and cancel; OK calls the listener with the caller's action type.
 */
public class SPConfirmDialog {

    public interface ConfirmDialogListener {
        void clickOk(int actionType);
    }

    public static AlertDialog show(Context context, String message, String title, final ConfirmDialogListener listener, final int actionType) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK reaches the listener; cancel has no listener and just closes the
                        // dialog. A null listener throws here on the tap.
                        listener.clickOk(actionType);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
