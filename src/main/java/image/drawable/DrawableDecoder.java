/*
 * Lets Glide accept an already decoded Drawable: handles() always agrees, and decode() ignores
 * size and options, only wrapping the source.
 */
package image.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * Passes {@link Drawable}s through unchanged, wrapped in a {@link SimpleDrawableResource}.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(Drawable source, Options options) {
    return true;
  }

  @Nullable
  @Override
  public Resource<Drawable> decode(
      Drawable source, int width, int height, Options options) {
    return SimpleDrawableResource.create(source);
  }
}
