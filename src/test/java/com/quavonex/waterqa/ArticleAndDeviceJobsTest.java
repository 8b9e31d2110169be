/*
 * Robolectric tests for the article class list, the article list and detail with paging, the shop
 * buttons that open a web view, the Devices tab's login gate, and adding a kettle. The paged lists
 * load ten rows at a time. loadMore taps the footer and re-lays out mid-load to check the footer
 * ignores a second tap, then waits for the row count to grow. count leaves out header and footer
 * views, so tests compare data rows directly. The timeout test holds the server's monitor to stall
 * every request.
 */
package com.quavonex.waterqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.logic.activity.main.HomeActivity;

import com.quavonex.waterqa.activity.AddDeviceActivity;
import com.quavonex.waterqa.activity.DeviceActivity;
import com.quavonex.waterqa.activity.LoginActivity;
import com.quavonex.waterqa.activity.MyOrderActivity;
import com.quavonex.waterqa.activity.SKPActivity;
import com.quavonex.waterqa.activity.SKPClassifyActivity;
import com.quavonex.waterqa.activity.SKPDetailActivity;
import com.quavonex.waterqa.activity.WebActivity;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Articles, shops, the Devices tab and adding a kettle. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndDeviceJobsTest {

	/**
	 * Touching SERVER initialises the test server before any screen in this class sends a request.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.SERVER.getPort();
	}

	private static int count(ListView list) {
		// Header and footer views are subtracted, so the count is data rows only. It is 0 until an
		// adapter is set.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Lays the list out so its footer shows, then taps the footer ("click to load more"). */
	private static void tapFooter(ListView list) {
		// Idling the main looper for a second before and after the selection lets pending layout
		// and callbacks settle. The footer is then found inside the list and tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.findViewById(R.id.click_rela).performClick();
	}

	/** Taps the footer, scrolls on while the page loads (the footer must not take a second tap), waits for more rows. */
	private static void loadMore(ListView list) {
		// The row count is taken before the tap, so the later wait detects any growth.
		final int before = count(list);
		tapFooter(list);
		TestSupport.relayout(list);
		assertFalse(list.findViewById(R.id.click_rela).isClickable());
		TestSupport.await(() -> count(list) > before);
	}

	private static Intent next(Activity a, Class<?> screen) {
		// Consumes the next started intent and fails unless it targets the given screen.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void articlesPageByEndIdFromClassesToListToDetail() {
		Activity classes = Robolectric.buildActivity(SKPClassifyActivity.class).setup().get();
		ListView list = (ListView) classes.findViewById(R.id.list);
		TestSupport.await(() -> count(list) == 10); // pageSize 10 of 12 classes
		loadMore(list);
		assertEquals(12, count(list));
		// The position is offset by the header count. The first class opens the article list with
		// id 1 under "ID".
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent open = next(classes, SKPActivity.class);
		assertEquals(1, open.getIntExtra("ID", 0));

		Activity articles = Robolectric.buildActivity(SKPActivity.class, open).setup().get();
		ListView list2 = (ListView) articles.findViewById(R.id.list);
		TestSupport.await(() -> count(list2) == 10); // 12 articles in class 1
		loadMore(list2);
		assertEquals(12, count(list2));
		assertEquals(1, list2.getHeaderViewsCount());
		list2.performItemClick(null, list2.getHeaderViewsCount(), 0);
		Intent detail = next(articles, SKPDetailActivity.class);
		// The article detail receives the article id under "IDD", not "ID".
		assertEquals(1, detail.getIntExtra("IDD", 0));

		Activity a = Robolectric.buildActivity(SKPDetailActivity.class, detail).setup().get();
		ListView recommend = (ListView) a.findViewById(R.id.list);
		TestSupport.await(() -> recommend.getAdapter() != null);
		assertEquals("什么是TDS", ((TextView) a.findViewById(R.id.name_txt)).getText().toString());
		// The detail shows three recommended articles, and sharing sends the title as the subject.
		assertEquals(3, recommend.getAdapter().getCount());
		a.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("什么是TDS", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Position 0 works here because this list has no header. Opening a recommendation starts
		// article 2's detail and finishes the current one.
		recommend.performItemClick(null, 0, 0);
		assertEquals(2, next(a, SKPDetailActivity.class).getIntExtra("IDD", 0));
		assertTrue(a.isFinishing());
	}

	/** A refresh and a load-more on both article lists while the server stalls until the app's 15 s read timeout. */
	@Test
	public void articleListsStopLoadingWhenTheServerTimesOut() throws Exception {
		Activity[] screens = { Robolectric.buildActivity(SKPClassifyActivity.class).setup().get(),
				Robolectric.buildActivity(SKPActivity.class, new Intent().putExtra("ID", 1)).setup().get() };
		for (Activity a : screens) {
			// Each screen must hold its first page before the lock is taken, so only the new
			// requests stall.
			TestSupport.await(() -> count((ListView) a.findViewById(R.id.list)) == 10);
		}
		int toasts = ShadowToast.shownToastCount();
		synchronized (TestSupport.SERVER) { // the stand-in answers under this lock: held, each request times out
			for (Activity a : screens) {
				// Each screen gets one footer load and one refresh, which makes four stalled
				// requests in all.
				tapFooter((ListView) a.findViewById(R.id.list));
				((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).setRefreshing(true); // as the pull does
				((SwipeRefreshLayout.OnRefreshListener) a).onRefresh();
			}
			// The sleep spans the 15 s read timeout while the monitor is still held.
			Thread.sleep(15000);
			TestSupport.await(() -> ShadowToast.shownToastCount() == toasts + 4); // HttpUtil's "网络连接超时" for each
		}
		// On every screen, both loaders must reset: the spinner is off, the footer progress is
		// gone, and the footer text shows the failure.
		for (Activity a : screens) {
			assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).isRefreshing());
			assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh_load_progress).getVisibility());
			assertEquals("加载失败", ((TextView) a.findViewById(R.id.pull_to_refresh_loadmore_text)).getText().toString());
		}
	}

	@Test
	public void eachShopButtonOpensWebActivityWithItsTitleAndAddress() {
		// Shops are listed in the order their buttons appear in the layout, because the loop
		// matches them by position.
		String[][] shops = { { "东菱电器商城", "http://b2c.donlim.com" }, { "国美电器", "http://www.gome.com.cn" },
				{ "易迅网", "http://www.yixun.com" }, { "苏宁易购", "http://www.suning.com" } };
		Activity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		// The first child of the content frame is the inflated layout's root, whose children are
		// the shop buttons.
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		int i = 0;
		for (int c = 0; c < root.getChildCount(); c++) {
			// Only children with click listeners count as shop buttons. The counter must end at
			// exactly four, one per shop.
			if (root.getChildAt(c).hasOnClickListeners()) {
				root.getChildAt(c).performClick();
				Intent intent = next(a, WebActivity.class);
				Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
				assertEquals(shops[i][0], ((TextView) web.findViewById(R.id.title_text)).getText().toString());
				assertEquals(shops[i][1], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
				i++;
			}
		}
		assertEquals(4, i);
	}

	@Test
	public void devicesRowOpensLoginWhenLoggedOutAndKettleListWhenLoggedIn() {
		// With no user, the first row opens login.
		MyApplication.getInstance().setUser(null);
		ActivityController<DeviceActivity> c = Robolectric.buildActivity(DeviceActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		next(c.get(), LoginActivity.class);
		// An empty User counts as logged in. Pausing and resuming lets the screen pick up the new
		// state before the second tap.
		MyApplication.getInstance().setUser(new User());
		c.pause().resume();
		list.performItemClick(null, 0, 0);
		next(c.get(), HomeActivity.class);
	}

	/** The kettles the kettle list shows. */
	private static int kettles() {
		// A fresh HomeActivity is built on each call. It waits until the status line shows either
		// a device count or none, then counts the rows.
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView status = (TextView) home.findViewById(R.id.xb_bottom_txt2_tv);
		TestSupport.await(() -> status.getText().toString().matches("共\\d+台设备|暂无设备"));
		return count((ListView) home.findViewById(R.id.xb_home_device_list_view));
	}

	private static AddDeviceActivity addKettle(String ssid, String password) {
		// The SSID and password are filled in before the step button is tapped.
		AddDeviceActivity a = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
		((EditText) a.findViewById(R.id.xb_add_device_wifi_ssid_tv)).setText(ssid);
		((EditText) a.findViewById(R.id.xb_add_device_wifi_psw_et)).setText(password);
		a.findViewById(R.id.xb_add_device_step_btn).performClick();
		return a;
	}

	@Test
	public void addingKettleActivatesItAndListsIt() {
		int before = kettles();
		AddDeviceActivity a = addKettle("HomeWiFi", "12345678");
		// The screen finishes only once the kettle is activated.
		TestSupport.await(() -> a.isFinishing());
		assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
		// A new home screen, built from the server's list, must show exactly one more kettle.
		assertEquals(before + 1, kettles());
	}
}
