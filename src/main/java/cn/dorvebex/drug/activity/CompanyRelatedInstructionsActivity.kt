/*
 * Shows a paged list of drug instructions that is searched by the "name" extra, with
 * pull-to-refresh and load-more. setupViews reads the name that createIntent stores, wires the
 * header icons and starts a first LoadTask. Each LoadTask calls DrugApi.searchDrugList in the
 * background for one page of 20, then on the main thread replaces or extends drugs and redraws
 * DrugAdapter. The page and hasMore fields are shared by all tasks: page picks the request, and
 * hasMore decides whether load-more fires another task. Tapping a row opens
 * DrugsDetailMoreActivity for that drug's id.
 */
package cn.dorvebex.drug.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.api.DrugApi
import app.res.LayoutIds
import app.res.ResourceIds

import cn.dorvebex.android.base.BaseActivity
import cn.dorvebex.drug.model.DrugNet
import cn.dorvebex.drug.model.ISearchResult
import cn.dorvebex.medkb.databinding.ActivityRelatedInstructionsBinding
import cn.dorvebex.medkb.ui.activity.MainActivity
import cn.dorvebex.search.activity.DrugsSearchHomeActivity

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zhouyou.recyclerview.XRecyclerView

import org.json.JSONException

class CompanyRelatedInstructionsActivity : BaseActivity() {

    private lateinit var binding: ActivityRelatedInstructionsBinding
    /**
     * Next page number to request; a refresh resets it to 1 in onPreExecute, and each non-null
     * result increments it.
     */
    private var page = 1
    /**
     * True only when the last page came back full (20 rows); while it is false, load-more turns
     * loading off instead of requesting.
     */
    private var hasMore = false
    /**
     * Backs DrugAdapter; it is changed only in onPostExecute, on the main thread.
     */
    val drugs: MutableList<DrugNet> = ArrayList()
    private lateinit var mAdapter: DrugAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRelatedInstructionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setHeaderTitle("相关说明书")
        setupHeaderBack()
        setupViews()
    }

    private fun setupViews() {
        // Captured once and passed to every task as params[0]; it is null when the activity is
        // started without the extra.
        val name = intent.getStringExtra("name")

        binding.firstTextIcon.setOnClickListener {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("type", "20")
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.searchIcon.setOnClickListener {
            startActivity(Intent(context, DrugsSearchHomeActivity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mAdapter = DrugAdapter()
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.setLoadingMoreEnabled(true)
        binding.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                // After a short page no request is made, and the footer stays disabled until a
                // later result calls setLoadingMoreEnabled(hasMore) again.
                if (hasMore) {
                    LoadTask("load_more").execute(name)
                } else {
                    binding.recyclerView.setLoadingMoreEnabled(false)
                }
            }

            override fun onRefresh() {
                LoadTask("load_pull_refresh").execute(name)
            }
        })
        // Ensures the first request asks for page 1.
        page = 1
        LoadTask("load_first").execute(name)
    }

    inner class LoadTask(private val mLoadType: String) : AsyncTask<String, Void, List<DrugNet>?>() {
        override fun onPreExecute() {
            // The first load shows the progress bar; a refresh hides it and restarts at page 1;
            // load_more changes neither.
            if (mLoadType == "load_first") {
                binding.progressBar?.visibility = View.VISIBLE
            } else if (mLoadType == "load_pull_refresh") {
                binding.progressBar?.visibility = View.GONE
                page = 1
            }
        }

        override fun doInBackground(vararg params: String): List<DrugNet>? {
            return try {
                // page is read here on the background thread; the size 20 matches the full-page
                // test in onPostExecute.
                DrugApi.searchDrugList(params[0], page, 20)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(result: List<DrugNet>?) {
            // A failed load clears the spinners but leaves drugs, page and hasMore as they were,
            // so the next load-more asks for the same page again.
            if (result == null) {
                binding.progressBar?.visibility = View.GONE
                binding.recyclerView.refreshComplete()
                binding.recyclerView.loadMoreComplete()
                return
            }
            // For example, 20 rows give true, while 13 or 0 rows give false.
            hasMore = !result.isEmpty() && result.size >= 20
            // First load and refresh replace the list, leaving page at 2; each load-more appends,
            // so after pages 1 and 2 page is 3.
            if (mLoadType == "load_first" || mLoadType == "load_pull_refresh") {
                drugs.clear()
                drugs.addAll(result)
                page++
            } else {
                page++
                drugs.addAll(result)
            }
            binding.recyclerView.setLoadingMoreEnabled(hasMore)
            binding.progressBar?.visibility = View.GONE
            // reset the list's loading state
            binding.recyclerView.refreshComplete()
            binding.recyclerView.loadMoreComplete()
            // A full redraw, because the list may have been replaced as a whole.
            mAdapter.notifyDataSetChanged()
        }
    }

    inner class DrugAdapter : RecyclerView.Adapter<DrugAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! makes holder creation throw if item_drug lacks any of these ids.
             */
            val nameView: TextView = itemView.findViewById<TextView>(ResourceIds.name)!!
            val corporationView: TextView = itemView.findViewById<TextView>(ResourceIds.corporation)!!
            val lockView: View = itemView.findViewById<View>(ResourceIds.icLock)!!
            val drugTypeView: TextView = itemView.findViewById<TextView>(ResourceIds.drugType)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(LayoutIds.item_drug, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drug = drugs[position]
            // Drops only the literal tags and keeps their text: "H<sub>2</sub>O" becomes "H2O".
            holder.nameView.text = drug.drugName.replace("<sub>", "").replace("</sub>", "")
            holder.corporationView.text = drug.corporation
            holder.lockView.visibility = View.GONE
            // Shown only when isYuanyan is exactly 1.
            holder.drugTypeView.visibility = if (drug.isYuanyan == 1) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener {
                // The drug is passed as ISearchResult, but only its id is used to build the detail
                // intent.
                onSearchResultSelected(drug.id, drug)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        override fun getItemCount(): Int {
            return drugs.size
        }
    }

    private fun onSearchResultSelected(detailId: String, result: ISearchResult) {
        startActivity(DrugsDetailMoreActivity.newIntent(this@CompanyRelatedInstructionsActivity, detailId, false, null))
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, name: String): Intent {
            val intent = Intent(context, CompanyRelatedInstructionsActivity::class.java)
            intent.putExtra("name", name)
            return intent
        }
    }
}
