package de.gallemex.mobile.footballdroid.base.view.playercard;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;
import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one player card: name, number, position, flag, image and the six attributes with their comparing rule.
 * While the card is clickable, a tap on an attribute row makes it unclickable and reports the attribute to the
 * activity, which implements {@link OnAttributeSelectedListener}. A covered card is darkened while the opponent
 * chooses.
 */
public class PlayercardFragment extends Fragment {

    private static final String TAG = PlayercardFragment.class.getSimpleName();

    /**
     * The rows of the card, one per {@link Attribute.Type} in the order of its constants.
     */
    private static final int[] ROW_IDS = {R.id.linearLayoutAttribute0, R.id.linearLayoutAttribute1,
            R.id.linearLayoutAttribute2, R.id.linearLayoutAttribute3, R.id.linearLayoutAttribute4,
            R.id.linearLayoutAttribute5};
    private static final int[] LABEL_IDS = {R.id.labelAttribute0, R.id.labelAttribute1, R.id.labelAttribute2,
            R.id.labelAttribute3, R.id.labelAttribute4, R.id.labelAttribute5};
    private static final int[] VALUE_IDS = {R.id.valueAttribute0, R.id.valueAttribute1, R.id.valueAttribute2,
            R.id.valueAttribute3, R.id.valueAttribute4, R.id.valueAttribute5};
    private static final int[] RULE_IDS = {R.id.ruleAttribute0, R.id.ruleAttribute1, R.id.ruleAttribute2,
            R.id.ruleAttribute3, R.id.ruleAttribute4, R.id.ruleAttribute5};

    /**
     * Implemented by the activity that shows clickable cards.
     */
    public interface OnAttributeSelectedListener {
        /**
         * Called when the user tapped an attribute of a clickable card.
         *
         * @param playercardFragment the card that was tapped
         * @param attribute          the attribute of the tapped row
         */
        void onAttributeSelected(PlayercardFragment playercardFragment, Attribute attribute);
    }

    private PlayerCard player;
    private boolean clickable;
    private boolean covered;
    private List<Attribute> disabledAttributes = new ArrayList<Attribute>();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An updatePlayer call that came before the fragment was created wins over the arguments.
        if (player == null) {
            Bundle arguments = getArguments();
            player = (PlayerCard) arguments.getSerializable(Constants.BUNDLE_PLAYEROBJECT);
            covered = arguments.getBoolean(Constants.BUNDLE_SHUFFLE_ANIMATION, false);
            clickable = arguments.getBoolean(Constants.BUNDLE_GAME_IS_RESUME, false);
            List<Attribute> disabled = (List<Attribute>) arguments.getSerializable(Constants.BUNDLE_DISABLEDATTRIBUTES);
            if (disabled != null) {
                disabledAttributes.addAll(disabled);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playercard, container, false);
        for (int i = 0; i < ROW_IDS.length; i++) {
            final Attribute.Type type = Attribute.Type.values()[i];
            v.findViewById(ROW_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View row) {
                    onRowClicked(type);
                }
            });
        }
        showPlayer(v);
        return v;
    }

    /**
     * Shows another card on this fragment.
     *
     * @param player    the card to show
     * @param clickable true if a tap on an attribute selects it
     * @param covered   true if the card is shown darkened
     */
    public void updatePlayer(PlayerCard player, boolean clickable, boolean covered) {
        Log.d(TAG, "updatePlayer(" + player + ", " + clickable + ", " + covered + ")");
        this.player = player;
        this.clickable = clickable;
        this.covered = covered;
        disabledAttributes.clear();
        if (getView() != null) {
            showPlayer(getView());
        }
    }

    /**
     * Makes the attributes of the card clickable again.
     */
    public void enableClick() {
        clickable = true;
    }

    private void onRowClicked(Attribute.Type type) {
        Attribute attribute = player.getAttributeByType(type);
        if (clickable && !disabledAttributes.contains(attribute)) {
            Log.d(TAG, "Attribute selected: " + type);
            // Unclickable before the activity hears it, so a second tap cannot select again.
            clickable = false;
            ((OnAttributeSelectedListener) getActivity()).onAttributeSelected(this, attribute);
        }
    }

    private void showPlayer(View v) {
        ((TextView) v.findViewById(R.id.textViewCardPlayerName)).setText(player.getName());
        ((TextView) v.findViewById(R.id.textViewCardPlayerNumber)).setText(String.valueOf(player.getNumber()));
        ((TextView) v.findViewById(R.id.textViewCardPlayerPostion)).setText(player.getPosition()
                .getStringResourceId());
        AssetsUtil.loadFlagImage(getActivity(), player.getNationality(),
                (ImageView) v.findViewById(R.id.imageViewCardPlayerNationality));
        AssetsUtil.loadPlayerImage(getActivity(), player.getPlayerImageFileName(),
                (ImageView) v.findViewById(R.id.imageViewCardPlayerImage));

        for (int i = 0; i < ROW_IDS.length; i++) {
            Attribute attribute = player.getAttributeByType(Attribute.Type.values()[i]);
            TextView label = (TextView) v.findViewById(LABEL_IDS[i]);
            TextView value = (TextView) v.findViewById(VALUE_IDS[i]);
            label.setText(attribute.getAttributeType().getStringResourceId());
            value.setText(attribute.getStringRepresentation());
            ((ImageView) v.findViewById(RULE_IDS[i])).setImageResource(
                    attribute.getComparingRule() == ComparingRule.HIGHER ? R.drawable.card_attribute_higher
                            : R.drawable.card_attribute_lower);

            // Top scores are marked, disabled attributes are greyed.
            if (attribute.isTopScore()) {
                v.findViewById(ROW_IDS[i]).setBackgroundResource(R.drawable.img_card_category_highlighted);
            } else {
                v.findViewById(ROW_IDS[i]).setBackgroundResource(0);
            }
            int textColor = getResources().getColor(disabledAttributes.contains(attribute)
                    ? R.color.playcard_attribute_disabled_color : R.color.playcard_attribute_textcolor);
            label.setTextColor(textColor);
            value.setTextColor(textColor);
        }

        // Invisible rather than gone: the cover keeps the card's size from the first layout, as GamePlayView lays
        // its card frames out only when its own size changes.
        v.findViewById(R.id.relativeLayoutCardDisabled).setVisibility(covered ? View.VISIBLE : View.INVISIBLE);
    }
}
