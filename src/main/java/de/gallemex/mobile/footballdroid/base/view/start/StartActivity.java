/*
 * Drives the game's start screen, routing taps to information, card deck, game selection, quick
 * game, and the Play Games achievement, leaderboard and multiplayer screens. When window focus
 * arrives, six menu buttons fly out one after another from the centre of the quick game button,
 * and they snap back when focus is lost. Actions that need sign-in show a sign-in dialog first.
 * activityFromDialog remembers the requested action so onSignInSucceeded can resume it. When ads
 * are enabled, an interstitial may run first, and processAfterInterstitial says which screen to
 * open once it closes. For multiplayer, MultiplayHandler callbacks lead from opponent selection
 * through the waiting room and version check to onGamePrepared. That starts the game for a result,
 * and playingMultiplayerGame keeps onStop from stopping the game helper meanwhile.
 */
package de.gallemex.mobile.footballdroid.base.view.start;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.realtime.Room;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.audio.AudioPlaybackController;
import de.gallemex.mobile.footballdroid.base.constants.ActivityFromDialog;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.constants.GameStartMode;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.constants.ProcessAfterInterstitial;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.Player;
import de.gallemex.mobile.footballdroid.base.data.CardDeck;
import de.gallemex.mobile.footballdroid.base.tasks.ImageCopyTask;
import de.gallemex.mobile.footballdroid.base.util.AssetsUtil;
import de.gallemex.mobile.footballdroid.base.util.GameHelper;
import de.gallemex.mobile.footballdroid.base.util.MultiplayHandler;
import de.gallemex.mobile.footballdroid.base.view.carddeck.CardDeckActivity;
import de.gallemex.mobile.footballdroid.base.view.custom.ImageToggleButton;
import de.gallemex.mobile.footballdroid.base.view.googleplayservices.SignInDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.information.InformationActivity;
import de.gallemex.mobile.footballdroid.base.view.multiplayer.dialog.LeftWaitingRoomDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.play.GameActivity;
import de.gallemex.mobile.footballdroid.base.view.play.GameSelectionActivity;
import de.gallemex.mobile.footballdroid.base.view.play.dialog.AbstractPlayDialog;
import de.gallemex.mobile.footballdroid.base.view.start.dialog.VersionsIncompatibleDialogFragment;
import de.gallemex.mobile.footballdroid.base.view.start.dialog.WelcomeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own buttons, the sign-in dialog, the game helper, the multiplay handler
 * and play dialogs. onCreate registers it with the application's game helper and multiplay
 * handler.
 */
