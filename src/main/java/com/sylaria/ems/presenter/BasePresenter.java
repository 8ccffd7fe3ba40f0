/*
 * Gives each presenter its own CompositeDisposable, created in the constructor and reachable by
 * subclasses.
 */
package com.sylaria.ems.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * P层基类。
 */

public class BasePresenter {
    protected CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        this.mCompositeDisposable = new CompositeDisposable();
    }
}
