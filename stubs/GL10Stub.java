/*
 * Stand-in for the device's OpenGL ES 1.0 renderer (GL10): the test host has no GPU and its
 * GLSurfaceView never calls the renderer, so a run hands this to onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame itself. Every call is accepted and counted; glGenTextures hands out distinct names.
 */
package stubs;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GL10Stub {

	private static final Map<String, Integer> calls = new HashMap<>();
	private static int next_texture = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					synchronized (calls) {
						calls.merge(method.getName(), 1, Integer::sum);
						if (method.getName().equals("glGenTextures")) {
							int[] names = (int[]) args[1];
							for (int i = 0; i < (int) args[0]; i++) names[(int) args[2] + i] = next_texture++;
						}
					}
					// Queries answer false, 0 or null, unlike a real GL10 reporting its state.
					if (method.getReturnType() == boolean.class) return false;
					if (method.getReturnType() == int.class) return 0;
					return null;
				});
	}

	/** How many times the named GL call was made since the last reset. */
	public static int count(String method) {
		synchronized (calls) {
			return calls.getOrDefault(method, 0);
		}
	}

	public static void reset() {
		synchronized (calls) {
			calls.clear();
		}
	}
}
