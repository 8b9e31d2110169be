/*
 * Robolectric tests that drive the kettle list, kettle home, keep-warm, one-key temperature and
 * drink menu screens, asserting on views, dialogs, toasts and the device's state map. Static
 * helpers here are shared with KettleSettingsJobsTest: they open a kettle home and wait for its
 * loading view to hide, start the screen another screen asked for from its intent, and hand a
 * finished screen's result back to its caller. Most tests follow one pattern: act on a view, await
 * a condition, then assert. The booking tests switch the default time zone through setMiddayZone
 * and restore the returned zone in finally, so later tests run in the original zone.
 */
package app.logic;

import static com.quavonex.waterqa.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.logic.activity.main.DeviceHome;
import app.logic.activity.main.HomeActivity;
import app.logic.activity.main.dataselect.MenuSettingActivity;
import app.logic.activity.settings.KeepWarmSettingsActivity;
import app.logic.activity.settings.OneKeyTempSettingActivity;
import app.view.QLPieChart;
import app.view.QLPieChartText;
import app.view.WheelView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.TestSupport;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Kettle list, kettle home, keep-warm, one-key temperature and drink menu screens. */
@RunWith(RobolectricTestRunner.class)
public class KettleJobsTest {

	@BeforeClass
	public static void server() {
		// Reading SERVER makes TestSupport's static initialisation run before the first test; the
		// port value itself is not used.
		TestSupport.SERVER.getPort();
	}

	/** Opens kettle home for the kettle and waits for its first report. */
	static DeviceHome openHome(GizWifiDevice dev) {
		// setup() takes the activity through create, start and resume, with the device given as
		// the DEVICE extra.
		DeviceHome home = Robolectric.buildActivity(DeviceHome.class, new Intent().putExtra("DEVICE", dev)).setup().get();
		View loading = home.findViewById(R.id.loadingView);
		await(() -> loading.getVisibility() == View.GONE);
		return home;
	}

	/** Starts the screen that from asked for, as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each started
		// screen can be taken only once. The class check fails if the screen started something
		// else first.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the closed screen's result back to the screen that started it. */
	static void returnResult(Activity to, Activity screen) {
		assertTrue(screen.isFinishing());
		// receiveResult finds the request code by the screen's starting intent, so the screen must
		// have been built from that same intent, as next does.
		shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		await(() -> true);
	}

