/*
 * Drives one Wi-Fi water device through the GizWifi SDK. It shows water quality (TDS) and
 * temperature on two pie charts, mirrors the power and booking state in buttons and labels, and
 * sends command maps through mDevice.write. onCreate takes the device from the "DEVICE" extra,
 * restores the stored setting type, fills the menus in initMenu and asks for a status report. Each
 * report reaches mListener, which repaints the screen, opens or closes the countdown and alert
 * dialogs, and records workMode. Menu taps open sub-screens whose results onActivityResult turns
 * into stored XBSettingInfo JSON, keyed by the device id, and into device commands. The listener
 * is attached in onCreate and onResume and detached in onPause.
 */
package app.logic.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.logic.activity.main.dataselect.BarChartActivity;
import app.logic.activity.main.dataselect.MenuSettingActivity;
import app.logic.activity.settings.KeepWarmSettingsActivity;
import app.logic.activity.settings.OneKeyTempSettingActivity;
import app.logic.activity.settings.OrderListActivity;
import app.logic.pojo.XBOrderInfo;
import app.logic.pojo.XBSettingInfo;
import app.logic.view.XBBottomView;
import app.logic.view.XBDialog;
import app.logic.view.XBDialogTip;
import app.logic.view.XBDialogView;
import app.logic.view.XBTimeDialogView;
import app.utils.helpers.PropertySaveHelper;
import app.utils.helpers.YYUtils;
import app.view.QLHorizontalWheelView;
import app.view.QLPieChart;
import app.view.QLPieChartText;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavonex.waterqa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.ql.activity.customtitle.ActActivity;
import org.ql.views.QLHorizontalViewPager;

/**
 * One activity serves as its own click, long-click and pager-page listener, so the switches in
 * onClick and onLongClick dispatch on view ids.
 */
@SuppressLint("ResourceAsColor")
public class DeviceHome extends ActActivity implements View.OnClickListener, View.OnLongClickListener, QLHorizontalViewPager.OnQLHorizontalViewPageListener {


    /**
     * Which stored setting a power-on carries: -1 none, 0 keep warm, 1 menu program. It is set by
     * onCreate, the long presses and results 111/112, and read by the right power-on click and
     * initMenu.
     */
    private int settingType = -1;
    /**
     * Last keep-warm temperature and time as strings. initMenu and result 111 fill them, and they
     * are handed to KeepWarmSettingsActivity as extras.
     */
    private String keepWarmTemp;
    private String keepWarmTime;
    /**
     * Last menu program text, time and type. initMenu and result 112 fill them, and they are
     * passed to MenuSettingActivity.
     */
    private String menuText;
    private String menuTime;
    private String menuType;

    /**
     * In-memory copy of the stored settings record. initMenu and onActivityResult replace it from
     * storage; the power-on click and the long presses read it.
     */
    private XBSettingInfo currentInfo = new XBSettingInfo();

    /**
     * Pager that holds the single chart content view built in onCreate; its page changes come back
     * through onSelected.
     */
    private QLHorizontalViewPager chartsViewPager;

    /**
     * Title wheel above the charts. It is disabled, so it only moves when onSelected pushes the
     * pager position into it.
     */
    private QLHorizontalWheelView chartNameScrollView;

    /**
     * tv2 shows the device status text, and backBtn closes the screen through onClick.
     */
    private XBBottomView bottomView;

    //左电源按键,命名不当请忽。。。--!
    private ImageButton leftPowerBtn, leftPowerBtnOn;

    //右电源按键,命名不当请忽。。。--!
    private ImageButton rightPowerBtn, rightPowerBtnOn;

    //保温 控制按钮
    private TextView keepWarmMenuTv;

    //主菜单按钮
    private TextView mainMenuTv;

    //任务菜单按钮
    private TextView taskMenuTv;

    /**
     * Image inside the chart content that opens the bar-chart analysis screen.
     */
    private ImageView chartAnysView;

    private ChartViewPagerAdapter pagerAdapter = new ChartViewPagerAdapter();

    /**
     * Both charts are found inside the inflated xb_view_pie_chart layout, not in the activity
     * layout.
     */
    private QLPieChartText watterQualityChart;

    private QLPieChart watterTemplChart;
    /**
     * Device taken from the "DEVICE" extra. Every command and status request goes through it, and
     * its did is the storage key for settings.
     */
    private GizWifiDevice mDevice;
    /**
     * Sequence number sent with booking writes in result 113. A failed report carrying this sn
     * opens the booking-failed dialog.
     */
    private final static int TIME_QUERY_CODE = 10;
    /**
     * Loading overlay and its spinning image. onResume shows the overlay while fresh status is
     * requested, and handler hides it.
     */
    private View loadingLL;
    private ImageView loadingView;
    /**
     * Created while the activity is constructed, so it is bound to the main looper. Any message
     * hides the loading overlay on the main thread, whatever thread posted it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingLL.setVisibility(View.GONE);
        }

        ;
    };
    /**
     * Device-offline dialog, created lazily and shared by didReceiveData and didUpdateNetStatus.
     * Both of its buttons close the screen.
     */
    XBDialogTip offDialog;
    /**
     * Countdown dialogs for dechlorination, keep warm and an upcoming booking. onCreate creates
     * them only when mDevice is non-null, which onResume relies on.
     */
    XBDialog dialogLv;
    XBDialog dialogBw;
    XBDialog dialogBook;
    /**
     * Alert dialogs for the LackWater and NoneKettle flags, created on first use. Their buttons
     * also close the screen.
     */
    XBDialogTip ganDialog,tiqiDialog;

