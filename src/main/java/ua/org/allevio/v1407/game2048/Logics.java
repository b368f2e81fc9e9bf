package ua.org.allevio.v1407.game2048;

import android.content.Context;

/**
 * State of the 4x4x4 board and of the hall, shared by GLSurfaceView, World and View2dSurface.
 * Board cells are indexed [x][y][z]; World slides them by changing coorditates_2048cube_offset
 * and GLSurfaceView draws cell (x, y, z) with its z as height and its y toward the camera.
 * The hall tables are indexed by level (0 = menu, 1..9); all ten share one hall (Base01Rooms),
 * with a barrel, a column, a crate and a door by the walls, away from every camera walk.
 */
public class Logics {

	// Slide offsets {x, y, z} of each cell, added to its centre while tiles move
	public static float coorditates_2048cube_offset[][][][] = new float[4][4][4][3];
	// Half size of each cell's tile; 0.07 at rest
	public static float scale_2048cube[][][] = new float[4][4][4];
	// The board's turn in degrees about x and about y while it is dragged on the right field
	public static float xrot_2048block = 0f;
	public static float yrot_2048block = 0f;

	// Spawn of new tiles: frame of the growth animation, tiles wanted, tiles placed
	public static int frame_rnd = 0;
	/**
	 * The number of tiles wanted per spawn. x_rnd, y_rnd and z_rnd hold only nine cells.
	 */
	public static int num_rnd = 3;
	public static int num_end_rnd = 0;
	public static boolean need_rnd = false;
	// The camera walk from the menu to next_level
	public static boolean need_move = false;
	// The level is to start on a fresh board
	public static boolean need_new_level = false;

