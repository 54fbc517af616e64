/*
 * Exercises real-time multiplayer end to end under Robolectric: the version handshake, the
 * prepared game handed to the joining side, rounds decided by attributes, and the ways a match
 * ends or never starts. The test plays the peer through receive, which serializes a
 * MultiplayerMessage and passes the bytes straight to the multiplay handler's callback. It reads
 * what the app sends through lastSent, which deserializes the newest bytes the service recorded.
 * Helpers must run in order: signedInStart, then invite or join, then game or peerGame once a
 * prepared game exists. TestSupport.idle runs after each click or message so that posted work and
 * dialogs exist before any assertion.
 */
package de.gallemex.mobile.footballdroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.constants.MessagePurpose;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.MultiplayerMessage;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.DateAttribute;
import de.gallemex.mobile.footballdroid.base.data.attribute.FloatAttribute;
import de.gallemex.mobile.footballdroid.base.util.MessageWrapper;
import de.gallemex.mobile.footballdroid.base.util.VersionComparator;
import de.gallemex.mobile.footballdroid.base.util.VersionComparator.VersionCheckResult;
import de.gallemex.mobile.footballdroid.base.view.custom.GamePlayView;
import de.gallemex.mobile.footballdroid.base.view.play.GameActivity;
import de.gallemex.mobile.footballdroid.base.view.start.StartActivity;

