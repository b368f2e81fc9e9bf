/*
 * Turns the static tables in Door01data into direct float buffers of positions and texture
 * coordinates, then draws them with OpenGL ES 1.0 client arrays at a place set relative to the
 * camera held in World. load_Door01 must run before draw, since only it fills vertexBuffer_m1 and
 * textureBuffer_m1. loadGLTexture must run on the GL thread before draw, so that textures holds
 * generated names to bind. Vertex, Triangle and Sector are an in-between form: load_Door01 builds
 * them, then flattens them into the vertices and texture arrays in triangle order, three corners
 * each.
 */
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

import javax.microedition.khronos.opengles.GL10;

public class Door01 {

	private FloatBuffer vertexBuffer_m1;
	private FloatBuffer textureBuffer_m1;
	/**
	 * Five texture names filled by glGenTextures in loadGLTexture; draw picks one by door_texture,
	 * so that index must be 0 to 4.
	 */
	private int[] textures = new int[5];

	private float vertices[];

	private float texture[];

	private Sector sector;
	private Context context;

	public Door01(Context context) {
		this.context = context;
	}

	// Builds the vertex and texture coordinate buffers from Door01data
	public void load_Door01() {
		sector = new Sector();
		int loop, vert, index_temp;
		sector.numtriangles = Door01data.num_treug;
		sector.triangle = new Triangle[sector.numtriangles];
		int counter_temp = 0;
		// Each treugs row holds three (position index, texture index) pairs; for example the row
		// {4,3,5,1,6,2} gives corner 0 from vertic[3] with ver_textures[2], corner 1 from
		// vertic[4] with ver_textures[0], and corner 2 from vertic[5] with ver_textures[1].
		for (loop = 0; loop < Door01data.num_treug; loop++) {
			Triangle triangle = new Triangle();

			// indices in Door01data.treugs are 1-based
			vert = 0;
			triangle.vertex[vert] = new Vertex();
			index_temp = Door01data.treugs[loop][0] - 1;
			triangle.vertex[vert].x = Door01data.vertic[index_temp][0];
			triangle.vertex[vert].y = Door01data.vertic[index_temp][1];
			triangle.vertex[vert].z = Door01data.vertic[index_temp][2];
			index_temp = Door01data.treugs[loop][1] - 1;
			triangle.vertex[vert].u = Door01data.ver_textures[index_temp][0];
			triangle.vertex[vert].v = Door01data.ver_textures[index_temp][1];

			vert = 1;
			triangle.vertex[vert] = new Vertex();
			index_temp = Door01data.treugs[loop][2] - 1;
			triangle.vertex[vert].x = Door01data.vertic[index_temp][0];
			triangle.vertex[vert].y = Door01data.vertic[index_temp][1];
			triangle.vertex[vert].z = Door01data.vertic[index_temp][2];
			index_temp = Door01data.treugs[loop][3] - 1;
			triangle.vertex[vert].u = Door01data.ver_textures[index_temp][0];
			triangle.vertex[vert].v = Door01data.ver_textures[index_temp][1];

			vert = 2;
			triangle.vertex[vert] = new Vertex();
			index_temp = Door01data.treugs[loop][4] - 1;
			triangle.vertex[vert].x = Door01data.vertic[index_temp][0];
			triangle.vertex[vert].y = Door01data.vertic[index_temp][1];
			triangle.vertex[vert].z = Door01data.vertic[index_temp][2];
			index_temp = Door01data.treugs[loop][5] - 1;
			triangle.vertex[vert].u = Door01data.ver_textures[index_temp][0];
			triangle.vertex[vert].v = Door01data.ver_textures[index_temp][1];

			sector.triangle[counter_temp++] = triangle;
		}

		// Flat arrays sized for three corners per triangle: the 6 triangles give 54 position
		// floats and 36 texture floats.
		vertices = new float[sector.numtriangles * 3 * 3];
		texture = new float[sector.numtriangles * 3 * 2];

		int vertex_index = 0;
		int texture_index = 0;
		for (Triangle triangle : sector.triangle) {
			for (Vertex vertex : triangle.vertex) {
				vertices[vertex_index++] = vertex.x;
				vertices[vertex_index++] = vertex.y;
				vertices[vertex_index++] = vertex.z;
				texture[texture_index++] = vertex.u;
				texture[texture_index++] = vertex.v;
			}
		}

		// The GL10 pointer calls read direct, native-order buffers at 4 bytes per float;
		// position(0) rewinds after put so drawing starts at the first corner.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer_m1 = byteBuf.asFloatBuffer();
		vertexBuffer_m1.put(vertices);
		vertexBuffer_m1.position(0);

		byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		textureBuffer_m1 = byteBuf.asFloatBuffer();
		textureBuffer_m1.put(texture);
		textureBuffer_m1.position(0);

	}

	public class Vertex {
		public float x, y, z;
		public float u, v;
	}

	public class Triangle {
		public Vertex[] vertex = new Vertex[3];
	}

	public class Sector {
		public int numtriangles;
		public Triangle[] triangle;
	}

	public void draw(GL10 gl, float x, float y, float z, int what_wall,
			float sdvig, int door_texture) {

		// Rebuilds the modelview matrix on every call: camera pitch, then yaw, then the negated
		// player position with the height lowered by walkbias plus 0.5, all before the door's own
		// placement.
		gl.glLoadIdentity();
		float sceneroty = 360.0f - World.yrot;
		float xtrans = -World.xpos;
		float ztrans = -World.zpos;
		float ytrans = -World.walkbias - 0.5f;
		gl.glRotatef(World.lookupdown, 1.0f, 0, 0);
		gl.glRotatef(sceneroty, 0, 1.0f, 0);
		gl.glTranslatef(xtrans, ytrans, ztrans);

		float xx = x;
		float zz = z;

		// what_wall 0 slides the door along x and 1 slides it along z by sdvig, each starting half
		// a unit off the given position; e.g. what_wall 0, x 3 and sdvig 0.2 give xx 2.7. Other
		// values leave x and z as given.
		if (what_wall == 0) {
			xx = x - 0.5f + sdvig;
		}

		if (what_wall == 1) {
			zz = z + 0.5f - sdvig;
		}

		gl.glTranslatef(xx, y, zz);

		// Doors with what_wall 1 turn 270 degrees, all others 180, and the model is then drawn at
		// half size.
		float angle_y = 180f;

		if (what_wall == 1) {
			angle_y = 270f;
		}

		gl.glRotatef(angle_y, 0, 1.0f, 0);

		gl.glScalef(0.5f, 0.5f, 0.5f);

		// Point to our buffers

		// Enable the vertex state
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// Enable texture-coords-array
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Stride 0 means tightly packed: three floats per position and two per texture coordinate,
		// matching the layout built in load_Door01.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer_m1);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer_m1);

		// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[door_texture]);

		// Draw all the triangles of the sector in a single call
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, Door01data.num_treug * 3);

		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	// The function to load the texture
	public void loadGLTexture(GL10 gl, Context context) {
		// All five names get their own upload of the same door00_texture bitmap, decoded, set to
		// linear filtering, uploaded and then recycled.
		gl.glGenTextures(5, textures, 0);
		InputStream is;
		Bitmap bitmap;

		for (int loop = 0; loop < 5; loop++) {

			is = context.getResources().openRawResource(
					R.drawable.door00_texture);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {

				}
			}

			// The bind before each upload decides which of the five names receives the image.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[loop]);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			bitmap.recycle();

		}
	}
}
