// Stand-in for Bigkoo AlertView: a choice dialog with a title, an optional message and a column of
// buttons, built on android.app.AlertDialog. Pressing a button reports its position to the
// OnItemClickListener and closes the dialog.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        Alert
    }

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> buttons = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private boolean cancelable = false;
    private AlertDialog dialog;

    /**
     * @param cancel      text of the cancel button (position -1), or null for none
     * @param destructive texts of the first buttons, or null
     * @param others      texts of the buttons after the destructive ones, or null
     * @param style       how the buttons are laid out; only Alert (a centred dialog) exists here
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Whether the back key or a touch outside the dialog closes it without a choice.
     */
    public void setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    private AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        // An AlertDialog shows a message in place of the list of buttons, so a message is only
        // for a dialog without buttons (the callers pass none).
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (!buttons.isEmpty()) {
            builder.setItems(buttons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    itemClicked(which);
                }
            });
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, clickAt(-1));
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
        return alertDialog;
    }

    private DialogInterface.OnClickListener clickAt(final int position) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                itemClicked(position);
            }
        };
    }

    private void itemClicked(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }
}
