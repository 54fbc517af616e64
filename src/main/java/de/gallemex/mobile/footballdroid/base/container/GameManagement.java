package de.gallemex.mobile.footballdroid.base.container;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.data.RoundResult;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is a container for the state of the current game
 */
public class GameManagement implements Serializable {

	/**
	 * the instance version Id
	 */
	private static final long serialVersionUID = 8252530598439320226L;

	/**
	 * The opponent's player
	 */
	private Player opponent;
	/**
	 * The current user's player
	 */
	private Player player;
	/**
	 * The list of players, the current user can play
	 */
	private LinkedList<Integer> listPlayer = new LinkedList<Integer>();
	/**
	 * The list of player cards, the current user must play
	 */
	private LinkedList<Integer> listUser = new LinkedList<Integer>();
	/**
	 * The list of player cards, the opponent must play
	 */
	private LinkedList<Integer> listOpponent = new LinkedList<Integer>();
	
	/**
	 * Attribute types chosen in this game, in the order added; duplicates are kept until
	 * clearSelectedAttributes.
	 */
	private List<Attribute.Type> listSelectedAttributes = new ArrayList<Attribute.Type>();
	/**
	 * The type of the game
	 */
	private GameType gameType;
	/**
	 * The game mode
	 */
	private GamePlayMode gamePlayMode;
	/**
	 * The current game difficulty, EASY or HARD
	 */
	private GameDifficulty gameDifficulty;
	/**
	 * The number of rounds of the game type
	 */
	private int gameTypeRounds;
	/**
	 * The current player, whose turn it is in the current game
	 */
	private CurrentPlayer currentUser;
	/**
	 * The game winner
	 */
	private CurrentPlayer winner;
	/**
	 * The result of the current round
	 */
	private RoundResult result;
	/**
	 * Counter for executed rounds
	 */
	private int roundsCounter = 0;
	
	/**
	 * @return the immutable list of players, the current user can play
	 */
	public List<Integer> getPlayerList() {
		// A read-only view, not a copy: later changes to the list show through, but callers cannot
		// change it.
		return Collections.unmodifiableList(listPlayer);
	}

	/**
	 * Adds the given players to the list of players, the current user can play 
	 * @param lp is a list of player, the current user can play
	 */
	public void setPlayerList(List<Integer> lp) {
		// Appends rather than replaces, so a second call keeps the earlier ids and may hold
		// duplicates.
		this.listPlayer.addAll(lp);
	}

	/**
	 * @return the current game difficulty
	 */
	public GameDifficulty getGameDifficulty() {
		return gameDifficulty;
	}

	/**
	 * Sets current game difficult
	 * @param gameDifficulty the current game difficulty
	 */
	public void setGameDifficulty(GameDifficulty gameDifficulty) {
		this.gameDifficulty = gameDifficulty;
	}

	/**
	 * No check against gameTypeRounds; the counter can pass the number of rounds.
	 */
	public void incrementRoundsCounter()
	{
		roundsCounter++;
	}
	
	/**
	 * @return the current round number
	 */
	public int getRoundsCounter() {
		return roundsCounter;
	}

	/**
	 * Sets the current round number
	 * @param roundsCounter the current round number
	 */
	public void setRoundsCounter(int roundsCounter) {
		this.roundsCounter = roundsCounter;
	}

	/**
	 * @return the number of cards in the user's deck
	 */
	public int getUserCardDeckSize() {
		return listUser.size();
	}

	/**
	 * @return the number of cards in the opponent's deck
	 */
	public int getOpponentCardDeckSize() {
		return listOpponent.size();
	}

	/**
	 * @return the opponent's playerName
	 */
	public String getOpponentName() {
		// Throws NullPointerException until setOpponent has been called with a player.
		return opponent.getName();
	}

	/**
	 * @return the opponent's player Id
	 */
	public String getOpponentId() {
		return opponent.getId();
	}

	/**
	 * @param opponent the opponent's  player
	 */
	public void setOpponent(Player opponent) {
		this.opponent = opponent;
	}
	
	/**
	 * @param player the current user
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}
	
	/**
	 * @return the current player's name
	 */
	public String getPlayerName() {
		// Throws NullPointerException until setPlayer has been called with a player.
		return player.getName();
	}
	
