package de.gallemex.mobile.footballdroid.base.view.carddeck;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.view.playercard.PlayercardFragment;

import java.util.List;

/**
 * Shows the cards whose ids come in the extra "bundle.player.objects" side by side to scroll through, none of them
 * clickable, with their count. Back returns to the calling activity.
 */
public class CardDeckActivity extends Activity {

    private static final String TAG = CardDeckActivity.class.getSimpleName();

    /**
     * Id of the next card frame: unique on this screen, below the resource ids.
     */
    private int nextFrameId = 1000;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_deck);

        List<Integer> playerIds = (List<Integer>) getIntent().getSerializableExtra(Constants.BUNDLE_PLAYEROBJECTS);
        boolean shuffleAnimation = getIntent().getBooleanExtra(Constants.BUNDLE_SHUFFLE_ANIMATION, false);
        Log.d(TAG, "Showing " + playerIds.size() + " cards");

        TextView myCards = (TextView) findViewById(R.id.textViewCardDeckMyCards);
        myCards.setText(getString(R.string.carddeck_label_my_cards, playerIds.size()));

        CardDeck cardDeck = ((FootballdroidApplication) getApplication()).getCardDeck();
        LinearLayout container = (LinearLayout) findViewById(R.id.containerGameCard);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // One frame per card, each holding the card's fragment.
        for (Integer playerId : playerIds) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(nextFrameId++);
            container.addView(frame);

            Bundle bundlePlayer = new Bundle();
            bundlePlayer.putSerializable(Constants.BUNDLE_PLAYEROBJECT, cardDeck.getPlayerCardFromId(playerId));
            bundlePlayer.putBoolean(Constants.BUNDLE_SHUFFLE_ANIMATION, shuffleAnimation);
            PlayercardFragment playCard = new PlayercardFragment();
            playCard.setArguments(bundlePlayer);
            transaction.add(frame.getId(), playCard);
        }
        transaction.commit();
    }
}
