/*
 * Runs the game screen. onCreate restores the saved progress and settings, loads every picture and
 * sound into statics, and lays View2dSurface over GLSurfaceView. While the activity is resumed, a
 * Timer runs StepUpdater every 50 ms, and Step turns the raised flags into actions: redraw the
 * overlay, save, open the store page or the banner link, show a leaderboard or an interstitial, or
 * finish. save and load_saved mirror each other over one SharedPreferences file, so every key
 * written is read back under the same name. Pausing cancels the timer, so no flag is served until
 * the next resume.
 */
package ua.org.allevio.v1407.game2048;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import java.util.Timer;

import stubs.InterstitialAdStub;
import stubs.LeaderboardStub;

/**
 * The game activity. Holds the state shared by GLSurfaceView, World and View2dSurface as statics.
 * Those classes only raise need_* flags; Step(), on the timer thread, serves and clears them.
 */
public class Run extends Activity {

	// 0 = menu, 1..9 = levels
	public static int num_level = 0;
	// a cell holds a tile level (1 = 2, 2 = 4 ... 11 = 2048); +100 marks a tile merged in this shift
	public static int[][][][] type_2048cube = new int[9][4][4][4];
	/**
	 * Nine entries, one per level, saved and restored with the boards.
	 */
	public static long[] current_score_level = new long[9];
	/**
	 * The score that Step spells into index_dig_score when need_setup_scores is raised.
	 */
	public static long current_score_calc = 0;
	// best score of levels 1-3, 4-6 and 7-9
	public static long[] max_score = new long[3];
	// indexes into mCube2d
	public static int max_cube = 0;
	/**
	 * Three entries, saved and restored in the same loop as max_score.
	 */
	public static int[] max_cube_save = new int[3];
	public static int complete_x, complete_y, complete_z;
	public static boolean proc_complete = false;
	/**
	 * Restored as 1 when nothing has been saved yet.
	 */
	public static int open_levels = 1;
	public static boolean[] enable_galka = new boolean[6];
	/**
	 * Persisted, so the answer to the rate prompt survives a restart.
	 */
	public static int rate_counter = 0;
	// 0..10, indexes an 11-entry table
	public static int sensitivity = 5;
	// percent of the screen taken by the right, rotating field
	public static int right_field_x_size = 50;
	public static int right_field_y_size = 100;
	public static float right_field_kx = 1f;
	public static float right_field_ky = 1f;
	public static boolean mask_enable_melody = true;
	public static boolean mask_enable_sound = true;
	// 0..99 progress of the overlay animation
	public static int vsplyvanie = 0;

	public static boolean draw_enabled_game_control = false;
	public static boolean draw_enabled_pause = false;
	public static boolean draw_enabled_level_complete = false;
	public static boolean draw_enabled_level_failed = false;
	public static boolean draw_enabled_loading = false;

	/**
	 * Most of these flags are served by Step, which clears each one before acting on it, so a flag
	 * raised twice between two ticks is served only once.
	 */
	public static boolean need_draw = false;
	public static boolean need_save = false;
	public static boolean need_exit = false;
	public static boolean need_rate = false;
	public static boolean need_banner = false;
	public static boolean need_charboost = false;
	public static boolean need_blend = false;
	public static boolean need_setup_scores = false;
	public static boolean need_leaderboard_easy = false;
	public static boolean need_leaderboard_middle = false;
	public static boolean need_leaderboard_hard = false;
	/**
	 * Step opens BeginActivity.datastring2 on need_banner; this flag records whether that string
	 * was non-blank when onCreate ran.
	 */
	public static boolean need_draw_key_banner = false;
	/**
	 * Raised by Step once index_dig_score holds the digits of the score.
	 */
	public static boolean setup_scores = false;

	// digits left by calculate_score_temp, most significant first, 10 = blank
	public static long temp1_score, temp2_score, temp3_score, temp4_score, temp5_score,
		temp6_score, temp7_score, temp8_score, temp9_score, temp10_score;
	/**
	 * Filled by Step from temp1_score..temp10_score; each entry indexes mDigits, with 10 as the
	 * blank.
	 */
	public static int[] index_dig_score = new int[10];
	public static int[] index_dig_score1_leader = new int[10];
	public static int[] index_dig_score2_leader = new int[10];
	public static int[] index_dig_score3_leader = new int[10];

