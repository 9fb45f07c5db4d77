package com.galdevik.purple.red.nature.flower.wallpapers;

import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app on a phone with Google Play services and launches roughly.
 * Run with mvn -B test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Phone.playServices();
        roughly activity = Phone.launch();

        Gallery gallery = activity.findViewById(R.id.pierre);
        System.out.println("Wallpapers in the gallery: " + gallery.getCount());
        System.out.println("Selected position: " + gallery.getSelectedItemPosition());
        for (int id : new int[]{R.id.avalanche, R.id.nipun, R.id.nimh}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
