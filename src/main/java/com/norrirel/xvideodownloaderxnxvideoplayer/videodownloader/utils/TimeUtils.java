/*
 * Formats times as strings, either the current time or a Unix time given in seconds, and turns an
 * age into a relative label in Chinese. Passed-in timestamps are seconds, so each formatter
 * multiplies by 1000 before building a Date.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 获取yyyy-MM-dd HH:mm:ss格式的时间
     */
    public static String getTime(){
       return getTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取描述时间，返回几天前
     */
    public static String getTimeDescription(long time){

        // Converted to seconds to match the seconds-based argument.
        long currentTimeMillis = (System.currentTimeMillis()/1000);

        Long expireTime  = currentTimeMillis - time;

        // Thresholds are strict, so an age of exactly 86400 seconds falls to the hour branch and
        // gives 24 hours. An age of 7200 gives 2 hours and 90 gives 1 minute. Anything at or under
        // 60, including a future time, gives the just-now label. Past three days, the absolute
        // date is shown instead.
        if(expireTime>(3600*24*3)){
            return getTime(time,"yyyy-MM-dd HH:mm");
        }else if(expireTime>(3600*24)){
            return (expireTime/(3600*24)) + "天前";
        }else if(expireTime>(3600)){
            return (expireTime/3600) + "小时前";
        }else if(expireTime>(60)){
            return (expireTime/60) + "分钟前";
        }else {
           return "刚刚";
        }
    }

    public static String getTime(long time){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(new Date(time * 1000));
        }catch (Exception e){
            e.printStackTrace();
            return  "";
        }
    }


    public static String getTime(long time,String formatPattern){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern);
            return simpleDateFormat.format(new Date(time * 1000));
        }catch (Exception e){
            e.printStackTrace();
            return  "";
        }
    }



    /**
     * Unlike the seconds-based overloads, an invalid pattern is not caught here, so the exception
     * reaches the caller.
     */
    public static String getTime(String formatPattern){
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern, Locale.getDefault());
        return sdf.format(new Date());
    }
}