	public static MediaPlayer mp3Click, mp3Melody, mpComplete, mpGameOver;

	public static Drawable mBegunok, mControlLeft, mControlPause, mControlRight, mGalka,
		mKeyBlend, mKeyBoards, mKeyExit, mKeyLeadboards, mKeyLevels2048, mKeyLevels2048Disable,
		mKeyLevels8192, mKeyLevels8192Disable, mKeyLevelsEndLess, mKeyLevelsEndLessDisable,
		mKeyMusic, mKeyPlay, mKeyRate, mKeySetting, mKeySound, mKorona, mLeaderBoardsTxt,
		mLevelCompleteA, mLevelCompleteB, mLevelFailed, mLoading, mMainMenuBanner,
		mOffMusic_Sound, mPause, mPelenaBrown, mRamkaInd, mRamkaScore, mRate_1txt, mRate_2txt,
		mRate_3txt, mRate_4txt, mRate_later, mRate_rate, mRate_stars, mRoundKeyMenu,
		mRoundKeyRestart, mSelectLevelBack, mSelectLevels, mSettingsTxt, mTextLevelsEasy,
		mTextLevelsHard, mTextLevelsMiddle;
	// 0..9 and a blank at 10
	public static Drawable[] mDigits = new Drawable[11];
	// index = tile level, 0 = none
	public static Drawable[] mCube2d = new Drawable[31];

	// the banner BeginActivity downloaded, and its Drawable
	public static Bitmap bmImg2 = null;
	/**
	 * Wraps bmImg2 for drawing on the overlay; null when no banner came down.
	 */
	public static Drawable bmImg3 = null;

	/**
	 * The preferences file name, used by both save and load_saved.
	 */
	private static final String PREFS = "game2048";
	/**
	 * Eleven ids, so mDigits[10] is the blank that calculate_score_temp writes after the last
	 * digit.
	 */
	private static final int[] digit_ids = { R.drawable.digit_0, R.drawable.digit_1,
		R.drawable.digit_2, R.drawable.digit_3, R.drawable.digit_4, R.drawable.digit_5,
		R.drawable.digit_6, R.drawable.digit_7, R.drawable.digit_8, R.drawable.digit_9,
		R.drawable.digit_blank };
	// the tile faces, also Cube01's textures
	static final int[] cube2d_ids = { R.drawable.cube2d_0, R.drawable.cube2d_1,
		R.drawable.cube2d_2, R.drawable.cube2d_3, R.drawable.cube2d_4, R.drawable.cube2d_5,
		R.drawable.cube2d_6, R.drawable.cube2d_7, R.drawable.cube2d_8, R.drawable.cube2d_9,
		R.drawable.cube2d_10, R.drawable.cube2d_11, R.drawable.cube2d_12, R.drawable.cube2d_13,
		R.drawable.cube2d_14, R.drawable.cube2d_15, R.drawable.cube2d_16, R.drawable.cube2d_17,
		R.drawable.cube2d_18, R.drawable.cube2d_19, R.drawable.cube2d_20, R.drawable.cube2d_21,
		R.drawable.cube2d_22, R.drawable.cube2d_23, R.drawable.cube2d_24, R.drawable.cube2d_25,
		R.drawable.cube2d_26, R.drawable.cube2d_27, R.drawable.cube2d_28, R.drawable.cube2d_29,
		R.drawable.cube2d_30 };

	GLSurfaceView glView;
	View2dSurface view2d;
	/**
	 * A new Timer is made on each onResume, because a cancelled java.util.Timer cannot take new
	 * tasks.
	 */
	Timer t_step = null;

