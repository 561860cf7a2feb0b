/*
 * Binds the views of the float_player_med_view layout, whose root is a LinearLayout, to final
 * typed fields. Both inflate overloads inflate the layout and hand its root to bind. bind looks up
 * each required child by id and throws if any is absent, so a binding that bind returns has every
 * field set.
 */
package quick.com.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quick.core.ui.widget.CircularProgressView;

import quick.com.core.R;

public final class FloatPlayerMedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout flAudio;

  @NonNull
  public final ImageView ivPlayerClose;

  @NonNull
  public final ImageView ivPlayerControl;

  @NonNull
  public final CircularProgressView progressPlay;

  @NonNull
  public final ProgressBar progressPrepared;

  @NonNull
  public final ShapeableImageView sivPlayerCover;

  /**
   * Private, so instances come only from bind, which has already found every child view it passes
   * in.
   */
  private FloatPlayerMedViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout flAudio, @NonNull ImageView ivPlayerClose,
      @NonNull ImageView ivPlayerControl, @NonNull CircularProgressView progressPlay,
      @NonNull ProgressBar progressPrepared, @NonNull ShapeableImageView sivPlayerCover) {
    this.rootView = rootView;
    this.container = container;
    this.flAudio = flAudio;
    this.ivPlayerClose = ivPlayerClose;
    this.ivPlayerControl = ivPlayerControl;
    this.progressPlay = progressPlay;
    this.progressPrepared = progressPrepared;
    this.sivPlayerCover = sivPlayerCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatPlayerMedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatPlayerMedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than the
    // parent, which bind needs; attaching is then done by hand. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.float_player_med_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatPlayerMedViewBinding bind(@NonNull View rootView) {
    // The root itself serves as container, so both fields hold the same view; a root that is not a
    // LinearLayout fails this cast with ClassCastException.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    // Each lookup stores its id before testing the result, so a break out of this block leaves id
    // naming the first missing view, in the order shown.
    missingId: {
      id = R.id.flAudio;
      FrameLayout flAudio = ViewBindings.findChildViewById(rootView, id);
      if (flAudio == null) {
        break missingId;
      }

      id = R.id.ivPlayerClose;
      ImageView ivPlayerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerClose == null) {
        break missingId;
      }

      id = R.id.ivPlayerControl;
      ImageView ivPlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerControl == null) {
        break missingId;
      }

      id = R.id.progressPlay;
      CircularProgressView progressPlay = ViewBindings.findChildViewById(rootView, id);
      if (progressPlay == null) {
        break missingId;
      }

      id = R.id.progressPrepared;
      ProgressBar progressPrepared = ViewBindings.findChildViewById(rootView, id);
      if (progressPrepared == null) {
        break missingId;
      }

      id = R.id.sivPlayerCover;
      ShapeableImageView sivPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (sivPlayerCover == null) {
        break missingId;
      }

      return new FloatPlayerMedViewBinding((LinearLayout) rootView, container, flAudio,
          ivPlayerClose, ivPlayerControl, progressPlay, progressPrepared, sivPlayerCover);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
