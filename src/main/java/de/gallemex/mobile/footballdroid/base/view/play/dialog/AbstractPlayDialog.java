package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.RoundResult;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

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

    /**
     * Inflates a dialog layout (dialog_title, text, adView) shown without a window title on a
     * transparent background.
     *
     * @param titleResId the title, 0 hides it
     * @param text       the text, null hides it
     */
    protected View createDialogView(LayoutInflater inflater, ViewGroup container, int layoutResId, int titleResId,
            CharSequence text) {
        final View v = inflater.inflate(layoutResId, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final TextView title = (TextView) v.findViewById(R.id.dialog_title);
        if (titleResId == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleResId);
        }
        final TextView textView = (TextView) v.findViewById(R.id.text);
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }

        initializeAds(v);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    /**
     * @param gm the game whose round result is named
     * @return the text of the round dialogs: the label of the attribute of gm.getResult() with the
     *         user's and the opponent's value
     */
    protected String roundResultText(GameManagement gm) {
        RoundResult result = gm.getResult();
        CardDeck cardDeck = ((FootballdroidApplication) getActivity().getApplication()).getCardDeck();
        Attribute.Type type = result.getAttribute();
        Attribute userAttribute = cardDeck.getPlayerCardFromId(result.getUserPlayerCardId()).getAttributeByType(type);
        Attribute opponentAttribute = cardDeck.getPlayerCardFromId(result.getOpponentPlayerCardId())
                .getAttributeByType(type);
        return getString(R.string.game_dialog_result_message, getString(type.getStringResourceId()),
                userAttribute.getStringRepresentation(), opponentAttribute.getStringRepresentation());
    }

    /**
     * Labels the button; a click hands the result (null: none) to the activity and closes the
     * dialog.
     */
    protected void setButton(View v, int buttonId, int textResId, final PlayDialogResult result) {
        final Button button = (Button) v.findViewById(buttonId);
        button.setText(textResId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result != null) {
                    dialogResultListener.onDialogResult(result);
                }
                dismiss();
            }
        });
    }
}
