package com.galdevik.purple.red.nature.flower.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part in the tests: the phone, its launches, and the app's own stored settings. */
final class Phone {
    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("standard", 0);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    /** Installs Google Play services on the phone. */
    static void playServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Makes the store app (the "grew" setting) answer the store link of each app id. */
    static void storeApp(String... appIds) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("grew");
        for (String id : appIds) {
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(setting("dyutit") + id)), store);
        }
    }

    static roughly launch() {
        roughly activity = Robolectric.buildActivity(roughly.class).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The built-in config that roughly stored as "pursuant". */
    static AppSettings config() {
        return new Gson().fromJson(setting("pursuant"), AppSettings.class);
    }

    static void storeConfig(AppSettings config) {
        prefs().edit().putString("pursuant", new Gson().toJson(config)).commit();
    }

    /** The database node that roughly syncs its settings with. */
    static DatabaseReference settingsNode() {
        return FirebaseDatabase.getInstance().getReference(setting("scrolling") + setting("formally"));
    }

    /** Puts a config on the database replacement, at the node roughly reads. */
    static void remote(long version, AppSettings config) {
        VersionedSettings node = new VersionedSettings();
        node.landlord = version;
        node.comedies = config;
        settingsNode().setValue(node);
    }

    static long builtInVersion() {
        return Long.parseLong(setting("wallet"));
    }

    /** A scenario string in AdScenario's order: counts, delay, limits, network and ad id. */
    static String scenario(String network, long delay, String adId) {
        return "5," + delay + ",5,0,1," + (builtInVersion() + 1) + "," + setting(network) + "," + adId;
    }
}
