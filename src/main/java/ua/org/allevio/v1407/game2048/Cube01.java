package ua.org.allevio.v1407.game2048;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * The tile cube: a unit cube (-1..1) showing one tile face on all six sides. One model serves every
 * tile; the buffers are built once by load_Cube01 and reused by each draw_a call. The cube geometry
 * below is shared with Cube02.
 */
public class Cube01 {

	// Corners of the cube, texture corners of a face, and twelve triangles in Door01data's layout
	// (six 1-based indices: position then texture coordinate for each corner). Every face is seen
	// from outside with its picture upright and not mirrored (texture v 0 is the top of the bitmap).
	static final float vertic[][] = {{-1f,-1f,-1f},{1f,-1f,-1f},{1f,1f,-1f},{-1f,1f,-1f},
			{-1f,-1f,1f},{1f,-1f,1f},{1f,1f,1f},{-1f,1f,1f}};
	/**
	 * Bottom corners take v 1 and top corners v 0, because a bitmap's first row is its top.
	 */
	static final float ver_textures[][] = {{0f,1f},{1f,1f},{1f,0f},{0f,0f}};
	/**
	 * Indices are 1-based and load_cube subtracts 1. For example {5,1,6,2,7,3} pairs corner 5 with
	 * texture corner 1, corner 6 with 2, and corner 7 with 3.
	 */
	static final int treugs[][] = {{5,1,6,2,7,3},{5,1,7,3,8,4},{2,1,1,2,4,3},{2,1,4,3,3,4},
			{6,1,2,2,3,3},{6,1,3,3,7,4},{1,1,5,2,8,3},{1,1,8,3,4,4},
			{8,1,7,2,3,3},{8,1,3,3,4,4},{1,1,2,2,6,3},{1,1,6,3,5,4}};

	/**
	 * Texture k shows tile level k + 1, so draw_a takes the tile level minus 1 (0..29).
	 */
	private static final int[] faces = Arrays.copyOfRange(Run.cube2d_ids, 1, 31);

	private FloatBuffer vertexBuffer_m1;
	private FloatBuffer textureBuffer_m1;
	private int[] textures = new int[30];

	private Context context;

	public Cube01(Context context) {
		this.context = context;
	}

	/**
	 * Expands the shared cube table into direct buffers: element 0 holds the positions (3 floats
	 * per corner), element 1 the texture coordinates (2 floats per corner).
	 */
	static FloatBuffer[] load_cube() {
		// 12 triangles × 3 corners × 3 floats gives 108 position floats; the texture array needs
		// 12 × 3 × 2 = 72.
		float[] vertices = new float[treugs.length * 3 * 3];
		float[] texture = new float[treugs.length * 3 * 2];
		int vertex_index = 0;
		int texture_index = 0;
		for (int[] treug : treugs) {
			for (int vert = 0; vert < 3; vert++) {
				float[] position = vertic[treug[vert * 2] - 1];
				float[] uv = ver_textures[treug[vert * 2 + 1] - 1];
				vertices[vertex_index++] = position[0];
				vertices[vertex_index++] = position[1];
				vertices[vertex_index++] = position[2];
				texture[texture_index++] = uv[0];
				texture[texture_index++] = uv[1];
			}
		}

		// GL reads vertex pointers straight from memory, so the buffer is direct, 4 bytes per
		// float, in native byte order.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		// Rewound so GL starts reading at the first float, not at the end left by put.
		vertexBuffer.position(0);

		byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		FloatBuffer textureBuffer = byteBuf.asFloatBuffer();
		textureBuffer.put(texture);
		textureBuffer.position(0);

		return new FloatBuffer[] { vertexBuffer, textureBuffer };
	}

	// Builds the vertex and texture coordinate buffers from the cube table
	public void load_Cube01() {
		FloatBuffer[] buffers = load_cube();
		vertexBuffer_m1 = buffers[0];
		textureBuffer_m1 = buffers[1];
	}

	/**
	 * Draws one tile: the camera transform, then the board centre, the board's turn (xrot about x,
	 * yrot about y, in degrees, about that centre), then the cell position (x, y, z) relative to the
	 * centre, and scale as the half size of the cube.
	 */
	public void draw_a(GL10 gl, float x, float y, float z, float centre_x, float centre_y,
			float centre_z, float yrot, float xrot, int num_texture, float scale) {

		gl.glLoadIdentity();
		// The scene turns opposite to World.yrot and shifts by minus the camera position. The
		// extra 0.5 puts the eye half a unit above the floor, plus walkbias.
		float sceneroty = 360.0f - World.yrot;
		float xtrans = -World.xpos;
		float ztrans = -World.zpos;
		float ytrans = -World.walkbias - 0.5f;
		gl.glRotatef(World.lookupdown, 1.0f, 0, 0);
		gl.glRotatef(sceneroty, 0, 1.0f, 0);
		gl.glTranslatef(xtrans, ytrans, ztrans);

		// OpenGL applies these to the vertices in reverse order: scale, then the cell offset, then
		// the turn, then the move to the board centre. That is why the whole board turns about its
		// centre.
		gl.glTranslatef(centre_x, centre_y, centre_z);
		gl.glRotatef(xrot, 1.0f, 0, 0);
		gl.glRotatef(yrot, 0, 1.0f, 0);
		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer_m1);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer_m1);

		// num_texture indexes textures directly and must stay in 0..29.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);

		// 12 triangles × 3 = 36 vertices.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, treugs.length * 3);

		// Disabled again so a later draw that sets no arrays does not read these pointers.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	// The function to load the textures: one per tile level 1..30
	public void loadGLTexture(GL10 gl, Context context) {
		load_textures(gl, context, textures, faces);
	}

	/**
	 * Generates one texture name per picture in ids and uploads each picture into its name; shared
	 * with Cube02.
	 */
	static void load_textures(GL10 gl, Context context, int[] textures, int[] ids) {
		// textures must have room for ids.length names. Cube01 uses 30 and Cube02 uses 1.
		gl.glGenTextures(ids.length, textures, 0);
		InputStream is;
		Bitmap bitmap;

		for (int loop = 0; loop < ids.length; loop++) {

			is = context.getResources().openRawResource(ids[loop]);
			// The stream is closed even if decoding throws; a close failure is ignored.
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {

				}
			}

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[loop]);

			// Only level 0 is uploaded, so a non-mipmap minifying filter is needed for the texture
			// to be usable.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			// texImage2D has copied the pixels into GL, so the bitmap's memory can be freed right
			// away.
			bitmap.recycle();

		}
	}
}
