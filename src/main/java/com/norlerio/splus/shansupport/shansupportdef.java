/*
 * Defines the integer codes that name events, result codes, kinds and states across login,
 * contacts, chat, settings, campus, community and message-box handling, all as constants of one
 * class with no methods or state. Event identifiers are a category base plus a small offset, so an
 * event's category can be read from its thousands band. Result, kind and status codes are small
 * independent numberings that reuse the same values across groups, so a value is only meaningful
 * together with the group it came from. The settings field indices are chained, each block
 * starting at the previous block's end marker, which gives a dense index space whose size is
 * eFields_Count. Every member is a constant expression, so the Java compiler copies the values
 * into the classes that use them, and a changed value only reaches code recompiled against this
 * class.
 */
package com.norlerio.splus.shansupport;

/**
 * Only public static final int fields are declared, with no methods or instance fields; since no
 * constructor is written, Java supplies a public no-argument one, but an instance holds nothing
 * the static fields don't already give.
 */
public class shansupportdef {
	
	/**
	 * Lowest of the bases at 500; every other category base is a multiple of 1000 from 1000 to
	 * 8000, and no offset used in this class reaches 500, so event ids from different categories
	 * cannot collide.
	 */
	public static final int DEF_SHANSYSINTERNALBASE =  500;
	/**
	 * Authentication events take 1000 to 1016 through the offsets below; the value minus this base
	 * gives the position in the sequence, for example authentEventTypeLogout is 1000 + 11 = 1011.
	 */
	public static final int DEF_AuthentEventTypeBase =  1000;
	public static final int DEF_ContactsEventTypeBase =  2000;
	public static final int DEF_ChatsEventTypeBase =  3000;
	public static final int DEF_MULTIMEDIA =  4000;
	public static final int DEF_SettingsEventTypeBase =  5000;
	public static final int DEF_CampusEventTypeBase =  6000;
	public static final int DEF_CommunityEventTypeBase = 7000;
	/**
	 * Highest base at 8000; the message-box events below only use 8000 to 8002.
	 */
	public static final int DEF_MsgBoxEventTypeBase = 8000;
	
	/**
	 * Offsets 0 to 16 are each used exactly once, so no two authentication events share a value
	 * and all stay inside the 1000 band.
	 */
	public static final int authentEventTypeConnecting         =  DEF_AuthentEventTypeBase+0;
	public static final int authentEventTypeRegisterPhoneNo    =  DEF_AuthentEventTypeBase+1;
	public static final int authentEventTypePostRegisterAuthcode = DEF_AuthentEventTypeBase+2;
	public static final int authentEventTypeRegisterShanNo     =  DEF_AuthentEventTypeBase+3;
	public static final int authentEventTypePostRegisterInfo   =  DEF_AuthentEventTypeBase+4;
	public static final int authentEventTypeCompleteRegisterInfo  = DEF_AuthentEventTypeBase+5;
	public static final int authentEventTypeLoginPhoneNo          = DEF_AuthentEventTypeBase+6;
	public static final int authentEventTypePostLoginAuthcode     = DEF_AuthentEventTypeBase+7;
	public static final int authentEventTypeLoginShanNo           =  DEF_AuthentEventTypeBase+8;
	public static final int authentEventTypeReconnect             =  DEF_AuthentEventTypeBase+9;
	public static final int authentEventTypeReconnectNicknameEmpty = DEF_AuthentEventTypeBase+10;
	public static final int authentEventTypeLogout               =  DEF_AuthentEventTypeBase+11;
	public static final int authentEventTypeGetShopAuthToken     =  DEF_AuthentEventTypeBase+12;
	public static final int authentEventTypeGetbackPwdAuthcode   =  DEF_AuthentEventTypeBase+13;
	public static final int authentEventTypeReplaceForgotPassword = DEF_AuthentEventTypeBase+14;
	public static final int authentEventTypeLoginQQ              =  DEF_AuthentEventTypeBase+15;
	public static final int authentEventTypeLoginWeiBo            = DEF_AuthentEventTypeBase+16;
	
	
	
	/**
	 * Contact events use offsets 0 to 20 on the 2000 base, each once; for example
	 * eEvtContactsUpdatePhotoWall resolves to 2000 + 18 = 2018.
	 */
	public static final int eEvtSearchPerson           				= DEF_ContactsEventTypeBase+0;
	public static final int eEvtContactsFetchDone                   = DEF_ContactsEventTypeBase+1;
	public static final int eEvtContactsInvite                      = DEF_ContactsEventTypeBase+2;
	public static final int eEvtContactsBeInvited                   = DEF_ContactsEventTypeBase+3;
	public static final int eEvtContactsBeAccepted                   = DEF_ContactsEventTypeBase+4;
	public static final int eEvtContactsAcceptedReply               =  DEF_ContactsEventTypeBase+5;
	public static final int eEvtContactsModifyFriendRemark          =  DEF_ContactsEventTypeBase+6;
	public static final int eEvtContactsTagUpdateAndAddOp       	= DEF_ContactsEventTypeBase+7;
	public static final int eEvtContactsTagsAddForUser              =  DEF_ContactsEventTypeBase+8;
	public static final int eEvtContactsTagsDelForUser              =  DEF_ContactsEventTypeBase+9;
	public static final int eEvtContactsTagsDelete                  =  DEF_ContactsEventTypeBase+10;
	public static final int eEvtContactsMatchLocal					= DEF_ContactsEventTypeBase+11;
	public static final int eEvtContactsDeleteFriend				= DEF_ContactsEventTypeBase+12; //    2012;
	public static final int eEvtContactsBlockFriend                 =  DEF_ContactsEventTypeBase+13; // 2013;
	public static final int eEvtContactsUnblockFriend               =  DEF_ContactsEventTypeBase+14; // 2014;
	