    /**
     * WorkMode from the last full data report, or -1 before any. While it is -1 the menu and chart
     * taps are ignored, and the 3→0 and 2→0 completion checks compare against it.
     */
    private int workMode = -1;
    // 表示当前的角度
    private int currAngle = 0;
    /**
     * Receives every status report for the device. Alerts are handled before data, and an active
     * alert returns early so that report's data is not shown.
     */
    GizWifiDeviceListener mListener = new GizWifiDeviceListener() {
        @Override
        public void didReceiveData(GizWifiErrorCode result,
                                   com.gizwits.gizwifisdk.api.GizWifiDevice device,
                                   ConcurrentHashMap<String, Object> dataMap, int sn) {
            // Enters for a null map or a non-empty one, and skips an empty map. Any report that
            // enters hides the loading overlay.
            if(dataMap==null||!dataMap.isEmpty()){
                handler.sendEmptyMessage(0);
                // The offline dialog is shown only when the report belongs to this screen's device
                // and the device object reports offline. Otherwise the alerts and data are
                // handled.
                if (mDevice != null &&device.getDid().equals(mDevice.getDid()) && mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline) { //设备断开
                    // The dialog is built once and reused, so repeated offline reports find the
                    // same instance.
                    if (offDialog == null) {
                        offDialog = new XBDialogTip(DeviceHome.this, "", "确定", "", "设备离线,请检查");
                        offDialog.setClicklistener(new XBDialogTip.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                offDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void doCancel() {
                                offDialog.dismiss();
                                finish();
                            }
                        });
                    }
                    // Without this guard every later offline report would call show again on an
                    // open dialog.
                    if (!offDialog.isShowing()) {
                        offDialog.show();
                    }

                } else if (dataMap != null) {
                    // Only a successful report updates the screen. A failure is acted on only when
                    // it carries TIME_QUERY_CODE, that is, when a booking write failed.
                    if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {

                        // The "alerts" entry is a nested map of boolean flags; each is cast
                        // straight to Boolean.
                        if(dataMap.get("alerts")!=null){
                            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>)dataMap.get("alerts");
                            if(map == null){
                                return;
                            }
							// Dumps every alert key and value to standard output, one per line.
							StringBuilder sb = new StringBuilder();
							for(String key : map.keySet()) {
								sb.append(key+"  :"+map.get(key)+"\r\n");
							}
							System.out.println("==="+sb.toString());
                            // LackWater is checked first: when set it shows the dialog and
                            // returns, so NoneKettle and the data block wait for a later report.
                            // When clear it closes an open dialog from an earlier report.
                            if((Boolean)map.get("LackWater"))
                            {
                                if (ganDialog == null) {
                                    ganDialog = new XBDialogTip(DeviceHome.this, "", "确定", "", "设备正在干烧\n已开启安全保护");
                                    ganDialog.setClicklistener(new XBDialogTip.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            ganDialog.dismiss();
                                            finish();
                                        }

                                        @Override
                                        public void doCancel() {
                                            ganDialog.dismiss();
                                            finish();
                                        }
                                    });
                                }
                                if (!ganDialog.isShowing()) {
                                    ganDialog.show();
                                }
                                return;
                            }
                            else
                            {
                                if(ganDialog!=null && ganDialog.isShowing())
                                {
                                    ganDialog.dismiss();
                                }
                            }
                            // Kettle-lifted flag. It is handled like LackWater and returns early
                            // while set, so charts and buttons freeze until the kettle is back and
                            // a report has it cleared.
                            if((Boolean)map.get("NoneKettle"))
                            {
                                if (tiqiDialog == null) {
                                    tiqiDialog = new XBDialogTip(DeviceHome.this, "设备提起提醒", "返回设备列表", "", "设备已被提起\n操作终止\n放置回底座将继续运行操作");
                                    tiqiDialog.setClicklistener(new XBDialogTip.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            tiqiDialog.dismiss();
                                            finish();
                                        }

                                        @Override
                                        public void doCancel() {
                                            tiqiDialog.dismiss();
                                            finish();
                                        }
                                    });
                                }
                                if (!tiqiDialog.isShowing()) {
                                    tiqiDialog.show();
                                }
                                return;
                            }
                            else
                            {
                                if(tiqiDialog!=null && tiqiDialog.isShowing())
                                {
                                    tiqiDialog.dismiss();
                                }
                            }

                        }


                        if (dataMap.get("data") != null) {
                            ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>)dataMap.get("data");
                            // Without TDS or WorkMode the whole data block is skipped, so temperature,
                            // power buttons, work mode and booking state keep their last values.
                            if (map == null || map.get("TDS") == null || map.get("WorkMode") == null) {
                                return;
                            }

							// Dumps every data key and value to standard output before parsing.
							StringBuilder sb = new StringBuilder();
							for(String key : map.keySet()) {
								sb.append(key+"  :"+map.get(key)+"\r\n");
							}
							System.out.println("==="+sb.toString());
                            // TDS and Water_Temperature are cast straight to Integer; the null
                            // check above covers TDS but not the temperature.
                            int tds = (Integer) map.get("TDS");
                            System.out.println("==="+tds);
                            // 水质
                            if (tds <= 50) {
                                watterQualityChart.setCenterText("优");
                                watterQualityChart.setCenterTextColor(getResources().getColor(
                                        R.color.quality_color1));
                                watterQualityChart.setMinTextColor(getResources().getColor(
                                        R.color.quality_color1));
                                watterQualityChart.setCircleImageId(R.drawable.water_quality_1);
                            } else if (tds > 50 && tds <= 200) {
                                watterQualityChart.setCenterText("良");
                                watterQualityChart.setCenterTextColor(getResources().getColor(
                                        R.color.quality_color2));
                                watterQualityChart.setMinTextColor(getResources().getColor(
                                        R.color.quality_color2));
                                watterQualityChart.setCircleImageId(R.drawable.water_quality_2);
                            } else if (tds > 200 && tds <= 400) {
                                watterQualityChart.setCenterText("中");
                                watterQualityChart.setCenterTextColor(getResources().getColor(
                                        R.color.quality_color3));
                                watterQualityChart.setMinTextColor(getResources().getColor(
                                        R.color.quality_color3));
                                watterQualityChart.setCircleImageId(R.drawable.water_quality_2);
                            } else if (tds > 400 && tds <= 1000) {
                                watterQualityChart.setCenterText("差");
                                watterQualityChart.setCenterTextColor(getResources().getColor(
                                        R.color.quality_color4));
                                watterQualityChart.setMinTextColor(getResources().getColor(
                                        R.color.quality_color4));
                                watterQualityChart.setCircleImageId(R.drawable.water_quality_3);
                            }
                            // Maps 0–1000 ppm onto a full circle with integer division, e.g. 120
                            // ppm gives 120*360/1000 = 43200/1000 = 43 degrees.
                            watterQualityChart.setAngle(tds * 360 / 1000);
                            watterQualityChart.setMinText(tds + " ppm");

                            // 水温
                            int temp = (Integer) map.get("Water_Temperature");
                            System.out.println("==="+temp);
                            if (temp <= 30) {
                                watterTemplChart.setCenterTextColor(getResources().getColor(
                                        R.color.temp_color1));
                                watterTemplChart.setCircleImageId(R.drawable.water_temp_1);
                            } else if (temp > 30 && temp <= 45) {
                                watterTemplChart.setCenterTextColor(getResources().getColor(
                                        R.color.temp_color2));
                                watterTemplChart.setCircleImageId(R.drawable.water_temp_2);
                            } else if (temp > 45 && temp <= 65) {
                                watterTemplChart.setCenterTextColor(getResources().getColor(
                                        R.color.temp_color3));
                                watterTemplChart.setCircleImageId(R.drawable.water_temp_3);
                            } else if (temp > 65 && temp <= 75) {
                                watterTemplChart.setCenterTextColor(getResources().getColor(
                                        R.color.temp_color4));
                                watterTemplChart.setCircleImageId(R.drawable.water_temp_4);
                            } else if (temp > 75 && temp <= 95) {
                                watterTemplChart.setCenterTextColor(getResources().getColor(
                                        R.color.temp_color5));
                                watterTemplChart.setCircleImageId(R.drawable.water_temp_5);
                            } else if (temp > 95 && temp <= 100) {
                                watterTemplChart.setCenterTextColor(getResources().getColor(
                                        R.color.temp_color6));
                                watterTemplChart.setCircleImageId(R.drawable.water_temp_6);
                            }
                            watterTemplChart.setCenterText(temp + "℃");
                            // Maps 0–100 °C onto the circle, e.g. 60 °C gives 60*360/100 = 216
                            // degrees.
                            watterTemplChart.setAngle(temp * 360 / 100);

                            //纯净电源状态开关
                            Boolean pureOnOff = (Boolean) map.get("Pure_OnOff");
                            if (pureOnOff) {
                                leftPowerBtn.setVisibility(View.GONE);
                                leftPowerBtnOn.setVisibility(View.VISIBLE);
                            } else {
                                leftPowerBtnOn.setVisibility(View.GONE);
                                leftPowerBtn.setVisibility(View.VISIBLE);
                            }

                            //设备电源状态开关
                            Boolean powerOnOff = (Boolean) map.get("Power_OnOff");
                            if (powerOnOff) {
                                rightPowerBtn.setVisibility(View.GONE);
                                rightPowerBtnOn.setVisibility(View.VISIBLE);
                            } else {
                                rightPowerBtnOn.setVisibility(View.GONE);
                                rightPowerBtn.setVisibility(View.VISIBLE);
                            }

                            // Provisional status text; the WorkMode branches below overwrite it
                            // for modes 0–3.
                            if (pureOnOff || powerOnOff) {
                                bottomView.tv2.setText("设备正在煮水");
                            }
                            // WorkMode 0 is standby, 1 boiling, 2 dechlorinating and 3 keeping
                            // warm. Each branch sets the status text and closes the countdown
                            // dialogs that do not fit the new mode.
                            Integer workModeValue = (Integer) map.get("WorkMode");
                            System.out.println("=WorkMode==" + workModeValue);
                            if (workModeValue == 0) {
                                bottomView.tv2.setText("设备正在待机");
                                if (dialogLv != null && dialogLv.isShowing()) {
                                    dialogLv.dismiss();
                                }
                                if (dialogBw != null && dialogBw.isShowing()) {
                                    dialogBw.dismiss();
                                }
                            } else if (workModeValue == 1) {
                                bottomView.tv2.setText("设备正在煮水");
                                // Any active mode ends a booking countdown that is still showing,
                                // and the task label goes back to "no booking".
                                if (dialogBook != null && dialogBook.isShowing()) {
                                    dialogBook.dismiss();
                                    taskMenuTv.setText("无预约");
                                    taskMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                                }
                                if (dialogLv != null && dialogLv.isShowing()) {
                                    dialogLv.dismiss();
                                }
                            } else if (workModeValue == 2) {
                                bottomView.tv2.setText("设备正在除氯");
                                if (dialogBook != null && dialogBook.isShowing()) {
                                    dialogBook.dismiss();
                                    taskMenuTv.setText("无预约");
                                    taskMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                                }
                                if (dialogBw != null && dialogBw.isShowing()) {
                                    dialogBw.dismiss();
                                }
                            } else if (workModeValue == 3) {
                                bottomView.tv2.setText("设备正在保温");
                                if (dialogBook != null && dialogBook.isShowing()) {
                                    dialogBook.dismiss();
                                    taskMenuTv.setText("无预约");
                                    taskMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                                }
                                if (dialogLv != null && dialogLv.isShowing()) {
                                    dialogLv.dismiss();
                                }
                            }

                            // In mode 2 the dechlorination countdown opens with EVA_Cl_Time. Its
                            // confirm button sends Stop_EVA_Cl; the listener is attached again on
                            // every opening.
                            if (workModeValue == 2) {

                                Integer time = (Integer) map.get("EVA_Cl_Time");

                                if (dialogLv != null && !dialogLv.isShowing()) {
                                    dialogLv.setTime(time);
                                    dialogLv.show();
                                    dialogLv.setClicklistener(new XBDialog.ClickListenerInterface() {

                                        @Override
                                        public void doConfirm() {
                                            dialogLv.dismiss();
                                            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                                            command.put("Stop_EVA_Cl", true);
                                            mDevice.write(command, 0);
                                        }

                                        @Override
                                        public void doCancel() {
                                            dialogLv.dismiss();

                                        }
                                    });
                                }

                                bottomView.tv2.setText("设备正在除氯");
                            } else if (workModeValue == 3) {
                                // In mode 3 the keep-warm countdown opens with
                                // KeepWarm_RemainTime, read only when the dialog is about to be
                                // shown. Its confirm button switches the device power off.
                                if (dialogBw != null && !dialogBw.isShowing()) {
                                    Integer time = (Integer) map.get("KeepWarm_RemainTime");


                                    dialogBw.setTime(time);
                                    dialogBw.show();
                                    dialogBw.setClicklistener(new XBDialog.ClickListenerInterface() {

                                        @Override
                                        public void doConfirm() {
                                            dialogBw.dismiss();
                                            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                                            command.put("Power_OnOff", false);
                                            mDevice.write(command, 0);

                                        }

                                        @Override
                                        public void doCancel() {
                                            dialogBw.dismiss();
                                        }
                                    });
                                }
                                if (dialogLv != null && dialogLv.isShowing()) {
                                    dialogLv.dismiss();
                                }
                            }

                            // Outside mode 2, any open XBTimeDialogView screen is closed through
                            // its static instance and flag.
                            if (workModeValue != 2) {
                                if (XBTimeDialogView.instance != null) {
                                    XBTimeDialogView.isShow = false;
                                    XBTimeDialogView.instance.finish();
                                }

                                // Completion is detected from the previous and current mode, e.g.
                                // last report 3 and this report 0 gives the keep-warm-finished
                                // notice. workMode must therefore still hold the old value here.
                                if (workMode == 3 && workModeValue == 0) {

                                    XBDialogView.showDialog(DeviceHome.this, "", "保温完成", false, null);
                                    bottomView.tv2.setText("设备正在待机");
                                }
                                if (workMode == 2 && workModeValue == 0) {

                                    XBDialogView.showDialog(DeviceHome.this, "", "煮水完毕，请饮用", false, null);
                                    bottomView.tv2.setText("设备正在待机");
                                }
                            }

                            // Stored only after the transition checks above, so the next report
                            // compares against this one.
                            workMode = workModeValue;

                            // While a booking is on, its time is compared with now in minutes of
                            // the day. E.g. now 07:58 (478) and booked 08:02 (482) is within 5
                            // minutes, so the countdown opens with 4. A time in the past, more
                            // than 5 minutes ahead or after midnight (now 23:58 = 1438, booked
                            // 00:01 = 1) just shows "booked".
                            Boolean bookOnOff = (Boolean) map.get("Timing_OnOff");
                            if (bookOnOff) {
                                final Integer hour = (Integer) map.get("Timing_Hour");
                                final Integer min = (Integer) map.get("Timing_Min");


                                Calendar cal = Calendar.getInstance();
                                int shour = cal.get(Calendar.HOUR_OF_DAY);
                                int sminute = cal.get(Calendar.MINUTE);
                                int sminuteOfDay = shour * 60 + sminute;
                                int minuteOfDay = hour * 60 + min;

                                if (minuteOfDay > sminuteOfDay && minuteOfDay <= sminuteOfDay + 5) {
                                    if (dialogBook != null && !dialogBook.isShowing()) {
                                        dialogBook.setTime(minuteOfDay - sminuteOfDay);
                                        dialogBook.show();
                                        // Confirming the booking countdown switches both timing
                                        // and power off in a single write.
                                        dialogBook.setClicklistener(new XBDialog.ClickListenerInterface() {

                                            @Override
                                            public void doConfirm() {
                                                dialogBook.dismiss();
                                                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                                                command.put("Timing_OnOff", false);
                                                command.put("Power_OnOff", false);
                                                mDevice.write(command, 0);
                                            }

                                            @Override
                                            public void doCancel() {
                                                dialogBook.dismiss();
                                            }
                                        });
                                    }
                                } else {
                                    taskMenuTv.setTextColor(Color.parseColor("#000000"));
                                    taskMenuTv.setText("已预约");
                                }
                            } else {

                                // Without an active timer the task label reads "no booking" in
                                // grey.
                                taskMenuTv.setText("无预约");
                                taskMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                            }
                        }
                    } else if (sn == TIME_QUERY_CODE) {

                        // A fresh dialog is built for each failed booking write, not kept in a
                        // field.
                        final XBDialogTip dialog = new XBDialogTip(DeviceHome.this, "提示", "确定", "", "预约失败");
                        dialog.show();
                        dialog.setClicklistener(new XBDialogTip.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();

                            }

                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }
                        });

                    }
                }
            }
        }

        ;

        // Connection changes also lead to the shared offline dialog. The test reads the device
        // object's own status, not the netStatus argument.
        @Override
        public void didUpdateNetStatus(GizWifiDevice device,
                                       GizWifiDeviceNetStatus netStatus) {
            if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline) {
                if (offDialog == null) {
                    offDialog = new XBDialogTip(DeviceHome.this, "", "确定", "", "设备离线,请检查");
                    offDialog.setClicklistener(new XBDialogTip.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            offDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {
                            offDialog.dismiss();
                            finish();
                        }
                    });
                }
                if (!offDialog.isShowing()) {
                    offDialog.show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_device_home_activity);
        // Shared titles: the pager shows them as page titles and the wheel as its items.
        String[] itemNames = new String[]{"实时水质检测", "实时水温检测", "数据"};

        chartsViewPager = (QLHorizontalViewPager)this.findViewById(R.id.xb_device_home_chart_scrollview);
        chartsViewPager.setOnQLHorizontalViewPageListener(this);
        chartsViewPager.setPageTitles(itemNames);

        chartNameScrollView = (QLHorizontalWheelView)findViewById(R.id.xb_home_device_chat_name_sv);
        // The wheel is driven only from code; onSelected shifts the pager position by one before
        // selecting.
        chartNameScrollView.setOffset(1);
        chartNameScrollView.setSelectedTextSize(24);
        chartNameScrollView.setItems(itemNames);
        chartNameScrollView.setEnabled(false);

        leftPowerBtn = (ImageButton)findViewById(R.id.xb_device_home_left_power_btn);
        rightPowerBtn = (ImageButton)findViewById(R.id.xb_device_home_right_power_btn);
        leftPowerBtnOn = (ImageButton)findViewById(R.id.xb_device_home_left_power_btn_on);
        rightPowerBtnOn = (ImageButton)findViewById(R.id.xb_device_home_right_power_btn_on);

        keepWarmMenuTv = (TextView)this.findViewById(R.id.xb_device_home_menu_tv_keep_warm);
        mainMenuTv = (TextView)this.findViewById(R.id.xb_device_home_menu_tv_main_menu);
        taskMenuTv = (TextView)this.findViewById(R.id.xb_device_home_menu_tv_task_menu);
        // Each of the three menu labels answers both a tap (open its settings screen) and a long
        // press (toggle or cancel).
        keepWarmMenuTv.setOnLongClickListener(this);
        mainMenuTv.setOnLongClickListener(this);
        taskMenuTv.setOnLongClickListener(this);

        //设置点击事件
        leftPowerBtn.setOnClickListener(this);
        rightPowerBtn.setOnClickListener(this);
        leftPowerBtnOn.setOnClickListener(this);
        rightPowerBtnOn.setOnClickListener(this);

        keepWarmMenuTv.setOnClickListener(this);
        mainMenuTv.setOnClickListener(this);
        taskMenuTv.setOnClickListener(this);

        bottomView = new XBBottomView();
        bottomView.initView(this);
        bottomView.backBtn.setOnClickListener(this);

        // Side margins centre the chart content on screen, e.g. a 1080 px screen and 200 dp = 600
        // px at 3x density give 1080/2 − 600/2 = 240 px on each side.
        int max_width = YYUtils.getDisplaySize(this).x;
        int chart_width = YYUtils.dp2px(200, this);

        View waterQualityView = LayoutInflater.from(this).inflate(R.layout.xb_view_pie_chart, null);
        LinearLayout contentView = new LinearLayout(this);
        contentView.addView(waterQualityView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = max_width / 2 - chart_width / 2;
        lp.rightMargin = max_width / 2 - chart_width / 2;
        lp.gravity = Gravity.CENTER_VERTICAL;
        waterQualityView.setLayoutParams(lp);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        getViewMeasuredWidth(contentView);
        // The content is measured with an unspecified width, and a third of that width is passed
        // to the pager as the page size along with the screen width.
        int pageSize = getViewMeasuredWidth(contentView) / 3;
        chartsViewPager.setContentView(contentView, pageSize, width);

        // The charts and the analysis image are found inside the inflated chart layout, so they
        // exist before the device check below.
        watterQualityChart = (QLPieChartText)waterQualityView.findViewById(R.id.xb_device_home_chart_watter_quality);
        chartAnysView = (ImageView)waterQualityView.findViewById(R.id.xb_device_home_chart_anys_view);
        chartAnysView.setOnClickListener(this);
        this.setTouchLeft2RightEnable(false);
        watterQualityChart.setBackgroundResource(R.drawable.xb_water_quality_bg);
        watterQualityChart.setForgroudImageId(R.drawable.xb_water_quality_fg);

        watterTemplChart = (QLPieChart)waterQualityView.findViewById(R.id.xb_device_home_chart_watter_templ);
        watterTemplChart.setBackgroundResource(R.drawable.xb_water_temp_chart_bg);
        watterTemplChart.setForgroudImageId(R.drawable.xb_water_temp_chart_value);

        // Without a device extra the screen finishes. Listener, dialogs and loading views are then
        // never set up, while the chart views above already are.
        mDevice = getIntent().getParcelableExtra("DEVICE");
        if (mDevice == null) {
            finish();
        } else {

            // The active setting saved for this device comes back, if its values were saved too.
            XBSettingInfo savedInfo = new Gson().fromJson(PropertySaveHelper.getHelper().stringForKey(mDevice.getDid()), XBSettingInfo.class);
            // The saved type is restored only when the field belonging to it is filled: the
            // keep-warm temperature for type 0, otherwise the menu temperature.
            if (savedInfo != null && !TextUtils.isEmpty(savedInfo.getSettingType() == 0 ? savedInfo.getTemperture() : savedInfo.getMenuTemp())) {
                settingType = savedInfo.getSettingType();
            }
            // Must follow the settingType restore, because initMenu branches on it and writes it
            // back to storage.
            initMenu();

            if (mDevice != null) {
                // The status request triggers a report through mListener, which fills the charts
                // and sets workMode so the menu taps start working.
                mDevice.setListener(mListener);
                mDevice.getDeviceStatus();
            }

            // Starts the pager on its middle page.
            chartsViewPager.setCurrentItem(1);


            dialogLv = new XBDialog(DeviceHome.this, "正在除氯中", "取消", "", "距离除氯完成还有",
                    "如需取消请按取消键");
            dialogBw = new XBDialog(DeviceHome.this, "正在保温中", "取消", "", "距离保温完成还有",
                    "如需取消请按取消键");
            dialogBook = new XBDialog(DeviceHome.this, "预约开始提醒", "取消", "", "距离预约开始还有",
                    "如需取消请按取消键");


            // The loading image spins with a linear interpolator until handler hides the overlay
            // after the first report.
            loadingLL = findViewById(R.id.loadingView);
            loadingView = (ImageView) findViewById(R.id.loading_view);

            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.add_device_loading);
            operatingAnim.setInterpolator(new LinearInterpolator());

            if (operatingAnim != null) {
                loadingView.startAnimation(operatingAnim);
            }


        }
    }


    /**
     * Rebuilds the three menu labels from the stored record for mDevice, then rewrites that record
     * with the setting type held in settingType. It is called from onCreate and from every
     * long-press toggle.
     */
    private void initMenu() {
        // 读取上次保存水温和侯的时间
        String string = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());

        System.out.println("==========" + string);
        if (string != null) {
            try {
                Gson gson = new Gson();
                XBSettingInfo info = gson.fromJson(string,
                        new TypeToken<XBSettingInfo>() {
                        }.getType());
                if (info != null) {

                    // Keep-warm label as temperature and minutes, e.g. "85℃\n30'". The same values
                    // are kept for the settings screen extras.
                    if (!TextUtils.isEmpty(info.getTemperture())) {

                        keepWarmMenuTv.setText(info.getTemperture() + "℃\n"
                                + info.getTime() + "'");
                        keepWarmTemp = info.getTemperture();
                        keepWarmTime = info.getTime();

                    }

                    // The menu label is restored only when a menu text is stored; the type is kept
                    // as a string for the MenuSettingActivity extra.
                    if (!TextUtils.isEmpty(info.getMenuText())) {
                        mainMenuTv.setText(info.getMenuText() + "\n"
                                + info.getMenuTime() + "'");
                        menuText = info.getMenuText();
                        menuTime = info.getMenuTime();
                        menuType = info.getMenuType();
                    }
                    // The first enabled order marks the task label "booked". With none enabled,
                    // the label keeps whatever it already showed.
                    if (info.getOrderList() != null && info.getOrderList().size() > 0) {
                        for (XBOrderInfo oInfo : info.getOrderList()
                                ) {
                            if (oInfo.isEnable()) {
                                taskMenuTv.setText("已预约");
                                taskMenuTv.setTextColor(Color.parseColor("#000000"));
                                break;
                            }
                        }

                    }
                    // currentInfo becomes the parsed object itself, so the setters below also
                    // change info, and save(info) stores those changes.
                    currentInfo = info;
                    // Type 0 highlights the keep-warm label and greys the menu label; type 1 does
                    // the reverse. Each branch saves the record with that type.
                    if (settingType == 0) {
                        keepWarmMenuTv.setTextColor(Color.parseColor("#000000"));
                        mainMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                        currentInfo.setSettingType(0);
                        currentInfo.setTemperture(info.getTemperture());
                        currentInfo.setTime(info.getTime() + "");
                        PropertySaveHelper.getHelper().save(info, mDevice.getDid());
                    } else if (settingType == 1) {
                        mainMenuTv.setTextColor(Color.parseColor("#000000"));
                        keepWarmMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                        currentInfo.setSettingType(1);
                        currentInfo.setMenuType(info.getMenuType() + "");
                        currentInfo.setMenuText(info.getMenuText());
                        currentInfo.setMenuTemp(info.getMenuTemp());
                        currentInfo.setMenuTime(info.getMenuTime() + "");
                        PropertySaveHelper.getHelper().save(info, mDevice.getDid());
                    } else {
                        keepWarmMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                        mainMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                        currentInfo.setSettingType(-1);
                        info.setSettingType(-1);
                        PropertySaveHelper.getHelper().save(info, mDevice.getDid());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    /**
     * Keeps the title wheel in step with the chart pager, one item ahead of the page index.
     */
    @Override
    public void onSelected(int position) {
        chartNameScrollView.setSeletion(position + 1);
    }

    /**
     * 得到指定View 的宽度
     *
     * @param view
     * @return
     */
    private int getViewMeasuredWidth(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        // Request codes 115, 111, 112 and 113 tie these launches to the matching cases in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.xb_bottom_back_btn:
                finish();
                break;
            case R.id.xb_device_home_left_power_btn: {
                // Before the first full report, workMode is -1 and the tap does nothing.
                if(workMode==-1) return;
                Intent OneKeySettingsIntent = new Intent();
                OneKeySettingsIntent.setClass(this, OneKeyTempSettingActivity.class);
                startActivityForResult(OneKeySettingsIntent, 115);
            }
            break;
            // The left "on" button switches both Pure_OnOff and Power_OnOff off in a single write.
            case R.id.xb_device_home_left_power_btn_on:
                // 左圈关闭
            {
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                command.put("Pure_OnOff", false);
                command.put("Power_OnOff", false);
                mDevice.write(command, 0);
            }
            break;
            // The buttons and status change before the device answers; the next report sets them
            // to the reported state. The command depends on settingType: 0 adds keep warm with the
            // saved temperature and time, 1 with the menu temperature and time, and otherwise it
            // is power only.
            case R.id.xb_device_home_right_power_btn: {
                bottomView.tv2.setText("设备正在煮水");
                rightPowerBtn.setVisibility(View.GONE);
                rightPowerBtnOn.setVisibility(View.VISIBLE);
                // 右圈开启 --设备启动指令
                int sn = 2;
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                if (settingType == 0) {
                    command.put("Power_OnOff", true);
                    command.put("KeepWarm_OnOff", true);
                    command.put("KeepWarm_Temperature",currentInfo.getTemperture());
                    command.put("KeepWarm_Times", currentInfo.getTime());
                } else if (settingType == 1) {
                    command.put("Power_OnOff", true);
                    command.put("KeepWarm_OnOff", true);
                    command.put("KeepWarm_Temperature", currentInfo.getMenuTemp());
                    command.put("KeepWarm_Times", currentInfo.getMenuTime());
                } else {
                    command.put("Power_OnOff", true);
                }

                mDevice.write(command, sn);
            }
            break;
            // Switching off sends only Power_OnOff false, with the same sn 2 as switching on.
            case R.id.xb_device_home_right_power_btn_on:
                bottomView.tv2.setText("设备正在待机");
                rightPowerBtnOn.setVisibility(View.GONE);
                rightPowerBtn.setVisibility(View.VISIBLE);
                // 右圈关闭  --设备进入待机模式
            {
                int sn = 2;
                ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                command.put("Power_OnOff", false);
                mDevice.write(command, sn);
            }
            break;
            case R.id.xb_device_home_menu_tv_keep_warm: {

                // The stored keep-warm values go along so the settings screen can start from them.
                if(workMode==-1) return;
                Intent keepWarmSettingsIntent = new Intent();
                keepWarmSettingsIntent.setClass(this, KeepWarmSettingsActivity.class);
                keepWarmSettingsIntent.putExtra("keepWarmTemp",keepWarmTemp);
                keepWarmSettingsIntent.putExtra("keepWarmTime",keepWarmTime);
                startActivityForResult(keepWarmSettingsIntent, 111);
            }
            break;
            case R.id.xb_device_home_menu_tv_main_menu: {
                if(workMode==-1) return;
                Intent programSettingsIntent = new Intent();
                programSettingsIntent.setClass(this, MenuSettingActivity.class);
                programSettingsIntent.putExtra("menuText",menuText);
                programSettingsIntent.putExtra("menuTime",menuTime);
                programSettingsIntent.putExtra("menuType",menuType);
                startActivityForResult(programSettingsIntent, 112);
            }
            break;
            case R.id.xb_device_home_menu_tv_task_menu: {
                // The booking list gets the device itself as a parcelable; its result is handled
                // under 113 for both RESULT_OK and OrderListActivity.RESULT_CODE.
                if(mDevice == null|| workMode==-1) return;
                Intent orderMenuSettingsIntent = new Intent();
                orderMenuSettingsIntent.setClass(this, OrderListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("DEVICE", mDevice);
                orderMenuSettingsIntent.putExtras(bundle);
                startActivityForResult(orderMenuSettingsIntent, 113);
            }
            break;
            case R.id.xb_device_home_chart_anys_view: {
                // Opens the analysis screen without waiting for a result.
                if(workMode==-1) return;
                // 跳转到水质分析页面
                Bundle bundle = new Bundle();
                bundle.putParcelable("DEVICE", mDevice);
                startActivity(new Intent(this,BarChartActivity.class).putExtras(bundle));
                break;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The booking screens and cancelOrder also store under the did: go on from what is stored,
        // so the saves below keep the bookings.
        String stored = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());
        if (stored != null) {
            currentInfo = new Gson().fromJson(stored, XBSettingInfo.class);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 115:
                {
                    // One-key boil: the temperature string from OneKeyTempSettingActivity goes
                    // into Pure_Temperature, with both power flags on.
                    String temp=data.getStringExtra("Temperture");

                    ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                    command.put("Pure_OnOff", true);
                    command.put("Power_OnOff", true);
                    command.put("Pure_Temperature",temp);
                    mDevice.write(command, 0);
                }
                break;
                case 111: {
                    // A missing "Time" extra counts as 0 minutes. The label, fields, stored record
                    // and settingType all switch to keep warm, and the menu label turns grey.
                    String temp = data.getStringExtra("Temperture");
                    int time = data.getIntExtra("Time", 0);
                    keepWarmMenuTv.setText(temp + "℃\n" + time + "'");
                    keepWarmTemp = temp;
                    keepWarmTime = time + "";

                    currentInfo.setSettingType(0);
                    currentInfo.setTemperture(temp);
                    currentInfo.setTime(time + "");

                    PropertySaveHelper.getHelper().save(currentInfo, mDevice.getDid());
                    settingType = 0;
                    keepWarmMenuTv.setTextColor(Color.parseColor("#000000"));
                    mainMenuTv.setTextColor(Color.parseColor("#c6c6c6"));
                }
                break;
                case 112: {
                    // The menu result fills the type-1 fields of the stored record and makes the
                    // menu program the active setting.
                    String text = data.getStringExtra("Text");
                    String temp = data.getStringExtra("Temperture");
                    int time = data.getIntExtra("Time", 0);
                    int type = data.getIntExtra("TYPE", 0);
                    mainMenuTv.setText(text + "\n" + time + "'");
                    menuText = text;
                    menuTime = time + "";
                    menuType = type + "";

                    currentInfo.setSettingType(1);
                    currentInfo.setMenuType(type + "");
                    currentInfo.setMenuText(text);
                    currentInfo.setMenuTemp(temp);
                    currentInfo.setMenuTime(time + "");

                    PropertySaveHelper.getHelper().save(currentInfo, mDevice.getDid());

                    settingType = 1;
                    mainMenuTv.setTextColor(Color.parseColor("#000000"));
                    keepWarmMenuTv.setTextColor(Color.parseColor("#c6c6c6"));

                }
                break;
                // 设置预约
                case 113:
                    // The label reads "booked" before storage is read, even if no order turns out
                    // to be enabled.
                    taskMenuTv.setText("已预约");
                    taskMenuTv.setTextColor(Color.parseColor("#000000"));
                    // 从SP获取预约
                    String string = PropertySaveHelper.getHelper().stringForKey(mDevice.getDid());

                    if (string != null) {
                        try {
                            Gson gson = new Gson();
                            XBSettingInfo info = gson.fromJson(string,
                                    new TypeToken<XBSettingInfo>() {
                                    }.getType());
                            if (info != null) {

                                List<XBOrderInfo> orderInfoList = info.getOrderList();

                                if (orderInfoList != null) {
                                    for (XBOrderInfo oInfo : orderInfoList
                                            ) {
                                        if (oInfo.isEnable()) {

                                            ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();
                                            command.put("Timing_Hour", oInfo.getBookHour());
                                            command.put("Timing_Min", oInfo.getBookMinute());
                                            command.put("Power_OnOff", true);
                                            command.put("Timing_OnOff", true);

                                            if(oInfo.getOrderType()!=0){
                                                command.put("KeepWarm_OnOff", true);
                                                if(oInfo.getOrderType()==1)
                                                {
                                                    command.put("KeepWarm_Temperature", oInfo.getOrder_temperature());
                                                    command.put("KeepWarm_Times",  oInfo.getTime());
                                                }
                                                else{
                                                    command.put("KeepWarm_Temperature",  oInfo.getMenuTemp());
                                                    command.put("KeepWarm_Times",  oInfo.getMenuTime());
                                                }

                                            }

                                            mDevice.write(command, TIME_QUERY_CODE);
                                        }
                                    }
                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;
            }
        } else if (resultCode == OrderListActivity.RESULT_CODE) {
            switch (requestCode) {
                case 113:

                    taskMenuTv.setText("无预约");
                    taskMenuTv.setTextColor(Color.parseColor("#c6c6c6"));

                    final ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();

                    command.put("Timing_OnOff", false);
                    command.put("Power_OnOff", false);
                    mDevice.write(command, 0);

                    break;
            }
        }


    }

    /**
     * Re-attaches the listener cleared in onPause and asks for fresh status. If a countdown dialog
     * is open, it is closed and the loading overlay shown, so the next report reopens it with the
     * current remaining time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(dialogBw!=null && dialogBw.isShowing())
        {
            dialogBw.dismiss();

            // mDevice is not null-checked here: these dialogs exist only when onCreate found a
            // device.
            mDevice.setListener(mListener);
            loadingLL.setVisibility(View.VISIBLE);
            mDevice.getDeviceStatus();

        }
        else if(dialogLv!=null && dialogLv.isShowing())
        {
            dialogLv.dismiss();

            mDevice.setListener(mListener);
            loadingLL.setVisibility(View.VISIBLE);
            mDevice.getDeviceStatus();
        }
        else if(dialogBook!=null && dialogBook.isShowing())
        {
            dialogBook.dismiss();

            mDevice.setListener(mListener);
            loadingLL.setVisibility(View.VISIBLE);
            mDevice.getDeviceStatus();

        }
        else
        {
            if (mDevice != null) {
                mDevice.setListener(mListener);
                mDevice.getDeviceStatus();
            }
        }
    }

    @Override
    protected void onPause() {
        // Detaching stops reports reaching this screen while another is on top; onResume attaches
        // it again.
        super.onPause();

        if(mDevice!=null)
        {
            mDevice.setListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * List-backed pager adapter: setViews appends a non-empty list and notifies, addView appends
     * without notifying, and pages match their objects by identity.
     */
    private class ChartViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> datas = new ArrayList<View>();

        public void setViews(List<View> views) {
            if (views == null || views.size() < 1) {
                return;
            }
            datas.addAll(views);
            notifyDataSetChanged();
        }

        public void addView(View v) {
            datas.add(v);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the child at the page index from the container.
            container.removeViewAt(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return datas.size();
        }
    }


    /**
     * Returning false lets Android treat the press as a normal tap on release, so onClick opens
     * that label's settings screen.
     */
    @Override
    public boolean onLongClick(View v) {

        switch (v.getId()) {
            case R.id.xb_device_home_menu_tv_keep_warm: {
                // Long press toggles keep warm as the active setting. It can only be selected once
                // a temperature has been saved. initMenu then re-reads storage, repaints both
                // menus and stores the choice.
                if (settingType == 0) {
                    settingType = -1;
                    initMenu();
                    return true;
                } else if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getTemperture())) {
                    settingType = 0;
                    initMenu();
                    return true;
                }
            }
            break;
            case R.id.xb_device_home_menu_tv_main_menu: {
                // Same toggle for the menu program; it can only be selected once a menu
                // temperature has been stored.
                if (settingType == 1) {
                    settingType = -1;
                    initMenu();
                    return true;
                } else if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getMenuTemp())) {
                    settingType = 1;
                    initMenu();
                    return true;
                }
            }
            break;
            case R.id.xb_device_home_menu_tv_task_menu: {
                // Only a label reading "booked" can be cancelled this way. The cancel switches the
                // timer and power off, then disables every stored order.
                if (taskMenuTv.getText().toString().equals("已预约")) {
                    // 取消预约
                    taskMenuTv.setText("未预约");
                    taskMenuTv.setTextColor(Color.parseColor("#c6c6c6"));

                    final ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<String, Object>();

                    command.put("Timing_OnOff", false);
                    command.put("Power_OnOff", false);
                    mDevice.write(command, 0);

                        // Disables the orders in storage too, so initMenu and result 113 no longer
                        // see them as enabled.
                        cancelOrder();

                    return true;
                }
            }
            break;
        }

        return false;
    }

    /**
     * Loads the stored record for mDevice, marks every order disabled and saves it back. Nothing
     * happens when no record or no orders are stored; a parse error only prints its trace.
     */
    private void cancelOrder() {
        final String string = PropertySaveHelper.getHelper().stringForKey(
                mDevice.getDid());

        if (string != null) {
            try {
                Gson gson = new Gson();
                XBSettingInfo info = gson.fromJson(string,
                        new TypeToken<XBSettingInfo>() {
                        }.getType());
                if (info != null && info.getOrderList() != null
                        && info.getOrderList().size() > 0) {
                    for (XBOrderInfo orderInfo : info.getOrderList()) {
                        orderInfo.setEnable(false);
                    }
                    PropertySaveHelper.getHelper().save(info, mDevice.getDid());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
