package com.quavonex.waterqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavonex.waterqa.activity.CardListActivity;
import com.quavonex.waterqa.activity.FeedbackActivity;
import com.quavonex.waterqa.activity.QaoQingActivity;
import com.quavonex.waterqa.activity.UpdateCardActivity;
import com.quavonex.waterqa.bean.Card;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-9: feedback, repair cards, invitation. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsPagesTest {

	@BeforeClass
	public static void server() {
		TestSupport.SERVER.getPort();
	}

	@Test
	public void feedbackChecksThenSends() {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View submit = a.findViewById(R.id.about_us_feedback_submit);
		submit.performClick();
		assertEquals("亲，提交的内容不能为空！", ShadowToast.getTextOfLatestToast());
		char[] long500 = new char[500];
		Arrays.fill(long500, '水');
		AccountJobsTest.type(a, R.id.about_us_feedback_content, new String(long500));
		submit.performClick();
		assertEquals("亲，意见反馈内容在500字以内", ShadowToast.getTextOfLatestToast());
		AccountJobsTest.type(a, R.id.about_us_feedback_content, "烧水壶的水垢提醒很有用");
		submit.performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		submit.performClick();
		TestSupport.await(a::isFinishing);
		assertEquals("提交成功，请留意客服人员联系您", ShadowToast.getTextOfLatestToast());
	}

	static ListAdapter cards(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void cardsPageAndOpenDetail() {
		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		CardListActivity a = Robolectric.buildActivity(CardListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		TestSupport.await(() -> cards(list) != null && cards(list).getCount() == 10);
		assertEquals("点击加载更多", AccountJobsTest.text(a, R.id.pull_to_refresh_loadmore_text));

		list.setSelection(list.getCount() - 1);
		list.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.click_rela).performClick();
		TestSupport.await(() -> cards(list).getCount() == 12);
		assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh_loadmore_text).getVisibility());

		Card last = (Card) cards(list).getItem(11);
		list.performItemClick(null, list.getHeaderViewsCount() + 11, 11);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(last.getId(), intent.getIntExtra("id", 0));
		UpdateCardActivity d = Robolectric.buildActivity(UpdateCardActivity.class, intent).setup().get();
		TestSupport.await(() -> AccountJobsTest.text(d, R.id.product_num_txt).equals(last.getProductCode()));
		assertEquals(last.getName(), AccountJobsTest.text(d, R.id.product_name_txt));
		assertEquals(last.getDetailedAddress(), AccountJobsTest.text(d, R.id.address_txt));
	}

	@Test
	public void invitationCodeShowsAndShares() {
		AccountJobsTest.login(AccountJobsTest.SEEDED, AccountJobsTest.SEEDED_PWD);
		QaoQingActivity a = Robolectric.buildActivity(QaoQingActivity.class).setup().get();
		TestSupport.await(() -> AccountJobsTest.text(a, R.id.yao_qing_txt).equals("QX2016"));
		a.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("邀请码QX2016", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("分享给好友吧"));
	}
}
