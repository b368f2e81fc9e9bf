package ua.org.allevio.v1407.game2048;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One instance holds the loaded level geometry, the GL texture names, the drag-field state and the
 * shift and snap animation state, while the grid values and game flags it changes are static
 * fields of Run, Logics and GLSurfaceView.
 */
public class World implements View.OnTouchListener {
	/**
	 * Sensitivity multipliers indexed by Run.sensitivity. The settings slider in onTouch picks an
	 * index from 0 to value_sens.length - 1, which is 0 to 10, and both drag fields multiply their
	 * pixel deltas by the chosen entry, so index 5 leaves a delta unscaled and index 10 doubles
	 * it.
	 */
	private final float[] value_sens = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
			1.2f, 1.4f, 1.6f, 1.8f, 2.0f };

	/**
	 * Side length of the square collision grid. At 5 cells per world unit it covers world
	 * coordinates from 0 up to 100 on both x and z, and a position outside that range would index
	 * past the array.
	 */
	public static int max_size_matrix_dead_zone = 500;
	/**
	 * Static collision grid: dead_zone[(int)(x*5)][(int)(z*5)] is true where the camera may not
	 * stand. loadWorldMy clears and refills it for each level, and test_dead_zone reads it after
	 * every camera step.
	 */
	public static boolean[][] dead_zone = new boolean[max_size_matrix_dead_zone][max_size_matrix_dead_zone];
	/**
	 * Camera position on the floor plane, set from the level start in loadWorldMy and moved by
	 * calculate_coord; draw translates the scene by their negatives.
	 */
	public static float xpos = 2f, zpos = 2f;
	/**
	 * Yaw in degrees that draw reads; calculate_coord copies heading into it each step.
	 */
	public static float yrot;
	/**
	 * walkbias is subtracted from the eye height in draw, and lookupdown is the tilt in degrees,
	 * kept within ±25 by calculate_coord and applied as the outermost rotation in draw.
	 */
	public static float walkbias = 0.0f, lookupdown = 0f;
	/**
	 * Position before the latest step, saved by calculate_coord so test_dead_zone can put back one
	 * or both axes.
	 */
	public static float old_xpos, old_zpos;
	/**
	 * Static, unlike the other key flags; onTouch raises it only on main menu mode 0 while
	 * Run.need_draw_key_banner is set and a pointer is inside the banner rectangle.
	 */
	public static boolean main_menu_banner_key = false;
	/**
	 * Triangle list of the current level, rebuilt by loadWorldMy.
	 */
	private Sector sector1;
	/**
	 * Direct native-order buffers handed to glVertexPointer and glTexCoordPointer in draw; each
	 * loadWorldMy call replaces them.
	 */
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	/**
	 * Flat copies of every vertex, three position floats and two texture floats per vertex, from
	 * which the buffers are filled.
	 */
	private float[] vertices;
	private float[] texture;
	/**
	 * dx and dy are the scaled right-field drag of the latest touch event, written by onTouch and
	 * cleared by calculate_2048coord. summ_dx and summ_dy add up the negated per-frame products of
	 * dx and dy until one axis passes 10, which locks the whole-cube rotation to that axis.
	 */
	private float summ_dx, summ_dy, dx, dy;
	/**
	 * dx_left_a and dy_left_a hold the scaled left-field displacement from the touch-down point
	 * while the finger moves. Only ACTION_UP copies them into dx_left and dy_left, which
	 * calculate_2048coord reads once and clears.
	 */
	private float dx_left, dy_left, dx_left_a, dy_left_a;
	/**
	 * Camera yaw in degrees, kept in [0, 360) by calculate_coord.
	 */
	private float heading;
	/**
	 * Set by any commit step of the running shift that moved or merged a cube; when the shift ends
	 * it chooses between setting Logics.need_rnd and checking for game over.
	 */
	private boolean has_move = false;
	private int num_of_room = 0;
	/**
	 * Snap step in degrees per frame, derived from elapsed in calculate_2048coord and read by the
	 * four snap methods.
	 */
	private float last_speed_dx = 0f, last_speed_dy = 0f;
	/**
	 * Axis lock for the whole-cube rotation: direction_x turns yrot_2048block and direction_y
	 * turns xrot_2048block, each becoming -1 or 1. At most one is non-zero, because a lock is
	 * taken only while both are 0 and the two tests that set them exclude each other.
	 */
	private int direction_x = 0, direction_y = 0;
	/**
	 * dovodka is true from finger release, while an axis is locked, until the angle reaches a
	 * multiple of 90 degrees; while it is true, drag input does not turn the cube.
	 */
	private boolean dovodka = false;
	/**
	 * Direction of the running shift: direction_x_left -1 or 1 slides along the first grid index
	 * toward 0 or 3, and direction_y_left 1 or -1 slides along the third index toward 3 or 0. Both
	 * 0 means no shift is running, and only then can a new swipe start one.
	 */
	private int direction_x_left = 0, direction_y_left = 0;
	/**
	 * One flag per line of four cells along the shift axis, indexed by the line's two fixed
	 * coordinates. All 16 are set when a shift starts, and each is cleared once nothing in its
	 * line can move or merge.
	 */
	private boolean[][] start_shift = new boolean[4][4];

	private final int max_num_textures = 20;
	/**
	 * GL texture names from loadGLTexture. Slots 0 to 16 receive images; draw selects them by the
	 * indices in Base01Rooms and uses slot 3 for the picture quad.
	 */
	private int textures[] = new int[max_num_textures];

	/**
	 * Degrees-to-radians factor, pi / 180, for Math.sin and Math.cos in calculate_coord.
	 */
	private final float piover180 = 0.017453292f;
	private float walkbiasangle = 0;

	/**
	 * Whether the previous touch event had a pointer inside the right or left drag field. The
	 * first event inside only records a start point; deltas come from later events.
	 */
	private boolean has_down_right_field = false, has_down_left_field = false;
	/**
	 * Start points in view pixels. The right-field point moves with every event; the left-field
	 * point stays at the touch-down position.
	 */
	private float start_poind_x_right_field, start_poind_y_right_field,
			start_poind_x_left_field, start_poind_y_left_field;
	private Context context;
	/**
	 * Button flags are cleared at the start of every onTouch call and set only while a pointer
	 * lies inside the button's rectangle, so a reader sees a press only until the next touch event
	 * replaces it.
	 */
	public boolean pause_key = false, menu_key = false, restart_key = false,
			next_key = false;
	/**
	 * Raised only at Run.num_level 0 with GLSurfaceView.mode_main_menu 0.
	 */
	public boolean main_menu_play_key = false, main_menu_exit_key = false,
			main_menu_rate_key = false, main_menu_settings = false,
			main_menu_boards = false;
	/**
	 * Raised only at Run.num_level 0 with mode_main_menu 3.
	 */
	public boolean settings_sound_key = false, settings_music_key = false,
			settings_back_key = false;
	/**
	 * Raised only at Run.num_level 0 with mode_main_menu 4.
	 */
	public boolean leader_back_key = false, leader1_global_key = false,
			leader2_global_key = false, leader3_global_key = false;
	/**
	 * Raised only at Run.num_level 0 with mode_main_menu 2.
	 */
	public boolean rate_win_rate = false, rate_win_later = false;
	/**
	 * Raised only at Run.num_level 0 with mode_main_menu 1 while Logics.need_move is false;
	 * select_level_key has one entry per cell of the 3×3 button grid.
	 */
	public boolean select_levels_back_key = false;
	public boolean[] select_level_key = new boolean[9];

	/**
	 * Reference layout size in pixels. Every button rectangle is written in this 854×480 space and
	 * scaled to the window with integer arithmetic, width by width and height by height.
	 */
	private int height_background_pixel = 480, width_background_pixel = 854;
	private final float TOUCH_SCALE = 0.2f;

	/**
	 * Movement input read by calculate_coord: dyy moves along the heading and dxx moves sideways.
	 */
	public float dxx, dyy;

	/**
	 * Keeps only the context; loadWorldMy must run before draw has geometry to render.
	 */
	public World(Context context) {
		this.context = context;
	}

	/**
	 * Builds everything for level index number_level of the Base01Rooms and Logics tables: camera
	 * start pose, collision grid and triangle list, then flattens the triangles into the two
	 * direct buffers. Triangles are stored pol quads first, then potolok quads, then walls, then
	 * one picture quad, two triangles per quad, and draw computes its glDrawArrays offsets from
	 * that order and the same counts, so both must change together.
	 */
	public void loadWorldMy(int number_level) {
		int num_data_array;
		float x1, y1, x2, y2;
		int counter;

		// Sector, Triangle and Vertex are inner classes, so they are created from this instance.
		sector1 = new Sector();

		// heading and yrot start equal, so draw faces the level's start angle even before
		// calculate_coord runs.
		heading = Base01Rooms.start_ugol[number_level];
		yrot = heading;
		xpos = Base01Rooms.start_x[number_level];
		zpos = Base01Rooms.start_z[number_level];

		// dead_zone is static, so without this clearing the previous level's blocked cells would
		// stay.
		for (int xi = 0; xi < max_size_matrix_dead_zone; xi++)
			for (int zi = 0; zi < max_size_matrix_dead_zone; zi++)
				dead_zone[xi][zi] = false;

		// walls become impassable cells of the collision grid (5 cells per unit)
		for (int wall = 0; wall < Base01Rooms.num_of_walls[number_level]; wall++) {
			// Each wall row holds x1, z1, x2 and z2 in world units; the grid uses them as its
			// first and second index, so the row's second value is a z coordinate.
			x1 = Base01Rooms.base_walls[number_level][wall][0];
			y1 = Base01Rooms.base_walls[number_level][wall][1];
			x2 = Base01Rooms.base_walls[number_level][wall][2];
			y2 = Base01Rooms.base_walls[number_level][wall][3];
			int x_int, xa_int, xb_int;
			int y_int, ya_int, yb_int;
			// A wall along z marks two columns, x*5 - 1 and x*5, from z1*5 - 1 to z2*5. Example:
			// x1 = x2 = 2, z1 = 1, z2 = 3 gives columns 9 and 10 and rows 4 to 15. The loop marks
			// nothing unless z1 <= z2, and x*5 must be at least 1 for the column to its left to
			// exist.
			if (x1 == x2) {
				x_int = (int) (x1 * 5f);
				ya_int = (int) (y1 * 5f);
				ya_int--;
				yb_int = (int) (y2 * 5f);
				for (int k = ya_int; k <= yb_int; k++) {
					dead_zone[x_int][k] = true;
					dead_zone[x_int - 1][k] = true;
				}
			}
			// A wall along x marks rows z*5 - 1 and z*5 from x1*5 - 1 to x2*5, with the same
			// ordering rule. A wall whose ends are equal on both axes passes both tests.
			if (y1 == y2) {
				y_int = (int) (y1 * 5f);
				xa_int = (int) (x1 * 5f);
				xa_int--;
				xb_int = (int) (x2 * 5f);
				for (int k = xa_int; k <= xb_int; k++) {
					dead_zone[k][y_int] = true;
					dead_zone[k][y_int - 1] = true;
				}
			}
		}

		// Each coorditates_bochka entry blocks a square from 0.3 below to 0.2 above its coordinate
		// on both axes.
		if (Logics.num_bochka[number_level] > 0) {
			double test;
			for (int bochka = 0; bochka < Logics.num_bochka[number_level]; bochka++) {
				int xa_int, xb_int;
				int ya_int, yb_int;
				// The bounds are computed in double and truncated toward zero by the int cast.
				// Example: a coordinate of 2.45 gives (int)(2.15*5) = 10 to (int)(2.65*5) = 13, so
				// cells 10 to 13 on that axis.
				test = Logics.coorditates_bochka[number_level][bochka][0] - 0.3;
				xa_int = (int) (test * 5f);
				test = Logics.coorditates_bochka[number_level][bochka][0] + 0.2;
				xb_int = (int) (test * 5f);
				test = Logics.coorditates_bochka[number_level][bochka][1] - 0.3;
				ya_int = (int) (test * 5f);
				test = Logics.coorditates_bochka[number_level][bochka][1] + 0.2;
				yb_int = (int) (test * 5f);
				for (int xk = xa_int; xk <= xb_int; xk++) {
					for (int yk = ya_int; yk <= yb_int; yk++) {
						dead_zone[xk][yk] = true;
					}
				}
			}
		}

		// Each coorditates_cube02 entry blocks a larger square, 0.4 below to 0.35 above. Example:
		// 2.5 gives (int)(2.1*5) = 10 to (int)(2.85*5) = 14, so cells 10 to 14.
		if (Logics.num_cube02[number_level] > 0) {
			double test;
			for (int cube02 = 0; cube02 < Logics.num_cube02[number_level]; cube02++) {
				int xa_int, xb_int;
				int ya_int, yb_int;
				test = Logics.coorditates_cube02[number_level][cube02][0] - 0.4;
				xa_int = (int) (test * 5f);
				test = Logics.coorditates_cube02[number_level][cube02][0] + 0.35;
				xb_int = (int) (test * 5f);
				test = Logics.coorditates_cube02[number_level][cube02][1] - 0.4;
				ya_int = (int) (test * 5f);
				test = Logics.coorditates_cube02[number_level][cube02][1] + 0.35;
				yb_int = (int) (test * 5f);
				for (int xk = xa_int; xk <= xb_int; xk++) {
					for (int yk = ya_int; yk <= yb_int; yk++) {
						dead_zone[xk][yk] = true;
					}
				}
			}
		}


		// Two triangles per quad for every pol, potolok, wall and picture entry; the triangle
		// array and the flat arrays are sized from this count.
		sector1.numtriangles = Base01Rooms.num_of_walls[number_level]
				* 2
				+ Base01Rooms.num_of_pol[number_level]
				* 2
				+ Base01Rooms.num_of_potolok[number_level]
				* 2
				+ Base01Rooms.num_of_pictures[number_level]
				* 2;

		sector1.triangle = new Triangle[sector1.numtriangles];

		// Next free slot in sector1.triangle; each quad below advances it by two.
		counter = 0;

		// Each pol quad is 30 floats: six vertices of x, y, z, u, v, the first three forming
		// trianglea and the last three triangleb.
		for (int i = 0; i < Base01Rooms.num_of_pol[number_level]; i++) {

			Triangle trianglea = new Triangle();
			Triangle triangleb = new Triangle();
			num_data_array = 0;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.pol[number_level][i][0];
			trianglea.vertex[num_data_array].y = Base01Rooms.pol[number_level][i][1];
			trianglea.vertex[num_data_array].z = Base01Rooms.pol[number_level][i][2];

			trianglea.vertex[num_data_array].u = Base01Rooms.pol[number_level][i][3];
			trianglea.vertex[num_data_array].v = Base01Rooms.pol[number_level][i][4];

			num_data_array++;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.pol[number_level][i][5];
			trianglea.vertex[num_data_array].y = Base01Rooms.pol[number_level][i][6];
			trianglea.vertex[num_data_array].z = Base01Rooms.pol[number_level][i][7];

			trianglea.vertex[num_data_array].u = Base01Rooms.pol[number_level][i][8];
			trianglea.vertex[num_data_array].v = Base01Rooms.pol[number_level][i][9];

			num_data_array++;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.pol[number_level][i][10];
			trianglea.vertex[num_data_array].y = Base01Rooms.pol[number_level][i][11];
			trianglea.vertex[num_data_array].z = Base01Rooms.pol[number_level][i][12];

			trianglea.vertex[num_data_array].u = Base01Rooms.pol[number_level][i][13];
			trianglea.vertex[num_data_array].v = Base01Rooms.pol[number_level][i][14];
			// The index restarts at 0 for the second triangle of the quad.
			num_data_array = 0;
			sector1.triangle[counter++] = trianglea;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.pol[number_level][i][15];
			triangleb.vertex[num_data_array].y = Base01Rooms.pol[number_level][i][16];
			triangleb.vertex[num_data_array].z = Base01Rooms.pol[number_level][i][17];

			triangleb.vertex[num_data_array].u = Base01Rooms.pol[number_level][i][18];
			triangleb.vertex[num_data_array].v = Base01Rooms.pol[number_level][i][19];

			num_data_array++;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.pol[number_level][i][20];
			triangleb.vertex[num_data_array].y = Base01Rooms.pol[number_level][i][21];
			triangleb.vertex[num_data_array].z = Base01Rooms.pol[number_level][i][22];

			triangleb.vertex[num_data_array].u = Base01Rooms.pol[number_level][i][23];
			triangleb.vertex[num_data_array].v = Base01Rooms.pol[number_level][i][24];

			num_data_array++;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.pol[number_level][i][25];
			triangleb.vertex[num_data_array].y = Base01Rooms.pol[number_level][i][26];
			triangleb.vertex[num_data_array].z = Base01Rooms.pol[number_level][i][27];

			triangleb.vertex[num_data_array].u = Base01Rooms.pol[number_level][i][28];
			triangleb.vertex[num_data_array].v = Base01Rooms.pol[number_level][i][29];

			sector1.triangle[counter++] = triangleb;
		}

		// potolok quads use the same 30-float layout and follow the pol quads in the array.
		for (int i = 0; i < Base01Rooms.num_of_potolok[number_level]; i++) {

			Triangle trianglea = new Triangle();
			Triangle triangleb = new Triangle();
			num_data_array = 0;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.potolok[number_level][i][0];
			trianglea.vertex[num_data_array].y = Base01Rooms.potolok[number_level][i][1];
			trianglea.vertex[num_data_array].z = Base01Rooms.potolok[number_level][i][2];

			trianglea.vertex[num_data_array].u = Base01Rooms.potolok[number_level][i][3];
			trianglea.vertex[num_data_array].v = Base01Rooms.potolok[number_level][i][4];

			num_data_array++;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.potolok[number_level][i][5];
			trianglea.vertex[num_data_array].y = Base01Rooms.potolok[number_level][i][6];
			trianglea.vertex[num_data_array].z = Base01Rooms.potolok[number_level][i][7];

			trianglea.vertex[num_data_array].u = Base01Rooms.potolok[number_level][i][8];
			trianglea.vertex[num_data_array].v = Base01Rooms.potolok[number_level][i][9];

			num_data_array++;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.potolok[number_level][i][10];
			trianglea.vertex[num_data_array].y = Base01Rooms.potolok[number_level][i][11];
			trianglea.vertex[num_data_array].z = Base01Rooms.potolok[number_level][i][12];

			trianglea.vertex[num_data_array].u = Base01Rooms.potolok[number_level][i][13];
			trianglea.vertex[num_data_array].v = Base01Rooms.potolok[number_level][i][14];
			num_data_array = 0;
			sector1.triangle[counter++] = trianglea;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.potolok[number_level][i][15];
			triangleb.vertex[num_data_array].y = Base01Rooms.potolok[number_level][i][16];
			triangleb.vertex[num_data_array].z = Base01Rooms.potolok[number_level][i][17];

			triangleb.vertex[num_data_array].u = Base01Rooms.potolok[number_level][i][18];
			triangleb.vertex[num_data_array].v = Base01Rooms.potolok[number_level][i][19];

			num_data_array++;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.potolok[number_level][i][20];
			triangleb.vertex[num_data_array].y = Base01Rooms.potolok[number_level][i][21];
			triangleb.vertex[num_data_array].z = Base01Rooms.potolok[number_level][i][22];

			triangleb.vertex[num_data_array].u = Base01Rooms.potolok[number_level][i][23];
			triangleb.vertex[num_data_array].v = Base01Rooms.potolok[number_level][i][24];

			num_data_array++;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.potolok[number_level][i][25];
			triangleb.vertex[num_data_array].y = Base01Rooms.potolok[number_level][i][26];
			triangleb.vertex[num_data_array].z = Base01Rooms.potolok[number_level][i][27];

			triangleb.vertex[num_data_array].u = Base01Rooms.potolok[number_level][i][28];
			triangleb.vertex[num_data_array].v = Base01Rooms.potolok[number_level][i][29];

			sector1.triangle[counter++] = triangleb;
		}

		// Walls are vertical quads from height 0 to 1 between (x1, z1) and (x2, z2). trianglea is
		// top-start, bottom-start, bottom-end, and triangleb is top-start, top-end, bottom-end. u
		// runs from 0 to the row's fifth value, so with GL's default repeat wrapping a value of 3
		// tiles the image three times along the wall.
		for (int i = 0; i < Base01Rooms.num_of_walls[number_level]; i++) {

			Triangle trianglea = new Triangle();
			Triangle triangleb = new Triangle();
			num_data_array = 0;
			// v runs from 0 at the bottom to 1 at the top, so the image spans the wall height
			// once.
			float heightRatio_down = 0f;
			float heightRatio_up = 1f;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.base_walls[number_level][i][0];
			trianglea.vertex[num_data_array].y = 1f;
			trianglea.vertex[num_data_array].z = Base01Rooms.base_walls[number_level][i][1];

			trianglea.vertex[num_data_array].u = 0f;
			trianglea.vertex[num_data_array].v = heightRatio_up;

			num_data_array++;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.base_walls[number_level][i][0];
			trianglea.vertex[num_data_array].y = 0f;
			trianglea.vertex[num_data_array].z = Base01Rooms.base_walls[number_level][i][1];

			trianglea.vertex[num_data_array].u = 0f;
			trianglea.vertex[num_data_array].v = heightRatio_down;

			num_data_array++;

			trianglea.vertex[num_data_array] = new Vertex();
			trianglea.vertex[num_data_array].x = Base01Rooms.base_walls[number_level][i][2];
			trianglea.vertex[num_data_array].y = 0f;
			trianglea.vertex[num_data_array].z = Base01Rooms.base_walls[number_level][i][3];

			trianglea.vertex[num_data_array].u = Base01Rooms.base_walls[number_level][i][4];
			trianglea.vertex[num_data_array].v = 0f;
			num_data_array = 0;
			sector1.triangle[counter++] = trianglea;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.base_walls[number_level][i][0];
			triangleb.vertex[num_data_array].y = 1f;
			triangleb.vertex[num_data_array].z = Base01Rooms.base_walls[number_level][i][1];

			triangleb.vertex[num_data_array].u = 0f;
			triangleb.vertex[num_data_array].v = heightRatio_up;

			num_data_array++;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.base_walls[number_level][i][2];
			triangleb.vertex[num_data_array].y = 1f;
			triangleb.vertex[num_data_array].z = Base01Rooms.base_walls[number_level][i][3];

			triangleb.vertex[num_data_array].u = Base01Rooms.base_walls[number_level][i][4];
			triangleb.vertex[num_data_array].v = heightRatio_up;

			num_data_array++;

			triangleb.vertex[num_data_array] = new Vertex();
			triangleb.vertex[num_data_array].x = Base01Rooms.base_walls[number_level][i][2];
			triangleb.vertex[num_data_array].y = 0f;
			triangleb.vertex[num_data_array].z = Base01Rooms.base_walls[number_level][i][3];

			triangleb.vertex[num_data_array].u = Base01Rooms.base_walls[number_level][i][4];
			triangleb.vertex[num_data_array].v = heightRatio_down;

			sector1.triangle[counter++] = triangleb;
		}

		// A single picture quad, entry 0, is built here with the 30-float layout and fills the
		// last two slots; draw also draws exactly one picture quad.
		int i = 0;

		Triangle trianglea = new Triangle();
		Triangle triangleb = new Triangle();
		num_data_array = 0;

		trianglea.vertex[num_data_array] = new Vertex();
		trianglea.vertex[num_data_array].x = Base01Rooms.pictures[number_level][i][0];
		trianglea.vertex[num_data_array].y = Base01Rooms.pictures[number_level][i][1];
		trianglea.vertex[num_data_array].z = Base01Rooms.pictures[number_level][i][2];

		trianglea.vertex[num_data_array].u = Base01Rooms.pictures[number_level][i][3];
		trianglea.vertex[num_data_array].v = Base01Rooms.pictures[number_level][i][4];

		num_data_array++;

		trianglea.vertex[num_data_array] = new Vertex();
		trianglea.vertex[num_data_array].x = Base01Rooms.pictures[number_level][i][5];
		trianglea.vertex[num_data_array].y = Base01Rooms.pictures[number_level][i][6];
		trianglea.vertex[num_data_array].z = Base01Rooms.pictures[number_level][i][7];

		trianglea.vertex[num_data_array].u = Base01Rooms.pictures[number_level][i][8];
		trianglea.vertex[num_data_array].v = Base01Rooms.pictures[number_level][i][9];

		num_data_array++;

		trianglea.vertex[num_data_array] = new Vertex();
		trianglea.vertex[num_data_array].x = Base01Rooms.pictures[number_level][i][10];
		trianglea.vertex[num_data_array].y = Base01Rooms.pictures[number_level][i][11];
		trianglea.vertex[num_data_array].z = Base01Rooms.pictures[number_level][i][12];

		trianglea.vertex[num_data_array].u = Base01Rooms.pictures[number_level][i][13];
		trianglea.vertex[num_data_array].v = Base01Rooms.pictures[number_level][i][14];
		num_data_array = 0;
		sector1.triangle[counter++] = trianglea;

		triangleb.vertex[num_data_array] = new Vertex();
		triangleb.vertex[num_data_array].x = Base01Rooms.pictures[number_level][i][15];
		triangleb.vertex[num_data_array].y = Base01Rooms.pictures[number_level][i][16];
		triangleb.vertex[num_data_array].z = Base01Rooms.pictures[number_level][i][17];

		triangleb.vertex[num_data_array].u = Base01Rooms.pictures[number_level][i][18];
		triangleb.vertex[num_data_array].v = Base01Rooms.pictures[number_level][i][19];

		num_data_array++;

		triangleb.vertex[num_data_array] = new Vertex();
		triangleb.vertex[num_data_array].x = Base01Rooms.pictures[number_level][i][20];
		triangleb.vertex[num_data_array].y = Base01Rooms.pictures[number_level][i][21];
		triangleb.vertex[num_data_array].z = Base01Rooms.pictures[number_level][i][22];

		triangleb.vertex[num_data_array].u = Base01Rooms.pictures[number_level][i][23];
		triangleb.vertex[num_data_array].v = Base01Rooms.pictures[number_level][i][24];

		num_data_array++;

		triangleb.vertex[num_data_array] = new Vertex();
		triangleb.vertex[num_data_array].x = Base01Rooms.pictures[number_level][i][25];
		triangleb.vertex[num_data_array].y = Base01Rooms.pictures[number_level][i][26];
		triangleb.vertex[num_data_array].z = Base01Rooms.pictures[number_level][i][27];

		triangleb.vertex[num_data_array].u = Base01Rooms.pictures[number_level][i][28];
		triangleb.vertex[num_data_array].v = Base01Rooms.pictures[number_level][i][29];

		sector1.triangle[counter++] = triangleb;

		// Nine floats per triangle go into vertices and six into texture.
		vertices = new float[sector1.numtriangles * 3 * 3];
		texture = new float[sector1.numtriangles * 3 * 2];
		int vertCounter = 0;
		int texCounter = 0;
		// Triangles and their vertices are written in stored order, so buffer vertex k is vertex k
		// % 3 of triangle k / 3. Every slot of sector1.triangle must be filled before this loop,
		// since each entry is dereferenced.
		for (Triangle triangle : sector1.triangle) {
			for (Vertex vertex : triangle.vertex) {
				vertices[vertCounter++] = vertex.x;
				vertices[vertCounter++] = vertex.y;
				vertices[vertCounter++] = vertex.z;
				texture[texCounter++] = vertex.u;
				texture[texCounter++] = vertex.v;
			}
		}

		// GL reads client arrays from native memory, so the buffers are direct, 4 bytes per float,
		// in native byte order; position(0) rewinds after put so the pointer calls in draw see the
		// data from the start.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		// The byte buffer variable is reused for the texture coordinates with the same layout
		// rules.
		vbb = ByteBuffer.allocateDirect(texture.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		textureBuffer = vbb.asFloatBuffer();
		textureBuffer.put(texture);
		textureBuffer.position(0);

	}

	/**
	 * Undoes the latest camera step when it ends in a blocked cell, keeping as much of it as the
	 * grid allows. If the old x with the new z is free the camera slides along z; otherwise, if
	 * the new x with the old z is free it slides along x; otherwise both axes go back. Example: a
	 * step from cell (10, 20) into a blocked (11, 21) with (10, 21) free keeps the z move and
	 * drops the x move.
	 */
	private void test_dead_zone() {
		boolean is_d_zone = true;
		// Positions are truncated to cells, 5 per unit: xpos 2.37 falls in column 11.
		int x_int = (int) (xpos * 5f);
		int y_int = (int) (zpos * 5f);
		int x_old_int = (int) (old_xpos * 5f);
		int y_old_int = (int) (old_zpos * 5f);
		if (dead_zone[x_int][y_int]) {
			if (!dead_zone[x_old_int][y_int]) {
				xpos = old_xpos;
				is_d_zone = false;
			} else if (!dead_zone[x_int][y_old_int]) {
				zpos = old_zpos;
				is_d_zone = false;
			}
			if (is_d_zone) {
				xpos = old_xpos;
				zpos = old_zpos;
			}
		}

	}

	/**
	 * Rewrites the grid after a rotation has snapped, so the logical cells match what was drawn
	 * and the angle can go back to 0. Only angles of exactly 90, 180 or 270 remap; any non-zero
	 * angle is still reset. A full copy is taken first because each target cell reads cells that
	 * the same pass overwrites.
	 */
	private void change_matrix() {
		float x, y;
		x = Logics.xrot_2048block;
		y = Logics.yrot_2048block;
		int[][][] test_matrix;
		// A turn of xrot_2048block permutes the second and third indices within each first-index
		// slice.
		if (x != 0) {
			test_matrix = new int[4][4][4];
			for (int xi = 0; xi < 4; xi++)
				for (int yi = 0; yi < 4; yi++)
					for (int zi = 0; zi < 4; zi++)
						test_matrix[xi][yi][zi] = Run.type_2048cube[Run.num_level - 1][xi][yi][zi];
			// At 90, new[xi][a][b] = old[xi][3-b][a]; for example, the value at [xi][3][0] moves
			// to [xi][0][0].
			if (x == 90) {
				for (int xi = 0; xi < 4; xi++) {
					Run.type_2048cube[Run.num_level - 1][xi][0][0] = test_matrix[xi][3][0];
					Run.type_2048cube[Run.num_level - 1][xi][0][1] = test_matrix[xi][2][0];
					Run.type_2048cube[Run.num_level - 1][xi][0][2] = test_matrix[xi][1][0];
					Run.type_2048cube[Run.num_level - 1][xi][0][3] = test_matrix[xi][0][0];

					Run.type_2048cube[Run.num_level - 1][xi][1][0] = test_matrix[xi][3][1];
					Run.type_2048cube[Run.num_level - 1][xi][1][1] = test_matrix[xi][2][1];
					Run.type_2048cube[Run.num_level - 1][xi][1][2] = test_matrix[xi][1][1];
					Run.type_2048cube[Run.num_level - 1][xi][1][3] = test_matrix[xi][0][1];

					Run.type_2048cube[Run.num_level - 1][xi][2][0] = test_matrix[xi][3][2];
					Run.type_2048cube[Run.num_level - 1][xi][2][1] = test_matrix[xi][2][2];
					Run.type_2048cube[Run.num_level - 1][xi][2][2] = test_matrix[xi][1][2];
					Run.type_2048cube[Run.num_level - 1][xi][2][3] = test_matrix[xi][0][2];

					Run.type_2048cube[Run.num_level - 1][xi][3][0] = test_matrix[xi][3][3];
					Run.type_2048cube[Run.num_level - 1][xi][3][1] = test_matrix[xi][2][3];
					Run.type_2048cube[Run.num_level - 1][xi][3][2] = test_matrix[xi][1][3];
					Run.type_2048cube[Run.num_level - 1][xi][3][3] = test_matrix[xi][0][3];
				}

			}
			// At 180, new[xi][a][b] = old[xi][3-a][3-b], so [xi][3][3] and [xi][0][0] swap.
			if (x == 180) {
				for (int xi = 0; xi < 4; xi++) {
					Run.type_2048cube[Run.num_level - 1][xi][0][0] = test_matrix[xi][3][3];
					Run.type_2048cube[Run.num_level - 1][xi][0][1] = test_matrix[xi][3][2];
					Run.type_2048cube[Run.num_level - 1][xi][0][2] = test_matrix[xi][3][1];
					Run.type_2048cube[Run.num_level - 1][xi][0][3] = test_matrix[xi][3][0];

					Run.type_2048cube[Run.num_level - 1][xi][1][0] = test_matrix[xi][2][3];
					Run.type_2048cube[Run.num_level - 1][xi][1][1] = test_matrix[xi][2][2];
					Run.type_2048cube[Run.num_level - 1][xi][1][2] = test_matrix[xi][2][1];
					Run.type_2048cube[Run.num_level - 1][xi][1][3] = test_matrix[xi][2][0];

					Run.type_2048cube[Run.num_level - 1][xi][2][0] = test_matrix[xi][1][3];
					Run.type_2048cube[Run.num_level - 1][xi][2][1] = test_matrix[xi][1][2];
					Run.type_2048cube[Run.num_level - 1][xi][2][2] = test_matrix[xi][1][1];
					Run.type_2048cube[Run.num_level - 1][xi][2][3] = test_matrix[xi][1][0];

					Run.type_2048cube[Run.num_level - 1][xi][3][0] = test_matrix[xi][0][3];
					Run.type_2048cube[Run.num_level - 1][xi][3][1] = test_matrix[xi][0][2];
					Run.type_2048cube[Run.num_level - 1][xi][3][2] = test_matrix[xi][0][1];
					Run.type_2048cube[Run.num_level - 1][xi][3][3] = test_matrix[xi][0][0];
				}
			}
			// At 270, new[xi][a][b] = old[xi][b][3-a]; the value at [xi][0][3] moves to
			// [xi][0][0].
			if (x == 270) {
				for (int xi = 0; xi < 4; xi++) {
					Run.type_2048cube[Run.num_level - 1][xi][0][0] = test_matrix[xi][0][3];
					Run.type_2048cube[Run.num_level - 1][xi][0][1] = test_matrix[xi][1][3];
					Run.type_2048cube[Run.num_level - 1][xi][0][2] = test_matrix[xi][2][3];
					Run.type_2048cube[Run.num_level - 1][xi][0][3] = test_matrix[xi][3][3];

					Run.type_2048cube[Run.num_level - 1][xi][1][0] = test_matrix[xi][0][2];
					Run.type_2048cube[Run.num_level - 1][xi][1][1] = test_matrix[xi][1][2];
					Run.type_2048cube[Run.num_level - 1][xi][1][2] = test_matrix[xi][2][2];
					Run.type_2048cube[Run.num_level - 1][xi][1][3] = test_matrix[xi][3][2];

					Run.type_2048cube[Run.num_level - 1][xi][2][0] = test_matrix[xi][0][1];
					Run.type_2048cube[Run.num_level - 1][xi][2][1] = test_matrix[xi][1][1];
					Run.type_2048cube[Run.num_level - 1][xi][2][2] = test_matrix[xi][2][1];
					Run.type_2048cube[Run.num_level - 1][xi][2][3] = test_matrix[xi][3][1];

					Run.type_2048cube[Run.num_level - 1][xi][3][0] = test_matrix[xi][0][0];
					Run.type_2048cube[Run.num_level - 1][xi][3][1] = test_matrix[xi][1][0];
					Run.type_2048cube[Run.num_level - 1][xi][3][2] = test_matrix[xi][2][0];
					Run.type_2048cube[Run.num_level - 1][xi][3][3] = test_matrix[xi][3][0];
				}
			}
			// The angle is cleared only after the remap, so the grid and the drawn angle change
			// together.
			Logics.xrot_2048block = 0;
		}
		// A turn of yrot_2048block permutes the first and second indices within each third-index
		// slice; when both angles are non-zero, the xrot remap above has already run.
		if (y != 0) {
			test_matrix = new int[4][4][4];
			for (int xi = 0; xi < 4; xi++)
				for (int yi = 0; yi < 4; yi++)
					for (int zi = 0; zi < 4; zi++)
						test_matrix[xi][yi][zi] = Run.type_2048cube[Run.num_level - 1][xi][yi][zi];
			// At 90, new[p][q][zi] = old[3-q][p][zi]; the value at [3][0][zi] moves to [0][0][zi].
			if (y == 90) {
				for (int zi = 0; zi < 4; zi++) {
					Run.type_2048cube[Run.num_level - 1][0][0][zi] = test_matrix[3][0][zi];
					Run.type_2048cube[Run.num_level - 1][0][1][zi] = test_matrix[2][0][zi];
					Run.type_2048cube[Run.num_level - 1][0][2][zi] = test_matrix[1][0][zi];
					Run.type_2048cube[Run.num_level - 1][0][3][zi] = test_matrix[0][0][zi];

					Run.type_2048cube[Run.num_level - 1][1][0][zi] = test_matrix[3][1][zi];
					Run.type_2048cube[Run.num_level - 1][1][1][zi] = test_matrix[2][1][zi];
					Run.type_2048cube[Run.num_level - 1][1][2][zi] = test_matrix[1][1][zi];
					Run.type_2048cube[Run.num_level - 1][1][3][zi] = test_matrix[0][1][zi];

					Run.type_2048cube[Run.num_level - 1][2][0][zi] = test_matrix[3][2][zi];
					Run.type_2048cube[Run.num_level - 1][2][1][zi] = test_matrix[2][2][zi];
					Run.type_2048cube[Run.num_level - 1][2][2][zi] = test_matrix[1][2][zi];
					Run.type_2048cube[Run.num_level - 1][2][3][zi] = test_matrix[0][2][zi];

					Run.type_2048cube[Run.num_level - 1][3][0][zi] = test_matrix[3][3][zi];
					Run.type_2048cube[Run.num_level - 1][3][1][zi] = test_matrix[2][3][zi];
					Run.type_2048cube[Run.num_level - 1][3][2][zi] = test_matrix[1][3][zi];
					Run.type_2048cube[Run.num_level - 1][3][3][zi] = test_matrix[0][3][zi];
				}

			}
			// At 180, new[p][q][zi] = old[3-p][3-q][zi].
			if (y == 180) {
				for (int zi = 0; zi < 4; zi++) {
					Run.type_2048cube[Run.num_level - 1][0][0][zi] = test_matrix[3][3][zi];
					Run.type_2048cube[Run.num_level - 1][0][1][zi] = test_matrix[3][2][zi];
					Run.type_2048cube[Run.num_level - 1][0][2][zi] = test_matrix[3][1][zi];
					Run.type_2048cube[Run.num_level - 1][0][3][zi] = test_matrix[3][0][zi];

					Run.type_2048cube[Run.num_level - 1][1][0][zi] = test_matrix[2][3][zi];
					Run.type_2048cube[Run.num_level - 1][1][1][zi] = test_matrix[2][2][zi];
					Run.type_2048cube[Run.num_level - 1][1][2][zi] = test_matrix[2][1][zi];
					Run.type_2048cube[Run.num_level - 1][1][3][zi] = test_matrix[2][0][zi];

					Run.type_2048cube[Run.num_level - 1][2][0][zi] = test_matrix[1][3][zi];
					Run.type_2048cube[Run.num_level - 1][2][1][zi] = test_matrix[1][2][zi];
					Run.type_2048cube[Run.num_level - 1][2][2][zi] = test_matrix[1][1][zi];
					Run.type_2048cube[Run.num_level - 1][2][3][zi] = test_matrix[1][0][zi];

					Run.type_2048cube[Run.num_level - 1][3][0][zi] = test_matrix[0][3][zi];
					Run.type_2048cube[Run.num_level - 1][3][1][zi] = test_matrix[0][2][zi];
					Run.type_2048cube[Run.num_level - 1][3][2][zi] = test_matrix[0][1][zi];
					Run.type_2048cube[Run.num_level - 1][3][3][zi] = test_matrix[0][0][zi];
				}
			}
			// At 270, new[p][q][zi] = old[q][3-p][zi]; the value at [0][3][zi] moves to
			// [0][0][zi].
			if (y == 270) {
				for (int zi = 0; zi < 4; zi++) {
					Run.type_2048cube[Run.num_level - 1][0][0][zi] = test_matrix[0][3][zi];
					Run.type_2048cube[Run.num_level - 1][0][1][zi] = test_matrix[1][3][zi];
					Run.type_2048cube[Run.num_level - 1][0][2][zi] = test_matrix[2][3][zi];
					Run.type_2048cube[Run.num_level - 1][0][3][zi] = test_matrix[3][3][zi];

					Run.type_2048cube[Run.num_level - 1][1][0][zi] = test_matrix[0][2][zi];
					Run.type_2048cube[Run.num_level - 1][1][1][zi] = test_matrix[1][2][zi];
					Run.type_2048cube[Run.num_level - 1][1][2][zi] = test_matrix[2][2][zi];
					Run.type_2048cube[Run.num_level - 1][1][3][zi] = test_matrix[3][2][zi];

					Run.type_2048cube[Run.num_level - 1][2][0][zi] = test_matrix[0][1][zi];
					Run.type_2048cube[Run.num_level - 1][2][1][zi] = test_matrix[1][1][zi];
					Run.type_2048cube[Run.num_level - 1][2][2][zi] = test_matrix[2][1][zi];
					Run.type_2048cube[Run.num_level - 1][2][3][zi] = test_matrix[3][1][zi];

					Run.type_2048cube[Run.num_level - 1][3][0][zi] = test_matrix[0][0][zi];
					Run.type_2048cube[Run.num_level - 1][3][1][zi] = test_matrix[1][0][zi];
					Run.type_2048cube[Run.num_level - 1][3][2][zi] = test_matrix[2][0][zi];
					Run.type_2048cube[Run.num_level - 1][3][3][zi] = test_matrix[3][0][zi];
				}
			}
			// Cleared after the remap, as for xrot_2048block.
			Logics.yrot_2048block = 0;
		}
	}

	/**
	 * Finishes a snap. Both angles are wrapped into [0, 360) first, so an angle that reached 360
	 * counts as 0 in change_matrix; then the grid is remapped, offsets and scales are reset, and
	 * the axis lock is released so the next drag can choose an axis.
	 */
	private void end_dovodka() {
		test_perebor_vert_horiz();
		change_matrix();
		clear_offset();
		direction_x = 0;
		direction_y = 0;
		dovodka = false;
	}

	/**
	 * Steps the yaw down to the previous multiple of 90. temp_x1 is yaw % 90, the distance already
	 * past it; while that exceeds one step the yaw drops by a step, and otherwise it drops by
	 * exactly temp_x1 and the snap ends. Example: yaw 92 with a step of 3 lands on 90 and calls
	 * end_dovodka.
	 */
	private void dec_vert_dovodka(float temp_x1) {
		if (temp_x1 > last_speed_dx)
			Logics.yrot_2048block -= last_speed_dx;
		else {
			Logics.yrot_2048block -= temp_x1;
			end_dovodka();
		}
	}

	/**
	 * Steps the yaw up to the next multiple of 90, 90 - temp_x1 away. Example: from 350 with steps
	 * of 3 the yaw reaches 359, then the remaining 1 lands it on 360, which end_dovodka wraps to
	 * 0. A yaw already on a multiple of 90 is a full 90 away here.
	 */
	private void inc_vert_dovodka(float temp_x1) {
		if ((90f - temp_x1) > last_speed_dx)
			Logics.yrot_2048block += last_speed_dx;
		else {
			Logics.yrot_2048block += 90f - temp_x1;
			end_dovodka();
		}
	}

	/**
	 * Same as dec_vert_dovodka for xrot_2048block, using temp_y1 and last_speed_dy.
	 */
	private void dec_horiz_dovodka(float temp_y1) {
		if (temp_y1 > last_speed_dy)
			Logics.xrot_2048block -= last_speed_dy;
		else {
			Logics.xrot_2048block -= temp_y1;
			end_dovodka();
		}
	}

	/**
	 * Same as inc_vert_dovodka for xrot_2048block.
	 */
	private void inc_horiz_dovodka(float temp_y1) {
		if ((90f - temp_y1) > last_speed_dy)
			Logics.xrot_2048block += last_speed_dy;
		else {
			Logics.xrot_2048block += 90f - temp_y1;
			end_dovodka();
		}
	}

	/**
	 * Applies the locked yaw drag and wraps at once, so yaw % 90 in a later snap always sees an
	 * angle in [0, 360).
	 */
	private void vert_minus_dx(float temp_dx) {
		Logics.yrot_2048block -= temp_dx;
		test_perebor_vert_horiz();
	}

	/**
	 * Applies the locked pitch drag with the opposite sign convention and wraps it the same way.
	 */
	private void horiz_plus_dy(float temp_dy) {
		Logics.xrot_2048block += temp_dy;
		test_perebor_vert_horiz();
	}

	/**
	 * One addition or subtraction per angle is enough only while a single change stays below 360
	 * degrees.
	 */
	private void test_perebor_vert_horiz() {
		if (Logics.yrot_2048block < 0)
			Logics.yrot_2048block += 360f;
		if (Logics.yrot_2048block >= 360f)
			Logics.yrot_2048block -= 360f;
		if (Logics.xrot_2048block < 0)
			Logics.xrot_2048block += 360f;
		if (Logics.xrot_2048block >= 360f)
			Logics.xrot_2048block -= 360f;
	}

	/**
	 * Target levels differ by level group: 11 on levels 1, 4 and 7, 13 on levels 2, 5 and 8, 30 on
	 * levels 3, 6 and 9. Reaching the target stores the winning cell so the completion screen can use
	 * it; on levels 1, 2, 4, 5, 7 and 8 it also raises open_levels (to 2, 4, 5, 7, 8 and 9), never
	 * lowering it. Only the first two groups set a galka flag.
	 */
	private void test_game_complete(int x, int y, int z) {
		// max_cube is compared for equality, and this method runs only from dec_100 right after
		// max_cube has risen, so a target fires at the merge that first reaches it.
		if ((Run.max_cube == 11)
				&& ((Run.num_level == 1) || (Run.num_level == 4) || (Run.num_level == 7))) {
			if (Run.num_level == 1)
				Run.enable_galka[0] = true;
			if (Run.num_level == 4)
				Run.enable_galka[2] = true;
			if (Run.num_level == 7)
				Run.enable_galka[4] = true;
			if (Run.num_level == 1 && Run.open_levels < 2)
				Run.open_levels = 2;
			if (Run.num_level == 4 && Run.open_levels < 5)
				Run.open_levels = 5;
			if (Run.num_level == 7 && Run.open_levels < 8)
				Run.open_levels = 8;
			// status_vision 4 is neither the 0 that enables the pause rectangle and drag fields in
			// onTouch nor one of 2, 3 and 5 that enable the menu_key and restart_key rectangles.
			Run.need_save = true;
			GLSurfaceView.status_vision = 4;
			Run.proc_complete = true;
			Run.complete_x = x;
			Run.complete_y = y;
			Run.complete_z = z;
			if (Run.mask_enable_sound)
				Run.mpComplete.start();
		}
		if ((Run.max_cube == 13)
				&& ((Run.num_level == 2) || (Run.num_level == 5) || (Run.num_level == 8))) {
			if (Run.num_level == 2)
				Run.enable_galka[1] = true;
			if (Run.num_level == 5)
				Run.enable_galka[3] = true;
			if (Run.num_level == 8)
				Run.enable_galka[5] = true;
			if (Run.num_level == 2 && Run.open_levels < 4)
				Run.open_levels = 4;
			if (Run.num_level == 5 && Run.open_levels < 7)
				Run.open_levels = 7;
			if (Run.num_level == 8 && Run.open_levels < 9)
				Run.open_levels = 9;
			Run.need_save = true;
			GLSurfaceView.status_vision = 4;
			Run.proc_complete = true;
			Run.complete_x = x;
			Run.complete_y = y;
			Run.complete_z = z;
			if (Run.mask_enable_sound)
				Run.mpComplete.start();
		}
		if ((Run.max_cube == 30)
				&& ((Run.num_level == 3) || (Run.num_level == 6) || (Run.num_level == 9))) {
			GLSurfaceView.status_vision = 4;
			Run.proc_complete = true;
			Run.need_save = true;
			Run.complete_x = x;
			Run.complete_y = y;
			Run.complete_z = z;
			if (Run.mask_enable_sound)
				Run.mpComplete.start();
		}
	}

	// values above 100 mark cubes merged during the current shift
	private void dec_100() {
		// Runs once when a shift ends, after every line has stopped, so each mark is removed
		// exactly once.
		for (int xi = 0; xi < 4; xi++) {
			for (int yi = 0; yi < 4; yi++) {
				for (int zi = 0; zi < 4; zi++) {
					// A merge into a cell holding 4 stores 105 during the shift; here it becomes 5
					// and adds 5 to the level score.
					if (Run.type_2048cube[Run.num_level - 1][xi][yi][zi] > 100) {
						Run.type_2048cube[Run.num_level - 1][xi][yi][zi] -= 100;
						Run.current_score_level[Run.num_level - 1] += Run.type_2048cube[Run.num_level - 1][xi][yi][zi];
						// current_score_calc follows the level score, and need_setup_scores asks
						// for the displayed score to be redone.
						Run.current_score_calc = Run.current_score_level[Run.num_level - 1];
						Run.need_setup_scores = true;
						// The completion test sees each new maximum at the cell where it appeared,
						// and that cell is passed on as the completion position.
						if (Run.type_2048cube[Run.num_level - 1][xi][yi][zi] > Run.max_cube) {
							Run.max_cube = Run.type_2048cube[Run.num_level - 1][xi][yi][zi];
							Run.need_draw = true;
							test_game_complete(xi, yi, zi);
						}
					}
				}
			}
		}
	}

	/**
	 * The game-over path runs only when the grid has no empty cell and no two face-adjacent cells,
	 * along any of the three axes, hold equal values, so no shift could change the grid. It runs
	 * after a swipe that moved nothing.
	 */
	private void test_game_over() {
		boolean game_over = true;
		for (int xi = 0; xi < 4; xi++)
			for (int yi = 0; yi < 4; yi++)
				for (int zi = 0; zi < 4; zi++)
					if (Run.type_2048cube[Run.num_level - 1][xi][yi][zi] == 0)
						game_over = false;
		// With an empty cell found, the neighbour scan is skipped.
		if (game_over) {
			for (int xi = 0; xi < 4; xi++) {
				for (int yi = 0; yi < 4; yi++) {
					for (int zi = 0; zi < 4; zi++) {
						// Once one equal pair is found the remaining cells do no work. Example: a
						// full grid with 3 at [0][0][0] and [1][0][0] is not over.
						if (game_over) {
							int x1 = xi - 1;
							int y1 = yi;
							int z1 = zi;
							int x2 = xi + 1;
							int y2 = yi;
							int z2 = zi;
							int x3 = xi;
							int y3 = yi - 1;
							int z3 = zi;
							int x4 = xi;
							int y4 = yi + 1;
							int z4 = zi;
							int x5 = xi;
							int y5 = yi;
							int z5 = zi - 1;
							int x6 = xi;
							int y6 = yi;
							int z6 = zi + 1;
							// A neighbour is read only when its index stays within 0 to 3, so
							// corner cells compare against three neighbours and inner cells
							// against six.
							if (x1 >= 0) {
								if (Run.type_2048cube[Run.num_level - 1][x1][y1][z1] == Run.type_2048cube[Run.num_level - 1][xi][yi][zi])
									game_over = false;
							}
							if (x2 < 4) {
								if (Run.type_2048cube[Run.num_level - 1][x2][y2][z2] == Run.type_2048cube[Run.num_level - 1][xi][yi][zi])
									game_over = false;
							}
							if (y3 >= 0) {
								if (Run.type_2048cube[Run.num_level - 1][x3][y3][z3] == Run.type_2048cube[Run.num_level - 1][xi][yi][zi])
									game_over = false;
							}
							if (y4 < 4) {
								if (Run.type_2048cube[Run.num_level - 1][x4][y4][z4] == Run.type_2048cube[Run.num_level - 1][xi][yi][zi])
									game_over = false;
							}
							if (z5 >= 0) {
								if (Run.type_2048cube[Run.num_level - 1][x5][y5][z5] == Run.type_2048cube[Run.num_level - 1][xi][yi][zi])
									game_over = false;
							}
							if (z6 < 4) {
								if (Run.type_2048cube[Run.num_level - 1][x6][y6][z6] == Run.type_2048cube[Run.num_level - 1][xi][yi][zi])
									game_over = false;
							}
						}
					}
				}
			}
		}
		// Sets status_vision 1 and the Run flags for the failed state, requests a save and redraw,
		// and plays mpGameOver only when sound is enabled.
		if (game_over) {
			Run.need_save = true;
			GLSurfaceView.status_vision = 1;
			Run.draw_enabled_game_control = false;
			Run.draw_enabled_level_failed = true;
			Run.vsplyvanie = 10;
			Run.need_draw = true;
			if (Run.mask_enable_sound)
				Run.mpGameOver.start();
		}
	}

	/**
	 * Advances the shift toward first index 0 by one animation frame for every flagged line
	 * [*][yi][zi]. In each line the code finds the first gap or equal pair from index 0 and moves
	 * every cube behind it 0.03 further along offset component 0. When the offset has covered the
	 * 0.2 distance, the cell values move one slot, the offsets reset and has_move is set. A line
	 * is examined again on later frames, so a cube crosses several cells one commit at a time, and
	 * its flag clears once no gap or mergeable pair remains.
	 */
	private void shift_left() {
		float temp_speed;
		boolean stop_shift = true;
		for (int yi = 0; yi < 4; yi++) {
			for (int zi = 0; zi < 4; zi++) {
				if (start_shift[yi][zi]) {
					// Cell 0 is empty, so whatever cubes follow slide toward it together.
					if (Run.type_2048cube[Run.num_level - 1][0][yi][zi] == 0) {
						if (Run.type_2048cube[Run.num_level - 1][1][yi][zi] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][2][yi][zi] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][3][yi][zi] == 0)
									start_shift[yi][zi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									// Six steps of 0.03 reach -0.18; on the next frame -0.18 + 0.2
									// = 0.02 is not above 0.03, so the values move one cell
									// instead. Each cell move therefore takes about seven frames.
									if ((Logics.coorditates_2048cube_offset[3][yi][zi][0] + 0.2) > temp_speed)
										Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
										Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
										Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if ((Logics.coorditates_2048cube_offset[2][yi][zi][0] + 0.2) > temp_speed) {
									Logics.coorditates_2048cube_offset[2][yi][zi][0] -= temp_speed;
									Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi];
									Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
									Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
									Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
									has_move = true;
								}
							}
						} else {
							stop_shift = false;
							temp_speed = 0.03f;
							if ((Logics.coorditates_2048cube_offset[2][yi][zi][0] + 0.2) > temp_speed) {
								Logics.coorditates_2048cube_offset[1][yi][zi][0] -= temp_speed;
								Logics.coorditates_2048cube_offset[2][yi][zi][0] -= temp_speed;
								Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
							} else {
								Run.type_2048cube[Run.num_level - 1][0][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi];
								Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi];
								Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
								Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
								Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
								Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
								Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
								has_move = true;
							}
						}
					} else {
						// Cell 0 holds a cube and stays put; the search for a gap or pair moves to
						// cell 1.
						if (Run.type_2048cube[Run.num_level - 1][1][yi][zi] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][2][yi][zi] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][3][yi][zi] == 0)
									start_shift[yi][zi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									if ((Logics.coorditates_2048cube_offset[3][yi][zi][0] + 0.2) > temp_speed)
										Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
										Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
										Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if ((Logics.coorditates_2048cube_offset[2][yi][zi][0] + 0.2) > temp_speed) {
									Logics.coorditates_2048cube_offset[2][yi][zi][0] -= temp_speed;
									Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi];
									Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
									Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
									Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
									has_move = true;
								}
							}
						} else {
							// The "< 100" test keeps a cube merged earlier in this same shift
							// (marked with +100) from merging again, so a row 1,1,1,1 becomes 2,2
							// and not 3 in one swipe.
							if (((Run.type_2048cube[Run.num_level - 1][0][yi][zi]) < 100)
									&& ((Run.type_2048cube[Run.num_level - 1][0][yi][zi]) == (Run.type_2048cube[Run.num_level - 1][1][yi][zi]))) {
								// Cells 0 and 1 can merge; the cube at 1 and those behind it slide
								// together.
								stop_shift = false;
								temp_speed = 0.03f;
								if ((Logics.coorditates_2048cube_offset[1][yi][zi][0] + 0.2) > temp_speed) {
									Logics.coorditates_2048cube_offset[1][yi][zi][0] -= temp_speed;
									Logics.coorditates_2048cube_offset[2][yi][zi][0] -= temp_speed;
									Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
									// While the cube approaches, scale pulses the size of the cube
									// at cell 0 that it will merge into.
									scale(1, yi, zi, 0, 0, yi, zi);
								} else {
									// The merge stores the next value plus 100, so two 3s become
									// 104, which dec_100 turns into 4 when the shift ends; the
									// cubes behind move up one cell in the same step.
									Run.type_2048cube[Run.num_level - 1][0][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi]
											+ 1 + 100;
									// The merged cube starts at the resting scale 0.07.
									Logics.scale_2048cube[0][yi][zi] = 0.07f;
									Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi];
									Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
									Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
									Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
									has_move = true;
								}
							} else {
								// Cells 0 and 1 are occupied and different, so the search
								// continues with cell 1 as the fixed end.
								if (Run.type_2048cube[Run.num_level - 1][2][yi][zi] == 0) {
									if (Run.type_2048cube[Run.num_level - 1][3][yi][zi] == 0)
										start_shift[yi][zi] = false;
									else {
										stop_shift = false;
										temp_speed = 0.03f;
										if ((Logics.coorditates_2048cube_offset[3][yi][zi][0] + 0.2) > temp_speed)
											Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
										else {
											Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
											Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
											Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
											has_move = true;
										}
									}
								} else {
									// Merging into cell 1 needs it unmarked, so a cube merged
									// there earlier in this shift keeps its value.
									if (((Run.type_2048cube[Run.num_level - 1][1][yi][zi]) < 100)
											&& ((Run.type_2048cube[Run.num_level - 1][1][yi][zi]) == (Run.type_2048cube[Run.num_level - 1][2][yi][zi]))) {
										stop_shift = false;
										temp_speed = 0.03f;
										if ((Logics.coorditates_2048cube_offset[2][yi][zi][0] + 0.2) > temp_speed) {
											Logics.coorditates_2048cube_offset[2][yi][zi][0] -= temp_speed;
											Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
											scale(2, yi, zi, 0, 1, yi, zi);
										} else {
											Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi]
													+ 1 + 100;
											Logics.scale_2048cube[1][yi][zi] = 0.07f;
											Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi];
											Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
											Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
											Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
											has_move = true;
										}
									} else {
										// Only the pair at cells 2 and 3 is left; if cell 3 is
										// empty or the pair cannot merge, the line is finished.
										if (Run.type_2048cube[Run.num_level - 1][3][yi][zi] == 0)
											start_shift[yi][zi] = false;
										else if (((Run.type_2048cube[Run.num_level - 1][2][yi][zi]) < 100)
												&& ((Run.type_2048cube[Run.num_level - 1][2][yi][zi]) == (Run.type_2048cube[Run.num_level - 1][3][yi][zi]))) {
											stop_shift = false;
											temp_speed = 0.03f;
											if ((Logics.coorditates_2048cube_offset[3][yi][zi][0] + 0.2) > temp_speed) {
												Logics.coorditates_2048cube_offset[3][yi][zi][0] -= temp_speed;
												scale(3, yi, zi, 0, 2, yi, zi);
											} else {
												Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][3][yi][zi]
														+ 1 + 100;
												Logics.scale_2048cube[2][yi][zi] = 0.07f;
												Run.type_2048cube[Run.num_level - 1][3][yi][zi] = 0;
												Logics.coorditates_2048cube_offset[3][yi][zi][0] = 0f;
												has_move = true;
											}
										} else
											start_shift[yi][zi] = false;
									}
								}
							}
						}
					}
				}
			}
		}
		// The shift ends only on a frame in which every line reported nothing to animate. Marks
		// are removed first, so the score and the completion test see final values. A shift that
		// changed the grid then resets Logics.frame_rnd and sets Logics.need_rnd with num_rnd 3, 4
		// or 6 by level group; one that changed nothing runs the game-over test.
		if (stop_shift) {
			direction_x_left = 0;
			dec_100();
			if (has_move) {
				has_move = false;
				Logics.frame_rnd = 0;
				Logics.need_rnd = true;
				// Levels 1 to 3 set 3, levels 4 to 6 set 4, levels 7 to 9 set 6; other level
				// numbers leave num_rnd unchanged.
				if ((Run.num_level == 1) || (Run.num_level == 2) || (Run.num_level == 3))
					Logics.num_rnd = 3;
				if ((Run.num_level == 4) || (Run.num_level == 5) || (Run.num_level == 6))
					Logics.num_rnd = 4;
				if ((Run.num_level == 7) || (Run.num_level == 8) || (Run.num_level == 9))
					Logics.num_rnd = 6;
				clear_offset();
			} else
				test_game_over();
		}
	}

	/**
	 * Mirror of shift_left toward first index 3: the scan starts at index 3 and offsets grow by
	 * 0.03.
	 */
	private void shift_right() {
		float temp_speed;
		boolean stop_shift = true;
		for (int yi = 0; yi < 4; yi++) {
			for (int zi = 0; zi < 4; zi++) {
				if (start_shift[yi][zi]) {
					// Cell 3 is empty, so the cubes at lower indices slide up together toward it.
					if (Run.type_2048cube[Run.num_level - 1][3][yi][zi] == 0) {
						if (Run.type_2048cube[Run.num_level - 1][2][yi][zi] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][1][yi][zi] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][0][yi][zi] == 0)
									start_shift[yi][zi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									// Offsets are positive here, so the bound is 0.2 - 0.03 =
									// 0.17: steps run 0.03 to 0.18, and the frame after that
									// commits, six steps plus a commit as in shift_left.
									if (Logics.coorditates_2048cube_offset[0][yi][zi][0] < (0.2 - temp_speed))
										Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
										Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
										Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[1][yi][zi][0] < (0.2 - temp_speed)) {
									Logics.coorditates_2048cube_offset[1][yi][zi][0] += temp_speed;
									Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi];
									Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
									Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
									Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
									has_move = true;
								}
							}
						} else {
							stop_shift = false;
							temp_speed = 0.03f;
							// All three cubes behind the gap advance together, and the commit
							// moves each one cell higher.
							if (Logics.coorditates_2048cube_offset[1][yi][zi][0] < (0.2 - temp_speed)) {
								Logics.coorditates_2048cube_offset[2][yi][zi][0] += temp_speed;
								Logics.coorditates_2048cube_offset[1][yi][zi][0] += temp_speed;
								Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
							} else {
								Run.type_2048cube[Run.num_level - 1][3][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi];
								Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi];
								Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
								Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
								Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
								Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
								Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
								has_move = true;
							}
						}
					} else {
						// Cell 3 holds a cube and stays put; the search moves on to cell 2.
						if (Run.type_2048cube[Run.num_level - 1][2][yi][zi] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][1][yi][zi] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][0][yi][zi] == 0)
									start_shift[yi][zi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									if (Logics.coorditates_2048cube_offset[0][yi][zi][0] < (0.2 - temp_speed))
										Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
										Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
										Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[1][yi][zi][0] < (0.2 - temp_speed)) {
									Logics.coorditates_2048cube_offset[1][yi][zi][0] += temp_speed;
									Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi];
									Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
									Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
									Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
									has_move = true;
								}
							}
						} else {
							// Cells 3 and 2 merge into cell 3, and the cubes at 1 and 0 follow one
							// cell.
							if (((Run.type_2048cube[Run.num_level - 1][3][yi][zi]) < 100)
									&& ((Run.type_2048cube[Run.num_level - 1][3][yi][zi]) == (Run.type_2048cube[Run.num_level - 1][2][yi][zi]))) {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[2][yi][zi][0] < (0.2 - temp_speed)) {
									Logics.coorditates_2048cube_offset[2][yi][zi][0] += temp_speed;
									Logics.coorditates_2048cube_offset[1][yi][zi][0] += temp_speed;
									Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
									scale(2, yi, zi, 0, 3, yi, zi);
								} else {
									Run.type_2048cube[Run.num_level - 1][3][yi][zi] = Run.type_2048cube[Run.num_level - 1][2][yi][zi]
											+ 1 + 100;
									Logics.scale_2048cube[3][yi][zi] = 0.07f;
									Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi];
									Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
									Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
									Logics.coorditates_2048cube_offset[2][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
									Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
									has_move = true;
								}
							} else {
								// Cells 3 and 2 are occupied and different; the search continues
								// with cell 2 as the fixed end.
								if (Run.type_2048cube[Run.num_level - 1][1][yi][zi] == 0) {
									if (Run.type_2048cube[Run.num_level - 1][0][yi][zi] == 0)
										start_shift[yi][zi] = false;
									else {
										stop_shift = false;
										temp_speed = 0.03f;
										if (Logics.coorditates_2048cube_offset[0][yi][zi][0] < (0.2 - temp_speed))
											Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
										else {
											Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
											Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
											Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
											has_move = true;
										}
									}
								} else {
									// Merging into cell 2 needs it unmarked, so a cube merged
									// there earlier in this shift keeps its value.
									if (((Run.type_2048cube[Run.num_level - 1][2][yi][zi]) < 100)
											&& ((Run.type_2048cube[Run.num_level - 1][2][yi][zi]) == (Run.type_2048cube[Run.num_level - 1][1][yi][zi]))) {
										stop_shift = false;
										temp_speed = 0.03f;
										if (Logics.coorditates_2048cube_offset[1][yi][zi][0] < (0.2 - temp_speed)) {
											Logics.coorditates_2048cube_offset[1][yi][zi][0] += temp_speed;
											Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
											scale(1, yi, zi, 0, 2, yi, zi);
										} else {
											Run.type_2048cube[Run.num_level - 1][2][yi][zi] = Run.type_2048cube[Run.num_level - 1][1][yi][zi]
													+ 1 + 100;
											Logics.scale_2048cube[2][yi][zi] = 0.07f;
											Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi];
											Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
											Logics.coorditates_2048cube_offset[1][yi][zi][0] = 0f;
											Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
											has_move = true;
										}
									} else {
										// The last pair, cells 1 and 0; if cell 0 is empty or they
										// differ, the line is finished.
										if (Run.type_2048cube[Run.num_level - 1][0][yi][zi] == 0)
											start_shift[yi][zi] = false;
										else if (((Run.type_2048cube[Run.num_level - 1][1][yi][zi]) < 100)
												&& ((Run.type_2048cube[Run.num_level - 1][1][yi][zi]) == (Run.type_2048cube[Run.num_level - 1][0][yi][zi]))) {
											stop_shift = false;
											temp_speed = 0.03f;
											if (Logics.coorditates_2048cube_offset[0][yi][zi][0] < (0.2 - temp_speed)) {
												Logics.coorditates_2048cube_offset[0][yi][zi][0] += temp_speed;
												scale(0, yi, zi, 0, 1, yi, zi);
											} else {
												Run.type_2048cube[Run.num_level - 1][1][yi][zi] = Run.type_2048cube[Run.num_level - 1][0][yi][zi]
														+ 1 + 100;
												Logics.scale_2048cube[1][yi][zi] = 0.07f;
												Run.type_2048cube[Run.num_level - 1][0][yi][zi] = 0;
												Logics.coorditates_2048cube_offset[0][yi][zi][0] = 0f;
												has_move = true;
											}
										} else
											start_shift[yi][zi] = false;
									}
								}
							}
						}
					}
				}
			}
		}
		// Same ending as shift_left: marks removed, then either Logics.need_rnd or the game-over
		// test.
		if (stop_shift) {
			direction_x_left = 0;
			dec_100();
			if (has_move) {
				has_move = false;
				Logics.frame_rnd = 0;
				Logics.need_rnd = true;
				if ((Run.num_level == 1) || (Run.num_level == 2) || (Run.num_level == 3))
					Logics.num_rnd = 3;
				if ((Run.num_level == 4) || (Run.num_level == 5) || (Run.num_level == 6))
					Logics.num_rnd = 4;
				if ((Run.num_level == 7) || (Run.num_level == 8) || (Run.num_level == 9))
					Logics.num_rnd = 6;
				clear_offset();
			} else
				test_game_over();
		}
	}

	/**
	 * The same algorithm along the third index toward 3 for every line [xi][yi][*], using offset
	 * component 2; start_shift is indexed by the first two coordinates here.
	 */
	private void shift_up() {
		float temp_speed;
		boolean stop_shift = true;
		for (int xi = 0; xi < 4; xi++) {
			for (int yi = 0; yi < 4; yi++) {
				if (start_shift[xi][yi]) {
					// Scanning starts at third index 3, the end the cubes move toward.
					if (Run.type_2048cube[Run.num_level - 1][xi][yi][3] == 0) {
						if (Run.type_2048cube[Run.num_level - 1][xi][yi][2] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][xi][yi][1] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][xi][yi][0] == 0)
									start_shift[xi][yi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									// Positive offsets with the 0.17 bound of shift_right.
									if (Logics.coorditates_2048cube_offset[xi][yi][0][2] < (0.2 - temp_speed))
										Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
										Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
										Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[xi][yi][1][2] < (0.2 - temp_speed)) {
									Logics.coorditates_2048cube_offset[xi][yi][1][2] += temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][1];
									Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
									Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
									Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
									has_move = true;
								}
							}
						} else {
							stop_shift = false;
							temp_speed = 0.03f;
							if (Logics.coorditates_2048cube_offset[xi][yi][1][2] < (0.2 - temp_speed)) {
								Logics.coorditates_2048cube_offset[xi][yi][2][2] += temp_speed;
								Logics.coorditates_2048cube_offset[xi][yi][1][2] += temp_speed;
								Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
							} else {
								Run.type_2048cube[Run.num_level - 1][xi][yi][3] = Run.type_2048cube[Run.num_level - 1][xi][yi][2];
								Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][1];
								Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
								Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
								Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
								Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
								Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
								has_move = true;
							}
						}
					} else {
						if (Run.type_2048cube[Run.num_level - 1][xi][yi][2] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][xi][yi][1] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][xi][yi][0] == 0)
									start_shift[xi][yi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									if (Logics.coorditates_2048cube_offset[xi][yi][0][2] < (0.2 - temp_speed))
										Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
										Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
										Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[xi][yi][1][2] < (0.2 - temp_speed)) {
									Logics.coorditates_2048cube_offset[xi][yi][1][2] += temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][1];
									Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
									Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
									Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
									has_move = true;
								}
							}
						} else {
							// Cells 3 and 2 merge into 3; the cubes at 1 and 0 follow.
							if (((Run.type_2048cube[Run.num_level - 1][xi][yi][3]) < 100)
									&& ((Run.type_2048cube[Run.num_level - 1][xi][yi][3]) == (Run.type_2048cube[Run.num_level - 1][xi][yi][2]))) {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[xi][yi][2][2] < (0.2 - temp_speed)) {
									Logics.coorditates_2048cube_offset[xi][yi][2][2] += temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][1][2] += temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
									// scale reads the moving cube's offset component 2 to pulse
									// the cube at index 3.
									scale(xi, yi, 2, 2, xi, yi, 3);
								} else {
									Run.type_2048cube[Run.num_level - 1][xi][yi][3] = Run.type_2048cube[Run.num_level - 1][xi][yi][2]
											+ 1 + 100;
									Logics.scale_2048cube[xi][yi][3] = 0.07f;
									Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][1];
									Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
									Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
									Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
									has_move = true;
								}
							} else {
								if (Run.type_2048cube[Run.num_level - 1][xi][yi][1] == 0) {
									if (Run.type_2048cube[Run.num_level - 1][xi][yi][0] == 0)
										start_shift[xi][yi] = false;
									else {
										stop_shift = false;
										temp_speed = 0.03f;
										if (Logics.coorditates_2048cube_offset[xi][yi][0][2] < (0.2 - temp_speed))
											Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
										else {
											Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
											Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
											Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
											has_move = true;
										}
									}
								} else {
									if (((Run.type_2048cube[Run.num_level - 1][xi][yi][2]) < 100)
											&& ((Run.type_2048cube[Run.num_level - 1][xi][yi][2]) == (Run.type_2048cube[Run.num_level - 1][xi][yi][1]))) {
										stop_shift = false;
										temp_speed = 0.03f;
										if (Logics.coorditates_2048cube_offset[xi][yi][1][2] < (0.2 - temp_speed)) {
											Logics.coorditates_2048cube_offset[xi][yi][1][2] += temp_speed;
											Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
											scale(xi, yi, 1, 2, xi, yi, 2);
										} else {
											Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][1]
													+ 1 + 100;
											Logics.scale_2048cube[xi][yi][2] = 0.07f;
											Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0];
											Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
											Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
											Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
											has_move = true;
										}
									} else {
										// The last pair, indices 1 and 0; an empty index 0 or a
										// mismatch finishes the line.
										if (Run.type_2048cube[Run.num_level - 1][xi][yi][0] == 0)
											start_shift[xi][yi] = false;
										else if (((Run.type_2048cube[Run.num_level - 1][xi][yi][1]) < 100)
												&& ((Run.type_2048cube[Run.num_level - 1][xi][yi][1]) == (Run.type_2048cube[Run.num_level - 1][xi][yi][0]))) {
											stop_shift = false;
											temp_speed = 0.03f;
											if (Logics.coorditates_2048cube_offset[xi][yi][0][2] < (0.2 - temp_speed)) {
												Logics.coorditates_2048cube_offset[xi][yi][0][2] += temp_speed;
												scale(xi, yi, 0, 2, xi, yi, 1);
											} else {
												Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][0]
														+ 1 + 100;
												Logics.scale_2048cube[xi][yi][1] = 0.07f;
												Run.type_2048cube[Run.num_level - 1][xi][yi][0] = 0;
												Logics.coorditates_2048cube_offset[xi][yi][0][2] = 0f;
												has_move = true;
											}
										} else
											start_shift[xi][yi] = false;
									}
								}
							}
						}
					}
				}
			}
		}
		// Up and down share direction_y_left, so clearing it ends this shift.
		if (stop_shift) {
			direction_y_left = 0;
			dec_100();
			if (has_move) {
				has_move = false;
				Logics.frame_rnd = 0;
				Logics.need_rnd = true;
				if ((Run.num_level == 1) || (Run.num_level == 2) || (Run.num_level == 3))
					Logics.num_rnd = 3;
				if ((Run.num_level == 4) || (Run.num_level == 5) || (Run.num_level == 6))
					Logics.num_rnd = 4;
				if ((Run.num_level == 7) || (Run.num_level == 8) || (Run.num_level == 9))
					Logics.num_rnd = 6;
				clear_offset();
			} else
				test_game_over();
		}
	}

	/**
	 * Third-index shift toward 0, the counterpart of shift_up, with falling offsets and the timing
	 * of shift_left.
	 */
	private void shift_down() {
		float temp_speed;
		boolean stop_shift = true;
		for (int xi = 0; xi < 4; xi++) {
			for (int yi = 0; yi < 4; yi++) {
				if (start_shift[xi][yi]) {
					// Index 0 is empty, so the cubes at higher indices slide down together.
					if (Run.type_2048cube[Run.num_level - 1][xi][yi][0] == 0) {
						if (Run.type_2048cube[Run.num_level - 1][xi][yi][1] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][xi][yi][2] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][xi][yi][3] == 0)
									start_shift[xi][yi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									// Offsets fall by 0.03 until -0.18, then the commit frame
									// moves the values.
									if (Logics.coorditates_2048cube_offset[xi][yi][3][2] + 0.2 > temp_speed)
										Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
										Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
										Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[xi][yi][2][2] + 0.2 > temp_speed) {
									Logics.coorditates_2048cube_offset[xi][yi][2][2] -= temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][2];
									Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
									Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
									Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
									has_move = true;
								}
							}
						} else {
							stop_shift = false;
							temp_speed = 0.03f;
							if (Logics.coorditates_2048cube_offset[xi][yi][2][2] + 0.2 > temp_speed) {
								Logics.coorditates_2048cube_offset[xi][yi][1][2] -= temp_speed;
								Logics.coorditates_2048cube_offset[xi][yi][2][2] -= temp_speed;
								Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
							} else {
								Run.type_2048cube[Run.num_level - 1][xi][yi][0] = Run.type_2048cube[Run.num_level - 1][xi][yi][1];
								Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][2];
								Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
								Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
								Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
								Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
								Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
								has_move = true;
							}
						}
					} else {
						if (Run.type_2048cube[Run.num_level - 1][xi][yi][1] == 0) {
							if (Run.type_2048cube[Run.num_level - 1][xi][yi][2] == 0) {
								if (Run.type_2048cube[Run.num_level - 1][xi][yi][3] == 0)
									start_shift[xi][yi] = false;
								else {
									stop_shift = false;
									temp_speed = 0.03f;
									if (Logics.coorditates_2048cube_offset[xi][yi][3][2] + 0.2 > temp_speed)
										Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
									else {
										Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
										Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
										Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
										has_move = true;
									}
								}
							} else {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[xi][yi][2][2] + 0.2 > temp_speed) {
									Logics.coorditates_2048cube_offset[xi][yi][2][2] -= temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
								} else {
									Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][2];
									Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
									Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
									Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
									has_move = true;
								}
							}
						} else {
							// Merging into index 0 stores value + 101, the same marked form as the
							// other directions.
							if (((Run.type_2048cube[Run.num_level - 1][xi][yi][0]) < 100)
									&& ((Run.type_2048cube[Run.num_level - 1][xi][yi][0]) == (Run.type_2048cube[Run.num_level - 1][xi][yi][1]))) {
								stop_shift = false;
								temp_speed = 0.03f;
								if (Logics.coorditates_2048cube_offset[xi][yi][1][2] + 0.2 > temp_speed) {
									Logics.coorditates_2048cube_offset[xi][yi][1][2] -= temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][2][2] -= temp_speed;
									Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
									// scale reads component 2 of the cube at index 1 to pulse the
									// cube at index 0.
									scale(xi, yi, 1, 2, xi, yi, 0);
								} else {
									Run.type_2048cube[Run.num_level - 1][xi][yi][0] = Run.type_2048cube[Run.num_level - 1][xi][yi][1]
											+ 1 + 100;
									Logics.scale_2048cube[xi][yi][0] = 0.07f;
									Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][2];
									Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
									Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
									Logics.coorditates_2048cube_offset[xi][yi][1][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
									Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
									has_move = true;
								}
							} else {
								if (Run.type_2048cube[Run.num_level - 1][xi][yi][2] == 0) {
									if (Run.type_2048cube[Run.num_level - 1][xi][yi][3] == 0)
										start_shift[xi][yi] = false;
									else {
										stop_shift = false;
										temp_speed = 0.03f;
										if (Logics.coorditates_2048cube_offset[xi][yi][3][2] + 0.2 > temp_speed)
											Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
										else {
											Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
											Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
											Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
											has_move = true;
										}
									}
								} else {
									if (((Run.type_2048cube[Run.num_level - 1][xi][yi][1]) < 100)
											&& ((Run.type_2048cube[Run.num_level - 1][xi][yi][1]) == (Run.type_2048cube[Run.num_level - 1][xi][yi][2]))) {
										stop_shift = false;
										temp_speed = 0.03f;
										if (Logics.coorditates_2048cube_offset[xi][yi][2][2] + 0.2 > temp_speed) {
											Logics.coorditates_2048cube_offset[xi][yi][2][2] -= temp_speed;
											Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
											scale(xi, yi, 2, 2, xi, yi, 1);
										} else {
											Run.type_2048cube[Run.num_level - 1][xi][yi][1] = Run.type_2048cube[Run.num_level - 1][xi][yi][2]
													+ 1 + 100;
											Logics.scale_2048cube[xi][yi][1] = 0.07f;
											Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3];
											Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
											Logics.coorditates_2048cube_offset[xi][yi][2][2] = 0f;
											Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
											has_move = true;
										}
									} else {
										// The last pair, indices 2 and 3; an empty index 3 or a
										// mismatch finishes the line.
										if (Run.type_2048cube[Run.num_level - 1][xi][yi][3] == 0)
											start_shift[xi][yi] = false;
										else if (((Run.type_2048cube[Run.num_level - 1][xi][yi][2]) < 100)
												&& ((Run.type_2048cube[Run.num_level - 1][xi][yi][2]) == (Run.type_2048cube[Run.num_level - 1][xi][yi][3]))) {
											stop_shift = false;
											temp_speed = 0.03f;
											if (Logics.coorditates_2048cube_offset[xi][yi][3][2] + 0.2 > temp_speed) {
												Logics.coorditates_2048cube_offset[xi][yi][3][2] -= temp_speed;
												scale(xi, yi, 3, 2, xi, yi, 2);
											} else {
												Run.type_2048cube[Run.num_level - 1][xi][yi][2] = Run.type_2048cube[Run.num_level - 1][xi][yi][3]
														+ 1 + 100;
												Logics.scale_2048cube[xi][yi][2] = 0.07f;
												Run.type_2048cube[Run.num_level - 1][xi][yi][3] = 0;
												Logics.coorditates_2048cube_offset[xi][yi][3][2] = 0f;
												has_move = true;
											}
										} else
											start_shift[xi][yi] = false;
									}
								}
							}
						}
					}
				}
			}
		}
		// Same ending as the other three shifts.
		if (stop_shift) {
			direction_y_left = 0;
			dec_100();
			if (has_move) {
				has_move = false;
				Logics.frame_rnd = 0;
				Logics.need_rnd = true;
				if ((Run.num_level == 1) || (Run.num_level == 2) || (Run.num_level == 3))
					Logics.num_rnd = 3;
				if ((Run.num_level == 4) || (Run.num_level == 5) || (Run.num_level == 6))
					Logics.num_rnd = 4;
				if ((Run.num_level == 7) || (Run.num_level == 8) || (Run.num_level == 9))
					Logics.num_rnd = 6;
				clear_offset();
			} else
				test_game_over();
		}
	}

	/**
	 * Pulses the size of the cube being merged into while the moving cube slides: 0.08, 0.09, 0.1,
	 * 0.09, 0.08 and back to the resting 0.07 at offsets 0.03 through 0.18 in either direction.
	 * Offsets that match none of these values leave the scale unchanged.
	 */
	private void scale(int x1, int y1, int z1, int n1, int x2, int y2, int z2) {
		// The offset's absolute value is negated, so positive offsets from right and up shifts and
		// negative ones from left and down shifts share one table.
		float offset = -Math.abs(Logics.coorditates_2048cube_offset[x1][y1][z1][n1]);
		if (offset == -0.03f)
			Logics.scale_2048cube[x2][y2][z2] = 0.08f;
		if (offset == -0.06f)
			Logics.scale_2048cube[x2][y2][z2] = 0.09f;
		if (offset == -0.09f)
			Logics.scale_2048cube[x2][y2][z2] = 0.1f;
		if (offset == -0.12f)
			Logics.scale_2048cube[x2][y2][z2] = 0.09f;
		if (offset == -0.15f)
			Logics.scale_2048cube[x2][y2][z2] = 0.08f;
		if (offset == -0.18f)
			Logics.scale_2048cube[x2][y2][z2] = 0.07f;
	}

	/**
	 * Puts every cube back at its cell, on all three offset components, and at the resting scale
	 * 0.07; runs after each finished shift that moved something and after each snap.
	 */
	private void clear_offset() {
		for (int xi = 0; xi < 4; xi++)
			for (int yi = 0; yi < 4; yi++)
				for (int zi = 0; zi < 4; zi++) {
					Logics.coorditates_2048cube_offset[xi][yi][zi][0] = 0f;
					Logics.coorditates_2048cube_offset[xi][yi][zi][1] = 0f;
					Logics.coorditates_2048cube_offset[xi][yi][zi][2] = 0f;
					Logics.scale_2048cube[xi][yi][zi] = 0.07f;
				}
	}

	/**
	 * Per-frame update of the cube grid: first the whole-cube rotation, either snapping or
	 * following the drag, then the left-field shift. While Logics.need_rnd is set the rotation
	 * part is skipped, but a running shift still advances. elapsed scales drags and snap speed, so
	 * longer frames apply larger steps.
	 */
	public void calculate_2048coord(long elapsed) {
		float temp_x1, temp_y1;
		float temp_dx, temp_dy, temp_dx_left, temp_dy_left;
		int xi, yi;

		if (!Logics.need_rnd) {
			if (dovodka) {
				// Distance past the previous multiple of 90 for each axis; the snap methods step
				// from it.
				temp_x1 = Logics.yrot_2048block % 90f;
				temp_y1 = Logics.xrot_2048block % 90f;
				// elapsed / 5 is integer division on a long: 16 ms gives a 3-degree step, and
				// under 5 ms gives a step of 0 for that frame.
				last_speed_dx = (float) (elapsed / 5);
				last_speed_dy = last_speed_dx;
				// direction_x -1 keeps turning the yaw down and 1 keeps turning it up, the way the
				// locked drag was turning it; for the pitch, direction_y -1 keeps it rising and 1
				// keeps it falling.
				if (direction_x == -1)
					dec_vert_dovodka(temp_x1);
				if (direction_x == 1)
					inc_vert_dovodka(temp_x1);
				if (direction_y == -1)
					inc_horiz_dovodka(temp_y1);
				if (direction_y == 1)
					dec_horiz_dovodka(temp_y1);
			}
			// Also runs in the frame in which a snap ended, because end_dovodka clears dovodka.
			if (!dovodka) {
				// Drag scaled by frame time and negated into the running sums. Example: dx = 3 at
				// 16 ms adds -4.8 per frame, so the third such frame reaches -14.4, passes 10 and
				// locks direction_x to -1.
				temp_dx = (dx * elapsed) / 10f;
				temp_dy = (dy * elapsed) / 10f;
				summ_dx -= temp_dx;
				summ_dy -= temp_dy;
				// An axis is chosen only while none is locked; the larger sum wins and a tie goes
				// to y. Drag before the lock only counts toward the threshold and turns nothing.
				if ((direction_x == 0) && (direction_y == 0)) {
					if ((Math.abs(summ_dx) > 10f) || (Math.abs(summ_dy) > 10f)) {
						if (Math.abs(summ_dx) > Math.abs(summ_dy)) {
							if (summ_dx > 0f)
								direction_x = 1;
							if (summ_dx < 0f)
								direction_x = -1;
						}
						if (Math.abs(summ_dx) <= Math.abs(summ_dy)) {
							if (summ_dy > 0f)
								direction_y = 1;
							if (summ_dy < 0f)
								direction_y = -1;
						}

					}
				}
				// Only the locked axis turns, by the current frame's full step: with x locked, the
				// yaw becomes yaw - temp_dx.
				if (direction_x != 0)
					vert_minus_dx(temp_dx);
				if (direction_y != 0)
					horiz_plus_dy(temp_dy);
				// Clearing makes each onTouch delta count in one frame only; a frame with no new
				// move event turns nothing.
				dx = 0f;
				dy = 0f;
			}

		}


		// The left-field deltas are non-zero only in the frame after ACTION_UP copied the finished
		// swipe into them, and they are cleared at once.
		temp_dx_left = (-dx_left * elapsed) / 10f;
		temp_dy_left = (-dy_left * elapsed) / 10f;
		dx_left = 0;
		dy_left = 0;

		// A swipe on the left field starts a shift only when no shift is running and the scaled
		// drag is past 20. Every row is then flagged for sliding. The larger axis wins, and a tie
		// goes to dy. The released drag is read in this frame only, so one below 20 is dropped.
		if ((direction_x_left == 0) && (direction_y_left == 0)) {
			if ((Math.abs(temp_dx_left) > 20f) || (Math.abs(temp_dy_left) > 20f)) {
				dx_left_a = 0;
				dy_left_a = 0;
				// All 16 lines are armed; the shift methods clear each one as it finishes.
				for (xi = 0; xi < 4; xi++)
					for (yi = 0; yi < 4; yi++)
						start_shift[xi][yi] = true;
				// has_move starts false for each new shift, so only moves of this shift count.
				has_move = false;
				// Example: a released swipe with dx_left = -2 at 16 ms gives temp_dx_left = 3.2,
				// below 20, and is dropped; dx_left = -15 gives 24, which sets direction_x_left to
				// 1 and runs shift_right on later frames.
				if (Math.abs(temp_dx_left) > Math.abs(temp_dy_left)) {
					if (temp_dx_left > 0f)
						direction_x_left = 1;
					if (temp_dx_left < 0f)
						direction_x_left = -1;
				}
				if (Math.abs(temp_dx_left) <= Math.abs(temp_dy_left)) {
					if (temp_dy_left > 0f)
						direction_y_left = 1;
					if (temp_dy_left < 0f)
						direction_y_left = -1;
				}

			}
		}

		else {
			// A shift is running: one animation frame runs in its direction.
			dx_left_a = 0;
			dy_left_a = 0;
			last_speed_dx = (float) (elapsed / 1600);
			last_speed_dy = last_speed_dx;
			// Only one of these runs, since a shift locks a single direction.
			if (direction_x_left == -1)
				shift_left();
			if (direction_x_left == 1)
				shift_right();
			if (direction_y_left == 1)
				shift_up();
			if (direction_y_left == -1)
				shift_down();
		}

		walkbias = 0;
	}

	/**
	 * Right-field dx turns the camera heading and dy tilts it, with the tilt clamped to ±25
	 * degrees. dyy moves the camera along the heading and dxx moves it sideways at heading + 90.
	 * The step along the heading is capped at 0.2 per frame either way.
	 */
	public void calculate_coord(long elapsed) {
		float temp_dy, temp_dxx;

		// These dx and dy are the same right-field deltas that calculate_2048coord reads and
		// clears. A drag with dx = -4 turns the heading by -2 degrees, and a downward finger move
		// raises lookupdown.
		heading += dx / 2f;
		lookupdown += dy / 2f;
		if (lookupdown > 25f)
			lookupdown = 25f;
		if (lookupdown < -25f)
			lookupdown = -25f;
		// A single wrap keeps heading in [0, 360) while one change stays under 360.
		if (heading < 0f)
			heading += 360;
		if (heading >= 360f)
			heading -= 360;


		// yrot mirrors heading so draw, which reads the static yrot, uses the new yaw.
		yrot = heading;

		// Example: dyy = 10 at 16 ms gives 0.32, which the next test cuts to 0.2; dxx is scaled
		// the same way but not capped.
		temp_dy = (dyy * elapsed) / 500f;
		temp_dxx = (dxx * elapsed) / 500f;

		if (dyy > 0f) {
			if (temp_dy > 0.2f)
				temp_dy = 0.2f;
		} else if (dyy < 0f) {
			if (temp_dy < -0.2f)
				temp_dy = -0.2f;
		}

		// Saved before moving, so test_dead_zone can restore either axis.
		old_xpos = xpos;
		old_zpos = zpos;

		// The sideways direction is 90 degrees from the heading.
		float heading_x = heading + 90f;
		if (heading_x >= 360f)
			heading_x -= 360f;

		// With heading 0, a positive dyy moves along -z; with heading 90, along -x. The heading_x
		// term moves perpendicular to that.
		xpos -= (float) (Math.sin(heading * piover180) * temp_dy + Math
				.sin(heading_x * piover180) * temp_dxx);
		zpos -= (float) (Math.cos(heading * piover180) * temp_dy + Math
				.cos(heading_x * piover180) * temp_dxx);

		// Runs after every step, so dead_zone must already hold the level, and the position must
		// stay inside the grid's 0 to 100 range.
		test_dead_zone();


		if (dyy > 0f) {
			walkbiasangle += ((elapsed / 2.0f) * dyy);
			if (walkbiasangle >= 360f)
				walkbiasangle -= 360f;
			walkbias = (float) Math.sin(walkbiasangle * piover180) / 40f;
		} else if (dyy < 0f) {
			walkbiasangle += ((elapsed / 2.0f) * dyy);
			if (walkbiasangle < 0f)
				walkbiasangle += 360f;
			walkbias = (float) Math.sin(walkbiasangle * piover180) / 40f;
		}

		walkbias = 0f;
	}

	/**
	 * Renders the level from the camera. The GL calls multiply onto whatever matrix is current,
	 * and num_level must be the index passed to loadWorldMy, because the draw offsets come from
	 * that level's counts while the buffers hold the loaded level.
	 */
	public void draw(GL10 gl, int filter, int num_level) {
		float xtrans = -xpos;
		float ztrans = -zpos;
		// Eye height 0.5 above the base of the walls, which span 0 to 1.
		float ytrans = -walkbias - 0.5f;
		// The scene turns opposite to the camera: 360 - yrot.
		float sceneroty = 360.0f - yrot;

		// Vertices are translated first, then turned by sceneroty, then tilted by lookupdown,
		// since the last matrix call applies first.
		gl.glRotatef(lookupdown, 1.0f, 0f, 0f);
		gl.glRotatef(sceneroty, 0f, 1.0f, 0f);
		gl.glTranslatef(xtrans, ytrans, ztrans);

		int num_texture;

		// Both client arrays are enabled only for this method and disabled at its end.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

		int end_treug_pol, end_treug_potolok;

		// Each pol quad is six vertices starting at vertex i*6, with its own texture index.
		for (int i = 0; i < Base01Rooms.num_of_pol[num_level]; i++) {
			num_texture = Base01Rooms.num_texture_pol[num_level][i];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);
			gl.glDrawArrays(GL10.GL_TRIANGLES, i * 3 * 2, 3 * 2);
		}

		// potolok vertices start after all pol vertices.
		end_treug_pol = Base01Rooms.num_of_pol[num_level] * 6;
		for (int i = 0; i < Base01Rooms.num_of_potolok[num_level]; i++) {
			num_texture = Base01Rooms.num_texture_potolok[num_level][i];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);
			gl.glDrawArrays(GL10.GL_TRIANGLES, i * 3 * 2 + end_treug_pol, 3 * 2);
		}

		// Wall vertices start after the pol and potolok vertices, six per quad.
		end_treug_potolok = Base01Rooms.num_of_pol[num_level] * 6 + Base01Rooms.num_of_potolok[num_level] * 6;

		// Walls take their texture index from the sixth value of each wall row, and binding is
		// skipped while consecutive walls share the index.
		num_texture = 0;
		for (int i = 0; i < Base01Rooms.num_of_walls[num_level]; i++) {
			if (num_texture != (int) Base01Rooms.base_walls[num_level][i][5]) {
				num_texture = (int) Base01Rooms.base_walls[num_level][i][5];
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);
			}
			gl.glDrawArrays(GL10.GL_TRIANGLES, i * 3 * 2 + end_treug_potolok, 3 * 2);
		}

		// The single picture quad sits after all walls and always uses texture slot 3.
		num_texture = 3;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);
		gl.glDrawArrays(GL10.GL_TRIANGLES, Base01Rooms.num_of_walls[num_level]
				* 3 * 2 + end_treug_potolok, 3 * 2);
		// Disabling the client arrays keeps later draw calls from reading these buffers.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);


	}

	/**
	 * Creates the GL texture names and uploads seventeen drawable images into slots 0 to 16 with
	 * linear filtering, in a fixed order that the level's texture indices rely on. It needs the GL
	 * context current on the calling thread and must run before draw; each call generates a new
	 * set of names.
	 */
	public void loadGLTexture(GL10 gl, Context context) {
		// max_num_textures (20) names are generated; the blocks below fill slots 0 to 16.
		gl.glGenTextures(max_num_textures, textures, 0);
		InputStream is;
		Bitmap bitmap;

		is = context.getResources().openRawResource(R.drawable.potolok03);
		// The stream is closed whether decoding succeeds or throws, and an IOException from close
		// is ignored.
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		// Binding first makes the filter settings and the upload apply to slot 0's texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		// texImage2D copies the pixels into GL, so the Bitmap is recycled right after to free its
		// memory.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.pol02);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		// Slot 1, and slots 2 to 16 below, repeat the same open, decode, bind, filter and upload
		// steps.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall03);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[2]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.exit05);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		// Slot 3 is the texture draw binds for the picture quad.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[3]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.potolok1);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[4]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.laminat1);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[5]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall01a);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[6]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.potolok2);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[7]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.laminat2);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[8]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.potolok_korr);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[9]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.laminat_korr);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[10]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall02);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[11]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall_door);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[12]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall04);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[13]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall05);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[14]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall06);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[15]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		is = context.getResources().openRawResource(R.drawable.wall07);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[16]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

	}

	private void buildMipmap(GL10 gl, Bitmap bitmap) {
		int level = 0;
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		while (height >= 1 || width >= 1) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);

			if (height == 1 || width == 1) {
				break;
			}

			level++;

			height /= 2;
			width /= 2;
			Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height,
					true);

			bitmap.recycle();
			bitmap = bitmap2;
		}
	}

	/**
	 * One corner with position x, y, z and texture coordinates u, v; loadWorldMy fills these and
	 * flattens them into the buffers.
	 */
	public class Vertex {
		public float x, y, z;
		public float u, v;
	}

	/**
	 * Three corners in draw order; the array starts with empty slots that loadWorldMy fills.
	 */
	public class Triangle {
		public Vertex[] vertex = new Vertex[3];

	}

	/**
	 * numtriangles is the count used to size triangle and the flat arrays.
	 */
	public class Sector {
		public Triangle[] triangle;
		public int numtriangles;
	}

	/**
	 * Handles each touch event: clears every key flag, copies pointer coordinates, then tests the
	 * rectangles of the screen selected by Run.num_level, mode_main_menu and status_vision. When
	 * status_vision is 0 at a level above 0, it also turns right-field drags into dx and dy and
	 * left-field drags into dx_left_a and dy_left_a. ACTION_UP hands the left-field swipe to
	 * calculate_2048coord and starts the rotation snap.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Becomes the return value: true keeps the view delivering the rest of the gesture.
		boolean main_touch = false;
		// Room for ten pointers; the copy loop relies on no more being down.
		float x[] = new float[10], y[] = new float[10];
		// Every flag is lowered first, so a flag set below stands for this event only.
		pause_key = false;
		menu_key = false;
		restart_key = false;
		next_key = false;
		main_menu_play_key = false;
		main_menu_exit_key = false;
		main_menu_rate_key = false;
		main_menu_settings = false;
		main_menu_boards = false;
		main_menu_banner_key = false;
		rate_win_rate = false;
		rate_win_later = false;
		select_levels_back_key = false;
		for (int i = 0; i < 9; i++)
			select_level_key[i] = false;
		leader_back_key = false;
		leader1_global_key = false;
		leader2_global_key = false;
		leader3_global_key = false;
		settings_back_key = false;
		settings_sound_key = false;
		settings_music_key = false;
		// getX(i) and getY(i) give the position in view pixels of the pointer at index i.
		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {

			x[i] = event.getX(i);
			y[i] = event.getY(i);
		}

		// With no pointers, every drag delta is cleared.
		if (pointerCount == 0) {
			main_touch = false;
			dx = 0f;
			dy = 0f;
			dx_left = 0f;
			dy_left = 0f;
		}
		int x1, y1, x2, y2, zazor, diametr, seredina;
		// Each block below tests its own combination of Run.num_level, mode_main_menu and
		// status_vision.
		if (pointerCount > 0) {
			main_touch = true;

			// Main menu, mode 0 at level 0. Example: with a 1708-pixel-wide window the
			// main_menu_settings rectangle spans x 1708*5/854 = 10 to 230. The bounds are strict,
			// so a touch exactly on an edge counts as outside.
			if ((Run.num_level == 0)
					&& (GLSurfaceView.mode_main_menu == 0)) {
				x1 = GLSurfaceView.win_width * 5
						/ width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 115 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 375 / height_background_pixel;
				y2 = GLSurfaceView.win_height
						* 475 / height_background_pixel;
				// Any pointer inside counts, so a second finger can press a button while another
				// is down.
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						main_menu_settings = true;
				}

				// The rate, play, boards and exit buttons reuse y2 from the settings button (reference
				// 475), and only y1 is reassigned.
				x1 = GLSurfaceView.win_width
						* 170 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 300 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 350 / height_background_pixel;
				// In layout pixels this rectangle spans x 170 to 300 and y 350 to 475.
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						main_menu_rate_key = true;
				}

				x1 = GLSurfaceView.win_width
						* 350 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 510 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 350 / height_background_pixel;
				// x 350 to 510 and y 350 to 475 in layout pixels.
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						main_menu_play_key = true;
				}

				x1 = GLSurfaceView.win_width
						* 555 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 690 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 350 / height_background_pixel;
				// x 555 to 690 and y 350 to 475 in layout pixels.
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						main_menu_boards = true;
				}

				// x 740 to 850 and y 370 to 475 in layout pixels.
				x1 = GLSurfaceView.win_width
						* 740 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 850 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 370 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						main_menu_exit_key = true;
				}

				// The banner rectangle, x 700 to 850 and y 2 to 152, is tested only while
				// Run.need_draw_key_banner is set.
				if (Run.need_draw_key_banner) {
					x1 = GLSurfaceView.win_width
							* 700 / width_background_pixel;
					x2 = GLSurfaceView.win_width
							* 850 / width_background_pixel;
					y1 = GLSurfaceView.win_height
							* 2 / height_background_pixel;
					y2 = GLSurfaceView.win_height
							* 152 / height_background_pixel;
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2))
							main_menu_banner_key = true;
					}
				}
			}

			// Mode 4 at level 0: a back rectangle in the top-left corner, 1 to 100 by 1 to 85 in
			// layout pixels, and three stacked rectangles sharing one x range.
			if ((Run.num_level == 0)
					&& (GLSurfaceView.mode_main_menu == 4)) {
				x1 = GLSurfaceView.win_width
						* 1 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 1 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 100 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 85 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						leader_back_key = true;
				}

				// x 660 to 810 in layout pixels, kept by the next two rectangles.
				x1 = GLSurfaceView.win_width
						* 660 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 810 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 147 / height_background_pixel;
				y2 = GLSurfaceView.win_height
						* 210 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						leader1_global_key = true;
				}

				// The second and third rectangles move only vertically: y 245 to 310, then 340 to
				// 410.
				y1 = GLSurfaceView.win_height
						* 245 / height_background_pixel;
				y2 = GLSurfaceView.win_height
						* 310 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						leader2_global_key = true;
				}

				y1 = GLSurfaceView.win_height
						* 340 / height_background_pixel;
				y2 = GLSurfaceView.win_height
						* 410 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						leader3_global_key = true;
				}
			}

			// Mode 3 at level 0: the same top-left back rectangle, the music and sound rectangles,
			// and the sensitivity slider.
			if ((Run.num_level == 0)
					&& (GLSurfaceView.mode_main_menu == 3)) {
				x1 = GLSurfaceView.win_width
						* 1 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 1 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 100 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 85 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						settings_back_key = true;
				}

				// x 280 to 410 and y 100 to 220 in layout pixels.
				x1 = GLSurfaceView.win_width
						* 280 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 100 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 410 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 220 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						settings_music_key = true;
				}

				// The sound rectangle reuses y1 and y2 of the music rectangle and spans x 450 to
				// 570.
				x1 = GLSurfaceView.win_width
						* 450 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 570 / width_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						settings_sound_key = true;
				}

				x1 = GLSurfaceView.win_width
						* 241 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 619 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 304 / height_background_pixel;
				y2 = GLSurfaceView.win_height
						* 370 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					// Example at 854 pixels wide: the slider spans 241 to 619, each step is 378 /
					// 11 = 34 pixels by integer division, a touch at 300 gives index 1, and one at
					// 618 gives 11, which Math.min cuts to 10.
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2)) {
						// the slider has as many steps as value_sens has entries
						Run.sensitivity = Math.min((int) ((x[i] - x1) / ((x2 - x1) / value_sens.length)),
								value_sens.length - 1);
						Run.need_draw = true;
					}
				}
			}

			// Mode 2 at level 0: two rectangles side by side sharing y 259 to 349.
			if ((Run.num_level == 0)
					&& (GLSurfaceView.mode_main_menu == 2)) {
				x1 = GLSurfaceView.win_width
						* 125 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 259 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 345 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 349 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						rate_win_rate = true;
				}

				// x 515 to 737; y1 and y2 stay from the rectangle before it.
				x1 = GLSurfaceView.win_width
						* 515 / width_background_pixel;
				x2 = GLSurfaceView.win_width
						* 737 / width_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						rate_win_later = true;
				}
			}

			// Mode 1 at level 0, tested only while Logics.need_move is false.
			if ((Run.num_level == 0)
					&& (GLSurfaceView.mode_main_menu == 1)
					&& (!Logics.need_move)) {
				x1 = GLSurfaceView.win_width
						* 1 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 1 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 100 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 85 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						select_levels_back_key = true;
				}

				x1 = GLSurfaceView.win_width
						* 177 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 90 / height_background_pixel;
				// These locals shadow the dx and dy fields, so the level grid leaves the drag
				// deltas untouched.
				int dx = GLSurfaceView.win_width
						* 137 / width_background_pixel;
				int dy = GLSurfaceView.win_height
						* 79 / height_background_pixel;
				zazor = GLSurfaceView.win_width
						* 46 / width_background_pixel;
				int zazor_y = GLSurfaceView.win_height
						* 15 / height_background_pixel;
				// Nine rectangles in three columns of three; the key index is column * 3 + row. At
				// 854×480 the columns span 177 to 314, 360 to 497 and 543 to 680, and the rows 90
				// to 169, 184 to 263 and 278 to 357.
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < (x1 + dx)) && (y[i] > y1)
							&& (y[i] < (y1 + dy)))
						select_level_key[0] = true;
					if ((x[i] > x1) && (x[i] < (x1 + dx))
							&& (y[i] > (y1 + dy + zazor_y))
							&& (y[i] < (dy * 2 + y1 + zazor_y)))
						select_level_key[1] = true;
					if ((x[i] > x1)
							&& (x[i] < (x1 + dx))
							&& (y[i] > (dy * 2 + y1 + zazor_y * 2))
							&& (y[i] < (dy * 3 + y1 + zazor_y * 2)))
						select_level_key[2] = true;
					if ((x[i] > (zazor + dx + x1))
							&& (x[i] < (dx * 2 + x1 + zazor)) && (y[i] > y1)
							&& (y[i] < (y1 + dy)))
						select_level_key[3] = true;
					if ((x[i] > (zazor + dx + x1))
							&& (x[i] < (dx * 2 + x1 + zazor))
							&& (y[i] > (y1 + dy + zazor_y))
							&& (y[i] < (dy * 2 + y1 + zazor_y)))
						select_level_key[4] = true;
					if ((x[i] > (zazor + dx + x1))
							&& (x[i] < (dx * 2 + x1 + zazor))
							&& (y[i] > (dy * 2 + y1 + zazor_y * 2))
							&& (y[i] < (dy * 3 + y1 + zazor_y * 2)))
						select_level_key[5] = true;
					if ((x[i] > (zazor * 2 + x1 + dx * 2))
							&& (x[i] < (zazor * 2 + x1 + dx * 3)) && (y[i] > y1)
							&& (y[i] < (y1 + dy)))
						select_level_key[6] = true;
					if ((x[i] > (zazor * 2 + x1 + dx * 2))
							&& (x[i] < (zazor * 2 + x1 + dx * 3))
							&& (y[i] > (y1 + dy + zazor_y))
							&& (y[i] < (dy * 2 + y1 + zazor_y)))
						select_level_key[7] = true;
					if ((x[i] > (zazor * 2 + x1 + dx * 2))
							&& (x[i] < (zazor * 2 + x1 + dx * 3))
							&& (y[i] > (dy * 2 + y1 + zazor_y * 2))
							&& (y[i] < (dy * 3 + y1 + zazor_y * 2)))
						select_level_key[8] = true;
				}
			}

			// When status_vision is 0 at a level above 0: pause, a top-right area, and the two
			// drag fields.
			if ((GLSurfaceView.status_vision == 0)
					&& (Run.num_level > 0)) {

				x1 = GLSurfaceView.win_width
						* 1 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 1 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 75 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 75 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2)) {
						// The pause rectangle, 1 to 75 on both axes in layout pixels, also
						// requests a save.
						pause_key = true;
						Run.need_save = true;
					}
				}
				// need_blend is recomputed on each event and stays true only while a pointer is in
				// the top-right rectangle, x 710 to 854 and y 1 to 75; ACTION_UP clears it too.
				Run.need_blend = false;
				x1 = GLSurfaceView.win_width
						* 710 / width_background_pixel;
				y1 = GLSurfaceView.win_height
						* 1 / height_background_pixel;
				x2 = GLSurfaceView.win_width
						* 854 / width_background_pixel;
				y2 = GLSurfaceView.win_height
						* 75 / height_background_pixel;
				for (int i = 0; i < pointerCount; i++) {
					if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
							&& (y[i] < y2))
						Run.need_blend = true;
				}

				// Right field: the bottom-right corner, right_field_x_size percent of the width
				// and right_field_y_size percent of the height. Example: a 1000-pixel-wide window
				// with size 40 starts the field at x = 600.
				x1 = GLSurfaceView.win_width
						* (100 - Run.right_field_x_size) / 100;
				x2 = GLSurfaceView.win_width - 1;
				y1 = GLSurfaceView.win_height
						* (100 - Run.right_field_y_size) / 100;
				y2 = GLSurfaceView.win_height - 1;
				// The first event inside only records the start point; no delta comes from it.
				if (!has_down_right_field) {
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2)) {
							has_down_right_field = true;
							start_poind_x_right_field = x[i];
							start_poind_y_right_field = y[i];
						}
					}
				} else {
					// Later events measure movement from the previous event's point and then move
					// the start point, so dx and dy are per-event steps. If no pointer is inside,
					// the field is released and dx and dy stay 0; with several pointers inside,
					// the last one wins.
					dx = 0f;
					dy = 0f;
					has_down_right_field = false;
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2)) {
							dx = x[i] - start_poind_x_right_field;
							// The delta is scaled by value_sens at Run.sensitivity, by
							// right_field_kx, and by 213 / density_dpi, which is 1 on a 213-dpi
							// screen and halves the delta at 426 dpi. dx is negated, so a drag to
							// the right gives a negative dx.
							dx = -dx * value_sens[Run.sensitivity]
									* (Run.right_field_kx * 213f / GLSurfaceView.density_dpi);
							dy = y[i] - start_poind_y_right_field;
							dy = dy * value_sens[Run.sensitivity]
									* (Run.right_field_ky * 213f / GLSurfaceView.density_dpi);

							has_down_right_field = true;
							start_poind_x_right_field = x[i];
							start_poind_y_right_field = y[i];
						}
					}
				}
				// Left field: from x = 1 to just left of the right field, over the same bottom
				// band.
				x1 = 1;
				x2 = GLSurfaceView.win_width
						* (100 - Run.right_field_x_size) / 100 - 1;
				y1 = GLSurfaceView.win_height
						* (100 - Run.right_field_y_size) / 100;
				y2 = GLSurfaceView.win_height - 1;
				if (!has_down_left_field) {
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2)) {
							// Touch-down clears dx_left and dy_left, so no older swipe is
							// evaluated from this gesture.
							has_down_left_field = true;
							start_poind_x_left_field = x[i];
							start_poind_y_left_field = y[i];
							dx_left = 0f;
							dy_left = 0f;
						}
					}
				} else {
					// Unlike the right field, the start point is not moved, so dx_left_a and
					// dy_left_a hold the whole displacement since touch-down, scaled the same way,
					// and that is the swipe passed on at release. dx_left and dy_left stay 0 while
					// the finger moves.
					dx_left = 0f;
					dy_left = 0f;
					has_down_left_field = false;
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2)) {
							dx_left_a = x[i] - start_poind_x_left_field;
							dx_left_a = -dx_left_a
									* value_sens[Run.sensitivity]
									* (Run.right_field_kx * 213f / GLSurfaceView.density_dpi);
							dy_left_a = y[i] - start_poind_y_left_field;
							dy_left_a = dy_left_a * value_sens[Run.sensitivity]
									* (Run.right_field_ky * 213f / GLSurfaceView.density_dpi);

							// The field stays held only while a pointer is inside it; an event
							// with none inside releases it and keeps the last dx_left_a and
							// dy_left_a.
							has_down_left_field = true;
						}
					}
				}
			}

			// At any level above 0: the menu_key and restart_key rectangles along the bottom,
			// tested only when status_vision is 2, 3 or 5.
			if (Run.num_level > 0) {

				y1 = GLSurfaceView.win_height
						* 370 / height_background_pixel;

				y2 = GLSurfaceView.win_height
						* 470 / height_background_pixel;
				// The button size is the band height in pixels, reused as a width, so both
				// rectangles are square in pixels.
				diametr = y2 - y1;
				zazor = GLSurfaceView.win_width * 40
						/ width_background_pixel;
				seredina = GLSurfaceView.win_width
						* 400 / width_background_pixel;

				if ((GLSurfaceView.status_vision == 2)
						|| (GLSurfaceView.status_vision == 3)
						|| (GLSurfaceView.status_vision == 5)) {

					// Example at 854×480: diametr = 100, zazor = 40 and seredina = 400, so the
					// menu_key rectangle spans x 280 to 380 and the restart_key one 420 to 520,
					// both between y 370 and 470.
					x1 = seredina - zazor / 2 - diametr;
					x2 = x1 + diametr;
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2))
							menu_key = true;
					}

					// The second rectangle starts zazor pixels right of the first.
					x1 = x2 + zazor;
					x2 = x1 + diametr;
					for (int i = 0; i < pointerCount; i++) {
						if ((x[i] > x1) && (x[i] < x2) && (y[i] > y1)
								&& (y[i] < y2))
							restart_key = true;
					}
				}
			}


		}

		// ACTION_MASK strips the pointer index; ACTION_UP arrives when the last pointer lifts,
		// while other pointers lifting report ACTION_POINTER_UP.
		int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
		switch (maskedAction) {
		case MotionEvent.ACTION_UP:
			Run.need_blend = false;
			// Releasing with a locked rotation axis starts the snap, which continues in the
			// direction the drag was turning.
			if ((direction_x != 0) || (direction_y != 0))
				dovodka = true;
			// The running sums are cleared, so the next drag chooses its axis afresh.
			summ_dx = 0f;
			summ_dy = 0f;
			dx = 0f;
			dy = 0f;
			// The displacement recorded during the drag becomes the swipe that calculate_2048coord
			// evaluates in its next frame.
			dx_left = dx_left_a;
			dy_left = dy_left_a;
			main_touch = false;
			// Both fields are released, so the next touch records a fresh start point.
			has_down_right_field = false;
			has_down_left_field = false;
			break;
		}
		// True for every event that has pointers, except ACTION_UP, which set it false.
		return main_touch;
	}

}
