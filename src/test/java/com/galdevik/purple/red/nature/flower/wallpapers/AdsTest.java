/*
 * Tests the ad flow of AdManager and the parsing of AdScenario on a Robolectric phone. Most tests
 * first launch roughly so that config() can read the config that launch stored, put a scenario
 * string into one of its scenario fields, and then either push it as a newer remote version or
 * store it locally before driving a screen. The tests check the daily show and click counters, the
 * "recession" value against "norway", and what AdManager reports as preloaded. A few call
 * AdManager and AdScenario directly to pin down their counting and parsing rules.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import static com.galdevik.purple.red.nature.flower.wallpapers.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Launches roughly on a phone with Play services once the database holds a newer config. */
    private static roughly launchWithRemote(Consumer<AppSettings> change) {
        // The first launch is needed so that the "pursuant" config exists for config() to read and
        // change.
        launch();
        AppSettings config = config();
        change.accept(config);
        // Version builtInVersion() + 1 makes the remote config newer than the built-in one, so the
        // next launch takes it.
        remote(builtInVersion() + 1, config);
        // Play services must be installed before the second launch; without them,
        // RemoteSettingsTest shows that the remote node is not used.
        playServices();
        return launch();
    }

    @Test
    public void remoteScenarioShowsAnInterstitialAfterTheDelayScreen() {
        // The scenario string is "5,2000,5,0,1,<built-in version + 1>,<network value>,admob-unit",
        // so AdScenario reads delay 2000, afterCount 0 and everyCount 1.
        roughly activity = launchWithRemote(config -> config.scenarios21 = scenario("krishnakanta", 2000, "admob-unit"));

        // The interstitial is not shown yet: the scenario first starts the unfinished delay screen
        // for a result.
        Intent delay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(unfinished.class.getName(), delay.getComponent().getClassName());
        assertEquals(setting("again"), delay.getStringExtra("quebec"));
        assertEquals(1, AdManager.showsToday(activity, setting("kamal")));
        unfinished screen = start(unfinished.class, delay);
        TypedArray theme = screen.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
        assertEquals(Color.BLACK, theme.getColor(0, Color.WHITE));
        theme.recycle();
        // Advancing the main looper by exactly the scenario's 2000 ms delay is what lets the delay
        // screen finish with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Passing the delay screen's result back to the gallery screen is the step that leads to
        // "recession" equalling "norway".
        shadowOf(activity).receiveResult(delay, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(setting("norway"), setting("recession"));
    }

    @Test
    public void galleryScrollShowsThePreloadedUnityAd() {
        roughly activity = launchWithRemote(config -> config.scenarios22 = scenario("outbound", 0, "game#scroll"));
        Gallery gallery = activity.findViewById(R.id.pierre);
        // The loop runs bait + 6 times, because view goes from 0 to bait + 5 inclusive; if bait
        // were 3, getView would run 9 times.
        for (int view = 0; view <= Long.parseLong(setting("bait")) + 5; view++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        // Idling lets the stub ad networks deliver the callbacks that they post to the main
        // looper.
        idle();
        assertEquals(1, AdManager.showsToday(activity, setting("albeit")));
        assertEquals(1, AdManager.clicksToday(activity, setting("albeit")));
        assertEquals(setting("norway"), setting("recession"));
    }

    @Test
    public void facebookPreloadIsShownByTheContinueButton() {
        launch();
        AppSettings config = config();
        // The config is only stored locally, with no remote node, so referred picks it up when it
        // starts.
        config.scenarios32 = scenario("front", 0, "placement");
        storeConfig(config);

        referred screen = start(referred.class, null);
        assertTrue(AdManager.isPreloaded(screen));
        screen.findViewById(R.id.rhymes).performClick();
        idle();
        assertEquals(1, AdManager.showsToday(screen, setting("patakin")));
        assertEquals(setting("norway"), setting("recession"));
        assertFalse(AdManager.isPreloaded(screen));
    }

    @Test
    public void anEmptyAdIdEndsInTheNetworksErrorCallback() {
        launch();
        AppSettings config = config();
        // RemoteSettingsTest shows that this value in ambassador turns the stored "hanuman" flag
        // on.
        config.ambassador = setting("infinity");
        storeConfig(config);
        // A second launch is needed so that the changed config is applied.
        launch();
        // AdScenario strips spaces, so the " " ad id becomes empty. For the InterstitialAd stub,
        // an empty placement id leads to onError.
        for (String[] network : new String[][]{{"krishnakanta", " "}, {"front", " "}, {"outbound", "#error"}}) {
            config.scenarios41 = scenario(network[0], 0, network[1]);
            storeConfig(config);
            int toasts = ShadowToast.shownToastCount();
            start(endangered.class, null);
            // The network value serves as the failure message, so a failing assertion names the
            // network that showed no toast.
            assertEquals(network[0], toasts + 1, ShadowToast.shownToastCount());
            if (network[0].equals("krishnakanta")) {
                assertEquals("1" + setting("sides"), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void isShowDueAfterTheFirstCallsThenEveryNthBelowTheCap() {
        roughly activity = launch();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 7; call++) {
            // With the arguments 2 and 3, only calls 3 and 6 of the seven are due, as the expected
            // string below shows.
            shown.append(AdManager.isShowDue(activity, "rule", 2L, 3L, 1L) ? "x" : ".");
        }
        assertEquals("..x..x.", shown.toString());
        // Setting the stored "queenscap" count to 1 makes a last argument of 1 refuse a show,
        // while a last argument of 2 still allows one.
        prefs().edit().putLong("queenscap", 1).commit();
        assertFalse(AdManager.isShowDue(activity, "cap", 0L, 1L, 1L));
        assertTrue(AdManager.isShowDue(activity, "cap", 0L, 1L, 2L));
    }

    @Test
    public void isPreloadedNeedsAPreloadFromTheSameScreen() {
        roughly activity = launch();
        // Clearing the static currentActivity field means no screen is recorded, so isPreloaded
        // must answer false.
        ReflectionHelpers.setStaticField(AdManager.class, "currentActivity", null);
        assertFalse("no activity", AdManager.isPreloaded(activity));

        AdManager.setNetwork(setting("krishnakanta"));
        AdManager.preload("admob-unit", activity, setting("albeit"));
        idle();
        assertTrue(AdManager.isPreloaded(activity));
        // A preload counts only for the screen that requested it; a newly started endangered
        // screen gets false.
        assertFalse("another screen", AdManager.isPreloaded(start(endangered.class, null)));
        // Resetting loadCount to 0 makes isPreloaded false again for the same screen that
        // preloaded.
        ReflectionHelpers.setStaticField(AdManager.class, "loadCount", 0);
        assertFalse("nothing requested", AdManager.isPreloaded(activity));
    }

    @Test
    public void scenarioParsesEightFieldsOrNothing() {
        // The spaces in " 30", "Ad Key" and "Hi there" are stripped from each field before it is
        // parsed.
        AdScenario good = new AdScenario("5, 30,20,1,0,2,Ad Key,Hi there");
        assertEquals(5, good.maxShows);
        assertEquals(30, good.delay);
        assertEquals(20, good.maxClicks);
        assertEquals(1, good.afterCount);
        assertEquals("everyCount raised to 1", 1, good.everyCount);
        assertEquals(2, good.freqCount);
        assertEquals("adkey", good.network);
        assertEquals("Hithere", good.adId);

        // Seven fields is one short of eight, so every field keeps its default.
        AdScenario short7 = new AdScenario("5,30,20,1,0,2,key");
        assertEquals(0, short7.maxShows);
        assertEquals("", short7.network);
        AdScenario notNumber = new AdScenario("five,30,20,1,0,2,key,id");
        assertEquals(0, notNumber.maxShows);
        assertEquals(0, notNumber.delay);
        // Field 3 is parsed without the isNumeric check, so "one" there makes the constructor
        // throw.
        assertThrows(NumberFormatException.class, () -> new AdScenario("5,30,20,one,0,2,key,id"));
    }
}
