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
import de.gallemex.mobile.footballdroid.base.container.GameManagement;

/**
 * Tells the user that the round is won, with the attribute and both values, and lets the user go on to the next
 * round at once or compare the two cards first.
 */
public class UserWinDialogFragment extends AbstractPlayDialog {

    private GameManagement gm;

    /**
     * @param gm the game whose round result is shown
     */
    public static UserWinDialogFragment newInstance(GameManagement gm) {
        final UserWinDialogFragment dialogFragment = new UserWinDialogFragment();
        dialogFragment.gm = gm;
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_game_two_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.game_dialog_result_win_title);
        ((TextView) v.findViewById(R.id.text)).setText(RoundResultText.of(getActivity(), gm));

        final Button nextButton = (Button) v.findViewById(R.id.dialogLeftButton);
        nextButton.setText(R.string.game_dialog_result_win_next_round);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResultListener.onDialogResult(PlayDialogResult.WON_NEXT);
                dismiss();
            }
        });
        final Button compareButton = (Button) v.findViewById(R.id.dialogRightButton);
        compareButton.setText(R.string.game_dialog_result_win_compare);
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResultListener.onDialogResult(PlayDialogResult.WON_COMPARE);
                dismiss();
            }
        });

        initializeAds(v);

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return v;
    }
}
