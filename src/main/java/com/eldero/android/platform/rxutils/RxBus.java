package com.eldero.android.platform.rxutils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：按标签发送 / 订阅事件
 */
public class RxBus {

    private static volatile RxBus instance;
    /**
     * Serialized so posts from several threads reach subscribers one at a time. Subscribers only
     * see events posted after they subscribe.
     */
    private final Subject<RxEventMsg, RxEventMsg> bus = new SerializedSubject<>(PublishSubject.<RxEventMsg>create());

    private RxBus() {
    }

    public static RxBus getInstace() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(String tag, Object content) {
        bus.onNext(new RxEventMsg(tag, content));
    }

    /** 只接收该标签的事件 */
    public Observable<RxEventMsg> toObservable(String tag) {
        // A message with a null tag never matches.
        return bus.filter(msg -> tag.equals(msg.tag));
    }
}
