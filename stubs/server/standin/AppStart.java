// The start command (README): plays Android's part for the app under Robolectric, with the
// stand-in back end running. It opens SplashScreenActivity as the launcher does, opens each
// activity that the app starts, and prints each screen and dialog it reaches with its visible text.
// Run it with: mvn -B -q test -Dtest=AppStart [-Dapp.user=demo -Dapp.password=demo123 -Dapp.group=1]
// (a saved user as an earlier login leaves it: user name, password and group id)
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.SplashScreenActivity;
import com.norvivio.smartvision.mobileapp.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		if (System.getProperty("app.user") != null)
			app.getSharedPreferences(Util.APP_SHARED_PREFERENCES, 0).edit()
					.putString(Util.USERNAME, System.getProperty("app.user"))
					.putString(Util.PASSWORD, System.getProperty("app.password", ""))
					.putString(Util.GROUPID, System.getProperty("app.group", "")).commit();

		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, SplashScreenActivity.class);
		Dialog shown = null;
		for (int second = 0; second < 15 && intent != null; second++) {
			if (intent.getComponent() != null) {
				Activity activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.setup().get();
				for (int i = 0; i < 3; i++) {
					settle(background);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				}
				print("screen " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
			} else {
				System.out.println("== opens " + intent.getAction() + " " + intent.getDataString());
			}
			do {
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog != shown && dialog.isShowing()) {
					shown = dialog;
					print("dialog", dialog.getWindow().getDecorView());
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				settle(background);
				intent = shadowOf(app).getNextStartedActivity();
			} while (intent == null && ++second < 15);
		}
		StandInServer.stop();
	}

	private static void settle(PausedExecutorService background) {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	private static void print(String title, View root) {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== " + title + "\n" + text);
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (shown != null && shown.length() > 0)
				text.append("  ").append(shown).append('\n');
		} else if (view.getContentDescription() != null)
			text.append("  [").append(view.getContentDescription()).append("]\n");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
	}
}
