/*
 * Collects an account or phone number and a password, checks that both are non-empty after
 * trimming, and posts them to the login endpoint with the password replaced by its MD5 digest.
 * LoginHandler parses the JSON reply. Status 0 shows a success toast, passes the whole response
 * body to UserUtil.parseUser and closes this screen. Any other status shows the server's errMsg.
 * Two text links open the registration and password-recovery screens.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.MD5Util;
import com.quavonex.waterqa.util.UserUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.phone_edt)
    EditText phoneEdt;
    @ViewInject(R.id.password_edt)
    EditText passwordEdt;
    @ViewInject(R.id.login_btn)
    Button loginBtn;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection has to follow setContentView so that the annotated fields and @OnClick methods
        // bind to views of the inflated layout; until it runs the fields are null.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.login_btn)
    public void loginBtnOnclick(View v) {
        String phone = phoneEdt.getText().toString().trim();
        String password = passwordEdt.getText().toString().trim();

        // The account is checked first, so with both fields empty only the account prompt appears
        // and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入账号或手机号码");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("userName", phone);
            // The digest is taken of the trimmed text, so "abc " and "abc" produce the same value.
            map.put("password", MD5Util.getMD5(password));
            HttpUtil.post(mContext, ActionURL.LOGIN, map, new LoginHandler(), "登录中");
        }
    }

    @OnClick(R.id.register_txt)
    public void gotoRegisterOnClick(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.forget_txt)
    public void forgetOnClick(View v) {
        startActivity(new Intent(this, ForgetActivity.class));
    }

    private class LoginHandler extends HttpResponseHandler {

        @Override
        public void onSuccess(String content) throws Exception {
            JSONObject object = new JSONObject(content);
            // optInt yields 0 when "status" is absent, so a reply without that key takes the
            // success branch.
            int status = object.optInt("status");
            String errMsg = object.optString("errMsg");

            switch (status) {
                case 0:
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
                    // The User returned here is not kept by this activity; finish() returns to
                    // whichever screen started login.
                    UserUtil.parseUser(content);
                    finish();
                    break;
                default:
                    Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // The generic login-failure toast appears only when hasShowErrorToast reports false
            // for this error.
            if (!HttpUtil.hasShowErrorToast(error)) {
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
            }
        }
    }

}
