// Stand-in for the GPU that Robolectric lacks: libGDX's Android check for OpenGL ES 2.0 (EGL) answers yes.
package gpu;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of {@link AndroidGraphics}: without it the game view is never made, as the EGL
 * query has no GPU to ask. The view then waits for a surface that never comes, so the game's own
 * create() and render() do not run under Robolectric.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Always true here, where libGDX asks EGL for an OpenGL ES 2.0 config.
		return true;
	}
}
