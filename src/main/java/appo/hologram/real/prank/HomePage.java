/*
 * Runs the home screen. Four buttons open the hologram picker dialog, the help screen, the
 * hologram viewer and a share chooser, and a privacy-policy dialog decides when ads start. The
 * chosen hologram index lives in counter: the picker dialog cycles it through i_holo, and the
 * start button passes it to the viewer as the "counter" extra. On first launch the "accepted" flag
 * in the "privacypolicy" preferences is false, so onCreate shows the policy dialog and ads start
 * only when its button is pressed; later launches start ads directly. Lifecycle callbacks report
 * foreground, background and destroy events to the shared AdEngManager instance.
 */
package appo.hologram.real.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import appo.real.holo.prank.ads.AdEngManager;

public class HomePage extends Activity {

	/**
	 * Index into i_holo of the chosen hologram. The value -1 means none is chosen, and it stays -1
	 * if the user presses start without opening the picker.
	 */
	int counter = -1;
	/**
	 * There are five drawables, so valid indexes are 0 to 4. The forward and back handlers wrap at
	 * exactly these bounds, so adding an entry means changing those limits too.
	 */
	int[] i_holo = new int[] { R.drawable.car_rhhgrm, R.drawable.bus_rhhgrm,
			R.drawable.air_rhhgrm, R.drawable.gun_rhhgrm,
			R.drawable.hollomen_rhhgrm,

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_rhhgrm);

		Button button_start_rhhgrm = (Button) findViewById(R.id.button_start_rhhgrm);
		Button button_share_rhhgrm = (Button) findViewById(R.id.button_share_rhhgrm);
		Button button_help_rhhgrm = (Button) findViewById(R.id.button_help_rhhgrm);
		Button button_select_rhhgrm = (Button) findViewById(R.id.button_select_rhhgrm);

