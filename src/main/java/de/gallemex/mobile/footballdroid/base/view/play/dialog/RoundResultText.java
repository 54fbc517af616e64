package de.gallemex.mobile.footballdroid.base.view.play.dialog;

import android.app.Activity;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.RoundResult;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

/**
 * The text of the round dialogs: the compared attribute with the user's and the opponent's value.
 */
final class RoundResultText {

    private RoundResultText() {
    }

    /**
     * @param activity the activity showing the dialog
     * @param gm       the game whose round result is named
     * @return the label of the attribute of gm.getResult() with both values
     */
    static String of(Activity activity, GameManagement gm) {
        RoundResult result = gm.getResult();
        CardDeck cardDeck = ((FootballdroidApplication) activity.getApplication()).getCardDeck();
        Attribute.Type type = result.getAttribute();
        Attribute userAttribute = cardDeck.getPlayerCardFromId(result.getUserPlayerCardId()).getAttributeByType(type);
        Attribute opponentAttribute = cardDeck.getPlayerCardFromId(result.getOpponentPlayerCardId())
                .getAttributeByType(type);
        return activity.getString(R.string.game_dialog_result_message, activity.getString(type.getStringResourceId()),
                userAttribute.getStringRepresentation(), opponentAttribute.getStringRepresentation());
    }
}
