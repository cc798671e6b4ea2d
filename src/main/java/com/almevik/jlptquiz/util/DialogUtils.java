package com.almevik.jlptquiz.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.widget.ProgressBar;

import com.almevik.jlptquiz.R;

/**
 * Loading, message, error and confirmation dialogs. All of them are built and shown on the UI
 * thread; the context must be an Activity with an AppCompat theme.
 */
public class DialogUtils {

    /**
     * Buttons of the dialogs that take a listener: the positive one calls onClickPositive, and the
     * negative one, or closing the dialog with Back, calls onClickNavigate.
     */
    public interface OnDialogListenner {
        void onClickPositive();

        void onClickNavigate();
    }

    /**
     * A spinner on a transparent window that Back cannot close. It is returned unshown: callers
     * show it and dismiss it when their request ends.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public static void showErrorDialog(Context context, String message) {
        showMessageDialog(context, message);
    }

    /**
     * The message with an OK button that only closes the dialog.
     */
    public static void showMessageDialog(Context context, String message) {
        showMessageDialog(context, message, null);
    }

    /**
     * The message with an OK button that runs onOk; Back closes the dialog without it.
     */
    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.alert_button_ok, onOk)
                .show();
    }

    /**
     * A titled message with an OK button; an empty title shows none.
     */
    public static void showMessageDialog(Context context, String title, String message, final OnDialogListenner listenner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listenner != null) {
                    listenner.onClickPositive();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listenner != null) {
                    listenner.onClickNavigate();
                }
            }
        });
        builder.show();
    }

    /**
     * A yes/no question: OK calls onClickPositive, Cancel or Back calls onClickNavigate.
     */
    public static void requestConfirmation(Context context, String message, OnDialogListenner listenner) {
        showConfirmation(context, message, listenner);
    }

    /**
     * Asks whether to buy for the given price in points, with the same buttons as
     * requestConfirmation.
     */
    public static void confirmPurchase(Context context, String price, OnDialogListenner listenner) {
        showConfirmation(context, context.getString(R.string.message_confirm_purchase, price), listenner);
    }

    private static void showConfirmation(Context context, String message, final OnDialogListenner listenner) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.alert_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listenner != null) {
                            listenner.onClickPositive();
                        }
                    }
                })
                .setNegativeButton(R.string.alert_button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listenner != null) {
                            listenner.onClickNavigate();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listenner != null) {
                            listenner.onClickNavigate();
                        }
                    }
                })
                .show();
    }
}
