/*
 * Turns x values of an MPAndroidChart bar or line chart into axis label text. getFormattedValue
 * picks one of three schemes: a value above 2000 prints as a whole number, an x axis with 24
 * labels prints hours, and anything else is read as a slot in a 30-day window ending today and
 * printed as that date's two-digit day of month. The chart passed to the constructor is read on
 * every call to get the label count. The private helpers do month and year arithmetic over 0-based
 * month indexes and the fixed years 2016 to 2020.
 */
package app.logic.activity.main.dataselect.custom;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DayAxisValueFormatter implements AxisValueFormatter {

    /**
     * Read on each getFormattedValue call for the x axis label count, so the chosen scheme follows
     * the chart's current axis setup.
     */
    private BarLineChartBase<?> chart;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    /**
     * Twelve entries, one per month index 0 to 11.
     */
    protected String[] mMonths = new String[] { "", "", "", "", "", "", "", "", "","", "", ""};

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String day = "";

        // Checked before the label count, so a value above 2000 prints as an integer even on a
        // 24-label axis; 2015 and anything above 2020 give an empty label, e.g. 2018.0 gives
        // "2018".
        if (value > 2000) {
            day = (value == 2015 || value > 2020)?"":String.valueOf((int)value);
        }
        // 24 labels: hours of the day
        else if(chart.getXAxis().getLabelCount() == 24){
            // Hours are shifted down by one: value 1 shows "0:00" and 24 shows "23:00"; 0 and
            // anything past 24 show nothing.
            if(value == 0 || (value>24)){
                day = "";
            }else{
                day = (int)value - 1 + ":00";
            }

        }
        // otherwise: day of month, counted back from today
        else {
            if(value == 0){
                day = "";
            }else{
                try{
                    Date currentDate = new Date();
                    GregorianCalendar gcalendar = new GregorianCalendar();
                    gcalendar.setTime(currentDate);
                    // Value 30 is today and each step below goes back one day: with today the
                    // 15th, value 28 moves back 2 days and shows "13"; value 31 moves forward and
                    // is blanked on the next line.
                    gcalendar.add(Calendar.DATE, -(30 - (int)value));
                    day = (value>30) ? "" :new SimpleDateFormat("dd").format(gcalendar.getTime());
                }catch(Exception e){
                    day = (int)value + "";
                }
            }
        }

        return day;
    }

    /**
     *
     * 根据年月，获取当月天数
     */
    public static int getDaysByYearMonth(int year, int month) {

        // Month is 1-based here. Setting the date to 1 and rolling back one day wraps within the
        // same month to its last day, because roll, unlike add, never changes the month; year
        // 2024, month 2 gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Month is 0-based (1 is February); only 2016 and 2020 count as leap years, the same years
     * determineYear returns.
     */
    private int getDaysForMonth(int month, int year) {

        // february
        if (month == 1) {
            if (year == 2016 || year == 2020)
                return 29;
            else
                return 28;
        }

        // june, september, november, april
        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;

        else
            return 31;
    }


    /**
     * Adds month lengths from January until the running total reaches dayOfYear, wrapping the
     * index after December; dayOfYear 40 brings the total to 31 then 60, so 1 is returned. Zero or
     * negative input skips the loop and gives 0.
     */
    private int determineMonth(int dayOfYear) {

        int month = -1;
        int days = 0;

        int year;
        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12)
                month = 0;

            year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        return Math.max(month, 0);
    }

    /**
     * Subtracts the lengths of the first month months from days, using determineYear for leap
     * years; days 40 with month 1 gives 40 - 31 = 9.
     */
    private int determineDayOfMonth(int days, int month) {

        int count = 0;
        int daysForMonths = 0;

        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }

        return days - daysForMonths;
    }

    /**
     * Maps a running day count to a year by fixed thresholds; every count above 1458 gives 2020.
     */
    private int determineYear(int days) {

        if (days <= 366)
            return 2016;
        else if (days <= 730)
            return 2017;
        else if (days <= 1094)
            return 2018;
        else if (days <= 1458)
            return 2019;
        else
            return 2020;
    }

    /**
     * Labels carry no decimal places.
     */
    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
