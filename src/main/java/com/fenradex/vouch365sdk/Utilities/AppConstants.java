/*
 * Holds the deals server endpoints, preference keys and fragment-stack names shared across the
 * SDK, plus static state that BaseActivity seeds.
 */
package com.fenradex.vouch365sdk.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AppConstants
{
    // With the system property consumerapp.server (as utils/ApiUtils reads it) every deals URL goes to that server, path kept
    private static final String SERVER = System.getProperty("consumerapp.server");
    public static String url(String url) { return SERVER == null ? url : SERVER + url.substring(url.indexOf('/', 8) + 1); }

    public static final String ALL_OFFERS_URL = url("https://api.dealshub.example/api/sp/ot/my/city/");
    public static final String MONTHLY_URL = url("https://api.dealshub.example/api/sp/ot/monthly/city/");
    public static final String NEW_URL = url("https://api.dealshub.example/api/sp/ot/new/city/");
    public static final String PREMIUM_URL = url("https://api.dealshub.example/api/sp/ot/premium/city/");
    public static final String Fav_Tab = url("https://api.dealshub.example/api/sp/ot/favourites/userID/");
    public static final String TOP_URL = url("https://api.dealshub.example/slider/getSlidesJson/");
    public static final String SP_DETAILS = url("https://api.dealshub.example/company/details/");
    public static final String SP_OFFERS = url("https://api.dealshub.example/api/vc/sp/");
    public static final String CHECK_EXT = url("https://api.dealshub.example/user/js_sdk_login");
    public static final String FILTER_URL = url("https://api.dealshub.example/company/filteredsearch/");
    public static final String CITYES = url("https://api.dealshub.example/city/get_cities/");

    /**
     * Filled with six true values by the first BaseActivity.onCreate in the process; baseBoolean
     * then turns false, so later activities add no more.
     */
    public static List<Boolean> index = new ArrayList<>();
    public static Boolean baseBoolean = true;

    public static String Main_Screen = "main_screen";
    public static String Offer_Screen = "offer_screen";

    public static String REDEEM = url("https://api.dealshub.example/redeem/rd_redeem");

    public static String token_id = "token";

    public static String key_user_id = "user_id";
    public static String key_user_premium = "user_premium";
    public static String key_user_active = "user_active";
    public static String key_user_customerPin = "user_customerPin";
    public static String key_CITY = "city";

}
