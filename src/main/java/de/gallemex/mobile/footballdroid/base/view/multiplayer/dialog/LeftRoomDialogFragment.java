/*
 * Builds a one-button dialog from the AbstractPlayDialog helpers: a title, the opponent-left text,
 * and one OK button whose click reports OPPONENT_LEFT to the hosting activity and then dismisses
 * the dialog.
 */
package de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.AbstractPlayDialog;

/**
 * Dialog shown when the opponent left the multiplayer game; OK ends the game as won.
 */
public class LeftRoomDialogFragment extends AbstractPlayDialog {

    /**
     * Creates the dialog.
     */
    public static LeftRoomDialogFragment newInstance() {
        return new LeftRoomDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title id is nonzero and the text is not null, so createDialogView keeps both the
        // title and the text view visible.
        final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button,
                R.string.left_room_dialog_title, getString(R.string.multiplayer_dialog_opponent_left));
        setButton(v, R.id.dialogButtonSelectAttribute, R.string.multiplayer_dialog_ok_button, PlayDialogResult.OPPONENT_LEFT);
        return v;
    }
}