	static Object state(GizWifiDevice dev, String key) {
		// Gives null for a key the device has never been given.
		return dev.getSimulatedState().get(key);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String field(Object o, String name) {
		// Used only for String fields; the colour fields are read through ReflectionHelpers
		// directly, with an int cast.
		return ReflectionHelpers.getField(o, name);
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives an empty string when no dialog was ever shown or the latest one is dismissed, so
		// await conditions can compare text without null checks.
		return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.xb_dialog_txt_view)).getText().toString();
	}

	static String status(ListView list, int position) {
		// The row is built straight from the adapter with no recycled view, so its text reflects
		// the adapter's current data even before the list lays itself out again.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.xb_home_device_connection_status_view)).getText().toString();
	}

	@Test
	public void kettleListShowsOnlineStateAndOpensTheTappedKettle() {
		// Two onboardings, so the last two rows can be told apart: one is taken offline and the
		// other stays online.
		for (int i = 0; i < 2; i++) {
			GizWifiSDK.sharedInstance().setDeviceOnboarding("home", "", GizWifiConfigureMode.GizWifiAirLink, null, 60, null);
		}
		HomeActivity homeList = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = homeList.findViewById(R.id.xb_home_device_list_view);
		await(() -> list.getCount() >= 2);
		// The count may be above two, so the rows are addressed from the end of the list.
		int n = list.getCount();
		((GizWifiDevice) list.getItemAtPosition(n - 1)).simulateOnline(false);
		await(() -> true);
		assertEquals("离线", status(list, n - 1));
		assertEquals("在线", status(list, n - 2));

		GizWifiDevice tapped = (GizWifiDevice) list.getItemAtPosition(n - 2);
		// A null view still fires the list's item click listener for that position.
		list.performItemClick(null, n - 2, n - 2);
		DeviceHome home = next(homeList, DeviceHome.class);
		// assertSame expects the very same device object, not a copy, to arrive in the next
		// screen's extra.
		assertSame(tapped, home.getIntent().getParcelableExtra("DEVICE"));
		await(() -> "设备正在待机".equals(text(home, R.id.xb_bottom_txt2_tv)));
	}

	@Test
	public void kettleHomeShowsGradeAndPpmForEachTdsBandAndTheTemperature() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		QLPieChartText quality = home.findViewById(R.id.xb_device_home_chart_watter_quality);
		// 50 and 51 give different grades, so a band boundary lies between them. Each TDS value is
		// expected to give the grade and colour at the same index.
		int[] tds = {50, 51, 400, 1000};
		String[] grade = {"优", "良", "中", "差"};
		int[] colour = {R.color.quality_color1, R.color.quality_color2, R.color.quality_color3, R.color.quality_color4};
		for (int i = 0; i < tds.length; i++) {
			String ppm = tds[i] + " ppm";
			dev.simulate("TDS", tds[i]);
			// The grade and colour are checked only after the ppm text shows this value, so they
			// come from the same report.
			await(() -> ppm.equals(field(quality, "txt2")));
			assertEquals(grade[i], field(quality, "txt"));
			assertEquals(home.getResources().getColor(colour[i]), (int) ReflectionHelpers.getField(quality, "txtColor"));
		}
		QLPieChart temp = home.findViewById(R.id.xb_device_home_chart_watter_templ);
		dev.simulate("Water_Temperature", 97);
		await(() -> "97℃".equals(field(temp, "txt")));
		// 97 degrees is expected to be drawn in temp_color6.
		assertEquals(home.getResources().getColor(R.color.temp_color6), (int) ReflectionHelpers.getField(temp, "txtColor"));
	}

	@Test
	public void rightPowerButtonBoilsOrKeepsWarmWithTheSavedSettingAndCancellingKeepWarmEndsInStandby() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		// With no keep-warm setting saved, the right button is expected to start boiling: WorkMode
		// 1 and keep-warm off.
		home.findViewById(R.id.xb_device_home_right_power_btn).performClick();
		await(() -> Integer.valueOf(1).equals(state(dev, "WorkMode")));
		assertEquals("设备正在煮水", text(home, R.id.xb_bottom_txt2_tv));
		assertEquals(false, state(dev, "KeepWarm_OnOff"));
		// The _on variant of the button stops the kettle, bringing WorkMode back to 0.
		home.findViewById(R.id.xb_device_home_right_power_btn_on).performClick();
		await(() -> Integer.valueOf(0).equals(state(dev, "WorkMode")));

		home.findViewById(R.id.xb_device_home_menu_tv_keep_warm).performClick();
		KeepWarmSettingsActivity settings = next(home, KeepWarmSettingsActivity.class);
		((WheelView) ReflectionHelpers.getField(settings, "tempWv")).setSeletion(60 - 30);
		// Wheel index 60 - 30 is expected to give 60 degrees, as the label below confirms, so the
		// temperature wheel is taken to start at 30. The three time wheels then give 45 minutes.
		setMinutes(settings, 0, 4, 5);
		settings.findViewById(R.id.xb_keep_warm_settings_okbtn).performClick();
		returnResult(home, settings);
		// The menu label shows the temperature and the minutes on two lines.
		assertEquals("60℃\n45'", text(home, R.id.xb_device_home_menu_tv_keep_warm));

		home.findViewById(R.id.xb_device_home_right_power_btn).performClick();
		// With a setting saved, the same button is expected to start keep-warm (WorkMode 3) and
		// send the chosen 60 degrees and 45 minutes.
		await(() -> Integer.valueOf(3).equals(state(dev, "WorkMode")));
		assertEquals(60, state(dev, "KeepWarm_Temperature"));
		assertEquals(45, state(dev, "KeepWarm_Times"));
		await(() -> "设备正在保温".equals(text(home, R.id.xb_bottom_txt2_tv)));
		// Pressing ok on the keep-warm dialog is expected to end keep-warm. A screen carrying the
		// completion text in kTextContectKey is then started, and the status goes back to standby.
		ShadowDialog.getLatestDialog().findViewById(R.id.xb_dialog_ok_btn).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still read it.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("保温完成", shadowOf(home).getNextStartedActivity().getStringExtra("kTextContectKey"));
		assertEquals("设备正在待机", text(home, R.id.xb_bottom_txt2_tv));
	}

	@Test
	public void oneKeyTemperatureHeatsToTheChosenValue() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		home.findViewById(R.id.xb_device_home_left_power_btn).performClick();
		OneKeyTempSettingActivity oneKey = next(home, OneKeyTempSettingActivity.class);
		((WheelView) oneKey.findViewById(R.id.xb_keep_warm_settings_wheelview)).setSeletion(55 - 40);
		// Index 55 - 40 assumes a wheel starting at 40, which gives the 55 then expected in
		// Pure_Temperature.
		oneKey.findViewById(R.id.xb_keep_warm_settings_okbtn).performClick();
		returnResult(home, oneKey);
		await(() -> Integer.valueOf(55).equals(state(dev, "Pure_Temperature")));
		assertEquals(true, state(dev, "Pure_OnOff"));
		assertEquals(true, state(dev, "Power_OnOff"));
		// The left button's _on variant becoming visible shows that the screen saw heating start.
		await(() -> home.findViewById(R.id.xb_device_home_left_power_btn_on).getVisibility() == View.VISIBLE);
	}

	/** A kettle that also keeps the last command written to it. */
	static class RecordingKettle extends GizWifiDevice {
		Map<String, ?> last;

		@Override
		public void write(Map<String, ?> data, int sn) {
			// The map is copied before delegating, so later changes to the caller's map do not
			// alter last; only the most recent write is kept.
			last = new HashMap<String, Object>(data);
			super.write(data, sn);
		}
	}

	@Test
	public void bookingReminderCancelEndsTheBooking() {
		// setMiddayZone returns the previous default zone, which finally restores even when an
		// assertion fails.
		TimeZone zone = TestSupport.setMiddayZone();
		try {
			RecordingKettle dev = new RecordingKettle();
			openHome(dev);
			Calendar start = Calendar.getInstance();
			start.add(Calendar.MINUTE, 3); // the reminder shows 1 to 5 minutes ahead on the same day
			Map<String, Object> booking = new HashMap<String, Object>();
			booking.put("Power_OnOff", true);
			booking.put("Timing_OnOff", true);
			booking.put("Timing_Hour", start.get(Calendar.HOUR_OF_DAY));
			booking.put("Timing_Min", start.get(Calendar.MINUTE));
			// The booking goes straight to the device with sn 0; the home screen is expected to
			// react by showing the reminder dialog.
			dev.write(booking, 0);
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog reminder = ShadowDialog.getLatestDialog();
			assertEquals("如需取消请按取消键", ((TextView) reminder.findViewById(R.id.xb_dialog_txt_view_tips)).getText().toString());
			// The ok button of this reminder acts as cancel, as the Timing_OnOff false awaited
			// next shows.
			reminder.findViewById(R.id.xb_dialog_ok_btn).performClick();
			await(() -> Boolean.FALSE.equals(state(dev, "Timing_OnOff")));
			assertFalse(reminder.isShowing());
			// The stand-in kettle drops the timer on any power off: the cancel itself must switch it off.
			assertEquals(false, dev.last.get("Timing_OnOff"));
			assertEquals(false, dev.last.get("Power_OnOff"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void bookedLabelFollowsTheKettlesTimer() {
		TimeZone zone = TestSupport.setMiddayZone();
		try {
			GizWifiDevice dev = new GizWifiDevice();
			DeviceHome home = openHome(dev);
			Map<String, Object> booking = new HashMap<String, Object>();
			booking.put("Power_OnOff", true);
			booking.put("Timing_OnOff", true);
			// Three hours ahead, wrapped by % 24: hour 22 becomes 1. Timing_Min is left unset.
			booking.put("Timing_Hour", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 3) % 24);
			dev.write(booking, 0);
			await(() -> "已预约".equals(text(home, R.id.xb_device_home_menu_tv_task_menu)));
			dev.simulate("Timing_OnOff", false);
			await(() -> "无预约".equals(text(home, R.id.xb_device_home_menu_tv_task_menu)));
			// With no booking, a long press is expected to go unhandled and to leave the power on.
			assertFalse(home.findViewById(R.id.xb_device_home_menu_tv_task_menu).performLongClick());
			assertEquals(true, state(dev, "Power_OnOff"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void dechlorinationCancelAsksTheKettleToStop() {
		GizWifiDevice dev = new GizWifiDevice();
		openHome(dev);
		// A dechlorination time plus WorkMode 2 is expected to raise a dialog whose ok button
		// stops the process: WorkMode back to 0 and Stop_EVA_Cl true.
		dev.simulate("EVA_Cl_Time", 120);
		dev.simulate("WorkMode", 2);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.xb_dialog_ok_btn).performClick();
		await(() -> Integer.valueOf(0).equals(state(dev, "WorkMode")));
		assertEquals(true, state(dev, "Stop_EVA_Cl"));
	}

	@Test
	public void reopenedKettleHomeKeepsTheActiveKeepWarmSetting() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		home.findViewById(R.id.xb_device_home_menu_tv_keep_warm).performClick();
		KeepWarmSettingsActivity settings = next(home, KeepWarmSettingsActivity.class);
		setMinutes(settings, 0, 3, 0);
		settings.findViewById(R.id.xb_keep_warm_settings_okbtn).performClick();
		returnResult(home, settings);
		// A fresh home for the same device is expected to keep the saved 30 minutes. The two long
		// presses switch keep-warm off and on again, and a third home's boil press must still send
		// 30.
		View keepWarm = openHome(dev).findViewById(R.id.xb_device_home_menu_tv_keep_warm);
		assertTrue(keepWarm.performLongClick()); // off
		assertTrue(keepWarm.performLongClick()); // on again
		openHome(dev).findViewById(R.id.xb_device_home_right_power_btn).performClick();
		await(() -> Integer.valueOf(3).equals(state(dev, "WorkMode")));
		assertEquals(30, state(dev, "KeepWarm_Times"));
	}

	@Test
	public void lackOfWaterLiftedKettleAndOfflineShowTheirDialogs() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		// Each alert's dialog text is awaited in turn. LackWater is cleared before NoneKettle is
		// raised, and the offline dialog's ok button is expected to close the home screen.
		dev.simulateAlert("LackWater", true);
		await(() -> "设备正在干烧\n已开启安全保护".equals(dialogText()));
		dev.simulateAlert("LackWater", false);
		dev.simulateAlert("NoneKettle", true);
		await(() -> "设备已被提起\n操作终止\n放置回底座将继续运行操作".equals(dialogText()));
		dev.simulateOnline(false);
		await(() -> "设备离线,请检查".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.xb_dialog_ok_btn).performClick();
		assertTrue(home.isFinishing());
	}

	/**
	 * Sets the three keep-warm time wheels, which the assertions read as hundreds, tens and units
	 * of minutes. (0,4,5) gives 45, (0,3,0) gives 30, (2,4,0) gives 240, and (2,4,1) is refused as
	 * over 240.
	 */
	static void setMinutes(KeepWarmSettingsActivity settings, int h, int m, int s) {
		((WheelView) ReflectionHelpers.getField(settings, "timeHWv")).setSeletion(h);
		((WheelView) ReflectionHelpers.getField(settings, "timeMWv")).setSeletion(m);
		((WheelView) ReflectionHelpers.getField(settings, "timeSWv")).setSeletion(s);
	}

	@Test
	public void keepWarmRefusesZeroAndOver240MinutesAndReturnsItsValues() {
		// Both extras are Strings; the temperature 70 is expected back unchanged in the Temperture
		// extra.
		Intent in = new Intent().putExtra("keepWarmTemp", "70").putExtra("keepWarmTime", "120");
		KeepWarmSettingsActivity settings = Robolectric.buildActivity(KeepWarmSettingsActivity.class, in).setup().get();
		View ok = settings.findViewById(R.id.xb_keep_warm_settings_okbtn);
		setMinutes(settings, 0, 0, 0);
		ok.performClick();
		// Zero minutes is refused with a toast.
		assertEquals("需设置保温时间", ShadowToast.getTextOfLatestToast());
		setMinutes(settings, 2, 4, 1);
		ok.performClick();
		assertEquals("时间不可大于240分钟", ShadowToast.getTextOfLatestToast());
		// A refused value leaves the screen open; only the valid 240 finishes it with RESULT_OK
		// and an int Time extra.
		assertFalse(settings.isFinishing());
		setMinutes(settings, 2, 4, 0);
		ok.performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals("70", shadowOf(settings).getResultIntent().getStringExtra("Temperture"));
		assertEquals(240, shadowOf(settings).getResultIntent().getIntExtra("Time", 0));
	}

	/** Drags the bar's thumb by touch from its left end past its right end. */
	static void dragToEnd(Activity a, View bar) {
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		// Six events 20 ms apart: DOWN at the bar's left padding, four MOVEs, then UP. x advances
		// a quarter of the width per step, so the last two events fall at 1.0 and 1.25 widths from
		// the start, past the right end.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, at[0] + bar.getPaddingLeft() + i * bar.getWidth() / 4f, at[1] + bar.getHeight() / 2f, 0));
		}
	}

	static Intent saveMenu(MenuSettingActivity menu) {
		// Saving is expected to finish the screen, and its result intent is returned for checking.
		menu.findViewById(R.id.btn_save).performClick();
		assertTrue(menu.isFinishing());
		return shadowOf(menu).getResultIntent();
	}

	@Test
	public void drinkMenuReturnsTextTemperatureMinutesAndTypeForABandAndRestoresAChoice() {
		MenuSettingActivity menu = Robolectric.buildActivity(MenuSettingActivity.class).setup().get();
		menu.findViewById(R.id.coffee_image).performClick();
		((SeekBar) menu.findViewById(R.id.coffee_seekbar)).setProgress(15);
		// Progress 15 on the coffee bar is expected to give 85 degrees and the medium-roast text.
		// Dragging the time bar to its end is expected to give 240.
		dragToEnd(menu, menu.findViewById(R.id.coffee_time_seekbar));
		// The rightward drag over the seek bar is expected not to finish the screen.
		assertFalse(menu.isFinishing());
		Intent r = saveMenu(menu);
		assertEquals("中烘咖啡", r.getStringExtra("Text"));
		assertEquals("85", r.getStringExtra("Temperture"));
		assertEquals(240, r.getIntExtra("Time", -1));
		assertEquals(1, r.getIntExtra("TYPE", -1));

		// The saved choice arrives as String extras, while the result carries TYPE and Time back
		// as ints.
		Intent saved = new Intent().putExtra("menuType", "2").putExtra("menuText", "奶粉60℃").putExtra("menuTime", "20");
		r = saveMenu(Robolectric.buildActivity(MenuSettingActivity.class, saved).setup().get());
		assertEquals("奶粉60℃", r.getStringExtra("Text"));
		assertEquals("60", r.getStringExtra("Temperture"));
		assertEquals(20, r.getIntExtra("Time", -1));
		assertEquals(2, r.getIntExtra("TYPE", -1));
	}
}
