/*
 * Shows a help screen whose text is the app_name string resource followed by fixed usage
 * instructions. It also ties the ad manager to the activity lifecycle: onResume marks it
 * foreground, enables ads and resumes it, and onPause reverses the first two before the superclass
 * pause runs.
 */
package appo.hologram.real.prank;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import appo.real.holo.prank.ads.AdEngManager;

public class ApplicationHelp extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_help);
		
		TextView textView = (TextView)findViewById(R.id.textView_help_rhgrm);
		
		String appname=getResources().getString(R.string.app_name); 
		String hellpme=appname+" is a prank application" +
				". It is quite simple to use just start the appliction and press 'Start Hologram' it will show a new screen in which you can show 3D hologram by" +
				" pressing the on/off button. if you want to change the hologram then press menu button and select hologram." +
				"";
		
		textView.setText(hellpme);
		// Runs on every onCreate, so it runs again whenever the activity is recreated, such as
		// after a rotation.
		new Splash().Adcounter(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		AdEngManager.getAdInstance(this).isBackground(false);	
		AdEngManager.getAdInstance(this).showAds(true);
		AdEngManager.getAdInstance(this).resumeAdEng();
		}
	@Override
	protected void onPause() {
		   AdEngManager.getAdInstance(this).isBackground(true);
		   AdEngManager.getAdInstance(this).showAds(false);
		 super.onPause();
		}
}
