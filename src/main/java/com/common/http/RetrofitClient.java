package com.common.http;

import android.text.TextUtils;

import com.common.util.BaseUrl;
import com.common.util.SPUtil;
import com.common.util.UserManagerTool;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static volatile RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = SPUtil.getString("token");
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    okhttp3.Response response = chain.proceed(request);
                    // Logins answer with the session's token header (LoginBean has no token field).
                    if (!TextUtils.isEmpty(response.header("token"))) UserManagerTool.setToken(response.header("token"));
                    return response;
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(HttpUtils.mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
