/*
 * Robolectric tests for bookings, the statistics charts and the account and device controller
 * calls, reusing KettleJobsTest's screen helpers. The booking tests go through OrderListActivity
 * and CreatOrderActivity, then check what was saved by parsing the JSON that PropertySaveHelper
 * keeps under the device id. The controller tests pass a Result listener, block on its done flag,
 * and read the server's recorded maps through reflection. The statistics tests read chart data and
 * the chart's private tip index.
 */
package app.logic;

import static app.logic.KettleJobsTest.next;
import static app.logic.KettleJobsTest.openHome;
import static app.logic.KettleJobsTest.returnResult;
import static app.logic.KettleJobsTest.state;
import static app.logic.KettleJobsTest.text;
import static com.quavonex.waterqa.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.logic.activity.main.DeviceHome;
import app.logic.activity.main.dataselect.BarChartActivity;
import app.logic.activity.settings.CreatOrderActivity;
import app.logic.activity.settings.KeepWarmSettingsActivity;
import app.logic.activity.settings.OrderListActivity;
import app.logic.controller.DeviceController;
import app.logic.controller.UserController;
import app.logic.pojo.XBOrderInfo;
import app.logic.pojo.XBSettingInfo;
import app.utils.common.Listener;
import app.utils.helpers.PropertySaveHelper;
import app.view.WheelView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.google.gson.Gson;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Bookings, statistics, and the account and device server calls. */
@RunWith(RobolectricTestRunner.class)
public class KettleSettingsJobsTest {

	@BeforeClass
	public static void server() {
		// As in KettleJobsTest, reading SERVER only forces its static initialisation before the
		// tests run.
		TestSupport.SERVER.getPort();
	}

	/** Records one callback of a controller call. */
	static class Result<A> extends Listener<A, String> {
		/**
		 * The fields are volatile so that a callback written on another thread is seen by the test
		 * thread waiting on done.
		 */
		volatile boolean done;
		volatile A value;
		volatile String msg;

		@Override
		public void onCallBack(A a, String b) {
			value = a;
			msg = b;
			// done is written last, so a waiter that sees it true also sees value and msg.
			done = true;
		}

		/**
		 * Returns this so the calls can chain, as in wrong.await().value.
		 */
		Result<A> await() {
			TestSupport.await(() -> done);
			return this;
		}
	}

	static List<String> storedNames(GizWifiDevice dev) {
		// The JSON saved under the device id is parsed as XBSettingInfo. When nothing is saved,
		// Gson gives null and the loop below throws.
		XBSettingInfo info = new Gson().fromJson(PropertySaveHelper.getHelper().stringForKey(dev.getDid()), XBSettingInfo.class);
		List<String> names = new ArrayList<String>();
		for (XBOrderInfo o : info.getOrderList()) {
			// Each entry reads as name hour:minute, with " on" added when enabled. Minutes are not
			// padded, so five past two in the afternoon reads as 14:5.
			names.add(o.getOrder_name() + " " + o.getBookHour() + ":" + o.getBookMinute() + (o.isEnable() ? " on" : ""));
		}
		return names;
	}

	/** Fills the booking screen (fast boil) and confirms it; returns to the list. */
	static void fillBooking(OrderListActivity list, CreatOrderActivity create, String name, int hour, int minute) {
		((EditText) create.findViewById(R.id.xb_create_order_name_view)).setText(name);
		((WheelView) create.findViewById(R.id.xb_create_order_hour_wheel_view)).setSeletion(hour);
		((WheelView) create.findViewById(R.id.xb_create_order_mini_wheel_view)).setSeletion(minute);
		// Fast boil is chosen before ok. Each wheel index is the hour or minute itself, as the
		// stored 7:30 shows.
		create.findViewById(R.id.xb_create_order_fast_cook_view).performClick();
		create.findViewById(R.id.xb_create_order_ok_btn).performClick();
		returnResult(list, create);
	}

	static void addBooking(OrderListActivity list, String name, int hour, int minute) {
		// The footer's add button opens a new CreatOrderActivity, which fillBooking completes.
		list.findViewById(R.id.xb_home_listview_footerview_add_btn).performClick();
		fillBooking(list, next(list, CreatOrderActivity.class), name, hour, minute);
	}

