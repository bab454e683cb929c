/*
 * Acts as a single payment coordinator. On the first getInstance call it XOR-decodes and
 * deserializes the config asset, reads the app id, posts PaymentInitTask to set up channels for
 * the SIM type, and reads the channel code. pay routes each request using the UpdateGame flags:
 * otherCharge 1 goes to Alipay, otherCharge 2 goes to WeiXin (or Alipay if the app is absent),
 * chinaMobile picks the mm or cmcc channel for imsi type 1, and anything else uses the default
 * channel. doPay, payByAlipay and payByWeiXin share lastCodeType, lastRmb and lastPayTime to
 * reject repeated payments that come too soon, then hand the request to a PayChannel.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;

import com.jallatro.pay.alipay.AlipayPayment;
import com.jallatro.pay.mm.MMPayment;
import com.jallatro.pay.util.GetChannel;
import com.jallatro.pay.util.PubUtils;
import com.brivira.jarsdk.core.UpdateGame;
import com.jallatro.pay.weixin.WeiXinPay;
import com.jallatro.pay.weixin.WinXinSdkPay;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ObjectInputStream;

/**
 * 计费管理对象
 * 
 */
public class Payment {

	private static final String LOG_TAG = "XOPayment";
	private static int payCount = 0;
	/**
	 * Read from the xo.appid asset; it replaces an empty xo before a channel is paid.
	 */
	private static String appid;//应用ID
	private static boolean closeMM = false;//关闭MM
	static boolean closeCmcc = false;//关闭移动
	static boolean closeCT189 = false;//是否关闭电信
	static boolean closeUnicomWo = false;//关闭联通
	static boolean closeAlipay = false;//关闭支付宝界面
	static boolean closeWeiXin = false;//关闭微信界面
	/**
	 * loadConfig overwrites this with the config value, so a setDebug call made before getInstance
	 * is lost.
	 */
	private static boolean debug = false;
	static Payment instance;
	Activity activity;//上下文
	public static String channelCode = "";//渠道号
	/**
	 * Stays null until PaymentInitTask or the selection in pay sets it; while null, doPay reports
	 * code 2.
	 */
	PayChannel channel; // 计费方式
	private PayChannel mmChannel;  //mm
	private PayChannel cmccChannel;    //移动
	private PayChannel alipayChannel;
	private PayChannel weixinChannel;
	private ProgressDialog progressDialog;//进度条圈圈对话框
	public static Const config;
	public static String lastOrder;//上次订单号，MM和电信计费时使用

	/**
	 * Set by PaymentInitTask; it is 0 until that task runs, so doPay throttles until then.
	 */
	int imsiType = 0;
	boolean simCardReady = true;

	private long lastPayTime = 0;
	/**
	 * Applies only when the same sort and amount are paid again; any other payment uses
	 * payIntervalDefault.
	 */
	private long payInterval = 1 * 1000L; // 同一计费点的付费间隔

	private String payIntervalText = "1秒";
	private String lastCodeType = "";
	private int lastRmb = 0;
	
	private long payIntervalDefault = 1000L; // 默认付费间隔
	private String payIntervalDefaultText = "1秒";
	
	private static String version = "1.2.2";

	/**
	 * These bytes are XORed cyclically over the config asset in loadConfig.
	 */
	private static final byte[] xorKey = "=+@j.&6^)(0-=+6^)@".getBytes();

	private void doPay(int payCode, int rmb, String sort, String xo,
			PayCallback cb) {// 实际付费操作，逻辑部分设置在cmd中
		// Result code 2 means there is no channel, and 3 means the payment came too soon. For
		// example, if sort "A" at 100 was paid at t=0, a second "A"/100 at t=400 fails because 400
		// < 1000, while one at t=1200 goes through.
		long ct = System.currentTimeMillis();
		if (channel == null) {
			cb.payResult(payCode, 2, "计费对象获取失败！"); // 计费对象null
			return;
		}
		// imsiType 1 skips the interval check entirely.
		if (imsiType != 1) { // 如果非移动用户，限制付费间隔
			if (lastCodeType.equals(sort) && lastRmb == rmb) {
				if ((ct - lastPayTime) < payInterval) {
					cb.payResult(payCode, 3, "计费失败,时间间隔小于" + payIntervalText + "！");
					return;
				}
			} else if((ct - lastPayTime) < payIntervalDefault) {
				cb.payResult(payCode, 3, "计费失败,时间间隔小于" + payIntervalDefaultText + "！");
				return;
			}
		}

		showProgressDialog();
		if (xo.equals("")) {
			xo = appid;
		}

		// These are recorded before channel.pay runs, so even an attempt that fails later starts a
		// new interval.
		lastCodeType = sort;
		lastRmb = rmb;
		updatePayTimes(ct);
		channel.pay(payCode, rmb, sort, xo, appid, cb);//
	}

