/*
 * Shows the logged-in user's invitation code and lets the user share it. onCreate reads the user
 * once and, only when one exists, posts its id to the invitation endpoint. getMaHandler writes the
 * returned code into the text view. The share button reads that text back, so sharing uses
 * whatever the view currently shows.
 */
package com.quavonex.waterqa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.ShareSDKUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class QaoQingActivity extends BaseActivity {

    User user;
    @ViewInject(R.id.yao_qing_txt)
    TextView yaoQingTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qao_qing);
        ViewUtils.inject(this);
        // The user is read only here, so a login made while this screen is open is not seen until
        // the screen is recreated.
        user = MyApplication.getInstance().getLoginUser();
        loadYaoQing();
    }

    private void loadYaoQing() {
        // With no logged-in user no request is made, and the text view keeps its layout value.
        if (user != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("userId", user.getId());
            HttpUtil.post(mContext, ActionURL.YAOQING, map, new getMaHandler(), "获取中");
        }
    }

    @OnClick(R.id.share_btn)
    public void shareBtnOnClick(View v) {
        String str = yaoQingTxt.getText().toString().trim();
        // When the trimmed text equals "无", a toast is shown instead of opening the share dialog.
        if (!"无".equals(str)) {
            ShareSDKUtil util = new ShareSDKUtil(mContext);
            util.showShare(
                    "http://www.baidu.com",
                    "分享给好友吧+http://www.baidu.com",
                    "邀请码" + str
            );
        } else {
            showToast("没有邀请码");
        }
    }

    private class getMaHandler extends HttpResponseHandler {

        @Override
        public void onSuccess(String content) throws Exception {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            String errMsg = object.optString("errMsg");
            if (status == 0) {
                // The code sits two levels deep: an "invitationCode" object inside "result", whose
                // own "invitationCode" string is displayed. If the inner object is missing, the
                // text is left unchanged.
                JSONObject object2 = object.optJSONObject("result").optJSONObject("invitationCode");
                if (object2 != null) {
                    // optString yields "" when the key is absent, which would set an empty text.
                    String invitationCode = object2.optString("invitationCode");
                    yaoQingTxt.setText(invitationCode);
                }
            } else {
                showToast(errMsg);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            if (!HttpUtil.hasShowErrorToast(error)) {
                // The invitation-code failure toast appears only when hasShowErrorToast reports
                // false for this error.
                showToast("获取邀请码失败");
            }
        }
    }

}
