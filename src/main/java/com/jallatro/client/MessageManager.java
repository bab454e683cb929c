/*
 * Keeps one shared set of device and game identifiers and records or sends events with them. The
 * public init reads the SIM and version info, picks the service URLs from system properties
 * (falling back to UrlString), builds the flagged-event list and then stores everything through
 * the private init. The postMsg overloads join their arguments with '^' and write them to LogDB
 * along with a 0/1 flag from validEvent. sendMsg, getTgGameListMsg and sendTGMsg put the stored
 * fields into a JSON string under a single "params" key for HttpClientManager. The public init
 * must run first: eventlist is null until then, and the other fields stay empty or null.
 */
package com.jallatro.client;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 消息处理管理
 * 
 */
public class MessageManager implements IMessageManager {

	
	/**
	 * 实例
	 */
	private static MessageManager instance=new MessageManager();
	/**
	 * Null until the public init has run; validEvent dereferences it, so every postMsg overload
	 * throws before init is called.
	 */
	private static List<String> eventlist=null;
	/**
	 * 上下文变量
	 */
	private Context context;

	private static Random random=new Random();
	/**
	 * 游戏ID
	 */
	private int gameId=0;

    
	/**
	 * Despite its name, this holds the IMEI that the public init passes in; sendMsg and sendTGMsg
	 * send it under "mac".
	 */
	private String macId="";
	
	/**
	 * Static, so every caller shares one value; it is set on each successful init.
	 */
	public static String URL="";
	
	/**
	 * The default is replaced only when the log.tg.url property resolves to a non-empty string.
	 */
	public static String TGURL="http://203.0.113.14:8090/svc/rs/baseData/getGameList";
	public static String SENDTGURL="http://203.0.113.14:8090/svc/rs/baseData/saveUserdownload";
	/**
	 * 版本号
	 */
	private String versionCode;
	
	private String channelId;
	private String key;
	public String spcode;
	public String payflag;
	/**
	 * 获取messagemanager实例
	 * @return
	 */
	public static MessageManager getInstance(){
		return instance;
	}
	
	
	
	private MessageManager(){
	}
	
	/**
	 * 初始化数据
	 * @return
	 */
	private int init(Context c ,int g, String vcode, String cId,String mId,String u,String payFlag, String spCode,String k){
		// A null context returns 0 and leaves every field as it was, including the static URL.
		if(c!=null){

			channelId = cId;
			gameId = g;
			context = c;
			versionCode = vcode;
			macId=mId;
			URL=u;
			payflag = payFlag;
			spcode=spCode;
			key=k;
			return 1;
		}else{
			return 	0;
		}
	}
	
	
	
	/**
	 * 初始化数据
	 */
	public int init(Context c,int g, String cId, String k){
		// These SIM lookups run before the private init checks whether c is null.
		String spc=SIMCardInfo.getCommunication(c);
		String imei=SIMCardInfo.getIMEI(c);
		
		String versionCode=String.valueOf(SIMCardInfo.getVserionCode(c));
		
		// Unlike the two TG addresses below, this value is used even if it is empty.
		String url=System.getProperty("log.server.url", UrlString.url);
		
		String tgurl=System.getProperty("log.tg.url", UrlString.tgurl);
		
		String sendurl=System.getProperty("log.sendtg.url", UrlString.sendtgurl);
		
		// An empty property value keeps the current static address.
		if(!tgurl.equals("")){//如果获取占比和日志上报地址有更改，就替换默认地址
			TGURL=tgurl;
		}
		if(!sendurl.equals("")){
			SENDTGURL=sendurl;
		}
        // The '^' is escaped because split takes a regex, where '^' is an anchor; for example
        // "login_1^tuichu" becomes the two entries login_1 and tuichu.
        eventlist=Arrays.asList(UrlString.event.split("\\^"));
    
		// The pay flag is always passed as "1" from this entry point.
		return init(c,g,versionCode, cId, imei,url,"1",spc,k);
	}

	/**
	 * 获取电话上下文
	 * @return
	 */
	public Context getContext(){
		return context;
	}


