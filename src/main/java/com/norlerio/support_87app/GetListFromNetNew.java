/*
 * Loads a long list from a JSON web service page by page with Volley and hands it out row by row
 * through adapter-style methods, with one extra status row after the stored items. Refresh and
 * search restart at page 1, GetNextPage asks for the page after the last stored one, and getItem
 * calls GetNextPage itself when a row near the end is read. Each request goes through buildURL,
 * which signs the query with completationParametersAndSign, and then RequestList, which queues it.
 * The response handler turns the infolist array into item beans for the chosen service type,
 * stores them in _ReqRecords by page, updates the counts and calls the listener. _gettingPageNo
 * and _onGetListFromNet are shared by all of these, RequestList starts nothing while a request
 * runs, a network failure is retried from cache through onVolleyError, and setReqService must be
 * called before the first request.
 */
package com.norlerio.support_87app;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.xfextend.GetFromCache;
import com.norlerio.splus.shansupport.shansupportclient;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the error listener so that onVolleyError can retry a failed network request from
 * cache with the same URL.
 */
public class GetListFromNetNew implements GetListFromNetErrorListener {
	
	
	/**
	 * Picks both the endpoint in buildURL and the bean class built in onResponse; the four game
	 * types share one bean class, and game_ranking_list sends no pageindex.
	 */
	public enum EnumReqServiceType {
		recent_game_list,//最新游戏列表
		hot_game_list,//热门游戏列表
		category_game_list,
		news_list,
		videos_list,
		evaluatings_list,
		favorites_list,
		game_ranking_list,
	}
	
	/**
	 * Aliases the row type codes of ListItemBeanNew under shorter names.
	 */
	public interface ListItemInterface { int type_load=ListItemBeanNew.type_getting, type_load_finish=ListItemBeanNew.type_finish, type_load_error=ListItemBeanNew.type_netfail, type_custom=ListItemBeanNew.type_evaluating; }
	
	/**
	 * One page of beans; a null _array means that page is not stored.
	 */
	class JsonArrayContainer {
		public ListItemBeanNew[] _array=null;
	}
	
	/**
	 * _ReqRecords has this many slots, so page numbers must stay between 1 and 600.
	 */
	static final int MaxNumOfPages=600;
	static final int defaultSizeOfPage=50;
	
	/**
	 * Set by setMaxItemsLimited as page size times page count, for example 20 and 3 give 60;
	 * getItem stops prefetching once this many items are stored.
	 */
	private int _maxItemsLimited=Integer.MAX_VALUE;//总列表条数限制
	/**
	 * Position math in getItem and getItemViewType divides by this, so it must be positive and
	 * must not change while pages are stored.
	 */
	private int _SizeOfPage=defaultSizeOfPage;//每页条数
	
	GetListFromNetListener _listener;
	private EnumReqServiceType _reqServiceType;
	/**
	 * Filters for buildURL; _keyword is set by search and cleared by Refresh, and it also enters
	 * the signature.
	 */
	private String _cid=null,_tag_id=null,_keyword=null,_uid=null;
	/**
	 * Set by s_Refresh before page 1 and left as it is for later pages, so each URL of one list
	 * signs the same timespan value.
	 */
	private long _timespan;
	/**
	 * Page n lives at index n-1; the containers are created once in the constructor, and
	 * clearReqRecords only nulls their arrays.
	 */
	private JsonArrayContainer[] _ReqRecords=new JsonArrayContainer[MaxNumOfPages];
	private int _curPageNo=0;//已经请求到数据的最后一页的页号
	private int _curSaveCount=0;//已经请求到数据的总条目数
	/**
	 * The "number" reported by the server; 0 for an empty or newly refreshed list, -1 after a
	 * failed response or a failed cache read with nothing stored.
	 */
	private int _listLength=0;//列表总长度
	/**
	 * Set by s_Refresh when there is no network; GetNextPage then also reads from cache, and the
	 * getting-more row reports a cache source.
	 */
	private boolean _onOfflineState=false;
	/**
	 * 0 when idle, otherwise the page being asked for; onResponse clears it first, and a failed
	 * cache read clears it in the error listener.
	 */
	private int _gettingPageNo=0;//正在请求的数据的页号
	/**
	 * Cleared on every end of a request: success, no records, bad JSON, or a Volley error.
	 */
	boolean _onGetListFromNet=false;//判断是否正在请求数据中
	
