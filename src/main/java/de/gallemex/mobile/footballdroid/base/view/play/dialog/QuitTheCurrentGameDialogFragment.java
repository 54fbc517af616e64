/*
 * Builds a two-button dialog from the AbstractPlayDialog helpers, with both the title and the
 * message shown. The left button reports INTERRUPT and the right button reports QUIT; either one
 * then dismisses the dialog.
 */
package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.R;

/**
 * Asks whether the single-player game is interrupted (kept for later) or quit (ended and scored as lost).
 */
public class QuitTheCurrentGameDialogFragment extends AbstractPlayDialog {

    public static QuitTheCurrentGameDialogFragment newInstance() {
        return new QuitTheCurrentGameDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = createDialogView(inflater, container, R.layout.dialog_game_two_button,
                R.string.game_dialog_game_title, getString(R.string.game_dialog_game_message));
        // The activity tells the two choices apart only by the result value, not by which button
        // was clicked.
        setButton(v, R.id.dialogLeftButton, R.string.game_dialog_game_interrupt, PlayDialogResult.INTERRUPT);
        setButton(v, R.id.dialogRightButton, R.string.game_dialog_game_leave, PlayDialogResult.QUIT);
        return v;
    }
}
