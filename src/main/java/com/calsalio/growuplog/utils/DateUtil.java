/*
 * Formats and parses dates with two shared static patterns, one for the day and one with the time
 * of day. It also builds date keys for the last 30 days and the last 12 months, newest first. The
 * map builders fill a LinkedHashMap with null values, so iteration keeps the order from today
 * backwards and each key has an empty RecordModel slot. Every call shares the same formatter
 * instances.
 */
package com.calsalio.growuplog.utils;

import com.calsalio.growuplog.model.RecordModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class DateUtil  {

    /**
     * Uses the same "yyyy-MM-dd" pattern that CalendarUtils parses and that the getDiaryMap keys
     * use.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formater(Date date){
        return formatter.format(date);
    }

    /**
     * On a parse failure it prints the stack trace and returns the current date instead of null.
     * For example, "2020/01/01" fails at the "/" and yields now.
     */
    public static Date formater(String date){

        Date date1 = null;
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1  = new Date();
        }

        return date1;
    }



    public static String formater2(Date date){
        return formatter2.format(date);
    }

    /**
     * mill is a count of milliseconds since the epoch.
     */
    public static String formater2(long mill){
       return formater2(new Date(mill));
    }

    /**
     * 8-20 8-19 8-18
     */
    public static List<String> getDiaryStr(){

        // Starts today and steps back one day per pass for 30 entries. Calendar.add rolls across
        // month and year ends, so March 1 is followed by "02-28" or "02-29". The year is left out
        // of these labels.
        Calendar theCa = Calendar .getInstance();
        theCa.setTime (new Date());
        List<String> strings = new ArrayList<>();
        for (int i = 0 ;i < 30;i++){
            int theMonth = theCa.get(Calendar.MONTH)+1;
            int theDay = theCa.get(Calendar.DAY_OF_MONTH);
            strings.add(padTwoDigits(theMonth)+"-"+padTwoDigits(theDay));
            theCa.add (Calendar.DAY_OF_MONTH, -1); //日期减1
        }

        return strings;
    }

    /**
     * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private static String padTwoDigits(int temp){
        return temp < 10? "0"+temp:String.valueOf(temp);
    }

    public static LinkedHashMap<String,RecordModel> getDiaryMap(){

        Calendar theCa = Calendar .getInstance();
        theCa.setTime (new Date());

        LinkedHashMap<String,RecordModel> map = new LinkedHashMap<>();
        for (int i = 0  ;i < 30;i++){
            int theYear = theCa.get(Calendar.YEAR);
            int theMonth = theCa.get(Calendar.MONTH)+1;
            int theDay = theCa.get(Calendar.DAY_OF_MONTH);
            // The keys use the full "yyyy-MM-dd" form, so they match strings produced by
            // formater(Date).
            map.put(theYear+"-"+padTwoDigits(theMonth)+"-"+padTwoDigits(theDay),null);
            theCa.add(Calendar.DAY_OF_MONTH,-1);
        }

        return map;
    }



    /**
     * Builds 12 "yyyy-MM" keys, newest first. From January 2024 it gives "2024-01", then
     * "2023-12", and so on. Stepping back from the 31st clamps the day but keeps the right month.
     */
    public static LinkedHashMap<String,RecordModel> getMonthMap(){

        Calendar theCa = Calendar .getInstance();
        theCa.setTime (new Date());

        LinkedHashMap<String,RecordModel> map = new LinkedHashMap<>();
        for (int i = 0  ;i < 12;i++){
            int theYear = theCa.get(Calendar.YEAR);
            int theMonth = theCa.get(Calendar.MONTH)+1;
            map.put(theYear+"-"+padTwoDigits(theMonth),null);
            theCa.add(Calendar.MONTH,-1);
        }

        return map;
    }

}
