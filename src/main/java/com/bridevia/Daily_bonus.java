/*
 * Runs the daily bonus wheel. Two seconds after creation it spins by itself through a chain of six
 * rotation animations toward a randomly chosen segment, then shows that segment's prize. One
 * second after the last animation ends, it sets isDone and asks the server to credit the prize
 * through ServiceManager.roundSpin, as "rewards" for 1000 and as "chips" otherwise. The handler
 * stores the new balances and opens Collect_bonus with the prize under request code 200. When that
 * screen returns RESULT_OK, HomeActivity.isOpenOffer is set and this screen finishes. Home and
 * back do nothing until isDone is true.
 */
package com.bridevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nineoldandroids.view.ViewHelper;

import org.json.JSONException;
import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.Loader;
import utils.Music_Manager;
import utils.PreferenceData;

public class Daily_bonus extends Activity implements View.OnClickListener{

	ImageView Home;
	TextView Home_txt;
	Button spin_btn;
	ImageView imgWheel;
	ImageView chip_reward;
	LinearLayout infoLayout;
	TextView win_txt;
	boolean isDone = false; // Home and Back wait until the wheel has stopped
	
	/**
	 * Prize of the chosen segment, set when the last animation ends and then sent to the server
	 * and to Collect_bonus.
	 */
	int score;
	/**
	 * One of the multiples of 36 in s_list, chosen once per spin.
	 */
	int stopAngle = 0;
	Handler handler;
	Loader loader;
	/**
	 * Counts spin button presses; only the first one restarts the wheel.
	 */
	int cnt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_bonus_spin);
		
		loader=new Loader(Daily_bonus.this);
		Home = (ImageView)findViewById(R.id.home);
		imgWheel = (ImageView) findViewById(R.id.img_wheel);
		spin_btn =(Button) findViewById(R.id.ibtn_only);
		chip_reward = (ImageView)findViewById(R.id.chip_reward_img);
		win_txt = (TextView)findViewById(R.id.win_txt);
		
		infoLayout = (LinearLayout)findViewById(R.id.info_layout);
		infoLayout.setVisibility(View.INVISIBLE);
		Home_txt =(TextView)findViewById(R.id.home_txt);
		
		// The button starts disabled because the timer below starts the spin.
		spin_btn.setEnabled(false);
		Home.setOnClickListener(this);
		Home_txt.setOnClickListener(this);
		initHandler();
		// the wheel starts spinning on its own after a short delay
		new CountDownTimer(2000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				
				wheelRotate();
			}
		}.start();
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	private void initHandler()
	{
		handler= new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// Reply to roundSpin; request code 200 is the one onActivityResult checks.
				if(msg.what==Response.ROUNDSPIN)
				{
					loader.DismissLoader();
					try
					{
						JSONObject jo	= new JSONObject(msg.obj.toString());
						Toast.makeText(getApplicationContext(), ""+jo.getString("msg"), Toast.LENGTH_SHORT).show();
						PreferenceData.SetReward(jo.getLong("rewards"));
						PreferenceData.SetChips(jo.getLong("chips"));
						Intent i = new Intent(Daily_bonus.this, Collect_bonus.class);
						// The prize goes as a string, for example 500 becomes "500", which
						// Collect_bonus compares with "1000".
						i.putExtra("value", ""+score);
						startActivityForResult(i, 200);
						
					}
					catch(JSONException je)
					{
						je.printStackTrace();
						
					}
					
				}
				return false;
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Collect_bonus sets RESULT_OK on back, on a collect with the box unticked and after a
		// credited share, so each of these also closes this screen.
		if(requestCode == 200 && resultCode == RESULT_OK)
		{
			HomeActivity.isOpenOffer=true;
			finish();
		}
	}
	
	private void wheelRotate()
	{
		// Ten stop angles, 36 degrees apart, one for each wheel segment.
		int[] s_list = new int[]{36,72,108,144,180,216,252,288,324,360};
		
		Music_Manager.PlayWheel();
		
		int size = s_list.length;
		// Math.random() lies in [0, 1), so dVal lies in [0, 10) and truncation gives a segment
		// from 0 to 9; for example 0.73 gives 7.3, then segment 7, angle 288 and later prize
		// list[7] = 1750.
		double dVal = Math.random() * size;
		final int segment = (int) dVal;
		stopAngle = s_list[segment];
		
		// a chain of spins, each slower than the one before
		final Animation rotate_1 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		ViewHelper.setRotation(imgWheel, 5);
		// Repeat counts fall from 4 to 0 and durations rise from 100 to 1100 ms across the six
		// animations, so each pass turns more slowly.
		rotate_1.setRepeatCount(4);
		imgWheel.startAnimation(rotate_1);
		rotate_1.setDuration(100);
		
		final Animation rotate_2 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		ViewHelper.setRotation(imgWheel, 4);
		rotate_2.setRepeatCount(3);
		rotate_2.setDuration(300);
		
		final Animation rotate_3 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		ViewHelper.setRotation(imgWheel, 3);
		rotate_3.setRepeatCount(2);
		rotate_3.setDuration(500);
		
		final Animation rotate_4 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		ViewHelper.setRotation(imgWheel, 2);
		rotate_4.setRepeatCount(1);
		rotate_4.setDuration(700);
		
		final Animation rotate_5 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		ViewHelper.setRotation(imgWheel, stopAngle);
		rotate_5.setRepeatCount(1);
		rotate_5.setDuration(900);
		
		final Animation rotate_6 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		ViewHelper.setRotation(imgWheel, stopAngle);
		rotate_6.setRepeatCount(0);
		rotate_6.setDuration(1100);
		
		
		
		// On API levels above 16 the wheel is drawn on a software layer while it spins.
		if (Build.VERSION.SDK_INT > 16) {
			imgWheel.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		}
		
		
		// Each animation's end starts the next, so they play strictly in order from 1 to 6, and
		// only the end of rotate_6 settles the prize.
		rotate_1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				imgWheel.setEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgWheel.startAnimation(rotate_2);
				
			}
		});
		rotate_2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgWheel.startAnimation(rotate_3);
			}
		});
		rotate_3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgWheel.startAnimation(rotate_4);
			}
		});
		rotate_4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				imgWheel.startAnimation(rotate_5);
			}
		});
		rotate_5.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				imgWheel.startAnimation(rotate_6);
			}
		});
		rotate_6.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// prize for each wheel position; 1000 is paid as rewards
				int list[] = new int[]{100, 500, 300, 200, 400, 2500, 600, 1750, 250, 1000};
				// The same segment index selects both the stop angle and the prize, so each
				// segment always pays the same amount.
				score = list[segment];
				if (Build.VERSION.SDK_INT > 16) {
					imgWheel.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
				}
				
				infoLayout.setVisibility(View.VISIBLE);
				if(score == 1000)
				{
					chip_reward.setImageResource(R.drawable.bonus_reward);
					win_txt.setText(""+score+" REWARDS");
					
				}
				else
				{
					chip_reward.setImageResource(R.drawable.bonus_chips);
					win_txt.setText(""+score+" CHIPS");
				}
				
				// Waits one second with the prize on screen before crediting; isDone turns true
				// only when the request goes out, which unlocks Home and back.
				new CountDownTimer(1000, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {
						
					}
					
					@Override
					public void onFinish() {
						isDone = true;
						loader.ShowLoader();
						// 1000 is credited as rewards and every other prize as chips, matching the
						// label shown above.
						if(score == 1000)
						{
							ServiceManager.roundSpin(handler, "rewards", score);
						}
						else
						{
							ServiceManager.roundSpin(handler, "chips", score);
						}
					}
				}.start();
			}
		});
	}
	public void Google_Analytics(String category, String action, String label){
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", Daily_bonus.class.getName());
		easyTracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	public void onBackPressed() {
		
		// Until isDone is true, back is ignored, so the spin and the credit request can't be cut
		// short.
		if(isDone){
			HomeActivity.isOpenOffer=true;
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		if(v == spin_btn)
		{
			// cnt is never reset, so later presses on this screen do nothing.
			cnt++;
			if(cnt == 1){
				isDone = false;
				Google_Analytics("Daily Bonus","onClick","Spin");
				imgWheel.clearAnimation();
				wheelRotate();
			}
		}
		else if(v == Home || v == Home_txt)
		{
			// Like back, Home works only after isDone and sets isOpenOffer before closing.
			if(isDone)
			{
				HomeActivity.isOpenOffer=true;
				finish();
				Google_Analytics("Daily Bonus","onClick","Home");
			}
		}
		
	}

}
