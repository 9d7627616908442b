/*
 * Single enum instance holding a Retrofit built with the scalars converter, which lets services
 * return Call<String>.
 */
package com.eldero.android.utils.httputils;

import com.eldero.android.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum RetrofitWrapper {

    intance;

    private Retrofit retrofit;

    {
        // Runs on first access to intance and reads JSSDK_HTTP_URL only then, so later changes to
        // that field never reach this Retrofit.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.JSSDK_HTTP_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public <T> T cerate(Class<T> service) {
        return retrofit.create(service);
    }
}
