package com.eldero.android.platform.base;

/**
 * MVP 的 View 标记接口
 */
public interface BaseView {
}