		button_select_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogHolo();
			}
		});

		button_help_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePage.this, ApplicationHelp.class);
				startActivity(intent);
			}
		});

		button_start_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePage.this, HologramView.class);
				// Sends the current index as it stands, which is -1 when nothing was picked or
				// applied.
				intent.putExtra("counter", counter);
				startActivity(intent);

			}
		});

		button_share_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String urlString = "https://play.google.com/store/apps/details?id=appo.hologram.real.prank";
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Hey checkout 'Real Hologram 3D' from here" + " \n"
						+ urlString;
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Select"));
				
			}
		});

		FrameLayout privacy = (FrameLayout) findViewById(R.id.privacyframe);
		privacy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showPrivacyDialog();
			}
		});
		// On its very first call, isPrivacyChecked also stores a false entry, so the preference
		// exists from then on.
		if (!isPrivacyChecked()) {
			showPrivacyDialog();
		} else {
			// Ads start here only for users who have already accepted; for everyone else the
			// privacy dialog's button starts them.
			AdEngManager.getAdInstance(this).startAdEngine();
			new Splash().ShowInterstitalBegining(HomePage.this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdEngManager.getAdInstance(this).stopAdsNow();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdEngManager.getAdInstance(this).isBackground(false);
		AdEngManager.getAdInstance(this).showAds(true);
		AdEngManager.getAdInstance(this).resumeAdEng();
		// Runs on every return to this screen, including right after onCreate.
		new Splash().Adcounter(HomePage.this);
	}

	@Override
	protected void onPause() {
		AdEngManager.getAdInstance(this).isBackground(true);
		AdEngManager.getAdInstance(this).showAds(false);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Builds a new exit dialog on every back press instead of reusing one.
		final Dialog dialog = new Dialog(HomePage.this,
				R.style.customDialog_rhhgrm);
		dialog.setContentView(R.layout.exitdialog_rhhgrm);
		TextView tv = (TextView) dialog.findViewById(R.id.body_rhhgrm);
		tv.setText("Are you sure you want to exit this application ?");

		Button exit = (Button) dialog.findViewById(R.id.exit_rhhgrm);

		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		Button rate_rhhgrm = (Button) dialog.findViewById(R.id.rateus_rhhgrm);
		rate_rhhgrm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ "appo.hologram.real.prank"));
				startActivity(in);
			}

		});

		Button cancel_rhhgrm = (Button) dialog
				.findViewById(R.id.exit_cancel_rhhgrm);

		cancel_rhhgrm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This button closes the activity, while the one bound to exit_rhhgrm only
				// dismisses the dialog.
				finish();
				dialog.dismiss();
			}

		});

		dialog.show();
	}

	/**
	 * The picker's buttons edit the counter field directly, so forward and back change the
	 * selection at once, and cancel does not restore the earlier value.
	 */
	private void dialogHolo() {
		final Dialog dialog_rhhgrm = new Dialog(HomePage.this);
		dialog_rhhgrm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_rhhgrm.setContentView(R.layout.main_dialog);
		dialog_rhhgrm.getWindow().setBackgroundDrawableResource(
				R.drawable._d_color);
		final ImageView theme = (ImageView) dialog_rhhgrm
				.findViewById(R.id.imageView_themeset_rhhgrm);
		Button apply_rhhgrm = (Button) dialog_rhhgrm
				.findViewById(R.id._buttonapply_rhgrm);
		Button cancel_rhhgrm = (Button) dialog_rhhgrm
				.findViewById(R.id._buttoncancel_rhgrm);
		Button forword_rhhgrm = (Button) dialog_rhhgrm
				.findViewById(R.id._button_forward_rhgrm);
		Button backword_rhhgrm = (Button) dialog_rhhgrm
				.findViewById(R.id._button_back_rhgrm);

		apply_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// nothing chosen yet: fall back to the default hologram
				if (counter < 0)
					counter = 2;
				dialog_rhhgrm.dismiss();
			}
		});
		cancel_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_rhhgrm.dismiss();
			}
		});

		forword_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: from -1 the first forward press gives 0 and shows the first image; from
				// 4 the count reaches 5 and wraps to 0.
				counter++;

				if (counter == 5) {
					counter = 0;
				}

				theme.setImageResource(i_holo[counter]);
			}
		});

		backword_rhhgrm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From -1 or 0 the value becomes negative and wraps to 4, the last image.
				counter--;
				if (counter < 0) {
					counter = 4;
				}

				theme.setImageResource(i_holo[counter]);

			}

		});

		dialog_rhhgrm.show();

	}

	/**
	 * Non-cancelable, so the dialog closes only through its button; the back key is handled by the
	 * key listener below.
	 */
	private void showPrivacyDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.privacy_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		WebView wv = (WebView) dialog.findViewById(R.id.privacyweb);

		wv.loadUrl("file:///android_asset/privacypolicy.html");
		Button btn = (Button) dialog.findViewById(R.id.privacyaccept);
		// Once the policy is accepted, the same dialog works as a viewer, and its button only
		// closes it.
		if (isPrivacyChecked()) {
			btn.setText("Back");
		}
		final ScrollView sv = (ScrollView) dialog
				.findViewById(R.id.privacy_scroll);
		Handler handler = new Handler();
		// One second after the dialog is built, scrolls the view to 20 pixels past its own top
		// offset.
		handler.postDelayed(new Runnable() {

			public void run() {

				sv.smoothScrollTo(0, sv.getTop() + 20);
			}
		}, 1000);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ads start only on the first acceptance; opening the dialog again from the
				// privacy frame skips this block.
				if (!isPrivacyChecked()) {
					new Splash().ShowInterstitalBegining(HomePage.this);
					AdEngManager.getAdInstance(HomePage.this).startAdEngine();
				}
				// The flag must be saved after the check above, otherwise the first acceptance
				// would read as already accepted and ads would never start.
				setPrivacyChecked();
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Resumes ads whenever the dialog closes.
				AdEngManager.getAdInstance(HomePage.this).resumeAdEng();
			}
		});
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				boolean consumed = false;
				// Back is consumed on both key down and key up, but the exit dialog opens only on
				// key up, so one press opens one dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					consumed = true;
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onBackPressed();
					}
				}
				return consumed;
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The height is 35 percent of the display, for example 672 pixels on a 1920-pixel-tall
		// screen, and the width fills the window.
		lp.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.35f);
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
	}

	/**
	 * Returns the stored "accepted" flag and creates it as false when it is missing; only
	 * setPrivacyChecked ever sets it to true.
	 */
	private boolean isPrivacyChecked() {
		boolean result = false;
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy",
				Context.MODE_PRIVATE);
		if (sp.contains(ACCEPTED)) {
			result = sp.getBoolean(ACCEPTED, false);
		} else {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ACCEPTED, false);
			// commit writes synchronously, so a later read sees the value.
			edit.commit();
		}
		return result;
	}

	private void setPrivacyChecked() {
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(ACCEPTED, true);
		edit.commit();
	}

}
