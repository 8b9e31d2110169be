/*
 * Shows a connected device's TDS water-quality history as bar charts in day, month and year views,
 * and shows the device's live work mode in a bottom bar. onCreate styles two MPAndroidChart bar
 * charts and then clicks the month tab. Each tab click in onClick shows one chart and calls
 * getData, which asks DeviceController for that period's readings and passes a non-null list to
 * setData. setData turns each list map's "TDS" value into a bar, puts a tip image on the tallest
 * bar, and stores in the field start the x offset that onValueSelected later subtracts to move the
 * tip to a tapped bar. The device listener is attached in onResume and removed in onPause.
 */
package app.logic.activity.main.dataselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.logic.activity.main.dataselect.custom.DayAxisValueFormatter;
import app.logic.activity.main.dataselect.custom.MyAxisValueFormatter;
import app.logic.controller.DeviceController;
import app.logic.view.XBBottomView;
import app.utils.common.Listener;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.quavonex.waterqa.R;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activity needs a GizWifiDevice in the "DEVICE" intent extra; the seek bar callbacks are
 * empty.
 */
public class BarChartActivity extends DemoBase implements SeekBar.OnSeekBarChangeListener, OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Chart for the day and month views; onClick keeps only one of the two charts visible at a
     * time.
     */
    protected BarChart mChart;
    /**
     * Chart for the year view, set up in initChartYear.
     */
    protected BarChart mChartYear;
    /**
     * X value of the first bar minus one: 0 for day and month data, 2015 for year data. setData
     * sets it and onValueSelected reads it to turn a bar's x back into a list position.
     */
    float start = 0;
    float curZoom = 0;

    private TextView mDay, mMonth, mYear;
    private GizWifiDevice mDevice;
    private XBBottomView bottomView;

    private TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);

        // Without a device there is no id for getData to query, so the activity closes before any
        // view is set up.
        mDevice = getIntent().getParcelableExtra("DEVICE");
        if(mDevice == null){
            finish();
            return;
        }
        nameText = (TextView) findViewById(R.id.text);
        nameText.setText(mDevice.getAlias() + " 用水水质统计");
        mDay = (TextView) findViewById(R.id.text1);
        mMonth = (TextView) findViewById(R.id.text2);
        mYear = (TextView) findViewById(R.id.text3);
        mDay.setOnClickListener(this);
        mMonth.setOnClickListener(this);
        mYear.setOnClickListener(this);

        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setDrawGridBackground(false);

        mChart.setDescription("");
        mChart.getLegend().setEnabled(false);

        mChart.setMaxVisibleValueCount(60);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setEnabled(false);

        // A horizontal zoom of 3 shows about a third of the x range at once.
        mChart.zoom(3, 1, 0, 0);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new DayAxisValueFormatter(mChart));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);

        // One formatter instance is shared by both y axes of this chart.
        AxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(mTfLight);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinValue(0);
        // The left axis is fixed to 0–1000, so readings above 1000 do not rescale it.
        leftAxis.setAxisMaxValue(1000);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(mTfLight);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0);
        // The right axis keeps its labels but draws them transparent, so it reserves label space
        // like the left axis without showing text.
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(true);

        initChartYear();

        // Selecting the month tab at start fires onClick, so the first view loaded is the last 30
        // days.
        mMonth.performClick();

        // bottomView is built here, before onResume attaches mListener, which writes into its tv2.
        bottomView = new XBBottomView();
        bottomView.initView(this);
    }

    /**
     * Styles the year chart the same way as mChart, except that it uses a horizontal zoom of 0.5
     * instead of 3, which zooms out rather than in.
     */
    private void initChartYear() {

        mChartYear = (BarChart) findViewById(R.id.chart2);
        mChartYear.setOnChartValueSelectedListener(this);

        mChartYear.setDrawBarShadow(false);
        mChartYear.setDrawValueAboveBar(true);

        mChartYear.setDrawGridBackground(false);

        mChartYear.setDescription("");
        mChartYear.getLegend().setEnabled(false);

        mChartYear.setMaxVisibleValueCount(60);
        mChartYear.setPinchZoom(false);
        mChartYear.setScaleEnabled(false);
        mChartYear.setDrawGridBackground(false);
        mChartYear.setEnabled(false);

        mChartYear.zoom(0.5f, 1, 0, 0);
        XAxis xAxis = mChartYear.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new DayAxisValueFormatter(mChartYear));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);

        AxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = mChartYear.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(mTfLight);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinValue(0);
        leftAxis.setAxisMaxValue(1000);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);

        YAxis rightAxis = mChartYear.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(mTfLight);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(true);

    }

    /**
     * number is the count of points requested and also tells setData which chart to fill, with 9
     * meaning the year chart. start_date is a yyyy-MM-dd string, and onClick passes type 0, 1 and
     * 2 for day, month and year.
     */
    private void getData(final int number, String start_date, int type) {

        // The callback dismisses the wait dialog on both the success and the failure path.
        showWaitDialog();
        DeviceController.getWaterData(this, number, mDevice.getDid(), start_date, type, new Listener<List<Map<String, Integer>>, String>() {
            @Override
            public void onCallBack(List<Map<String, Integer>> status, String reply) {
                dismissWaitDialog();
                // A null list means failure; the toast shows the reply text if there is one,
                // otherwise a default failure message.
                if (status != null) {
                    setData(number, status);
                } else {
                    Toast.makeText(BarChartActivity.this, TextUtils.isEmpty(reply) ? "获取数据失败" : reply, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * count is the requested point count, not the list size. Bars are built from every list
     * element, while count sets the axis range and the label count.
     */
    private void setData(int count, List<Map<String, Integer>> map) {

        start = 0;
        // Only a count of 23 gets x label size 2; every other count sets 10, which also resets the
        // size after such a call.
        if (count == 23) {
            mChart.getXAxis().setTextSize(2);
        } else {
            mChart.getXAxis().setTextSize(10);
        }
        if (count == 9) {
            // yearly data: the x axis starts at the year 2015
            start = 2015;
            mChartYear.getXAxis().setLabelCount(count);
            mChartYear.getXAxis().setAxisMinValue(start);
            // The year axis runs from 2015 to 2025, one past the last of nine bars at 2016–2024.
            mChartYear.getXAxis().setAxisMaxValue(start + count + 1);

            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
            int maxValueIndex = 0;
            float maxValue = 0;
            // i runs over the x offsets start to start + size − 1, so list position i − start
            // becomes the bar at x = i + 1. With three years of data the bars sit at 2016, 2017
            // and 2018.
            for (int i = (int) start; i < map.size() + start; i++) {
                float val = map.get((int) (i - start)).get("TDS");
                yVals1.add(new BarEntry(i + 1f, val));
                if (val >= maxValue) {
                    maxValue = val;
                    // The tip takes the list position, as in onValueSelected.
                    maxValueIndex = (int) (i - start);
                }
            }
            // The tip image starts on the tallest bar; onValueSelected moves it on later taps.
            Bitmap bkgImage = BitmapFactory.decodeResource(getResources(), R.drawable.data_tips);
            mChartYear.setImageBitmap(bkgImage, maxValueIndex);
            // An existing data set is refilled in place, and both the data and the chart are
            // notified so the chart recomputes its ranges. Only the first load builds a new
            // BarData.
            if (mChartYear.getData() != null && (mChartYear.getData().getDataSetCount() > 0)) {
                BarDataSet set1 = (BarDataSet) mChartYear.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mChartYear.getData().notifyDataChanged();
                mChartYear.notifyDataSetChanged();
            } else {
                BarDataSet set1;
                set1 = new BarDataSet(yVals1, "");
                set1.setColors(ColorTemplate.MATERIAL_COLORS);

                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(set1);

                BarData data = new BarData(dataSets);
                data.setValueTextSize(10f);
                data.setValueTypeface(mTfLight);
                data.setBarWidth(.9f);

                mChartYear.setData(data);
            }
            mChartYear.invalidate();
            return;
        } else if (count == 30) {
            mChart.getXAxis().setAxisMinValue(start);
            mChart.getXAxis().setAxisMaxValue(start + count + 1);
        } else {
            mChart.getXAxis().setAxisMinValue(start);
            mChart.getXAxis().setAxisMaxValue(start + count + 1);
        }
        // The label count follows the requested count, for example 30 for the month view and 24
        // for the day view.
        mChart.getXAxis().setLabelCount(count);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        int maxValueIndex = 0;
        float maxValue = 0;
        // With start 0, i is the list position itself, so bar i sits at x = i + 1 and
        // maxValueIndex needs no offset.
        for (int i = (int) start; i < map.size() + start; i++) {
            float val = map.get((int) (i - start)).get("TDS");
            yVals1.add(new BarEntry(i + 1f, val));
            // Using >= makes the last of equal maxima win: TDS values 120, 300, 300 put the tip at
            // index 2. An empty list leaves it at 0.
            if (val >= maxValue) {
                maxValue = val;
                maxValueIndex = i;
            }
        }
        Bitmap bkgImage = BitmapFactory.decodeResource(getResources(), R.drawable.data_tips);
        mChart.setImageBitmap(bkgImage, maxValueIndex);
        // Reuses the data set the same way as the year branch, so the colors and bar width set on
        // the first load carry over.
        if (mChart.getData() != null && (mChart.getData().getDataSetCount() > 0)) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");
            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(mTfLight);
            data.setBarWidth(.9f);

            mChart.setData(data);
        }
        mChart.invalidate();
    }

    /**
     * Every onValueSelected call reuses this as the target that getBarBounds fills, so no new
     * RectF is made per tap.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;

        RectF bounds = mOnValueSelectedRectF;

        Bitmap bkgImage = BitmapFactory.decodeResource(getResources(), R.drawable.data_tips);
        // Both charts report selections to this activity, so the visible chart decides which one
        // the entry belongs to.
        if (mChartYear.getVisibility() == View.VISIBLE) {
            mChartYear.getBarBounds((BarEntry) e, bounds);
            MPPointF position1 = mChartYear.getPosition(e, YAxis.AxisDependency.LEFT);
            // Yearly bars sit at x = start + 1 to start + 9, below the axis end start + 9 + 1, and
            // each moves the marker. Example: x = 2017 gives index 2017 - 1 - 2015 = 1.
            if (e.getX() < start + 9 + 1) {
                mChartYear.setImageBitmap(bkgImage, (int) (e.getX() - 1 - start));
            }
            MPPointF.recycleInstance(position1);
        } else {
            mChart.getBarBounds((BarEntry) e, bounds);
            // getPosition returns a pooled MPPointF, which recycleInstance hands back once the
            // call is done with it.
            MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);
            // With start 0 this maps x back to a list position: a tap on the bar at x = 5 moves
            // the tip to index 4, which matches maxValueIndex in setData.
            mChart.setImageBitmap(bkgImage, (int) (e.getX() - 1 - start));
            MPPointF.recycleInstance(position);
        }

    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onClick(View v) {
        String today, monthStart;
        // today is the current local date as yyyy-MM-dd; the day and year tabs send it as the
        // start date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date(System.currentTimeMillis());
        today = format.format(now);
        switch (v.getId()) {
            case R.id.text1: {
                // 当天时间
                mChart.setVisibility(View.VISIBLE);
                mChartYear.setVisibility(View.GONE);
                // The day view asks for 24 points of type 0 starting today.
                getData(24, today, 0);
                mChart.invalidate();

                // The chosen tab gets 12dp black text and the other two 10dp grey, converted to
                // pixels with dip2px.
                mDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 12));
                mMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 10));
                mYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 10));
                mDay.setTextColor(Color.parseColor("#000000"));
                mMonth.setTextColor(Color.parseColor("#747474"));
                mYear.setTextColor(Color.parseColor("#747474"));
                break;
            }
            case R.id.text2: {
                // 当月
                mChart.setVisibility(View.VISIBLE);
                mChartYear.setVisibility(View.GONE);
                GregorianCalendar gc = new GregorianCalendar();
                // 设置当前日期
                gc.setTime(now);
                // Going back 29 days gives a 30-day window that ends with today, matching the 30
                // points requested below.
                gc.add(GregorianCalendar.DATE, -1 * 29);
                SimpleDateFormat dd = new SimpleDateFormat("dd");
                System.out.println("=======t2===" + dd.format(gc.getTime()));
                monthStart = new SimpleDateFormat("yyyy-MM-dd").format(gc.getTime());
                getData(30, monthStart, 1);
                mChart.invalidate();

                mMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 12));
                mDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 10));
                mYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 10));
                mMonth.setTextColor(Color.parseColor("#000000"));
                mDay.setTextColor(Color.parseColor("#747474"));
                mYear.setTextColor(Color.parseColor("#747474"));
                break;
            }
            case R.id.text3: {
                // 当年
                mChart.setVisibility(View.GONE);
                mChartYear.setVisibility(View.VISIBLE);

                // The year view asks for 9 points of type 2; the count of 9 is what sends setData
                // down its year branch.
                getData(9, today, 2);
                mChartYear.invalidate();

                mYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 12));
                mMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 10));
                mDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(this, 10));
                mYear.setTextColor(Color.parseColor("#000000"));
                mMonth.setTextColor(Color.parseColor("#747474"));
                mDay.setTextColor(Color.parseColor("#747474"));
                break;
            }
        }
    }

    /**
     * Saves a PNG of the whole window, taken from the root view's drawing cache, to the external
     * storage root under a timestamp file name. Failures are only printed.
     */
    private void clipScreen() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String fname = Environment.getExternalStorageDirectory() + "/" + sdf.format(new Date()) + ".png";
        View view = mChart.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        if (bitmap != null) {
            System.out.println("bitmap got!");
            try {
                FileOutputStream out = new FileOutputStream(fname);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("file " + fname + "output done.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("bitmap is NULL!");
        }
    }

    /**
     * Converts dp to whole pixels using the display density. Adding 0.5 before the int cast rounds
     * to nearest for positive values: 12dp at density 2.625 gives 31.5 + 0.5 = 32 rather than 31.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Receives device data while it is registered in onResume, and ignores reports about any
     * device whose MAC address differs from mDevice's.
     */
    GizWifiDeviceListener mListener = new GizWifiDeviceListener() {

        @Override
        public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
            // Failed results and null or empty maps are ignored before any lookup.
            if (dataMap == null || result != GizWifiErrorCode.GIZ_SDK_SUCCESS || (dataMap != null && dataMap.isEmpty())) {
                return;
            }
            if (mDevice != null) {
                if (device.getMacAddress().equals(mDevice.getMacAddress())) {
                    if (dataMap.get("data") == null) {
                        return;
                    }
                    ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
                    if (map != null && map.get("WorkMode") != null) {
                        // A "data" map without WorkMode is skipped. Values outside 0–3 leave the
                        // status text unchanged.
                        Integer workMode = (Integer) map.get("WorkMode");
                        if (workMode == 0) {
                            bottomView.tv2.setText("设备正在待机");
                        } else if (workMode == 1) {
                            bottomView.tv2.setText("设备正在煮水");
                        } else if (workMode == 2) {
                            bottomView.tv2.setText("设备正在除氯");
                        } else if (workMode == 3) {
                            bottomView.tv2.setText("设备正在保温");
                        }
                    }
                }
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice != null) {
            mDevice.setListener(mListener);
            // getDeviceStatus asks for a fresh status so the bottom bar can update on return;
            // answers arrive through mListener.
            mDevice.getDeviceStatus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevice != null) {
            // Clearing the listener stops status updates from reaching the views while the
            // activity is paused.
            mDevice.setListener(null);
        }
    }
}
