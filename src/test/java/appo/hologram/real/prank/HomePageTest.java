package appo.hologram.real.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
	private HomePage launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomePage.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomePage.class, intent).setup().get();
	}

	@Test
	public void firstStartShowsPrivacyPolicyAndAcceptIsRemembered() throws Exception {
		launch();
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy.isShowing());
		WebView web = (WebView) privacy.findViewById(R.id.privacyweb);
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());

		privacy.findViewById(R.id.privacyaccept).performClick();
		assertFalse(privacy.isShowing());
		assertTrue(RuntimeEnvironment.getApplication()
				.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));

		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
