/*
 * Draws each 2D sprite layer as an Android Drawable on a plain View canvas, and picks what to draw
 * on each frame from static state held in Run, GLSurfaceView and Logics. When Run.num_level is 0
 * it draws one menu screen chosen by GLSurfaceView.mode_main_menu. When a level is running it
 * draws the loading label, the in-game HUD and the pause, failed and complete overlays, each gated
 * by its own Run flag. Every rectangle is computed on every frame from GLSurfaceView.win_width and
 * win_height. The one exception is the HUD: its rectangles are cached in fields written only while
 * the mode 1 screen is drawn, so the HUD depends on that screen having run at the current window
 * size.
 */
package ua.org.allevio.v1407.game2048;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the 2D overlay (menus, buttons, score digits, pause and result screens) on top of the game
 * view. Most positions are authored on an 854x480 design canvas and scaled to the current window
 * size.
 */
public class View2dSurface extends View {
	private Context context;
	
	// main_menu
	private final int x1_leaderboards_txt_pixel = 230, 
			y1_leaderboards_txt_pixel = 77,
			dx_leaderboards_txt_pixel = 395,
			dy_leaderboards_txt_pixel = 25,
			x1_korona_pixel = 395,
			y1_korona_pixel = 8,
			dx_korona_pixel = 64,
			dy_korona_pixel = 60,
			x1_easy_leader_pixel = 146,
			y1_easy_leader_pixel = 165,
			dx_easy_leader_pixel = 93,
			dy_easy_leader_pixel = 34,
			y1_middle_leader_pixel = 263,
			dx_middle_leader_pixel = 126,
			dy_middle_leader_pixel = 26,
			y1_hard_leader_pixel = 361,
			dx_hard_leader_pixel = 91,
			x1_ramka_leader_pixel = 287,
			y1_ramka_leader_pixel = 156,
			dx_ramka_leader_pixel = 265,
			dy_ramka_leader_pixel = 44,
			y1_ramka2_leader_pixel = 254,
			y1_ramka3_leader_pixel = 352,			
			x1_global_key_leader_pixel = 582,
			y1_global_key_leader_pixel = 147,
			dx_global_key_leader_pixel = 150,
			dy_global_key_leader_pixel = 62,
			y1_global_key2_leader_pixel = 245,
			y1_global_key3_leader_pixel = 343,
			x1_score_leader_pixel = 295,
			x2_score_leader_pixel = 320,
			x3_score_leader_pixel = 345,
			x4_score_leader_pixel = 370,
			x5_score_leader_pixel = 395,
			x6_score_leader_pixel = 420,
			x7_score_leader_pixel = 445,
			x8_score_leader_pixel = 470,
			x9_score_leader_pixel = 495,
			x10_score_leader_pixel = 520,
			y1_score_leader_pixel = 162,
			y2_score_leader_pixel = 260,
			y3_score_leader_pixel = 358,
			dx_score_leader_pixel  = 22, 
			dy_score_leader_pixel  = 32;
	// setting
	private final int x1_setting_txt_pixel = 310,
			y1_setting_txt_pixel = 20,
			dx_setting_txt_pixel = 226,
			dy_setting_txt_pixel = 25,
			y1_key_music_pixel = 100,
			x1_key_music_pixel = 283,
			x1_key_sound_pixel = 451,
			dx_key_music_pixel = 120,
			dy_key_music_pixel = 120,
			x1_ramka_ind_pixel = 231,
			y1_ramka_ind_pixel = 247,
			dx_ramka_ind_pixel = 400,
			dy_ramka_ind_pixel = 138,
			dx_begunok_pixel = 20,
			dy_begunok_pixel = 45,
			y1_begunok_pixel = 324,
			x1_begunok_pixel[] = {249, 283, 318, 352, 387, 421, 455, 490, 525, 559, 593};		

	// scores
	private final int y1_ramka_scores_pixel = 78,
			y2_ramka_scores_pixel = 111,
			x1_ramka_scores_pixel = 4,
			x2_ramka_scores_pixel = 146,
			inc_x_ramka_scores_pixel = 19,
			y_top_scores_pixel = 82,
			x1_left_scores_pixel = 8,
			x2_left_scores_pixel = 27,
			x3_left_scores_pixel = 46,
			x4_left_scores_pixel = 65,
			x5_left_scores_pixel = 84,
			x6_left_scores_pixel = 103,
			x7_left_scores_pixel = 122,
			x8_left_scores_pixel = 141,
			x9_left_scores_pixel = 160,
			x10_left_scores_pixel = 179,
			height_scores_pixel = 25,
			width_scores_pixel = 17;
	
	
	
	/**
	 * HUD rectangles in window pixels. They are written only by the mode 1 branch of onDraw and
	 * read only by the num_level > 0 branch. Until that branch has run they hold Java's default 0,
	 * so the HUD sprites would get empty bounds. After a resize they keep the old layout until
	 * mode 1 is drawn again. The x*_left_scores values are the left edges of the ten score digits,
	 * and the str fields bound the right and left arrow sprites.
	 */
	private int x1_key_blend, y1_key_blend, x2_key_blend, y2_key_blend,
		x1_pause, y1_pause, x2_pause, y2_pause,
		x1_max_cube, y1_max_cube, x2_max_cube, y2_max_cube,
		x1_ramka_scores, x2_ramka_scores, y1_ramka_scores, y2_ramka_scores, 
		inc_x_ramka_scores, y_top_scores,
		x1_left_scores,	x2_left_scores,	x3_left_scores,
		x4_left_scores,	x5_left_scores,	x6_left_scores,
		x7_left_scores,	x8_left_scores,	x9_left_scores,	x10_left_scores,
		height_scores, width_scores,
		x1_str_right, y1_str_right, x2_str_right, y2_str_right,
		x1_str_left, y1_str_left, x2_str_left, y2_str_left;

	/**
	 * Stores nothing about layout, because every rectangle is recomputed from the GLSurfaceView
	 * window size each time onDraw runs.
	 */
	public View2dSurface(Context context_in) {
		super(context_in);
		// A focusable View can take key focus, which is standard View behaviour.
		setFocusable(true);
		context = context_in;
	}
	
