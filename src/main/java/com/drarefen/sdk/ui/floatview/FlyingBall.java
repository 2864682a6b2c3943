package com.drarefen.sdk.ui.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the one floating ball. init builds a new FlyingBallView for the given Activity (on the UI
 * thread, and destroys the previous one); the other calls do nothing before init.
 */
public class FlyingBall {

	private static FlyingBall instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private FlyingBallView ballView;

	public static synchronized FlyingBall getInstance() {
		if (instance == null) {
			instance = new FlyingBall();
		}
		return instance;
	}

	public void init(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ballView != null) {
					ballView.destroy();
				}
				ballView = new FlyingBallView(activity);
			}
		});
	}

	public void displayFull(Activity activity) {
		if (ballView != null) {
			ballView.displayFull(activity);
		}
	}

	public void disappear() {
		if (ballView != null) {
			ballView.disappear();
		}
	}

	/**
	 * May be called from a timer thread; runs on the UI thread.
	 */
	public void displayRedDot(final boolean isFollowTopic, final boolean isShareTopic) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ballView != null) {
					ballView.displayRedDot(isFollowTopic, isShareTopic);
				}
			}
		});
	}
}