	/**
	 * @return an immutable list of player cards, the current user must play 
	 */
	public List<Integer> getUserList() {
		return Collections.unmodifiableList(listUser);
	}
	
	/**
	 * Sets the list of player cards, which the user must  play
	 * @param _listUser list of player cards, the current user must play
	 */
	public void setUserList(List<Integer> _listUser) {
		// Clearing first makes this a replacement; a null list throws after the clear and leaves
		// the deck empty.
		listUser.clear();
		this.listUser.addAll(_listUser);
	}

	public Integer getUserPlayerCardId()
	{
		// Returns the front card without removing it, or null when the deck is empty.
		return listUser.peek();
	}
	
	/**
	 * @return an immutable list of player cards, the opponent must play
	 */
	public List<Integer> getOpponentList() {
		return Collections.unmodifiableList(listOpponent);
	}
	
	/**
	 * Sets the list of player cards, which opponent must play
	 * @param _listOpp list of player cards the opponent must play
	 */
	public void setOpponentList(List<Integer> _listOpp) {
		// Clearing first makes this a replacement; a null list throws after the clear and leaves
		// the deck empty.
		listOpponent.clear();
		this.listOpponent.addAll(_listOpp);
	}
	
	public Integer getOpponentPlayerCardId()
	{
		// Returns the front card without removing it, or null when the deck is empty.
		return listOpponent.peek();
	}

	/**
	 * @return the current player
	 */
	public CurrentPlayer getCurrentPlayer() {
		return currentUser;
	}

	/**
	 * Sets the current player
	 * @param _currentUser the current player
	 */
	public void setCurrentPlayer(CurrentPlayer _currentUser) {
		this.currentUser = _currentUser;
	}
	
	/**
	 * No check for duplicates; the same type may be added twice.
	 */
	public void addSelectedAttributes(Attribute.Type type)
	{
		listSelectedAttributes.add(type);
	}
	
	public List<Attribute.Type> getSelectedAttributes()
	{
		return Collections.unmodifiableList(listSelectedAttributes);
	}
	
	public void clearSelectedAttributes()
	{
		this.listSelectedAttributes.clear();
	}

	/**
	 * @return the result of the current round
	 */
	public RoundResult getResult() {
		return result;
	}

	public void setResult(RoundResult result) {
		this.result = result;
	}

	/**
	 * @return the game-type
	 */
	public GameType getGameType() {
		return gameType;
	}

	/**
	 * @param gameType the game-type
	 */
	public void setGameType(GameType gameType) {
		this.gameType = gameType;
	}

	/**
	 * @return the game rounds
	 */
	public int getGameTypeRounds() {
		return gameTypeRounds;
	}

	/**
	 * @param gameTypeRounds the game rounds
	 */
	public void setGameTypeRounds(int gameTypeRounds) {
		this.gameTypeRounds = gameTypeRounds;
	}

	/**
	 * @return the game mode
	 */
	public GamePlayMode getGamePlayMode() {
		return gamePlayMode;
	}

	/**
	 * @param gamePlayMode the game mode
	 */
	public void setGamePlayMode(GamePlayMode gamePlayMode) {
		this.gamePlayMode = gamePlayMode;
	}

	/**
	 * @return the game winner
	 */
	public CurrentPlayer getTheGameWinner() {
		return winner;
	}

	/**
	 * @param _winner the game winner
	 */
	public void setTheGameWinner(CurrentPlayer _winner) {
		winner = _winner;
	}
	
	/**
	 * Removes and returns the front card, or null when the deck is empty; with the append methods
	 * the deck is a queue.
	 */
	public Integer popPlayerCardFromUserList()
	{
		return listUser.poll();
	}
	
	/**
	 * Removes and returns the front card, or null when the deck is empty.
	 */
	public Integer popPlayerCardFromOpponentList()
	{
		return listOpponent.poll();
	}
	
	/**
	 * Adds to the back, so this card is drawn after every card already in the deck.
	 */
	public void appendPlayerCardToUserList(Integer playerId)
	{
		listUser.add(playerId);
	}
	
	/**
	 * Adds to the back, so this card is drawn after every card already in the deck.
	 */
	public void appendPlayerCardToOpponentList(Integer playerId)
	{
		listOpponent.add(playerId);
	}
}
