package de.gallemex.mobile.footballdroid.base.view.play.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.util.LabelTextShrinker;

/**
 * The score board of the game: the names of the user and the opponent and how many cards each of them holds.
 */
public class ScoreFragment extends Fragment {

    /**
     * The game whose score is shown.
     */
    private GameManagement gm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_score, container, false);
        // A later updateScore wins over the game of the arguments.
        if (gm == null) {
            gm = (GameManagement) getArguments().getSerializable(Constants.GAME_MANAGEMENT);
        }

        int labelWidth = getResources().getDimensionPixelSize(R.dimen.game_play_score_board_width);
        int lines = getResources().getInteger(R.integer.number_of_lines_in_score_fragment);
        TextView userLabel = (TextView) v.findViewById(R.id.textViewUserLabel);
        userLabel.setText(LabelTextShrinker.shrinkText(getActivity(), userLabel, labelWidth, gm.getPlayerName(),
                lines));
        TextView computerLabel = (TextView) v.findViewById(R.id.textViewComputerLabel);
        computerLabel.setText(LabelTextShrinker.shrinkText(getActivity(), computerLabel, labelWidth,
                gm.getOpponentName(), lines));

        showScore(v);
        return v;
    }

    /**
     * Shows the card counts of the given game. While the score board is not shown, they are shown when it is shown
     * again.
     *
     * @param gm the game
     */
    public void updateScore(GameManagement gm) {
        this.gm = gm;
        if (getView() != null) {
            showScore(getView());
        }
    }

    private void showScore(View v) {
        ((TextView) v.findViewById(R.id.cardDeckCounterUser)).setText(String.valueOf(gm.getUserCardDeckSize()));
        ((TextView) v.findViewById(R.id.cardDeckCounterComputer)).setText(String.valueOf(gm
                .getOpponentCardDeckSize()));
    }
}