	public static final int eEvtContactsIncomingStrangerMessage         =  DEF_ContactsEventTypeBase+15;//    2015;
	public static final int eEvtContactsReplyStrangerMessage         =  DEF_ContactsEventTypeBase+16;//    2016;
	
	public static final int eEvtContactsUpdateUserinfo               = DEF_ContactsEventTypeBase+17; //2017;
	public static final int eEvtContactsUpdatePhotoWall              = DEF_ContactsEventTypeBase+18; //2018;
	public static final int eEvtContactsFetchPhotoWall               = DEF_ContactsEventTypeBase+19; //2019;
	/**
	 * Lacks the eEvt prefix of its neighbours, yet by value it sits in the contacts band at 2000 +
	 * 20 = 2020.
	 */
	public static final int eGetFriendInfoByUserID					 = DEF_ContactsEventTypeBase+20;



	
	

	/**
	 * Chat events on the 3000 base use offsets 0 to 32 with no gaps, then the real-time call
	 * events jump to 40 through 43, so 3033 to 3039 carry no name here.
	 */
	public static final int chatEventTypeNtfyMsgPostIMMessage    = 	DEF_ChatsEventTypeBase+0;
	public static final int chatEventTypeNtfyMsgConfInvite       =    DEF_ChatsEventTypeBase+1;
	public static final int chatEventTypeNtfyMsgPostConfIMMessage = 	DEF_ChatsEventTypeBase+2;
	public static final int chatEventTypeNtfyMsgPostConfKick      =    DEF_ChatsEventTypeBase+3;
	public static final int chatEventTypeNtfyMsgConfInfoUpdate    =    DEF_ChatsEventTypeBase+4;
	public static final int chatEventTypeNtfyMsgPostConfLeave    =     DEF_ChatsEventTypeBase+5;
	public static final int chatEventTypePostIMMessage           =     DEF_ChatsEventTypeBase+6;
	public static final int chatEventTypeCreateConference        =     DEF_ChatsEventTypeBase+7;
	public static final int chatEventTypeInviteJoinConference    =     DEF_ChatsEventTypeBase+8;
	public static final int chatEventTypePostConfIMMessage       =     DEF_ChatsEventTypeBase+9;
	public static final int chatEventTypeConfKickMember          =     DEF_ChatsEventTypeBase+10;
	public static final int chatEventTypeConfGetList             =     DEF_ChatsEventTypeBase+11;
	public static final int chatEventTypeConfGetListConfrenceInfo = 	DEF_ChatsEventTypeBase+12;
	public static final int chatEventTypeConfGetPtList        =     DEF_ChatsEventTypeBase+13;
	public static final int chatEventTypeConfUpdateInfo       =     DEF_ChatsEventTypeBase+14;
	public static final int chatEventTypeConfLeave            =     DEF_ChatsEventTypeBase+15;
	public static final int chatEventTypeActiveJoinConference =     DEF_ChatsEventTypeBase+16;
	public static final int chatEventTypeSendMsgInsertChatRecord  = DEF_ChatsEventTypeBase+17;
	public static final int chatEventTypeRecvMsgInsertChatRecord  = DEF_ChatsEventTypeBase+18;
	public static final int chatEventTypeUpdateChatRecord         = DEF_ChatsEventTypeBase+19;
	public static final int chatEventTypeSendMsgInsertLastMsgRecord = DEF_ChatsEventTypeBase+20;
	public static final int chatEventTypeRecvMsgInsertLastMsgRecord = DEF_ChatsEventTypeBase+21;
	public static final int chatEventTypeSendMsgUpdateLastMsgRecord = DEF_ChatsEventTypeBase+22;
	public static final int chatEventTypeRecvMsgUpdateLastMsgRecord = DEF_ChatsEventTypeBase+23;
	public static final int chatEventTypeDeleteChatMsgRecord        = DEF_ChatsEventTypeBase+24;
	public static final int chatEventTypeEmptyAllChatRecord         = DEF_ChatsEventTypeBase+25;
	public static final int chatEventTypeSendFlowerMsgInsertLastMsgRecord = DEF_ChatsEventTypeBase+26;
	public static final int chatEventTypeSendFlowerMsgUpdateLastMsgRecord = DEF_ChatsEventTypeBase+27;
	public static final int chatEventTypeRecvFlowerMsgInsertLastMsgRecord = DEF_ChatsEventTypeBase+28;
	public static final int chatEventTypeRecvFlowerMsgUpdateLastMsgRecord = DEF_ChatsEventTypeBase+29;
	public static final int chatEventTypeSendPostConfManage       = DEF_ChatsEventTypeBase+30;
	public static final int chatEventTypeNtfyMsgPostConfManage    = DEF_ChatsEventTypeBase+31;
	public static final int chatEventTypeNtfyMsgGetAnonymousNickName = DEF_ChatsEventTypeBase+32;
	/**
	 * Starts the second chat block at 3000 + 40 = 3040; request and hangup for the same media
	 * differ by two (audio 3040 and 3042, video 3041 and 3043).
	 */
	public static final int chatEventTypeRealAudioRequest    = DEF_ChatsEventTypeBase+40;
	public static final int chatEventTypeRealVideoRequest    = DEF_ChatsEventTypeBase+41;
	public static final int chatEventTypeRealAudioHangup    = DEF_ChatsEventTypeBase+42;
	public static final int chatEventTypeRealVideoHangup    = DEF_ChatsEventTypeBase+43;
	
/**
 * Conference kinds are plain 0-based values outside the event bands; eConfType_invalid = 4 is the
 * value right after the last named kind, topics = 3.
 */
public static final int eConfType_temp = 0;
public static final int eConfType_school = 1;
public static final int eConfType_nation = 2;
public static final int eConfType_topics = 3;
public static final int eConfType_invalid = 4;
	
	
	/**
	 * Only three multimedia events exist, 4000 to 4002, leaving 4003 to 4999 free in the band.
	 */
	public static final int mmEventTypeDeviceReady     =  	DEF_MULTIMEDIA+0;
	public static final int mmEventTypeXVoRecordEnd    =   	DEF_MULTIMEDIA+1;
	public static final int mmEventTypeXVoPlayEnd      =   	DEF_MULTIMEDIA+2;
	
