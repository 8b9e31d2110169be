package com.quavonex.waterqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quavonex.waterqa.activity.IndexActivity;
import com.quavonex.waterqa.activity.WebActivity;
import com.quavonex.waterqa.app.Location;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.widget.index.SesameCreditPanel;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The water index of the user's area. */
@RunWith(RobolectricTestRunner.class)
public class WaterIndexJobsTest {

	@BeforeClass
	public static void server() {
		TestSupport.SERVER.getPort();
	}

	/** Opens the index for an area code (the location setting) and waits for its grade. */
	private static IndexActivity open(String adCode) throws Exception {
		// The location is written by reflection into the application instance, so the screen takes
		// this area code as the user's area without any location lookup.
		Field f = MyApplication.class.getDeclaredField("location");
		f.setAccessible(true);
		f.set(MyApplication.getInstance(), new Location("深圳市", adCode));
		final IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// An empty grade means the answer has not arrived yet; await idles the main looper until
		// it does, failing after 10 s.
		TestSupport.await(() -> text(a, R.id.index_grade_txt).length() > 0);
		return a;
	}

	private static String text(IndexActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void indexShowsGradeTipDialAdAndSamples() throws Exception {
		final IndexActivity a = open("440300"); // TDS 86
		// The city shown is 深圳 although the location was set with the name 深圳市.
		assertEquals("深圳", text(a, R.id.city_txt));
		assertEquals("饮用水 Ⅰ级", text(a, R.id.index_grade_txt));
		assertTrue(text(a, R.id.tishi_txt).contains("纯净水标准"));
		assertTrue(((ViewGroup) a.findViewById(R.id.rela_tds)).getChildAt(0) instanceof SesameCreditPanel);
		final GridView grid = (GridView) a.findViewById(R.id.gridView);
		// The six samples come in a later answer than the grade, so they are awaited separately.
		TestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		// the ad opens its page once it arrived
		TestSupport.await(() -> a.findViewById(R.id.guang_img).performClick()
				&& shadowOf(a).peekNextStartedActivity() != null);
		// The wait above clicks the ad image on every round, because before the ad arrives a click
		// starts nothing; peek leaves the intent queued, so this call takes the ad's intent.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra(WebActivity.URL).endsWith("scientificKnowledge.do?id=1"));
		// the grade and the dial open their info pop-ups, closed by their close image
		for (int id : new int[] {R.id.index_grade_txt, R.id.rela_tds}) {
			a.findViewById(id).performClick();
			// The latest dialog is the pop-up that this click just showed.
			Dialog pop = ShadowDialog.getLatestDialog();
			assertTrue(pop.isShowing());
			pop.findViewById(R.id.guanbi_img).performClick();
			assertTrue(!pop.isShowing());
		}
	}

	@Test
	public void eachTdsBandPicksItsGrade() throws Exception {
		// The trailing TDS values pair with the area codes in order; each code's answer falls in a
		// different band from the 86 of 440300.
		String[][] bands = { { "440106", "饮用水 Ⅱ级" }, { "110000", "饮用水 Ⅲ级" }, { "120000", "饮用水 Ⅳ级" },
				{ "370100", "饮用水 Ⅴ级" } }; // TDS 132, 268, 320, 410
		for (String[] band : bands) {
			// The area code is the assertion message, so a failure names the band that broke; each
			// open builds a fresh screen.
			assertEquals(band[0], band[1], text(open(band[0]), R.id.index_grade_txt));
		}
	}

	@Test
	public void closeButtonHidesAd() throws Exception {
		IndexActivity a = open("440300");
		a.findViewById(R.id.guanbi).performClick();
		// GONE, not INVISIBLE, so the ad frees its space in the layout.
		assertEquals(View.GONE, a.findViewById(R.id.guang_rela).getVisibility());
	}
}
