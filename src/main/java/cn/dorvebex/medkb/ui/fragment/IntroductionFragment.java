/*
 * Shows one intro page: all four panels start hidden and only the one named by the type string is
 * made visible, while a tap on the jump image is handed to a listener given at creation.
 * newInstance sets the type and listener before onCreateView inflates the layout and runs
 * initViews.
 */
package cn.dorvebex.medkb.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.android.base.BaseFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class IntroductionFragment extends BaseFragment {

    private String pageType;

    //点击进入按钮监听
    public interface OnJumpListener {
        void onJump();
    }

    private OnJumpListener onJumpListener;

    /**
     * The type is also kept in arguments, so a framework-recreated instance restores it; the
     * listener lives only in a field, so such an instance has it null.
     */
    public static IntroductionFragment newInstance(String type, OnJumpListener listener) {

        IntroductionFragment fragment = new IntroductionFragment();
        fragment.pageType = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        fragment.onJumpListener = listener;
        return fragment;
    }

    private void initViews(View view) {
        ImageView jumpIv = view.findViewById(ResourceIds.img_jump);
        View oneView = view.findViewById(ResourceIds.rl_one);
        View twoView = view.findViewById(ResourceIds.rl_two);
        View threeView = view.findViewById(ResourceIds.rl_three);
        View fourView = view.findViewById(ResourceIds.rl_four);
        oneView.setVisibility(View.GONE);
        twoView.setVisibility(View.GONE);
        threeView.setVisibility(View.GONE);
        fourView.setVisibility(View.GONE);

        // Falls back to the saved argument when the field is empty, as when the framework rebuilds
        // the fragment from its arguments.
        if (pageType == null && getArguments() != null) {
            pageType = getArguments().getString("type");
        }
        // Matching is case-sensitive; a type other than one, two, three or four leaves every panel
        // hidden.
        if (pageType.equals("one")) {
            oneView.setVisibility(View.VISIBLE);
        }
        if (pageType.equals("two")) {
            twoView.setVisibility(View.VISIBLE);
        }
        if (pageType.equals("three")) {
            threeView.setVisibility(View.VISIBLE);
        } else if (pageType.equals("four")) {
            fourView.setVisibility(View.VISIBLE);
        }

        // The listener runs before the click is reported to Sensors Data tracking.
        jumpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJumpListener.onJump();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new view is inflated and set up on every call; nothing is cached between calls.
        View root = inflater.inflate(LayoutIds.fragment_introduction, container, false);
        initViews(root);
        return root;
    }
}
