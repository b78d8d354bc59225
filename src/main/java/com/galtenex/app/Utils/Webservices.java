/*
 * Collects the web API endpoint addresses, each built from one host address.
 */
package com.galtenex.app.Utils;

public class Webservices {

	/*********************** URL ***********************/
    public static String WEB_HOST_URL = "https://api.example/app_api";

    /**
     * Built once when the class loads, so reassigning WEB_HOST_URL later does not change these
     * endpoints.
     */
    public static String USER_REGISTRATION_WEBSERVICE = WEB_HOST_URL + "/registration.php";

    public static String DASHBOARD_WEBSERVICE = WEB_HOST_URL + "/dashboard.php";

    public static String TOP_TEN_APPS_WEBSERVICE = WEB_HOST_URL + "/apps.php";

    public static String TRICKS_WEBSERVICE = WEB_HOST_URL + "/fetch_posts.php";

}
