/*
 * Checks under Robolectric that the package's launch intent names the index screen. It also checks
 * that each bottom-bar button on a root screen starts another root screen, flagged to reorder to
 * front, and that the index screen finishes on the second back press but not the first.
 */
package com.quavonex.waterqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.quavonex.waterqa.activity.DeviceActivity;
import com.quavonex.waterqa.activity.IndexActivity;
import com.quavonex.waterqa.activity.MyActivity;
import com.quavonex.waterqa.activity.SKPClassifyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher is the index screen; its bottom bar reaches the other root screens; back twice quits. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@BeforeClass
	public static void server() {
		TestSupport.SERVER.getPort();
	}

	@Test
	public void launcherShowsIndexWhoseBarReachesTheOtherRootScreens() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quavonex.waterqa");
		assertEquals(IndexActivity.class.getName(), launch.getComponent().getClassName());
		Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertTrue(((RadioButton) index.findViewById(R.id.index)).isChecked());

		int[] tabs = {R.id.skp, R.id.device, R.id.my};
		Class<?>[] screens = {SKPClassifyActivity.class, DeviceActivity.class, MyActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			index.findViewById(tabs[i]).performClick();
			Intent started = shadowOf(index).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// REORDER_TO_FRONT brings an existing instance of the target screen forward instead of
			// stacking a new one.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
			// The index button stays checked after every click, because the click only records a
			// start intent; Robolectric does not move to the other screen.
			assertTrue(((RadioButton) index.findViewById(R.id.index)).isChecked());
		}
		// The way back is checked on a separately built screen, since the recorded intents are
		// never actually launched.
		Activity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertTrue(((RadioButton) my.findViewById(R.id.my)).isChecked());
		my.findViewById(R.id.index).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceQuits() {
		Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press must leave the screen running and only show the prompt toast checked
		// next.
		assertFalse(index.isFinishing());
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(index.isFinishing());
	}
}
