/*
 * Hosts a search screen that swaps three fragments in one container: a history page while the box
 * is empty, a recommendation page while the user types, and a result page after a search is
 * confirmed. showFragment drives every swap. It opens a transaction, removes the other two
 * fragments and reuses or creates the wanted one by tag. Text changes in searchEdit choose between
 * the history and recommendation pages. The keyboard search action and the search button open
 * results using the department held by the history fragment. applyKeyword lets another component
 * set the text without the watcher starting a recommendation search.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.auth.AnalyticsTracker;
import app.constants.AnalyticsEvents;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.UiUtils;
import cn.dorvebex.medkb.knowledge.fragment.KnowledgeSearchHistoryFragment;
import cn.dorvebex.medkb.knowledge.fragment.KnowledgeSearchResultFragment;
import cn.dorvebex.medkb.search.fragment.SearchRecommendFragment;

import com.baidu.mobstat.StatService;

import java.util.HashMap;

public class KnowledgeAssignSearchActivity extends BaseActivity implements View.OnClickListener {
    public EditText searchEdit;
    ImageView backButton;
    TextView titleView, searchButton;
    FrameLayout layoutFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private InputMethodManager inputMethodManager;
    /**
     * Raised by applyKeyword so that the next non-empty text change is consumed without switching
     * pages; the watcher lowers it again.
     */
    public boolean skipSearch;
    private KnowledgeSearchHistoryFragment historyFragment;
    private KnowledgeSearchResultFragment resultFragment;
    private SearchRecommendFragment recommendFragment;
    /**
     * Tags let showFragment find a fragment that is still registered and pop its back stack entry.
     */
    private String recommendTag = "tag_recommend",
            historyTag = "tag_history";
    public String resultTag = "tag_result";

    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        searchButton = findViewById(ResourceIds.tv_search);
        searchEdit = findViewById(ResourceIds.et_content);
        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        titleView.setText("知识库");
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Starts on the history page, since the box is empty when the screen opens.
        showFragment(1, 0);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box returns to history, reopens the keyboard and restores the
                // default title that a result page replaced.
                if (TextUtils.isEmpty(editable.toString())) {
                    showFragment(1, 0);
                    UiUtils.showKeyboard(searchEdit, KnowledgeAssignSearchActivity.this);
                    titleView.setText("知识库");
                } else {
                    if (!skipSearch) {
                        // showFragment(0, 0) runs first so that recommendFragment is assigned
                        // before search is called on it.
                        showFragment(0, 0);
                        if (historyFragment != null) {
                            // A departmentId of 0 or less counts as no department and is sent as
                            // 0; for example, 5 is passed on while -1 becomes 0.
                            if (historyFragment.departmentId > 0) {
                                recommendFragment.search(searchEdit.getText().toString(), historyFragment.departmentId);
                            } else {
                                recommendFragment.search(searchEdit.getText().toString(), 0);
                            }
                        } else {
                            recommendFragment.search(searchEdit.getText().toString(), 0);
                        }
                    } else {
                        // Only one change is skipped: the setText in applyKeyword fires this
                        // watcher once with non-empty text, and clearing the flag lets later
                        // typing search again.
                        skipSearch = false;
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdit.getText().toString().length() > 0) {
                        // historyFragment is read here without a check; it is set by the first
                        // showFragment(1, 0) in initViews.
                        if (v.hasFocus()) {
                            //事件统计(知识库 - 检索关键词确认event)
                            HashMap<String, String> map = new HashMap<>();
                            map.put("detail", searchEdit.getText().toString());
                            map.put("department", historyFragment.departmentName);
                            AnalyticsTracker.trackStatEvent(KnowledgeAssignSearchActivity.this,
                                    AnalyticsEvents.knowledgeSearchConfirmClick, "知识库-检索关键词确认", map);

                            //跳转结果页
                            showFragment(2, historyFragment.departmentId);

                            hideKeyboard(inputMethodManager);
                            // Returning true consumes the search action; every other path returns
                            // false and leaves the action to the editor.
                            return true;
                        }
                    } else {
                        // An empty box only closes the keyboard.
                        hideKeyboard(inputMethodManager);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Each remove helper adds removals to the current fragmentTransaction, so showFragment must
     * create that transaction first. POP_BACK_STACK_INCLUSIVE also pops the tagged entry
     * itself.
     */
    private void removeRecommendAndResult() {
        if (recommendFragment != null) {
            fragmentTransaction.remove(recommendFragment);
            fragmentManager.popBackStack(recommendTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (resultFragment != null) {
            fragmentTransaction.remove(resultFragment);
            fragmentManager.popBackStack(resultTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void removeHistoryAndResult() {
        if (historyFragment != null) {
            fragmentTransaction.remove(historyFragment);
            fragmentManager.popBackStack(historyTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (resultFragment != null) {
            fragmentTransaction.remove(resultFragment);
            fragmentManager.popBackStack(resultTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void removeRecommendAndHistory() {
        if (recommendFragment != null) {
            fragmentTransaction.remove(recommendFragment);
            fragmentManager.popBackStack(recommendTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (historyFragment != null) {
            fragmentTransaction.remove(historyFragment);
            fragmentManager.popBackStack(historyTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Raising skipSearch before setText keeps the watcher from replacing the page that
     * showFragment(type, 0) then opens; the department id is always 0 on this path.
     */
    public void applyKeyword(String keyword, int type) {
        skipSearch = true;
        searchEdit.setText(keyword);
        showFragment(type, 0);
    }

    /**
     * @param type         0=搜索推荐页；1=搜索历史页；2=搜索结果页
     */
    public void showFragment(int type, int departmentId) {
        // Each call uses a fresh transaction, and the remove helpers add to it, so it must be
        // created before they run.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (type) {
            case 0:
                removeHistoryAndResult();
                // Reuses a fragment still registered under the tag. A new one is created only when
                // none is found, and replace then clears the container before adding it.
                recommendFragment = (SearchRecommendFragment) fragmentManager.findFragmentByTag(recommendTag);
                if (recommendFragment == null) {
                    recommendFragment = new SearchRecommendFragment(1);
                    fragmentTransaction.replace(ResourceIds.layout_fragment, recommendFragment, recommendTag);
                }
                fragmentTransaction.show(recommendFragment);
                break;
            case 1:
                removeRecommendAndResult();
                historyFragment = (KnowledgeSearchHistoryFragment) fragmentManager.findFragmentByTag(historyTag);
                if (historyFragment == null) {
                    historyFragment = new KnowledgeSearchHistoryFragment();
                    fragmentTransaction.replace(ResourceIds.layout_fragment, historyFragment, historyTag);
                }
                fragmentTransaction.show(historyFragment);
                break;
            case 2:
                // The result page shows the query as the screen title.
                titleView.setText(searchEdit.getText().toString());
                removeRecommendAndHistory();
                resultFragment = (KnowledgeSearchResultFragment) fragmentManager.findFragmentByTag(resultTag);
                if (resultFragment == null) {
                    // departmentId only reaches a newly created result fragment; a reused one
                    // keeps the id it was built with.
                    resultFragment = new KnowledgeSearchResultFragment(departmentId);
                    fragmentTransaction.replace(ResourceIds.layout_fragment, resultFragment, resultTag);
                }
                fragmentTransaction.show(resultFragment);
                break;
        }
        // commit schedules the transaction, so the fragment fields already point to the new page
        // before it is attached.
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.img_back) {
            finish();
        } else if (id == ResourceIds.tv_search) {
            //自定义事件统计(搜索事件)
            StatService.onEvent(this, AnalyticsEvents.kbSearchButtonClick, "知识库-搜索-搜索事件");

            // Empty text only closes the keyboard. Otherwise the department from the history
            // fragment is used when that fragment exists, and 0 when it does not.
            if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                if (historyFragment != null) {
                    //跳转结果页
                    showFragment(2, historyFragment.departmentId);
                } else {
                    showFragment(2, 0);
                }
                hideKeyboard(inputMethodManager);
            } else {
                hideKeyboard(inputMethodManager);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must follow setContentView, because every findViewById needs the layout.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_knowledge_assign_search);
        initViews();
    }
}
