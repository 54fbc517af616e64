package de.gallemex.mobile.footballdroid.base.data;

import de.gallemex.mobile.footballdroid.base.R;

/**
 * The playing position of a player; each position carries the string resource id of its label.
 */
public enum Position {
    KEEPER(R.string.player_position_keeper),
    SWEEPER(R.string.player_position_sweeper),
    DEFENDER(R.string.player_position_defender),
    MIDFIELDER(R.string.player_position_midfielder),
    FORWARD(R.string.player_position_forward),
    STRIKER(R.string.player_position_striker);

    private int stringResourceId;

    private Position(int stringResourceId) {
        this.stringResourceId = stringResourceId;
    }

    /**
     * @return the string resource id of the label
     */
    public int getStringResourceId() {
        return this.stringResourceId;
    }
}
