/*
 * Shows the signed-in user's repair cards as a paged list, with pull-to-refresh and a tap-to-load
 * footer. onRefresh resets paging and calls loadDate with flag 1; a footer click calls it with
 * flag 2 and the next page number. Each request gets its own CardListHandler, which keeps that
 * flag and page. The handler replaces or extends the shared list, updates the adapter, and sets
 * the footer text and the isLoading and isComp flags. The scroll listener reads those flags to
 * decide whether the footer can be clicked. Tapping a row opens UpdateCardActivity with that
 * card's id.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quavonex.waterqa.BaseActivity;
import com.quavonex.waterqa.R;
import com.quavonex.waterqa.adapter.CardAdapter;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.app.MyApplication;
import com.quavonex.waterqa.bean.Card;
import com.quavonex.waterqa.bean.User;
import com.quavonex.waterqa.util.JsonUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报修卡列表
 *
 */
public class CardListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.list)
    ListView listView;
    /**
     * Created by the first non-empty answer and then reused, so it wraps the same list object for
     * the activity's life.
     */
    CardAdapter adapter;
    ProgressBar id_pull_to_refresh_load_progress;
    TextView id_pull_to_refresh_loadmore_text;
    RelativeLayout click_rela;
    /**
     * Guards the scroll listener. loadDate sets it when a request is sent, and the handler clears
     * it when the answer or failure arrives.
     */
    boolean isLoading = false;
    /**
     * Set after an empty page or a failed load-more, and cleared by any non-empty page. While set,
     * the scroll listener never arms the footer, so only a refresh that returns cards can enable
     * it again.
     */
    boolean isComp = false;
    final String click_Load_More = "点击加载更多";
    final String comp_Load_More = "加载完成";
    final String fail_Load_More = "加载失败";
    final String loading_Load_More = "加载中...";
    /**
     * The footer text shown between loads. It is set to click_Load_More here and never changes
     * after that.
     */
    String nowNormalText = "";
    // 刷新表格(SwipeRefreshLayout)
    @ViewInject(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    private User user;
    /**
     * Shared by the adapter and the handler. It is cleared only on a flag 1 response and is
     * otherwise appended to.
     */
    private List<Card> list=new ArrayList<Card>();
    private int pageSize=10;
    /**
     * The next page number asked for. It is reset to 1 by onRefresh and incremented before each
     * load-more.
     */
    private int currentPage=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // Read once. loadDate sends user.getId(), so a signed-in user is needed when this screen
        // opens.
        user = MyApplication.getInstance().getLoginUser();
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // 添加监听事件
        swipeLayout.setOnRefreshListener(this);
        // 使下拉加载圆圈显示出来
        swipeLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        onRefresh();
        View listview_footer_view = LayoutInflater.from(this).inflate(
                R.layout.listview_footer, null);
        id_pull_to_refresh_load_progress = (ProgressBar) listview_footer_view
                .findViewById(R.id.pull_to_refresh_load_progress);
        id_pull_to_refresh_load_progress.setVisibility(View.GONE);
        id_pull_to_refresh_loadmore_text = (TextView) listview_footer_view
                .findViewById(R.id.pull_to_refresh_loadmore_text);
        click_rela = (RelativeLayout) listview_footer_view
                .findViewById(R.id.click_rela);
        // The footer can't be clicked until the scroll listener sees it on screen.
        click_rela.setClickable(false);
        listView.addFooterView(listview_footer_view);
        listView.setOnScrollListener(loadMoreScrollListener);
        nowNormalText = click_Load_More;
        id_pull_to_refresh_loadmore_text.setText(nowNormalText);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The first non-empty page adds one header view (see the handler). Example: a tap
                // on position 3 gives card 2.
                itemClick(position - listView.getHeaderViewsCount());// 移除HeaderView的偏移量
            }
        });
    }

    public void itemClick(int position) {
        // A tap on the footer gives an index equal to list.size() once the header has been
        // subtracted, so it opens nothing.
        if (position!=list.size()) {
            Card ss = list.get(position);
        startActivity(new Intent(this,UpdateCardActivity.class).putExtra("id",ss.getId()));
        }

    }

    private void loadDate(int flag, int currentPage) {
        // Set here as well as in the click handler, so a refresh also stops the scroll listener
        // from arming the footer.
        isLoading = true;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageSize", pageSize);
        map.put("pageNum", currentPage);
        map.put("userId",user.getId());
        // Flag 1 means refresh and flag 2 means load more. The handler gets the page number as a
        // parameter, so a later change to the field does not affect how this answer is read.
        HttpUtil.post(mContext, ActionURL.BAOXIULIST, map,
                new CardListHandler(flag, currentPage));
    }

    AbsListView.OnScrollListener loadMoreScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // True when the footer, the last child, is visible. The listener then gives the footer
            // a click handler instead of loading right away, so nothing loads until the user taps.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)
                    && (isLoading == false) && (isComp == false)) {

                // 执行加载
                click_rela.setClickable(true);
                click_rela.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        id_pull_to_refresh_loadmore_text
                                .setText(loading_Load_More);
                        click_rela.setClickable(false);
                        id_pull_to_refresh_load_progress
                                .setVisibility(View.VISIBLE);
                        isLoading = true;
                            // Pre-increment: with currentPage 1, this asks for page 2, and the
                            // field stays at 2 whether the request succeeds or fails.
                            loadDate(2, ++currentPage);
                    }
                });
            }
        }
    };

    @Override
    public void onRefresh() {
        // Restarts paging. A flag 1 response clears list, before appending when it has cards.
        currentPage = 1;
        loadDate(1, currentPage);

    }

    private class CardListHandler extends HttpResponseHandler {
        /**
         * These copy the request's values and hide the activity's currentPage, so the maxPage
         * check below uses the page that was asked for.
         */
        private int flag;
        private int currentPage;

        public CardListHandler(int flag, int currentPage) {
            this.flag = flag;
            this.currentPage = currentPage;
        }

        @Override
        public void onSuccess(String content) throws Exception {
            // Cleared before parsing, so a later exception in this method does not leave loading
            // stuck as true.
            isLoading = false;
            JSONObject object = new JSONObject(content);
            int status = object.optInt("status");
            String errMsg = object.optString("errMsg");
            if (status == 0) {
                JSONObject result = object.optJSONObject("result");
                // The total number of cards. maxPage rounds up: 25 cards with pageSize 10 give
                // 25/10+1 = 3, and 20 cards give 2.
                int count = result.getInt("count");
                int maxPage;
                if (count%pageSize==0){
                     maxPage=count/pageSize;
                }else {
                    maxPage=count/pageSize+1;
                }
                // The progress bar and text stay visible only while pages remain. For example,
                // page 2 of 3 shows them and page 3 of 3 hides them. The progress bar is hidden
                // again below in every case.
                if (currentPage<maxPage){
                    id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
                    id_pull_to_refresh_loadmore_text.setVisibility(View.VISIBLE);
                }else {
                    id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                    id_pull_to_refresh_loadmore_text.setVisibility(View.GONE);
                }
                JSONArray array=result.getJSONArray("list");
                List<Card> cardList = new ArrayList<>();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        Card ss = JsonUtil.fromJson(array.get(i).toString(), Card.class);
                        cardList.add(ss);
                    }
                }
                // An empty page marks paging complete. On a refresh it also empties list.
                if (cardList.size() > 0) {
                    if (flag == 1) {
                        list.clear();
                    }
                    list.addAll(cardList);
                    // Adds a blank header once, before the adapter is set. This is why item
                    // clicks subtract getHeaderViewsCount.
                    if (adapter == null)
                        listView.addHeaderView(new View(mContext));
                    if (adapter == null) {
                        adapter = new CardAdapter(mContext, list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    id_pull_to_refresh_loadmore_text.setText(nowNormalText);
                    isComp = false;
                    click_rela.setClickable(true);
                } else {
                    // An empty refresh clears the list that is already shown. An empty load-more
                    // keeps it.
                    if (flag == 1 && adapter != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showToast("sorry,没有了");
                    isComp = true;
                    click_rela.setClickable(false);
                    id_pull_to_refresh_loadmore_text.setText(comp_Load_More);
                }
                // The progress bar is hidden whenever the answer had status 0, even if the check
                // above showed it.
                id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                // 关闭显示加载圆圈
                if (flag == 1)
                    swipeLayout.setRefreshing(false);
            } else {
                showToast(errMsg);
                // 关闭显示加载圆圈

                if (flag == 1) {
                    swipeLayout.setRefreshing(false);
                } else {
                    // A failed load-more shows the failure text and sets isComp, so the footer
                    // stays off until a refresh returns cards.
                    id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                    isComp = true;
                    click_rela.setClickable(false);
                    id_pull_to_refresh_loadmore_text.setText(fail_Load_More);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // A failure is handled the same way as a non-zero status, and flag again decides
            // whether the swipe spinner or the footer is reset.
            isLoading = false;
            // No toast when HttpUtil has already shown one. The spinner/footer reset runs either way.
            if (!HttpUtil.hasShowErrorToast(error)) {
                showToast("获取信息失败");
            }
            // 关闭显示加载圆圈
            if (flag == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                isComp = true;
                click_rela.setClickable(false);
                id_pull_to_refresh_loadmore_text.setText(fail_Load_More);
            }
        }
    }

}
