package de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.AbstractPlayDialog;

/**
 * Dialog asking whether the user wants to leave the running multiplayer game. Leaving ends the game
 * as lost; back just closes the dialog.
 */
public class QuitMultiplayGameDialogFragment extends AbstractPlayDialog {

    /**
     * Creates the dialog.
     */
    public static QuitMultiplayGameDialogFragment newInstance() {
        return new QuitMultiplayGameDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = createDialogView(inflater, container, R.layout.dialog_game_two_button,
                R.string.game_dialog_game_title, null);
        setButton(v, R.id.dialogLeftButton, R.string.multiplayer_dialog_user_leave, PlayDialogResult.LEFT_MULTIPLAYER_GAME);
        setButton(v, R.id.dialogRightButton, R.string.multiplayer_dialog_back, null);
        return v;
    }
}
