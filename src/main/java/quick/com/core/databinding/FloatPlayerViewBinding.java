/*
 * Binds the float_player_view layout, rooted in a ConstraintLayout, to typed fields for its cover
 * image, control, close and expansion buttons, progress views, and title and progress texts.
 * inflate builds the view tree and passes its root to bind. bind resolves each of the ten required
 * children by id in a fixed order and throws on the first one missing, so none of the child fields
 * of a returned binding is null.
 */
package quick.com.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quick.core.ui.widget.CircularProgressView;

import quick.com.core.R;

public final class FloatPlayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout flAudio;

  @NonNull
  public final ImageView ivExpansion;

  @NonNull
  public final ImageView ivPlayerClose;

  @NonNull
  public final ImageView ivPlayerControl;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final CircularProgressView progressPlay;

  @NonNull
  public final ProgressBar progressPrepared;

  @NonNull
  public final ShapeableImageView sivPlayerCover;

  @NonNull
  public final TextView tvAudioProgress;

  @NonNull
  public final TextView tvAudioTitle;

  /**
   * Reached only from bind, after all ten child lookups have succeeded.
   */
  private FloatPlayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout flAudio,
      @NonNull ImageView ivExpansion, @NonNull ImageView ivPlayerClose,
      @NonNull ImageView ivPlayerControl, @NonNull LinearLayout llTitle,
      @NonNull CircularProgressView progressPlay, @NonNull ProgressBar progressPrepared,
      @NonNull ShapeableImageView sivPlayerCover, @NonNull TextView tvAudioProgress,
      @NonNull TextView tvAudioTitle) {
    this.rootView = rootView;
    this.container = container;
    this.flAudio = flAudio;
    this.ivExpansion = ivExpansion;
    this.ivPlayerClose = ivPlayerClose;
    this.ivPlayerControl = ivPlayerControl;
    this.llTitle = llTitle;
    this.progressPlay = progressPlay;
    this.progressPrepared = progressPrepared;
    this.sivPlayerCover = sivPlayerCover;
    this.tvAudioProgress = tvAudioProgress;
    this.tvAudioTitle = tvAudioTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the XML layout params of the layout root are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root instead of parent, which bind needs;
    // when attachToParent is true the root is added by hand, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.float_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatPlayerViewBinding bind(@NonNull View rootView) {
    // container and rootView are the same ConstraintLayout; any other root type fails the cast
    // with ClassCastException.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // The labeled block lets any failed lookup break to the throw below while id still holds that
    // view's id; for example, if llTitle is absent, the lookups for flAudio through
    // ivPlayerControl succeed, id is left at R.id.llTitle, and the remaining lookups are skipped.
    missingId: {
      id = R.id.flAudio;
      FrameLayout flAudio = ViewBindings.findChildViewById(rootView, id);
      if (flAudio == null) {
        break missingId;
      }

      id = R.id.ivExpansion;
      ImageView ivExpansion = ViewBindings.findChildViewById(rootView, id);
      if (ivExpansion == null) {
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

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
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

      id = R.id.tvAudioProgress;
      TextView tvAudioProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioProgress == null) {
        break missingId;
      }

      id = R.id.tvAudioTitle;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views.
      return new FloatPlayerViewBinding((ConstraintLayout) rootView, container, flAudio,
          ivExpansion, ivPlayerClose, ivPlayerControl, llTitle, progressPlay, progressPrepared,
          sivPlayerCover, tvAudioProgress, tvAudioTitle);
    }
    // getResourceName gives the id's package, type and entry, so the message names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