	//载入配置项, const相关
	private static void loadConfig() {
		try {
			int keyIndex = 0;
			// keyIndex is kept between reads, so the key stays aligned across 1024-byte chunks.
			byte[] data = new byte[1024];
			ObjectInputStream ois = null;
			int len = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataInputStream dis = new DataInputStream(instance.activity
					.getAssets().open("xo.const.bin2"));
			while ((len = dis.read(data)) != -1) {
				for (int currentIndex = 0; currentIndex < len; ++currentIndex) {
					data[currentIndex] ^= xorKey[keyIndex];
					if (++keyIndex == xorKey.length)
						keyIndex = 0;
					baos.write(data[currentIndex]);
				}
			}
			dis.close();
			ByteArrayInputStream bais = new ByteArrayInputStream(
					baos.toByteArray());
			ois = new ObjectInputStream(bais);
			// If any step throws, the rest is skipped: config may stay null, and the close flags
			// and debug keep their earlier values.
			config = (Const) ois.readObject();//反序列化得到对象
			baos.close();
			ois.close();

			dis = new DataInputStream(instance.activity.getAssets().open(
					"xo.appid"));
			data = new byte[1024];
			// Only one read of up to 1024 bytes is done, so appid is whatever that first read
			// returns.
			len = dis.read(data);
			appid = new String(data, 0, len);
			dis.close();
			System.out.println("XOPaymentconfig init getGameName:"
					+ config.getGameName());
			System.out.println("XOPaymentconfig init getAppid:" + appid);
			// These flags are copied only after xo.appid is read, so a failure there leaves them
			// at their defaults even when config is already loaded.
			closeMM=config.isCloseMM();
			closeCmcc=config.isCloseCmcc();
			closeCT189=config.isCloseCT189();
			closeUnicomWo=config.isCloseUnicomWo();
			closeAlipay=config.isCloseAlipay();
			closeWeiXin=config.isCloseWeiXin();
			debug=config.isDebug();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Payment() {
	}

	private void postInitTask() {
		// The task is posted to this thread's looper and runs after getInstance returns, so the
		// channels are still unset right after the first call.
		Handler handler = new Handler();
		handler.post(new PaymentInitTask(this));
	}

	/**
	 * 获取应用ID 在给调用时回调使用
	 * 
	 * @return
	 */
	public static String getAppid() {
		return appid;
	}

	/**
	 * 获取游戏ID
	 * @return
	 */
	public static String getGameID() {
		return config.GameId;
	}

	
	/**
	 * 实例化对象
	 * @param activity
	 * @param gameId
	 * @return
	 */
	public static Payment getInstance(Activity activity, int gameId) {
		// Only the first call's activity is kept; later calls return the same instance and ignore
		// their arguments.
		if (instance == null) {
			System.out.println("XOPaymentnull instance...version:"+version);
			instance = new Payment();
			instance.activity = activity;
			
			try {
				// The config is loaded before the task is posted so that the task sees the close
				// flags.
				loadConfig();
				instance.postInitTask();
				//得到渠道号
				GetChannel getChannel = new GetChannel();
				channelCode = getChannel.GetChannelCode(activity);

			} catch (Exception e) {
				System.out.println("XOPaymentconfig init error");
				e.printStackTrace();
			}
		}
		return instance;
	}

	private void initDefaultChannel() {
		channel = new AlipayPayment(activity, instance);
	}

	/**
	 * 选择需求渠道
	 */
	private void selectChannel() {
		// Applies only when no channel is set and both carrier channels exist; closeMM picks
		// cmccChannel over mmChannel.
		if(channel == null && mmChannel != null && cmccChannel != null) {
			channel = closeMM ? cmccChannel : mmChannel;
		}
	}
	
	/**
	 * 是否开启DEBUG
	 * @return
	 */
	public static boolean isDebug(){
		return debug;
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// The dialog is reused while it is held; closeProgressDialog drops it, so the next call
		// builds a new one.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setTitle("等待");
		progressDialog.setMessage("正在支付...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * 关闭支付宝支付，当前不做处理
	 * @param close
	 */
	public static void setCloseAlipay(boolean close){
	}

	/**
	 * debug模式
	 * @param debug
	 */
	public static void setDebug(boolean debug) {
		Payment.debug = debug;
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public void initAlipay() {
		if (alipayChannel == null) {
			alipayChannel = new AlipayPayment(activity, instance);
		}
	}

	public void initCmcc() {
		cmccChannel = com.jallatro.pay.cmcc.CmccPayment.getInstance(activity, instance);
	}

	public void initCt189() {
		// initCt189 and initUnionComWO set the active channel directly, while initCmcc and initMM
		// only fill slots that pay chooses from later.
		channel = new com.jallatro.pay.ct189.CT189Payment(activity, instance);
	}

	public void initMM() {
		mmChannel = MMPayment.getInstance(activity, instance);
	}

	public void initUnionComWO() {
		channel = new com.jallatro.pay.unicomwo.UnicomWoPayment(activity, instance);
	}

	public void initWeiXin() {
		if(weixinChannel == null) {
			weixinChannel = new WinXinSdkPay(activity, instance);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		channel.onActivityResult(requestCode, resultCode, data);
	}

	public void pay(int unifyCode, int rmb, String sort, String xo,
			PayCallback cb) {
		// otherCharge 1 always uses Alipay; otherCharge 2 uses WeiXin unless the WeiXin app is
		// missing, in which case it falls back to Alipay.
		if(UpdateGame.instance != null&&UpdateGame.otherCharge>0){
			if(UpdateGame.otherCharge==1){
				if(alipayChannel == null) {
					alipayChannel = new AlipayPayment(activity, instance);
				}
				payByAlipay(unifyCode, rmb, sort, xo, cb);
			}else if(UpdateGame.otherCharge==2){
				if(weixinChannel == null) {
					weixinChannel = new WinXinSdkPay(activity, instance);
				}
				if(!WeiXinPay.instance.isWXAppInstalled()){
					if(alipayChannel == null) {
						alipayChannel = new AlipayPayment(activity, instance);
					}
					payByAlipay(unifyCode, rmb, sort, xo, cb);
				}else{
					payByWeiXin(unifyCode, rmb, sort, xo, cb);
				}
			}
		}else if(UpdateGame.instance != null&&UpdateGame.chinaMobile>0&&(PubUtils.getIMSI(activity)==1)){ // 1: 移动用户
			// chinaMobile 1 picks mmChannel and 2 picks cmccChannel; the choice stays in channel
			// for later calls, and other positive values leave channel unchanged.
			if(UpdateGame.chinaMobile==1){
				this.channel=this.mmChannel;
			}else if(UpdateGame.chinaMobile==2){
				this.channel=this.cmccChannel;
			}
			doPay(unifyCode, rmb, sort, xo, cb);
		}else{
			// This repeats the rule in selectChannel but only for imsi type 1.
			if(PubUtils.getIMSI(activity)==1&&channel == null && mmChannel != null && cmccChannel != null) {
				channel = closeMM ? cmccChannel : mmChannel;
			}                                  
			doPay(unifyCode, rmb, sort, xo, cb);
		}
	}

	public void payByAlipay(int unifyCode, int rmb, String sort, String xo,
			PayCallback cb) {
		long _ct = System.currentTimeMillis();
		if (alipayChannel == null) {
			cb.payResult(unifyCode, 2, "计费对象获取失败！"); // 计费对象null
			return;
		}

		// 限制付费间隔
		if (lastCodeType.equals(sort) && lastRmb == rmb) {
			if ((_ct - lastPayTime) < payInterval) {
				cb.payResult(unifyCode, 3, "计费失败,时间间隔小于" + payIntervalText + "！");
				return;
			}
		} else if((_ct - lastPayTime) < payIntervalDefault) {
			cb.payResult(unifyCode, 3, "计费失败,时间间隔小于" + payIntervalDefaultText + "！");
			return;
		}

		showProgressDialog();
		if (xo.equals("")) {
			xo = appid;
		}

		lastCodeType = sort;
		lastRmb = rmb;
		updatePayTimes(_ct);
		alipayChannel.pay(unifyCode, rmb, sort, xo, appid, cb);
	}

	public void payByWeiXin(int unifyCode, int rmb, String sort, String xo,
			PayCallback cb) {
		long _ct = System.currentTimeMillis();
		if (weixinChannel == null) {
			cb.payResult(unifyCode, 2, "计费对象获取失败！"); // 计费对象null
			return;
		}

		// 限制付费间隔
		if (lastCodeType.equals(sort) && lastRmb == rmb) {
			if ((_ct - lastPayTime) < payInterval) {
				cb.payResult(unifyCode, 3, "计费失败,时间间隔小于" + payIntervalText + "！");
				return;
			}
		} else if((_ct - lastPayTime) < payIntervalDefault) {
			cb.payResult(unifyCode, 3, "计费失败,时间间隔小于" + payIntervalDefaultText + "！");
			return;
		}

		// Unlike doPay and payByAlipay, this path shows no progress dialog.
		if (xo.equals("")) {
			xo = appid;
		}

		lastCodeType = sort;
		lastRmb = rmb;
		

		updatePayTimes(_ct);
		weixinChannel.pay(unifyCode, rmb, sort, xo, appid, cb);
	}


	/**
	 * This replaces only the same-item interval; payIntervalDefault is unaffected.
	 */
	public void setPayTimeInterval30s(long interval) {
		payInterval = interval;
	}

	/**
	 * PayChannel.updatePayTimes calls this with the current time, which restarts the interval from
	 * there.
	 */
	public void updatePayTimes(long time) {
		lastPayTime = time;
	}
}
