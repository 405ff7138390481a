package app.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;

/**
 * A {@link Transformation} which performs no transformation.
 *
 * @param <T> The type of the {@link Resource} being transformed.
 */
public final class IdentityTransform<T> implements Transformation<T> {
  /**
   * The transform keeps no state, so one shared instance serves every caller.
   */
  public static final IdentityTransform INSTANCE = new IdentityTransform<>();

  @Override
  @NonNull
  public Resource transform(@NonNull Context glideContext,
      @NonNull Resource resource, int outWidth, int outHeight) {
    // The same resource object is returned; nothing is copied or resized.
    return resource;
  }

  /**
   * Contributes nothing to the digest because the transform has no parameters.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
