package com.selsaro.wear.repeat.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selsaro.wear.repeat.R;

/**
 * Lists the entries of res/xml/settings.xml; each opens its activity by intent.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
