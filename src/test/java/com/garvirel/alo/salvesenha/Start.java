/*
 * Sets up MainActivity and, if it started another screen (registration on a fresh install), builds
 * that screen from the same intent. It then walks the content view depth first. For each visible
 * TextView it prints the text, or the hint in brackets when the text is empty.
 */
package com.garvirel.alo.salvesenha;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The app's start under Robolectric, its host here: boots the launcher activity of the manifest,
 * follows the screen that it opens, and prints what that screen shows. It asserts nothing.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        Intent proxima = Shadows.shadowOf(activity).getNextStartedActivity();
        if (proxima != null) {
            // Only one hop is followed, so a screen that the second activity starts is never
            // opened.
            activity = (Activity) Robolectric.buildActivity(
                    classe(proxima), proxima).setup().get();
        }
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classe(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An intent naming a class that is not on the classpath stops the run with this
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // Returning here also skips the children, so a hidden layout hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons extend TextView, so their labels are printed too.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
