/*
 * Static helpers for strings: emptiness checks, cutting and rewriting date text by '-' or by fixed
 * positions, turning millisecond timestamps into text, two-decimal number and money text,
 * file-size text, colouring a span, regex character filters and a one-minute throttle kept in
 * SharedPreferences. Parsing and the same-day check reuse one SimpleDateFormat per thread through
 * ThreadLocal, because a SimpleDateFormat keeps mutable state while it works; the timestamp
 * formatters create a new instance on each call instead.
 */
package com.nordevel.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description:字符串常用工具
 *
 */
public class NykStringUtils {
    public static final String UTF_8 = "utf-8";

    /**
     * Each thread gets its own parser for the full date-time pattern; used by toDate.
     */
    private final static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * 始终返回null
     *
     * @param url
     * @return
     */
    public static String getMethodNameByUrl(String url) {
        // The check has an empty body, so every input returns null.
        if (TextUtils.isEmpty(url)) {

        }
        return null;
    }

    /**
     * 判断字符是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Null, whitespace-only and the word "null" in any case all count as empty, so " NULL "
        // gives true.
        return (str == null || "".equalsIgnoreCase(str.trim())
                || "null".equalsIgnoreCase(str.trim()) ? true : false);
    }

    /**
     * 格式化日期字符串
     *
     * @param input
     * @return 2013-3-12 17:44:21 截取为：2013-3
     */
    public static String formatDate(String input) {
        String output = "";
        if (input != null) {
            // "2013-3-12 17:44:21" splits into "2013", "3" and "12 17:44:21", giving "2013-3";
            // text without '-' gives "", and null is returned as null.
            if(input.split("-").length > 1){
                output = input.split("-")[0] + "-" + input.split("-")[1];
            }
        } else {
            output = input;
        }
        return output;
    }
    /**
     * 格式化月日字符串，截取第6到第11个字符
     *
     * @param input
     * @return
     */
    public static String DayMonDate(String input) {
        String output = "";
        if (input != null) {
            // Takes characters 5 to 10, so "2013-03-12 17:44" gives "03-12 " with the trailing
            // space; shorter text gives "" and null stays null.
            if(input.length() >= 11){
                output = input.substring(5, 11);
            }
        } else {
            output = input;
        }
        return output;
    }

    /**
     * 格式化日期字符串
     *
     * @param input
     * @return 2013-03-12 截取为：2013-03-12
     */
    public static String formatDate2(String input) {
        String output = "";
        if (input != null) {
            // The third part keeps everything after the second '-', so "2013-03-12 17:44:21" comes
            // back unchanged; fewer than two dashes throws ArrayIndexOutOfBoundsException.
            output = input.split("-")[0] + "-" + input.split("-")[1] + "-"
                    + input.split("-")[2];
        } else {
            output = "";
        }
        return output;
    }
    /**
     * 格式化日期字符串
     *
     * @param input
     * @return 2013-03-12 截取为：2013年03月12日
     */
    public static String formatDate3(String input) {
        String output = "";
        if (input != null) {
            // "2013-03-12" becomes "2013年03月12日"; the same three-part rule as formatDate2 applies.
            output = input.split("-")[0]+"年" + input.split("-")[1] + "月"
                    + input.split("-")[2] +"日";
        } else {
            output = "";
        }
        return output;
    }
//2016年5月
public static String ch2enDate(String input) {
    // Year is the first four characters and the month runs from index 5 to just before the last
    // character: "2016年5月" gives "2016" and "5", so "2016-5"; null throws.
    String year = input.substring(0, 4);
    String moth = input.substring(5, input.length() - 1);
    String mydata = year + "-" + moth;
    return mydata;
}
    /**
     * 格式化日期字符串
     *
     * @param input
     * @return 2013-3-12 截取为：2013年3月
     */
    public static String formatDate4(String input) {
        String output = "";
        if (input != null) {
            // "2013-3-12" becomes "2013年3月"; text without '-' throws
            // ArrayIndexOutOfBoundsException.
            output = input.split("-")[0]+"年" + input.split("-")[1] + "月"
            ;
        } else {
            output = "";
        }
        return output;
    }
    /**
     * 格式化日期字符串年
     *
     * @param input
     * @return 2013-3-12 17:44:21 截取为：2013年
     */
    public static String formatDate_Year(String input) {
        String output = "";
        // Without a '-' the input, including null, is returned unchanged.
        if (input != null&&input.contains("-")) {
            output = input.split("-")[0]+"年";
        } else {
            output = input;
        }
        return output;
    }

