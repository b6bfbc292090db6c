/*
 * Plays the game screen through Robolectric: taps on MainActivity's dice, flipper and New game
 * views are checked against its Board and against the drawables, texts and score history they
 * produce. start() pulls the private board out by reflection, and the helpers set flippers, dice
 * and phase flags on it directly so each test begins from a chosen position.
 */
package net.almetia.shutthebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Indexed by die face 1 to 6; slot 0 is filler so DICE[board.dice1] lines up with the face.
     */
    private static final int[] DICE = {0, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};
    /**
     * Flipper views in flipper order, so tapFlipper(n) uses index n - 1.
     */
    private static final int[] FLIPPER_IDS = {R.id.imageViewFlipper1, R.id.imageViewFlipper2,
            R.id.imageViewFlipper3, R.id.imageViewFlipper4, R.id.imageViewFlipper5,
            R.id.imageViewFlipper6, R.id.imageViewFlipper7, R.id.imageViewFlipper8,
            R.id.imageViewFlipper9};

    private MainActivity activity;
    private Board board;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field field = MainActivity.class.getDeclaredField("board");
        field.setAccessible(true);
        board = (Board)field.get(activity);
    }

    private int image(int viewId) {
        // Returns the resource id the view's drawable was made from, which is how the tests tell
        // faces and flipper images apart.
        return shadowOf(((ImageView)activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private String text(int viewId) {
        return ((TextView)activity.findViewById(viewId)).getText().toString();
    }

    private SharedPreferences sharedPref() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
    }

    private String history() {
        return sharedPref().getString(activity.getString(R.string.preference_score_history), "");
    }

    private void flippers(int... states) {
        System.arraycopy(states, 0, board.flippers, 0, 9);
    }

    // Sets the flippers and dice as after a roll, ready for flipper taps.
    private void rolled(int dice1, int dice2, int... states) {
        flippers(states);
        board.dice1 = dice1;
        board.dice2 = dice2;
        board.diceTime = false;
        board.flipperTime = true;
    }

    private void tapFlipper(int number) {
        activity.findViewById(FLIPPER_IDS[number - 1]).performClick();
    }

    @Test
    public void rollShowsTheFacesAndOneDieOnceSixOrLessIsUp() {
        // The first roll counts one throw and passes the turn to the flippers.
        activity.findViewById(R.id.imageViewDice1).performClick();
        assertEquals(1, board.diceThrows);
        assertEquals(DICE[board.dice1], image(R.id.imageViewDice1));
        assertEquals(DICE[board.dice2], image(R.id.imageViewDice2));
        assertTrue(board.flipperTime);

        // Flippers 1, 2 and 3 up (6) make every face of one die.
        flippers(0, 0, 0, 2, 2, 2, 2, 2, 2);
        board.flipperTime = false;
        board.diceTime = true;
        // Either die view rolls; with only 6 up, the second die is left at 0 and drawn blank.
        activity.findViewById(R.id.imageViewDice2).performClick();
        assertEquals(0, board.dice2);
        assertEquals(DICE[board.dice1], image(R.id.imageViewDice1));
        assertEquals(R.drawable.diceblank, image(R.id.imageViewDice2));
    }

    @Test
    public void rollThatNoFlippersMakeEndsTheGame() {
        // Only flipper 1 is up and two dice never total 1.
        flippers(0, 2, 2, 2, 2, 2, 2, 2, 2);
        board.alwaysUseTwoDice = true;
        activity.findViewById(R.id.imageViewDice1).performClick();
        // Two dice make at least 2, so this roll ends the game at once, scoring the lone flipper 1
        // and storing 1T1 as the newest record.
        assertEquals("Game over", text(R.id.textViewGameOverText));
        assertEquals("Score: 1", text(R.id.textViewInfoText));
        assertEquals("1T1", history().split(",")[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNewGame).getVisibility());
        assertEquals(DICE[board.dice1], image(R.id.imageViewDice1));
        assertTrue(!board.diceTime && !board.flipperTime);
    }

    @Test
    public void flipperFilterLetsOnlyWhatFitsGoDown() {
        rolled(3, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The dice total 7, and flipper 8 alone is over it, so the tap is ignored.
        tapFlipper(8);
        assertEquals(0, board.flippers[7]);
        tapFlipper(5);
        assertEquals(1, board.flippers[4]);
        assertEquals(R.drawable.flipper5dn, image(R.id.imageViewFlipper5));
        // 5 is down already, and 5 + 3 = 8 would pass 7, so 3 stays up.
        tapFlipper(3);
        assertEquals(0, board.flippers[2]);
        // Tapping a flipper that is down this go lifts it back up.
        tapFlipper(5);
        assertEquals(0, board.flippers[4]);
        assertEquals(R.drawable.flipper5up, image(R.id.imageViewFlipper5));

        board.applyFlipperFilter = false;
        // Without the filter even 9, above the total of 7, goes down.
        tapFlipper(9);
        assertEquals(1, board.flippers[8]);
    }

    @Test
    public void flippersMakingTheTotalLockAndTheDiceRollAgain() {
        rolled(3, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // 7 alone makes the total, so it locks at once and, with automatic rolling on, the dice
        // roll again: one throw, a face shown, and flipper time again.
        tapFlipper(7);
        assertEquals(2, board.flippers[6]);
        assertEquals(R.drawable.flipperdn, image(R.id.imageViewFlipper7));
        assertEquals(1, board.diceThrows);
        assertEquals(DICE[board.dice1], image(R.id.imageViewDice1));
        assertTrue(board.flipperTime);

        // With automatic rolling off, the dice go back to their roll images once the total is made
        // and wait for a tap, and the throw count stays at 1.
        board.rollDiceAutomatically = false;
        rolled(1, 1, 0, 0, 0, 0, 0, 0, 2, 0, 0);
        tapFlipper(2);
        assertEquals(2, board.flippers[1]);
        assertEquals(1, board.diceThrows);
        assertEquals(R.drawable.diceroll, image(R.id.imageViewDice1));
        assertEquals(R.drawable.dicedice, image(R.id.imageViewDice2));
        assertTrue(board.diceTime);
    }

    @Test
    public void allFlippersDownShutsTheBoxAndNewGameStartsAgain() throws Exception {
        // A record is stored first and start() rebuilds the activity, so the new record must be
        // put ahead of it.
        sharedPref().edit().putString(activity.getString(R.string.preference_score_history), "9D24").commit();
        start();
        board.diceThrows = 5;
        rolled(4, 5, 2, 2, 2, 2, 2, 2, 2, 2, 0);
        tapFlipper(9);
        assertEquals("Shut the box", text(R.id.textViewGameOverText));
        assertEquals("Score: 0", text(R.id.textViewInfoText));
        // Newest first, comma separated: five throws, traditional mode, and 0 for no flipper up.
        assertEquals("5T0,9D24", history());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNewGame).getVisibility());

        // New game raises all flippers, clears the texts, resets the dice images and throw count,
        // and hands the turn back to the dice.
        activity.findViewById(R.id.buttonNewGame).performClick();
        for (int i = 0; i < 9; i++) {
            assertEquals(0, board.flippers[i]);
        }
        assertEquals(R.drawable.flipper9up, image(R.id.imageViewFlipper9));
        assertEquals("", text(R.id.textViewGameOverText));
        assertEquals("", text(R.id.textViewInfoText));
        assertEquals(R.drawable.diceroll, image(R.id.imageViewDice1));
        assertEquals(R.drawable.dicedice, image(R.id.imageViewDice2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonNewGame).getVisibility());
        assertEquals(0, board.diceThrows);
        assertTrue(board.diceTime);
    }
}
