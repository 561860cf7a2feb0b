/*
 * Binds the search guide layout's views to typed, final fields, including a nested binding for an
 * included history section. inflate builds the view tree, optionally adds it to a parent and
 * passes the root to bind. bind resolves each required child by ID in a fixed order and returns a
 * binding only when all of them are found; otherwise it throws, naming the first ID that failed.
 */
package cn.dorvebex.medkb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.common.widget.ClearableEditText;

/** View binding for the activity_search_guide layout. */
public final class ActivitySearchGuideBinding implements ViewBinding {

  @NonNull private final RelativeLayout rootView;

  @NonNull public final FrameLayout containerLayout;

  @NonNull public final ClearableEditText keywordEditText;

  /**
   * The included history view is wrapped in its own binding class rather than exposed as a raw
   * View.
   */
  @NonNull public final FragmentSearchDrugHistoryBinding searchHistoryBinding;

  /**
   * Same object as rootView; both come from casting the bound root.
   */
  @NonNull public final RelativeLayout rootLayout;

  @NonNull public final RelativeLayout searchLayout;

  @NonNull public final TextView cancelText;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ActivitySearchGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull ClearableEditText keywordEditText,
      @NonNull FragmentSearchDrugHistoryBinding searchHistoryBinding,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout searchLayout,
      @NonNull TextView cancelText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.keywordEditText = keywordEditText;
    this.searchHistoryBinding = searchHistoryBinding;
    this.rootLayout = rootLayout;
    this.searchLayout = searchLayout;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is done separately so bind still
    // receives the inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_search_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchGuideBinding bind(@NonNull View rootView) {
    // Every missing child view breaks out of the block to the exception below.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it holds the ID that failed. When
      // several views are missing, the earliest one in this order is reported.
      id = ResourceIds.container;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds.etKeyword;
      ClearableEditText keywordEditText = ViewBindings.findChildViewById(rootView, id);
      if (keywordEditText == null) {
        break missingId;
      }

      id = ResourceIds.guide_search_history;
      View searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }
      // Runs only after the included view was found, so the nested bind never receives null from
      // this method.
      FragmentSearchDrugHistoryBinding searchHistoryBinding = FragmentSearchDrugHistoryBinding.bind(searchHistory);

      // This cast is not guarded. A root that is not a RelativeLayout throws ClassCastException,
      // but only after the first three lookups have succeeded.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = ResourceIds.rl_search;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ResourceIds.text_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      return new ActivitySearchGuideBinding((RelativeLayout) rootView, containerLayout,
          keywordEditText, searchHistoryBinding, rootLayout, searchLayout, cancelText);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
