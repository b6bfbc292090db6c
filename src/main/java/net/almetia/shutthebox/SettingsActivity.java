/*
 * Edits the four game rule options shown as switches. On each resume it binds the switches and
 * sets them from shared preferences, using the same defaults the game uses. On pause it writes all
 * four back, so the main screen reads the new values when it resumes.
 */
package net.almetia.shutthebox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Switch;

public class SettingsActivity extends AppCompatActivity {

    private Switch switchAlwaysUseTwoDice;
    private Switch switchApplyFlipperFilter;
    private Switch switchUseDigitalScoring;
    private Switch switchRollDiceAutomatically;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    protected void onResume() {
        // Views are looked up on every resume, after setContentView in onCreate has built the
        // layout.
        switchAlwaysUseTwoDice = (Switch)findViewById(R.id.switchAlwaysUseTwoDice);
        switchApplyFlipperFilter = (Switch)findViewById(R.id.switchApplyFlipperFilter);
        switchUseDigitalScoring = (Switch)findViewById(R.id.switchUseDigitalScoring);
        switchRollDiceAutomatically = (Switch)findViewById(R.id.switchRollDiceAutomatically);

        // Kept in a field because onPause writes through it; onResume always runs before onPause,
        // so the field is set by then.
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        switchAlwaysUseTwoDice.setChecked(sharedPref.getBoolean(
                getString(R.string.preference_always_use_two_dice), false));
        switchApplyFlipperFilter.setChecked(sharedPref.getBoolean(
                getString(R.string.preference_apply_flipper_filter), true));
        switchUseDigitalScoring.setChecked(sharedPref.getBoolean(
                getString(R.string.preference_use_digital_scoring), false));
        switchRollDiceAutomatically.setChecked(sharedPref.getBoolean(
                getString(R.string.preference_roll_dice_automatically), true));
        super.onResume();
    }

    /**
     * All four values are written every time, whether or not they changed.
     */
    protected void onPause() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(getString(R.string.preference_always_use_two_dice),
                switchAlwaysUseTwoDice.isChecked());
        editor.putBoolean(getString(R.string.preference_apply_flipper_filter),
                switchApplyFlipperFilter.isChecked());
        editor.putBoolean(getString(R.string.preference_use_digital_scoring),
                switchUseDigitalScoring.isChecked());
        editor.putBoolean(getString(R.string.preference_roll_dice_automatically),
                switchRollDiceAutomatically.isChecked());
        // commit writes synchronously, and this pause finishes before the main screen's onResume
        // reads the same keys.
        editor.commit();
        super.onPause();
    }
}
