/*
 * Retrofit declarations for the ticket and login calls, each returning the raw response body as a
 * String. Every method takes its full address through @Url, so the caller passes an endpoint built
 * in Constant. The device id, unique code and token uuid travel as query parameters.
 */
package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface LoginService {

    @GET
    Call<String> getTicket(@Url String gettickkenurl, @QueryMap Map<String, String> getInfoparams,
                           @Query("udid") String udid, @Query("uniquecode") String uniquecode,
                           @Query("tokenuuid") String localuuid);

    /**
     * Only password goes in the form body; the login name, type and device values stay in the
     * query string.
     */
    @FormUrlEncoded
    @POST
    Call<String> userLogin(
            @Url String gettickkenurl, @Query("loginname") String userName,
            @Field("password") String password, @Query("type") int type,
            @Query("udid") String udid, @Query("uniquecode") String useruuid,
            @Query("tokenuuid") String localuuid);

    @FormUrlEncoded
    @POST
    Call<String> dologin(
            @Url String dologinurl, @Query("loginname") String userName,
            @Field("password") String password, @Query("udid") String udid,
            @Query("uniquecode") String useruuid,
            @Query("tokenuuid") String localuuid);


}
