/*
 * Binds the fragment_drug_searchl_list layout to typed fields for its list and progress bar.
 * inflate builds the view tree, optionally adds it to the parent, then passes the root to bind,
 * which looks up each required child by ID and throws as soon as one is absent.
 */
package cn.dorvebex.medkb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.drug.widget.AppRecyclerView;

/** ViewBinding for {@code fragment_drug_searchl_list.xml}. */
public final class FragmentDrugSearchlListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppRecyclerView recyclerView;

  public final ProgressBar progressBar;

  private FragmentDrugSearchlListBinding(RelativeLayout rootView,
      AppRecyclerView recyclerView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentDrugSearchlListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, so bind
    // gets the right view; attaching is then done by hand.
    View root = inflater.inflate(LayoutIds.fragment_drug_searchl_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDrugSearchlListBinding bind(View rootView) {
    int id;
    // The labeled block lets either failed lookup jump to the error path with id still holding the
    // ID not found, e.g. a missing progress bar reports drug_guide_progress.
    missingId: {
      id = ResourceIds.drug_guide_list;
      AppRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.drug_guide_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentDrugSearchlListBinding((RelativeLayout) rootView, recyclerView,
          progressBar);
    }
    // Turns the numeric ID into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
