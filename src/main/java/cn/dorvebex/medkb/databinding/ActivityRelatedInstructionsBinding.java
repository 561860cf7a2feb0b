/*
 * Binds the inflated related-instructions layout to typed, final view fields. inflate builds the
 * view tree, optionally adds it to a parent and passes the root to bind. bind looks up each
 * required child by ID in a fixed order and builds the binding only when all of them are found;
 * otherwise it throws, naming the first ID that was not found.
 */
package cn.dorvebex.medkb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.widget.AppRecyclerView;

/** View binding for the activity_related_instructions layout. */
public final class ActivityRelatedInstructionsBinding implements ViewBinding {

  /**
   * Same object as rootLayout; it is kept private and exposed only through getRoot.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final RelativeLayout rootLayout;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final AppRecyclerView recyclerView;

  @NonNull public final RelativeLayout titleLayout;

  @NonNull public final ImageView searchIcon;

  @NonNull public final ImageView firstTextIcon;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityRelatedInstructionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull ProgressBar progressBar,
      @NonNull AppRecyclerView recyclerView, @NonNull RelativeLayout titleLayout,
      @NonNull ImageView searchIcon, @NonNull ImageView firstTextIcon) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.searchIcon = searchIcon;
    this.firstTextIcon = firstTextIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params derived from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityRelatedInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelatedInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching
    // happens separately, so bind always receives the inflated root itself, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_related_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelatedInstructionsBinding bind(@NonNull View rootView) {
    // Every missing child view breaks out of the block to the exception below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // The ID is stored in id before each lookup, so after a break it names the view that was not
      // found. If, for example, both recyclerView and rlTitle are absent, recyclerView is
      // reported.
      id = ResourceIds.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      AppRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.rlTitle;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ResourceIds.search_1;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ResourceIds.text_first;
      ImageView firstTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstTextIcon == null) {
        break missingId;
      }

      return new ActivityRelatedInstructionsBinding((RelativeLayout) rootView, rootLayout,
          progressBar, recyclerView, titleLayout, searchIcon, firstTextIcon);
    }
    // Turns the numeric ID into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
