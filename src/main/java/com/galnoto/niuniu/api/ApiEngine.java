package com.galnoto.niuniu.api;

import com.galnoto.niuniu.App;
import com.galnoto.niuniu.R;
import com.galnoto.niuniu.api.response.HttpResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds the ApiService for the server named by R.string.base_url, and turns its answers into the
 * data the screens use.
 */
public class ApiEngine {
    private static ApiEngine apiEngine;
    private ApiService apiService;

    private ApiEngine() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized ApiEngine getInstance() {
        if (apiEngine == null) {
            apiEngine = new ApiEngine();
        }
        return apiEngine;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Runs the call on an io thread and delivers on the main thread: the data when code is 200,
     * else an error carrying the server's msg.
     */
    public <T> Observable<T> getApiObservable(Observable<HttpResponse<T>> observable) {
        return observable.map(new Func1<HttpResponse<T>, T>() {
            @Override
            public T call(HttpResponse<T> response) {
                if (response.code != 200) {
                    throw new RuntimeException(response.msg);
                }
                return response.data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
