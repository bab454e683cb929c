/*
 * Static helpers that a Haxe game on the lime GameActivity calls to reach Android: memory and
 * network queries, a font probe, loading and share popups, a screenshot, message posting, and SDK
 * start-up and exit. Helpers that touch the platform go through GameActivity.getInstance(), so
 * they need that activity to exist first. UI changes go through runOnUiThread, and popup state is
 * kept in static fields. addLoadingView builds mPop and view once and closeLoadingView clears
 * them. takeScreenShot builds shareWindow and backgroundView once and closeShareView only hides
 * the window, and postMsg sets up MessageManager on its first call and then forwards every
 * message.
 */
package com.jallatro;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivira.farm.farmherohx.WXshareInGame;
import com.brivira.jarsdk.MainJava;
import com.jallatro.client.MessageManager;
import com.jallatro.pay.util.PubUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;

import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;

public class Tools {

	// 剩余内存
	private static ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	/**
	 * Shared by getManager and displayBriefMemory; whichever runs first fills it, and later calls
	 * reuse it.
	 */
	private static ActivityManager activityManager;
	/**
	 * Filled only by displayBriefMemory, apart from memInfo, which GetFreeMemory reuses.
	 */
	private static ActivityManager.MemoryInfo info;
	/**
	 * One-element pid array, reused on every GetUsedMemory call so no new array is allocated per
	 * query.
	 */
	private static int[] pIdbuf = new int[1];

	private static Toast toast = null;

	/**
	 * Set after the first postMsg call whatever the init result, so MessageManager init is
	 * attempted only once.
	 */
	private static boolean isInit = false;

	/** 获取系统可用内存大小 */
	public static int GetFreeMemory() {

		// memInfo is a single shared object that each call refills in place.
		getManager().getMemoryInfo(memInfo);
		// availMem is a long in bytes; above 2 GB the int answer stays at Integer.MAX_VALUE.
		return (int) Math.min(memInfo.availMem, Integer.MAX_VALUE);
	}

	/** 获取软件已使用内存大小 */
	public static int GetUsedMemory() {
		// getProcessMemoryInfo answers one entry per pid given, so index 0 below is this process.
		pIdbuf[0] = android.os.Process.myPid();
		// 返回一个包含指定进程的内存信息的Debug.MemoryInfo数组
		android.os.Debug.MemoryInfo[] memoryInfo = getManager().getProcessMemoryInfo(pIdbuf);
		// The value is the Dalvik private dirty size as reported by Debug.MemoryInfo, in
		// kilobytes.
		return memoryInfo[0].dalvikPrivateDirty;
	}

	/** 判断是否有网络 */
	public static boolean IsHaveInternet() {
		boolean flage = true;
		// Any exception, for example a missing activity or service, makes the answer false.
		try {
			Context context = GameActivity.getInstance().getContext();
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkINfo = connManager.getActiveNetworkInfo();
			// A null NetworkInfo means no active network, so it counts the same as disconnected.
			if (networkINfo != null && networkINfo.isConnected()) {
				flage = true;
			} else {
				flage = false;
			}
		} catch (Exception e) {
			flage = false;
		}
		return flage;
	}

	private static String pathString = "/sdcard/img/global/";
	private static String fileNameString = "openflgetpixels2.png";
	public static String fileName = "/system/fonts/DroidSansFallback.ttf";
	public static InputStream input = null;
	/**
	 * Returns 1 once the font file has been opened and 0 if it is missing or no activity exists.
	 * input is static, so after one success later calls keep returning 1.
	 */
	public static int SetFont() {
		try {
			if (GameActivity.getInstance() != null) {
				input = new FileInputStream(fileName);
			}
		} catch (FileNotFoundException e) {
		}
		if (input == null) {
			return 0;
		} else {
			return 1;
		}
	}

	public static int SetThirdExit() {
		return 1;
	}

