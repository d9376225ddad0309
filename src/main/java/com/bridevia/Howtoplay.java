/*
 * Shows the how-to-play screen; tapping Play closes it, and if the checkbox was ticked first, the
 * how-to-play flag in PreferenceData is set to false, while an unticked box leaves the stored flag
 * as it was.
 */
package com.bridevia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import utils.PreferenceData;

public class Howtoplay extends Activity {

	CheckBox check;
	Button   play;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.howtoplay);
		
		check   =(CheckBox)findViewById(R.id.mark);
		play    =(Button)findViewById(R.id.play_now_btn);
		
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(check.isChecked()){
					
					PreferenceData.setHowtoplay(false);
					
				}
				
				finish();
			}
		});
	}
}
