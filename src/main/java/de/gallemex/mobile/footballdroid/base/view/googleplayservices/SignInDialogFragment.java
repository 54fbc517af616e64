package de.gallemex.mobile.footballdroid.base.view.googleplayservices;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.ActivityFromDialog;

/**
 * Offers the sign-in to the games service. The hosting activity, a {@link SignInButtonClickedListener},
 * hears whether the user chose to sign in or to go back; either choice closes the dialog.
 */
public class SignInDialogFragment extends DialogFragment {

    private static final String ARG_DIALOG_TYPE = "dialog.type";
    private static final String ARG_HINT = "dialog.hint";

    /**
     * Implemented by the activity that shows the dialog.
     */
    public interface SignInButtonClickedListener {
        /**
         * The user chose to sign in.
         */
        void onSignInButtonClicked(ActivityFromDialog dialogType);

        /**
         * The user went back without signing in.
         */
        void onSignInButtonNotClicked(ActivityFromDialog dialogType);
    }

    private SignInButtonClickedListener listener;

    /**
     * @param dialogType    what the user asked for when the dialog was opened; handed back to the listener
     * @param hintResourceId the string shown as hint, -1 for none
     */
    public static SignInDialogFragment newInstance(ActivityFromDialog dialogType, int hintResourceId) {
        SignInDialogFragment dialog = new SignInDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIALOG_TYPE, dialogType);
        args.putInt(ARG_HINT, hintResourceId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SignInButtonClickedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_signin, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final ActivityFromDialog dialogType = (ActivityFromDialog) getArguments().getSerializable(ARG_DIALOG_TYPE);
        int hintResourceId = getArguments().getInt(ARG_HINT);

        ((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.signin_dialog_title);
        TextView hint = (TextView) v.findViewById(R.id.dialog_hint);
        if (hintResourceId == -1) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setText(hintResourceId);
        }

        v.findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSignInButtonClicked(dialogType);
                dismiss();
            }
        });
        v.findViewById(R.id.dialogButtonSigninBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSignInButtonNotClicked(dialogType);
                dismiss();
            }
        });
        return v;
    }
}
