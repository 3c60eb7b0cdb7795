// Stand-in for the GPU in the game's headless tests: a GL20 that compiles every shader and draws nothing.
package gpu;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the GPU in the game's tests (no window here): a GL20 that compiles and links every
 * shader, hands out fresh ids and draws nothing. With libGDX's headless backend it lets Stage,
 * SpriteBatch, Texture and BitmapFont be made. The headless loop is not started, so work posted with
 * Gdx.app.postRunnable waits for {@link #runPosted()}.
 */
public final class StandInGL {

	private static int nextId = 1;

	private StandInGL () {
	}

	/** Starts the headless backend once (files, audio, preferences) and puts the stand-in GL in place. */
	public static synchronized void install () {
		if (!(Gdx.app instanceof HeadlessApplication)) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			// Apart from the desktop game's own saved progress (~/.prefs), which the tests clear.
			config.preferencesDirectory = ".prefs-tests/";
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		GL20 gl = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
				int pname = (Integer)args[1];
				// Always success here, where real GL reports whether the shader compiled or
				// linked.
				if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ((IntBuffer)args[2]).put(0, 1);
				return null;
			}
			if (name.startsWith("glGen") || name.startsWith("glCreate")) {
				if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
					IntBuffer ids = (IntBuffer)args[1];
					for (int i = 0; i < (Integer)args[0]; i++)
						ids.put(ids.position() + i, nextId++);
					return null;
				}
				if (method.getReturnType() == int.class) return nextId++;
			}
			Class<?> type = method.getReturnType();
			// Other queries answer 0, false or null rather than values from a driver.
			if (type == int.class) return 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			return null;
		});
		Gdx.gl = gl;
		Gdx.gl20 = gl;
	}

	/** Runs what was posted with Gdx.app.postRunnable, as the render thread would. */
	public static void runPosted () {
		((HeadlessApplication)Gdx.app).executeRunnables();
	}
}
