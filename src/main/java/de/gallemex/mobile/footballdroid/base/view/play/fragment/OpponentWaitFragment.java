/*
 * Fills the waiting message with the opponent's name after fitting that name to the score-board
 * width and to a line count taken from resources. The arguments must hold a GameManagement under
 * Constants.GAME_MANAGEMENT, and they are read again each time the view is created.
 */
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
 * Shown in place of the score board while the opponent chooses an attribute.
 */
public class OpponentWaitFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_opponentwait, container, false);
        GameManagement gm = (GameManagement) getArguments().getSerializable(Constants.GAME_MANAGEMENT);

        TextView waiting = (TextView) v.findViewById(R.id.opponentWait);
        // Only the name is shrunk, before it goes into the format string. The wording around it is
        // not fitted to the width.
        String name = LabelTextShrinker.shrinkText(getActivity(), waiting,
                getResources().getDimensionPixelSize(R.dimen.game_play_score_board_width), gm.getOpponentName(),
                getResources().getInteger(R.integer.number_of_lines_in_wait_fragment));
        waiting.setText(getString(R.string.game_flip_board_waiting, name));
        return v;
    }
}
