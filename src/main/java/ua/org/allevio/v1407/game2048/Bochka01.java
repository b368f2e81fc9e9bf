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

public class Bochka01 {
	private Context context;
	private FloatBuffer vertexBuffer_m1;     		
	private FloatBuffer textureBuffer_m1;  
	private float vertices[];
	private float texture[];
	/**
	 * Slot 0 and slot 1 are the only valid values of draw's num_texture.
	 */
	private int[] textures = new int[2];
	public class Sector{        
		public int numtriangles;      
		public Triangle[] triangle;
	}

	public class Triangle{   
		public Vertex[] vertex = new Vertex[3]; 
	}
	public class Vertex{  
		public float x, y, z;     
		public float u, v; 
	}
	private Sector sector2;   		// Model data

/**
 * load_Bochka01 and then loadGLTexture must run before draw.
 */
public Bochka01 (Context ctx){
	context = ctx;	
}

public void load_Bochka01 (){
	sector2 = new Sector();
	sector2.numtriangles = Bochka01data.num_treug;    
	// Allocate memory for the triangles in this sector.    
	sector2.triangle = new Triangle[sector2.numtriangles];
	Triangle temp;
	Vertex[] data;
	int index_temp=0,cntt=0;
	int cntn = 0;
	// Each row of treugs holds 1-based (vertex, texture coord) index pairs for the three corners
	while(cntn<(Bochka01data.num_treug)){
		data = new Vertex[3];
		data[0] = new Vertex();
		// Columns 0, 2 and 4 are vertex indices, and 1, 3 and 5 are texture indices. Each is
		// 1-based, hence the -1.
		index_temp = Bochka01data.treugs[cntn][0]-1;
		data[0].x = Bochka01data.vertic[index_temp][0]; data[0].y = Bochka01data.vertic[index_temp][1]; data[0].z = Bochka01data.vertic[index_temp][2];
		index_temp = Bochka01data.treugs[cntn][1]-1;
		data[0].u = Bochka01data.ver_textures[index_temp][0]; data[0].v = Bochka01data.ver_textures[index_temp][1]; 
		data[1] = new Vertex();
		index_temp = Bochka01data.treugs[cntn][2]-1;
		data[1].x = Bochka01data.vertic[index_temp][0]; data[1].y = Bochka01data.vertic[index_temp][1]; data[1].z = Bochka01data.vertic[index_temp][2];
		index_temp = Bochka01data.treugs[cntn][3]-1;
		data[1].u = Bochka01data.ver_textures[index_temp][0]; data[1].v = Bochka01data.ver_textures[index_temp][1]; 
		data[2] = new Vertex();
		index_temp = Bochka01data.treugs[cntn][4]-1;
		data[2].x = Bochka01data.vertic[index_temp][0]; data[2].y = Bochka01data.vertic[index_temp][1]; data[2].z = Bochka01data.vertic[index_temp][2];
		index_temp = Bochka01data.treugs[cntn][5]-1;
		data[2].u = Bochka01data.ver_textures[index_temp][0]; data[2].v = Bochka01data.ver_textures[index_temp][1]; 
		temp = new Triangle();    
		temp.vertex = data;    
		sector2.triangle[cntt++] = temp;
		cntn++;
	}
	// The vertex buffer. 
	vertices = new float[sector2.numtriangles * 3 * 3];
	texture = new float[sector2.numtriangles * 3 * 2];  
	// Placing vertex data into a FloatBuffer.   
	cntn = 0;cntt = 0;
	for (Triangle trig : sector2.triangle){
		for (Vertex vertex : trig.vertex){
			vertices[cntn++]=vertex.x;
			vertices[cntn++]=vertex.y;
			vertices[cntn++]=vertex.z;
			texture[cntt++]=vertex.u;
			texture[cntt++]=vertex.v;
		}
	}
	// GL needs a direct buffer in native byte order. Four bytes per float means 900 floats take
	// 3600 bytes.
	ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);   
	byteBuf.order(ByteOrder.nativeOrder());    
	vertexBuffer_m1 = byteBuf.asFloatBuffer();    
	vertexBuffer_m1.put(vertices);    
	// Rewound so GL reads from the first vertex.
	vertexBuffer_m1.position(0);
	byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
	byteBuf.order(ByteOrder.nativeOrder());    
	// Convert float array to FloatBuffer.
		textureBuffer_m1 = byteBuf.asFloatBuffer();    
	textureBuffer_m1.put(texture);    
	textureBuffer_m1.position(0);
}

