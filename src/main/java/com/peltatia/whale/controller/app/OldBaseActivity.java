/*
 * Base activity for the older screens. It holds the shared SimpleData field that subclasses
 * assign, and it sets the screen orientation when the activity is created.
 */
package com.peltatia.whale.controller.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.peltatia.whale.R;
import com.peltatia.whale.data.SimpleData;

public class OldBaseActivity extends FragmentActivity {
	boolean landscapeOnly = false;
	protected BaseLocalApplication mMyApp;
	protected SimpleData data;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

		// The cast throws ClassCastException unless the manifest's application class is
		// BaseLocalApplication.
		mMyApp = (BaseLocalApplication)this.getApplicationContext();

        if(landscapeOnly){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }else{
            // Orientation is locked to portrait only when the portrait_only resource is true.
            // Otherwise it is left to the system.
            if(getResources().getBoolean(R.bool.portrait_only)){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
            }
        }
    }

}
