/*
 * Chooses one of two dialog bodies from kickoffPlayer. A user kickoff reports KICKOFF_USER; any
 * other value reads the game from the arguments and reports KICKOFF_OPPONENT. The player is kept
 * in a field and not in the arguments, so onSaveInstanceState writes it out and onCreate reads it
 * back when the system recreates the fragment.
 */
package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;

/**
 * Tells who kicks off the game. For the opponent's kickoff the "game.management" argument decides between the
 * computer's and the opponent's wording.
 */
public class KickoffDialogFragment extends AbstractPlayDialog {

    /**
     * Key under which the kickoff player is kept in the saved state.
     */
    private static final String STATE_KICKOFF_PLAYER = "state.kickoff.player";

    private CurrentPlayer kickoffPlayer;

    /**
     * The player is kept as a field and in the saved state of a recreated dialog; the activity sets the arguments
     * itself.
     *
     * @param kickoffPlayer the player who kicks off
     */
    public static KickoffDialogFragment newInstance(CurrentPlayer kickoffPlayer) {
        final KickoffDialogFragment dialogFragment = new KickoffDialogFragment();
        // Set directly on the new instance. A fragment the system recreates is built without this
        // call, so the field would stay null without the restore in onCreate.
        dialogFragment.kickoffPlayer = kickoffPlayer;
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null on first creation; the field then keeps the value that newInstance set.
        if (savedInstanceState != null) {
            kickoffPlayer = (CurrentPlayer) savedInstanceState.getSerializable(STATE_KICKOFF_PLAYER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_KICKOFF_PLAYER, kickoffPlayer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any value other than USER, null included, falls through to the opponent branch.
        if (kickoffPlayer == CurrentPlayer.USER) {
            final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button,
                    R.string.game_dialog_startgame_title, getString(R.string.game_dialog_startgame_user_message));
            setButton(v, R.id.dialogButtonSelectAttribute, R.string.game_dialog_startgame_user_proceed,
                    PlayDialogResult.KICKOFF_USER);
            return v;
        }
        // Only the opponent branch reads the arguments, so it needs them to hold the game under
        // Constants.GAME_MANAGEMENT; a user kickoff needs no arguments.
        final GameManagement gm = (GameManagement) getArguments().getSerializable(Constants.GAME_MANAGEMENT);
        // In multiplayer the opponent's name is put into the message; any other mode uses the
        // fixed computer wording.
        final String text = gm.getGamePlayMode() == GamePlayMode.MULTIPLAYER
                ? getString(R.string.game_dialog_startgame_opponent_message, gm.getOpponentName())
                : getString(R.string.game_dialog_startgame_computer_message);
        final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button,
                R.string.game_dialog_startgame_title, text);
        // Both opponent wordings share this button label and this result.
        setButton(v, R.id.dialogButtonSelectAttribute, R.string.game_dialog_startgame_computer_proceed,
                PlayDialogResult.KICKOFF_OPPONENT);
        return v;
    }
}
