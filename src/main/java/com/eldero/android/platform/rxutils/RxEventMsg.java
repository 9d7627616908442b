package com.eldero.android.platform.rxutils;

/**
 * RxBus 事件：标签 + 内容
 */
public class RxEventMsg {
    public String tag;
    /**
     * Its type depends on the tag, and subscribers cast it themselves.
     */
    public Object content;

    public RxEventMsg(String tag, Object content) {
        this.tag = tag;
        this.content = content;
    }
}
