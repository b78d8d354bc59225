/*
 * Runs the whole app once under Robolectric and prints the result. It starts a DashboardServer,
 * points Webservices at it and taps the login button. If a dashboard intent was started, it runs
 * that intent through AppJobsTest.dashboard, so printing waits for the reply, and then prints the
 * view tree and any toast. The server is stopped in finally, whatever happens.
 */
package com.galtenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenex.app.Utils.Webservices;

import dashboard.DashboardServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: Robolectric hosts the app. It starts the dashboard server stand-in, points
 * the app at it, launches LoginActivityFB, taps its login button (the sign-in stand-in signs in as
 * -Dfacebook.account_id and -Dfacebook.access_token) and prints what the dashboard then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        DashboardServer server = new DashboardServer(DashboardServer.data());
        Webservices.DASHBOARD_WEBSERVICE = server.dashboardUrl();
        try {
            LoginActivityFB login = Robolectric.buildActivity(LoginActivityFB.class).setup().get();
            login.findViewById(R.id.btn_fb_login).performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            // A null intent means the sign-in gave no token, as when either -D property is unset,
            // and the toast then holds the login failure message.
            if (next == null) {
                System.out.println("Sign-in: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            MainActivity dashboard = AppJobsTest.dashboard(next);
            System.out.println("--- Dashboard ---");
            print(dashboard.findViewById(R.id.CoordinatorLayout01), "");
            // Any toast left after loading, such as the server's refusal message, is printed after
            // the tree.
            String message = ShadowToast.getTextOfLatestToast();
            if (message != null) {
                System.out.println("Message: " + message);
            }
        } finally {
            server.stop();
        }
    }

    /** Prints the visible texts in layout order, each card on its own line. */
    private static void print(View view, String card) {
        // A hidden view is skipped with all its children, so GONE cards print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no id gets an empty name and skips getResourceEntryName.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (name.startsWith("card_")) {
            System.out.print("[" + name + "]");
            // Inside a card, texts go on one line, each prefixed with " | ". Outside a card, the
            // empty prefix makes each text end its own line.
            card = " | ";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.print(card + ((TextView) view).getText() + (card.isEmpty() ? "\n" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), card);
            }
        }
        // The card's line ends only after all of its children have printed.
        if (name.startsWith("card_")) {
            System.out.println();
        }
    }
}
