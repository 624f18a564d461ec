package com.valsalio.myhospital.api;

import android.content.Context;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.LoadingDialog;
import com.valsalio.myhospital.util.ToastUtil;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shared by the api classes: shows the loading dialog while a request runs, hands the parsed reply
 * on, and on failure logs it and shows the wentWrong text.
 */
abstract class LoadingCallback<T> implements Callback<T> {

    private final Context context;

    LoadingCallback(Context context) {
        this.context = context;
        LoadingDialog.showLoading(context, null, null);
    }

    /**
     * Builds the interface on the api_url setting followed by path.
     */
    static <I> I service(Context context, String path, Class<I> type) {
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.api_url) + path)
                .build()
                .create(type);
    }

    abstract void onResult(T result);

    @Override
    public void success(T result, Response response) {
        LoadingDialog.dismissLoading();
        onResult(result);
    }

    @Override
    public void failure(RetrofitError error) {
        LoadingDialog.dismissLoading();
        AppLog.error(getClass().getSimpleName(), "Request failed: " + error.getUrl(), error);
        ToastUtil.showToast(context.getString(R.string.wentWrong), context);
    }
}
