/*
 * Shows the last stored crash log, read under the key "CRASHLOG", or a fallback message. The user
 * can switch between a summary layout and the scrollable log, copy the text, or send it through a
 * mailto intent. feedbacked is set only when the mail intent starts. Until then, back shows a
 * confirm snackbar whose button ends the process; afterwards, back ends it at once.
 */
package com.landaVik.floatWindow.crash;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.by_syk.lib.storage.SP;
import com.landaVik.floatWindow.BaseActivity;
import com.landaVik.floatWindow.R;

import unnamed.LogCatBroadcaster;

public class CrashActivity extends BaseActivity {
	
	LinearLayout layout;
	ScrollView scrollView;
	TextView logTip;
	Button crash_copy;
	Button crash_send;
	Button detailed;
	/**
	 * CatLog replaces this with the stored log or the fallback text, so it is never empty once
	 * onCreate finishes.
	 */
	String crash = "";
	boolean feedbacked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//创建日志捕捉器
		LogCatBroadcaster.start(this);
		
		// The base onCreate makes this the snackbar target; setContentView follows, so the
		// snackbar views exist before any snackbar call.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_crash);
		
		//初始化
		init();
		//沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		// The translucent status and navigation flags apply only on API 19 and later.
    		Window window = getWindow();
    		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
		
		// This must run before logTip.setText(crash) below, otherwise the empty initial value
		// would be shown.
		CatLog();
		scrollView.smoothScrollTo(0, 0);
		
		crash_send.setVisibility(View.VISIBLE);
		crash_copy.setVisibility(View.VISIBLE);
		logTip.setText(crash);
		
		detailed = findViewById(R.id.crash_detailed);
		
		detailed.setOnClickListener(new DetailedClickListener());
		
		logTip.setOnClickListener(new LogTipClickListener());

		crash_send.setOnClickListener(new SendClickListener());
		
		crash_copy.setOnClickListener(new CopyClickListener());
	}
	
	//初始化
	private void init() {
		layout = findViewById(R.id.activity_crash_LinearLayout);
		scrollView = findViewById(R.id.activity_crash_ScrollView);
		logTip = findViewById(R.id.activity_crash_log);
		crash_send = findViewById(R.id.action_send);
		crash_copy = findViewById(R.id.action_copy);
	}
	
	//读取最后的错误日志
	private void CatLog() {
		//实例化SP
		SP sp = new SP(this, false);
		
		// A null default combined with the length check below means both a missing entry and an
		// empty one produce the fallback message.
		crash = sp.getString("CRASHLOG", null);
		
		//如果无法读取日志或无日志则显示如下信息
		if(crash == null || crash.length() == 0)
			crash = "无法读取日志或无日志 :（";
		
	}
	
	//发送邮件
	private void sendEmail() {
		//隐式Intent
		Intent i = new Intent(Intent.ACTION_SENDTO);
		
		//设置收件人
		i.setData(Uri.parse("mailto:feedback@mail.example"));
		//设置邮件标题
		i.putExtra(Intent.EXTRA_SUBJECT, "MUSIC INFORMATION FLOAT WINDOW FEEDBACK");
		//设置邮件内容
		i.putExtra(Intent.EXTRA_TEXT, crash);
		
		//启动Activity
		try {
			// If no app handles the mailto intent, the catch shows a snackbar and returns, leaving
			// feedbacked false.
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			//没有邮件应用时不算已反馈
			snackbar("没有可以发送邮件的应用");
			return;
		}
		
		//feedbacked switch
		feedbacked = true;
	}
	
	//设置viewMode
	private void setViewMode() {
		// The mode is chosen from scrollView's current visibility, so every call flips between the
		// log and the layout.
		if(scrollView.getVisibility() == View.GONE) {
			//显示scrollView
			scrollView.setVisibility(View.VISIBLE);
			//隐藏layout
			layout.setVisibility(View.GONE);
			//设置动画
			scrollView.setAnimation(show());
			// The two views get opposite fades, so one fades in while the other fades out.
			layout.setAnimation(hide());
		}else {
			//隐藏scrollView
			scrollView.setVisibility(View.GONE);
			//显示layout
			layout.setVisibility(View.VISIBLE);
			//设置动画
			scrollView.setAnimation(hide());
			layout.setAnimation(show());
		}
	}
	
	/**
	 * Back exits only after a successful send; otherwise the snackbar's OK button runs
	 * ExitClickListener.
	 */
	public void onBackPressed() {
		if(feedbacked) exit();
		else snackbar("您还没有反馈是如何崩溃的,如果我们收到将会以最快的速度处理的，您确定还要继续关闭吗？", getResources().
				getString(android.R.string.ok), new ExitClickListener());
	}
	
	/**
	 * System.exit ends the whole process, not just this activity.
	 */
	private void exit() {
		//直接退出
		System.exit(0);
	}
	
	
	/**
	 * This and LogTipClickListener both toggle the view mode.
	 */
	class DetailedClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			setViewMode();
		}
		
	}
	
	class LogTipClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			setViewMode();
		}
		
	}
	
	class SendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			sendEmail();
		}
		
	}
	
	class CopyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//获取剪切板
			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			
			//放入数据
			clipboard.setText(crash);
			
			// The snackbar confirms the copy and hides after three seconds with no button.
			snackbar("已复制日志内容");
		}
		
	}
	
	/**
	 * Attached only to the back-press snackbar's button, so confirming ends the process.
	 */
	class ExitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			exit();
		}
	}
}