	/**
	 * Leaves the digits of score in temp1_score..temp10_score, most significant first, and 10
	 * (the blank digit) after the last one. For example 128 gives 1, 2, 8, 10, 10 ... . Only the
	 * ten most significant digits of a longer score fit.
	 */
	public static void calculate_score_temp(long score) {
		long[] dig = new long[10];
		int n = 1;
		long p = 1;
		// Finds p, the power of ten of the leading digit, and n, the digit count: for 128 the loop
		// stops at p 100 and n 3, and for 0 it stops at once with n 1.
		while (score / p >= 10) {
			p *= 10;
			n++;
		}
		// Walks p back down: 128/100%10 gives 1, 12%10 gives 2, 128%10 gives 8, then blanks
		// follow. p reaches 0 only after the last digit, and i < n keeps it from ever being used
		// as a divisor.
		for (int i = 0; i < 10; i++) {
			if (i < n) {
				dig[i] = (score / p) % 10;
				p /= 10;
			} else {
				dig[i] = 10;
			}
		}
		temp1_score = dig[0];
		temp2_score = dig[1];
		temp3_score = dig[2];
		temp4_score = dig[3];
		temp5_score = dig[4];
		temp6_score = dig[5];
		temp7_score = dig[6];
		temp8_score = dig[7];
		temp9_score = dig[8];
		temp10_score = dig[9];
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both loads run before the views below are created, so the statics they fill are already
		// set by then.
		load_saved();
		load_pictures();

		mp3Click = MediaPlayer.create(this, R.raw.click);
		mp3Melody = MediaPlayer.create(this, R.raw.melody);
		// Only the melody loops; the other sounds play once per start.
		mp3Melody.setLooping(true);
		mpComplete = MediaPlayer.create(this, R.raw.complete);
		mpGameOver = MediaPlayer.create(this, R.raw.game_over);

		// the banner key shows only when both the picture and the link came down
		bmImg2 = BeginActivity.bmImg2;
		// Cleared first because statics outlive this activity instance, so a banner from an
		// earlier onCreate cannot linger when BeginActivity now has none.
		bmImg3 = null;
		if (bmImg2 != null) bmImg3 = new BitmapDrawable(getResources(), bmImg2);
		need_draw_key_banner = bmImg2 != null && BeginActivity.datastring2 != null
				&& BeginActivity.datastring2.trim().length() > 0;

		// the GL view gets the touches (World is its listener); the overlay draws on top of it
		glView = new GLSurfaceView(this);
		setContentView(glView);
		view2d = new View2dSurface(this);
		addContentView(view2d, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
		// The melody follows mask_enable_melody; onPause pauses it under the same test.
		if (mask_enable_melody) mp3Melody.start();

		t_step = new Timer();
		// The first Step runs at once, then one every 50 ms at a fixed rate.
		t_step.scheduleAtFixedRate(new StepUpdater(Run.this), 0, 50);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once the timer is cancelled, Step stops, so flags raised while paused wait in their
		// statics until the next onResume; purge drops the cancelled task.
		t_step.cancel();
		t_step.purge();

		glView.onPause();
		if (mask_enable_melody) mp3Melody.pause();
	}

	/**
	 * Called by StepUpdater on the timer's thread: serves each flag raised by the game and clears it.
	 */
	public void Step() {
		// Sits before the need_draw block, so the redraw it asks for goes out in this same call.
		if (need_setup_scores) {
			need_setup_scores = false;
			calculate_score_temp(current_score_calc);
			index_dig_score[0] = (int) temp1_score;
			index_dig_score[1] = (int) temp2_score;
			index_dig_score[2] = (int) temp3_score;
			index_dig_score[3] = (int) temp4_score;
			index_dig_score[4] = (int) temp5_score;
			index_dig_score[5] = (int) temp6_score;
			index_dig_score[6] = (int) temp7_score;
			index_dig_score[7] = (int) temp8_score;
			index_dig_score[8] = (int) temp9_score;
			index_dig_score[9] = (int) temp10_score;
			setup_scores = true;
			need_draw = true;
		}

		if (need_draw) {
			need_draw = false;
			// postInvalidate, because Step runs on the timer's thread and not on the UI thread.
			view2d.postInvalidate();
		}

		if (need_save) {
			need_save = false;
			save();
		}

		if (need_rate) {
			need_rate = false;
			rate_counter = 8; // past 7: Back out of level select no longer asks
			// Saved at once, not through need_save, so the new counter is written before the store
			// page opens.
			save();
			// The store page for this app's own package name.
			Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			startActivity(i1);
		}

		if (need_banner) {
			need_banner = false;
			// Opens the same trimmed link that BannerActivity opens on a tap.
			Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(BeginActivity.datastring2.trim()));
			startActivity(i1);
		}

		// one board per level group, the same grouping as max_score
		if (need_leaderboard_easy) {
			need_leaderboard_easy = false;
			// Each group's best score is submitted before its board is shown, so the board can
			// already include it.
			LeaderboardStub.submit("easy", max_score[0]);
			LeaderboardStub.show("easy");
		}

		if (need_leaderboard_middle) {
			need_leaderboard_middle = false;
			LeaderboardStub.submit("middle", max_score[1]);
			LeaderboardStub.show("middle");
		}

		if (need_leaderboard_hard) {
			need_leaderboard_hard = false;
			LeaderboardStub.submit("hard", max_score[2]);
			LeaderboardStub.show("hard");
		}

		if (need_charboost) {
			need_charboost = false;
			InterstitialAdStub.show(this);
		}

		// Comes last, so every other flag in this call is served before finish.
		if (need_exit) {
			need_exit = false;
			finish();
		}
	}

