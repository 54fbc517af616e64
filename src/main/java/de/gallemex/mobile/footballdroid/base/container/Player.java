package de.gallemex.mobile.footballdroid.base.container;

import java.io.Serializable;

/**
 * A participant of a game, the user or the opponent, with an id and a display name.
 */
public class Player implements Serializable {

    /**
     * The serial Version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id of the player, the participant id in a multiplayer game
     */
    private String id;

    /**
     * The name shown for the player
     */
    private String name;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
}
