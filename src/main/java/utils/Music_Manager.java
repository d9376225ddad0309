/*
 * Plays each sound on a fresh MediaPlayer that releases itself on completion. The constructor has
 * to run first, as BrideViaApp does, to keep the application context. Only the win sound's player
 * is kept, so it can be stopped early.
 */
package utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.bridevia.R;

/** Plays the game's sounds (R.raw); silent while the user has muted them in Setting. */
public class Music_Manager {

	private static Context context;
	private static MediaPlayer win;

	public Music_Manager(Context context) {
		Music_Manager.context = context.getApplicationContext();
	}

	private static MediaPlayer play(int sound) {
		// When muted, no player is created at all, so the callers get null.
		if (PreferenceData.GetMute()) {
			return null;
		}
		MediaPlayer player = MediaPlayer.create(context, sound);
		// With no player there is nothing to release, and for the win sound win stays null.
		if (player == null) { // create answers null when the sound cannot be played
			return null;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
		return player;
	}

	public static void PlayAngel() { play(R.raw.angel); }
	public static void PlayDevil() { play(R.raw.devil); }
	public static void PlayJackpot() { play(R.raw.jackpot); }
	public static void PlaySpin() { play(R.raw.spin); }
	public static void PlayStopColumn() { play(R.raw.stopcolumn); }
	public static void PlayWheel() { play(R.raw.wheel_orion); }

	public static void PlayWin() {
		// A win sound still playing is released first, so two never overlap.
		StopWin();
		win = play(R.raw.win);
	}

	public static void StopWin() {
		if (win != null) {
			win.release();
			win = null;
		}
	}
}
