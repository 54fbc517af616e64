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

/**
 * Asks whether the single-player game is interrupted (kept for later) or quit (ended and scored as lost).
 */
public class QuitTheCurrentGameDialogFragment extends AbstractPlayDialog {

    public static QuitTheCurrentGameDialogFragment newInstance() {
        return new QuitTheCurrentGameDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_game_two_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.game_dialog_game_title);
        ((TextView) v.findViewById(R.id.text)).setText(R.string.game_dialog_game_message);

        final Button interruptButton = (Button) v.findViewById(R.id.dialogLeftButton);
        interruptButton.setText(R.string.game_dialog_game_interrupt);
        interruptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResultListener.onDialogResult(PlayDialogResult.INTERRUPT);
                dismiss();
            }
        });
        final Button quitButton = (Button) v.findViewById(R.id.dialogRightButton);
        quitButton.setText(R.string.game_dialog_game_leave);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResultListener.onDialogResult(PlayDialogResult.QUIT);
                dismiss();
            }
        });

        initializeAds(v);

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return v;
    }
}