	/**
	 * Settings events on the 5000 base line up with the eField indices further down: for every
	 * pair the event value minus 5000 equals the field index, e.g. eEvtPrivFriendConfirm = 5006
	 * with eField_PRIV_FRIEND_CONFIRM = 6, and eEvtGenFeatVideoCall = 5020 with
	 * eField_GEN_FEAT_VIDEO_CALL = 20.
	 */
	public static final int eEvtMsgNotifications      		= DEF_SettingsEventTypeBase+0;
    public static final int eEvtMsgShowPreviews      		= DEF_SettingsEventTypeBase+1;
    public static final int eEvtMsgAlertSound    			= DEF_SettingsEventTypeBase+2;
    public static final int eEvtMsgAlertVibrate    			= DEF_SettingsEventTypeBase+3;
    public static final int eEvtMsgMomentsUpdate   			= DEF_SettingsEventTypeBase+4;
    public static final int eEvtMsgOtherFeatureAlert   		= DEF_SettingsEventTypeBase+5;
    
    /**
     * Privacy events continue at offset 6, directly after the six message-alert events 0 to 5,
     * which matches eField_PRIV_BASE = 6.
     */
    public static final int eEvtPrivFriendConfirm          = DEF_SettingsEventTypeBase+6;
 	public static final int eEvtPrivSearchableByPN         = DEF_SettingsEventTypeBase+7;
    public static final int eEvtPrivSearchableByTX         = DEF_SettingsEventTypeBase+8;
    public static final int eEvtPrivReceiveRecommandation  = DEF_SettingsEventTypeBase+9;
    public static final int eEvtPrivPublicMoments      	   = DEF_SettingsEventTypeBase+10;
    
    
    /**
     * General-setting events begin at offset 11, after the five privacy events 6 to 10, and the
     * feature toggles continue without a gap from 5017 to 5020.
     */
    public static final int eEvtGenLang            	  = DEF_SettingsEventTypeBase+11;
    public static final int eEvtGenFontSize           = DEF_SettingsEventTypeBase+12;
    public static final int eEvtGenAutoLoadImg        = DEF_SettingsEventTypeBase+13;
    public static final int eEvtGenAutoUpdate         = DEF_SettingsEventTypeBase+14;  
    public static final int eEvtGenSpeakerOff         = DEF_SettingsEventTypeBase+15;
    public static final int eEvtGenLandscapeMode      = DEF_SettingsEventTypeBase+16;
    public static final int eEvtGenFeatNearyby      = DEF_SettingsEventTypeBase+17;
    public static final int eEvtGenFeatShake     = DEF_SettingsEventTypeBase+18;
    public static final int eEvtGenFeatMoments     = DEF_SettingsEventTypeBase+19;
    public static final int eEvtGenFeatVideoCall     = DEF_SettingsEventTypeBase+20;
    
    /**
     * Campus-room join results use 0 for success and a distinct negative for each refusal, so
     * success and failure can be told apart by sign alone.
     */
    public static final int joinCampusRoomResultCode_Success    = 0;  //操作成功
	public static final int joinCampusRoomResultCode_Failure = -1;             //操作失败
	public static final int joinCampusRoomResultCode_ALREADEXISTS = -2;        //已经存在
	public static final int joinCampusRoomResultCode_NoAuthority = -3;         //没有权限	
	public static final int joinCampusRoomResultCode_Expired = -4;             //加盟码过期
	public static final int joinCampusRoomResultCode_Full = -5;                //加盟码满人

	//登陆服务器
	public static final int shanLoginSvrType_None = 0;
	/**
	 * Follows shanLoginSvrType_None = 0, so any non-zero value names one of the four server
	 * variants 1 to 4.
	 */
	public static final int shanLoginSvrType_WAN = 1;
	public static final int shanLoginSvrType_LAN_Test = 2;
	public static final int shanLoginSvrType_WAN_Test = 3;
	public static final int shanLoginSvrType_Test_Test = 4;
    
	//用户登陆结果信息
	public static final int shanResultCode_Success          = 0;   //成功
	/**
	 * Values 1 to 3 each mark a login that went through, in different account states, and sit
	 * between success 0 and the general failure 4; the whole set is contiguous from 0 to 14.
	 */
	public static final int shanResultCode_LoginSuccess203  = 1;   //首次登陆
	public static final int shanResultCode_LoginSuccess204  = 2;   //二次登陆 没有设置头像和昵称
	public static final int shanResultCode_LoginSuccess205  = 3;   //多次登陆
	public static final int shanResultCode_Fail             = 4;   //失败
	public static final int shanResultCode_MkdirFail        = 5;   //创建目录失败
	public static final int shanResultNoData                = 6;   //没有返回数据
	public static final int shanResultCode_AccountExist     = 7;   //账号已经存在
	public static final int shanResultCode_InvalidAuthcode  = 8;   //无效验证码
	public static final int shanResultCode_PostReconnectFail= 9;   //登陆失败
	public static final int shanResultCode_InfoNotComplete  = 10;   //用户信息没有补全
	public static final int shanResultCode_NoAvatar         = 11;   //用户没有设置头像
	public static final int shanResultCode_IsRunning        = 12;   //sdk正在运行
	public static final int shanResultCode_NeedDelay        = 13;   //需要延迟的
	public static final int shanResultCode_Ignore           = 14;   //忽略的
	
	
	//群设置类型
	public static final int type_adm_can_invite = 0;
	/**
	 * Group setting kinds are numbered 0 to 10 without gaps; admin-only and all-members invitation
	 * each get their own value (0 and 1) instead of sharing one flag.
	 */
	public static final int type_all_can_invite = 1;
	public static final int type_join_need_audit = 2; 
	public static final int type_adm_can_modify_conf_info = 3;
	public static final int type_hide_member_list = 4;
	public static final int type_forbid_to_display_member_info = 5;
	public static final int type_share_conference=6;
    public static final int type_forbid_to_display_confhistory=7;
    public static final int type_uploadfile = 8;
    public static final int type_open = 9;
    public static final int type_cross_school_join = 10;
	
	  
	
