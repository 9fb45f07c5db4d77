/*
 * Checks how the app's launch reconciles its built-in config with the database node returned by
 * settingsNode(), using the stored version under "anonymous" and the "hanuman" flag as evidence of
 * which config was applied. Each test begins with a launch that stores the built-in config. It
 * then shapes the node, Play services and connectivity before a further launch and reads the prefs
 * afterwards.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import static com.galdevik.purple.red.nature.flower.wallpapers.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    private AppSettings ownersConfig;

    /**
     * The launch writes the built-in config that config() reads. The ambassador value then marks
     * the copy as the owner's, so a later "hanuman" true shows that this copy was applied.
     */
    @Before
    public void firstLaunch() {
        launch();
        ownersConfig = config();
        ownersConfig.ambassador = setting("infinity");
    }

    private boolean debugOn() {
        return prefs().getBoolean("hanuman", false);
    }

    private VersionedSettings remoteNode() {
        // The one-element array lets the anonymous listener hand the snapshot back to this method.
        VersionedSettings[] node = new VersionedSettings[1];
        settingsNode().addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        node[0] = snapshot.getValue(VersionedSettings.class);
                    }

                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling runs the listener; without it, node[0] would still be null when it is returned.
        idle();
        return node[0];
    }

    @Test
    public void newerRemoteVersionIsFetchedStoredAndApplied() {
        remote(builtInVersion() + 1, ownersConfig);
        playServices();
        launch();
        assertEquals(builtInVersion() + 1, prefs().getLong("anonymous", 0));
        assertEquals(setting("infinity"), config().ambassador);
        assertTrue(debugOn());
    }

    @Test
    public void missingNodeGetsTheBuiltInConfig() {
        // Setting the value to null removes the node, so the launch finds nothing there and pushes
        // the built-in config with its version.
        settingsNode().setValue(null);
        playServices();
        launch();
        VersionedSettings pushed = remoteNode();
        assertEquals(builtInVersion(), pushed.landlord);
        assertEquals(setting("eashan"), pushed.comedies.cars);
    }

    @Test
    public void version999KeepsTheLocalConfig() {
        // Remote version 999 is expected to leave the stored version at the built-in one and keep
        // the owner's local config.
        remote(999, config());
        storeConfig(ownersConfig);
        playServices();
        launch();
        assertEquals(builtInVersion(), prefs().getLong("anonymous", 0));
        assertTrue(debugOn());
    }

    @Test
    public void offlineOrWithoutPlayServicesAppliesALocalConfigNotOlderThanBuiltIn() {
        remote(builtInVersion() + 1, config());
        storeConfig(ownersConfig);
        // Play services are not installed yet, so this launch cannot use the remote node and
        // applies the local config.
        launch();
        assertTrue("no Play services", debugOn());

        playServices();
        // A null active network makes the phone look offline to the app.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertTrue("offline", debugOn());
        assertEquals(builtInVersion(), prefs().getLong("anonymous", 0));

        // A stored version one below the built-in one makes the local config count as older, so it
        // is not applied.
        prefs().edit().putLong("anonymous", builtInVersion() - 1).commit();
        launch();
        assertFalse("older local config", debugOn());
    }
}
