package com.eldero.android.product.view;

import android.widget.PopupWindow;

/**
 * 栏目下拉列表
 */
public class ColumnDropPopupwindow extends PopupWindow {
}
