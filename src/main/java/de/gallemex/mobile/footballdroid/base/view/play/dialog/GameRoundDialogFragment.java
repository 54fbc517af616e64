package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;

/**
 * Tells the user that the round is lost ({@link CurrentPlayer#OPPONENT}) or drawn
 * ({@link CurrentPlayer#GAMEWASADRAW}), with the attribute and both values.
 */
public class GameRoundDialogFragment extends AbstractPlayDialog {

    private static final String BUNDLE_ROUND_WINNER = "bundle.round.winner";

    /**
     * @param gm          the game whose round result is shown
     * @param roundWinner OPPONENT for a lost round, GAMEWASADRAW for a draw
     */
    public static GameRoundDialogFragment newInstance(GameManagement gm, CurrentPlayer roundWinner) {
        final GameRoundDialogFragment dialogFragment = new GameRoundDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.GAME_MANAGEMENT, gm);
        args.putSerializable(BUNDLE_ROUND_WINNER, roundWinner);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GameManagement gm = (GameManagement) getArguments().getSerializable(Constants.GAME_MANAGEMENT);
        final boolean draw = getArguments().getSerializable(BUNDLE_ROUND_WINNER) == CurrentPlayer.GAMEWASADRAW;
        final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button,
                draw ? R.string.game_dialog_result_draw_title : R.string.game_dialog_result_lose_title,
                roundResultText(gm));
        setButton(v, R.id.dialogButtonSelectAttribute,
                draw ? R.string.game_dialog_result_draw_next_round : R.string.game_dialog_result_lose_next_round,
                draw ? PlayDialogResult.DRAW : PlayDialogResult.LOSE);
        return v;
    }
}
