package com.bridevia;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import utils.Music_Manager;
import utils.PreferenceData;

/** Sets up what every screen uses before the first one starts. */
public class BrideViaApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceData.init(this);
		new Music_Manager(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
