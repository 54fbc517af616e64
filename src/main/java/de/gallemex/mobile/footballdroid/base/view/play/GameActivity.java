/*
 * Runs one card game on the game screen, round by round, for a single player against the computer
 * or in multiplayer. onCreate reads the start intent and either builds a new GameManagement
 * through GameController or reloads the stored one. The controller reports back through
 * onIsInitialized, onDialogRequired, scoreUpdate and onPostExecute. PlayercardFragments placed
 * into the frames of the GamePlayView show the cards, while a flip container swaps between a
 * ScoreFragment and an OpponentWaitFragment depending on whose turn it is. Dialog results come
 * back through onDialogResult, which starts card animations and then verifyNextPlayer to hand on
 * the turn, or ends the activity; the shared gm object holds the turn, round counter and card ids
 * that every step reads.
 */
package de.gallemex.mobile.footballdroid.base.view.play;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.audio.AudioPlaybackController;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GameEndResult;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.constants.GameStartMode;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.Player;
import de.gallemex.mobile.footballdroid.base.data.PlayerCard;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;
import de.gallemex.mobile.footballdroid.base.util.GameController;
import de.gallemex.mobile.footballdroid.base.util.GameKI;
import de.gallemex.mobile.footballdroid.base.util.MultiplayHandler;
import de.gallemex.mobile.footballdroid.base.view.carddeck.CardDeckActivity;
import de.gallemex.mobile.footballdroid.base.view.custom.GamePlayView;
import de.gallemex.mobile.footballdroid.base.view.custom.ImageToggleButton;
import de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog.LeftRoomDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog.QuitMultiplayGameDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.AbstractPlayDialog;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.EndOfGameDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.GameRoundDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.KickoffDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.QuitTheCurrentGameDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.RoomDisconnectedDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.UserWinDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.fragment.OpponentWaitFragment;
import de.gallemex.mobile.footballdroid.base.view.play.fragment.ScoreFragment;
import de.gallemex.mobile.footballdroid.base.view.playercard.PlayercardFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity contains the game. All playdialogs are managed over here. The activity creates playercard fragments
 * over the static custom view if necessary and replaces them as well.
 */
