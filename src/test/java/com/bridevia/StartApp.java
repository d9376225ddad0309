package com.bridevia;

import static com.bridevia.Flow.click;
import static com.bridevia.Flow.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its user does: the game-server stand-in on this machine, then Splash in
 * Robolectric, following the screens a new player reaches. Each screen is printed (its activity and
 * visible texts) and saved as target/screens/NN-Activity.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private int shown;

	@Test
	public void start() throws Exception {
		System.out.println("Game-server stand-in at " + Flow.start().url());
		Flow.device("start-app-device");
		show(Robolectric.buildActivity(Splash.class).setup().get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Login login = show(next(Login.class));
		click(login, R.id.play_as_guest);
		TermAndCondition terms = show(next(TermAndCondition.class));
		((CheckBox) terms.findViewById(R.id.checkBox1)).setChecked(true);
		click(terms, R.id.Start_Playing);
		ActivityController<HomeActivity> home = Flow.nextController(HomeActivity.class);
		show(home.get());

		// A new account's day starts with the bonus wheel: it turns by itself, then the prize is collected.
		Daily_bonus wheel = show(next(Daily_bonus.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Collect_bonus collect = show(next(Collect_bonus.class));
		click(collect, R.id.collect_btn);
		shadowOf(wheel).receiveResult(collect.getIntent(), shadowOf(collect).getResultCode(), null);
		back(home);

		// The game: how to play on the first visit, a spin, and the lobby.
		click(home.get(), R.id.play);
		PlayScreen game = next(PlayScreen.class);
		click(show(next(Howtoplay.class)), R.id.play_now_btn);
		show(game);
		click(game, R.id.spin);
		for (int i = 0; i < 60 && !game.IsSlotProgress; i++) {
			Flow.waitUntil(() -> true);
		}
		for (int i = 0; i < 60 && game.IsSlotProgress; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		show(game);
		click(game, R.id.lobby);
		Flow.waitUntil(game::isFinishing);
		back(home);

		// The chips store, the rewards (a guest must join first) and the settings.
		click(home.get(), R.id.chipsText);
		show(next(ChipStore.class));
		click(home.get(), R.id.reward_btn);
		show(next(JoinScreen.class));
		click(home.get(), R.id.setting);
		show(next(Setting.class));
	}

	/** Back on the home screen, with whatever popup it shows then. */
	private void back(ActivityController<HomeActivity> home) throws Exception {
		home.pause().resume();
		show(home.get());
		Dialog popup = ShadowDialog.getLatestDialog();
		if (popup != null && popup.isShowing()) {
			StringBuilder texts = new StringBuilder();
			collect(popup.getWindow().getDecorView(), texts);
			if (texts.length() > 0) {
				System.out.println("   popup:" + texts);
			}
			popup.dismiss();
		}
	}

	private <T extends Activity> T show(T activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return activity;
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
