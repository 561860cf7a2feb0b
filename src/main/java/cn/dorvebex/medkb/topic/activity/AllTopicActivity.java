/*
 * Shows topic groups under a menu of knowledge categories, where two built-in entries, "hot" (id
 * -1) and "followed" (id 0), come before the categories from the server. onCreate creates the
 * presenter and wires four lists, then requests the menu and the first topic list. The presenter
 * answers through showKnowledgeWiki, showTopicHot, showTopicLetter, showTopicSpecialty and
 * showCommonResult, and each one switches which list is visible. A follow tap saves its position
 * and type before the request is sent, so showCommonResult can flip the flag in the cached data
 * afterwards. When the "from" extra is 2, picking a group returns its name and group_id with
 * result code 2023 and closes the screen.
 */
package cn.dorvebex.medkb.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import topic.adapter.TopicLetterAdapter;
import topic.adapter.TopicSpecialtyAdapter;
import app.constants.AppConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.DimenUtils;
import topic.view.TopicListView;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.widget.IndexView;
import cn.dorvebex.medkb.knowledge.bean.KnowledgeWikeBean;
import cn.dorvebex.medkb.topic.adapter.TopicHotAdapter;
import cn.dorvebex.medkb.topic.adapter.TopicWikiAdapter;
import cn.dorvebex.medkb.topic.bean.TopicHotBean;
import cn.dorvebex.medkb.topic.bean.TopicLetterBean;
import cn.dorvebex.medkb.topic.bean.TopicSpecialtyBean;
import cn.dorvebex.medkb.topic.presenter.AllTopicPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部话题
 */
public class AllTopicActivity extends BaseActivity implements TopicListView, IndexView.OnWordsChangeListener, View.OnClickListener {

    /**
     * View references are assigned in initViews, which must run before any presenter callback,
     * because every callback changes visibility on these views.
     */
    ImageView backImage, classifyBackImage;
    TextView titleText, classifyText, emptyText, hintText;
    RecyclerView wikiList, hotList;
    ExpandableListView letterList, specialtyList;
    LinearLayout letterLayout, topLayout, emptyLayout, searchLayout;
    RelativeLayout indexContainer;
    NestedScrollView scrollView;
    /**
     * Group and child position of the last follow tap in the letter or specialty list.
     * showCommonResult reads them back to find the item to flip.
     */
    private int actionGroup, actionChild;
    private AllTopicPresenter presenter;

    /**
     * Raw lists from the latest responses. showCommonResult indexes into them with saved
     * positions, so they must still hold the data the positions came from.
     */
    private List letterData, specialtyData, hotData;
    /**
     * Menu entries: the two built-in entries first, then the categories from the server, rebuilt
     * in showKnowledgeWiki.
     */
    private List wikiItems = new ArrayList<>();

    /**
     * from is -1 when the extra is missing, and 2 turns on picker mode. pendingAction is the type
     * code an adapter reports with a follow tap: showCommonResult handles 1 as hot, 3 as letter
     * and 4 as specialty.
     */
    private int from, selectedLetterIndex, pendingAction, clickedHotPosition;
    private TopicLetterAdapter letterAdapter;
    private TopicSpecialtyAdapter specialtyAdapter;
    private TopicHotAdapter hotAdapter;
    private TopicWikiAdapter wikiAdapter;
    /**
     * Starts at -1, the hot entry's id. The classify buttons in onClick pass it to the presenter
     * as the category.
     */
    private int selectedWikiId = -1;
    /**
     * Read from the intent and used once by showTopicHot to choose the starting tab.
     */
    private boolean isFirst;

