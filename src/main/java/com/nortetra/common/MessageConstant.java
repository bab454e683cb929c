/*
 * Names integer message-type codes, each paired with a note on the request or notice it stands
 * for: login, friends, chat, groups, topics, rankings and game features. Nothing here runs; the
 * class only gives names to numbers. The values are unique but not contiguous, and they are not
 * declared in numeric order. Before choosing a new code, scan the whole list to avoid a collision.
 */
package com.nortetra.common;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant that
 * Java copies into any class that refers to it; a changed number takes effect in those classes
 * only after they are recompiled.
 */
public class MessageConstant {

	/**
	 * Zero is a real code here, so an int left at its default value of zero reads as
	 * USER_SERVER_DATA_MSG rather than as no message type at all.
	 */
	public static final int USER_SERVER_DATA_MSG = 0;
	public static final int LOGIN_USER_PWD = 1;              //用戶登入
	public static final int LOGIN_MAC = 2;                  //mac登入
	public static final int HEART_BEAT_MSG = 3;     		 //心跳
	public static final int RESET_PASSWORD_MSG = 4;     	 //重置密碼
	public static final int COMPLETE_INFO_MSG = 5;     	     //完善資料
	public static final int ALTER_MSG = 6;					 //修改
	public static final int ALL_FRIENDS_MSG = 7;			 //好友列表
	public static final int ADD_FRIEND_MSG = 8;			 	 //新增好友
	public static final int DELETE_FRIEND_MSG = 9;		     //刪除好友
	public static final int CONFIRM_ADD_FREIEND = 10;		 //確認新增好友
	public static final int FIND_FRIEND_MSG = 11;			 //查找好友
	public static final int POST_MOOD_MSG = 12;			     //發表心情
	public static final int SUMIT_POINT_MSG = 13;			 //提交分數
	public static final int SHOW_RANKING_MSG = 14;			 //展示某一排名
	public static final int LOGIN_OUT_MSG = 15;			     //登出
	public static final int CHAT_LIST_MSG = 16;              //獲取聊天列表
	public static final int SEND_CHAT_MSG = 17;              //發送聊天
	public static final int RECEIVE_CHAT_MSG = 18;           //接收聊天
	public static final int DELETE_CHAT_MSG = 19;            //刪除聊天
	public static final int LOTTERY_MSG = 20;                //獲取幸運獎勵道具
	public static final int REPLY_THEME_MSG = 21;			 //回復話題
	public static final int CREATE_THEME_MSG = 22;			 //創建話題
	public static final int THEME_DETAIL_MSG = 23;			 //話題詳細信息
	public static final int DELETE_THEME_MSG = 24;			 //刪除話題
	public static final int CHANGE_GROUP_INFO_MSG = 25;	     //修改群信息
	public static final int INVITE_MEMBER_MSG = 26;          //邀請群成員
	public static final int DELETE_GROUP_MEMBER_MSG = 27;    //刪除群成員
	public static final int CHANGE_GROUP_POST_MSG = 28;      //設置/取消群管理員
	public static final int MY_GROUP_MSG = 29;               //我的群組列表
	public static final int GROUP_MEMBER_MSG = 30;			 //群成員
	public static final int CREATE_GROUP_MSG = 31;			 //創建群
	public static final int DISBAND_GROUP_MSG = 32;		     //解散群
	public static final int CONFIRM_INVITE_MSG = 33;		 //確認邀請
	public static final int Group_THEME_MSG = 34;			 //群話題
	public static final int DOWNLOAD_RESOURCES_MSG = 35;     //下载资源服务器
	public static final int UPDATE_APK_MSG = 36;		     //更新客户端
	public static final int PUSH_AD_MSG = 37;			     //可乐鬼推广广告（暂不使用）
	public static final int URL_DOWNLOAD_MSG = 38;		     //下载链接(资源包)
	public static final int GROUP_MEMBERS = 39;			     //群所有成员（暂时用不）
	public static final int RNADON_RRIEND = 40;				 //随机好友
	public static final int CLICK_AD = 41;                   //点击广告
	public static final int OFFLINE_CHAT = 42;               //查看离线聊天记录
	public static final int THEME_PRAISE = 43;               //话题点赞
	/**
	 * This code is separate from HEART_BEAT_MSG at 3, even though its note mentions heartbeat
	 * packets, so the two values cannot be swapped for each other.
	 */
	public static final int GAME_INFO_MSG  = 44;             //游戏信息(心跳包,首个包信息)
	public static final int SYSTEN_MSG  = 45;                //系统广播信息
	public static final int SYSTEN_LIST_MSG  = 46;           //系统信息列表
	public static final int REQUEST_ADD_GROUP  = 47;		 //加入群请求
	public static final int CHANGE_GAME_STATUS  = 48;		 //修改游戏状态
	public static final int USER_DETAIL_MSG  = 49;			 //后期查询别人的信息
	public static final int FIND_GROUP_MSG = 50;	         //查询群
	public static final int DELETE_REPLY_MSG =51;		     //删除回复
	public static final int EDITOR_THEME_MSG =52;		     //编辑话题
	public static final int UPLOAD_HEAD = 53;	             //保存头像
	public static final int ONLINE_STATE_MSG = 54;	         //在线状态
	public static final int GET_ICON = 55;		             //获取图标
	public static final int GET_ACTIVITY_SWITCH = 56;		 //获取活动开关信息
	public static final int SIGN_UP_MSG = 57;		         //注册账号
	public static final int LOG_ACTION_MSG = 58;		     //记录用户信息(日志)
	public static final int GAME_ACTIVITY_MSG = 59;		    //游戏活动
	public static final int GAME_TASK_MSG = 60;		       //游戏任务
	public static final int GAME_CYBER_MSG = 61;	     //营业时间
	public static final int GAME_EXCHANGE_CODE_MSG = 62;  //兑换码兑换道具
	public static final int GET_SERVER_TIME = 63;			//获取服务器时间
	public static final int FISH_MSG = 64;			//捕鱼游戏聊天服务器
	/**
	 * Codes run one apart from 0 up to 65; 66 is skipped, and the next constant takes 67.
	 */
	public static final int GAME_HOLIDAY = 65;			     //游戏活动时间
	public static final int CS_PVP_RANKING = 67;          //排行榜
	public static final int CS_PVP_SUBMIT = 68;          //更新pvp赛季分数
	public static final int CS_REWARD = 69;          //奖励
	/**
	 * The jump from 69 to 109 leaves 70 to 100 unused. From here on, the codes between 101 and 131
	 * are scattered through the rest of the class rather than grouped by value.
	 */
	public static final int ACTIVITY_LIST = 109;	//活动列表

