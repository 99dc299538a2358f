/*
 * Robolectric tests that drive CrashActivity through its views. Each test first seeds CRASHLOG
 * through open, then clicks views or sends keys. It then checks view text and visibility, started
 * intents or the clipboard. Snackbar timing is tested by moving the main looper's clock forward by
 * set amounts.
 */
package com.landaVik.floatWindow.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.by_syk.lib.storage.SP;
import com.landaVik.floatWindow.BaseActivity;
import com.landaVik.floatWindow.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

	/**
	 * Used both as the stored log and as the text every check expects.
	 */
	private static final String LOG = "java.lang.RuntimeException: stored crash";

	/**
	 * The log must be saved before setupActivity, because the activity is created, started and
	 * resumed in that call and reads the log then.
	 */
	private CrashActivity open(String log) {
		new SP(RuntimeEnvironment.getApplication(), false).save("CRASHLOG", log);
		return Robolectric.setupActivity(CrashActivity.class);
	}

	private static String text(CrashActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(CrashActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void showsStoredLog() {
		assertEquals(LOG, text(open(LOG), R.id.activity_crash_log));
	}

	@Test
	public void showsFallbackWhenLogIsEmpty() {
		// An empty stored log gives a fallback message, not blank text.
		assertEquals("无法读取日志或无日志 :（", text(open(""), R.id.activity_crash_log));
	}

	@Test
	public void detailedButtonAndLogTapSwitchBetweenSummaryAndLog() {
		CrashActivity activity = open(LOG);
		// The detailed button swaps the summary layout for the scrolling log and fades the log in.
		activity.findViewById(R.id.crash_detailed).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.activity_crash_ScrollView));
		assertEquals(View.GONE, visibility(activity, R.id.activity_crash_LinearLayout));
		assertTrue(activity.findViewById(R.id.activity_crash_ScrollView).getAnimation() instanceof AlphaAnimation);

		// Tapping the log text itself switches back to the summary.
		activity.findViewById(R.id.activity_crash_log).performClick();
		assertEquals(View.GONE, visibility(activity, R.id.activity_crash_ScrollView));
		assertEquals(View.VISIBLE, visibility(activity, R.id.activity_crash_LinearLayout));
	}

	@Test
	public void sendStartsFeedbackMailWithLog() {
		CrashActivity activity = open(LOG);
		activity.findViewById(R.id.action_send).performClick();
		// Robolectric records the intent rather than launching a mail app, so its action, data,
		// subject and body can be read back.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		assertEquals("MUSIC INFORMATION FLOAT WINDOW FEEDBACK", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(LOG, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendWithoutMailAppKeepsScreenAndAsksOnBack() {
		CrashActivity activity = open(LOG);
		// From here startActivity fails when no activity resolves the intent, which acts as a
		// device without a mail app. The send then reports this in the snackbar instead of leaving
		// the screen.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.action_send).performClick();
		assertEquals("没有可以发送邮件的应用", text(activity, R.id.snackbar_TextView));
		// Back still asks for confirmation, so a failed send does not count as feedback.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, visibility(activity, R.id.snackbar_button));
	}

	@Test
	public void copyPutsLogOnClipboardAndSnackbarHidesAfterThreeSeconds() {
		CrashActivity activity = open(LOG);
		activity.findViewById(R.id.action_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(LOG, clipboard.getText().toString());
		assertEquals("已复制日志内容", text(activity, R.id.snackbar_TextView));
		assertEquals(View.VISIBLE, visibility(activity, R.id.snackbar_layout));
		// The copy message has no action button, unlike the back prompt.
		assertEquals(View.GONE, visibility(activity, R.id.snackbar_button));

		// At exactly 3000 ms the snackbar is hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.GONE, visibility(activity, R.id.snackbar_layout));
	}

	@Test
	public void newSnackbarRestartsTheCountdown() {
		CrashActivity activity = open(LOG);
		// Trace: "first" shows at 0 ms and "second" at 2000 ms. At 4000 ms the snackbar is still
		// visible, because the 3000 ms countdown restarted at 2000 ms. It hides at 5000 ms.
		BaseActivity.snackbar("first");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		BaseActivity.snackbar("second");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.VISIBLE, visibility(activity, R.id.snackbar_layout));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, visibility(activity, R.id.snackbar_layout));
	}

	@Test
	public void backBeforeFeedbackAsksWithOkButton() {
		CrashActivity activity = open(LOG);
		// Back is sent as a full down/up pair, as a real key press would be.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("您还没有反馈是如何崩溃的,如果我们收到将会以最快的速度处理的，您确定还要继续关闭吗？",
				text(activity, R.id.snackbar_TextView));
		assertEquals(View.VISIBLE, visibility(activity, R.id.snackbar_button));
		assertEquals(activity.getString(android.R.string.ok), text(activity, R.id.snackbar_button));
		// The button has the platform OK label and a click handler.
		assertTrue(activity.findViewById(R.id.snackbar_button).hasOnClickListeners());
	}
}
