/*
 * Launches the manifest's launcher activity through Robolectric, then keeps building each activity
 * that the current screen started, until one starts no other. It then prints the last screen's
 * class name and its visible texts. Each intent's component class is loaded by name and built with
 * setup(), which runs create, start and resume.
 */
package com.lorvotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, the host's part only: launches the manifest's launcher activity as a device would,
 * follows the screen it opens and prints that screen's texts. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The chain ends at the first screen that started nothing.
        while (next != null) {
            screen = launch(next);
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children, so only what is shown
        // gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts come out depth-first in child order, each indented by two spaces; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
