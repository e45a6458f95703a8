/*
 * Builds random user names and passwords with SecureRandom. The letter set leaves out l and o, and
 * the digit set leaves out 0 and 1.
 */
package com.obdeno.fxkernel.pack;

import java.security.SecureRandom;

/**
 * 一键注册的随机账号与密码
 */
public class RandomAccountGenerator {
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 字母开头，共10位字母数字
     */
    public static String generateUserName() {
        return pick(LETTERS, 1) + pick(LETTERS + DIGITS, 9);
    }

    /**
     * 8位，含字母和数字
     */
    public static String generatePassword() {
        // Always four letters followed by four digits, 4 + 4 = 8 characters.
        return pick(LETTERS, 4) + pick(DIGITS, 4);
    }

    /**
     * Each character is drawn on its own, so repeats can occur. A count of 0 gives an empty
     * string.
     */
    private static String pick(String chars, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
