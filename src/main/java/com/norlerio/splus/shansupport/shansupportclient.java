/*
 * Wraps one shared shansupport object behind a singleton Android Handler: most public methods pass
 * their arguments straight through to shansupport and return its result, and events sent back to
 * this Handler are fanned out to registered listeners. Two static singletons are created lazily by
 * getInstance, and a static one-shot flag makes setSDpath or init call setJNIEnv only the first
 * time either runs. The call order is getInstance, then setSDpath and/or init; only an init that
 * returns 0 registers this object as the event handler. Incoming Messages then pass through
 * handleMessage into listener_list.report, which calls each shaneventinterface in the order it was
 * added.
 */
package com.norlerio.splus.shansupport;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlerio.splus.BaseApplication;
import com.norlerio.splus.addressbook.ContactBlack;
import com.norlerio.splus.addressbook.ContactRemark;
import com.norlerio.splus.addressbook.ContactSearchRes;
import com.norlerio.splus.addressbook.ContactTag;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.campus.DepartmentInfo;
import com.norlerio.splus.chat.campus.ProvinceInfo;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.chat.msgbox.CommunityMessage;
import com.norlerio.splus.chat.msgbox.ShanTeamMessage;
import com.norlerio.splus.chat.msgbox.ShowMessage;
import com.norlerio.splus.chatrecord.ChatInformation;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.chatrecord.SearchChatXinListItem;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.util.ArrayList;

// 闪信support客户端
public class shansupportclient extends Handler {

	// /////////////////////////////////////////////////////////////
	// 初始方法
	// /////////////////////////////////////////////////////////////
	public static shansupportclient getInstance() {
		// Both singletons are built here, so any later delegate call finds shansupport_instance_
		// non-null; the client object itself is created only on the first call.
		if (shansupportclient_instance_ == null) {
			shansupportclient_instance_ = new shansupportclient();
		}

		// A shansupport made earlier by getSupportInstance is reused rather than replaced, so both
		// accessors always share one object.
		if (shansupport_instance_ == null) {
			shansupport_instance_ = new shansupport();
		}

		return shansupportclient_instance_;
	}

	/**
	 * Gives direct access to the shansupport object without building the client Handler, and
	 * creates it when it is missing in the same way getInstance does.
	 */
	public static shansupport getSupportInstance() {
		if (shansupport_instance_ == null) {
			shansupport_instance_ = new shansupport();
		}

		return shansupport_instance_;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the calling thread, so the first
	 * getInstance call must run on a thread that has a Looper, or the constructor throws
	 * RuntimeException; handleMessage then always runs on that thread.
	 */
	shansupportclient() {
		listenner_queue_ = new listener_list();
	}

	// 增加消息监听者, 通过监听器方式监听svrinterface的event报告而不需要修改原有调用
	public void addListener(shaneventinterface l) {
		// The list holds duplicates: adding the same listener twice creates two nodes, and that
		// listener is then called twice for each event. A null listener throws
		// NullPointerException on toString before anything is stored.
		Log.i("shansupportclient", "addListener " + l.toString());
		listenner_queue_.push(l);
	}

	// 删除消息监听者
	public void delListener(shaneventinterface l) {
		// Only the first node whose listener is the same reference (==, not equals) is unlinked; a
		// listener that was added twice stays registered once.
		Log.i("shansupportclient", "delListener " + l.toString());
		listenner_queue_.remove(l);
	}

	// 处理底层Event
	@Override
	public void handleMessage(Message msg) {		
		// peekData returns the existing Bundle or null without creating an empty one as getData
		// would. If the Bundle has no "body" key, getString yields null and listeners receive
		// null.
		if (msg.peekData() != null) {
			Log.v("xftcomm", "event - Have Body");
			listenner_queue_.report(msg.what, msg.arg1,
					msg.getData().getString("body"));

		} else {
			Log.v("xftcomm", "event - NO Body");
			// Messages without a Bundle report an empty string, so this branch never hands
			// listeners a null body; msg.what is the event type and msg.arg1 the result code.
			listenner_queue_.report(msg.what, msg.arg1, "");
		}

		// Runs only after every listener has returned from report, so a listener that throws also
		// skips this call.
		super.handleMessage(msg);
	}

	// //////////////////////////////////////////////////////////////
	// support的方法
	// //////////////////////////////////////////////////////////////

	// JNI方法, 设置sd卡路径(文档路径)
	// 异步接口，成功后回调 shanclientEventInitSuccess
	public int setSDpath(String rootpath, String rootdocpath, String sdpath) {
		// Returns -1 without touching the one-shot flag when no shansupport exists, which happens
		// only if neither getInstance nor getSupportInstance has run yet.
		int ret = 0;
		if (shansupport_instance_ == null) {
			ret = -1;
		} else {
			// The static flag is shared with init: whichever of setSDpath and init runs first
			// calls setJNIEnv, and since the flag is never set back to true, no later call in this
			// process repeats it.
			if (_setJNIEnv == true) {
				shansupport_instance_.setJNIEnv();
				_setJNIEnv = false;
			}
			ret = shansupport_instance_.setSDpath(rootpath, rootdocpath, sdpath);
		}
		return ret;
	}

	// JNI方法, 设置参数并初始化, 成功后设置事件Handler
	public int init(String rootpath, String rootdocpath, String DeviceID,
			String DeviceName, String SDKVersion, int loginServerType) {
		int ret = 0;
		if (shansupport_instance_ == null) {
			ret = -1;
		} else {
			if (_setJNIEnv == true) {
				shansupport_instance_.setJNIEnv();
				_setJNIEnv = false;
			}
			ret = shansupport_instance_.init(rootpath, rootdocpath, DeviceID,
					DeviceName, SDKVersion, loginServerType);
			// This is the only place in this class that registers the Handler, so after an init
			// that returns non-zero no events reach handleMessage and listeners stay silent.
			if (ret == 0) {
				shansupport_instance_.setHandler(this);
			}
		}
		return ret;
	}

	// JNI方法, 获得绑定推送信息
	public PusherInfo getPusherInfo() {
		// This and every later delegate dereference shansupport_instance_ without a null check, so
		// getInstance or getSupportInstance must have run first or a NullPointerException follows.
		return shansupport_instance_.getPusherInfo();
	}

	// JNI方法, 在应用切入后台的时候调用
	public void PostBackgroundCheck() {
		shansupport_instance_.PostBackgroundCheck();
	}

	// JNI方法
	// 注册
	// 异步接口，成功，返回shanclientEventPostRegisterPhoneNoAuthCodeSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int registerPhoneNo(String phoneno) {
		// For the asynchronous calls the returned int is only the immediate status; per the
		// comments above, the outcome comes later as an event, which reaches listeners through
		// handleMessage once init has set the handler.
		return shansupport_instance_.registerPhoneNo(phoneno);
	}

