package com.sylelix.base.core.util;

/**
 * 密码校验
 */
public class PasswordValidator {

    /**
     * 密码长度规则校验
     *
     * @param password 需要验证的密码
     * @return 是否满足字数要求
     */
    public static boolean isValidLength(String password) {
        // Allows 6 to 16 characters inclusive; null is rejected.
        return (password != null && password.length() >= 6 && password.length() <= 16);
    }

}
