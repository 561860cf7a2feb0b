/*
 * Shows a paged list of questions for the target id from the launching intent. Pages are requested
 * through AllQuestionsPresenter and come back through the AllQuestionsView callbacks. onCreate
 * sets the layout, creates the presenter, binds the views and requests page 1, and only then
 * attaches the refresh listeners. Loaded items are appended to the shared questions list, which is
 * handed to the adapter again after each change; pull-to-refresh clears that list before
 * reloading. Tapping a question opens a web page for its id, and the ask button opens the post
 * screen with the group of the first loaded question.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AnalyticsEvents;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.knowledge.adapter.AllQuestionsAdapter;
import cn.dorvebex.medkb.knowledge.bean.AllQuestionsBean;
import cn.dorvebex.medkb.knowledge.presenter.AllQuestionsPresenter;
import cn.dorvebex.medkb.topic.activity.ReleaseDynamicActivity;

import com.baidu.mobstat.StatService;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import views.AllQuestionsView;

public class AllQuestionsActivity extends BaseActivity implements AllQuestionsView {
    ImageView backButton;
    TextView titleView;
    RecyclerView listView;
    SmartRefreshLayout refreshLayout;
    TextView askButton;

    private AllQuestionsPresenter presenter;
    /**
     * page starts at 1. Refresh resets it to 1 and load-more adds one, and a failed load-more
     * takes that one back, so it holds the page number last requested without failure.
     */
    private int targetId, page = 1;
    /**
     * Accumulates every page loaded since the last refresh; the ask button reads the group name
     * and id from its first entry.
     */
    private List<AllQuestionsBean.DataBean> questions = new ArrayList<>();
    private AllQuestionsAdapter adapter;

    private void loadQuestions() {
        presenter.loadAllQuestions(targetId, page);
    }

    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        listView = findViewById(ResourceIds.rv_list);
        refreshLayout = findViewById(ResourceIds.srl_layout);
        askButton = findViewById(ResourceIds.tv_ask);
        titleView.setText("全部问答");
        // A missing extra gives 0, which is still sent to the presenter as the target id.
        targetId = getIntent().getIntExtra("id", 0);
        backButton.setOnClickListener(v -> finish());
        askButton.setOnClickListener(v -> {
            //事件统计(全部问答-我要提问点击)
            StatService.onEvent(this, AnalyticsEvents.kbQAQuizClick, "全部问答-我要提问点击");

            // With nothing loaded there is no group to pass on, so the click only records the
            // event.
            if (questions.isEmpty()) {
                return;
            }
            Intent intent = new Intent(AllQuestionsActivity.this, ReleaseDynamicActivity.class);
            intent.putExtra("name", questions.get(0).getGroup_name());
            intent.putExtra("group_id", questions.get(0).getGroup_id());
            intent.putExtra("from", 2);
            startActivity(intent);
        });
        initList();
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new AllQuestionsAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListener(this::clickQuestion);
    }

    private void clickQuestion(AllQuestionsBean.DataBean question) {
        //事件统计(全部问答-详情点击)
        StatService.onEvent(this, AnalyticsEvents.kbQADetailClick, "全部问答-详情点击");

        Intent intent = new Intent(AllQuestionsActivity.this, QuickWebLoader.class);
        // The detail address carries the question id; IntentUtil then rewrites it and adds
        // parameters before it reaches the web loader inside a QuickBean.
        String baseUrl = "https://kb.example/html/qa-detail?qa_id=" + question.getId();
        String url = IntentUtil.getAppUrl(context, baseUrl);
        url = IntentUtil.addUrlParam(context, url);
        QuickBean quickBean = new QuickBean(url);
        intent.putExtra("bean", quickBean);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_all_questions);
        // The presenter must exist before loadQuestions, which calls it directly.
        presenter = new AllQuestionsPresenter(this);
        initViews();
        loadQuestions();
        // Listeners are attached after the first request, so page 1 loads without any refresh
        // gesture.
        initRefresh();
    }

    void initRefresh() {
        //设置 Header 为 经典风格
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer 为 经典风格
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // Clearing the list and handing the empty list to the adapter empties the screen
            // before page 1 arrives; without the clear, page 1 would be appended after the old
            // items.
            questions.clear();
            adapter.setItems(questions);
            presenter.loadAllQuestions(targetId, page);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before the request; a failed or rejected response lowers it again, so
            // the next pull asks for the same page.
            page++;
            presenter.loadAllQuestions(targetId, page);
        });
    }

    @Override
    public void onAllQuestionsLoaded(AllQuestionsBean questionsBean) {
        // Runs the same two refreshLayout calls as onRequestFailed, before and regardless of err_code.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (questionsBean.getErr_code() == 0) {
            List<AllQuestionsBean.DataBean> list = questionsBean.getData();
            // A successful but empty page adds nothing and leaves page raised, so the next
            // load-more asks for the following number.
            if (list != null && list.size() > 0) {
                questions.addAll(list);
                adapter.setItems(questions);
            }
        } else if (page > 1) {
            page--;
        }
    }

    @Override
    public void onRequestFailed(String msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Same rollback as a non-zero err_code: a failed load-more gives back its page, while a
        // failed refresh stays on 1.
        if (page > 1) {
            page--;
        }
    }
}
