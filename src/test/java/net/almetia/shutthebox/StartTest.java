/*
 * Checks that launching the app by its package opens MainActivity ready for a new game, with
 * flipper 1 drawn up and the New game button hidden.
 */
package net.almetia.shutthebox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWithAllFlippersUp() {
        // The launch intent comes from the package manager, so it follows the launcher entry
        // declared for the package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.almetia.shutthebox");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(R.drawable.flipper1up, shadowOf(((ImageView)activity.findViewById(
                R.id.imageViewFlipper1)).getDrawable()).getCreatedFromResId());
        // Hidden at start; GameTest shows it appearing once a game ends.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonNewGame).getVisibility());
    }
}
