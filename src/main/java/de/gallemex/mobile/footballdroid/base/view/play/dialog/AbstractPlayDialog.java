package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;

/**
 * Base of the dialogs shown while playing. Each button hands its {@link PlayDialogResult} to the
 * hosting activity, which implements {@link PlayDialogListener}, and then closes the dialog.
 */
public abstract class AbstractPlayDialog extends DialogFragment {

    /**
     * The choices a play dialog reports to its activity.
     */
    public enum PlayDialogResult {
        DRAW, WON_NEXT, WON_COMPARE, LOSE, KICKOFF_OPPONENT, KICKOFF_USER, PLAY_AGAIN, BACK_START, INTERRUPT, QUIT,
        LEFT_MULTIPLAYER_GAME, OPPONENT_LEFT
    }

    /**
     * Implemented by the activity that shows a play dialog.
     */
    public interface PlayDialogListener {
        void onDialogResult(PlayDialogResult result);
    }

    /**
     * The hosting activity, set when the dialog is attached to it.
     */
    protected PlayDialogListener dialogResultListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dialogResultListener = (PlayDialogListener) activity;
    }

    /**
     * Loads the banner of the given dialog layout when the app shows ads, else hides it.
     */
    protected void initializeAds(View v) {
        AdView adView = (AdView) v.findViewById(R.id.adView);
        if (((FootballdroidApplication) getActivity().getApplication()).hasAds()) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
