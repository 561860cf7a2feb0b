package image.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A base {@link Resource} class for {@link Drawable}s.
 * @param <T> The type of {@link Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public DrawableResource(T drawable) {
    // A null drawable is rejected at construction, so drawable is never null afterwards.
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  @Override
  @NonNull
  public final T get() {
    // If the drawable has a ConstantState, hand out a new drawable from it
    // so that multiple uses do not mutate this resource.
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState != null) {
      @SuppressWarnings("unchecked")
      T result = (T) constantState.newDrawable();
      return result;
    } else {
      // Without a ConstantState, every caller shares and can mutate this same instance.
      return drawable;
    }
  }

  @Override
  public void initialize() {
    // Prepares the bitmap, or the first GIF frame, ahead of drawing. Other drawable types are left
    // untouched.
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
