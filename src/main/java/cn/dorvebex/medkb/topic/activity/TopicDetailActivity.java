/*
 * Shows one topic's detail page and lets the user follow it, read its description and move between
 * its content tabs. onCreate builds the presenter, binds the views, reads the group id from the
 * intent and asks the presenter for the topic behind a loading dialog. The presenter reports back
 * through showTopicDetail, which fills the header, sets the follow state and builds two tabs, or
 * five when the topic has interactions, each backed by a fragment. After a follow request,
 * showCommonResult flips the follow state. currentPage records the selected tab so that
 * pull-to-refresh and load-more gestures go to the matching fragment.
 */
package cn.dorvebex.medkb.topic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.AnalyticsTracker;
import app.constants.AnalyticsEvents;
import app.constants.AppConfig;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.NumberUtils;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.account.activity.HomePageActivity;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.widget.HorizontalScrollTabView5;
import cn.dorvebex.medkb.topic.bean.TopicDetailBean;
import cn.dorvebex.medkb.topic.fragment.TopicDetailAllFragment;
import cn.dorvebex.medkb.topic.presenter.TopicDetailPresenter;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import topic.view.TopicDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicDetailActivity extends BaseActivity implements TopicDetailView, View.OnClickListener {

	ImageView backImage;
	ImageView topicImage;     //话题封面
	TextView titleView;       //标题
	TextView attentionTopView;   //顶部关注按钮
	TextView topicNameView;      //话题名称
	TextView countView;          //数量
	TextView attentionView;     //关注按钮
	TextView attentionCountView;    //关注人数
	TextView typeView;
	TextView contentView;       //话题内容
	TextView nameView;          //用户名称
	RoundedImageView userHeadView;          //用户头像
	HorizontalScrollTabView5 tabView;
	ViewPagerForScrollView viewPager;
	SmartRefreshLayout refreshLayout;

	AppBarLayout appBarLayout;
	/**
	 * Public and static, so it is shared by every instance. It is passed to the presenter both for
	 * the detail load and for follow requests.
	 */
	public static int groupId;

	RelativeLayout dynamicLayout;
	RelativeLayout quizLayout;

	/**
	 * Holds the truncated description ending in "...展开". collapseText holds the full description
	 * ending in "收起". Both are built by setCollapsibleText, and onClick swaps between them.
	 */
	private SpannableString expandText;
	private SpannableString collapseText;

	private TopicDetailPresenter presenter;

	private TopicDetailAllFragment allFragment;
	private TopicDetailAllFragment featuredFragment;
	private TopicDetailAllFragment askFragment;
	private TopicDetailAllFragment dynamicFragment;
	private TopicDetailAllFragment myFragment;

	private int currentPage = 0;        //tab标签页

	private TopicDetailBean.DataBean topicData;
	/**
	 * Passed to setCollapsibleText as the number of description lines shown before truncating.
	 */
	private int maxLines = 1;   //内容最多一行
	/**
	 * Stays empty until a detail load succeeds. It is "cancel" when the user already follows the
	 * topic and "yes" when not, and this value is sent as the action on the next follow click.
	 */
	private String attentionState = "";

	private TopicPagerAdapter adapter;
	/**
	 * Public, static and raw-typed. setupTabs clears and refills it so its order and count match
	 * the fragments added to the pager.
	 */
	public static List tabTitles = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_topic_detail);

		presenter = new TopicDetailPresenter(this);
		initViews();
		// Must run after initViews, which sets groupId from the intent before the request uses it.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the shared static id to this activity's topic when it returns to the front.
		groupId = getIntent().getIntExtra("group_id", -1);
	}

	private void initViews() {
		backImage = findViewById(ResourceIds.img_back);
		topicImage = findViewById(ResourceIds.image);
		titleView = findViewById(ResourceIds.tv_title);
		attentionTopView = findViewById(ResourceIds.tv_attention_top);
		topicNameView = findViewById(ResourceIds.tv_topic_name);
		countView = findViewById(ResourceIds.tv_count);
		attentionView = findViewById(ResourceIds.tv_attention);
		attentionCountView = findViewById(ResourceIds.tv_attention_count);
		typeView = findViewById(ResourceIds.tv_type);
		contentView = findViewById(ResourceIds.tv_content);
		userHeadView = findViewById(ResourceIds.user_head);
		nameView = findViewById(ResourceIds.tv_name);
		tabView = findViewById(ResourceIds.scroll_view);
		viewPager = findViewById(ResourceIds.view_pager);
		refreshLayout = findViewById(ResourceIds.srl_layout);
		appBarLayout = findViewById(ResourceIds.app_bar);
		dynamicLayout = findViewById(ResourceIds.layout_dy);
		quizLayout = findViewById(ResourceIds.layout_quiz);

		// If the extra is missing, -1 is used. Because the field is static, every instance shares
		// it; onResume sets it back to this instance's topic.
		groupId = getIntent().getIntExtra("group_id", -1);

		backImage.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		quizLayout.setOnClickListener(this);
		attentionView.setOnClickListener(this);
		userHeadView.setOnClickListener(this);
		attentionTopView.setOnClickListener(this);
		initRefreshLayout();
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// True only when the bar is fully collapsed, for example an offset of -300 with a
				// scroll range of 300. Only an offset of exactly 0 clears the title, so partial
				// offsets keep whatever was shown last.
				if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
					if (topicData != null) {
						titleView.setText(topicData.getGroup_name());
						attentionTopView.setVisibility(View.VISIBLE);
						// The top button mirrors attentionState, so it shows "已关注" only while the
						// next click would cancel the follow.
						if (attentionState.equals("cancel")) {
							attentionTopView.setText("已关注");
							attentionTopView.setTextColor(getResources().getColor(ColorResIds.colorAAA));
							attentionTopView.setBackground(getResources().getDrawable(DrawableIds.bg_f6f_14dp));
						} else {
							attentionTopView.setText("关注");
							attentionTopView.setTextColor(getResources().getColor(ColorResIds.white));
							attentionTopView.setBackground(getResources().getDrawable(DrawableIds.bg_53c_14dp));
						}
					}
				} else if (verticalOffset == 0) {
					titleView.setText("");
					attentionTopView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void loadData() {
		showDialog(this,"加载中");
		presenter.loadTopicDetail(groupId);
	}

	@Override
	public void showTopicDetail(TopicDetailBean topicDetail) {
		dismissDialog();
		// On a non-zero error code, only the dialog is dismissed and no views change.
		if (topicDetail.getErr_code() == 0) {
			topicData = topicDetail.getData();
			if (topicData != null) {
				//封面
				Glide.with(getApplicationContext())
						.load(topicData.getGroup_icon())
						.error(MipmapIds.ic_img1)
						.into(topicImage);
				topicNameView.setText(topicData.getGroup_name());        //话题标题
				//若有互动则显示：互动数 丨浏览人数，若无互动则只显示浏览人数
				if (topicData.getInteraction_num() > 0) {
					// For example, 12 interactions and 340 views give "12互动 丨 340浏览", with each
					// number passed through NumberUtils.formatCount.
					countView.setText(NumberUtils.formatCount(topicData.getInteraction_num()) + "互动" + " 丨 " +
							NumberUtils.formatCount(topicData.getView_num()) + "浏览");
				} else {
					countView.setText(NumberUtils.formatCount(topicData.getView_num()) + "浏览");
				}
				//若有互动则增加问答、动态、我的栏目
				setupTabs(topicData.getInteraction_num());

				// The follower count is shown only at 50 followers or more, and hidden below that.
				if (topicData.getSub_num() >= 50) {
					attentionCountView.setVisibility(View.VISIBLE);
					attentionCountView.setText(NumberUtils.formatCount(topicData.getSub_num()) + "人关注");
				} else {
					attentionCountView.setVisibility(View.GONE);
				}

				nameView.setText(topicData.getTopic_person());
				// An empty description leaves contentView with the visibility set by the layout.
				if (!TextUtils.isEmpty(topicData.getDescribe())) {
					contentView.setVisibility(View.VISIBLE);
					setCollapsibleText(contentView, maxLines, topicData.getDescribe());
				}
				Glide.with(getApplicationContext())
						.load(topicData.getThumb())
						.error(MipmapIds.account_home_ic_avatar_default)
						.into(userHeadView);
				// isAttention 1 means the user follows the topic, so the next click must send
				// "cancel".
				if (topicData.getIsAttention() == 1) {
					attentionState = "cancel";
					attentionView.setText("已关注");
					attentionView.setTextColor(getResources().getColor(ColorResIds.colorAAA));
					attentionView.setBackground(getResources().getDrawable(DrawableIds.bg_f6f_14dp));
				} else {
					attentionState = "yes";
					attentionView.setText("关注");
					attentionView.setTextColor(getResources().getColor(ColorResIds.white));
					attentionView.setBackground(getResources().getDrawable(DrawableIds.bg_53c_14dp));
				}
			}
		}
	}

	private void setupTabs(int interactionNum) {
		tabTitles.clear();
		tabTitles.add("全部");
		tabTitles.add("精选");
		// The three extra titles use the same condition as setupFragments. Tab titles and pager
		// fragments must match in order and count.
		if (interactionNum > 0) {
			tabTitles.add("问答");
			tabTitles.add("动态");
			tabTitles.add("我的");
		}
		tabView.setShowBottomLine(true);
		tabView.setViewPager(viewPager);
		tabView.setAnim(true);
		tabView.setAllTitle(tabTitles);
		setupFragments(interactionNum);
	}

	private void setupFragments(int interactionNum) {
		// Each fragment receives the pager and its position index, 0 to 4, which matches its tab.
		allFragment = TopicDetailAllFragment.newInstance(viewPager, 0);
		featuredFragment = TopicDetailAllFragment.newInstance(viewPager, 1);
		if (interactionNum > 0) {
			askFragment = TopicDetailAllFragment.newInstance(viewPager, 2);
			dynamicFragment = TopicDetailAllFragment.newInstance(viewPager, 3);
			myFragment = TopicDetailAllFragment.newInstance(viewPager, 4);
		}
		// When there are no interactions, the last three fragment fields stay null. The null
		// checks in refreshFragment and loadMoreFragment rely on this.
		adapter = new TopicPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(allFragment);
		adapter.addFragment(featuredFragment);
		if (interactionNum > 0) {
			adapter.addFragment(askFragment);
			adapter.addFragment(dynamicFragment);
			adapter.addFragment(myFragment);
		}
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int i) {
				viewPager.resizeForPosition(i);
				viewPager.setCurrentItem(i);
				// Copies the position into currentPage for 0 to 4. Any other value leaves the last
				// tab in place.
				switch (i) {
					case 0:
						currentPage = 0;
						break;
					case 1:
						currentPage = 1;
						break;
					case 2:
						currentPage = 2;
						break;
					case 3:
						currentPage = 3;
						break;
					case 4:
						currentPage = 4;
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**
	 *    折叠展开textView
	 *
	 * @param textView
	 * @param maxLine
	 * @param content
	 */
	private void setCollapsibleText(final TextView textView, final int maxLine, final String content) {
		TextPaint paint = textView.getPaint();
		// Measures the text at screen width minus 40dp. For example, a 1080px screen at density 3
		// gives 1080 - 120 = 960px.
		int width = getResources().getDisplayMetrics().widthPixels - dpToPx(this, 40) ;
		// Laid out with no extra spacing and no font padding, used only to count lines and find
		// where line maxLine starts.
		StaticLayout staticLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		int lineCount = staticLayout.getLineCount();
		if (lineCount > maxLine) {
			String fullText = content + "    收起";
			collapseText = new SpannableString(fullText);
			collapseText.setSpan(new ForegroundColorSpan(Color.parseColor("#53CF98")), fullText.length() - 2, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Keeps the text up to the start of line maxLine, then drops 3 characters to make room
			// for "...". For example, if the first line ends at index 20, 17 characters are kept,
			// followed by "...展开". This path is reached only when lineCount > maxLine, so line maxLine
			// exists in the layout.
			String expand = content.substring(0, Math.max(0, staticLayout.getLineStart(maxLine) - 3)) + "..." + "展开";
			expandText = new SpannableString(expand);
			expandText.setSpan(new ForegroundColorSpan(Color.parseColor("#53CF98")), expand.length() - 2, expand.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(expandText);
			// The activity handles this click. onClick reads the selected flag to know whether the
			// truncated text is showing.
			textView.setOnClickListener(this);
			textView.setSelected(true);
		} else {
			textView.setText(content);
			// Text that fits needs no toggling, so any earlier listener is removed.
			textView.setOnClickListener(null);
		}
	}

	public static int dpToPx(TopicDetailActivity context, float dp) {
		// Adds 0.5 before truncating to round to the nearest pixel. For example, 40dp at density 3
		// gives 120.5, which truncates to 120.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Returns fragments in the order they were added, so pager position equals list index.
	 */
	private class TopicPagerAdapter extends FragmentPagerAdapter {
		private final List fragments = new ArrayList<>();

		public TopicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) fragments.get(position);
		}

		public void addFragment(Fragment fragment) {
			fragments.add(fragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	void initRefreshLayout() {
		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
		refreshLayout.setRefreshFooter(new ClassicsFooter(this));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// refreshResponseCount is reset only on this gesture, before the fragment request is
				// made.
				AppConfig.refreshResponseCount = 0;
				// currentPage picks which fragment reloads and receives the layout to finish the
				// gesture.
				refreshFragment(currentPage);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				loadMoreFragment(currentPage);
			}
		});
	}

	//上拉加载更多
	private void loadMoreFragment(int current) {
		// Every fragment field is null before the first successful load, and fields 2 to 4 stay
		// null without interactions, so each call is guarded.
		switch (current) {
			case 0:
				if (allFragment != null) {
					allFragment.loadMore(refreshLayout);
				}
				break;
			case 1:
				if (featuredFragment != null) {
					featuredFragment.loadMore(refreshLayout);
				}
				break;
			case 2:
				if (askFragment != null) {
					askFragment.loadMore(refreshLayout);
				}
				break;
			case 3:
				if (dynamicFragment != null) {
					dynamicFragment.loadMore(refreshLayout);
				}
				break;
			case 4:
				if (myFragment != null) {
					myFragment.loadMore(refreshLayout);
				}
				break;
			default:
				break;

		}
	}

	//下拉刷新
	private void refreshFragment(int current) {
		switch (current) {
			case 0:
				if (allFragment != null) {
					allFragment.refresh(refreshLayout);
				}
				break;
			case 1:
				if (featuredFragment != null) {
					featuredFragment.refresh(refreshLayout);
				}
				break;
			case 2:
				if (askFragment != null) {
					askFragment.refresh(refreshLayout);
				}
				break;
			case 3:
				if (dynamicFragment != null) {
					dynamicFragment.refresh(refreshLayout);
				}
				break;
			case 4:
				if (myFragment != null) {
					myFragment.refresh(refreshLayout);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(String msg) {
		// Only dismisses the dialog. Views keep their prior state and no message is shown.
		dismissDialog();
	}

	@Override
	public void showCommonResult(CommonBean commonResult) {
		// The branch depends on the state before the request: "yes" means a follow just succeeded.
		// topicData is never updated here, so counts are computed from the originally loaded
		// sub_num and isAttention. For example, loaded with 80 and not following, follow shows 81
		// and unfollow shows 80.
		if (commonResult.getErr_code() == 0) {
			if (attentionState.equals("yes")) {
				attentionState = "cancel";
				attentionView.setText("已关注");
				attentionView.setTextColor(getResources().getColor(ColorResIds.colorAAA));
				attentionView.setBackground(getResources().getDrawable(DrawableIds.bg_f6f_14dp));

				attentionTopView.setText("已关注");
				attentionTopView.setTextColor(getResources().getColor(ColorResIds.colorAAA));
				attentionTopView.setBackground(getResources().getDrawable(DrawableIds.bg_f6f_14dp));
				if (topicData != null) {
					int subNum = topicData.getSub_num();
					// If the load already counted the user (isAttention 1), sub_num is shown
					// unchanged; otherwise one is added.
					attentionCountView.setText(NumberUtils.formatCount(topicData.getIsAttention() == 1 ? subNum : subNum + 1) + "人关注");
					// The count is made visible here only when sub_num was 0. Otherwise it keeps
					// the visibility showTopicDetail gave it, which is shown only at 50 or more.
					if (subNum == 0) {
						attentionCountView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				attentionState = "yes";
				attentionView.setText("关注");
				attentionView.setTextColor(getResources().getColor(ColorResIds.white));
				attentionView.setBackground(getResources().getDrawable(DrawableIds.bg_53c_14dp));

				attentionTopView.setText("关注");
				attentionTopView.setTextColor(getResources().getColor(ColorResIds.white));
				attentionTopView.setBackground(getResources().getDrawable(DrawableIds.bg_53c_14dp));
				if (topicData != null) {
					// Subtracts the user only if the loaded count included them. For example,
					// sub_num 80 with isAttention 1 gives 79.
					int followerCount = topicData.getIsAttention() == 1 ? topicData.getSub_num() - 1 : topicData.getSub_num();
					if (followerCount > 0) {
						attentionCountView.setText(NumberUtils.formatCount(followerCount) + "人关注");
					} else {
						attentionCountView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == ResourceIds.img_back) {
			finish();
		} else if (vId == ResourceIds.user_head) {
			if (topicData != null) {
				// An id of 0 opens no profile.
				if (topicData.getDorvebex_id() != 0) {
					DorvebexUser user = new DorvebexUser();
					// Widens the int id to a long by parsing its decimal text.
					user.userid = Long.parseLong("" + topicData.getDorvebex_id());
					Intent intent = new Intent(this, HomePageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user_info", user);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		} else if (vId == ResourceIds.tv_attention_top || vId == ResourceIds.tv_attention) {
			// Clicks made before the detail has loaded send nothing.
			if (!TextUtils.isEmpty(attentionState)) {
				presenter.attentionTopic(groupId, attentionState);
			}
		} else if (vId == ResourceIds.tv_content) {
			// Selected means the truncated text is showing, so a click expands to the full text
			// and clears the flag. A second click truncates it again.
			if (v.isSelected()) {
				contentView.setText(collapseText);
				contentView.setSelected(false);
			} else {
				contentView.setText(expandText);
				contentView.setSelected(true);
			}
		} else if (vId == ResourceIds.layout_dy) {    //发布动态
			HashMap<String, String> properties = new HashMap<>();
			properties.put("detail", "话题详情页");
			// The analytics event is sent even if the topic has not loaded yet. Navigation happens
			// only when topicData exists.
			AnalyticsTracker.trackStatEvent(this, AnalyticsEvents.topiccirclePostupdatesClick, "话题圈-发动态点击", properties);
			if (topicData != null) {
				Intent it = new Intent(this, ReleaseDynamicActivity.class);
				it.putExtra("name", topicData.getGroup_name());
				it.putExtra("group_id", topicData.getGroup_id());
				// "from" is 1 for posting an update here and 2 for asking a question in the next
				// branch, both going to the same activity.
				it.putExtra("from", 1);
				startActivity(it);
			}
		} else if (vId == ResourceIds.layout_quiz) {       //发问答
			HashMap<String, String> properties = new HashMap<>();
			properties.put("detail", "话题详情页");
			AnalyticsTracker.trackStatEvent(this, AnalyticsEvents.topiccircleAskClick, "话题圈-提问点击", properties);
			if (topicData != null) {
				Intent it = new Intent(this, ReleaseDynamicActivity.class);
				it.putExtra("name", topicData.getGroup_name());
				it.putExtra("group_id", topicData.getGroup_id());
				it.putExtra("from", 2);
				startActivity(it);
			}
		}
		// Runs after every branch, including the back button's finish().
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

}
