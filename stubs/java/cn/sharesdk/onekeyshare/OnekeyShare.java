// Plain stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): show() opens Android's share chooser with the
// title as subject and the text followed by the link.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {
	private String title;
	private String text;
	private String titleUrl;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// The plain-text chooser carries no site, image, comment or silent mode: these are accepted and left out.
	public void setSiteUrl(String siteUrl) {
	}

	public void setSite(String site) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setSilent(boolean silent) {
	}

	public void setComment(String comment) {
	}

	public void show(Context context) {
		String link = !TextUtils.isEmpty(url) ? url : titleUrl;
		String body = text == null ? "" : text;
		if (!TextUtils.isEmpty(link)) {
			body = body.isEmpty() ? link : body + "\n" + link;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
