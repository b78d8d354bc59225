package com.facebook;

/**
 * Stand-in for Facebook's sign-in, which is not rebuilt here. logIn() signs in as the account that
 * the Java system properties facebook.account_id and facebook.access_token name, and gives null,
 * as a cancelled sign-in, when either is missing.
 */
public class AccessToken {
    private final String userId;
    private final String token;

    private AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    /**
     * Not in Facebook's SDK: reads two system properties; null if either is unset.
     */
    public static AccessToken logIn() {
        String userId = System.getProperty("facebook.account_id");
        String token = System.getProperty("facebook.access_token");
        return userId == null || token == null ? null : new AccessToken(userId, token);
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
