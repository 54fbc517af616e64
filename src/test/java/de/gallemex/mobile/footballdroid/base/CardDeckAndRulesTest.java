/*
 * Checks the loaded card deck and the rules of rounds and games by driving GameController
 * directly, without the game screen. startGame must run before game, choose or any controller
 * call: it starts the app, hands the deck's comparators to GameKI and builds the controller with
 * the dialog recorder. game then builds a GameManagement with fixed hands and the player on turn
 * and initializes the controller with it. choose stands for a user tap and onKiTaskFinished for a
 * finished computer move, and the assertions read the result, hands, turn and recorded dialog
 * types back. The parsing tests feed hand-built XML to CardDeckContentHandler through a SAX parser
 * and need no app state.
 */
package de.gallemex.mobile.footballdroid.base;

import static de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer.GAMEWASADRAW;
import static de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer.OPPONENT;
import static de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer.USER;
import static de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type.ATTRIBUTE0;
import static de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type.ATTRIBUTE1;
import static de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type.ATTRIBUTE2;
import static de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type.ATTRIBUTE3;
import static de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type.ATTRIBUTE4;
import static de.gallemex.mobile.footballdroid.base.data.attribute.Attribute.Type.ATTRIBUTE5;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import java.io.StringReader;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import de.gallemex.mobile.footballdroid.base.constants.ComparingRule;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GameEndResult;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.Player;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.Nationality;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.Position;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.DateAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.FloatAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.IntegerAttribute;
import de.gallemex.mobile.footballdroid.base.util.GameController;
import de.gallemex.mobile.footballdroid.base.util.GameKI;
import de.gallemex.mobile.footballdroid.base.xml.CardDeckContentHandler;

