/*
 * Builds Retrofit clients for three base URLs, optionally adding a bearer token header, and hands
 * out fixed values and a rolling six-digit trace number used for QR sale messages. The URLs are
 * fixed once when the class loads, from the system property or from built-in defaults. Every
 * client getter builds a new OkHttpClient and Retrofit. The trace number is kept in the session,
 * so that getter needs an instance made with a Context.
 */
package com.eldatec.consumerapp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    // One server for everything when the system property "consumerapp.server" is set (e.g. http://127.0.0.1:8080/)
    private static final String SERVER = System.getProperty("consumerapp.server");

    /**
     * With the property set, all four clients and both PDF URLs start from it; it must end in "/",
     * because Retrofit rejects a base URL without one and the PDF paths are appended directly.
     */
    private static final String BASE_URL = SERVER != null ? SERVER : "https://api.consumerapp.example/";
    private static final String BASE_URL_MERCHANT = SERVER != null ? SERVER : "https://merchant.consumerapp.example/";
    private static final String BASE_URL_M3TECH = SERVER != null ? SERVER : "https://m3tech.consumerapp.example/";
    public static final String PDF_DOWNLOAD_URL = SERVER != null ? SERVER + "pdf/" : "https://files.consumerapp.example/pdf/";
    public static final String PDF_DOWNLOAD_URL_ALTPAY_COMPANY = SERVER != null ? SERVER + "altpay/pdf/" : "https://altpay.consumerapp.example/pdf/";

    // id of the view a date picker writes its date into, and of the view beside it that goes with it
    public static int DYNAMIC_ID;
    public static int DYNAMIC_ID_VALUE;

    private static final String AES_KEY = "9999999999999999";
    private static final String APPLICATION_CODE = "008";

    // ISO 8583 fields of the QR sale message
    private static final String MSG_TYPE_QR = "0200";
    private static final String PRO_CODE_QR = "000000";
    private static final String POS_ENTRY_MOD_QR = "031";
    private static final String POS_CONDITION_CODE_QR = "00";
    private static final String NII_QR = "001";
    private static final String TPDU_QR = "6000010000";

    /**
     * Null after the no-argument constructor; only getSTAN_QR reads it.
     */
    private SessionManager sessionManager;

    public ApiUtils(Context context) {
        sessionManager = new SessionManager(context);
    }

    /**
     * Enough for the client getters, since the token is read from SessionManager's static
     * preferences, not from this instance's field.
     */
    public ApiUtils() {
    }

    public Retrofit getClient() {
        return buildRetrofit(BASE_URL, false);
    }

    public Retrofit getClientWithAuthorization() {
        return buildRetrofit(BASE_URL, true);
    }

    public Retrofit getClientWithAuthorizationMerchant() {
        return buildRetrofit(BASE_URL_MERCHANT, true);
    }

    public Retrofit getClientForM3Tech() {
        return buildRetrofit(BASE_URL_M3TECH, false);
    }

    private Retrofit buildRetrofit(String baseUrl, boolean withAuthorization) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE: the interceptor is in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
        okhttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        okhttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        if (withAuthorization) {
            // Runs on every request, so a token stored after this client was built is still sent;
            // with no token the request goes out without an Authorization header.
            okhttpClientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    String token = getAuthorizationToken();
                    if (token != null) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                }
            });
        }
        okhttpClientBuilder.addInterceptor(logging);
        // Lenient parsing accepts some malformed JSON, such as unquoted names, instead of failing
        // the call.
        Gson gson = new GsonBuilder().setLenient().create();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okhttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    // The token LoginActivity stored. SessionManager keeps its preferences in static fields,
    // so this also works for an ApiUtils made without a context once the app has made a SessionManager.
    private String getAuthorizationToken() {
        if (SessionManager.sharedPreferences == null) {
            return null;
        }
        return SessionManager.sharedPreferences.getString(SessionManager.AUTHORIZATION_TOKEN, null);
    }

    public String getAESKEY() {
        return AES_KEY;
    }

    public String getApplicationCode() {
        return APPLICATION_CODE;
    }

    public String getMSG_TYPE_QR() {
        return MSG_TYPE_QR;
    }

    public String getPRO_CODE_QR() {
        return PRO_CODE_QR;
    }

    // Next system trace audit number (000001-999999), counted in the session
    public String getSTAN_QR() {
        // Wraps after 999999: a stored 41 gives 42, a stored 999998 gives 999999, and a stored
        // 999999 gives 999999 % 999999 + 1 = 1.
        int stan = sessionManager.getInt(SessionManager.STAN) % 999999 + 1;
        // Saved before returning so the next call continues from this number.
        sessionManager.writeInt(SessionManager.STAN, stan);
        // Zero-padded to six digits: 42 becomes "000042".
        return String.format("%06d", stan);
    }

    public String getPOS_ENTRY_MOD_QR() {
        return POS_ENTRY_MOD_QR;
    }

    public String getPOS_CONDITION_CODE_QR() {
        return POS_CONDITION_CODE_QR;
    }

    public String getNII_QR() {
        return NII_QR;
    }

    public String getTPDU_QR() {
        return TPDU_QR;
    }
}
