package com.neusoft.dxhospital.patient.utils;

import android.content.Context;

import com.neusoft.dxhospital.patient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings of the backend (yyyyMMdd, yyyyMMddHHmmss) to dates and back. A string that does not
 * parse gives null; a null date formats as "".
 */
public class DateUtils {
    private static final DateUtils INSTANCE = new DateUtils();

    public static DateUtils getInstance(Context context) {
        return INSTANCE;
    }

    public Date getDateByYYYYMMDDString(String date) {
        return parse(date, "yyyyMMdd");
    }

    public Date getDateByYYYYMMDDHHMMSSString(String date) {
        return parse(date, "yyyyMMddHHmmss");
    }

    public String getYYYYMMDDHHMMSSString(Date date) {
        return getStringFromeDateByFormat(date, "yyyyMMddHHmmss");
    }

    public String getYYYY_MM_DDString(Date date) {
        return getStringFromeDateByFormat(date, "yyyy-MM-dd");
    }

    public String getStringFromeDateByFormat(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** Age in whole years from a yyyyMMdd birth date, as "3岁"; "" when the date does not parse or lies ahead. */
    public String getAge4HealthCard(String bornDate, Context context) {
        Date born = getDateByYYYYMMDDString(bornDate);
        Calendar now = Calendar.getInstance();
        if (born == null || born.after(now.getTime())) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(born);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return context.getString(R.string.core_age_years, age);
    }

    private static Date parse(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
