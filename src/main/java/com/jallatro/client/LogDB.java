/*
 * Stores each event as a row in a local SQLite table. When an event arrives with flag 1, it reads
 * the stored rows in id order into a JSON array, passes them to MessageManager.sendMsg and deletes
 * the rows it sent. The database opens with the context held by MessageManager, so that context
 * has to be set before the first call.
 */
package com.jallatro.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件日志库：事件先写入SQLite，遇到需上报的事件（flag为1）时把库里的记录一起上报并清除已上报的记录
 * 
 */
public class LogDB {

	private static final String TAG = "LogDB";
	private static final String DB_NAME = "eventlog.db";
	private static final String TABLE = "event_log";

	private static LogDB db = new LogDB();

	public static LogDB getInstance() {
		return db;
	}

	private LogDB() {
	}

	/**
	 * 写入一条事件；flag为1时上报库中全部事件
	 * @param type 事件类型
	 * @param text 动作^参数^成功标志
	 * @param flag 1 需要上报
	 */
	public synchronized void logAction(String type, String text, int flag) {
		// 用MessageManager初始化时保存的上下文打开数据库
		Context context = MessageManager.getInstance().getContext();
		// A new helper is made per call and closed in finally. synchronized on the singleton makes
		// one thread's read, send and delete finish before another thread's insert.
		Helper helper = new Helper(context);
		try {
			SQLiteDatabase d = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("content", text);
			values.put("time", System.currentTimeMillis());
			d.insert(TABLE, null, values);
			if (flag == 1) {
				JSONArray events = new JSONArray();
				// lastId ends as the largest id read: rows 3, 4 and 5 give 5, so the delete
				// removes ids up to 5 and keeps any row inserted later.
				long lastId = 0;
				Cursor cursor = d.query(TABLE, new String[] { "_id", "type", "content", "time" }, null, null, null, null, "_id");
				while (cursor.moveToNext()) {
					JSONObject event = new JSONObject();
					event.put("type", cursor.getString(1));
					event.put("content", cursor.getString(2));
					event.put("time", cursor.getLong(3));
					events.put(event);
					lastId = cursor.getLong(0);
				}
				cursor.close();
				MessageManager.getInstance().sendMsg(events.toString());
				// 只删除这次上报的记录
				d.delete(TABLE, "_id<=?", new String[] { String.valueOf(lastId) });
			}
		} catch (JSONException e) {
			// Only JSON errors are caught; database exceptions reach the caller after finally
			// closes the helper.
			Log.e(TAG, "logAction: " + e);
		} finally {
			helper.close();
		}
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase d) {
			// AUTOINCREMENT keeps ids rising, which the delete by _id<=lastId depends on.
			d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT, time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			// Any version change drops unsent events and recreates the table.
			d.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(d);
		}
	}
}
