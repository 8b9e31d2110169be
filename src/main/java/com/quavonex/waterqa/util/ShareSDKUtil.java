/*
 * Shares content either through the ShareSDK one-key panel, with title, text, URL and a cached
 * logo image, or through the plain Android chooser in sharePage. The five-argument showShare
 * stores shareId and type in static fields, so the latest call overwrites them for all instances.
 * getImagePath rewrites the logo into the cache directory before each panel share.
 */
package com.quavonex.waterqa.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;

import java.io.File;
import java.io.FileOutputStream;

public class ShareSDKUtil {

	private Context context;
	private User user;
	private MyApplication instance;
	private static final String FILE_NAME = "shareImage.jpg";
	public static boolean IS_POPUP = false;
	private static long shareId;
	private static int type;

	public ShareSDKUtil(Context context) {
		this.context = context;
		instance = MyApplication.getInstance();
	}

	public void showShare(String titleUrl, String text, String title,
			long shareId, int type) {

		// These fields are static, so concurrent instances share one value.
		ShareSDKUtil.shareId = shareId;
		ShareSDKUtil.type = type;

		showShare(titleUrl, text, title);
	}

	public void showShare(String titleUrl, String text, String title) {
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		
		oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		oks.setTitleUrl(titleUrl);
		oks.setUrl(titleUrl);
		oks.setSiteUrl(titleUrl);
		oks.setSite(context.getString(R.string.app_name));

		String imagePath = null;

		// imagePath starts as null, so this branch runs every time and the cached image is
		// regenerated on each share.
		if (imagePath == null) {
			imagePath = getImagePath(context, null);
		}
		// 设置分享图片的使用路径
		oks.setImagePath(imagePath);

		// 启动分享GUI
		oks.setSilent(false);
		oks.setComment("");

		oks.show(context);
	}

	/**
	 * @param title
	 * @param url
	 *            功能描述：分享页面</br>
	 */
	public void sharePage(Context context, String title, String url) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		try {
			// If no app can handle the chooser, the exception is swallowed and nothing is shown.
			context.startActivity(Intent.createChooser(shareIntent, "分享到"));
		} catch (ActivityNotFoundException e) { // 抓一个异常
		}
	}

	/**
	 * Creates the cache file if needed and writes the bitmap into it, falling back to
	 * R.drawable.logo when bitmap is null. Any Throwable is printed and makes the method return
	 * null, so setImagePath can receive null.
	 */
	private static String getImagePath(Context context, Bitmap bitmap) {
		String imagePath = null;
		try {
			String cachePath = context.getCacheDir().getAbsolutePath();
			imagePath = cachePath + File.separator + FILE_NAME;
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.logo);
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// The image is compressed as PNG; the quality value 100 has no effect for PNG.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}

		return imagePath;
	}
	
	/**
	 * Subclasses must implement onSuccess; onCancel and onError are empty by default.
	 */
	public static abstract class MyCallback{
		public abstract void onSuccess();
		public void onCancel(){
			
		}
		public void onError(){
			
		}
	}
	
}
