package com.cmcm.library.data.remote;

import com.cmcm.library.data.source.LoadDataCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 远程数据加载的基类：用 Retrofit（Gson 转换）生成服务接口 S
 */
public class BaseRemoteLoader<S> {
    public static final String BASE_URL = "http://user.example:18080/";

    private final S mServiceApi;

    public BaseRemoteLoader(Class<S> serviceClass) {
        mServiceApi = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    public S getServiceApi() {
        return mServiceApi;
    }

    /**
     * ret 为 1 时把 data 交给 onSuccess，否则交给 onError；没有得到 Result 时也走 onError
     */
    protected static class EnqueueCallback<T> implements Callback<Result<T>> {
        private final LoadDataCallback<T> mCallback;

        public EnqueueCallback(LoadDataCallback<T> callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
            Result<T> result = response.body();
            if (null == result) {
                mCallback.onError(response.code(), response.message());
            } else if (result.getRet() == 1) {
                mCallback.onSuccess(result.getData());
            } else {
                mCallback.onError(result.getRet(), result.getMsg());
            }
        }

        @Override
        public void onFailure(Call<Result<T>> call, Throwable t) {
            Result<T> result = new Result<>(t);
            mCallback.onError(result.getRet(), result.getMsg());
        }
    }
}
