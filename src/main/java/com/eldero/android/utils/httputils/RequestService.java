package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RequestService {

    /**
     * 无header的post请求
     * @param url 请求接口
     * @param params 表单参数
     * @return 请求
     */
    @FormUrlEncoded
    @POST
    Call<String> request(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 有header的post请求
     * @param headers 请求头
     * @param url 请求接口
     * @param params 表单参数
     * @return 请求
     */
    @FormUrlEncoded
    @POST
    Call<String> request(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> params);
}
