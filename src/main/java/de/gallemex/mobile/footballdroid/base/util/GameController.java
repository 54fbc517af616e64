package de.gallemex.mobile.footballdroid.base.util;

import android.os.AsyncTask;
import android.util.Log;

import de.gallemex.mobile.footballdroid.base.FootballdroidApplication;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.CurrentPlayer;
import de.gallemex.mobile.footballdroid.base.constants.GameDialogType;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GamePlayMode;
import de.gallemex.mobile.footballdroid.base.constants.MessagePurpose;
import de.gallemex.mobile.footballdroid.base.container.GameManagement;
import de.gallemex.mobile.footballdroid.base.container.MultiplayerMessage;
import de.gallemex.mobile.footballdroid.base.data.attribute.Attribute;

/**
 * This utility class is responsible for taking game logic decisions. This class is not tied
 * to any android structures(Activity,Fragment...) and it can be used in any place of
 * the apllication
 */
public class GameController {

    private static final String TAG = GameController.class.getSimpleName();

    private FootballdroidApplication application;

    private final GameHelper gameHelper;
    private final MultiplayHandler multiplayHandler;
    private OnGameControllerListener gameControllerListener;

    /**
     * indicates whether the KIAsyncTask is on pause
     */
    private boolean isKITaskOnPause = false;


    private AsyncTask<Void, Integer, Void> kiTask;

    public GameController(FootballdroidApplication application,
                          OnGameControllerListener listener) {
        // The listener is checked here, so the later null check in verifyTheCurrentRoundResult can
        // only fail if the field is changed.
        if (application == null || listener == null)
            throw new IllegalArgumentException("application and listener must not be null");

        this.gameControllerListener = listener;
        this.application = application;
        this.multiplayHandler = application.getMultiplayHandler();
        this.gameHelper = application.getGameHelper();
    }

    public void initialize(GameManagement gameManagement) {
        if (gameManagement.getGamePlayMode() == GamePlayMode.MULTIPLAYER)
            initializeMultiplayerGame(gameManagement);
        else
            initializeSinglePlayerGame(gameManagement);
    }

    /**
     * the host sends to the opponent the prepared game management
     */
    private void initializeMultiplayerGame(GameManagement gm) {
        // Only the host sends the prepared game. Both sides report initialization right away,
        // without waiting for the opponent.
        if (multiplayHandler.isHost()) {
            // prepared GameManagement for sent to the opponent
            GameManagement gmOpponent = prepareGameManagementForOpponent(gm);

            MultiplayerMessage message = new MultiplayerMessage<>(MessagePurpose.MESSAGE_GAME_PREPARED,
                    gmOpponent);
            multiplayHandler.sendToOpponent(message, gm.getOpponentId());
        }

        gameControllerListener.onIsInitialized();
    }

    private void initializeSinglePlayerGame(GameManagement gm) {
        gameControllerListener.onIsInitialized();
    }

    public void destroy() {
        // Only the multiplay handler is torn down here; a running KI task is left to cancelKi().
        multiplayHandler.destroy();
    }

    public void onKiTaskFinished(GameManagement gm) {
        // A null attribute is passed here, the same as for a local selection. Only
        // onAttributeReceived passes the opponent's attribute.
        GameKI.checkCurrentRound(application.getCardDeck(), gm, null);
        verifyTheCurrentRoundResult(gm);
    }

    public void onAttributeSelected(Attribute attribute, GameManagement gm) {
        GameKI.checkCurrentRound(application.getCardDeck(), gm, null);
        verifyTheCurrentRoundResult(gm);

        // The opponent is told about the attribute after the local round has been checked and its
        // dialog requested.
        if (gm.getGamePlayMode() == GamePlayMode.MULTIPLAYER) {
            // notify the opponent about the selected attribute
            MultiplayerMessage message = new MultiplayerMessage<>(MessagePurpose.MESSAGE_ATTRIBUTE, attribute);
            multiplayHandler.sendToOpponent(message, gm.getOpponentId());
        }
    }

    public void onAttributeReceived(Attribute attribute, GameManagement gm) {
        // The received attribute is handed to the round check, unlike the local paths, which pass
        // null.
        GameKI.checkCurrentRound(application.getCardDeck(), gm, attribute);
        verifyTheCurrentRoundResult(gm);
    }

