package com.cm.game.launcher.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cm.sgame.acceleration.R;

/**
 * The launcher's message dialog: an optional title, the message, a positive button and an
 * optional negative one. A null text hides its view. Either button calls the listener and closes
 * the dialog.
 */
public class GameMasterCommonDialog {

    private Dialog mDialog;
    private View mContentView;
    private OnDialogListener mListener;

    public GameMasterCommonDialog(Context context, String message, String title, String positiveText, String negativeText) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.game_master_common_dialog, null);
        setText(R.id.game_master_dialog_title, title);
        setText(R.id.game_master_dialog_message, message);
        setText(R.id.game_master_dialog_define_btn, positiveText);
        setText(R.id.game_master_dialog_cancel_btn, negativeText);

        mDialog = new Dialog(context, R.style.GameMasterCommonDialog);
        mDialog.setContentView(mContentView);

        mContentView.findViewById(R.id.game_master_dialog_define_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if (mListener != null) {
                    mListener.dialogPositiveListener(mContentView, mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mContentView.findViewById(R.id.game_master_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                if (mListener != null) {
                    mListener.dialogNegativeListener(mContentView, mDialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    private void setText(int viewId, String text) {
        TextView view = (TextView) mContentView.findViewById(viewId);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public GameMasterCommonDialog setOnDiaLogListener(OnDialogListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * A dialog closed with back or a tap outside leaves the switch checked, as the positive
     * button does.
     */
    public void controlSwitch(final CompoundButton switchButton) {
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                switchButton.setChecked(true);
            }
        });
    }

    public void showDialog() {
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public interface OnDialogListener {
        void dialogPositiveListener(View customView, DialogInterface dialog, int which);

        void dialogNegativeListener(View customView, DialogInterface dialog, int which);
    }
}
