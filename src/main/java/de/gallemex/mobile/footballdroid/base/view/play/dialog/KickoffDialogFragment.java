package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;

/**
 * Tells who kicks off the game. For the opponent's kickoff the "game.management" argument decides between the
 * computer's and the opponent's wording.
 */
public class KickoffDialogFragment extends AbstractPlayDialog {

    private CurrentPlayer kickoffPlayer;

    /**
     * The player is kept as a plain field; the activity sets the arguments itself.
     *
     * @param kickoffPlayer the player who kicks off
     */
    public static KickoffDialogFragment newInstance(CurrentPlayer kickoffPlayer) {
        final KickoffDialogFragment dialogFragment = new KickoffDialogFragment();
        dialogFragment.kickoffPlayer = kickoffPlayer;
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_game_one_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.game_dialog_startgame_title);
        final TextView text = (TextView) v.findViewById(R.id.text);
        final Button button = (Button) v.findViewById(R.id.dialogButtonSelectAttribute);

        final PlayDialogResult result;
        if (kickoffPlayer == CurrentPlayer.USER) {
            text.setText(R.string.game_dialog_startgame_user_message);
            button.setText(R.string.game_dialog_startgame_user_proceed);
            result = PlayDialogResult.KICKOFF_USER;
        } else {
            GameManagement gm = (GameManagement) getArguments().getSerializable("game.management");
            if (gm.getGamePlayMode() == GamePlayMode.MULTIPLAYER) {
                text.setText(getString(R.string.game_dialog_startgame_opponent_message, gm.getOpponentName()));
            } else {
                text.setText(R.string.game_dialog_startgame_computer_message);
            }
            button.setText(R.string.game_dialog_startgame_computer_proceed);
            result = PlayDialogResult.KICKOFF_OPPONENT;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResultListener.onDialogResult(result);
                dismiss();
            }
        });

        initializeAds(v);

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return v;
    }
}