	/**
	 * Fills all 600 slots up front so later code can read _ReqRecords[i]._array without checking
	 * the container for null.
	 */
	public GetListFromNetNew(GetListFromNetListener listener) {
		_listener=listener;
		for (int i = 0; i < MaxNumOfPages; i++) {
			_ReqRecords[i]=new JsonArrayContainer();
		}
	}
	
	public void setReqService(EnumReqServiceType rtype) {
		_reqServiceType=rtype;
	}
	public void setCId(String cid) {
		_cid=cid;
	}
	public void setTagId(String tagid) {
		_tag_id=tagid;
	}
	public void setUId(String uid){
		_uid=uid;
	}
	/**
	 * Changing pagesize after pages are stored would map positions onto the wrong pages, so this
	 * belongs before the first request.
	 */
	public void setMaxItemsLimited(int pagesize,int maxpages) {
		_SizeOfPage=pagesize;
		 _maxItemsLimited=pagesize*maxpages;
	}
	
	//parms[nopre+0]是appid，parms[nopre+1]是timespan，parms[nopre+2]是restype；有keyword时parms最后一位存放keyword。appsecret只参与签名，不放入parms
	private String completationParametersAndSign(String[] parms, int nopre) {
		parms[nopre+0]="appid="+App87Network.getAppID();
		parms[nopre+1]="timespan="+_timespan;
		parms[nopre+2]="restype=json";
		int endpos=parms.length;
		// One slot more than parms for the secret, so the secret is signed but never reaches the
		// URL.
		String[] strs=new String[endpos+1];
		String md5string="";
		strs[endpos]="appsecret="+App87Network.getAppSecret();
		try {
			//计算总长度
			int totallength=0;
			if(_keyword!=null) {
				// The URL gets the encoded keyword, but the signature is built from the raw
				// keyword, at the same index in strs.
				parms[--endpos]="keyword="+Uri.encode(_keyword);
				strs[endpos]="keyword="+_keyword;
			}
			// Copies everything below endpos; with a keyword, the last slot is already filled
			// above.
			for (int i = 0; i < endpos; i++) {
				strs[i]=parms[i];
			}
			// Sorting whole "key=value" strings orders them by key; without a keyword,
			// recent_game_list signs appid, appsecret, pageindex, pagesize, restype, sort,
			// timespan in that order.
			Arrays.sort(strs);
			byte[][] parms_bytes=new byte[strs.length][];
			for (int i = 0; i < strs.length; i++) {
				// Keeps only the text after the first '=', so "pagesize=50" gives "50"; the values
				// are then joined with no separator.
				String s=strs[i].split("=", -1)[1];
				parms_bytes[i]=s.getBytes("UTF-8");
				totallength+=parms_bytes[i].length;
			}
			//合成总内存
			byte[] bytes=new byte[totallength];
			int pos=0;
			for (int i = 0; i < parms_bytes.length; i++) {
				for (int j = 0; j < parms_bytes[i].length; j++) {
					bytes[pos++]=parms_bytes[i][j];
				}
			}
			md5string=XfMD5Wrapper.getInstance().md5BytesArray(bytes);
		} catch (UnsupportedEncodingException e) {
			Log.v("87app", "completationParametersAndSign fail");
			return "";
		}
		return md5string;
	}
	
