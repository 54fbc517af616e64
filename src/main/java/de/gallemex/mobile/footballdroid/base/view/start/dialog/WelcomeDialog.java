package de.gallemex.mobile.footballdroid.base.view.start.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import de.gallemex.mobile.footballdroid.base.R;

/**
 * Welcome dialog of the first start. Its progress bar shows how far the player images and flags have
 * been copied.
 */
public class WelcomeDialog extends DialogFragment {

    private static final String ARG_MAX = "max";

    private ProgressBar progressBar;

    /**
     * Progress counted so far; it is kept here as well, since the copying may report before the view
     * exists.
     */
    private int progress = 0;

    /**
     * @param max the progress that means done
     */
    public static WelcomeDialog newInstance(int max) {
        WelcomeDialog dialog = new WelcomeDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MAX, max);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_start_welcome_and_progress, container, false);
        // The layout shows the title text itself.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar_welcomeDialog);
        progressBar.setMax(getArguments().getInt(ARG_MAX));
        progressBar.setProgress(progress);
        return v;
    }

    /**
     * Advances the progress bar by the given amount.
     */
    public void incrementProgressBy(int diff) {
        progress += diff;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
