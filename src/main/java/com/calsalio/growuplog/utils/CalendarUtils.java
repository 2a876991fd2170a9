/*
 * Computes spans between "yyyy-MM-dd" date strings in years, months, days and weeks. It also
 * computes a child's age up to the current date, either as numbers or as a localized label. Each
 * method builds its own SimpleDateFormat, so no state is shared. getWeekSpace is built on
 * getDaySpace, and getAgeStrNew on getAge and getWeekSpace. The age methods subtract field by
 * field and borrow from the previous month when the day difference is negative.
 */
package com.calsalio.growuplog.utils;

import android.content.Context;

import com.calsalio.growuplog.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * Only the year fields are compared, so "2019-12-31" and "2020-01-01" give 1. Argument order
     * does not matter because the result is absolute.
     */
    public static int getYearSpace(String date1, String date2)
            throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(format.parse(date1));
        int year1 = c1.get(Calendar.YEAR);
        c2.setTime(format.parse(date2));
        int year2 = c2.get(Calendar.YEAR);
        return Math.abs(year2 - year1);
    }

    /**
     * Counts month boundaries and ignores the day. "2020-01-31" to "2020-02-01" gives 1, and
     * "2019-11-15" to "2020-02-10" gives 12*1 + 1 - 10 = 3. When the years are equal, the general
     * formula gives the same value, so both branches agree.
     */
    public static int getMonthSpace(String date1, String date2)
            throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(format.parse(date1));
        int year_1 = c1.get(Calendar.YEAR);
        int month_1 = c1.get(Calendar.MONTH);
        c2.setTime(format.parse(date2));
        int year_2 = c2.get(Calendar.YEAR);
        int month_2 = c2.get(Calendar.MONTH);

        int month = 0;
        if (year_1 == year_2) {// 同一年

            month = month_2 - month_1;
        } else {

            month = 12 * (year_2 - year_1) + month_2 - month_1;
        }
        return Math.abs(month);
    }

    /**
     * Inclusive count: equal dates give 1, and consecutive dates give 2. The span is rounded to
     * whole days, so a daylight-saving change between the dates does not shift the count.
     */
    public static int getDaySpace(String date1, String date2)
            throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(format.parse(date1));
        c2.setTime(format.parse(date2));
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        // Works in whole seconds, then divides by 86400 as a float. For example, "2020-03-01" and
        // "2020-03-03" differ by 172800 s, which is 2 days, so the result is 3.
        return Math.abs(Math.round(((int)(c2.getTime().getTime() / 1000) - (int)(c1
                .getTime().getTime() / 1000))
                / 3600f / 24))+1;
    }

    /**
     * Rounds partial weeks up: 8 inclusive days give 1 remainder 1, so 2 weeks; 14 days give
     * exactly 2. Because getDaySpace is never below 1, the result is at least 1, even for equal
     * dates.
     */
    public static int getWeekSpace(String date1, String date2)
            throws ParseException {
        int day = CalendarUtils.getDaySpace(date1, date2);
        int result = day % 7;
        if (result > 0) {
            day = day / 7 + 1;
            return day;
        }
        day = day / 7;
        return day;
    }


    /**
     * 获取年龄
     */
    public static int[] getAge(String bir) throws ParseException {
        // Holds years, months and whole weeks of the leftover days. Days beyond the last full week
        // are dropped.
        int age[] = new int[3];
        int sub_year;
        int sub_month;
        int sub_day;
        Calendar cal;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar thisCal = Calendar.getInstance();
        // 当前时间
        int thisYear = thisCal.get(Calendar.YEAR);
        int thisMonth = thisCal.get(Calendar.MONTH) + 1;
        int thisDay = thisCal.get(Calendar.DAY_OF_MONTH);
        cal = Calendar.getInstance();
        // 出生时间
        cal.setTime(simpleDateFormat.parse(bir));
        int bir_year = cal.get(Calendar.YEAR);
        int bir_month = cal.get(Calendar.MONTH) + 1;
        int bir_day = cal.get(Calendar.DAY_OF_MONTH);
        // 年龄
        sub_year = thisYear - bir_year;
        sub_month = thisMonth - bir_month;
        sub_day = thisDay - bir_day;
        // Borrows the length of the month before today. Take today 2024-03-05 and birth
        // 2023-12-20. The first differences are 1, -9 and -15. February 2024 has 29 days, so the
        // borrow gives -10 months and 14 days, and the month step below then gives 0 years and 2
        // months. The result is [0, 2, 2].
        if (sub_day < 0) {
            sub_month = sub_month - 1;
            // thisCal is moved back only to read that month's length. If today is the 31st, the
            // day clamps but the month is still the previous one.
            thisCal.add(Calendar.MONTH, -1);
            sub_day = sub_day + thisCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (sub_month < 0) {
            // The % 12 matters when the borrow pushes the month to -12. For birth 2023-12-20 and
            // today 2024-01-05, the month goes from -11 to -12 and back to 0, the year drops to 0,
            // and December's 31 days give 16 days. The result is [0, 0, 2].
            sub_month = (sub_month + 12) % 12;
            sub_year = sub_year - 1;
        }
        age[0] = sub_year;
        age[1] = sub_month;
        age[2] = sub_day / 7;

        return age;
    }

    /**
     * Repeats getAge's arithmetic with a fourth slot for the leftover days. It returns only the
     * largest non-zero unit, so [1, 3, 0, 0] becomes "1" plus the year string. A null or
     * unparseable date gives "".
     */
    public static String getAgeStr(String bir,Context context){
        if(bir == null){
            return "";
        }
        int[] arr = new int[4];
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar thisCal = Calendar.getInstance();
            // 当前时间
            int thisYear = thisCal.get(Calendar.YEAR);
            int thisMonth = thisCal.get(Calendar.MONTH) + 1;
            int thisDay = thisCal.get(Calendar.DAY_OF_MONTH);
            Calendar cal = Calendar.getInstance();
            // 出生时间
            cal.setTime(simpleDateFormat.parse(bir));
            int bir_year = cal.get(Calendar.YEAR);
            int bir_month = cal.get(Calendar.MONTH) + 1;
            int bir_day = cal.get(Calendar.DAY_OF_MONTH);
            // 年龄
            int sub_year = thisYear - bir_year;
            int sub_month = thisMonth - bir_month;
            int sub_day = thisDay - bir_day;
            if (sub_day < 0) {
                sub_month = sub_month - 1;
                thisCal.add(Calendar.MONTH, -1);
                sub_day = sub_day + thisCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (sub_month < 0) {
                sub_month = (sub_month + 12) % 12;
                sub_year = sub_year - 1;
            }
            arr[0] = sub_year;
            arr[1] = sub_month;
            arr[2] = sub_day / 7;
            // 不足一周的剩余天数
            arr[3] = sub_day % 7;
        } catch (ParseException e) {
            return "";
        }

        if(arr[0] != 0){
            return arr[0]+context.getString(R.string.year);
        }
        if(arr[1] != 0){
            return arr[1]+context.getString(R.string.month);
        }
        if(arr[2] != 0){
            return arr[2]+context.getString(R.string.week);
        }
        if(arr[3] != 0){
            return arr[3]+context.getString(R.string.day);
        }

        // Every unit is zero only when the birth date is today, which is shown as one day.
        return "1"+context.getString(R.string.day);
    }

     /**
      * Shows years from age 2, total months from 6 to 23 months, and otherwise the rounded-up week
      * count up to today. If parsing fails, it falls back to one week.
      */
     public static String getAgeStrNew(String bir,Context context){
        if(bir == null){
            return "";
        }
        int[] arr;
        try {
            arr = getAge(bir);
        } catch (ParseException e) {
            return "1"+context.getString(R.string.week);
        }

        if(arr[0] >= 2){
            return arr[0]+context.getString(R.string.year);
        }

         // Folds years into months, so an age of [1, 5, x] gives 17 and shows "17" plus the month
         // string.
         int months = arr[0]*12+arr[1];

         if(months >= 6 && months <24){
             return months+context.getString(R.string.month);
         }

         try{
             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
             // Today is formatted with the same pattern so that getWeekSpace can parse it back.
             String time = sdf.format(new Date());
             int weeks = getWeekSpace(bir,time);
             return weeks+context.getString(R.string.week);
         }catch (ParseException e){

         }
         return "1"+context.getString(R.string.week);

    }

    /**
     * 获取年龄
     */
    public static int getAgeYear(String bir){
        // Returns only the number of completed years, and 0 if parsing fails. For birth 1999-08-09
        // on 2024-08-08, the day difference is -1, which pulls the month to -1 and the year from
        // 25 to 24.
        int age;
        int sub_year;
        int sub_month;
        int sub_day;
        Calendar cal;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar thisCal = Calendar.getInstance();
            // 当前时间
            int thisYear = thisCal.get(Calendar.YEAR);
            int thisMonth = thisCal.get(Calendar.MONTH) + 1;
            int thisDay = thisCal.get(Calendar.DAY_OF_MONTH);
            cal = Calendar.getInstance();
            // 出生时间
            cal.setTime(simpleDateFormat.parse(bir));
            int bir_year = cal.get(Calendar.YEAR);
            int bir_month = cal.get(Calendar.MONTH) + 1;
            int bir_day = cal.get(Calendar.DAY_OF_MONTH);
            // 年龄
            sub_year = thisYear - bir_year;
            sub_month = thisMonth - bir_month;
            sub_day = thisDay - bir_day;
            if (sub_day < 0) {
                sub_month = sub_month - 1;
                thisCal.add(Calendar.MONTH, -1);
            }
            if (sub_month < 0) {
                sub_year = sub_year - 1;
            }
            age = sub_year;
        } catch (ParseException e) {
            return 0;
        }
        return age;
    }


    /**
     * Runs the age helpers on fixed birth dates and prints the whole-year age to standard output.
     */
    public static void main(String[] args) throws ParseException {

        getAge("2016-08-09");
        System.out.println("dddd="+ getAgeYear("1999-08-09"));

    }

}