	@Override
	public void postMsg(String eventType, String eventAction) {
		// With the defaults, action "x" is stored as "x^^0".
		String event_param = "";
		String success_flag = "0";
		int flag=validEvent(eventType);
		LogDB.getInstance().logAction(eventType, eventAction + "^"
				+ event_param + "^" + success_flag,flag); // 写入数据库

	}

	@Override
	public void postMsg(String eventType, String eventAction, String event_param) {
		String success_flag = "0";
		int flag=validEvent(eventType);
		LogDB.getInstance().logAction(eventType, eventAction + "^"
				+ event_param + "^" + success_flag,flag); // 写入数据库
	}

	@Override
	public void postMsg(String eventType, String eventAction,
			String event_param, String success_flag) {
		// A null or whitespace-only flag is stored as "0"; other values pass through untrimmed.
		success_flag = (success_flag == null || success_flag.trim().equals(""))? "0" : success_flag;
		int flag=validEvent(eventType);
		LogDB.getInstance().logAction(eventType, eventAction + "^"
				+ event_param + "^" + success_flag,flag); // 写入数据库

	}
	@Override
	public void postMsg(String eventType, String eventAction,
			String event_param, String success_flag, String errorMsg) {
		success_flag = (success_flag == null || success_flag.trim().equals(""))? "0" : success_flag;
		int flag=validEvent(eventType);
		// errorMsg is added as a fourth '^' field; string concatenation turns a null errorMsg into
		// "null".
		LogDB.getInstance().logAction(eventType, eventAction + "^"
				+ event_param + "^" + success_flag+"^"+errorMsg,flag); // 写入数据库

	}
	
	@Override
	public void postMsg(String eventType) {

		// With only a type given, the stored detail is "^^0".
		String eventAction = "";
		String event_param = "";
		String success_flag = "0";
		int flag=validEvent(eventType);
		LogDB.getInstance().logAction(eventType, eventAction + "^"
				+ event_param + "^" + success_flag,flag); // 写入数据库
	
	}
	
	
	/**
	 * Returns 1 only for an exact, case-sensitive match in eventlist, and 0 otherwise.
	 */
	private int validEvent(String key){
		int flag=0;
		
		if(eventlist.contains(key)){
			flag=1;
			
		}
		return flag;
	}

	public void sendMsg(String jstr) {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("v", versionCode);
		parms.put("c", channelId);
		parms.put("g", gameId);
		parms.put("mac", macId);
		parms.put("pay", payflag);
		parms.put("lg", jstr);
		parms.put("spcode", spcode);
		parms.put("k", key);
		// For example, brand "X" and model "Y1" give "X_Y1".
		String modelinfo=Build.BRAND+"_"+Build.MODEL;
		parms.put("model", modelinfo);
		// The server gets a single "params" field whose value is this whole object serialized as a
		// JSON string.
		JSONObject jsonObject = new JSONObject(parms);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", jsonObject.toString());
		HttpClientManager.getInstance().sendMsg(map);
	}

	@Override
	public void getTgGameListMsg() {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("channelId", channelId);
		parms.put("gameId", gameId);
		JSONObject jsonObject = new JSONObject(parms);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", jsonObject.toString());
		HttpClientManager.getInstance().initTgMsg(map);

	}

	@Override
	public void sendTGMsg(String advId,String down_flag,String errMsg,String url) {
		Map<String, Object> parms = new HashMap<String, Object>();
		
		// Unlike postMsg, the flag is not trimmed, so " " is sent as it is.
		down_flag = (down_flag == null || down_flag.equals("")) ? "0" : down_flag;
					
		parms.put("channelId", this.channelId);
		parms.put("gameId", this.gameId);
		parms.put("vcode", this.versionCode);
		parms.put("mac", this.macId);
		parms.put("adid", advId);
		parms.put("dvflag", down_flag);
		parms.put("durl", url);
		JSONObject jsonObject = new JSONObject(parms);
		Map<String, Object> map = new HashMap<String, Object>();
		String pp="";
		// errMsg must not be null; when it is non-empty it follows the JSON after a '#' separator.
		if(errMsg.equals("")){
			pp=jsonObject.toString();
		}else{
			pp=jsonObject.toString()+"#"+errMsg;
		}
		map.put("params", pp);
		HttpClientManager.getInstance().sendTgmsg(map);
		
	}

	
}