	/** Swipes the row to the left and taps the menu item titled item. */
	static void swipeMenu(ListView listView, int position, String item) {
		// getChildAt counts only the rows on screen, hence the subtraction of the first visible
		// position.
		ViewGroup row = (ViewGroup) listView.getChildAt(position - listView.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The finger moves from 90% to 10% of the row width over three MOVE steps, then lifts at
		// the last point; on a 1000 px row that is 900, 700, 400 and 100.
		float[] xs = {row.getWidth() * 0.9f, row.getWidth() * 0.7f, row.getWidth() * 0.4f, row.getWidth() * 0.1f};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0));
		}
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
		// A positive scrollX shows that the row slid left to uncover its menu. The menu item is
		// then found by its visible text and clicked.
		assertTrue(row.getScrollX() > 0);
		ArrayList<View> found = new ArrayList<View>();
		row.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		TestSupport.await(() -> true);
	}

	@Test
	public void bookingIsCreatedEditedThroughTheSwipeMenuAndDeleted() {
		GizWifiDevice dev = new GizWifiDevice();
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				new android.content.Intent().putExtra("DEVICE", dev)).setup().get();
		list.findViewById(R.id.xb_home_listview_footerview_add_btn).performClick();
		CreatOrderActivity create = next(list, CreatOrderActivity.class);
		// ok with an empty name is refused with a toast and leaves the screen open; the same
		// screen is filled in next.
		create.findViewById(R.id.xb_create_order_ok_btn).performClick();
		assertEquals("请输入菜单名", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		fillBooking(list, create, "早上", 7, 30);
		addBooking(list, "午后", 14, 5);
		// Both new bookings are stored enabled.
		assertEquals("[早上 7:30 on, 午后 14:5 on]", storedNames(dev).toString());

		ListView listView = list.findViewById(R.id.xb_device_order_list_view);
		swipeMenu(listView, 0, "编辑");
		CreatOrderActivity edit = next(list, CreatOrderActivity.class);
		assertEquals("早上", ((EditText) edit.findViewById(R.id.xb_create_order_name_view)).getText().toString());
		fillBooking(list, edit, "晚上", 21, 30);
		// After the edit, the renamed and retimed booking is stored after the other one, and it is
		// now the only one enabled.
		assertEquals("[午后 14:5, 晚上 21:30 on]", storedNames(dev).toString());

		swipeMenu(listView, 0, "删除");
		assertEquals("[晚上 21:30 on]", storedNames(dev).toString());
		// The rows are rebuilt after the delete, so the first child is awaited before it is read.
		TestSupport.await(() -> listView.getChildAt(0) != null);
		assertEquals("21:30", ((TextView) listView.getChildAt(0).findViewById(R.id.xb_device_order_time_tv)).getText().toString());
	}

	@Test
	public void deletingABookingDropsAnUnsavedChoiceRatherThanEnablingAnother() {
		GizWifiDevice dev = new GizWifiDevice();
		android.content.Intent in = new android.content.Intent().putExtra("DEVICE", dev);
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, in).setup().get();
		addBooking(list, "一", 7, 0);
		addBooking(list, "二", 8, 0);
		addBooking(list, "三", 9, 0);
		ListView first = list.findViewById(R.id.xb_device_order_list_view);
		TestSupport.await(() -> first.getChildCount() > 3);
		first.performItemClick(first.getChildAt(2), 2, 2); // the enabled row: none is chosen
		list.findViewById(R.id.xb_create_order_ok_btn).performClick();
		// Saving with nothing chosen leaves every booking disabled.
		assertEquals("[一 7:0, 二 8:0, 三 9:0]", storedNames(dev).toString());

		list = Robolectric.buildActivity(OrderListActivity.class, in).setup().get();
		ListView listView = list.findViewById(R.id.xb_device_order_list_view);
		TestSupport.await(() -> listView.getChildCount() > 3);
		listView.performItemClick(listView.getChildAt(1), 1, 1); // 二, not saved
		swipeMenu(listView, 0, "删除");
		list.findViewById(R.id.xb_create_order_ok_btn).performClick();
		// After the delete and ok, no booking is stored enabled: the tapped but unsaved 二 is not
		// turned on.
		assertEquals("[二 8:0, 三 9:0]", storedNames(dev).toString());
	}

	@Test
	public void selectedBookingMakesKettleHomeSendItsTimingCommandAndSurvivesAKeepWarmSave() {
		TimeZone zone = TestSupport.setMiddayZone();
		try {
			GizWifiDevice dev = new GizWifiDevice();
			DeviceHome home = openHome(dev);
			home.findViewById(R.id.xb_device_home_menu_tv_task_menu).performClick();
			OrderListActivity list = next(home, OrderListActivity.class);
			addBooking(list, "早上", 6, 45);
			addBooking(list, "晚上", 20, 0);
			ListView listView = list.findViewById(R.id.xb_device_order_list_view);
			TestSupport.await(() -> listView.getChildCount() > 2);
			// Tapping row 0 and pressing ok picks the 6:45 booking; once the list's result reaches
			// home, the device is expected to get Timing_OnOff with 6 and 45.
			listView.performItemClick(listView.getChildAt(0), 0, 0);
			list.findViewById(R.id.xb_create_order_ok_btn).performClick();
			returnResult(home, list);
			await(() -> Boolean.TRUE.equals(state(dev, "Timing_OnOff")));
			assertEquals(6, state(dev, "Timing_Hour"));
			assertEquals(45, state(dev, "Timing_Min"));
			// The task menu label is expected to switch to the booked text.
			assertEquals("已预约", text(home, R.id.xb_device_home_menu_tv_task_menu));

			home.findViewById(R.id.xb_device_home_menu_tv_keep_warm).performClick();
			KeepWarmSettingsActivity warm = next(home, KeepWarmSettingsActivity.class);
			KettleJobsTest.setMinutes(warm, 0, 3, 0);
			warm.findViewById(R.id.xb_keep_warm_settings_okbtn).performClick();
			returnResult(home, warm);
			// Saving keep-warm is expected to leave the stored choice as it was, with only the
			// first booking enabled.
			assertEquals("[早上 6:45 on, 晚上 20:0]", storedNames(dev).toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** The bars' count, and the tip on the highest bar (the last one on a tie). */
	static void assertBarsWithTipOnHighest(BarChart chart, int count) {
		IBarDataSet set = chart.getData().getDataSetByIndex(0);
		assertEquals(count, set.getEntryCount());
		int highest = 0;
		for (int i = 0; i < count; i++) {
			// The >= comparison lets a later equal bar replace an earlier one, so the last index
			// wins a tie: heights 3, 5, 5 give index 2.
			if (set.getEntryForIndex(i).getY() >= set.getEntryForIndex(highest).getY()) {
				highest = i;
			}
		}
		// The highest bar must be above zero, so a chart with every bar at zero fails here.
		assertTrue(set.getEntryForIndex(highest).getY() > 0);
		assertEquals(highest, (int) ReflectionHelpers.getField(chart, "mTipIndex"));
	}

	@Test
	public void statisticsDrawDayMonthAndYearBarsFromTheServerWithTheTipOnTheHighest() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		home.findViewById(R.id.xb_device_home_chart_anys_view).performClick();
		BarChartActivity stats = next(home, BarChartActivity.class);
		BarChart chart = stats.findViewById(R.id.chart1), yearChart = stats.findViewById(R.id.chart2);
		await(() -> chart.getData() != null);
		// The day view is expected to show 30 bars and the kettle's standby status.
		assertBarsWithTipOnHighest(chart, 30);
		assertEquals("设备正在待机", text(stats, R.id.xb_bottom_txt2_tv));

		// text1 is expected to switch the same chart to 24 bars.
		stats.findViewById(R.id.text1).performClick();
		await(() -> chart.getData().getDataSetByIndex(0).getEntryCount() == 24);
		assertBarsWithTipOnHighest(chart, 24);

		// text3 is expected to hide the day chart and show the year chart with 9 bars.
		stats.findViewById(R.id.text3).performClick();
		await(() -> yearChart.getData() != null);
		assertEquals(View.VISIBLE, yearChart.getVisibility());
		assertEquals(View.GONE, chart.getVisibility());
		assertBarsWithTipOnHighest(yearChart, 9);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void statisticsTabTextIsSizedOnceForTheDensityAndAReportWithoutWorkModeChangesNoStatus() {
		GizWifiDevice dev = new GizWifiDevice();
		DeviceHome home = openHome(dev);
		home.findViewById(R.id.xb_device_home_chart_anys_view).performClick();
		BarChartActivity stats = next(home, BarChartActivity.class);
		BarChart chart = stats.findViewById(R.id.chart1), yearChart = stats.findViewById(R.id.chart2);
		await(() -> chart.getData() != null && "设备正在待机".equals(text(stats, R.id.xb_bottom_txt2_tv)));
		// At xhdpi the density is 2, so the expected sizes are 24 px for the selected tab and 20
		// px for the other. The 0.5 tolerance absorbs rounding.
		float density = stats.getResources().getDisplayMetrics().density;
		stats.findViewById(R.id.text3).performClick();
		await(() -> yearChart.getData() != null);
		assertEquals(12 * density, ((TextView) stats.findViewById(R.id.text3)).getTextSize(), 0.5f);
		assertEquals(10 * density, ((TextView) stats.findViewById(R.id.text1)).getTextSize(), 0.5f);

		// A copy of the device state without WorkMode, wrapped under "data" in the shape the
		// listener's report map takes.
		ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<String, Object>(dev.getSimulatedState());
		data.remove("WorkMode");
		ConcurrentHashMap<String, Object> report = new ConcurrentHashMap<String, Object>();
		report.put("data", data);
		// The report is fed straight into each screen's private mListener. Since it holds no
		// WorkMode, the status text must stay at standby.
		for (Activity screen : new Activity[] {home, stats}) {
			GizWifiDeviceListener listener = ReflectionHelpers.getField(screen, "mListener");
			listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, dev, report, 0);
			assertEquals("设备正在待机", text(screen, R.id.xb_bottom_txt2_tv));
		}
	}

	@Test
	public void userControllerCallsSaveUidAndTokenAndReportAWrongPassword() {
		// Each rememberLogin clears the saved token first, so a true result shows that this
		// particular call stored a new one.
		assertTrue(rememberLogin(r -> UserController.anonymousLogin(r)));
		String anonymous = UserController.getUserID();
		assertNotNull(UserController.getUserToken());
		// A per-run phone number: 139 followed by up to eight digits taken from nanoTime.
		String phone = "139" + System.nanoTime() % 100000000L;
		assertTrue(rememberLogin(r -> UserController.register(phone, "secret1", r)));
		assertNotEquals(anonymous, UserController.getUserID());
		Result<Boolean> wrong = new Result<Boolean>();
		// A wrong password is expected to fail, with the server's error code name passed as msg.
		UserController.login(phone, "nope", wrong);
		assertFalse(wrong.await().value);
		assertEquals("GIZ_OPENAPI_USERNAME_PASSWORD_ERROR", wrong.msg);
		Result<Boolean> change = new Result<Boolean>();
		UserController.changeUserPassword("secret1", "secret2", change);
		assertTrue(change.await().value);
		assertTrue(rememberLogin(r -> UserController.login(phone, "secret2", r)));
		UserController.logout();
		// logout is expected to leave an empty saved token.
		assertEquals("", UserController.getUserToken());

		Result<Boolean> created = new Result<Boolean>();
		UserController.createUser(RuntimeEnvironment.getApplication(), phone, created);
		assertTrue(created.await().value);
		// Quotes are stripped from the saved uid before it is looked up in the server's telephones
		// map.
		String uid = UserController.getUserID().replace("\"", "");
		Map<String, String> telephones = ReflectionHelpers.getField(TestSupport.SERVER, "telephones");
		await(() -> phone.equals(telephones.get(uid)));
	}

	/** Runs an account call; true when it succeeded and saved a new uid and token. */
	static boolean rememberLogin(java.util.function.Consumer<Result<Boolean>> call) {
		// saveString takes the value first and the key second; here the token key is set to the
		// empty string.
		PropertySaveHelper.getHelper().saveString("", UserController.kUserToken);
		Result<Boolean> r = new Result<Boolean>();
		call.accept(r);
		// All three checks must hold. value is a Boolean, so a null value would throw on unboxing.
		return r.await().value && !UserController.getUserToken().isEmpty() && UserController.getUserID() != null;
	}

	@Test
	public void deviceControllerCallsReachTheServer() {
		Context context = RuntimeEnvironment.getApplication();
		// The controller calls below run with this uid saved under kCurrUserIDKey.
		PropertySaveHelper.getHelper().save("uid-23", UserController.kCurrUserIDKey);
		GizWifiDevice dev = new GizWifiDevice();
		Result<Boolean> activated = new Result<Boolean>();
		// Activation is expected to succeed and to leave the device's MAC address in the server's
		// activations map.
		DeviceController.deviceActivate(context, dev.getMacAddress(), activated);
		assertTrue(activated.await().value);
		Map<String, ?> activations = ReflectionHelpers.getField(TestSupport.SERVER, "activations");
		assertTrue(activations.containsKey(dev.getMacAddress()));

		Result<List<Map<String, Integer>>> days = new Result<List<Map<String, Integer>>>();
		// 30 days are requested, 30 entries are expected back, and the last day's TDS must be
		// above zero.
		DeviceController.getWaterData(context, 30, dev.getDid(), "2024-03-01", 1, days);
		assertEquals(30, days.await().value.size());
		assertTrue(days.value.get(29).get("TDS") > 0);
		Result<List<Map<String, Integer>>> bad = new Result<List<Map<String, Integer>>>();
		// A malformed start date is expected to give a null value, with the server's message in
		// msg.
		DeviceController.getWaterData(context, 30, dev.getDid(), "March", 1, bad);
		assertNull(bad.await().value);
		assertEquals("start_date 格式错误", bad.msg);

		// With a null listener there is no result to await, so the server's locations map is
		// polled for the device id instead.
		DeviceController.uploadDeviceLocation(context, dev.getMacAddress(), dev.getDid(), null);
		Map<String, ?> locations = ReflectionHelpers.getField(TestSupport.SERVER, "locations");
		await(() -> locations.containsKey(dev.getDid()));
	}
}
