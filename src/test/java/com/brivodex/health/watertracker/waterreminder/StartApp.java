/*
 * Launches the app's launcher activity under Robolectric and prints its visible text: start sets
 * up that activity and hands its decor view to print, which walks the shown views depth first and
 * writes one line per text view.
 */
package com.brivodex.health.watertracker.waterreminder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, under Robolectric: starts the launcher activity of the manifest through the
 * real Application and prints what the first screen shows. Not a test of the suite; the README
 * runs it on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no launcher activity in the manifest, launch is null and this line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the views are attached and shown before
        // they are printed.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String line = textView.getText().toString();
            // A checked box labelled Remind prints as "[x] Remind"; because of the prefix, boxes
            // and fields print even when their text is empty.
            if (view instanceof CompoundButton) {
                line = "[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + line;
            } else if (view instanceof EditText) {
                // getResourceEntryName throws for a field that has no id.
                line = "field " + view.getResources().getResourceEntryName(view.getId()) + ": " + line;
            }
            if (!line.isEmpty()) {
                System.out.println(line);
            }
        }
    }
}