	// JNI方法
	// 注册验证码
	// 异步接口,成功，返回shanclientEventPostRegisterAuthCodeSuccess
	// 失败, 返回shanclientEventSvrOpFailed
	public int postRegisterAuthCode(String code) {
		return shansupport_instance_.postRegisterAuthCode(code);
	}

	// JNI方法
	// 注册
	public int postRegisterAuthCodeAndPassword(String code, String password) {
		return shansupport_instance_.postRegisterAuthCodeAndPassword(code,
				password);
	}

	// JNI方法
	// 用户注册输入闪信帐号注册
	// 成功返回shanclientEventUserRegisterSuccess
	// 失败, 返回shanclientEventSvrOpFailed
	public int registerShanID(String shanid, String password) {
		return shansupport_instance_.registerShanID(shanid, password);
	}

	// JNI方法, 手机号登录
	// 异步接口,成功，返回shanclientEventPostLoginPhoneNoAuthCodeSuccess
	// 失败, 返回shanclientEventSvrOpFailed
	public int loginPhoneNo(String phoneno) {
		return shansupport_instance_.loginPhoneNo(phoneno);
	}

	// JNI方法
	// 提交登录验证码
	// 异步接口,成功，返回shanclientEventPostLoginAuthCodeSuccess
	// 失败, 返回shanclientEventSvrOpFailed
	public int postLoginAuthCode(String code) {
		return shansupport_instance_.postLoginAuthCode(code);
	}