	public static void addLoadingView() {

		GameActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 为确保调用的稳定性和方法的正常执行，用try catch语句，捕捉运行时的错误
				try {
					Log.v("Tools addLoadingView", "@#$ Tools addLoadingView run()");
					// 弹窗loadingView是否为空，为空就实例化
					if (mPop == null) {

						// displayMetrics用来存放屏幕的参数数据信息
						DisplayMetrics dm = new DisplayMetrics();
						// 获取当前界面的Window，接着去获取界面默认的显示（Display），
						// 把屏幕大小等信息，提取到我们之前定义的DiaplyMetrics中
						GameActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);

						// wB表示长度方向的x轴上，1280×720的比例，hB就是高度方向y轴上的比例
						float wB = dm.widthPixels / 720f;
						// Scales against a 720 by 1280 portrait layout; on a 1080 by 1920 screen
						// wB and hB are both 1.5.
						float hB = dm.heightPixels / 1280f;

						float bitmapwidth = 0;
						float bitmapheight = 0;

						float density = dm.density;

						LayoutInflater inflater = (LayoutInflater)GameActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						view = inflater.inflate(R.layout.adssdk_loading_layout, null);

						// The popup fills the screen and takes focus, so it covers the game while
						// shown.
						mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

						mPop.setTouchable(true);
						mPop.setFocusable(true);

						// 创建图片资源的参数
						BitmapFactory.Options opts = new BitmapFactory.Options();

						// Equal source and target densities stop BitmapFactory from rescaling, so
						// frames load at their file pixel size.
						opts.inDensity = DisplayMetrics.DENSITY_XHIGH;
						opts.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;

						// 创建保存图片目录图的对象
						String[] imgPaths = { "img/loading/logdingjingyu1.png", "img/loading/logdingjingyu2.png", "img/loading/logdingjingyu3.png",
								"img/loading/logdingjingyu4.png", "img/loading/logdingjingyu5.png", "img/loading/logdingjingyu6.png",
								"img/loading/logdingjingyu7.png", "img/loading/logdingjingyu8.png", "img/loading/logdingjingyu9.png",
								"img/loading/logdingjingyu10.png", "img/loading/logdingjingyu11.png", "img/loading/logdingjingyu12.png" };
						int[] durations = { 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 };

						final AnimationDrawable animationDrawable = new AnimationDrawable();
						BitmapDrawable drawable = null;

						// Each pass overwrites bitmapwidth and bitmapheight, so after the loop
						// they hold the last frame's size, used below to size the view.
						for (int i = 0; i < imgPaths.length; i++) {
							InputStream in = GameActivity.getInstance().getResources().getAssets().open(imgPaths[i]);
							drawable = new BitmapDrawable(BitmapFactory.decodeStream(in, null, opts));
							in.close();
							// 部分设配器缩放图片
							drawable.setTargetDensity(DisplayMetrics.DENSITY_XHIGH);
							bitmapwidth = drawable.getIntrinsicWidth();
							bitmapheight = drawable.getIntrinsicHeight();
							animationDrawable.addFrame(drawable, durations[i]);
						}
						// 是否只播放一次
						animationDrawable.setOneShot(false);
						// The start is posted further down because a frame animation needs its
						// view in a window; the post runs after this runnable returns, after
						// showAtLocation below.
						animationDrawable.stop();

						// 开始播放帧动画
						final View loadview = view.findViewById(R.id.adssdk_loading_dingjingyu);
						loadview.setBackgroundDrawable(animationDrawable);

						loadview.post(new Runnable() {
							@Override
							public void run() {
								animationDrawable.start();
							}
						});

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadview.getLayoutParams();
						Log.v("Tools addLoadingView", "@#$ Tools addLoadingView run() bitmapwidth=" + bitmapwidth + ",bitmapheight=" + bitmapheight);
						Log.v("Tools addLoadingView", "@#$ Tools addLoadingView run() animationDrawable.getIntrinsicWidth()=" + animationDrawable.getIntrinsicWidth()
								+ ",animationDrawable.getIntrinsicHeight()=" + animationDrawable.getIntrinsicHeight() + ",wB=" + wB + ",hB=" + hB + ",displayMetrics.density="
								+ dm.density);

						// Frame size times screen ratio: a 200 by 100 frame with wB = hB = 1.5
						// gives a 300 by 150 view. The params are mutated in place without a later
						// setLayoutParams call.
						layoutParams.width = (int) (bitmapwidth * wB);
						layoutParams.height = (int) (bitmapheight * hB);

						// 创建文字闪烁图片资源的参数
						String[] tipimgPaths = { "img/loading/logdingwenzi1.png" };
						int[] flashduration = { 150 };
						// 文字闪烁的帧动画
						final AnimationDrawable numanimationDrawable = new AnimationDrawable();

						// bitmapwidth and bitmapheight are reused here and end up holding this
						// single tip image's size.
						for (int i = 0; i < tipimgPaths.length; i++) {
							InputStream in = GameActivity.getInstance().getResources().getAssets().open(tipimgPaths[i]);
							drawable = new BitmapDrawable(BitmapFactory.decodeStream(in, null, opts));
							in.close();
							// 部分设配器缩放图片
							drawable.setTargetDensity(DisplayMetrics.DENSITY_XHIGH);
							bitmapwidth = drawable.getIntrinsicWidth();
							bitmapheight = drawable.getIntrinsicHeight();
							numanimationDrawable.addFrame(drawable, flashduration[i]);
						}

						Log.v("Tools addLoadingView", "@#$ Tools addLoadingView run() bitmapwidth=" + bitmapwidth + ",bitmapheight=" + bitmapheight);

						// 是否只播放一次
						numanimationDrawable.setOneShot(false);
						numanimationDrawable.stop();
						final View subnumview = view.findViewById(R.id.adssdk_loading_tip);
						subnumview.setBackgroundDrawable(numanimationDrawable);
						subnumview.post(new Runnable() {
							public void run() {
								numanimationDrawable.start();
							}
						});

						LinearLayout.LayoutParams subnumlayoutParams = (LinearLayout.LayoutParams) subnumview.getLayoutParams();
						subnumlayoutParams.width = (int) (bitmapwidth * wB);
						subnumlayoutParams.height = (int) (bitmapheight * hB);
						// The 20-pixel gap of the 1280-high layout, scaled by hB; with hB 1.5 it
						// becomes 30.
						subnumlayoutParams.topMargin = (int) (20f * hB);
						subnumview.setLayoutParams(subnumlayoutParams);
						Log.v("Tools addLoadingView", "@#$ Tools addLoadingView run() mPop=" + mPop);
					}
					// Runs on every call, so a second call re-shows the cached popup without
					// rebuilding it.
					mPop.showAtLocation(view, Gravity.CENTER, 0, 0);

					Log.v("Tools addLoadingView", "@#$ Tools addLoadingView run() end");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

	}

