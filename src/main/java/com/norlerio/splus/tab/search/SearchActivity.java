/*
 * Runs a keyword search whose kind comes from ConstantUtil.CURRENT_SEARCH_TYPE, and for videos
 * also from ConstantUtil.isFullVideo. The keyword is typed into the edit box or picked from a
 * search history that is saved in preferences. Each search creates a new GetListFromNetNew with
 * this activity as its listener and hands it to the adapter for that kind, bound to either the
 * result list or the video grid; onDataUpdate later refreshes the adapter chosen by the same type
 * fields. Adapters report result counts through SearchResultListener into mHandler, which sets the
 * no-result text. Tapping a result opens AdvertisementActivity with the item's URL and share data,
 * so the type fields must not change between searching and clicking.
 */
package com.norlerio.splus.tab.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.norlerio.app87870.R;
import com.norlerio.splus.BaseActivity;
import com.norlerio.splus.Utils.ConstantUtil;
import com.norlerio.splus.Utils.PreferencesUtil;
import com.norlerio.splus.Utils.UIUtils;
import com.norlerio.splus.advertisement.AdvertisementActivity;
import com.norlerio.splus.listeners.SearchResultListener;
import com.norlerio.splus.tab.fragment.VideosFragment;
import com.norlerio.splus.tab.search.adapter.SearchHistoryAdapter;
import com.norlerio.splus.tab.search.adapter.SearchResultAdapter;
import com.norlerio.splus.tab.search.adapter.SearchResultInformationAdapter;
import com.norlerio.splus.tab.search.adapter.SearchResultTestAdapter;
import com.norlerio.splus.tab.search.adapter.SearchResultVideoFullAdapter;
import com.norlerio.splus.tab.search.adapter.SearchResultVideoNormalAdapter;
import com.norlerio.support_87app.EvaluatingListItemBeanNew;
import com.norlerio.support_87app.GameListItemBeanNew;
import com.norlerio.support_87app.GetListFromNetListener;
import com.norlerio.support_87app.GetListFromNetNew;
import com.norlerio.support_87app.NewsListItemBeanNew;
import com.norlerio.support_87app.VideoListItemBeanNew;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Fills three listener roles: clicks on history rows (its own onItemClick), clicks on the cancel
 * and clear views, and data callbacks from the network agent it passes to each search.
 */
