/*
 * Shows a dashboard with the signed-in user's profile score, average likes and comments, posting
 * rate and up to fifteen app cards, all loaded by one encrypted POST request. onCreateView binds
 * the views, reads the account id and token saved in the "account_id_pref" preferences and starts
 * DashboardData. The task's background step sends the request and queues a main-thread Runnable
 * that decrypts and parses the reply into parallel lists and score_no. onPostExecute runs after
 * that Runnable and uses the same fields to pick the score image and fill one card per app. Card
 * clicks read those lists by index to open Top10Layout, and logout clears the preferences and
 * returns to LoginActivityFB.
 */
package com.galtenex.app.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.galtenex.app.BaseActivity;
import com.galtenex.app.LoginActivityFB;
import com.galtenex.app.R;
import com.galtenex.app.Top10Layout;
import com.galtenex.app.Utils.ApiCrypter;
import com.galtenex.app.Utils.CircleTransform;
import com.galtenex.app.Utils.FeedItem;
import com.galtenex.app.Utils.UtilMethod;
import com.galtenex.app.Utils.Webservices;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each dashboard view in its own field because the nested DashboardData task and the click
 * listeners write to them directly. Card slot n and its image, title, description and vote-count
 * views always pair with index n-1 of the parallel lists.
 */
public class MainActivityFragment extends Fragment {
    private static final String TAG = MainActivityFragment.class.getSimpleName();
    private SystemBarTintManager.SystemBarConfig config;
    /**
     * Set to the host activity in onCreateView. DashboardData casts it back to Activity to reach
     * the main thread and passes it to dialogs and Picasso. It keeps pointing at that activity
     * even after getActivity() would return null.
     */
    Context mcontext;
    CardView card_1,card_2,card_3,card_4,card_5,card_6,card_7,card_8,card_9,card_10,
            card_11,card_12,card_13,card_14,card_15;
    /**
     * Read from the preferences in onCreateView before the task starts. Either one is null when
     * its key is absent, and string concatenation then sends the text null in the request.
     */
    String user_id, fb_token;
    TextView usersName, prof_score, avglike_count, avgCommentCount,postperMeter, postpercount,
            tv_title_1, tv_title_2, tv_title_3, tv_title_4, tv_title_5, tv_title_6, tv_title_7,
            tv_title_8, tv_title_9, tv_title_10, tv_title_11, tv_title_12, tv_title_13, tv_title_14, tv_title_15,
            tv_desc_1, tv_desc_2, tv_desc_3, tv_desc_4, tv_desc_5, tv_desc_6, tv_desc_7, tv_desc_8, tv_desc_9,
            tv_desc_10, tv_desc_11, tv_desc_12, tv_desc_13, tv_desc_14, tv_desc_15,
            tv_used_count1, tv_used_count2, tv_used_count3, tv_used_count4, tv_used_count5,
            tv_used_count6, tv_used_count7, tv_used_count8, tv_used_count9,
            tv_used_count10, tv_used_count11, tv_used_count12, tv_used_count13,
            tv_used_count14, tv_used_count15;
    ImageView prof_pic, prof_img,iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9, iv_10, iv_11, iv_12,
            iv_13, iv_14, iv_15,logout;
    /**
     * Parallel lists that each parsed reply builds anew: entry i of each list describes the i-th
     * active app, in the order the server sent them. They stay null until a reply has been parsed,
     * so the card click handlers and the card-filling loop depend on that parse having run.
     */
    ArrayList<String> id_list, title_list, bg_color_list, text_color_list,
            app_image_list, used_count_list, app_desc_list, app_version_list, url_name_list,active_list;
    List<FeedItem> feedsList;
    /**
     * For n parsed apps this holds 0 to n-1 followed by n, so its size is n+1 and onPostExecute
     * loops size-1 times. An empty list, which a non-success reply leaves, gives no iterations.
     */
    ArrayList<Integer> count_list;
    CoordinatorLayout mCoordinatorLayout;
    ViewGroup mRoot;
    private static ArrayList<ArrayList<String>> biDemArrList = new ArrayList<ArrayList<String>>();
    /**
     * Profile score taken from the reply. It stays 0 when nothing is parsed, which is below every
     * threshold in onPostExecute, so no score image is set.
     */
    int score_no = 0;
    LinearLayout ll_share_1;
    SharedPreferences acid_pref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mainactivity, container, false);
        mcontext = getActivity();
        // Captured by the logout dialog's handler. It edits the same preferences file that holds
        // the account id and token, so clearing it removes the stored sign-in data.
        final SharedPreferences.Editor editor = getActivity().getSharedPreferences("account_id_pref", Context.MODE_PRIVATE).edit();

        usersName = (TextView) view.findViewById(R.id.tv_namefb);
        prof_score = (TextView) view.findViewById(R.id.profile_percentage);
        avglike_count = (TextView) view.findViewById(R.id.tv_avg_likes);
        avgCommentCount = (TextView) view.findViewById(R.id.tv_avg_comments);
        postperMeter = (TextView) view.findViewById(R.id.tv_postper);
        postpercount = (TextView) view.findViewById(R.id.tv_per_count);
        
        prof_pic = (ImageView) view.findViewById(R.id.iv_profile_pic);
        prof_img = (ImageView) view.findViewById(R.id.iv_prof_score);
        logout = (ImageView) view.findViewById(R.id.iv_logout);

        card_1 = (CardView) view.findViewById(R.id.card_1);
        iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        tv_title_1 = (TextView) view.findViewById(R.id.tv_title_1);
        tv_desc_1 = (TextView) view.findViewById(R.id.tv_desc_1);
        tv_used_count1 = (TextView) view.findViewById(R.id.tv_app_used_count_1);

        card_2 = (CardView) view.findViewById(R.id.card_2);
        iv_2 = (ImageView) view.findViewById(R.id.iv_2);
        tv_title_2 = (TextView) view.findViewById(R.id.tv_title_2);
        tv_desc_2 = (TextView) view.findViewById(R.id.tv_desc_2);
        tv_used_count2 = (TextView) view.findViewById(R.id.tv_app_used_count_2);

        card_3 = (CardView) view.findViewById(R.id.card_3);
        iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        tv_title_3 = (TextView) view.findViewById(R.id.tv_title_3);
        tv_desc_3 = (TextView) view.findViewById(R.id.tv_desc_3);
        tv_used_count3 = (TextView) view.findViewById(R.id.tv_app_used_count_3);

        card_4 = (CardView) view.findViewById(R.id.card_4);
        iv_4 = (ImageView) view.findViewById(R.id.iv_4);
        tv_title_4 = (TextView) view.findViewById(R.id.tv_title_4);
        tv_desc_4 = (TextView) view.findViewById(R.id.tv_desc_4);
        tv_used_count4 = (TextView) view.findViewById(R.id.tv_app_used_count_4);

        card_5 = (CardView) view.findViewById(R.id.card_5);
        iv_5 = (ImageView) view.findViewById(R.id.iv_5);
        tv_title_5 = (TextView) view.findViewById(R.id.tv_title_5);
        tv_desc_5 = (TextView) view.findViewById(R.id.tv_desc_5);
        tv_used_count5 = (TextView) view.findViewById(R.id.tv_app_used_count_5);

        card_6 = (CardView) view.findViewById(R.id.card_6);
        iv_6 = (ImageView) view.findViewById(R.id.iv_6);
        tv_title_6 = (TextView) view.findViewById(R.id.tv_title_6);
        tv_desc_6 = (TextView) view.findViewById(R.id.tv_desc_6);
        tv_used_count6 = (TextView) view.findViewById(R.id.tv_app_used_count_6);

        card_7 = (CardView) view.findViewById(R.id.card_7);
        iv_7 = (ImageView) view.findViewById(R.id.iv_7);
        tv_title_7 = (TextView) view.findViewById(R.id.tv_title_7);
        tv_desc_7 = (TextView) view.findViewById(R.id.tv_desc_7);
        tv_used_count7 = (TextView) view.findViewById(R.id.tv_app_used_count_7);

        card_8 = (CardView) view.findViewById(R.id.card_8);
        iv_8 = (ImageView) view.findViewById(R.id.iv_8);
        tv_title_8 = (TextView) view.findViewById(R.id.tv_title_8);
        tv_desc_8 = (TextView) view.findViewById(R.id.tv_desc_8);
        tv_used_count8 = (TextView) view.findViewById(R.id.tv_app_used_count_8);

        card_9 = (CardView) view.findViewById(R.id.card_9);
        iv_9 = (ImageView) view.findViewById(R.id.iv_9);
        tv_title_9 = (TextView) view.findViewById(R.id.tv_title_9);
        tv_desc_9 = (TextView) view.findViewById(R.id.tv_desc_9);
        tv_used_count9 = (TextView) view.findViewById(R.id.tv_app_used_count_9);

        card_10 = (CardView) view.findViewById(R.id.card_10);
        iv_10 = (ImageView) view.findViewById(R.id.iv_10);
        tv_title_10 = (TextView) view.findViewById(R.id.tv_title_10);
        tv_desc_10 = (TextView) view.findViewById(R.id.tv_desc_10);
        tv_used_count10 = (TextView) view.findViewById(R.id.tv_app_used_count_10);

        card_11 = (CardView) view.findViewById(R.id.card_11);
        iv_11 = (ImageView) view.findViewById(R.id.iv_11);
        tv_title_11 = (TextView) view.findViewById(R.id.tv_title_11);
        tv_desc_11 = (TextView) view.findViewById(R.id.tv_desc_11);
        tv_used_count11 = (TextView) view.findViewById(R.id.tv_app_used_count_11);

        card_12 = (CardView) view.findViewById(R.id.card_12);
        iv_12 = (ImageView) view.findViewById(R.id.iv_12);
        tv_title_12 = (TextView) view.findViewById(R.id.tv_title_12);
        tv_desc_12 = (TextView) view.findViewById(R.id.tv_desc_12);
        tv_used_count12 = (TextView) view.findViewById(R.id.tv_app_used_count_12);

        card_13 = (CardView) view.findViewById(R.id.card_13);
        iv_13 = (ImageView) view.findViewById(R.id.iv_13);
        tv_title_13 = (TextView) view.findViewById(R.id.tv_title_13);
        tv_desc_13 = (TextView) view.findViewById(R.id.tv_desc_13);
        tv_used_count13 = (TextView) view.findViewById(R.id.tv_app_used_count_13);

        card_14 = (CardView) view.findViewById(R.id.card_14);
        iv_14 = (ImageView) view.findViewById(R.id.iv_14);
        tv_title_14 = (TextView) view.findViewById(R.id.tv_title_14);
        tv_desc_14 = (TextView) view.findViewById(R.id.tv_desc_14);
        tv_used_count14 = (TextView) view.findViewById(R.id.tv_app_used_count_14);

        card_15 = (CardView) view.findViewById(R.id.card_15);
        iv_15 = (ImageView) view.findViewById(R.id.iv_15);
        tv_title_15 = (TextView) view.findViewById(R.id.tv_title_15);
        tv_desc_15 = (TextView) view.findViewById(R.id.tv_desc_15);
        tv_used_count15 = (TextView) view.findViewById(R.id.tv_app_used_count_15);

        // Same "account_id_pref" file the editors above write to and clear, so a logout leaves
        // both reads below null on the next start.
        acid_pref = getActivity().getSharedPreferences("account_id_pref",Context.MODE_PRIVATE);
        user_id = acid_pref.getString("Account_Id", null);
        fb_token = acid_pref.getString("fb_token", null);

        // Started only after every view is bound and the id and token are read, because the task's
        // main-thread step writes into these views and sends these two values. The task's own
        // editor field calls getActivity() at construction, which is non-null at this point.
        new DashboardData().execute();

        // Each of the first ten cards opens Top10Layout with the id, background colour, image and
        // title stored at its own index. The lists must already hold a parsed reply with that
        // index; cards 11 to 15 get no listener in this method.
        card_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras keys App_id, Bg_color, App_image and App_title are what Top10Layout
                // receives; here card_1 always sends index 0.
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(0));
                i.putExtra("Bg_color",bg_color_list.get(0));
                i.putExtra("App_image",app_image_list.get(0));
                i.putExtra("App_title",title_list.get(0));
                startActivity(i);
            }
        });
        // Same as card_1 with index 1. The list index, not the card, chooses the app, so changing
        // the list order changes what each card opens.
        card_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(1));
                i.putExtra("Bg_color",bg_color_list.get(1));
                i.putExtra("App_image",app_image_list.get(1));
                i.putExtra("App_title",title_list.get(1));
                startActivity(i);
            }
        });
        card_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(2));
                i.putExtra("Bg_color",bg_color_list.get(2));
                i.putExtra("App_image",app_image_list.get(2));
                i.putExtra("App_title",title_list.get(2));
                startActivity(i);
            }
        });
        card_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(3));
                i.putExtra("Bg_color",bg_color_list.get(3));
                i.putExtra("App_image",app_image_list.get(3));
                i.putExtra("App_title",title_list.get(3));
                startActivity(i);
            }
        });
        card_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(4));
                i.putExtra("Bg_color",bg_color_list.get(4));
                i.putExtra("App_image",app_image_list.get(4));
                i.putExtra("App_title",title_list.get(4));
                startActivity(i);
            }
        });
        card_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(5));
                i.putExtra("Bg_color",bg_color_list.get(5));
                i.putExtra("App_image",app_image_list.get(5));
                i.putExtra("App_title",title_list.get(5));
                startActivity(i);
            }
        });
        card_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(6));
                i.putExtra("Bg_color",bg_color_list.get(6));
                i.putExtra("App_image",app_image_list.get(6));
                i.putExtra("App_title",title_list.get(6));
                startActivity(i);
            }
        });
        card_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(7));
                i.putExtra("Bg_color",bg_color_list.get(7));
                i.putExtra("App_image",app_image_list.get(7));
                i.putExtra("App_title",title_list.get(7));
                startActivity(i);
            }
        });
        card_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(8));
                i.putExtra("Bg_color",bg_color_list.get(8));
                i.putExtra("App_image",app_image_list.get(8));
                i.putExtra("App_title",title_list.get(8));
                startActivity(i);
            }
        });
        card_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mcontext, Top10Layout.class);
                i.putExtra("App_id",id_list.get(9));
                i.putExtra("Bg_color",bg_color_list.get(9));
                i.putExtra("App_image",app_image_list.get(9));
                i.putExtra("App_title",title_list.get(9));
                startActivity(i);
            }
        });

        // Asks for confirmation before signing out. The No button passes a null listener, which
        // only dismisses the dialog.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mcontext)
                        .setIcon(R.drawable.logout)
                        .setTitle("Confirm Logout ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(getActivity(),LoginActivityFB.class);
                                // clear() removes every key in "account_id_pref", including
                                // Account_Id, fb_token and the names that DashboardData saved.
                                // commit() writes synchronously, so the login screen reads the
                                // emptied file.
                                editor.clear();
                                editor.commit();
                                startActivity(i);
                                // Finishing the host activity takes the dashboard off the back
                                // stack, so Back from the login screen does not return to it.
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("No",null)
                        .show();
            }
        });
        return view;
    }

    private void startCountAnimation() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requires the host to be a BaseActivity; for any other activity the cast throws
     * ClassCastException. It stores the system bar configuration and keeps the activity's view
     * with id CoordinatorLayout01 as mCoordinatorLayout only when that view is a
     * CoordinatorLayout, otherwise the field stays null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        config = activity.getSystemBarTint().getConfig();
        // Looked up in the activity, not in this fragment's own view, so the id must belong to the
        // host's layout.
        mRoot = (ViewGroup) activity.findViewById(R.id.CoordinatorLayout01);
        if (mRoot instanceof CoordinatorLayout) {
            mCoordinatorLayout = (CoordinatorLayout) mRoot;
        }
    }

    /**
     * Scrolls the fragment's root view back to the origin. Before onCreateView and after the view
     * is destroyed getView() is null, and the call does nothing.
     */
    public void scrollToTop() {
        if (getView() != null) {
            getView().scrollTo(0, 0);
        }
    }
    /**
     * Loads the dashboard in steps on two threads. onPreExecute shows a progress dialog,
     * doInBackground sends the request and reads the reply, and the Runnable it queues parses that
     * reply into the fragment's fields on the main thread. onPostExecute then hides the dialog and
     * draws the score image and the cards from those fields.
     */
    private class DashboardData extends AsyncTask<String, Void, Void> {
        String full_name = null;
        /** Set when the request or its response fails, so onPostExecute tells the user. */
        boolean failed = false;

        /**
         * Created when the task is constructed in onCreateView, while getActivity() is still
         * non-null. The parse step saves the user's first and last name through it.
         */
        final SharedPreferences.Editor editor = getActivity().getSharedPreferences("account_id_pref",Context.MODE_PRIVATE).edit();

        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts. onPostExecute hides it on every
            // path, including failures and a detached fragment.
            UtilMethod.ShowProgressDialogue(mcontext, "Fetching your Analysed Profile...");
        }

        /**
         * Does the network work off the main thread. It returns nothing; all results reach the UI
         * through the queued Runnable and the fields it sets.
         */
        protected Void doInBackground(String... arg0) {
            URL url;
            try {
                url = new URL(Webservices.DASHBOARD_WEBSERVICE);
                Log.d("URL", Webservices.DASHBOARD_WEBSERVICE);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    // The payload is a JSON-like string with single quotes, built by
                    // concatenation. With no stored id, for example, it contains
                    // 'account_id':'null'.
                    String data_web = "{'account_id':'" + user_id + "','access_token':'" + fb_token + "'}";

                    // The whole payload is encrypted and then sent as one form field named data.
                    String encryptedRequest= ApiCrypter.encrypt(data_web);

                    final String urlParameters= "data="+encryptedRequest;

                    Log.d("URLparmReg", urlParameters);

                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
                    connection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
                    // setDoOutput(true) has to be set before getOutputStream() so the connection
                    // can carry a request body with the POST.
                    connection.setDoOutput(true);

                    DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());

                    // writeBytes writes one byte per char and drops the high eight bits, so the
                    // parameter string has to stay within single-byte characters.
                    dStream.writeBytes(urlParameters);

                    dStream.flush();

                    dStream.close();

                } catch (Exception e) {
                    // A failure while building or sending the request ends the call as an
                    // IOException, so no response is read and the user is told.
                    throw new IOException(e);
                }

                final StringBuilder output = new StringBuilder();
                // getInputStream() waits for the reply. For an HTTP error status HttpURLConnection
                // throws an IOException here, which the outer catch turns into the failure
                // message.
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;
                try {
                    // readLine drops the line breaks, so a reply on several lines is joined into
                    // one string before it is decrypted.
                    while ((line = br.readLine()) != null) {
                        output.append(line);
                    }
                } finally {
                    // Runs even when reading fails, so the reader is closed and the connection
                    // released before the exception reaches the outer catch.
                    br.close();
                    connection.disconnect();
                }

                // mcontext, not getActivity(), which is null once the fragment is detached.
                ((Activity) mcontext).runOnUiThread(new Runnable() {
                    // Runs on the main thread. It is queued before doInBackground returns, so it
                    // runs before onPostExecute, which reads the lists, score_no and failed that
                    // this step sets.
                    public void run() {
                        String s = output.toString();
                        try {
                            String res= ApiCrypter.decrypt(s);
                            // The reply is decrypted first and URL-decoded second. If either step
                            // throws, nothing is parsed and onPostExecute tells the user.
                            s= URLDecoder.decode(res, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            failed = true;
                            return;
                        }
                        Log.d("Dashboard Data : ", s);
                        // New lists on each run, so a second run never appends to the first run's
                        // data. They are created even when the reply reports failure, which leaves
                        // count_list empty and shows no cards.
                        id_list = new ArrayList<>();
                        app_desc_list = new ArrayList<>();
                        bg_color_list = new ArrayList<>();
                        text_color_list = new ArrayList<>();
                        app_image_list = new ArrayList<>();
                        used_count_list = new ArrayList<>();
                        url_name_list = new ArrayList<>();
                        app_version_list = new ArrayList<>();
                        active_list = new ArrayList<>();
                        title_list = new ArrayList<>();
                        count_list = new ArrayList<>();

                        try {
                            // The reply must be a JSON object with message and success fields. A
                            // missing key or malformed text throws JSONException, which is caught
                            // below, and whatever was filled before the throw stays in place.
                            JSONObject object = new JSONObject(s);

                            String msg = object.getString("message");
                            String success = object.getString("success");
                            // The success value has to equal the string "1"; any other value
                            // counts as a failure and its message is shown.
                            if (success.equals("1")) {
                                // message is itself a JSON document held as a string, so it is
                                // parsed a second time; user_data is nested in the same way.
                                JSONObject msgdata = new JSONObject(msg);
                                String userdata = msgdata.getString("user_data");
                                JSONObject userdetails = new JSONObject(userdata);
                                String userName = userdetails.getString("first_name");
                                String last_name = userdetails.getString("last_name");
                                String userpic = userdetails.getString("user_profile_pic");
                                Log.d("Dashboard userpic : ",userpic);
                                // Picasso loads the picture asynchronously, shows the people
                                // drawable while loading and on error, and crops the result to a
                                // circle.
                                Picasso.with(mcontext)
                                        .load(userpic)
                                        .error(R.drawable.people)
                                        .placeholder(R.drawable.people)
                                        .transform(new CircleTransform())
                                        .into(prof_pic);

                                usersName.setText("Welcome " + userName);
                                editor.putString("User_Name", userName);
                                editor.putString("last_name", last_name);

                                // commit() writes synchronously on the main thread, so the saved
                                // names are on disk before the cards are drawn.
                                editor.commit();

                                String post_per = msgdata.getString("post_per");
                                String post_per_figure = msgdata.getString("post_per_figure");
                                String avg_likes = msgdata.getString("avg_likes");
                                String avg_comment = msgdata.getString("avg_comment");
                                String profile_score = msgdata.getString("profile_score");

                                prof_score.setText("Profile Score : "+profile_score);
                                avglike_count.setText(avg_likes);
                                avgCommentCount.setText(avg_comment);
                                postpercount.setText(post_per_figure);
                                postperMeter.setText("Post / "+post_per);
                                // profile_score must be an integer string. For example "72" gives
                                // 72, which onPostExecute maps to score_75: 72 passes the first
                                // check and the 50 to 75 range but not 75 and above.
                                score_no = Integer.valueOf(profile_score);

                                String activeapps = msgdata.getString("active_apps");
                                // active_apps is also a JSON array held as a string, so it is
                                // parsed separately.
                                JSONArray jsonarray = new JSONArray(activeapps);

                                // Each element needs every key read below. A missing key throws
                                // and ends the loop, leaving the lists filled up to the previous
                                // element.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    String app_title = jsonobject.getString("app_title");
                                    String id = jsonobject.getString("id");
                                    String app_description = jsonobject.getString("app_description");
                                    String color_code = jsonobject.getString("color_code");
                                    String text_color = jsonobject.getString("text_color");
                                    String app_image = jsonobject.getString("app_image");
                                    String used_count = jsonobject.getString("num");
                                    String active = jsonobject.getString("active");

                                    id_list.add(id);
                                    title_list.add(app_title);
                                    app_desc_list.add(app_description);
                                    bg_color_list.add(color_code);
                                    text_color_list.add(text_color);
                                    app_image_list.add(app_image);
                                    used_count_list.add(used_count);
                                    active_list.add(active);
                                    // Records the index after all other fields of the element have
                                    // been added, so count_list never runs ahead of the data
                                    // lists.
                                    count_list.add(i);

                                }
                                // The trailing length makes the size one more than the app count.
                                // For example, 3 apps give [0, 1, 2, 3], size 4, and onPostExecute
                                // fills cards 1 to 3. If the loop throws after two apps the list
                                // is [0, 1], and only card 1 is drawn.
                                count_list.add(jsonarray.length());
                            } else {
                                // A non-success reply shows the server's message text as it is,
                                // and the lists stay empty.
                                UtilMethod.showMsg(mcontext, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (MalformedURLException e) {
                // MalformedURLException is a subclass of IOException, so it has to be caught
                // first. This branch leaves failed false, so the user sees no failure message.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Covers errors in sending, in the reply status and in reading. Here nothing is
                // queued, so count_list stays as it was.
                failed = true;
            }
            return null;
        }

        /**
         * Runs on the main thread after the parse Runnable and draws from the fields it set.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hidden before the isAdded() check so the dialog closes even when the fragment is
            // gone.
            UtilMethod.HideProgressDialogue();
            // A detached fragment has no resources and its views are gone.
            if (!isAdded()) {
                return;
            }
            if (failed) {
                // Set by a request or reply error or by a failed decrypt; a JSON error in the
                // parse step does not set it.
                UtilMethod.showMsg(mcontext, "Could not load your profile. Please try again.");
            }
            // These ranges share their edges, and each later match replaces the earlier
            // background. So 15 ends on score_25, while 25, 50 and 75 end on the higher image (25
            // gives score_50). Scores above 75 get score_90, and scores below 15 set no image.
            if(score_no>=15) {
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable. Each of the five branches below repeats this check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    prof_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_15));
                } else {
                    prof_img.setBackground(getResources().getDrawable(R.drawable.score_15));
                }
            }
            if(score_no>=15&&score_no<=25) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    prof_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_25));
                } else {
                    prof_img.setBackground(getResources().getDrawable(R.drawable.score_25));
                }
            }
            if(score_no>=25&&score_no<=50) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    prof_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_50));
                } else {
                    prof_img.setBackground(getResources().getDrawable(R.drawable.score_50));
                }
            }
            if(score_no>=50&&score_no<=75) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    prof_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_75));
                } else {
                    prof_img.setBackground(getResources().getDrawable(R.drawable.score_75));
                }
            }
            if(score_no>=75) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    prof_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.score_90));
                } else {
                    prof_img.setBackground(getResources().getDrawable(R.drawable.score_90));
                }
            }
            // count_list stays null when the request failed before a response was read
            for(int i = 0;count_list != null && i<count_list.size()-1;i++){
                // One branch per slot: i picks both card i+1 and list index i. An index of 15 or
                // more matches no branch, so with 20 apps only the first 15 cards are drawn, and
                // the cards with no app keep whatever visibility the layout gives them.
                if(i == 0){
                    card_1.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(0))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_1);
                    tv_title_1.setText(title_list.get(0));
                    tv_desc_1.setText(app_desc_list.get(0));
                    // Adds the " votes" suffix to the server's raw count, e.g. "12" becomes "12
                    // votes".
                    tv_used_count1.setText(used_count_list.get(0) + " votes");
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name and
                    // throws IllegalArgumentException for anything else, so both colour fields
                    // must use one of these forms.
                    card_1.setCardBackgroundColor(Color.parseColor(bg_color_list.get(0)));
                    tv_title_1.setTextColor(Color.parseColor(text_color_list.get(0)));
                    tv_desc_1.setTextColor(Color.parseColor(text_color_list.get(0)));
                }
                // Same steps as slot 1 for card 2 and index 1. Every later branch repeats them
                // with its own card and index.
                if(i == 1){
                    card_2.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(1))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_2);
                    tv_title_2.setText(title_list.get(1));
                    tv_desc_2.setText(app_desc_list.get(1));
                    tv_used_count2.setText(used_count_list.get(1) + " votes");
                    card_2.setCardBackgroundColor(Color.parseColor(bg_color_list.get(1)));
                    tv_title_2.setTextColor(Color.parseColor(text_color_list.get(1)));
                    tv_desc_2.setTextColor(Color.parseColor(text_color_list.get(1)));
                }
                if(i == 2){
                    card_3.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(2))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_3);
                    tv_title_3.setText(title_list.get(2));
                    tv_desc_3.setText(app_desc_list.get(2));
                    tv_used_count3.setText(used_count_list.get(2) + " votes");
                    card_3.setCardBackgroundColor(Color.parseColor(bg_color_list.get(2)));
                    tv_title_3.setTextColor(Color.parseColor(text_color_list.get(2)));
                    tv_desc_3.setTextColor(Color.parseColor(text_color_list.get(2)));
                }
                if(i == 3){
                    card_4.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(3))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_4);
                    tv_title_4.setText(title_list.get(3));
                    tv_desc_4.setText(app_desc_list.get(3));
                    tv_used_count4.setText(used_count_list.get(3) + " votes");
                    card_4.setCardBackgroundColor(Color.parseColor(bg_color_list.get(3)));
                    tv_title_4.setTextColor(Color.parseColor(text_color_list.get(3)));
                    tv_desc_4.setTextColor(Color.parseColor(text_color_list.get(3)));
                }
                if(i == 4){
                    card_5.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(4))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_5);
                    tv_title_5.setText(title_list.get(4));
                    tv_desc_5.setText(app_desc_list.get(4));
                    tv_used_count5.setText(used_count_list.get(4) + " votes");
                    card_5.setCardBackgroundColor(Color.parseColor(bg_color_list.get(4)));
                    tv_title_5.setTextColor(Color.parseColor(text_color_list.get(4)));
                    tv_desc_5.setTextColor(Color.parseColor(text_color_list.get(4)));
                }
                if(i == 5){
                    card_6.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(5))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_6);
                    tv_title_6.setText(title_list.get(5));
                    tv_desc_6.setText(app_desc_list.get(5));
                    tv_used_count6.setText(used_count_list.get(5) + " votes");
                    card_6.setCardBackgroundColor(Color.parseColor(bg_color_list.get(5)));
                    tv_title_6.setTextColor(Color.parseColor(text_color_list.get(5)));
                    tv_desc_6.setTextColor(Color.parseColor(text_color_list.get(5)));
                }
                if(i == 6){
                    card_7.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(6))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_7);
                    tv_title_7.setText(title_list.get(6));
                    tv_desc_7.setText(app_desc_list.get(6));
                    tv_used_count7.setText(used_count_list.get(6) + " votes");
                    card_7.setCardBackgroundColor(Color.parseColor(bg_color_list.get(6)));
                    tv_title_7.setTextColor(Color.parseColor(text_color_list.get(6)));
                    tv_desc_7.setTextColor(Color.parseColor(text_color_list.get(6)));
                }
                if(i == 7){
                    card_8.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(7))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_8);
                    tv_title_8.setText(title_list.get(7));
                    tv_desc_8.setText(app_desc_list.get(7));
                    tv_used_count8.setText(used_count_list.get(7) + " votes");
                    card_8.setCardBackgroundColor(Color.parseColor(bg_color_list.get(7)));
                    tv_title_8.setTextColor(Color.parseColor(text_color_list.get(7)));
                    tv_desc_8.setTextColor(Color.parseColor(text_color_list.get(7)));
                }
                if(i == 8){
                    card_9.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(8))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_9);
                    tv_title_9.setText(title_list.get(8));
                    tv_desc_9.setText(app_desc_list.get(8));
                    tv_used_count9.setText(used_count_list.get(8) + " votes");
                    card_9.setCardBackgroundColor(Color.parseColor(bg_color_list.get(8)));
                    tv_title_9.setTextColor(Color.parseColor(text_color_list.get(8)));
                    tv_desc_9.setTextColor(Color.parseColor(text_color_list.get(8)));
                }
                if(i == 9){
                    card_10.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(9))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_10);
                    tv_title_10.setText(title_list.get(9));
                    tv_desc_10.setText(app_desc_list.get(9));
                    tv_used_count10.setText(used_count_list.get(9) + " votes");
                    card_10.setCardBackgroundColor(Color.parseColor(bg_color_list.get(9)));
                    tv_title_10.setTextColor(Color.parseColor(text_color_list.get(9)));
                    tv_desc_10.setTextColor(Color.parseColor(text_color_list.get(9)));
                }
                // Slots 11 to 15 are drawn the same way as the first ten, but their cards have no
                // click handler.
                if(i == 10){
                    card_11.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(10))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_11);
                    tv_title_11.setText(title_list.get(10));
                    tv_desc_11.setText(app_desc_list.get(10));
                    tv_used_count11.setText(used_count_list.get(10) + " votes");
                    card_11.setCardBackgroundColor(Color.parseColor(bg_color_list.get(10)));
                    tv_title_11.setTextColor(Color.parseColor(text_color_list.get(10)));
                    tv_desc_11.setTextColor(Color.parseColor(text_color_list.get(10)));
                }
                if(i == 11){
                    card_12.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(11))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_12);
                    tv_title_12.setText(title_list.get(11));
                    tv_desc_12.setText(app_desc_list.get(11));
                    tv_used_count12.setText(used_count_list.get(11) + " votes");
                    card_12.setCardBackgroundColor(Color.parseColor(bg_color_list.get(11)));
                    tv_title_12.setTextColor(Color.parseColor(text_color_list.get(11)));
                    tv_desc_12.setTextColor(Color.parseColor(text_color_list.get(11)));
                }
                if(i == 12){
                    card_13.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(12))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_13);
                    tv_title_13.setText(title_list.get(12));
                    tv_desc_13.setText(app_desc_list.get(12));
                    tv_used_count13.setText(used_count_list.get(12) + " votes");
                    card_13.setCardBackgroundColor(Color.parseColor(bg_color_list.get(12)));
                    tv_title_13.setTextColor(Color.parseColor(text_color_list.get(12)));
                    tv_desc_13.setTextColor(Color.parseColor(text_color_list.get(12)));
                }
                if(i == 13){
                    card_14.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(13))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_14);
                    tv_title_14.setText(title_list.get(13));
                    tv_desc_14.setText(app_desc_list.get(13));
                    tv_used_count14.setText(used_count_list.get(13) + " votes");
                    card_14.setCardBackgroundColor(Color.parseColor(bg_color_list.get(13)));
                    tv_title_14.setTextColor(Color.parseColor(text_color_list.get(13)));
                    tv_desc_14.setTextColor(Color.parseColor(text_color_list.get(13)));
                }
                // Last slot, index 14. Apps beyond it are parsed into the lists but never shown.
                if(i == 14){
                    card_15.setVisibility(View.VISIBLE);
                    Picasso.with(mcontext)
                            .load(app_image_list.get(14))
                            .error(R.drawable.people)
                            .placeholder(R.drawable.people)
                            .into(iv_15);
                    tv_title_15.setText(title_list.get(14));
                    tv_desc_15.setText(app_desc_list.get(14));
                    tv_used_count15.setText(used_count_list.get(14) + " votes");
                    card_15.setCardBackgroundColor(Color.parseColor(bg_color_list.get(14)));
                    tv_title_15.setTextColor(Color.parseColor(text_color_list.get(14)));
                    tv_desc_15.setTextColor(Color.parseColor(text_color_list.get(14)));
                }
            }
        }
    }
}
