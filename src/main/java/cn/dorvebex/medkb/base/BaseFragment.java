/*
 * Base for presenter-backed fragments: onAttach keeps the host context, and onCreateView inflates
 * the layout, binds ButterKnife, installs a touch listener that hides the keyboard, creates the
 * presenter, then calls initView with the root view and initData with that context. onDestroyView
 * releases the ButterKnife binding. The pause, resume, visibility, hidden and view-created
 * callbacks each call super and then report to the Sensors Data FragmentTrackHelper.
 */
package cn.dorvebex.medkb.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import base.BasePresenter;
import base.BaseView;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {
	/**
	 * 声明Presenter
	 */
	public abstract T createPresenter();

	//获取绑定presenter
	protected T presenter;
	/**
	 * Simple name of the runtime subclass, not of BaseFragment.
	 */
	protected final String tag = getClass().getSimpleName();
	protected abstract int getLayoutId();
	protected abstract void initView(View v);
	protected abstract void initData(Context context);

	public Context context;

	private Unbinder unbinder;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// onAttach runs before onCreateView, so initData receives this context rather than null.
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(getLayoutId(),container,false);
		unbinder = ButterKnife.bind(this, v);
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (event.getAction() == MotionEvent.ACTION_DOWN && getActivity().getCurrentFocus() != null
						&& getActivity().getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returns false so hiding the keyboard never consumes the touch and the view's
				// other handling still runs.
				return false;
			}
		});
		presenter = createPresenter();
		initView(v);
		initData(context);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			// unbinder is then nulled because a second unbind on a ButterKnife binder throws
			// IllegalStateException, as the binders here show.
			unbinder.unbind();
			unbinder = null;
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
		FragmentTrackHelper.trackFragmentResume(this);
	}

	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}

	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}
}
