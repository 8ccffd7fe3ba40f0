/*
 * Base RxJava observer for network calls, meant to be subclassed through its empty hooks. Each
 * emitted value goes to onSuccess. An error goes to onFailure and then onFinish, and completion
 * goes to onFinish. onFinish posts LoadingEvent(false) on the default EventBus to signal that
 * loading has ended.
 */
package com.sylaria.ems.http;

import com.sylaria.ems.R;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.event.LoadingEvent;
import com.sylaria.ems.exception.NoNetworkException;
import com.sylaria.ems.utils.ToastUtil;
import com.personal.framework.http.module.NetException;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求观察对象
 */
public class NetworkObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {

    }

    /**
     * RxJava delivers either onError or onComplete, not both, so onFinish runs here too and
     * loading is ended on both paths.
     */
    @Override
    public void onError(Throwable e) {
        onFailure(e);
        onFinish();
    }

    public void onFailure(Throwable e) {
        e.printStackTrace();

        // NetException messages are shown as they are, NoNetworkException gets a string resource,
        // and any other error is only printed.
        if (e instanceof NetException) {
            ToastUtil.showToast(e.getMessage());
        } else if (e instanceof NoNetworkException) {
            ToastUtil.showToast(AppApplication.getApp().getResources().getString(R.string.reminder_no_network));
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
        EventBus.getDefault().post(new LoadingEvent(false));
    }

}
