/*
 * Keeps a static context and instance like Analytics, and getApp returns the text of the asset
 * "xo.appid", read as GBK.
 */
package com.jallatro;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class BaiDu {

	public static BaiDu instance;
	public static Context ctx = null;
	public static String apikey = "YOUR_API_KEY";
	public static String appId = "2";

	public BaiDu(Context c){
		try{
			ctx = c;
			// Resets appId to "2" on every construction, overwriting any value assigned earlier.
			appId = "2";
			instance = BaiDu.this;
			Log.v("BaiDu", "@#$ BaiDu()");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onResume(Context c) {
		ctx = c;
	}

	public void onPause(Context c) {
	}
	
	/**
	 * Needs ctx to be set by constructing BaiDu first. Returns "" when the asset can't be opened.
	 */
	public static String getApp(){
		InputStream is = null;
        String status = "";
        InputStreamReader isr =null;
        try {
        	try {
				is = ctx.getResources().getAssets().open("xo.appid");
			} catch (IOException e) {
				e.printStackTrace();
				return status;
			}
            isr = new InputStreamReader(is,"gbk");
            
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);
        String line="";
        StringBuffer filecontent =new StringBuffer("");
        try {
            // Appends each line without its line break, so "a\nb" becomes "ab".
            while((line=br.readLine())!=null){
                filecontent.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        status=filecontent.toString();
		return status;
	}
	
	
	public static void statistics(String model,String Action,String event){
		Log.v("BaiDu", "@#$ statistics model="+model+",Action="+Action+",event="+event);
		Log.v("BaiDu", "@#$ statistics end");
	}

}
