package com.dravevel.packagemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.gi.adslibrary.R;

/**
 * Sample activity that shows the ads library integration layout.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration_ads_library);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_integration_ads_library, menu);
		return true;
	}
}
