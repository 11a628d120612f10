/*
 * Declares the HTTP calls Retrofit turns into requests: slider details, company details, a company
 * list, and a filtered company list sent as a form POST. Each method takes its address through
 * @Url, which replaces the relative path resolved against the base URL. Gson turns each response
 * body into the declared type.
 */
package com.fenradex.vouch365sdk.retrofit;

import com.fenradex.vouch365sdk.Utilities.WebData.CompanyData;
import com.fenradex.vouch365sdk.usman.CompanyDataDetails;
import com.fenradex.vouch365sdk.usman.TopEnt;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * postFilterCompanyData form-encodes every entry of the map as a request field.
 */
public interface WebService {

    /*
    * Get Slider details
    *
    * */
    @GET
    Call<TopEnt> getAllSliderDetails(@Url String url);

    //Get Company Data details
    @GET
    Call<List<CompanyDataDetails>> getCompanyDataDetails(@Url String url);





    //Get Company Data List
    @GET
    Call<List<CompanyData>> getCompanyDataList(@Url String url);


    //Get Company Data List filter

    @FormUrlEncoded
    @POST
    Call<List<CompanyData>> postFilterCompanyData(@Url String url, @FieldMap HashMap<String,String> param);





}
