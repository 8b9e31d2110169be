/*
 * Profile tab. On every resume it reads the logged-in user from MyApplication. With a user, it
 * posts the user id to the personal-info endpoint, and RefreshUserHandler re-parses the user on
 * status 0 and calls updateData to show the avatar, the name and the count of days served. With no
 * user, it hides the name and date, shows the login prompt and clears the avatar. All clickable
 * entries share one onClick, which sends a logged-out user to LoginActivity whichever entry was
 * tapped. Settings is started for a result, and result code 1 from it opens the login screen.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.DateUtils;
import com.quavonex.waterqa.util.UserUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tou_img)
    ImageView touImg;
    @ViewInject(R.id.tou_fra)
    FrameLayout touFra;
    @ViewInject(R.id.name_txt)
    TextView nameTxt;
    @ViewInject(R.id.my_order_txt)
    TextView myOrderTxt;
    @ViewInject(R.id.my_card_txt)
    TextView myCradTxt;
    @ViewInject(R.id.about_my_txt)
    TextView aboutMyTxt;
    @ViewInject(R.id.qao_qing_txt)
    TextView qaoQingTxt;
    @ViewInject(R.id.no_login_txt)
    TextView noLoginTxt;
    @ViewInject(R.id.date_txt)
    TextView dateTxt;
    @ViewInject(R.id.my_rule_txt)
    TextView ruleTxt;

    private MyApplication mAppInstance;
    /**
     * Cached login user, refreshed in onResume and replaced by the parsed server reply; onClick
     * tests it to choose between the login screen and the requested page.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mAppInstance = MyApplication.getInstance();
        aboutMyTxt.setOnClickListener(this);
        myOrderTxt.setOnClickListener(this);
        myCradTxt.setOnClickListener(this);
        noLoginTxt.setOnClickListener(this);
        touFra.setOnClickListener(this);
        qaoQingTxt.setOnClickListener(this);
        ruleTxt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the user here rather than in onCreate picks up a login or logout made on another
        // screen when the user comes back to this tab.
        user = mAppInstance.getLoginUser();
        if (user != null) {
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("userId", user.getId());
            HttpUtil.post(mContext, ActionURL.GETPERSONAL, requestMap, new RefreshUserHandler());
        } else {
            nameTxt.setVisibility(View.GONE);
            dateTxt.setVisibility(View.GONE);
            noLoginTxt.setVisibility(View.VISIBLE);
            // Clearing the avatar stops the previous user's picture from lingering after a logout.
            touImg.setImageDrawable(null);
        }
    }

    public void updateData() {
        user = mAppInstance.getLoginUser();
        // When the application reports no user, nothing changes, so the logged-out layout set in
        // onResume stays in place.
        if (user != null) {
            noLoginTxt.setVisibility(View.GONE);
            nameTxt.setVisibility(View.VISIBLE);
            dateTxt.setVisibility(View.VISIBLE);
            // The head-portrait value is appended to the base ActionURL.URL, so it is loaded as a
            // path relative to that base.
            Picasso.with(mContext).load(ActionURL.URL + user.getHeadPortrait()).into(touImg);
            nameTxt.setText(user.getUsername());
            // Only the two text fragments carry the white font tag; the day count between them
            // keeps the TextView's own colour.
            dateTxt.setText(Html.fromHtml("<font color=\"#FFFFFF\">已经为你服务第</font>" + getDateCount(user.getCreateTime()) + "<font color=\"#FFFFFF\">天</font>"));
        }
    }

    /**
     * Formats the current time with the same "yyyy-MM-dd HH:mm:ss" pattern and hands both strings
     * to DateUtils.daysBetween, returning the result as text. For example, if it yields 12, the
     * label shows 12 days. If parsing throws, the stack trace is printed and "0" is returned.
     */
    private String getDateCount(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(new Date());
        int daysBetween = 0;
        try {
            daysBetween = DateUtils.daysBetween(date, format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return daysBetween + "";
    }

    @Override
    public void onClick(View v) {
        // Any tap while logged out goes to login, including the avatar frame, which has no case in
        // the switch below and so does nothing once logged in.
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            switch (v.getId()) {
                case R.id.no_login_txt:
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                case R.id.about_my_txt:
                    // Request code 1806 must match the check in onActivityResult for the settings
                    // result to be handled.
                    startActivityForResult(new Intent(this, SetAcitivity.class), 1806);
                    break;
                case R.id.my_order_txt:
                    startActivity(new Intent(this, MyOrderActivity.class));
                    break;
                case R.id.my_card_txt:
                    startActivity(new Intent(this, CardListActivity.class));
                    break;
                case R.id.my_rule_txt:
                    startActivity(new Intent(this, WebRuleActivity.class)
                            .putExtra(WebRuleActivity.TITLE, "使用说明")
                            .putExtra(WebRuleActivity.URL, ""));
                    break;
                case R.id.qao_qing_txt:
                    startActivity(new Intent(this, QaoQingActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1806) {
            if (resultCode != RESULT_OK) {
                // Only result code 1 opens login; RESULT_OK (-1) and RESULT_CANCELED (0) leave
                // this screen as it is.
                if (resultCode == 1) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The return value of BaseActivity.exit tells the system whether the key press was
        // consumed.
        return exit(keyCode, event);
    }

    private class RefreshUserHandler extends HttpResponseHandler {

        @Override
        public void onSuccess(String content) throws Exception {
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            String errMsg = object.optString("errMsg");
            switch (status) {
                case 0:
                    // Only status 0 refreshes the display; any other status just shows errMsg and
                    // leaves the previous contents.
                    user = UserUtil.parseUser(content);
                    updateData();
                    break;
                default:
                    showToast(errMsg);
                    break;
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // The generic personal-info failure toast appears only when hasShowErrorToast reports
            // false for this error.
            if (!HttpUtil.hasShowErrorToast(error)) {
                Toast.makeText(mContext, "个人信息获取失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
