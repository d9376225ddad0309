/*
 * Lets the user post a fixed feed entry through SimpleFacebook and, once the post completes, asks
 * the server for share-reward chips. The reply saves the new chip and reward balances and closes
 * the screen. Users whose login type is "fb" publish at once; others end any current Facebook
 * session, log in, and publish from onLogin. mSimpleFacebook is assigned in onResume, and
 * analytics screen tracking is paired across onStart and onStop.
 */
package com.bridevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class Fb_share extends Activity implements View.OnClickListener {
	TextView fb_share,Back;
	Handler handler;
	Loader loader;
	SimpleFacebook mSimpleFacebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fb_share);
		loader = new Loader(this);
		fb_share=(TextView)findViewById(R.id.fb_share);
		Back=(TextView)findViewById(R.id.cancel_btn);
		// The cancel label is set in code, so the text in the layout is replaced.
		Back.setText("CANCEL");
		
		fb_share.setOnClickListener(this);
		Back.setOnClickListener(this);
		
		initHandler();
	}

	private void initHandler()
	{
		// Created on the UI thread's looper, so the reply handling can show toasts and finish the
		// activity directly.
		handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg)
			{
				// The reply carries "chips", "rewards" and "msg". Both balances are read before
				// either is saved; a reply without them is shown as a failure and the screen
				// stays open, with the loader already dismissed.
				if(msg.what == Response.SHAREANDWINCHIPS)
				{
					loader.DismissLoader();
					try
					{
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						long rewards=jsonObject.getLong("rewards");
						PreferenceData.SetChips(jsonObject.getLong("chips"));
						PreferenceData.SetReward(rewards);
						Toast.makeText(Fb_share.this, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}
					catch(Exception e)
					{
						Toast.makeText(Fb_share.this, "Sharing failed. Please try again.", Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		if (v == fb_share) {
			Google_Analytics("Facebook Share Screen", "onClick", "Share");
			// Login type "fb" is stored by the Facebook profile path of EmailLoginScreen; only
			// those users skip the login step here.
			if(PreferenceData.GetLoginType().equals("fb"))
			{
				PublishFeedDialog();
			}
			else
			{
			// Any open session is logged out before a new login starts; publishing then happens
			// only from that login's onLogin.
			if(mSimpleFacebook.isLogin())
				LogOut();
			loginToFacebook();
			}
			
		} else if (v == Back) {
			Google_Analytics("Facebook Share Screen", "onClick", "Back");
			finish();
		} 
	}

	public void loginToFacebook()
	{
	    // Login listener
	    OnLoginListener mOnLoginListener = new OnLoginListener()
	    {
	    	@Override
	        public void onFail(String reason)
	        {
	            // Only onLogin leads on to publishing; every other outcome only logs, and the user
	            // sees no message.
	            Log.w("FACEBOOK", "Failed to login");
	        }
	 
	        @Override
	        public void onException(Throwable throwable)
	        {
	            Log.w("FACEBOOK", "Bad thing happened", throwable);
	        }
	        @Override
	        public void onThinking() 
	        {
	            Log.w("FACEBOOK", "Logging In");
	        }
	        @Override
	        public void onLogin()
	        {
	        	PublishFeedDialog();
	        }
	        @Override
	        public void onNotAcceptingPermissions(Permission.Type type) 
	        {
	        	Log.w("FACEBOOK", String.format("You didn't accept %s permissions", type.name()));
	        }
	    };
	    mSimpleFacebook.login(mOnLoginListener);
	 }
	
	
	private void PublishFeedDialog()
	{
	
	String name="Orion Slots",caption="Play Orion Slots and Win Real Rewards",description="Orion slots is a an action packed casino game. Orion's Owards platform will give you great rewards to play for. Play to win great discounts on hotels, airline miles, and gift cards.";
	// The feed's picture comes from C.icon; all the other text fields are fixed strings.
	String image=C.icon;
	Feed feed = new Feed.Builder()
	        .setName(name)
	        .setCaption(caption)
	        .setDescription(description)
	        .setPicture(image)
	        .setLink("www.rewardsclub.example/f/fbshare")
	        .build();
	
	    // Sharing now
	OnPublishListener mOnPublishListener = new OnPublishListener()
	{
		@Override
		public void onFail(String reason) {
			// Failure paths only toast and leave the screen open; no loader has been shown yet, so
			// there is none to dismiss.
			Logger.Print("Facebook Post failed onFail:: " + reason);
			Toast.makeText(getApplicationContext(), "Facebook Share failed", Toast.LENGTH_SHORT).show();
	}
	 
	@Override
	public void onException(Throwable throwable) {
			throwable.printStackTrace();
			Toast.makeText(getApplicationContext(), "Facebook Share failed", Toast.LENGTH_SHORT).show();
}
	 
	@Override
	public void onThinking() {
		super.onThinking();
}
	 
	// Chips are requested only after the post completes. The loader shown here is dismissed by the
	// Response.SHAREANDWINCHIPS reply.
	@Override
	public void onComplete(String response) {
		Toast.makeText(getApplicationContext(), "Share successfully", Toast.LENGTH_SHORT).show();
		loader.ShowLoader();
		ServiceManager.shareAndWinChips(handler);
	}
	};
	    
	 
	mSimpleFacebook.publish(feed, true, mOnPublishListener);
	}
	
	protected void LogOut() 
	{
	// Every callback is empty, so the logout's result is never checked.
	OnLogoutListener logout=new OnLogoutListener() 
	{
		@Override
		public void onFail(String reason) {}
	
		@Override
		public void onException(Throwable throwable) {}
	
		@Override
		public void onThinking() {}
	
		@Override
		public void onLogout() {}
	};
	mSimpleFacebook.logout(logout);
	}
	
	@Override
	protected void onResume()
	{
	    super.onResume();
	    // A new instance bound to this activity is fetched on each resume, and onClick and
	    // onActivityResult both use it.
	    mSimpleFacebook = SimpleFacebook.getInstance(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding lets the library finish the login or publish flow started from this screen
	    // and call its listeners.
	    mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
	}
	public void Google_Analytics(String category, String action, String label) {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set("&cd", Fb_share.class.getName());
			easyTracker.send(MapBuilder
				    .createEvent(category,     // Event category (required)
				        action,  // Event action (required)
				        label,   // Event label
				        null)            // Event value
				    .build()
				);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop let the tracker record this screen's
		// visible span.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