	/**
	 * Writes all nine boards cell by cell (9 x 4 x 4 x 4 = 576 ints), then the scores and
	 * settings; apply commits the edit in the background.
	 */
	private void save() {
		SharedPreferences.Editor ed = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		for (int l = 0; l < 9; l++) {
			// Keys take the form type_2048cube_level_x_y_z; load_saved must build them the same
			// way or saved boards come back empty.
			for (int xi = 0; xi < 4; xi++)
				for (int yi = 0; yi < 4; yi++)
					for (int zi = 0; zi < 4; zi++)
						ed.putInt("type_2048cube_" + l + "_" + xi + "_" + yi + "_" + zi, type_2048cube[l][xi][yi][zi]);
			ed.putLong("current_score_level_" + l, current_score_level[l]);
		}
		for (int i = 0; i < 3; i++) {
			ed.putLong("max_score_" + i, max_score[i]);
			ed.putInt("max_cube_save_" + i, max_cube_save[i]);
		}
		// Six flags, each under its own index key.
		for (int i = 0; i < 6; i++) ed.putBoolean("enable_galka_" + i, enable_galka[i]);
		ed.putInt("open_levels", open_levels);
		ed.putInt("rate_counter", rate_counter);
		ed.putInt("sensitivity", sensitivity);
		ed.putBoolean("mask_enable_melody", mask_enable_melody);
		ed.putBoolean("mask_enable_sound", mask_enable_sound);
		ed.apply();
	}

	/**
	 * Mirrors save key for key; a missing key gives an empty board, zero scores, one open level,
	 * sensitivity 5 and both sounds on.
	 */
	private void load_saved() {
		SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
		for (int l = 0; l < 9; l++) {
			for (int xi = 0; xi < 4; xi++)
				for (int yi = 0; yi < 4; yi++)
					for (int zi = 0; zi < 4; zi++)
						type_2048cube[l][xi][yi][zi] = sp.getInt("type_2048cube_" + l + "_" + xi + "_" + yi + "_" + zi, 0);
			current_score_level[l] = sp.getLong("current_score_level_" + l, 0);
		}
		for (int i = 0; i < 3; i++) {
			max_score[i] = sp.getLong("max_score_" + i, 0);
			max_cube_save[i] = sp.getInt("max_cube_save_" + i, 0);
		}
		for (int i = 0; i < 6; i++) enable_galka[i] = sp.getBoolean("enable_galka_" + i, false);
		open_levels = sp.getInt("open_levels", 1);
		rate_counter = sp.getInt("rate_counter", 0);
		sensitivity = sp.getInt("sensitivity", 5);
		mask_enable_melody = sp.getBoolean("mask_enable_melody", true);
		mask_enable_sound = sp.getBoolean("mask_enable_sound", true);
	}

