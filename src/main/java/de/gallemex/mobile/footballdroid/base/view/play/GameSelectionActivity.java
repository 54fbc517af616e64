/*
 * Lets the user pick a game type and a difficulty on two top/bottom sliders, then starts
 * GameActivity once both are chosen. onCreate fills the rounds label from the game_rounds resource
 * and registers this activity as the listener of both sliders. Each slider callback sets one of
 * the two fields. Once neither field is null, every later selection builds a bundle with type,
 * difficulty, a new-game start mode and, for the GAMES type, the round count, and starts the game.
 */
package de.gallemex.mobile.footballdroid.base.view.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import de.gallemex.mobile.footballdroid.base.Constants;
import de.gallemex.mobile.footballdroid.base.R;
import de.gallemex.mobile.footballdroid.base.constants.GameDifficulty;
import de.gallemex.mobile.footballdroid.base.constants.GameStartMode;
import de.gallemex.mobile.footballdroid.base.constants.GameType;
import de.gallemex.mobile.footballdroid.base.view.custom.TopDownSlider;
import de.gallemex.mobile.footballdroid.base.view.custom.TopDownSlider.OnPositionSelectedListener;
import de.gallemex.mobile.footballdroid.base.view.custom.TopDownSlider.SliderPosition;

public class GameSelectionActivity extends Activity implements OnPositionSelectedListener {

    private static final String TAG = GameSelectionActivity.class.getSimpleName();
    /**
     * Stays null until the game-type slider reports top or bottom; any other position leaves the
     * previous value in place.
     */
    private GameType gameType;
    private GameDifficulty gameDifficulty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_selection);

        // The same game_rounds resource is read again when launching, so the label and the round
        // count passed to the game agree.
        final int rounds = getResources().getInteger(R.integer.game_rounds);
        TextView text = (TextView) findViewById(R.id.textView_GameTypeRounds);
        text.setText(getString(R.string.gameselection_label_GameTypeRounds, String.valueOf(rounds)));

        TopDownSlider topDownSliderGameType = (TopDownSlider) findViewById(R.id.topDownSliderGameType);
        topDownSliderGameType.setOnPositionSelectedListener(this);

        TopDownSlider topDownSliderDifficulty = (TopDownSlider) findViewById(R.id.topDownSliderDifficulty);
        topDownSliderDifficulty.setOnPositionSelectedListener(this);
    }

    @Override
    public void onPositionSelected(TopDownSlider slider, SliderPosition position) {
        // One listener serves both sliders, so the view id decides which field changes; an unknown
        // slider throws instead of being ignored.
        if (slider.getId() == R.id.topDownSliderGameType) {
            Log.d(TAG, "Game type changed to: " + position);
            if (position == SliderPosition.top) {
                gameType = GameType.KO;
            } else if (position == SliderPosition.bottom) {
                gameType = GameType.GAMES;
            }
        } else if (slider.getId() == R.id.topDownSliderDifficulty) {
            Log.d(TAG, "Game difficulty changed to: " + position);
            if (position == SliderPosition.top) {
                gameDifficulty = GameDifficulty.EASY;
            } else if (position == SliderPosition.bottom) {
                gameDifficulty = GameDifficulty.HARD;
            }
        } else {
            throw new IllegalArgumentException("Unexpected slider :" + slider);
        }

        // Launching waits for both choices. For example, choosing difficulty first and then the
        // game type starts the game on the second selection.
        if (checkGameSelection()) {
            final Bundle gameActivityInformation = new Bundle();
            gameActivityInformation.putSerializable(Constants.BUNDLE_GAMEMODE, gameType);
            gameActivityInformation.putSerializable(Constants.BUNDLE_GAMEDIFFICULTY, gameDifficulty);
            gameActivityInformation.putSerializable(Constants.BUNDLE_GAME_START_MODE, GameStartMode.run_new);
            // Only the rounds-based GAMES type carries BUNDLE_GAMEMODE_ROUNDS; a KO bundle has no
            // round count.
            if (gameType == GameType.GAMES) {
                final int rounds = getResources().getInteger(R.integer.game_rounds);
                gameActivityInformation.putInt(Constants.BUNDLE_GAMEMODE_ROUNDS, rounds);
            }

            final Intent in = new Intent(getApplicationContext(), GameActivity.class);
            in.putExtras(gameActivityInformation);
            startActivity(in);
        }
    }

    /**
     * True only when both sliders have reported a top or bottom position at least once.
     */
    private boolean checkGameSelection() {
        return gameType != null && gameDifficulty != null;
    }
}
