/*
 * Static mesh tables read by Door01.load_Door01: vertic holds x, y, z rows and ver_textures holds
 * u, v rows. Each treugs row lists three 1-based (position, texture) index pairs.
 */
package ua.org.allevio.v1407.game2048;

public class Door01data {

	/**
	 * Must equal the number of rows in treugs, since both load_Door01 and draw count by it.
	 */
	public static final int num_treug = 6;

	public static final float vertic[][] = {{-1.000000f,1.000000f,0.000000f},{1.000000f,-1.000000f,-0.000000f},
			{1.000000f,1.000000f,0.000000f},{1.000000f,1.000000f,0.100000f},{-1.000000f,1.000000f,0.100000f},{1.000000f,-1.000000f,0.100000f},{-1.000000f,-1.000000f,-0.000000f},{-1.000000f,-1.000000f,0.100000f}};
	public static final float ver_textures[][] = {{0.0f,1.0f},{1.0f,0.0f},{1.0f,1.0f},{0.0f,0.0f},{0.858345f,0.136835f},{0.423566f,0.194074f},{0.421991f,0.136834f},{0.859921f,0.194074f}};
	public static final int treugs[][] = {{1,1,2,2,3,3},{4,3,5,1,6,2},{2,2,1,1,7,4},{6,2,5,1,8,4},{5,5,7,6,8,7},{1,8,7,6,5,5}};

}