	//群成员的类型
	public static final int  kConfMemberGeneral = 0;
	/**
	 * Member roles are numbered general 0, admin 1, creator 2.
	 */
	public static final int  kConfMemberAdmin = 1;
	public static final int  kConfMemberCreator = 2;
	
	/**
	 * Message-alert field indices are 0 to 5; eField_MSG_END = 6 is one past the last and becomes
	 * the start of the privacy block, so the blocks chain without overlap.
	 */
	public static final int eFiled_MSG_BASE                    = 0;
	public static final int eField_MSG_NOTIFICATIONS           = eFiled_MSG_BASE + 0;
	public static final int eField_MSG_SHOW_PREVIEW			   = eFiled_MSG_BASE + 1;
	public static final int eField_MSG_ALERT_SOUND		       = eFiled_MSG_BASE + 2;
	public static final int eField_MSG_ALERT_VIBRATE		   = eFiled_MSG_BASE + 3;
	public static final int eField_MSG_MOMENTS_UPDATE		   = eFiled_MSG_BASE + 4;
	public static final int eField_MSG_OTHER_FEAT_ALERT		   = eFiled_MSG_BASE + 5;
	public static final int eField_MSG_END		               = eFiled_MSG_BASE + 6;

	public static final int eField_BASE                     = 0;
	/**
	 * Chains on the previous block's end marker, 6, so privacy indices are 6 to 10 and
	 * eField_PRIV_END = 11.
	 */
	public static final int eField_PRIV_BASE                = eField_MSG_END;
	public static final int eField_PRIV_FRIEND_CONFIRM      = eField_PRIV_BASE + 0;
	public static final int eField_PRIV_SEARCHABLE_BY_PN    = eField_PRIV_BASE + 1;
	public static final int eField_PRIV_SEARCHABLE_BY_TX    = eField_PRIV_BASE + 2;
	public static final int eField_PRIV_RECV_FRND_RECM		= eField_PRIV_BASE + 3;
	public static final int eField_PRIV_PUBLIC_MOMENTS		= eField_PRIV_BASE + 4;
	public static final int eField_PRIV_END		            = eField_PRIV_BASE + 5;
	
	/**
	 * General indices start at 11 and cover 11 to 16, giving eField_GEN_END = 17.
	 */
	public static final int eField_GEN_BASE                    = eField_PRIV_END;
	public static final int eField_GEN_LANG                    = eField_GEN_BASE + 0;
	public static final int eField_GEN_FONT_SIZE               = eField_GEN_BASE  + 1;
	public static final int eField_GEN_AUTO_LOAD_IMG		   = eField_GEN_BASE + 2;
	public static final int eField_GEN_AUTO_UPDATE 		       = eField_GEN_BASE + 3;
	public static final int eField_GEN_SPEAKER_OFF		       = eField_GEN_BASE + 4;
	public static final int eField_GEN_LANDSCAPE_MODE 	       = eField_GEN_BASE + 5;
	public static final int eField_GEN_END                     = eField_GEN_BASE + 6;
	
	/**
	 * Feature indices run 17 to 20 and eField_GEN_FEAT_END = 21.
	 */
	public static final int eField_GEN_FEAT_BASE               = eField_GEN_END;
	public static final int eField_GEN_FEAT_NEARBY             = eField_GEN_FEAT_BASE +0 ;
	public static final int eField_GEN_FEAT_SHAKE              = eField_GEN_FEAT_BASE +1 ;
	public static final int eField_GEN_FEAT_MOMENTS            = eField_GEN_FEAT_BASE +2 ;
	public static final int eField_GEN_FEAT_VIDEO_CALL         = eField_GEN_FEAT_BASE +3 ;
	public static final int eField_GEN_FEAT_END                = eField_GEN_FEAT_BASE +4 ;
	
	/**
	 * Total number of indices: 6 message + 5 privacy + 6 general + 4 feature = 21, so an array
	 * sized by eFields_Count holds index 0 through 20; inserting a field in any block shifts every
	 * later index and this count together.
	 */
	public static final int eFields_Count                      = eField_GEN_FEAT_END;
	
	public final static int kMessageSourceOfSelf = 0;// 自己发送的消息
	public final static int kMessageSourceOfFriend = 1;// 接收好友消息
	public final static int kMessageSourceOfNearBy = 2;// 接收附近的人的消息
	public final static int kMessageSourceOfInvite = 3;// 接收邀请的人的消息
	public final static int kMessageSourceOfScan = 4;// 接收扫描的人的消息
	public final static int kMessageSourceOfMsgbox = 5;// 接收消息盒子的消息
	public final static int kMessageSourceOfNote = 6;// 接收便签的消息
	public final static int kMessageSourceOfCommunity = 7;// 接收圈子消息
	public final static int kMessageSourceOfOther = 8;// 接收来自其他的消息

