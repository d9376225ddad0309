/*
 * Shows the prize passed in the "value" extra and, if the checkbox is ticked, shares a post on
 * Facebook before crediting it. A click sends an analytics event. It then publishes at once when
 * the login type is "fb". Otherwise it logs out any open session and logs in again, and onLogin
 * starts the publish. When Facebook reports completion, a loader is shown and
 * ServiceManager.shareAtRoundSpin(handler) is called. The handler's SHAREATROUNDSPIN reply updates
 * stored chips and rewards and closes the screen with RESULT_OK. An unticked box or a back press
 * closes the screen at once with RESULT_OK.
 */
package com.bridevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.C;
import utils.Loader;
import utils.Logger;
import utils.PreferenceData;

public class Collect_bonus extends Activity
{
	TextView daily_title ;
	TextView	share_txt ;
	TextView	won_txt ;
	CheckBox check ;
	Button collect;
	/**
	 * Fetched again in every onResume, so it is bound to this activity before any click or result
	 * callback can use it.
	 */
	SimpleFacebook mSimpleFacebook;
	Loader  loader ;
	Handler handler;
	TextView other_txt ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_bonus);
		loader = new Loader(this);
		
		daily_title = (TextView)findViewById(R.id.daily_title);
		share_txt = (TextView)findViewById(R.id.share_txt);
		won_txt = (TextView)findViewById(R.id.won_txt);
		check = (CheckBox)findViewById(R.id.mark);
		collect = (Button)findViewById(R.id.collect_btn);
		other_txt = (TextView)findViewById(R.id.other_txt);
		// The launching intent must carry extras; the prize arrives as a string, for example
		// "500", and is shown with a leading space.
		won_txt.setText(" "+getIntent().getExtras().getString("value", ""));
		
		// Only "1000" counts as rewards; any other prize is worded as chips, matching the prize
		// table of the spinning screen.
		if(getIntent().getExtras().getString("value", "").equals("1000"))
		{
			other_txt.setText("Nice job! You just won some extra rewards. Collect your bonus chips or rewards everyday.");
		}
		else
		{
			other_txt.setText("Nice job! You just won some extra chips. Collect your bonus chips or rewards everyday.");
		}
		
		initHandler();
		collect.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// An unticked box skips sharing entirely and still reports RESULT_OK, so the
				// caller treats the bonus as collected.
				if(check.isChecked())
				{
					Collect_bonus.this.Google_Analytics("Daily Bonus","onClick","Collect Bonus");
					// A user who signed in with Facebook already has a session, so the post goes
					// out without a new login.
					if(PreferenceData.GetLoginType().equals("fb"))
					{
						PublishFeedDialog();
					}
					else
					{
						// start from a fresh Facebook session before sharing
						if(mSimpleFacebook.isLogin()){
							LogOut();
						}
						loginToFacebook();																		
					}
				}
				else
				{
					setResult(RESULT_OK);
					finish();
				}
			
				
			}
		});
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Receives the server reply posted by ServiceManager.shareAtRoundSpin; only SHAREATROUNDSPIN
	 * is handled, and returning false lets the Handler's own handleMessage run as well.
	 */
	private void initHandler() {
		handler= new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {

				if(msg.what == Response.SHAREATROUNDSPIN)
				{
					loader.DismissLoader();
					try
					{
						// The reply must hold "chips", "rewards" and "msg"; if parsing fails, the
						// loader is already gone and the screen stays open.
						JSONObject jo = new JSONObject(msg.obj.toString());
						PreferenceData.SetChips(jo.getLong("chips"));
						PreferenceData.SetReward(jo.getLong("rewards"));
						Toast.makeText(Collect_bonus.this, ""+jo.getString("msg"), Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}
					catch(Exception e)
					{
						
					}
					
				}
				return false;
			}
		});

	}
	/**
	 * Only onLogin leads on to publishing; a failed login, an exception or refused permissions are
	 * just logged, and the user can press collect again.
	 */
	public void loginToFacebook() {
		OnLoginListener mOnLoginListener = new OnLoginListener() {

			@Override
			public void onFail(String reason) {
				Log.w("FACEBOOK", "Failed to login");
			}

			@Override
			public void onException(Throwable throwable) {
				Log.w("FACEBOOK", "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() {
				Log.w("FACEBOOK", "Logging In");
			}

			@Override
			public void onLogin() {
				PublishFeedDialog();
				
			}

			@Override
			public void onNotAcceptingPermissions(Permission.Type type) {
				Log.w("FACEBOOK", String.format("You didn't accept %s permissions", type.name()));
			}
		};
		// onLogin may arrive through onActivityResult, which forwards the login result to the SDK.
		mSimpleFacebook.login(mOnLoginListener);
		
	}
	
	/**
	 * Builds the feed from string resources and C.icon; only onComplete leads to the server
	 * credit, and failures show a toast.
	 */
	private void PublishFeedDialog() {
		String name ="" + getResources().getString(R.string.fb_title_share);
		String caption ="" + getResources().getString(R.string.fb_capt);
		String desc ="" + getResources().getString(R.string.fb_desc);
		String image =C.icon;
		
		Feed feed = new Feed.Builder()
		.setName(name)
		.setCaption(caption)
		.setDescription(desc)
		.setPicture(image)
		.setLink("www.bonus-share.example/f/fbshare")
		.build();
		
		OnPublishListener mOnPublishListener = new OnPublishListener() {

			@Override
			public void onFail(String reason) {
				Logger.Print("Facebook Post failed onFail:: "+reason);
				
				Toast.makeText(getApplicationContext(), "Facebook Share failed",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onException(Throwable throwable) {
				throwable.printStackTrace();
				Toast.makeText(getApplicationContext(), "Facebook Share failed",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onThinking() {
				super.onThinking();
			}

			@Override
			public void onComplete(String response) {
				Toast.makeText(getApplicationContext(), "Share successfully",
						Toast.LENGTH_SHORT).show();
				// The loader shown here is dismissed in the handler when the SHAREATROUNDSPIN
				// reply arrives.
				loader.ShowLoader();
		
				ServiceManager.shareAtRoundSpin(handler);
			}
		};
		mSimpleFacebook.publish(feed, true, mOnPublishListener);
		
	}
	/**
	 * The callbacks do nothing, and the click handler calls loginToFacebook right after this
	 * without waiting for onLogout.
	 */
	protected void LogOut() {
		OnLogoutListener logout = new OnLogoutListener() {

			@Override
			public void onFail(String reason) {
				
					
			}

			@Override
			public void onException(Throwable throwable) {
				
			}

			@Override
			public void onThinking() {

			}

			@Override
			public void onLogout() {
			}
			
		};
		mSimpleFacebook.logout(logout);
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on so the SDK can finish the login and publish flows started
		// from this screen.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
	}
	
	public void Google_Analytics(String category, String action, String label){
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// Sets the screen name to this class before sending the event, which carries no numeric
		// value.
		easyTracker.set("&cd", Collect_bonus.class.getName());
		easyTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop bracket the visible period for session
		// tracking.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
