/*
 * Reformats a date string from one SimpleDateFormat pattern into another by parsing it and then
 * formatting the result.
 */
package com.talsatra.remfitlife.utility;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateOperations {
    @SuppressLint("SimpleDateFormat")
    public static String dateConvertor(String inDate, String inDateFormat, String outDateFormat) {
        // Stays empty when parsing fails or a pattern is invalid, since both catches swallow the
        // exception, so callers get "" and never null.
        String outDate = "";
        try {

            SimpleDateFormat inFormat = new SimpleDateFormat(inDateFormat);
            Date date = inFormat.parse(inDate);

            SimpleDateFormat outFormat = new SimpleDateFormat(outDateFormat);
            outDate = outFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outDate;
    }
}
