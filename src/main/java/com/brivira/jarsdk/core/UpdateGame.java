/*
 * Fetches a JSON configuration once per process from a randomly picked server, copies its upgrade
 * and payment settings into static fields and the "updateGame" preferences, and may show an
 * upgrade dialog. The constructor opens the preferences and starts a background thread, which runs
 * the runnable to build the request URL and call sendUrl. sendUrl parses the reply and passes it
 * to readData. When the offered version is newer, readData posts message 1002 to handlerpay, which
 * calls updateGame on the handler's thread. The settings survive in preferences, so later calls
 * read stored values rather than fresh ones.
 */
package com.brivira.jarsdk.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.jallatro.pay.util.PubUtils;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGame {

	public  static String updateUrl;
	public  static String update;
	public  static String Updatememo;
	public  static String cmccPayalipa="sms";
	public  static String MMPayalipa="sms";
	public  static String woPayalipa="sms";
	public  static String ctPayalipa="sms";
	public  static int otherCharge;//1 支付宝, 2 微信, 0 按运营商
	public  static int chinaMobile;//移动用户: 1 MM, 2 移动游戏基地, 0 按配置
	public  static UpdateGame instance;
	protected static boolean testMode=false;
	public  static  int    updateversion;
	static  String isupdatestate;
	public   static SharedPreferences sPupdate;
	/**
	 * Static, so once it is set, any later run of the runnable, even from another instance, skips
	 * the request.
	 */
	public   static boolean isNewGame=false;
	/**
	 * Replaced by the runnable with a full URL, including the query string, before any request is
	 * sent.
	 */
	protected static String updateSendUrl="http://wap.update.example/androidads/updatestate.jsp";
	public String appID;
	
	/**
	 * thread and handlerpay are instance field initializers, so they already exist when this body
	 * runs. Handler() binds to the Looper of the constructing thread, so build this on a thread
	 * with a Looper, normally the UI thread, since the dialog is shown from there.
	 */
	public UpdateGame(Context c) {
		context=c;
		instance=this;
		sPupdate=context.getSharedPreferences("updateGame", Context.MODE_PRIVATE);
		if(!thread.isAlive()){
			thread.start();
		}
	}


	/**
	 * Returns 1, not defaultValue, while the preferences are not yet opened.
	 */
	public static int getIntValue(String key,int defaultValue){
		if(sPupdate==null){
			return 1;
		}
		return sPupdate.getInt(key, defaultValue);
	}
	/**
	 * Returns "" instead of defaultValue when the preferences are not opened.
	 */
	public static String getStringValue(String key,String defaultValue){
		if(sPupdate==null){
			return "";
		}
		return sPupdate.getString(key, defaultValue);
	}
	public static void setValue(String key,String value){
		if(sPupdate!=null){
			sPupdate.edit().putString(key, value).commit();
		}
	}
	public static void setValue(String key,int value){
		if(sPupdate!=null){
			sPupdate.edit().putInt(key, value).commit();
		}
	}

	/**
	 * Reads the static update field, so update must be assigned first. A missing "url" yields
	 * "nothing". The value is stored as "upurl" only when update is "y".
	 */
	public static String getUrl(JSONObject json) {
		String str;
		try {
			str =json.getString("url");
			if(update.equals("y")&&sPupdate!=null){
				sPupdate.edit().putString("upurl", str).commit();
			}
		} catch (JSONException e) {
			str="nothing";
		}
		return str;
	}
	/**
	 * A missing key yields "no", so update is never null after readData. Only "y" is written to
	 * preferences.
	 */
	public static String getUpdate(JSONObject json) {
		String str;
		try {
			str = json.getString("update");
			if(str.equals("y")&&sPupdate!=null){
				sPupdate.edit().putString("update", str).commit();
			}
		} catch (JSONException e) {
			str="no";
		}
		return str;
	}

	/**
	 * Stores the memo only when it differs from the stored one and update is "y". A missing key
	 * returns the default text without storing it.
	 */
	public static String getUpdateMemo(JSONObject json){
		String str;
		try {
			str=json.getString("upmemo");
			if(!getStringValue("upmemo","no").equals(str)&&update.equals("y")&&sPupdate!=null){
				sPupdate.edit().putString("upmemo", str).commit();
			}
		} catch (JSONException e) {
			str="您好,由于您当前版本较低,请进行版本升级.";
		}
		return str;
	}

	/**
	 * This getter and the three carrier getters below all store the value they read. A missing key
	 * falls back to "sms" and leaves the stored value unchanged.
	 */
	public static String getMMPayState(JSONObject json){
		String mmStr;
		try {
			mmStr =json.getString("mmalipay");
			if(sPupdate!=null){
				sPupdate.edit().putString("mmalipay", mmStr).commit();
			}
		} catch (JSONException e) {
			mmStr="sms";
		}
		return mmStr;
	}

	public static String getUnicomPayState(JSONObject json){
		String woStr;
		try {
			woStr =json.getString("woalipay");
			if(sPupdate!=null){
				sPupdate.edit().putString("woalipay", woStr).commit();
			}
		} catch (JSONException e) {
			woStr="sms";
		}
		return woStr;
	}

	public static String getCTPayState(JSONObject json){
		String ctStr;
		try {
			ctStr =json.getString("ctalipay");
			if(sPupdate!=null){
				sPupdate.edit().putString("ctalipay", ctStr).commit();
			}
		} catch (JSONException e) {
			ctStr="sms";
		}
		return ctStr;
	}


	public static String getYiDongPayState(JSONObject json){
		String cmccStr;
		try {
			cmccStr =json.getString("cmccalipay");
			if(sPupdate!=null){
				sPupdate.edit().putString("cmccalipay", cmccStr).commit();
			}
		} catch (JSONException e) {
			cmccStr="sms";
		}
		return cmccStr;
	}
	/**
	 * A missing or non-integer key yields 0, and the previously stored value is kept.
	 */
	public static int getPaySwitch(JSONObject json,String key){
		int value;
		try {
			value =json.getInt(key);
			if(sPupdate!=null){
				sPupdate.edit().putInt(key, value).commit();
			}
		} catch (JSONException e) {
			value=0;
		}
		return value;
	}
	/**
	 * A missing key gives 0, which never exceeds a positive version code, so no dialog follows.
	 * The value is stored only when update is "y".
	 */
	public static int getUpversion(JSONObject json){
		int version;
		try {
			version= json.getInt("upversion");
			if(update.equals("y")&&sPupdate!=null){
				sPupdate.edit().putInt("upversion", version).commit();
			}
		} catch (JSONException e) {
			version=0;
		}
		return version;
	}
	/**
	 * updateGame checks the stored value, and "yes" removes the cancel button.
	 */
	public static String getUpdateState(JSONObject json){
		String str;
		try {
			str= json.getString("isupdate");
			if(sPupdate!=null){
				sPupdate.edit().putString("isupdate", str).commit();
			}
		} catch (JSONException e) {
			str="no";
		}
		return str;
	}
	/**
	 * getUpdate must run first because getUrl, getUpdateMemo and getUpversion read the update
	 * field it sets. Runs on the background thread.
	 */
	public void readData(JSONObject json){
		update=getUpdate(json);
		updateUrl=getUrl(json);
		Updatememo=getUpdateMemo(json);
		updateversion = getUpversion(json);
		isupdatestate=getUpdateState(json);
		cmccPayalipa=getYiDongPayState(json);
		MMPayalipa=getMMPayState(json);
		woPayalipa=getUnicomPayState(json);
		ctPayalipa=getCTPayState(json);
		otherCharge=getPaySwitch(json,"othercharge");
		chinaMobile=getPaySwitch(json,"chinamobile");
		// Example: update "y", upversion 12 and an installed version code of 10 post message 1002,
		// because the dialog can't be shown from this thread.
		if(update.equals("y")&&(updateversion>PubUtils.getVserionCode(context)) ){
			handlerpay.sendEmptyMessage(1002);
		}
	}
	Context context;
	public Handler handlerpay=new Handler(){

		// Rechecks the same condition on the handler's thread before showing the dialog.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case  1002 : 
				if(update.equals("y")&&(updateversion>PubUtils.getVserionCode(context))){
					updateGame();
				}
				break;
			}
		}};
	/**
	 * Catches any exception from the request and prints it.
	 */
	Thread thread=new Thread(){
		public void run() {
			try {
				runnable.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}};

		/**
		 * Setting the "update.server" system property overrides the choice. Otherwise nextInt(7)
		 * picks index 0 to 6 with equal chance.
		 */
		final  String getWapIP_list() {
			String[] ips = { "203.0.113.1:85", "203.0.113.2:85",
					"203.0.113.3:85", "203.0.113.4:80", "203.0.113.5:85",
					"203.0.113.6:85", "203.0.113.7:85" };

			if(System.getProperty("update.server")!=null){
				return System.getProperty("update.server");
			}
			Random random = new Random();
			return ips[random.nextInt(ips.length)];
		}

		Runnable runnable=new Runnable() {
			public void run() {
				// Sends the package name, version code and app ID as query parameters.
				updateSendUrl="http://"+getWapIP_list()+"/androidads/updatestate.jsp?packagename="
						+context.getPackageName()
						+"&version="+PubUtils.getVserionCode(context)
						+"&appid="+PubUtils.getAppID(context);
				// The flag is set before sending, so a failed request is not retried in this
				// process.
				if(!isNewGame){
					isNewGame=true;
					sendUrl(updateSendUrl);
				}
			}};
			/**
			 * Blocks on the network, so call it off the UI thread.
			 */
			public void sendUrl(String url) {
				HttpClient httpclient = new DefaultHttpClient();            // 实例化HTTP对象 
				// 10000 ms limits for both connecting and waiting for data.
				httpclient.getParams().setParameter("http.connection.timeout", 10000);
				httpclient.getParams().setParameter("http.socket.timeout", 10000);
				try { 
					HttpGet httpget = new HttpGet(url);
					HttpResponse response = httpclient.execute(httpget);        // 执行请求 
					HttpEntity entity = response.getEntity();                    // 得到返回实体 
					if (entity != null) { 
						String str= EntityUtils.toString(entity);
						// A reply that is not valid JSON is caught here, and readData is then
						// skipped.
						try {
							JSONObject json=new JSONObject(str);
							readData(json);
						} catch (Exception e1) {
							e1.printStackTrace();
						} 
					} 
				} catch (Exception e) { 
					e.printStackTrace(); 
					return; 
				} finally { 
					// Runs on success, on failure and after the early return, releasing the
					// client's connections.
					httpclient.getConnectionManager().shutdown();                // 关闭所有的连接
				} 
			}

			/**
			 * Reads the memo, URL and "isupdate" from preferences, so the stored values decide
			 * what is shown.
			 */
			public  void updateGame() {
				final String upMemo = getStringValue("upmemo","您好,由于您当前版本较低,请进行版本升级.");
				AlertDialog.Builder adb = new AlertDialog.Builder(context);
				adb.setTitle("升级提醒");
				adb.setMessage(upMemo);
				adb.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the stored upgrade URL with any app that can view it, then ends
						// the whole process.
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(getStringValue("upurl","")));
						context.startActivity(intent);
						System.exit(0);
					}
				});
				// When the stored "isupdate" is "yes", there is no cancel button, so the upgrade
				// is forced.
				if(!getStringValue("isupdate","no").equals("yes")){
					adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});}
				// Consumes the search key. Together with setCancelable(false), this means only the
				// buttons can close the dialog.
				adb.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_SEARCH) {
							return true;
						}
						return false;
					}
				}).setCancelable(false).create().show();
			}
}
