package de.gallemex.mobile.footballdroid.base.data;

import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All player cards of the game in file order, the A1 card whose holder kicks off, and the
 * comparator of each attribute type.
 */
public class CardDeck {

    private List<PlayerCard> players = new ArrayList<PlayerCard>();

    private PlayerCard a1Player;

    private Map<Attribute.Type, Comparator<Attribute<?>>> attributeComparators = new HashMap<Attribute.Type, Comparator<Attribute<?>>>();

    /**
     * Appends the card to the deck.
     */
    public void addPlayer(PlayerCard player) {
        players.add(player);
    }

    /**
     * @return the cards in the order they were added
     */
    public List<PlayerCard> getPlayers() {
        return players;
    }

    /**
     * @return a new list of all card ids, in deck order
     */
    public List<Integer> getPlayerIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (PlayerCard player : players) {
            ids.add(player.getId());
        }
        return ids;
    }

    /**
     * @return the card with the given id, or null when the deck has none
     */
    public PlayerCard getPlayerCardFromId(Integer id) {
        for (PlayerCard player : players) {
            if (player.getId() == id) {
                return player;
            }
        }
        return null;
    }

    /**
     * @param a1Player the card whose holder kicks off
     */
    public void setA1Player(PlayerCard a1Player) {
        this.a1Player = a1Player;
    }

    /**
     * @return the id of the A1 card
     */
    public Integer getA1PlayerId() {
        return a1Player.getId();
    }

    /**
     * Sets the comparator deciding rounds on the given attribute type.
     */
    public void addAttributeComparator(Attribute.Type type, Comparator<Attribute<?>> comparator) {
        attributeComparators.put(type, comparator);
    }

    /**
     * @return the comparator of each attribute type
     */
    public Map<Attribute.Type, Comparator<Attribute<?>>> getAttributeComparatorConfiguration() {
        return attributeComparators;
    }
}