public class StartActivity extends Activity implements View.OnClickListener,
		SignInDialogFragment.SignInButtonClickedListener, GameHelper.GameHelperListener,
		DialogInterface.OnCancelListener, ImageToggleButton.OnCheckedStateChangedListener,
		MultiplayHandler.OnGamePreparingListener, AbstractPlayDialog.PlayDialogListener {

	/**
	 * Log tag for every message this activity writes.
	 */
	private final String TAG = StartActivity.class.getSimpleName();
	/**
	 * Request code given to the Play services error dialog; onActivityResult has no branch for it,
	 * so such a result falls through to the superclass.
	 */
	private static final int RC_PLAY_SERVICES_MISSING = 6001;
	/**
	 * Request code for the multiplayer GameActivity; its result only clears
	 * playingMultiplayerGame.
	 */
	private static final int RC_START_MULTIPLAYER_GAME = 6002;

	/**
	 * Mirrors the sign-in state. onResume, onActivityResult and both sign-in callbacks set it from
	 * the game helper.
	 */
	private ImageToggleButton gplusButton;

	/**
	 * The centre of this button is where every flyout button starts and where resetButtonPosition
	 * puts them back.
	 */
	private ImageButton quickGameButton;
	private ImageButton informationButton;
	private ImageButton selectGameButton;
	private ImageButton cardDeckButton;
	private ImageButton achievementButton;
	private ImageButton leaderboardButton;
	private ImageButton multiplayerButton;
	/**
	 * Its checked state is loaded from the application's sound setting in onResume, and changes
	 * are stored back through toggleSound.
	 */
	private ImageToggleButton soundButton;

	/**
	 * Assigned only when the application has ads, so the lifecycle methods null-check it before
	 * resume, pause and destroy.
	 */
	private AdView adView;
	/**
	 * onResume keeps exactly one of the two cycling text images visible and animated: the quick
	 * game text when no saved game exists, otherwise the resume text.
	 */
	private ImageView quickGameText;
	private ImageView resumeGameText;

	/**
	 * Stays null unless the has_hymn resource is true, so every use of it is guarded.
	 */
	private AudioPlaybackController audioPlaybackCtl;
	// The game helper instance
	private GameHelper gameHelper;
	/**
	 * Created lazily by showMultiplayerPreparationProgressBar and set back to null by
	 * dismissDialog, so a new dialog object is built after each dismissal.
	 */
	private ProgressDialog progressDialog;

	private FootballdroidApplication application;

	// The dialog that triggered the sign-in, used to continue after sign-in
	private ActivityFromDialog activityFromDialog = ActivityFromDialog.DIALOG_SIGNIN_START;
	/**
	 * Passed to GameActivity by the quick game. onResume sets it to run_resume when the
	 * application holds a saved GameManagement, else to run_new.
	 */
	private GameStartMode gameStartMode = GameStartMode.run_new;

	/**
	 * Both interstitials are rebuilt in each onStart when ads are on, and stay null otherwise,
	 * which makes the game and card deck paths skip them.
	 */
	private InterstitialAd startInterstitialAd;
	private InterstitialAd endInterstitialAd;
	/**
	 * Set just before the start interstitial is shown and read when it closes to choose between
	 * game selection and quick game; reset to null afterwards.
	 */
	private ProcessAfterInterstitial processAfterInterstitial;

	/**
	 * True from the moment onGamePrepared launches the multiplayer game until its result returns
	 * with RC_START_MULTIPLAYER_GAME.
	 */
	private boolean playingMultiplayerGame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		Log.d(TAG, "Current selected display class: " + getString(R.string.displayClass));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		application = (FootballdroidApplication) getApplication();

		quickGameText = (ImageView) findViewById(R.id.cycleQuickGameText);
		resumeGameText = (ImageView) findViewById(R.id.cycleResumeGameText);
		informationButton = (ImageButton) findViewById(R.id.buttonInformation);
		cardDeckButton = (ImageButton) findViewById(R.id.buttonCardDeck);
		selectGameButton = (ImageButton) findViewById(R.id.buttonGameSelection);
		achievementButton = (ImageButton) findViewById(R.id.buttonAchievement);
		leaderboardButton = (ImageButton) findViewById(R.id.buttonLeaderboard);
		multiplayerButton = (ImageButton) findViewById(R.id.buttonMultiplayer);

		informationButton.setOnClickListener(this);
		cardDeckButton.setOnClickListener(this);
		selectGameButton.setOnClickListener(this);
		achievementButton.setOnClickListener(this);
		leaderboardButton.setOnClickListener(this);
		multiplayerButton.setOnClickListener(this);

		quickGameButton = (ImageButton) findViewById(R.id.buttonQuickGame);
		quickGameButton.setOnClickListener(this);

		soundButton = (ImageToggleButton) findViewById(R.id.toggleSound);
		soundButton.setOnCheckedStateChangedListener(this);
		gplusButton = (ImageToggleButton) findViewById(R.id.button_gplus);
		gplusButton.setOnCheckedStateChangedListener(this);

		if (getResources().getBoolean(R.bool.has_hymn)) {
			audioPlaybackCtl = new AudioPlaybackController(getApplicationContext(), R.raw.hymn_short, "hymn_short");
		}

		activityFromDialog = ActivityFromDialog.DIALOG_SIGNIN_START;
		// The helper must be initialised with this activity as listener before getGameHelper is
		// read on the next line.
		application.initializeGameHelper(this);
		gameHelper = application.getGameHelper();
		application.initializeMultiplayHandler(this);

		// If ads shall be shown, then display them
		if (application.hasAds()) {
			Log.d(TAG, "hasAds = true");
			adView = (AdView) findViewById(R.id.adView);
			AdRequest.Builder builder = new AdRequest.Builder();
			if (application.hasTestAds()) {
				String deviceId = application.getHashedDeviceId();
				Log.d(TAG, "deviceId = " + deviceId);
				builder.addTestDevice(deviceId);
			}
			adView.loadAd(builder.build());
		} else {
			// Without ads, the container's height is set to zero so the layout leaves no empty
			// banner space.
			View adContainer = findViewById(R.id.adContainer);
			adContainer.getLayoutParams().height = 0;
		}
	}

	/**
	 * Losing focus snaps all six flyout buttons back to the quick game centre. Regaining focus
	 * rebuilds and replays their flyout, so the animation runs each time the screen comes back
	 * into focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "onWindowFocusChanged(): " + hasFocus);
		if (!hasFocus) {
			resetButtonPosition();
		} else {

			// Start flying icon animations
			long animationSpeed = getResources().getInteger(R.integer.start_speed_for_button_animation);
			List<Animator> animations = new ArrayList<Animator>();
			animations.add(getButtonFlyoutAnimation(informationButton, getResources().getDimension(
					R.dimen.start_btn_information_distance_x), getResources().getDimension(
					R.dimen.start_btn_information_distance_y), animationSpeed));
			animations.add(getButtonFlyoutAnimation(achievementButton, getResources().getDimension(
					R.dimen.start_btn_achievement_distance_x), getResources().getDimension(
					R.dimen.start_btn_achievement_distance_y), animationSpeed));
			animations.add(getButtonFlyoutAnimation(leaderboardButton, getResources().getDimension(
					R.dimen.start_btn_leaderboard_distance_x), getResources().getDimension(
					R.dimen.start_btn_leaderboard_distance_y), animationSpeed));
			animations.add(getButtonFlyoutAnimation(cardDeckButton,
					getResources().getDimension(R.dimen.start_btn_carddeck_distance_x), getResources().getDimension(
							R.dimen.start_btn_carddeck_distance_y), animationSpeed));
			animations.add(getButtonFlyoutAnimation(multiplayerButton, getResources().getDimension(
					R.dimen.start_btn_multi_player_distance_x), getResources().getDimension(
					R.dimen.start_btn_multi_player_distance_y), animationSpeed));
			animations.add(getButtonFlyoutAnimation(selectGameButton, getResources().getDimension(
					R.dimen.start_btn_single_player_distance_x), getResources().getDimension(
					R.dimen.start_btn_single_player_distance_y), animationSpeed));
			AnimatorSet mainSet = new AnimatorSet();
			// playSequentially starts each button's set only after the previous one ends.
			mainSet.playSequentially(animations);
			mainSet.start();

		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();

		// Paired with onStop, which skips gameHelper.onStop while a multiplayer game started here
		// is running.
		gameHelper.onStart(this);

		if (audioPlaybackCtl != null) {
			audioPlaybackCtl.initialize();
		}

		// New interstitial objects are created at every start, so an ad that was already shown is
		// not reused.
		if (application.hasAds()) {
			startInterstitialAd = application.createInterstitialAd(getResources().getString(
					R.string.ad_id_interstitial_start_game));
			startInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					Log.d(TAG, "onAdClosed()");
					// A value other than GAME_SELECTION or QUICK_GAME opens nothing.
					switch (processAfterInterstitial) {
					case GAME_SELECTION:
						startGameSelectionActivity();
						break;
					case QUICK_GAME:
						startGameActivity();
						break;
					default:
						break;
					}
					// Cleared so that a later close of the same ad cannot rerun the previous
					// action.
					processAfterInterstitial = null;
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					Log.d(TAG, "onAdLeftApplication()");
				}
			});

			endInterstitialAd = application.createInterstitialAd(getResources().getString(
					R.string.ad_id_interstitial_end_game));
			// Only cardDeck shows this ad, so closing it always opens the card deck.
			endInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					Log.d(TAG, "onAdClosed()");
					startCardDeckActivity();
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume()");
		// If Play services are unavailable, the error dialog finishes the activity when dismissed,
		// and the rest of onResume (sound, images, resume text, invitations, ads) is skipped.
		int err = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		if (err != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(err, this, RC_PLAY_SERVICES_MISSING);
			errorDialog.setOnDismissListener(
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// app finish due to error
							finish();
						}
					});
			errorDialog.show();
		} else {
			boolean soundEnabled = application.isSoundEnabled();

			if (audioPlaybackCtl != null) {
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// The hymn plays once and then the flag is cleared. Only onBackPressed sets it
				// again, so returning from another screen does not replay it.
				if (soundEnabled && application.isPlayHymn()) {
					audioPlaybackCtl.startPlayback();
					application.setPlayHymn(false);
				}
			}
			soundButton.setChecked(soundEnabled);
			// On a first run the images are not yet copied. A non-cancelable welcome dialog is
			// shown and handed to the copy task, with the argument set to twice the deck's player
			// count; for example, 20 players give 40.
			if (!application.isImagesCopied()) {
				CardDeck cardDeck = application.getCardDeck();
				WelcomeDialog wd = WelcomeDialog.newInstance(cardDeck.getPlayers().size() * 2);
				wd.setCancelable(false);
				wd.show(this.getFragmentManager(), "welcomeDialog");

				ImageCopyTask imageCopyTask = new ImageCopyTask(this, wd);
				imageCopyTask.execute(cardDeck);
			} else {
				// The asset cache is only set up here when the images already exist.
				AssetsUtil.initializeCache(application.getCacheSize());
			}
			gplusButton.setChecked(gameHelper.isSignedIn());

			// Is there a previously saved game to resume?
			GameManagement gm = application.getGameManagement();
			// A GameManagement held by the application means a game can be resumed, so the quick
			// game button will send run_resume.
			if (gm != null) {
				Log.d(TAG, "Need to restore a previously saved game.");
				gameStartMode = GameStartMode.run_resume;
				quickGameText.clearAnimation();
				quickGameText.setVisibility(View.GONE);
				resumeGameText.setVisibility(View.VISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.animator.cycle_quick_game_text);
				resumeGameText.startAnimation(myFadeInAnimation);
			} else {
				Log.d(TAG, "No game management found, can create a new game.");
				gameStartMode = GameStartMode.run_new;
				resumeGameText.clearAnimation();
				resumeGameText.setVisibility(View.GONE);
				quickGameText.setVisibility(View.VISIBLE);
				Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.animator.cycle_quick_game_text);
				quickGameText.startAnimation(myFadeInAnimation);
			}

			// Registered only when signed in; onStop unregisters under the same condition, and
			// onSignInSucceeded registers after a later sign-in.
			if (gameHelper.isSignedIn()) {
				Games.Invitations.registerInvitationListener(gameHelper.getApiClient(),
						application.getMultiplayHandler());
			}

			if (adView != null) {
				adView.resume();
			}
		}
	}

	/**
	 * Dispatches by view id. Game selection and quick game offer the sign-in dialog only while the
	 * application flag is set, and clear it at once, so later taps go straight on. Achievements,
	 * leaderboards and multiplayer ask for sign-in on every tap until the user is signed in.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonInformation) {
			startActivity(new Intent(getApplicationContext(), InformationActivity.class));
		} else if (v.getId() == R.id.buttonCardDeck) {
			cardDeck();
		} else if (v.getId() == R.id.buttonGameSelection) {
			if (application.isShowGooglePlusSignInDialog()) {
				showSignInDialog(ActivityFromDialog.DIALOG_GAME_SELECTION);
				application.setShowGooglePlusSignInDialog(false);
			} else {
				gameSelection();
			}
		} else if (v.getId() == R.id.buttonAchievement) {
			if (gameHelper.isSignedIn()) {
				// Achievements and leaderboards share request code 5001, which onActivityResult
				// only checks for a reconnect-required response.
				startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),
						5001);
			} else {
				showSignInDialog(ActivityFromDialog.DIALOG_SIGNIN_ACHIEVEMENT);
			}
		} else if (v.getId() == R.id.buttonLeaderboard) {
			if (gameHelper.isSignedIn()) {
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
						5001);
			} else {
				showSignInDialog(ActivityFromDialog.DIALOG_SIGNIN_LEADERBOARDS);
			}
		} else if (v.getId() == R.id.buttonMultiplayer) {
			if (application.getGameHelper().isSignedIn()) {
				// A minimum and maximum of one opponent each restrict the match to two players.
				// The selection result goes to the multiplay handler through onActivityResult.
				startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(gameHelper.getApiClient(), 1,
						1), MultiplayHandler.RC_SELECT_PLAYERS);
			} else {
				showSignInDialog(ActivityFromDialog.DIALOG_SIGNIN_MULTIPLAYER);
			}
		} else if (v.getId() == R.id.buttonQuickGame) {
			if (application.isShowGooglePlusSignInDialog()) {
				showSignInDialog(ActivityFromDialog.DIALOG_QUICK_GAME);
				application.setShowGooglePlusSignInDialog(false);
			} else {
				gameActivity();
			}
		}
	}

	@Override
	public void onCheckedStateChanged(ImageToggleButton button, boolean checked) {
		if (button.getId() == R.id.toggleSound) {
			toggleSound(checked);
		} else if (button.getId() == R.id.button_gplus) {
			if (checked) {
				gameHelper.beginUserInitiatedSignIn();
			} else {
				gameHelper.signOut();
				gplusButton.setChecked(false);
				Toast.makeText(getApplicationContext(), R.string.start_signout_successfull, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop()");
		super.onStop();
		if (audioPlaybackCtl != null) {
			audioPlaybackCtl.destroy();
		}

		// Undoes the invitation listener registration made in onResume or onSignInSucceeded.
		if (gameHelper.isSignedIn()) {
			Games.Invitations.unregisterInvitationListener(gameHelper.getApiClient());
		}

		// While a multiplayer game launched from this screen runs, the helper is left connected
		// instead of being stopped.
		if (!playingMultiplayerGame) {
			gameHelper.onStop();
		}
	}

	@Override
	public void onBackPressed() {
		application.setShowGooglePlusSignInDialog(true);
		application.setPlayHymn(true);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The multiplay handler set up in onCreate is destroyed together with this activity.
		application.getMultiplayHandler().destroy();
		if (adView != null) {
			adView.destroy();
		}
		Log.i(TAG, "onDestroy()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		Log.i(TAG, "onPause()");
	}

	@Override
	public void onSignInFailed() {
		Log.w(TAG, "onSignInFailed()");
		Toast.makeText(getApplicationContext(), R.string.start_signin_failed, Toast.LENGTH_LONG).show();
		// Unchecks the toggle, because a user-started sign-in checked it before the attempt.
		gplusButton.setChecked(false);
	}

	@Override
	public void onSignInSucceeded() {
		Log.d(TAG, "onSignInSucceeded(): " + activityFromDialog);
		gplusButton.setChecked(true);
		Games.Invitations.registerInvitationListener(gameHelper.getApiClient(), application.getMultiplayHandler());
		// Once signed in, the optional sign-in prompt for game selection and quick game is no
		// longer shown.
		application.setShowGooglePlusSignInDialog(false);
		gameHelper.synchronizeOfflineScore();

		switch (activityFromDialog) {
		case DIALOG_SIGNIN_LEADERBOARDS:
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()),
					5001);
			break;
		case DIALOG_SIGNIN_ACHIEVEMENT:
			startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),
					5001);
			break;
		case DIALOG_SIGNIN_MULTIPLAYER:
			startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(gameHelper.getApiClient(), 1, 1),
					MultiplayHandler.RC_SELECT_PLAYERS);
			break;
		case DIALOG_GAME_SELECTION:
			gameSelection();
			break;

		case DIALOG_QUICK_GAME:
			gameActivity();
			break;
		default:
			break;
		}

		// Reset so that a later sign-in from the toggle does not repeat this action.
		activityFromDialog = ActivityFromDialog.DIALOG_SIGNIN_START;
	}

	@Override
	public void onConnected() {
		showMultiplayerPreparationProgressBar();
		if (application.getMultiplayHandler() != null) {
			application.getMultiplayHandler().joinRoomOnInvitationReceived();
		}
	}

	private void showMultiplayerPreparationProgressBar() {
		// Reuses the existing dialog if one is still held, otherwise creates it, then shows an
		// indeterminate progress message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getString(R.string.starting_multiplayer_progress));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	private void dismissDialog() {
		// Safe to call when nothing is showing; the field is nulled either way.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;

	}

	@Override
	public void onSignInButtonClicked(ActivityFromDialog dialogType) {
		activityFromDialog = dialogType;
		gameHelper.beginUserInitiatedSignIn();
	}

	@Override
	public void onSignInButtonNotClicked(ActivityFromDialog dialogType) {
		switch (dialogType) {
		case DIALOG_GAME_SELECTION:
			gameSelection();
			break;

		case DIALOG_QUICK_GAME:
			gameActivity();
			break;
		default:
			break;
		}
		activityFromDialog = ActivityFromDialog.DIALOG_SIGNIN_START;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Results are matched by request code. Codes not listed below, including
		// RC_PLAY_SERVICES_MISSING, go to the superclass.
		Log.d(TAG, "onActivityResult(" + requestCode + ", " + responseCode + ")");

		// If the user used the login buttons in the achievement screens
		// Check if sign-in succeeded
		gplusButton.setChecked(gameHelper.isSignedIn());

		// RC_SIGN_IN is handed to the game helper only on RESULT_OK, and any other response just
		// shows a toast.
		if (requestCode == GameHelper.RC_SIGN_IN) {
			// Check if sign-in succeeded
			if (responseCode == RESULT_OK) {
				gameHelper.onActivityResult(requestCode, responseCode, intent);
			} else {
				Toast.makeText(getApplicationContext(), R.string.start_signin_failed_connection, Toast.LENGTH_SHORT)
						.show();
			}

			// When the client has responded to an auto match request
		} else if (requestCode == MultiplayHandler.RC_SELECT_PLAYERS) {
			// Need to provide this information to the handler by calling onActivityResult on the handler
			application.getMultiplayHandler().onActivityResult(responseCode, intent);

			// When the waiting room has been closed
		} else if (requestCode == MultiplayHandler.RC_WAITING_ROOM) {
			// RC_WAITING_ROOM is the waiting room started in onOpponentInvited. Closing it without
			// RESULT_OK always leaves the room.
			if (responseCode == RESULT_OK) {
				// Compare the client versions before starting the game
				application.getMultiplayHandler().sendVersion();
			} else {
				// Waiting room was dismissed

				// Show dialog indicating that the match will be aborted
				DialogFragment dialogLeftWaitingRoom = LeftWaitingRoomDialogFragment.newInstance();
				dialogLeftWaitingRoom.setCancelable(false);
				dialogLeftWaitingRoom.show(this.getFragmentManager(), "dialogLeftWaitingRoom");

				// In any case abort the match
				application.getMultiplayHandler().leaveRoom();
			}
		} else if (requestCode == 5001) {
			// Both achievement and leaderboard screens return here, since they share request code
			// 5001.
			if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
				// Sign out of the session
				gameHelper.signOut();
			}
		} else if (requestCode == MultiplayHandler.RC_INVITATION_INBOX) {
			// Accepting from the inbox shows the progress dialog and joins the room, as
			// onConnected does.
			if (responseCode == RESULT_OK) {
				showMultiplayerPreparationProgressBar();
				application.getMultiplayHandler().joinRoomOnInvitationReceived();
			} else if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
				// Sign out of the session
				gameHelper.signOut();
			}
		} else if (requestCode == RC_START_MULTIPLAYER_GAME) {
			// The multiplayer came to an end (can be won, lost or aborted)
			playingMultiplayerGame = false;
		} else {
			super.onActivityResult(requestCode, responseCode, intent);
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	private void showSignInDialog(ActivityFromDialog dialogType) {
		// Only the game selection and quick game dialogs get the online/offline hint; the others
		// pass -1.
		int hintResourceId = -1;

		switch (dialogType) {
		case DIALOG_GAME_SELECTION:
		case DIALOG_QUICK_GAME:
			hintResourceId = R.string.signin_dialog_hint_online_offline_game;
			break;
		default:
			break;
		}
		// Show dialog
		DialogFragment dialogSigninAchievements = SignInDialogFragment.newInstance(dialogType, hintResourceId);
		dialogSigninAchievements.setCancelable(false);
		dialogSigninAchievements.show(this.getFragmentManager(), "dialogSignInAchievements");
	}

	// ***************************************************************************************************
	// Start a new game selection activity
	// ***************************************************************************************************
	private void gameSelection() {
		// If the ad is loaded, opening the screen waits until the ad closes; otherwise it opens at
		// once, including when ads are off or not yet loaded.
		if (startInterstitialAd != null && startInterstitialAd.isLoaded()) {
			processAfterInterstitial = ProcessAfterInterstitial.GAME_SELECTION;
			startInterstitialAd.show();
		} else {
			startGameSelectionActivity();
		}
	}

	private void startGameSelectionActivity() {
		startActivity(new Intent(getApplicationContext(), GameSelectionActivity.class));
	}

	// ***************************************************************************************************
	// Start an activity to see the football cards
	// ***************************************************************************************************
	private void cardDeck() {
		// The card deck opens right away unless a loaded end interstitial is shown first, and that
		// ad's close listener opens it.
		if (endInterstitialAd != null && endInterstitialAd.isLoaded()) {
			endInterstitialAd.show();
		} else {
			startCardDeckActivity();
		}
	}

	private void startCardDeckActivity() {
		Intent i = new Intent(getApplicationContext(), CardDeckActivity.class);

		// The player ids are cast to Serializable so they can travel as an intent extra. The
		// shuffle animation is turned off for this view.
		i.putExtra(Constants.BUNDLE_PLAYEROBJECTS, (Serializable) application.getCardDeck().getPlayerIds());
		i.putExtra(Constants.BUNDLE_SHUFFLE_ANIMATION, false);
		startActivity(i);
	}

	// ***************************************************************************************************
	// Start a new game activity
	// ***************************************************************************************************
	private void gameActivity() {
		// Same ad logic as gameSelection, but the ad's close listener will start the quick game.
		if (startInterstitialAd != null && startInterstitialAd.isLoaded()) {
			processAfterInterstitial = ProcessAfterInterstitial.QUICK_GAME;
			startInterstitialAd.show();
		} else {
			startGameActivity();
		}
	}

	private void startGameActivity() {
		// A quick game always uses GAMES mode on EASY difficulty, takes its round count from
		// resources, and uses the start mode chosen in onResume.
		int rounds = getResources().getInteger(R.integer.game_rounds);
		Bundle gameActivityInformation = new Bundle();
		gameActivityInformation.putInt(Constants.BUNDLE_GAMEMODE_ROUNDS, rounds);
		gameActivityInformation.putSerializable(Constants.BUNDLE_GAMEMODE, GameType.GAMES);
		gameActivityInformation.putSerializable(Constants.BUNDLE_GAMEDIFFICULTY, GameDifficulty.EASY);
		gameActivityInformation.putSerializable(Constants.BUNDLE_GAME_START_MODE, gameStartMode);

		Intent in = new Intent(getApplicationContext(), GameActivity.class);
		in.putExtras(gameActivityInformation);
		startActivity(in);
	}

	// ***************************************************************************************************
	// Reset flying animation
	// ****************************************************************************************************
	private void resetButtonPosition() {
		// Centres the buttons on the quick game button using integer halves of the widths. For
		// example, a quick game button at x=100 with width 200 and a button width of 80 gives 100
		// + 100 - 40 = 160. The information button's width is used for all six buttons.
		float positionStartX = quickGameButton.getX() + quickGameButton.getWidth() / 2
				- informationButton.getWidth() / 2;
		float positionStartY = quickGameButton.getY() + quickGameButton.getHeight() / 2
				- informationButton.getWidth() / 2;

		informationButton.setX(positionStartX);
		informationButton.setY(positionStartY);

		cardDeckButton.setX(positionStartX);
		cardDeckButton.setY(positionStartY);

		selectGameButton.setX(positionStartX);
		selectGameButton.setY(positionStartY);

		achievementButton.setX(positionStartX);
		achievementButton.setY(positionStartY);

		leaderboardButton.setX(positionStartX);
		leaderboardButton.setY(positionStartY);

		multiplayerButton.setX(positionStartX);
		multiplayerButton.setY(positionStartY);
	}

	// ***************************************************************************************************
	// Execute Actions if sound button is pushed
	// ***************************************************************************************************
	private void toggleSound(boolean soundEnabled) {
		// Remember settings for future releases of the activity
		application.setSoundEnabled(soundEnabled);

		if (audioPlaybackCtl != null) {
			if (!soundEnabled) {
				audioPlaybackCtl.stopPlayback();
			} else {
				audioPlaybackCtl.startPlayback();
				application.setPlayHymn(false);
			}
		}
	}

	@Override
	public void onOpponentInvited(Room room) {
		Log.d(TAG, "onOpponentInvited()");
		// Start the waiting room
		startActivityForResult(
				Games.RealTimeMultiplayer.getWaitingRoomIntent(gameHelper.getApiClient(), room, Integer.MAX_VALUE),
				MultiplayHandler.RC_WAITING_ROOM);
	}

	@Override
	public void onGamePrepared(GameManagement gm, Player opponent) {
		Log.d(TAG, "onGamePrepared()");

		Bundle gameActivityInformation = new Bundle();
		gameActivityInformation.putSerializable(Constants.BUNDLE_GAME_START_MODE, GameStartMode.run_new);
		gameActivityInformation.putSerializable(Constants.GAME_MANAGEMENT, gm);
		gameActivityInformation.putSerializable(Constants.BUNDLE_IS_MULTIPLAYER, GamePlayMode.MULTIPLAYER);
		gameActivityInformation.putSerializable(Constants.BUNDLE_GAMEMODE, GameType.GAMES);
		gameActivityInformation.putSerializable(Constants.BUNDLE_GAMEDIFFICULTY, GameDifficulty.EASY);
		gameActivityInformation.putSerializable(Constants.BUNDLE_OPPONENT_PLAYER, opponent);

		Intent in = new Intent(getApplicationContext(), GameActivity.class);
		in.putExtras(gameActivityInformation);
		startActivityForResult(in, RC_START_MULTIPLAYER_GAME);

		// Set after launching so that this activity's coming onStop keeps the game helper
		// connected.
		playingMultiplayerGame = true;

		// Removes the progress dialog shown while the match was being prepared.
		dismissDialog();
	}

	@Override
	public void onVersionsIncompatible(CurrentPlayer needsUpdate) {
		Log.d(TAG, "onVersionsIncompatible(): needsUpdate=" + needsUpdate);
		// Non-cancelable, so the user must act on the dialog; the argument says which player needs
		// an update.
		DialogFragment dialogFragVersionsIncompatible = VersionsIncompatibleDialogFragment.newInstance(needsUpdate);
		dialogFragVersionsIncompatible.setCancelable(false);
		dialogFragVersionsIncompatible.show(this.getFragmentManager(), "dialogFragVersionsIncompatible");

	}

	@Override
	public void onInvitationReceived() {
		// The inbox result comes back as RC_INVITATION_INBOX, where accepting joins the room.
		startActivityForResult(Games.Invitations.getInvitationInboxIntent(gameHelper.getApiClient()),
				MultiplayHandler.RC_INVITATION_INBOX);
	}

	/**
	 * Builds one button's flyout as x and y animations played together. The start is the quick
	 * game centre minus half the button's width on both axes. A positive X distance moves the
	 * button to start + width/2 + distance, a negative one to start - width/2 + distance, and zero
	 * leaves that axis still. For example, start 160 with width 80 and distance 50 ends at 160 +
	 * 80 + 50 - 40 = 250. On Y the full button height is added or subtracted.
	 */
	private AnimatorSet getButtonFlyoutAnimation(View button, float distanceX, float distanceY, long animationSpeed) {
		float positionStartX = quickGameButton.getX() + quickGameButton.getWidth() / 2
				- button.getWidth() / 2;
		float positionEndX = positionStartX;
		if (distanceX > 0) {
			positionEndX = positionStartX + button.getWidth() + distanceX - button.getWidth() / 2;
		} else if (distanceX < 0) {
			positionEndX = positionStartX - button.getWidth() + distanceX + button.getWidth() / 2;
		}

		float positionStartY = quickGameButton.getY() + quickGameButton.getHeight() / 2
				- button.getWidth() / 2;
		float positionEndY = positionStartY;
		if (distanceY > 0) {
			positionEndY = positionStartY + button.getHeight() + distanceY;
		} else if (distanceY < 0) {
			positionEndY = positionStartY - button.getHeight() + distanceY;
		}

		Animator xAnimation = ObjectAnimator.ofFloat(button, "x", positionStartX, positionEndX);
		Animator yAnimation = ObjectAnimator.ofFloat(button, "y", positionStartY, positionEndY);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(xAnimation, yAnimation);
		set.setDuration(animationSpeed);
		return set;
	}

	@Override
	public void onDialogResult(AbstractPlayDialog.PlayDialogResult result) {
		dismissDialog();
	}
}