	// JNI方法
	// 手机登录输入密码登录
	// 异步接口，成功，返回shanclientEventLoginSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int loginPhoneNoWithPassword(String phoneno, String password) {
		return shansupport_instance_.loginPhoneNoWithPassword(phoneno, password);
	}

	// JNI方法
	// 闪信号登录
	// 异步接口，成功，返回shanclientEventLoginSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int loginShanID(String shanid, String password) {
		return shansupport_instance_.loginShanID(shanid, password);
	}

	// JNI方法
	// 第三方登录qq
	// 异步接口，成功，返回shanclientEventLoginSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int loginQQ(String openid, String token, String PF) {
		return shansupport_instance_.loginQQ(openid, token, PF);
	}

	// JNI方法
	// 第三方登录微博
	// 异步接口，成功，返回shanclientEventLoginSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int loginWeiBo(String uid, String token) {
		return shansupport_instance_.loginWeiBo(uid, token);
	}

	// JNI方法
	// 判断是否已完成登录信息
	// 成功为true
	public boolean isCompleteUserInfo() {
		return shansupport_instance_.isCompleteUserInfo();
	}

	// JNI方法
	// 提交登录信息, 比如昵称
	// 异步接口，成功，返回shanclientEventCompleteRegisterInfoSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int completeRegisterInfo(String nickname, int gender) {
		return shansupport_instance_.completeRegisterInfo(nickname, gender);
	}

	// JNI方法
	// 应用再次启动时进行初始化，网络异常后再次连接， 与init方法功能上一致
	// 异步接口, 成功，返回shanclientEventInitSuccess
	public int reconnectInit() {
		// Unlike init, this neither calls setJNIEnv nor sets the handler, so completion events
		// depend on a successful init having registered this object earlier.
		return shansupport_instance_.reconnectInit();
	}

	// JNI方法
	// 应用再次启动时进行初始化，网络异常后再次连接， 与reconnectInit方法功能上一致
	// 异步接口, 成功，返回shanclientEventInitSuccess
	public int reconnect() {
		return shansupport_instance_.reconnect();
	}

	// JNI方法
	// 注销
	// 同步接口
	public int logout() {
		// Logout leaves the listener list and the handler registration as they are; listeners stay
		// subscribed across accounts unless delListener is called.
		return shansupport_instance_.logout();
	}

	// JNI方法
	// 获取验证码
	// 异步接口，成功，返回shanclientEventBackPasswordSuccess
	// 失败，返回shanclientEventSvrOpFailed
	public int getbackPassword(String phoneno) {
		return shansupport_instance_.getBackPassword(phoneno);
	}

	// JNI方法
	// 通过手机号，修改密码(替换)
	// 异步接口，成功， 返回shanclientEventReplaceForgotPasswordSuccess
	// 失败, 返回shanclientEventSvrOpFailed
	public int replaceForgotPassword(String phoneno, String authcode,
			String password) {
		return shansupport_instance_.replaceForgotPassword(phoneno, authcode,
				password);
	}

	// JNI方法
	// 网络变更通知
	// 同步接口
	public void netStateChange(int netstate) {
		shansupport_instance_.netStateChange(netstate);
	}

	// JNI方法
	// 退出时调用，处理数据存盘
	// 同步接口
	public void appWillTerminate() {
		shansupport_instance_.appWillTerminate();
	}

	// JNI方法
	// 应用切入后台时调用
	// 同步接口
	public void appWillBackground() {
		shansupport_instance_.appWillBackground();
	}

	// JNI方法
	// 播放语音文件
	// 异步接口，播放完成后，返回shanclientEventPlayXVoFileComplete
	public boolean playXVoFile(String voiceFile) {
		// The boolean is returned as given by shansupport; completion is reported separately
		// through the event path.
		return shansupport_instance_.playXVoFile(voiceFile);
	}

	// JNI方法
	// 暂停播放语音文件
	// pause:true,暂停播放,false:继续播放
	public void playXVoFilePause(boolean pause) {
		shansupport_instance_.playXVoFilePause(pause);
	}

	// JNI方法
	// 停止播放语音文件
	// 同步接口
	public void stopPlayXVoFile() {
		shansupport_instance_.stopPlayXVoFile();
	}

	// JNI方法
	// 录制语音文件, maxtime_ms为最长录制时间(毫秒)
	// 返回录音文件
	// 同步接口
	public String recordXVoFile(int maxtime_ms) {
		return shansupport_instance_
				.recordXVoFile(maxtime_ms);
	}

	// JNI方法
	// 停止录制语音文件
	// 同步接口
	public void stopRecordXVoFile() {
		shansupport_instance_.stopRecordXVoFile();
	}

	// JNI方法
	// 获取音量函数
	// 同步接口
	public double GetCaptureAudioAmplitude() {
		return shansupport_instance_.GetCaptureAudioAmplitude();
	}

	// JNI方法
	// 返回本地小头像存放绝对路径
	// 同步接口
	public String GetSmallAvatarSavePath() {
		return shansupport_instance_.GetSmallAvatarSavePath();
	}

	// JNI方法
	// 当想设置本地大头像时返回大头像存放的绝对路径
	// 同步接口
	public String GetAvatarSavePath() {
		return shansupport_instance_.GetAvatarSavePath();
	}

	// JNI方法
	// 当设置本地大头像后上调此接口上传至服务器更新
	// 异步接口，成功，返回shanclientEventGetSavePathSuccess
	public int UpdateAvatar(String avatar) {
		return shansupport_instance_.UpdateAvatar(avatar);
	}

	// JNI方法
	// 返回本地群组小头像存放绝对路径
	// 同步接口
	public String GetSmallCommunityLogoSavePath(String cid) {
		return shansupport_instance_.GetSmallCommunityLogoSavePath(cid);
	}

	// JNI方法
	// 当想设置本地群组大头像时返回大头像存放的绝对路径
	// 同步接口
	public String GetCommunityLogoSavePath(String cid) {
		return shansupport_instance_.GetCommunityLogoSavePath(cid);
	}

	// JNI方法
	// 获取用户头像路径
	// 同步接口
	public String getUserAvatar(String uid) {
		return shansupport_instance_.getUserAvatar(uid);
	}

	// //////////////////////////////////////////////////////////////
	// 通讯录相关操作
	// //////////////////////////////////////////////////////////////
	// JNI方法
	// 根据自己的uid返回自己的用户信息
	public Contact getMyUid() {
		// Takes two steps: it first asks shansupport for the current uid and then looks up that
		// uid's Contact, so the result is a Contact and not the uid string the name suggests.
		return shansupport_instance_
				.getUserInfo(shansupport_instance_.getMyUid());
	}

	// JNI方法,获取通讯录
	// bIsContaiSelf 是否包含自己, true包含, false不包含
	public ArrayList<YouListBean> getContactsInfo(boolean bIsContaiSelf) {
		return shansupport_instance_.getContactsInfo(bIsContaiSelf);
	}

	// JNI方法, 在通讯录中按关键字搜索好友
	// limit 为返回结果的条数上限
	public ArrayList<ContactSearchRes> searchFriendsFromContactByKeyWord(
			String searchStr, int limit) {
		return shansupport_instance_.searchFriendsFromContactByKeyWord(searchStr,
				limit);
	}

	// JNI方法 该方法用于获取我的个人信息
	public Contact getMyInfo() {
		return shansupport_instance_.getMyInfo();
	}

	// JNI方法
	public int updateMyInfo(String nickName, int gender, int schoolId,
			String schoolName, String depName, int enrollmentYear, int degree) {
		return shansupport_instance_.updateMyInfo(nickName, gender, schoolId,
				schoolName, depName, enrollmentYear, degree);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// JNI方法
	// 获取新朋友消息数
	public int getNewFriendsMessageCount() {
		return shansupport_instance_.getNewFriendsMessageCount();
	}

	// JNI方法
	// 获取联系人消息数
	public int getContactMessageCount() {
		return shansupport_instance_.getContactMessageCount();
	}

	// JNI方法
	// 删除新朋友
	// 异步接口: 成功，返回shanclientEventNFDeletSuccess
	// 失败, 返回shanclientEventSvrOpFailed
	public int deleteNewFriend(String uid) {
		return shansupport_instance_.deleteNewFriend(uid);
	}

	// JNI方法
	// 修改我的地区信息
	public int modifyMyGeoInfo(String countryCode, String provinceCode, String regionCode) {
		return shansupport_instance_.modifyMyGeoInfo(countryCode, provinceCode, regionCode);
	}

	// JNI方法
	// 根据手机号获取手机通信录的好友信息
	// 同步接口
	public Contact getFriendInfoByPhone(String phoneNumber) {
		return shansupport_instance_.getFriendInfoByPhone(phoneNumber);
	}

	// JNI方法
	// 回复陌生人消息
	// 同步接口
	public int replyStrangerMessage(String uid, String messageText) {
		return shansupport_instance_.replyStrangerMessage(uid, messageText);
	}

	// JNI方法 全局查询
	// 同步接口
	public int searchUser(String number) {
		return shansupport_instance_.searchUser(number);
	}

	// JNI方法
	// 取消全局查询
	// 同步接口
	public int cancelGlobalSearch() {
		return shansupport_instance_.cancelGlobalSearch();
	}

	// JNI方法
	// 获取对方资料
	// 同步接口
	public Contact getUserInfo(String uid) {
		return shansupport_instance_.getUserInfo(uid);
	}

	// JNI方法,添加朋友
	public int inviteFriend(int Src, String uid, String greeting) {
		return shansupport_instance_.inviteFriend(Src, uid, greeting);
	}

	// JNI方法, 通过UID删除一个好友
	// 返回0成功, 非0失败
	public int deleteFriend(String uid) {
		return shansupport_instance_.deleteFriend(uid);
	}

	// JNI方法
	// 通过UID接受一个好友
	// 返回0成功, 非0失败
	public int accetpFriend(int Src, String uid) {
		return shansupport_instance_.accetpFriend(Src, uid);
	}



	// JNI方法
	// 获取新朋友消息 列表, 客户端根据该列表接收邀请
	public ArrayList<Contact> getNewFriendList() {
		return shansupport_instance_.getNewFriendList();
	}

	// JNI方法
	// 通过手机通讯录匹配应用内用户
	public int matchLocalAddressBook(
			ArrayList<String> phoneNumberList) {
		// The two list getters below read the outcome of this match, so this call has to run
		// before getFriendListOfMatchLocalAddressBook or getStrangerListOfMatchLocalAddressBook.
		return shansupport_instance_
				.matchLocalAddressBook(phoneNumberList);
	}

	// JNI方法
	// 返回匹配到的用户中已经是闪信好友的
	public ArrayList<String> getFriendListOfMatchLocalAddressBook() {
		return shansupport_instance_.getFriendListOfMatchLocalAddressBook();
	}

	// JNI方法
	// 返回匹配到的用户中是陌生人的
	public ArrayList<String> getStrangerListOfMatchLocalAddressBook() {
		return shansupport_instance_.getStrangerListOfMatchLocalAddressBook();
	}

	// JNI方法
	// 修改好友备注,只需要传相应的字段, 不需要传的传NULL
	public int modifyFriendRemark(String uid, String remarkName,
			String remarkDes) {
		return shansupport_instance_.modifyFriendRemark(uid,
				remarkName, remarkDes);
	}

	// JNI方法
	// 获取单一好友备注
	public ContactRemark getFriendRemark(String uid) {
		return shansupport_instance_.getFriendRemark(uid);
	}

	// JNI方法
	// 建立一个标签
	public int createTag(String tagName, String[] arrayUid) {
		return shansupport_instance_.createTag(tagName, arrayUid);
	}

	// JNI方法
	public int deleteTag(String tagId) {
		return shansupport_instance_.deleteTag(tagId);
	}

	// JNI方法
	public int modifyTag(String tagId, String tagName, String tagDesc,
			String[] arrayUid) {
		return shansupport_instance_.modifyTag(tagId, tagName, tagDesc,
				arrayUid);
	}

	// JNI方法
	// 获取标签列表
	public ArrayList<ContactTag> getAllMyTags() {
		return shansupport_instance_.getAllMyTags();
	}

	// JNI方法
	public ArrayList<ContactTag> getTagsWithOffset(int offset, int count) {
		return shansupport_instance_.getTagsWithOffset(offset, count);
	}

	// JNI方法
	// 设置星标好友
	public int setStarFriend(String uid, boolean bIsStar) {
		return shansupport_instance_.setStarFriend(uid, bIsStar);
	}

	// JNI方法
	// 将好友加入黑名单或移除黑名单
	public int addOrRemoveFriendToBlcakList(String uid, boolean bIsAdd) {
		return shansupport_instance_.addOrRemoveFriendToBlcakList(uid, bIsAdd);
	}

	// JNI方法
	// 获取黑名单
	public ArrayList<ContactBlack> getBlackList() {
		return shansupport_instance_.getBlackList();
	}

	// JNI方法 修改我的昵称
	public int modifyMyNickname(String nickName) {
		return shansupport_instance_.modifyMyNickname(nickName);
	}

	// JNI方法 修改我的性别
	public int modifyMyGender(int gender) {
		return shansupport_instance_.modifyMyGender(gender);
	}

	// JNI方法 修改我的签名
	public int modifyMySign(String signStr) {
		return shansupport_instance_.modifyMySign(signStr);
	}

	public String getMyNickName() {
		return shansupport_instance_.getMyNickName();
	}

	// JNI方法 上传图片
	public int uploadPicture(String filePath, int type, int width,
			int height) {
		return shansupport_instance_.uploadPicture(filePath, type,
				width, height);
	}

	// JNI方法
	// 上传文件
	public int uploadFile(String filePath, int type) {
		return shansupport_instance_.uploadFile(filePath, type);
	}

	// JNI方法
	// 照片墙接口, 上传照片墙图片(类型固定为4)
	// 异步接口，成功，返回shanclientEventPhotoWallUploadPicTag
	// 失败，返回shanclientEventSvrOpFailed
	public int uploadPhotoWallPic(String uid, String picPath,
			String samllPicPath, int width, int height) {
		// The literal 4 is passed as the type argument between samllPicPath and width, so callers
		// of this wrapper cannot choose another upload type.
		return shansupport_instance_.uploadPhotoWallPic(uid, picPath,
				samllPicPath, 4, width, height);
	}

	// JNI方法
	// 下载照片墙中的照片
	// 异步接口，成功，返回shanclientEventPhotoWallDownLoadPicTag
	// 失败，返回shanclientEventSvrOpFailed
	public int downloadPhotoWallPic(String uid, boolean IsThumbNail,
			String fileId) {
		return shansupport_instance_.downloadPhotoWallPic(uid, IsThumbNail,
				fileId);
	}

	// JNI方法
	// 获取用户照片的ID列表
	// 失败，返回shanclientEventSvrOpFailed, 成功，存放在outPhotoIds中
	public int getPhotoWallPicIdList(String uid, ArrayList<String> outPhotoIds) {
		// outPhotoIds is the caller's list and is handed to shansupport to fill; the int only
		// reports the status.
		return shansupport_instance_.getPhotoWallPicIdList(uid, outPhotoIds);
	}

	// JNI方法
	// 更新照片列表
	// 异步接口，成功，返回shanclientEventPhotoWallUpdateListTag
	// 失败，返回shanclientEventSvrOpFailed
	public int updatePhotoWallList(ArrayList<String> photoIds) {
		return shansupport_instance_.updatePhotoWallList(photoIds);
	}

	// //////////////////////////////////////////////////////////////
	// 聊天消息发送相关处理
	// //////////////////////////////////////////////////////////////
	// JNI方法
	// 发送文本消息
	// toSendUid 要发送消息的UID
	// messageContent---> 发送的文本内容
	public int sendChatTextMsg(String toSendUid, String messageContent,
			int source) {
		// Each send method forwards its arguments unchanged and in the same order; source and the
		// other values are not checked in this class.
		return shansupport_instance_.sendChatTextMsg(toSendUid,
				messageContent, source);
	}

	// JNI方法
	// 声音通话请求消息
	public int sendChatAudioRequest(String toSendUid,
			String messageContent, int source) {
		return shansupport_instance_.sendChatAudioRequest(toSendUid,
				messageContent, source);
	}

	// JNI方法
	// 声音通话挂断消息
	public int sendChatAudioHangup(String toSendUid,
			String messageContent, int source) {
		return shansupport_instance_.sendChatAudioHangup(toSendUid,
				messageContent, source);
	}

	// JNI方法
	// 视频通话请求消息
	public int sendChatVideoRequest(String toSendUid,
			String messageContent, int source) {
		return shansupport_instance_.sendChatVideoRequest(toSendUid,
				messageContent, source);
	}

	// JNI方法
	// 视频通话挂断消息
	public int sendChatVideoHangup(String toSendUid,
			String messageContent, int source) {
		return shansupport_instance_.sendChatVideoHangup(toSendUid,
				messageContent, source);
	}

	// JNI方法
	// 发送音频消息
	public int sendChatAudioMsg(String toSendUid, int length,
			String audioUri, int source) {
		return shansupport_instance_.sendChatAudioMsg(toSendUid, length,
				audioUri, source);
	}

	// JNI方法
	// 发送图片消息
	public int sendChatPhotoMsg(String toSendUid, int width, int height,
			String imgOrigUri, int msgDataBytes, int source) {
		return shansupport_instance_.sendChatPhotoMsg(toSendUid,
				width, height, imgOrigUri, msgDataBytes, source);
	}

	// JNI方法
	// 发送视频消息
	public int sendChatVideoMsg(String toSendUid, int width, int height,
			int length, int bytes, String videoUri, String imgUri,
			int source) {
		return shansupport_instance_.sendChatVideoMsg(toSendUid, width,
				height, length, bytes, videoUri, imgUri, source);
	}

	// JNI方法
	// 发送地理位置消息
	public int sendChatLocationMsg(String toSendUid, double longitude,
			double latitude, String locTitle, String locSubTitle,
			String mapThumURL, int source) {
		return shansupport_instance_.sendChatLocationMsg(toSendUid,
				longitude, latitude, locTitle, locSubTitle, mapThumURL,
				source);
	}

	// JNI方法
	// 发送名片消息
	public int sendChatCardMsg(String toSendUid, String uid,
			String name, int gender, String txNum, int source) {
		return shansupport_instance_.sendChatCardMsg(toSendUid, uid,
				name, gender, txNum, source);
	}

	// JNI方法
	// 发送表情 msg
	public int sendChatGifFaceMsg(String toSendUid,
			String faceMeaning, String faceUri, int source) {
		return shansupport_instance_.sendChatGifFaceMsg(toSendUid,
				faceMeaning, faceUri, source);
	}

	// JNI方法
	// 发送道具
	public int sendChatPropMsg(String uid, int propType,
			int source) {
		return shansupport_instance_.sendChatPropMsg(uid,
				propType, source);
	}

	// JNI方法
	// 正常接受消息,返回消息对象 包括消息状态及消息内容
	public ChatMessageItem getChatMessage(String friendUid, String msgId,
			boolean bIsGroup) {
		return shansupport_instance_.getChatMessage(friendUid, msgId,
				bIsGroup);
	}

	// JNI方法
	// 获取聊天记录
	// 同步接口
	public ArrayList<ChatMessageItem> getChatRecords(String friendUid, int pageIndex,
			int pageSize, boolean bIsGroup) {
		// pageIndex and pageSize go to shansupport as given; no range check or clamping happens
		// here.
		return shansupport_instance_.getChatRecords(friendUid, pageIndex, pageSize,
				bIsGroup);
	}

	// JNI方法
	// 同步接口
	// 获取群公告
	public ArrayList<ChatMessageItem> getGroupNotices(String groupId, int pageIndex,
			int pageSize) {
		return shansupport_instance_.getGroupNotices(groupId, pageIndex, pageSize);
	}

	// JNI方法
	// 获取聊天信息列表(获取最近聊天用户资料信息,按时间降序排序)
	// 同步接口
	public ArrayList<ChatXinListItem> getChatList() {
		return shansupport_instance_.getChatList();
	}

	// JNI方法
	// 获取这一类型消息的发送文件存储路径
	public String[] getSendFilesPath(int msgType) {
		return shansupport_instance_.getSendFilesPath(msgType);
	}

	// JNI方法
	// 这个文件的存储路径
	// 必为绝对路径
	public String getSendChatMediaFileSavePath(int msgType,
			String fileUri) {
		return shansupport_instance_.getSendChatMediaFileSavePath(msgType,
				fileUri);
	}

	// JNI方法
	// 获取接收文件存放的路径
	public String getReceiveFilePath(int msgtype, String fileUri) {
		return shansupport_instance_.getReceiveFilePath(msgtype, fileUri);
	}

	// JNI方法
	// 请求下载文件
	// 失败时返回shanclientEventSvrFileLoadFailed
	// 成功时返回shanclientEventSvrFileLoadSuccess
	public int DownloadFile(String fileId, int fileType) {
		return shansupport_instance_.DownloadFile(fileId,
				fileType);
	}

	// JNI方法
	// 删除UID的聊天记录, optType为删除方式, arrRowIds为要删除的记录
	public int deleteChatRecords(String uid, int optType, String[] arrRowIds) {
		return shansupport_instance_
				.deleteChatRecords(uid, optType, arrRowIds);
	}

	// JNI方法
	// 删除聊天记录信息表(最近聊天信息表, 对应UID的列,但是不删除聊天记录)
	public int deleteChatListItem(String uid) {
		return shansupport_instance_.deleteChatListItem(uid);
	}

	// JNI方法
	// 设置草稿
	public int saveChatDraft(String uid, String messageText, boolean bIsGroup) {
		return shansupport_instance_.saveChatDraft(uid, messageText,
				bIsGroup);
	}

	// JNI方法
	// 删除草稿
	public int clearChatDraft(String uid, boolean bIsGroup) {
		return shansupport_instance_.clearChatDraft(uid, bIsGroup);
	}

	// JNI方法
	// 获取聊天列表置顶状态
	public boolean getChatTopStatus(String uid, boolean bIsGroup) {
		return shansupport_instance_.getChatTopStatus(uid, bIsGroup);
	}

	// JNI方法 设置与某人的聊天放置在列表顶端
	public int setChatListItemTop(String uid, boolean bIsTop) {
		// Pairs with getChatTopStatus above: this wrapper calls setChatTopStatus under a different
		// public name.
		return shansupport_instance_.setChatTopStatus(uid, bIsTop);
	}

	// JNI方法
	// 设置聊天列表静音通知
	public int setMuteNotifications(String uid, boolean bIsMuteNotification) {
		return shansupport_instance_.setMuteNotifications(uid,
				bIsMuteNotification);
	}

	// JNI方法
	// 设置聊天列表是否显示昵称
	public int setDisplayNickName(String uid, boolean bIsDisplay) {
		return shansupport_instance_.setDisplayNickName(uid, bIsDisplay);
	}

	// JNI方法
	// 搜索聊天记录
	public ArrayList<ChatMessageItem> searchChatRecords(String uid,
			String searchStr) {
		return shansupport_instance_.searchChatRecords(uid, searchStr);
	}

	/**
	 * 搜索最近聊天会话中记录中关键字
	 */
	public ArrayList<SearchChatXinListItem> searchChatListRecords(String searchStr) {
		return shansupport_instance_.searchChatListRecords(searchStr);
	}

	// //////////////////////////////////////////////////////////////
	// 群聊相关函数
	// //////////////////////////////////////////////////////////////
	// JNI方法
	// 创建讨论组
	public int createGroup(String[] arrayUid, boolean bIsPublicGroup, String groupName,
			int schoolId, int groupType, String[] arrayTags,
			String longitude, String latitude, String groupAddress) {
		return shansupport_instance_.createGroup(arrayUid, bIsPublicGroup, groupName,
				schoolId, groupType, arrayTags, longitude, latitude,
				groupAddress);
	}

	// JNI方法
	// 邀请好友加入本公开讨论组
	// 调用者权利过低时返回：shanclientEventSvrOpFailed
	// 被邀请者在没屏蔽此公开组时收到此通知：shanclientEventSvrInviteJoinGroup
	public int inviteJoinGroup(String groupUid, String[] arryUid) {
		return shansupport_instance_
				.inviteJoinGroup(groupUid, arryUid);
	}

	// JNI方法
	// 群搜索后申请加入
	public int joinGroup(String groupUid, String reason) {
		return shansupport_instance_.joinGroup(groupUid, reason);
	}

	// //////////////////////////////////////////////////////////////
	// 加入群聊，通过二维码
	// /////////////////////////////////////////////////////////////
	public int joinGroupByQRcode(String groupUid) {
		return shansupport_instance_.joinGroupByQRcode(groupUid);
	}

	// JNI方法
	// 群聊踢人
	public int removeGroupMember(String uid, String groupId) {
		return shansupport_instance_.removeGroupMember(uid, groupId);
	}

	// JNI方法
	// 退群
	public int leaveGroup(String groupId) {
		return shansupport_instance_.leaveGroup(groupId);
	}

	// JNI方法
	// 处理入群/管理员申请, bisAgree 为是否同意
	public int groupApplyManager(String uid, String groupId,
			boolean bisAgree) {
		return shansupport_instance_.groupApplyManager(uid,
				groupId, bisAgree);
	}

	// JNI方法
	// 获取群列表， 异步接口，成功，返回 shanclientEventLoginGetGroupsCount
	// 失败，返回shanclientEventSvrOpFailed
	public int requestGroupList(int groupType) {
		// Pairs with getGroupList: this call starts the fetch, and the list is read with
		// getGroupList once the success event has been reported.
		return shansupport_instance_.requestGroupList(groupType);

	}

	// JNI方法
	// 获取群列表
	public ArrayList<GroupDetailInfo> getGroupList(int groupType) {
		return shansupport_instance_.getGroupList(groupType);

	}

	// JNI方法
	// 获取群详细信息
	// 异步接口, 成功， 返回shanclientEventGroupInfo
	// 失败， 返回shanclientEventSvrOpFailed
	public int requestGroupInfo(String groupId) {
		// Pairs with getGroupInfo below, which reads what this request has fetched after the
		// group-info event arrives.
		return shansupport_instance_.requestGroupInfo(groupId);

	}

	// JNI方法
	// 获取群返回信息
	public GroupDetailInfo getGroupInfo(String groupId) {
		return shansupport_instance_.getGroupInfo(groupId);
	}

	// JNI方法
	// 获取群组成员
	// 同步接口
	public ArrayList<GroupMember> getGroupMembers(String groupId, int gender) {
		return shansupport_instance_.getGroupMembers(groupId, gender);
	}

	// JNI方法
	// 修改群信息参数
	public int modifiedGroupInfo(GroupSettings groupSettings, int optType) {
		return shansupport_instance_.modifiedGroupInfo(groupSettings, optType);
	}

	// JNI方法
	// 拼接隐私
	public String spliceGroupPrivacy(String groupPrivacyRights, int type,
			boolean bSwitch) {
		// Both privacy helpers take the groupPrivacyRights string and a type: this one returns an
		// updated string with the switch applied, and parsGroupPrivacy reads a single flag back.
		return shansupport_instance_.spliceGroupPrivacy(groupPrivacyRights,
				type, bSwitch);
	}

	// JNI方法
	// 解析隐私
	public boolean parsGroupPrivacy(String groupPrivacyRights, int type) {
		return shansupport_instance_.parsGroupPrivacy(groupPrivacyRights, type);
	}

	// JNI方法
	// 聊天相关
	// 清空所有未读消息
	public int emptyNonReadMessages(String uid) {
		return shansupport_instance_.emptyNonReadMessages(uid);
	}

	// JNI方法
	// 将消息设为未读状态
	public int setMessageNonRead(String uid, String msgId) {
		return shansupport_instance_.setMessageNonRead(uid, msgId);
	}

	// JNI方法
	// 重发消息
	public int reSendChatMessage(String uid, String msgId) {
		return shansupport_instance_.reSendChatMessage(uid,
				msgId);
	}

	// JNI方法
	// 清空聊天记录
	public int clearAllChatRecods() {
		return shansupport_instance_.clearAllChatRecods();
	}

	// JNI方法
	// 获得聊天信息
	public ChatInformation getChatInfo(String uid) {
		return shansupport_instance_.getChatInfo(uid);
	}

	// 加入会议或者群
	public int joinCampusChatRoom(String roomId) {
		return shansupport_instance_.joinCampusChatRoom(roomId);
	}

	// 离开会议
	public int leaveCampusChatRoom(String roomId) {
		return shansupport_instance_.leaveCampusChatRoom(roomId);
	}

	/**
	 * 设置聊天模式
	 */
	public int setChatMode(boolean chatMode, String roomId) {
		return shansupport_instance_
				.setChatMode(chatMode, roomId);
	}

	// 设置系统设置项
	public int setSystemSetting(int setIndex, int value) {
		return shansupport_instance_.setSystemSetting(setIndex, value);
	}

	public int getSystemSetting(int setIndex) {
		return shansupport_instance_.getSystemSetting(setIndex);
	}

	// 省份列表
	public int getProvinceList(ArrayList<ProvinceInfo> outProvinces) {
		// The school and department lookups in this section take a caller-owned list or object to
		// fill and return an int status.
		return shansupport_instance_.getProvinceList(outProvinces);
	}

	// 学校列表 ， 0 查询全部省份的学校列表
	public int getSchoolList(int provinceId,
			ArrayList<SchoolInfo> outSchools) {
		return shansupport_instance_.getSchoolList(provinceId, outSchools);
	}

	// 获取单个学校信息
	public int getSchoolInfo(int schoolId, SchoolInfo outSchool) {
		return shansupport_instance_.getSchoolInfo(schoolId, outSchool);
	}

	// 模糊搜索学校
	/**
	 * searchKeyWord 搜索关键字, mode 搜索模式 :
	 * (0x01:拼音前缀搜索, 0x02:汉字全匹配, 0x0F:全匹配) provinceId 限定省份范围的搜索，0表示全部
	 **/
	public int matchSchoolInfo(String searchKeyWord, int provinceId,
			int mode, ArrayList<SchoolInfo> outSchools) {
		// mode is forwarded without checking, so a value outside the listed bit values reaches
		// shansupport unchanged.
		return shansupport_instance_.matchSchoolInfo(searchKeyWord,
				provinceId, mode, outSchools);
	}

	// 获取院系列表
	public int getDepartmentList(int schoolID,
			ArrayList<DepartmentInfo> outDepartments) {
		return shansupport_instance_.getDepartmentList(schoolID,
				outDepartments);
	}

	// 获取院系信息
	public int getDepartmentInfo(int departmentId,
			DepartmentInfo outDepartment) {
		return shansupport_instance_.getDepartmentInfo(departmentId,
				outDepartment);
	}

	// 模糊搜索院系
	/**
	 * schoolId 学校ID, mode 搜索模式 :
	 * (0x01:拼音前缀搜索, 0x02:汉字全匹配, 0x0F:全匹配)
	 **/
	public int matchDepartmentInfo(String searchKeyWord, int schoolId,
			int mode, ArrayList<DepartmentInfo> outDepartments) {
		return shansupport_instance_.matchDepartmentInfo(searchKeyWord,
				schoolId, mode, outDepartments);
	}

	// 获取指定学校最活跃的会议列表
	/**
	 * schoolId 学校id pn 从0开始
	 **/
	public int getCommunityOfSchoolList(int schoolId, int pn,
			int sortCriterion, ArrayList<Community> outCommunitys) {
		// pn is the page number starting at 0 and sortCriterion is passed through; results are
		// added to outCommunitys.
		return shansupport_instance_.getCommunityOfSchoolList(schoolId, pn,
				sortCriterion, outCommunitys);
	}

	// 获取全国最活跃会议列表
	/**
	 * pn 从0开始
	 **/
	public int getCommunityOfNationList(int pn, int sortCriterion,
			ArrayList<Community> outCommunitys) {
		return shansupport_instance_.getCommunityOfNationList(pn,
				sortCriterion, outCommunitys);
	}

	// 获取指定学校最活跃的群列表
	/**
	 * schoolId 学校id pn 从0开始
	 **/
	public int getCampusChatRoomOfSchoolList(int schoolId, int pn,
			ArrayList<Community> outCampusChatRooms) {
		return shansupport_instance_.getCampusChatRoomOfSchoolList(schoolId,
				pn, outCampusChatRooms);
	}

	// 获取全国最活跃群列表
	/**
	 * pn 从0开始
	 **/
	public int getCampusChatRoomOfNationList(int pn,
			ArrayList<Community> outCampusChatRooms) {
		return shansupport_instance_.getCampusChatRoomOfNationList(pn,
				outCampusChatRooms);
	}

	// 获取全国最活跃聊天室列表
	/**
	 * pn 从0开始
	 **/
	public int getTopicChatRoomList(int pn,
			ArrayList<Community> outTopicChatRooms) {
		return shansupport_instance_.getTopicChatRoomList(pn,
				outTopicChatRooms);
	}

	// 搜索会议或者群组
	/**
	 * shcoolId 限定某个学校，若为0则为全国模式 type 区分群型与会议型
	 **/
	public int searchCommunityOrChatroomList(String searchKeyWord,
			int shcoolId, int type, int pn,
			ArrayList<Community> outChatGroups) {
		return shansupport_instance_.searchCommunityOrChatroomList(
				searchKeyWord, shcoolId, type, pn, outChatGroups);
	}

	// 获取用户已加入的群组会议列表
	public int getJoinedCommunitys(String uid,
			ArrayList<Community> outCommunitys) {
		return shansupport_instance_.getJoinedCommunitys(uid, outCommunitys);
	}

	// 获取一条消息盒子消息
	public ShowMessage getShowMsgInBox(String msgId) {
		return shansupport_instance_.getShowMsgInBox(msgId);
	}

	// 获取msgId之后size条消息
	public ArrayList<ShowMessage> getShowMsgInBoxList(String msgId,
			int size) {
		return shansupport_instance_.getShowMsgInBoxList(msgId, size);
	}

	// 获取一条社区新鲜事信息
	public CommunityMessage getCommunityMsgInBox(String msgId) {
		return shansupport_instance_.getCommunityMsgInBox(msgId);
	}

	/**
	 * 获取信息列表
	 */
	public ArrayList<CommunityMessage> getCommunityMsgInBoxList(
			String msgId, int size) {
		return shansupport_instance_.getCommunityMsgInBoxList(msgId, size);
	}

	public ShanTeamMessage getTeamMsgInBox(String msgId) {
		return shansupport_instance_.getTeamMsgInBox(msgId);
	}

	// 获取群通讯消息列表
	public ArrayList<ShanTeamMessage> getTeamMsgInBoxList(String msgId,
			int size) {
		return shansupport_instance_.getTeamMsgInBoxList(msgId, size);
	}

	// 获取显示地址
	public String getShowAddress() {
		return shansupport_instance_.getShowAddress();
	}

	// 获取学校名接口
	public String getSchoolName(int schoolID) {
		return shansupport_instance_.getSchoolName(schoolID);
	}

	// 获取群组信息，异步接口，成功，返回shanclientEventGetGroupInfo
	// 失败，返回shanclientEventSvrOpFailed
	public int getGroupInfoForCache(String GroupId) {
		// Used together with getGroupInfoFromCache: when the cache read returns null, call this,
		// wait for the success event, then read the cache again.
		return shansupport_instance_.getGroupInfoForCache(GroupId);
	}

	// 获取群组信息,成功返回群组信息，失败返回null
	// 群组信息为空时调用getGroupInfoForCache
	public GroupDetailInfo getGroupInfoFromCache(String GroupId) {
		return shansupport_instance_.getGroupInfoFromCache(GroupId);
	}

	// 处理会议管理消息
	// agree 是否同意
	public int postConfManageMsg(String UserId, String ConfId, boolean agree,
			String messageid) {
		return shansupport_instance_.postConfManageMsg(UserId, ConfId,
				agree, messageid);
	}

	// 客户端log
	public void xftclientlog(String logstr) {
		shansupport_instance_.xftclientlog(logstr);
	}

	public int getShopAuthToken() {
		return shansupport_instance_.getShopAuthToken();
	}

	// 获取媒体文件加密密钥，本地同步接口
	public byte[] getMediafileEncryptKey() {
		// The key array is returned directly from shansupport.
		return shansupport_instance_.getMediafileEncryptKey();
	}

	// 获取某个用户的免打扰状态
	public boolean getDontdisturbStatusByuserID(String toSendID) {
		return shansupport_instance_.getDontdisturbStatusByuserID(toSendID);
	}

	// 转发消息
	public int forwardChatMessage(String fromuid, String touid, String msgId) {
		return shansupport_instance_.forwardChatMessage(fromuid, touid, msgId);
	}
	// 同步获取webtoken
	public String getWebToken()
	{
		return shansupport_instance_.getWebToken();
	}

	// 回收媒体文件
	public void reclaimMediaFile() {
		// Fire-and-forget; there is no return value to check for failure.
		shansupport_instance_.reclaimMediaFile();

	}
	
	// //////////////////////////////////////////////////////////////
	// 成员变量
	// //////////////////////////////////////////////////////////////
	private static shansupportclient shansupportclient_instance_ = null;
	/**
	 * Both singletons are static and shared by every caller; getInstance creates them, and the
	 * nested listener_list reads shansupport_instance_ directly for its logging.
	 */
	private static shansupport shansupport_instance_ = null;

	/**
	 * Created in the constructor, so each client object owns its own list; getInstance hands out
	 * one object and with it one list.
	 */
	private listener_list listenner_queue_ = null;

	/**
	 * Starts true and is set to false by the first setSDpath or init call that finds shansupport
	 * present.
	 */
	private static boolean _setJNIEnv = true;

	// //////////////////////////////////////////////////////////////
	// listener_list 列表实现
	// 为了对多个event_listener进行维护
	// 提供push, 插入listener
	// remove, 删除listener
	// report, 当收到有底层来的event时所调用, 将event分发给监听者
	// //////////////////////////////////////////////////////////////

	// <listerner_list>
	private class listener_list {
		// list首尾指针
		private node head_ = null;
		/**
		 * head_ is the first listener and the start of every walk; tail_ is the last node and
		 * where push appends. When the list is empty, push decides by head_ alone.
		 */
		private node tail_ = null;

		// 构造函数, 首尾指针置空
		listener_list() {
			head_ = null;
			tail_ = null;
		}

		// print_list, 打印现在的list队列
		void print_list() {

			// Logs every node from head to tail through xftclientlog. The head test comes first,
			// so a one-node list logs that node as head and never as tail.
			shansupport_instance_
					.xftclientlog("BBBBBBBBBBBBBBBBB event interface list Begin\n");
			node tmp_node = head_;
			while (tmp_node != null) {
				if (tmp_node == head_) {
					shansupport_instance_.xftclientlog("NNNNNNNN node is head, "
							+ tmp_node.v_ + "\n");
				} else {
					if (tmp_node == tail_) {
						shansupport_instance_
								.xftclientlog("NNNNNNNN node is tail, "
										+ tmp_node.v_ + "\n");
					} else {
						shansupport_instance_
								.xftclientlog("NNNNNNNN node is N, "
										+ tmp_node.v_ + "\n");
					}
				}
				tmp_node = tmp_node.next_;
			}
			shansupport_instance_
					.xftclientlog("EEEEEEEEEEEEEEEEE event interface list End\n");
		}

		// push方法, 插入一个eventinterface监听者
		void push(shaneventinterface tmp_listener) {
			shansupport_instance_.xftclientlog("PPPPPPPPPPPP push event interface " + tmp_listener
					+ "\n");
			// Appends in constant time by linking after tail_, so report calls listeners in the
			// order they were added.
			node tmp_node = new node(tmp_listener);
			if (head_ == null) {
				head_ = tmp_node;
				tail_ = tmp_node;
			} else {
				tail_.next_ = tmp_node;
				tmp_node.pre_ = tail_;
				tail_ = tmp_node;
			}
			print_list();
		}

		// remove方法, 删除一个eventinterface监听者
		void remove(shaneventinterface tmp_listener) {
			shansupport_instance_.xftclientlog("RRRRRRRRRRRRRR remove event interface "
					+ tmp_listener + "\n");
			// Walks from head_ and stops at the first reference match; if no node matches, the
			// list is left as it was and is still printed.
			node tmp_node = head_;
			while (tmp_node != null) {
				if (tmp_node.v_ == tmp_listener) {
					// Removing the only node sets head_ to null while tail_ still points at it;
					// the next push sees head_ null and resets both ends, so that stale tail_ is
					// never followed.
					if (tmp_node == head_) {
						head_ = tmp_node.next_;
					} else {
						if (tmp_node == tail_) {
							// The tail branch is reached only when the node is not also the head,
							// so pre_ is non-null here and tail_ can safely be moved back one
							// node.
							tail_ = tmp_node.pre_;
							tail_.next_ = null;
						} else {
							// A middle node has neighbours on both sides; both links are rewired
							// so walks in either direction skip it.
							tmp_node.pre_.next_ = tmp_node.next_;
							tmp_node.next_.pre_ = tmp_node.pre_;
						}
					}
					break;
				}
				tmp_node = tmp_node.next_;
			}

			// The whole list is logged after every remove, including when nothing matched.
			print_list();
		}

		// report方法, 有底层evt监听调用, 报告event, 并将具体事物执行交给eventinterface
		// 监听者来做
		void report(int evt, int result, String body) {
			// A head_ of null only logs, and the loop below then calls no listener; the 2003
			// counter above is still incremented first.
			node tmp_node = head_;

			if (head_ == null) {
				Log.v("xftcomm", "call listenner_queue report, head_ isNULL");
			} else {
				Log.v("xftcomm",
						"call listenner_queue report, head_ notNULL");
			}
			// 2003: 被邀请事件, 计数后与其他事件一样交给所有监听者
			if ((evt == 2003)
					&& (result == 0)) {
				// The counter goes up before dispatch, even when no listener is registered.
				BaseApplication.getApplication().eEvtContactsBeInvited++;
			}
			// Event 95 goes only to the first registered listener, with result forced to 0 and an
			// empty body; later listeners never see it, whatever result and body came in.
			if (evt == 95) {
				// 95: 进入后台事件, 仅交给首个监听者
				if (tmp_node != null) {
					shansupportclient.getInstance().xftclientlog("report shanclientEventTypeEnterBackground \n");
					tmp_node.v_.onEvent(evt,
							0, "");
				}
			} else {
				shansupportclient.getInstance().xftclientlog("VVVVVVVVVVVVVBBBBBBB event report before while, type is " + evt + "\n");
				// next_ is read after onEvent returns, and remove does not clear a node's next_,
				// so a listener that removes itself during dispatch does not stop the walk. A
				// listener added during dispatch is appended after the tail and is reached in the
				// same pass. An exception thrown by onEvent stops the walk for the remaining
				// listeners.
				while (tmp_node != null) {
					shansupportclient.getInstance().xftclientlog("VVVVVVVVVVVVVRRRRRRR call onEvent , type is " + evt + "eventinterface is " + tmp_node.v_ + "\n");
					tmp_node.v_.onEvent(evt, result, body);
					tmp_node = tmp_node.next_;
				}
				shansupportclient.getInstance().xftclientlog("VVVVVVVVVVVVVEEEEEEE event report after while, type is " + evt + "\n");

			}

		}

		// <node>
		// node是一个struct, 用于指向前后node,并存储监听者
		private class node {
			/**
			 * next_ drives every walk of the list; pre_ is used only by remove to unlink tail and
			 * middle nodes.
			 */
			public node next_ = null;
			public node pre_ = null;
			public shaneventinterface v_;

			public node(shaneventinterface tmp_interface) {
				v_ = tmp_interface;
			}
		}
		// </node>
	}
	// </listerner_list>
	// //////////////////////////////////////////////////////////////
}
