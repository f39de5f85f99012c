/*
 * Drives HomePage under Robolectric as a user would: it launches from the launcher intent, handles
 * the privacy policy dialog, presses buttons and checks the resulting dialogs and started intents.
 * launch() leaves the policy dialog showing, while started() accepts it first for tests that need
 * it out of the way. The helpers read Robolectric's latest dialog and next started activity, so
 * each check must follow the click that produced it. The "counter" values checked here are the
 * ones HologramViewTest starts with: -1 without a choice, otherwise the chosen picture's index.
 */
package appo.hologram.real.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Both share and rate are expected to point to this page.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=appo.hologram.real.prank";

	/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
	private ActivityController<HomePage> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checks that the manifest really makes HomePage the launcher activity before building it.
		assertEquals(HomePage.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomePage.class, intent).setup();
	}

	/** Launches HomePage and accepts the privacy policy, as a user does on first start. */
	private HomePage started() {
		HomePage home = launch().get();
		// Accepting is stored, so later launches within the same test show no policy.
		ShadowDialog.getLatestDialog().findViewById(R.id.privacyaccept).performClick();
		return home;
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static Dialog open(HomePage home, int id) {
		home.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static int shown(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static Intent nextStarted(HomePage home) {
		return shadowOf(home).getNextStartedActivity();
	}

	/** Presses Start Hologram and returns the "counter" handed to HologramView. */
	private static int startedCounter(HomePage home) {
		home.findViewById(R.id.button_start_rhhgrm).performClick();
		Intent intent = nextStarted(home);
		assertEquals(HologramView.class.getName(), intent.getComponent().getClassName());
		// The Integer.MIN_VALUE default makes a missing extra fail the comparison instead of
		// reading as 0.
		return intent.getIntExtra("counter", Integer.MIN_VALUE);
	}

	@Test
	public void firstStartShowsPrivacyPolicyAndAcceptIsRemembered() {
		launch();
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy.isShowing());
		WebView web = (WebView) privacy.findViewById(R.id.privacyweb);
		// The policy is expected to load from the packaged asset.
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());

		click(privacy, R.id.privacyaccept);
		assertFalse(privacy.isShowing());
		assertTrue(RuntimeEnvironment.getApplication()
				.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));

		// On relaunch after accepting, the number of shown dialogs must not grow, because the
		// stored accepted flag suppresses the policy.
		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void privacyFrameReopensPolicyWithBackAndBackKeyThereOpensExitDialog() {
		HomePage home = started();
		Dialog policy = open(home, R.id.privacyframe);
		// Reopened from the frame, the accept button reads Back and only closes the policy.
		assertEquals("Back", ((Button) policy.findViewById(R.id.privacyaccept)).getText().toString());
		click(policy, R.id.privacyaccept);
		assertFalse(policy.isShowing());

		policy = open(home, R.id.privacyframe);
		int shown = ShadowDialog.getShownDialogs().size();
		// Back key down and up on the policy must open exactly one more dialog, the exit dialog,
		// while the policy itself stays showing.
		policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.body_rhhgrm));
		assertTrue(policy.isShowing());
	}

	@Test
	public void selectStepsThroughThePicturesWrappingBothWaysAndCancelCloses() {
		Dialog chooser = open(started(), R.id.button_select_rhhgrm);
		ImageView picture = (ImageView) chooser.findViewById(R.id.imageView_themeset_rhhgrm);
		int[] pictures = { R.drawable.car_rhhgrm, R.drawable.bus_rhhgrm, R.drawable.air_rhhgrm,
				R.drawable.gun_rhhgrm, R.drawable.hollomen_rhhgrm };
		// Six forward clicks over five pictures: the first shows car, index 0, and the sixth, i =
		// 5, wraps to 5 % 5 = 0, which is car again.
		for (int i = 0; i <= pictures.length; i++) {
			click(chooser, R.id._button_forward_rhgrm);
			assertEquals(pictures[i % pictures.length], shown(picture));
		}
		// Back from car wraps to the last picture, hollomen, and the next back steps to gun.
		click(chooser, R.id._button_back_rhgrm);
		assertEquals(R.drawable.hollomen_rhhgrm, shown(picture));
		click(chooser, R.id._button_back_rhgrm);
		assertEquals(R.drawable.gun_rhhgrm, shown(picture));

		click(chooser, R.id._buttoncancel_rhgrm);
		assertFalse(chooser.isShowing());
	}

	@Test
	public void startPassesTheChoiceOrMinusOneAndApplyWithNoChoiceGivesPictureTwo() {
		HomePage home = started();
		// Without opening the chooser, the counter handed over is -1.
		assertEquals(-1, startedCounter(home));

		Dialog chooser = open(home, R.id.button_select_rhhgrm);
		// Apply without stepping hands over 2, the air picture. One step forward and then Apply
		// gives 3.
		click(chooser, R.id._buttonapply_rhgrm);
		assertFalse(chooser.isShowing());
		assertEquals(2, startedCounter(home));

		chooser = open(home, R.id.button_select_rhhgrm);
		click(chooser, R.id._button_forward_rhgrm);
		click(chooser, R.id._buttonapply_rhgrm);
		assertEquals(3, startedCounter(home));
	}

	@Test
	public void shareOffersTheStoreLinkAsPlainText() {
		HomePage home = started();
		home.findViewById(R.id.button_share_rhhgrm).performClick();
		Intent chooser = nextStarted(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share is wrapped in a chooser, and the actual send intent is carried as its
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE_PAGE));
	}

	@Test
	public void helpOpensTheHelpTextHeadedByTheAppName() {
		HomePage home = started();
		home.findViewById(R.id.button_help_rhhgrm).performClick();
		Intent intent = nextStarted(home);
		assertEquals(ApplicationHelp.class.getName(), intent.getComponent().getClassName());

		// Help is built from the intent HomePage started, and it is torn down at the end so its
		// lifecycle completes.
		ActivityController<ApplicationHelp> help = Robolectric.buildActivity(ApplicationHelp.class, intent).setup();
		TextView text = (TextView) help.get().findViewById(R.id.textView_help_rhgrm);
		assertTrue(text.getText().toString().startsWith(home.getString(R.string.app_name) + " is a prank application."));
		help.pause().stop().destroy();
	}

	@Test
	public void backOpensExitDialogToRateStayOrExit() {
		ActivityController<HomePage> controller = launch();
		HomePage home = controller.get();
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit this application ?",
				((TextView) exit.findViewById(R.id.body_rhhgrm)).getText().toString());

		// Rate must open the store page through a view intent.
		click(exit, R.id.rateus_rhhgrm);
		Intent rate = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(STORE_PAGE), rate.getData());

		// exit_rhhgrm only closes the dialog. exit_cancel_rhhgrm, pressed on a fresh exit dialog,
		// is the button that finishes HomePage.
		click(exit, R.id.exit_rhhgrm);
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.exit_cancel_rhhgrm);
		assertTrue(home.isFinishing());
		// The controller is run through pause, stop and destroy so the finishing activity is fully
		// torn down.
		controller.pause().stop().destroy();
	}
}