public class SearchActivity extends BaseActivity implements
		OnItemClickListener, OnClickListener, GetListFromNetListener {

	/**
	 * Bound to lv_search_result in initViews and used for hot_game_list searches; the other
	 * list-based kinds replace the list's adapter with their own.
	 */
	private SearchResultAdapter resultAdapter;
	private SearchResultTestAdapter testAdapter;
	private SearchResultInformationAdapter informationAdapter;
	private SearchResultVideoFullAdapter videoFullAdapter;
	private SearchResultVideoNormalAdapter videoNormalAdapter;
	/**
	 * Newest keyword first; persisted as a whole under the "history_data" preference key after
	 * every non-empty typed search.
	 */
	private LinkedList<String> historyList;
	private SearchHistoryAdapter historyAdapter;
	private ListView lv_search_history;
	private ListView lv_search_result;
	private GridView videos_gridview;
	private TextView tv_cancel, tv_noresult;
	private RelativeLayout rl_clean_text;
	private EditText et_search_content;
	/**
	 * Last keyword searched, from either the edit box or a history row.
	 */
	private String keyWord;
	/**
	 * Replaced by a new agent on every search; the adapter of that search kind receives it through
	 * setListAgent.
	 */
	private GetListFromNetNew getListAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search);

		getActionBar().hide();

		initViews();

	}

	// 个数
	Handler mHandler = new Handler() {
		// msg.what carries the count an adapter reported: 0 shows the "no more results" text and
		// any other count clears it. The handler is created together with the activity, so this
		// runs on the main thread's looper even if an adapter reports from elsewhere.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				tv_noresult.setText("没有更多的搜索结果");
			} else {
				tv_noresult.setText("");
			}

		};
	};

	private void initViews() {

		// Starts from a fresh list and copies the stored one in, so a missing (null) or empty
		// preference leaves an empty history; the cast assumes the stored value is a LinkedList.
		historyList = new LinkedList<String>();
		LinkedList<String> spData = (LinkedList<String>) PreferencesUtil
				.getPreferences(SearchActivity.this, "history_data");

		if (spData != null && spData.size() > 0) {
			historyList.addAll(spData);
		}

		// The adapter wraps the same historyList object that searches later modify.
		historyAdapter = new SearchHistoryAdapter(SearchActivity.this,
				historyList);
		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		lv_search_history.setAdapter(historyAdapter);

		// History taps go to this class's onItemClick, which indexes historyList by the tapped
		// position.
		lv_search_history.setOnItemClickListener(this);

		// Every result adapter gets a listener that forwards its count unchanged as the message's
		// what value, e.g. a count of 0 ends up showing the no-result text.
		resultAdapter = new SearchResultAdapter(SearchActivity.this,
				new SearchResultListener() {

					@Override
					public void onSearchResult(int count) {
						mHandler.sendEmptyMessage(count);
					}
				});

		testAdapter = new SearchResultTestAdapter(SearchActivity.this, new SearchResultListener() {
			
			@Override
			public void onSearchResult(int count) {
				mHandler.sendEmptyMessage(count);
			}
		});
		informationAdapter = new SearchResultInformationAdapter(SearchActivity.this, new SearchResultListener() {
			
			@Override
			public void onSearchResult(int count) {
				mHandler.sendEmptyMessage(count);
			}
		});
		videoFullAdapter = new SearchResultVideoFullAdapter(SearchActivity.this, new SearchResultListener() {
			
			@Override
			public void onSearchResult(int count) {
				mHandler.sendEmptyMessage(count);
			}
		});

		videoNormalAdapter = new SearchResultVideoNormalAdapter(SearchActivity.this, new SearchResultListener() {
			
			@Override
			public void onSearchResult(int count) {
				mHandler.sendEmptyMessage(count);
			}
		});

		// The result list starts on the game adapter; getSearchTestListData,
		// getSearchInformationListData and getSearchVideoFullData swap in their own adapters.
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		lv_search_result.setAdapter(resultAdapter);
		videos_gridview = (GridView) findViewById(R.id.videos_gridview);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		rl_clean_text = (RelativeLayout) findViewById(R.id.rl_clean_text);
		tv_noresult = (TextView) findViewById(R.id.tv_noresult);
		rl_clean_text.setOnClickListener(this);
		// Handles the keyboard's submit: validates the keyword, updates the saved history, then
		// picks the search kind from the type fields.
		et_search_content
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The IME's search action (no KeyEvent) or the Enter key going down starts
						// a search.
						if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
								&& event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							// Visibility switches before the emptiness check, so even an empty
							// submit hides the history list.
							lv_search_result.setVisibility(View.VISIBLE);
							lv_search_history.setVisibility(View.GONE);
							keyWord = et_search_content.getText().toString();

							if (!TextUtils.isEmpty(keyWord)) {

								// Trims only when the list holds more than 10, so it can grow to
								// 11: with 11 entries the oldest is dropped to 10 and a new word
								// brings it back to 11. The trim happens even when the keyword
								// turns out to be a duplicate.
								if (historyList.size() > 10) {
									historyList.removeLast();

								}

								// Exact, case-sensitive match; a repeated keyword keeps its old
								// position instead of moving to the front.
								boolean isHistoryWord = false;
								for (String str : historyList) {
									if (str.equals(keyWord)) {
										isHistoryWord = true;
									}
								}

								if (!isHistoryWord) {
									historyList.addFirst(keyWord);
								}

								// The whole list is written back on each non-empty search, whether
								// or not it changed.
								PreferencesUtil.setPreferences(
										SearchActivity.this, "history_data",
										historyList);

								lv_search_history.setVisibility(View.GONE);

								// Game, evaluating and news searches all use the result list; only
								// the video kind may switch to the grid.
								if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.hot_game_list) {
									lv_search_result.setVisibility(View.VISIBLE);
									videos_gridview.setVisibility(View.GONE);
									
									getSearchListData(keyWord);
								} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.evaluatings_list) {
									lv_search_result.setVisibility(View.VISIBLE);
									videos_gridview.setVisibility(View.GONE);
									
									getSearchTestListData(keyWord);
								} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.news_list) {
									lv_search_result.setVisibility(View.VISIBLE);
									videos_gridview.setVisibility(View.GONE);
									
									getSearchInformationListData(keyWord);
								} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.videos_list) {
									// isFullVideo chooses between the list with the full-video
									// adapter and the grid with the normal-video adapter; the
									// click and update handlers branch on the same flag.
									if (ConstantUtil.isFullVideo) {
										lv_search_result.setVisibility(View.VISIBLE);
										videos_gridview.setVisibility(View.GONE);
										
										getSearchVideoFullData(keyWord);
									} else {
										lv_search_result.setVisibility(View.GONE);
										videos_gridview.setVisibility(View.VISIBLE);
										
										getSearchVideoNormalData(keyWord);
									}	
								}

							} else {
								// An empty keyword sends no request and leaves the history and
								// preferences untouched.
								UIUtils.showToastSafe("搜索内容不能为空！");
							}
						}
						// Returning false lets the editor's default handling of the action
						// continue after the search starts.
						return false;
					}

				});

		// The tapped position is looked up in the adapter for the current type and cast to that
		// type's bean, so the type fields must still match the last search.
		lv_search_result.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 获取资料项的url连接  列表
				if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.hot_game_list) {

					// Extras read by AdvertisementActivity: page URL, share URL, share title under
					// the key "shareTile", and the share picture.
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							AdvertisementActivity.class);
					intent.putExtra(
							"advertisementUrl",
							((GameListItemBeanNew) resultAdapter.getItem(position))
									.getUrl());
					
					//分享
					intent.putExtra(
							"shareUrl",
							((GameListItemBeanNew) resultAdapter.getItem(position))
									.getShareUrl());

					intent.putExtra( "shareTile",
							((GameListItemBeanNew) resultAdapter.getItem(position))
									.getName());
					
					//设置分享图片
					String urlPic = ((GameListItemBeanNew) resultAdapter.getItem(position))
							.getImageURL();
				
					
					String itemPic = ((GameListItemBeanNew) resultAdapter.getItem(position))
							.getImage();
							
					String tmpPic;
					
					// Picture rule: with both parts non-empty they are joined, e.g. urlPic "p/"
					// and itemPic "a.png" give "p/a.png"; with only urlPic it is used alone;
					// otherwise itemPic is passed as it is, even if null or empty.
					if(urlPic != null && !urlPic.equals("") && itemPic != null && !itemPic.equals("")){
						tmpPic = urlPic + itemPic;
					}else if(urlPic != null && !urlPic.equals("")){
						tmpPic = urlPic;
					}else{
						tmpPic = itemPic;
					}
					
					intent.putExtra( "sharePic",
							tmpPic);
					
					((GameListItemBeanNew) resultAdapter.getItem(position))
							.getUrl();
					// Only the game branch reads getUrl a further time before starting; the value
					// is not used.
					startActivity(intent);
				}
				// 获取 测评项的url连接
				else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.evaluatings_list) {

					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							AdvertisementActivity.class);
					intent.putExtra(
							"advertisementUrl",
							((EvaluatingListItemBeanNew) testAdapter
									.getItem(position)).getUrl());
					
					//单页分享
					intent.putExtra(
							"shareUrl",
							((EvaluatingListItemBeanNew) testAdapter
									.getItem(position)).getShareUrl());
					
					intent.putExtra( "shareTile",
							((EvaluatingListItemBeanNew) testAdapter
									.getItem(position)).getName());
					
					//设置分享图片
					String urlPic = ((EvaluatingListItemBeanNew) testAdapter
							.getItem(position))
							.getImageURL();
					String itemPic = ((EvaluatingListItemBeanNew) testAdapter
							.getItem(position))
							.getImage();
							
					String tmpPic;
					
					// Same picture rule as the game branch, applied to the evaluating item.
					if(urlPic != null && !urlPic.equals("") && itemPic != null && !itemPic.equals("")){
						tmpPic = urlPic + itemPic;
					}else if(urlPic != null && !urlPic.equals("")){
						tmpPic = urlPic;
					}else{
						tmpPic = itemPic;
					}
							
					intent.putExtra( "sharePic", tmpPic);
					startActivity(intent);
				}
				// 获取 资讯的url连接
				else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.news_list) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							AdvertisementActivity.class);
					intent.putExtra(
							"advertisementUrl",
							((NewsListItemBeanNew) informationAdapter
									.getItem(position)).getUrl());
					
					//单页分享
					intent.putExtra(
							"shareUrl",
							((NewsListItemBeanNew) informationAdapter
									.getItem(position)).getShareUrl());
					
					intent.putExtra( "shareTile",
							((NewsListItemBeanNew) informationAdapter
									.getItem(position)).getName());
					
					//设置分享图片
					String urlPic = ((NewsListItemBeanNew) informationAdapter
							.getItem(position))
							.getImageURL();
					
					String itemPic = ((NewsListItemBeanNew) informationAdapter
							.getItem(position))
							.getImage();
							
					String tmpPic;
					
					// Same picture rule, applied to the news item.
					if(urlPic != null && !urlPic.equals("") && itemPic != null && !itemPic.equals("")){
						tmpPic = urlPic + itemPic;
					}else if(urlPic != null && !urlPic.equals("")){
						tmpPic = urlPic;
					}else{
						tmpPic = itemPic;
					}
							
					intent.putExtra( "sharePic", tmpPic);
					
					startActivity(intent);
				}
				else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.videos_list) {

					// Non-full video results live in the grid, so a list tap does nothing when
					// isFullVideo is false.
					if (ConstantUtil.isFullVideo) {
						Intent intent = new Intent();
						intent.setClass(SearchActivity.this,
								AdvertisementActivity.class);
						intent.putExtra(
								"advertisementUrl",
								((VideoListItemBeanNew) videoFullAdapter
										.getItem(position)).getUrl());
						
						//单页分享
						intent.putExtra(
								"shareUrl",
								((VideoListItemBeanNew) videoFullAdapter
										.getItem(position)).getShareUrl());
						
						intent.putExtra( "shareTile",
								((VideoListItemBeanNew) videoFullAdapter.getItem(position)).getName());
						
						//设置分享图片
						String urlPic = ((VideoListItemBeanNew) videoFullAdapter
								.getItem(position))
								.getImageURL();
						
						String itemPic = ((VideoListItemBeanNew) videoFullAdapter
								.getItem(position))
								.getImage();
								
						String tmpPic;
						
						// Same picture rule, applied to the full-video item.
						if(urlPic != null && !urlPic.equals("") && itemPic != null && !itemPic.equals("")){
							tmpPic = urlPic + itemPic;
						}else if(urlPic != null && !urlPic.equals("")){
							tmpPic = urlPic;
						}else{
							tmpPic = itemPic;
						}
								
						intent.putExtra( "sharePic", tmpPic);
						
						startActivity(intent);
					}

				}
			}
		});

		// Grid taps pass only the page URL and share URL; no title or picture extras are added
		// here.
		videos_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.videos_list) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this,
							AdvertisementActivity.class);
					intent.putExtra(
							"advertisementUrl",
							((VideoListItemBeanNew) videoNormalAdapter
									.getItem(position)).getUrl());
					
					//单页分享
					intent.putExtra(
							"shareUrl",
							((VideoListItemBeanNew) videoNormalAdapter
									.getItem(position)).getShareUrl());
					
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Runs the same dispatch as a typed search but neither reorders nor saves the history.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		lv_search_history.setVisibility(View.GONE);
		// Indexes historyList directly, which relies on the history adapter showing entries in
		// list order.
		keyWord = historyList.get(position);

		if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.hot_game_list) {
			lv_search_result.setVisibility(View.VISIBLE);
			videos_gridview.setVisibility(View.GONE);
			
			getSearchListData(keyWord);
		} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.evaluatings_list) {
			lv_search_result.setVisibility(View.VISIBLE);
			videos_gridview.setVisibility(View.GONE);
			
			getSearchTestListData(keyWord);
		} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.news_list) {
			lv_search_result.setVisibility(View.VISIBLE);
			videos_gridview.setVisibility(View.GONE);
			
			getSearchInformationListData(keyWord);
		} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.videos_list) {
			if (ConstantUtil.isFullVideo) {
				lv_search_result.setVisibility(View.VISIBLE);
				videos_gridview.setVisibility(View.GONE);
				
				getSearchVideoFullData(keyWord);
			} else {
				lv_search_result.setVisibility(View.GONE);
				videos_gridview.setVisibility(View.VISIBLE);
				
				getSearchVideoNormalData(keyWord);
			}	
		}

	}

	// 游戏数据接口
	private void getSearchListData(String keyword) {
		System.out.println("游戏数据接口");
		// This activity is the agent's listener, so its results arrive in onDataUpdate or onFail.
		// When the type is null no request is sent, but the adapter still receives the new agent.
		getListAgent = new GetListFromNetNew(this);
		if (ConstantUtil.CURRENT_SEARCH_TYPE != null) {
			getListAgent.setReqService(ConstantUtil.CURRENT_SEARCH_TYPE);
			getListAgent.search(keyword);
		}
		// Unlike the other kinds, the list's adapter is not set here.
		resultAdapter.setListAgent(getListAgent);
	}

	// 测评接口
	private void getSearchTestListData(String keyword) {
		System.out.println("测评接口");
		getListAgent = new GetListFromNetNew(this);
		if (ConstantUtil.CURRENT_SEARCH_TYPE != null) {
			getListAgent.setReqService(ConstantUtil.CURRENT_SEARCH_TYPE);
			getListAgent.search(keyword);
		}
		// The list's adapter is swapped before the agent is handed over, so results arrive in the
		// adapter being shown.
		lv_search_result.setAdapter(testAdapter);
		testAdapter.setListAgent(getListAgent);

	}

	// 资讯接口
	private void getSearchInformationListData(String keyword) {
		System.out.println("资讯接口");
		getListAgent = new GetListFromNetNew(this);
		if (ConstantUtil.CURRENT_SEARCH_TYPE != null) {
			getListAgent.setReqService(ConstantUtil.CURRENT_SEARCH_TYPE);
			getListAgent.search(keyword);
		}
		lv_search_result.setAdapter(informationAdapter);
		informationAdapter.setListAgent(getListAgent);

	}

	// 视频全景接口
	private void getSearchVideoFullData(String keyword) {
		System.out.println("全景接口");
		getListAgent = new GetListFromNetNew(this);
		if (ConstantUtil.CURRENT_SEARCH_TYPE != null) {
			// The service is fixed to videos_list rather than read from the type field, and the
			// category comes from VideosFragment.cId360; the normal-video search uses cIdOrder
			// instead.
			getListAgent.setReqService(GetListFromNetNew.EnumReqServiceType.videos_list);
			getListAgent.setCId(VideosFragment.cId360);
			getListAgent.search(keyword);
		}
		lv_search_result.setAdapter(videoFullAdapter);
		videoFullAdapter.setListAgent(getListAgent);

	}

	// 视频普通接口
	private void getSearchVideoNormalData(String keyword) {
		System.out.println("普通接口");
		getListAgent = new GetListFromNetNew(this);
		if (ConstantUtil.CURRENT_SEARCH_TYPE != null) {
			getListAgent.setReqService(GetListFromNetNew.EnumReqServiceType.videos_list);
			getListAgent.setCId(VideosFragment.cIdOrder);
			getListAgent.search(keyword);
		}
		// Normal-video results go to the grid, which initViews made visible on this path.
		videos_gridview.setAdapter(videoNormalAdapter);
		videoNormalAdapter.setListAgent(getListAgent);

	}

	@Override
	public void onClick(View view) {
		// The clear view empties the edit box without touching results or history; cancel closes
		// the activity.
		switch (view.getId()) {
		case R.id.rl_clean_text: {
			et_search_content.setText("");
		}
			break;
		case R.id.tv_cancel: {
			finish();
		}
			break;

		default:
			break;
		}

	}

	/**
	 * The adapter is chosen from the type fields as they stand when the callback arrives, so it
	 * matches the agent's adapter only while they are unchanged since the search.
	 */
	@Override
	public void onDataUpdate() {
		if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.hot_game_list) {
			resultAdapter.notifyDataSetChanged();
		} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.evaluatings_list) {
			testAdapter.notifyDataSetChanged();
		} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.news_list) {
			informationAdapter.notifyDataSetChanged();
		} else if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.videos_list) {
			if (ConstantUtil.isFullVideo) {
				videoFullAdapter.notifyDataSetChanged();
			} else {
				videoNormalAdapter.notifyDataSetChanged();
			}	
		}
	}

	/**
	 * Failures change nothing on screen: the current list and no-result text stay as they are.
	 */
	@Override
	public void onFail(int code) {

	}

	/**
	 * Starts the analytics session, then redraws the game results, the only kind refreshed on
	 * resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (ConstantUtil.CURRENT_SEARCH_TYPE == GetListFromNetNew.EnumReqServiceType.hot_game_list) {
			Log.e("yu", "搜索游戏");
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Closes the analytics session that onResume opened.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
