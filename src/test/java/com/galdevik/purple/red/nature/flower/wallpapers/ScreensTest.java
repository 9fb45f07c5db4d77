/*
 * Tests the secondary screens: the unfinished delay screen, the referred result screen and the
 * endangered more-apps screen. Each test launches roughly first so that the settings read through
 * setting() are stored. It then starts a screen, clicks its views and reads the next started
 * intent or whether the screen is finishing. Counters such as "anunay", and the "recession" value,
 * are written into the prefs to select branches, and storeApp makes the store links resolve to the
 * store package.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import static com.galdevik.purple.red.nature.flower.wallpapers.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void delayScreenReturnsOkAfterItsDurationAndStaysOpenWithoutExtras() {
        launch();
        // The "beaver" extra is the delay in milliseconds, and "quebec" carries the stored "again"
        // value.
        unfinished screen = start(unfinished.class, new Intent(app(), unfinished.class)
                .putExtra("beaver", 1000L).putExtra("quebec", setting("again")));
        assertEquals(setting("thus"), setting("recession"));
        // At 900 ms of the 1000 ms delay the screen is still open; the next 100 ms reach the full
        // delay and finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(setting("cobb")));

        // Without extras the screen sets no timer, so even a minute later it has not finished.
        unfinished idle = start(unfinished.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(idle.isFinishing());
    }

    @Test
    public void ratingButtonOpensThisAppsStorePageOnceThenTheMoreAppsScreen() {
        roughly gallery = launch();
        // The store link for this package must resolve to the store app, or the rating click could
        // not name that package.
        storeApp(app().getPackageName());
        gallery.findViewById(R.id.avalanche).performClick();
        referred screen = start(referred.class, next(gallery));
        assertEquals(setting("rudy"), text(screen, R.id.vitamin));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.oceans).getVisibility());

        screen.findViewById(R.id.conforming).performClick();
        Intent store = next(screen);
        assertEquals(setting("grew"), store.getComponent().getPackageName());
        assertEquals(setting("dyutit") + app().getPackageName(), store.getDataString());
        // The first rating click sets the "anunay" count to 1, and because of that the second
        // click opens endangered instead.
        assertEquals(1, prefs().getLong("anunay", 0));

        screen.findViewById(R.id.conforming).performClick();
        assertEquals(endangered.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.rhymes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void promoLinkLeavesForTheStoreAndTheReturnClosesTheScreen() {
        launch();
        // Setting all three counters to 1 makes referred show the "barbara" text and a promo link
        // instead of the rating.
        prefs().edit().putLong("anunay", 1).putLong("valencia", 1).putLong("teams", 1).commit();
        ActivityController<referred> controller = Robolectric.buildActivity(referred.class).setup();
        referred screen = controller.get();
        assertEquals(setting("barbara"), text(screen, R.id.vitamin));
        screen.findViewById(R.id.conforming).performClick();
        Intent promo = next(screen);
        assertEquals(setting("traction") + setting("eashan"), promo.getDataString());
        // The promo intent's flags must equal the stored "networks" value, parsed as an int.
        assertEquals(Integer.parseInt(setting("networks")), promo.getFlags());
        // Pausing and resuming stands in for coming back from the store, and that return closes
        // the screen.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void referredReturnStaysOrClosesByTheRecordedState() {
        launch();
        // When the shown placement is "tibet", only the "chevy" state closes the screen on resume;
        // the other three states keep it open.
        AdManager.shownPlacement = setting("tibet");
        for (String[] state : new String[][]{{"thus", "stays"}, {"cater", "stays"}, {"norway", "stays"}, {"chevy", "closes"}}) {
            ActivityController<referred> controller = Robolectric.buildActivity(referred.class).setup();
            prefs().edit().putString("recession", setting(state[0])).commit();
            controller.pause().resume();
            assertEquals(state[0], state[1].equals("closes"), controller.get().isFinishing());
        }
        // When the shown placement is "patakin", the "norway" state closes the screen, although it
        // stayed open for "tibet".
        AdManager.shownPlacement = setting("patakin");
        ActivityController<referred> controller = Robolectric.buildActivity(referred.class).setup();
        prefs().edit().putString("recession", setting("norway")).commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void moreAppsScreenOpensAppsSharesAndCloses() {
        launch();
        storeApp(setting("fuels"));
        endangered screen = start(endangered.class, null);
        assertEquals(setting("neat"), text(screen, R.id.assistant));

        screen.findViewById(R.id.locations).performClick();
        Intent store = next(screen);
        assertEquals(setting("grew"), store.getComponent().getPackageName());
        assertEquals(setting("dyutit") + setting("fuels"), store.getDataString());
        screen.findViewById(R.id.pinch).performClick();
        assertEquals(setting("beavers") + setting("thug"), next(screen).getDataString());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent share = next(screen);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(setting("beavers") + app().getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("exposure"), share.getType());

        // Checking activities makes an intent that no activity resolves fail, so the link click
        // cannot leave the screen.
        shadowOf(app()).checkActivities(true);
        screen.findViewById(R.id.pinch).performClick();
        assertFalse("no app opens the link", screen.isFinishing());
        screen.findViewById(R.id.issn).performClick();
        assertTrue(screen.isFinishing());

        // Without the stored "pursuant" config, the endangered screen still starts and stays open.
        prefs().edit().remove("pursuant").commit();
        assertFalse("no stored config", start(endangered.class, null).isFinishing());
    }
}
