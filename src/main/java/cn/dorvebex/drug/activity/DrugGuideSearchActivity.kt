/*
 * Runs a drug-guide search screen with a saved search history list, an embedded
 * DrugGuideSearchFragment that receives keywords, a text field and a cancel button. The history is
 * loaded from SearchHistory under "guide_search_history" into historyList, which the adapter
 * shows. Picking an entry sends it to the fragment and fills the field, and the adapter's delete
 * callback removes one entry and reloads the list. Each non-empty text that is typed goes to the
 * fragment and into stored history, and typedEntry keeps only the latest text of a typing run.
 */
package cn.dorvebex.drug.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import app.adapter.DrugGuideSearchHistoryAdapter
import app.res.LayoutIds
import app.res.ResourceIds
import app.storage.PrefsStore
import app.storage.SearchHistory

import cn.dorvebex.android.base.BaseActivity
import cn.dorvebex.drug.fragment.DrugGuideSearchFragment
import cn.dorvebex.medkb.databinding.ActivitySearchGuideBinding

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DrugGuideSearchActivity : BaseActivity() {

    private lateinit var binding: ActivitySearchGuideBinding
    private lateinit var mFrg: DrugGuideSearchFragment
    private lateinit var mAdapter: DrugGuideSearchHistoryAdapter
    /**
     * Mirrors stored history when loaded or reloaded; text typed later is saved to storage but not
     * added here.
     */
    private val historyList: MutableList<String> = ArrayList()

    /** The entry the last edit added to the history, if it was new there; the next edit replaces it. */
    private var typedEntry: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_search_guide)
        binding = ActivitySearchGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 搜索历史
        historyList.addAll(SearchHistory.getList("guide_search_history", PrefsStore.guideSearchHistory) as List<String>)
        // The history panel and its listeners are wired only when stored history is non-empty;
        // otherwise the panel is hidden.
        if (historyList.size > 0) {
            mAdapter = DrugGuideSearchHistoryAdapter(context, historyList)
            binding.searchHistoryBinding.listView.adapter = mAdapter
            binding.searchHistoryBinding.deleteAll.setOnClickListener {
                // Clears both storage and the shown list; the panel stays visible but empty.
                SearchHistory.clear(PrefsStore.guideSearchHistory)
                historyList.clear()
                mAdapter.notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.searchHistoryBinding.listView.setOnItemClickListener { parent, view, position, id ->
                val keyword = parent.getItemAtPosition(position) as String
                // mFrg is assigned further down in onCreate, but clicks only arrive after onCreate
                // returns.
                mFrg.setKeywords(keyword)
                binding.keywordEditText.setText(keyword)
                binding.searchHistoryBinding.layoutHis.visibility = View.GONE
                SensorsDataAutoTrackHelper.trackListView(parent, view, position)
            }
            mAdapter.setListener { entry ->
                SearchHistory.remove(entry, "guide_search_history", PrefsStore.guideSearchHistory)
                historyList.clear()
                historyList.addAll(SearchHistory.getList("guide_search_history", PrefsStore.guideSearchHistory) as List<String>)
                mAdapter.notifyDataSetChanged()
            }
        } else {
            binding.searchHistoryBinding.layoutHis.visibility = View.GONE
        }
        mFrg = DrugGuideSearchFragment()
        supportFragmentManager.beginTransaction().apply {
            replace(ResourceIds.container, mFrg)
            commit()
        }
        binding.keywordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit and passes the current text to mFrg. The entry the edit
                // before added is replaced, so typing "abc" keeps only "abc". Empty text ends the
                // keyword and does nothing else, so a hidden history stays hidden.
                if (!TextUtils.isEmpty(s.toString())) {
                    val key = s.toString()
                    mFrg.setKeywords(key)
                    typedEntry?.let { SearchHistory.remove(it, "guide_search_history", PrefsStore.guideSearchHistory) }
                    // For example, with "ab" stored, typing "a" stores it and sets typedEntry to
                    // "a". Typing "ab" then removes "a" and sets typedEntry to null, because "ab"
                    // was already there. Typing "abc" then removes nothing, so "ab" survives and
                    // typedEntry becomes "abc".
                    typedEntry = if (SearchHistory.getList("guide_search_history", PrefsStore.guideSearchHistory).contains(key)) null else key
                    SearchHistory.add(key, "guide_search_history", PrefsStore.guideSearchHistory)
                    binding.searchHistoryBinding.layoutHis.visibility = View.GONE
                } else {
                    // Because typedEntry is dropped, the text that was stored before clearing
                    // stays in history: typing "x" and then deleting it leaves "x" saved.
                    typedEntry = null
                }
            }
        })
        binding.cancelText.setOnClickListener {
            // History was already saved on each edit, so leaving here needs no extra saving step.
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