	/**
	 * A null _reqServiceType makes this switch throw NullPointerException, so setReqService must
	 * come first. Each case sets its fixed parameters in the first nopre slots and passes nopre
	 * on.
	 */
	private String buildURL(int pageno) {
		String url=null,sign=null;
		String[] params=null;
		switch (_reqServiceType) {
		case recent_game_list:
			//recent_game_list
			url=App87Network.getServiceAddress();
			url+="api/app/gameinfo.ashx?";
			
			if(_keyword==null) {
				params=new String[6];
			} else {
				params=new String[7];
			}
			params[0]="sort="+"recent";
			params[1]="pagesize="+_SizeOfPage;
			params[2]="pageindex="+pageno;
			sign=completationParametersAndSign(params, 3);
			break;
		case hot_game_list:
			//hot_game_list
			url=App87Network.getServiceAddress();
			url+="api/app/gameinfo.ashx?";
			
			if(_keyword==null) {
				params=new String[6];
			} else {
				params=new String[7];
			}
			params[0]="sort="+"hot";
			params[1]="pagesize="+_SizeOfPage;
			params[2]="pageindex="+pageno;
			sign=completationParametersAndSign(params, 3);
			break;
		case game_ranking_list:
			// No pageindex is sent, so every request for this type asks for the same data;
			// onResponse treats one page as the whole list.
			url=App87Network.getServiceAddress();
			url+="api/app/gamerankinginfo.ashx?";
			if(_keyword==null) {
				params=new String[4];
			} else {
				params=new String[5];
			}
			params[0]="pagesize="+_SizeOfPage;
			sign=completationParametersAndSign(params, 1);
			break;
		case category_game_list:
			//category_game_list
			url=App87Network.getServiceAddress();
			url+="api/app/gameinfo.ashx?";
			
			if(_keyword==null) {
				params=new String[7];
			} else {
				params=new String[8];
			}
			params[0]="sort="+"recent";
			params[1]="pagesize="+_SizeOfPage;
			params[2]="pageindex="+pageno;
			params[3]="cid="+_cid;
			sign=completationParametersAndSign(params, 4);
			break;
		case news_list:
			url=App87Network.getServiceAddress();
			url+="api/app/newsinfo.ashx?";
			
			if(_keyword==null) {
				params=new String[6];
			} else {
				params=new String[7];
			}
			params[0]="sort="+"recent";
			params[1]="pagesize="+_SizeOfPage;
			params[2]="pageindex="+pageno;
			sign=completationParametersAndSign(params, 3);
			break;
		case videos_list:
			url=App87Network.getServiceAddress();
			url+="api/app/videoinfo.ashx?";
			
			if(_keyword==null) {
				params=new String[7];
			} else {
				params=new String[8];
			}
			params[0]="sort="+"recent";
			params[1]="pagesize="+_SizeOfPage;
			params[2]="pageindex="+pageno;
			params[3]="cid="+_cid;
			sign=completationParametersAndSign(params, 4);
			break;
		case evaluatings_list:
			url=App87Network.getServiceAddress();
			url+="api/app/evaluationinfo.ashx?";
			// With a tag the query gets one extra parameter, so nopre grows from 3 to 4.
			if(_tag_id==null) {
				if(_keyword==null) {
					params=new String[6];
				} else {
					params=new String[7];
				}
				params[0]="sort="+"recent";
				params[1]="pagesize="+_SizeOfPage;
				params[2]="pageindex="+pageno;
				sign=completationParametersAndSign(params, 3);
			} else {
				if(_keyword==null) {
					params=new String[7];
				} else {
					params=new String[8];
				}
				params[0]="sort="+"recent";
				params[1]="pagesize="+_SizeOfPage;
				params[2]="pageindex="+pageno;
				params[3]="tag="+_tag_id;
				sign=completationParametersAndSign(params, 4);
			}
			break;
		case favorites_list:
			url=App87Network.getServiceAddress();
			url+="api/app/favoriteinfo.ashx?";
			if(_keyword==null) {
				params=new String[6];
			} else {
				params=new String[7];
			}
			params[0]="uid="+_uid;
			params[1]="pagesize="+_SizeOfPage;
			params[2]="pageindex="+pageno;
			sign=completationParametersAndSign(params, 3);
			break;
		}
		// Joins the slots in array order, not sorted order, with the sign last, for example
		// "...gameinfo.ashx?sort=recent&pagesize=50&pageindex=1&appid=...&timespan=...&restype=json&sign=...".
		if(sign!=null) {
			for (int i = 0; i < params.length; i++) {
				url+=params[i];
				url+="&";
			}
			url+="sign="+sign;
		}
		return url;
	}
	
	/**
	 * Drops all stored pages but keeps the containers, so indexing stays valid.
	 */
	private void clearReqRecords() {
		for (int i = 0; i <MaxNumOfPages; i++) {
			_ReqRecords[i]._array=null;
		}
	}
	
	/**
	 * Stored items plus one status row; with 120 stored this gives 121, and an empty list still
	 * shows 1 row.
	 */
	public int getCount() {
		return (_curSaveCount==0 ? 1 : _curSaveCount+1); 
	}

	public int getBeanTypeCount() {
		return ListItemBeanNew.TypeCount();
	}

