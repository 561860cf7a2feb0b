/*
 * Shows guideline search results for a keyword: the host passes text through setKeywords, which
 * URL-encodes it and asks the presenter for one page, and the presenter answers through
 * showGuideline or hideLoading. The presenter is built in onActivityCreated, so setKeywords must
 * not run before that.
 */
package cn.dorvebex.drug.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dorvebex.android.base.BaseFragment
import cn.dorvebex.android.common.util.ToastUtils
import cn.dorvebex.drug.adapter.DrugGuideListAdapter
import cn.dorvebex.drug.model.GuidelineBean
import cn.dorvebex.drug.task.DrugGuideSearchPresenter
import cn.dorvebex.drug.task.DrugGuideSearchView
import cn.dorvebex.medkb.databinding.FragmentDrugSearchlListBinding
import java.net.URLEncoder

/**
 * 指南搜索结果页面
 */
class DrugGuideSearchFragment : BaseFragment(), DrugGuideSearchView {
    /**
     * Set in onCreateView and null before then, so requireBinding throws if it is called earlier.
     */
    private var binding: FragmentDrugSearchlListBinding? = null

    private lateinit var drugGuideSearchPresenter: DrugGuideSearchPresenter

    /**
     * Neither value changes here, so every search asks for page 1 with 20 items.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20
    private var keywords: String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        drugGuideSearchPresenter = DrugGuideSearchPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDrugSearchlListBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    fun requireBinding(): FragmentDrugSearchlListBinding {
        return binding!!
    }

    fun setKeywords(keywords: String) {
        this.keywords = keywords
        requestData()
    }

    override fun showGuideline(bean: GuidelineBean?) {
        // Throws if the presenter passes a null bean.
        val list: List<GuidelineBean.DataListBean>? = bean!!.data_list
        if (list != null && list.size > 0) {
            // A fresh adapter carrying the keywords is built for each result and replaces any
            // earlier list.
            val drugGuideListAdapter =
                DrugGuideListAdapter(activity, list, keywords)
            binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
            binding?.recyclerView?.adapter = drugGuideListAdapter
            drugGuideListAdapter.notifyDataSetChanged()
            binding?.progressBar?.visibility = View.GONE
        } else {
            binding?.progressBar?.visibility = View.GONE
            ToastUtils.showToastCentered("暂无相关搜索数据")
        }
    }

    /**
     * 获取网络接口数据
     */
    fun requestData() {
        binding?.progressBar?.visibility = View.VISIBLE
        // With empty keywords no request is sent and the progress bar stays shown.
        if (TextUtils.isEmpty(keywords)) return
        // For example, keywords "a b" become "a+b" before reaching the presenter.
        val key: String = URLEncoder.encode(keywords, "UTF-8")
        drugGuideSearchPresenter.searchGuides(key, pageSize, pageNum)
    }

    override fun hideLoading(msg: String?) {
        binding?.progressBar?.visibility = View.GONE
    }

}
