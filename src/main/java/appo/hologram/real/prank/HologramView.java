/*
 * Shows a live camera preview with a hologram image laid over it, chosen from hImage by the index
 * counter, and shown or hidden by a toggle with a fade animation. A menu dialog steps counter
 * through the images and applies the choice. The surface callbacks open, restart and release the
 * camera. Capturing relies on jcBack, which a background task assigns once onCreate starts it.
 * That callback downsamples and rotates the photo and snapshots the photo with the overlay as a
 * PNG on external storage, then registers the PNG with MediaStore.
 */
package appo.hologram.real.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import appo.real.holo.prank.ads.AdEngManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The surface lifecycle drives the camera: surfaceCreated opens it and starts the preview,
 * surfaceChanged restarts the preview, and surfaceDestroyed releases it.
 */
@SuppressWarnings("deprecation")
public class HologramView extends Activity implements SurfaceHolder.Callback {

	ToggleButton toggleButton_hgrm;
	ImageView imageView_hgrm, imageView2_hgrm;
	SurfaceHolder sHolder;
	SurfaceView sView;
	/**
	 * Null until AsyncCallerHolo has run; captureImage hands it to takePicture.
	 */
	public Camera.PictureCallback jcBack;
	Camera.PictureCallback pcBack;
	Camera.ShutterCallback scBack;
	Camera cam;
	FrameLayout frameLayout2_hgrm, frameLayout_hgrm;
	TextView testView_hgrm;
	/**
	 * Index into hImage; -1 means no choice yet and becomes 2 where it is read. The dialog's
	 * wrap-around keeps it in 0 to 4.
	 */
	int counter = -1;
	/**
	 * Five entries; the dialog's wrap bounds of 5 and 4 depend on this length.
	 */
	int[] hImage = { R.drawable.car_rhhgrm, R.drawable.bus_rhhgrm,
			R.drawable.air_rhhgrm, R.drawable.gun_rhhgrm,
			R.drawable.hollomen_rhhgrm
			};

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_real_holo);

		// The screen size becomes the target for calculateInSampleSize when a captured photo is
		// decoded.
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			Point size = new Point();
			display.getSize(size);
			scrWidth = size.x;
			scrHeight = size.y;
		} else {
			scrWidth = display.getWidth(); // deprecated
			scrHeight = display.getHeight(); // deprecated
		}
		counter = getIntent().getIntExtra("counter", -1);
		sView = (SurfaceView) findViewById(R.id.sView);
		sHolder = sView.getHolder();
		sHolder.addCallback(this);
		// Camera preview needs push buffers on very old platforms; newer ones ignore this setting.
		sHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		AsyncCallerHolo asyncCaller = new AsyncCallerHolo();
		asyncCaller.execute();

		toggleButton_hgrm = (ToggleButton) findViewById(R.id.button_show_3d_object_rhgrm);
		imageView_hgrm = (ImageView) findViewById(R.id.imageView_maodel_3d_rhgrm);
		imageView2_hgrm = (ImageView) findViewById(R.id.imageView_object_rhgrm);
		frameLayout_hgrm = (FrameLayout) findViewById(R.id.container_rhgrm);

		// A missing extra gives -1, so hImage[2] is shown. Only negative values are replaced, so a
		// caller must pass 0 to 4.
		if (counter < 0) {
			counter = 2;
		}
		imageView2_hgrm.setImageResource(hImage[counter]);
		Button _menu = (Button) findViewById(R.id.button_menu_rhgrm);
		_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogActivity();
			}
		});

		final Animation animTranslate = AnimationUtils.loadAnimation(this,
				R.anim.alpha_anim_rhgrm);

		toggleButton_hgrm
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The unchecked state shows and animates both images, and the checked
						// state hides them.
						if (!isChecked) {
							toggleButton_hgrm
									.setBackgroundResource(R.drawable.on_rhhgrm);
							imageView_hgrm.setVisibility(View.VISIBLE);
							imageView2_hgrm.setVisibility(View.VISIBLE);
							imageView_hgrm.startAnimation(animTranslate);
							imageView2_hgrm.startAnimation(animTranslate);

						} else {
							toggleButton_hgrm
									.setBackgroundResource(R.drawable.off_rhhgrm);
							imageView_hgrm.setVisibility(View.GONE);
							imageView2_hgrm.setVisibility(View.GONE);

						}

					}
				});
	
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
	public void captureImage(View v) throws IOException {

		try {

			// takePicture stops the preview; jcBack restarts it through refreshCamera once the
			// image is saved.
			cam.takePicture(null, null, jcBack);

		} catch (Exception e) {
			// Catches failures such as cam being null after Camera.open failed.
			Log.e("ERROR", "" + e.getLocalizedMessage());
		}
	}

	/**
	 * Each step swallows its own exception, so stopping a preview that is not running does not
	 * block the restart.
	 */
	public void refreshCamera() {
		if (sHolder.getSurface() != null) {
			try {
				cam.stopPreview();
			} catch (Exception e) {

			}
			try {
				cam.setPreviewDisplay(sHolder);
				cam.startPreview();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		refreshCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			cam = Camera.open();
			// This only rotates the preview, so jcBack rotates the saved photo by the same 90
			// degrees itself.
			cam.setDisplayOrientation(90);

		} catch (RuntimeException e) {
			// cam stays null here, which surfaceDestroyed checks for.
			System.err.println(e);
			return;
		}

		cam.getParameters().setPreviewSize(352, 288);

		try {
			cam.setPreviewDisplay(sHolder);
			cam.startPreview();
		} catch (Exception e) {
			System.err.println(e);
			return;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// the camera is missing when opening it failed in surfaceCreated
		if (cam == null) {
			return;
		}
		cam.stopPreview();
		cam.release();
		cam = null;
	}

	/**
	 * Plays an asset file by name. The descriptor is closed in finally once the data source has
	 * been set. If prepare fails, the player is released and the exception rethrown. On completion
	 * the player releases itself.
	 */
	public void playMusic(String mediaFile) throws IOException {
		AssetFileDescriptor afdAssetFileDescriptor = this.getAssets()
				.openFd(mediaFile);
		final MediaPlayer p = new MediaPlayer();
		try {
			p.setDataSource(afdAssetFileDescriptor.getFileDescriptor(),
					afdAssetFileDescriptor.getStartOffset(),
					afdAssetFileDescriptor.getLength());

			p.prepare();
		} catch (IOException e) {
			p.release();
			throw e;
		} finally {
			afdAssetFileDescriptor.close();
		}
		p.start();
		p.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	/**
	 * The forward and back buttons move counter and preview the image in the dialog. Apply copies
	 * it to the overlay. Cancel only dismisses, so the stepped counter remains for the next open.
	 */
	private void dialogActivity() {
		final Dialog dialog_rhgrm = new Dialog(this);

		dialog_rhgrm.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_rhgrm.setContentView(R.layout.main_dialog);
		dialog_rhgrm.getWindow().setBackgroundDrawableResource(R.drawable._d_color);

		final ImageView theme_image = (ImageView) dialog_rhgrm
				.findViewById(R.id.imageView_themeset_rhhgrm);
		Button button_apply = (Button) dialog_rhgrm
				.findViewById(R.id._buttonapply_rhgrm);

		Button buttoncancel = (Button) dialog_rhgrm
				.findViewById(R.id._buttoncancel_rhgrm);
		Button _buttonforword = (Button) dialog_rhgrm.findViewById(R.id._button_forward_rhgrm);
		Button _buttonbackword = (Button) dialog_rhgrm.findViewById(R.id._button_back_rhgrm);

		button_apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (counter < 0) {
					counter = 2;
				}
				imageView2_hgrm.setImageResource(hImage[counter]);
				dialog_rhgrm.dismiss();

			}
		});

		buttoncancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_rhgrm.dismiss();
			}
		});
		
		_buttonforword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				counter += 1;

				// Wraps past the last image, e.g. 4 steps to 5 and becomes 0.
				if (counter == 5) {
					counter = 0;
				}

				theme_image.setImageResource(hImage[counter]);
				}
		});
		_buttonbackword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				counter -= 1;

				// Wraps before the first image, e.g. 0 steps to -1 and becomes 4.
				if (counter < 0) {
					counter = 4;
				}

				theme_image.setImageResource(hImage[counter]);
				
			}
		});

		dialog_rhgrm.show();

	}

	/**
	 * Registers an already written file with the media store by path, PNG type and current time.
	 * Any failure is swallowed, leaving the file on disk but unindexed.
	 */
	public static void add_img_Gallery(String filePath, Context context) {
		try {
			ContentValues valuesContentValues = new ContentValues();
			valuesContentValues.put(Images.Media.DATE_TAKEN,
					System.currentTimeMillis());
			valuesContentValues.put(Images.Media.MIME_TYPE, "image/png");
			valuesContentValues.put(MediaStore.MediaColumns.DATA, filePath);
			context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI,valuesContentValues);
		} catch (Exception e) {
		}
	}

	/**
	 * Set in onCreate and read by jcBack.
	 */
	private int scrWidth = 0;
	private int scrHeight = 0;

	/**
	 * Only builds the picture callback object. The camera delivers the callback later on the
	 * thread that opened it, the main thread here, so it may touch views.
	 */
	private class AsyncCallerHolo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			jcBack = new Camera.PictureCallback() {

				@SuppressLint("NewApi")
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					File f = null;
					String filename = null;
					File mDir = null;
					try {
						// Two-pass decode: the first pass reads only the dimensions so the sample
						// size can be chosen before pixels are allocated.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(data, 0, data.length,
								options);
						options.inSampleSize = calculateInSampleSize(options,
								scrWidth, scrHeight);

						options.inJustDecodeBounds = false;

						Bitmap photo = null;
						try {
							photo = BitmapFactory.decodeByteArray(data, 0,
									data.length, options);

						} catch (OutOfMemoryError exception) {
							// Retries with a four times larger step, e.g. a sample size of 2
							// becomes 8, shrinking each side by that factor.
							options.inSampleSize = options.inSampleSize * 4;
							photo = BitmapFactory.decodeByteArray(data, 0,
									data.length, options);
						}

						Matrix _matrix = new Matrix();

						_matrix.postRotate(90);
						photo = Bitmap.createBitmap(photo, 0, 0,
								photo.getWidth(), photo.getHeight(),
								_matrix, true);
						Drawable drawable = new BitmapDrawable(photo);
						// A SurfaceView's camera frames do not appear in a drawing cache. Setting
						// the photo as its background puts it into the frame layout snapshot
						// together with the overlay images, and the background is cleared
						// afterwards.
						sView.setBackground(drawable);
						frameLayout_hgrm.setDrawingCacheEnabled(true);
						frameLayout_hgrm.buildDrawingCache();
						Bitmap bmBitmap = frameLayout_hgrm.getDrawingCache();
						sView.setBackground(null);
						// Save it
						String rootpath = Environment
								.getExternalStorageDirectory().toString();
						mDir = new File(rootpath + "/3d-holo");
						// Its result is ignored, which is harmless when the folder already exists.
						mDir.mkdirs();

						// The current time in milliseconds makes each file name distinct per
						// capture.
						filename = "Image-" + System.currentTimeMillis() + ".png";
						f = new File(mDir, filename);

						FileOutputStream oStream = new FileOutputStream(f);
						try {
							// PNG is lossless; the quality argument 90 is ignored for this format.
							// compress swallows a failed write, such as a full storage, and returns false.
							if (!bmBitmap.compress(Bitmap.CompressFormat.PNG, 90, oStream)) {
								throw new IOException("Could not write " + f);
							}
							oStream.flush();
						} finally {
							oStream.close();
						}

						add_img_Gallery(f.getAbsolutePath(),
								getApplicationContext());

						Toast.makeText(getApplicationContext(),
								filename + " Saved successfully in " + mDir, 2000)
								.show();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Runs after both success and caught failures, so the preview always restarts.
					refreshCamera();
				}

			};

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns a power of two that keeps both sampled dimensions at or above the requested size.
	 * For a 4000x3000 photo with a request of 720 wide and 1280 high, the halves are 2000 and
	 * 1500. Since 1500 > 1280 and 2000 > 720, the size doubles to 2. At 750 the check fails, so
	 * the result is 2.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
}
