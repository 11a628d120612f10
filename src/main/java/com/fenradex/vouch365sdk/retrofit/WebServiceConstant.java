package com.fenradex.vouch365sdk.retrofit;

public class WebServiceConstant {

    public static final String BASE_URL = "https://api.deals-service.example/";
}
