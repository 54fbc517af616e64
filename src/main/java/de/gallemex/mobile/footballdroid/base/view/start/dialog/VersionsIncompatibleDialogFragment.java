package de.gallemex.mobile.footballdroid.base.view.start.dialog;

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
        final View v = inflater.inflate(R.layout.dialog_game_one_button, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final TextView title = (TextView) v.findViewById(R.id.dialog_title);
        title.setVisibility(View.GONE);

        final CurrentPlayer needsUpdate = (CurrentPlayer) getArguments().getSerializable(BUNDLE_NEEDS_UPDATE);
        final TextView text = (TextView) v.findViewById(R.id.text);
        if (needsUpdate == CurrentPlayer.USER) {
            text.setText(R.string.user_version_incompatible);
        } else {
            text.setText(R.string.opponent_version_incompatible);
        }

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
