package com.eldero.android.platform.rxutils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 倒计时：每秒在主线程发出剩余秒数，到 0 后结束
 */
public class RxCountDown {

    public static Observable<Integer> countDown(int seconds) {
        int count = Math.max(seconds, 0);
        // With seconds = 3 it emits 2, 1, 0, one second apart. Zero or a negative value completes
        // at once.
        return Observable.range(1, count)
                .concatMap(i -> Observable.just(count - i).delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()));
    }
}
