/*
 * Drives the app's screens under Robolectric against a DashboardServer built for each test from a
 * freshly read stubs/dashboard.json, with Webservices.DASHBOARD_WEBSERVICE pointed at it. Tests
 * then check views, preferences, toasts and started intents. dashboard() is the shared path: it
 * writes the account into "account_id_pref", builds MainActivity, and uses waitFor until the
 * request's progress dialog closes, so checks see the finished reply. StartApp calls
 * dashboard(Intent) too.
 */
package com.galtenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.app.Fragments.MainActivityFragment;
import com.galtenex.app.Utils.Webservices;

import dashboard.DashboardServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's jobs, run from its activities against the dashboard server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The server keeps this same object and reads it on every request, so a test that edits it in
     * place changes the next reply.
     */
    private JSONObject data;
    private DashboardServer server;

    @Before
    public void startServer() throws Exception {
        data = DashboardServer.data();
        server = new DashboardServer(data);
        // The field is static, so it keeps pointing at this test's server until the next @Before
        // or a test sets it again.
        Webservices.DASHBOARD_WEBSERVICE = server.dashboardUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        // System properties outlive a test, and the sign-in reads them, so clearing them stops one
        // test's account from signing in during another.
        System.clearProperty("facebook.account_id");
        System.clearProperty("facebook.access_token");
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account_id_pref", Context.MODE_PRIVATE);
    }

    /** Opens the dashboard signed in as the given account. */
    static MainActivity dashboard(String id, String token) throws InterruptedException {
        // Committed before the activity is built, so the dashboard finds the account when it
        // starts its request.
        prefs().edit().putString("Account_Id", id).putString("fb_token", token).commit();
        return dashboard(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the dashboard with the given intent and waits for its request to end. */
    static MainActivity dashboard(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible. The latest dialog
        // afterwards is taken to be the request's progress dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return activity;
    }

    /** Runs the main looper, its clock moving as Picasso's delayed batches need, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, about 10 s in all. The real sleep lets the request and Picasso's
        // threads work, and idleFor runs what they posted to the paused main looper while moving
        // its clock so delayed messages fire.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop, so running out of rounds fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInStoresTheAccountAndOpensTheDashboard() {
        System.setProperty("facebook.account_id", "1001");
        System.setProperty("facebook.access_token", "tok-ann-1001");
        LoginActivityFB login = Robolectric.buildActivity(LoginActivityFB.class).setup().get();
        login.findViewById(R.id.btn_fb_login).performClick();
        assertEquals("1001", prefs().getString("Account_Id", null));
        assertEquals("tok-ann-1001", prefs().getString("fb_token", null));
        // The shadow only records the started intent, so MainActivity is not actually launched
        // here.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void dashboardShowsTheAccountAndItsActiveApps() throws Exception {
        MainActivity activity = dashboard("1001", "tok-ann-1001");
        assertEquals("Welcome Ann", text(activity, R.id.tv_namefb));
        assertEquals("Profile Score : 62", text(activity, R.id.profile_percentage));
        assertEquals("37", text(activity, R.id.tv_avg_likes));
        assertEquals("6", text(activity, R.id.tv_avg_comments));
        assertEquals("Post / Week", text(activity, R.id.tv_postper));
        assertEquals("4", text(activity, R.id.tv_per_count));
        // The dashboard also writes the user's names into the same preferences the account came
        // from.
        assertEquals("Ann", prefs().getString("User_Name", null));
        assertEquals("Lee", prefs().getString("last_name", null));
        // Picasso replaces the people placeholder with the 60x40 picture cropped to a circle.
        ImageView picture = activity.findViewById(R.id.iv_profile_pic);
        // Polls because Picasso loads off the main thread. The circle's side is min(60, 40) = 40.
        waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        // The inactive "Old Poll" is left out, so "Word Cloud" is the third card.
        String[][] apps = {{"Photo Booth", "Frames for your photos", "120 votes", "#00897B", "#FFFFFF"},
                {"Quiz Night", "Which star are you?", "85 votes", "#E53935", "#FFFFFF"},
                {"Word Cloud", "Your year in words", "42 votes", "#FDD835", "#212121"}};
        // Each row lists the card and its title, description and count views, in the same order as
        // the columns of apps.
        int[][] ids = {{R.id.card_1, R.id.tv_title_1, R.id.tv_desc_1, R.id.tv_app_used_count_1},
                {R.id.card_2, R.id.tv_title_2, R.id.tv_desc_2, R.id.tv_app_used_count_2},
                {R.id.card_3, R.id.tv_title_3, R.id.tv_desc_3, R.id.tv_app_used_count_3}};
        for (int k = 0; k < 3; k++) {
            CardView card = activity.findViewById(ids[k][0]);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(apps[k][0], text(activity, ids[k][1]));
            assertEquals(apps[k][1], text(activity, ids[k][2]));
            assertEquals(apps[k][2], text(activity, ids[k][3]));
            // The fourth column is checked as the card's background and the fifth as its title's
            // text colour.
            assertEquals(Color.parseColor(apps[k][3]), card.getCardBackgroundColor().getDefaultColor());
            assertEquals(Color.parseColor(apps[k][4]), ((TextView) activity.findViewById(ids[k][1])).getCurrentTextColor());
        }
        // Only three apps are active, so the fourth card stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.card_4).getVisibility());

        // Leaving the dashboard while its request runs: the late reply neither crashes the app nor
        // leaves the progress dialog up.
        List<Runnable> requests = new ArrayList<>();
        // The AsyncTask work goes into this list instead of running, so no reply exists yet when
        // the activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        // The held request is run on its own thread, as the executor would run it, and join waits
        // for it to finish.
        Thread request = new Thread(requests.get(0));
        request.start();
        request.join();
        // Draining the main looper delivers the late result, which must close the dialog even
        // though the activity is gone.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void scoreImageFollowsTheScoreRanges() throws Exception {
        // Editing Ann's account in the shared data object means each dashboard() call below
        // receives the new score.
        JSONObject ann = data.getJSONArray("accounts").getJSONObject(0);
        // Each pair is a score sent by the server and the drawable iv_prof_score should get; null
        // means no background at all.
        Object[][] cases = {{"10", null}, {"15", R.drawable.score_25}, {"40", R.drawable.score_50},
                {"60", R.drawable.score_75}, {"80", R.drawable.score_90}, {"95", R.drawable.score_90}};
        for (Object[] c : cases) {
            ann.put("profile_score", c[0]);
            // A new activity per case, so each score comes from a fresh request.
            View image = dashboard("1001", "tok-ann-1001").findViewById(R.id.iv_prof_score);
            if (c[1] == null) {
                assertNull("score " + c[0], image.getBackground());
            } else {
                // getCreatedFromResId compares the resource id the background was built from.
                assertEquals("score " + c[0], c[1], shadowOf(image.getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void refusalShowsTheServersMessageAndNoCard() throws Exception {
        // With a wrong token the server answers success "0" with its own message, and the app
        // shows that message as a toast and leaves the cards hidden.
        MainActivity activity = dashboard("1001", "wrong-token");
        assertEquals("Your session is not valid. Please login again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.card_1).getVisibility());

        // An error status from the server is told to the user too.
        Webservices.DASHBOARD_WEBSERVICE = server.base() + "/app_api/missing.php";
        dashboard("1001", "tok-ann-1001");
        assertEquals("Could not load your profile. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOpensItsAppInTop10Layout() throws Exception {
        MainActivity activity = dashboard("1001", "tok-ann-1001");
        // The second card is Quiz Night. Its click is checked only through the intent it starts,
        // which the shadow records.
        activity.findViewById(R.id.card_2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Top10Layout.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("App_id"));
        assertEquals("#E53935", intent.getStringExtra("Bg_color"));
        // The server builds the full picture URL from base() and the file name in the data.
        assertEquals(server.base() + "/pictures/app2.png", intent.getStringExtra("App_image"));
        assertEquals("Quiz Night", intent.getStringExtra("App_title"));
        // Starting Top10Layout with the same intent shows that these extras are all it needs to
        // lay out.
        Top10Layout top10 = Robolectric.buildActivity(Top10Layout.class, intent).setup().get();
        assertEquals("Quiz Night", ((TextView) top10.findViewById(R.id.tv_app_title)).getText().toString());
    }

    @Test
    public void logoutYesClearsTheAccountAndNoKeepsIt() throws Exception {
        MainActivity activity = dashboard("1001", "tok-ann-1001");
        activity.findViewById(R.id.iv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle() runs whatever the click posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", prefs().getString("Account_Id", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.iv_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is found through appcompat's alertTitle id because the dialog is the support
        // AlertDialog.
        assertEquals("Confirm Logout ?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes empties the whole preferences file, including the names the dashboard wrote, not
        // just the account keys.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginActivityFB.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scrollToTopBringsTheDashboardBack() throws Exception {
        MainActivity activity = dashboard("1001", "tok-ann-1001");
        MainActivityFragment fragment = (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Confirms the scroll took effect, so that returning to 0 below proves something.
        fragment.getView().scrollTo(0, 200);
        assertTrue(fragment.getView().getScrollY() > 0);
        fragment.scrollToTop();
        assertEquals(0, fragment.getView().getScrollY());
    }
}
