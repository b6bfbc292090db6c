/*
 * Checks the screens reached from MainActivity's menu: history, settings, help, the upgrade page
 * and exit. Each menu pick is made on the game screen through Robolectric and the started intent
 * is caught; open() then checks that the intent names the expected activity and builds that
 * activity from it. The preference file shared with the app is read and written directly, to seed
 * the history and to check what the settings store.
 */
package net.almetia.shutthebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private ActivityController<MainActivity> main;
    private SharedPreferences sharedPref;
    private Context context;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Picks the menu item on the game screen and returns the intent that it started.
    private Intent menu(int itemId) {
        shadowOf(main.get()).clickMenuItem(itemId);
        // Robolectric records started activities instead of launching them; this takes the next
        // one recorded.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> activityClass, int itemId) {
        Intent intent = menu(itemId);
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    @Test
    public void historyShowsRecordsNewestFirstAndClearEmptiesIt() {
        // Records are shown in stored order; a T record shows the sum of its up digits, a D record
        // the digits themselves, and a score of 0 adds Shut the box.
        sharedPref.edit().putString(context.getString(R.string.preference_score_history),
                "5T0,4T259,3D0,7D36").commit();
        HistoryActivity history = open(HistoryActivity.class, R.id.menuItemHistory);
        TextView historyText = (TextView)history.findViewById(R.id.textViewHistoryText);
        // 4T259 reads as 2 + 5 + 9 = 16, and 7D36 as digital score 36.
        assertEquals("5 dice thrown, score 0 - Shut the box\n"
                + "4 dice thrown, score 16\n"
                + "3 dice thrown, digital score 0 - Shut the box\n"
                + "7 dice thrown, digital score 36\n", historyText.getText().toString());

        ((ViewGroup)historyText.getParent().getParent()).getChildAt(0).performClick();
        // The first child of the text's grandparent is clicked as the clear control; both the
        // screen and the stored history end up empty.
        assertEquals("", historyText.getText().toString());
        // A default of null would show the key removed; instead the history is kept as an empty
        // string.
        assertEquals("", sharedPref.getString(context.getString(R.string.preference_score_history), null));
    }

    @Test
    public void settingsAreStoredOnPauseAndPlayedOnResume() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                menu(R.id.menuItemSettings)).setup();
        Switch twoDice = (Switch)settings.get().findViewById(R.id.switchAlwaysUseTwoDice);
        // Defaults: two dice off, filter on, digital scoring off, automatic rolling on.
        assertFalse(twoDice.isChecked());
        assertTrue(((Switch)settings.get().findViewById(R.id.switchApplyFlipperFilter)).isChecked());
        assertFalse(((Switch)settings.get().findViewById(R.id.switchUseDigitalScoring)).isChecked());
        assertTrue(((Switch)settings.get().findViewById(R.id.switchRollDiceAutomatically)).isChecked());

        twoDice.performClick();
        // Pausing the settings screen is what stores the switch.
        settings.pause();
        assertTrue(sharedPref.getBoolean(context.getString(R.string.preference_always_use_two_dice), false));

        // Pausing and resuming the game screen makes it pick up the stored setting before the
        // roll.
        main.pause().resume();
        Field field = MainActivity.class.getDeclaredField("board");
        field.setAccessible(true);
        Board board = (Board)field.get(main.get());
        // Flippers 1, 2 and 3 up (6) would roll one die without the setting.
        System.arraycopy(new int[] {0, 0, 0, 2, 2, 2, 2, 2, 2}, 0, board.flippers, 0, 9);
        main.get().findViewById(R.id.imageViewDice1).performClick();
        // A second face shows the two-dice setting took effect even with only 6 up.
        assertTrue(board.dice2 >= 1);
        assertTrue(R.drawable.diceblank != shadowOf(((ImageView)main.get().findViewById(
                R.id.imageViewDice2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpShowsTheHelpText() {
        HelpActivity help = open(HelpActivity.class, R.id.menuItemHelp);
        // The help layout's root is a scroll view whose first child holds the help text.
        ViewGroup scroll = (ViewGroup)((ViewGroup)help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.HelpText),
                ((TextView)scroll.getChildAt(0)).getText().toString());
        assertTrue(help.getString(R.string.HelpText).startsWith("Tap the dice"));
    }

    @Test
    public void upgradeOpensItsPageAndExitFinishes() {
        Intent upgrade = menu(R.id.menuItemUpgrade);
        // Upgrade opens a view intent on its store page.
        assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.shuttheboxpremium"),
                upgrade.getData());

        // Exit finishes the game activity.
        shadowOf(main.get()).clickMenuItem(R.id.menuItemExit);
        assertTrue(main.get().isFinishing());
    }
}
