package de.gallemex.mobile.footballdroid.base.view.start.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.AbstractPlayDialog;

/**
 * Dialog shown when the app versions of both multiplayer sides differ. It tells which side has to
 * update; OK leads back to the start.
 */
public class VersionsIncompatibleDialogFragment extends AbstractPlayDialog {

    private static final String BUNDLE_NEEDS_UPDATE = "bundle.needs.update";

    /**
     * @param needsUpdate the side that has to update: {@link CurrentPlayer#USER} for this user, else the opponent
     */
    public static VersionsIncompatibleDialogFragment newInstance(CurrentPlayer needsUpdate) {
        final VersionsIncompatibleDialogFragment dialogFragment = new VersionsIncompatibleDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_NEEDS_UPDATE, needsUpdate);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CurrentPlayer needsUpdate = (CurrentPlayer) getArguments().getSerializable(BUNDLE_NEEDS_UPDATE);
        final View v = createDialogView(inflater, container, R.layout.dialog_game_one_button, 0,
                getString(needsUpdate == CurrentPlayer.USER ? R.string.user_version_incompatible
                        : R.string.opponent_version_incompatible));
        setButton(v, R.id.dialogButtonSelectAttribute, R.string.multiplayer_dialog_ok_button, PlayDialogResult.BACK_START);
        return v;
    }
}
