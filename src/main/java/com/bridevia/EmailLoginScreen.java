/*
 * Runs a login screen with three swappable frames (login, sign-up, forgot password) that check
 * input, send requests through ServiceManager and get the replies back as Messages on one shared
 * Handler, keyed by Response codes. A successful e-mail login, e-mail sign-up or Facebook sign-up
 * stores the account data and then requests featured hotels. That reply notifies JoinScreen, opens
 * Three_in_one with the raw reply and closes this screen. The Facebook path logs in and stores the
 * profile first, but only when no Facebook id is stored yet. SentEmail carries the submitted
 * address from request to reply, and mSimpleFacebook is only assigned in onResume.
 */
package com.bridevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import org.json.JSONObject;

import services.Response;
import services.ServiceManager;

import utils.Loader;
import utils.PreferenceData;

public class EmailLoginScreen extends Activity implements View.OnClickListener{
	
		ImageView Home;
		LinearLayout SignUpFrame,LoginFrame,ForgotFrame;
		TextView EnterText,SignUpText1,SignUpText2,ForgotText1,ForgotText2;
		TextView EmailText,PasswordText,ConfirmText,UserText,PasswordTextLogin,EmailTextForgot,
				LoginText1,LoginText2,LoginText3,LoginText4,ForgotText;
		EditText EmailEdit,PasswordEdit,ConfirmEdit,UserEdit,PasswordEditLogin,EmailEditForgot;
		Button SignUpBtn,LoginBtn,ResetBtn;
		ImageView LogoSignUP,LogoLogin,LogoForgot,FBSignUp,FBLogin,FBForgot,OrSignUp,OrLogin,OrForgot;
		Handler handler;
		Loader loader;
		SimpleFacebook mSimpleFacebook;
		/**
		 * The platform's e-mail regex source; String.matches needs the whole trimmed input to
		 * match it, not just part of it.
		 */
		String emailPattern=android.util.Patterns.EMAIL_ADDRESS.pattern();
		/**
		 * Both animations are loaded once and reused for every frame switch: the outgoing frame
		 * always gets GoLeft and the incoming one ComeRight.
		 */
		Animation GoLeft,ComeRight;
		/** The e-mail of the pending sign-up or login, stored once the server accepts it. */
		String SentEmail;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.email_login_screen);	
			loader = new Loader(this);
			// Views and click listeners are bound before the handler exists, but no click can
			// arrive until onCreate returns, so the handler is set before any request is sent.
			DefineIds();
			InitHandler();
		}

		private void DefineIds() {
			Home = (ImageView)findViewById(R.id.home);
			SignUpFrame = (LinearLayout)findViewById(R.id.sign_up_frame);
			LogoSignUP = (ImageView)findViewById(R.id.logo_signup);
			FBSignUp =  (ImageView)findViewById(R.id.btn_fb_signup);
			OrSignUp = (ImageView)findViewById(R.id.or_signup);
			EmailText = (TextView)findViewById(R.id.email_text_signup);
			PasswordText = (TextView)findViewById(R.id.password_text_signup);
			ConfirmText =  (TextView)findViewById(R.id.confirm_text_signup);
			SignUpText1 =  (TextView)findViewById(R.id.already_signup);
			SignUpText2 =  (TextView)findViewById(R.id.login_signup);
			EmailEdit =  (EditText)findViewById(R.id.email_edit_signup);
			PasswordEdit =  (EditText)findViewById(R.id.password_edit_signup);
			ConfirmEdit = (EditText)findViewById(R.id.confirm_edit_signup);
			SignUpBtn = (Button)findViewById(R.id.sign_up_btn_signup);
			LoginFrame = (LinearLayout)findViewById(R.id.login_frame);
			LogoLogin = (ImageView)findViewById(R.id.logo_login);
			FBLogin = (ImageView)findViewById(R.id.btn_fb_login);
			OrLogin = (ImageView)findViewById(R.id.or_login);
			UserText =  (TextView)findViewById(R.id.username_text_login);
			PasswordTextLogin = (TextView)findViewById(R.id.password_text_login);
			LoginText1 = (TextView)findViewById(R.id.already_login);
			LoginText2 = (TextView)findViewById(R.id.login_login);
			LoginText3 = (TextView)findViewById(R.id.dont);
			LoginText4 = (TextView)findViewById(R.id.text4);
			UserEdit = (EditText)findViewById(R.id.username_edit_login);
			PasswordEditLogin =  (EditText)findViewById(R.id.password_edit_login);
			LoginBtn = (Button)findViewById(R.id.login_btn);
			ForgotFrame = (LinearLayout)findViewById(R.id.forgot_frame);
			LogoForgot = (ImageView)findViewById(R.id.logo_forgot);
			FBForgot = (ImageView)findViewById(R.id.btn_fb_forgot);
			OrForgot = (ImageView)findViewById(R.id.or_forgot);
			EmailTextForgot = (TextView)findViewById(R.id.email_text_forgot);
			ForgotText1 = (TextView)findViewById(R.id.already_forgot);
			ForgotText2 = (TextView)findViewById(R.id.login_forgot);
			EmailEditForgot = (EditText)findViewById(R.id.email_edit_forgot);
			ResetBtn = (Button)findViewById(R.id.reset_btn);	
			
			Home.setOnClickListener(this);
			FBSignUp.setOnClickListener(this);
			SignUpBtn.setOnClickListener(this);
			FBLogin.setOnClickListener(this);
			LoginBtn.setOnClickListener(this);
			FBForgot.setOnClickListener(this);
			ResetBtn.setOnClickListener(this);
			SignUpText2.setOnClickListener(this);
			LoginText2.setOnClickListener(this);
			LoginText4.setOnClickListener(this);
			ForgotText2.setOnClickListener(this);
			
			// The login frame is the one shown first; each later switch hides one frame and shows
			// exactly one other.
			SignUpFrame.setVisibility(View.GONE);
			LoginFrame.setVisibility(View.VISIBLE);
			ForgotFrame.setVisibility(View.GONE);
			
			GoLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.go_left);
			ComeRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.come_from_right);
		}

		private void InitHandler() {
			// Built without a Looper on the UI thread, so every callback runs on the main thread
			// and can show toasts, touch views and start activities directly.
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// These three codes are handled alike. On success the join flag is cleared,
					// chips and rewards (and an e-mail login's or sign-up's e-mail) are stored, and
					// the loader is shown again while the next request runs on the same handler.
					// The loader stays up until a later message dismisses it. A refusal shows the server's message and stops here.
					if (msg.what == Response.USERSIGNUPFB) {
						
						// The Facebook branch stores no e-mail because getProfileInformation has
						// already saved the profile's e-mail before this request was sent.
						if (!GetUserConnectResponce(msg.obj.toString())) return false;
						loader.ShowLoader();
						ServiceManager.Getfeaturedhotels(handler);
						
					} else if (msg.what == Response.USEREMAILLOGIN) {
						
						if (!GetUserConnectResponce(msg.obj.toString())) return false;
						PreferenceData.SetUserEmail(SentEmail);
						loader.ShowLoader();
						ServiceManager.Getfeaturedhotels(handler);
						
					} else if (msg.what == Response.USERSIGNUP) {
						
						if (!GetUserConnectResponce(msg.obj.toString())) return false;
						PreferenceData.SetUserEmail(SentEmail);
						loader.ShowLoader();
						ServiceManager.Getfeaturedhotels(handler);
					} else if (msg.what == Response.FORGOTPASSWORD) {
						// The loader is dismissed before parsing, so a malformed reply still
						// clears it; on a parse failure there is no toast. The screen never
						// changes on this reply.
						loader.DismissLoader();
						try {
							JSONObject responce = new JSONObject(msg.obj.toString());
							boolean flag = responce.getBoolean("flag");
							String status = responce.getString("msg");
							if (flag) {
								Toast.makeText(getApplicationContext(),
										"" + status, Toast.LENGTH_SHORT).show();
								
							} else {
								Toast.makeText(getApplicationContext(),
										"" + status, Toast.LENGTH_SHORT).show();
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else if (msg.what == Response.GETFEATUREDHOTELS) {
								// notify JoinScreen
							Message msg1 = new Message();
							// JoinScreen.handler is a static field, so this message reaches that
							// other activity before this screen finishes.
							msg1.what = 10;
							JoinScreen.handler.sendMessage(msg1);
							
							loader.DismissLoader();
							Intent i = new Intent(EmailLoginScreen.this, Three_in_one.class);
							i.putExtra("DATA",msg.obj.toString());
							startActivity(i);
							// Finishing here keeps back navigation from Three_in_one from
							// returning to this screen; the transition call comes after
							// startActivity and finish so it applies to this switch.
							finish();
							overridePendingTransition(R.anim.righttoleft, R.anim.none);
							
							}
					return false;
				}
			});			
		}

		/**
		 * Returns true only when "flag" is true and chips, rewards and the nested "_id"."$id" are
		 * all present and readable. Chips arrive as a string parsed with Long.parseLong, while
		 * rewards are read as a long, so for a reply with chips "1500" and rewards 20 the stored
		 * values are 1500 and 20. A missing key or non-numeric chips throws, and the catch falls
		 * through to false. Values are saved in order, so a failure on the id leaves chips and
		 * rewards already saved. The join flag is cleared only after all of them.
		 */
		private boolean GetUserConnectResponce(String json) {
			try {
				JSONObject responce = new JSONObject(json);
				boolean flag = responce.getBoolean("flag");
				if (flag) {
					String chips = responce.getJSONObject("user_data").getString("chips");
					PreferenceData.SetChips(Long.parseLong(chips));
					long reward = responce.getJSONObject("user_data").getLong("rewards"); 
					PreferenceData.SetReward(reward);			
					// An e-mail login may be another device's account: its id is used from now on.
					PreferenceData.SetUserConnectId(responce.getJSONObject("user_data").getJSONObject("_id").getString("$id"));
					PreferenceData.SetUserJoin(false);
					return true;
				}
				// On a refusal only the server's "msg" is shown; nothing is stored.
				Toast.makeText(getApplicationContext(), "" + responce.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on refusal or exception; dismissing here is why the callers can simply
			// return without touching the loader.
			loader.DismissLoader();
			return false;
		}
		@Override
		protected void onResume() {
			super.onResume();
			// A fresh instance bound to this activity on each resume; the Facebook clicks and
			// onActivityResult use this field.
			mSimpleFacebook = SimpleFacebook.getInstance(this);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Forwarding the result lets the library finish a login started in loginToFacebook and
			// fire its listener.
			mSimpleFacebook.onActivityResult(EmailLoginScreen.this, requestCode, resultCode, data);
		}
		
		/**
		 * Clears all six inputs across the three frames on every frame switch, so typed e-mails or
		 * passwords never carry into another frame.
		 */
		private void ResetEditText(){
			EmailEdit.setText("");
			PasswordEdit.setText("");
			ConfirmEdit.setText("");
			UserEdit.setText("");
			PasswordEditLogin.setText("");
			EmailEditForgot.setText("");
		}

		@Override
		public void onClick(View v) {
			if (v == Home) {
				Intent intent = new Intent(EmailLoginScreen.this, HomeActivity.class);
				// With CLEAR_TOP, any activities above an existing HomeActivity in the stack are
				// cleared; this screen is not finished here itself.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			} else if(v == FBSignUp || v == FBLogin || v == FBForgot) {		
				Google_Analytics("Email Login Screen", "onClick", "Fb Sign up");
				// All three Facebook buttons share this path. An empty stored id means no profile
				// has been fetched yet, so a full login and profile fetch runs; otherwise the
				// stored profile goes straight to the server sign-up.
				if(PreferenceData.GetFBId().equals(""))
					loginToFacebook();
				else
					UserSignUpFB();
				
			} else if (v == SignUpBtn) {
				UserSignUp();
			} else if (v == LoginBtn) {
				UserLogin();
			} else if (v == ResetBtn) {
				ForgotPassword();
			} else if(v == SignUpText2){
				// Each text link swaps exactly two frames: SignUpText2 goes sign-up to login,
				// LoginText2 login to forgot, LoginText4 login to sign-up, ForgotText2 forgot to
				// login.
				SignUpFrame.setVisibility(View.GONE);
				SignUpFrame.startAnimation(GoLeft);
				LoginFrame.setVisibility(View.VISIBLE);
				LoginFrame.startAnimation(ComeRight);
				ResetEditText();
			} else if(v == LoginText2){
				LoginFrame.setVisibility(View.GONE);
				LoginFrame.startAnimation(GoLeft);
				ForgotFrame.setVisibility(View.VISIBLE);
				ForgotFrame.startAnimation(ComeRight);
				ResetEditText();
			} else if(v == LoginText4){
				SignUpFrame.setVisibility(View.VISIBLE);
				SignUpFrame.startAnimation(ComeRight);
				LoginFrame.setVisibility(View.GONE);
				LoginFrame.startAnimation(GoLeft);
				ResetEditText();
			} else if(v == ForgotText2){
				LoginFrame.setVisibility(View.VISIBLE);
				LoginFrame.startAnimation(ComeRight);
				ForgotFrame.setVisibility(View.GONE);
				ForgotFrame.startAnimation(GoLeft);
				ResetEditText();
			}
		}

		private void UserLogin() {
			// Checks run in order (empty e-mail, e-mail format, empty password) and only the first
			// failure is toasted; nothing is sent then. Input is trimmed, so a password of only
			// spaces counts as empty.
			if(UserEdit.getText().toString().trim().length() <= 0){
				Toast.makeText(getApplicationContext(), "Input Email",
						Toast.LENGTH_SHORT).show();
			} else if(!UserEdit.getText().toString().trim().matches(emailPattern)){
				Toast.makeText(getApplicationContext(), "Input valid Email",
						Toast.LENGTH_SHORT).show();
			} else if(PasswordEditLogin.getText().toString().trim().length() <= 0){
				Toast.makeText(getApplicationContext(), "Input Password",
						Toast.LENGTH_SHORT).show();
			} else {			
				String email = UserEdit.getText().toString().trim();
				String pass = PasswordEditLogin.getText().toString().trim();
				loader.ShowLoader();
				// Set before the request so the USEREMAILLOGIN reply can store it; a later request
				// overwrites it, and the stored address is whichever was sent last.
				SentEmail = email;
				ServiceManager.userEmailLogin(handler, email,
						pass);	
			}
		}
		/**
		 * Sets the screen-name parameter and sends a single event with no value.
		 */
		public void Google_Analytics(String category,String action,String label) {
			EasyTracker easyTracker = EasyTracker.getInstance(this);
	        easyTracker.set("&cd", JoinScreen.class.getName());
				easyTracker.send(MapBuilder
					    .createEvent(category,     // Event category (required)
					        action,  // Event action (required)
					        label,   // Event label
					        null)            // Event value
					    .build()
					);
		}

		public void onBackPressed() {
			// super is not called; the screen finishes itself with its own exit animation.
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		}
		public void loginToFacebook() {
		    // Login listener
			System.out.println("facebook");
		    // Only onLogin continues the flow; failures, exceptions and refused permissions only
		    // log, and no loader has been shown yet at that point.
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
		        	// This loader stays up through the profile fetch and the server sign-up until
		        	// a handler reply dismisses it; a failed profile fetch only logs.
		        	loader.ShowLoader();
		            getProfileInformation();	          
		        }
		 
		        @Override
		        public void onNotAcceptingPermissions(Permission.Type type) {
		            Log.w("FACEBOOK", String.format("You didn't accept %s permissions", type.name()));
		           
		        }
		    };
		 
		    mSimpleFacebook.login(mOnLoginListener);
		}
		
		public void getProfileInformation() {
		    OnProfileListener onProfileListener = new OnProfileListener() {
		        @Override
		        public void onFail(String reason) {
		            Log.w("FACEBOOK", reason);    
		        }
		 
		        @Override
		        public void onException(Throwable throwable) {
		            Log.e("FACEBOOK", "Bad thing happened", throwable);
		        }
		 
		        @Override
		        public void onThinking() {
		            Log.i("FACEBOOK", "Thinking...");
		        }
		 
		        @Override
		        public void onComplete(Profile profile) {
		            String fb_id = profile.getId();
		            String first_name = profile.getFirstName();
		            String last_name = profile.getLastName();
		            String gender = profile.getGender();
		            String dob = profile.getBirthday();
		            String email = profile.getEmail();
		            // Stored before UserSignUpFB, which hands the request nothing but the handler,
		            // and the login type "fb" is what Fb_share checks before publishing.
		            PreferenceData.SetFBId(fb_id);
		            PreferenceData.SetUserFirstName(first_name);
		            PreferenceData.SetUserLastName(last_name);
		            PreferenceData.SetUserGender(gender);
		            PreferenceData.SetUserDOB(dob);
		            PreferenceData.SetUserEmail(email);
		            PreferenceData.SetLoginType("fb");
		    		UserSignUpFB();
		        }
		    };
		    mSimpleFacebook.getProfile(onProfileListener);
		}
		
		private void UserSignUpFB() {
			// Reached both after a fresh profile fetch and directly when a Facebook id is already
			// stored; the reply arrives as Response.USERSIGNUPFB.
			loader.ShowLoader();
			ServiceManager.FBSignUp(handler);
		}
		
		private void UserSignUp() {
			// Same order as the login checks, plus a confirmation compared after trimming both
			// fields, so "abc " and "abc" count as matching.
			if(EmailEdit.getText().toString().trim().length() <=0) {
				Toast.makeText(getApplicationContext(), "Input Email",
						Toast.LENGTH_SHORT).show();
			} else if(!EmailEdit.getText().toString().trim().matches(emailPattern)){
				Toast.makeText(getApplicationContext(), "Input valid Email",
						Toast.LENGTH_SHORT).show();
			} else if(PasswordEdit.getText().toString().trim().length() <=0){
				Toast.makeText(getApplicationContext(), "Input Password",
						Toast.LENGTH_SHORT).show();
			} else if(!ConfirmEdit.getText().toString().trim().equals(PasswordEdit.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "Password not Match",
						Toast.LENGTH_SHORT).show();
			} else {			
				String email = EmailEdit.getText().toString().trim();
				String pass = PasswordEdit.getText().toString().trim();
				loader.ShowLoader();
				SentEmail = email;
				ServiceManager.EmailSignUp(handler, email,
						pass);	
			}
						
		}
		
		private void ForgotPassword() {
				// Same e-mail checks as login; SentEmail is not set because the FORGOTPASSWORD
				// reply only shows a toast and stores nothing.
				if(EmailEditForgot.getText().toString().trim().length()<=0)	{
					Toast.makeText(getApplicationContext(), "Input Email",
							Toast.LENGTH_SHORT).show();
				} else if(!EmailEditForgot.getText().toString().trim().matches(emailPattern)) {
					Toast.makeText(getApplicationContext(), "Input valid Email",
							Toast.LENGTH_SHORT).show();
				} else {
					String email = EmailEditForgot.getText().toString().trim();
					loader.ShowLoader();
					ServiceManager.ForgotPass(handler, email);
				}
		}
}
