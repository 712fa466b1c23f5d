/*
 * Provides static checks for empty input, empty-list strings, non-empty strings and password
 * strength.
 */
package com.evvirio.stock.util;

import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一般验证类
 */
public class Validator {
    /**
     * EditText输入内容是否为空
     */
    public static boolean isEditTextEmpty(EditText editText) {
        // Surrounding whitespace is trimmed first, so a field holding only spaces counts as empty.
        String text = editText.getText().toString().trim();
        if ("".equals(text) || text == null) {
            return true;
        }
        return false;
    }

    /**
     * TextView内容是否为空
     */
    public static boolean isTextViewEmpty(TextView textView) {
        String text = textView.getText().toString().trim();
        if (text != null && text.length() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 字符串是否为空列表或为空
     */
    public static boolean isEmptyOrEmptyList(String str) {
        // Only "" and "[]" count as empty. null returns false, and so does a list string with
        // spaces such as "[ ]".
        if ("".equals(str) || "[]".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * EditText内容是否为空白
     */
    public static boolean isEditTextBlank(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text != null && text.length() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 字符串是否为空
     */
    public static boolean isEmptyString(String str) {
        // Both null and "" count as empty, but "  " does not, because nothing is trimmed here.
        if ("".equals(str) || str == null) {
            return true;
        }
        return false;
    }

    /**
     * 检查密码是否合法,至少6位且为大小写字母、数字中两类的组合
     */
    public static boolean isValidPassword(String password) {
        // Requires six or more characters and at least two of uppercase letters, lowercase letters
        // and digits, with other symbols allowed alongside. "abc123" passes, "abcdef" and "abc!@#"
        // fail, and any line break makes the match fail.
        Pattern p = Pattern.compile("^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[a-z])(?=.*[0-9]))).*$");
        // 大写和小写组合 或大写和数字组合 或小写和数字组合
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 字符串是否非空
     */
    public static boolean isNotEmpty(String obj) {
        // Nothing is trimmed here, so a blank string such as " " counts as not empty.
        return obj != null && !obj.equals("");
    }
}
