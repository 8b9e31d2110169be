/*
 * Shows a paged list of SKPClass items fetched from ActionURL.SKPCLASS, with pull-to-refresh
 * reloading from the start and a footer row that loads the next page when tapped. onRefresh and
 * the footer click both go through loadDate, whose skpClassHandler response either replaces the
 * list (flag 1) or appends to it (flag 2). The handler then saves the last item's id in endId,
 * which the next request sends as its cursor. isLoading and isComp are shared with the scroll
 * listener and decide whether the footer may start another load. Tapping an item opens SKPActivity
 * with that item's id.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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
import com.quavonex.waterqa.adapter.SKPClassAdapter;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.SKPClass;
import com.quavonex.waterqa.util.JsonUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKPClassifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * True from the moment a request is sent until its handler runs, so the scroll listener does
	 * not arm the footer twice.
	 */
	boolean isLoading = false;
	/**
	 * Set after an empty page or a failed load-more, and cleared only by a non-empty page; while
	 * set, the footer stays disabled.
	 */
	boolean isComp = false;
	@ViewInject(R.id.list)
	ListView listView;
	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;
	ProgressBar id_pull_to_refresh_load_progress;
	TextView id_pull_to_refresh_loadmore_text;
	RelativeLayout click_rela;
	final String click_Load_More = "点击加载更多";
	final String comp_Load_More = "加载完成";
	final String fail_Load_More = "加载失败";
	final String loading_Load_More = "加载中...";
	/**
	 * Footer text restored after each successful non-empty page.
	 */
	String nowNormalText = "";
	SKPClassAdapter adapter;
	private List<SKPClass> list = new ArrayList<SKPClass>();
	/**
	 * Id of the last loaded item, sent as the paging cursor; 0 means "start from the first item"
	 * and is left out of the request.
	 */
	private int endId = 0;
	private int pageSize = 10;
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skp_classify);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_orange_light);
		swipeLayout.setOnRefreshListener(this);

		// The Thread here only serves as a Runnable and is never started; post runs setRefreshing
		// later on the UI thread, after initView has finished.
		swipeLayout.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		}));
		// Starts the first-page load (flag 1) without waiting for a user swipe.
		this.onRefresh();

		View listview_footer_view = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		id_pull_to_refresh_load_progress = (ProgressBar) listview_footer_view
				.findViewById(R.id.pull_to_refresh_load_progress);
		id_pull_to_refresh_load_progress.setVisibility(View.GONE);
		id_pull_to_refresh_loadmore_text = (TextView) listview_footer_view
				.findViewById(R.id.pull_to_refresh_loadmore_text);
		click_rela = (RelativeLayout) listview_footer_view.findViewById(R.id.click_rela);
		// The footer stays inert until the scroll listener sees it on screen.
		click_rela.setClickable(false);
		listView.addFooterView(listview_footer_view);

		listView.setOnScrollListener(loadMoreScrollListener);

		nowNormalText = click_Load_More;
		id_pull_to_refresh_loadmore_text.setText(nowNormalText);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts header rows so that position indexes into list directly.
				position -= listView.getHeaderViewsCount();
				itemClick(position);
			}
		});
	}
	
	public void itemClick(int position){
		// The footer occupies the row just after the last item, so position == list.size() is a
		// footer tap and opens nothing.
		if(position!=list.size()){
			SKPClass ss = list.get(position);
			startActivity(new Intent(this, SKPActivity.class).putExtra("ID", ss.getId()));
		}
	}

	AbsListView.OnScrollListener loadMoreScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// getCount() - 1 is the footer row, so this fires only once the footer is visible, no
			// request is in flight and more data may exist; the click listener is re-installed on
			// every qualifying scroll callback.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && isLoading == false && !isComp) {
				click_rela.setClickable(true);
				click_rela.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						id_pull_to_refresh_loadmore_text.setText(loading_Load_More);
						click_rela.setClickable(false);
						id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
						isLoading = true;
						// Pre-increments the field, so currentPage already holds the requested
						// page number when the handler compares it with maxPage.
						loadDate(2, ++currentPage);
					}
				});
			}
		}
	};

	/**
	 * The currentPage argument is only forwarded to the handler; the request itself pages by
	 * pageSize and endId.
	 */
	private void loadDate(int flag, int currentPage) {
		isLoading = true;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", pageSize);
		if (endId != 0) {
			map.put("endId", endId);
		}
		HttpUtil.post(mContext, ActionURL.SKPCLASS, map, new skpClassHandler(flag, currentPage));
	}

	private class skpClassHandler extends HttpResponseHandler {
		private int flag, currentPage;

		public skpClassHandler(int flag, int currentPage) {
			this.flag = flag;
			this.currentPage = currentPage;
		}

		@Override
		public void onSuccess(String content) throws Exception {
			// Cleared before parsing, so a malformed response does not leave the footer locked.
			isLoading = false;
			JSONObject object = new JSONObject(content);
			int status = object.optInt("status");
			String errMsg = object.optString("errMsg");
			if (status == 0) {
				JSONObject result = object.optJSONObject("result");
				// getInt throws if "count" is missing, ending onSuccess before any view is
				// updated.
				int count = result.getInt("count");
				int maxPage;
				// Ceiling division: count 25 with pageSize 10 gives 25 / 10 + 1 = 3 pages, while
				// count 30 gives exactly 3.
				if (count % pageSize == 0) {
					maxPage = count / pageSize;
				} else {
					maxPage = count/ pageSize + 1;
				}

				if (currentPage < maxPage) {
					id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
					id_pull_to_refresh_loadmore_text.setVisibility(View.VISIBLE);
				} else {
					id_pull_to_refresh_load_progress.setVisibility(View.GONE);
					id_pull_to_refresh_loadmore_text.setVisibility(View.GONE);

				}
				JSONArray array = result.getJSONArray("list");
				List<SKPClass> skpList = new ArrayList<SKPClass>();
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						SKPClass skp = JsonUtil.fromJson(array.get(i).toString(), SKPClass.class);
						skpList.add(skp);
					}
				}
				if (skpList.size() > 0) {
					// A refresh replaces the old items, and a load-more keeps them.
					if (flag == 1)
						list.clear();
					list.addAll(skpList);
					endId = list.get(list.size() - 1).getId();
					// The adapter is built once around the same list instance, so later pages only
					// need addAll followed by notifyDataSetChanged.
					if (adapter == null) {
						adapter = new SKPClassAdapter(mContext, list);
						listView.setAdapter(adapter);

						AnimationSet set = new AnimationSet(false);
						Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
						animation.setDuration(500);
						set.addAnimation(animation);

						// A delay of 1 means each row starts its 500 ms slide one full animation
						// duration after the previous row.
						LayoutAnimationController controller = new LayoutAnimationController(set, 1);
						listView.setLayoutAnimation(controller);
					} else {
						adapter.notifyDataSetChanged();
					}

					id_pull_to_refresh_loadmore_text.setText(nowNormalText);
					isComp = false;
					click_rela.setClickable(true);
				} else {
					// An empty refresh result still has to clear rows already on screen.
					if (flag == 1 && adapter != null) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					showToast("sorry,没有了");
					isComp = true;
					click_rela.setClickable(false);
					id_pull_to_refresh_loadmore_text.setText(comp_Load_More);
				}
				id_pull_to_refresh_load_progress.setVisibility(View.GONE);

				// Only a refresh (flag 1) turned the swipe spinner on, so only it turns the
				// spinner off.
				if (flag == 1) {
					swipeLayout.setRefreshing(false);
				}
			} else {
				showToast(errMsg);

				if (flag == 1) {
					swipeLayout.setRefreshing(false);
				} else {
					id_pull_to_refresh_load_progress.setVisibility(View.GONE);
					// A failed load-more disables the footer until a later refresh returns data.
					isComp = true;
					click_rela.setClickable(false);
					id_pull_to_refresh_loadmore_text.setText(fail_Load_More);
				}
			}
		}

		@Override
		public void onFailure(Throwable error) {
			isLoading = false;
			if (!HttpUtil.hasShowErrorToast(error)) {
				showToast("获取信息失败");
			}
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

	@Override
	public void onRefresh() {
		// Resets the cursor and page count, so the request asks for the first page again.
		endId = 0;
		currentPage = 1;
		loadDate(1, currentPage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and other key handling is delegated to BaseActivity.exit.
		return exit(keyCode, event);
	}

}
