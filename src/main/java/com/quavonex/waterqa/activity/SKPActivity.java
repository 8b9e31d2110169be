/*
 * Shows a paged list of SKP items for the classification id passed as the int extra ID, with
 * swipe-to-refresh at the top and a tap-to-load-more footer at the bottom. onRefresh resets
 * paging, and loadDate posts the page size plus, after the first page, the id of the last loaded
 * item as endId. SKPListHandler replaces or appends items, builds the adapter on the first
 * non-empty result, and sets the footer text and clickability. The isLoading and isComp flags are
 * shared by the scroll listener and the handler and decide when the footer accepts a tap. Tapping
 * a row opens SKPDetailActivity with that item's id.
 */
package com.quavonex.waterqa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.quavonex.waterqa.adapter.SKPAdapter;
import com.quavonex.waterqa.app.ActionURL;
import com.quavonex.waterqa.bean.SKP;
import com.quavonex.waterqa.util.JsonUtil;
import com.quavonex.waterqa.util.http.HttpResponseHandler;
import com.quavonex.waterqa.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKPActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;

	@ViewInject(R.id.list)
	ListView listView;

	SKPAdapter adapter;
	
	/**
	 * True while a request is in flight; set by loadDate and the footer tap, and cleared by both
	 * handler callbacks.
	 */
	boolean isLoading = false;

	/**
	 * Set when a page comes back empty or a load-more fails. It stops the scroll listener from
	 * arming the footer until a non-empty page clears it.
	 */
	boolean isComp = false;

	RelativeLayout click_rela;

	ProgressBar id_pull_to_refresh_load_progress;

	TextView id_pull_to_refresh_loadmore_text;

	final String click_Load_More = "点击加载更多";

	final String comp_Load_More = "加载完成";

	final String fail_Load_More = "加载失败";

	final String loading_Load_More = "加载中...";

	/**
	 * Footer text restored after each non-empty page; it is set once, to the load-more prompt.
	 */
	String nowNormalText = "";
	
	private int id;

	private List<SKP> list = new ArrayList<SKP>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skp);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Id of the last item in list, sent as endId so the server continues after it. A value of 0
	 * leaves the parameter out, which is why onRefresh zeroes it.
	 */
	private int endId = 0;
	private int pageSize = 10;// 页数大小
	/**
	 * Incremented before each load-more and handed to the handler, which uses it only to judge
	 * whether more pages exist.
	 */
	private int currentPage = 1;// 当前页

	private void initView() {
		// Defaults to 0 when the extra is absent; sent as classifyId.
		id = getIntent().getIntExtra("ID", 0);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
		swipeLayout.setOnRefreshListener(this);
		// post runs the Thread's run method on the UI thread after layout; the Thread itself is
		// never started.
		swipeLayout.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		}));
		// Starts the first-page load with flag 1.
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
		// The footer stays inert until the scroll listener sees the list scrolled to its last row.
		click_rela.setClickable(false);
		listView.addFooterView(listview_footer_view);// 设置列表底部视图
		listView.setOnScrollListener(loadMoreScrollListener);
		nowNormalText = click_Load_More;
		id_pull_to_refresh_loadmore_text.setText(nowNormalText);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting the header count turns an adapter position into a list index. The
				// footer row maps to list.size(), which itemClick ignores.
				int pos = position - listView.getHeaderViewsCount();
				itemClick(pos);
			}
		});
	}

	/**
	 * 列表项点击
	 * 
	 * @param pos
	 *            项位置
	 */
	public void itemClick(int pos) {
		if (pos != list.size()) {
			SKP item = list.get(pos);
			startActivity(new Intent(SKPActivity.this, SKPDetailActivity.class)
					.putExtra("IDD", item.getId()));
		}
	}

	AbsListView.OnScrollListener loadMoreScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Fires when the last visible row is the final row and no load is running or finished,
			// and installs a new footer listener on each such callback. A tap shows the loading
			// text, disables the footer and requests the next page with flag 2.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !isLoading && !isComp) {
				// 可用
				click_rela.setClickable(true);
				click_rela.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 加载中
						id_pull_to_refresh_loadmore_text
								.setText(loading_Load_More);
						click_rela.setClickable(false);
						id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
						isLoading = true;
						loadDate(2, ++currentPage);
					}
				});
			}
		}
	};

	/**
	 * 异步请求列表
	 * 
	 * @param flag
	 *            1 顶部刷新 2 底部加载更多
	 * @param currentPage
	 *            当前页
	 * */
	private void loadDate(final int flag, final int currentPage) {
		// The server gets classifyId and pageSize, plus endId only when it is nonzero; flag and
		// page go only to the handler.
		isLoading = true;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("classifyId", id);
		map.put("pageSize", pageSize);
		if (endId != 0)
			map.put("endId", endId);
		HttpUtil.post(mContext, ActionURL.SKPLIST, map,
				new SKPListHandler(flag, currentPage));
	}

	private class SKPListHandler extends HttpResponseHandler {
		private int flag;

		private int currentPage;

		public SKPListHandler(int flag, int currentPage) {
			this.flag = flag;
			this.currentPage = currentPage;
		}

		@Override
		public void onSuccess(String content) throws Exception {
			isLoading = false;
			JSONObject complexJson = new JSONObject(content);
			int status = complexJson.optInt("status");
			String errMsg = complexJson.optString("errMsg");
			if (status == 0) {
				JSONObject result = complexJson.optJSONObject("result");
				// Pages are count divided by pageSize, rounded up. For example, 25 items give 2 +
				// 1 = 3 pages and 30 give 3. Below the last page the footer progress and text are
				// shown; on the last page both are hidden.
				int totalCount = result.getInt("count");
				int count = 0;
				if (totalCount % pageSize == 0) {
					count = totalCount / pageSize;
				} else {
					count = totalCount / pageSize + 1;
				}
				if (currentPage < count) {
					id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
					id_pull_to_refresh_loadmore_text
							.setVisibility(View.VISIBLE);
				} else {
					id_pull_to_refresh_load_progress.setVisibility(View.GONE);
					id_pull_to_refresh_loadmore_text.setVisibility(View.GONE);
				}
				JSONArray jsonarray = result.getJSONArray("list");
				List<SKP> tempData = new ArrayList<SKP>();
				if (jsonarray.length() > 0) {
					for (int i = 0; i < jsonarray.length(); i++) {
						SKP item = JsonUtil.fromJson(jsonarray.get(i)
								.toString(), SKP.class);
						tempData.add(item);
					}
				}

				if (tempData.size() > 0) {
					// A refresh replaces the old items. An empty refresh only clears them (below).
					if (this.flag == 1)
						list.clear();
					list.addAll(tempData);
					// The last item's id becomes the endId cursor for the next request.
					endId = list.get(list.size() - 1).getId();
					// An empty header is added once, before the adapter is set. itemClick subtracts
					// getHeaderViewsCount(), so rows still map onto the list.
					if (adapter == null)
						listView.addHeaderView(new View(mContext));
					if (adapter == null) {
						adapter = new SKPAdapter(mContext, list);
						listView.setAdapter(adapter);
						// On the first fill only, rows slide in from the bottom over 500 ms each.
						// The delay factor of 1 starts each row one animation length after the
						// previous one.
						AnimationSet set = new AnimationSet(false);
						Animation animation = AnimationUtils.loadAnimation(
								mContext, R.anim.slide_in_from_bottom);
						animation.setDuration(500);
						set.addAnimation(animation);
						LayoutAnimationController controller = new LayoutAnimationController(
								set, 1);
						listView.setLayoutAnimation(controller);
					} else
						adapter.notifyDataSetChanged();
					id_pull_to_refresh_loadmore_text.setText(nowNormalText);
					isComp = false;
					click_rela.setClickable(true);
				} else {
					// For an empty page, a refresh clears the rows already shown. In every case
					// the footer shows the completed text and stops taking taps.
					if (this.flag == 1 && adapter != null) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					showToast("sorry,没有了");
					isComp = true;
					click_rela.setClickable(false);
					id_pull_to_refresh_loadmore_text.setText(comp_Load_More);
				}
				// The progress bar is hidden on every status-0 result, whatever the page check
				// above set; a refresh also stops the swipe spinner.
				id_pull_to_refresh_load_progress.setVisibility(View.GONE);
				if (this.flag == 1) {
					swipeLayout.setRefreshing(false);
				}
			} else {
				// For a nonzero status, a refresh only stops the spinner. A load-more marks the
				// footer as failed and sets isComp, so the footer stays inert until a refresh
				// returns items.
				showToast(errMsg);
				if (this.flag == 1) {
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
		public void onFailure(Throwable error) {
			isLoading = false;
			// No toast when HttpUtil has already shown its own error toast. The cleanup runs either
			// way.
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
		// Resets the cursor and the page so the request starts from the first page; flag 1 makes
		// the handler replace the list.
		endId = 0;
		currentPage = 1;
		loadDate(1, currentPage);
	}
}
