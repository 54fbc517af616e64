/*
 * Drives whole single-player games through the real screens under Robolectric: the start screen,
 * game selection, rounds, end-of-game dialogs, the card deck and a resumed game. Each test reaches
 * a game through quickGame or the selection sliders. It then reads the GameManagement held as the
 * score board fragment's argument and checks it against what the views and dialogs show. Helpers
 * find dialogs by fragment tag, press their buttons and tap attribute rows on the user's card,
 * while pick looks up which attribute wins, loses or draws so that a round's outcome is chosen
 * rather than left to chance. The main looper clock is advanced by fixed durations, so the shuffle
 * and the computer's delayed turns run without real waiting.
 */
package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.RoundResult;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;
import de.gallemex.mobile.footballdroid.base.view.carddeck.CardDeckActivity;
import de.gallemex.mobile.footballdroid.base.view.custom.GamePlayView;
import de.gallemex.mobile.footballdroid.base.view.play.GameActivity;
import de.gallemex.mobile.footballdroid.base.view.play.GameSelectionActivity;
import de.gallemex.mobile.footballdroid.base.view.playercard.PlayercardFragment;
import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * Single-player games against the computer, each from the start screen on. A computer's turn costs 2 s of real
 * time, so the games are shortened through their own game state.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerGameTest {

    /**
     * Row view ids of a player card. tap indexes this array by Attribute.Type ordinal, so entry i
     * must be the row of the constant with ordinal i, and only the first six ordinals have a row.
     */
    private static final int[] ROWS = {R.id.linearLayoutAttribute0, R.id.linearLayoutAttribute1,
            R.id.linearLayoutAttribute2, R.id.linearLayoutAttribute3, R.id.linearLayoutAttribute4,
            R.id.linearLayoutAttribute5};

    /**
     * Tags of the dialogs that can be open between turns. playUntilUsersTurn tries each one in
     * this order; the end-of-game dialogs are not listed and are handled through endDialog
     * instead.
     */
    private static final String[] ROUND_DIALOGS = {"dialogKickoffUser", "dialogKickoffOpponent", "dialogUserWin",
            "dialogUserLose", "dialogUserDraw"};

    /** More steps than any shortened game takes: a game that goes on fails instead of hanging. */
    private static final int MAX_STEPS = 200;

    /**
     * The running application, which holds the card deck, the offline score and the current
     * GameManagement that the tests compare against.
     */
    private final FootballdroidApplication application = (FootballdroidApplication) RuntimeEnvironment.getApplication();

    /**
     * Plays an easy quick game from kickoff to the end, checking each round's counter, score board
     * and dialog text. It then plays a second game through play again and leaves it with the
     * back-to-menu button.
     */
    @Test
    public void quickGameIsPlayedToTheEndAndScored() {
        StartActivity start = TestSupport.startApp().get();
        ActivityController<GameActivity> controller = quickGame(start);
        GameActivity game = controller.get();
        // After the shuffle the deck stack and the score board show.
        assertEquals(View.VISIBLE, game.findViewById(R.id.cardDeckStack).getVisibility());
        GameManagement gm = gameOf(game);
        // The round count is read from resources, so the asserts below check that the quick game
        // adopts that value.
        int rounds = game.getResources().getInteger(R.integer.game_rounds);
        assertEquals(GameType.GAMES, gm.getGameType());
        assertEquals(rounds, gm.getGameTypeRounds());
        assertEquals(GameDifficulty.EASY, gm.getGameDifficulty());
        assertScoreBoard(game, gm);

        // The kickoff dialog's tag and message both depend on who starts, so they are chosen from
        // the current player.
        boolean userStarts = gm.getCurrentPlayer() == CurrentPlayer.USER;
        DialogFragment kickoff = dialog(game, userStarts ? "dialogKickoffUser" : "dialogKickoffOpponent");
        assertEquals(game.getString(userStarts ? R.string.game_dialog_startgame_user_message
                : R.string.game_dialog_startgame_computer_message), text(kickoff, R.id.text));
        // Three rounds before the end (set before a computer's choice is applied). The user loses the first
        // own round on purpose, so that the computer chooses.
        int offlineScore = application.getOfflineScore();
        kickoff.getDialog().findViewById(R.id.dialogButtonSelectAttribute).performClick();
        // With, say, 10 rounds the counter becomes 7, so three completed rounds bring it to 10,
        // which is the value asserted once a winner is set.
        gm.setRoundsCounter(rounds - 3);
        TestSupport.idle();

        // played mirrors the expected rounds counter. lost makes the first user choice a losing
        // one (-1) and later ones winning (1). compared lets the compare view run only once.
        int played = rounds - 3;
        boolean lost = false;
        boolean compared = false;
        // Each pass handles one state: an open draw dialog, the user's turn, or a round that has
        // just been scored. The loop stops as soon as GameManagement reports a winner.
        for (int step = 0; gm.getTheGameWinner() == null; step++) {
            assertTrue("the game does not end", step < MAX_STEPS);
            DialogFragment draw = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialogUserDraw");
            if (draw != null) {
                // A drawn round is chosen again by the same player.
                assertEquals(played, gm.getRoundsCounter());
                press(draw, R.id.dialogButtonSelectAttribute);
                // If the computer drew, it chooses again, and this looper time lets that choice
                // arrive.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                continue;
            }
            // Unless the computer's choice has come (while the looper ran), the user is on turn.
            if (gm.getRoundsCounter() == played) {
                assertEquals(CurrentPlayer.USER, gm.getCurrentPlayer());
                // pick falls back to another attribute that does not draw when none gives the
                // wanted outcome, so the round may still go either way; the scored-round branch
                // below accepts both.
                tap(game, pick(gm, lost ? 1 : -1));
                lost = true;
                TestSupport.idle();
                continue;
            }
            // The counter has moved past played, so a round was scored. played catches up, and the
            // counter, the round label and the score board must all agree with it.
            played++;
            RoundResult result = gm.getResult();
            assertEquals(played, gm.getRoundsCounter());
            assertEquals(String.valueOf(played), text(game, R.id.roundCounter));
            assertScoreBoard(game, gm);
            // Draws never reach here, because an open draw dialog is handled at the top of the
            // loop and leaves the counter unchanged.
            if (result.getCurrentRoundWinner() == CurrentPlayer.USER) {
                DialogFragment won = dialog(game, "dialogUserWin");
                assertRoundText(won, result);
                if (compared) {
                    press(won, R.id.dialogLeftButton);
                } else {
                    // Compare: the two cards lie side by side until the user swipes them away.
                    press(won, R.id.dialogRightButton);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    swipeRight(game.findViewById(R.id.customView));
                    // Only the first won round is compared; later wins take the left button.
                    compared = true;
                }
            } else {
                // Any scored round the user did not win must show the lose dialog with the same
                // round text.
                DialogFragment lose = dialog(game, "dialogUserLose");
                assertRoundText(lose, result);
                press(lose, R.id.dialogButtonSelectAttribute);
            }
            // Advances past the computer's turn delay, so on the next pass the counter may already
            // have moved.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(rounds, gm.getRoundsCounter());

        // A winner other than USER or OPPONENT is treated as a drawn game, both for the message
        // and for the score resource.
        CurrentPlayer winner = gm.getTheGameWinner();
        DialogFragment end = endDialog(game, winner);
        assertEquals(game.getString(winner == CurrentPlayer.USER ? R.string.game_dialog_endgame_win_message
                : winner == CurrentPlayer.OPPONENT ? R.string.game_dialog_endgame_lose_message
                : R.string.game_dialog_endgame_draw_message), text(end, R.id.text));
        // Signed out, GameHelper keeps the score offline.
        assertEquals(offlineScore + game.getResources().getInteger(winner == CurrentPlayer.USER
                ? R.integer.win_easy_game_score : winner == CurrentPlayer.OPPONENT ? R.integer.lose_easy_game_score
                : R.integer.draw_easy_game_score), application.getOfflineScore());

        // Play again: a new game is shuffled and kicked off.
        press(end, R.id.dialogButtonPlayAgain);
        // Play again shuffles anew, so the same looper time as at the first start must pass before
        // the new game is read.
        shuffle();
        game = controller.get();
        GameManagement next = gameOf(game);
        // A new GameManagement instance, and each hand starts with half the deck by integer
        // division: 32 cards give 16 each, and 33 would also give 16.
        assertNotSame(gm, next);
        assertEquals(0, next.getRoundsCounter());
        assertEquals(application.getCardDeck().getPlayers().size() / 2, next.getUserCardDeckSize());
        // Its last round at once; back in the end-of-game dialog returns to the start screen.
        dialog(game, next.getCurrentPlayer() == CurrentPlayer.USER ? "dialogKickoffUser" : "dialogKickoffOpponent")
                .getDialog().findViewById(R.id.dialogButtonSelectAttribute).performClick();
        // rounds - 1 leaves a single round to play. Draws are pressed on and the user tries to win
        // until a winner is set.
        next.setRoundsCounter(rounds - 1);
        TestSupport.idle();
        for (int step = 0; next.getTheGameWinner() == null; step++) {
            assertTrue("the game does not end", step < MAX_STEPS);
            DialogFragment draw = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialogUserDraw");
            if (draw != null) {
                press(draw, R.id.dialogButtonSelectAttribute);
            } else {
                tap(game, pick(next, 1));
            }
            TestSupport.idle();
        }
        DialogFragment nextEnd = endDialog(game, next.getTheGameWinner());
        press(nextEnd, R.id.dialogButtonBackMenu);
        // The game activity finishes and the application no longer holds the game, unlike the
        // interrupt path tested below.
        assertTrue(game.isFinishing());
        assertNull(application.getGameManagement());
    }

    /**
     * Chooses knock-out with a click and hard with a dragged slider ball, and checks that only the
     * second choice starts the game.
     */
    @Test
    public void gameSelectionStartsTheGameChosenOnBothSliders() {
        StartActivity start = TestSupport.startApp().get();
        start.findViewById(R.id.buttonGameSelection).performClick();
        TestSupport.idle();
        // The sign-in dialog comes first; its back button goes on without signing in.
        press(dialog(start, "dialogSignInAchievements"), R.id.dialogButtonSigninBack);
        GameSelectionActivity selection = TestSupport.follow(start, GameSelectionActivity.class).get();
        assertEquals(selection.getString(R.string.gameselection_label_GameTypeRounds,
                String.valueOf(selection.getResources().getInteger(R.integer.game_rounds))),
                text(selection, R.id.textView_GameTypeRounds));

        // A tap on the top goal of the game type chooses knock-out; the difficulty is still open.
        selection.findViewById(R.id.topDownSliderGameType).findViewById(R.id.imageViewTopDownSliderTopGoal)
                .performClick();
        // No activity has been started yet, so one slider alone does not start a game.
        assertNull(shadowOf(selection).peekNextStartedActivity());
        // The ball of the difficulty dragged down into the bottom goal chooses hard, and the game starts.
        View ball = selection.findViewById(R.id.topDownSliderDifficulty).findViewById(R.id.imageViewTopDownSliderBall);
        // All three events share the down time. Coordinates are in the ball's own space, so y 2000
        // ends the drag far below the ball, toward the bottom goal.
        long time = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 5, 2000, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 5, 2000, 0));
        GameActivity game = TestSupport.follow(selection, GameActivity.class).get();
        shuffle();

        GameManagement gm = gameOf(game);
        assertEquals(GameType.KO, gm.getGameType());
        assertEquals(GameDifficulty.HARD, gm.getGameDifficulty());
    }

    @Test
    public void inGameMenuShowsTheCardDeckAndQuitsWithALoss() {
        StartActivity start = TestSupport.startApp().get();
        GameActivity game = playUntilUsersTurn(quickGame(start));
        GameManagement gm = gameOf(game);
        int offlineScore = application.getOfflineScore();

        View cardDeckButton = game.findViewById(R.id.goToCardDeck);
        // The card deck button stays hidden until the menu button is pressed, and is hidden again
        // after the user returns from the deck.
        assertFalse(cardDeckButton.isShown());
        game.findViewById(R.id.menuButton).performClick();
        assertTrue(cardDeckButton.isShown());
        cardDeckButton.performClick();
        CardDeckActivity deck = TestSupport.follow(game, CardDeckActivity.class).get();
        assertEquals(deck.getString(R.string.carddeck_label_my_cards, gm.getUserCardDeckSize()),
                text(deck, R.id.textViewCardDeckMyCards));
        // One child per card in the user's hand, matching the count in the label.
        assertEquals(gm.getUserCardDeckSize(), ((ViewGroup) deck.findViewById(R.id.containerGameCard)).getChildCount());
        deck.onBackPressed();
        assertTrue(deck.isFinishing());
        // receiveResult hands the deck's result to the game as a cancel, the way Android would
        // when the deck closes; after it the menu is hidden again.
        shadowOf(game).receiveResult(deck.getIntent(), Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertFalse(cardDeckButton.isShown());

        game.findViewById(R.id.menuButton).performClick();
        game.findViewById(R.id.backToMainMenu).performClick();
        TestSupport.idle();
        // The right button confirms the quit. The game is finished, dropped from the application
        // and scored as an easy loss.
        press(dialog(game, "dialogFragGameQuit"), R.id.dialogRightButton);
        assertTrue(game.isFinishing());
        assertNull(application.getGameManagement());
        assertEquals(offlineScore + game.getResources().getInteger(R.integer.lose_easy_game_score),
                application.getOfflineScore());
    }

    @Test
    public void interruptedGameIsResumedFromTheStartScreen() {
        ActivityController<StartActivity> startController = TestSupport.startApp();
        StartActivity start = startController.get();
        ActivityController<GameActivity> controller = quickGame(start);
        // Plays to the user's turn, tries to win one round, and plays to the user's turn again, so
        // the game is mid-way with changed hands.
        GameActivity game = playUntilUsersTurn(controller);
        tap(game, pick(gameOf(game), 1));
        TestSupport.idle();
        game = playUntilUsersTurn(controller);
        GameManagement gm = gameOf(game);
        // Copies of both hands and of the round, taken before the interrupt, to compare with after
        // the resume.
        List<Integer> userHand = new ArrayList<>(gm.getUserList());
        List<Integer> opponentHand = new ArrayList<>(gm.getOpponentList());
        int round = gm.getRoundsCounter();

        // The back button asks; interrupt keeps the game.
        game.onBackPressed();
        TestSupport.idle();
        // The left button interrupts, and the application keeps the very same GameManagement.
        press(dialog(game, "dialogFragGameQuit"), R.id.dialogLeftButton);
        assertTrue(game.isFinishing());
        assertSame(gm, application.getGameManagement());

        // After the start screen is paused and resumed, the resume label shows in place of the
        // quick game label.
        startController.pause().resume();
        TestSupport.idle();
        assertEquals(View.VISIBLE, start.findViewById(R.id.cycleResumeGameText).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.cycleQuickGameText).getVisibility());
        // The same quick game button now opens the kept game, and no sign-in dialog is answered on
        // this path.
        start.findViewById(R.id.buttonQuickGame).performClick();
        TestSupport.idle();
        GameActivity resumed = TestSupport.follow(start, GameActivity.class).get();

        // The resumed activity shows the same instance, and its hands and round are unchanged.
        assertSame(gm, gameOf(resumed));
        assertEquals(userHand, gm.getUserList());
        assertEquals(opponentHand, gm.getOpponentList());
        assertEquals(String.valueOf(round), text(resumed, R.id.roundCounter));
        // The user is still on turn with the same card and can choose at once.
        assertEquals(application.getCardDeck().getPlayerCardFromId(userHand.get(0)).getName(),
                ((TextView) userCard(resumed).getView().findViewById(R.id.textViewCardPlayerName)).getText());
        // One choice completes a round straight away, so the counter rises by exactly one.
        tap(resumed, pick(gm, 1));
        TestSupport.idle();
        assertEquals(round + 1, gm.getRoundsCounter());
    }

    @Test
    public void cardDeckFromTheStartScreenShowsEveryCard() {
        StartActivity start = TestSupport.startApp().get();
        start.findViewById(R.id.buttonCardDeck).performClick();
        TestSupport.idle();
        CardDeckActivity deck = TestSupport.follow(start, CardDeckActivity.class).get();

        List<PlayerCard> cards = application.getCardDeck().getPlayers();
        assertEquals(deck.getString(R.string.carddeck_label_my_cards, cards.size()),
                text(deck, R.id.textViewCardDeckMyCards));
        ViewGroup container = (ViewGroup) deck.findViewById(R.id.containerGameCard);
        assertEquals(cards.size(), container.getChildCount());
        for (int i = 0; i < cards.size(); i++) {
            // Each container child holds a fragment, found by the child's id; the card text and
            // the disabled overlay are read from that fragment's view.
            View card = deck.getFragmentManager().findFragmentById(container.getChildAt(i).getId()).getView();
            assertEquals(cards.get(i).getName(), ((TextView) card.findViewById(R.id.textViewCardPlayerName)).getText());
            // Outside a game, no card shows the disabled overlay.
            assertNotEquals(View.VISIBLE, card.findViewById(R.id.relativeLayoutCardDisabled).getVisibility());
        }
        // Wider than the screen: the cards are scrolled through.
        assertTrue(container.getWidth() > ((View) container.getParent()).getWidth());
        deck.onBackPressed();
        assertTrue(deck.isFinishing());
    }

    @Test
    public void tapsCountOnlyOnAClickableCardAndADrawKeepsTheRound() {
        StartActivity start = TestSupport.startApp().get();
        GameActivity game = playUntilUsersTurn(quickGame(start));
        GameManagement gm = gameOf(game);
        int round = gm.getRoundsCounter();
        // The opponent's next card is the user's own: every attribute draws.
        List<Integer> opponentHand = new ArrayList<>(gm.getOpponentList());
        // With the same card id on both sides, every attribute comparison returns 0.
        opponentHand.add(0, gm.getUserPlayerCardId());
        gm.setOpponentList(opponentHand);

        tap(game, Attribute.Type.ATTRIBUTE0);
        TestSupport.idle();
        DialogFragment draw = dialog(game, "dialogUserDraw");
        // The card is not clickable while the round is open.
        tap(game, Attribute.Type.ATTRIBUTE1);
        TestSupport.idle();
        // Only the first tap was recorded while the draw dialog was open.
        assertEquals(1, gm.getSelectedAttributes().size());

        press(draw, R.id.dialogButtonSelectAttribute);
        // Going on from the draw keeps the round counter and its label, and leaves the user on
        // turn.
        assertEquals(round, gm.getRoundsCounter());
        assertEquals(String.valueOf(round), text(game, R.id.roundCounter));
        assertEquals(CurrentPlayer.USER, gm.getCurrentPlayer());
        // After the draw the card is clickable again.
        tap(game, Attribute.Type.ATTRIBUTE1);
        TestSupport.idle();
        // The second tap adds a second selected attribute, and a draw dialog is found again
        // because both sides still hold the same card.
        assertEquals(2, gm.getSelectedAttributes().size());
        assertNotNull(game.getFragmentManager().findFragmentByTag("dialogUserDraw"));
    }

    @Test
    public void aSwipeOutsideACompareKeepsTheCardsAndFramesPreparedAgainAreLaidOut() {
        StartActivity start = TestSupport.startApp().get();
        GameActivity game = playUntilUsersTurn(quickGame(start));
        GamePlayView view = (GamePlayView) game.findViewById(R.id.customView);
        // A swipe while no compare is shown must leave the current card unchanged, even after two
        // seconds of looper time.
        int card = view.getCurrentPlayerCardID();
        swipeRight(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(card, view.getCurrentPlayerCardID());

        // The view keeps its bounds; the new frames are laid out all the same.
        view.resetView();
        view.prepareFrames(GamePlayView.PrepareState.center, 3);
        TestSupport.idle();
        // Every child is checked, so a single frame left without layout fails the test.
        for (int i = 0; i < view.getChildCount(); i++) {
            assertTrue(view.getChildAt(i).isLaidOut());
        }
    }

    @Test
    public void aRecreatedEndOfGameDialogKeepsItsResult() {
        StartActivity start = TestSupport.startApp().get();
        ActivityController<GameActivity> controller = quickGame(start);
        // The lose dialog is requested directly, without playing the game out. After recreate, the
        // dialog found by its tag in the new activity must still show the lose message.
        controller.get().onDialogRequired(GameDialogType.DIALOG_FRAGMENT_GAMEEND_USER_LOSE);
        TestSupport.idle();
        controller.recreate();
        TestSupport.idle();
        assertEquals(application.getString(R.string.game_dialog_endgame_lose_message),
                text(dialog(controller.get(), "dialogFragGameEndUserLose"), R.id.text));
    }

    /**
     * Start screen, quick game, "play offline" in the sign-in dialog: the game, shuffled.
     */
    private static ActivityController<GameActivity> quickGame(StartActivity start) {
        start.findViewById(R.id.buttonQuickGame).performClick();
        TestSupport.idle();
        press(dialog(start, "dialogSignInAchievements"), R.id.dialogButtonSigninBack);
        ActivityController<GameActivity> controller = TestSupport.follow(start, GameActivity.class);
        // Callers read the game only after this shuffle time has passed.
        shuffle();
        return controller;
    }

    /**
     * Three seconds of looper time, waited after each start or play again before the game is read.
     */
    private static void shuffle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Answers kickoff and round dialogs (a won round: next round) and lets the computer's turns run, until the
     * user is on turn with no dialog open. A game the computer wins meanwhile is played again.
     */
    private static GameActivity playUntilUsersTurn(ActivityController<GameActivity> controller) {
        // answered starts true so the loop runs at least once. It ends on the first pass in which
        // no dialog was answered and no finished game was restarted.
        boolean answered = true;
        for (int step = 0; answered; step++) {
            assertTrue("the user is never on turn", step < MAX_STEPS);
            answered = false;
            GameActivity game = controller.get();
            // Every tag is tried in a single pass, so several dialogs can be answered at once. A
            // won round takes the left button and the others take the attribute-select button.
            for (String tag : ROUND_DIALOGS) {
                DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
                if (dialog != null) {
                    press(dialog, tag.equals("dialogUserWin") ? R.id.dialogLeftButton
                            : R.id.dialogButtonSelectAttribute);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                    answered = true;
                }
            }
            // A winner is looked for only when no round dialog was open. A finished game is played
            // again and shuffled, and the loop goes on.
            if (!answered && gameOf(game).getTheGameWinner() != null) {
                press(endDialog(game, gameOf(game).getTheGameWinner()), R.id.dialogButtonPlayAgain);
                shuffle();
                answered = true;
            }
        }
        // The loop stopped with no dialog open; if the computer were still choosing, this assert
        // fails.
        assertEquals(CurrentPlayer.USER, gameOf(controller.get()).getCurrentPlayer());
        return controller.get();
    }

    /**
     * The game shown: the score board holds it as its argument.
     */
    private static GameManagement gameOf(GameActivity game) {
        // The fragment in flipContainer carries the game under the key game.management; a missing
        // key gives null.
        return (GameManagement) game.getFragmentManager().findFragmentById(R.id.flipContainer).getArguments()
                .getSerializable("game.management");
    }

    private static PlayercardFragment userCard(GameActivity game) {
        GamePlayView view = (GamePlayView) game.findViewById(R.id.customView);
        // The GamePlayView's current card id is also the id under which the fragment manager finds
        // the user's PlayercardFragment.
        return (PlayercardFragment) game.getFragmentManager().findFragmentById(view.getCurrentPlayerCardID());
    }

    private static void tap(GameActivity game, Attribute.Type type) {
        // Clicks the row found through ROWS by the type's ordinal.
        userCard(game).getView().findViewById(ROWS[type.ordinal()]).performClick();
    }

    /**
     * An attribute of the two cards in play whose comparison gives {@code outcome} (1 the user's wins, -1 the
     * opponent's), else one that does not draw.
     */
    private Attribute.Type pick(GameManagement gm, int outcome) {
        // Each type is compared with the deck's own comparator for that type, user value first, so
        // a positive result favours the user.
        CardDeck deck = application.getCardDeck();
        PlayerCard user = deck.getPlayerCardFromId(gm.getUserPlayerCardId());
        PlayerCard opponent = deck.getPlayerCardFromId(gm.getOpponentPlayerCardId());
        Attribute.Type other = null;
        // Types are tried in declaration order. The first exact match returns at once, and other
        // keeps the last non-drawing type seen; for example, results -1, 0, -1 with outcome 1 give
        // the third type. If every type draws, null is returned.
        for (Attribute.Type type : Attribute.Type.values()) {
            int result = deck.getAttributeComparatorConfiguration().get(type).compare(user.getAttributeByType(type),
                    opponent.getAttributeByType(type));
            if (result == outcome) {
                return type;
            } else if (result != 0) {
                other = type;
            }
        }
        return other;
    }

    private static void swipeRight(View view) {
        // A drag from x 10 to x 300 at a constant y of 100 within 20 ms, in the view's own
        // coordinates: a fast move to the right.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 300, 100, 0));
    }

    /**
     * Both counters must show the hand sizes held by GameManagement.
     */
    private static void assertScoreBoard(GameActivity game, GameManagement gm) {
        assertEquals(String.valueOf(gm.getUserCardDeckSize()), text(game, R.id.cardDeckCounterUser));
        assertEquals(String.valueOf(gm.getOpponentCardDeckSize()), text(game, R.id.cardDeckCounterComputer));
    }

    /**
     * The round dialog names the attribute and both values.
     */
    private void assertRoundText(DialogFragment dialog, RoundResult result) {
        // The expected text is the result message filled with the attribute's name and the string
        // forms of the user's and then the opponent's value, looked up from the card ids the
        // result holds.
        CardDeck deck = application.getCardDeck();
        Attribute.Type type = result.getAttribute();
        assertEquals(application.getString(R.string.game_dialog_result_message,
                application.getString(type.getStringResourceId()),
                deck.getPlayerCardFromId(result.getUserPlayerCardId()).getAttributeByType(type)
                        .getStringRepresentation(),
                deck.getPlayerCardFromId(result.getOpponentPlayerCardId()).getAttributeByType(type)
                        .getStringRepresentation()), text(dialog, R.id.text));
    }

    /**
     * Any winner that is neither USER nor OPPONENT, as in a drawn game, maps to the drawn tag.
     */
    private static DialogFragment endDialog(GameActivity game, CurrentPlayer winner) {
        return dialog(game, winner == CurrentPlayer.USER ? "dialogFragGameEndUserWin"
                : winner == CurrentPlayer.OPPONENT ? "dialogFragGameEndUserLose" : "dialogFragGameEndWasDrawn");
    }

    /**
     * Fails with the tag in its message when no fragment has that tag.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog;
    }

    /**
     * The id must name a TextView inside the dialog's window; toString turns its text into a
     * String for assertEquals.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /**
     * Same as the dialog variant, but looked up in the activity's own views.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each press is followed by TestSupport.idle before it returns.
     */
    private static void press(DialogFragment dialog, int buttonId) {
        dialog.getDialog().findViewById(buttonId).performClick();
        TestSupport.idle();
    }
}
