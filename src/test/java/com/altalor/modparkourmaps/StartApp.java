/*
 * Prints a run of the app rather than testing it: it asserts nothing and fails only if a lookup or
 * setup throws. Each screen is built from the intent that led to it, so the chain follows whatever
 * the launcher and the first screen actually start.
 */
package com.altalor.modparkourmaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as its host: the launcher intent of the app's
 * package, then the app's own navigation to the map list. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Activity gate = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Null if the first screen started nothing, which ends the run with a
        // NullPointerException.
        Activity mapList = open(shadowOf(gate).getNextStartedActivity());
        printMaps(mapList.findViewById(R.id.I33lch0));
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent; asSubclass throws ClassCastException for a class
        // that is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getSimpleName());
        return activity;
    }

    private static void printMaps(View view) {
        // isShown also needs every ancestor visible, so buttons in a hidden part of the tree are
        // skipped; the walk is depth-first.
        if (view instanceof Button && view.isShown()) System.out.println("  Map: " + ((Button) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printMaps(((ViewGroup) view).getChildAt(i));
        }
    }
}