	// Barrels {x, z, angle}; World blocks 0.3 below to 0.2 above the centre
	public static int num_bochka[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	private static final float hall_bochka[][] = {{1.6f, 14.4f, 0f}};
	public static float coorditates_bochka[][][] = {hall_bochka, hall_bochka, hall_bochka, hall_bochka,
			hall_bochka, hall_bochka, hall_bochka, hall_bochka, hall_bochka, hall_bochka};

	// Crates {x, z, y, angle}; World blocks 0.4 below to 0.35 above the centre
	public static int num_cube02[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	/**
	 * A y of 0.3 equals Cube02's half size, so the crate stands on the floor.
	 */
	private static final float hall_cube02[][] = {{11.3f, 14.3f, 0.3f, 20f}};
	public static float coorditates_cube02[][][] = {hall_cube02, hall_cube02, hall_cube02, hall_cube02,
			hall_cube02, hall_cube02, hall_cube02, hall_cube02, hall_cube02, hall_cube02};

	// Visibility groups {x_min, x_max, z_min, z_max, count, then count pairs of object type
	// (2 crate, 3 barrel, 4 column, 9 door) and index}: one group covering the whole hall
	private static final float hall_groups[][] = {{1f, 12f, 1f, 15f, 4f, 3f, 0f, 4f, 0f, 2f, 0f, 9f, 0f}};
	/**
	 * Each pair is an object type and an index into that type's table for the same level. For
	 * example, 3, 0 is barrel 0.
	 */
	public static float coorditates_groups_vidimost[][][] = {hall_groups, hall_groups, hall_groups,
			hall_groups, hall_groups, hall_groups, hall_groups, hall_groups, hall_groups, hall_groups};

	// Closed and open door offsets (Door01's sdvig), the slide per call and the distance at which
	// a door opens
	private static final float door_closed = 0.5f;
	private static final float door_open = 1.5f;
	private static final float door_step = 0.05f;
	private static final float door_near = 2.0f;

	// Cell centres, 0.2 apart around the board centre
	public float coorditates_2048cube[][][][] = new float[4][4][4][3];
	// Board centre {x, z} of levels 1..9
	public float centre_cube[][] = new float[9][2];
	// Growth of a new tile over the 13 frames of the spawn, ending at the rest size
	public float scale_rnd[] = new float[13];
	// Cells filled by the last spawn
	public int x_rnd[] = new int[9];
	public int y_rnd[] = new int[9];
	public int z_rnd[] = new int[9];
	// The level the camera walks to
	public int next_level = 0;

	/**
	 * The number of rows in coorditates_groups_vidimost for each level.
	 */
	public int num_groups_vidimost[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	private final int hall_texture_cube02[] = {0};
	public int texture_cube02[][] = {hall_texture_cube02, hall_texture_cube02, hall_texture_cube02,
			hall_texture_cube02, hall_texture_cube02, hall_texture_cube02, hall_texture_cube02,
			hall_texture_cube02, hall_texture_cube02, hall_texture_cube02};
	// Columns {x, z, angle}
	private final float hall_kolonna[][] = {{11.4f, 12.0f, 0f}};
	public float coorditates_kolonna[][][] = {hall_kolonna, hall_kolonna, hall_kolonna, hall_kolonna,
			hall_kolonna, hall_kolonna, hall_kolonna, hall_kolonna, hall_kolonna, hall_kolonna};
	// Doors {x, z} of the doorway centre, on the left wall (Door01's wall 1: slides along z)
	private final float hall_doors[][] = {{1.06f, 11.5f}};
	public float coorditate_doors[][][] = {hall_doors, hall_doors, hall_doors, hall_doors, hall_doors,
			hall_doors, hall_doors, hall_doors, hall_doors, hall_doors};
	private final int hall_direction_doors[] = {1};
	public int direction_doors[][] = {hall_direction_doors, hall_direction_doors, hall_direction_doors,
			hall_direction_doors, hall_direction_doors, hall_direction_doors, hall_direction_doors,
			hall_direction_doors, hall_direction_doors, hall_direction_doors};
	private final int hall_type_doors[] = {0};
	public int type_doors[][] = {hall_type_doors, hall_type_doors, hall_type_doors, hall_type_doors,
			hall_type_doors, hall_type_doors, hall_type_doors, hall_type_doors, hall_type_doors,
			hall_type_doors};
	// Current slide of each door of the level shown, indexed like coorditate_doors[level]
	public float offset_door[] = {door_closed};

	public Logics(Context context) {
		for (int xi = 0; xi < 4; xi++) {
			for (int yi = 0; yi < 4; yi++) {
				for (int zi = 0; zi < 4; zi++) {
					// (i - 1.5) × 0.2 gives -0.3, -0.1, 0.1 and 0.3: four centres 0.2 apart,
					// symmetric about the board centre.
					coorditates_2048cube[xi][yi][zi][0] = (xi - 1.5f) * 0.2f;
					coorditates_2048cube[xi][yi][zi][1] = (yi - 1.5f) * 0.2f;
					coorditates_2048cube[xi][yi][zi][2] = (zi - 1.5f) * 0.2f;
					coorditates_2048cube_offset[xi][yi][zi][0] = 0f;
					coorditates_2048cube_offset[xi][yi][zi][1] = 0f;
					coorditates_2048cube_offset[xi][yi][zi][2] = 0f;
					// Tiles 0.14 across on centres 0.2 apart leave a 0.06 gap between neighbours.
					scale_2048cube[xi][yi][zi] = 0.07f;
				}
			}
		}

		// Each board stands 1.5 ahead (toward -z) of its level's start
		for (int i = 0; i < 9; i++) {
			// Levels start at index 1 in Base01Rooms, so board i belongs to level i + 1. Board 0
			// stands at (2.5, 8.0 - 1.5 = 6.5).
			centre_cube[i][0] = Base01Rooms.start_x[i + 1];
			centre_cube[i][1] = Base01Rooms.start_z[i + 1] - 1.5f;
		}

		for (int i = 0; i < 13; i++) {
			// Frame i gives 0.07 × (i + 1) / 13. Frame 0 is about 0.0054 and frame 6 about 0.038.
			scale_rnd[i] = 0.07f * (i + 1) / 13f;
		}
		// Set exactly so the last frame matches the rest size whatever the float rounding of the
		// division.
		scale_rnd[12] = 0.07f;

		// A new view starts with the board at rest and no walk or spawn under way
		xrot_2048block = 0f;
		yrot_2048block = 0f;
		frame_rnd = 0;
		num_end_rnd = 0;
		need_rnd = false;
		need_move = false;
		need_new_level = false;
	}

	/**
	 * Called once a frame in the hall: each door of the level slides open by door_step while the
	 * camera (World.xpos, World.zpos) is within door_near of it, and shuts again the same way once
	 * the camera has left.
	 */
	public void calculate_offset_doors(int level) {
		// offset_door is indexed by the same n, so it needs an entry for every door of the level.
		// It has one, matching the one door each hall has.
		for (int n = 0; n < coorditate_doors[level].length; n++) {
			float dx = World.xpos - coorditate_doors[level][n][0];
			float dz = World.zpos - coorditate_doors[level][n][1];
			// Squared distances are compared to avoid a square root: door_near 2.0 becomes 4.0.
			if (dx * dx + dz * dz < door_near * door_near) {
				// Going from 0.5 to 1.5 in steps of 0.05 takes 20 calls to open fully, and 20 more
				// to shut.
				offset_door[n] += door_step;
				if (offset_door[n] > door_open)
					offset_door[n] = door_open;
			} else {
				offset_door[n] -= door_step;
				if (offset_door[n] < door_closed)
					offset_door[n] = door_closed;
			}
		}
	}
}
