/*
 * Shows a one-row device list whose tap opens HomeActivity when a user is signed in, or
 * LoginActivity otherwise. onResume re-reads the signed-in user and builds a new adapter and click
 * listener each time the screen returns. Refresh and load-more only redraw the same row and stop
 * their indicators. The add button opens AddDeviceActivity.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.logic.activity.main.HomeActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.adapter.DeviceAdapter;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.widget.RefreshLayout;

import java.util.ArrayList;

public class DeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @ViewInject(R.id.list)
    ListView listView;
    @ViewInject(R.id.swipe_container)
    RefreshLayout swipeLayout;
    @ViewInject(R.id.tianjia_txt)
    ImageView tianjiaTxt;

    /**
     * Holds one empty string, so the adapter always shows exactly one row.
     */
    ArrayList<String> list;
    private User user;
    DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        ViewUtils.inject(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so signing in or out on another screen changes where the row tap
        // goes.
        user = MyApplication.getInstance().getLoginUser();
            setData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is passed to BaseActivity.exit instead of simply closing this screen.
        return exit(keyCode, event);
    }

    private void setData() {
            list = new ArrayList<String>();
            list.add("");
            adapter = new DeviceAdapter(this, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the user as read at the last onResume, not at tap time.
                    if (user!=null) {
                        startActivity(new Intent(mContext, HomeActivity.class));
                    }else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
    }

    @Override
    public void onRefresh() {
        // Nothing is fetched. The list is redrawn and the spinner stops at once.
        adapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        adapter.notifyDataSetChanged();
        // Ends the load-more state right away, since the row is the only item there is.
        swipeLayout.setLoading(false);
    }
    @OnClick(R.id.tianjia_txt) public void tianjiaTxtOnClick(View view){
        startActivity(new Intent(this, AddDeviceActivity.class));
    }
}
