/*
 * Sends the text typed by the signed-in user as feedback and closes the screen once the server
 * accepts it. The click handler checks, in order, that the trimmed text is not empty, that it is
 * shorter than 500 characters, and that a user is signed in. Only then does CommitFeedback post
 * userId and content to the feedback endpoint. feedBackHandler reads the status field: 0 shows a
 * thank-you toast and finishes, and any other value shows the server's errMsg.
 */
package com.quavonex.waterqa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    private Button submitBtn;
    private EditText content;
    /**
     * Set in the click handler just before CommitFeedback, which uses it for userId.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_feedback);
        initView();
    }

    public void initView() {
        content = (EditText) findViewById(R.id.about_us_feedback_content);
        submitBtn = (Button) findViewById(R.id.about_us_feedback_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty.
                String stringContent = content.getText().toString().trim();
                if (!TextUtils.isEmpty(stringContent)) {
                    // Strictly less than 500, so a 499-character message is sent and a
                    // 500-character one is rejected.
                    if (stringContent.length() < 500) {
                        // The signed-in user is read at each click, so logging in on another
                        // screen takes effect without reopening this one.
                        user = MyApplication.getInstance().getLoginUser();
                        if (user == null) {
                            Toast.makeText(mContext, "请先登录！", Toast.LENGTH_LONG).show();
                        } else {
                            CommitFeedback();
                        }
                    } else {
                        Toast.makeText(mContext, "亲，意见反馈内容在500字以内", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "亲，提交的内容不能为空！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void CommitFeedback() {
        // The text is read and trimmed again, so it is the same as what was checked in the click
        // handler.
        String str = content.getText().toString().trim();
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put("userId",user.getId());
        map.put("content",str);
        HttpUtil.post(mContext,ActionURL.FEEDBACK,map,new feedBackHandler(),"提交中...");
    }
    private class feedBackHandler extends HttpResponseHandler{

        @Override
        public void onSuccess(String content) throws Exception {
            JSONObject object=new JSONObject(content);
            int status=object.optInt("status");
            String errMsg=object.optString("errMsg");
            if (status==0){
                showToast("提交成功，请留意客服人员联系您");
                // The screen closes only on status 0. On an error it stays open with the text
                // kept, so the user can press submit again.
                finish();
            }else {
                showToast(errMsg);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // No toast when HttpUtil has already shown one for this error.
            if (!HttpUtil.hasShowErrorToast(error)) {
              showToast("数据提交失败");
            }
        }
    }
}
