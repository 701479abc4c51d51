/*
 * Decides whether today falls inside a fixed window hard-coded in isElevenData. Each yyyy-MM-dd
 * day is turned into a Unix timestamp in seconds, and the timestamps are compared as longs.
 */
package com.nordevel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nyk.gf.com.nyklib.utils.LogUtil;

public class ElevenUtils {

    /**
     * The window is start-inclusive and end-exclusive. If dataOne returns null, parseLong throws;
     * the catch swallows this and false is returned.
     */
    public static boolean isElevenData() {
        boolean elevenDataLong = false;
        try {
            String nowTime = NykStringUtils.DateFormatYear(System.currentTimeMillis());
            LogUtil.e("nowdayElevenUtils==ElevenUtils==", dataOne(nowTime));
            LogUtil.e("10月27号ElevenUtils==", dataOne("2016-12-05"));
            LogUtil.e("11月12号ElevenUtils==", dataOne("2016-12-13"));
            long longNowTime = Long.parseLong(dataOne(nowTime));
            long scartTime = Long.parseLong(dataOne("2016-12-05"));
            long endTime = Long.parseLong(dataOne("2016-12-13"));
            if (longNowTime >= scartTime && longNowTime < endTime) {
                elevenDataLong = true;
            } else {
                elevenDataLong = false;
            }
        } catch (Exception e) {

        }
        return elevenDataLong;
    }

    /**
     * 传入的固定格式的时间（yyyy-mm-dd），返回时间戳
     */
    public static String dataOne(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String times = null;
        Date date;
        try {
            date = sdr.parse(time);
            long l = date.getTime();
            String stf = String.valueOf(l);
            times = stf.substring(0, 10);
            LogUtil.d("--444444---", times);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
}
