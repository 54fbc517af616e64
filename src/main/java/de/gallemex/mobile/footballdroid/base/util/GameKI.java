/*
 * Plays out rounds of a card game between a user and an opponent, whose cards are held as id lists
 * in a GameManagement. initialize shuffles the deck's card ids and deals them alternately.
 * setMapOfComparators must run before any round, because determineTheWinner reads the static
 * comparator map it fills. Each checkCurrentRound picks the attribute to compare, either the
 * user's last selection or a computer choice by difficulty, and compares both current cards. It
 * then records a RoundResult, moves cards to the round's winner and checks whether the game has
 * ended.
 */
package de.gallemex.mobile.footballdroid.base.util;

import android.util.Log;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameEndResult;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.RoundResult;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameKI {

	private static final String TAG = GameKI.class.getSimpleName();

	/**
	 * Comparator results that name a winner: exactly 1 means the user's attribute wins and exactly
	 * -1 the opponent's; determineTheWinner treats every other value as a draw.
	 */
	private static final int USER_WIN = 1;
	private static final int OPPONENT_WIN = -1;

	/**
	 * For each attribute type, the comparator that decides which value is better; set only by
	 * setMapOfComparators and, being static, shared by every call.
	 */
	private static Map<Attribute.Type, Comparator<Attribute<?>>> mapOfComparator;

	/**
	 * Builds a fresh game: the shuffled card ids become the player list and are dealt into two
	 * lists, and whoever holds the deck's A1 card starts. If that id is in neither list, no
	 * current player is set here.
	 */
	public static GameManagement initialize(CardDeck cardDeck) {
		GameManagement gameManagement = new GameManagement();

		// Assign all available PlayerCards to Player List
		List<Integer> players = cardDeck.getPlayerIds();
		// Shuffles the list returned by getPlayerIds in place, so the deal differs per game.
		Collections.shuffle(players);
		gameManagement.setPlayerList(players);

		// Takes availabel into a list for the game.
		createUserOpponentList(gameManagement);

		// set current player
		if (gameManagement.getOpponentList().contains(cardDeck.getA1PlayerId())) {
			gameManagement.setCurrentPlayer(CurrentPlayer.OPPONENT);
		} else if (gameManagement.getUserList().contains(cardDeck.getA1PlayerId())) {
			gameManagement.setCurrentPlayer(CurrentPlayer.USER);
		}

		return gameManagement;
	}

	public static void setMapOfComparators(CardDeck cardDeck) {
		mapOfComparator = cardDeck.getAttributeComparatorConfiguration();
	}

	/**
	 * Plays one round. The attribute argument is read only for an easy opponent move in
	 * multiplayer mode; the user's choice must already be the last entry of the selected
	 * attributes. Throws IllegalStateException on an empty selection, an unknown player or
	 * difficulty, or when no attribute could be chosen. Returns the RoundResult that the later
	 * steps stored in gameManagement.
	 */
	public static RoundResult checkCurrentRound(CardDeck cardDeck, GameManagement gameManagement, Attribute attribute) {
		// Retrieve User and Computer player card
		Integer playerUserId = gameManagement.getUserPlayerCardId();
		Integer playerOpponentId = gameManagement.getOpponentPlayerCardId();

		PlayerCard playerUser = cardDeck.getPlayerCardFromId(playerUserId);
		PlayerCard playerOpponent = cardDeck.getPlayerCardFromId(playerOpponentId);

		Attribute.Type comparativeValue = null;
		switch (gameManagement.getCurrentPlayer()) {
			case USER:
				// Calculate the User Move last comparative attribute
				List<Attribute.Type> listSelectedAttribute = gameManagement.getSelectedAttributes();
				if (!listSelectedAttribute.isEmpty()) {
					// The user's chosen attribute is the most recently added one.
					comparativeValue = listSelectedAttribute.get(listSelectedAttribute.size() - 1);
					Log.d(TAG, "--> User Move <-- User PlayerCard: " + playerUser.getName() + " Opponent PlayerCard: " + playerOpponent.getName() + "\ncomparative attribute: " + comparativeValue + " : " + playerUser.getAttributeByType(comparativeValue) + " <=> "
							+ playerOpponent.getAttributeByType(comparativeValue));
				} else {
					throw new IllegalStateException("The List with the selected attributes is empty.");
				}
				break;
			case OPPONENT:
				// Calculate the KI comparative attribute
				switch (gameManagement.getGameDifficulty()) {
					case EASY:
						if (gameManagement.getGamePlayMode() == GamePlayMode.MULTIPLAYER) {
							// In multiplayer mode the opponent's attribute comes from the caller
							// rather than from computerMoveDifficultyEasy.
							comparativeValue = attribute.getAttributeType();
						} else {
							comparativeValue = computerMoveDifficultyEasy(gameManagement);
						}
						Log.d(TAG, "--> Computer easy Move <-- User PlayerCard: " + playerUser.getName() + " Computer PlayerCard: " + playerOpponent.getName() + "\ncomparative attribute: " + comparativeValue + " : " + playerUser.getAttributeByType(comparativeValue) + " <=> "
								+ playerOpponent.getAttributeByType(comparativeValue));
						break;
					case HARD:
						comparativeValue = computerMoveDifficultyHard(gameManagement, cardDeck);
						Log.d(TAG, "--> Computer hard Move <-- User PlayerCard: " + playerUser.getName() + " Computer PlayerCard: " + playerOpponent.getName() + "\ncomparative attribute: " + comparativeValue + " : " + playerUser.getAttributeByType(comparativeValue) + " <=> "
								+ playerOpponent.getAttributeByType(comparativeValue));
						break;
					default:
						throw new IllegalStateException("Unknown game difficulty: " + gameManagement.getGameDifficulty());
				}
				break;
			default:
				throw new IllegalStateException("The current player is unknown: " + gameManagement.getCurrentPlayer());
		}

		// Reached when a computer move found no attribute, for example once every Type is already
		// in the selected list.
		if (comparativeValue == null) {
			throw new IllegalStateException("Error while determining the winner. Compative value could not be found.");
		}

		determineTheWinner(gameManagement, playerUser, playerOpponent, comparativeValue);

		return gameManagement.getResult();
	}

	/**
	 * The player cards will be distributed in two lists. One for the User, one for the Computer (Player Cards: ~2 Lists (odd and net) .
	 * 
	 * @param gameManagement
	 */
	private static void createUserOpponentList(GameManagement gameManagement) {
		List<Integer> listOpponent = new ArrayList<Integer>();
		List<Integer> listUser = new ArrayList<Integer>();

		int count = 0;

		for (Integer playerCardId : gameManagement.getPlayerList()) {
			// Even positions go to the opponent and odd ones to the user, so with an odd count the
			// opponent gets one card more; five ids give the opponent positions 0, 2 and 4 and the
			// user 1 and 3.
			if (count % 2 == 0) {
				listOpponent.add(playerCardId);
			} else {
				listUser.add(playerCardId);
			}
			count++;
		}

		gameManagement.setUserList(listUser);
		gameManagement.setOpponentList(listOpponent);
	}

	/**
	 * Easy move: with nothing selected yet, a random type; otherwise the first Type in enum order
	 * not yet selected. The pick is appended to the selected list; if every type is already
	 * selected it stays null, which checkCurrentRound rejects.
	 */
	private static Type computerMoveDifficultyEasy(GameManagement gameManagement) {
		Type comparativeValue = null;

		if (!gameManagement.getSelectedAttributes().isEmpty()) {
			List<Type> listSelectedAttribute = gameManagement.getSelectedAttributes();
			for (Type attribute : Type.values()) {
				if (!listSelectedAttribute.contains(attribute)) {
					comparativeValue = attribute;
					break;
				}
			}
		} else {
			comparativeValue = getRandomizeAttributeType();
		}

		gameManagement.addSelectedAttributes(comparativeValue);

		return comparativeValue;
	}

	/**
	 * Hard move, based on the opponent's current card: with nothing selected, its first top-score
	 * attribute, or a random type if it has none; otherwise its first top-score attribute not yet
	 * selected, falling back to the first unselected Type in enum order. The pick is appended to
	 * the selected list and is null when every type is taken.
	 */
	private static Type computerMoveDifficultyHard(GameManagement gameManagement, CardDeck cardDeck) {
		Collection<Attribute> searchList = cardDeck.getPlayerCardFromId(gameManagement.getOpponentPlayerCardId()).getAttributes();
		Type comparativeValue = null;

		if (!gameManagement.getSelectedAttributes().isEmpty()) {
			List<Type> listSelectedAttribute = gameManagement.getSelectedAttributes();
			List<Attribute> attrTopScoreList = getAllTopScore(searchList);
			Type topScoreAttribute = filterOneTopScoreAttribute(attrTopScoreList, listSelectedAttribute);
			if (topScoreAttribute == null) {
				for (Type attribute : Type.values()) {
					if (!listSelectedAttribute.contains(attribute)) {
						comparativeValue = attribute;
						break;
					}
				}
			} else {
				comparativeValue = topScoreAttribute;
			}
		} else {
			Attribute attrTopScore = getOneTopScore(searchList);

			if (attrTopScore != null) {
				comparativeValue = attrTopScore.getAttributeType();
				Log.d(TAG, "TopScore Attribute: " + comparativeValue);
			} else {
				Log.d(TAG, "Non TopScore Attribute: ");
				comparativeValue = getRandomizeAttributeType();
			}
		}

		gameManagement.addSelectedAttributes(comparativeValue);

		return comparativeValue;
	}

	/**
	 * Returns the type of the first attribute, in list order, that is not already selected, or
	 * null when all are taken or the list is empty.
	 */
	private static Type filterOneTopScoreAttribute(List<Attribute> attrTopScoreList, List<Type> listSelectedAttribute) {
		Type comparativeValue = null;

		for (Attribute attr : attrTopScoreList) {
			if (!listSelectedAttribute.contains(attr.getAttributeType())) {
				comparativeValue = attr.getAttributeType();
				Log.d(TAG, "Free TopScore Attribute: " + attr.getAttributeType());
				break;
			}

		}
		return comparativeValue;
	}

	/**
	 * Keeps every attribute flagged as top score in iteration order; empty when none is.
	 */
	private static List<Attribute> getAllTopScore(Collection<Attribute> searchList) {

		List<Attribute> allTopScoreAttributes = new ArrayList<Attribute>();

		for (Attribute attr : searchList) {
			if (attr.isTopScore()) {
				allTopScoreAttributes.add(attr);
			}
		}

		return allTopScoreAttributes;
	}

	/**
	 * Returns the first top-score attribute in iteration order, or null if the card has none.
	 */
	private static Attribute getOneTopScore(Collection<Attribute> searchList) {

		for (Attribute attr : searchList) {
			if (attr.isTopScore()) {
				return attr;
			}
		}

		return null;
	}

	/**
	 * Picks a uniformly random Type, using a new Random seeded with the current time on each call.
	 */
	private static Type getRandomizeAttributeType() {
		Random random = new Random(System.currentTimeMillis());
		List<Type> listOfAttributesToRandomize = Arrays.asList(Type.values());
		return listOfAttributesToRandomize.get(random.nextInt(listOfAttributesToRandomize.size()));
	}

	/**
	 * Determine the round winner. Compare the user card attribute with the computer card attribute and compare them with the comparative value. The comparative value has the information about how to compare the two cards. The higher the parameter the better, or the lower the better.
	 * 
	 * @param gameManagement
	 * @param playerUser
	 * @param playerComputer
	 * @param comparativeValue
	 */
	private static void determineTheWinner(GameManagement gameManagement, PlayerCard playerUser, PlayerCard playerComputer, Type comparativeValue) {

		CurrentPlayer winner = null;
		// If setMapOfComparators was never called, or the map has no entry for this type, a null
		// comparator makes the compare call throw NullPointerException.
		Comparator<Attribute<?>> comparator = mapOfComparator.get(comparativeValue);
		switch (comparator.compare(playerUser.getAttributeByType(comparativeValue), playerComputer.getAttributeByType(comparativeValue))) {
			case USER_WIN:
				winner = CurrentPlayer.USER;
				break;
			case OPPONENT_WIN:
				winner = CurrentPlayer.OPPONENT;
				break;
		}

		// A draw leaves the current player, cards, round counter and selected attributes
		// unchanged, so the next computer pick skips the attributes already compared.
		if (winner == null) {
			Log.d(TAG, "drawn");
			startActionDrawn(gameManagement, comparativeValue);
		} else {
			switch (winner) {
				case USER:
					Log.d(TAG, "User win");
					startActionAfterTheRound(gameManagement, CurrentPlayer.USER, comparativeValue);
					break;
				case OPPONENT:
					Log.w(TAG, "Opponent WINS");
					startActionAfterTheRound(gameManagement, CurrentPlayer.OPPONENT, comparativeValue);
					break;
				default:
					throw new IllegalArgumentException("Unknown winner:" + winner);
			}
		}
	}

	/**
	 * Ends the game in any game type once either side has no cards. Otherwise KO waits for an
	 * empty list and GAMES checks the round limit; an unknown type throws
	 * IllegalArgumentException.
	 */
	private static void verifyTheGameType(GameManagement gameManagement) {
		// check if one of the two lists are empty. If so, the game is finished.
		if (gameManagement.getUserList().isEmpty() || gameManagement.getOpponentList().isEmpty()) {
			determineTheGameTypeKOWinner(gameManagement);
		} else {
			switch (gameManagement.getGameType()) {
				case KO:
					determineTheGameTypeKOWinner(gameManagement);
					break;
				case GAMES:
					determineTheGameTypeRoundsWinner(gameManagement);
					break;
				default:
					throw new IllegalArgumentException("game type is unknown.");
			}
		}
	}

	/**
	 * The game type KO: The winner takes all. When you lose all cards, then you lose the game!
	 * 
	 * @param gameManagement
	 */
	private static void determineTheGameTypeKOWinner(GameManagement gameManagement) {
		if (gameManagement.getUserList().isEmpty()) {
			Log.d(TAG, "KO Mode: User Lose the Game");
			gameManagement.setTheGameWinner(CurrentPlayer.OPPONENT);
		} else if (gameManagement.getOpponentList().isEmpty()) {
			Log.d(TAG, "KO Mode: Computer Lose the Game");
			gameManagement.setTheGameWinner(CurrentPlayer.USER);
		}
	}

	/**
	 * The game type Round: Number of rounds in a game. After all round the player with most football players wins the game.
	 * 
	 * @param gameManagement
	 */
	private static void determineTheGameTypeRoundsWinner(GameManagement gameManagement) {
		// Decides only on the round whose counter equals the configured number of rounds, by
		// comparing how many cards each side holds. After 10 of 10 rounds, 12 cards against 8
		// means the user wins; equal counts make the game a draw.
		if (gameManagement.getRoundsCounter() == gameManagement.getGameTypeRounds()) {
			int usersPlayerCards = gameManagement.getUserList().size();
			int computersPlayersCards = gameManagement.getOpponentList().size();

			if (usersPlayerCards > computersPlayersCards) {
				Log.d(TAG, "Round Mode: User win the Game");
				gameManagement.setTheGameWinner(CurrentPlayer.USER);

			} else if (usersPlayerCards < computersPlayersCards) {
				Log.d(TAG, "Round Mode: Opponent win the Game");
				gameManagement.setTheGameWinner(CurrentPlayer.OPPONENT);
			} else if (usersPlayerCards == computersPlayersCards) {
				Log.d(TAG, "Round Mode: Drawn");
				gameManagement.setTheGameWinner(CurrentPlayer.GAMEWASADRAW);
			}
		}
	}

	/**
	 * Finalize the round. Build a suitable RoundResult object for saving the round data. Shift the player cards correctly, clear the selected attributes and set the next current player.
	 * 
	 * @param gameManagement
	 *            the gameManagement
	 * @param winner
	 *            the winner of the round
	 * @param comparativeValue
	 *            the comparative value
	 */
	private static void startActionAfterTheRound(GameManagement gameManagement, CurrentPlayer winner, Type comparativeValue) {
		// The result is built before the cards move, so it records the two cards that were
		// actually compared.
		RoundResult result = new RoundResult();
		result.setWinnerFinalOutcome(winner, GameEndResult.WIN);
		result.setAttribute(comparativeValue);
		result.setUserPlayerCardId(gameManagement.getUserPlayerCardId());
		result.setOpponentPlayerCard(gameManagement.getOpponentPlayerCardId());

		// Next round current player is the winner
		gameManagement.setCurrentPlayer(winner);

		// Must follow setCurrentPlayer, because shiftCardsAfterGame reads the current player to
		// learn which side won.
		shiftCardsAfterGame(gameManagement);
		gameManagement.clearSelectedAttributes();

		// Save Round Result object
		gameManagement.setResult(result);

		// Counted before verifyTheGameType so the round-limit check includes this round; drawn
		// rounds never reach this line.
		gameManagement.incrementRoundsCounter();

		// check for a end of the game
		verifyTheGameType(gameManagement);
	}

	private static void startActionDrawn(GameManagement gameManagement, Type comparativeValue) {
		RoundResult result = new RoundResult();
		// In a draw, the player who chose the attribute is stored together with DRAWN.
		result.setWinnerFinalOutcome(gameManagement.getCurrentPlayer(), GameEndResult.DRAWN);
		result.setAttribute(comparativeValue);
		result.setUserPlayerCardId(gameManagement.getUserPlayerCardId());
		result.setOpponentPlayerCard(gameManagement.getOpponentPlayerCardId());

		gameManagement.setResult(result);
	}

	/**
	 * The winner's popped card is appended to their own list, then the loser's popped card is
	 * appended after it, so the winner gains one card and the loser loses one.
	 */
	private static void shiftCardsAfterGame(GameManagement gameManagement) {

		// User Win
		if (!gameManagement.getUserList().isEmpty() && gameManagement.getCurrentPlayer() == CurrentPlayer.USER) {
			// Shift User Card to the end
			gameManagement.appendPlayerCardToUserList(gameManagement.popPlayerCardFromUserList());
			// Shift Computer Card to User
			moveOpponentCardToUser(gameManagement);
		}

		// Computer Win
		if (!gameManagement.getOpponentList().isEmpty() && gameManagement.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
			// Shift Computer Card to the end
			gameManagement.appendPlayerCardToOpponentList(gameManagement.popPlayerCardFromOpponentList());
			// Shift User Card to Computer
			moveUserCardToOpponent(gameManagement);
		}
	}

	/**
	 * Skips the move when the list is empty, so pop never runs on an empty list.
	 */
	private static void moveOpponentCardToUser(GameManagement gameManagement) {
		if (!gameManagement.getOpponentList().isEmpty()) {
			gameManagement.appendPlayerCardToUserList(gameManagement.popPlayerCardFromOpponentList());
		}
	}

	private static void moveUserCardToOpponent(GameManagement gameManagement) {
		if (!gameManagement.getUserList().isEmpty()) {
			gameManagement.appendPlayerCardToOpponentList(gameManagement.popPlayerCardFromUserList());
		}
	}

}