	/**
	 * Must agree with the type of the bean that getItem returns for the same position. When
	 * nothing is stored it returns the raw codes 0, 1 or 2, following the same state checks as
	 * getItem.
	 */
	public int getItemViewType(int position) {
		int i;
		if(_curSaveCount==0) {
			if(_gettingPageNo>0)
				i=0;//getting more
			else if(_gettingPageNo==0) {
				if(_listLength==0)
					i=1;//finish
				else if(_listLength<0)
					i=2;//net fail
				else {
					Log.e("87app","GetListFromNet::getItemViewType: _listLength is invaild!");
					shansupportclient.getInstance().xftclientlog("GetListFromNet::getItemViewType: _listLength is invaild!\n");
					i=2;
				}
			}
			else {
				Log.e("87app","GetListFromNet::getItemViewType: _gettingPageNo is invaild!");
				shansupportclient.getInstance().xftclientlog("GetListFromNet::getItemViewType: _gettingPageNo is invaild!\n");
				i=2;
			}
		} else {
			ListItemBeanNew j=null;
			// Pages are 1-based, so with page size 50, position 120 maps to page 3, index 20.
			// The position right after the stored items is the status row; positions past it fall
			// through to the fallback below.
			int pageno=position/_SizeOfPage;
			int ri=position%_SizeOfPage;
			++pageno;
			// Pages before the last stored one are full, so their index needs no length check.
			if(pageno<_curPageNo)
				j=_ReqRecords[pageno-1]._array[ri];
			else if(pageno==_curPageNo) {
				// Each page array has _SizeOfPage slots, so this test always passes, and the null
				// slots past the stored items of the last page fall to the null branch below.
				if(ri<_ReqRecords[pageno-1]._array.length)
					j=_ReqRecords[pageno-1]._array[ri];				
			}
			if(position==_curSaveCount) {
				// the row after the stored items: the status getItem picks for it
				i=getItem(position).Type();
			} else if(j==null) {
				Log.e("87app","GetListFromNet::getItemViewType: _ReqRecords[]._array[] return null!");
				shansupportclient.getInstance().xftclientlog("GetListFromNet::getItemViewType: _ReqRecords[]._array[] return null!\n");
				i=2;
			} else
				i=j.Type();
		}	
		return i;
	}
	