/**
 * The card deck as the app loads it and the rules of a round and a game, played through GameKI and
 * GameController as the game screen joins them. Cards used (assets/xml/card_deck.xml):
 * 1 games 412, height 1.92; 4 top score red cards 0, games 301; 6 goals 171 and goals per game
 * 0.52 (both top scores), height 1.80, born 17.08.1989, red cards 2; 7 goals 84, height 1.80;
 * 8 goals 139, height 1.90, born 25.03.1991; 9 red cards 0, games 198; 10 red cards 5;
 * 11 top score height 1.93; 2 games 288, red cards 6.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDeckAndRulesTest {

    /**
     * Set by startGame, like controller; the two parsing tests never call it and never touch
     * either field.
     */
    private FootballdroidApplication application;
    private GameController controller;
    /**
     * The recorder is handed to the controller as its listener, and dialogs is its list. JUnit
     * makes a new test instance per test method, so the list starts empty in each test and then
     * collects, in order, every dialog type the controller asks for across all games of that test.
     */
    private final TestSupport.DialogRecorder recorder = new TestSupport.DialogRecorder();
    private final List<GameDialogType> dialogs = recorder.dialogs;

    @Test
    public void cardDeckLoadsAtStart() {
        // Robolectric has created the Application before the test runs, so the deck is read here
        // without calling startGame.
        CardDeck deck = ((FootballdroidApplication) RuntimeEnvironment.getApplication()).getCardDeck();

        assertEquals(12, deck.getPlayers().size());
        // Expected class per attribute, indexed by the Type's ordinal: ATTRIBUTE0 and ATTRIBUTE1
        // are integers, ATTRIBUTE2 and ATTRIBUTE3 floats, ATTRIBUTE4 a date and ATTRIBUTE5 an
        // integer.
        Class<?>[] classes = {IntegerAttribute.class, IntegerAttribute.class, FloatAttribute.class,
                FloatAttribute.class, DateAttribute.class, IntegerAttribute.class};
        for (PlayerCard card : deck.getPlayers()) {
            assertEquals(6, card.getAttributes().size());
            for (Attribute.Type type : Attribute.Type.values()) {
                Attribute<?> attribute = card.getAttributeByType(type);
                assertEquals(classes[type.ordinal()], attribute.getClass());
                // Only ATTRIBUTE5, the red cards, compares lower; every other attribute compares
                // higher on every card.
                assertEquals(type == ATTRIBUTE5 ? ComparingRule.LOWER : ComparingRule.HIGHER,
                        attribute.getComparingRule());
            }
        }
        // Card 7 is the deck's A1 card; its parsed fields are checked one by one.
        assertEquals(Integer.valueOf(7), deck.getA1PlayerId());
        PlayerCard a1 = deck.getPlayerCardFromId(7);
        assertEquals("Joost van Elderen", a1.getName());
        assertEquals(Position.MIDFIELDER, a1.getPosition());
        assertEquals(Nationality.NETHERLANDS, a1.getNationality());
        assertEquals(1.80f, a1.getAttributeByType(ATTRIBUTE2).getAttributeValue());
        // Dates read back day first, as the deck writes them.
        assertEquals("02.12.1987", a1.getAttributeByType(ATTRIBUTE4).getStringRepresentation());
    }

    @Test
    public void roundIsDecidedByTheChosenAttributesRule() {
        startGame();

        // Front cards are 8 for the user and 6 for the opponent; the user is on turn, so choose
        // decides the round.
        GameManagement gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(8, 1), asList(6, 2));
        choose(gm, ATTRIBUTE1); // goals 139 : 171, higher wins
        // The winner puts its own front card and then the won card at the back of its hand: the
        // opponent's 6, 2 becomes 2, 6, 8 and the user keeps only 1.
        assertRoundWon(gm, OPPONENT, asList(1), asList(2, 6, 8));

        gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(8, 1), asList(6, 2));
        choose(gm, ATTRIBUTE2); // height 1.90 : 1.80
        // A user win works the same way: 8, 1 becomes 1, 8, 6 and the opponent keeps 2.
        assertRoundWon(gm, USER, asList(1, 8, 6), asList(2));

        gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(8, 1), asList(6, 2));
        choose(gm, ATTRIBUTE4); // born 25.03.1991 : 17.08.1989, the later date is higher
        assertRoundWon(gm, USER, asList(1, 8, 6), asList(2));

        // Card 2 has 6 red cards and card 10 has 5, so under the lower rule the opponent wins.
        gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(2, 1), asList(10, 3));
        choose(gm, ATTRIBUTE5); // red cards 6 : 5, lower wins
        assertRoundWon(gm, OPPONENT, asList(1), asList(3, 10, 2));

        // Cards 7 and 6 both measure 1.80.
        gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(7, 1), asList(6, 2));
        choose(gm, ATTRIBUTE2); // height 1.80 : 1.80
        assertEquals(GameEndResult.DRAWN, gm.getResult().getGameFinalOutcome());
        // On a draw the turn stays with the user and neither hand changes.
        assertEquals(USER, gm.getCurrentPlayer());
        assertEquals(asList(7, 1), gm.getUserList());
        assertEquals(asList(6, 2), gm.getOpponentList());

        // Each call to game builds a new GameManagement but keeps the same controller and
        // recorder, so the dialogs of all five rounds add up to one list in round order.
        assertEquals(asList(GameDialogType.DIALOG_FRAGMENT_USER_LOSE, GameDialogType.DIALOG_FRAGMENT_USER_WIN,
                GameDialogType.DIALOG_FRAGMENT_USER_WIN, GameDialogType.DIALOG_FRAGMENT_USER_LOSE,
                GameDialogType.DIALOG_FRAGMENT_USER_DRAW), dialogs);
    }

    @Test
    public void gameEndsAndItsResultReachesTheController() {
        startGame();

        // KO: the opponent's last card is taken
        GameManagement gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(8, 1), asList(6));
        // Height 1.90 : 1.80 wins the round and takes the opponent's only card, which ends the KO
        // game.
        choose(gm, ATTRIBUTE2);
        assertGameEnd(gm, USER, GameDialogType.DIALOG_FRAGMENT_GAMEEND_USER_WIN, R.integer.win_easy_game_score);

        // KO: the user's last card is lost
        gm = game(GameDifficulty.HARD, GameType.KO, 0, USER, asList(8), asList(6, 2, 3));
        // Goals 139 : 171 loses the user's only card; HARD selects the hard lose score.
        choose(gm, ATTRIBUTE1);
        assertGameEnd(gm, OPPONENT, GameDialogType.DIALOG_FRAGMENT_GAMEEND_USER_LOSE, R.integer.lose_hard_game_score);

        // GAMES of two rounds: the first round does not end it, after the second the larger hand wins
        gm = game(GameDifficulty.EASY, GameType.GAMES, 2, USER, asList(8, 1, 3), asList(6, 2, 10));
        // Height 1.90 : 1.80: the user's hand becomes 1, 3, 8, 6 and the game goes on because only
        // one of two rounds is played.
        choose(gm, ATTRIBUTE2);
        assertNull(gm.getTheGameWinner());
        assertEquals(GameDialogType.DIALOG_FRAGMENT_USER_WIN, dialogs.get(dialogs.size() - 1));
        choose(gm, ATTRIBUTE0); // games 412 : 288
        // The user, still on turn, wins again with card 1 against card 2 and holds 3 + 2 = 5 cards
        // against the opponent's single card 10.
        assertEquals(5, gm.getUserCardDeckSize());
        assertGameEnd(gm, USER, GameDialogType.DIALOG_FRAGMENT_GAMEEND_USER_WIN, R.integer.win_easy_game_score);

        // GAMES of one round ending with equal hands: a draw
        gm = game(GameDifficulty.EASY, GameType.GAMES, 1, USER, asList(8), asList(6, 2, 10));
        // One won round leaves two cards on each side, user 8, 6 against opponent 2, 10, so equal
        // hands end the game as a draw.
        choose(gm, ATTRIBUTE2);
        assertGameEnd(gm, GAMEWASADRAW, GameDialogType.DIALOG_FRAGMENT_GAMEEND_GAMEWASADRAW,
                R.integer.draw_easy_game_score);
    }

    @Test
    public void computerChoosesAnAttribute() {
        startGame();

        // HARD: the top score of its card (card 11: height 1.93 : 1.92)
        GameManagement gm = game(GameDifficulty.HARD, GameType.KO, 0, OPPONENT, asList(1, 2), asList(11, 3));
        // Calling onKiTaskFinished stands for the computer's finished move; the attribute it chose
        // is then read from the result.
        controller.onKiTaskFinished(gm);
        assertEquals(ATTRIBUTE2, gm.getResult().getAttribute());
        assertEquals(OPPONENT, gm.getResult().getCurrentRoundWinner());

        // HARD after a draw on one top score: the other one (card 6: goals, goals per game)
        gm = game(GameDifficulty.HARD, GameType.KO, 0, OPPONENT, asList(1, 2), asList(6, 3));
        // Marking ATTRIBUTE1 as already chosen stands for an earlier drawn round on card 6's
        // goals, leaving goals per game, ATTRIBUTE3, as its free top score.
        gm.addSelectedAttributes(ATTRIBUTE1);
        controller.onKiTaskFinished(gm);
        assertEquals(ATTRIBUTE3, gm.getResult().getAttribute());

        // HARD without a free top score, and EASY after draws: an attribute not chosen yet
        for (GameDifficulty difficulty : GameDifficulty.values()) {
            gm = game(difficulty, GameType.KO, 0, OPPONENT, asList(1, 2), asList(11, 3));
            gm.addSelectedAttributes(ATTRIBUTE2);
            gm.addSelectedAttributes(ATTRIBUTE0);
            controller.onKiTaskFinished(gm);
            // Only the already chosen attributes are excluded; which of the free ones is picked is
            // left open.
            assertFalse(asList(ATTRIBUTE2, ATTRIBUTE0).contains(gm.getResult().getAttribute()));
        }

    }

    @Test
    public void lowerRuleAndDateRule() throws Exception {
        // Each attribute gets its own rule and datatype, so lower and higher are each tried once
        // with number, float and date.
        CardDeck deck = parse("<playerCards a1CardId=\"1\">"
                + config("attribute0", "lower", "number") + config("attribute1", "lower", "float")
                + config("attribute2", "lower", "date") + config("attribute3", "higher", "date")
                + config("attribute4", "higher", "number") + config("attribute5", "higher", "float")
                + card(1, "10", "1.5", "01.02.1990", "01.02.1990", "10", "1.5")
                + card(2, "3", "0.25", "31.01.1990", "31.01.1990", "3", "0.25")
                + card(3, "3", "0.25", "31.01.1990", "31.01.1990", "3", "0.25") + "</playerCards>");
        PlayerCard one = deck.getPlayerCardFromId(1);
        PlayerCard two = deck.getPlayerCardFromId(2);
        PlayerCard three = deck.getPlayerCardFromId(3);
        // card 1 holds the larger value and the later date everywhere
        int[] oneAgainstTwo = {-1, -1, -1, 1, 1, 1};
        for (Attribute.Type type : Attribute.Type.values()) {
            Comparator<Attribute<?>> comparator = deck.getAttributeComparatorConfiguration().get(type);
            int expected = oneAgainstTwo[type.ordinal()];
            assertEquals(type.toString(), expected,
                    comparator.compare(one.getAttributeByType(type), two.getAttributeByType(type)));
            // Swapping the two cards must flip the sign.
            assertEquals(type.toString(), -expected,
                    comparator.compare(two.getAttributeByType(type), one.getAttributeByType(type)));
            // Cards 2 and 3 hold equal values, which must compare as 0 under every rule and
            // datatype.
            assertEquals(type.toString(), 0,
                    comparator.compare(two.getAttributeByType(type), three.getAttributeByType(type)));
        }
    }

    @Test
    public void drawIsFollowedByTheNextChoice() {
        startGame();

        // the computer draws on its top score (card 4: red cards 0 : 0), keeps its turn and the cards
        GameManagement gm = game(GameDifficulty.HARD, GameType.KO, 0, OPPONENT, asList(9, 1), asList(4, 2));
        // Card 4's top score is red cards, and cards 9 and 4 both have 0, so the round is drawn.
        controller.onKiTaskFinished(gm);
        assertEquals(ATTRIBUTE5, gm.getResult().getAttribute());
        assertEquals(GameEndResult.DRAWN, gm.getResult().getGameFinalOutcome());
        assertEquals(OPPONENT, gm.getCurrentPlayer());
        assertEquals(asList(9, 1), gm.getUserList());
        assertEquals(asList(4, 2), gm.getOpponentList());
        // then chooses another attribute (games 301 : 198) and takes both cards
        controller.onKiTaskFinished(gm);
        assertEquals(ATTRIBUTE0, gm.getResult().getAttribute());
        // The opponent's 4, 2 becomes 2, 4, 9, its own card before the won one.
        assertRoundWon(gm, OPPONENT, asList(1), asList(2, 4, 9));
        // Winning a round clears the attributes chosen during the draws.
        assertTrue(gm.getSelectedAttributes().isEmpty());

        // the user draws (height 1.80 : 1.80); the next choice (goals 84 : 171) decides
        gm = game(GameDifficulty.EASY, GameType.KO, 0, USER, asList(7, 1), asList(6, 2));
        choose(gm, ATTRIBUTE2);
        assertEquals(USER, gm.getCurrentPlayer());
        // After the draw the same front cards meet again: goals 84 : 171.
        choose(gm, ATTRIBUTE1);
        assertEquals(ATTRIBUTE1, gm.getResult().getAttribute());
        assertRoundWon(gm, OPPONENT, asList(1), asList(2, 6, 7));

        // Dialogs are named from the user's side even on the computer's turn, so its draw and its
        // win appear as DRAW and LOSE.
        assertEquals(asList(GameDialogType.DIALOG_FRAGMENT_USER_DRAW, GameDialogType.DIALOG_FRAGMENT_USER_LOSE,
                GameDialogType.DIALOG_FRAGMENT_USER_DRAW, GameDialogType.DIALOG_FRAGMENT_USER_LOSE), dialogs);
    }

    @Test
    public void cardDeckHandlerRejectsAFaultyDeck() {
        // no a1CardId
        assertThrows(NumberFormatException.class, () -> parse("<playerCards/>"));
        // no playerCards element at all
        assertThrows(SAXException.class, () -> parse("<cards/>"));
        // an unknown attribute type
        assertThrows(IllegalArgumentException.class, () -> parse("<playerCards a1CardId=\"1\">"
                + config("attribute6", "higher", "number") + "</playerCards>"));
        // an unknown comparing rule
        assertThrows(IllegalArgumentException.class, () -> parse("<playerCards a1CardId=\"1\">"
                + config("attribute0", "bigger", "number") + "</playerCards>"));
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Starts the app (game helper and multiplay handler) and joins GameKI and GameController as
     * the game screen does, with a listener recording the dialogs.
     */
    private void startGame() {
        // Called for its side effect of starting the app; the returned controller is not needed
        // here.
        TestSupport.startApp();
        application = (FootballdroidApplication) RuntimeEnvironment.getApplication();
        // GameKI receives its comparators through a static setter, so they are set from the loaded
        // deck before any computer move.
        GameKI.setMapOfComparators(application.getCardDeck());
        // Every dialog the controller requests goes to the recorder and so into dialogs.
        controller = new GameController(application, recorder);
    }

    /**
     * A single-player game of the app with the given hands (front card first) and player on turn.
     */
    private GameManagement game(GameDifficulty difficulty, GameType type, int rounds, CurrentPlayer onTurn,
                                List<Integer> user, List<Integer> opponent) {
        // The tests pass 0 rounds for KO games and the round count only for GAMES.
        GameManagement gm = application.initializeGameManagement(difficulty, type, rounds, null, new Player(),
                new Player());
        // Setting both hands and the turn after initialization fixes which cards meet in each
        // round.
        gm.setUserList(user);
        gm.setOpponentList(opponent);
        gm.setCurrentPlayer(onTurn);
        // initialize comes after the hands and turn are set, so the controller starts from them.
        controller.initialize(gm);
        return gm;
    }

    /**
     * The user taps the attribute of the front card, as the game screen hands it on.
     */
    private void choose(GameManagement gm, Attribute.Type type) {
        // The attribute comes from the user's current front card, so after a draw the same card is
        // used again.
        Attribute<?> attribute = application.getCardDeck().getPlayerCardFromId(gm.getUserPlayerCardId())
                .getAttributeByType(type);
        // Recorded as selected before the controller plays it, as a tap would; the draw tests
        // depend on this list.
        gm.addSelectedAttributes(type);
        controller.onAttributeSelected(attribute, gm);
    }

    private static void assertRoundWon(GameManagement gm, CurrentPlayer winner, List<Integer> userHand,
                                       List<Integer> opponentHand) {
        // A decided round reports WIN as its outcome whichever side won, and the winner is then on
        // turn.
        assertEquals(GameEndResult.WIN, gm.getResult().getGameFinalOutcome());
        assertEquals(winner, gm.getResult().getCurrentRoundWinner());
        assertEquals(winner, gm.getCurrentPlayer());
        assertEquals(userHand, gm.getUserList());
        assertEquals(opponentHand, gm.getOpponentList());
    }

    private void assertGameEnd(GameManagement gm, CurrentPlayer winner, GameDialogType dialog, int scoreResId) {
        assertEquals(winner, gm.getTheGameWinner());
        assertEquals(dialog, dialogs.get(dialogs.size() - 1));
        // not signed in: the game's score is added to the offline score
        assertEquals(application.getResources().getInteger(scoreResId), application.getOfflineScore());
        // Reset so a later game in the same test again starts from an offline score of 0, which
        // the equality above requires.
        application.setOfflineScore(0);
    }

    private static CardDeck parse(String xml) throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        // The handler builds the deck while the parser walks the string; getDeck is read only
        // after parse returns.
        CardDeckContentHandler handler = new CardDeckContentHandler();
        spf.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        return handler.getDeck();
    }

    /**
     * Builds one scoringAttributeConfiguration element from a type, a comparing rule and a
     * datatype.
     */
    private static String config(String type, String rule, String datatype) {
        return "<scoringAttributeConfiguration><type>" + type + "</type><comparingRule>" + rule
                + "</comparingRule><datatype>" + datatype + "</datatype></scoringAttributeConfiguration>";
    }

    /**
     * Each value becomes attributeN by its position, so the first value is attribute0. Name, shirt
     * number, image, nationality and position are fixed, and topScore is always false.
     */
    private static String card(int id, String... values) {
        StringBuilder sb = new StringBuilder("<playerCard><id>" + id + "</id><name>P" + id
                + "</name><shirtNumber>1</shirtNumber><imageFileName>p.png</imageFileName>"
                + "<nationality>SPAIN</nationality><position>KEEPER</position>");
        for (int i = 0; i < values.length; i++) {
            sb.append("<scoringAttribute><type>attribute").append(i).append("</type><value>").append(values[i])
                    .append("</value><topScore>false</topScore></scoringAttribute>");
        }
        return sb.append("</playerCard>").toString();
    }
}
