/*
 * Robolectric tests that start each activity the way the program does and check what it does: the
 * logo and loading screens' timers opening the next activity, the banner link, the main menu keys,
 * settings, leaderboards, the rate prompt, the interstitial on leaving a paused level, saving and
 * reloading progress, and splitting a score into digits. setUp clears the statics of Run,
 * GLSurfaceView, Logics, World and BeginActivity and resets the stubs, so no test sees another's
 * state. startRun builds Run with its timer cancelled. A tap only sets flags, and links,
 * finishing, saving and ads happen only when the test then calls run.Step().
 */
package ua.org.allevio.v1407.game2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.GL10Stub;
import stubs.InterstitialAdStub;
import stubs.LeaderboardStub;

/**
 * The program's features, each started where the program starts it. The GL thread is played by the
 * test: touches go to the GL view (World is its listener) at 854x480 design coordinates, frames are
 * drawn with the GL10 stand-in, and run.Step() serves the flags as the timer would.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	/**
	 * The store link that the store key and the rate key are expected to open; nextView compares
	 * against it.
	 */
	private static final String STORE = "market://details?id=ua.org.allevio.v1407.game2048";
	private Run run;
	private GL10 gl;

	/** The host's part: offline, the raw sounds known to the media player. */
	static void host() {
		// Also called from GameTest's setup, so both test classes start from the same offline host
		// with known sounds.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false); // getAllNetworkInfo() gives null
		// ShadowMediaPlayer needs media info for a data source before a player on it can be
		// prepared, so each raw sound is registered under its android.resource URI as 1000 ms of
		// media.
		for (int id : new int[] { R.raw.click, R.raw.melody, R.raw.complete, R.raw.game_over })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Before
	public void setUp() {
		// host runs first, so the sounds are registered before any Run in this test creates its
		// players.
		host();
		// statics outlive a test in this JVM; the saved ones come back from the (empty) preferences
		Run.num_level = 0;
		Run.need_draw = Run.need_save = Run.need_exit = Run.need_rate = Run.need_banner = false;
		Run.need_charboost = Run.need_blend = Run.need_setup_scores = Run.setup_scores = false;
		Run.need_leaderboard_easy = Run.need_leaderboard_middle = Run.need_leaderboard_hard = false;
		Run.draw_enabled_game_control = Run.draw_enabled_pause = Run.draw_enabled_loading = false;
		Run.draw_enabled_level_complete = Run.draw_enabled_level_failed = false;
		Run.vsplyvanie = 0;
		Run.max_cube = 0;
		GLSurfaceView.status_vision = 0;
		GLSurfaceView.mode_main_menu = 0;
		Logics.need_move = Logics.need_rnd = Logics.need_new_level = false;
		World.main_menu_banner_key = false;
		BeginActivity.bmImg2 = null;
		BeginActivity.datastring2 = null;
		// The stubs count across tests unless reset, so the interstitial count starts at 0 each
		// time.
		InterstitialAdStub.shown = 0;
		LeaderboardStub.reset();
		GL10Stub.reset();
	}

	/** Starts Run with its timer stopped (the test serves Step itself) and its surface made. */
	private void startRun() {
		// setup() takes Run through create, start and resume; cancelling t_step right after leaves
		// Step to run only when a test calls it.
		run = Robolectric.buildActivity(Run.class).setup().get();
		run.t_step.cancel();
		gl = GL10Stub.create();
		// The surface is sized 854x480, the design size, so tap coordinates need no scaling here.
		run.glView.onSurfaceCreated(gl, null);
		run.glView.onSurfaceChanged(gl, 854, 480);
		run.glView.onDrawFrame(gl);
	}

	/** A tap at design (x, y): down and up on the GL view, then one frame. */
	private void tap(float x, float y) {
		// These coordinates are not scaled: they equal design coordinates only because startRun
		// sized the surface 854x480.
		run.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		run.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		run.glView.onDrawFrame(gl);
	}

	/** A frame after the given wait; game steps need more than 10 ms between frames. */
	private void frameAfter(long ms) throws InterruptedException {
		Thread.sleep(ms);
		run.glView.onDrawFrame(gl);
	}

	/**
	 * Takes the next started activity from the shadow's queue, so each call consumes one intent,
	 * and returns its data URI, for example STORE.
	 */
	private String nextView(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	/** Waits for the activity's own timer to start something (at most 10 s). */
	private static Intent awaitStart(android.app.Activity a) throws InterruptedException {
		// Polls every 20 ms for up to 10 s; on timeout it returns null, and a caller's
		// getComponent() then fails.
		Intent i = null;
		for (long t0 = System.currentTimeMillis(); i == null && System.currentTimeMillis() - t0 < 10000; Thread.sleep(20))
			i = shadowOf(a).getNextStartedActivity();
		return i;
	}

	@Test
	public void startShowsLogoThenOpensRunAfter40Ticks() throws Exception {
		long t0 = System.currentTimeMillis();
		ActivityController<BeginActivity> logo = Robolectric.buildActivity(BeginActivity.class).setup();
		BeginActivity begin = logo.get();
		ViewGroup content = begin.findViewById(android.R.id.content);
		// The logo screen has a single content view.
		assertEquals(1, content.getChildCount());
		assertTrue((begin.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		Intent next = awaitStart(begin);
		long took = System.currentTimeMillis() - t0;
		assertTrue("took " + took, took >= 4000); // the 41st tick of a fixed-rate 100 ms timer, never sooner
		assertEquals(Run.class.getName(), next.getComponent().getClassName());
		assertTrue(begin.isFinishing());
		logo.pause(); // as the finishing activity would; stops its timer
	}

	@Test
	public void bannerOpensLinkThenRunShowsBannerKey() throws Exception {
		ActivityController<BeginActivity> logo = Robolectric.buildActivity(BeginActivity.class).setup();
		BeginActivity begin = logo.get();
		// what the download tasks leave when a banner came down
		BeginActivity.bmImg2 = Bitmap.createBitmap(85, 85, Bitmap.Config.ARGB_8888);
		// The leading space and trailing newline are not in the link expected after the click, so
		// the banner code must trim the text it downloaded.
		BeginActivity.datastring2 = " https://banner.example/ad\n";
		Intent toBanner = awaitStart(begin);
		assertEquals(BannerActivity.class.getName(), toBanner.getComponent().getClassName());

		// The banner activity is built with the intent BeginActivity started, so it reads the link
		// as the program would pass it.
		BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, toBanner).setup().get();
		((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("https://banner.example/ad", nextView(banner));
		assertTrue(banner.isFinishing());

		logo.pause().resume(); // back from the banner
		// Once resumed after the banner, BeginActivity goes on to Run and finishes itself.
		assertEquals(Run.class.getName(), shadowOf(begin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(begin.isFinishing());

		startRun();
		// Run sees the banner picture left by the logo screen and turns its key on.
		assertTrue(Run.need_draw_key_banner);
		run.view2d.draw(new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888)));
		assertEquals(new Rect(736, 36, 821, 121), Run.bmImg3.getBounds()); // the banner picture in its key
		// (775, 75) lies inside the key's bounds, 736..821 by 36..121; the link opens only once
		// Step serves the flag.
		tap(775, 75);
		run.Step();
		assertEquals("https://banner.example/ad", nextView(run));
	}

	@Test
	public void mainMenuKeysOpenTheirScreens() throws Exception {
		startRun();
		// Play opens level select (mode 1); Back at (50, 40) returns to the main menu between the
		// other keys.
		tap(430, 400);
		assertEquals(1, GLSurfaceView.mode_main_menu);
		tap(50, 40); // back out of level select
		tap(60, 420);
		assertEquals(3, GLSurfaceView.mode_main_menu);
		tap(50, 40);
		tap(620, 400);
		assertEquals(4, GLSurfaceView.mode_main_menu);
		tap(50, 40);
		assertEquals(0, GLSurfaceView.mode_main_menu);

		// The store key and the exit key only set flags; the store link and finishing happen in
		// Step.
		tap(235, 400);
		run.Step();
		assertEquals(STORE, nextView(run));
		tap(795, 420);
		run.Step();
		assertTrue(run.isFinishing());
	}

	@Test
	public void settingsSwitchMusicSoundAndSensitivity() throws Exception {
		startRun();
		// At start the melody already plays, looping.
		assertTrue(Run.mp3Melody.isLooping());
		assertTrue(Run.mp3Melody.isPlaying());
		tap(60, 420);
		tap(345, 160); // music off
		assertFalse(Run.mask_enable_melody);
		assertFalse(Run.mp3Melody.isPlaying());
		frameAfter(510); // a switch is locked for two 500 ms ticks
		frameAfter(510);
		tap(345, 160); // music on
		assertTrue(Run.mask_enable_melody);
		assertTrue(Run.mp3Melody.isPlaying());
		frameAfter(510);
		frameAfter(510);
		// Pausing the click player first means isPlaying staying false afterwards shows that the
		// sound-off tap itself played no click.
		Run.mp3Click.pause();
		tap(510, 160); // sound off: this tap makes no click
		assertFalse(Run.mask_enable_sound);
		assertFalse(Run.mp3Click.isPlaying());

		// These two keys set the sensitivity to 0 and to 10.
		tap(242, 340);
		assertEquals(0, Run.sensitivity);
		tap(618, 340);
		assertEquals(10, Run.sensitivity);
		tap(50, 40);
		assertEquals(0, GLSurfaceView.mode_main_menu);
		// After Back and Step, the values set below are overwritten on create: sensitivity 10 and
		// sound off come back, so the settings reached the preferences.
		run.Step();
		Run.sensitivity = 5;
		Run.mask_enable_sound = true;
		Robolectric.buildActivity(Run.class).create();
		assertEquals(10, Run.sensitivity);
		assertFalse(Run.mask_enable_sound);
	}

	@Test
	public void leaderboardsShowBestsAndSubmitEachGroup() throws Exception {
		startRun();
		Run.max_score[0] = 128;
		Run.max_score[1] = 2048;
		Run.max_score[2] = 40960;
		Run.max_cube_save[0] = 11;
		Run.max_cube_save[1] = 13;
		tap(620, 400);
		// Digits run from the most significant and 10 fills unused places: 128 gives 1, 2, 8, then
		// seven 10s; 40960 gives 4, 0, 9, 6, 0.
		assertArrayEquals(new int[] { 1, 2, 8, 10, 10, 10, 10, 10, 10, 10 }, Run.index_dig_score1_leader);
		assertArrayEquals(new int[] { 4, 0, 9, 6, 0, 10, 10, 10, 10, 10 }, Run.index_dig_score3_leader);
		run.view2d.draw(new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888)));
		// The best tiles 11 and 13 are drawn as cube icons beside their group's row.
		assertEquals(new Rect(582, 147, 644, 209), Run.mCube2d[11].getBounds());
		assertEquals(new Rect(582, 245, 644, 307), Run.mCube2d[13].getBounds());

		String[] boards = { "easy", "middle", "hard" };
		float[] rows = { 180, 275, 375 };
		// Each row key shows its group's board after Step and submits that group's best score to
		// it.
		for (int g = 0; g < 3; g++) {
			tap(735, rows[g]);
			run.Step();
			assertEquals(boards[g], LeaderboardStub.last_shown);
			assertEquals(Run.max_score[g], LeaderboardStub.best(boards[g]));
		}
		tap(50, 40);
		assertEquals(0, GLSurfaceView.mode_main_menu);
	}

	@Test
	public void ratePromptLaterResetsCounterRateOpensStoreAndAsksNoMore() throws Exception {
		startRun();
		// With the counter at 4, Back from level select shows the rate prompt (mode 2) instead of
		// the main menu.
		Run.rate_counter = 4;
		tap(430, 400);
		tap(50, 40);
		// The later key resets the counter to 0 and asks for a save, which Step carries out and
		// clears.
		tap(625, 300);
		assertEquals(0, GLSurfaceView.mode_main_menu);
		assertEquals(0, Run.rate_counter);
		assertTrue(Run.need_save);
		run.Step();
		assertFalse(Run.need_save);

		Run.rate_counter = 4;
		tap(430, 400);
		tap(50, 40);
		assertEquals(2, GLSurfaceView.mode_main_menu);
		// The rate key opens the store only in Step and returns to the main menu.
		tap(235, 300);
		run.Step();
		assertEquals(STORE, nextView(run));
		assertEquals(0, GLSurfaceView.mode_main_menu);
		tap(430, 400);
		tap(50, 40);
		assertEquals(0, GLSurfaceView.mode_main_menu); // rated: Back asks no more

		// Zeroing the counter in memory does not stop the prompt being skipped: the new Run reads
		// the saved counter, which rating left above 7.
		Run.rate_counter = 0;
		startRun(); // a new start reads the saved counter
		tap(430, 400);
		tap(50, 40);
		assertEquals(0, GLSurfaceView.mode_main_menu);
		assertTrue(Run.rate_counter > 7);
	}

	@Test
	public void backOutOfLevelSelectCountsTo4AndIsDeadAt7() throws Exception {
		startRun();
		// Traced: 3 becomes 4 and Back reaches the main menu; at 7 the menu stays 1 and the
		// counter stays 7; at 8 Back reaches the menu and the counter stays 8.
		int[][] cases = { { 3, 0, 4 }, { 7, 1, 7 }, { 8, 0, 8 } }; // counter before, menu after, counter after
		for (int[] c : cases) {
			GLSurfaceView.mode_main_menu = 1;
			Run.rate_counter = c[0];
			tap(50, 40);
			assertEquals(Arrays.toString(c), c[1], GLSurfaceView.mode_main_menu);
			assertEquals(c[2], Run.rate_counter);
		}
	}

	@Test
	public void leavingAPausedLevelShowsAnInterstitial() throws Exception {
		startRun();
		tap(430, 400);
		tap(245, 130); // level 1: the camera walks there
		// At most 100 frames 75 ms apart for the walk to reach the level.
		for (int i = 0; i < 100 && Run.num_level == 0; i++)
			frameAfter(75);
		assertEquals(1, Run.num_level);
		tap(30, 30); // pause
		// The menu key is pressed only after vsplyvanie reaches 99.
		for (int i = 0; i < 30 && Run.vsplyvanie < 99; i++)
			frameAfter(12);
		assertEquals(99, Run.vsplyvanie);
		// Only ACTION_DOWN is sent; the following frame already leaves the level.
		run.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 330, 420, 0));
		frameAfter(12); // menu key
		assertEquals(0, Run.num_level);
		assertEquals(1, GLSurfaceView.mode_main_menu);
		// The interstitial is not shown by the touch but by the next Step.
		assertEquals(0, InterstitialAdStub.shown);
		run.Step();
		assertEquals(1, InterstitialAdStub.shown);
	}

	@Test
	public void progressSavedOnRequestIsBackAfterRestart() throws Exception {
		startRun();
		// type_2048cube[4] is the board of level 5; every saved kind of value is set, then
		// need_save makes Step write them.
		Run.type_2048cube[4][1][2][3] = 7;
		Run.current_score_level[4] = 345;
		Run.max_score[1] = 678;
		Run.max_cube_save[2] = 13;
		Run.open_levels = 5;
		Run.enable_galka[3] = true;
		Run.rate_counter = 2;
		Run.sensitivity = 9;
		Run.mask_enable_melody = false;
		Run.mask_enable_sound = false;
		Run.need_save = true;
		run.Step();

		// Each value is changed in memory so the asserts below can only pass if the new Run read
		// them back from storage.
		Run.type_2048cube[4][1][2][3] = 0;
		Run.current_score_level[4] = Run.max_score[1] = 0;
		Run.max_cube_save[2] = 0;
		Run.open_levels = 1;
		Run.enable_galka[3] = Run.mask_enable_melody = Run.mask_enable_sound = true;
		Run.rate_counter = 0;
		Run.sensitivity = 5;
		// The second Run's timer is cancelled too, so it cannot save or step during the asserts.
		Robolectric.buildActivity(Run.class).setup().get().t_step.cancel();
		assertEquals(7, Run.type_2048cube[4][1][2][3]);
		assertEquals(345, Run.current_score_level[4]);
		assertEquals(678, Run.max_score[1]);
		assertEquals(13, Run.max_cube_save[2]);
		assertEquals(5, Run.open_levels);
		assertTrue(Run.enable_galka[3]);
		assertEquals(2, Run.rate_counter);
		assertEquals(9, Run.sensitivity);
		assertFalse(Run.mask_enable_melody);
		// With the melody setting restored as off, the new Run does not start the music.
		assertFalse(Run.mp3Melody.isPlaying());
		assertFalse(Run.mask_enable_sound);
	}

	@Test
	public void hudScoreDigitsComeFromCalculateScoreTemp() throws Exception {
		startRun();
		// Step fills index_dig_score from current_score_calc: 2048 gives 2, 0, 4, 8, then 10s.
		Run.current_score_calc = 2048;
		Run.need_setup_scores = true;
		run.Step();
		assertTrue(Run.setup_scores);
		assertArrayEquals(new int[] { 2, 0, 4, 8, 10, 10, 10, 10, 10, 10 }, Run.index_dig_score);
	}

	@Test
	public void scoreDigitsOfZeroAndOfTenDigits() {
		// Zero still gives one digit, 0, with every other place 10 (blank).
		Run.calculate_score_temp(0);
		assertEquals(0, Run.temp1_score);
		assertEquals(10, Run.temp2_score);
		assertEquals(10, Run.temp10_score);
		// Ten digits fill every place, so the last 0 is a real digit, not the blank value 10.
		Run.calculate_score_temp(1234567890L);
		long[] d = { Run.temp1_score, Run.temp2_score, Run.temp3_score, Run.temp4_score, Run.temp5_score,
				Run.temp6_score, Run.temp7_score, Run.temp8_score, Run.temp9_score, Run.temp10_score };
		assertArrayEquals(new long[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 }, d);
	}

	@Test
	public void loadingGameShowsLoadingPictureThenOpensRun() throws Exception {
		ActivityController<LoadingGame> controller = Robolectric.buildActivity(LoadingGame.class).setup();
		LoadingGame loading = controller.get();
		// The loading screen's single content view is an ImageView showing R.drawable.loading.
		ImageView picture = (ImageView) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.loading, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals(Run.class.getName(), awaitStart(loading).getComponent().getClassName());
		assertTrue(loading.isFinishing());
		// Pausing stops the loading screen's timer, as on the logo screen, so it starts nothing
		// more.
		controller.pause();
	}
}