	/**
	 * Runs as a chain of independent if blocks, so within one frame a later block paints over an
	 * earlier one. Bounds are set again right before every draw call. The same Drawable
	 * (mPelenaBrown, mRamkaScore, mDigits entries, mGalka) is placed at several spots in one
	 * frame, and its bounds are state kept on that single object.
	 */
	@Override
	public void onDraw(Canvas c) {
	  // Size of the design canvas. A coordinate is scaled as window * design / 854 or / 480,
	  // multiplying first so integer division truncates only once. For a 1920x1080 window, design
	  // x 9 becomes 17280 / 854 = 20 and design y 372 becomes 401760 / 480 = 837.
	  int height_background_pixel = 480, 
		width_background_pixel = 854;
	  
		// Scratch values shared by all blocks: x1, y1 is the top-left corner and dx, dy the size.
		// The loading label alone uses the x2, y2 corners.
		int x1, y1, dx, dy, x2, y2;
		
		// Mode 0 draws mKeySetting, mKeyRate, mKeyPlay, mKeyBoards and mKeyExit along the bottom,
		// plus an optional banner in the top-right corner. mode_main_menu holds a single value, so
		// at most one of the num_level 0 blocks runs per frame.
		if (Run.num_level == 0 && GLSurfaceView.mode_main_menu == 0) {
		    // Widths scale with window width and heights with window height, so sprites stretch
		    // when the window aspect differs from 854:480. On 1920x1080 this key spans x 20..244
		    // (dx = 192000 / 854 = 224) and y 837..1062 (dy = 225).
		    x1 = GLSurfaceView.win_width * 9 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 372 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 100 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 100 / height_background_pixel;	    
		    Run.mKeySetting.setBounds(x1, y1, x1 + dx, y1 + dy);
		    Run.mKeySetting.draw(c);
		    
			// The banner is drawn only while Run.need_draw_key_banner is set. It is a 150x150
			// design box at (702, 2), which ends at x 852.
			if (Run.need_draw_key_banner) {
			    x1 = GLSurfaceView.win_width * 702 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 2 / height_background_pixel;
			    dx = GLSurfaceView.win_width * 150 / width_background_pixel;
			    dy = GLSurfaceView.win_height * 150 / height_background_pixel;		    
			    Run.mMainMenuBanner.setBounds(x1, y1, x1 + dx, y1 + dy);
			    Run.mMainMenuBanner.draw(c);
			    
			    // The inner image box (736, 36, size 85) is set after mMainMenuBanner is drawn, so
			    // bmImg3 paints on top of the banner and sits 34 px in from its left and top
			    // edges.
			    x1 = GLSurfaceView.win_width * 736 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 36 / height_background_pixel;
			    dx = GLSurfaceView.win_width * 85 / width_background_pixel;
			    dy = GLSurfaceView.win_height * 85 / height_background_pixel;		    
				// bmImg3 is drawn only when Run.bmImg2 reports a positive width and height;
				// otherwise only the banner shows in that corner.
				if (Run.bmImg2.getWidth() > 0 && Run.bmImg2.getHeight() > 0) {
				    Run.bmImg3.setBounds(x1, y1, x1 + dx, y1 + dy);
				    Run.bmImg3.draw(c);
				}
			}
			// The centres of the middle three keys fall at design x 233, 427 and 621, which are
			// 194 px apart.
			x1 = GLSurfaceView.win_width * 173 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 352 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 120 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 120 / height_background_pixel;		    
			Run.mKeyRate.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyRate.draw(c);
		     
			// mKeyPlay is the largest key at 140 design px, and it starts 20 px higher than its
			// 120 px neighbours (332 vs 352).
			x1 = GLSurfaceView.win_width * 357 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 332 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 140 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 140 / height_background_pixel;		    
			Run.mKeyPlay.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyPlay.draw(c);

			x1 = GLSurfaceView.win_width * 561 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 352 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 120 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 120 / height_background_pixel;		    
			Run.mKeyBoards.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyBoards.draw(c);
			
			// mKeyExit mirrors mKeySetting: both are 100 design px and start at y 372. At x 9 and
			// 745 each sits 9 px from its side of the canvas (745 + 100 = 845, and 854 - 845 = 9).
			x1 = GLSurfaceView.win_width * 745 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 372 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 100 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 100 / height_background_pixel;		    
			Run.mKeyExit.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyExit.draw(c);
		}
		
		// Mode 4 draws a full-screen veil, the back key, mLeaderBoardsTxt with mKorona, then three
		// rows. Each row has a difficulty label, a score frame holding ten digits, the saved
		// largest tile and a copy of mKeyLeadboards.
		if (Run.num_level == 0 && GLSurfaceView.mode_main_menu == 4) {
			// пелена для записей лучшего окна
			Run.mPelenaBrown.setBounds(0, 0, GLSurfaceView.win_width, GLSurfaceView.win_height);
			// The veil is drawn first, so everything else in this block paints over it.
			Run.mPelenaBrown.draw(c);

		    // The back key sits at design (10, 10) with size 82x65. The settings and level-select
		    // screens put mSelectLevelBack in the same place.
		    x1 = GLSurfaceView.win_width * 10 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 10 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 82 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 65 / height_background_pixel;	    
		    Run.mSelectLevelBack.setBounds(x1, y1, x1 + dx, y1 + dy);
		    Run.mSelectLevelBack.draw(c);


		    // mLeaderBoardsTxt (230 + 395 / 2) and mKorona (395 + 64 / 2) are both centred near
		    // design x 427, the middle of the 854 canvas. mKorona sits above the text, from y 8 to
		    // 68.
		    x1 = GLSurfaceView.win_width * x1_leaderboards_txt_pixel / width_background_pixel;
		    y1 = GLSurfaceView.win_height * y1_leaderboards_txt_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_leaderboards_txt_pixel / width_background_pixel;
		    dy = GLSurfaceView.win_height * dy_leaderboards_txt_pixel / height_background_pixel;	    		    
			Run.mLeaderBoardsTxt.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mLeaderBoardsTxt.draw(c);
			
		    x1 = GLSurfaceView.win_width * x1_korona_pixel / width_background_pixel;
		    y1 = GLSurfaceView.win_height * y1_korona_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_korona_pixel / width_background_pixel;
		    dy = GLSurfaceView.win_height * dy_korona_pixel / height_background_pixel;	    		    
			Run.mKorona.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKorona.draw(c);
			
		    x1 = GLSurfaceView.win_width * x1_easy_leader_pixel / width_background_pixel;
		    y1 = GLSurfaceView.win_height * y1_easy_leader_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_easy_leader_pixel / width_background_pixel;
		    dy = GLSurfaceView.win_height * dy_easy_leader_pixel / height_background_pixel;	    		    		
			Run.mTextLevelsEasy.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mTextLevelsEasy.draw(c);
			
		    // The middle and hard labels keep x1 from the easy label, so all three share a left
		    // edge at design 146. The hard label also keeps the middle label's dy of 26.
		    y1 = GLSurfaceView.win_height * y1_middle_leader_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_middle_leader_pixel / width_background_pixel;
		    dy = GLSurfaceView.win_height * dy_middle_leader_pixel / height_background_pixel;	    		    		
			Run.mTextLevelsMiddle.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mTextLevelsMiddle.draw(c);
			
		    y1 = GLSurfaceView.win_height * y1_hard_leader_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_hard_leader_pixel / width_background_pixel;
		    Run.mTextLevelsHard.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mTextLevelsHard.draw(c);

		    // One frame per row, all sharing the same x and size. The frame tops at 156, 254 and
		    // 352 are 98 px apart, the same spacing as the digit rows (162, 260, 358), so each
		    // digit row sits 6 px inside its frame. The digits span x 295..542, which lies inside
		    // the frame's 287..552.
		    x1 = GLSurfaceView.win_width * x1_ramka_leader_pixel / width_background_pixel;
		    y1 = GLSurfaceView.win_height * y1_ramka_leader_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_ramka_leader_pixel / width_background_pixel;
		    dy = GLSurfaceView.win_height * dy_ramka_leader_pixel / height_background_pixel;	    
			Run.mRamkaScore.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRamkaScore.draw(c);
		    y1 = GLSurfaceView.win_height * y1_ramka2_leader_pixel / height_background_pixel;
			Run.mRamkaScore.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRamkaScore.draw(c);
		    y1 = GLSurfaceView.win_height * y1_ramka3_leader_pixel / height_background_pixel;
			Run.mRamkaScore.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRamkaScore.draw(c);
			
			// The largest tile for each row is picked from mCube2d by Run.max_cube_save[0..2], so
			// those values must be valid mCube2d indices. Each tile is a dy by dy square (62
			// design px scaled by height) and stays square whatever the window aspect.
			x1 = GLSurfaceView.win_width * 582 / width_background_pixel;
			y1 = GLSurfaceView.win_height * 147 / height_background_pixel;
			dy = GLSurfaceView.win_height * 62 / height_background_pixel;	    
		    Run.mCube2d[Run.max_cube_save[0]].setBounds(x1, y1, x1 + dy, y1 + dy);
		    Run.mCube2d[Run.max_cube_save[0]].draw(c);
			y1 = GLSurfaceView.win_height * 245 / height_background_pixel;
		    Run.mCube2d[Run.max_cube_save[1]].setBounds(x1, y1, x1 + dy, y1 + dy);
		    Run.mCube2d[Run.max_cube_save[1]].draw(c);
			y1 = GLSurfaceView.win_height * 343 / height_background_pixel;
		    Run.mCube2d[Run.max_cube_save[2]].setBounds(x1, y1, x1 + dy, y1 + dy);
		    Run.mCube2d[Run.max_cube_save[2]].draw(c);
			
		    // Three copies of the leaderboard key, one per row, share one drawable. The row y
		    // values match the tiles above.
		    x1 = GLSurfaceView.win_width * 660 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * y1_global_key_leader_pixel / height_background_pixel;
		    dx = GLSurfaceView.win_width * dx_global_key_leader_pixel / width_background_pixel;
		    dy = GLSurfaceView.win_height * dy_global_key_leader_pixel / height_background_pixel;	    
			Run.mKeyLeadboards.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyLeadboards.draw(c);
		    y1 = GLSurfaceView.win_height * y1_global_key2_leader_pixel / height_background_pixel;
			Run.mKeyLeadboards.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyLeadboards.draw(c);
		    y1 = GLSurfaceView.win_height * y1_global_key3_leader_pixel / height_background_pixel;
			Run.mKeyLeadboards.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyLeadboards.draw(c);
			
						
			// Ten digits per row at a 25 design px pitch from x 295 to 520, each 22x32. The sprite
			// drawn is mDigits[index], so every entry of index_dig_score1_leader must be a valid
			// mDigits index. On a 1920-wide window x 295 becomes 566400 / 854 = 663, and the pitch
			// comes out as 56 or 57 px after truncation.
			x1 = GLSurfaceView.win_width * x1_score_leader_pixel / width_background_pixel;
			y1 = GLSurfaceView.win_height * y1_score_leader_pixel / height_background_pixel;
			dx = GLSurfaceView.win_width * dx_score_leader_pixel / width_background_pixel;
			dy = GLSurfaceView.win_height * dy_score_leader_pixel / height_background_pixel;   
			Run.mDigits[Run.index_dig_score1_leader[0]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[0]].draw(c);
			x1 = GLSurfaceView.win_width * x2_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[1]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[1]].draw(c);
			x1 = GLSurfaceView.win_width * x3_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[2]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[2]].draw(c);
			x1 = GLSurfaceView.win_width * x4_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[3]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[3]].draw(c);
			x1 = GLSurfaceView.win_width * x5_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[4]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[4]].draw(c);
			x1 = GLSurfaceView.win_width * x6_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[5]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[5]].draw(c);
			x1 = GLSurfaceView.win_width * x7_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[6]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[6]].draw(c);
			x1 = GLSurfaceView.win_width * x8_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[7]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[7]].draw(c);
			x1 = GLSurfaceView.win_width * x9_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[8]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[8]].draw(c);
			x1 = GLSurfaceView.win_width * x10_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score1_leader[9]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score1_leader[9]].draw(c);

			// In the second row only y changes; x is recomputed from the same design columns and
			// dx, dy carry over from the first row.
			x1 = GLSurfaceView.win_width * x1_score_leader_pixel / width_background_pixel;
			y1 = GLSurfaceView.win_height * y2_score_leader_pixel / height_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[0]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[0]].draw(c);
			x1 = GLSurfaceView.win_width * x2_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[1]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[1]].draw(c);
			x1 = GLSurfaceView.win_width * x3_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[2]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[2]].draw(c);
			x1 = GLSurfaceView.win_width * x4_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[3]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[3]].draw(c);
			x1 = GLSurfaceView.win_width * x5_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[4]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[4]].draw(c);
			x1 = GLSurfaceView.win_width * x6_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[5]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[5]].draw(c);
			x1 = GLSurfaceView.win_width * x7_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[6]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[6]].draw(c);
			x1 = GLSurfaceView.win_width * x8_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[7]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[7]].draw(c);
			x1 = GLSurfaceView.win_width * x9_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[8]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[8]].draw(c);
			x1 = GLSurfaceView.win_width * x10_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score2_leader[9]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score2_leader[9]].draw(c);
			
			// The third row uses the same columns and size at design y 358.
			x1 = GLSurfaceView.win_width * x1_score_leader_pixel / width_background_pixel;
			y1 = GLSurfaceView.win_height * y3_score_leader_pixel / height_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[0]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[0]].draw(c);
			x1 = GLSurfaceView.win_width * x2_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[1]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[1]].draw(c);
			x1 = GLSurfaceView.win_width * x3_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[2]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[2]].draw(c);
			x1 = GLSurfaceView.win_width * x4_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[3]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[3]].draw(c);
			x1 = GLSurfaceView.win_width * x5_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[4]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[4]].draw(c);
			x1 = GLSurfaceView.win_width * x6_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[5]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[5]].draw(c);
			x1 = GLSurfaceView.win_width * x7_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[6]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[6]].draw(c);
			x1 = GLSurfaceView.win_width * x8_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[7]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[7]].draw(c);
			x1 = GLSurfaceView.win_width * x9_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[8]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[8]].draw(c);
			x1 = GLSurfaceView.win_width * x10_score_leader_pixel / width_background_pixel;
			Run.mDigits[Run.index_dig_score3_leader[9]].setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mDigits[Run.index_dig_score3_leader[9]].draw(c);

		}
			
		// Mode 3 draws a veil, the back key, mSettingsTxt, the mKeyMusic and mKeySound pair, and
		// the mRamkaInd track with its mBegunok marker.
		if (Run.num_level == 0 && GLSurfaceView.mode_main_menu == 3) {
			Run.mPelenaBrown.setBounds(0, 0, GLSurfaceView.win_width, GLSurfaceView.win_height);
			Run.mPelenaBrown.draw(c);

		    x1 = GLSurfaceView.win_width * 10 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 10 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 82 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 65 / height_background_pixel;	    
		    Run.mSelectLevelBack.setBounds(x1, y1, x1 + dx, y1 + dy);
		    Run.mSelectLevelBack.draw(c);

			x1 = GLSurfaceView.win_width * x1_setting_txt_pixel / width_background_pixel;
		    y1 = GLSurfaceView.win_height * y1_setting_txt_pixel / height_background_pixel;
			dx = GLSurfaceView.win_width * dx_setting_txt_pixel / width_background_pixel;
			dy = GLSurfaceView.win_height * dy_setting_txt_pixel / height_background_pixel;	    		    
			Run.mSettingsTxt.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mSettingsTxt.draw(c);
			
			// Both keys are 120x120 design px on the row at y 100. The mKeySound key at x 451
			// keeps y1, dx and dy from here and changes only x.
			y1 = GLSurfaceView.win_height * y1_key_music_pixel / height_background_pixel;
			x1 = GLSurfaceView.win_width * x1_key_music_pixel / width_background_pixel;
			dx = GLSurfaceView.win_width * dx_key_music_pixel / width_background_pixel;
			dy = GLSurfaceView.win_height * dy_key_music_pixel / height_background_pixel;	    		    
			Run.mKeyMusic.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeyMusic.draw(c);
			
			// mOffMusic_Sound is painted over a key with that key's exact bounds when the matching
			// flag is false. Because it is one Drawable used for both keys, its bounds are set
			// again before the second use.
			if (!Run.mask_enable_melody) {
				Run.mOffMusic_Sound.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mOffMusic_Sound.draw(c);
			}
			
			x1 = GLSurfaceView.win_width * x1_key_sound_pixel / width_background_pixel;
			Run.mKeySound.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mKeySound.draw(c);
			
			if (!Run.mask_enable_sound) {
				Run.mOffMusic_Sound.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mOffMusic_Sound.draw(c);
			}
			// The track is 400x138 design px at (231, 247). The marker's 11 stops (249..593) and
			// its row at y 324 all fall inside it.
			x1 = GLSurfaceView.win_width * x1_ramka_ind_pixel / width_background_pixel;
			y1 = GLSurfaceView.win_height * y1_ramka_ind_pixel / height_background_pixel;
			dx = GLSurfaceView.win_width * dx_ramka_ind_pixel / width_background_pixel;
			dy = GLSurfaceView.win_height * dy_ramka_ind_pixel / height_background_pixel;	    		    
			Run.mRamkaInd.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRamkaInd.draw(c);
			
			// The marker is 20x45 design px.
			dx = GLSurfaceView.win_width * dx_begunok_pixel / width_background_pixel;
			dy = GLSurfaceView.win_height * dy_begunok_pixel / height_background_pixel;
			y1 = GLSurfaceView.win_height * y1_begunok_pixel / height_background_pixel;
			// Run.sensitivity picks one of the 11 entries of x1_begunok_pixel, so it must lie in
			// 0..10; any other value throws ArrayIndexOutOfBoundsException. The stops are 34 or 35
			// design px apart. For example, sensitivity 5 gives design x 421, which on a 1920-wide
			// window is 808320 / 854 = 946.
			x1 = x1_begunok_pixel[Run.sensitivity] * GLSurfaceView.win_width / width_background_pixel;
			Run.mBegunok.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mBegunok.draw(c);
			
		}
		
		// Mode 2 draws a veil, three lines mRate_1txt..mRate_3txt at the top, mRate_stars,
		// mRate_4txt, and a row of two 220x91 keys at y 259. No back key is drawn on this screen.
		if (Run.num_level == 0 && GLSurfaceView.mode_main_menu == 2) {
			Run.mPelenaBrown.setBounds(0, 0, GLSurfaceView.win_width, GLSurfaceView.win_height);
			Run.mPelenaBrown.draw(c);

		    x1 = GLSurfaceView.win_width * 216 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 24 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 429 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 39 / height_background_pixel;	    
		    Run.mRate_1txt.setBounds(x1, y1, x1 + dx, y1 + dy);
		    Run.mRate_1txt.draw(c);

		    x1 = GLSurfaceView.win_width * 175 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 66 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 524 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 39 / height_background_pixel;	    		    
			Run.mRate_2txt.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRate_2txt.draw(c);
			
		    x1 = GLSurfaceView.win_width * 149 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 113 / height_background_pixel;
			dx = GLSurfaceView.win_width * 572 / width_background_pixel;
			dy = GLSurfaceView.win_height * 31 / height_background_pixel;	    		    		
			Run.mRate_3txt.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRate_3txt.draw(c);
			
			x1 = GLSurfaceView.win_width * 216 / width_background_pixel;
			y1 = GLSurfaceView.win_height * 204 / height_background_pixel;
			dx = GLSurfaceView.win_width * 427 / width_background_pixel;
			dy = GLSurfaceView.win_height * 39 / height_background_pixel;	    		    		
			Run.mRate_4txt.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRate_4txt.draw(c);
			
		    // mRate_later starts at x 515 and mRate_rate at 126. Both are 220 wide, leaving 169
		    // design px between them (346 to 515).
		    x1 = GLSurfaceView.win_width * 515 / width_background_pixel;
			y1 = GLSurfaceView.win_height * 259 / height_background_pixel;
			dx = GLSurfaceView.win_width * 220 / width_background_pixel;
			dy = GLSurfaceView.win_height * 91 / height_background_pixel;	    		    		
			Run.mRate_later.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRate_later.draw(c);
			
		    x1 = GLSurfaceView.win_width * 126 / width_background_pixel;
		    y1 = GLSurfaceView.win_height * 259 / height_background_pixel;
		    dx = GLSurfaceView.win_width * 220 / width_background_pixel;
		    dy = GLSurfaceView.win_height * 91 / height_background_pixel;	    		    		
		    Run.mRate_rate.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRate_rate.draw(c);
			
		    x1 = GLSurfaceView.win_width * 295 / width_background_pixel;
			y1 = GLSurfaceView.win_height * 152 / height_background_pixel;
			dx = GLSurfaceView.win_width * 260 / width_background_pixel;
			dy = GLSurfaceView.win_height * 45 / height_background_pixel;	    		    		
			Run.mRate_stars.setBounds(x1, y1, x1 + dx, y1 + dy);
			Run.mRate_stars.draw(c);
			
		}
		
		// Mode 1 first computes every HUD field. This runs on each frame of this mode, even while
		// Logics.need_move keeps the screen itself from being drawn.
		if (Run.num_level == 0 && GLSurfaceView.mode_main_menu == 1) {
			// The mKeyBlend box is 142x71 design px starting at x 712, so it ends at 854, flush
			// with the right edge.
			x1_key_blend = GLSurfaceView.win_width * 712 / width_background_pixel;
			y1_key_blend = GLSurfaceView.win_height * 2 / height_background_pixel;
			x2_key_blend = x1_key_blend + GLSurfaceView.win_width * 142 / width_background_pixel;
			y2_key_blend = y1_key_blend + GLSurfaceView.win_height * 71 / height_background_pixel;			
			// The pause box is 67x71 at the top-left. The largest-tile box starts 5 design px
			// after the scaled right edge of the pause box, rather than at a fixed design x, and
			// is 70x70.
			x1_pause = GLSurfaceView.win_width * 4 / width_background_pixel;
			y1_pause = GLSurfaceView.win_height * 2 / height_background_pixel;			
			x2_pause = x1_pause + GLSurfaceView.win_width * 67 / width_background_pixel;
			y2_pause = y1_pause + GLSurfaceView.win_height * 71 / height_background_pixel;
			x1_max_cube = x2_pause + GLSurfaceView.win_width * 5 / width_background_pixel;
			y1_max_cube = y1_pause;
			x2_max_cube = x1_max_cube + GLSurfaceView.win_width * 70 / width_background_pixel;
			y2_max_cube = y1_max_cube + GLSurfaceView.win_height * 70 / height_background_pixel;

			// Score frame corners and digit cells. The base frame runs from design x 4 to 146,
			// which covers the first seven digits (the seventh ends at 122 + 17 = 139).
			// inc_x_ramka_scores equals the 19 px digit pitch, so each extra digit widens the
			// frame by one cell.
			x1_ramka_scores = GLSurfaceView.win_width * x1_ramka_scores_pixel / width_background_pixel; 
			x2_ramka_scores = GLSurfaceView.win_width * x2_ramka_scores_pixel / width_background_pixel;
			y1_ramka_scores = GLSurfaceView.win_height * y1_ramka_scores_pixel / height_background_pixel; 
			y2_ramka_scores = GLSurfaceView.win_height * y2_ramka_scores_pixel / height_background_pixel;
			inc_x_ramka_scores = GLSurfaceView.win_width * inc_x_ramka_scores_pixel / width_background_pixel; 
			y_top_scores = GLSurfaceView.win_height * y_top_scores_pixel / height_background_pixel;  
			x1_left_scores = GLSurfaceView.win_width * x1_left_scores_pixel / width_background_pixel;
			x2_left_scores = GLSurfaceView.win_width * x2_left_scores_pixel / width_background_pixel;
			x3_left_scores = GLSurfaceView.win_width * x3_left_scores_pixel / width_background_pixel;
			x4_left_scores = GLSurfaceView.win_width * x4_left_scores_pixel / width_background_pixel;
			x5_left_scores = GLSurfaceView.win_width * x5_left_scores_pixel / width_background_pixel;
			x6_left_scores = GLSurfaceView.win_width * x6_left_scores_pixel / width_background_pixel;
			x7_left_scores = GLSurfaceView.win_width * x7_left_scores_pixel / width_background_pixel;
			x8_left_scores = GLSurfaceView.win_width * x8_left_scores_pixel / width_background_pixel;
			x9_left_scores = GLSurfaceView.win_width * x9_left_scores_pixel / width_background_pixel;
			x10_left_scores = GLSurfaceView.win_width * x10_left_scores_pixel / width_background_pixel;
			// Digit cells are 17x25 design px, leaving a 2 px gap at the 19 px pitch.
			height_scores = GLSurfaceView.win_height * height_scores_pixel / height_background_pixel; 
			width_scores = GLSurfaceView.win_width * width_scores_pixel / width_background_pixel;

			// The arrow sizes come from GLSurfaceView.density_dpi, not from the window size. l_str
			// is 0.7 times that value, truncated, and h_str keeps a 99:128 ratio to it. For
			// density_dpi 480, l_str = 336 and h_str = 33264 / 128 = 259.
			int l_str = (int) (0.7f * GLSurfaceView.density_dpi);
		    int h_str = l_str * 99 / 128;
	
			// The right arrow sits in the bottom-right corner, l_str - 1 wide and h_str - 1 tall,
			// ending one pixel inside the window edge.
			x1_str_right = GLSurfaceView.win_width - l_str;
			y1_str_right = GLSurfaceView.win_height - h_str;
			x2_str_right = GLSurfaceView.win_width - 1;
			y2_str_right = GLSurfaceView.win_height - 1;			
			// The left arrow sits in the bottom-left corner and uses l_str for both sides, making
			// an (l_str - 1) square that starts one pixel in from the left edge.
			x1_str_left = 1;
			y1_str_left = GLSurfaceView.win_height - l_str;
			x2_str_left = l_str;
			y2_str_left = GLSurfaceView.win_height - 1;
				
			// The level-select screen itself is drawn only while Logics.need_move is false.
			if (!Logics.need_move) {
				Run.mPelenaBrown.setBounds(0, 0, GLSurfaceView.win_width, GLSurfaceView.win_height);
				Run.mPelenaBrown.draw(c);
				

			    x1 = GLSurfaceView.win_width * 295 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 9 / height_background_pixel;
			    dx = GLSurfaceView.win_width * 308 / width_background_pixel;
			    dy = GLSurfaceView.win_height * 26 / height_background_pixel;	    
			    Run.mSelectLevels.setBounds(x1, y1, x1 + dx, y1 + dy);
			    Run.mSelectLevels.draw(c);
			    
			    x1 = GLSurfaceView.win_width * 10 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 10 / height_background_pixel;
			    dx = GLSurfaceView.win_width * 82 / width_background_pixel;
			    dy = GLSurfaceView.win_height * 65 / height_background_pixel;	    
			    Run.mSelectLevelBack.setBounds(x1, y1, x1 + dx, y1 + dy);
			    Run.mSelectLevelBack.draw(c);


				// A 3x3 grid of level keys, each 137x80. Columns are at design x 177, 360 and 540
				// and rows at y 90, 186 and 282. Row 1 uses the 2048 images, row 2 the 8192 images
				// and row 3 the EndLess images. The top-left key is never shown disabled.
				x1 = GLSurfaceView.win_width * 177 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 90 / height_background_pixel;
				dx = GLSurfaceView.win_width * 137 / width_background_pixel;
				dy = GLSurfaceView.win_height * 80 / height_background_pixel;	    		    
				Run.mKeyLevels2048.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mKeyLevels2048.draw(c);
				
				y1 = GLSurfaceView.win_height * 186 / height_background_pixel;
				// Counting down each column and then across, key n is shown disabled while
				// Run.open_levels < n. For example, open_levels = 4 enables the whole first column
				// plus the top key of the second, and a value of 9 or more enables all nine keys.
				if (Run.open_levels < 2){
					Run.mKeyLevels8192Disable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels8192Disable.draw(c);				
				}
				else {
					Run.mKeyLevels8192.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels8192.draw(c);
				}
				y1 = GLSurfaceView.win_height * 282 / height_background_pixel;				
				if (Run.open_levels < 3){
					Run.mKeyLevelsEndLessDisable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevelsEndLessDisable.draw(c);				
				}
				else {
					Run.mKeyLevelsEndLess.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevelsEndLess.draw(c);
				}
				x1 = GLSurfaceView.win_width * 360 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 90 / height_background_pixel;
				if (Run.open_levels < 4){
					Run.mKeyLevels2048Disable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels2048Disable.draw(c);				
				}
				else {
					Run.mKeyLevels2048.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels2048.draw(c);
				}
				y1 = GLSurfaceView.win_height * 186 / height_background_pixel;
				if (Run.open_levels < 5){
					Run.mKeyLevels8192Disable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels8192Disable.draw(c);				
				}
				else {
					Run.mKeyLevels8192.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels8192.draw(c);
				}
				y1 = GLSurfaceView.win_height * 282 / height_background_pixel;				
				if (Run.open_levels < 6){
					Run.mKeyLevelsEndLessDisable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevelsEndLessDisable.draw(c);				
				}
				else {
					Run.mKeyLevelsEndLess.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevelsEndLess.draw(c);
				}
				x1 = GLSurfaceView.win_width * 540 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 90 / height_background_pixel;
				if (Run.open_levels < 7){
					Run.mKeyLevels2048Disable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels2048Disable.draw(c);				
				}
				else {
					Run.mKeyLevels2048.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels2048.draw(c);
				}
				y1 = GLSurfaceView.win_height * 186 / height_background_pixel;
				if (Run.open_levels < 8){
					Run.mKeyLevels8192Disable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels8192Disable.draw(c);				
				}
				else {
					Run.mKeyLevels8192.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevels8192.draw(c);
				}
				y1 = GLSurfaceView.win_height * 282 / height_background_pixel;				
				if (Run.open_levels < 9){
					Run.mKeyLevelsEndLessDisable.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevelsEndLessDisable.draw(c);				
				}
				else {
					Run.mKeyLevelsEndLess.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mKeyLevelsEndLess.draw(c);
				}

				// mGalka marks are 35x28. Each sits near the right side of a key, 20 px below the
				// key's top (110 vs 90, 206 vs 186). They are tied to enable_galka[0..5] in the
				// order column 1 rows 1-2, column 2 rows 1-2, column 3 rows 1-2; the third row
				// never gets a mark.
				x1 = GLSurfaceView.win_width * 272 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 110 / height_background_pixel;
			    dx = GLSurfaceView.win_width * 35 / width_background_pixel;
			    dy = GLSurfaceView.win_height * 28 / height_background_pixel;	    
				if (Run.enable_galka[0]) {
					Run.mGalka.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mGalka.draw(c);
				}
				y1 = GLSurfaceView.win_height * 206 / height_background_pixel;
				if (Run.enable_galka[1]) {
					Run.mGalka.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mGalka.draw(c);					
				}
				x1 = GLSurfaceView.win_width * 455 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 110 / height_background_pixel;
				if (Run.enable_galka[2]) {
					Run.mGalka.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mGalka.draw(c);					
				}
				y1 = GLSurfaceView.win_height * 206 / height_background_pixel;
				if (Run.enable_galka[3]) {
					Run.mGalka.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mGalka.draw(c);					
				}
				x1 = GLSurfaceView.win_width * 635 / width_background_pixel;
				y1 = GLSurfaceView.win_height * 110 / height_background_pixel;
				if (Run.enable_galka[4]) {
					Run.mGalka.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mGalka.draw(c);					
				}
				y1 = GLSurfaceView.win_height * 206 / height_background_pixel;
				if (Run.enable_galka[5]) {
					Run.mGalka.setBounds(x1, y1, x1 + dx, y1 + dy);
					Run.mGalka.draw(c);					
				}

			    // Column headers sit on y 52, with sizes that differ from the labels on the mode 4
			    // screen.
			    x1 = GLSurfaceView.win_width * 195 / width_background_pixel;
				y1 = GLSurfaceView.win_height * 52 / height_background_pixel;
				dx = GLSurfaceView.win_width * 92 / width_background_pixel;
				dy = GLSurfaceView.win_height * 33 / height_background_pixel;	    		    
				Run.mTextLevelsEasy.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mTextLevelsEasy.draw(c);
				
			    // The middle and hard headers keep y1. The hard header also keeps the middle
			    // header's dy of 25 and changes only x and dx.
			    x1 = GLSurfaceView.win_width * 363 / width_background_pixel;
				dx = GLSurfaceView.win_width * 127 / width_background_pixel;
				dy = GLSurfaceView.win_height * 25 / height_background_pixel;	    		    		
				Run.mTextLevelsMiddle.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mTextLevelsMiddle.draw(c);
				
			    x1 = GLSurfaceView.win_width * 566 / width_background_pixel;
				dx = GLSurfaceView.win_width * 90 / width_background_pixel;
				Run.mTextLevelsHard.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mTextLevelsHard.draw(c);
				
			}
			          
           
	}

	// While a level runs, the blocks for loading, HUD, pause, failed and complete are tested
	// independently and drawn in that order. A later overlay covers an earlier one when several
	// flags are set together.
	if (Run.num_level > 0) {
		// The loading label fills the design box x 300..500, y 200..241, given directly as two
		// corners.
		if (Run.draw_enabled_loading) {
			x1 = GLSurfaceView.win_width * 300 / width_background_pixel;
			x2 = GLSurfaceView.win_width * 500 / width_background_pixel;
			y1 = GLSurfaceView.win_height * 200 / height_background_pixel;
			y2 = GLSurfaceView.win_height * 241 / height_background_pixel;
			Run.mLoading.setBounds(x1, y1, x2, y2);
			Run.mLoading.draw(c);
		}


		// The HUD is left out while loading. It uses only the stored fields, so its layout is
		// whatever the last mode 1 frame computed.
		if (Run.draw_enabled_game_control && !Run.draw_enabled_loading) {
			Run.mKeyBlend.setBounds(x1_key_blend, y1_key_blend, x2_key_blend, y2_key_blend);
			Run.mKeyBlend.draw(c);
    		Run.mControlPause.setBounds(x1_pause, y1_pause, x2_pause, y2_pause);
			Run.mControlPause.draw(c);
			
			// Run.max_cube must be a valid index into mCube2d.
			Run.mCube2d[Run.max_cube].setBounds(x1_max_cube, y1_max_cube, x2_max_cube, y2_max_cube);			
		    Run.mCube2d[Run.max_cube].draw(c);
		    
			// рамка удлиняется на каждую заполненную цифру счёта после седьмой
			int x_end_scores = x2_ramka_scores;
			// An index of 10 marks an unfilled digit position. On a 1920-wide window
			// x2_ramka_scores = 280320 / 854 = 328 and the increment is 42. So with positions 7
			// and 8 filled and position 9 equal to 10, the frame ends at 328 + 2 * 42 = 412.
			if (Run.index_dig_score[7] != 10)
				x_end_scores += inc_x_ramka_scores;
			if (Run.index_dig_score[8] != 10)
				x_end_scores += inc_x_ramka_scores;
			if (Run.index_dig_score[9] != 10)
				x_end_scores += inc_x_ramka_scores;
		    Run.mRamkaScore.setBounds(x1_ramka_scores, y1_ramka_scores, x_end_scores, y2_ramka_scores);			
		    Run.mRamkaScore.draw(c);
		    
		    // All ten cells are drawn whenever Run.setup_scores is true, including positions whose
		    // index is 10, so mDigits must also have an entry at index 10.
		    if (Run.setup_scores) {
				Run.mDigits[Run.index_dig_score[0]].setBounds(x1_left_scores, y_top_scores, x1_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[0]].draw(c);
				Run.mDigits[Run.index_dig_score[1]].setBounds(x2_left_scores, y_top_scores, x2_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[1]].draw(c);
				Run.mDigits[Run.index_dig_score[2]].setBounds(x3_left_scores, y_top_scores, x3_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[2]].draw(c);
				Run.mDigits[Run.index_dig_score[3]].setBounds(x4_left_scores, y_top_scores, x4_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[3]].draw(c);
				Run.mDigits[Run.index_dig_score[4]].setBounds(x5_left_scores, y_top_scores, x5_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[4]].draw(c);
				Run.mDigits[Run.index_dig_score[5]].setBounds(x6_left_scores, y_top_scores, x6_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[5]].draw(c);
				Run.mDigits[Run.index_dig_score[6]].setBounds(x7_left_scores, y_top_scores, x7_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[6]].draw(c);
				Run.mDigits[Run.index_dig_score[7]].setBounds(x8_left_scores, y_top_scores, x8_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[7]].draw(c);
				Run.mDigits[Run.index_dig_score[8]].setBounds(x9_left_scores, y_top_scores, x9_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[8]].draw(c);
				Run.mDigits[Run.index_dig_score[9]].setBounds(x10_left_scores, y_top_scores, x10_left_scores + width_scores, y_top_scores + height_scores);
				Run.mDigits[Run.index_dig_score[9]].draw(c);
		    }
			// The arrow controls are drawn last in the HUD.
			Run.mControlRight.setBounds(x1_str_right, y1_str_right, x2_str_right, y2_str_right);
		    Run.mControlRight.draw(c);
			Run.mControlLeft.setBounds(x1_str_left, y1_str_left, x2_str_left, y2_str_left);
		    Run.mControlLeft.draw(c);
		}

		// The pause veil grows from the window centre as Run.vsplyvanie rises, since the value is
		// read as a percentage of the window width and height.
		if (Run.draw_enabled_pause) {
		// пелена вокруг меню паузы 
			int ww = Run.vsplyvanie * GLSurfaceView.win_width / 100;
			int hh = Run.vsplyvanie * GLSurfaceView.win_height / 100;
			int x_left = (GLSurfaceView.win_width - ww) / 2;
			int x_right = x_left + ww;
			int y_top = (GLSurfaceView.win_height - hh) / 2;
			int y_bot = y_top + hh;
			Run.mPelenaBrown.setBounds(x_left, y_top, x_right, y_bot);
			Run.mPelenaBrown.draw(c);
			
			// The text and buttons appear only when vsplyvanie equals exactly 99; any other value,
			// including 100, shows just the veil.
			if (Run.vsplyvanie == 99) {
			// сообщение 	    
			    x1 = GLSurfaceView.win_width * 308 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 171 / height_background_pixel;
				dx = GLSurfaceView.win_width * 238 / width_background_pixel;
				dy = GLSurfaceView.win_height * 34 / height_background_pixel;	    		    
				Run.mPause.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mPause.draw(c);
			

		// кнопки меню и рестарт
				y_top = GLSurfaceView.win_height * 370 / height_background_pixel;
				// Each button is a square whose side is the scaled height of the 370..470 band, so
				// its width follows window height, not window width.
				y_bot = GLSurfaceView.win_height * 470 / height_background_pixel;
				hh = y_bot - y_top;
				int zazor = GLSurfaceView.win_width * 40 / width_background_pixel;
				// On 1920x1080: y_top 832, y_bot 1057, hh 225 and zazor 89. x_left = 960 - 44 -
				// 225 = 691, so mRoundKeyMenu spans 691..916 and mRoundKeyRestart spans 1005..1230
				// around the window middle.
				x_left = GLSurfaceView.win_width / 2 - zazor / 2 - hh;
				x_right = x_left + hh;
				Run.mRoundKeyMenu.setBounds(x_left, y_top, x_right, y_bot);
				Run.mRoundKeyMenu.draw(c);
				// The second key starts one gap to the right of the first and has the same square
				// size.
				x_left = x_right + zazor;
				x_right = x_left + hh;
				Run.mRoundKeyRestart.setBounds(x_left, y_top, x_right, y_bot);
				Run.mRoundKeyRestart.draw(c);
			
			}			
		}

		// The failed overlay uses the same growing veil as the pause overlay, driven by
		// Run.vsplyvanie.
		if (Run.draw_enabled_level_failed) {
		// пелена вокруг окна проигрыша 
			int ww = Run.vsplyvanie * GLSurfaceView.win_width / 100;
			int hh = Run.vsplyvanie * GLSurfaceView.win_height / 100;
			int x_left = (GLSurfaceView.win_width - ww) / 2;
			int x_right = x_left + ww;
			int y_top = (GLSurfaceView.win_height - hh) / 2;
			int y_bot = y_top + hh;
			Run.mPelenaBrown.setBounds(x_left, y_top, x_right, y_bot);
			Run.mPelenaBrown.draw(c);
			
			// As with pause, the content is drawn only when vsplyvanie is exactly 99.
			if (Run.vsplyvanie == 99) {
			// сообщение о проигрыше
			    x1 = GLSurfaceView.win_width * 323 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 73 / height_background_pixel;
				dx = GLSurfaceView.win_width * 188 / width_background_pixel;
				dy = GLSurfaceView.win_height * 34 / height_background_pixel;	    		    
				Run.mLevelCompleteA.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mLevelCompleteA.draw(c);
				
			    // mLevelFailed is 346x33 at design y 212, below mLevelCompleteA, which sits at y
			    // 73 on this screen.
			    x1 = GLSurfaceView.win_width * 240 / width_background_pixel;
				y1 = GLSurfaceView.win_height * 212 / height_background_pixel;
				dx = GLSurfaceView.win_width * 346 / width_background_pixel;
				dy = GLSurfaceView.win_height * 33 / height_background_pixel;	    		    		
				Run.mLevelFailed.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mLevelFailed.draw(c);			
								
			// кнопки меню и рестарт
				y_top = GLSurfaceView.win_height * 370 / height_background_pixel;
				y_bot = GLSurfaceView.win_height * 470 / height_background_pixel;
				hh = y_bot - y_top;
				int zazor = GLSurfaceView.win_width * 40 / width_background_pixel;
				// Unlike the pause overlay, the button pair is placed around design x 400 scaled
				// (768000 / 854 = 899 on a 1920-wide window) rather than win_width / 2. On that
				// window it sits left of the middle.
				x_left = GLSurfaceView.win_width * 400 / width_background_pixel - zazor / 2 - hh;
				x_right = x_left + hh;
				Run.mRoundKeyMenu.setBounds(x_left, y_top, x_right, y_bot);
				Run.mRoundKeyMenu.draw(c);
				x_left = x_right + zazor;
				x_right = x_left + hh;
				Run.mRoundKeyRestart.setBounds(x_left, y_top, x_right, y_bot);
				Run.mRoundKeyRestart.draw(c);
			
			}			
		}

		// No veil is drawn in this block. The content shows only at vsplyvanie 99, with
		// mLevelCompleteA at y 3 (not 73 as on the failed screen) and mLevelCompleteB under it at
		// y 71.
		if (Run.draw_enabled_level_complete) {
			if (Run.vsplyvanie == 99) {
				x1 = GLSurfaceView.win_width * 323 / width_background_pixel;
			    y1 = GLSurfaceView.win_height * 3 / height_background_pixel;
				dx = GLSurfaceView.win_width * 188 / width_background_pixel;
				dy = GLSurfaceView.win_height * 34 / height_background_pixel;	    		    
				Run.mLevelCompleteA.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mLevelCompleteA.draw(c);
				
			    x1 = GLSurfaceView.win_width * 209 / width_background_pixel;
				y1 = GLSurfaceView.win_height * 71 / height_background_pixel;
				dx = GLSurfaceView.win_width * 479 / width_background_pixel;
				dy = GLSurfaceView.win_height * 33 / height_background_pixel;	    		    		
				Run.mLevelCompleteB.setBounds(x1, y1, x1 + dx, y1 + dy);
				Run.mLevelCompleteB.draw(c);
							
							
			// кнопки меню и рестарт
				int y_top = GLSurfaceView.win_height * 370 / height_background_pixel;
				int y_bot = GLSurfaceView.win_height * 470 / height_background_pixel;
				int hh = y_bot - y_top;
				int zazor = GLSurfaceView.win_width * 40 / width_background_pixel;
				// Same button geometry as the failed overlay. This block declares its own locals
				// because none from the other overlays are in scope here.
				int x_left = GLSurfaceView.win_width * 400 / width_background_pixel - zazor / 2 - hh;
				int x_right = x_left + hh;
				Run.mRoundKeyMenu.setBounds(x_left, y_top, x_right, y_bot);
				Run.mRoundKeyMenu.draw(c);
				x_left = x_right + zazor;
				x_right = x_left + hh;
				Run.mRoundKeyRestart.setBounds(x_left, y_top, x_right, y_bot);
				Run.mRoundKeyRestart.draw(c);
			
			}			
		}
			
	}  // if (Run.num_level > 0) {
	  
	} // void onDraw(Canvas c)
}