	/**
	 * Male 1 and female 2 have the same values as kGenderMale and kGenderFemale below; 0 and 3
	 * carry different names in the two sets.
	 */
	public final static int kSexMale = 1;
	public final static int kSexFemale = 2;
	public final static int kSexAll 	= 3;
	public final static int kSexNone = 0;

	/*
	 Gender = 0, // 保密
	 Male = 1, // 男
	 Female = 2, // 女
	 Other = 3, // 其他
	 */
	public final static int kGenderSecret = 0;// 保密
	public final static int kGenderMale = 1;// 男
	public final static int kGenderFemale = 2;// 女
	public final static int kGenderOther = 3;// 其他
	public final static int kGenderUnknow = 2;

	/*
	 DelSmoth = 0, // 平滑删除
	 DelEmpty = 1, // 真正删除
	 DelSelect = 2, // 删除选中
	 */
	public final static int kMessageDelSmoth = 0;// 平滑删除
	public final static int kMessageDelEmpty = 1;// 真正删除
	public final static int kMessageDelSelect = 2;// 删除选中

	/*
	 Normal = 0, // 普通消息
	 Resend = 1, // 重发
	 Forward = 2, // 转发
	 Collect = 3, // 收藏
	 */
	public final static int kMessageNormal = 0;// 普通消息
	public final static int kMessageResend = 1;// 重发
	public final static int kMessageForward = 2;// 转发
	public final static int kMessageCollect = 3;// 收藏
	public final static int kMessageRevoke = 4;//撤回

	/**
	 * The only prop type defined; its 0 is unrelated to kMessageTypeFlower = 8 in the message-type
	 * numbering.
	 */
	public final static int kMessagePropTypeFlower = 0;// 鲜花消息

	/*
	 Sending = 0, // 上传中
	 UploadSuccess = 1, // 上传成功
	 UploadFail = 2, // 上传失败
	 Sended = 3, // 发送成功
	 UnSend = 4, // 未发送
	 kMessageStatusReaded =5,//已读
	 kMessageStatusUnRead =6,//未读
	 kMessageStatusOther =7, //其他
	 */
	public static final int kMessageStatusSending = 0;
	/**
	 * All eight status values 0 to 7 are distinct; sending and upload states occupy 0 to 4 and
	 * read-related states 5 to 7.
	 */
	public static final int kMessageStatusUploadSuccess = 1;
	public static final int kMessageStatusUploadFail = 2;
	public static final int kMessageStatusSended = 3;
	public static final int kMessageStatusUnSend = 4;
	public static final int kMessageStatusReaded =5;//已读
	public static final int kMessageStatusUnRead =6;//未读
	public static final int kMessageStatusOther =7;//已撤回的状态


	/**
	 * Message types are written as kMessageTypeText plus an offset, giving 0 to 25 with no gaps;
	 * e.g. kMessageTypeFlower = 0 + 8 = 8. Changing kMessageTypeText moves every type with it.
	 */
	public static final int kMessageTypeText = 0;// 文本消息
	public static final int kMessageTypeVoice = kMessageTypeText + 1;// 语音消息
	public static final int kMessageTypeImage = kMessageTypeText + 2;// 图片消息
	public static final int kMessageTypeVideo = kMessageTypeText + 3;// 视频消息
	public static final int kMessageTypeVideoCover = kMessageTypeText + 4;// 视频封面消息
	public static final int kMessageTypeLocation = kMessageTypeText + 5;// 位置消息
	public static final int kMessageTypeCard = kMessageTypeText + 6;// 名片消息
	public static final int kMessageTypeGIF = kMessageTypeText + 7;// GIF消息（原贴纸消息）
	public static final int kMessageTypeFlower = kMessageTypeText + 8;// 鲜花消息
	public static final int kMessageTypeAnnouncement = kMessageTypeText + 9;// 系统公告消息
	public static final int kMessageTypeTime = kMessageTypeText + 10;// 带时间的消息
	public static final int kMessageTypePrompt = kMessageTypeText + 11;// 提示消息
	public static final int kMessageTypeAuth = kMessageTypeText + 12;// 验证消息
	public static final int kMessageTypeCancel = kMessageTypeText + 13;// 取消消息
	public static final int kMessageTypeDraft = kMessageTypeText + 14;// 草稿
	public static final int kMessageTypeRealtimeAudio = kMessageTypeText + 15;// 实时音视频
	public static final int kMessageTypeOther = kMessageTypeText + 16;// 其与消息
	public static final int kMessageTypeVerifiedByOther = kMessageTypeText + 17;// 电梯直达消息，待审核好友，未审核好友为自己发起验证，显示“验证消息”，其他人发起，显示“他验证我消息”
	public static final int kMessageTypeAddFriendsReply = kMessageTypeText + 18;// 添加好友回复
	public static final int kMessageTypeNeiborReply = kMessageTypeText + 19;// 附近的人四叶草回复
	public static final int kMessageTypeShakeReply  = kMessageTypeText + 20;// 摇一摇回复
	public static final int kMessageTypeShare       = kMessageTypeText + 21;// 分享消息
	public static final int kMessageTypeShowNotice  = kMessageTypeText + 22;// 秀一下回复
	public static final int kMessageTypeCommunityNotice = kMessageTypeText + 23;// 圈子新消息提醒
	/**
	 * Offsets 24 and 25 close the sequence, so kMessageTypeTeamServiceNotice = 24 and
	 * kMessageTypeRealMedia = 25.
	 */
	public static final int kMessageTypeTeamServiceNotice = kMessageTypeText + 24;
	public static final int kMessageTypeRealMedia         = kMessageTypeText + 25;

