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
 * Dialog shown when the connection to the multiplayer opponent was lost; OK leads back to the start.
 */
public class RoomDisconnectedDialogFragment extends AbstractPlayDialog {

    /**
     * Creates the dialog.
     */
    public static RoomDisconnectedDialogFragment newInstance() {
        return new RoomDisconnectedDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_game_one_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setVisibility(View.GONE);

        final TextView text = (TextView) v.findViewById(R.id.text);
        text.setText(R.string.game_dialog_room_disconnected);

        final Button okButton = (Button) v.findViewById(R.id.dialogButtonSelectAttribute);
        okButton.setText(R.string.multiplayer_dialog_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogResultListener.onDialogResult(PlayDialogResult.BACK_START);
                dismiss();
            }
        });

        initializeAds(v);

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return v;
    }
}