/**
 * Multiplayer through the games service stand-in. No peer runs: a test plays the peer by handing the
 * app the messages the peer would send, and reads what the app sends. The signed-in player is "me";
 * the service numbers the participants of a room as they enter it, its creator first, and the lowest
 * participant id hosts: the creator, whether the other player's id sorts before "me" ("anna") or after
 * it ("zoe").
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * View ids of the six attribute rows of a card frame, indexed by Attribute.Type ordinal; the
     * rounds test clicks ROWS[t.ordinal()] and wraps ordinals with % 6, so this order must follow
     * the types' declared order.
     */
    private static final int[] ROWS = {R.id.linearLayoutAttribute0, R.id.linearLayoutAttribute1,
            R.id.linearLayoutAttribute2, R.id.linearLayoutAttribute3, R.id.linearLayoutAttribute4,
            R.id.linearLayoutAttribute5};

    /** "zoe" invites the signed-in player; the service gives her participant id when she creates the room. */
    private static final Invitation INVITATION = new Invitation("invitation_zoe", new Participant("p_1", "zoe", "zoe"));

    /** Status codes of the games service for a room that failed to connect and a message that failed to go. */
    private static final int STATUS_REAL_TIME_CONNECTION_FAILED = 7000;
    private static final int STATUS_REAL_TIME_MESSAGE_SEND_FAILED = 7001;

    /**
     * The running Robolectric application; most helpers read its card deck, multiplay handler or
     * game helper, so they see the state the activities built.
     */
    private final FootballdroidApplication application = (FootballdroidApplication) RuntimeEnvironment.getApplication();

    @Test
    public void invitingAnOpponentStartsTheGameAndSendsItPrepared() {
        // Returning RESULT_OK from the waiting room after inviting "anna" makes this app the
        // room's creator and so its host, which opens the handshake by sending its version code.
        StartActivity start = signedInStart();
        shadowOf(start).receiveResult(invite(start, "anna"), Activity.RESULT_OK, null);
        TestSupport.idle();
        MultiplayerMessage<?> version = lastSent();
        assertEquals(MessagePurpose.MESSAGE_APP_VERSION, version.getPurpose());
        assertEquals(application.getVersionCode(), version.getData());

        // The peer's VERSION_OK lets the host split the deck, start the game and send it to the
        // peer as MESSAGE_GAME_PREPARED.
        receive(MessagePurpose.MESSAGE_VERSION_OK, null);
        GameActivity game = game(start);

        // The peer gets the hands swapped: the host's first card heads the peer's opponent hand, and
        // whoever kicks off here waits there.
        MultiplayerMessage<?> prepared = lastSent();
        assertEquals(MessagePurpose.MESSAGE_GAME_PREPARED, prepared.getPurpose());
        GameManagement sent = (GameManagement) prepared.getData();
        // The peer's opponent hand is the host's user hand, so its first card is the one this
        // activity shows, and its size is this side's deck counter.
        assertEquals(cardName(sent.getOpponentList().get(0)), shownCardName(game));
        assertEquals(String.valueOf(sent.getOpponentList().size()),
                ((TextView) game.findViewById(R.id.cardDeckCounterUser)).getText().toString());
        // The kickoff dialog's tag shows whether this side starts; the sent current player is read
        // from the peer's side, so it must be the other one.
        boolean userKicksOff = dialog(game, "dialogKickoffUser") != null;
        assertEquals(userKicksOff ? CurrentPlayer.OPPONENT : CurrentPlayer.USER, sent.getCurrentPlayer());
        // The two hands together are as large as the whole deck: the split keeps every card in
        // play.
        assertEquals(application.getCardDeck().getPlayers().size(),
                sent.getUserList().size() + sent.getOpponentList().size());
    }

    @Test
    public void anAcceptedInvitationJoinsAndStartsTheHostsPreparedGame() {
        StartActivity start = signedInStart();
        join(start);
        // While joining, the app shows a progress dialog until the host's prepared game arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        // The inviter hosts, so it sends its version.
        assertFalse(application.getMultiplayHandler().isHost());

        // The host's version check is answered; the progress stays until the game is prepared.
        receive(MessagePurpose.MESSAGE_APP_VERSION, application.getVersionCode());
        // A version equal to this app's is answered with VERSION_OK, which does not close the
        // progress dialog yet.
        assertEquals(MessagePurpose.MESSAGE_VERSION_OK, lastSent().getPurpose());
        assertTrue(progress.isShowing());

        List<Integer> ids = application.getCardDeck().getPlayerIds();
        // This side gets the first three ids and the opponent the next three; CurrentPlayer is
        // read from the peer's side, so OPPONENT means the host kicks off, as the kickoff-opponent
        // dialog confirms.
        GameManagement prepared = prepared(CurrentPlayer.OPPONENT, ids.subList(0, 3), ids.subList(3, 6));
        GameActivity game = peerGame(start, prepared);
        // Starting the game from the prepared message closes the progress dialog; the shown card
        // is the first user id and the counter reads the hand size of three.
        assertFalse(progress.isShowing());
        assertEquals(cardName(ids.get(0)), shownCardName(game));
        assertEquals("3", ((TextView) game.findViewById(R.id.cardDeckCounterUser)).getText().toString());
        assertNotNull(dialog(game, "dialogKickoffOpponent"));
    }

    @Test
    public void anInvitationThatArrivedWhileSignedOutIsJoinedOnSignIn() {
        StartActivity start = TestSupport.startApp().get();
        // Nobody listens while signed out (an earlier test's app may still be registered).
        Games.Invitations.unregisterInvitationListener(null);
        // With no listener registered, the delivered invitation is picked up at sign-in: no inbox
        // is started, the progress dialog waits for the host, and the handler already knows "zoe"
        // as its opponent.
        Games.Invitations.deliver(INVITATION);
        start.findViewById(R.id.button_gplus).performClick();
        TestSupport.idle();
        assertNull(shadowOf(start).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("zoe", application.getMultiplayHandler().getOpponent().getDisplayName());
    }

    @Test
    public void selectedAndReceivedAttributesDecideTheRounds() {
        // Cards u and o with an attribute t on which u loses.
        CardDeck deck = application.getCardDeck();
        Map<Attribute.Type, Comparator<Attribute<?>>> rules = deck.getAttributeComparatorConfiguration();
        List<Integer> ids = deck.getPlayerIds();
        Integer u = null;
        Integer o = null;
        Attribute.Type t = null;
        // The search starts at i = 0, where the first card meets itself, and stops after the first
        // index whose card beats the first card on some type; if several types qualify, the inner
        // loop keeps overwriting, so the last one in declared order is taken.
        for (int i = 0; t == null; i++) {
            for (Attribute.Type type : Attribute.Type.values()) {
                if (compare(rules, type, ids.get(0), ids.get(i)) < 0) {
                    u = ids.get(0);
                    o = ids.get(i);
                    t = type;
                }
            }
        }
        // u and o are Integer objects, so remove(Object) is chosen over remove(int) and they are
        // removed by value; the filler cards ids.get(0) to ids.get(3) then differ from both.
        ids.remove(u);
        ids.remove(o);
        StartActivity start = signedInStart();
        join(start);
        // CurrentPlayer.USER makes this side kick off, so the first round is u against o, the
        // heads of both hands.
        GameActivity game = peerGame(start, prepared(CurrentPlayer.USER, Arrays.asList(u, ids.get(0), ids.get(1)),
                Arrays.asList(o, ids.get(2), ids.get(3))));
        click(game, "dialogKickoffUser", R.id.dialogButtonSelectAttribute);

        // The user's choice decides the round (lost) and goes to the opponent.
        game.findViewById(currentFrame(game)).findViewById(ROWS[t.ordinal()]).performClick();
        TestSupport.idle();
        assertTrue(dialogText(game, "dialogUserLose").startsWith(game.getString(t.getStringResourceId())));
        MultiplayerMessage<?> sent = lastSent();
        assertEquals(MessagePurpose.MESSAGE_ATTRIBUTE, sent.getPurpose());
        assertEquals(t, ((Attribute<?>) sent.getData()).getAttributeType());
        click(game, "dialogUserLose", R.id.dialogButtonSelectAttribute);

        // The opponent's attribute decides the next round: the user's second card against the
        // opponent's second.
        Attribute.Type r = Attribute.Type.values()[(t.ordinal() + 1) % 6];
        // The peer sends its second card's attribute of type r; the round puts the user's second
        // card ids.get(0) against it, and the expected dialog follows the comparator's sign.
        receive(MessagePurpose.MESSAGE_ATTRIBUTE, deck.getPlayerCardFromId(ids.get(2)).getAttributeByType(r));
        int expected = compare(rules, r, ids.get(0), ids.get(2));
        // A positive comparison means the user wins, a negative one loses and zero draws; for
        // example -1 selects "dialogUserLose".
        String tag = expected > 0 ? "dialogUserWin" : expected < 0 ? "dialogUserLose" : "dialogUserDraw";
        assertTrue(dialogText(game, tag).startsWith(game.getString(r.getStringResourceId())));
    }

    @Test
    public void leavingOrLosingTheOpponentEndsTheGame() {
        StartActivity start = signedInStart();
        List<Integer> ids = application.getCardDeck().getPlayerIds();
        GameManagement prepared = prepared(CurrentPlayer.OPPONENT, ids.subList(0, 3), ids.subList(3, 6));
        // Multiplayer scores are read from the resources and accumulate on one leaderboard over
        // the three endings below, so later assertions add them up.
        int lose = application.getResources().getInteger(R.integer.lose_multiplayer_game_score);
        int win = application.getResources().getInteger(R.integer.win_multiplayer_game_score);

        // Quit: back keeps playing; leave tells the opponent and scores a loss.
        join(start);
        GameActivity game = peerGame(start, prepared);
        // The first back press opens the leave dialog; its right button closes it and the game
        // keeps running.
        game.onBackPressed();
        TestSupport.idle();
        click(game, "dialogFragOpponentLeft", R.id.dialogRightButton);
        assertFalse(game.isFinishing());
        game.onBackPressed();
        TestSupport.idle();
        // The left button leaves: the opponent is told through MESSAGE_DIALOG, the loss score is
        // posted and the activity finishes.
        click(game, "dialogFragOpponentLeft", R.id.dialogLeftButton);
        assertEquals(MessagePurpose.MESSAGE_DIALOG, lastSent().getPurpose());
        assertEquals(GameDialogType.DIALOG_FRAGMENT_OPPONENT_LEFT, lastSent().getData());
        assertEquals(lose, multiplayerScore());
        assertTrue(game.isFinishing());

        // The opponent leaves: its dialog, then a win.
        join(start);
        game = peerGame(start, prepared);
        // The opponent's leave message shows the opponent-left dialog; confirming it adds the win
        // score, giving lose + win in total.
        receive(MessagePurpose.MESSAGE_DIALOG, GameDialogType.DIALOG_FRAGMENT_OPPONENT_LEFT);
        assertEquals(game.getString(R.string.multiplayer_dialog_opponent_left), dialogText(game, "dialogFragOpponentLeft"));
        click(game, "dialogFragOpponentLeft", R.id.dialogButtonSelectAttribute);
        assertEquals(lose + win, multiplayerScore());
        assertTrue(game.isFinishing());

        // The peers disconnect: the disconnected dialog leads back to the start, unscored.
        join(start);
        game = peerGame(start, prepared);
        // The opponent's participant id reported as disconnected shows the room-disconnected
        // dialog; confirming it finishes the game without posting a score, so the total stays lose
        // + win.
        application.getMultiplayHandler().onPeersDisconnected(null,
                Arrays.asList(application.getMultiplayHandler().getOpponent().getParticipantId()));
        TestSupport.idle();
        assertEquals(game.getString(R.string.game_dialog_room_disconnected), dialogText(game, "dialogRoomDisconnected"));
        click(game, "dialogRoomDisconnected", R.id.dialogButtonSelectAttribute);
        assertEquals(lose + win, multiplayerScore());
        assertTrue(game.isFinishing());

        // A message the service fails to send: the same dialog.
        join(start);
        game = peerGame(start, prepared);
        // A send failure reported for the opponent, with message token 1, leads to the same
        // room-disconnected dialog.
        application.getMultiplayHandler().onRealTimeMessageSent(STATUS_REAL_TIME_MESSAGE_SEND_FAILED, 1,
                application.getMultiplayHandler().getOpponent().getParticipantId());
        TestSupport.idle();
        assertEquals(game.getString(R.string.game_dialog_room_disconnected), dialogText(game, "dialogRoomDisconnected"));
    }

    @Test
    public void closingTheWaitingRoomAbortsTheMatch() {
        StartActivity start = signedInStart();
        Intent waitingRoom = invite(start, "zoe");
        // A room that fails to connect afterwards is still the one left.
        application.getMultiplayHandler().onRoomConnected(STATUS_REAL_TIME_CONNECTION_FAILED, null);
        // Cancelling the waiting room shows the left-waiting-room dialog, sends nothing (not even
        // the version), and leaves the room so none is current.
        shadowOf(start).receiveResult(waitingRoom, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertEquals(start.getString(R.string.multiplayer_dialog_left_waitingroom), dialogText(start, "dialogLeftWaitingRoom"));
        assertTrue(Games.RealTimeMultiplayer.getSentMessages().isEmpty());
        assertNull("the room was not left", Games.RealTimeMultiplayer.getCurrentRoom());
        click(start, "dialogLeftWaitingRoom", R.id.dialogButtonSelectAttribute);
    }

    @Test
    public void differentVersionsTellBothSidesWhoMustUpdate() {
        // Joining with an older app than the host's: this user must update, and the host hears
        // that its opponent must.
        StartActivity start = signedInStart();
        join(start);
        // A host version one above this app's means this user must update; the answer sent back
        // carries OPPONENT, which from the host's side means its opponent must update.
        receive(MessagePurpose.MESSAGE_APP_VERSION, application.getVersionCode() + 1);
        assertEquals(start.getString(R.string.user_version_incompatible), dialogText(start, "dialogFragVersionsIncompatible"));
        List<byte[]> sent = Games.RealTimeMultiplayer.getSentMessages();
        // The answer's raw bytes are kept so the host-side half of the test can replay them
        // unchanged.
        byte[] answer = sent.get(sent.size() - 1);
        assertEquals(MessagePurpose.MESSAGE_VERSION_INCOMPATIBLE, MessageWrapper.deserialize(answer).getPurpose());
        assertEquals(CurrentPlayer.OPPONENT, MessageWrapper.deserialize(answer).getData());
        click(start, "dialogFragVersionsIncompatible", R.id.dialogButtonSelectAttribute);

        // The same answer reaching this app as host of "zoe".
        shadowOf(start).receiveResult(invite(start, "zoe"), Activity.RESULT_OK, null);
        TestSupport.idle();
        // The same bytes reaching this app while it hosts "zoe" show the opponent-must-update text
        // instead.
        application.getMultiplayHandler().onRealTimeMessageReceived(new RealTimeMessage(answer));
        TestSupport.idle();
        assertEquals(start.getString(R.string.opponent_version_incompatible),
                dialogText(start, "dialogFragVersionsIncompatible"));
    }

    @Test
    public void floatAndDateAttributesSurviveTheMessageRoundTripAndOtherClassesAreRefused() {
        // Tracks attribute classes already checked: add returns false for a class seen before, so
        // each class goes through the round trip once.
        Set<Class<?>> kinds = new HashSet<>();
        for (PlayerCard card : application.getCardDeck().getPlayers()) {
            for (Attribute<?> a : card.getAttributes()) {
                if ((a instanceof FloatAttribute || a instanceof DateAttribute) && kinds.add(a.getClass())) {
                    // Serializes a message carrying the attribute and reads it back, then compares
                    // every observable property of the copy with the original.
                    Attribute<?> b = (Attribute<?>) MessageWrapper.deserialize(MessageWrapper.serialize(
                            new MultiplayerMessage<>(MessagePurpose.MESSAGE_ATTRIBUTE, a))).getData();
                    assertEquals(a.getClass(), b.getClass());
                    assertEquals(a.getAttributeType(), b.getAttributeType());
                    assertEquals(a.getAttributeValue(), b.getAttributeValue());
                    assertEquals(a.getComparingRule(), b.getComparingRule());
                    assertEquals(a.isTopScore(), b.isTopScore());
                    assertEquals(a.getStringRepresentation(), b.getStringRepresentation());
                }
            }
        }
        // Exactly two classes were seen, so the deck holds both float and date attributes and
        // neither branch went untested.
        assertEquals(2, kinds.size());

        // A payload of a class the players never send, such as a String, is not read.
        byte[] string = MessageWrapper.serialize(new MultiplayerMessage<>(MessagePurpose.MESSAGE_DIALOG, "x"));
        assertThrows(IllegalArgumentException.class, () -> MessageWrapper.deserialize(string));
    }

    @Test
    public void versionComparatorTellsWhoMustUpdate() {
        // The first argument is this app's version and the second the opponent's: 6 against 7
        // means the user must update, 8 against 7 the opponent, and a zero or negative version on
        // either side gives ERROR.
        assertEquals(VersionCheckResult.COMPATIBLE, VersionComparator.compareVersions(7, 7));
        assertEquals(VersionCheckResult.USER, VersionComparator.compareVersions(6, 7));
        assertEquals(VersionCheckResult.OPPONENT, VersionComparator.compareVersions(8, 7));
        assertEquals(VersionCheckResult.ERROR, VersionComparator.compareVersions(0, 7));
        assertEquals(VersionCheckResult.ERROR, VersionComparator.compareVersions(7, -1));
    }

    /**
     * Starts the app and clicks the sign-in toggle once; invite and join rely on this signed-in
     * start screen.
     */
    private StartActivity signedInStart() {
        StartActivity start = TestSupport.startApp().get();
        start.findViewById(R.id.button_gplus).performClick();
        TestSupport.idle();
        return start;
    }

    /** Picks the player in the opponent selection; returns the waiting room's intent. */
    private Intent invite(StartActivity start, String player) {
        // Multiplayer opens the opponent selection; answering it with a single player id leads the
        // app to start the waiting room, whose intent the caller then answers.
        start.findViewById(R.id.buttonMultiplayer).performClick();
        TestSupport.idle();
        Intent select = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(RealTimeMultiplayer.ACTION_SELECT_OPPONENTS, select.getAction());
        Intent result = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
                new ArrayList<>(Arrays.asList(player)));
        shadowOf(start).receiveResult(select, Activity.RESULT_OK, result);
        TestSupport.idle();
        Intent waitingRoom = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(RealTimeMultiplayer.ACTION_WAITING_ROOM, waitingRoom.getAction());
        return waitingRoom;
    }

    /** "zoe" invites the user, who accepts in the inbox. */
    private void join(StartActivity start) {
        // Each call delivers the same invitation from "zoe"; the signed-in app answers by opening
        // the invitation inbox.
        Games.Invitations.deliver(INVITATION);
        TestSupport.idle();
        Intent inbox = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(Invitations.ACTION_SHOW_INBOX, inbox.getAction());
        // An OK result with an empty Intent accepts the invitation, and the app joins "zoe"'s room
        // as the non-host.
        shadowOf(start).receiveResult(inbox, Activity.RESULT_OK, new Intent());
        TestSupport.idle();
    }

    /** The game as the host prepares it for the peer. */
    private static GameManagement prepared(CurrentPlayer kickoff, List<Integer> user, List<Integer> opponent) {
        // Difficulty, type and play mode are fixed; only the two hands and the kickoff vary
        // between tests.
        GameManagement gm = new GameManagement();
        gm.setUserList(user);
        gm.setOpponentList(opponent);
        gm.setGamePlayMode(GamePlayMode.MULTIPLAYER);
        gm.setGameDifficulty(GameDifficulty.EASY);
        gm.setGameType(GameType.GAMES);
        gm.setCurrentPlayer(kickoff);
        return gm;
    }

    private GameActivity peerGame(StartActivity start, GameManagement prepared) {
        // On the joining side, the prepared game arriving from the host is what starts
        // GameActivity.
        receive(MessagePurpose.MESSAGE_GAME_PREPARED, prepared);
        return game(start);
    }

    /** Follows the started game through its shuffle to the kickoff. */
    private static GameActivity game(StartActivity start) {
        GameActivity game = TestSupport.follow(start, GameActivity.class).get();
        // Advances the main looper by 30 seconds of clock time so the timed steps between start
        // and kickoff dialog all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        return game;
    }

    /** The opponent sends the message. */
    private void receive(MessagePurpose purpose, Object data) {
        // The bytes go straight to the handler's receive callback, as if the service had delivered
        // them from the peer.
        application.getMultiplayHandler().onRealTimeMessageReceived(
                new RealTimeMessage(MessageWrapper.serialize(new MultiplayerMessage<>(purpose, data))));
        TestSupport.idle();
    }

    private static MultiplayerMessage<?> lastSent() {
        // Takes the newest entry of the service's sent list; with nothing sent, get(-1) throws.
        List<byte[]> sent = Games.RealTimeMultiplayer.getSentMessages();
        return MessageWrapper.deserialize(sent.get(sent.size() - 1));
    }

    private int compare(Map<Attribute.Type, Comparator<Attribute<?>>> rules, Attribute.Type type, Integer user,
            Integer opponent) {
        CardDeck deck = application.getCardDeck();
        // Uses the deck's configured comparator for the type: positive means the user's card wins,
        // negative the opponent's, zero a draw.
        return rules.get(type).compare(deck.getPlayerCardFromId(user).getAttributeByType(type),
                deck.getPlayerCardFromId(opponent).getAttributeByType(type));
    }

    private long multiplayerScore() {
        // The signed-in player's current score on the multiplayer leaderboard, loaded through the
        // game helper's api client.
        return Games.Leaderboards.loadCurrentPlayerScore(application.getGameHelper().getApiClient(),
                application.getString(R.string.leaderboard_multiplayer));
    }

    private String cardName(Integer id) {
        return application.getCardDeck().getPlayerCardFromId(id).getName();
    }

    private static int currentFrame(GameActivity game) {
        // The id of the frame view that shows the current card, as GamePlayView reports it; the
        // attribute rows and name are looked up inside it.
        return ((GamePlayView) game.findViewById(R.id.customView)).getCurrentPlayerCardID();
    }

    private static String shownCardName(GameActivity game) {
        View frame = game.findViewById(currentFrame(game));
        return ((TextView) frame.findViewById(R.id.textViewCardPlayerName)).getText().toString();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Looks the dialog up by its fragment tag; null means it is not shown.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static String dialogText(Activity activity, String tag) {
        // Fails with the tag in the message when the dialog is missing, instead of a null pointer
        // on getView.
        DialogFragment dialog = dialog(activity, tag);
        assertNotNull(tag + " not shown", dialog);
        return ((TextView) dialog.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Clicks the button of the shown dialog; the dialog closes. */
    private static void click(Activity activity, String tag, int button) {
        DialogFragment dialog = dialog(activity, tag);
        assertNotNull(tag + " not shown", dialog);
        dialog.getView().findViewById(button).performClick();
        TestSupport.idle();
        // The dialog must be gone after the click, so a button that leaves it open fails the test.
        assertNull(tag + " still shown", dialog(activity, tag));
    }
}
