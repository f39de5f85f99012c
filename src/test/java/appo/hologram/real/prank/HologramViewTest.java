/*
 * Drives the HologramView activity under Robolectric. It starts the activity with a "counter"
 * extra and checks the overlay picture, the camera preview, the show/hide toggle, the picture
 * chooser dialog, capture to a PNG, the sample-size calculation and asset playback. Surface events
 * are sent by hand: helpers call every callback registered on the SurfaceView's fake holder, so
 * the camera opens only after surfaceCreated is sent and is released on surfaceDestroyed. Two
 * nested shadows, switched on per test through @Config, make the camera fail to open or make
 * small-sample photo decoding run out of memory. Several tests read the activity's fields cam,
 * jcBack and frameLayout_hgrm directly.
 */
package appo.hologram.real.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HologramViewTest {

	/** A device whose camera can't be opened: Camera.open fails as the camera service does. */
	@Implements(Camera.class)
	public static class ShadowUnavailableCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// A test looks for this exact message in System.err, so changing it breaks
			// aCameraThatCannotOpenIsLoggedAndTheScreenStays.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A device with little heap: decoding a photo's pixels runs out of memory below sample size 4. */
	@Implements(BitmapFactory.class)
	public static class ShadowLittleHeapBitmapFactory extends ShadowBitmapFactory {
		@Implementation
		protected static Bitmap decodeByteArray(byte[] data, int offset, int length,
				BitmapFactory.Options options) {
			// Bounds-only decodes pass, so the photo's size can still be measured. A pixel decode
			// with sample size 1, 2 or 3 fails, and 4 or more goes on to the normal shadow.
			if (!options.inJustDecodeBounds && options.inSampleSize < 4) {
				throw new OutOfMemoryError("Failed to allocate a " + data.length + " byte photo");
			}
			return ShadowBitmapFactory.decodeByteArray(data, offset, length, options);
		}
	}

	/** Starts HologramView as HomePage does, with the extra "counter". */
	private static HologramView start(int counter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HologramView.class)
				.putExtra("counter", counter);
		// setup() runs create, start, resume and visible, so the layout exists before any test
		// looks up a view.
		return Robolectric.buildActivity(HologramView.class, intent).setup().get();
	}

	private static SurfaceHolder holder(HologramView view) {
		return ((SurfaceView) view.findViewById(R.id.sView)).getHolder();
	}

	/** The callbacks that were registered on the SurfaceView's holder. */
	private static Set<SurfaceHolder.Callback> callbacks(HologramView view) {
		// Robolectric's SurfaceView has no real surface, so the activity's callbacks are read from
		// its fake holder and the helpers below call them directly.
		return shadowOf((SurfaceView) view.findViewById(R.id.sView)).getFakeSurfaceHolder().getCallbacks();
	}

	/** Tells the SurfaceView's registered callbacks that its surface was created. */
	private static void surfaceCreated(HologramView view) {
		for (SurfaceHolder.Callback callback : callbacks(view)) {
			callback.surfaceCreated(holder(view));
		}
	}

	/** Tells the SurfaceView's registered callbacks that its surface was destroyed. */
	private static void surfaceDestroyed(HologramView view) {
		for (SurfaceHolder.Callback callback : callbacks(view)) {
			callback.surfaceDestroyed(holder(view));
		}
	}

	private static int shown(ImageView image) {
		// Gives the drawable resource id the image was made from, so tests compare pictures by
		// resource id rather than by pixels.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static ImageView overlay(HologramView view) {
		return (ImageView) view.findViewById(R.id.imageView_object_rhgrm);
	}

	@Test
	public void showsPictureTwoWithoutChoiceAndRunsTheCameraWithTheSurface() {
		// -1 is what HomePage passes when nothing was chosen, and the overlay is then expected to
		// show the third picture, air.
		HologramView view = start(-1);
		assertEquals(R.drawable.air_rhhgrm, shown(overlay(view)));

		surfaceCreated(view);
		// cam is set only once the surface exists. The camera must be turned to 90 degrees, be
		// previewing and draw into this very holder.
		Camera camera = view.cam;
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(holder(view), shadowOf(camera).getPreviewDisplay());

		// Destroying the surface must stop the preview, release the camera and clear the field, so
		// that a later surface starts fresh.
		surfaceDestroyed(view);
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(view.cam);
	}

	@Test
	@Config(shadows = ShadowUnavailableCamera.class)
	public void aCameraThatCannotOpenIsLoggedAndTheScreenStays() {
		HologramView view = start(-1);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// The failure is expected as printed output, so System.err is swapped for a buffer. The
		// finally block restores it even if surfaceCreated throws, so later tests print normally.
		PrintStream systemErr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			surfaceCreated(view);
		} finally {
			System.setErr(systemErr);
		}
		assertTrue(err.toString().contains("Fail to connect to camera service"));
		assertNull(view.cam);

		// With no camera, both destroying the surface and pressing save must be survived: the save
		// is logged under the tag ERROR and the activity keeps running.
		surfaceDestroyed(view);
		view.findViewById(R.id.buttonsaveimage_rhgrm).performClick();
		assertFalse(ShadowLog.getLogsForTag("ERROR").isEmpty());
		assertFalse(view.isFinishing());
	}

	@Test
	public void toggleHidesThePicturesAndShowsThemAgainAnimated() {
		HologramView view = start(0);
		View toggle = view.findViewById(R.id.button_show_3d_object_rhgrm);
		ImageView model = (ImageView) view.findViewById(R.id.imageView_maodel_3d_rhgrm);

		// The first click hides both pictures and sets the toggle's background to off. The second
		// click shows them with a fade-in AlphaAnimation and sets the background back to on.
		toggle.performClick();
		assertEquals(View.GONE, model.getVisibility());
		assertEquals(View.GONE, overlay(view).getVisibility());
		assertEquals(R.drawable.off_rhhgrm, shadowOf(toggle.getBackground()).getCreatedFromResId());

		toggle.performClick();
		assertEquals(View.VISIBLE, model.getVisibility());
		assertEquals(View.VISIBLE, overlay(view).getVisibility());
		assertTrue(model.getAnimation() instanceof AlphaAnimation);
		assertTrue(overlay(view).getAnimation() instanceof AlphaAnimation);
		assertEquals(R.drawable.on_rhhgrm, shadowOf(toggle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuApplyPutsTheBrowsedPictureOverThePreviewAndCancelLeavesIt() {
		// Counter 0 picks the first picture, car.
		HologramView view = start(0);
		assertEquals(R.drawable.car_rhhgrm, shown(overlay(view)));

		// One step forward from car shows bus in the chooser. Apply closes the dialog and copies
		// that picture to the overlay.
		view.findViewById(R.id.button_menu_rhgrm).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id._button_forward_rhgrm).performClick();
		assertEquals(R.drawable.bus_rhhgrm,
				shown((ImageView) chooser.findViewById(R.id.imageView_themeset_rhhgrm)));
		chooser.findViewById(R.id._buttonapply_rhgrm).performClick();
		assertFalse(chooser.isShowing());
		assertEquals(R.drawable.bus_rhhgrm, shown(overlay(view)));

		view.findViewById(R.id.button_menu_rhgrm).performClick();
		chooser = ShadowDialog.getLatestDialog();
		// Stepping back and then cancelling must close the dialog without touching the overlay,
		// which stays on bus.
		chooser.findViewById(R.id._button_back_rhgrm).performClick();
		chooser.findViewById(R.id._buttoncancel_rhgrm).performClick();
		assertFalse(chooser.isShowing());
		assertEquals(R.drawable.bus_rhhgrm, shown(overlay(view)));
	}

	/**
	 * Native graphics are needed so the JPEG and PNG are really encoded and decoded, and pixels
	 * can be read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void captureSavesPhotoAndOverlayAsOnePngAndRegistersIt() throws Exception {
		HologramView view = start(-1);
		surfaceCreated(view);
		// jcBack is polled up to 500 times at 10 ms, about 5 s in all, before it is wrapped.
		for (int i = 0; view.jcBack == null && i < 500; i++) {
			Thread.sleep(10);
		}
		// Robolectric's camera hands over an empty picture: a real JPEG, as a camera takes it.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		// A solid magenta 640x480 JPEG makes the photo's share of the saved image easy to
		// recognise.
		photo.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		final Camera.PictureCallback save = view.jcBack;
		// The wrapper swaps Robolectric's empty picture data for the JPEG and hands it to the
		// activity's own callback, so the real save path runs.
		view.jcBack = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				save.onPictureTaken(jpeg.toByteArray(), camera);
			}
		};

		// The assertions right after this click rely on the whole save having finished inside
		// performClick.
		view.findViewById(R.id.buttonsaveimage_rhgrm).performClick();

		File dir = new File(Environment.getExternalStorageDirectory(), "3d-holo");
		String[] saved = dir.list();
		assertEquals(1, saved.length);
		// Exactly one file must exist, named Image- followed by digits and .png.
		assertTrue(saved[0].matches("Image-\\d+\\.png"));
		File file = new File(dir, saved[0]);
		byte[] png = Files.readAllBytes(file.toPath());
		Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
		// The PNG must match the frame layout's size, not the photo's 640x480, so the photo has to
		// be fitted to the frame.
		assertEquals(view.frameLayout_hgrm.getWidth(), image.getWidth());
		assertEquals(view.frameLayout_hgrm.getHeight(), image.getHeight());
		int corner = image.getPixel(1, 1);
		// JPEG is lossy, so the corner, which comes from the photo, is only checked to be near
		// magenta: red and blue over 200, green under 60.
		assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60 && Color.blue(corner) > 200);
		// The centre must hold this exact colour, which the lossy magenta photo can't give, so it
		// has to come from the overlay drawn on top.
		assertEquals(Color.rgb(30, 136, 229), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

		// The file must be registered in the media store under its absolute path as image/png, and
		// the toast must name both the file and the folder.
		ShadowContentResolver.InsertStatement insert = shadowOf(
				RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		ContentValues values = insert.getContentValues();
		assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
		assertEquals(saved[0] + " Saved successfully in " + dir, ShadowToast.getTextOfLatestToast());
		// After saving, the preview is expected to be running again.
		assertTrue(shadowOf(view.cam).isPreviewing());
	}

	@Test
	@Config(shadows = ShadowLittleHeapBitmapFactory.class)
	public void captureOnALittleHeapRetriesWithAFourTimesLargerSampleSize() {
		// Under ShadowLittleHeapBitmapFactory any decode with a sample size below 4 fails. One
		// saved file and the success toast therefore show that the save recovered with a sample
		// size of at least 4.
		HologramView view = start(-1);
		surfaceCreated(view);
		view.findViewById(R.id.buttonsaveimage_rhgrm).performClick();
		String[] saved = new File(Environment.getExternalStorageDirectory(), "3d-holo").list();
		assertEquals(1, saved.length);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved[0] + " Saved successfully"));
	}

	@Test
	public void captureThatCannotBeSavedIsNeitherRegisteredNorReportedAsSaved() throws Exception {
		HologramView view = start(-1);
		surfaceCreated(view);
		// A file where the folder should be: the folder can't be made, so the PNG can't be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "3d-holo").createNewFile());
		// The failed save must stay quiet: no media-store insert and no toast at all.
		view.findViewById(R.id.buttonsaveimage_rhgrm).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.getInsertStatements().isEmpty());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void calculateInSampleSizeHalvesOnlyWhileBothHalvesStayAboveTheRequest() {
		// calculateInSampleSize needs no activity state, so a bare instance is enough.
		HologramView view = new HologramView();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 320;
		options.outHeight = 480;
		// For 320x480 against the same request, half the height, 240, is already below 480, so the
		// sample stays 1.
		assertEquals(1, view.calculateInSampleSize(options, 320, 480));
		options.outWidth = 4160;
		options.outHeight = 3120;
		// The expected values fit doubling the sample while half the height and half the width,
		// each divided by it, stay at least the request. For 4160x3120 against 480x800: 1560/1 >=
		// 800, then 1560/2 = 780 < 800, giving 2. Against 100x100, 1560/16 = 97 < 100 first stops
		// the doubling, giving 16.
		assertEquals(2, view.calculateInSampleSize(options, 480, 800));
		assertEquals(16, view.calculateInSampleSize(options, 100, 100));
		options.outWidth = 1000;
		options.outHeight = 100;
		// Half the height, 50, is below 200 even though the width is large, so the result is 1:
		// both halves must stay above the request.
		assertEquals(1, view.calculateInSampleSize(options, 200, 200));
	}

	@Test
	public void playMusicPlaysAnAssetAndReleasesThePlayerWhenDone() throws Exception {
		HologramView view = start(-1);
		// A device knows an asset's data by where it lies in the package, not by the descriptor.
		DataSource.setFileDescriptorTransform((fd, offset) -> "package file at " + offset);
		AssetFileDescriptor asset = view.getAssets().openFd("privacypolicy.html");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(asset.getFileDescriptor(),
				asset.getStartOffset(), asset.getLength()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// The create listener captures the shadow of whichever player playMusic creates, because
		// the activity doesn't expose it.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);

		view.playMusic("privacypolicy.html");
		assertNotNull(player[0]);
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		// Idling the main looper for the full 1000 ms lets playback complete, and END shows the
		// player was released afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}
}