	static PopupWindow mPop;
	static View view;
	/**
	 * Built by takeScreenShot; closeShareView hides it but keeps the reference, so later
	 * screenshots reuse it.
	 */
	static PopupWindow shareWindow;
	static View backgroundView;

	/**
	 * Runs on the UI thread, so it is ordered after any addLoadingView runnable posted earlier.
	 */
	public static void closeLoadingView() {

		GameActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// mPop is cleared with view, so the next addLoadingView builds both again.
				if (mPop != null) {
					if (mPop.isShowing()) {
						mPop.setBackgroundDrawable(null);
						mPop.dismiss();
					}
					mPop = null;
				}
				if (view != null) {
					view.setBackgroundDrawable(null);
					view.destroyDrawingCache();
					view.clearAnimation();
					view = null;
				}

			}
		});
	}

	public static void closeShareView() {
		GameActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The window is not cleared, so the next takeScreenShot skips its build step and
				// only shows it again.
				if (shareWindow != null) {
					if (shareWindow.isShowing()) {
						shareWindow.dismiss();
					}
				}
			}
		});
	}

	public static void displayBriefMemory() {

		// Sharing activityManager with getManager means one lookup serves both.
		if (activityManager == null) {
			activityManager = (ActivityManager) GameActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
			info = new ActivityManager.MemoryInfo();
		}
		if (info == null) {
			info = new ActivityManager.MemoryInfo();
		}

		activityManager.getMemoryInfo(info);
		activityManager.getRunningAppProcesses();
		// availMem is in bytes; shifting right by 10 then dividing by 1024 gives megabytes, so
		// 3221225472 becomes 3072 M.
		Log.v("CPUMemory", "CPUMemory " + "系统剩余内存:" + (info.availMem >> 10) / 1024 + "M");
		Log.v("CPUMemory", "CPUMemory " + "余内存低于" + (info.threshold >> 10) / 1024 + "M" + "时,低内存:" + info.lowMemory);
	}

	public static void exitGame() {
		Log.v("@#$ tools", "exitGame");
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The quit goes through the activity's SDK user object and runs on the UI thread.
				GameActivity.getInstance().sdkUserBaseActivity.doSdkQuit(true);
			}
		});
	}

	public static int getIMSI() {
		return PubUtils.getIMSI(GameActivity.getInstance());
	}

	public static ActivityManager getManager() {
		if (activityManager == null) {
			activityManager = ((ActivityManager) GameActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
		}
		return activityManager;
	}

	public static int getMillis() {
		// elapsedRealtime is a long; past Integer.MAX_VALUE milliseconds, about 24.8 days since
		// boot, the int cast wraps to negative.
		return (int) SystemClock.elapsedRealtime();
	}

	private static Intent intent;

	public static void getWebUrl() {
		// This local shadows the static intent field, so the cached share intent is untouched.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://wapgame.189.cn");
		intent.setData(content_url);
		GameActivity.getInstance().startActivity(intent);

	}

	public static void initMainJava() {

		// Both set-up calls run on the UI thread in this order, the payment object first.
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("init MainJava" , "支付初始化");
				new MainJava(GameActivity.getInstance());
				WXshareInGame.regToWx();
				Log.v("init MainJava" , "支付初始化 end");
			}
		});
	}

	/**
	 * 换行 每隔n个字符换行
	 */
	public static String insertNewLineCode(String s, int n) {

		// Cuts s into n-character pieces, each followed by a carriage return. For "abcdefg" and n
		// 3, counter is ceil(7/3) = 3 and the result is "abc\rdef\rg\r". An empty string gives
		// counter 0 and returns "".
		int length = s.length();
		String tmpstr = "";
		int counter = (int) Math.ceil((float) length / n);
		int startid = 0;
		int endId = 0;
		for (int i = 0; i < counter; i++) {
			startid = i * n;
			endId = startid + n;
			// The last piece is shorter when length is not a multiple of n; capping endId keeps
			// substring inside the string.
			if (endId >= length) {
				endId = length;
			}
			tmpstr += s.substring(startid, endId) + "\r";
		}
		return tmpstr;
	}

	public static void postMsg(String sid, String args0, String args1, String args2) {
		// First call only: signature from CheckMd5, game and app IDs feed MessageManager.init, and
		// a result of 1 sends a "login_1" message before the caller's own.
		if (!isInit) {
			CheckMd5 md5 = new CheckMd5();
			String md5Code = md5.getSingInfo("iisnglepqsdgetttl", GameActivity.getInstance());
			int flag = MessageManager.getInstance().init(GameActivity.getInstance(), PubUtils.parseInt(PubUtils.getGameID(GameActivity.getInstance())),
					PubUtils.getAppID(GameActivity.getInstance()), md5Code);
			Log.v("Tools addLoadingView", "@#$ Tools postMsg flag=" + flag);
			if (flag == 1) {
				MessageManager.getInstance().postMsg("login_1", "");
			}
			isInit = true;
		}
		// Every message reaches MessageManager first; the branches below add handling by sid.
		MessageManager.getInstance().postMsg(sid, args0, args1, args2);
		String[] args = args0.split(",");
		if (sid.equals("statistics")) {
			Analytics.statistics(sid, args0, args1);
		} else if (sid.equals("pay") || sid.equals("buy") || sid.equals("use")) {

		} else if (sid.equals("level")) {
			// Only a two-part "a,b" args0 is parsed, and a non-numeric first part throws
			// NumberFormatException.
			if (args.length == 2) {
				Integer.parseInt(args[0]);
			}
		} else {
			Log.d("postMsg", "no type");
		}
	}

	static void shareButtonClick() {

		// The intent is built once and cached, so later clicks reuse the same subject, text and
		// image URI.
		if (intent == null) {

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
			intent.putExtra(Intent.EXTRA_TEXT, "http://www.gamestudio.example 测试好友微信、qq分享");

			// Points at pathString plus fileNameString, the file takeScreenShot writes when called
			// with those as savePath and fileName.
			Uri imgUri = Uri.fromFile(new File(pathString + fileNameString));
			Log.v("@#$Tools", "@#$ tools imguri=" + imgUri);

			intent.putExtra(Intent.EXTRA_STREAM, imgUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// The chooser title is the activity title; after launching it the share popup is hidden.
		GameActivity.getInstance().startActivity(Intent.createChooser(intent, GameActivity.getInstance().getTitle()));

		closeShareView();
	}

	public static void showScreenShot(HaxeObject obj) {
		// Does not capture anything; it calls the Haxe callback getShareReward with two fixed int
		// arrays as its arguments.
		Object[] arg1 = { new int[] { 1, 2, 3 }, new int[] { 3, 2, 1 } };
		obj.call("getShareReward", arg1);
	}

	public static void showTextToast(final String msg) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameActivity.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Reads a GL framebuffer region, saves it as PNG to savePath plus fileName, and shows it in
	 * the share popup. Returns the bitmap, or null when external storage is not mounted or the
	 * read fails before the bitmap is made.
	 */
	private static Bitmap takeScreenShot(int x, int y, int width, int height, String savePath, String fileName) {
		Log.v("@#$ tools", "@#$ tools takeScreenShot begin");
		Bitmap bitmapTemp = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			try {
				// Creates pathString, not savePath, so the write below needs savePath to point at
				// an existing folder.
				File file = new File(pathString);
				if (!file.exists()) {
					Log.v("@#$ tools", "@#$ tools mkdirs");
					file.mkdirs();
				}

				int w = width;
				int h = height;
				int data[] = new int[w * h];
				IntBuffer ib = IntBuffer.wrap(data);

				// glReadPixels reads from the current GL context on the calling thread, so the
				// caller must hold that context.
				GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);
				// 上下翻转并交换红蓝通道
				int[] datatemp = new int[data.length];
				// GL rows start at the bottom, so row itemp goes to row h - itemp - 1. On a
				// little-endian int, RGBA bytes read as 0xAABBGGRR; swapping bytes 0 and 2 gives
				// ARGB, so 0xFF0000FF, opaque red, becomes 0xFFFF0000.
				for (int itemp = 0; itemp < h; itemp++) {
					for (int ktemp = 0; ktemp < w; ktemp++) {
						int itempdata = data[w * itemp + ktemp];
						datatemp[(h - itemp - 1) * w + ktemp] = (itempdata & 0xff00ff00) | ((itempdata & 0x000000ff) << 16) | ((itempdata & 0x00ff0000) >> 16);
					}
				}

				Log.v("@#$ tools", "@#$ tools takeScreenShot createBitmap");
				bitmapTemp = Bitmap.createBitmap(datatemp, w, h, Bitmap.Config.ARGB_8888);
				Log.v("@#$ tools", "@#$ tools takeScreenShot createBitmap getFilesDir()=" + GameActivity.getInstance().getFilesDir());
				FileOutputStream fos = new FileOutputStream(savePath + fileName);
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bitmapTemp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				Log.v("@#$ tools", "@#$ tools takeScreenShot output");
				fos.flush();
				fos.close();

				try {

					// 分享弹窗是否为空，为空就实例化
					Log.v("Tools takeScreenShot", "@#$ Tools takeScreenShot run()");
					if (shareWindow == null) {

						// displayMetrics用来存放屏幕的参数数据信息
						DisplayMetrics dm = new DisplayMetrics();
						// 获取当前界面的Window，接着去获取界面默认的显示（Display），
						// 把屏幕大小等信息，提取到我们之前定义的DiaplyMetrics中
						GameActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);

						// wB表示长度方向的x轴上，1280×720的比例，hB就是高度方向y轴上的比例
						float wB = dm.widthPixels / 720f;
						float hB = dm.heightPixels / 1280f;

						// 160 times density is the display's dpi, so density 3 tags the bitmap as
						// 480 dpi.
						int bitmapdensity = (int) (160 * dm.density);
						bitmapTemp.setDensity(bitmapdensity);

						LayoutInflater inflater = (LayoutInflater)GameActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						backgroundView = inflater.inflate(R.layout.adssdk_share_layout, null);

						shareWindow = new PopupWindow(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

						shareWindow.setTouchable(true);
						shareWindow.setFocusable(true);

						// A background drawable is set so the focusable popup can take outside
						// touches and the back key.
						shareWindow.setBackgroundDrawable(new BitmapDrawable());

						LinearLayout.LayoutParams layoutParams;

						// 创建图片资源的参数
						BitmapFactory.Options opts = new BitmapFactory.Options();

						opts.inDensity = DisplayMetrics.DENSITY_XHIGH;
						opts.inTargetDensity = DisplayMetrics.DENSITY_XHIGH;

						BitmapDrawable drawable = new BitmapDrawable(bitmapTemp);
						final View shareView = backgroundView.findViewById(R.id.adssdk_share_background);
						shareView.setBackground(drawable);
						layoutParams = (LinearLayout.LayoutParams) shareView.getLayoutParams();
						// A 30-pixel margin in the 720 by 1280 layout: with wB 1.5 it is 45, so a
						// 1080-wide shot gives a 990-wide preview.
						float marginX = 30 * wB;
						float marginY = 30 * hB;
						layoutParams.leftMargin = (int) marginX;
						layoutParams.topMargin = (int) marginY;
						layoutParams.width = (int) (bitmapTemp.getWidth() - (marginX * 2));
						layoutParams.height = (int) (bitmapTemp.getHeight() - (marginY * 2));
						shareView.setLayoutParams(layoutParams);

						drawable = new BitmapDrawable(BitmapFactory.decodeStream(GameActivity.getInstance().getResources().getAssets().open("img/loading/lunpanbk3.png"), null, opts));
						final View iconview = backgroundView.findViewById(R.id.adssdk_share_icon);
						iconview.setBackground(drawable);
						// Tapping the icon opens the system share chooser and then hides this
						// popup.
						iconview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Tools.shareButtonClick();
							}
						});
						RelativeLayout.LayoutParams iconlayoutParams = (RelativeLayout.LayoutParams) iconview.getLayoutParams();
						// Positions the icon 200 by 300 layout pixels from its parent's corner,
						// scaled by wB and hB.
						iconlayoutParams.leftMargin = (int) (200 * wB);
						iconlayoutParams.topMargin = (int) (300 * hB);
						iconlayoutParams.width = (int) (drawable.getIntrinsicWidth() * wB);
						iconlayoutParams.height = (int) (drawable.getIntrinsicHeight() * hB);
						iconview.setLayoutParams(iconlayoutParams);

						Log.v("Tools showShareView", "@#$ Tools takeScreenShot run() shareWindow=" + shareWindow);
					}

					// Showing is posted to the UI thread, since this method may be called from the
					// GL thread.
					GameActivity.getInstance().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							shareWindow.showAtLocation(backgroundView, Gravity.CENTER, 0, 0);
							Log.v("Tools takeScreenShot", "@#$ Tools takeScreenShot run() end");
						}
					});
				} catch (IOException e) {
					Log.v("@#$ tools", "@#$ tools takeScreenShot error mssage=" + e.getMessage());
					e.printStackTrace();
				}
			} catch (Exception e) {
				// Any other failure during reading, saving or building shows a retry toast instead
				// of the popup.
				showTextToast("截屏失败,请再次尝试!");

				Log.v("@#$ tools", "@#$ tools GetPixels error mssage=" + e.getMessage());
				e.printStackTrace();
			}
		} else {
			showTextToast("分享需要内存卡支持，请安装内存卡！");
		}
		return bitmapTemp;

	}

}
