package com.fenradex.vouch365sdk.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AppConstants
{
    public static final String ALL_OFFERS_URL = "https://api.dealshub.example/api/sp/ot/my/city/";
    public static final String MONTHLY_URL = "https://api.dealshub.example/api/sp/ot/monthly/city/";
    public static final String NEW_URL = "https://api.dealshub.example/api/sp/ot/new/city/";
    public static final String PREMIUM_URL = "https://api.dealshub.example/api/sp/ot/premium/city/";
    public static final String Fav_Tab = "https://api.dealshub.example/api/sp/ot/favourites/userID/";
    public static final String TOP_URL = "https://api.dealshub.example/slider/getSlidesJson/";
    public static final String SP_DETAILS = "https://api.dealshub.example/company/details/";
    public static final String SP_OFFERS = "https://api.dealshub.example/api/vc/sp/";
    public static final String CHECK_EXT = "https://api.dealshub.example/user/js_sdk_login";
    public static final String FILTER_URL = "https://api.dealshub.example/company/filteredsearch/";
    public static final String CITYES = "https://api.dealshub.example/city/get_cities/";

    public static List<Boolean> index = new ArrayList<>();
    public static Boolean baseBoolean = true;

    public static String Main_Screen = "main_screen";
    public static String Offer_Screen = "offer_screen";

    public static String REDEEM = "https://api.dealshub.example/redeem/rd_redeem";

    public static String token_id = "token";

    public static String key_user_id = "user_id";
    public static String key_user_premium = "user_premium";
    public static String key_user_active = "user_active";
    public static String key_user_customerPin = "user_customerPin";
    public static String key_CITY = "city";

}
