/*
 * Shows a draggable floating ball in the host activity's window that snaps to the left or right
 * screen edge, fades and tucks itself half off-screen when idle, and opens ActivitySide when
 * tapped. The constructor decodes the bitmaps, builds the window params and view tree, adds itself
 * to the window manager while hidden, and creates one Timer. displayFull makes it visible and arms
 * timer tasks whose messages reach mTimerHandler on the creating thread, which switches to the
 * half image and then to the small state. The flags isOnlyFullBall and isOnlySmall, set through
 * resetRootViewStatus, decide what refreshBall draws and how touches behave. destroy removes the
 * view and cancels the timer.
 */
package com.drarefen.sdk.ui.floatview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.api.ApiCallBack;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.ui.ActivitySide;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.ResourceUtil;
import com.drarefen.sdk.util.SoundManager;
import com.drarefen.sdk.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FlyingBallView extends FrameLayout implements
		View.OnTouchListener {

	/**
	 * Pixel sizes are static, so each new instance's constructor overwrites them for every
	 * instance; at density 2.0, 42 dp gives 84 px.
	 */
	private static int BALL_FULL_WIDTH;
	private static int BALL_FULL_HEIGHT;
	private static int BALL_HIDE_WIDTH;
	private static int BALL_HIDE_HEIGHT;
	private static int RED_DOT_WIDTH;
	private static int RED_DOT_HEIGHT;
	/**
	 * These are the message codes handled by mTimerHandler.
	 */
	private static final int TO_HALF_FLYING_BALL = 1;
	private static final int TO_SMALL_FLYING_BALL = 2;
	/**
	 * FULL_ALPHA is the window alpha in the half and small states; HALF_ALPHA is used in the full
	 * state and while the ball is pressed.
	 */
	private static final float FULL_ALPHA = 1.0f;
	private static final float HALF_ALPHA = 0.7f;

	private WindowManager.LayoutParams wlp;
	private WindowManager wm;
	private RootLinearLayout rootView;
	private FrameLayout frame;
	private ImageView ballIv;
	private ImageView redDot;
	private int screenWidth;
	private int screenHeight;
	/**
	 * isRightSide is the edge chosen on the last ACTION_UP; isLastSideRight is the side for which
	 * refreshRootViewGravity last ran, so the mirror flip happens only on a change of side.
	 */
	private boolean isRightSide = false;
	private boolean isLastSideRight = false;
	/**
	 * Only one of these should be true; both false makes refreshBall change nothing but the red
	 * dot.
	 */
	private boolean isOnlyFullBall = false;
	private boolean isOnlySmall = false;

	/**
	 * This is the finger offset inside ballIv at ACTION_DOWN, subtracted from raw coordinates so
	 * the ball keeps its grab point while dragged.
	 */
	private float touchStartX;
	private float touchStartY;

	private boolean isMoved = false;
	private Bitmap fullBitmap;
	private Bitmap halfBitmap;
	private Bitmap touchBitmap;
	private Bitmap redDotBitmap;
	private Bitmap transRedDotBitmap;
	private Timer timer;
	private TimerTask halfTimerTask;
	private TimerTask hideTimerTask;
	private Activity mContext;
	private RotateAnimation rotate;

	@SuppressLint("NewApi")
	public FlyingBallView(Activity context) {
		super(context);
		this.mContext = context;
		BALL_FULL_WIDTH = dip2Px(context, 42);
		BALL_FULL_HEIGHT = dip2Px(context, 42);
		BALL_HIDE_WIDTH = dip2Px(context, 25);
		BALL_HIDE_HEIGHT = dip2Px(context, 50);
		RED_DOT_WIDTH = dip2Px(context, 8);
		RED_DOT_HEIGHT = dip2Px(context, 8);
		// The sizes must be set before createViews, because its layout params read them.
		resToBitmap(mContext);
		// 创建window管理对象
		createWM();
		// 创建rootView
		createViews();
		// 加入RootView
		addView(rootView);
		try {
			// 加入windowManager
			wm.addView(this, wlp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		timer = new Timer();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so messages
	 * posted from the Timer thread are handled where the views may be changed.
	 */
	private final Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A small request only acts on a full ball; after it, isOnlyFullBall is false, so the
			// repeating timer messages are ignored.
			if (msg.what == TO_SMALL_FLYING_BALL) {
				if (isOnlyFullBall) {
					resetRootViewStatus(true, false);
					refreshBall();
				}
			} else if (msg.what == TO_HALF_FLYING_BALL) {
				// The half look changes images and alpha but not the flags, so a later TO_SMALL
				// message still applies.
				if (isOnlyFullBall) {
					redDot.setImageBitmap(transRedDotBitmap);
					ballIv.setImageBitmap(halfBitmap);
					wlp.alpha = FULL_ALPHA;
					wm.updateViewLayout(FlyingBallView.this, wlp);
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * The screen size is read here and again in onConfigurationChanged. The window is not
	 * focusable, so key input stays with the activity, and it starts at the left edge, vertically
	 * centred: height 1920 gives y 960.
	 */
	private void createWM() {
		wm = mContext.getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		wlp = new WindowManager.LayoutParams();
		wlp.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		wlp.format = PixelFormat.RGBA_8888;
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wlp.gravity = Gravity.LEFT | Gravity.TOP;
		wlp.x = 0;
		wlp.y = screenHeight / 2;
		wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

	}

	/**
	 * Builds rootView, then frame, then ballIv and redDot. The null checks guard only creation;
	 * the addView calls run on every call.
	 */
	private void createViews() {
		if (rootView == null) {
			rootView = new RootLinearLayout(mContext);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(BALL_FULL_WIDTH,
					BALL_FULL_HEIGHT));
		}
		if (frame == null) {
			frame = new FrameLayout(mContext);
			frame.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		if (ballIv == null) {
			ballIv = new ImageView(mContext);
			ballIv.setLayoutParams(new FrameLayout.LayoutParams(
					BALL_FULL_WIDTH, BALL_FULL_HEIGHT));
			ballIv.setScaleType(ScaleType.FIT_XY);
			ballIv.setClickable(true);
			ballIv.setOnTouchListener(this);
		}
		frame.addView(ballIv);
		if (redDot == null) {
			redDot = new ImageView(mContext);
			refreshFullStateRightRedDot();
			// The dot starts visible if either stored flag is set.
			boolean isShow = SpUtils.getBooleanValue(mContext, "tweet_show");

			boolean isPackageShow = SpUtils.getBooleanValue(mContext,
					"package_show");

			if (isShow || isPackageShow) {
				redDot.setVisibility(VISIBLE);
			} else {
				redDot.setVisibility(INVISIBLE);
			}
			SpUtils.setBooleanValue(getContext(), "All", false);
			redDot.setScaleType(ScaleType.FIT_XY);
			redDot.setClickable(false);
		}

		frame.addView(redDot);
		// isRightSide is still false here, so the ball starts left-aligned and unmirrored.
		refreshRootViewGravity();
		rootView.addView(frame);
		// Stays hidden until displayFull.
		setVisibility(View.GONE);
	}

	/**
	 * The full flag must be set before startTimerTask, which schedules nothing unless
	 * isOnlyFullBall is true.
	 */
	public void displayFull(Activity context) {
		setVisibility(VISIBLE);
		resetRootViewStatus(false, true);
		refreshBall();
		startTimerTask();
	}

	public void displaySmall() {
		// Posting rather than calling refreshBall directly runs the change on the handler's
		// thread; it has effect only if the ball is full.
		Message message = mTimerHandler.obtainMessage();
		message.what = TO_SMALL_FLYING_BALL;
		mTimerHandler.sendMessage(message);
		stopTimerTask();
	}

	public void disappear() {
		Logger.d("disappear:========================");
		// The view stays attached and keeps its flags, so displayFull can show it again.
		setVisibility(GONE);
		stopTimerTask();
	}

	public boolean isDisappear() {
		return getVisibility() == GONE;
	}

	public void destroy() {
		// The window is removed first, then the tasks are cancelled, and the Timer is cancelled
		// and dropped so its thread ends.
		removeRootView();
		stopTimerTask();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		 if (objectAnimator != null) {
		 ballIv.clearAnimation();
		 objectAnimator = null;
		 }
	}

	private void startTimerTask() {
		// A TimerTask can be scheduled only once, and old tasks would keep firing, so both are
		// cancelled and replaced.
		if (halfTimerTask != null) {
			try {
				halfTimerTask.cancel();
				halfTimerTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (hideTimerTask != null) {
			try {
				hideTimerTask.cancel();
				hideTimerTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		halfTimerTask = new TimerTask() {
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = TO_HALF_FLYING_BALL;
				mTimerHandler.sendMessage(message);
			}
		};
		hideTimerTask = new TimerTask() {
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = TO_SMALL_FLYING_BALL;
				mTimerHandler.sendMessage(message);
			}
		};
		if (isOnlyFullBall) {
			// Half look after 5 s, small state after 10 s, each then repeating every 3 s; repeats
			// do nothing once the ball is small.
			timer.schedule(halfTimerTask, 5000, 3000);
			timer.schedule(hideTimerTask, 10000, 3000);
		}
	}

	/**
	 * Cancels only the tasks, leaving the Timer for reuse.
	 */
	private void stopTimerTask() {
		if (halfTimerTask != null) {
			halfTimerTask.cancel();
			halfTimerTask = null;
		}
		if (hideTimerTask != null) {
			hideTimerTask.cancel();
			hideTimerTask = null;
		}
	}

	private void removeRootView() {
		try {
			if (ballIv != null) {
				ballIv.clearAnimation();
			}
			// A removeView failure, such as when the view is not attached, is printed and
			// swallowed.
			wm.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hidePopupWindow() {
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch cancels the idle timers; ACTION_UP restarts them only in the full state.
		stopTimerTask();
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			touchStartY = event.getY();
			isMoved = false;
			// Pressed look: opaque dot on the side away from the edge, touch image, half window
			// alpha.
			redDot.setImageBitmap(redDotBitmap);
			if (isRightSide) {
				refreshFullStateLeftRedDot();
			} else {
				refreshFullStateRightRedDot();
			}
			ViewGroup.LayoutParams layoutParams = ballIv.getLayoutParams();
			layoutParams.width = BALL_FULL_WIDTH;
			layoutParams.height = BALL_FULL_HEIGHT;
			ballIv.setImageBitmap(touchBitmap);
			wlp.alpha = HALF_ALPHA;
			wm.updateViewLayout(this, wlp);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isOnlyFullBall) {
				float dx = event.getX();
				float dy = event.getY();
				// Both x and y must differ from the grab point by more than 10 px, so a purely
				// horizontal or vertical drag does not move the ball.
				if (Math.abs(touchStartX - dx) > 10
						&& Math.abs(touchStartY - dy) > 10) {
					isMoved = true;
					// Raw x 500 with touchStartX 20 puts the window's left at 480.
					wlp.x = (int) (rawX - touchStartX);
					wlp.y = (int) (rawY - touchStartY);
					wm.updateViewLayout(this, wlp);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Snap rule: with width 1080, x 600 is at least 540, so x becomes 1080 and the side is
			// right; x 300 becomes 0.
			if (wlp.x >= screenWidth / 2) {
				wlp.x = screenWidth;
				isRightSide = true;
			} else if (wlp.x < screenWidth / 2) {
				wlp.x = 0;
				isRightSide = false;
			}
			wm.updateViewLayout(this, wlp);
			// A tap without a drag on the full ball spins it and opens the side screen.
			if (isOnlyFullBall && !isMoved) {
				if (isOnlyFullBall) {
					popupShowOrDismiss();
				}
			}
			if (!isMoved) {
				// A tap on the small ball restores the full flags; refreshBall below redraws it
				// full, and the timers restart.
				if (isOnlySmall) {
					resetRootViewStatus(false, true);
				}
			}
			// The mirror flip and gravity change run only when a drag has carried the ball to the
			// other side.
			if (isOnlyFullBall && isMoved) {
				if (isRightSide != isLastSideRight) {
					refreshRootViewGravity();
					isLastSideRight = isRightSide;
				}
			}
			refreshBall();
			if (isOnlyFullBall) {
				startTimerTask();
			}
			touchStartX = touchStartY = 0;
			break;
		}
		// Returns false, so the event is not consumed here.
		return false;
	}

	private void popupShowOrDismiss() {
		// Counts taps in a stored int whose key ends in 1 if the dot is visible and 0 otherwise; a
		// visible dot increments "log_0_1".
		int count = SpUtils.getIntValue(mContext,
				"log_0_" + (redDot.getVisibility() == View.VISIBLE ? 1 : 0));
		count += 1;
		SpUtils.setIntValue(mContext,
				"log_0_" + (redDot.getVisibility() == View.VISIBLE ? 1 : 0),
				count);

		LinearInterpolator lin = new LinearInterpolator();
		// The spin is one 500 ms turn about the centre and is not kept afterwards; the activity
		// opens in onAnimationEnd, after the spin.
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(500);
		rotate.setFillAfter(false);
		rotate.setRepeatCount(0);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setInterpolator(lin);
		ballIv.startAnimation(rotate);
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent(mContext, ActivitySide.class);
				mContext.startActivity(intent);


			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	/**
	 * The parameter order is small first, then full.
	 */
	private void resetRootViewStatus(boolean isOnlySmall, boolean isOnlyFullBall) {
		this.isOnlySmall = isOnlySmall;
		this.isOnlyFullBall = isOnlyFullBall;
	}

	private void refreshBall() {
		ViewGroup.LayoutParams layoutParams = ballIv.getLayoutParams();
		// Small state: the frame shifts a third of the ball size toward the edge, so an 84 px ball
		// moves 28 px, and the translucent dot moves lower on the inner side.
		if (isOnlySmall) {
			redDot.setImageBitmap(transRedDotBitmap);
			if (isRightSide) {
				frame.setTranslationX(BALL_FULL_HEIGHT / 3);
				refreshHideStateLeftRedDot();
			} else {
				frame.setTranslationX(-(BALL_FULL_HEIGHT / 3));
				refreshHideStateRightRedDot();
			}
			layoutParams.height = BALL_FULL_HEIGHT;
			layoutParams.width = BALL_FULL_WIDTH;
			ballIv.setLayoutParams(layoutParams);
			wlp.alpha = FULL_ALPHA;
			wm.updateViewLayout(this, wlp);
		} else if (isOnlyFullBall) {
			// Full state: opaque dot, no shift, full image, half alpha.
			redDot.setImageBitmap(redDotBitmap);
			if (isRightSide) {
				refreshFullStateLeftRedDot();
			} else {
				refreshFullStateRightRedDot();
			}
			layoutParams.width = BALL_FULL_WIDTH;
			layoutParams.height = BALL_FULL_HEIGHT;
			ballIv.setLayoutParams(layoutParams);
			ballIv.setImageBitmap(fullBitmap);
			frame.setTranslationX(0);
			wlp.alpha = HALF_ALPHA;
			wm.updateViewLayout(this, wlp);
		}

		// Bound to the main looper, so the dot's visibility changes on the UI thread. The dot
		// shows if either stored flag is set or any of the listed session conditions holds.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Logger.d("刷新浮标视图");

				if (SpUtils.getBooleanValue(mContext, "tweet_show")
						|| SpUtils.getBooleanValue(mContext, "package_show")
						|| BQiService.mSession.realNameStatus == 0
						|| "".equals(BQiService.mSession.mobile)
						|| BQiService.mSession.attentionHavePrizeStatus == 0) {
					redDot.setVisibility(VISIBLE);
				} else {
					redDot.setVisibility(INVISIBLE);
				}
			}
		};

		// A thread of its own, not the pool's: its looper ends with it once the loop has quit.
		new Thread(new Runnable() {
					@Override
					public void run() {
						// Looper.prepare gives this thread a message loop for the callback;
						// Looper.loop below blocks until quit is called.
						Looper.prepare();
						if (BQiService.mSession != null) {
							ApiClient.getInstance(mContext).getUserInfo(
									BQiService.mSession.sessionId,
									new ApiCallBack() {

										@Override
										public void onFinish(
												String encryptContext) {
											// The answer has come, so the worker's loop may end.
											Looper.myLooper().quit();
											try {
												String response = ApiClient
														.getInstance(mContext)
														.decryptResponseResult(
																encryptContext);
												JSONObject jsonObject = new JSONObject(
														response);
												// The session field is updated before posting, so
												// the handler's check sees the new value.
												BQiService.mSession.attentionHavePrizeStatus = jsonObject
														.getInt("send_focus_package");

												Message message = new Message();
												message.obj = encryptContext;

												// Posting triggers the dot refresh; on a JSON error
												// nothing is posted and the dot keeps its state.
												handler.sendMessage(message);

											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
						} else {
							// Without a session, quitting first makes Looper.loop return at once
							// and the thread end.
							Looper.myLooper().quit();
						}
						Looper.loop();
					}
				}).start();
	}

	/**
	 * Full-state dot placement: 3 dp down with a 2 dp right margin. This left variant is used when
	 * the ball sits at the right edge, so the dot stays on the inner side.
	 */
	private void refreshFullStateLeftRedDot() {
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		dotParams.gravity = Gravity.LEFT;
		dotParams.setMargins(0, dip2Px(mContext, 3), dip2Px(mContext, 2), 0);
		redDot.setLayoutParams(dotParams);
	}

	private void refreshFullStateRightRedDot() {
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		dotParams.gravity = Gravity.RIGHT;
		dotParams.setMargins(0, dip2Px(mContext, 3), dip2Px(mContext, 2), 0);

		redDot.setLayoutParams(dotParams);
	}

	/**
	 * Small-state placement is 10 dp down with no side margin.
	 */
	private void refreshHideStateLeftRedDot() {
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		dotParams.gravity = Gravity.LEFT;
		dotParams.setMargins(0, dip2Px(mContext, 10), 0, 0);
		redDot.setLayoutParams(dotParams);
	}

	private void refreshHideStateRightRedDot() {
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
				RED_DOT_WIDTH, RED_DOT_HEIGHT);
		dotParams.gravity = Gravity.RIGHT;
		dotParams.setMargins(0, dip2Px(mContext, 10), 0, 0);
		redDot.setLayoutParams(dotParams);
	}

	/**
	 * Kept in a field so destroy can see whether an animation was made.
	 */
	ObjectAnimator objectAnimator;

	private void refreshRootViewGravity() {
		if (isRightSide) {
			// At the right edge the ball image is mirrored about its vertical axis and the content
			// is aligned right.
			objectAnimator = ObjectAnimator.ofFloat(ballIv, "rotationY", 0.0f,
					180.0f);// deg:度
			// 是将图片按照中央轴翻转多少度，负数向相反方向。
			objectAnimator.start();
			rootView.setGravity(Gravity.RIGHT);
		} else {
			// Animating from 0 to 0 resets rotationY to 0 with no visible motion.
			objectAnimator = ObjectAnimator.ofFloat(ballIv, "rotationY", 0.0f,
					0.0f);// deg:度
			objectAnimator.start();
			rootView.setGravity(Gravity.LEFT);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		int previousX = wlp.x;
		int previousY = wlp.y;
		switch (newConfig.orientation) {
		case android.content.res.Configuration.ORIENTATION_LANDSCAPE:
			if (isRightSide) {
				wlp.x = screenWidth;
				wlp.y = previousY;
			} else {
				wlp.x = previousX;
				wlp.y = previousY;
			}
			break;
		case android.content.res.Configuration.ORIENTATION_PORTRAIT:
			if (isRightSide) {
				wlp.x = screenWidth;
				wlp.y = previousY;
			} else {
				wlp.x = previousX;
				wlp.y = previousY;
			}
			break;
		}
		wm.updateViewLayout(this, wlp);
	}

	class RootLinearLayout extends LinearLayout
	{
		public RootLinearLayout(Context context) {
			super(context);

		}
	}

	/**
	 * Decodes the five drawables by name through ResourceUtil; refreshBall, the timer handler and
	 * onTouch switch between them.
	 */
	private void resToBitmap(Context context) {
		fullBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResourceUtil.getDrawableId(mContext,
						"pb_float_view_icon_default"));

		halfBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResourceUtil.getDrawableId(mContext,
						"pb_float_view_icon_default_half"));

		touchBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResourceUtil.getDrawableId(mContext,
						"pb_float_view_icon_touch"));

		redDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResourceUtil.getDrawableId(mContext, "pb_dot_red"));

		transRedDotBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				ResourceUtil.getDrawableId(mContext, "pb_dot_red_trans"));
	}

	private int dip2Px(Context context, float dipValue) {
		// Rounds to the nearest pixel: 42 dp at density 2.75 is 115.5, plus 0.5, giving 116.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public void displayRedDot(boolean isFollowTopic, boolean isShareTopic) {
		// This only shows the dot, never hides it. The sound plays whenever the view is not GONE,
		// even if both arguments are false.
		if (isFollowTopic || isShareTopic) {
			redDot.setVisibility(VISIBLE);
		}
		if (!isDisappear()) {
			Logger.d("红点更新声音提示");
			SoundManager.getInstance(mContext).play(
					ResourceUtil.getRaw(mContext, "sound"));
		}
	}


	public void hideRedDot() {
		// A later refreshBall may show the dot again from the stored flags and session.
		redDot.setVisibility(INVISIBLE);
	}
}
