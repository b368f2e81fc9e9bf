package ua.org.allevio.v1407.game2048;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.GL10Stub;

/**
 * Starts the game on the Robolectric host and does the host's part only: the device is offline,
 * the raw sounds are known to the media player, and the GL thread is played by this class with the
 * GL10 stand-in. Run with: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		RunTest.host(); // offline, and the raw sounds known to the media player

		// the logo screen; its own timer opens Run after 40 ticks of 100 ms
		Activity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		Intent next = null;
		// Polls up to 100 times at 100 ms, about 10 s, well past the logo's 4 s (40 × 100 ms);
		// next stays null if nothing started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(begin).getNextStartedActivity();
		}
		Run run = Robolectric.buildActivity(Run.class, next).setup().get();

		// the GL thread's part: create and size the surface, then draw frames
		GL10 gl = GL10Stub.create();
		// Same order as the GL thread: created, then sized, then drawn; 854×480 matches the bitmap
		// below.
		run.glView.onSurfaceCreated(gl, null);
		run.glView.onSurfaceChanged(gl, 854, 480);
		for (int i = 0; i < 30; i++) {
			run.glView.onDrawFrame(gl);
			Thread.sleep(20);
		}
		run.Step();

		Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		// An opaque fill first, since a new ARGB_8888 bitmap is transparent wherever view2d draws
		// nothing.
		c.drawColor(0xff303848);
		// Laid out to the bitmap's own size so the drawing fills it.
		run.view2d.layout(0, 0, 854, 480);
		run.view2d.draw(c);
		// Relative to the working directory, which under Maven is the module folder.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// The glDrawArrays count is not reset in this test, so it covers every call since the
		// counters were last cleared.
		System.out.println("activity: " + next.getComponent().getShortClassName()
				+ ", finished logo: " + begin.isFinishing()
				+ ", Run.num_level: " + Run.num_level
				+ ", GLSurfaceView.mode_main_menu: " + GLSurfaceView.mode_main_menu
				+ ", frames drawn with " + GL10Stub.count("glDrawArrays") + " glDrawArrays calls"
				+ ", screen: " + png.getAbsolutePath());
	}
}
