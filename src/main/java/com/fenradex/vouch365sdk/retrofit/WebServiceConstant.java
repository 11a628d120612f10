/*
 * Holds the base address passed to Retrofit, built through AppConstants.url.
 */
package com.fenradex.vouch365sdk.retrofit;

import com.fenradex.vouch365sdk.Utilities.AppConstants;

public class WebServiceConstant {

    public static final String BASE_URL = AppConstants.url("https://api.deals-service.example/");
}
