package de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.AbstractPlayDialog;

/**
 * Dialog shown when the waiting room was closed before the match started: the match is aborted and OK leads back to the start.
 */
public class LeftWaitingRoomDialogFragment extends AbstractPlayDialog {

    /**
     * Creates the dialog.
     */
    public static LeftWaitingRoomDialogFragment newInstance() {
        return new LeftWaitingRoomDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button, 0,
                getString(R.string.multiplayer_dialog_left_waitingroom));
        setButton(v, R.id.dialogButtonSelectAttribute, R.string.multiplayer_dialog_ok_button, PlayDialogResult.BACK_START);
        return v;
    }
}
