/*
 * Base for presenter-backed activities: onCreate sets the status bar white, reads extras, inflates
 * the layout, optionally binds ButterKnife, creates the presenter, then calls initView and
 * initData. A DOWN touch is swallowed when StatusBarUtils.isFastClick reports it, and a touch that
 * no view consumes hides the soft keyboard.
 */
package cn.dorvebex.medkb.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.dorvebex.medkb.R;

import app.statusbar.StatusBarUtils;

import base.BasePresenter;
import base.BaseView;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView{

	/**
	 * 获取布局资源id
	 */
	protected abstract int getLayoutId();

	/**
	 * 声明Presenter
	 */
	public abstract T createPresenter();

	//获取绑定presenter
	protected T presenter;

	//初始化View
	protected abstract void initView();

	//初始化Data
	protected abstract void initData();

	protected boolean shouldBindButterKnife() {
		return true;
	}

	public Context context = this;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// swallow repeated taps that come too quickly
			if (StatusBarUtils.isFastClick()) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarColor(this, R.color.white);
		// Runs before setContentView and before the presenter exists, so an override can only read
		// state and must not touch views or the presenter.
		readIntentExtras(savedInstanceState);
		setContentView(getLayoutId());
		if (shouldBindButterKnife()) {
			ButterKnife.bind(this);
		}
		// Created after binding and before initView, so initView and initData can use both the
		// bound views and the presenter.
		presenter = createPresenter();
		initView();
		initData();
	}



	protected void readIntentExtras(Bundle savedInstanceState) {
		/* nothing to do by default */
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * 点击空白处软键盘收回
	 *
	 * @param ev
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The event counts as handled only when the keyboard was actually hidden; with no
			// focused view the default handling applies.
			return imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(ev);
	}
}