    private int classifyMode = 1;//分类方式：1-字母分类，2-专科分类
    IndexView indexView;//字母显示索引
    /**
     * indexLetters holds one group name per named group for the side index. sectionKeys holds each
     * group name followed by its children's initials, in flattened row order, for comparison with
     * the first visible row.
     */
    private List indexLetters = new ArrayList();
    private List sectionKeys = new ArrayList();
    /**
     * Passed to loadAllTopics for the two built-in entries, and used to choose the empty-state
     * text.
     */
    private String currentTab = "focus";// 当前标签：focus-关注，hot-热门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_all_topic);
        presenter = new AllTopicPresenter(this);
        initViews();
        loadTopicData();
    }

    private void initViews() {
        backImage = findViewById(ResourceIds.img_back);
        titleText = findViewById(ResourceIds.tv_title);
        wikiList = findViewById(ResourceIds.rv_list);
        hotList = findViewById(ResourceIds.rv_list_hot);
        letterList = findViewById(ResourceIds.elv_letter);
        specialtyList = findViewById(ResourceIds.elv_specialty);
        letterLayout = findViewById(ResourceIds.layout_letter);
        classifyBackImage = findViewById(ResourceIds.img_classify_back);
        indexView = findViewById(ResourceIds.index_list);
        indexContainer = findViewById(ResourceIds.layout_rl);
        scrollView = findViewById(ResourceIds.scrollView);
        classifyText = findViewById(ResourceIds.tv_classify);
        topLayout = findViewById(ResourceIds.layout_top);
        emptyLayout = findViewById(ResourceIds.layout_empty);
        searchLayout = findViewById(ResourceIds.layout_search);
        searchLayout.setOnClickListener(this);
        emptyText = findViewById(ResourceIds.tv_empty);
        hintText = findViewById(ResourceIds.tv_hint);

        titleText.setText("全部话题");
        backImage.setOnClickListener(this);
        classifyText.setOnClickListener(this);
        classifyBackImage.setOnClickListener(this);

        // Defaults to -1 when the caller sends no extra. Only picker mode (2) hides the hint text.
        from = getIntent().getIntExtra("from", -1);
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        if (from == 2) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
        }
        // All four adapters exist before any data request is sent.
        initWikiList();
        initHotList();
        initLetterList();
        initSpecialtyList();
    }

    private void initHotList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotList.setLayoutManager(linearLayoutManager);

        hotAdapter = new TopicHotAdapter(this);
        hotList.setAdapter(hotAdapter);
        hotAdapter.setListener(new TopicHotAdapter.OnHotActionListener() {
            @Override
            public void onFocusClick(int position, TopicHotBean.DataBean item, int type) {
                // Saved before the request, because showCommonResult only learns success or
                // failure. A second tap before the reply overwrites these values.
                clickedHotPosition = position;
                pendingAction = type;

                // Already followed sends "cancel", otherwise "yes". The initial value is replaced
                // in both branches.
                String focusAction = "cancel";
                if (item.isIs_focus()) {
                    focusAction = "cancel";
                } else {
                    focusAction = "yes";
                }

                presenter.attentionGroup(item.getGroup_id(), focusAction);
            }

            @Override
            public void onGroupClick(int position, TopicHotBean.DataBean item) {
                // Picker mode returns the group to the caller instead of opening its detail page.
                if (from == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("name", item.getGroup_name());
                    intent.putExtra("group_id", item.getGroup_id());
                    // 2023 is the same result code that onActivityResult passes upward, so the
                    // pick can travel through the search screen.
                    setResult(2023, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AllTopicActivity.this, TopicDetailActivity.class);
                    intent.putExtra("group_id", item.getGroup_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void initLetterList() {
        indexView.setOnWordsChangeListener(this);
        // The index view receives this list, and showTopicLetter clears and refills the same list.
        indexView.setList(indexLetters);

        letterAdapter = new TopicLetterAdapter(this);
        letterList.setAdapter(letterAdapter);

        // 去掉默认展开箭头
        letterList.setGroupIndicator(null);
        // 拦截分组点击，保持分组展开
        letterList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups expanded in showTopicLetter cannot
                // be collapsed.
                return true;
            }
        });

        letterAdapter.setListener(new TopicLetterAdapter.ChildActionListener() {
            @Override
            public void onChildClick(TopicLetterBean.DataBean.ListBean child, int groupPosition, int childPosition) {
                if (from == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("name", child.getGroup_name());
                    intent.putExtra("group_id", child.getGroup_id());
                    setResult(2023, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AllTopicActivity.this, TopicDetailActivity.class);
                    intent.putExtra("group_id", child.getGroup_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onAttentionClick(TopicLetterBean.DataBean.ListBean child, int groupPosition, int childPosition, int action_type) {
                // Same bookkeeping as the hot list. pendingAction lets showCommonResult tell this
                // list apart from the specialty list, which shares actionGroup and actionChild.
                actionGroup = groupPosition;
                actionChild = childPosition;
                pendingAction = action_type;

                String focusAction = "cancel";
                if (child.isIs_focus()) {
                    focusAction = "cancel";
                } else {
                    focusAction = "yes";
                }
                presenter.attentionGroup(child.getGroup_id(), focusAction);
            }
        });
        letterList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("visibility", "----" + firstVisibleItem + "----" + visibleItemCount + "----" + totalItemCount);
                if (sectionKeys.size() > 0) {
                    // Halfway rule on flattened rows. For example, with 20 keys, a first visible
                    // row of 11 is more than 10, so the outer NestedScrollView jumps to the
                    // bottom. Row 10 or less sends it to the top.
                    if (firstVisibleItem > sectionKeys.size() / 2) {
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    } else {
                        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
                    }
                    // 根据首个可见项同步右侧字母索引
                    if (firstVisibleItem < sectionKeys.size()) {
                        // After a letter was picked on the index, a top row that differs from it
                        // leaves the highlight alone once and resets the index to 0, so the next
                        // scroll event resyncs. Index 0 or a match updates the highlight.
                        if (indexLetters.size() > 0 && selectedLetterIndex > 0
                                && !indexLetters.get(selectedLetterIndex).equals(sectionKeys.get(firstVisibleItem))) {
                            selectedLetterIndex = 0;
                        } else {
                            indexView.setTouchIndex(((String) sectionKeys.get(firstVisibleItem)));
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("visibility1", "----" + scrollState + "----");
            }
        });
    }

    private void initSpecialtyList() {
        specialtyAdapter = new TopicSpecialtyAdapter(this);
        specialtyList.setAdapter(specialtyAdapter);

        // 去掉默认展开箭头
        specialtyList.setGroupIndicator(null);
        // 记录分组的展开状态
        specialtyList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The adapter is given the opposite of the current expanded state. Returning false
                // then lets ExpandableListView do its default toggle, so both stay in step.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                if (isExpanded) {
                    specialtyAdapter.setExpanded(false, groupPosition);
                } else {
                    specialtyAdapter.setExpanded(true, groupPosition);
                }
                return false;
            }
        });

        specialtyAdapter.setListener(new TopicSpecialtyAdapter.SpecialtyActionListener() {
            @Override
            public void onAttentionClick(TopicSpecialtyBean.DataBean.ListBean child, int groupPosition, int childPosition, int action_type) {
                // Uses the same fields as the letter list. The action_type reported here decides
                // which cached list showCommonResult updates.
                actionGroup = groupPosition;
                actionChild = childPosition;
                pendingAction = action_type;

                String focusAction = "cancel";
                if (child.isIs_focus()) {
                    focusAction = "cancel";
                } else {
                    focusAction = "yes";
                }
                presenter.attentionGroup(child.getGroup_id(), focusAction);
            }

            @Override
            public void onChildClick(TopicSpecialtyBean.DataBean.ListBean child, int groupPosition, int childPosition) {
                if (from == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("name", child.getGroup_name());
                    intent.putExtra("group_id", child.getGroup_id());
                    setResult(2023, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AllTopicActivity.this, TopicDetailActivity.class);
                    intent.putExtra("group_id", child.getGroup_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void initWikiList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wikiList.setLayoutManager(linearLayoutManager);

        wikiAdapter = new TopicWikiAdapter(this);
        wikiList.setAdapter(wikiAdapter);
        wikiAdapter.setListener(new TopicWikiAdapter.OnWikiItemClickListener() {
            @Override
            public void onWikiItemClick(int position, KnowledgeWikeBean.DataBean item) {
                selectedWikiId = item.getId();
                // The classify button appears only for categories with is_diseases equal to 1.
                // INVISIBLE keeps its space in the layout.
                if (item.getIs_diseases() == 1) {
                    classifyText.setVisibility(View.VISIBLE);
                } else {
                    classifyText.setVisibility(View.INVISIBLE);
                }

                wikiAdapter.setSelectedId(item.getId());
                // Id -1 loads the hot tab and id 0 loads the followed tab. Any other id loads
                // letter groups for that category and leaves currentTab unchanged.
                if (item.getId() == -1) {
                    currentTab = "hot";
                    presenter.loadAllTopics(currentTab, classifyMode);
                } else if (item.getId() == 0) {
                    currentTab = "focus";
                    presenter.loadAllTopics(currentTab, classifyMode);
                } else {
                    presenter.loadLetterGroups(item.getId(), classifyMode);
                }

            }
        });
    }

    private void loadTopicData() {
        // Both requests are sent together. The first topic load uses the followed tab in letter
        // mode.
        presenter.loadWikiMenu();
        presenter.loadAllTopics(currentTab, classifyMode);
    }

    @Override
    public void showTopicLetter(TopicLetterBean data) {
        // Responses with an error code are ignored. Non-empty data switches to the letter layout,
        // rebuilds the index keys and expands each group.
        if (data.getErr_code() == 0) {
            letterData = data.getData();
            if (letterData != null && letterData.size() > 0) {
                hotList.setVisibility(View.GONE);
                letterLayout.setVisibility(View.VISIBLE);
                classifyBackImage.setVisibility(View.GONE);

                letterList.setVisibility(View.VISIBLE);
                specialtyList.setVisibility(View.GONE);

                letterAdapter.setData(letterData, from);

                // Both lists are cleared first, because the index view and the scroll listener
                // keep using these same list objects.
                sectionKeys.clear();
                indexLetters.clear();
                for (int i = 0; i < letterData.size(); i++) {
                    // The group name goes into both lists. Each non-empty child initial goes only
                    // into sectionKeys, which gives the row order the scroll listener expects.
                    List<TopicLetterBean.DataBean.ListBean> listBean = ((TopicLetterBean.DataBean) letterData.get(i)).getList();
                    if (!TextUtils.isEmpty(((TopicLetterBean.DataBean) letterData.get(i)).getName())) {
                        sectionKeys.add(((TopicLetterBean.DataBean) letterData.get(i)).getName());
                        indexLetters.add(((TopicLetterBean.DataBean) letterData.get(i)).getName());
                    }
                    for (int j = 0; j < listBean.size(); j++) {
                        if (!TextUtils.isEmpty(listBean.get(j).getInitials())) {
                            sectionKeys.add(listBean.get(j).getInitials());
                        }
                    }
                    // Every group is expanded, which makes flattened row positions match
                    // sectionKeys.
                    letterList.expandGroup(i);
                }


                indexContainer.setVisibility(View.VISIBLE);
                // The list is passed to the index view again only while the followed entry is
                // selected.
                if (selectedWikiId == 0) {
                    indexView.setList(indexLetters);
                }
                // Both heights are 27dp per letter: five letters give five times the pixel value
                // of 27dp. The casts require the container's parent to be a FrameLayout and the
                // index view's parent to be a RelativeLayout.
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) indexContainer.getLayoutParams();
                containerParams.height = DimenUtils.dpToPx(27.0F) * indexLetters.size();
                indexContainer.setLayoutParams(containerParams);
                RelativeLayout.LayoutParams indexViewParams = (RelativeLayout.LayoutParams) indexView.getLayoutParams();
                indexViewParams.height = DimenUtils.dpToPx(27.0F) * indexLetters.size();
                indexView.setLayoutParams(indexViewParams);
            }

            // Null or empty data shows the empty message, and the visibility of the earlier list
            // is left as it was.
            if (letterData != null && letterData.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无数据");
            }
        }
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void onWordSelected(int i) {
        // The index position is used directly as a group position. This matches only while every
        // group has a non-empty name, since unnamed groups are left out of indexLetters.
        selectedLetterIndex = i;
        letterList.setSelectedGroup(i);
    }

    @Override
    public void showTopicSpecialty(TopicSpecialtyBean data) {
        // Same flow as the letter view, but it shows the classify back button so the user can
        // return to letter mode.
        if (data.getErr_code() == 0) {
            specialtyData = data.getData();

            if (specialtyData != null && specialtyData.size() > 0) {
                hotList.setVisibility(View.GONE);
                letterLayout.setVisibility(View.GONE);
                classifyBackImage.setVisibility(View.VISIBLE);

                letterList.setVisibility(View.GONE);
                specialtyList.setVisibility(View.VISIBLE);

                specialtyAdapter.setData(specialtyData, from);
            }

            if (specialtyData != null && specialtyData.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无数据");
            }
        }
    }

    @Override
    public void showTopicHot(TopicHotBean data) {
        // This callback serves both built-in tabs. It shows the hot list even when empty, so the
        // adapter is cleared.
        if (data.getErr_code() == 0) {
            hotData = data.getData();

            hotList.setVisibility(View.VISIBLE);
            letterLayout.setVisibility(View.GONE);
            classifyBackImage.setVisibility(View.GONE);
            letterList.setVisibility(View.GONE);
            specialtyList.setVisibility(View.GONE);
            hotAdapter.setItems(hotData, from);

            if (hotData.size() > 0) {
                // On the first load, a non-empty followed list selects the followed entry (id 0).
                // An empty one switches to the hot tab and reloads. isFirst is cleared either way,
                // so this happens only once.
                if (isFirst) {
                    isFirst = false;
                    selectedWikiId = 0;
                    wikiAdapter.setSelectedId(0);
                }

                emptyLayout.setVisibility(View.GONE);
            } else {
                if (isFirst) {
                    isFirst = false;
                    currentTab = "hot";
                    presenter.loadAllTopics(currentTab, classifyMode);
                }

                emptyLayout.setVisibility(View.VISIBLE);
                // The empty text depends on which tab produced the empty list.
                if (currentTab.equals("focus")) {
                    emptyText.setText("您还没有关注话题");
                } else {
                    emptyText.setText("暂无数据");
                }
            }
        }
    }

    @Override
    public void showCommonResult(CommonBean data) {
        // The home screen is told to refresh even when the request failed.
        AppConfig.refreshHomeOnShow = true;
        if (data.getErr_code() == 0) {
            // On success the cached item's is_focus flag is flipped and the matching adapter is
            // given the list again. Values other than 1, 3 or 4 change nothing.
            switch (pendingAction) {
                case 1:
                    if (((TopicHotBean.DataBean) hotData.get(clickedHotPosition)).isIs_focus()) {
                        ((TopicHotBean.DataBean) hotData.get(clickedHotPosition)).setIs_focus(false);
                    } else {
                        ((TopicHotBean.DataBean) hotData.get(clickedHotPosition)).setIs_focus(true);
                    }
                    hotAdapter.setItems(hotData, from);
                    break;
                case 4:
                    // Uses the group and child saved by the specialty tap, so specialtyData must
                    // not have been replaced since then.
                    if (((TopicSpecialtyBean.DataBean) specialtyData.get(actionGroup)).getList().get(actionChild).isIs_focus()) {
                        ((TopicSpecialtyBean.DataBean) specialtyData.get(actionGroup)).getList().get(actionChild).setIs_focus(false);
                    } else {
                        ((TopicSpecialtyBean.DataBean) specialtyData.get(actionGroup)).getList().get(actionChild).setIs_focus(true);
                    }
                    specialtyAdapter.setData(specialtyData, from);
                    break;
                case 3:
                    // Same flip for the letter list, using the positions saved by its follow tap.
                    if (((TopicLetterBean.DataBean) letterData.get(actionGroup)).getList().get(actionChild).isIs_focus()) {
                        ((TopicLetterBean.DataBean) letterData.get(actionGroup)).getList().get(actionChild).setIs_focus(false);
                    } else {
                        ((TopicLetterBean.DataBean) letterData.get(actionGroup)).getList().get(actionChild).setIs_focus(true);
                    }
                    letterAdapter.setData(letterData, from);
                    break;
            }
        }
    }

    @Override
    public void showKnowledgeWiki(KnowledgeWikeBean data) {
        // The two built-in entries, -1 and 0, are placed first to match the ids checked in
        // onWikiItemClick. An empty or failed response keeps the old menu.
        if (data.getErr_code() == 0) {
            List<KnowledgeWikeBean.DataBean> wikiData = data.getData();
            if (wikiData != null && wikiData.size() > 0) {
                wikiItems.clear();
                wikiItems.add(new KnowledgeWikeBean.DataBean(-1, "热门"));
                wikiItems.add(new KnowledgeWikeBean.DataBean(0, "已关注"));
                wikiItems.addAll(wikiData);
                // selectedWikiId is passed so the adapter can highlight the current entry after a
                // rebuild.
                wikiAdapter.setData(wikiItems, selectedWikiId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child screen that finishes with 2023, such as the search screen, has its name and
        // group_id passed to this screen's caller, and this screen closes too. The group_id
        // defaults to 0 if the extra is missing.
        if (resultCode == 2023) {
            String name = data.getStringExtra("name");
            int groupId = data.getIntExtra("group_id", 0);
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("group_id", groupId);
            setResult(2023, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.img_back) {
            finish();
        } else if (id == ResourceIds.tv_classify) {
            // Switches to specialty grouping for the selected category, and the classify back
            // button reverses it. The mode is saved so later tab loads use it.
            classifyMode = 2;
            presenter.loadSpecialtyGroups(selectedWikiId, classifyMode);
        } else if (id == ResourceIds.img_classify_back) {
            classifyMode = 1;
            presenter.loadLetterGroups(selectedWikiId, classifyMode);
        } else if (id == ResourceIds.layout_search) {
            Intent searchIntent = new Intent(this, TopicSearchResultActivity.class);
            // from is passed on so the search screen can act as a picker too. Its 2023 result
            // comes back through onActivityResult.
            searchIntent.putExtra("from", from);
            startActivityForResult(searchIntent, 1);
        }
    }
}
