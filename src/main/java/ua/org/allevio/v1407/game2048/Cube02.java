package ua.org.allevio.v1407.game2048;

import android.content.Context;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The crate standing in the hall: Cube01's unit cube drawn at a half size of 0.3 (World blocks
 * 0.4 below to 0.35 above its centre), so a crate resting on the floor has its centre at y 0.3.
 */
public class Cube02 {

	private FloatBuffer vertexBuffer_m1;
	private FloatBuffer textureBuffer_m1;
	/**
	 * One texture name is generated, so draw's num_texture must be 0.
	 */
	private int[] textures = new int[1];

	private Context context;

	public Cube02(Context context) {
		this.context = context;
	}

	// Builds the buffers from the cube table shared with Cube01
	public void load_Cube02() {
		// The crate has the same 36 vertices and face layout as the tile cube.
		FloatBuffer[] buffers = Cube01.load_cube();
		vertexBuffer_m1 = buffers[0];
		textureBuffer_m1 = buffers[1];
	}

	public void draw(GL10 gl, float x, float y, float z, float angle, int num_texture) {

		gl.glLoadIdentity();
		// The camera transform is applied first on a fresh identity matrix, so the crate's own
		// translate and rotate act in world space.
		float sceneroty = 360.0f - World.yrot;
		float xtrans = -World.xpos;
		float ztrans = -World.zpos;
		float ytrans = -World.walkbias - 0.5f;
		gl.glRotatef(World.lookupdown, 1.0f, 0, 0);
		gl.glRotatef(sceneroty, 0, 1.0f, 0);
		gl.glTranslatef(xtrans, ytrans, ztrans);

		gl.glTranslatef(x, y, z);
		gl.glRotatef(angle, 0, 1.0f, 0);
		// The unit cube spans -1..1, so a scale of 0.3 gives ±0.3. A centre at y 0.3 therefore
		// spans 0 to 0.6, resting on the floor. The turn comes before the scale, so the crate
		// spins about its own vertical axis.
		gl.glScalef(0.3f, 0.3f, 0.3f);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer_m1);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer_m1);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);

		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, Cube01.treugs.length * 3);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	// The function to load the texture
	public void loadGLTexture(GL10 gl, Context context) {
		// A single picture, so textures gets one name, at index 0.
		Cube01.load_textures(gl, context, textures, new int[] { R.drawable.cube02_texture });
	}
}
