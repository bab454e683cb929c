/*
 * Builds one dialog with a single-line field per instance and reshows it on each duihuan_paycode
 * call with a prefilled code. Confirming a non-empty trimmed code dismisses the dialog and passes
 * the code to TripleHappyManager.exchangeCode, together with the Haxe object held in
 * MainJava.duihHaxeObject.
 */
package com.brivira.jarsdk.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivira.jarsdk.MainJava;
import com.nortetra.TripleHappyManager;

/**
 * 兑换码对话框：输入兑换码，确定后经三消服务器兑换，结果回给MainJava记下的Haxe对象
 */
public class SendCode {

	private AlertDialog dialog;
	private EditText input;

	public SendCode(Context context) {
		input = new EditText(context);
		input.setHint("请输入兑换码");
		input.setSingleLine(true);
		dialog = new AlertDialog.Builder(context).setTitle("兑换码").setView(input)
				.setPositiveButton("确定", null).setNegativeButton("取消", null).create();
	}

	/**
	 * 显示兑换码对话框，输入框预先填上code
	 */
	public void duihuan_paycode(final Context context, String code) {
		input.setText(code);
		// getButton only returns the button once the dialog is shown, so show has to come before
		// the listener is attached.
		dialog.show();
		// 确定按钮自己处理点击，兑换码为空时对话框不关闭
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c = input.getText().toString().trim();
				if (c.length() == 0) {
					Toast.makeText(context, "兑换码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				TripleHappyManager.exchangeCode(c, MainJava.duihHaxeObject);
			}
		});
	}
}
