package nyk.gf.com.nyklib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * String checks and conversions for values that arrive as text from the server or from views.
 */
public class StringUtil {

    /**
     * True for null, "" and text made only of spaces.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The integer the text holds, or 0 when it holds none ("12" gives 12, "", null or "abc" give
     * 0).
     */
    public static int toInt(String str) {
        try {
            // A null str throws NullPointerException on trim, and text outside the int range
            // throws NumberFormatException; both end in the catch below.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The number the text holds, or 0 when it holds none.
     */
    public static double toDouble(String str) {
        try {
            // "NaN" and "Infinity" parse and come back as those values, not as 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True for "1" and "true" (any case), the two ways the server sends a set flag; false for
     * anything else, null included.
     */
    public static boolean toBoolean(String str) {
        if (str == null) {
            return false;
        }
        String value = str.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * A price for display: rounded to cents, without trailing zeros ("159.00" gives "159",
     * "39.099999" gives "39.1"). Text that is not a number is returned as it is, null as "".
     */
    public static String toPrice(String price) {
        if (price == null) {
            return "";
        }
        try {
            // HALF_UP rounds a half cent up, so "2.345" gives "2.35".
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
            // toPlainString is needed because stripTrailingZeros turns "100.00" into 1E+2, which
            // toString would print as "1E+2".
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * A duration in seconds as minutes and seconds, "mm:ss" (125 gives "02:05").
     */
    public static String secTomin(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
