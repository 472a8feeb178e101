package com.common.http;

import com.common.base.BaseObserver;
import com.common.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class HttpUtils {
    public static Gson mGson = new Gson();

    private interface PostService {
        @POST
        @SuppressWarnings("rawtypes")
        Observable<ResponseBody> post(@Url String url, @Body Map params);
    }

    /**
     * POSTs the params as a JSON body to the full url and hands the envelope, its data read as
     * clazz, to the observer on the main thread. The elements of a List are read as JSON trees, whose
     * toString is their JSON: the callers parse each element from it. A caller that asks for a String gets
     * an object or array in data as its JSON text.
     */
    public static <T> void postDefault(String url, Map<String, ?> params, Class<?> clazz, BaseObserver<T> observer) {
        RetrofitClient.getInstance().getRetrofit().create(PostService.class)
                .post(url, params)
                .map(body -> {
                    try {
                        JsonObject envelope = JsonParser.parseReader(body.charStream()).getAsJsonObject();
                        JsonElement data = envelope.get("data");
                        if (clazz == String.class && data != null && (data.isJsonObject() || data.isJsonArray())) {
                            envelope.addProperty("data", data.toString());
                        }
                        return mGson.<BaseResponse<T>>fromJson(envelope,
                                TypeToken.getParameterized(BaseResponse.class, List.class.isAssignableFrom(clazz)
                                        ? TypeToken.getParameterized(List.class, JsonElement.class).getType() : clazz).getType());
                    } finally {
                        body.close();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
