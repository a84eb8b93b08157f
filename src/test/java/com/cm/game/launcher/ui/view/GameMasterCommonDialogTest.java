package com.cm.game.launcher.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.cm.sgame.acceleration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameMasterCommonDialogTest {

    /** The launcher's close-plugin dialog: no title, two buttons, the switch it controls. */
    @Test
    public void buttonsReachTheListenerAndCancelKeepsTheSwitchOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        GameMasterCommonDialog dialog = new GameMasterCommonDialog(activity, "Close?", null, "Keep", "Close")
                .setOnDiaLogListener(new GameMasterCommonDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener(View customView, DialogInterface d, int which) {
                        clicked[0] = which;
                    }

                    @Override
                    public void dialogNegativeListener(View customView, DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                });
        dialog.showDialog();
        ToggleButton toggle = new ToggleButton(activity);
        dialog.controlSwitch(toggle);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.game_master_dialog_title).getVisibility());

        shown.findViewById(R.id.game_master_dialog_cancel_btn).performClick();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
        assertFalse(dialog.isShowing());

        dialog.showDialog();
        shown.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toggle.isChecked());
        assertFalse(dialog.isShowing());
    }
}
