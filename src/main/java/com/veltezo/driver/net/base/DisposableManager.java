/*
 * Collects RxJava subscriptions for one activity so they can be cancelled together, and returns
 * that activity through a weak reference.
 */
package com.veltezo.driver.net.base;

import com.veltezo.driver.activity.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class DisposableManager {
    /**
     * Weak so this manager does not keep the activity alive; getActivity returns null once the
     * activity has been garbage collected.
     */
    WeakReference<BaseActivity> activityRef;
    CompositeDisposable disposables;

    public DisposableManager(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        disposables = new CompositeDisposable();
    }

    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    public void dispose() {
        disposables.dispose();
    }

    public BaseActivity getActivity() {
        return activityRef.get();
    }
}
