/*
 * Shows the end-of-game dialog for a play mode and a result passed through the fragment arguments.
 * newInstance stores both values, and onCreateView reads them back, picks the message and image
 * from the result, and sets up two buttons. The back button reports BACK_START. The next-round
 * button reports PLAY_AGAIN and is hidden in multiplayer mode. Both buttons notify
 * dialogResultListener, inherited from AbstractPlayDialog, before dismissing the dialog. The view
 * also gets ads from initializeAds and a transparent window background.
 */
package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.GameEndResult;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;

public class EndOfGameDialogFragment extends AbstractPlayDialog {

    /**
     * Both fields are filled in onCreateView from the arguments rather than in newInstance, so
     * they are set again whenever the view is rebuilt.
     */
    private GamePlayMode gamePlayMode;
    private GameEndResult result;

    /**
     * The mode and result are kept in the arguments, so a recreated dialog reads them again. With
     * both null the dialog shows the win text and keeps the next-round button.
     */
    public static EndOfGameDialogFragment newInstance(GamePlayMode gameMode, GameEndResult result) {
        final EndOfGameDialogFragment dialogFragment = new EndOfGameDialogFragment();
        final Bundle args = new Bundle();
        // The play mode goes under the BUNDLE_IS_MULTIPLAYER key, and onCreateView must read it
        // with that same key.
        args.putSerializable(Constants.BUNDLE_IS_MULTIPLAYER, gameMode);
        args.putSerializable("bundle.game.end.result", result);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gamePlayMode = (GamePlayMode) getArguments().getSerializable(Constants.BUNDLE_IS_MULTIPLAYER);
        result = (GameEndResult) getArguments().getSerializable("bundle.game.end.result");
        final View v = inflater.inflate(R.layout.dialog_game_image_two_button, container, false);
        // A window feature has to be requested before the dialog window receives its content,
        // which is why this happens while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setText(R.string.game_dialog_endgame_title);

        // Each branch sets both the message and the image. Any result other than DRAWN or LOSE,
        // including null, takes the last branch.
        if (result == GameEndResult.DRAWN) {
            final TextView text = (TextView) v.findViewById(R.id.text);
            text.setText(R.string.game_dialog_endgame_draw_message);
            final ImageView image = (ImageView) v.findViewById(R.id.image);
            image.setBackgroundResource(R.drawable.img_game_result_win);
        } else if (result == GameEndResult.LOSE) {
            final TextView text = (TextView) v.findViewById(R.id.text);
            text.setText(R.string.game_dialog_endgame_lose_message);
            final ImageView image = (ImageView) v.findViewById(R.id.image);
            image.setBackgroundResource(R.drawable.img_game_result_lose);
        } else {
            final TextView text = (TextView) v.findViewById(R.id.text);
            text.setText(R.string.game_dialog_endgame_win_message);
            final ImageView image = (ImageView) v.findViewById(R.id.image);
            image.setBackgroundResource(R.drawable.img_game_result_win);
        }

        final Button backButton = (Button) v.findViewById(R.id.dialogButtonBackMenu);
        backButton.setText(R.string.game_dialog_endgame_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told the choice before dismiss, so it reacts while the dialog is
                // still attached.
                dialogResultListener.onDialogResult(PlayDialogResult.BACK_START);
                dismiss();
            }
        });

        final Button nextRoundButton = (Button) v.findViewById(R.id.dialogButtonPlayAgain);
        // GONE also removes the button from the layout. In multiplayer no click listener is
        // attached, and only the back button remains.
        if (gamePlayMode == GamePlayMode.MULTIPLAYER) {
            nextRoundButton.setVisibility(View.GONE);
        } else {
            nextRoundButton.setText(R.string.game_dialog_endgame_next);
            nextRoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogResultListener.onDialogResult(PlayDialogResult.PLAY_AGAIN);
                    dismiss();
                }
            });
        }


        // Ads are set up on the inflated view before it is returned, so their views exist by the
        // time the dialog is shown.
        initializeAds(v);

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return v;
    }

}
