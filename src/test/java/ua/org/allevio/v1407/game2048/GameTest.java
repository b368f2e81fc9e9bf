package ua.org.allevio.v1407.game2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GL10Stub;

/**
 * Plays the game as the device would: Run is started, this class is the GL thread (surface, then
 * frames through the GL10 stand-in, with short sleeps because the game steps on real time), and
 * touches go to the GL view at design coordinates (854x480). The GL calls are recorded so a test can
 * see what was drawn where: each glDrawArrays with the transforms applied since glLoadIdentity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	// design coordinates of the keys
	private static final float[] PLAY = { 430, 420 }, PAUSE = { 30, 30 }, BLEND = { 780, 30 },
			MENU = { 330, 420 }, RESTART = { 470, 420 };
	// vertices per glDrawArrays: tile or crate, column, barrel, door
	private static final int CUBE = 36, KOLONNA = 864, BOCHKA = 132, DOOR = 18;

	/** One glDrawArrays: vertex count, bound texture, blending, model origin in world and eye space. */
	static class Draw {
		int count, texture, ops;
		boolean blend;
		float[] world, eye;
	}

	private Run run;
	private GLSurfaceView view;
	private World world;
	private GL10 gl;
	private final List<Draw> draws = new ArrayList<>();
	private final List<float[]> ops = new ArrayList<>();
	private int texture;
	private boolean blend;

	@Before
	public void start() {
		Run.num_level = 0;
		Run.need_draw = Run.need_save = Run.need_exit = Run.need_rate = Run.need_banner = false;
		Run.need_charboost = Run.need_blend = Run.need_setup_scores = Run.setup_scores = false;
		Run.need_leaderboard_easy = Run.need_leaderboard_middle = Run.need_leaderboard_hard = false;
		Run.draw_enabled_game_control = Run.draw_enabled_pause = Run.draw_enabled_loading = false;
		Run.draw_enabled_level_complete = Run.draw_enabled_level_failed = Run.proc_complete = false;
		Run.vsplyvanie = Run.max_cube = 0;
		GLSurfaceView.status_vision = 0;
		World.lookupdown = World.walkbias = 0f;
		World.main_menu_banner_key = false;
		RunTest.host();
		launch();
	}

	/** Starts Run (its timer stopped: the test calls Step) and creates and sizes the GL surface. */
	private void launch() {
		run = Robolectric.buildActivity(Run.class).setup().get();
		run.t_step.cancel();
		view = run.glView;
		world = (World) shadowOf(view).getOnTouchListener();
		GL10 stub = GL10Stub.create();
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			switch (m.getName()) {
			// Each model starts from glLoadIdentity, so the list holds only that model's
			// transforms. Entries are code 0 translate (x, y, z), 1 rotate (angle, axis) and 2
			// scale.
			case "glLoadIdentity": ops.clear(); break;
			case "glTranslatef": ops.add(new float[] { 0, (float) a[0], (float) a[1], (float) a[2] }); break;
			case "glRotatef": ops.add(new float[] { 1, (float) a[0], (float) a[1], (float) a[2], (float) a[3] }); break;
			case "glScalef": ops.add(new float[] { 2, (float) a[0], (float) a[1], (float) a[2] }); break;
			case "glBindTexture": texture = (int) a[1]; break;
			case "glEnable": if ((int) a[0] == GL10.GL_BLEND) blend = true; break;
			case "glDisable": if ((int) a[0] == GL10.GL_BLEND) blend = false; break;
			case "glDrawArrays":
				Draw d = new Draw();
				d.count = (int) a[2];
				d.texture = texture;
				d.blend = blend;
				// The transform depth tells draws of equal vertex count apart: board tiles come
				// after 8 transforms and scenery after 6.
				d.ops = ops.size();
				// All transforms give the origin in eye space, and skipping the first three gives
				// it in world space. With three calls or fewer, world is (0, 0, 0).
				d.eye = place(0);
				d.world = place(Math.min(3, ops.size())); // models start with the 3 camera calls
				draws.add(d);
				break;
			}
			// Every call is passed on to the stub after it is recorded, so return values stay as
			// the stub gives them.
			return m.invoke(stub, a);
		});
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 854, 480);
	}

	/** Where the model origin lands after the transforms from index from on. */
	private float[] place(int from) {
		double[] p = new double[3];
		// Transforms reach vertices in reverse order of the calls, so the walk runs from the last
		// call back to index from. Example: rotate 90 about y, then translate (1, 0, 0): the
		// origin first moves to (1, 0, 0), then turns to (0, 0, -1).
		for (int i = ops.size() - 1; i >= from; i--) {
			float[] o = ops.get(i);
			if (o[0] == 0) for (int k = 0; k < 3; k++) p[k] += o[k + 1];
			if (o[0] == 2) for (int k = 0; k < 3; k++) p[k] *= o[k + 1];
			if (o[0] == 1) {
				// Axis-angle rotation of p about the normalised axis (Rodrigues' formula), which
				// is what glRotatef applies.
				double n = Math.sqrt(o[2] * o[2] + o[3] * o[3] + o[4] * o[4]), x = o[2] / n, y = o[3] / n, z = o[4] / n;
				double c = Math.cos(Math.toRadians(o[1])), s = Math.sin(Math.toRadians(o[1]));
				double d = (x * p[0] + y * p[1] + z * p[2]) * (1 - c);
				p = new double[] { p[0] * c + (y * p[2] - z * p[1]) * s + x * d, p[1] * c + (z * p[0] - x * p[2]) * s + y * d,
						p[2] * c + (x * p[1] - y * p[0]) * s + z * d };
			}
		}
		return new float[] { (float) p[0], (float) p[1], (float) p[2] };
	}

	private List<Draw> drawn(int count, int nops) {
		List<Draw> out = new ArrayList<>();
		for (Draw d : draws) if (d.count == count && d.ops == nops) out.add(d);
		return out;
	}

	private static void near(float[] want, float[] got) {
		// The tolerance absorbs float error along the transform chain.
		assertArrayEquals(want, got, 0.002f);
	}

	private void frame() {
		// Only the newest frame's draws are kept, so drawn() and tiles() see one frame.
		draws.clear();
		view.onDrawFrame(gl);
	}

	private void frames(int n, long ms) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			// The sleep comes first, so the game, which steps on real time, sees time pass before
			// each frame.
			Thread.sleep(ms);
			frame();
		}
	}

	/** Draws Run's overlay as a redraw would. */
	private void overlay() {
		run.view2d.layout(0, 0, 854, 480);
		run.view2d.draw(new Canvas(Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888)));
	}

	/** Frames every ms until cond holds (at most max frames). */
	private void until(String what, BooleanSupplier cond, long ms, int max) throws InterruptedException {
		// The condition is checked before each frame, so no frame is drawn once it holds. The wait
		// is at most max frames of ms each.
		for (int i = 0; i < max && !cond.getAsBoolean(); i++) {
			Thread.sleep(ms);
			frame();
		}
		assertTrue(what, cond.getAsBoolean());
	}

	private void touch(int action, float x, float y) {
		// Design coordinates scale to the window: on a 1708x960 window the play key at (430, 420)
		// lands at (860, 840).
		MotionEvent e = MotionEvent.obtain(0, 0, action, x * GLSurfaceView.win_width / 854f,
				y * GLSurfaceView.win_height / 480f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private void tap(float[] key) {
		touch(MotionEvent.ACTION_DOWN, key[0], key[1]);
		touch(MotionEvent.ACTION_UP, key[0], key[1]);
	}

	/** A swipe on the left field; the shift runs once its steps have settled. */
	private void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void swipeLeft() { swipe(350, 240, 150, 240); }

	/** The level-select key of level k (keys fill a 3x3 grid column by column). */
	private static float[] levelKey(int k) {
		// Example: k = 1 gives (245, 130), k = 5 gives (428, 224), k = 7 gives (611, 130).
		return new float[] { 177 + (k - 1) / 3 * 183 + 68, 90 + (k - 1) % 3 * 94 + 40 };
	}

	/** From the menu to level k: Play, the level key, then the walk (begun near its end), then the spawn. */
	private void enter(int k) throws InterruptedException {
		if (GLSurfaceView.mode_main_menu == 0) {
			tap(PLAY);
			frame();
		}
		tap(levelKey(k));
		frame();
		assertTrue(Logics.need_move);
		// The camera starts just behind the level start, 0.01 short in z. The walk still has a
		// last step to take, and that step sets num_level.
		World.xpos = Base01Rooms.start_x[k];
		World.zpos = Base01Rooms.start_z[k] + 0.01f;
		until("arrived at level " + k, () -> Run.num_level == k, 30, 20);
		assertFalse("walk over", Logics.need_move);
		assertTrue("HUD on", Run.draw_enabled_game_control);
		until("spawn done", () -> !Logics.need_rnd, 12, 60);
	}

	/** Pause, then Menu: back at level select. */
	private void toMenu() throws InterruptedException {
		tap(PAUSE);
		until("paused", () -> GLSurfaceView.status_vision == 3 && Run.vsplyvanie == 99, 12, 60);
		tap(MENU);
		until("menu", () -> Run.num_level == 0, 12, 20);
		assertEquals(1, GLSurfaceView.mode_main_menu);
	}

	/** Level k made current without the walk, for the rule tests. */
	private void level(int k) {
		Run.num_level = k;
		GLSurfaceView.status_vision = 0;
		// No spawn is pending, so the board holds only what the test puts on it.
		Logics.need_rnd = false;
		clear(k);
	}

	private static int[][][] board(int k) {
		// Levels count from 1, so level k is index k - 1. The index order is [x][y][z].
		return Run.type_2048cube[k - 1];
	}

	private static void clear(int k) {
		for (int[][] a : board(k)) for (int[] b : a) Arrays.fill(b, 0);
	}

	private static int[][][] copy(int[][][] b) {
		// Copies down to the innermost arrays, so the copy keeps no rows of b. The board is 4x4x4.
		int[][][] c = new int[4][4][4];
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) c[x][y] = b[x][y].clone();
		return c;
	}

	/** Number of tiles with a level in lo..hi. */
	private static int count(int[][][] b, int lo, int hi) {
		int n = 0;
		for (int[][] a : b) for (int[] c : a) for (int v : c) if (v >= lo && v <= hi) n++;
		return n;
	}

	/** Checkerboard of levels 4 and 5: full, no equal neighbours. */
	private static void checker(int[][][] b) {
		// Neighbours differ by one in a single index, so their parity and hence their levels
		// differ: (0,0,0) holds 4 and (1,0,0) holds 5.
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) for (int z = 0; z < 4; z++) b[x][y][z] = 4 + (x + y + z) % 2;
	}

	/** Waits for the shift to end: it spawns new tiles (values 1..3) when anything moved. */
	private void shifted() throws InterruptedException {
		// need_rnd turns true only when the shift moved something, so a swipe that changes nothing
		// fails here.
		until("shift done", () -> Logics.need_rnd, 12, 80);
	}

	/** After a shift: cells expected >= 4 hold that level, cells expected 0 are empty or newly spawned. */
	private static void line(int[][][] b, int[][] cells, int... want) {
		for (int i = 0; i < 4; i++) {
			int v = b[cells[i][0]][cells[i][1]][cells[i][2]];
			// New tiles are 1..3, so a cell expected empty may hold one. Expected merged levels
			// must therefore be 4 or more.
			if (want[i] == 0) assertTrue("cell " + i + " = " + v, v >= 0 && v <= 3);
			else assertEquals("cell " + i, want[i], v);
		}
	}

	/**
	 * A row along x, which left and right swipes move.
	 */
	private static int[][] xLine(int y, int z) {
		return new int[][] { { 0, y, z }, { 1, y, z }, { 2, y, z }, { 3, y, z } };
	}

	/**
	 * A row along z, which up and down swipes move; up moves toward z = 3.
	 */
	private static int[][] zLine(int x, int y) {
		return new int[][] { { x, y, 0 }, { x, y, 1 }, { x, y, 2 }, { x, y, 3 } };
	}

	private static void put(int[][][] b, int[][] cells, int... v) {
		for (int i = 0; i < 4; i++) b[cells[i][0]][cells[i][1]][cells[i][2]] = v[i];
	}

	/** The tiles drawn this frame: texture and world position. */
	private Set<String> tiles() {
		Set<String> s = new HashSet<>();
		// Rounding to three decimals lets positions reached by different rotations compare equal.
		// The set also ignores draw order.
		for (Draw d : drawn(CUBE, 8)) s.add(String.format("%d %.3f %.3f %.3f", d.texture, d.world[0], d.world[1], d.world[2]));
		return s;
	}

	@Test
	public void hall() throws Exception {
		frame();
		// the spinning cube is in front of the menu start, inside the 45 degree view
		assertEquals(0f, World.yrot, 0f);
		List<Draw> cube = drawn(CUBE, 8);
		assertEquals(1, cube.size());
		near(new float[] { 6.5f, 0.5f, 11.0f }, cube.get(0).world);
		float[] eye = cube.get(0).eye;
		// 22.5 degrees is half the 45 degree vertical view. The horizontal limit is that tangent
		// times the 854/480 aspect.
		assertTrue(eye[2] < 0 && Math.abs(eye[1] / eye[2]) < Math.tan(Math.toRadians(22.5))
				&& Math.abs(eye[0] / eye[2]) < Math.tan(Math.toRadians(22.5)) * 854 / 480);

		// barrel, column, crate and door stand where the visibility group's tables put them
		float[][] b = Logics.coorditates_bochka[0], c = Logics.coorditates_cube02[0];
		near(new float[] { b[0][0], 0f, b[0][1] }, drawn(BOCHKA, 6).get(0).world);
		near(new float[] { 11.4f, 0.5f, 12.0f }, drawn(KOLONNA, 6).get(0).world);
		near(new float[] { c[0][0], c[0][2], c[0][1] }, drawn(CUBE, 6).get(0).world);
		near(new float[] { 1.06f, 0.5f, 11.5f }, drawn(DOOR, 6).get(0).world);
		World.xpos = 0.5f; // outside the group: nothing of it is drawn
		frame();
		assertEquals(0, drawn(BOCHKA, 6).size() + drawn(KOLONNA, 6).size() + drawn(CUBE, 6).size() + drawn(DOOR, 6).size());

		// the door slides open while the camera is near it and shuts when it has left
		World.xpos = 2.0f;
		World.zpos = 11.5f;
		frame();
		float z = drawn(DOOR, 6).get(0).world[2];
		assertTrue(z < 11.5f && z > 10.5f);
		// 25 frames let the door finish its slide before its end position is checked.
		for (int i = 0; i < 25; i++) frame();
		near(new float[] { 1.06f, 0.5f, 10.5f }, drawn(DOOR, 6).get(0).world);
		World.xpos = 6.5f;
		World.zpos = 13.5f;
		for (int i = 0; i < 25; i++) frame();
		near(new float[] { 1.06f, 0.5f, 11.5f }, drawn(DOOR, 6).get(0).world);

		// walls stop the camera: left, far and near wall
		world.dxx = 1.4f;
		world.dyy = 0f;
		World.xpos = 2.0f;
		World.zpos = 8.0f;
		// The camera keeps pushing into the wall and must stop within 0.2 of it.
		for (int i = 0; i < 40; i++) world.calculate_coord(50);
		assertTrue(World.xpos >= 1.2f && World.xpos < 1.4f);
		world.dxx = 0f;
		world.dyy = 1.4f;
		World.xpos = 6.5f;
		World.zpos = 3.0f;
		for (int i = 0; i < 40; i++) world.calculate_coord(50);
		assertTrue(World.zpos >= 1.2f && World.zpos < 1.4f);
		world.dyy = -1.4f;
		World.zpos = 13.5f;
		for (int i = 0; i < 40; i++) world.calculate_coord(50);
		assertTrue(World.zpos < 14.8f && World.zpos > 14.5f);

		// the walk from the menu start reaches every level start (as the GL view steps it), blocked nowhere
		for (int k = 1; k <= 9; k++) {
			world.loadWorldMy(0);
			world.dxx = k <= 3 ? 1.4f : k <= 6 ? 0f : -1.4f;
			world.dyy = 1.4f;
			int steps = 0;
			while (World.zpos > Base01Rooms.start_z[k] && steps++ < 100) {
				float old = World.zpos;
				world.calculate_coord(75);
				// Sideways drift is held at the level's column, so only the forward walk is
				// tested.
				if (k <= 3 && World.xpos < Base01Rooms.start_x[k]) World.xpos = Base01Rooms.start_x[k];
				if (k >= 7 && World.xpos > Base01Rooms.start_x[k]) World.xpos = Base01Rooms.start_x[k];
				// Each 75 ms step must gain more than 0.1 in z, or the walk counts as blocked.
				// steps caps the loop at 100.
				assertTrue("level " + k + " blocked at " + World.xpos + "," + World.zpos, World.zpos < old - 0.1f);
			}
			assertEquals(Base01Rooms.start_x[k], World.xpos, 0.001f);
		}
	}

	@Test
	public void levelSelectAndWalk() throws Exception {
		frame();
		tap(PLAY);
		frame();
		assertEquals(1, GLSurfaceView.mode_main_menu);
		tap(levelKey(2)); // closed: open_levels is 1
		frame();
		assertFalse(Logics.need_move);
		tap(levelKey(1));
		frame();
		assertTrue(Logics.need_move);
		float lastZ = World.zpos;
		for (int i = 0; i < 60 && Run.num_level == 0; i++) {
			Thread.sleep(75);
			frame();
			// The walk never turns back in z and never passes left of x = 2.5, level 1's start.
			assertTrue(World.zpos <= lastZ && World.xpos >= 2.5f);
			lastZ = World.zpos;
		}
		assertEquals(1, Run.num_level);
		assertEquals(2.5f, World.xpos, 0f);
		assertEquals(8.0f, World.zpos, 0f);
		// an empty board gets its seed, then three tiles grow in
		assertEquals(1, board(1)[0][3][0]);
		frames(1, 15);
		assertEquals(4, count(board(1), 1, 3));
		int small = 0;
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) for (int z = 0; z < 4; z++)
			if (board(1)[x][y][z] > 0 && Logics.scale_2048cube[x][y][z] < 0.07f) small++;
		assertEquals(3, small);
		until("grown", () -> !Logics.need_rnd, 12, 60);
		for (float[][] a : Logics.scale_2048cube) for (float[] s : a) for (float v : s) assertEquals(0.07f, v, 0f);

		// the board is saved, and a new start of the game resumes it (and adds new tiles)
		int[][][] saved = copy(board(1));
		toMenu();
		// Step writes what the pause flagged with need_save. The board is then wiped, so the
		// relaunch can only restore it from preferences.
		run.Step();
		clear(1);
		launch();
		assertArrayEquals(saved, board(1));
		// Opens every level, so the later visits to levels 4 and 7 are allowed.
		Run.open_levels = 9;
		enter(1);
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) for (int z = 0; z < 4; z++)
			if (saved[x][y][z] > 0) assertEquals(saved[x][y][z], board(1)[x][y][z]);
		// 4 saved tiles plus 3 new ones.
		assertEquals(7, count(board(1), 1, 30));
		// new tiles by group: 4 on levels 4-6, 6 on levels 7-9 (plus the seed)
		toMenu();
		enter(4);
		assertEquals(5, count(board(4), 1, 30));
		toMenu();
		enter(7);
		assertEquals(7, count(board(7), 1, 30));
	}

	@Test
	public void shift() throws Exception {
		tap(PLAY);
		frame();
		overlay(); // level select on screen (the overlay lays out its HUD there)
		enter(1);
		int[][][] b = board(1);
		clear(1);
		// a drag too short for a shift is dropped, also when a later frame takes long
		put(b, xLine(1, 1), 0, 0, 0, 5);
		frames(1, 12);
		// A 2-pixel drag. The 300 ms frame after it must not turn it into a shift.
		swipe(300, 240, 298, 240);
		frames(1, 12);
		frames(1, 300);
		frames(30, 12);
		assertFalse(Logics.need_rnd);
		line(b, xLine(1, 1), 0, 0, 0, 5);
		put(b, xLine(1, 1), 5, 5, 5, 5);
		swipeLeft();
		shifted();
		line(b, xLine(1, 1), 6, 6, 0, 0);
		// The score adds each merged level: 6 + 6.
		assertEquals(12, Run.current_score_level[0]);
		assertEquals(3, count(b, 1, 3)); // the move spawned three new tiles
		until("grown", () -> !Logics.need_rnd, 12, 60);

		clear(1);
		put(b, xLine(2, 2), 6, 5, 0, 5);
		// The two 5s merge at the far end into a 6. The old 6 slides in behind it and does not
		// join the new tile.
		swipe(150, 240, 350, 240); // right
		shifted();
		line(b, xLine(2, 2), 0, 0, 6, 6);
		until("grown", () -> !Logics.need_rnd, 12, 60);

		clear(1);
		put(b, zLine(1, 1), 5, 5, 0, 0);
		swipe(200, 350, 200, 150); // up
		shifted();
		line(b, zLine(1, 1), 0, 0, 0, 6);
		until("grown", () -> !Logics.need_rnd, 12, 60);

		clear(1);
		// Two 7s across a gap merge into an 8 at z = 0.
		put(b, zLine(2, 2), 0, 7, 0, 7);
		swipe(200, 150, 200, 350); // down
		shifted();
		line(b, zLine(2, 2), 8, 0, 0, 0);
		assertEquals(12 + 6 + 6 + 8, Run.current_score_level[0]);

		// the HUD: score digits and the best tile
		run.Step();
		// A score of 32 shows as 3, 2, and then 10 in each unused place.
		assertEquals(3, Run.index_dig_score[0]);
		assertEquals(2, Run.index_dig_score[1]);
		assertEquals(10, Run.index_dig_score[2]);
		assertEquals(8, Run.max_cube);
		overlay();
		assertFalse(Run.mCube2d[8].getBounds().isEmpty());
		assertFalse(Run.mDigits[3].getBounds().isEmpty());
	}

	@Test
	public void rotate() throws Exception {
		enter(1);
		int[][][] b = board(1);
		clear(1);
		b[0][0][0] = 5;
		b[3][1][2] = 6;
		b[1][3][3] = 7;
		b[2][2][0] = 8;
		int[][][] before = copy(b);
		touch(MotionEvent.ACTION_DOWN, 640, 200);
		// A vertical drag on the right field turns the board about x only.
		touch(MotionEvent.ACTION_MOVE, 640, 208); // drag down on the right field
		until("turning", () -> Logics.xrot_2048block != 0, 12, 10);
		assertEquals(0f, Logics.yrot_2048block, 0f); // about one axis only
		// released, it snaps on to the next quarter turn (the drag is short: 90)
		float quarter = (float) Math.ceil(Logics.xrot_2048block / 90f) * 90f;
		touch(MotionEvent.ACTION_UP, 640, 208);
		until("snapped", () -> Logics.xrot_2048block == 0, 12, 100);
		frame();
		Set<String> unturned = tiles();
		int[][][] after = copy(b);
		// the permuted board, unturned, shows what the old board showed at the quarter turn
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) b[x][y] = before[x][y].clone();
		Logics.xrot_2048block = quarter;
		frame();
		assertEquals(tiles(), unturned);
		Logics.xrot_2048block = 0;
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) b[x][y] = after[x][y].clone();
		if (quarter == 90) assertEquals(5, b[0][0][3]); // bottom back turned to top back

		// holding the blend key makes the layer nearest the camera (y index 3) translucent
		for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) Arrays.fill(b[x][y], 5);
		touch(MotionEvent.ACTION_DOWN, BLEND[0], BLEND[1]);
		frame();
		List<Draw> t = drawn(CUBE, 8);
		assertEquals(64, t.size());
		int blended = 0;
		for (Draw d : t) {
			if (d.blend) blended++;
			// The y index 3 layer is drawn 0.3 ahead of the board centre in world z. Only these 16
			// tiles are blended.
			assertEquals(d.blend, Math.abs(d.world[2] - (6.5f + 0.3f)) < 0.01f); // board 1 centre z 6.5
		}
		assertEquals(16, blended);
		touch(MotionEvent.ACTION_UP, BLEND[0], BLEND[1]);
		frame();
		for (Draw d : drawn(CUBE, 8)) assertFalse(d.blend);
	}

	@Test
	public void win() throws Exception {
		enter(1);
		int[][][] b = board(1);
		clear(1);
		// Two 10s merge into 11, level 1's target.
		put(b, xLine(0, 0), 10, 10, 0, 0);
		Run.max_cube = 10;
		swipeLeft();
		until("won", () -> GLSurfaceView.status_vision == 4, 12, 80);
		assertEquals(2, Run.open_levels);
		assertTrue(Run.enable_galka[0]);
		until("animation done", () -> GLSurfaceView.status_vision == 5, 12, 80);
		assertTrue(Run.draw_enabled_level_complete);
		assertEquals(0.21f, Logics.scale_2048cube[Run.complete_x][Run.complete_y][Run.complete_z], 0.001f);
		frame(); // the prize cube spins at the board's centre
		List<Draw> prize = drawn(CUBE, 8);
		assertEquals(1, prize.size());
		near(new float[] { 2.5f, 0.5f, 6.5f }, prize.get(0).world);
		run.Step();
		// Step writes the unlock and level 1's galka entry to the "game2048" preferences.
		assertEquals(2, run.getSharedPreferences("game2048", Context.MODE_PRIVATE).getInt("open_levels", 0));
		assertTrue(run.getSharedPreferences("game2048", Context.MODE_PRIVATE).getBoolean("enable_galka_0", false));

		tap(RESTART);
		until("restarted", () -> GLSurfaceView.status_vision == 0, 12, 10);
		assertEquals(0, Run.current_score_level[0]);
		assertEquals(0, count(b, 4, 200)); // a fresh board: the seed and new tiles
		assertEquals(1, b[0][3][0]);
		until("grown", () -> !Logics.need_rnd, 12, 60);

		clear(1);
		put(b, xLine(0, 0), 10, 10, 0, 0);
		Run.max_cube = 10;
		swipeLeft();
		until("won again", () -> GLSurfaceView.status_vision == 5, 12, 160);
		tap(MENU);
		until("menu", () -> Run.num_level == 0, 12, 10);
		assertEquals(1, GLSurfaceView.mode_main_menu);
		// Leaving a level puts the camera back at the menu start, z = 13.5.
		assertEquals(13.5f, World.zpos, 0f);
	}

	@Test
	public void loss() throws Exception {
		enter(1);
		checker(board(1));
		swipeLeft();
		until("failed", () -> GLSurfaceView.status_vision == 2, 12, 80);
		assertTrue(Run.draw_enabled_level_failed);
		tap(RESTART);
		until("restarted", () -> GLSurfaceView.status_vision == 0, 12, 10);
		assertEquals(1, board(1)[0][3][0]);
		assertEquals(0, count(board(1), 4, 200));
		until("grown", () -> !Logics.need_rnd, 12, 60);

		checker(board(1));
		swipe(200, 150, 200, 350);
		until("failed again", () -> GLSurfaceView.status_vision == 2, 12, 80);
		tap(MENU);
		until("menu", () -> Run.num_level == 0, 12, 10);
		assertEquals(1, GLSurfaceView.mode_main_menu);
	}

	@Test
	public void pause() throws Exception {
		enter(1);
		int[][][] saved = copy(board(1));
		tap(PAUSE);
		until("paused", () -> GLSurfaceView.status_vision == 3, 12, 5);
		assertTrue(Run.draw_enabled_pause);
		assertTrue(Run.need_save);
		tap(RESTART);
		until("resumed", () -> GLSurfaceView.status_vision == 0, 12, 40);
		assertTrue(Run.draw_enabled_game_control);
		frames(3, 12);
		assertArrayEquals(saved, board(1));
		toMenu();
	}

	// Rules: one merge per tile per shift, and the score adds each merged level
	@Test
	public void mergeOncePerShift() throws Exception {
		level(1);
		int[][][] b = board(1);
		int[][][] rows = { { { 5, 5, 5, 5 }, { 6, 6, 0, 0 } }, { { 5, 5, 6, 0 }, { 6, 6, 0, 0 } },
				{ { 6, 5, 5, 0 }, { 6, 6, 0, 0 } }, { { 4, 4, 5, 5 }, { 5, 6, 0, 0 } }, { { 0, 7, 0, 7 }, { 8, 0, 0, 0 } },
				{ { 7, 0, 0, 7 }, { 8, 0, 0, 0 } }, { { 4, 5, 4, 5 }, { 4, 5, 4, 5 } } };
		// Row r sits at y = r % 4, z = r / 4, so rows 0..3 lie on z = 0 and rows 4..6 on z = 1.
		for (int r = 0; r < rows.length; r++) put(b, xLine(r % 4, r / 4), rows[r][0]);
		swipeLeft();
		shifted();
		for (int r = 0; r < rows.length; r++) line(b, xLine(r % 4, r / 4), rows[r][1]);
		// 5,5,5,5 gives 6 + 6. 5,5,6 and 6,5,5 give 6 each, because a merged tile does not merge
		// again. 4,4,5,5 gives 5 + 6, each 7 pair gives 8, and the checker row gives nothing.
		assertEquals(12 + 6 + 6 + 11 + 8 + 8, Run.current_score_level[0]);
	}

	// Rules: game over only on a full board without equal neighbours along any of the three axes
	@Test
	public void gameOverDetection() throws Exception {
		level(1);
		int[][][] b = board(1);
		for (int c = 0; c < 5; c++) {
			checker(b);
			if (c == 1) b[0][0][0] = b[1][0][0] = 9; // pair along x (the up swipe does not join it)
			if (c == 2) b[0][0][0] = b[0][1][0] = 9; // pair along y, the depth axis
			if (c == 3) b[0][0][0] = b[0][0][1] = 9; // pair along z
			if (c == 4) b[3][0][0] = 0; // one empty cell the left swipe cannot fill
			GLSurfaceView.status_vision = 0;
			// Case 1 swipes up, so its pair along x cannot merge. The check must still find it.
			if (c == 1) swipe(200, 350, 200, 150);
			else swipeLeft();
			frames(6, 12);
			// Only case 0, with no move on any axis, is game over (status 1). The other cases go
			// on.
			assertEquals("case " + c, c == 0 ? 1 : 0, GLSurfaceView.status_vision);
			assertFalse(Logics.need_rnd); // nothing moved
		}
	}

	// Rules: targets and unlocking per level; open_levels never goes down
	@Test
	public void unlocking() throws Exception {
		// Indexed by level: the targets 11, 13 and 30 repeat for each group of three.
		int[] target = { 0, 11, 13, 30, 11, 13, 30, 11, 13, 30 };
		// The number of open levels after a win on that level. The value 1 for levels 3, 6 and 9
		// means no unlock.
		int[] opens = { 0, 2, 4, 1, 5, 7, 1, 8, 9, 1 };
		for (int k = 1; k <= 9; k++) {
			for (int wrong = 0; wrong < 2; wrong++) {
				level(k);
				Run.open_levels = 1;
				Arrays.fill(Run.enable_galka, false);
				// The wrong level is another target (11 or 13), so reaching it must neither win
				// nor unlock.
				int made = wrong == 0 ? target[k] : (target[k] == 11 ? 13 : 11);
				// Two tiles of made - 1 merge into made.
				put(board(k), xLine(0, 0), made - 1, made - 1, 0, 0);
				Run.max_cube = made - 1;
				swipeLeft();
				until("level " + k, () -> Logics.need_rnd, 12, 80);
				boolean won = wrong == 0;
				assertEquals("level " + k + " made " + made, won ? 4 : 0, GLSurfaceView.status_vision);
				assertEquals("level " + k, won ? opens[k] : 1, Run.open_levels);
				// Levels 1, 2, 4, 5, 7 and 8 own galka entries 0 to 5. Levels 3, 6 and 9 own none.
				int galka = k % 3 == 0 ? -1 : (k - 1) / 3 * 2 + (k - 1) % 3;
				for (int g = 0; g < 6; g++) assertEquals("level " + k + " galka " + g, won && g == galka, Run.enable_galka[g]);
			}
		}
		level(1);
		// A win on level 1 would open 2, but open_levels must stay at 5.
		Run.open_levels = 5;
		put(board(1), xLine(0, 0), 10, 10, 0, 0);
		Run.max_cube = 10;
		swipeLeft();
		until("won", () -> GLSurfaceView.status_vision == 4, 12, 80);
		assertEquals(5, Run.open_levels);
	}

	// Rules: after a quarter turn about x or y the board is permuted to what was shown at that turn
	@Test
	public void quarterTurnPermutation() throws Exception {
		level(1);
		int[][][] b = board(1);
		// A fixed seed keeps the layout the same on every run.
		Random rnd = new Random(7);
		for (int axis = 0; axis < 2; axis++) {
			for (int angle = 90; angle <= 270; angle += 90) {
				clear(1);
				List<Integer> cells = new ArrayList<>();
				for (int i = 0; i < 64; i++) cells.add(i);
				Collections.shuffle(cells, rnd);
				for (int v = 1; v <= 30; v++) {
					int c = cells.get(v - 1);
					// The values 1..30 are all distinct, so the 30 tiles stay apart in tiles().
					// Cell c maps to x = c / 16, y = c / 4 % 4, z = c % 4, so c = 27 is [1][2][3].
					b[c / 16][c / 4 % 4][c % 4] = v;
				}
				int[][][] before = copy(b);
				touch(MotionEvent.ACTION_DOWN, 640, 200);
				if (axis == 0) touch(MotionEvent.ACTION_MOVE, 640, 208);
				else touch(MotionEvent.ACTION_MOVE, 648, 200);
				until("turning", () -> Logics.xrot_2048block != 0 || Logics.yrot_2048block != 0, 12, 10);
				// One degree short of the target, so the release snaps on to angle itself (179
				// goes to 180).
				if (axis == 0) Logics.xrot_2048block = angle - 1;
				else Logics.yrot_2048block = angle - 1;
				touch(MotionEvent.ACTION_UP, 640, 200);
				until("snapped", () -> Logics.xrot_2048block == 0 && Logics.yrot_2048block == 0, 12, 20);
				frame();
				Set<String> unturned = tiles();
				assertEquals(30, unturned.size());
				int[][][] after = copy(b);
				for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) b[x][y] = before[x][y].clone();
				if (axis == 0) Logics.xrot_2048block = angle;
				else Logics.yrot_2048block = angle;
				frame();
				assertEquals("axis " + axis + " angle " + angle, tiles(), unturned);
				Logics.xrot_2048block = Logics.yrot_2048block = 0;
				for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) b[x][y] = after[x][y].clone();
			}
		}
	}
}
