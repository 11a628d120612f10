/*
 * Builds a Retrofit client for WebService once, on the first call, and returns that same client on
 * later calls. The client is set up with 60-second timeouts, a logging interceptor, lenient Gson
 * and the base URL from WebServiceConstant.
 */
package com.fenradex.vouch365sdk.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceFactory {

    /**
     * Stays null until the first getInstance call, then is reused.
     */
    private static WebService mService;

    public static WebService getInstance(){

        if(mService==null){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // With level NONE the interceptor logs nothing, even though it is attached.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
            // Waits up to 60 seconds for data and up to 60 seconds to connect before the call
            // fails.
            okhttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
            okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            //Adding loging at logCat

            okhttpClientBuilder.addInterceptor(logging);
            // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names.
            Gson gson = new GsonBuilder().setLenient().create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WebServiceConstant.BASE_URL)
                    .client(okhttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            // Retrofit generates the implementation of every WebService method from its
            // annotations.
            mService = retrofit.create(WebService.class);

        }
        return mService;
    }
}