	public static final int SUMIT_PHONE = 110;               //客户端手机信息
	public static final int FISH_STAGE_GIFT_MSG= 111;        //领取关卡礼包
	/**
	 * 107 is declared after 111, so reading the numbers in file order does not show which values
	 * in this range are already taken.
	 */
	public static final int FISH_GIFT_FLOW_MSG= 107;        //领取关卡礼包信息

	public static final int NEW_RANK_SUBMIT_POINT = 112;	   //提交新排行榜
	public static final int NEW_RANK_SHOW_RANKING = 113;	   //获取所有排行
	public static final int NEW_RANK_SHOW_FRIEND_RANKING = 114; //获取好友排行


	public static final int MFNT_SUBMIT_POINT = 115;	   //提交排行榜（梦幻）
	public static final int MFNT_GET_RANK_LIST = 116;	   //获取排行榜
	public static final int MFNT_GET_POINT = 117;	   //获取排行榜信息
	public static final int MFNT_SIGN_UP = 118;	   //报名
	public static final int MFNT_GET_SIGN_UP_INFO = 119;	   //获取报名信息

	public static final int GET_FRIEND_SERVER_INFO = 120;	   //获取用户在哪个服务器

	public static final int GET_TASK_LIST = 121;	   //获取任务列表
	public static final int SUBMIT_TASK = 122;	   //完成任务
	public static final int GET_RANK_TOP = 123;	   //排行榜(魅力榜/土豪榜)
	
	public static final int CS_BUYITEM_MESSAGE = 124;	   //背包服务器VIP购买
	
	public static final int GET_RANDOM_NICKNAME = 125;	   //获取宠物昵称
	public static final int FISH_SHARE = 126;	   //分享
    /**
     * 129 appears before 127 and 128 in file order; all three values are still distinct.
     */
    public static final int CS_VIP_DAYS = 129;	   //开通vip天数服务器
    public static final int GET_RANK_PRIZE = 127;  //领取排行榜奖励
    public static final int SUBMIT_RANK_PRIZE=128;  //提交排行榜奖励
      
	public static final int SANXIAO_LOGINREWARD_MSG = 130;	   //领取登录奖励
	public static final int SANXIAO_LOGINREWARDSTATE_MSG = 131;	   //登录奖励状态
	
	/**
	 * 104 and 105 sit here, away from their numeric neighbours 103 and 106, which are declared
	 * further down.
	 */
	public static final int JSON_TEST = 104;	   //json 测试
	public static final int Fried_Nian_MSG = 105;

	public static final int SX_STARS = 102;	   //设置三消减分和加分倍数

	//三消游戏
	public static final int SX_ALLINFO = 103;	   //获取所有排行榜信息
	public static final int SX_SIGN_UP = 106;	   //活动报名
	/**
	 * SX_GOLD takes 101, the lowest code in the upper range. With every value from 101 to 131 in
	 * use, the next free number above this range is 132, while 66 and 70 to 100 remain open below
	 * it.
	 */
	public static final int SX_GOLD = 101;	   //金币
	public static final int SX_IS_SHARE = 108;	   //分享次数以及三消排行
	//三消 end
	
}
