/*
 * Shows two lists for the target id from the launching intent: the current editorial team and a
 * previous one, each with its own RecyclerView and adapter. onCreate creates the presenter and
 * binds the views before loadData sends both requests, and the presenter answers through the
 * EditorialTeamView callbacks. Each callback fills its list only when err_code is 0 and the data
 * list is non-empty. The editorView heading becomes visible only when previous-team data arrives,
 * and failures leave the screen unchanged.
 */
package cn.dorvebex.medkb.knowledge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.knowledge.adapter.EditorialTeamAdapter;
import cn.dorvebex.medkb.knowledge.adapter.EditorialTeamOldAdapter;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamBean;
import cn.dorvebex.medkb.knowledge.bean.EditorialTeamOldBean;
import cn.dorvebex.medkb.knowledge.presenter.EditorialTeamPresenter;

import java.util.List;

import views.EditorialTeamView;

public class EditorialTeamActivity extends BaseActivity implements EditorialTeamView {

    ImageView backButton;
    TextView titleView;
    RecyclerView listView;
    RecyclerView oldListView;
    TextView editorView;

    private EditorialTeamPresenter presenter;
    private EditorialTeamAdapter adapter;
    private EditorialTeamOldAdapter oldAdapter;
    /**
     * Read from the intent extra "id" in initViews; it is 0 when the extra is absent.
     */
    private int targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_editorial_team);
        presenter = new EditorialTeamPresenter(this);
        initViews();
        loadData();
    }


    /**
     * Each request has its own callback and adapter, so neither result depends on the other
     * arriving first.
     */
    private void loadData() {
        presenter.loadEditorialTeam(targetId);
        presenter.loadOldEditorialTeam(targetId);
    }

    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        listView = findViewById(ResourceIds.rv_list);
        oldListView = findViewById(ResourceIds.rv_list_old);
        editorView = findViewById(ResourceIds.tv_editor);
        titleView.setText("编审团队");
        targetId = getIntent().getIntExtra("id", 0);
        backButton.setOnClickListener(view -> finish());
        initList();
        initOldList();
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new EditorialTeamAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initOldList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        oldListView.setLayoutManager(manager);
        oldAdapter = new EditorialTeamOldAdapter(this);
        oldListView.setAdapter(oldAdapter);
    }

    @Override
    public void onEditorialTeamLoaded(EditorialTeamBean bean) {
        if (bean.getErr_code() == 0) {
            List<EditorialTeamBean.DataBean> list = bean.getData();
            // A null or empty list leaves the adapter as it was rather than clearing it.
            if (list != null && list.size() > 0) {
                adapter.setItems(list);
            }
        }
    }

    @Override
    public void onOldEditorialTeamLoaded(EditorialTeamOldBean bean) {
        if (bean.getErr_code() == 0) {
            List<EditorialTeamOldBean.DataBean> list = bean.getData();
            if (list != null && list.size() > 0) {
                // The heading stays in its layout visibility unless previous-team data is present.
                editorView.setVisibility(View.VISIBLE);
                oldAdapter.setItems(list);
            }
        }
    }

    /**
     * Failures are ignored, so both lists keep whatever they last showed.
     */
    @Override
    public void onRequestFailed(String msg) {

    }
}
