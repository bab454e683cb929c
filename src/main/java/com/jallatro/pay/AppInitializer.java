/*
 * Holds one eagerly created instance. Its init hands the context to new BaiDu and Analytics
 * objects and does not keep either object.
 */
package com.jallatro.pay;

import android.content.Context;

import com.jallatro.Analytics;
import com.jallatro.BaiDu;

/**
 * 应用启动时的初始化：统计模块（百度、Analytics）取得应用上下文
 */
public class AppInitializer {

	private static AppInitializer instance = new AppInitializer();

	public static AppInitializer getInstance() {
		return instance;
	}

	private AppInitializer() {
	}

	public void init(Context ctx) {
		// BaiDu.getApp 从 BaiDu.ctx 读取 assets/xo.appid
		new BaiDu(ctx);
		new Analytics(ctx);
	}
}
