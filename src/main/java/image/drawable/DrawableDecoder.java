package image.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import decode.DecodeOptions;
import decode.ResourceDecoder;

/**
 * Passes {@link Drawable}s through unchanged, wrapped in a {@link SimpleDrawableResource}.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(Drawable source, DecodeOptions options) {
    // Accepts every drawable regardless of options.
    return true;
  }

  @Nullable
  @Override
  public Resource<Drawable> decode(
      Drawable source, int width, int height, DecodeOptions options) {
    // Returns the source unchanged in a resource; a null source gives null.
    return SimpleDrawableResource.create(source);
  }
}