	/**
	 * Loads each overlay Drawable from resources; a new onCreate replaces the whole set.
	 */
	private void load_pictures() {
		mBegunok = getResources().getDrawable(R.drawable.begunok);
		mControlLeft = getResources().getDrawable(R.drawable.control_left);
		mControlPause = getResources().getDrawable(R.drawable.control_pause);
		mControlRight = getResources().getDrawable(R.drawable.control_right);
		mGalka = getResources().getDrawable(R.drawable.galka);
		mKeyBlend = getResources().getDrawable(R.drawable.key_blend);
		mKeyBoards = getResources().getDrawable(R.drawable.key_boards);
		mKeyExit = getResources().getDrawable(R.drawable.key_exit);
		mKeyLeadboards = getResources().getDrawable(R.drawable.key_leadboards);
		mKeyLevels2048 = getResources().getDrawable(R.drawable.key_levels2048);
		mKeyLevels2048Disable = getResources().getDrawable(R.drawable.key_levels2048_disable);
		mKeyLevels8192 = getResources().getDrawable(R.drawable.key_levels8192);
		mKeyLevels8192Disable = getResources().getDrawable(R.drawable.key_levels8192_disable);
		mKeyLevelsEndLess = getResources().getDrawable(R.drawable.key_levels_endless);
		mKeyLevelsEndLessDisable = getResources().getDrawable(R.drawable.key_levels_endless_disable);
		mKeyMusic = getResources().getDrawable(R.drawable.key_music);
		mKeyPlay = getResources().getDrawable(R.drawable.key_play);
		mKeyRate = getResources().getDrawable(R.drawable.key_rate);
		mKeySetting = getResources().getDrawable(R.drawable.key_setting);
		mKeySound = getResources().getDrawable(R.drawable.key_sound);
		mKorona = getResources().getDrawable(R.drawable.korona);
		mLeaderBoardsTxt = getResources().getDrawable(R.drawable.leaderboards_txt);
		mLevelCompleteA = getResources().getDrawable(R.drawable.level_complete_a);
		mLevelCompleteB = getResources().getDrawable(R.drawable.level_complete_b);
		mLevelFailed = getResources().getDrawable(R.drawable.level_failed);
		mLoading = getResources().getDrawable(R.drawable.loading);
		mMainMenuBanner = getResources().getDrawable(R.drawable.main_menu_banner);
		mOffMusic_Sound = getResources().getDrawable(R.drawable.off_music_sound);
		mPause = getResources().getDrawable(R.drawable.pause);
		mPelenaBrown = getResources().getDrawable(R.drawable.pelena_brown);
		mRamkaInd = getResources().getDrawable(R.drawable.ramka_ind);
		mRamkaScore = getResources().getDrawable(R.drawable.ramka_score);
		mRate_1txt = getResources().getDrawable(R.drawable.rate_1txt);
		mRate_2txt = getResources().getDrawable(R.drawable.rate_2txt);
		mRate_3txt = getResources().getDrawable(R.drawable.rate_3txt);
		mRate_4txt = getResources().getDrawable(R.drawable.rate_4txt);
		mRate_later = getResources().getDrawable(R.drawable.rate_later);
		mRate_rate = getResources().getDrawable(R.drawable.rate_rate);
		mRate_stars = getResources().getDrawable(R.drawable.rate_stars);
		mRoundKeyMenu = getResources().getDrawable(R.drawable.round_key_menu);
		mRoundKeyRestart = getResources().getDrawable(R.drawable.round_key_restart);
		mSelectLevelBack = getResources().getDrawable(R.drawable.select_level_back);
		mSelectLevels = getResources().getDrawable(R.drawable.select_levels);
		mSettingsTxt = getResources().getDrawable(R.drawable.settings_txt);
		mTextLevelsEasy = getResources().getDrawable(R.drawable.text_levels_easy);
		mTextLevelsHard = getResources().getDrawable(R.drawable.text_levels_hard);
		mTextLevelsMiddle = getResources().getDrawable(R.drawable.text_levels_middle);
		// The bounds equal the lengths of digit_ids and cube2d_ids, so adding a picture means
		// changing both the table and its loop bound.
		for (int i = 0; i < 11; i++) mDigits[i] = getResources().getDrawable(digit_ids[i]);
		for (int i = 0; i < 31; i++) mCube2d[i] = getResources().getDrawable(cube2d_ids[i]);
	}
}
