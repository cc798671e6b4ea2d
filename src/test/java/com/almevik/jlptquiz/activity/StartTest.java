/*
 * Robolectric tests of the app's start and its update prompt. The first builds the splash screen
 * and waits until it has saved a 32-character unix time. It advances the clock two seconds,
 * follows the started intent into Home and lays out the level list to check its five levels, then
 * clicks the third level and checks the quiz list intent. The second sets the fake server's
 * Android version to 2.0, fetches config, and checks that Home prompts for an update whose OK
 * opens the store page, and that a matching 1.0 prompts nothing.
 */
package com.almevik.jlptquiz.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almevik.jlptquiz.AppTest;
import com.almevik.jlptquiz.R;
import com.almevik.jlptquiz.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a user runs it: the launcher fetches config, plays its sound, opens Home with the five levels,
 * and a level opens its quiz list. The README's start command runs this test.
 */
public class StartTest extends AppTest {

    @Test
    public void splashOpensHomeWhoseLevelsOpenTheirQuizLists() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> PrefUtils.getUnixTime(context) != null);
        // Only the length is checked, not the value.
        assertEquals(32, PrefUtils.getUnixTime(context).length());

        // The assertions below expect the splash to have started Home and finished within these
        // two seconds of clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toMain = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        RecyclerView levels = main.findViewById(R.id.recycler_view);
        levels.measure(0, 0);
        // A tall 5000 px layout lets all five level rows bind as children.
        levels.layout(0, 0, 1080, 5000);
        assertEquals(5, levels.getAdapter().getItemCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < levels.getChildCount(); i++) {
            shown.append(((TextView) levels.getChildAt(i).findViewById(R.id.title)).getText()).append(' ');
        }
        // Printed for the run log only; the titles are not asserted.
        System.out.println("Home shows: " + shown);

        // Adapter position 2 is the third level, whose intent carries "3".
        RecyclerView.ViewHolder n3 = levels.findViewHolderForAdapterPosition(2);
        assertNotNull(n3);
        n3.itemView.findViewById(R.id.main_layout).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(ListQuizActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("3", toList.getStringExtra("quiz_level"));
    }

    @Test
    public void aNewerVersionOnTheServerMakesHomeAskForTheUpdateWhoseOkOpensTheStore() {
        server.androidVersion = "2.0";
        // The `finally` puts the shared server back to 1.0 even when the wait fails, so other
        // tests see the app's own version.
        try {
            fetchConfig();
            waitFor(() -> "2.0".equals(PrefUtils.getVersionName(context)));
        } finally {
            server.androidVersion = "1.0";
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(context.getString(R.string.mess_update_version),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.almevik.jlptquiz", store.getDataString());

        // The same version as the app's asks nothing.
        fetchConfig();
        waitFor(() -> "1.0".equals(PrefUtils.getVersionName(context)));
        // Clears earlier dialogs, so null below means this Home showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
