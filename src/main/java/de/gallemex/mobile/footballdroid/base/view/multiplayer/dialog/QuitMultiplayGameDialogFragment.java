package de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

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
        final View v = inflater.inflate(R.layout.dialog_game_two_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setText(R.string.game_dialog_game_title);

        final TextView text = (TextView) v.findViewById(R.id.text);
        text.setVisibility(View.GONE);

        final Button leaveButton = (Button) v.findViewById(R.id.dialogLeftButton);
        leaveButton.setText(R.string.multiplayer_dialog_user_leave);
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogResultListener.onDialogResult(PlayDialogResult.LEFT_MULTIPLAYER_GAME);
                dismiss();
            }
        });

        final Button backButton = (Button) v.findViewById(R.id.dialogRightButton);
        backButton.setText(R.string.multiplayer_dialog_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initializeAds(v);

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return v;
    }
}
