/*
 * Exposes the ScrollView that is the root of the drugs_detail_titles_pop_win layout through
 * getRoot.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drugs_detail_titles_pop_win.xml}. */
public final class DrugsDetailTitlesPopWinBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
