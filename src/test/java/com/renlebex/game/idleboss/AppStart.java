/*
 * Looks up the app's launcher activity through the package manager and starts it under Robolectric
 * through resume. It then prints which activity ran and what view fills its content.
 */
package com.renlebex.game.idleboss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as Android would: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is null when no launcher activity is declared, and the next line then
        // fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Runs create, start and resume only. Unlike setup(), it does not make the activity
        // visible.
        Activity activity = Robolectric.buildActivity(launcher, intent).create().start().resume().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("activity: " + activity.getClass().getName());
        // With the Unity host activity this is the UnityPlayer view.
        System.out.println("content view: " + content.getChildAt(0).getClass().getName());
    }
}
