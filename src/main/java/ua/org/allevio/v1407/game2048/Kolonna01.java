/*
 * Builds a 288-triangle mesh from Kolonna01data into direct float buffers and draws it with OpenGL
 * ES 1.0 client arrays. It is placed relative to the camera kept in World and turned about the
 * vertical axis by an angle the caller gives. load_Kolonna01 must run before draw, because only it
 * fills the two buffers. loadGLTexture must run on the GL thread first so that textures holds two
 * uploaded images. Vertex, Triangle and Sector hold the mesh between reading the index table and
 * flattening it into the vertices and texture arrays.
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

public class Kolonna01 {

	private FloatBuffer vertexBuffer_m1;
	private FloatBuffer textureBuffer_m1;
	/**
	 * Two texture names: index 0 gets kolonna_texture and index 1 gets texture_bak02, so
	 * num_texture in draw must be 0 or 1.
	 */
	private int[] textures = new int[2];

	private float vertices[];

	private float texture[];

	private Context context;

	private Sector sector;

	public Kolonna01(Context context) {
		this.context = context;
	}

	// Builds the vertex and texture coordinate buffers from Kolonna01data
	public void load_Kolonna01() {
		sector = new Sector();
		int loop, vert, index_temp;
		// The triangle count is fixed at 288 here, in the loop below and in draw, so
		// Kolonna01data.treugs needs at least 288 rows; changing the mesh means changing all
		// three.
		sector.numtriangles = 288;
		sector.triangle = new Triangle[sector.numtriangles];
		int counter_temp = 0;
		// Columns 0, 2 and 4 of each row index vertic, and columns 1, 3 and 5 index ver_textures,
		// for corners 0, 1 and 2 in that order.
		for (loop = 0; loop < 288; loop++) {
			Triangle triangle = new Triangle();

			// indices in Kolonna01data.treugs are 1-based
			vert = 0;
			triangle.vertex[vert] = new Vertex();
			index_temp = Kolonna01data.treugs[loop][0] - 1;
			triangle.vertex[vert].x = Kolonna01data.vertic[index_temp][0];
			triangle.vertex[vert].y = Kolonna01data.vertic[index_temp][1];
			triangle.vertex[vert].z = Kolonna01data.vertic[index_temp][2];
			index_temp = Kolonna01data.treugs[loop][1] - 1;
			triangle.vertex[vert].u = Kolonna01data.ver_textures[index_temp][0];
			triangle.vertex[vert].v = Kolonna01data.ver_textures[index_temp][1];

			vert = 1;
			triangle.vertex[vert] = new Vertex();
			index_temp = Kolonna01data.treugs[loop][2] - 1;
			triangle.vertex[vert].x = Kolonna01data.vertic[index_temp][0];
			triangle.vertex[vert].y = Kolonna01data.vertic[index_temp][1];
			triangle.vertex[vert].z = Kolonna01data.vertic[index_temp][2];
			index_temp = Kolonna01data.treugs[loop][3] - 1;
			triangle.vertex[vert].u = Kolonna01data.ver_textures[index_temp][0];
			triangle.vertex[vert].v = Kolonna01data.ver_textures[index_temp][1];

			vert = 2;
			triangle.vertex[vert] = new Vertex();
			index_temp = Kolonna01data.treugs[loop][4] - 1;
			triangle.vertex[vert].x = Kolonna01data.vertic[index_temp][0];
			triangle.vertex[vert].y = Kolonna01data.vertic[index_temp][1];
			triangle.vertex[vert].z = Kolonna01data.vertic[index_temp][2];
			index_temp = Kolonna01data.treugs[loop][5] - 1;
			triangle.vertex[vert].u = Kolonna01data.ver_textures[index_temp][0];
			triangle.vertex[vert].v = Kolonna01data.ver_textures[index_temp][1];

			sector.triangle[counter_temp++] = triangle;
		}

		// The 288 triangles give 2592 position floats and 1728 texture floats, three corners each.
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

	public void draw(GL10 gl, float x, float y, float z,
			float Obsh_kolonna_alpha, int num_texture) {
		// Rebuilds the modelview matrix on every call: camera pitch, then yaw, then the negated
		// player position with the height lowered by walkbias plus 0.5.
		gl.glLoadIdentity();
		float sceneroty = 360.0f - World.yrot;
		float xtrans = -World.xpos;
		float ztrans = -World.zpos;
		float ytrans = -World.walkbias - 0.5f;
		gl.glRotatef(World.lookupdown, 1.0f, 0, 0);
		gl.glRotatef(sceneroty, 0, 1.0f, 0);
		gl.glTranslatef(xtrans, ytrans, ztrans);

		gl.glTranslatef(x, y, z);

		// The column is turned by Obsh_kolonna_alpha degrees about its own vertical axis after
		// being moved to (x, y, z), then drawn at half size.
		gl.glRotatef(Obsh_kolonna_alpha, 0, 1.0f, 0);

		gl.glScalef(0.5f, 0.5f, 0.5f);

		// Point to our buffers

		// Enable the vertex state
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// Enable texture-coords-array
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Stride 0 means tightly packed, matching the three-float and two-float layout built in
		// load_Kolonna01.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer_m1);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer_m1);

		// An index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);

		// Draw all the triangles of the sector in a single call
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 288 * 3);

		// Disable the client state before leaving
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}

	// The function to load the texture
	public void loadGLTexture(GL10 gl, Context context) {
		// Each bitmap is decoded, bound to its name, set to linear filtering, uploaded and then
		// recycled in turn; the bind before each upload decides which name receives it.
		gl.glGenTextures(2, textures, 0);
		InputStream is;
		Bitmap bitmap;

		is = context.getResources().openRawResource(R.drawable.kolonna_texture);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {

			}
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		bitmap.recycle();

		is = context.getResources()
				.openRawResource(R.drawable.texture_bak02);
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {

			}
		}

		// The second image goes to textures[1], reusing the same stream and bitmap variables.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		bitmap.recycle();

	}
}