	/**
	 * Status rows are new beans on each call; stored rows are the beans kept in _ReqRecords.
	 * Reading a stored row may also start the next page.
	 */
	public ListItemBeanNew getItem(int position) {
		ListItemBeanNew t=null;
		boolean load_next_list=false;
		
		// The row after the stored items also shows getting more while a page is asked for.
		if(_curSaveCount==0 || (position==_curSaveCount && _gettingPageNo>0)) {
			// Reached when a page is pending; with nothing stored this is also the row shown while
			// page 1 loads after a refresh.
			if(_gettingPageNo>0) {
				t=new ListGettingMoreItemBean();
				if(_onOfflineState)
					((ListGettingMoreItemBean)t).setSpecialType(ListGettingMoreItemBean.EnumGettingSource.getting_cache);
				else
					((ListGettingMoreItemBean)t).setSpecialType(ListGettingMoreItemBean.EnumGettingSource.getting_net);
			} else if(_gettingPageNo==0) {
				// Nothing stored and idle with length 0 means the server reported no records, so
				// the finish row is marked as an empty list.
				if(_listLength==0) {
					t=new ListFinishItemBean();
					((ListFinishItemBean)t).setEmptyList(true);
				} else if(_listLength<0)
					t=new ListNetFailItemBean();
				else {
					Log.e("87app","GetListFromNet::getItem: _listLength is invaild!");
					shansupportclient.getInstance().xftclientlog("GetListFromNet::getItemViewType: _listLength is invaild!\n");
					t=new ListNetFailItemBean();
				}
			} else {
				Log.e("87app","GetListFromNet::getItem: _gettingPageNo is invaild!");
				shansupportclient.getInstance().xftclientlog("GetListFromNet::getItemViewType: _gettingPageNo is invaild!\n");
				t=new ListNetFailItemBean();
			}
		} else {
			int pageno=position/_SizeOfPage;
			int ri=position%_SizeOfPage;
			++pageno;
			// Only stored rows set load_next_list, so the status row itself never starts a
			// prefetch.
			if(pageno<_curPageNo) {
				t=_ReqRecords[pageno-1]._array[ri];
				load_next_list=true;
			}
			else if(pageno==_curPageNo) {
				if(ri<_ReqRecords[pageno-1]._array.length) {
					t=_ReqRecords[pageno-1]._array[ri];
					load_next_list=true;
				}
			}
			if(position==_curSaveCount) {
				// the row after the stored items, with no page asked for: the end of the list, or
				// the failure of the last page asked for (_listLength -1, or more items left)
				if(_listLength>=0 && (_curSaveCount>=_listLength || _curSaveCount>=_maxItemsLimited))
					t=new ListFinishItemBean();
				else
					t=new ListNetFailItemBean();
			} else if(t==null) {
				Log.e("87app","GetListFromNet::getItem: _ReqRecords[]._array[] return null!");
				shansupportclient.getInstance().xftclientlog("GetListFromNet::getItem: _ReqRecords[]._array[] return null!\n");
				t=new ListNetFailItemBean();
			}
		}
		
		if(load_next_list && _curSaveCount < _maxItemsLimited) {
			
			// The prefetch window is a fifth of a page, and at least 1: with page size 50 and 100
			// stored, reading rows 91 to 99 starts page 3, while row 90 does not.
			int tml = _SizeOfPage/5;
			if(tml == 0) tml = 1;
			
			// A prefetch needs an idle loader and items still left on the server, and onResponse
			// sets _listLength only after a page is accepted.
			if(_gettingPageNo==0 && _curSaveCount < _listLength && (_curSaveCount-position) < tml) {
				GetNextPage();			
			}
		}
		return t;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void onVolleyError(String url,boolean isGetFromCache) {
		if(!isGetFromCache) {
			RequestList(url,true);
		} else {
			_gettingPageNo=0;
			Log.w("87app", "onVolleyError: _geetingPageNo set to 0!");
			shansupportclient.getInstance().xftclientlog("onVolleyError: _geetingPageNo set to 0!\n");
		}
	}
	
	/**
	 * A call made while busy is logged and dropped, and the caller's _gettingPageNo stays as it
	 * was.
	 */
	private void RequestList(String urlString,boolean isGetFromCache) {
		if (_onGetListFromNet)
		{
			Log.w("87app", "GetListFromNet: new request list from server when a request is running!");
			shansupportclient.getInstance().xftclientlog("GetListFromNet: new request list from server when a request is running!\n");
		}
		else
		{
			_onGetListFromNet = true;
			
			String req_url;
			String loginfo="GetListFromNet: request list from server, url "+urlString;
			Log.d("87app",loginfo);
			loginfo=loginfo+"\n";
			shansupportclient.getInstance().xftclientlog(loginfo);
			req_url = urlString;

			// Sets the cache switch on the GetFromCache singleton just before this request is
			// created and queued.
			GetFromCache.getInstance().setGetFromCache(isGetFromCache);
	 
	        // A null request body makes Volley send this as a GET.
	        JsonObjectRequest listJsonRequest = new JsonObjectRequest(req_url,null,
	        		new Response.Listener<JSONObject>() {
	        			
	        			@Override
	        			public void onResponse(JSONObject response) {
	        				// Clears the pending page before parsing, so getItem stops showing the
	        				// getting-more row whatever the outcome. A response with no page
	        				// pending is treated as a failure without calling the listener.
	        				int getting_pageno=_gettingPageNo;
	        				_gettingPageNo=0;
	        				if(getting_pageno<1) {
	        					Log.w("87app","GetListFromNet: onResponse, Error! _gettingPageNo<1!");
	        					shansupportclient.getInstance().xftclientlog("GetListFromNet: onResponse, Error! _gettingPageNo<1!\n");
	        					_onGetListFromNet=false;//all end.
	        					_listLength=-1;
	        				} else {
	        					Log.i("87app", "GetListFromNet: onResponse!");
			    				shansupportclient.getInstance().xftclientlog("GetListFromNet: onResponse!\n");
	        					
					        	boolean have_error;
					        	try {
					        		have_error=false;
					        		boolean invaild_list=false;
					    			// Expected shape:
					    			// {"result":{"ret":0},"number":N,"infolist":[...]}; a ret of 0
					    			// is success, -30001 means no records, and anything else
					    			// counts as invalid.
					    			if(response.has("result")) {
					    				JSONObject ret= response.getJSONObject("result");
					    				if(ret.has("ret")) {
					    					int retcode=ret.getInt("ret");
					    					if(retcode==0) {
					    						int maxnumber=0;
					    						// The ranking list takes its total from the page
					    						// size, so a ranking response is accepted only with
					    						// a full page of items.
					    						if(_reqServiceType==EnumReqServiceType.game_ranking_list) {
					    							maxnumber=_SizeOfPage;
					    						} else if(response.has("number"))
					    							maxnumber = response.getInt("number");
					    						else invaild_list=true;
					    						if(invaild_list==false && response.has("infolist")) {
					    							JSONArray dtlist=response.getJSONArray("infolist"); 
					    							// Items before this page plus this page's items.
					    							// With page size 50 and number 120, a page 3 of 20
					    							// items gives 120 and is accepted, while a page 2 of
					    							// 40 gives 90, neither the total nor a full page, so
					    							// it is rejected.
					    							int count=(getting_pageno-1)*_SizeOfPage + dtlist.length();
					    							if(count==maxnumber || (count<maxnumber && dtlist.length()==_SizeOfPage)) {
					    								// Old pages are cleared only once a new page 1 is
					    								// accepted, so a failed refresh leaves the old list
					    								// in place.
					    								if(getting_pageno==1)
					    									clearReqRecords();
					    								_curPageNo=getting_pageno;
					    								ListItemBeanNew[] tarray;
					    								// A page loaded again reuses its array; slots past
					    								// the new items keep whatever they held before.
					    								if(_ReqRecords[_curPageNo-1]._array==null)
					    									tarray=new ListItemBeanNew[_SizeOfPage];
					    								else
					    									tarray=_ReqRecords[_curPageNo-1]._array;
					    								
					    								// Missing JSON keys become empty strings, and each
					    								// bean takes its fields in the order its create
					    								// method wants.
					    								switch (_reqServiceType) {
														case recent_game_list:
														case hot_game_list:
														case game_ranking_list:												
														case category_game_list:
															//"xingji":,"url":,"shareurl":
															String name,id,loadcondition,imgurl,gamesize,gametype;
															String img,bagname,bagversions,gamesource,url,star,shareurl,description;
															 for (int i = 0; i < dtlist.length(); i++) {
																JSONObject itm=dtlist.getJSONObject(i);
																name="";id="";loadcondition="";imgurl="";gamesize="";gametype="";
																img="";bagname="";bagversions="";gamesource="";url="";star="";shareurl="";description="";
																
																if (itm.has("name")) name=itm.getString("name");
																if (itm.has("id")) id=itm.getString("id");
																if (itm.has("loadcondition")) loadcondition=itm.getString("loadcondition");
																if (itm.has("imgurl")) imgurl=itm.getString("imgurl");
																if (itm.has("gamesize")) gamesize=itm.getString("gamesize");
																if (itm.has("gametype")) gametype=itm.getString("gametype");
																if (itm.has("img")) img=itm.getString("img");
																if (itm.has("bagname")) bagname=itm.getString("bagname");
																if (itm.has("bagversions")) bagversions=itm.getString("bagversions");
																if (itm.has("gamesource")) gamesource=itm.getString("gamesource");
																if (itm.has("url")) url=itm.getString("url");
																// The server sends the star rating under the key
																// "xingji".
																if (itm.has("xingji")) star=itm.getString("xingji");
																if (itm.has("shareurl")) shareurl=itm.getString("shareurl");
																if (itm.has("description")) description=itm.getString("description");
																
																GameListItemBeanNew bean=new GameListItemBeanNew();
																bean.create(name,id,loadcondition,imgurl,
																		gamesize,gametype,
																		img,bagname,bagversions,gamesource,
																		url,star,shareurl,description);
																tarray[i]=bean;
															}
														    break;
														case news_list:
															// "name":,"id":,"imgurl":,"comment":,"img":,"catetag":["两三事"]
															// "url":,"shareurl":
															name="";id="";imgurl="";
															String commentcount="",catetag;
															for (int i = 0; i < dtlist.length(); i++) {
																JSONObject itm=dtlist.getJSONObject(i);
																name="";id="";imgurl="";commentcount="";
																img="";catetag="";
																url="";shareurl="";
																if (itm.has("name")) name=itm.getString("name");
																if (itm.has("id")) id=itm.getString("id");
																if (itm.has("imgurl")) imgurl=itm.getString("imgurl");
																if (itm.has("comment")) commentcount=itm.getString("comment");
																if (itm.has("catetag")) catetag=itm.getString("catetag");
																if (itm.has("img")) img=itm.getString("img");
																if (itm.has("url")) url=itm.getString("url");
																if (itm.has("shareurl")) shareurl=itm.getString("shareurl");
																		
																NewsListItemBeanNew bean=new NewsListItemBeanNew();
																bean.create(catetag,commentcount,id,
																		   img,imgurl,name,
																		   url,shareurl);
																tarray[i]=bean;
														    }
															break;
														case videos_list:
															name="";id="";imgurl="";
															img="";url="";shareurl="";
															for (int i = 0; i < dtlist.length(); i++) {
																JSONObject itm=dtlist.getJSONObject(i);
																name="";id="";imgurl="";
																img="";url="";shareurl="";
																if (itm.has("name")) name=itm.getString("name");
																if (itm.has("id")) id=itm.getString("id");
																if (itm.has("imgurl")) imgurl=itm.getString("imgurl");
																if (itm.has("img")) img=itm.getString("img");
																if (itm.has("url")) url=itm.getString("url");
																if (itm.has("shareurl")) shareurl=itm.getString("shareurl");
																
																VideoListItemBeanNew bean=new VideoListItemBeanNew();
																bean.create(id,img,imgurl,name,url,shareurl);
																tarray[i]=bean;
															}
															break;
														case evaluatings_list:
															String tags,click;
															name="";id="";imgurl="";img="";
															description="";tags="";url="";
															shareurl="";click="";
															for (int i = 0; i < dtlist.length(); i++) {
																JSONObject itm=dtlist.getJSONObject(i);
																name="";id="";imgurl="";img="";
																description="";tags="";url="";
																shareurl="";click="";
																if (itm.has("name")) name=itm.getString("name");
																if (itm.has("id")) id=itm.getString("id");
																if (itm.has("imgurl")) imgurl=itm.getString("imgurl");
																if (itm.has("img")) img=itm.getString("img");
																if (itm.has("description")) description=itm.getString("description");
																if (itm.has("tags")) tags=itm.getString("tags");
																if (itm.has("url")) url=itm.getString("url");
																if (itm.has("shareurl")) shareurl=itm.getString("shareurl");
																if (itm.has("click")) click=itm.getString("click");
																EvaluatingListItemBeanNew bean=new EvaluatingListItemBeanNew();
																bean.create(id,img,imgurl,name,description,tags,
																	    url,shareurl,click);
																	tarray[i]=bean;
															}
															break;
														case favorites_list:
															String tag;
															for (int i = 0; i < dtlist.length(); i++) {
																JSONObject itm=dtlist.getJSONObject(i);
																name="";id="";url="";tag="";shareurl="";
																if (itm.has("name")) name=itm.getString("name");
																if (itm.has("id")) id=itm.getString("id");
																if (itm.has("url")) url=itm.getString("url");
																if (itm.has("tag")) tag=itm.getString("tag");
																if (itm.has("shareurl")) shareurl=itm.getString("shareurl");
																FavoritesListItemBeanNew bean=new FavoritesListItemBeanNew();
																bean.create(id,name,tag,url,shareurl);
																tarray[i]=bean;
															}
															break;
														} //switch
					    								// The page and counts are stored before the busy
					    								// flag is cleared and the listener is called, so the
					    								// callback sees the new state and can ask for the
					    								// next page at once.
					    								_ReqRecords[_curPageNo-1]._array=tarray;
					    								_curSaveCount=count;
					    								_listLength=maxnumber;
					    								_onGetListFromNet=false;//all end.
					    								Log.i("87app", "GetListFromNet: request list from server success.");
					    			 					shansupportclient.getInstance().xftclientlog("GetListFromNet: request list from server success.\n");
					    								_listener.onDataUpdate();//调用回调函数
					    							}		else invaild_list=true;				    								
					    						} else invaild_list=true;			    						
					    					} else if(retcode==-30001) {//No records found
			    								_listLength=0;//all end.
			    								_curPageNo=0;
			    								_curSaveCount=0;
			    								clearReqRecords();
			    								_onGetListFromNet=false;//all end.				    								
				    							if(_listener!=null)
				    								_listener.onFail(-3);//-30001: No records found
				    							Log.w("87app", "GetListFromNet: response NO data!");
				    							shansupportclient.getInstance().xftclientlog("GetListFromNet: response NO data!\n");
			    							} else
			    								invaild_list=true;			    					
					    				} else
					    					invaild_list=true;
					    			} else
					    				invaild_list=true;
					                if(invaild_list) {
					                	Log.w("87app","GetListFromNet: Volley response JSON invaild format!");
					    				shansupportclient.getInstance().xftclientlog("GetListFromNet: Volley response JSON invaild format!\n");
					                	have_error = true;
					                }
					    		} catch (JSONException e) {
					    			have_error=true;
					    			String errstring="GetListFromNet: Volley response JSON Error: "+e.toString();
	  		    				 	Log.w("87app", errstring);
	  		    				    errstring=errstring+"\n";
	  		    				    shansupportclient.getInstance().xftclientlog(errstring);
					    		}//try
					        	// Any bad shape or JSON error ends with length -1, so the status
					        	// row shows net fail, and the listener gets -1.
					        	if(have_error){
					        		_onGetListFromNet=false;
				            		_listLength=-1;
				            		if(_listener!=null)
				            			_listener.onFail(-1);//JSON dont match rules
					        	}
	        				}
	        			}
	        	},
	        	new xfVolleyResponseErrorListener(urlString, GetListFromNetNew.this, isGetFromCache) {
	        		@Override  
	        	    public void onErrorResponse(VolleyError error) {  
		    			 String errstring="GetListFromNet: Volley Error: "+error.toString();
		    			 Log.w("87app", errstring);
		    			 errstring=errstring+"\n";
		    			 shansupportclient.getInstance().xftclientlog(errstring);
	        			 // The busy flag is cleared before super.onErrorResponse, so the busy check
	        			 // in RequestList does not block the cache retry started from that call; the
	        			 // page number is kept for that retry and cleared only when the cache failed.
	        			 // Only a cache failure reports -2; a network failure leaves the one callback to
	        			 // the cache retry.
	        			 if(isGetFromCache) { _gettingPageNo=0; if(_curSaveCount==0) _listLength=-1; }
	        			 _onGetListFromNet=false;
	            		 if(_listener!=null && isGetFromCache)
	            			 _listener.onFail(-2);//Volley's Error
	        	         super.onErrorResponse(error);  
	        	    }
	        	});
	        VolleyRequestQueueWrapper.getInstance().add(listJsonRequest);
		}	
	}
	
	/**
	 * Drops any search keyword and reloads from page 1.
	 */
	public void Refresh() {
		_keyword=null;
		s_Refresh();
	}
	
	/**
	 * Reloads from page 1 with the keyword added to the query and the signature; later pages keep
	 * it until the next Refresh.
	 */
	public void search(String keyword) {
		_keyword=keyword;
		s_Refresh();
	}
	
	private void s_Refresh() {
		// Ignored while a request runs, so a refresh during a load is lost rather than queued.
		if(_onGetListFromNet) return;
		_timespan=111111;
		_gettingPageNo=1;
		// Page 1 is requested while the old pages stay stored, so the old rows remain visible with
		// a getting-more row after them until the response replaces them.
		_listLength=0;
		String url=buildURL(_gettingPageNo);
		boolean isGetFromCache=false;
		
		if(App87Network.accessNetworkState())
			_onOfflineState=false;
		else {
			_onOfflineState=true;
			isGetFromCache=true;
		}

		RequestList(url,isGetFromCache);
	}

	/**
	 * Asks for the page after the last stored one with the current keyword, page size and
	 * timespan; does nothing while busy.
	 */
	public void GetNextPage() {
		if(_onGetListFromNet) return;
		boolean isGetFromCache=false;
		_gettingPageNo=_curPageNo+1;
		String url=buildURL(_gettingPageNo);
		// While the offline state set by the last refresh holds, later pages also come from cache.
		if(_onOfflineState) {
			if(App87Network.accessNetworkState()) {}
			isGetFromCache=true;
		}
		RequestList(url,isGetFromCache);
	}
}
