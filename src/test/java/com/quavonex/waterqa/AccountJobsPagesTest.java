/*
 * Robolectric tests that drive the feedback screen, the paged repair-card list with its card
 * detail, and the invitation screen against the shared test server in TestSupport. Each test logs
 * in through AccountJobsTest.login. That call leaves the user in the application, so screens built
 * afterwards run with that session. openCards must come before tapFooter, because it waits until
 * the first page of ten rows is in the adapter. The timeout test holds the server's monitor so
 * that requests stall until the client gives up.
 */
package com.quavonex.waterqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavonex.waterqa.activity.CardListActivity;
import com.quavonex.waterqa.activity.FeedbackActivity;
import com.quavonex.waterqa.activity.QaoQingActivity;
import com.quavonex.waterqa.activity.UpdateCardActivity;
import com.quavonex.waterqa.bean.Card;
import com.quavonex.waterqa.bean.User;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, repair cards, invitation. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsPagesTest {

	/**
	 * Reading SERVER triggers TestSupport's static initialisation before any test builds a screen;
	 * the port value itself is discarded.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.SERVER.getPort();
	}

	@Test
	public void feedbackChecksThenSends() {
		// The checks run in a fixed order: empty text, then length, then login. Each one fails
		// with a toast straight after the click, before any request is sent.
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View submit = a.findViewById(R.id.about_us_feedback_submit);
		submit.performClick();
		assertEquals("亲，提交的内容不能为空！", ShadowToast.getTextOfLatestToast());
		// A text of exactly 500 characters is rejected, so the longest accepted text is shorter
		// than that.
		char[] long500 = new char[500];
		Arrays.fill(long500, '水');
		AccountJobsTest.type(a, R.id.about_us_feedback_content, new String(long500));
		submit.performClick();
		assertEquals("亲，意见反馈内容在500字以内", ShadowToast.getTextOfLatestToast());
		AccountJobsTest.type(a, R.id.about_us_feedback_content, "烧水壶的水垢提醒很有用");
		submit.performClick();
		// The text is valid by now, so the only thing left to fail is the missing login.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		// The same FeedbackActivity, built before the login, succeeds on the next tap, so it reads
		// the user when the button is clicked.
		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		submit.performClick();
		// The screen finishes only after a successful server reply, so this wait also covers the
		// network round trip.
		TestSupport.await(a::isFinishing);
		assertEquals("提交成功，请留意客服人员联系您", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackTextReachesTheServerAsTyped() throws Exception {
		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The characters #, &, = and + would be split or changed by a badly encoded form body, so
		// the text must arrive unchanged.
		String text = "3#楼的水有异味 & 水垢多，TDS=300 +1";
		AccountJobsTest.type(a, R.id.about_us_feedback_content, text);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Autoflush is on and the encoding is UTF-8, so the Chinese text can be compared byte for
		// byte once it is decoded.
		System.setOut(new PrintStream(log, true, "UTF-8")); // the stand-in logs each feedback it stores
		try {
			a.findViewById(R.id.about_us_feedback_submit).performClick();
			TestSupport.await(a::isFinishing);
		} finally {
			// Restoring stdout in finally means a failed wait cannot leave it redirected for later
			// tests.
			System.setOut(out);
		}
		// The trailing line separator proves nothing was appended to the stored text.
		assertTrue(log.toString("UTF-8").contains("[feedback] user 1: " + text + System.lineSeparator()));
	}

	/**
	 * The list carries header and footer views, so its adapter is a HeaderViewListAdapter.
	 * Unwrapping it gives only the card rows. The result is null until the first page is set.
	 */
	static ListAdapter cards(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Logs in as the seeded user (12 cards) and opens the card list on its first 10. */
	static CardListActivity openCards() {
		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		CardListActivity a = Robolectric.buildActivity(CardListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		// Waiting for exactly ten rows checks the page size; the seeded account has twelve, so two
		// are left for page two.
		TestSupport.await(() -> cards(list) != null && cards(list).getCount() == 10);
		return a;
	}

	/** Lays the list out so its footer shows, then taps the footer ("click to load more"). */
	static void tapFooter(CardListActivity a, ListView list) {
		// Selecting the last position and laying out at 480×800 brings the footer into view.
		// Idling the main looper runs pending main-thread work before the tap.
		list.setSelection(list.getCount() - 1);
		list.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.click_rela).performClick();
	}

	@Test
	public void cardsPageAndOpenDetail() {
		CardListActivity a = openCards();
		ListView list = (ListView) a.findViewById(R.id.list);
		assertEquals("点击加载更多", AccountJobsTest.text(a, R.id.pull_to_refresh_loadmore_text));

		tapFooter(a, list);
		TestSupport.relayout(list); // scrolling on while page 2 loads: the footer takes no second tap
		assertFalse(a.findViewById(R.id.click_rela).isClickable());
		TestSupport.await(() -> cards(list).getCount() == 12);
		// Once the last page is in, the load-more text is hidden while the single header stays.
		assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh_loadmore_text).getVisibility());
		assertEquals(1, list.getHeaderViewsCount());

		Card last = (Card) cards(list).getItem(11);
		// The position is offset by the header count, 1 + 11 = 12, to reach the twelfth card at
		// row id 11.
		list.performItemClick(null, list.getHeaderViewsCount() + 11, 11);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(last.getId(), intent.getIntExtra("id", 0));
		UpdateCardActivity d = Robolectric.buildActivity(UpdateCardActivity.class, intent).setup().get();
		// The product code is the first field to arrive, so waiting on it makes the name and
		// address checks that follow deterministic.
		TestSupport.await(() -> AccountJobsTest.text(d, R.id.product_num_txt).equals(last.getProductCode()));
		assertEquals(last.getName(), AccountJobsTest.text(d, R.id.product_name_txt));
		assertEquals(last.getDetailedAddress(), AccountJobsTest.text(d, R.id.address_txt));
	}

	@Test
	public void cardsRefreshShowsNoneWhenTheServerHasNone() throws Exception {
		AccountJobsTest.register("13900000005", "abc123");
		AccountJobsTest.login("13900000005", "abc123");
		// The new account has no cards. Its id is kept, then openCards logs back in as the seeded
		// user.
		String noCards = AccountJobsTest.user().getId();
		CardListActivity a = openCards();
		Field id = User.class.getDeclaredField("id");
		id.setAccessible(true);
		// Reflection swaps the private id of the live user, so the refresh asks for the card-less
		// account while the list still shows ten rows.
		id.set(AccountJobsTest.user(), noCards); // the screen's user now has no cards, as if all were removed
		a.onRefresh();
		// An empty refresh shows this toast and also empties the adapter, not just the toast.
		AccountJobsTest.awaitToast("sorry,没有了");
		assertEquals(0, cards((ListView) a.findViewById(R.id.list)).getCount());
	}

	@Test
	public void cardsStopLoadingWhenTheServerTimesOut() throws Exception {
		CardListActivity a = openCards();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipe_container);
		// Toasts are counted from this baseline because the latest-toast text alone cannot tell
		// two identical timeout toasts apart.
		int toasts = ShadowToast.shownToastCount();
		synchronized (TestSupport.SERVER) { // the stand-in answers under this lock: held, each request times out
			tapFooter(a, (ListView) a.findViewById(R.id.list));
			swipe.setRefreshing(true); // as the pull does
			a.onRefresh();
			// The sleep spans the client's 15 s read timeout. The lock is released only after both
			// failure toasts, one for the footer load and one for the refresh, have appeared.
			Thread.sleep(15000);
			TestSupport.await(() -> ShadowToast.shownToastCount() == toasts + 2); // HttpUtil's "网络连接超时" for each
		}
		// Both loaders must reset after a failure: the swipe spinner stops, the footer progress is
		// hidden, and the footer text shows the failure message.
		assertFalse(swipe.isRefreshing());
		assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh_load_progress).getVisibility());
		assertEquals("加载失败", AccountJobsTest.text(a, R.id.pull_to_refresh_loadmore_text));
	}

	@Test
	public void invitationCodeShowsAndShares() {
		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		QaoQingActivity a = Robolectric.buildActivity(QaoQingActivity.class).setup().get();
		// The invitation code comes from the server, so sharing is tried only after it is shown.
		// The share is an ACTION_SEND wrapped in a chooser, and its subject carries the code.
		TestSupport.await(() -> AccountJobsTest.text(a, R.id.yao_qing_txt).equals("QX2016"));
		a.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请码QX2016", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("分享给好友吧"));
	}
}
