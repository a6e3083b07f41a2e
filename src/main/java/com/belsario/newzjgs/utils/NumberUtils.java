/*
 * Spells whole numbers in Chinese. toChinese splits the magnitude into four-digit sections, spells
 * each one with sectionToChinese and adds 万, 亿, 兆 or 京, inserting 零 wherever a gap of zeros
 * separates digits.
 */
package com.belsario.newzjgs.utils;

public class NumberUtils {
    private static final char[] DIGITS = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    private static final String[] SMALL_UNITS = {"", "十", "百", "千"};
    /**
     * Five section units cover 20 decimal digits, enough for the 19 digits of a long.
     */
    private static final String[] SECTION_UNITS = {"", "万", "亿", "兆", "京"};

    /**
     * Writes a whole number in Chinese numerals: 1 → 一, 10 → 十, 12 → 十二, 21 → 二十一,
     * 105 → 一百零五, 10001 → 一万零一.
     */
    public static String toChinese(long number) {
        if (number == 0) {
            return "零";
        }
        StringBuilder sb = new StringBuilder();
        if (number < 0) {
            sb.append('负');
        }
        // Split the magnitude into sections of four digits, lowest first. The magnitude is taken
        // as unsigned, so Long.MIN_VALUE works too.
        int[] sections = new int[SECTION_UNITS.length];
        int count = 0;
        long rest = number < 0 ? -number : number;
        while (rest != 0) {
            sections[count++] = (int) Long.remainderUnsigned(rest, 10000);
            rest = Long.divideUnsigned(rest, 10000);
        }
        int start = sb.length();
        boolean pendingZero = false;
        for (int i = count - 1; i >= 0; i--) {
            int section = sections[i];
            if (section == 0) {
                // This only marks a gap after digits have already been written. Trailing zero
                // sections add nothing, so 100000000 gives 一亿, and 100000001 gives 一亿零一.
                pendingZero = sb.length() > start;
                continue;
            }
            // A section under 1000 that follows a higher section begins with a zero digit. For
            // 10001, 一万 is written first, then 零 and 一, giving 一万零一.
            if (sb.length() > start && (pendingZero || section < 1000)) {
                sb.append('零');
            }
            sb.append(sectionToChinese(section)).append(SECTION_UNITS[i]);
            pendingZero = false;
        }
        // 10 to 19 are said 十, 十一 … rather than 一十, 一十一.
        if (sb.indexOf("一十", start) == start) {
            sb.deleteCharAt(start);
        }
        return sb.toString();
    }

    private static String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        boolean pendingZero = false;
        for (int unit = 3, divisor = 1000; unit >= 0; unit--, divisor /= 10) {
            int digit = section / divisor % 10;
            if (digit == 0) {
                // Zeros before the first digit are skipped and trailing zeros are never written.
                // For 105, 一百 is written, the 0 sets the flag, and 5 then adds 零五.
                pendingZero = sb.length() > 0;
            } else {
                if (pendingZero) {
                    sb.append('零');
                    pendingZero = false;
                }
                // Each nonzero digit is followed by its unit, so 12 is built as 一十二 here before
                // toChinese removes the leading 一.
                sb.append(DIGITS[digit]).append(SMALL_UNITS[unit]);
            }
        }
        return sb.toString();
    }
}