public void draw(GL10 gl, float x, float y, float z, float yrot2, int num_texture)
{    
	// Reset the view.    

	gl.glLoadIdentity();
	// The world is moved opposite to the player. The extra -0.5 on Y lowers the scene below eye
	// level.
	float xtrans = -World.xpos;    /* Used for player translation on the X axis */
	float ztrans = -World.zpos;    /* Used for player translation on the Z axis */
	float ytrans = -World.walkbias-0.5f; /* Used for bouncing the walking motion */
	float sceneroty = 360.0f - World.yrot; /* 360 degree angle for player direction */
	gl.glRotatef(World.lookupdown, 1.0f, 0, 0);  /* Rotate up and down to look up and down */
	gl.glRotatef(sceneroty, 0, 1.0f, 0); /* Rotate depending on direction player is facing */
	/* This actually moves our world by negative amounts, making it
	appear that we are moving in the opposite direction */
	gl.glTranslatef (xtrans, ytrans, ztrans); /* Translate the scene based on player position */
	// Places the model at (x, y, z) in the world. It then turns it by yrot2 about Y and shrinks it
	// to 15%. Applying these after the camera steps keeps the model fixed in the world.
	gl.glTranslatef(x,  y,  z);
	gl.glRotatef(yrot2,  0,  1.0f,  0);
	gl.glScalef(0.15f,  0.15f,  0.15f);
	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);   
	// Set the vertex pointer to the vertex buffer 
	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer_m1);   
	// Set the texture coord pointer to the texture buffer   
	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer_m1);    
	// Bind the texture & Draw the triangle    
	gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[num_texture]);    
	// The vertex count must match the buffers built in load_Bochka01, which is 3 per triangle.
	gl.glDrawArrays(GL10.GL_TRIANGLES, 0, Bochka01data.num_treug * 3);   
	gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);    
	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

// Texture loader
public void loadGLTexture(GL10 gl, Context context) {   
	// Generate texture pointers...    
	gl.glGenTextures(2, textures, 0);
	Bitmap bitmap;
	// The context parameter is used here, not the field. Both slots are filled from the same
	// resource, so textures 0 and 1 show the same image.
	InputStream is = context.getResources().openRawResource(R.drawable.texture_bak02);    	
	try {        
		bitmap = BitmapFactory.decodeStream(is);    
	} 
	finally {        
	// Always clear and close        
		try {           
			is.close();        
		} 
		catch (IOException e) {        }
	}
	    // ...and bind it to our array...   
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// Create Linear Filtered Texture    
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);   
		// Linear filtering with no mipmaps.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);   
		// Use the Android GLUtils to specify a two-dimensional texture image from our bitmap    
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);    
		// Clean up   
		bitmap.recycle();  
		is = context.getResources().openRawResource(R.drawable.texture_bak02);    	
		try {        
			bitmap = BitmapFactory.decodeStream(is);    
		} 
		finally {        
		// Always clear and close        
			try {           
				is.close();        
			} 
			catch (IOException e) {        }
		}
		    // ...and bind it to our array...   
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[1]);
			// Create Linear Filtered Texture    
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);   
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);   
			// Use the Android GLUtils to specify a two-dimensional texture image from our bitmap    
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);    
			// Clean up   
			bitmap.recycle();  
}
}
