/*
 * Exposes the root RelativeLayout of the fragment_knowledge_vip layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_knowledge_vip.xml}. */
public final class FragmentKnowledgeVipBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
