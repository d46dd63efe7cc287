package app.util;

/**
 * 数字进制转换
 */
public class NumericEncoder {

    /**
     * value written in the given radix (2..36) with the digits 0-9 then a-z, e.g. radix 28 uses
     * 0-9 and a-r. A negative value gets a leading '-'.
     */
    public static String encode(long value, int radix) {
        return Long.toString(value, radix);
    }
}
