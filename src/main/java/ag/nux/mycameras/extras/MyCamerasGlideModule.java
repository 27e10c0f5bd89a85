/*
 * Marks the app's Glide module so that Glide generates the GlideApp API used by StaticUtils.
 */
package ag.nux.mycameras.extras;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyCamerasGlideModule extends AppGlideModule {}