	public static final int TXNewFriendStatusStranger = 0;
	public static final int TXNewFriendStatusAdded = 1; //好友申请状态
	public static final int TXNewFriendStatusAccept =2;
	public static final int TXNewFriendStatusValidation = 3; //已互为好友


	/**
	 * Friend sources run 0 to 8 with no gaps; 0 is the catch-all and 1 to 8 name specific
	 * channels.
	 */
	public static final int TXSourceFriendTypeOther = 0;//其他
	public static final int TXSourceFriendTypeAddressBook  = 1;//电话薄
	public static final int TXSourceFriendTypeSearch  = 2;//搜索
	public static final int TXSourceFriendTypeQRCode  = 3;//二维码
	public static final int TXSourceFriendTypeShake  = 4;//摇一摇
	public static final int TXSourceFriendTypeNearby  = 5;//附近的人
	public static final int TXSourceFriendTypeServer  = 6;//客服板
	public static final int TXSourceFriendTypeHobbie  = 7;//兴趣板
	public static final int TXSourceFriendTypeGroup  = 8;//群添加


	public static final int TXUserInfoTypeBase    = 0;	//基本信息
	public static final int TXUserInfoTypeDetai   = 1;	//详细信息
	public static final int TXUserInfoTypeOther   = 2;	//其它人的详细信息


    /**
     * Contacts result codes: 0 success and -1000 undefined; the positive values 1 to 5 and 100
     * report specific outcomes, and the negative ones run from -1 to -6 plus -100 and -101.
     */
    public static final int CONTACTS_NRC_UNDEFINED = 	-1000; //未定义结果码
    public static final int CONTACTS_NRC_OK        = 	0;     //正确成功执行
    public static final int CONTACTS_NRC_DUPLICATED_NICKNAME = -100; //昵称重复

    public static final int CONTACTS_NRC_NOOP        = 5;
	public static final int CONTACTS_NRC_ALREADY_BEEN_FRIEND = 1;//已经互为好友
	public static final int CONTACTS_NRC_BLOCKED      =  2;//被屏蔽
    public static final int CONTACTS_NRC_AUTH_NOT_REQUIRED = 3;//他已经把你拉黑了
	public static final int CONTACTS_NRC_AUTH_REQUIRED = 4;//try again and enter auth word.

    public static final int CONTACTS_NRC_NODATA          =  100; //没有找到相关数据
	
	
	/**
	 * The first four negative codes mean the same layer in every result family here: DB -1, server
	 * -2, internal -3, low level -4, as repeated in the settings, campus and community groups.
	 */
	public static final int CONTACTS_NRC_DB_ERROR       = -1;
	public static final int CONTACTS_NRC_SERVER_ERROR   = -2;
	public static final int CONTACTS_NRC_INTERNAL_ERROR = -3;
    public static final int CONTACTS_NRC_LOWLEVEL_ERROR = -4;
    public static final int CONTACTS_NRC_LOGIC_ERROR    = -5;
	public static final int CONTACTS_NRC_FORMAT_ERROR   = -6;
    public static final int CONTACTS_NRC_TAG_EXIST      = -101;//标签重复

    /**
     * Tag update-and-add codes reuse the general contacts values for DB, server and internal
     * errors (-1, -2, -3), but here 1 means the tag exists, while the general set reports an
     * existing tag as -101.
     */
    public static final int CONTACTS_TAG_UPDATE_AND_ADD_NC_SERVER_ERROR = -2; //服务器出错
    public static final int CONTACTS_TAG_UPDATE_AND_ADD_NC_EXIST       = 1; //tag已经存在
    public static final int CONTACTS_TAG_UPDATE_AND_ADD_NC_DB_ERROR     = -1; //数据库出错
    public static final int CONTACTS_TAG_UPDATE_AND_ADD_NC_INTERNAL_ERROR = -3;   //内部错误
    public static final int CONTACTS_TAG_UPDATE_AND_ADD_NC_OK          = 0;    //正确成功执行
	
	/**
	 * Settings results keep the same -1000 undefined and 0 success convention as the contacts,
	 * campus and community families.
	 */
	public static final int SETTINGS_NRC_UNDEFINED      = -1000; //未定义结果码
	public static final int SETTINGS_NRC_OK             = 0;     //正确成功执行
	
	public static final int SETTINGS_NRC_DB_ERROR       = -1;
	public static final int SETTINGS_NRC_SERVER_ERROR   = -2;
	public static final int SETTINGS_NRC_INTERNAL_ERROR = -3;
    public static final int SETTINGS_NRC_LOWLEVEL_ERROR = -4;
    
 // CommunityNotifyMsgType
    public static final int CommunityNMsgType_None  		    = 0; //无
    /**
     * Community notification kinds run 0 to 10 with 0 meaning none; joining and invitations each
     * have separate request, accept and reject values.
     */
    public static final int CommunityNMsgType_JoinConfAccept 	= 1; //接受入群申请
    public static final int CommunityNMsgType_JoinConfReject 	= 2; //拒绝入群申请
    public static final int CommunityNMsgType_JoinConfInvite    = 3; //邀请入群 
    public static final int CommunityNMsgType_KickFromConf      = 4; //踢出群组
    public static final int CommunityNMsgType_SetAdminRole      = 5; //设置管理权限
    public static final int CommunityNMsgType_CancelAdminRole   = 6; //解除管理权限
    public static final int CommunityNMsgType_JoinConfRequest	= 7; //加入群组申请
    public static final int CommunityNMsgType_ConfInviteAccept	= 8; //被邀请人接受群邀请
    public static final int CommunityNMsgType_ConfInviteReject	= 9; //被邀请人拒绝群邀请
    public static final int CommunityNMsgType_LeaveConf			= 10; //成员离开群通知
    // CommunityNotifyMsgState
    public static final int CommunityNMsgState_New       = 0;	//新消息
    /**
     * States after New (0): 1 marks the message as handled, while 2 and 3 also record which
     * decision was taken.
     */
    public static final int CommunityNMsgState_Processed = 1;	//消息已被处理
    public static final int CommunityNMsgState_Accept = 2;    //"已接受"
    public static final int CommunityNMsgState_Reject = 3;    //"已拒绝"
    

