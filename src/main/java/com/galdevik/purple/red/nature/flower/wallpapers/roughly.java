/*
 * Shows a horizontal strip of bundled images with a full-size preview, and lets the user set the
 * selected image as wallpaper, save a copy to Downloads, or share it through a FileProvider.
 * onCreate first loads key/value pairs from a raw resource into the "standard" SharedPreferences,
 * then reads dozens of those keys into fields, resets per-launch counters and seeds a random value
 * for each ad placement. It then reconciles a versioned JSON config (keys "pursuant" and
 * "anonymous") with a Firebase node and calls applySettings, which drives AdManager placements.
 * The prefs and editor fields are shared by every method and reassigned after each apply, and
 * localConfig is parsed again from "pursuant" wherever it is needed. loadPrefsFromRaw must run
 * before any key is read, and setupViews must run before the gallery or buttons are used.
 */
package com.galdevik.purple.red.nature.flower.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class roughly extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Thumbnail resource ids, built from R.array.jaldev. Gallery positions index this list, while
     * the actions index drawableIds at the same position, so the two lists must line up entry by
     * entry.
     */
    private ArrayList<Integer> thumbIds;
    /**
     * Full-size image resource ids, built from R.array.wires, used for wallpaper, save, share and
     * the preview.
     */
    private ArrayList<Integer> drawableIds;
    /**
     * The running preview decode. It is replaced on each selection and set to null only after a
     * successful decode or in onDestroy.
     */
    private PreviewLoader loadTask;
    /**
     * The bitmap currently shown in previewView. It is recycled before a newer preview replaces
     * it.
     */
    private Bitmap previewBitmap;

    //All booleans
    boolean synced, unusedFlag, cancelled;

    //All Strings
    String caterKey, slotBengal, slotCdrw, slotGallery, slotResult, slotLaunch, slotContinue, slotSmith, slotMoreApps, billingKey, dbRoot, dayKey, rajatKey, delayState, expectedOwner, defaultString,delayText, launchState, galleryState, norwayKey, ownerName, sidesKey, resType, chooserTitle, titleColumn, dateColumn, mimeColumn, unusedText, emptyString, fileSuffix, cacheDirName, middleSep, pathPrefix, recruitKey, fileSeparator, extension, extSuffix, currentFileName;

    //All Longs
    long resumeCount, defaultVersion, recruitLong, randomPick, adCounter;
    /**
     * remoteVersion is the "landlord" value read from Firebase, and storedVersion is the local
     * "anonymous" version. Both are boxed, so equality checks use equals, while comparisons with
     * numbers unbox them.
     */
    Long remoteVersion, storedVersion;

    //All Integers
    int imageCount;
    /**
     * pendingAction records which button asked for storage permission (1 save, 2 share) so
     * onRequestPermissionsResult can repeat it. scrollCount counts getView calls since the last ad
     * attempt.
     */
    int permissionRequest, pendingAction, scrollCount = 0;

    //All other
    private Gallery gallery;
    private ImageView previewView;
    /**
     * localConfig is parsed again from "pursuant" by applySettings, maybeShowAd and getView, so it
     * always reflects the last stored JSON at that moment.
     */
    AppSettings newSettings, settings, localConfig;
    /**
     * defaults wraps the locally stored config with its version, and remoteBackup holds the full
     * node last fetched from Firebase.
     */
    VersionedSettings remoteBackup, unusedBrands, defaults;
    /**
     * prefs is re-fetched after every apply. getSharedPreferences returns the same in-memory
     * instance for a name, so applied values are visible at once.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    FirebaseDatabase database;
    DatabaseReference versionRef;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counters for onResume and for getView-triggered ads start from zero on each activity
        // creation.
        resumeCount = 0;
        adCounter = 0;

        prefs = getSharedPreferences("standard", MODE_PRIVATE);
        editor = prefs.edit();
        // This must come before the reads below, because it is what writes these keys. Any key it
        // does not write falls back to emptyString.
        loadPrefsFromRaw();

        emptyString = "";
        defaultString = prefs.getString("todo", emptyString);
        dayKey = prefs.getString("david", emptyString);
        launchState = prefs.getString("empires", emptyString);
        slotBengal = prefs.getString("bengal", emptyString);
        slotCdrw = prefs.getString("cdrw", emptyString);
        galleryState = prefs.getString("worksheets", emptyString);
        slotLaunch = prefs.getString("kamal", emptyString);
        slotGallery = prefs.getString("albeit", emptyString);
        caterKey = prefs.getString("cater", emptyString);
        slotResult = prefs.getString("tibet", emptyString);
        slotContinue = prefs.getString("patakin", emptyString);
        billingKey = prefs.getString("billing", emptyString);
        slotMoreApps = prefs.getString("tamra", emptyString);
        slotSmith = prefs.getString("smith", emptyString);
        dbRoot = prefs.getString("scrolling", emptyString);
        norwayKey = prefs.getString("norway", emptyString);
        delayState = prefs.getString("thus", emptyString);
        expectedOwner = prefs.getString("infinity", emptyString);
        ownerName = prefs.getString("critically", emptyString);
        sidesKey = prefs.getString("sides", emptyString);
        fileSuffix = prefs.getString("inline", emptyString);
        cacheDirName = prefs.getString("swim", emptyString);
        middleSep = prefs.getString("baladhitya", emptyString);
        pathPrefix = prefs.getString("except", emptyString);
        recruitKey = prefs.getString("hridaynath", emptyString);
        fileSeparator = prefs.getString("carries", emptyString);
        extension = prefs.getString("damien", emptyString);
        extSuffix = prefs.getString("recorder", emptyString);
        titleColumn = prefs.getString("projects", emptyString);
        dateColumn = prefs.getString("springer", emptyString);
        mimeColumn = prefs.getString("blame", emptyString);
        dayKey = prefs.getString("david", emptyString);
        rajatKey = prefs.getString("rajatshubhra", emptyString);
        resType = prefs.getString("everett", emptyString);
        chooserTitle = prefs.getString("weblogic", emptyString);

        // imageCount is parsed from the same "wallet" key as defaultVersion. It must be positive,
        // because Random.nextInt throws IllegalArgumentException for zero or negative bounds.
        defaultVersion = Long.parseLong(prefs.getString("wallet", defaultString));
        recruitLong = Long.parseLong(prefs.getString("recruit", defaultString));
        imageCount = Integer.parseInt(prefs.getString("wallet", defaultString));
        imageCount = Integer.parseInt(prefs.getString("wallet", defaultString));

        // If the package lookup fails, version stays 0.
        int version = 0;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        scrollCount = 0;

        // AdManager's stored state is loaded before any showsToday, clicksToday or isShowDue query
        // made by applySettings.
        AdManager.loadSettings(this);

        Random random = new Random();
        // randomPick lies in 1..imageCount. applySettings turns ads off for this launch when
        // randomPick exceeds localConfig.shivraj. For example, with imageCount 10 and shivraj 3,
        // picks 4 to 10 clear "cooking", so 7 launches in 10 run without ads.
        randomPick = random.nextInt(imageCount) + 1;


        editor = prefs.edit();
        // onResume compares "recession" with launchState, so this write sets the state that check
        // sees.
        editor.putString("recession", galleryState);
        // "iceland" counts activity creations across runs. "valencia" (wallpapers set) and "teams"
        // (images saved) restart from 0 on every launch.
        editor.putLong("iceland", prefs.getLong("iceland", 0) + 1);
        editor.putLong("valencia", 0);
        editor.putLong("teams", 0);
        editor.putLong("dragonfly", 0);


        // Each of the eight placement names gets its own random value in 1..imageCount under
        // "queens" plus the name. If two names are equal, the later write wins for that key.
        random = new Random();
        int rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotBengal, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotCdrw, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotLaunch, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotGallery, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotResult, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotContinue, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotMoreApps, rand);

        random = new Random();
        rand = random.nextInt(imageCount) + 1;
        editor.putLong("queens" + slotSmith, rand);

        // "cooking" starts true on every launch and is the last gate before any ad is loaded or
        // shown. applySettings may clear it. "hanuman" is the debug flag that enables error
        // toasts, and it is reset here.
        editor.putBoolean("cooking", true);
        editor.putBoolean("hanuman", false);

        delayText = prefs.getString("again", emptyString);

        editor.putString("quebec", delayText);
        // Only the in-memory copy is updated at once, because apply writes to disk asynchronously.
        editor.apply();
        prefs = getSharedPreferences("standard", MODE_PRIVATE);

        // The gallery is built before the config sync, so images appear whether or not the network
        // or Firebase responds.
        setupViews();

        Gson gson = new Gson();
        String json = prefs.getString("pursuant", emptyString);
        defaults = new VersionedSettings();
        storedVersion = 0L;
        // A stored config counts only when "pursuant" holds JSON. Otherwise storedVersion stays
        // 0, which means no local config.
        if (!json.equals(emptyString)) {
            // The local config becomes the JSON-parsed AppSettings, with its stored version
            // attached.
            defaults.comedies = gson.fromJson(json, AppSettings.class);
            storedVersion = prefs.getLong("anonymous", 0L);
            defaults.landlord = storedVersion;
        }
        // No local version was found, so write the built-in defaults and treat them as version
        // defaultVersion.
        if (storedVersion == 0) {
            // This writes the built-in defaults to "pursuant" so applySettings always has JSON to
            // parse afterwards.
            saveDefaultSettings();
            storedVersion = defaultVersion;
        }

        // Offline, or when Firebase cannot be used, the local config is applied only if its
        // version is at least defaultVersion. Otherwise no ad setup happens on this launch.
        if (isOnline()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    versionRef = database.getReference(dbRoot + prefs.getString("formally", emptyString)).child("landlord");
                    synced = false;

                    // The path is dbRoot followed by the "formally" value. Only the small
                    // "landlord" child is read first, so the whole config is downloaded only when
                    // the versions disagree.
                    database.getReference(dbRoot + prefs.getString("formally", emptyString)).child("landlord").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            synced = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);


                            // A missing node yields null. Publish the defaults and continue as if
                            // the server held defaultVersion.
                            if (remoteVersion == null) {
                                pushDefaultSettings();
                                remoteVersion = new Long(defaultVersion);
                            }

                            // Equal versions mean the local copy is current, for example stored 5
                            // and remote 5. A remote value of 999 also keeps the local copy, as
                            // long as that copy is at least defaultVersion. Any other case, for
                            // example stored 3 and remote 7, downloads the full node.
                            if (remoteVersion.equals(storedVersion)) {
                                applySettings();
                            } else if (remoteVersion == 999 && storedVersion >= defaultVersion) {
                                applySettings();
                            } else {
                                fetchRemoteSettings();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On a read failure the error text is shown only in debug mode
                            // ("hanuman" true), and the same version gate as in the offline path
                            // decides whether ads are set up.
                            synced = true;

                            SharedPreferences prefs = getSharedPreferences("standard", MODE_PRIVATE);
                            boolean debuggingVersion = prefs.getBoolean("hanuman", false);
                            if (debuggingVersion) {
                                Toast.makeText(roughly.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (storedVersion >= defaultVersion) {
                                applySettings();
                            }
                        }
                    });
                } else {
                    // Play services are unavailable, so the same fallback applies.
                    SharedPreferences prefs = getSharedPreferences("standard", MODE_PRIVATE);
                    boolean debuggingVersion = prefs.getBoolean("hanuman", false);
                    if (debuggingVersion) {
                        Toast.makeText(roughly.this, "included", Toast.LENGTH_LONG).show();
                    }
                    if (storedVersion >= defaultVersion) {
                        applySettings();
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up Firebase falls back to the local config under the
                // same version gate.
                SharedPreferences prefs = getSharedPreferences("standard", MODE_PRIVATE);
                boolean debuggingVersion = prefs.getBoolean("hanuman", false);
                if (debuggingVersion) {
                    Toast.makeText(roughly.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (storedVersion >= defaultVersion) {
                    applySettings();
                }
            }
        } else {
            // There is no network, so only a local config at version defaultVersion or higher is
            // used.
            if (storedVersion >= defaultVersion) {
                applySettings();
            }
        }
    }

    private void requestStoragePermission() {
        // The result arrives in onRequestPermissionsResult with this request code, and
        // pendingAction decides what runs then.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
    }

    /**
     * Overwrites the whole remote node with the built-in defaults at version defaultVersion. The
     * fields must stay in step with saveDefaultSettings.
     */
    private void pushDefaultSettings() {
        // shivraj comes from "efforts" and is the ad cutoff compared with randomPick. cheating
        // ("bait") and refreshing ("project") are the first and later scroll thresholds used in
        // getView. Each parseLong throws if its key is missing.
        newSettings = new AppSettings();
        newSettings.shivraj = Long.parseLong(prefs.getString("efforts", emptyString));
        newSettings.yahoo = 0;
        newSettings.cheating = Long.parseLong(prefs.getString("bait", emptyString));
        newSettings.refreshing = Long.parseLong(prefs.getString("project", emptyString));
        newSettings.alan = Long.parseLong(prefs.getString("ninth", emptyString));
        newSettings.handhelds = prefs.getString("swamp", emptyString);
        newSettings.sausage = prefs.getString("stable", emptyString);
        newSettings.cars = prefs.getString("eashan", emptyString);
        newSettings.ambassador = ownerName;
        // The ad scenarios are left empty, so AdScenario is built from "" until a real config
        // arrives.
        newSettings.scenarios11 = emptyString;
        newSettings.scenarios12 = emptyString;
        newSettings.scenarios21 = emptyString;
        newSettings.scenarios22 = emptyString;
        newSettings.scenarios31 = emptyString;
        newSettings.scenarios32 = emptyString;
        newSettings.scenarios41 = emptyString;
        newSettings.scenarios42 = emptyString;
        VersionedSettings nextDefaults;
        nextDefaults = new VersionedSettings();
        nextDefaults.landlord = defaultVersion;
        nextDefaults.comedies = newSettings;

        // setValue replaces everything at the node, including "landlord", which becomes
        // defaultVersion.
        database.getReference(dbRoot + prefs.getString("formally", emptyString)).setValue(nextDefaults);
    }

    private void saveDefaultSettings() {
        // Builds the same defaults as pushDefaultSettings, but stores them locally as JSON with
        // version defaultVersion. The fields must stay in step with pushDefaultSettings so local
        // and remote defaults match.
        newSettings = new AppSettings();
        newSettings.shivraj = Long.parseLong(prefs.getString("efforts", emptyString));
        newSettings.yahoo = 0;
        newSettings.cheating = Long.parseLong(prefs.getString("bait", emptyString));
        newSettings.refreshing = Long.parseLong(prefs.getString("project", emptyString));
        newSettings.alan = Long.parseLong(prefs.getString("ninth", emptyString));
        newSettings.handhelds = prefs.getString("swamp", emptyString);
        newSettings.sausage = prefs.getString("stable", emptyString);
        newSettings.cars = prefs.getString("eashan", emptyString);
        newSettings.ambassador = ownerName;
        newSettings.scenarios11 = emptyString;
        newSettings.scenarios12 = emptyString;
        newSettings.scenarios21 = emptyString;
        newSettings.scenarios22 = emptyString;
        newSettings.scenarios31 = emptyString;
        newSettings.scenarios32 = emptyString;
        newSettings.scenarios41 = emptyString;
        newSettings.scenarios42 = emptyString;
        Gson gson = new Gson();
        String json = gson.toJson(newSettings);
        // The version and the JSON are written together, so a later launch finds storedVersion
        // equal to defaultVersion.
        editor.putLong("anonymous", defaultVersion);
        editor.putString("pursuant", json);
        editor.apply();
        prefs = getSharedPreferences("standard", MODE_PRIVATE);
    }

    private void fetchRemoteSettings() {
        // Downloads the whole config node when the remote version differs from the local one.
        database.getReference(dbRoot + prefs.getString("formally", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The node is mapped onto VersionedSettings. landlord is the version and comedies
                // is the AppSettings payload.
                remoteBackup = dataSnapshot.getValue(VersionedSettings.class);

                // A missing node yields null. Then nothing is stored and applySettings is not
                // called, so no ads are set up on this launch.
                if (remoteBackup != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteBackup.comedies);

                    editor.putString("pursuant", json);
                    editor.putLong("anonymous", remoteBackup.landlord);
                    editor.apply();
                    prefs = getSharedPreferences("standard", Context.MODE_PRIVATE);
                    applySettings();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the version read, this failure toast is shown whether or not the debug
                // flag is set.
                Toast.makeText(roughly.this, "uninsured", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Expects "pursuant" to hold JSON for AppSettings; onCreate writes defaults there first when it is
     * absent.
     */
    private void applySettings() {
        // Every call parses the config afresh from "pursuant", so changes stored by
        // fetchRemoteSettings are picked up.
        Gson gson = new Gson();
        String json = prefs.getString("pursuant", emptyString);
        localConfig = gson.fromJson(json, AppSettings.class);

        // "cooking" is cleared when randomPick exceeds shivraj. Every ad gate below and elsewhere
        // requires "cooking" to be true, so this switches ads off for the rest of the launch.
        if (randomPick > localConfig.shivraj) {
            editor.putBoolean("cooking", false);
            editor.apply();
            prefs = getSharedPreferences("standard", MODE_PRIVATE);
        }

        // When the config's ambassador equals expectedOwner, debug mode is turned on and all ad
        // setup is skipped.
        if (localConfig.ambassador.equals(expectedOwner)) {
            editor.putBoolean("hanuman", true);
            editor.apply();
            prefs = getSharedPreferences("standard", MODE_PRIVATE);
        } else {
            // AdScenario always receives a non-null string; null becomes empty.
            if (localConfig.scenarios21 == null) {
                localConfig.scenarios21 = "";
            }

            // The launch placement uses scenarios21. An ad is loaded and shown after the given
            // delay only when all of these hold: shows today are below maxShows, clicks today are
            // below maxClicks, "anunay" is below 1, "cooking" is true, and AdManager reports a
            // show as due from the after, every and frequency counts.
            AdScenario scenario2 = new AdScenario(localConfig.scenarios21);
            if (AdManager.showsToday(this, slotLaunch) < scenario2.maxShows) {
                if (AdManager.clicksToday(this, slotLaunch) < scenario2.maxClicks)
                {
                    if (prefs.getLong("anunay", 0) < 1) {
                        if (prefs.getBoolean("cooking", false)) {
                            if (AdManager.isShowDue(this, slotLaunch, scenario2.afterCount, scenario2.everyCount, scenario2.freqCount)) {
                                AdManager.setNetwork(scenario2.network);
                                AdManager.loadAndShow(scenario2.adId, this, scenario2.delay, slotLaunch);
                            }
                        }
                    }
                }
            }

            if (localConfig.scenarios22 == null) {
                localConfig.scenarios22 = "";
            }

            // The gallery placement uses scenarios22 and the same gates, except isShowDue. It is
            // only preloaded here, and maybeShowAd or onResume uses it later.
            scenario2 = new AdScenario(localConfig.scenarios22);
            if (AdManager.showsToday(this, slotGallery) < scenario2.maxShows) {
                if (AdManager.clicksToday(this, slotGallery) < scenario2.maxClicks)
                {
                    if (prefs.getLong("anunay", 0) < 1) {
                        if (prefs.getBoolean("cooking", false)) {
                            AdManager.setNetwork(scenario2.network);
                            AdManager.preload(scenario2.adId, this, slotGallery);
                        }
                    }
                }
            }
        }
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets the full-size image, not the thumbnail. onWallpaperSet() runs only when setWallpaper succeeded.
     */
    private void applyWallpaperAt(int index) {
        // The stream is closed only after setWallpaper returns. On IOException the message is
        // logged, and neither the result nor the follow-up activity is triggered.
        try {
            InputStream wallpaper = getResources().openRawResource(drawableIds.get(index));
            setWallpaper(wallpaper);
            wallpaper.close();
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("monuments", e.getMessage());
        }
    }

    private void maybeShowAd() {
        // Config is parsed afresh, because this is called from the adapter while scrolling.
        Gson gson = new Gson();
        String json = prefs.getString("pursuant", emptyString);
        localConfig = gson.fromJson(json, AppSettings.class);

        AdScenario scenario2;
        if (localConfig.scenarios22 == null) {
            localConfig.scenarios22 = "";
        }
        scenario2 = new AdScenario(localConfig.scenarios22);
        // This only shows an ad that is already preloaded for the gallery placement. It never
        // loads one itself, so nothing appears unless applySettings or onResume preloaded it.
        if (AdManager.showsToday(this, slotGallery) < scenario2.maxShows) {
            if (AdManager.clicksToday(this, slotGallery) < scenario2.maxClicks)
            {
                if (prefs.getLong("anunay", 0) < 1) {
                    if (prefs.getBoolean("cooking", false)) {
                        if (AdManager.isShowDue(this, slotGallery, scenario2.afterCount, scenario2.everyCount, scenario2.freqCount)) {
                            if (AdManager.isPreloaded(this)) {
                                AdManager.showPreloaded(this, scenario2.delay, slotGallery);
                            }
                        }
                    }
                }
            }
        }
    }

    private void collectIds(Resources resources, String packageName, int idList, int idListA) {
        // Each name is resolved to a resource id with resType as the resource type. Names that do
        // not resolve (id 0) are skipped.
        String[] arrays = resources.getStringArray(idList);
        for (String imageName : arrays) {
            int imageId = resources.getIdentifier(imageName, resType, packageName);
            if (imageId != 0) {
                drawableIds.add(imageId);
            }
        }

        arrays = resources.getStringArray(idListA);
        for (String imageName : arrays) {
            int imageId = resources.getIdentifier(imageName, resType, packageName);
            if (imageId != 0) {
                thumbIds.add(imageId);
            }
        }
    }

    private void loadIds() {
        // The capacity of 24 is only an initial size, and the lists grow as needed.
        thumbIds = new ArrayList<Integer>(24);
        drawableIds = new ArrayList<Integer>(24);

        Resources resources = getResources();
        String packageName = getApplication().getPackageName();

        int idList = R.array.wires;
        int idListA = R.array.jaldev;

        collectIds(resources, packageName, idList, idListA);
    }

    public void onWallpaperSet() {
        // Records the "piece" value under "confirms", counts the wallpaper in both the per-launch
        // "valencia" and the running "feature" counters, then opens the referred activity.
        editor = prefs.edit();
        editor.putString("confirms", prefs.getString("piece", emptyString));
        editor.putLong("valencia", prefs.getLong("valencia", 0) + 1);
        editor.putLong("feature", prefs.getLong("feature", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("standard", MODE_PRIVATE);
        Intent intent = new Intent(this, referred.class);
        startActivity(intent);
    }

    public void onImageSaved() {
        editor = prefs.edit();
        // "confirms" is built from "fabricated", the "auditory" subfolder, and the same file-name
        // parts that saveImage uses. It relies on saveImage having just set currentFileName.
        editor.putString("confirms", prefs.getString("fabricated", emptyString) + prefs.getString("auditory", emptyString) + pathPrefix + currentFileName + middleSep + extSuffix);
        editor.putLong("teams", prefs.getLong("teams", 0) + 1);
        editor.putLong("rhapsody", prefs.getLong("rhapsody", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("standard", MODE_PRIVATE);
        Intent intent = new Intent(this, referred.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // avalanche sets the wallpaper, nipun saves the image and nimh shares it. Each acts on the
        // gallery's selected position.
        switch (v.getId()) {
            case R.id.avalanche:
                applyWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.nipun:
                // On API 23 and above storage permission is granted at runtime. Only
                // WRITE_EXTERNAL_STORAGE is checked, and without it the action is remembered and
                // permission is requested.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        if (saveImage(gallery.getSelectedItemPosition())) {
                            onImageSaved();
                        }
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveImage(gallery.getSelectedItemPosition())) {
                        onImageSaved();
                    }
                }
                break;
            case R.id.nimh:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            default:
                break;
        }
    }

    private void shareImage(int index) {
        // The full-size image is decoded so it can be written out again as PNG.
        InputStream image = getResources().openRawResource(drawableIds.get(index));
        Bitmap share = BitmapFactory.decodeStream(image);
        try {
            image.close();
            File cachePath = new File(this.getCacheDir(), cacheDirName);
            cachePath.mkdirs(); // don't forget to make the directory
            // The file name is fixed, so each share overwrites the previous cached copy. The
            // quality argument is ignored for PNG, which is lossless.
            FileOutputStream stream = new FileOutputStream(cachePath + fileSeparator + fileSuffix + middleSep + extension); // overwrites this image every time
            share.compress(Bitmap.CompressFormat.PNG, imageCount, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File imagePath = new File(this.getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, fileSuffix + middleSep + extension);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.galdevik.purple.red.nature.flower.wallpapers", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases any preloaded or showing ad, then cancels a preview decode that is still
        // running, so it cannot touch views after destruction.
        AdManager.release(this);

        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The earlier decode is aborted so only the latest selection can replace the preview.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!cancelled) {
            loadTask = (PreviewLoader) new PreviewLoader(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected void onResume() {
        // The first resume after onCreate (resumeCount 1) does nothing. From the second on, for
        // example after returning from the referred activity, the gallery ad is preloaded under
        // the same gates as in applySettings.
        super.onResume();

        boolean detectLaunch = false;
        prefs = getSharedPreferences("standard", MODE_PRIVATE);


        // localConfig must be non-null by the time resumeCount passes 1. It is set by
        // applySettings or by the adapter's getView.
        resumeCount++;
        if (prefs.getString("recession", emptyString).equals(launchState)) {
            detectLaunch = true;
        }

        if (resumeCount > 1) {
            boolean allow = false;
            if (resumeCount == 2) {
                allow = true;
            }
            if (resumeCount > 2) {
                allow = true;
            }
            if (allow) {
                AdScenario scenario2;
                if (localConfig.scenarios22 == null) {
                    localConfig.scenarios22 = "";
                }
                scenario2 = new AdScenario(localConfig.scenarios22);
                if (AdManager.showsToday(this, slotGallery) < scenario2.maxShows) {
                    if (AdManager.clicksToday(this, slotGallery) < scenario2.maxClicks) {
                        if (prefs.getLong("anunay", 0) < 1) {
                            if (prefs.getBoolean("cooking", false)) {
                                if (AdManager.isPreloaded(this)) {
                                    // If an ad for another placement is preloaded, it is released
                                    // and replaced by one for the gallery placement, so
                                    // maybeShowAd finds the right one.
                                    if (!AdManager.preloadPlacement.equals(slotGallery)) {
                                        AdManager.release(this);
                                        AdManager.setNetwork(scenario2.network);
                                        AdManager.preload(scenario2.adId, this, slotGallery);
                                    }
                                } else {
                                    AdManager.setNetwork(scenario2.network);
                                    AdManager.preload(scenario2.adId, this, slotGallery);

                                }
                            }
                        }
                    }
                }
            }
            if (!allow) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults[0] is the write permission, the first entry in the requested array. A
        // denial does nothing.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveImage(gallery.getSelectedItemPosition())) {
                    onImageSaved();
                }
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to AdManager, which may have started an activity for an ad.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The copy goes to the public Downloads folder under the "auditory" subfolder. The raw bytes
     * are copied, not the decoded bitmap. Returns false when the copy fails.
     */
    private boolean saveImage(int index) {
        // Store image to default external storage directory
        InputStream image = getResources().openRawResource(drawableIds.get(index));
        // The file name is the wires entry at this index. onImageSaved later reads
        // currentFileName, so it must be set before that call.
        Bitmap bitmap = BitmapFactory.decodeStream(image);
        currentFileName = getResources().getStringArray(R.array.wires)[index];

        //Create Path to save Image
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + fileSeparator + prefs.getString("auditory", emptyString);

        // The target path is the Downloads directory, the separator, the "auditory" value,
        // pathPrefix, the name, middleSep and extSuffix.
        File file = new File(path + pathPrefix + currentFileName + middleSep + extSuffix);

        // The resource is reopened by name, so the file holds the original resource bytes.
        InputStream inputStream = getResources().openRawResource(getResources().getIdentifier(currentFileName,resType, getPackageName()));

        try {
            image.close();
            // copyToFile closes inputStream. Any IOException from it turns into a false result,
            // and then onImageSaved does not run.
            copyToFile(inputStream, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates missing parent folders. An existing file with the same name is replaced.
     */
    public void copyToFile(InputStream input, File to) throws IOException {

        // createNewFile leaves an existing file in place, and FileOutputStream then truncates it.
        to.getParentFile().mkdirs();
        to.createNewFile();

        FileOutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop. Each chunk is at most 1024
            // bytes.
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams are closed even when a read or write throws, and the exception still
            // propagates.
            input.close();
            out.close();
        }

        // The file is registered with the MediaStore only after a complete copy.
        registerMedia(to);
    }

    private void registerMedia(File file) {
        // Register the saved file in the MediaStore
        ContentValues value = new ContentValues();
        value.put(pathPrefix + titleColumn, file.getAbsolutePath());
        value.put(mimeColumn, fileSuffix + "/*");
        value.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }

    public static boolean ensureFolder(String dirpath) {
        // Returns true when the folder already exists or was created, and false only when mkdirs
        // fails.
        boolean v = true;
        File d = new File(dirpath);
        if (!d.exists()) {
            if (!d.mkdirs()) {
                Log.e("nithilan :: ", "sarat");
                v = false;
            }
        }
        return v;
    }


    private class ImageAdapter extends BaseAdapter {
        /**
         * The adapter reads thumbIds and scrollCount through owner, and updates the activity's
         * shared counters while scrolling.
         */
        roughly owner;
        ImageAdapter(roughly owner) {
            this.owner = owner;
            mInflater = owner.getLayoutInflater();
        }
        /**
         * One gallery item per resolved thumbnail. The item and its id are both just the position.
         */
        public int getCount() {
            return owner.thumbIds.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every getView call counts as one scroll step, and the config is parsed again on each
            // call.
            scrollCount++;
            Gson gson = new Gson();
            String json = prefs.getString("pursuant", emptyString);
            localConfig = gson.fromJson(json, AppSettings.class);
            ImageView image;
            if (localConfig != null) {
                // The first ad is attempted once scrollCount - 5 exceeds cheating. With cheating
                // 10, that is on the 16th call. Later ads come every time scrollCount exceeds
                // refreshing. In both cases the count restarts at 0.
                if (adCounter == 0) {
                    if (owner.scrollCount - 5 > localConfig.cheating) {
                        owner.maybeShowAd();
                        owner.scrollCount = 0;
                        adCounter++;
                    }
                } else {
                    if (owner.scrollCount > localConfig.refreshing) {
                        owner.maybeShowAd();
                        owner.scrollCount = 0;
                        adCounter++;
                    }
                }
            }
            // A recycled convertView is reused instead of inflating a new item.
            if (convertView == null) {
                image = (ImageView) mInflater.inflate(
                        R.layout.subrata, parent, false);
            }
            else {
                image = (ImageView) convertView;
            }
            // Thumbnails are set synchronously from resources. Only the large preview is decoded
            // in the background.
            int thumbRes = owner.thumbIds.get(position);
            image.setImageResource(thumbRes);
            Drawable thumbImage = image.getDrawable();
            if (thumbImage != null) {
                thumbImage.setDither(true);
            }
            else {
                Log.e("weak",
                        String.format(
                                "constructs", thumbRes, position));
            }
            return image;
        }
        private LayoutInflater mInflater;
    }

    private void setupViews() {
        // loadIds must run before the adapter is set, because getCount reads thumbIds.
        scrollCount = 0;
        setContentView(R.layout.bronx);
        loadIds();
        setContentView(R.layout.bronx);
        gallery = (Gallery) findViewById(R.id.pierre);
        // Selection callbacks are not sent during a fling, so a preview decode starts only when
        // the gallery settles.
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.avalanche).setOnClickListener(this);
        findViewById(R.id.nipun).setOnClickListener(this);
        findViewById(R.id.nimh).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.lavitra);
    }

    class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Decodes the full-size image for one position off the main thread and hands the result to
         * the preview.
         */
        BitmapFactory.Options decodeOptions;
        roughly owner;
        /**
         * Dithering is off and 32-bit ARGB is requested, so the preview keeps full color.
         */
        PreviewLoader(roughly owner) {
            this.owner = owner;
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        /**
         * Asks BitmapFactory to abort a decode already in progress, then cancels the task itself.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }
        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it starts skips the decode. Running out of memory also
            // yields null, which onPostExecute ignores.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(
                        owner.getResources(), owner.drawableIds.get(args[0]),
                        decodeOptions);
            }
            catch (OutOfMemoryError e) {
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) {
                return;
            }
            // The bitmap is installed only if neither the task nor the decode was cancelled. The
            // old preview is recycled first, and loadTask is cleared on success.
            if (!isCancelled() && !this.decodeOptions.mCancel) {
                if (owner.previewBitmap != null) {
                    owner.previewBitmap.recycle();
                }
                ImageView view = owner.previewView;
                view.setImageBitmap(b);
                owner.previewBitmap = b;
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                owner.loadTask = null;
            }
            else {
                // A bitmap from a cancelled decode is recycled at once, because nothing else
                // refers to it.
                b.recycle();
            }
        }
    }

    private static String xorHexEncode(String message, String key) {
        // The key is repeated until it is at least as long as the message. The key must be
        // non-empty, or this loop never ends.
        String keyString= "";
        while (keyString.length() < message.length()) {
            keyString = keyString + key;
        }

        String encryptedString = "";
        for (int i = 0; i < message.length(); i++) {
            // Each character is XORed with the key character at the same index and written as
            // lowercase hex. For example, 'A' (0x41) with key 'a' (0x61) gives 0x20, which is
            // written as "20".
            int messageChar = Integer.valueOf(message.charAt(i));
            int keyChar = Integer.valueOf(keyString.charAt(i));
            int enc = messageChar ^ keyChar;
            String hexString = Integer.toHexString(enc);
            // Values below 0x10 are padded to two digits, so each character normally takes two hex
            // characters.
            if (hexString.length()<2)
            {
                hexString = "0" + hexString;
            }
            if (i==0)
            {
                encryptedString =  hexString;
            }
            else
            {
                encryptedString =  encryptedString + hexString;
            }
        }
        return encryptedString;
    }

    private static String xorDecode(String hexString, String key) {
        // Reverses xorHexEncode. Each pair of hex digits is XORed with the repeating key to give
        // one character, so "20" with key 'a' gives 'A'.
        StringBuilder sb1 = new StringBuilder();
        String keyString= "";
        // One key character is needed per pair of hex digits. The key must be non-empty here too.
        while (keyString.length() < hexString.length()/2)
        {
            keyString = keyString + key;
        }
        int position = 0;

        for (int i = 0; i < hexString.length(); i+=2)
        {
            // An odd-length input makes the last substring call throw
            // StringIndexOutOfBoundsException, and a non-hex pair makes parseInt throw
            // NumberFormatException.
            String pair = hexString.substring(i, i+2);
            int value = Integer.parseInt(pair, 16);
            int keyChar = Integer.valueOf(keyString.charAt(position));
            int messageChar =  value ^ keyChar;
            sb1.append(Character.toString ((char) messageChar));
            position++;
        }

        return sb1.toString();
    }

    private boolean isOnline() {
        // Returns true only when an active network exists and reports itself as connected.
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as Play services missing or needing an update,
        // counts as unavailable.
        GoogleApiAvailability detector = GoogleApiAvailability.getInstance();
        int code = detector.isGooglePlayServicesAvailable(context);
        if (code != ConnectionResult.SUCCESS)
            return false;
        else
            return true;
    }

    private String loadPrefsFromRaw() {
        // Reads the raw resource, turns it into text with xorDecode, and writes every quoted
        // key/value pair into SharedPreferences.
        InputStream fis = null;
        BufferedReader reader = null;

        try {
            fis = getResources().openRawResource(R.raw.regis);
            reader = new BufferedReader(new InputStreamReader(fis));
            // The buffer is sized by available(), which counts bytes, so it matches the character
            // count only for single-byte text.
            final int count = fis.available();
            char[] buffer = new char[count];
            reader.read(buffer);
            reader.close();

            // The key given to xorDecode is itself the hex text returned by xorHexEncode, not a
            // plain string.
            String string = xorDecode(new String(buffer), xorHexEncode("com.galdevik.purple.red.nature.flower.wallpapersgoogle", "srepapllaw.rewolf.erutan.der.elprup.srepapllawnedrag.moc"));

            editor = prefs.edit();

            // Each line is split on double quotes. A line like "a" : "b" splits into "", "a", " :
            // ", "b", so piece 1 is the key and piece 3 is the value.
            String[] lines = string.split("\n");
            for (int i = 0 ; i < lines.length ; i++)
            {
                // Lines with fewer than four pieces, such as blank lines, are skipped. A repeated
                // key keeps its last value.
                String[] items = lines[i].split("\"");
                if (items.length > 3)
                {
                    String key = items[1];
                    String value = items[3];
                    editor.putString(key, value);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("standard", MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
        // The return value is always empty. The real result is the keys written to preferences.
        return "";
    }
}
