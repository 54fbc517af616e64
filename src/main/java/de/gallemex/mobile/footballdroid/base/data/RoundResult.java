package de.gallemex.mobile.footballdroid.base.data;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameEndResult;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.io.Serializable;

/**
 * The result of one round: its winner and outcome, the compared attribute and both front cards.
 */
public class RoundResult implements Serializable {

    /**
     * The serial Version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The winner of the round, or the player on turn when the round was a draw
     */
    private CurrentPlayer currentRoundWinner;

    /**
     * WIN when the round had a winner, DRAWN on equal values
     */
    private GameEndResult gameFinalOutcome;

    /**
     * The attribute type the round was decided by
     */
    private Attribute.Type attribute;

    private Integer userPlayerCardId;

    private Integer opponentPlayerCardId;

    /**
     * @param roundWinner      the winner of the round
     * @param gameFinalOutcome the outcome of the round
     */
    public void setWinnerFinalOutcome(CurrentPlayer roundWinner, GameEndResult gameFinalOutcome) {
        this.currentRoundWinner = roundWinner;
        this.gameFinalOutcome = gameFinalOutcome;
    }

    /**
     * @return the winner of the round
     */
    public CurrentPlayer getCurrentRoundWinner() {
        return currentRoundWinner;
    }

    /**
     * @return the outcome of the round
     */
    public GameEndResult getGameFinalOutcome() {
        return gameFinalOutcome;
    }

    /**
     * @return the compared attribute type
     */
    public Attribute.Type getAttribute() {
        return attribute;
    }

    /**
     * @param attribute the compared attribute type
     */
    public void setAttribute(Attribute.Type attribute) {
        this.attribute = attribute;
    }

    /**
     * @return the id of the user's card of this round
     */
    public Integer getUserPlayerCardId() {
        return userPlayerCardId;
    }

    /**
     * @param userPlayerCardId the id of the user's card of this round
     */
    public void setUserPlayerCardId(Integer userPlayerCardId) {
        this.userPlayerCardId = userPlayerCardId;
    }

    /**
     * @return the id of the opponent's card of this round
     */
    public Integer getOpponentPlayerCardId() {
        return opponentPlayerCardId;
    }

    /**
     * @param opponentPlayerCardId the id of the opponent's card of this round
     */
    public void setOpponentPlayerCard(Integer opponentPlayerCardId) {
        this.opponentPlayerCardId = opponentPlayerCardId;
    }
}
