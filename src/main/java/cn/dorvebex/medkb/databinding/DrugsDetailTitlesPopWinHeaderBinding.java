/*
 * Exposes the root LinearLayout of the drugs_detail_titles_pop_win_header layout through the
 * ViewBinding getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code drugs_detail_titles_pop_win_header.xml}. */
public final class DrugsDetailTitlesPopWinHeaderBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
