/*
 * Runs the sign-in when the login button is tapped. If AccessToken.logIn() gives null, a toast
 * appears and the screen stays open. Otherwise the account id and token go into "account_id_pref",
 * MainActivity starts, and this screen finishes so that Back does not return to it.
 */
package com.galtenex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.AccessToken;
import com.galtenex.app.Utils.UtilMethod;

/**
 * The launcher: "Login with Facebook" signs in, stores the account id and access token in
 * "account_id_pref", where the dashboard reads them, and opens the dashboard.
 */
public class LoginActivityFB extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_fb_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessToken token = AccessToken.logIn();
                if (token == null) {
                    UtilMethod.showMsg(LoginActivityFB.this, "Facebook login failed");
                    return;
                }
                // commit() writes synchronously, so both keys are stored before MainActivity
                // starts and reads them, and before a check that runs right after the click.
                getSharedPreferences("account_id_pref", Context.MODE_PRIVATE).edit()
                        .putString("Account_Id", token.getUserId())
                        .putString("fb_token", token.getToken())
                        .commit();
                startActivity(new Intent(LoginActivityFB.this, MainActivity.class));
                finish();
            }
        });
    }
}
