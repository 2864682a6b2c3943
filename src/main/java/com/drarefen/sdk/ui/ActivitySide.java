/*
 * Shows a side drawer holding a WebView whose pages come from a remote JSON config, and lets page
 * script call back into the SDK. onCreate sets the layout and initView fetches the config on a
 * worker thread, fills the four page URL fields, then posts HANDLER_INIT_VIEW to the main-thread
 * handler, which sizes and opens the drawer and loads a page. The nested QxsdkJs object is exposed
 * to page script as "GAMESDK". Its methods either change the shared BQiService session directly or
 * send messages to the same handler for the logout and dial dialogs and for saving a changed
 * password. A drawer slide that returns to offset 0 finishes the activity.
 */
package com.drarefen.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.drarefen.base.common.utils.misc.ResUtils;
import com.drarefen.sdk.BQiService;
import com.drarefen.sdk.api.ApiClient;
import com.drarefen.sdk.db.UserDataBase;
import com.drarefen.base.common.utils.misc.ThreadManager;
import com.drarefen.sdk.entry.Session;
import com.drarefen.sdk.entry.UserInfo;
import com.drarefen.sdk.ui.floatview.FlyingBall;
import com.drarefen.sdk.util.HttpUtil;
import com.drarefen.base.monitor.utils.Logger;
import com.drarefen.sdk.util.PhoneInfoUtil;
import com.drarefen.sdk.util.ScreenInfoUtils;
import com.drarefen.sdk.util.ScreenOrientationUtil;
import com.drarefen.sdk.util.UserFileUtil;
import com.drarefen.base.common.utils.misc.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySide extends Activity implements View.OnClickListener  {
	
	/**
	 * Message codes that the handler below switches on; the JS bridge and initView send them.
	 */
	private final static int HANDLER_INIT_VIEW = 1;
	private final static int HANDLER_GO_LOGOUT = 2;
	private final static int HANDLER_GO_CONTACT = 3;
	private final static int HANDLER_GO_MODIFY = 4;

	private WebView webView;
	private int flag = 0;

	/**
	 * Static, so the last chosen page URL is shared by all instances and outlives this activity.
	 */
	public static String webViewUrl;

	DrawerLayout drawerLayout;
	View menuViewLeft;

	private RadioButton btnAccount, btnGonglue, btnLibao, btnHot;

	/**
	 * Page URLs filled by initView's worker thread; any that the config does not supply stay null.
	 */
	private String account_personal_url;
	private  String account_strategy_url;
	private  String account_gift_url;
	private  String account_hot_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at runtime, so it only has to exist in the host app's
		// resources.
		this.setContentView(this.getResources().getIdentifier("bqi_side", "layout", this.getPackageName()));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Created when the activity is constructed on the main thread, so messages sent from the
	 * worker thread or the JS bridge are handled on the UI thread; returning true marks every
	 * message as handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HANDLER_INIT_VIEW) {
				// leftSide must run first, because it assigns drawerLayout, which openDrawer and
				// webView then use.
				leftSide();
				openDrawer();
				findViews(drawerLayout);
				// With flag at 0 the personal page is shown; otherwise the static webViewUrl left
				// by an earlier tab click is reused.
				if (flag == 0) {
					webViewUrl = account_personal_url;
				}
				webView(drawerLayout, webViewUrl);
				
			} else if (msg.what == HANDLER_GO_LOGOUT) {

				final BaseHintDialog baseHintDialog = new BaseHintDialog(ActivitySide.this);
				baseHintDialog.setTitle("切换账号提示");
				baseHintDialog.setContent("请确认是否退出当前角色\n使用其他账号登录游戏");
				baseHintDialog.showBottomAction();
				baseHintDialog.setBottomActionClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
					}
				}, new View.OnClickListener() {
					// On confirm, the login flag is cleared, the floating ball hidden, a
					// user-change broadcast sent for registered receivers, and the activity
					// closed.
					@Override
					public void onClick(View v) {
						BQiService.isLogin = false;
						FlyingBall.getInstance().disappear();
						baseHintDialog.dismiss();
						if(webView != null){
							webView.goBack();
						}
						Intent action = new Intent();
						action.setAction("cn.bqi.change.user");
						ActivitySide.this.sendBroadcast(action);
						finish();
					}
				});
				baseHintDialog.show();
			} else if (msg.what == HANDLER_GO_CONTACT) {

				final Object tel = msg.obj; //消息处理完即被回收, 先取出号码
				final BaseHintDialog baseHintDialog = new BaseHintDialog(ActivitySide.this);
				baseHintDialog.setTitle("确认拨打电话提示");
				baseHintDialog.setContent("请确认是否立即联系客服");
				baseHintDialog.showBottomAction();
				baseHintDialog.setBottomActionClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
						if(webView != null){
							webView.goBack();
						}
						// The dial URI is "tel:" plus whatever string the page passed; ACTION_DIAL
						// opens the dialer with the number filled in but does not place the call.
						Intent intent  = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
						startActivity(intent);
						finish();

					}
				});
				baseHintDialog.show();
			} else if (msg.what == HANDLER_GO_MODIFY) {
				try{
					// Only UpdatePassword sends this code; if obj were not a Session the cast
					// would throw and the catch below would log it.
					Session loginSession = (Session) msg.obj;
					if (loginSession != null) {
						UserDataBase.getInstance(ActivitySide.this).update(loginSession);
						UserInfo userInfo = new UserInfo(loginSession.userName, loginSession.password);
						// The user name and password are also written to a USER.DAT file under
						// external storage.
						UserFileUtil.getInstance(Environment.getExternalStorageDirectory()+"/Android/data/dqi/" + "USER.DAT").saveUser(userInfo,ActivitySide.this);
					}

				}catch (Exception e){
					e.printStackTrace();
					Logger.d("HANDLER_GO_MODIFY err:"+e.getMessage());
				}

			}
			return true;
		}
	});


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null){
			// Clearing pending messages and nulling the field means a late initView result finds
			// handler null and is dropped rather than opening the drawer on a dead activity.
			handler.removeMessages(HANDLER_INIT_VIEW);
			handler.removeMessages(HANDLER_GO_LOGOUT);
			handler.removeMessages(HANDLER_GO_CONTACT);
			handler = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back only closes the drawer; the activity itself is finished by the slide listener set
		// in openDrawer.
		DrawerLayout layout = findViewById(this.getResources().getIdentifier("drawer_layout", "id", this.getPackageName()));
		if (layout != null) {
			layout.closeDrawers();
		}
	}

	public void initView(){
		// The network fetch runs off the main thread; HANDLER_INIT_VIEW is sent even when the
		// fetch returns null or parsing fails, so the drawer still opens, possibly with a null
		// URL.
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String jsonText = HttpUtil.executeHttpGet("https://yxfile.sdk-vendor.example/yisdk/mjsdk_conf.json");
				if(jsonText != null){
					try {
						JSONObject config = new JSONObject(jsonText);
						// The "account" entry is a string that holds nested JSON, so it is parsed
						// a second time; a missing key throws and leaves the later URL fields
						// unset.
						String text = config.getString("account");
						JSONObject json = new JSONObject(text);
						 account_personal_url = json.getString("account");
						  account_strategy_url = json.getString("strategy");
						  account_gift_url = json.getString("gift");
						  account_hot_url = json.getString("hot");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Message message = Message.obtain();
				message.obj = jsonText;
				message.what = HANDLER_INIT_VIEW;
				if(handler != null) {
					handler.sendMessage(message);
				}
			}
		});
	}

	private void findViews(View view) {
	}

	private void leftSide() {
		drawerLayout=findViewById(ResUtils.getInstance().getIdResByName("drawer_layout"));
		// Locked closed so the user cannot swipe it open; the openDrawer call still opens it from
		// code.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		menuViewLeft = findViewById(ResUtils.getInstance().getIdResByName("menu_frame"));

		DrawerLayout.LayoutParams params=(DrawerLayout.LayoutParams)menuViewLeft.getLayoutParams();
		// Integer division comes first: a 1920-pixel landscape window gives 1920 / 5 * 3 = 1152, a
		// 1080-pixel portrait one gives 1080 / 9 * 8 = 960.
		if (!ScreenOrientationUtil.isVertialScreen(this)) {
			params.width = ScreenInfoUtils.getWindowWidth(this) / 5 * 3;
			Logger.d("info", "landscape");
		} else {
			params.width = ScreenInfoUtils.getWindowWidth(this) / 9 * 8;
			Logger.d("info", "portrait");
		}
		menuViewLeft.setLayoutParams(params);
	}
	private void webView(View view, String url) {
		// Runs on every tab click too, each time reapplying the settings with the new URL and
		// registering a fresh bridge under the same "GAMESDK" name.
		webView = view.findViewById(ResUtils.getInstance().getIdResByName("bqi_id_account_webview"));
		WebSettingsUtils.webSettings(this, webView, url);
		webView.addJavascriptInterface(new QxsdkJs(this, webView, handler), "GAMESDK");
	}
	
	

	public boolean openDrawer(){
		// isDrawerOpen stays true until the drawer has fully closed, so a slide that reaches 0
		// while still reported open means it was dragged shut, and the activity finishes; while
		// open the floating ball is shown full, otherwise hidden.
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				if (drawerLayout.isDrawerOpen(menuViewLeft)) {
					FlyingBall.getInstance().displayFull(ActivitySide.this);
					if (slideOffset == 0.0) {
						finish();
					}
				} else {
					FlyingBall.getInstance().disappear();
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
		// Opens the drawer layout's second child, the panel whose width leftSide set.
		drawerLayout.openDrawer(drawerLayout.getChildAt(1));
		return true;
	}

	@Override
	public void onClick(View v) {
		// A view that matches none of the buttons reloads whatever webViewUrl already holds.
		if (v == btnAccount) {
			webViewUrl = account_personal_url;
		} else if (v == btnGonglue) {
			webViewUrl = account_strategy_url;
		} else if (v == btnLibao) {
			webViewUrl = account_gift_url;
		} else if (v == btnHot) {
			webViewUrl = account_hot_url;
		}
		webView(drawerLayout, webViewUrl);
	}

	public static class QxsdkJs {
		Activity activity;
		WebView webView;
		Handler handler;

		public QxsdkJs(Activity activity, WebView webView, Handler handler) {
			this.activity = activity;
			this.webView = webView;
			this.handler = handler;
		}

		public void copy() {
		}

		@JavascriptInterface
		public String getUserInfo() {
			ApiClient api = ApiClient.getInstance(activity);
			String user_info_str = "";

			try {
				JSONObject info = new JSONObject();
				JSONObject user_info = new JSONObject();
				JSONObject fuse_channel_info = new JSONObject();
				JSONObject ext_footer = new JSONObject();
				if (BQiService.mSession != null) {
					user_info.put("user_id", BQiService.mSession.sessionId);
					user_info.put("name", BQiService.mSession.userName);
					user_info.put("phone", BQiService.mSession.mobile);
					user_info.put("email", BQiService.mSession.email);
					user_info.put("password", ""); //密码不交给页面脚本
					user_info.put("charge_limit", BQiService.mSession.chargeLimit);
					user_info.put("real_name_status", BQiService.mSession.realNameStatus);
					user_info.put("login_real_name_cfg", BQiService.mSession.loginRealNameCfg);
					user_info.put("charge_limit_view_cfg", BQiService.mSession.chargeLimitViewCfg);
					user_info.put("age", BQiService.mSession.age);
					ext_footer.put("game_version", PhoneInfoUtil.getPhoneSystem());
					ext_footer.put("platform_version", "2.3");
					fuse_channel_info.put("game_id", BQiService.mSession.gameId);
				}
				// Both objects are passed to ApiClient whether or not a session exists.
				api.getWebviewCommonsdkParms(fuse_channel_info);
				api.getCommonsdkParms(ext_footer);

				info.put("user_info", user_info);
				info.put("fuse_channel_info", fuse_channel_info);
				info.put("ext_footer", ext_footer);
				user_info_str = info.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// the payload carries the account's details, so only its size is logged
			Logger.d("android to js func userInfo === length " + user_info_str.length());

			return user_info_str;
		}

		@JavascriptInterface
		public void showloginView() {
			if(handler != null) {
				handler.sendEmptyMessage(HANDLER_GO_LOGOUT);
			}
		}

		@JavascriptInterface
		public void UpdatePassword(String password) {
			// The Session sent on carries only the password and, when a session exists, the user
			// name; the in-memory session is changed here and the handler then persists it.
			Session session = new Session();
			session.password = password;
			if(BQiService.mSession != null){
				session.userName = BQiService.mSession.userName;
				BQiService.mSession.password = password;
				BQiService.mSession.newPassword = password;
			}

			Message msg = Message.obtain();
			msg.obj = session;
			msg.what = HANDLER_GO_MODIFY;
			if(handler != null) {
				handler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void UpdateMobile(String mobile) {
			Session session = new Session();
			session.mobile = mobile;
			session.userName = BQiService.mSession.userName;
			// The literal string "false" from the page clears the stored mobile; any other value
			// replaces it, and the database is updated right here on the bridge thread.
			if("false".equals(mobile)){
				//更新本地session
				BQiService.mSession.mobile = "";
			}else{
				//更新本地session
				BQiService.mSession.mobile = mobile;
			}
			UserDataBase.getInstance(activity).update(session);
		}

		@JavascriptInterface
		public void updaterealNameStatus(int realNameStatus) {
			Session session = new Session();
			session.realNameStatus = realNameStatus;
			// Only the in-memory session changes; nothing is persisted.
			if(BQiService.mSession != null){
				BQiService.mSession.realNameStatus = realNameStatus;
			}
		}
		@JavascriptInterface
		public void updaterealName(String data) {
			Log.d("bqi_sdk", "updaterealNameStatus:=================data====" + data);
			if (TextUtils.isEmpty(data)) {
				return;
			}
			try {
				// Expects integer keys real_name_status and age; if age is missing the status is
				// already updated, the exception is logged and the callback is skipped.
				JSONObject json = new JSONObject(data);
				if (BQiService.mSession != null) {
					BQiService.mSession.realNameStatus = json.getInt("real_name_status");
					BQiService.mSession.age = json.getInt("age");
				}

				//实名回调
				if(BQiService.commonCallBack != null){
					BQiService.commonCallBack.realNameOnFinish(data);
				}

			} catch (Exception e) {
				Log.e("bqi_sdk", "updaterealName err" + e.getMessage());
			}
		}

		@JavascriptInterface
		public void updateAttentionHavePrizeStatus(int attentionHavePrize) {
			Session session = new Session();
			session.attentionHavePrizeStatus = attentionHavePrize;
			// Only the in-memory session changes; nothing is persisted.
			if(BQiService.mSession != null){
				BQiService.mSession.attentionHavePrizeStatus = attentionHavePrize;
			}

		}

		@JavascriptInterface
		public void updateNotice(boolean state){
			if(state){
				PhoneInfoUtil.setNoticeState(activity,true);
			}else{
				PhoneInfoUtil.setNoticeState(activity,false);
			}
		}

		@JavascriptInterface
		public void Services() {
			Logger.d("bqi_sdk","Services");
			// The help dialog opens only when the help URL contains an underscore: "a_b" splits
			// into 2 parts and shows it, "ab" gives 1 part and does nothing.
			String [] cons = BQiService.initResult.getHelpUrl().split("_");

			try {
				if (cons.length > 1) {
					//桥接方法不在主线程, 弹窗交给主线程
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new HelpDialog(activity).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "异常", Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void PhoneCallTask(String phones) {

			// The number is relayed to the handler, which asks for confirmation before dialing.
			Message msg = Message.obtain();
			msg.obj = phones;
			msg.what = HANDLER_GO_CONTACT;
			if(handler != null) {
				handler.sendMessage(msg);
			}
		}
	}
}