public class GameActivity extends Activity
		implements PlayercardFragment.OnAttributeSelectedListener, GamePlayView.OnShuffleFinishedListener,
		AbstractPlayDialog.PlayDialogListener, GamePlayView.OnCompareAnimationFinishedListener,
		ImageToggleButton.OnCheckedStateChangedListener, GameController.OnGameControllerListener,
		MultiplayHandler.OnMultiplayHandlerListener {

	private static final String TAG = GameActivity.class.getSimpleName();

	/**
	 * Request code for CardDeckActivity; onActivityResult uses it to tell that result apart from
	 * RC_SELECT_PLAYERS, which goes to the multiplayer handler.
	 */
	private static final int CARD_DECK_REQUEST_CODE = 0x1267;

	private ScoreFragment scoreFragment;
	private OpponentWaitFragment opponentWaitFragment;
	private FootballdroidApplication application;
	private SlidingMenu menu;
	/**
	 * Set true when the shuffle starts. Together with finishedShuffleAnimation it lets onResume
	 * detect a shuffle that started but never reported its end, and call onShuffleFinished itself.
	 */
	private boolean startedShuffleAnimation;
	/**
	 * Set by onShuffleFinished; a resumed game sets both shuffle flags true at once, because no
	 * shuffle runs for it.
	 */
	private boolean finishedShuffleAnimation;
	/**
	 * The card fragment on which the user last picked an attribute; the DRAW result re-enables its
	 * clicks and clears it.
	 */
	private PlayercardFragment clickedFragment;
	/**
	 * Keyed by the frame view ids that GamePlayView.obtainViewIDs returns, so
	 * getCurrentPlayerCardID, getNextPlayerCardID and getOpponentPlayerCardID each look up the
	 * fragment shown in that frame.
	 */
	private SparseArray<PlayercardFragment> playerFragments = new SparseArray<PlayercardFragment>();
	/**
	 * False until the shuffle has started; it makes playShuffleAnimation run once, and while it is
	 * false prepareFrames gives each card BUNDLE_SHUFFLE_ANIMATION false.
	 */
	private boolean isShuffleAnimationPlayed;
	/**
	 * True for a reloaded game and after returning from the card deck; onResume then restarts the
	 * opponent's turn if the opponent is on turn. onIsInitialized clears it for a new game.
	 */
	private boolean isGameResume;
	/**
	 * The game state that every step reads and updates: current player, round counter, card ids,
	 * selected attributes and the last round result.
	 */
	private GameManagement gm;
	/**
	 * The kickoff, lose or draw dialog still on screen. When a new round dialog is needed first,
	 * showGameDialog applies activeDialogResult and dismisses this dialog before showing the new
	 * one.
	 */
	private DialogFragment activeDialog;
	/**
	 * The result that activeDialog would report; onDialogResult resets it to null so a pending
	 * result is applied at most once.
	 */
	private AbstractPlayDialog.PlayDialogResult activeDialogResult;
	private GameController gameController;
	private MultiplayHandler multiplayHandler;
	/**
	 * The six sound controllers are created in onCreate, initialized in onStart and stopped in
	 * onStop; performAudioPlayback plays them only while sound is enabled.
	 */
	private AudioPlaybackController pbCtlWonTheRound;
	private AudioPlaybackController pbCtlLooseTheRound;
	private AudioPlaybackController pbCtlRoundDraw;
	private AudioPlaybackController pbCtlWonTheGame;
	private AudioPlaybackController pbCtlLooseTheGame;
	private AudioPlaybackController pbCtlSignal1s;
	private TextView labelRoundsCounter;
	private GamePlayView customViewGamePlay;
	private ImageButton buttonSlidingMenu;
	/**
	 * Set when returning from the card deck and consumed by the sliding menu's close listener,
	 * which then skips restarting the opponent's turn.
	 */
	private boolean isBackFromCarddeck = false;
	static final int RC_SELECT_PLAYERS = 10000; // request code for player selection

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		application = (FootballdroidApplication) getApplication();
		labelRoundsCounter = (TextView) findViewById(R.id.roundCounter);
		customViewGamePlay = (GamePlayView) findViewById(R.id.customView);
		customViewGamePlay.setOnShuffleFinishedListener(this);
		customViewGamePlay.setOnCompareAnimationFinishedListener(this);
		this.startedShuffleAnimation = false;
		this.finishedShuffleAnimation = false;

		// Every start must carry extras, because at least the start mode is read from them;
		// without extras the activity throws at once.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			throw new IllegalStateException(
					"This activity must always be started by an intent which at least contains an extra with key:" +
							" " +
							Constants.BUNDLE_GAME_START_MODE);
		}

		//Multiplayer
		multiplayHandler = application.getMultiplayHandler();
		// The handler is taken from the application, so the listener must be reset to this
		// instance, including after recreate().
		multiplayHandler.setOnMultiplayHandlerListener(this);
		// The controller calls back into this activity; for a new game, initialize() later leads
		// to onIsInitialized, which builds the card frames.
		gameController = new GameController(this.application, this);

		// run_new builds a new game from the extras; any other start mode reloads the
		// GameManagement kept in the application.
		GameStartMode gsm = (GameStartMode) extras.getSerializable(Constants.BUNDLE_GAME_START_MODE);
		Log.d(TAG, "GameStartMode=" + gsm);
		if (gsm == GameStartMode.run_new) {
			GameType gameMode = (GameType) extras.getSerializable(Constants.BUNDLE_GAMEMODE);
			int gameModeRounds = extras.getInt(Constants.BUNDLE_GAMEMODE_ROUNDS);
			GameManagement gmOpponent = (GameManagement) extras.getSerializable(Constants.GAME_MANAGEMENT);
			GamePlayMode gamePlayMode = (GamePlayMode) extras.getSerializable(Constants.BUNDLE_IS_MULTIPLAYER);
			Player opponent = (Player) extras.getSerializable(Constants.BUNDLE_OPPONENT_PLAYER);
			if (gamePlayMode == GamePlayMode.MULTIPLAYER) {
				// Multiplayer games keep the screen on; onScreenFlagUnnecessary removes the flag
				// again.
				onScreenFlagNeeded();
			}
			// Without an opponent extra a placeholder player is made, named with the opponent
			// string for multiplayer and with the computer string otherwise.
			if (opponent == null) {

				if (gamePlayMode == GamePlayMode.MULTIPLAYER) {
					opponent = new Player();
					opponent.setName(getString(R.string.custom_game_play_opponent));
				}
				else {
					opponent = new Player();
					opponent.setName(getString(R.string.custom_game_play_computer));
				}
			}
			GameDifficulty difficultyMode = (GameDifficulty) extras.getSerializable(Constants.BUNDLE_GAMEDIFFICULTY);
			// Only the game type and difficulty are checked; a missing rounds extra is not caught
			// here, because Bundle.getInt returns 0 for an absent key.
			if (gameMode == null || difficultyMode == null) {
				throw new IllegalStateException("Ensure to bundle a game-information with keys " +
						Constants.BUNDLE_GAMEMODE + ", " + Constants.BUNDLE_GAMEMODE_ROUNDS + ", " +
						Constants.BUNDLE_GAMEDIFFICULTY + " in the arguments.");
			}

			// The local player takes the Play Games display name when signed in, and otherwise the
			// localized default user name.
			Player player = new Player();
			if (application.getGameHelper().isSignedIn())
				player.setName(Games.Players.getCurrentPlayer(application.getGameHelper()
								.getApiClient
										()).getDisplayName());
			else
				player.setName(getString(R.string.custom_game_play_user));

			initializeForNewGame(difficultyMode, gameMode, gameModeRounds, gamePlayMode, opponent, gmOpponent, player);
			// Hides the deck stack, round counter and flipboard holders until the shuffle is done;
			// onShuffleFinished shows them again.
			setViewElementsVisibility(false);

		}
		else {
			// A resumed game plays no shuffle, so both flags start true and the shuffle branch of
			// onResume never fires for it.
			this.startedShuffleAnimation = true;
			this.finishedShuffleAnimation = true;
			// The start mode is then rewritten in the intent, so a later recreate() from
			// PLAY_AGAIN starts a new game instead of reloading.
			initializeForResumeGame();

			//set now normal gamestart-mode for a next game
			getIntent().putExtra(Constants.BUNDLE_GAME_START_MODE, GameStartMode.run_new);
		}

		ImageToggleButton soundButton = (ImageToggleButton) findViewById(R.id.toggleSound);
		soundButton.setOnCheckedStateChangedListener(this);
		// Restores the toggle from the stored setting; onCheckedStateChanged writes later changes
		// back to the application.
		soundButton.setChecked(application.isSoundEnabled());

		// The controllers are only created here; onStart initializes them each time the activity
		// becomes visible.
		pbCtlWonTheRound = new AudioPlaybackController(getApplicationContext(), R.raw.won_the_round, "won_the_round");
		pbCtlLooseTheRound = new AudioPlaybackController(getApplicationContext(), R.raw.loose_the_round,
				"loose_the_round");
		pbCtlRoundDraw = new AudioPlaybackController(getApplicationContext(), R.raw.round_draw, "round_draw");
		pbCtlWonTheGame = new AudioPlaybackController(getApplicationContext(), R.raw.won_the_game, "won_the_game");
		pbCtlLooseTheGame = new AudioPlaybackController(getApplicationContext(), R.raw.loose_the_game,
				"loose_the_game");
		pbCtlSignal1s = new AudioPlaybackController(getApplicationContext(), R.raw.signal_1s, "signal_1s");
		// Lets the hardware volume keys control the music stream that the game sounds use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume()");
		super.onResume();

		// Three cases. A resumed game with the opponent on turn shows the wait fragment and reruns
		// the opponent's turn. An AI task that was paused is rerun and its pause flag cleared. A
		// shuffle that started but did not report its end is completed by calling
		// onShuffleFinished directly.
		if (isGameResume && gm.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
			//game resume because of pause
			Log.d(TAG, "isGameResume == true");
			flipToOpponentWaitFragment();
			gameController.opponentTurn(gm);
		}
		else if (gameController.isKITaskOnPause() && gm.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
			//game resume with comparing the cards again after the ki has done the attribute selection
			gameController.opponentTurn(gm);
			gameController.setKITaskOnPause(false);
		}
		else if (this.startedShuffleAnimation && !this.finishedShuffleAnimation) {
			this.onShuffleFinished();
		}
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();

		// Paired with the stopPlayback calls in onStop, so each sound is prepared again after the
		// activity returns to the foreground.
		pbCtlWonTheRound.initialize();
		pbCtlLooseTheRound.initialize();
		pbCtlRoundDraw.initialize();
		pbCtlWonTheGame.initialize();
		pbCtlLooseTheGame.initialize();
		pbCtlSignal1s.initialize();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any running AI task while the activity is paused; onResume starts the opponent's
		// turn again.
		Log.i(TAG, "onPause()");
		//cancel any ongoing task
		gameController.cancelKi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the controller and the multiplayer handler and drops both references.
		gameController.destroy();
		gameController = null;
		multiplayHandler.destroy();
		multiplayHandler = null;
		Log.i(TAG, "onDestroy()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop()");
		pbCtlWonTheRound.stopPlayback();
		pbCtlLooseTheGame.stopPlayback();
		pbCtlLooseTheRound.stopPlayback();
		pbCtlRoundDraw.stopPlayback();
		pbCtlSignal1s.stopPlayback();
		pbCtlWonTheGame.stopPlayback();
		// Detaches the shuffle listener; if the shuffle had not finished by then, the onResume
		// branch calls onShuffleFinished itself.
		customViewGamePlay.setOnShuffleFinishedListener(null);
		gameController.destroy();
	}

	/**
	 * Override the standard android back-button behavior in order to quit a game properly.
	 */
	@Override
	public void onBackPressed() {
		Log.i(TAG, "onBackPressed()");
		// The AI task and the shuffle animation are stopped before quitGame, so neither keeps
		// running while the game is being quit.
		gameController.cancelKi();
		customViewGamePlay.abortShuffleUserCardDeckAnimation();
		gameController.quitGame(gm);
	}

	/**
	 * Here is the place where the {@link #playShuffleAnimation()} method get called. The animation is started only
	 * once the activity has focus, so that the {@link #customViewGamePlay} is visible when it runs.
	 *
	 * @param hasFocus - flag, indicator if this activity has focus
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus gain, but playShuffleAnimation checks isShuffleAnimationPlayed, so
		// the shuffle starts at most once.
		if (hasFocus) {
			playShuffleAnimation();
		}
	}

	@Override
	public void onCheckedStateChanged(ImageToggleButton button, boolean checked) {
		application.setSoundEnabled(checked);
	}

	@Override
	public void onAttributeSelected(PlayercardFragment playercardFragment, Attribute attribute) {
		// Remembers the fragment so that a drawn round can re-enable it, and records the attribute
		// type in gm before the controller compares the cards.
		clickedFragment = playercardFragment;
		gm.addSelectedAttributes(attribute.getAttributeType());
		gameController.onAttributeSelected(attribute, gm);
	}

	/**
	 * This method will be called when an attribute for the comparison has been received
	 *
	 * @param attribute selected attribute which get used for the comparation
	 */
	@Override
	public void onAttributeReceived(Attribute attribute) {
		// Records the opponent's attribute the same way, then hands it to the controller and flips
		// back from the waiting view to the score board.
		gm.addSelectedAttributes(attribute.getAttributeType());
		gameController.onAttributeReceived(attribute, gm);
		flipToScoreFragment();
	}

	@Override
	public void onDialogResult(AbstractPlayDialog.PlayDialogResult result) {
		switch (result) {
			// A draw leaves the current player unchanged: on the user's turn nothing more happens,
			// while on the opponent's turn the wait view is shown and the opponent plays again.
			case DRAW:
				Log.d(TAG, "Drawn Dialog");
				if (clickedFragment != null) {
					clickedFragment.enableClick();
					clickedFragment = null;
				}
				if (gm.getCurrentPlayer() == CurrentPlayer.USER) {
					//do nothing, user is already the next player
				}
				else if (gm.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
					flipToOpponentWaitFragment();
					gameController.opponentTurn(gm);
				}
				break;
			// The opponent's card is animated into the user's deck before verifyNextPlayer
			// refreshes the frames for the next round.
			case WON_NEXT:
				customViewGamePlay.animationAppendOpponentCardToUserCardDeck();
				verifyNextPlayer();
				break;
			// The sliding menu stays locked during the compare animation;
			// onCompareAnimationFinished unlocks it again.
			case WON_COMPARE:
				menu.setSlidingEnabled(false);
				buttonSlidingMenu.setEnabled(false);
				customViewGamePlay.animationCompareCards();
				verifyNextPlayer();
				break;
			// The user's card is animated out of the deck, then the turn is passed on.
			case LOSE:
				Log.d(TAG, "User Lose Dialog");
				customViewGamePlay.animationPopUserCard();
				verifyNextPlayer();
				break;
			// At kickoff the round counter is still 0, so verifyNextPlayer leaves the frames alone
			// and only starts the opponent's turn.
			case KICKOFF_OPPONENT:
				Log.d(TAG, "Kickoff Dialog Opponent");
				verifyNextPlayer();
				break;
			// Nothing to do here, because showGameDialog already refreshed the user's card when
			// this kickoff dialog was shown.
			case KICKOFF_USER:
				Log.d(TAG, "Kickoff Dialog User");
				break;
			// recreate() runs onCreate again with the same intent, whose start mode is run_new at
			// this point, so a new game starts.
			case PLAY_AGAIN:
				removeScoreFragment();
				application.resetGameManagement();
				recreate();
				break;
			// The stored game is dropped and no score is recorded.
			case BACK_START:
				application.resetGameManagement();
				finish();
				break;
			// Keeps gm in the application so that a later start in resume mode reloads it through
			// initializeForResumeGame.
			case INTERRUPT:
				application.setGameManagement(gm);
				finish();
				break;
			// Quitting counts as a win for the opponent in the user's score.
			case QUIT:
				application.resetGameManagement();
				gameController.updateUserScore(CurrentPlayer.OPPONENT, gm.getGameDifficulty(), gm.getGamePlayMode());
				finish();
				break;
			// Same scoring as QUIT, and in addition the controller is told that the user left the
			// multiplayer game.
			case LEFT_MULTIPLAYER_GAME:
				application.resetGameManagement();
				gameController.updateUserScore(CurrentPlayer.OPPONENT, gm.getGameDifficulty(), gm.getGamePlayMode());
				gameController.leftGame(gm);
				finish();
				break;
			// The user gets the win when the opponent leaves.
			case OPPONENT_LEFT:
				application.resetGameManagement();
				gameController.updateUserScore(CurrentPlayer.USER, gm.getGameDifficulty(), gm.getGamePlayMode());
				finish();
				break;
			default:
				break;
		}
		// Cleared for every result, including the default case.
		activeDialogResult = null;
	}

	/**
	 * Implementation of the {@link de.gallemex.mobile.footballdroid.base.view.custom.GamePlayView.OnShuffleFinishedListener#onShuffleFinished()
	 * }-listener
	 * called if a shuffle animation is finished.
	 */
	@Override
	public void onShuffleFinished() {
		Log.d(TAG, "onShuffleFinished()");
		// Puts the score board into the flip container, then opens the kickoff dialog for
		// whichever player starts.
		addScoreFragment();
		if (gm.getCurrentPlayer() == CurrentPlayer.USER) {
			showGameDialog(GameDialogType.DIALOG_FRAGMENT_KICKOFF_USER);
		}
		else if (gm.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
			showGameDialog(GameDialogType.DIALOG_FRAGMENT_KICKOFF_OPPONENT);
		}
		finishedShuffleAnimation = true;
		// Unlocks the menu and button that onIsInitialized locked, shows the elements hidden in
		// onCreate and starts the round counter at 0.
		menu.setSlidingEnabled(true);
		buttonSlidingMenu.setEnabled(true);
		buttonSlidingMenu.setVisibility(View.VISIBLE);
		setViewElementsVisibility(true);
		labelRoundsCounter.setText(String.valueOf(0));
	}

	/**
	 * Compare animation callback method
	 */
	@Override
	public void onCompareAnimationFinished() {
		// Counterpart of the lock set for the WON_COMPARE result.
		menu.setSlidingEnabled(true);
		buttonSlidingMenu.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Player selection results go to the multiplayer handler.
		if (requestCode == RC_SELECT_PLAYERS) {
			multiplayHandler.onActivityResult(resultCode, data);
		}
		else if (requestCode == CARD_DECK_REQUEST_CODE) {
			// Returning from the card deck marks the game as resumed, so onResume restarts a
			// pending opponent turn. Toggling the menu closes it, and the close listener then sees
			// isBackFromCarddeck.
			Log.d(TAG, "resume from card deck");
			isGameResume = true;
			isBackFromCarddeck = true;
			menu.toggle();
		}
	}

	private void initializeForResumeGame() {
		// The state was stored in the application by the INTERRUPT result or before opening the
		// card deck.
		gm = application.getGameManagement();
		Log.d(TAG, "Initialize for resume game with: " + gm.getGameDifficulty() + "/" + gm.getGameType() + "/" + gm
				.getGameTypeRounds());
		isGameResume = true;
		initializeSlidingMenu();
		labelRoundsCounter.setText(String.valueOf(gm.getRoundsCounter()));
		// The card ids user, opponent, user are listed in the order of the frames the center
		// layout creates; prepareFrames throws if the count differs from the number of frames.
		List<Integer> tmpList = new ArrayList<>();
		tmpList.add(gm.getUserPlayerCardId());
		tmpList.add(gm.getOpponentPlayerCardId());
		tmpList.add(gm.getUserPlayerCardId());
		prepareFrames(GamePlayView.PrepareState.center, tmpList);
		// Set only after prepareFrames, so the fragments built above still got
		// BUNDLE_SHUFFLE_ANIMATION false; setting it now stops onWindowFocusChanged from running
		// the shuffle for a resumed game.
		isShuffleAnimationPlayed = true;
		// A resumed game skips the shuffle, so the menu is usable at once and the score board is
		// added directly.
		menu.setSlidingEnabled(true);
		buttonSlidingMenu.setEnabled(true);
		buttonSlidingMenu.setVisibility(View.VISIBLE);
		addScoreFragment();

	}

	private void initializeForNewGame(GameDifficulty difficulty, GameType type, int rounds, GamePlayMode gamePlayMode,
	                                  Player opponent, GameManagement gmOpponent, Player player) {
		Log.d(TAG, "Initializing for new game: " + difficulty + "/" + type + "/" + rounds);

		// Without a GameManagement from the extras, the application builds new state; otherwise
		// the given one is used and only the local player and the opponent are attached.
		if (gmOpponent == null) {
			gm = application.initializeGameManagement(difficulty, type, rounds, gamePlayMode, opponent, player);
		}
		else {
			gm = gmOpponent;
			gm.setOpponent(opponent);
			gm.setPlayer(player);
		}

		// The comparators are built from the card deck before the controller initializes the game,
		// which it reports through onIsInitialized.
		GameKI.setMapOfComparators(application.getCardDeck());
		gameController.initialize(gm);
	}

	/**
	 * <p>
	 * This method prepare the fragments based on the given state. This state is necessary because on the first run and
	 * on the resume case the fragments need to be in a different state. On the resume case there is no shuffle
	 * animation played, based on that the corresponding fragments receive this information within their creation
	 * bundle.
	 *
	 * @param state the state which needs to be set for the creation of the fragments.
	 * @param players the ids of the player cards to show in the frames
	 */
	private void prepareFrames(GamePlayView.PrepareState state, List<Integer> players) {
		// Frames are rebuilt on each call, so the old fragment mapping is dropped first.
		playerFragments.clear();
		// The view builds one frame per card and then returns their ids in the same order as the
		// players list.
		customViewGamePlay.prepareFrames(state, players.size());
		List<Integer> ids = this.customViewGamePlay.obtainViewIDs();

		if (players.size() != ids.size())
			throw new IllegalStateException("The number of players (" + players.size() + ") differs from the number " +
					"of frame ids (" + ids.size() + ")");

		for (int i = 0; i < players.size(); i++) {
			Bundle bundlePlayer = new Bundle();
			PlayercardFragment playCard = new PlayercardFragment();
			PlayerCard player = application.getCardDeck().getPlayerCardFromId(players.get(i));
			bundlePlayer.putSerializable(Constants.BUNDLE_PLAYEROBJECT, player);

			//general definition for no shuffle animation
			if (!isShuffleAnimationPlayed) {
				// Later puts on the same key override this one. Example: a resumed game with the
				// opponent on turn calls this while isShuffleAnimationPlayed is still false, so
				// false is written here and then replaced by true below.
				bundlePlayer.putBoolean(Constants.BUNDLE_SHUFFLE_ANIMATION, false);
			}
			//if the game is resumed while the opponent is on turn
			if (isGameResume && gm.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
				// Only resumed games with the opponent on turn get this, since isGameResume is
				// false for a new game.
				bundlePlayer.putBoolean(Constants.BUNDLE_SHUFFLE_ANIMATION, true);
			}
			//if the resume game state case and during that user need to select an atribute.
			if (gm.getCurrentPlayer() == CurrentPlayer.USER && state == GamePlayView.PrepareState.center) {
				bundlePlayer.putBoolean(Constants.BUNDLE_GAME_IS_RESUME, true);
			}
			// While the opponent is on turn, or during the shuffle, every attribute of the card is
			// passed as disabled, so the user cannot pick one.
			if (gm.getCurrentPlayer() == CurrentPlayer.OPPONENT
					|| state == GamePlayView.PrepareState.shuffle) {
				bundlePlayer.putSerializable(Constants.BUNDLE_DISABLEDATTRIBUTES, new ArrayList<>(player.getAttributes
						()));
			}
			playCard.setArguments(bundlePlayer);
			int frameId = ids.get(i);
			// Each frame's content is replaced, and the fragment is stored under the same frame id
			// used by the later lookups.
			this.getFragmentManager().beginTransaction().replace(frameId, playCard).commit();
			playerFragments.put(frameId, playCard);
		}
	}

	private void playShuffleAnimation() {
		// The flag is set as soon as the shuffle starts, so further focus changes do not restart
		// it.
		if (!isShuffleAnimationPlayed) {
			this.startedShuffleAnimation = true;
			customViewGamePlay.animationShuffleUserCardDeck();
			isShuffleAnimationPlayed = true;
		}
	}

	private void initializeSlidingMenu() {
		// The menu is attached to the activity before setMenu inflates its layout; the menu
		// buttons can only be found by findViewById after that.
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindWidth(getResources().getDimensionPixelSize(R.dimen.game_play_menu_behind_width));
		menu.setFadeDegree(1.0f);
		menu.setShadowDrawable(R.drawable.gradient_shadow);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.activity_game_menu);
		ImageButton buttonMenuBack = (ImageButton) findViewById(R.id.backToMainMenu);
		buttonMenuBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button in the menu quits through the controller, just as the system
				// back key does.
				gameController.quitGame(gm);
			}
		});
		ImageButton buttonGoToCardDeck = (ImageButton) findViewById(R.id.goToCardDeck);
		// The card deck is hidden in multiplayer, so the activity is only left for the card deck
		// in single player.
		if (gm.getGamePlayMode() == GamePlayMode.MULTIPLAYER) {
			buttonGoToCardDeck.setVisibility(View.INVISIBLE);
		}
		else {
			buttonGoToCardDeck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the user's card ids for the intent and stores gm in the application
					// before leaving for the card deck; the result comes back with
					// CARD_DECK_REQUEST_CODE.
					List<Integer> tmp = new ArrayList<>();
					tmp.addAll(gm.getUserList());
					Intent i = new Intent(getApplicationContext(), CardDeckActivity.class);
					i.putExtra(Constants.BUNDLE_PLAYEROBJECTS, (Serializable) tmp);
					application.setGameManagement(gm);
					startActivityForResult(i, CARD_DECK_REQUEST_CODE);
				}
			});
		}

		buttonSlidingMenu = (ImageButton) findViewById(R.id.menuButton);

		buttonSlidingMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				//refresh the user's card if the user is on turn, otherwise stop the ki
				Log.d(TAG, "menu set open");
				// On the user's turn, the card in the current frame is refreshed from the deck;
				// otherwise the running AI task is cancelled, and the close listener starts it
				// again.
				if (gm.getCurrentPlayer() == CurrentPlayer.USER) {
					playerFragments.get(customViewGamePlay.getCurrentPlayerCardID()).updatePlayer(application
							.getCardDeck().getPlayerCardFromId(gm.getUserPlayerCardId()), false, false);
				}
				else {
					gameController.cancelKi();
				}
			}
		});
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				Log.d(TAG, "menu is closed");
				//coming back from the card deck
				if (isBackFromCarddeck) {
					// The flag is reset at once so that only this one close is treated as a return
					// from the card deck.
					isBackFromCarddeck = false;
					// After the card deck no opponent turn is started here, because isGameResume,
					// set in onActivityResult, already made onResume restart it.
					if (gm.getCurrentPlayer() == CurrentPlayer.USER) {
						playerFragments.get(customViewGamePlay.getCurrentPlayerCardID()).updatePlayer(application
								.getCardDeck().getPlayerCardFromId(gm.getUserPlayerCardId()), true, false);
					}
				}
				else if (gm.getCurrentPlayer() == CurrentPlayer.USER) {
					// A normal close on the user's turn refreshes the current card in the same way
					// as after the card deck.
					playerFragments.get(customViewGamePlay.getCurrentPlayerCardID()).updatePlayer(application
							.getCardDeck().getPlayerCardFromId(gm.getUserPlayerCardId()), true, false);
				}
				else if (gm.getCurrentPlayer() == CurrentPlayer.OPPONENT) {
					//start new KI task because user possibly interrupted it
					gameController.opponentTurn(gm);
				}

			}
		});
	}

	public void updateScores() {
		//set new values in the flipboard
		getScoreFragment().updateScore(gm);
		labelRoundsCounter.setText(String.valueOf(gm.getRoundsCounter()));
	}

	/**
	 * Method which is called from within the {@link #onDialogResult(AbstractPlayDialog.PlayDialogResult)}
	 * callback method. It updates the rounds counter and the player card fragments for the next round. If the next
	 * player is the {@link CurrentPlayer#OPPONENT}, it flips to the {@link #flipToOpponentWaitFragment()} and
	 * starts the opponent's turn.
	 */
	private void verifyNextPlayer() {
		// The round counter is shown first, for either player.
		labelRoundsCounter.setText(String.valueOf(gm.getRoundsCounter()));

		switch (gm.getCurrentPlayer()) {
			case USER:
				// Round 0 means kickoff, so the frames already hold the right cards and are left
				// as they are.
				if (gm.getRoundsCounter() != 0) {
					// The next frame gets the user's new top card, while the opponent and current
					// frames show the cards from the last result.
					playerFragments.get(customViewGamePlay.getNextPlayerCardID()).updatePlayer(application.getCardDeck
							().getPlayerCardFromId(gm.getUserPlayerCardId()), true, false);
					playerFragments.get(customViewGamePlay.getOpponentPlayerCardID()).updatePlayer(application
							.getCardDeck().getPlayerCardFromId(gm.getResult()
									.getOpponentPlayerCardId()), false, false);
					playerFragments.get(customViewGamePlay.getCurrentPlayerCardID()).updatePlayer(application
							.getCardDeck().getPlayerCardFromId(gm.getResult()
									.getUserPlayerCardId()), false, false);
				}

				break;
			case OPPONENT:
				// The wait view is shown before the frames are refreshed and before the opponent's
				// turn starts; the last updatePlayer flag is true for all three frames here.
				flipToOpponentWaitFragment();
				if (gm.getRoundsCounter() != 0) {

					playerFragments.get(customViewGamePlay.getNextPlayerCardID()).updatePlayer(application.getCardDeck
							().getPlayerCardFromId(gm.getResult().getOpponentPlayerCardId()), false, true);
					playerFragments.get(customViewGamePlay.getOpponentPlayerCardID()).updatePlayer(application
							.getCardDeck().getPlayerCardFromId(gm
									.getUserPlayerCardId()), false, true);
					playerFragments.get(customViewGamePlay.getCurrentPlayerCardID()).updatePlayer(
							application.getCardDeck().getPlayerCardFromId
									(gm.getResult().getUserPlayerCardId()), false, true);
				}
				gameController.opponentTurn(gm);
				break;
			default:
				// Any current player other than USER or OPPONENT, such as GAMEWASADRAW, is
				// rejected.
				throw new IllegalArgumentException("Current user is unknown.");
		}
	}

	/**
	 * Returns the {@link ScoreFragment}, creating it on first use.
	 *
	 * @return the {@link ScoreFragment}
	 */
	private ScoreFragment getScoreFragment() {
		// Created on first use and then kept, so the add, flip and update calls all work on the
		// same instance.
		if (scoreFragment == null) {
			scoreFragment = new ScoreFragment();
		}
		return scoreFragment;
	}

	/**
	 * After calling this method the flip container is occupied with the {@link #scoreFragment}.
	 */
	public void addScoreFragment() {
		Log.d(TAG, "addScoreFragment()");
		// The call makes sure the field is set before setArguments; replace does not add to the
		// back stack.
		getScoreFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(Constants.GAME_MANAGEMENT, gm);
		scoreFragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.flipContainer, scoreFragment).commit();
	}

	/**
	 * remove a score-fragment
	 */
	public void removeScoreFragment() {
		getFragmentManager().beginTransaction().remove(scoreFragment).commit();
	}

	private void flipToScoreFragment() {
		// The wait view was added to the back stack under its class name, so popping that entry
		// inclusive restores the score board it replaced.
		if (opponentWaitFragment != null && opponentWaitFragment.isVisible()) {
			getFragmentManager().popBackStack(opponentWaitFragment.getClass().getSimpleName(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		else {
			// When no wait view is showing and the score board is hidden, it is added to the
			// container with animations and tagged with its class name.
			if (!scoreFragment.isVisible()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(Constants.GAME_MANAGEMENT, gm);
				getScoreFragment().setArguments(bundle);
				getFragmentManager().beginTransaction()
						.setCustomAnimations(R.animator.game_score_bottom_in, R.animator.game_score_bottom_out,
								R.animator.game_score_top_in, R.animator.game_score_top_out)
						.add(R.id.flipContainer, scoreFragment, scoreFragment.getClass().getSimpleName())
						.commit();
				Log.d(TAG, "flipToScoreFragment() - added new ScoreFragment");
			}
		}
	}

	private void flipToOpponentWaitFragment() {
		// Created once; its arguments hold the same gm reference for the rest of the activity.
		if (opponentWaitFragment == null) {
			opponentWaitFragment = new OpponentWaitFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.GAME_MANAGEMENT, gm);
			opponentWaitFragment.setArguments(bundle);
		}
		Log.d(TAG, "flipToOpponentWaitFragment()");
		// Shown only if not already visible, and added to the back stack under the name that
		// flipToScoreFragment pops.
		if (!opponentWaitFragment.isVisible()) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.animator.game_score_top_in, R.animator.game_score_top_out,
							R.animator.game_score_bottom_in, R.animator.game_score_bottom_out)
					.addToBackStack(opponentWaitFragment.getClass().getSimpleName())
					.replace(R.id.flipContainer, opponentWaitFragment, opponentWaitFragment.getClass().getSimpleName())
					.commit();
		}
	}

	public void showGameDialog(GameDialogType gameType) {
		// The current frame id is read once and used to refresh the user's card for the kickoff
		// dialogs.
		int frameId = customViewGamePlay.getCurrentPlayerCardID();
		switch (gameType) {
			// Plays the one-second signal and shows a dialog that cannot be cancelled. It is
			// remembered as the active dialog, and the user's card in the current frame is
			// refreshed.
			case DIALOG_FRAGMENT_KICKOFF_USER:
				performAudioPlayback(pbCtlSignal1s);
				DialogFragment dialogFragKickoff = KickoffDialogFragment.newInstance(CurrentPlayer.USER);
				dialogFragKickoff.setCancelable(false);
				dialogFragKickoff.show(getFragmentManager(), "dialogKickoffUser");
				activeDialogResult = AbstractPlayDialog.PlayDialogResult.KICKOFF_USER;
				activeDialog = dialogFragKickoff;
				playerFragments.get(frameId).updatePlayer(application.getCardDeck().getPlayerCardFromId(gm
						.getUserPlayerCardId()), true, false);
				break;
			// Like the user kickoff, but the dialog also gets gm in its arguments, and the card is
			// refreshed with the other flag set.
			case DIALOG_FRAGMENT_KICKOFF_OPPONENT:
				performAudioPlayback(pbCtlSignal1s);
				DialogFragment dialogFragKickoffOpponent = KickoffDialogFragment.newInstance(CurrentPlayer.OPPONENT);
				Bundle bundle = new Bundle();
				bundle.putSerializable(Constants.GAME_MANAGEMENT, gm);
				dialogFragKickoffOpponent.setArguments(bundle);
				dialogFragKickoffOpponent.setCancelable(false);
				dialogFragKickoffOpponent.show(getFragmentManager(), "dialogKickoffOpponent");
				activeDialogResult = AbstractPlayDialog.PlayDialogResult.KICKOFF_OPPONENT;
				activeDialog = dialogFragKickoffOpponent;
				playerFragments.get(frameId).updatePlayer(application.getCardDeck().getPlayerCardFromId(gm
						.getUserPlayerCardId()), false, true);
				break;
			case DIALOG_FRAGMENT_USER_WIN:
				// A kickoff, lose or draw dialog still on screen has its result applied first and
				// is then dismissed, so no pending round result is skipped.
				if (activeDialogResult != null) {
					onDialogResult(activeDialogResult);
					activeDialog.dismiss();
				}
				performAudioPlayback(pbCtlWonTheRound);
				DialogFragment dialogFragUserWin = UserWinDialogFragment.newInstance(gm);
				dialogFragUserWin.setCancelable(false);
				dialogFragUserWin.show(getFragmentManager(), "dialogUserWin");
				// The win dialog is not stored in activeDialogResult, so a later round dialog does
				// not apply a result on its behalf.
				break;
			case DIALOG_FRAGMENT_USER_LOSE:
				if (activeDialogResult != null) {
					onDialogResult(activeDialogResult);
					activeDialog.dismiss();
				}
				performAudioPlayback(pbCtlLooseTheRound);
				DialogFragment dialogFragUserLose = GameRoundDialogFragment.newInstance(gm, CurrentPlayer.OPPONENT);
				dialogFragUserLose.setCancelable(false);
				dialogFragUserLose.show(getFragmentManager(), "dialogUserLose");
				// Stored as pending, so the next round dialog can apply LOSE if this one is still
				// open.
				activeDialogResult = AbstractPlayDialog.PlayDialogResult.LOSE;
				activeDialog = dialogFragUserLose;
				break;
			case DIALOG_FRAGMENT_USER_DRAW:
				if (activeDialogResult != null) {
					onDialogResult(activeDialogResult);
					activeDialog.dismiss();
				}
				performAudioPlayback(pbCtlRoundDraw);
				DialogFragment dialogFragDraw = GameRoundDialogFragment.newInstance(gm, CurrentPlayer.GAMEWASADRAW);
				dialogFragDraw.setCancelable(false);
				dialogFragDraw.show(getFragmentManager(), "dialogUserDraw");
				// Stored as pending with the DRAW result for the same reason.
				activeDialogResult = AbstractPlayDialog.PlayDialogResult.DRAW;
				activeDialog = dialogFragDraw;
				break;
			// The three game-end dialogs differ only in the GameEndResult and the sound; the drawn
			// game plays no sound.
			case DIALOG_FRAGMENT_GAMEEND_USER_WIN:
				performAudioPlayback(pbCtlWonTheGame);
				DialogFragment dialogFragGameEndUserWin = EndOfGameDialogFragment.newInstance(gm
						.getGamePlayMode(), GameEndResult.WIN);
				dialogFragGameEndUserWin.setCancelable(false);
				dialogFragGameEndUserWin.show(getFragmentManager(), "dialogFragGameEndUserWin");
				break;
			case DIALOG_FRAGMENT_GAMEEND_USER_LOSE:
				performAudioPlayback(pbCtlLooseTheGame);
				DialogFragment dialogFragGameEndUserLose = EndOfGameDialogFragment.newInstance(gm
						.getGamePlayMode(), GameEndResult.LOSE);
				dialogFragGameEndUserLose.setCancelable(false);
				dialogFragGameEndUserLose.show(getFragmentManager(), "dialogFragGameEndUserLose");
				break;
			case DIALOG_FRAGMENT_GAMEEND_GAMEWASADRAW:
				DialogFragment dialogFragGameWasDrawn = EndOfGameDialogFragment.newInstance(gm
						.getGamePlayMode(), GameEndResult.DRAWN);
				dialogFragGameWasDrawn.setCancelable(false);
				dialogFragGameWasDrawn.show(getFragmentManager(), "dialogFragGameEndWasDrawn");
				break;
			case DIALOG_FRAGMENT_GAME_QUIT:
				DialogFragment dialogFragGameQuit = QuitTheCurrentGameDialogFragment.newInstance();
				dialogFragGameQuit.setCancelable(false);
				dialogFragGameQuit.show(getFragmentManager(), "dialogFragGameQuit");
				break;
			// The multiplayer quit and opponent-left dialogs get gm in their arguments; the other
			// quit dialogs do not.
			case DIALOG_FRAGMENT_MULTIPLAYGAME_QUIT:
				DialogFragment dialogFragMultiplaygameQuit = QuitMultiplayGameDialogFragment.newInstance();
				dialogFragMultiplaygameQuit.setCancelable(false);
				Bundle dialogQuitBundle = new Bundle();
				dialogQuitBundle.putSerializable(Constants.GAME_MANAGEMENT, gm);
				dialogFragMultiplaygameQuit.setArguments(dialogQuitBundle);
				dialogFragMultiplaygameQuit.show(getFragmentManager(), "dialogFragOpponentLeft");
				break;
			case DIALOG_FRAGMENT_OPPONENT_LEFT:
				DialogFragment dialogFragOpponentLeft = LeftRoomDialogFragment.newInstance();
				dialogFragOpponentLeft.setCancelable(false);
				Bundle dialogLeftBundle = new Bundle();
				dialogLeftBundle.putSerializable(Constants.GAME_MANAGEMENT, gm);
				dialogFragOpponentLeft.setArguments(dialogLeftBundle);
				dialogFragOpponentLeft.show(getFragmentManager(), "dialogFragOpponentLeft");
				break;
			case DIALOG_ROOM_DISCONNECTED:
				DialogFragment dialogRoomDisconnected = RoomDisconnectedDialogFragment.newInstance();
				dialogRoomDisconnected.setCancelable(false);
				dialogRoomDisconnected.show(getFragmentManager(), "dialogRoomDisconnected");
				break;
			default:
				break;
		}

	}

	private void performAudioPlayback(AudioPlaybackController audioPlaybackController) {
		// Sound plays only while the setting is on; the toggle button changes this setting during
		// the game.
		if (application.isSoundEnabled())
			audioPlaybackController.startPlayback();
	}

	/**
	 * set the {@link View#VISIBLE} or {@link View#GONE} flag of some view elements of the game screen
	 *
	 * @param value the value which will be set over all items
	 */
	private void setViewElementsVisibility(boolean value) {
		ImageView cardDeckStack = (ImageView) findViewById(R.id.cardDeckStack);
		ImageView flipboardHolderLeft = (ImageView) findViewById(R.id.flipboardHolderLeft);
		ImageView flipboardHolderRight = (ImageView) findViewById(R.id.flipboardHolderRight);

		// One flag sets all four elements to VISIBLE or GONE, so GONE also frees their layout
		// space.
		if (value) {
			cardDeckStack.setVisibility(View.VISIBLE);
			labelRoundsCounter.setVisibility(View.VISIBLE);
			flipboardHolderLeft.setVisibility(View.VISIBLE);
			flipboardHolderRight.setVisibility(View.VISIBLE);
		}
		else {
			cardDeckStack.setVisibility(View.GONE);
			labelRoundsCounter.setVisibility(View.GONE);
			flipboardHolderLeft.setVisibility(View.GONE);
			flipboardHolderRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void scoreUpdate() {
		// Callback through which the controller asks for the score board and round counter to be
		// refreshed.
		updateScores();
	}

	@Override
	public void onDialogRequired(GameDialogType type) {
		// The controller decides which dialog a round outcome needs, and this activity shows it.
		showGameDialog(type);
	}

	/**
	 * GameController has finished initializing; sets up the sliding menu and the frames for the shuffle animation
	 */
	@Override
	public void onIsInitialized() {
		initializeSlidingMenu();
		// A new game lays out the user's card list in shuffle state, with all attributes disabled.
		prepareFrames(GamePlayView.PrepareState.shuffle, new ArrayList<>(gm.getUserList()));
		// Cleared so that the next focus gain starts the shuffle, while the menu stays locked and
		// hidden until onShuffleFinished.
		isShuffleAnimationPlayed = false;
		menu.setSlidingEnabled(false);
		buttonSlidingMenu.setEnabled(false);
		buttonSlidingMenu.setVisibility(View.GONE);
		// Marks a new game, so onResume and prepareFrames do not take their resume branches.
		isGameResume = false;
	}

	@Override
	public void onPostExecute(Void result) {
		Log.d(TAG, "Invoke onPostExecute())");
		// When the AI finishes while the menu is open, the result is not handed on; the menu's
		// close listener starts the opponent's turn again instead.
		if (!menu.isMenuShowing()) {
			gameController.onKiTaskFinished(gm);
			flipToScoreFragment();
		}
	}

	@Override
	public void onScreenFlagUnnecessary() {
		// Removes the keep-screen-on flag that multiplayer games set.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onScreenFlagNeeded() {
		// Keeps the display awake while the game runs; onCreate also calls this directly for
		// multiplayer starts.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
