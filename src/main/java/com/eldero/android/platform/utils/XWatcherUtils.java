package com.eldero.android.platform.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框内容校验
 */
public class XWatcherUtils {

    /**
     * 文本变化时过滤掉所校验输入框里不允许的字符：
     * 类型1 帐号（邮箱）：只留字母、数字和 @ . _ -；
     * 类型3 验证码/密码：去掉空白字符
     */
    public static class ExamineTextWatcher implements TextWatcher {
        public static final int TYPE_ACCOUNT = 1;
        public static final int TYPE_PASSWORD = 3;

        private final int type;
        private final EditText editText;

        private ExamineTextWatcher(int type, EditText editText) {
            this.type = type;
            this.editText = editText;
        }

        public static TextWatcher newInstance(int type, EditText editText) {
            return new ExamineTextWatcher(type, editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = editText.getText().toString();
            String regex = type == TYPE_ACCOUNT ? "[^A-Za-z0-9@._\\-]" : "\\s";
            String examined = text.replaceAll(regex, "");
            if (!examined.equals(text)) {
                // setText triggers this watcher again. That second pass finds nothing to remove
                // and stops, and the cursor is moved to the end.
                editText.setText(examined);
                editText.setSelection(examined.length());
            }
        }
    }
}