    //shanclient event type
    public static final int shanclientEventTypeReceiving    		= 0;
    /**
     * Client event kinds are 0 to 15 with no gaps, plus a lone 95; they share small values with
     * other sets in this class, so a value is read by where it is used.
     */
    public static final int shanclientEventTypeReady        		= 1;
    public static final int shanclientEventTypeOffline      		= 2;
    public static final int shanclientEventTypeError        		= 3;
    public static final int shanclientEventTypeUploadProgress    	= 4;
	public static final int shanclientEventTypeDownloadProgress    	= 5;
	public static final int shanclientEventTypeSmallAvatarUpdate    = 6;
	public static final int shanclientEventTypeAvatarUpdate			= 7;
	public static final int shanclientEventTypePersonInfoUpdate		= 8;
	public static final int shanclientEventTypeParticipantInfoUpdate= 9;
	public static final int shanclientEventTypeSyncLoginDataEnd		= 10;
	public static final int shanclientEventTypeLoginReplaced		= 11;
	public static final int shanclientEventTypeDownloadFileResult   = 12;
	public static final int shanclientEventTypeUploadFileResult 	= 13;
	public static final int shanclientEventTypeUploadPictureResult  = 14;
	public static final int shanclientEventTypeIMConnectionBroken		= 15;
	/**
	 * At 95, this leaves 16 to 94 unassigned between the contiguous client events and this one.
	 */
	public static final int shanclientEventTypeCheckBackground = 95;


    /**
     * eEvtCampusTypeBase and eEvtCampusTypeGetProvince both resolve to 6000; campus events then
     * run to 6006.
     */
    public static final int eEvtCampusTypeBase                                = DEF_CampusEventTypeBase;
    public static final int eEvtCampusTypeGetProvince							= DEF_CampusEventTypeBase+0; //获取所有省份信息
    public static final int eEvtCampusTypeGetSchoolsByProvince                   = DEF_CampusEventTypeBase+1;	//根据省份id获取学校信息
    public static final int eEvtCampusTypeGetSchoolBySchoolid                    = DEF_CampusEventTypeBase+2;	//根据学校id获取学校信息
    public static final int eEvtCampusTypeMatchSchoolInfo						= DEF_CampusEventTypeBase+3;	//匹配学校信息

    public static final int eEvtCampusTypeGetDepartmentInfosBySchoolid			= DEF_CampusEventTypeBase+4;	//根据学校id获取系部信息
    public static final int eEvtCampusTypeGetDepartmentInfoByDepartmentid        = DEF_CampusEventTypeBase+5;	//根据系部id获取系部信息
    public static final int eEvtCampusTypeMatchDepartmentInfo						= DEF_CampusEventTypeBase+6;	//匹配系部信息
    
    /**
     * Campus codes use 1 for a successful request that returned no data, distinct from 0; -5 is
     * added for resolve errors beyond the shared -1 to -4.
     */
    public static final int CAMPUS_NRC_UNDEFINED = 	-1000; //未定义结果码
    public static final int CAMPUS_NRC_OK        = 	0;     //正确成功执行
    public static final int CAMPUS_NRC_OK_WITHOUTDATA  =  	1; //请求数据没有
	
	public static final int CAMPUS_NRC_DB_ERROR       = -1;
	public static final int CAMPUS_NRC_SERVER_ERROR   = -2;
	public static final int CAMPUS_NRC_INTERNAL_ERROR = -3;
    public static final int CAMPUS_NRC_LOWLEVEL_ERROR = -4;
    public static final int CAMPUS_NRC_RESOLVE_ERROR  = -5;

    /**
     * Community codes mirror the campus set value for value, from -1000 undefined and 1 for no
     * data down to -5 for resolve errors.
     */
    public static final int COMMUNITY_NRC_UNDEFINED = 	-1000; //未定义结果码
    public static final int COMMUNITY_NRC_OK        = 	0;     //正确成功执行
    public static final int COMMUNITY_NRC_OK_WITHOUTDATA  =  	1; //请求数据没有

	public static final int COMMUNITY_NRC_DB_ERROR       = -1;
	public static final int COMMUNITY_NRC_SERVER_ERROR   = -2;
	public static final int COMMUNITY_NRC_INTERNAL_ERROR = -3;
    public static final int COMMUNITY_NRC_LOWLEVEL_ERROR = -4;
    public static final int COMMUNITY_NRC_RESOLVE_ERROR  = -5;
	
	/**
	 * Search outcomes are 0 found, 1 not found and 2 for the self case; the only negative is -2,
	 * not the -5 used for resolve errors in the campus and community families.
	 */
	public static final int CONTACTS_SEARCH_NC_DATA_OK              =  0; //找到联系人
	public static final int CONTACTS_SEARCH_NC_DATA_NOT_FOUND       =  1; //没有找到相关数据
	public static final int CONTACTS_SEARCH_NC_SELF                 =  2; 
	
	public static final int CONTACTS_SEARCH_NC_RESOLVE_ERROR  = -2;
	
    /**
     * Local match codes put server error at -1 and internal at -2, unlike -2 and -3 in the general
     * contacts codes, so the two sets cannot be mapped onto each other by value.
     */
    public static final int CONTACTS_MATCH_LOCAL_NC_OK             =  0; //找到联系人
	public static final int CONTACTS_MATCH_LOCAL_NC_NO_DATA        =  1; //没有找到相关数据
	public static final int CONTACTS_MATCH_LOCAL_NC_SERVER_ERROR   = -1; 
	public static final int CONTACTS_MATCH_LOCAL_NC_INTERNAL_ERROR = -2;
	
