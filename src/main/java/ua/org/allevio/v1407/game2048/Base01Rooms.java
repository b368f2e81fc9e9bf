package ua.org.allevio.v1407.game2048;

/**
 * Room tables indexed by level: 0 is the menu, 1..9 the levels. Every entry is the same hall,
 * x 1..12 by z 1..15 and 1 high, so the tables share their rows. The menu start (6.5, 13.5) faces
 * -z (heading 0) toward the spinning cube at (6.5, 0.5, 11.0); the camera walks from there to a
 * level start, and that level's board (Logics.centre_cube) stands 1.5 ahead of it. Levels 1-3 lie
 * at x 2.5, 4-6 at x 6.5, 7-9 at x 10.5, each group at z 8.0, 5.5 and 3.0.
 * Texture numbers are World's slots (1 pol02, 0 potolok03, 2 wall03; the picture always uses 3).
 */
public class Base01Rooms {

	/**
	 * Index 0 is the menu start. Logics.centre_cube takes entries 1..9 and subtracts 1.5 from z,
	 * so level 2 at (2.5, 5.5) has its board at (2.5, 4.0).
	 */
	public static final float start_x[] = {6.5f, 2.5f, 2.5f, 2.5f, 6.5f, 6.5f, 6.5f, 10.5f, 10.5f, 10.5f};
	public static final float start_z[] = {13.5f, 8.0f, 5.5f, 3.0f, 8.0f, 5.5f, 3.0f, 8.0f, 5.5f, 3.0f};
	/**
	 * Every heading is 0, facing -z, so each board placed 1.5 toward -z stands straight ahead of
	 * its start.
	 */
	public static final float start_ugol[] = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

	// Two triangles of x, y, z, u, v each; the texture repeats once per unit.
	private static final float hall_pol[][] = {{1f,0f,1f, 0f,0f, 1f,0f,15f, 0f,14f, 12f,0f,15f, 11f,14f,
			1f,0f,1f, 0f,0f, 12f,0f,15f, 11f,14f, 12f,0f,1f, 11f,0f}};
	/**
	 * The same two triangles as the floor, raised to y 1, with the same texture repeat.
	 */
	private static final float hall_potolok[][] = {{1f,1f,1f, 0f,0f, 1f,1f,15f, 0f,14f, 12f,1f,15f, 11f,14f,
			1f,1f,1f, 0f,0f, 12f,1f,15f, 11f,14f, 12f,1f,1f, 11f,0f}};
	private static final int hall_texture_pol[] = {1};
	private static final int hall_texture_potolok[] = {0};

	// {x1, z1, x2, z2, u repeat, texture}: far, near, left and right walls
	private static final float hall_walls[][] = {{1f, 1f, 12f, 1f, 11f, 2f}, {1f, 15f, 12f, 15f, 11f, 2f},
			{1f, 1f, 1f, 15f, 14f, 2f}, {12f, 1f, 12f, 15f, 14f, 2f}};

	// The exit sign on the far wall, just in front of it, facing the menu start
	private static final float hall_pictures[][] = {{8.3f,0.9f,1.01f, 0f,0f, 8.3f,0.5f,1.01f, 0f,1f, 8.7f,0.5f,1.01f, 1f,1f,
			8.3f,0.9f,1.01f, 0f,0f, 8.7f,0.5f,1.01f, 1f,1f, 8.7f,0.9f,1.01f, 1f,0f}};

	/**
	 * Each count must match the number of rows in the table at the same level. All ten entries are
	 * the same inner array, so editing one level's row changes every level.
	 */
	public static final int num_of_pol[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	public static final float pol[][][] = {hall_pol, hall_pol, hall_pol, hall_pol, hall_pol,
			hall_pol, hall_pol, hall_pol, hall_pol, hall_pol};
	public static final int num_texture_pol[][] = {hall_texture_pol, hall_texture_pol, hall_texture_pol,
			hall_texture_pol, hall_texture_pol, hall_texture_pol, hall_texture_pol, hall_texture_pol,
			hall_texture_pol, hall_texture_pol};

	public static final int num_of_potolok[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	public static final float potolok[][][] = {hall_potolok, hall_potolok, hall_potolok, hall_potolok,
			hall_potolok, hall_potolok, hall_potolok, hall_potolok, hall_potolok, hall_potolok};
	public static final int num_texture_potolok[][] = {hall_texture_potolok, hall_texture_potolok,
			hall_texture_potolok, hall_texture_potolok, hall_texture_potolok, hall_texture_potolok,
			hall_texture_potolok, hall_texture_potolok, hall_texture_potolok, hall_texture_potolok};

	/**
	 * The u repeat equals the wall length: 11 for the walls from x 1 to 12, and 14 for the walls
	 * from z 1 to 15.
	 */
	public static final int num_of_walls[] = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	public static final float base_walls[][][] = {hall_walls, hall_walls, hall_walls, hall_walls,
			hall_walls, hall_walls, hall_walls, hall_walls, hall_walls, hall_walls};

	/**
	 * The picture sits at z 1.01, 0.01 in front of the far wall at z 1, so it is drawn over the
	 * wall instead of in the same plane.
	 */
	public static final int num_of_pictures[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	public static final float pictures[][][] = {hall_pictures, hall_pictures, hall_pictures,
			hall_pictures, hall_pictures, hall_pictures, hall_pictures, hall_pictures, hall_pictures,
			hall_pictures};

}