    /**
     * 格式化时间
     *
     * @param input
     * @return 2013-03-12 17:44:21 截取为：17:44
     */
    public static String formatHo(String input) {
        String output = "";
        if (input != null) {
            // Drops the first 11 and the last 3 characters: "2013-03-12 17:44:21" gives
            // substring(11, 16), "17:44"; text shorter than 14 characters throws.
            output = input.substring(11, input.length() - 3);
        } else {
            output = "00:00";
        }
        return output;
    }

    public static String formatLong(Long input) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(input);

        return date;
    }

    public static double mi2gl(long input) {
        double output = 0d;
        // Divides by 10000 and rounds to two decimals through DecimalFormat: 25000 gives 2.5; if
        // the formatted text cannot be parsed back, the catch keeps the unrounded quotient.
        output =  (double)input/100d/10d/10d;
        //格式化0.00小数点
        try {
            DecimalFormat dec1 = new DecimalFormat("##0.00");
            String gonghe1 = dec1.format(output);
            output = Double.parseDouble(gonghe1);
        } catch (Exception e) {
        }

        return output;
    }
    public static String yuan2wy(long input) {
        String output = "0.00";
        double output1 = 0d;
        // Same division as mi2gl but returns the formatted text, so 25000 gives "2.50"; the parsed
        // value is discarded.
        output1 =  (double)input/100d/10d/10d;
        //格式化0.00小数点
        try {
            DecimalFormat dec1 = new DecimalFormat("##0.00");
             output = dec1.format(output1);
            Double.parseDouble(output);
        } catch (Exception e) {
        }
        return output;
    }

    public static String yuan(double value) {
        double output = 0d;
        output =  value;
        String s = "0.00";
        //格式化0.00小数点
        try {
            DecimalFormat dec1 = new DecimalFormat("##0.00");
            // Rounds to two decimals, so 3.14159 gives "3.14" and 2 gives "2.00"; only the string
            // s is returned.
            s = dec1.format(output);
            output = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return s;
    }
    public static  String yuanStr(double value){
        String s =  "0.00";
        try {
            // Truncates the decimal text of String.valueOf instead of rounding: 3.14159 gives
            // "3.14", while 2.0 stays "2.0" since its fraction is only one digit.
            s=String.valueOf(value);

            if(!s.contains(".")){
                  s+=".00";
            }else{
                if(s.contains(".")&&s.split("\\.").length>1){
                    String[] arr = s.split("\\.");
                    if(arr.length>1){
                        if(arr[1].length()>2){
                            String end =arr[1].substring(0,2);
                            s =arr[0]+"."+end;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 判断是否相等
     *
     * @param v
     * @return
     */
    public static boolean isEquals(String... v) {
        String according = null;
        // Every value must be non-empty by isEmpty and equal, ignoring case, to the first; with no
        // arguments the loop never runs and the result is true.
        for (int i = 0; i < v.length; i++) {
            if (isEmpty(v[i])) {// 如果其中一个为空则不相等
                return false;
            }
            if (according == null) {
                according = v[i];
            } else if (!v[i].equalsIgnoreCase(according)) {// 如果其中一个和依据不相等则false
                return false;
            }
        }
        return true;
    }

    /**
     * 高亮显示
     *
     * @param text  文本
     * @param color 颜色
     * @return
     */
    public static CharSequence getHighLightText(String text, final int color, int start, int end) {
        CharSequence htmlText = "";
        if (TextUtils.isEmpty(text)) {
            return htmlText;
        }

        // Only these two bounds are clamped; a start beyond end is passed to setSpan unchanged.
        if (start < 0) {
            start = 0;
        }

        if (end > text.length()) {
            end = text.length();
        }

        SpannableString style = new SpannableString(text);
        CharacterStyle cs = new ForegroundColorSpan(color);

        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the span uncoloured.
        style.setSpan(cs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    public static String formatFileSize(long len) {
        return formatFileSize(len, false);
    }

    /**
     * 返回文件大小
     *
     * @param len  文件长度
     * @param unit 是否保留小数末尾的0
     * @return
     */
    public static String formatFileSize(final long len, final boolean unit) {
        String size;
        // These formatters are used only when unit is true, to keep trailing zeros.
        DecimalFormat formatKeepTwoZero = new DecimalFormat("#.00");
        DecimalFormat formatKeepOneZero = new DecimalFormat("#.0");

        // Integer division truncates before the float division: 5000 bytes gives 500000/1024 =
        // 488, so "4.88KB"; 1572864 bytes gives 150/100.0, shown as "1.50MB" with unit and "1.5MB"
        // without.
        if (len < 1024) {
            size = String.valueOf(len + "B");
        } else if (len < 10 * 1024) {
            // 保留两位小数
            size = String.valueOf((len * 100 / 1024) / 100.0f) + "KB";
        } else if (len < 100 * 1024) {
            // 保留一位小数
            size = String.valueOf((len * 10 / 1024) / 10.0f) + "KB";
        } else if (len < 1024 * 1024) {
            // 只要整数
            size = String.valueOf(len / 1024) + "KB";
        } else if (len < 10 * 1024 * 1024) {
            // 保留两位小数
            if (unit) {
                size = formatKeepTwoZero.format((len * 100 / 1024 / 1024) / 100.0f) + "MB";
            } else {
                size = String.valueOf((len * 100 / 1024 / 1024) / 100.0f) + "MB";
            }
        } else if (len < 100 * 1024 * 1024) {
            // 保留一位小数
            if (unit) {
                size = formatKeepOneZero.format((len * 10 / 1024 / 1024) / 10.0f) + "MB";
            } else {
                size = String.valueOf((len * 10 / 1024 / 1024) / 10.0f) + "MB";
            }
        } else if (len < 1024 * 1024 * 1024) {
            // 只要整数
            size = String.valueOf(len / 1024 / 1024) + "MB";
        } else {
            // 保留两位小数
            size = String.valueOf((len * 100 / 1024 / 1024 / 1024) / 100.0f) + "GB";
        }
        return size;
    }

    public static boolean isToday(String sdate) {
        // Compares the yyyy-MM-dd text of both dates in the default time zone; text toDate cannot
        // parse gives false.
        boolean b = false;
        Date time = toDate(sdate);
        Date today = new Date();
        if (time != null) {
            String nowDate = dateFormater2.get().format(today);
            String timeDate = dateFormater2.get().format(time);
            if (nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 解析时间格式
     *
     * @param sdate yyyy-MM-dd HH:mm:ss
     * @return 解析失败时返回null
     */
    public static Date toDate(String sdate) {
        Date date = null;
        try {
            // The whole "yyyy-MM-dd HH:mm:ss" pattern must match the start of the text; a
            // ParseException is swallowed and null returned.
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Per-thread day-only formatter used by isToday.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    //只保留中文、英文、数字和下划线
    public static String getChinese(String value) {
        String result = "";
        // Null or empty input gives "".
        if (!TextUtils.isEmpty(value)) {
            // Keeps CJK unified ideographs, ASCII letters, digits and underscore.
            String regEx = "[^\u4e00-\u9fa5_a-zA-Z0-9]";
            result = value.replaceAll(regEx, "");
        }

        return result;
    }
    //过滤非中文
    public static String getOnlyChinese(String value) {
        String result = "";
        if (!TextUtils.isEmpty(value)) {
            // Keeps only characters in the CJK unified ideograph range.
            String regEx = "[^\u4e00-\u9fa5]";
            result = value.replaceAll(regEx, "");
        }

        return result;
    }
    /**
     * Removes every non-digit, so "a1 b2" gives "12"; null throws.
     */
    public static String getNum( String reusltStr) {
        String regEx = "[^0-9]";
        return reusltStr.replaceAll(regEx, "").replaceAll(" ","");
    }

    /**
     * 判断string是否为空字符串
     * @param str
     * @return
     */
    public static boolean isMyEmpty(String str){
        // Unlike isEmpty, the word "null" is not treated as empty here.
        if(str!=null){
            str = str.trim();
        }
        return TextUtils.isEmpty(str);
    }

    //半角转全角
    public static String ToSBC(String input) {

        char c[] = input.toCharArray();
        // A space becomes the ideographic space U+3000, and printable ASCII from '!' to '~' is
        // shifted by 65248 into the full-width block, so 'A' (0x41) becomes 0xFF21; null input
        // throws.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < '\177') {
                c[i] = (char)(c[i] + 65248);
            }
        }
        return new String(c);

    }

    //截取字符串中部分
    public static String getTimeStr(String timeStr){
        try{
            if(!TextUtils.isEmpty(timeStr)){
                // Keeps the first 11 characters: "2016-07-13 12:00:00" gives "2016-07-13 ".
                if(timeStr.length()>11){
                    timeStr = timeStr.substring(0, 11);
                }
            }
        }catch (Exception e){

        }
        return timeStr;
    }
    //截取字符串中的分钟
    public static String getTimeStrMin(String timeStr){
        try{
            if(!TextUtils.isEmpty(timeStr)){
                // Keeps the first 16 characters: "2016-07-13 12:00:00" gives "2016-07-13 12:00".
                if(timeStr.length()>=16){
                    timeStr = timeStr.substring(0, 16);
                }
            }
        }catch (Exception e){

        }
        return timeStr;
    }
    //与上次记录的时间点间隔超过1分钟时记录本次时间并返回true
    public static boolean isOneMinute(Context context,String nameKey,String SystemTime){

        // The default "0" makes the first call return true for any time above 60000; both strings
        // must be decimal longs or NumberFormatException is thrown.
        String startTime = SharedPreferencesUtils.getString(context,nameKey,"0");
        long time = Long.parseLong(SystemTime);
        long time_2 = Long.parseLong(startTime);
        // Stored 100000 and SystemTime 160001 differ by 60001, so the new time is saved and true
        // returned; exactly 60000 returns false and leaves the stored value.
        if (time-time_2 >1000*60){
            SharedPreferencesUtils.saveString(context,nameKey,SystemTime);
            return true;
        }else {
            return false;
        }

    }
    //转格式化时间2015-11-12
    public static String DateFormatDay(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
    //转格式化时间12:00
    public static String DateFormatMinute(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
    //转格式化时间    2015-11-20 星期五 12:00
    public static String DateFormatAllDay(long datatime){
        Date  date = new Date(datatime);
        // EEEE prints the full weekday name in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
    //转格式化时间    2015-11-20  12:00
    public static String DateFormatNoweek(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }

    //转格式化时间 2015-11-20
    public static String DateFormatYear(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }

    //转格式化时间 2016年07月13日
    public static String DateFormatChinaYear(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
    //转格式化时间 HH:mm
    public static String DateFormatMin(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
    //转格式化时间 2016-07
    public static String DateFormatNoDay(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
    //转格式化时间 如：07
    public static String DateFormatOnlyMonth(long datatime){
        Date  date = new Date(datatime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        String currentDate = simpleDateFormat.format(date);
        return currentDate;
    }
}
