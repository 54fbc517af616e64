package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
        final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button, 0,
                getString(R.string.game_dialog_room_disconnected));
        setButton(v, R.id.dialogButtonSelectAttribute, R.string.multiplayer_dialog_ok_button, PlayDialogResult.BACK_START);
        return v;
    }
}
