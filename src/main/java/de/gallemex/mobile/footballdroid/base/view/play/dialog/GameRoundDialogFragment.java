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
import de.gallemex.mobile.footballdroid.base.container.GameManagement;

/**
 * Tells the user that the round is lost ({@link CurrentPlayer#OPPONENT}) or drawn
 * ({@link CurrentPlayer#GAMEWASADRAW}), with the attribute and both values.
 */
public class GameRoundDialogFragment extends AbstractPlayDialog {

    private GameManagement gm;
    private CurrentPlayer roundWinner;

    /**
     * @param gm          the game whose round result is shown
     * @param roundWinner OPPONENT for a lost round, GAMEWASADRAW for a draw
     */
    public static GameRoundDialogFragment newInstance(GameManagement gm, CurrentPlayer roundWinner) {
        final GameRoundDialogFragment dialogFragment = new GameRoundDialogFragment();
        dialogFragment.gm = gm;
        dialogFragment.roundWinner = roundWinner;
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_game_one_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final TextView title = (TextView) v.findViewById(R.id.dialog_title);
        ((TextView) v.findViewById(R.id.text)).setText(RoundResultText.of(getActivity(), gm));
        final Button button = (Button) v.findViewById(R.id.dialogButtonSelectAttribute);

        final PlayDialogResult result;
        if (roundWinner == CurrentPlayer.GAMEWASADRAW) {
            title.setText(R.string.game_dialog_result_draw_title);
            button.setText(R.string.game_dialog_result_draw_next_round);
            result = PlayDialogResult.DRAW;
        } else {
            title.setText(R.string.game_dialog_result_lose_title);
            button.setText(R.string.game_dialog_result_lose_next_round);
            result = PlayDialogResult.LOSE;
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
