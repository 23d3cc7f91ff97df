/*
 * Full-screen activity that shows the activity_main layout without a title bar and consumes
 * touch-down events. A helper reads the default display's pixel size into two fields in portrait
 * order.
 */
package com.renretix.punchab;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.renretix.beatit.R;

public class PunchMain extends Activity {
	private int screenWidth;
	private int screenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

	    switch (event.getAction())
		{
			// Returning true marks the press as consumed; every other action falls through to the
			// default handler.
			case MotionEvent.ACTION_DOWN:
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		d.getMetrics(dm);
		
		// In landscape the pixel sizes swap, so a 1280x720 display stores width 720 and height
		// 1280.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
         screenWidth = dm.heightPixels;
         screenHeight = dm.widthPixels;
		}
		else
		{
	       screenHeight = dm.heightPixels;
	       screenWidth = dm.widthPixels;   
		}
	}
}