    /**
     * check the game status: if the user wins, looses or the result draws, this method will launch the according
     * game dialog and updates the game-score of the logged user
     */
    public void verifyTheCurrentRoundResult(GameManagement gm) {

        if (gameControllerListener == null)
            throw new IllegalStateException("There is no gameControllListener, please set it at game start");

        // The listener refreshes the score before any dialog is requested, for every outcome.
        gameControllerListener.scoreUpdate();

        switch (gm.getResult().getGameFinalOutcome()) {
            case WIN:
                if (!isThereAnyWinner(gm)) {
                    // A round winner other than USER or OPPONENT falls through both cases, and no
                    // round dialog is requested.
                    switch (gm.getResult().getCurrentRoundWinner()) {
                        case USER:
                            gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_USER_WIN);
                            break;
                        case OPPONENT:
                            gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_USER_LOSE);
                            break;
                    }
                    // This break leaves the outer switch, so while no game winner exists, neither
                    // the end-of-game dialog nor the score update runs.
                    break;
                }
                switch (gm.getTheGameWinner()) {
                    case USER:
                        gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_GAMEEND_USER_WIN);
                        break;
                    case OPPONENT:
                        gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_GAMEEND_USER_LOSE);
                        break;
                    case GAMEWASADRAW:
                        gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_GAMEEND_GAMEWASADRAW);
                        break;
                    default:
                        throw new IllegalArgumentException("the game winner can not be: " +
                                gm.getTheGameWinner());
                }
                // The stored score changes only when the game has a winner, after its end-of-game
                // dialog has been requested.
                updateUserScore(gm.getTheGameWinner(), gm.getGameDifficulty(), gm.getGamePlayMode());
                break;
            case LOSE:
                break;
            case DRAWN:
                // A drawn round shows its dialog without checking for a game winner.
                gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_USER_DRAW);
                break;
            default:
                throw new IllegalArgumentException("The current round result is unknown.");
        }

    }

    private Boolean isThereAnyWinner(GameManagement gm) {
        return gm.getTheGameWinner() != null;
    }

    /**
     * update the user score
     */
    public void updateUserScore(CurrentPlayer winner, GameDifficulty difficulty, GamePlayMode gamePlayMode) {

        int score;

        switch (winner) {
            case USER:

                if (gamePlayMode == GamePlayMode.MULTIPLAYER)
                    score = application.getResources().getInteger(R.integer.win_multiplayer_game_score);
                else
                    if (difficulty == GameDifficulty.EASY)
                        score = application.getResources().getInteger(R.integer.win_easy_game_score);
                    else
                        score = application.getResources().getInteger(R.integer.win_hard_game_score);

                break;
            case OPPONENT:

                if (gamePlayMode == GamePlayMode.MULTIPLAYER)
                    score = application.getResources().getInteger(R.integer.lose_multiplayer_game_score);
                else
                    if (difficulty == GameDifficulty.EASY)
                        score = application.getResources().getInteger(R.integer.lose_easy_game_score);
                    else
                        score = application.getResources().getInteger(R.integer.lose_hard_game_score);
                break;
            // A draw score depends only on difficulty, in any play mode. Any difficulty other than
            // EASY uses the hard value.
            case GAMEWASADRAW:
                if ( difficulty == GameDifficulty.EASY)
                    score = application.getResources().getInteger(R.integer.draw_easy_game_score);
                else
                    score = application.getResources().getInteger(R.integer.draw_hard_game_score);
                break;
            default:
                throw new IllegalStateException("Game winner can not be: " + winner);
        }

        gameHelper.updateUserScore(score, gamePlayMode);
    }

    /**
     * this method prepares the game play object for the opponent. It will smart swap user and opponent,
     * so that the opponent will become the user. For example if the user object for the opponent is the
     * opponent within the real game
     */
    private GameManagement prepareGameManagementForOpponent(GameManagement gm) {
        // Only the swapped lists, rounds counter, mode, difficulty, type and current player are
        // set on the copy. Result and opponent id are not set here.
        GameManagement gmOpponent = new GameManagement();
        gmOpponent.setOpponentList(gm.getUserList());
        gmOpponent.setUserList(gm.getOpponentList());
        gmOpponent.setRoundsCounter(gm.getRoundsCounter());
        gmOpponent.setGamePlayMode(gm.getGamePlayMode());
        gmOpponent.setGameDifficulty(gm.getGameDifficulty());
        gmOpponent.setGameType(gm.getGameType());

        // The current player is flipped so the receiver sees the game from its own side; for
        // example, USER here becomes OPPONENT there. GAMEWASADRAW stays as it is.
        switch (gm.getCurrentPlayer()) {
            case USER:
                gmOpponent.setCurrentPlayer(CurrentPlayer.OPPONENT);
                break;
            case OPPONENT:
                gmOpponent.setCurrentPlayer(CurrentPlayer.USER);
                break;
            case GAMEWASADRAW:
                gmOpponent.setCurrentPlayer(CurrentPlayer.GAMEWASADRAW);
                break;
            default:
                throw new IllegalStateException(gm.getCurrentPlayer() + "is not a valid player ");
        }

        return gmOpponent;
    }

    /**
     * if the mode of the game is single-player, then this method will run the opponentTurn via the ki-algorithm
     */
    public void opponentTurn(GameManagement gm) {
        if (gm.getGamePlayMode() != GamePlayMode.MULTIPLAYER) {
            // Each call starts a new task and overwrites kiTask, so cancelKi() only reaches the
            // most recent one. In multiplayer no task runs, and the opponent's move arrives
            // through onAttributeReceived instead.
            kiTask = (new ProgressBarAsyncTask()).execute();
        }
    }


    /**
     * this method can be used to cancel the kiTask(AsyncTask)
     */
    public void cancelKi() {
        // Does nothing if no KI task has been started yet. A finished task can still be cancelled
        // without effect.
        if (kiTask != null)
            kiTask.cancel(true);
    }

    public boolean isKITaskOnPause() {
        return this.isKITaskOnPause;
    }

    /**
     * this method can be used to update the value if the ki-task is paused
     *
     * @param isKITaskOnPause true if the KI-Task is on pause, else false
     */
    public void setKITaskOnPause(boolean isKITaskOnPause) {
        this.isKITaskOnPause = isKITaskOnPause;
    }

    /**
     * inform the opponent that the current user has left the game
     */
    public void leftGame(GameManagement gm) {
        // In single-player nobody is notified. In multiplayer the opponent receives the dialog
        // type to show.
        if (gm.getGamePlayMode() == GamePlayMode.MULTIPLAYER) {
            MultiplayerMessage message = new MultiplayerMessage<>(MessagePurpose.MESSAGE_DIALOG,
                    GameDialogType.DIALOG_FRAGMENT_OPPONENT_LEFT);
            multiplayHandler.sendToOpponent(message, gm.getOpponentId());

        }
    }

    public void quitGame(GameManagement gm) {

        // This only requests the dialog; nothing is sent to the opponent here.
        if (gm.getGamePlayMode() == GamePlayMode.MULTIPLAYER)
            gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_MULTIPLAYGAME_QUIT);
        else
            gameControllerListener.onDialogRequired(GameDialogType.DIALOG_FRAGMENT_GAME_QUIT);
    }

    public interface OnGameControllerListener {

        /**
         * When the GameController implementation is ready to use
         */
        void onIsInitialized();

        /**
         * Is called when the score needs to be updated immediately
         */
        void scoreUpdate();

        /**
         * Is called when the {@link de.gallemex.mobile.footballdroid.base.constants.GameDialogType} must be shown
         */
        void onDialogRequired(GameDialogType dialogType);

        /**
         * Is called when the {@link AsyncTask} is executed
         */
        void onPostExecute(Void aVoid);
    }

    /**
     * This is a non-static inner class, so it writes the controller's isKITaskOnPause field and
     * calls its listener directly.
     */
    public class ProgressBarAsyncTask extends AsyncTask<Void, Integer, Void> {


        public ProgressBarAsyncTask() {

        }


        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // wait 2 seconds to give user spare up to 2 seconds to inspect his card
                Thread.sleep(2000);
            } catch (InterruptedException ie) {
                // cancelKi() calls cancel(true), which interrupts this sleep; the interrupt lands
                // here and marks the KI task as paused. Because the task is then cancelled,
                // onPostExecute is not invoked and the listener is not called back.
                isKITaskOnPause = true;
            }

            return null;
        }

        /**
         * Runs on the UI thread after {@link #publishProgress} is invoked.
         * The specified values are the values passed to {@link #publishProgress}.
         *
         * @param values The values indicating progress.
         * @see #publishProgress
         * @see #doInBackground
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        /**
         * <p>Runs on the UI thread before {@link #doInBackground}.</p>
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "Invoke onPreExecute()");
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         *
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aVoid The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs on the UI thread only after the full delay has passed without
            // cancellation. It is the point where control returns to the listener.
            gameControllerListener.onPostExecute(aVoid);
        }
    }

}
