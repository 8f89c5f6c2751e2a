/*
 * Helpers for counting how many segments a message text occupies and for telling domestic phone
 * numbers from overseas ones.
 */
package com.sytedex.sinopac.smsgw.utils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 透過以下方式來計算簡訊段數
 */
public class SmsUtils {

    /**
     * 每一段的字數
     */
    private static final int ONE_LETTER_WORDS = 70;

    /**
     * 除第一段外，每多一段需額外加計的字數
     */
    private static final int CHANGE_LETTER_WORDS = 2;

    /**
     * 計算發送內容可分為幾段
     * @param content 發送內容
     * @return 回傳幾段內容
     */
    public static byte calculateSection(String content) {

        // Null, empty and whitespace-only content count as zero segments.
        if (StringUtils.isBlank(content)) {
            return 0;
        }

        // 先取得內容字數大小而後取得最大段數
        int contentSize = content.length();
        double letters = contentSize / (double) ONE_LETTER_WORDS;
        // Worked example: 140 characters give 2.0 and so 2 segments; the extra 2 characters for
        // the second segment raise the size to 142, and 142/70 rounds up to 3. For 70 characters
        // the result stays at 1.
        int calcSection = (int) Math.round(Math.ceil(letters));

        // calcSection = 應該為 1 2 3 4 這樣算
        // 所以只會計算(calcSection - 1 )
        int newSize = ((calcSection - 1) * CHANGE_LETTER_WORDS) + contentSize;
        double newLetters = newSize / (double) ONE_LETTER_WORDS;
        return (byte) Math.round(Math.ceil(newLetters));
    }

    /**
     * 判斷電話號碼是國內或國外
     * @return True 海外號碼
     *         False 國內號碼
     */
    public static boolean isInternational(String phoneNumber) {

        // A null number is rejected with an unchecked exception rather than being classified.
        if (phoneNumber == null) {
            throw new RuntimeException();
        }

        // 以台灣(886) 當作 Regex規則 並使用Stream進行逐筆判斷
        String[] regexTw = {"^09\\d{8}$", "^8869\\d{8}"};
        // String.matches must match the whole input, so 0912345678 and 886912345678 count as
        // domestic, while +886912345678 or any other form counts as overseas.
        return Arrays.stream(regexTw).noneMatch(regex -> phoneNumber.matches(regex));
    }

}
