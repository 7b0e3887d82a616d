package com.norlebex.ms.aiel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlebex.ms.aiel.mServices.MyAppService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part: starts the server stand-in, launches MainActivity under Robolectric as the
 * system would, creates the service it starts, prints what the main screen shows and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        // Must be set before the runner starts; it makes Robolectric instrument the Android jars
        // itself instead of loading preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        StandIn.start();
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Robolectric only records started services; this takes the recorded intent so the
            // service can be run by hand with it.
            Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
            ServiceController<MyAppService> service = Robolectric.buildService(MyAppService.class, started)
                    .create().startCommand(0, 1);
            System.out.println("Main screen of " + main.get().getTitle() + ":");
            print(main.get().getWindow().getDecorView());
            main.pause().stop().destroy();
            service.destroy();
        } finally {
            StandIn.server.stop();
        }
    }

    private static void print(View view) {
        // Visibility is checked only on the text views themselves, so visible texts inside a
        // hidden group still print.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
