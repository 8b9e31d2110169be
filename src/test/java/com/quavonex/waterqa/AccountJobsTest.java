/*
 * Robolectric tests for login, registration, forgotten password, the My page and settings, plus
 * static helpers that the other test classes reuse. login drives the real login screen and leaves
 * the logged-in user in MyApplication, where later screens read it. register walks the whole
 * sign-up screen: avatar choice, crop, upload, SMS code read back from the server, then submit.
 * Checks that run locally are asserted straight after a click. Anything that waits on a request
 * goes through TestSupport.await or awaitToast.
 */
package com.quavonex.waterqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonex.waterqa.activity.ForgetActivity;
import com.quavonex.waterqa.activity.LoginActivity;
import com.quavonex.waterqa.activity.MyActivity;
import com.quavonex.waterqa.activity.RegisterActivity;
import com.quavonex.waterqa.activity.SetAcitivity;
import com.quavonex.waterqa.activity.UpdatePassActivity;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgotten password, My page, settings (change password, logout). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The seeded account already exists on the server. Every other phone must be registered first,
	 * and each registering test uses its own number.
	 */
	static final String SEEDED = "13800138000", SEEDED_PWD = "123456";

	/**
	 * Reading SERVER makes sure the test server is initialised before the first screen sends a
	 * request.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.SERVER.getPort();
	}

	/**
	 * setText replaces the whole field, so repeated calls on the same field never accumulate text.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Works for any TextView, EditText included, because it reads through the TextView cast.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only the latest toast is compared, so a matching toast that is followed by another one does
	 * not satisfy the wait.
	 */
	static void awaitToast(String text) {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns null while logged out, which the logout and password-change tests rely on.
	 */
	static User user() {
		return MyApplication.getInstance().getLoginUser();
	}

	/** Logs in through the login screen and waits for it to close. */
	static void login(String phone, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.phone_edt, phone);
		type(a, R.id.password_edt, pwd);
		a.findViewById(R.id.login_btn).performClick();
		// The login screen finishes only when the server accepts the credentials, so a rejected
		// login makes this wait fail.
		TestSupport.await(a::isFinishing);
		// The seeded account has a display name set on the server. Accounts registered here are
		// expected to use their phone number as the username.
		assertEquals(phone.equals(SEEDED) ? "小明" : phone, user().getUsername());
	}

	/**
	 * A new stream is opened on each call, and the caller closes it with try-with-resources.
	 */
	static InputStream picture() {
		return AccountJobsTest.class.getResourceAsStream("/stubserver/images/avatar.png");
	}

	/** Registers through the register screen: gallery avatar, crop, upload; SMS code; password. */
	static void register(String phone, String pwd) throws Exception {
		register(phone, pwd, false);
	}

	/** The same with the avatar from the camera: it writes the picture to the address it is given, then the crop. */
	static void register(String phone, String pwd, boolean camera) throws Exception {
		// Mounted storage and the phone-state permission are set before the screen is built, so
		// its setup already sees them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ShadowActivity sa = shadowOf(a);
		// The avatar frame opens a chooser dialog. Its camera or gallery row starts the intent
		// that is read next.
		a.findViewById(R.id.addPic_fra).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(camera ? R.id.layout_photo : R.id.layout_choose).performClick();
		Intent pick = sa.getNextStartedActivity();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
			Uri photo = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			assertEquals(ContentResolver.SCHEME_CONTENT, photo.getScheme());
			// Writing the picture through the content resolver into the given URI stands in for a
			// camera. The result therefore carries no data, since the image is already at that
			// URI.
			try (InputStream in = picture(); OutputStream out = a.getContentResolver().openOutputStream(photo)) {
				in.transferTo(out);
			}
			sa.receiveResult(pick, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// The gallery result returns a media-store image URI as the picked item's data.
			sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		}
		// Either source must lead to a crop request. For the camera, the crop input file being
		// non-empty proves the written bytes reached it.
		Intent crop = sa.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		if (camera) {
			assertTrue(new File(crop.getData().getPath()).length() > 0);
		}
		Uri output = crop.getParcelableExtra("output");
		try (InputStream in = picture()) {
			// The test writes the image to the crop's output path itself, then returns that same
			// URI under "output". The upload follows, and it is confirmed by the toast.
			Files.copy(in, new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", output));
		awaitToast("上传成功");

		type(a, R.id.phone_edt, phone);
		a.findViewById(R.id.get_vadali_txt).performClick();
		awaitToast("已发送");
		// The second code view becoming visible shows the screen's state after a code is sent.
		assertEquals(View.VISIBLE, a.findViewById(R.id.get_vadali_txt1).getVisibility());
		// The SMS code is read back from the test server, since no message is really delivered.
		type(a, R.id.valida_edt, TestSupport.SERVER.smsCode(phone));
		type(a, R.id.password_edt, pwd);
		a.findViewById(R.id.submit_btn).performClick();
		TestSupport.await(a::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginShowsNameAndDaysOnMyPage() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty form is rejected locally, with no request. A wrong password is rejected by the
		// server, so that toast is awaited and the user stays null.
		a.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入账号或手机号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.phone_edt, SEEDED);
		type(a, R.id.password_edt, "wrong1");
		a.findViewById(R.id.login_btn).performClick();
		awaitToast("密码错误");
		assertNull(user());

		login(SEEDED, SEEDED_PWD);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		TestSupport.await(() -> my.findViewById(R.id.name_txt).getVisibility() == View.VISIBLE);
		assertEquals("小明", text(my, R.id.name_txt));
		// Whole days from a fixed start time to now, which is the day count the My page must show.
		long days = ChronoUnit.DAYS.between(LocalDateTime.of(2016, 5, 1, 10, 0), LocalDateTime.now());
		assertEquals("已经为你服务第" + days + "天", text(my, R.id.date_txt));
		assertEquals(View.GONE, my.findViewById(R.id.no_login_txt).getVisibility());
		// the avatar (no placeholder) arrives once Picasso's delayed result batch runs
		TestSupport.await(() -> {
			// Each poll idles the main looper for 250 ms so Picasso's batched delivery can run. A
			// non-null drawable means the avatar loaded, since no placeholder is set.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return ((ImageView) my.findViewById(R.id.tou_img)).getDrawable() != null;
		});
	}

	@Test
	public void registerThenLoginWithNewPhone() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The avatar is the first thing checked, before the phone or code fields.
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

		register("13900000001", "abc123");
		login("13900000001", "abc123");
	}

	@Test
	public void registerWithCameraAvatar() throws Exception {
		register("13900000004", "abc123", true);
		login("13900000004", "abc123");
	}

	@Test
	public void cancelledCameraStartsNoCrop() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		ShadowActivity sa = shadowOf(a);
		a.findViewById(R.id.addPic_fra).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_photo).performClick();
		// A cancelled camera result must start nothing, so no crop follows.
		sa.receiveResult(sa.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(sa.getNextStartedActivity());
	}

	@Test
	public void uploadOfAFileAloneSendsTheFile() throws Exception {
		File pic = File.createTempFile("avatar", ".png");
		try (InputStream in = picture()) {
			Files.copy(in, pic.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The map holds only a File, with no text fields, and the server's reply status of 0 shows
		// the upload was accepted.
		map.put("pic", pic);
		// The one-element array is a mutable holder the anonymous handler can write to. await
		// polls it until the reply lands.
		String[] reply = new String[1];
		HttpUtil.post(RuntimeEnvironment.getApplication(), ActionURL.UPDATEPIC, map, new HttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				reply[0] = content;
			}
		});
		TestSupport.await(() -> reply[0] != null);
		assertEquals(0, new JSONObject(reply[0]).getInt("status"));
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		register("13900000002", "abc123");
		ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		// An empty phone and a mismatched repeat are both rejected locally. Only the matching pair
		// reaches the server, and logging in with the new password proves the reset.
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.phone_edt, "13900000002");
		a.findViewById(R.id.get_vadali_txt).performClick();
		awaitToast("已发送");
		type(a, R.id.valida_edt, TestSupport.SERVER.smsCode("13900000002"));
		type(a, R.id.password_edt, "new456");
		type(a, R.id.password_edt1, "new457");
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("新密码和重复密码不一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.password_edt1, "new456");
		a.findViewById(R.id.submit_btn).performClick();
		TestSupport.await(a::isFinishing);
		assertEquals("忘记密码成功", ShadowToast.getTextOfLatestToast());
		login("13900000002", "new456");
	}

	/**
	 * Fills the old, new and repeat fields in that order, then submits.
	 */
	static void changePassword(UpdatePassActivity u, String old, String pwd, String repeat) {
		type(u, R.id.password_edt, old);
		type(u, R.id.password_edt1, pwd);
		type(u, R.id.password_edt2, repeat);
		u.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void changePasswordFromSettingsReturnsToLogin() throws Exception {
		register("13900000003", "abc123");
		login("13900000003", "abc123");
		SetAcitivity set = Robolectric.buildActivity(SetAcitivity.class).setup().get();
		set.findViewById(R.id.text1).performClick();
		Intent intent = shadowOf(set).getNextStartedActivity();
		assertEquals(UpdatePassActivity.class.getName(), intent.getComponent().getClassName());
		UpdatePassActivity u = Robolectric.buildActivity(UpdatePassActivity.class, intent).setup().get();
		// Validation order is: empty old password, new password shorter than 6 (5 characters
		// fails), new equal to old, then repeat mismatch. A successful change also logs the user
		// out.
		changePassword(u, "", "", "");
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		changePassword(u, "abc123", "xyz78", "xyz78");
		assertEquals("新密码长度必须大于等于6位", ShadowToast.getTextOfLatestToast());
		changePassword(u, "abc123", "abc123", "abc123");
		assertEquals("旧密码和新密码不能一致", ShadowToast.getTextOfLatestToast());
		changePassword(u, "abc123", "xyz789", "xyz780");
		assertEquals("新密码和重复密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(u, "abc123", "xyz789", "xyz789");
		TestSupport.await(u::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertNull(user());

		// The update screen's result code is handed to settings by hand. Settings then finishes
		// with result code 1 for its own caller.
		shadowOf(set).receiveResult(intent, shadowOf(u).getResultCode(), null);
		assertTrue(set.isFinishing());
		assertEquals(1, shadowOf(set).getResultCode());
		login("13900000003", "xyz789");
	}

	@Test
	public void logoutFromSettingsReturnsToLogin() {
		login(SEEDED, SEEDED_PWD);
		ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class).setup();
		MyActivity my = c.get();
		TestSupport.await(() -> my.findViewById(R.id.name_txt).getVisibility() == View.VISIBLE);
		my.findViewById(R.id.about_my_txt).performClick();
		Intent intent = shadowOf(my).getNextStartedActivity();
		assertEquals(SetAcitivity.class.getName(), intent.getComponent().getClassName());
		// My is paused and stopped, as it would be behind the settings screen.
		c.pause().stop();

		SetAcitivity set = Robolectric.buildActivity(SetAcitivity.class, intent).setup().get();
		// Quitting clears the user and finishes settings at once, with no request awaited.
		set.findViewById(R.id.quit).performClick();
		assertTrue(set.isFinishing());
		assertNull(user());

		// Passing settings' result back to My makes it open the login screen.
		shadowOf(my).receiveResult(intent, shadowOf(set).getResultCode(), null);
		assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		// After a restart, My shows the logged-out views, and the card entry leads to login
		// instead of the card list.
		c.restart().start().resume();
		assertEquals(View.VISIBLE, my.findViewById(R.id.no_login_txt).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.name_txt).getVisibility());
		my.findViewById(R.id.my_card_txt).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}
}
