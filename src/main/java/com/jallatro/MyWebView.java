/*
 * Shows a full-screen popup over the game activity that holds a WebView. The WebView loads a
 * server page, with the device's IMEI, app ID and version code added as query parameters. The
 * popup, its inflated view, the WebView and the Haxe callback are shared static state. init builds
 * them lazily on first use. load and dismiss post their work to the activity's handler, so
 * showing, loading and closing all run on the thread that owns that handler.
 */
package com.jallatro;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.jallatro.pay.util.PubUtils;

import java.io.IOException;
import java.io.InputStream;

import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;

public class MyWebView {

	/**
	 * Created by init and reused for every later show; only touched inside runnables posted to the
	 * activity handler.
	 */
	static WebView myWebView = null;
	static PopupWindow mPop;
	static View view;
	/**
	 * Set by each load call and replaced, not queued, so only the most recent caller receives
	 * callback strings.
	 */
	static HaxeObject callback;
    

    public static String Webhttp = "http://203.0.113.10:1286/GameServer/meirenyu/index.jsp";
    public static String WebUrlMsg = "";
    public static String WebUrl = "";
    /**
     * Recomputed on every load; with IDs X, Y and Z this gives "?imei=X&cid=Y&vid=Z", appended to
     * Webhttp to form WebUrl.
     */
    public static void  getMsg(){
    	String imei = "imei="+PubUtils.getImei(GameActivity.getInstance());
    	String cid = "cid="+PubUtils.getAppID(GameActivity.getInstance());
    	String vid = "vid="+PubUtils.getVserionCode(GameActivity.getInstance());
    	WebUrlMsg = "?"+imei+"&"+cid+"&"+vid;
    	WebUrl = Webhttp+WebUrlMsg;
    }

	public static void dismiss() {
		
		GameActivity.getInstance().mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A popup built here is not showing yet, so a dismiss before any load only creates
				// the popup and does nothing else.
				if (mPop == null) {
					init();
				}
				
				if(mPop.isShowing()){
					mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
					myWebView.stopLoading();
					mPop.dismiss();//关闭webview窗口
				}
			}
		});
	}
	
	/**
	 * helpId is not read; the page always comes from WebUrl as rebuilt by getMsg.
	 */
	public static void load(final String helpId ,HaxeObject object) {
		callback = object;
		Log.v("WebViewHelp", "调用 object="+object);
		GameActivity.getInstance().mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (mPop == null) {
					init();
				}
				getMsg();
				// Repeated load calls while the popup is open neither reopen nor reload it, though
				// the callback is still replaced.
				if(!mPop.isShowing()&&MyWebView.view!=null){
					mPop.showAtLocation(MyWebView.view, Gravity.CENTER, 0, 0);
					myWebView.loadUrl(WebUrl);//打开webview窗口
				}
			}
		});
	}
	
	/**
	 * Each call inflates a new view and builds a new popup, replacing the static ones; callers run
	 * it on the handler thread.
	 */
	public static void init() {
		// 通过inflate拿到悬浮窗口
		LayoutInflater inflater = (LayoutInflater) GameActivity.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.mywebview, null);
		
		// The focusable FILL_PARENT popup covers the whole screen and takes key and touch input
		// away from the game.
		mPop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		mPop.setTouchable(true); 
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(110));
		if(view != null){
			myWebView = (WebView)view.findViewById(R.id.web_view);
		}
		
	
		// The close button goes through dismiss, so closing uses the same posted path as an
		// external close.
		view.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
		myWebView.clearCache(false);
		myWebView.clearFormData();
		myWebView.clearHistory();
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setUserAgentString(null);
		// Cached copies are used even when expired, and the network is used only when nothing is
		// cached.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		myWebView.requestFocus(View.FOCUS_DOWN);
		myWebView.setWebViewClient(client);
		
		view.setBackgroundResource(R.drawable.webviewdi);
	}

	/**
	 * A single client is shared by every load; pages dim from 1.0 to 0.1 alpha over 1 s when they
	 * start and return to full over 2 s when they finish.
	 */
	static WebViewClient client = new WebViewClient() {
		// fade the page out while it loads
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Animation alphaAnimation = new AlphaAnimation(1.0f,0.1f);
			alphaAnimation.setDuration(1000L);
			view.startAnimation(alphaAnimation);
			super.onPageStarted(view, url, favicon);
		}

		// fade the page back in once loaded
		@Override
		public void onPageFinished(WebView view, String url) {
			Animation alphaAnimation = new AlphaAnimation(0.1f,1.0f);
			alphaAnimation.setDuration(2000);
			view.startAnimation(alphaAnimation);
			if(view!= null){
				view.setVisibility(View.VISIBLE);
				}
			
		}
	};

	
	
	static String currentUrl;
	/**
	 * Calls goToAction on the Haxe object with one string argument; does nothing until some load
	 * has supplied a callback.
	 */
	static void callback(String string){
		Log.v("WebViewHelp", "调用 Haxe代码=");
		if(callback!=null){
			callback.call1("goToAction", string);	
		}
	}
	
	/**
	 * Returns null when the asset cannot be opened, after printing the stack trace.
	 */
	static Bitmap getImageFromAssetsFile(String fileName) { 
	    Bitmap image = null; 
	    AssetManager am = GameActivity.getAssetManager(); 
	    try { 
	        InputStream is = am.open(fileName); 
	        image = BitmapFactory.decodeStream(is); 
	        is.close(); 
	    } catch (IOException e) { 
	        e.printStackTrace(); 
	    } 
	    return image; 
	}

}
