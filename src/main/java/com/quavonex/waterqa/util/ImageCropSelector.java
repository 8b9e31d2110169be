/*
 * Lets the user pick an avatar from the camera or the gallery, crops it square, and uploads the
 * crop. imageChooseItem calls init, which creates the timestamped file targets, and then shows a
 * dialog that starts the camera (request 5) or the gallery (request 4). The host activity must
 * forward its results to onActivityResult. That method starts the crop (request 6), which writes
 * into outputFile, and then passes that file to uploadImage. Finally UploadFileHandler reports the
 * local file and the returned URL through Callback.
 */
package com.quavonex.waterqa.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;
import com.quavonex.waterqa.view.AvatorDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 图片选择控件
 */

public class ImageCropSelector {
	
	/**
	 * WIDTH and HEIGHT are used both as the crop aspect ratio and as the output size, so 180:180
	 * gives a square 180x180 image.
	 */
	public static final int WIDTH = 180;
	public static final int HEIGHT = 180;
	public final static double RADIO = 1;
	
	private Activity activity;
	private Callback callback;
	
	/** 保存图片路径 */
	private final static String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/water/Portrait/";
	
	private Uri origUri;
	private Uri cropUri;
	private File outputFile;
	private String protraitPath;
	/** 屏幕宽度 */
	protected int mScreenWidth;
	protected Bitmap image;
	AvatorDialog avatorDialog;
	
	public ImageCropSelector(Activity activity, Callback callback){
		this.activity = activity;
		this.callback = callback;
		
		DisplayMetrics metric = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
	}
	
	/**
	 * 上传头像
	 * 
	 * @param allview
	 */
	public void imageChooseItem(View allview) {

		// init runs before the dialog, so every choice gets fresh URIs for the photo and the crop.
		init();
		avatorDialog = new AvatorDialog(activity);
		avatorDialog.setTitle("选择照片");
		avatorDialog.setPositiveButton("手机拍照",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 相机拍摄
						startActionCamera(origUri);
						avatorDialog.dismiss();
					}
				});
		avatorDialog.setNegativeButton("手机相册",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 手机相册
						startActionPickCrop(cropUri);
						avatorDialog.dismiss();
					}
				});
		avatorDialog.show();
	}

	// 初始化文件路径
	public void init() {
		// If storage is not mounted, only a toast is shown: origUri and outputFile keep whatever
		// values they had before, which is null on the first call.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			initFile();
		} else {
			Toast.makeText(activity,
					"无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
		}
	}

	public void initFile() {
		// 原图
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA).format(new Date());
		String origFileName = "water_" + timeStamp + ".jpg";
		String cropFileName = "water_crop_" + timeStamp + ".jpg";

		protraitPath = FILE_SAVEPATH + cropFileName;
		outputFile = new File(protraitPath);

		// origUri is where the camera writes the full photo; it becomes the crop input in
		// onActivityResult.
		origUri = Uri.fromFile(new File(FILE_SAVEPATH, origFileName));
	}

	// 使用相册中的图片
	private void startActionPickCrop(Uri output) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent, 4);
	}

	// 调用摄像头拍照
	private void startActionCamera(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, 5);
	}

	/**
	 * 读取
	 * 截取
	 * @param input
	 * @param output
	 */
	public void startActionCrop(Uri input, Uri output) {
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		intentCarema.setDataAndType(input, "image/*");
		intentCarema.putExtra("crop", true);
		intentCarema.putExtra("scale", true);
		intentCarema.putExtra("aspectX", WIDTH);
		intentCarema.putExtra("aspectY", HEIGHT);
		intentCarema.putExtra("outputX", WIDTH);
		intentCarema.putExtra("outputY", HEIGHT);
		// The target URI is passed as the output extra, so the crop writes to outputFile and its
		// result is read from that file, not from the returned intent.
		intentCarema.putExtra("output", output);
		activity.startActivityForResult(intentCarema, 6);
	}
	
	public void uploadImage(File temp, Intent data) {
		// An upload happens only when the crop result intent exists and carries extras; any
		// exception from upload is printed and not rethrown.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				try {
					upload(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 获取远程图片
	 * @param urlString
	 * @return
	 */
	public Bitmap getRemoteImage(String urlString) {
		// Returns null when opening or reading the URL throws IOException;
		// BitmapFactory.decodeStream can also return null for data it cannot decode.
		Bitmap bitmap;
		try {
			URL url=new URL(urlString);
		URLConnection conn = url.openConnection();
		conn.connect();
		BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
		bitmap = BitmapFactory.decodeStream(bis);
		bis.close();
		} catch (IOException e) {
			bitmap=null;
		}
		return bitmap;
	}
	
	
	/**
	 * Results are routed by request code: 5 after the camera (only when a photo was taken), 4 after
	 * the gallery pick, 6 after the crop.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (resultCode == Activity.RESULT_OK) {
				// The camera photo at origUri is the crop input, and the crop is written to
				// outputFile.
				startActionCrop(origUri, Uri.fromFile(outputFile));// 拍照后裁剪
			}
			break;

		case 4:
			// A cancelled pick gives null data or a null URI, and then nothing further starts.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startActionCrop(uri, Uri.fromFile(outputFile));// 选图后裁剪
				}
			}
			break;

		case 6:
			// The resultCode is not checked here; uploadImage itself skips the upload when data is
			// null or has no extras.
			uploadImage(outputFile, data);
			break;
		}
	}
	
	/**
	 * Receives the uploaded local file and the URL the server returned for it.
	 */
	public interface Callback{
		void setImageFile(File imageFile, String url);
	}
	
	public File getImageFile(){
		return outputFile;
	}
	
	
	/**
	 * The request map carries the fixed field name "logo" and the file under "pic"; the handler is
	 * bound to the same file so it can hand it to the callback.
	 */
	public void upload(File file){
		HashMap<String,Object> requestMap = new HashMap<String, Object>();
		requestMap.put("name", "logo");
		requestMap.put("pic", file);
		HttpUtil.post(activity, ActionURL.UPDATEPIC, requestMap, new UploadFileHandler(file), "正在上传图片");
	}
	
	private class UploadFileHandler extends HttpResponseHandler {
		private File file;
		public UploadFileHandler(File file){
			this.file = file;
		}
		
		@Override
		public void onSuccess(String content) throws Exception {
			// A status of 0 means success and reads result.url. getJSONObject throws if "result"
			// is missing, and the exception propagates out of onSuccess. Any other status shows
			// the server's errMsg.
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			switch (status) {
			case 0:
				String url = object.getJSONObject("result").optString("url");
				Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG).show();
				if (callback != null) {
					callback.setImageFile(file, url);
				}
				break;

			default:
				Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A generic failure toast is shown only when HttpUtil.hasShowErrorToast returns false
			// for this error.
			if (!HttpUtil.hasShowErrorToast(error)) {
				Toast.makeText(activity, "上传图片失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