	/**
	 * Conference creation reports 0 on success and negatives for its two refusal kinds; invitation
	 * to join defines only its 0 success value.
	 */
	public static final int CHATS_CREATE_CONF_200_OK           = 0;
	public static final int CHATS_CREATE_CONF_403_BLACKLIST_ERROR = -1; //这里被邀请人均为被屏蔽状态   
    public static final int CHATS_CREATE_CONF_403_NOFRIEND_ERROR  = -2;	//  邀请列表中至少有一人不是好友
    
    public static final int CHATS_INVITE_JOIN_CONF_200_OK = 0;
    
    /**
     * Resolves to the same 7000 as eEvtCommunityListSchoolwide; community events run from 7000 to
     * 7006.
     */
    public static final int eEvtCommunityTypeBase           = DEF_CommunityEventTypeBase;
    public static final int eEvtCommunityListSchoolwide     = DEF_CommunityEventTypeBase+0;
    public static final int eEvtCommunityListNationwide     = DEF_CommunityEventTypeBase+1;
    public static final int eEvtChatroomListSchoolwide      = DEF_CommunityEventTypeBase+2;
    public static final int eEvtChatroomListNationwide      = DEF_CommunityEventTypeBase+3;
    public static final int eEvtChatroomListTopics          = DEF_CommunityEventTypeBase+4;
    public static final int eEvtCommunityAndChatSearch      = DEF_CommunityEventTypeBase+5;
    public static final int eEvtCommunityJoinedList			= DEF_CommunityEventTypeBase+6;

	/**
	 * Show notifications use 0 for none, 1 for like and 2 for comment; the from-type set below
	 * uses 0 for none and 1 for show.
	 */
	public static final int ShanShowNtfyMsgType_None		= 0;
	public static final int ShanShowNtfyMsgType_Like		= 1;
	public static final int ShanShowNtfyMsgType_Comment	    = 2;
	
    public static final int ShanShowNtfyMsgFromType_None     = 0;
	public static final int ShanShowNtfyMsgFromType_Show     = 1;

	/**
	 * Message-box kinds 0 to 2 match the offsets of the msgbox events below: show 0 pairs with
	 * 8000, community 1 with 8001, team 2 with 8002.
	 */
	public static final int ShanShowMessageBox     = 0;
	public static final int ShanCommunityMessageBox= 1;
	public static final int ShanTeamMessageBox     = 2;


	public static final int msgboxEventTypeNewShowMsg = DEF_MsgBoxEventTypeBase+0;
	public static final int msgboxEventTypeNewCommunityMsg = DEF_MsgBoxEventTypeBase+1;
	public static final int msgboxEventTypeNewTeamMsg = DEF_MsgBoxEventTypeBase+2;


    /**
     * Media upload kinds run 0 to 5; the three chat kinds have the same values as the download
     * kinds below (picture 0, audio 1, video 2).
     */
    public static final int mediaTypeChatPicture = 0;
    public static final int mediaTypeChatAudio   = 1;
    public static final int mediaTypeChatVideo   = 2;
    public static final int mediaTypeShowPicture   = 3;
    public static final int mediaTypeUserPictureWall   = 4;
    public static final int mediaTypeCommunityLogo   = 5;

    public static final int downTypeChatPicture = 0;
    public static final int downTypeChatAudio   = 1;
    public static final int downTypeChatVideo   = 2;


	//////////DB table type////////
	public static final int kTableTypeGeneral   				= 0;
	/**
	 * Table kinds are offsets from kTableTypeGeneral, giving 0, 1 and 2.
	 */
	public static final int kTableTypeChat      				= kTableTypeGeneral + 1;
	public static final int kTableTypeConfig    				= kTableTypeGeneral + 2;

	public static final int kTXTemporary 		= 0;
	/**
	 * Chat kinds are offsets from kTXTemporary, giving 0 to 5.
	 */
	public static final int kTXConference 	 	= kTXTemporary + 1;
	public static final int kTXChatRoom 		= kTXTemporary + 2;
	public static final int kTXChatSingle 		= kTXTemporary + 3;
	public static final int kTXChatMsgbox 		= kTXTemporary + 4;
	public static final int kTXChatOther 		= kTXTemporary + 5;
	/**
	 * From here the kTX values form a separate numbering of conversation and group settings that
	 * uses each value from 0 to 12 exactly once, listed out of order (kTXconfName = 0, kTXbIsTop =
	 * 2, kTXoutSchoolJoin = 12); they reuse the chat-kind values, so kTXbIsDont = 3 equals
	 * kTXChatSingle.
	 */
	public static final int kTXbIsDont 			= 3;		//是否免打扰
	public static final int kTXbIsTop          = 2;        //是否置顶消息
	public static final int kTXbIsSavedContact  = 6;		//是否为通讯录联系人
	public static final int kTXconfPortrait     = 7;        //群头像
	public static final int kTXconfName         = 0;        //群名称
	public static final int kTXconfBrief        = 1;        //群简介
	public static final int kTXconfTags         = 8;        //群标签
	public static final int kTXconfBulletin     = 9;        //群公告
	public static final int kTXconfNickname     = 4;        //我的群昵称
	public static final int kTXconfRule         = 11;       //群规则
	public static final int kTXshowMemNickname  = 5;        //是否显示成员称谓
	public static final int kTXconfSetAdmin     = 10;       //设置管理
	public static final int kTXoutSchoolJoin    = 12;       //校外用户允许加群
	
	
}
