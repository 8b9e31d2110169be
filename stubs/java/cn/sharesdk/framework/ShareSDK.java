// Plain stand-in for ShareSDK (cn.sharesdk): sharing goes through Android's share chooser, which needs no setup.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
