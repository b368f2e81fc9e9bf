/*
 * Shows a 2048-style puzzle played on 4x4x4 boards in rooms of a 3D scene, with the view acting as
 * its own OpenGL renderer. The constructor builds the light buffers and scene objects and sends
 * touches to the World instance. onSurfaceCreated sets GL state, loads textures and calls
 * level_reloaded, and onSurfaceChanged sets the projection. Each onDrawFrame runs the menu and
 * corridor scene while Run.num_level is 0, and otherwise steps and draws the current level's
 * board. World raises key flags from touches; onDrawFrame clears each one it handles, moves the
 * state machines status_vision and mode_main_menu, and raises request flags in Run (need_draw,
 * need_save, need_rate and others) that other code acts on.
 */
package ua.org.allevio.v1407.game2048;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView.Renderer;
import android.opengl.GLU;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * setRenderer(this) makes the same object receive onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame, so the renderer callbacks and the view share every field below.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView implements Renderer {
	private Context context;
	/**
	 * Start of the 500 ms menu tick, used to count down enable_change_off and to request a redraw.
	 */
	private long startTime;
	/**
	 * Start of the 25 ms tick that moves the camera toward a chosen level. Its initial value of 0
	 * makes the first check pass at once.
	 */
	private long startTime2;
	/**
	 * Start of the 10 ms game tick that drives tile slides, spawns and the pause, fail and win
	 * overlays.
	 */
	private long startTime3;
	/**
	 * Angle passed as both rotations to the spinning cube on the main menu and on the win screen.
	 * It grows by 1.0 per menu tick and by 0.4 per game tick, and it is reset to 0 when a level is
	 * won.
	 */
	private float rtri;
	public static final int max_level = 7;
	private int delay_change_off = 0;
	/**
	 * Read only in onSurfaceCreated, so a change takes effect only when the next surface is
	 * created.
	 */
	public static boolean light_enable = false;
	private float[] lightAmbient = { 0.5f, 0.5f, 0.5f, 1.0f };
	private float[] lightDiffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Copied once into lightPositionBuffer by the constructor, so later writes to this array do
	 * not reach that buffer.
	 */
	public static float[] lightPosition = { 8.0f, 2.5f, 0.9f, 1.0f };
	private FloatBuffer lightAmbientBuffer;
	private FloatBuffer lightDiffuseBuffer;
	public static FloatBuffer lightPositionBuffer;
	/**
	 * Cooldown for the settings toggles. A toggle sets it to 2, and each 500 ms menu tick lowers
	 * it by one while clearing the music and sound key flags. Taps made during the cooldown are
	 * therefore dropped rather than queued.
	 */
	private int enable_change_off = 0;
	private World world;
	private Door01 door01;
	private Logics logics;
	private Bochka01 bochka01;
	private Kolonna01 kolonna01;
	private Cube01 cube01;
	private Cube02 cube02;
	private View2dSurface surf;
	private Canvas c;
	/**
	 * Cleared in onSurfaceCreated, so the first level_reloaded on a new surface loads each model
	 * again. Later reloads on the same surface skip the loads.
	 */
	private boolean bochka01_load_done = false;
	private boolean kolonna01_load_done = false;
	private boolean cube01_load_done = false;
	private boolean cube02_load_done = false;
	private boolean door01_load_done = false;
	private float offset_door = 0.05f;
	private int filter = 0;
	
	public static int win_width_old = 0;
	public static int win_height_old = 0;
	
	/**
	 * Surface size from the last onSurfaceChanged. The height is at least 1.
	 */
	public static int win_width = 0;
	public static int win_height = 0;
	
	/**
	 * Display density scaled by DENSITY_DEFAULT (160). For example, a density of 2.0 gives 320.
	 */
	public static int density_dpi = 0;
	
	/**
	 * In-level state: 0 playing, 1 fail overlay rising, 2 fail overlay waiting for a choice, 3
	 * paused, 4 win animation, 5 win screen waiting for a choice.
	 */
	public static int status_vision = 0;
	/**
	 * Menu screen while Run.num_level is 0: 0 main menu, 1 level select, 2 rate window, 3
	 * settings, 4 leaderboard.
	 */
	public static int mode_main_menu = 0; 
	
	public GLSurfaceView(Context con) {
		super(con);
		this.setRenderer(this);
		this.requestFocus();
		this.setFocusableInTouchMode(true);
		this.context = con;
		
	    // OpenGL ES reads light parameters from direct buffers in native byte order. The size is 4
	    // bytes per float, so 16 bytes for the four components.
	    ByteBuffer byteBuf = ByteBuffer.allocateDirect(lightAmbient.length * 4);
	    byteBuf.order(ByteOrder.nativeOrder());
	    lightAmbientBuffer = byteBuf.asFloatBuffer();
	    lightAmbientBuffer.put(lightAmbient);
	    // Rewinds the buffer so glLightfv reads from the first component and not from the end left
	    // by put.
	    lightAmbientBuffer.position(0);

	    byteBuf = ByteBuffer.allocateDirect(lightDiffuse.length * 4);
	    byteBuf.order(ByteOrder.nativeOrder());
	    lightDiffuseBuffer = byteBuf.asFloatBuffer();
	    lightDiffuseBuffer.put(lightDiffuse);
	    lightDiffuseBuffer.position(0);


	    byteBuf = ByteBuffer.allocateDirect(lightPosition.length * 4);
	    byteBuf.order(ByteOrder.nativeOrder());
	    lightPositionBuffer = byteBuf.asFloatBuffer();
	    lightPositionBuffer.put(lightPosition);
	    lightPositionBuffer.position(0);
		
		world = new World(context);
		door01 = new Door01(context);
		logics = new Logics(context);
		bochka01 = new Bochka01(context);
		kolonna01 = new Kolonna01(context);
		cube01 = new Cube01(context);
		cube02 = new Cube02(context);
		surf = new View2dSurface(context);
		
		c = new Canvas();
		
		
		
		// World receives touches and raises the key flags that onDrawFrame polls and clears.
		this.setOnTouchListener(world);
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Restarts the menu tick so its first 500 ms interval counts from surface creation.
		startTime = System.currentTimeMillis();
		if(light_enable){
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbientBuffer);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuseBuffer);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPositionBuffer);
			gl.glEnable(GL10.GL_LIGHT0);
		}
		
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		gl.glClearDepthf(1.0f);
		// Blending stays off here. onDrawFrame switches it on only for the top layer of board
		// cubes, and this function and the 0.5 alpha colour below apply there.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_SRC_ALPHA);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		// Forces level_reloaded to call every model's load method again for this surface.
		bochka01_load_done = false;
		kolonna01_load_done = false;
		cube01_load_done = false;
		cube02_load_done = false;
		door01_load_done = false;
		
		// Every new surface returns the game to the main menu with no level active, even if one
		// was being played.
		mode_main_menu = 0;
		Run.num_level = 0;
		
		offset_door = 0.05f;
		
		// Textures are loaded before level_reloaded so the scene is complete before the first
		// frame.
		door01.loadGLTexture(gl, this.context);
		bochka01.loadGLTexture(gl, this.context);
		kolonna01.loadGLTexture(gl, this.context);
		cube01.loadGLTexture(gl, this.context);
		cube02.loadGLTexture(gl, this.context);
		world.loadGLTexture(gl, this.context);
		
		level_reloaded();
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Guards the aspect-ratio division below against a zero height.
		if (h == 0) {
			h = 1;
		}
		
		win_height = h;
		win_width = w;
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		density_dpi = (int)(displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT);
		
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// The aspect ratio is width over height. For example, 1080x1920 gives 0.5625. Geometry
		// nearer than 0.1 or farther than 100 units is clipped.
		GLU.gluPerspective(gl, 45.0f, (float) w / (float) h, 0.1f, 100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	/**
	 * Spawns new tiles, then animates their scale over later calls. With frame_rnd at 0 it places
	 * Logics.num_rnd tiles at once and moves to frame 1. Each following call sets every placed
	 * cell's scale to scale_rnd[frame_rnd - 1] and advances the frame. The call made with frame 13
	 * uses scale_rnd[12], takes the frame to 14 and clears need_rnd, so one spawn takes 13
	 * animation calls. Run.num_level must be at least 1, because the board index is num_level - 1.
	 */
	private void procedure_rnd(long current_time){
		
		if(Logics.frame_rnd == 0){
			Logics.num_end_rnd = 0;
			// Each placement counts the empty cells again, so a cell filled by an earlier
			// placement in this loop cannot be chosen twice.
			for(int i = 0; i < Logics.num_rnd; i++){
				int max = 0;
				for(int xi = 0; xi < 4; xi++){
					for(int yi = 0; yi < 4; yi++){
						for(int zi = 0; zi < 4; zi++){
							if(Run.type_2048cube[Run.num_level - 1][xi][yi][zi] == 0){
								max++;
							}
						}
					}
				}
				if(max > 0){
					Random r = new Random();
					// Picks a uniform index among the empty cells. The scan below walks cells in
					// x, then y, then z order and stops at the cell whose running count equals
					// that index. For example, with 5 empty cells and a draw of 2, the third empty
					// cell in scan order is filled.
					int i1_max = r.nextInt(max);
					int i1 = 0;
					
					for(int xi = 0; xi < 4; xi++){
						for(int yi = 0; yi < 4; yi++){
							for(int zi = 0; zi < 4; zi++){
								if(Run.type_2048cube[Run.num_level - 1][xi][yi][zi] == 0){
									
									if(i1 == i1_max){
										// The tile value cycles 1, 2, 3 with the spawn index, so
										// with num_rnd of 4 the values are 1, 2, 3, 1. Indices
										// above 8 would overrun x_rnd, y_rnd and z_rnd.
										if(i == 0) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 1;
										if(i == 1) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 2;
										if(i == 2) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 3;
										
										if(i == 3) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 1;
										if(i == 4) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 2;
										if(i == 5) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 3;
										
										if(i == 6) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 1;
										if(i == 7) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 2;
										if(i == 8) Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 3;
										
										
										// Records each placed cell so the animation phase can
										// scale exactly these cells. num_end_rnd counts them.
										logics.x_rnd[i] = xi;
										logics.y_rnd[i] = yi;
										logics.z_rnd[i] = zi;
										Logics.num_end_rnd++;
										
										// frame_rnd is read only at the top of the method, so
										// setting it here does not stop the remaining placements
										// of this call.
										Logics.frame_rnd = 1;
										Logics.scale_2048cube[xi][yi][zi] = logics.scale_rnd[Logics.frame_rnd - 1];
									}
									i1++;
								}
							}
						}
					}
				}
				// When the board is full the spawn still moves to the animation phase, with fewer
				// recorded cells than num_rnd.
				if(max == 0) Logics.frame_rnd = 1;
			}
		} else {
			// Animation phase: every recorded cell gets the same scale step from the scale_rnd
			// table.
			for(int i = 0; i < Logics.num_end_rnd; i++){
				Logics.scale_2048cube[logics.x_rnd[i]][logics.y_rnd[i]][logics.z_rnd[i]] = logics.scale_rnd[Logics.frame_rnd - 1];
			}
			Logics.frame_rnd++;
			if(Logics.frame_rnd > 13) Logics.need_rnd = false;
		}
		
		
	}
	
	/**
	 * Keeps one best score per group of three levels: levels 1-3 feed max_score[0], levels 4-6
	 * feed max_score[1] and levels 7-9 feed max_score[2]. For example, level scores of 120, 300
	 * and 80 in the first group raise max_score[0] to 300 if it was lower.
	 */
	private void set_max_score(){
		
		if(Run.current_score_level[0] > Run.max_score[0]) Run.max_score[0] = Run.current_score_level[0];
		if(Run.current_score_level[1] > Run.max_score[0]) Run.max_score[0] = Run.current_score_level[1];
		if(Run.current_score_level[2] > Run.max_score[0]) Run.max_score[0] = Run.current_score_level[2];
		if(Run.current_score_level[3] > Run.max_score[1]) Run.max_score[1] = Run.current_score_level[3];
		if(Run.current_score_level[4] > Run.max_score[1]) Run.max_score[1] = Run.current_score_level[4];
		if(Run.current_score_level[5] > Run.max_score[1]) Run.max_score[1] = Run.current_score_level[5];
		if(Run.current_score_level[6] > Run.max_score[2]) Run.max_score[2] = Run.current_score_level[6];
		if(Run.current_score_level[7] > Run.max_score[2]) Run.max_score[2] = Run.current_score_level[7];
		if(Run.current_score_level[8] > Run.max_score[2]) Run.max_score[2] = Run.current_score_level[8];
		
		if(Run.num_level > 0){
			int temp = 0;
			// Maps the level to its group index. For example, level 5 gives 1.
			if(Run.num_level == 1 || Run.num_level == 2 || Run.num_level == 3) temp = 0;
			if(Run.num_level == 4 || Run.num_level == 5 || Run.num_level == 6) temp = 1;
			if(Run.num_level == 7 || Run.num_level == 8 || Run.num_level == 9) temp = 2;
				
			// max_cube_save uses the same three groups. It is only updated while a level is
			// active, because level 0 belongs to no group.
			if(Run.max_cube > Run.max_cube_save[temp]) Run.max_cube_save[temp] = Run.max_cube;
		}
		
	}
	
	/**
	 * Fills the three leaderboard index arrays from the group best scores. Each call to
	 * Run.calculate_score_temp overwrites the ten shared temp values, so the ten copies must be
	 * made before the next call. It runs when the leaderboard is opened from the main menu.
	 */
	private void calculate_score_leader(){
		
		Run.calculate_score_temp(Run.max_score[0]);
		Run.index_dig_score1_leader[0] = (int) Run.temp1_score;
		Run.index_dig_score1_leader[1] = (int) Run.temp2_score;
		Run.index_dig_score1_leader[2] = (int) Run.temp3_score;
		Run.index_dig_score1_leader[3] = (int) Run.temp4_score;
		Run.index_dig_score1_leader[4] = (int) Run.temp5_score;
		Run.index_dig_score1_leader[5] = (int) Run.temp6_score;
		Run.index_dig_score1_leader[6] = (int) Run.temp7_score;
		Run.index_dig_score1_leader[7] = (int) Run.temp8_score;
		Run.index_dig_score1_leader[8] = (int) Run.temp9_score;
		Run.index_dig_score1_leader[9] = (int) Run.temp10_score;
		
		Run.calculate_score_temp(Run.max_score[1]);
		Run.index_dig_score2_leader[0] = (int) Run.temp1_score;
		Run.index_dig_score2_leader[1] = (int) Run.temp2_score;
		Run.index_dig_score2_leader[2] = (int) Run.temp3_score;
		Run.index_dig_score2_leader[3] = (int) Run.temp4_score;
		Run.index_dig_score2_leader[4] = (int) Run.temp5_score;
		Run.index_dig_score2_leader[5] = (int) Run.temp6_score;
		Run.index_dig_score2_leader[6] = (int) Run.temp7_score;
		Run.index_dig_score2_leader[7] = (int) Run.temp8_score;
		Run.index_dig_score2_leader[8] = (int) Run.temp9_score;
		Run.index_dig_score2_leader[9] = (int) Run.temp10_score;
		
		Run.calculate_score_temp(Run.max_score[2]);
		Run.index_dig_score3_leader[0] = (int) Run.temp1_score;
		Run.index_dig_score3_leader[1] = (int) Run.temp2_score;
		Run.index_dig_score3_leader[2] = (int) Run.temp3_score;
		Run.index_dig_score3_leader[3] = (int) Run.temp4_score;
		Run.index_dig_score3_leader[4] = (int) Run.temp5_score;
		Run.index_dig_score3_leader[5] = (int) Run.temp6_score;
		Run.index_dig_score3_leader[6] = (int) Run.temp7_score;
		Run.index_dig_score3_leader[7] = (int) Run.temp8_score;
		Run.index_dig_score3_leader[8] = (int) Run.temp9_score;
		Run.index_dig_score3_leader[9] = (int) Run.temp10_score;
		
	}
	
	/**
	 * Prepares the current Run.num_level for play. It loads the room and, once per surface, the
	 * models. It then scans all 64 cells for the highest tile, clearing every slide offset and
	 * setting every scale to the base size 0.07. If that tile is the level's target, or
	 * Logics.need_new_level is already set, the board is cleared and seeded. For a level it then
	 * sets the spawn count and starts a spawn, so fresh tiles appear on every entry, restart or
	 * reload.
	 */
	private void level_reloaded(){
		
		// Called with level 0 as well, which loads the menu room with its corridor.
		world.loadWorldMy(Run.num_level);
		
		if(!bochka01_load_done){
			bochka01.load_Bochka01();
			bochka01_load_done = true;
		}
		
		if(!kolonna01_load_done){
			kolonna01.load_Kolonna01();
			kolonna01_load_done = true;
		}
		
		if(!cube01_load_done){
			cube01.load_Cube01();
			cube01_load_done = true;
		}
		
		if(!cube02_load_done){
			cube02.load_Cube02();
			cube02_load_done = true;
		}
		
		if(!door01_load_done){
			door01.load_Door01();
			door01_load_done = true;
		}
		
		Run.max_cube = 0;
		for(int xi = 0; xi < 4; xi++){
			for(int yi = 0; yi < 4; yi++){
				for(int zi = 0; zi < 4; zi++){
					// Level 0 has no board, so the highest tile stays 0 and none of the target
					// checks below match.
					if(Run.num_level > 0 && Run.type_2048cube[Run.num_level - 1][xi][yi][zi] > Run.max_cube) Run.max_cube = Run.type_2048cube[Run.num_level - 1][xi][yi][zi];
					
					Logics.coorditates_2048cube_offset[xi][yi][zi][0] = 0.0f;
					Logics.coorditates_2048cube_offset[xi][yi][zi][1] = 0.0f;
					Logics.coorditates_2048cube_offset[xi][yi][zi][2] = 0.0f;
					
					Logics.scale_2048cube[xi][yi][zi] = 0.07f;
				}
			}
		}
		
		// Values of 100 or more have 100 removed once before comparison. For example, 111 counts
		// as 11.
		if(Run.max_cube >= 100) Run.max_cube -= 100;
		
		// Target tiles are 11 for the first level of each group, 13 for the second and 30 for the
		// third. A stored board that already reached its target is started again on the next load.
		if(Run.max_cube == 11 && (Run.num_level == 1 || Run.num_level == 4 || Run.num_level == 7)){
			Logics.need_new_level = true;
		}
		
		if(Run.max_cube == 13 && (Run.num_level == 2 || Run.num_level == 5 || Run.num_level == 8)){
			Logics.need_new_level = true;
		}
		
		if(Run.max_cube == 30 && (Run.num_level == 3 || Run.num_level == 6 || Run.num_level == 9)){
			Logics.need_new_level = true;
		}
		
		if(Run.num_level > 0){
			
			if(Logics.need_new_level){
				Logics.need_new_level = false;
				Run.current_score_level[Run.num_level - 1] = 0;
				
				Run.max_cube = 0;
				for(int xi = 0; xi < 4; xi++){
					for(int yi = 0; yi < 4; yi++){
						for(int zi = 0; zi < 4; zi++){
							Run.type_2048cube[Run.num_level - 1][xi][yi][zi] = 0;
						}
					}	
				}
				// A new board starts with one tile in cell [0][3][0]: value 1, 11 or 13 by the
				// level's place in its group.
				if(Run.num_level == 1 || Run.num_level == 4 || Run.num_level == 7) {
					Run.type_2048cube[Run.num_level - 1][0][3][0] = 1;
					Run.max_cube = 3;
				}
				if(Run.num_level == 2 || Run.num_level == 5 || Run.num_level == 8) {
					Run.type_2048cube[Run.num_level - 1][0][3][0] = 11;
					Run.max_cube = 11;
				}
				if(Run.num_level == 3 || Run.num_level == 6 || Run.num_level == 9) {
					Run.type_2048cube[Run.num_level - 1][0][3][0] = 13;
					Run.max_cube = 13;
				}
			}
			
			// Tiles spawned per turn: 3 for levels 1-3, 4 for levels 4-6 and 6 for levels 7-9.
			if(Run.num_level == 1 || Run.num_level == 2 || Run.num_level == 3){
				Logics.num_rnd = 3;
			}
			if(Run.num_level == 4 || Run.num_level == 5 || Run.num_level == 6){
				Logics.num_rnd = 4;
			}
			if(Run.num_level == 7 || Run.num_level == 8 || Run.num_level == 9){
				Logics.num_rnd = 6;
			}

			// Starts a spawn from placement phase 0, so the next game tick that reaches
			// procedure_rnd places the first tiles.
			Logics.need_rnd = true;
			Logics.frame_rnd = 0;
			
			Run.draw_enabled_game_control = true;
			Run.draw_enabled_pause = false;
			Run.draw_enabled_level_complete = false;
			Run.draw_enabled_level_failed = false;
			Run.draw_enabled_loading = false;
			// Resumes score counting from the stored score of this level. That score is 0 after a
			// new board.
			Run.current_score_calc = Run.current_score_level[Run.num_level - 1];
		}
		
		// Resets the overlay progress used by the pause, fail and win animations.
		Run.vsplyvanie = 0;
		Run.need_setup_scores = true;
	}
	
	/**
	 * Pause overlay step, called once per game tick while status_vision is 3. Progress starts at
	 * 10 when pausing and grows by 6 per tick: 10, 16, ... 94, 100. It is then clamped to 99 and
	 * best scores are saved, which takes 15 ticks. Keys are acted on only at exactly 99, so taps
	 * during the rise are left pending until the overlay is fully shown.
	 */
	private void status_vision3_procedure(){
		
		if(Run.vsplyvanie < 99){
			Run.vsplyvanie += 6;
			Run.need_draw = true;
		}
		
		if(Run.vsplyvanie > 99){
			Run.vsplyvanie = 99;
			set_max_score();
			Run.need_draw = true;
		}
		
		if(Run.vsplyvanie == 99){
			
			// Resumes the same board: status_vision returns to 0 without a reload, so tiles and
			// score are kept.
			if(world.restart_key){
				world.restart_key = false;

				status_vision = 0;

				Run.draw_enabled_game_control = true;
				Run.draw_enabled_pause = false;
				Run.draw_enabled_level_failed = false;
				Run.draw_enabled_level_complete = false;
				
				Run.need_draw = true;
				
				if(Run.mask_enable_sound) Run.mp3Click.start();
			}
			
			// Leaves to the level select screen. Setting num_level to 0 before level_reloaded
			// loads the menu room instead of the board.
			if(world.menu_key){
				world.menu_key = false;
				
				status_vision = 0;
				
				mode_main_menu = 1;
				
				Run.num_level = 0;
				level_reloaded();
								
				Run.draw_enabled_game_control = false;
				Run.draw_enabled_pause = false;
				Run.draw_enabled_level_failed = false;
				Run.draw_enabled_level_complete = false;
				
				Run.need_draw = true;
				
				if(Run.mask_enable_sound) Run.mp3Click.start();
				
				Run.need_charboost = true;
			}
			
		}
		
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Each frame redraws everything. Depth testing is on and blending off by default, and only
		// board cubes switch blending on briefly.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		
		// Menu and corridor scene. Only Run.num_level 0 reaches this branch, which is also where a
		// chosen level is entered.
		if(Run.num_level == 0){
			long elapsed2 = System.currentTimeMillis() - startTime2;
			if(elapsed2 > 25){
				startTime2 = System.currentTimeMillis();
				rtri += 1.0f;
				
				// Walks the camera toward the room of logics.next_level. Levels 1-3 move along +z
				// and -x, 4-6 along z only, and 7-9 along z and +x, as set through dxx and dyy for
				// world.calculate_coord.
				if(Logics.need_move){
					if(logics.next_level == 1 || logics.next_level == 2 || logics.next_level == 3){
						world.dxx = 1.4f;
						world.dyy = 1.4f;
						world.calculate_coord(elapsed2);
						// Clamps on the x axis so the walk toward levels 1-3 (moving -x) or 7-9
						// (moving +x) does not pass the room's start point. Levels 4-6 move along
						// z only.
						if(world.xpos < Base01Rooms.start_x[logics.next_level]) world.xpos = Base01Rooms.start_x[logics.next_level];
					}
					if(logics.next_level == 4 || logics.next_level == 5 || logics.next_level == 6){
						world.dxx = 0.0f;
						world.dyy = 1.4f;
						world.calculate_coord(elapsed2);
					}
					if(logics.next_level == 7 || logics.next_level == 8 || logics.next_level == 9){
						world.dxx = -1.4f;
						world.dyy = 1.4f;
						world.calculate_coord(elapsed2);
						if(world.xpos > Base01Rooms.start_x[logics.next_level]) world.xpos = Base01Rooms.start_x[logics.next_level];
					}
					
					// Arrival is judged on z alone. The camera snaps to the room's start z, the
					// level becomes current, and from the next frame the level branch takes over.
					if(world.zpos <= Base01Rooms.start_z[logics.next_level]){
						world.zpos = Base01Rooms.start_z[logics.next_level];
						Logics.need_move = false;
						Run.num_level = logics.next_level;
						
						//Start a new game if the board of this level is empty
						boolean is_0 = true;
						for(int xi = 0; xi < 4; xi++){
							for(int yi = 0; yi < 4; yi++){
								for(int zi = 0; zi < 4; zi++){
									if(Run.type_2048cube[Run.num_level - 1][xi][yi][zi] != 0) is_0 = false;
								}
							}	
						}
						
						// need_new_level makes level_reloaded below clear and seed the board, and
						// this happens only when it is empty. A board left mid-game resumes as
						// stored.
						if(is_0) Logics.need_new_level = true;
						
						// Any overlay state left from an earlier level is cleared before play
						// starts.
						status_vision = 0;
						
						level_reloaded();
						
						Run.draw_enabled_loading = false;
						Run.need_draw = true;
					}
					
				}
				
			}
			
			long elapsed = System.currentTimeMillis() - startTime;
			if(elapsed > 500){
				startTime = System.currentTimeMillis();
				
				// Cooldown step for the settings toggles. The music and sound key flags are
				// cleared on every step while the counter is above 0.
				if(enable_change_off > 0){
					enable_change_off--;
					world.settings_sound_key = false;
					world.settings_music_key = false;
				}
				Run.need_draw = true;
			}
			
			logics.calculate_offset_doors(Run.num_level);
			world.draw(gl, filter, Run.num_level);
			
			// Each visibility group row holds an x range at [0] and [1], a z range at [2] and [3],
			// an object count at [4], then (object type, object index) pairs from [5]. Objects are
			// drawn only while the camera is strictly inside the group's rectangle. For example,
			// pair 0 sits at [5] and [6] and pair 1 at [7] and [8]. Types 2, 3, 4 and 9 pick the
			// model, and any other type draws nothing.
			for(int i = 0; i < logics.num_groups_vidimost[Run.num_level]; i++){
				
				if(Logics.coorditates_groups_vidimost[Run.num_level][i][4] > 0){
					float x = world.xpos;
					float y = world.zpos;
					float x3 = logics.coorditates_groups_vidimost[Run.num_level][i][0];
					float x4 = logics.coorditates_groups_vidimost[Run.num_level][i][1];
					float y3 = logics.coorditates_groups_vidimost[Run.num_level][i][2];
					float y4 = logics.coorditates_groups_vidimost[Run.num_level][i][3];
					if(x > x3 && x < x4 && y > y3 && y < y4){
						
						for(int j = 0; j < logics.coorditates_groups_vidimost[Run.num_level][i][4]; j++){
							int id_object = (int)logics.coorditates_groups_vidimost[Run.num_level][i][j * 2 + 5];
							int num_object = (int)logics.coorditates_groups_vidimost[Run.num_level][i][j * 2 + 6];
							if(id_object == 2){
								cube02.draw(gl, 
										logics.coorditates_cube02[Run.num_level][num_object][0], 
										logics.coorditates_cube02[Run.num_level][num_object][2],
										logics.coorditates_cube02[Run.num_level][num_object][1], 
										logics.coorditates_cube02[Run.num_level][num_object][3],
										logics.texture_cube02[Run.num_level][num_object]);
							}
							if(id_object == 3){
								bochka01.draw(gl, logics.coorditates_bochka[Run.num_level][num_object][0], 0.0f, logics.coorditates_bochka[Run.num_level][num_object][1], 
												logics.coorditates_bochka[Run.num_level][num_object][2], 0);
							}
							if(id_object == 4){
								kolonna01.draw(gl, logics.coorditates_kolonna[Run.num_level][num_object][0], 0.5f, logics.coorditates_kolonna[Run.num_level][num_object][1], 
										logics.coorditates_kolonna[Run.num_level][num_object][2], 0);
							} else if(id_object == 9){
								door01.draw(gl, logics.coorditate_doors[Run.num_level][num_object][0], 0.5f, logics.coorditate_doors[Run.num_level][num_object][1], 
										logics.direction_doors[Run.num_level][num_object], logics.offset_door[num_object], logics.type_doors[Run.num_level][num_object]);
							}
						}
					}
				}
			}
			
			// During the walk, once the camera is below z 9, the target level's board is drawn
			// ahead so the room is populated on arrival.
			if(Logics.need_move && world.zpos < 9){
				for(int xi = 0; xi < 4; xi++){
					for(int yi = 0; yi < 4; yi++){
						for(int zi = 0; zi < 4; zi++){
							float x = logics.coorditates_2048cube[xi][yi][zi][0] + logics.coorditates_2048cube_offset[xi][yi][zi][0];
							float y = logics.coorditates_2048cube[xi][yi][zi][1] + logics.coorditates_2048cube_offset[xi][yi][zi][1];
							float z = logics.coorditates_2048cube[xi][yi][zi][2] + logics.coorditates_2048cube_offset[xi][yi][zi][2];
							
							if(logics.next_level > 0 && Run.type_2048cube[logics.next_level - 1][xi][yi][zi] > 0){
								
								// Tiles are numbered from 1 and textures from 0. Values above 101
								// have 100 removed, so 112 uses texture 11.
								int num_texture = Run.type_2048cube[logics.next_level - 1][xi][yi][zi] - 1;
								if(num_texture > 100) num_texture -= 100;
								
								float scale_cube = Logics.scale_2048cube[xi][yi][zi];
								
								cube01.draw_a(gl, x, z, y, logics.centre_cube[logics.next_level - 1][0], 0.5f, logics.centre_cube[logics.next_level - 1][1],
										Logics.yrot_2048block, Logics.xrot_2048block, num_texture, scale_cube);
							}
							
						}
					}	
				}	
			}
			
			// Main menu: draws one spinning cube with texture 10 and handles the menu keys. Each
			// key flag is cleared before it is acted on, so one tap triggers one action.
			if(mode_main_menu == 0){	//main menu
				int num_texture = 10;
				float scale_cube = 0.30f;
				cube01.draw_a(gl, 0.0f, 0.0f, 0.0f, 6.5f, 0.5f, 11.0f,
						rtri, rtri, num_texture, scale_cube);
				
				if(world.main_menu_play_key){
					world.main_menu_play_key = false;
					mode_main_menu = 1;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(World.main_menu_banner_key){
					World.main_menu_banner_key = false;
					
					Run.need_banner = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.main_menu_settings){
					world.main_menu_settings = false;
					mode_main_menu = 3;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.main_menu_rate_key){
					world.main_menu_rate_key = false;
					
						Run.need_rate = true;
						if(Run.mask_enable_sound) Run.mp3Click.start();
				}	
				
				if(world.main_menu_boards){
					world.main_menu_boards = false;
					
					// Computed before switching to the leaderboard so its figures reflect the best
					// scores saved so far.
					calculate_score_leader();
					
					mode_main_menu = 4;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.main_menu_exit_key){
					world.main_menu_exit_key = false;
					
					Run.need_exit = true;
				}
			}
			
			if(mode_main_menu == 4){	//leaderboard
				if(world.leader_back_key){
					world.leader_back_key = false;
					mode_main_menu = 0;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.leader1_global_key){
					world.leader1_global_key = false;
					
					if(Run.mask_enable_sound) Run.mp3Click.start();
					Run.need_leaderboard_easy = true;
				}
				
				if(world.leader2_global_key){
					world.leader2_global_key = false;
					
					if(Run.mask_enable_sound) Run.mp3Click.start();
					Run.need_leaderboard_middle = true;
				}
				
				if(world.leader3_global_key){
					world.leader3_global_key = false;
					
					if(Run.mask_enable_sound) Run.mp3Click.start();
					Run.need_leaderboard_hard = true;
				}
				
			}
			
			// Settings screen. Leaving it requests a save, so toggle changes are persisted only
			// through the back key.
			if(mode_main_menu == 3){	//settings
				if(world.settings_back_key){
					world.settings_back_key = false;
					mode_main_menu = 0;
					
					Run.need_save = true;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.settings_music_key && enable_change_off == 0){
					world.settings_music_key = false;
					
					if(Run.mask_enable_melody){
						Run.mask_enable_melody = false;
						Run.mp3Melody.pause();
					} else if(!Run.mask_enable_melody){
						Run.mask_enable_melody = true;
						if(Run.mask_enable_melody) Run.mp3Melody.start();
					}	
					
					Run.need_draw = true;
					// Setting the counter to 2 blocks the next toggle for roughly 0.5-1 s.
					enable_change_off = 2;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.settings_sound_key && enable_change_off == 0){
					world.settings_sound_key = false;
					
					// The click plays after the flag is flipped, so turning sound on gives a click
					// and turning it off is silent.
					if(Run.mask_enable_sound){
						Run.mask_enable_sound = false;
					} else if(!Run.mask_enable_sound){
						Run.mask_enable_sound = true;
					}
					
					Run.need_draw = true;
					enable_change_off = 2;
					if(Run.mask_enable_sound) Run.mp3Click.start();
					
				}
			}
			
			// Rate prompt. "Later" resets the counter that leads back to this prompt and requests
			// a save.
			if(mode_main_menu == 2){	//rate window
				if(world.rate_win_rate){
					world.rate_win_rate = false;
					mode_main_menu = 0;
					
					Run.need_rate = true;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
				
				if(world.rate_win_later){
					world.rate_win_later = false;
					mode_main_menu = 0;
					
					Run.rate_counter = 0;
					Run.need_save = true;
					
					Run.need_draw = true;
					if(Run.mask_enable_sound) Run.mp3Click.start();
				}
			}
			
			// Level select. The back key uses Run.rate_counter: below 4 it is increased by one and
			// the main menu returns. From 4 to 6 the rate window opens without changing it, and
			// above 7 the main menu returns. For example, a counter of 3 becomes 4 and leaves to
			// the main menu, and the next back press opens the rate window.
			if(mode_main_menu == 1){	//select level
				if(world.select_levels_back_key){
					world.select_levels_back_key = false;
					
					if(Run.rate_counter > 7){
						mode_main_menu = 0;
						
						Run.need_draw = true;
						if(Run.mask_enable_sound) Run.mp3Click.start();
					}
					
					if(Run.rate_counter >= 4 && Run.rate_counter < 7){
						mode_main_menu = 2;
						
						Run.need_draw = true;
						if(Run.mask_enable_sound) Run.mp3Click.start();
					}	
					
					if(Run.rate_counter < 4){
						Run.rate_counter++;
						Run.need_save = true;
						
						mode_main_menu = 0;
						
						Run.need_draw = true;
						if(Run.mask_enable_sound) Run.mp3Click.start();
					}
				}
				
				
				// Only the first Run.open_levels buttons respond. Button i starts the walk to
				// level i + 1.
				for(int i = 0; i < Run.open_levels; i++){
					
					if(world.select_level_key[i]){
						world.select_level_key[i] = false;
						
						logics.next_level = i + 1;
						Logics.need_move = true;
						
						Run.draw_enabled_game_control = false;
						Run.draw_enabled_pause = false;
						Run.draw_enabled_level_failed = false;
						Run.draw_enabled_level_complete = false;
						Run.need_draw = true;
						if(Run.mask_enable_sound) Run.mp3Click.start();
						
					}
				}
				
			}
			
		}
		
		// Level branch: a 10 ms game tick and then the board drawing. Within a tick the status
		// checks run from 5 down to 0. A return to 0 therefore runs the play step in the same
		// tick, while a move to a higher state such as 1 to 2 or 4 to 5 is handled on the next
		// tick.
		if(Run.num_level > 0){
			long elapsed = System.currentTimeMillis() - startTime3;
			if(elapsed > 10){
				startTime3 = System.currentTimeMillis();
				rtri += 0.4f;

				if(status_vision == 5){	//level won
					
					if(world.restart_key){
						world.restart_key = false;

						if(Run.mask_enable_sound) Run.mp3Click.start();
						
						// The won board reached its target tile, so level_reloaded clears and
						// seeds it. The round then starts over with a new board.
						level_reloaded();
						status_vision = 0;
						
						Run.draw_enabled_game_control = true;
						Run.draw_enabled_pause = false;
						Run.draw_enabled_level_failed = false;
						Run.draw_enabled_level_complete = false;
						Run.need_draw = true;
					}
					
					if(world.menu_key){
						world.menu_key = false;
						
						if(Run.mask_enable_sound) Run.mp3Click.start();
						
						mode_main_menu = 1;
						Run.num_level = 0;
						level_reloaded();
						
						Run.draw_enabled_game_control = false;
						Run.draw_enabled_pause = false;
						Run.draw_enabled_level_failed = false;
						Run.draw_enabled_level_complete = false;
						Run.need_draw = true;
						Run.need_charboost = true;
					}
					
				}
				
				// Win animation. Progress rises by 3 per tick from 0 and reaches exactly 99 after
				// 33 ticks. The winning cell grows from scale 0.07 to 0.21. Its offset goes to
				// minus its own position, so it ends at the board's local origin. All other cells
				// shrink and vanish by progress 80. For example, at progress 40 they are at 0.07 -
				// 0.07 * 40 / 80 = 0.035.
				if(status_vision == 4){	//level complete
					
					if(Run.vsplyvanie < 99){
						Run.vsplyvanie += 3;
						
						for(int xi = 0; xi < 4; xi++){
							for(int yi = 0; yi < 4; yi++){
								for(int zi = 0; zi < 4; zi++){
									if(Run.complete_x == xi && Run.complete_y == yi && Run.complete_z == zi){
										Logics.scale_2048cube[xi][yi][zi] = 0.07f + 0.14f * Run.vsplyvanie / 99.0f;
										Logics.coorditates_2048cube_offset[xi][yi][zi][0] = 0.0f - logics.coorditates_2048cube[xi][yi][zi][0] * Run.vsplyvanie / 99.0f; 
										Logics.coorditates_2048cube_offset[xi][yi][zi][1] = 0.0f - logics.coorditates_2048cube[xi][yi][zi][1] * Run.vsplyvanie / 99.0f; 
										Logics.coorditates_2048cube_offset[xi][yi][zi][2] = 0.0f - logics.coorditates_2048cube[xi][yi][zi][2] * Run.vsplyvanie / 99.0f; 
										
									} else {
										Logics.scale_2048cube[xi][yi][zi] = 0.0f;
										
										if(Run.vsplyvanie < 80) Logics.scale_2048cube[xi][yi][zi] = 0.07f - 0.07f * Run.vsplyvanie / 80.0f;
									}
										
								}
							}
						}
						Run.need_draw = true;
					}
					
					if(Run.vsplyvanie >= 99){
						
						
						Run.vsplyvanie = 99;
						set_max_score();
						Run.need_save = true;
						// The win screen draws the winning tile alone at scale 0.21, matching the
						// size this animation ends at. rtri is reset so its spin starts from zero.
						status_vision = 5;
						rtri = 0.0f;
						
						Run.draw_enabled_level_complete = true;
						Run.need_draw = true;
					}
					
				}
				
				if(status_vision == 3){
					status_vision3_procedure();
				}
				
				if(status_vision == 2){
					
					if(world.restart_key){
						world.restart_key = false;
						
						if(Run.mask_enable_sound) Run.mp3Click.start();
						
						// After a loss a restart always starts a new board, unlike the pause
						// screen's restart, which resumes.
						Logics.need_new_level = true;
						level_reloaded();
						
						status_vision = 0;
						
						Run.draw_enabled_game_control = true;
						Run.draw_enabled_pause = false;
						Run.draw_enabled_level_failed = false;
						Run.draw_enabled_level_complete = false;
						Run.need_draw = true;
						
					}
					
					if(world.menu_key){
						world.menu_key = false;
						
						if(Run.mask_enable_sound) Run.mp3Click.start();
						
						mode_main_menu = 1;
						Run.num_level = 0;
						level_reloaded();
						
						Run.draw_enabled_game_control = false;
						Run.draw_enabled_pause = false;
						Run.draw_enabled_level_failed = false;
						Run.draw_enabled_level_complete = false;
						Run.need_draw = true;
						Run.need_charboost = true;
					}
					
				}
				
				// Fail overlay rises by 6 per tick from 0: 0, 6, ... 96, 102. It is then clamped
				// to 99, best scores are saved and the keys open in state 2, which takes 17 ticks.
				if(status_vision == 1){	//level failed
					
					if(Run.vsplyvanie < 99){
						Run.vsplyvanie += 6;
						Run.need_draw = true;
					}
					
					if(Run.vsplyvanie >= 99){
						Run.vsplyvanie = 99;
						set_max_score();
						status_vision = 2;
						Run.need_draw = true;
					}
				}
				
				if(status_vision == 0){
					
					if(world.pause_key){
						
						if(Run.mask_enable_sound) Run.mp3Click.start();
						
						status_vision = 3;
						Run.draw_enabled_game_control = false;
						Run.draw_enabled_pause = true;
						
						Run.vsplyvanie = 10;
						Run.need_draw = true;
					}
					
					// New tiles spawn only while nothing is moving. The two checks can both run in
					// one tick once calculate_2048coord sets need_rnd at the end of a slide.
					if(!Logics.need_rnd) world.calculate_2048coord(elapsed);
					if(Logics.need_rnd) procedure_rnd(elapsed);
					
				}
				
			}	
			
			// The room is drawn before the board cubes, and the visible room objects follow them.
			world.draw(gl, filter, Run.num_level);
			
			if(status_vision != 5){
				
				for(int xi = 0; xi < 4; xi++){
					for(int yi = 0; yi < 4; yi++){
						for(int zi = 0; zi < 4; zi++){
							float x = logics.coorditates_2048cube[xi][yi][zi][0] + logics.coorditates_2048cube_offset[xi][yi][zi][0];
							float y = logics.coorditates_2048cube[xi][yi][zi][1] + logics.coorditates_2048cube_offset[xi][yi][zi][1];
							float z = logics.coorditates_2048cube[xi][yi][zi][2] + logics.coorditates_2048cube_offset[xi][yi][zi][2];
							
							if(Run.num_level > 0 && Run.type_2048cube[Run.num_level - 1][xi][yi][zi] > 0){
								
								int num_texture = Run.type_2048cube[Run.num_level - 1][xi][yi][zi] - 1;
								if(num_texture > 100) num_texture -= 100;
								
								float scale_cube = Logics.scale_2048cube[xi][yi][zi];
								
								// When Run.need_blend is set, only the top layer (yi 3) is drawn
								// with blending. Blending is switched off after every cube, so it
								// never carries over to the next one.
								if(Run.need_blend && yi == 3) gl.glEnable(GL10.GL_BLEND);
								
								cube01.draw_a(gl, x, z, y, logics.centre_cube[Run.num_level - 1][0], 0.5f, logics.centre_cube[Run.num_level - 1][1],
										Logics.yrot_2048block, Logics.xrot_2048block, num_texture, scale_cube);
								
								gl.glDisable(GL10.GL_BLEND);
							}
							
						}
					}	
				}	
			}
			
			// Win screen: the winning tile alone, spinning at the board centre.
			if(status_vision == 5 && Run.num_level > 0){	//level won
				int num_texture = Run.type_2048cube[Run.num_level - 1][Run.complete_x][Run.complete_y][Run.complete_z] - 1;
				if(num_texture > 100) num_texture -= 100;
				
				float scale_cube = 0.21f;
				cube01.draw_a(gl, 0.0f, 0.0f, 0.0f, logics.centre_cube[Run.num_level - 1][0], 0.5f, logics.centre_cube[Run.num_level - 1][1],
						rtri, rtri, num_texture, scale_cube);
			}
			
			// Same visibility-group pass as in the menu branch, here for the current level's room.
			for(int i = 0; i < logics.num_groups_vidimost[Run.num_level]; i++){
				
				if(Logics.coorditates_groups_vidimost[Run.num_level][i][4] > 0){
					float x = world.xpos;
					float y = world.zpos;
					float x3 = logics.coorditates_groups_vidimost[Run.num_level][i][0];
					float x4 = logics.coorditates_groups_vidimost[Run.num_level][i][1];
					float y3 = logics.coorditates_groups_vidimost[Run.num_level][i][2];
					float y4 = logics.coorditates_groups_vidimost[Run.num_level][i][3];
					if(x > x3 && x < x4 && y > y3 && y < y4){
						
						for(int j = 0; j < logics.coorditates_groups_vidimost[Run.num_level][i][4]; j++){
							int id_object = (int)logics.coorditates_groups_vidimost[Run.num_level][i][j * 2 + 5];
							int num_object = (int)logics.coorditates_groups_vidimost[Run.num_level][i][j * 2 + 6];
							if(id_object == 2){
								cube02.draw(gl, 
										logics.coorditates_cube02[Run.num_level][num_object][0], 
										logics.coorditates_cube02[Run.num_level][num_object][2],
										logics.coorditates_cube02[Run.num_level][num_object][1], 
										logics.coorditates_cube02[Run.num_level][num_object][3],
										logics.texture_cube02[Run.num_level][num_object]);
							}
							if(id_object == 3){
								bochka01.draw(gl, logics.coorditates_bochka[Run.num_level][num_object][0], 0.0f, logics.coorditates_bochka[Run.num_level][num_object][1], 
												logics.coorditates_bochka[Run.num_level][num_object][2], 0);
							}
							if(id_object == 4){
								kolonna01.draw(gl, logics.coorditates_kolonna[Run.num_level][num_object][0], 0.5f, logics.coorditates_kolonna[Run.num_level][num_object][1], 
										logics.coorditates_kolonna[Run.num_level][num_object][2], 0);
							} else if(id_object == 9){
								door01.draw(gl, logics.coorditate_doors[Run.num_level][num_object][0], 0.5f, logics.coorditate_doors[Run.num_level][num_object][1], 
										logics.direction_doors[Run.num_level][num_object], logics.offset_door[num_object], logics.type_doors[Run.num_level][num_object]);
							}
						}
					}
				}
			}
			
					
		}	
		
	}

	/**
	 * Consumes every touch without acting on it. Input is handled by the World listener set in the
	 * constructor.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
 
		return true;
	}

}
