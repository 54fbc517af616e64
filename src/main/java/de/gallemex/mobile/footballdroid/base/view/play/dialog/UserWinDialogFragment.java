package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;

/**
 * Tells the user that the round is won, with the attribute and both values, and lets the user go on to the next
 * round at once or compare the two cards first.
 */
public class UserWinDialogFragment extends AbstractPlayDialog {

    /**
     * @param gm the game whose round result is shown
     */
    public static UserWinDialogFragment newInstance(GameManagement gm) {
        final UserWinDialogFragment dialogFragment = new UserWinDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.GAME_MANAGEMENT, gm);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GameManagement gm = (GameManagement) getArguments().getSerializable(Constants.GAME_MANAGEMENT);
        final View v = createDialogView(inflater, container, R.layout.dialog_game_two_button,
                R.string.game_dialog_result_win_title, roundResultText(gm));
        setButton(v, R.id.dialogLeftButton, R.string.game_dialog_result_win_next_round, PlayDialogResult.WON_NEXT);
        setButton(v, R.id.dialogRightButton, R.string.game_dialog_result_win_compare, PlayDialogResult.WON_COMPARE);
        return v;
    }
}
