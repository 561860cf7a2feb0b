/*
 * Plugs animated image support into Glide: two static factories wrap a decoder in a
 * ResourceDecoder for InputStream or ByteBuffer sources. Glide first calls handles(), which reads
 * the header type through the given parsers and accepts animated WebP, or animated AVIF on Android
 * 12 and above. decode() then turns the source into an ImageDecoder.Source and hands it to
 * decodeAnimated. The result is wrapped in a resource that reports an estimated size and stops the
 * animation on recycle.
 */
package image.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Decodes animated WebPs, and on SDK 31 and above animated AVIFs, using the platform ImageDecoder. */
public final class AnimatedImageDecoder {

  private final List imageHeaderParsers;
  private final ArrayPool arrayPool;

  public static ResourceDecoder streamDecoder(
          List imageHeaderParsers, ArrayPool arrayPool) {
    // Each factory call creates its own AnimatedImageDecoder around the parsers and pool passed
    // in.
    return new StreamDecoder(new AnimatedImageDecoder(imageHeaderParsers, arrayPool));
  }

  public static ResourceDecoder byteBufferDecoder(List imageHeaderParsers, ArrayPool arrayPool) {
    return new ByteBufferDecoder(new AnimatedImageDecoder(imageHeaderParsers, arrayPool));
  }

  private AnimatedImageDecoder(List imageHeaderParsers,
                               ArrayPool arrayPool) {
    this.imageHeaderParsers = imageHeaderParsers;
    this.arrayPool = arrayPool;
  }

  Resource<Drawable> decodeAnimated(
          ImageDecoder.Source source, int width, int height, Options options)
          throws IOException {
    // The listener gets the requested width, height and options when the header is decoded, before
    // any pixels.
    Drawable result =
            ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
    // Any other drawable, such as a still image, becomes an IOException, so callers only ever
    // receive the animated type.
    if (!(result instanceof AnimatedImageDrawable)) {
      throw new IOException(
              "Received unexpected drawable type for animated image, failing: " + result);

    }
    return new AnimatedImageResource((AnimatedImageDrawable) result);
  }

  boolean isAnimatedStream(InputStream is) throws IOException {
    return isAnimatedType(ImageHeaderParserUtils.getType(imageHeaderParsers, is, arrayPool));
  }

  boolean isAnimatedBuffer(ByteBuffer buffer) throws IOException {
    return isAnimatedType(ImageHeaderParserUtils.getType(imageHeaderParsers, buffer));
  }

  private boolean isAnimatedType(ImageHeaderParser.ImageType type) {
    // Example: ANIMATED_AVIF on API 30 yields false and Glide moves on to other decoders, while
    // ANIMATED_WEBP is accepted at any SDK level.
    return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
            || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            && (type == ImageHeaderParser.ImageType.ANIMATED_AVIF));
  }

  private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
    private final AnimatedImageDecoder decoder;

    ByteBufferDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
      return decoder.isAnimatedBuffer(source);
    }

    @Override
    public Resource<Drawable> decode(
            ByteBuffer source, int width, int height, Options options)
            throws IOException {
      ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
      return decoder.decodeAnimated(imageSource, width, height, options);
    }
  }

  private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final AnimatedImageDecoder decoder;

    StreamDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
      return decoder.isAnimatedStream(source);
    }

    @Override
    public Resource<Drawable> decode(
            InputStream source, int width, int height, Options options)
            throws IOException {
      // The whole stream is read into a ByteBuffer, so memory use grows with the encoded file
      // size.
      ImageDecoder.Source imageSource =
              ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
      return decoder.decodeAnimated(imageSource, width, height, options);
    }
  }

  private static final class AnimatedImageResource implements Resource<Drawable> {

    private final AnimatedImageDrawable drawable;

    AnimatedImageResource(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
      return Drawable.class;
    }

    @NonNull
    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }

    @Override
    public int getSize() {
      // Estimates one ARGB_8888 frame doubled: a 100x50 image gives 100*50*4*2 = 40,000 bytes. The
      // doubling is a fixed factor, not a frame count.
      return drawable.getIntrinsicWidth()
              * drawable.getIntrinsicHeight()
              * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
              * 2;
    }

    @Override
    public void recycle() {
      // Halts the animation and drops callbacks when Glide releases the resource; the drawable
      // itself is not freed.
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }
  }
}
