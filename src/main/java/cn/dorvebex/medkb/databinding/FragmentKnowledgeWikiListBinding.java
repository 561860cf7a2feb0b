/*
 * Exposes the root LinearLayout of the fragment_knowledge_wiki_list layout through the ViewBinding
 * getRoot contract.
 */
package cn.dorvebex.medkb.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** ViewBinding for {@code fragment_knowledge_wiki_list.xml}. */
public final class FragmentKnowledgeWikiListBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
