/*
 * An edit text that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. The view registers itself through
 * super as its own focus, touch and text listener. The overridden setters only store outside
 * listeners, which the focus and touch callbacks then forward to, so the internal handling stays
 * in place.
 */
package cn.dorvebex.medkb.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.DimenIds;
import app.res.MipmapIds;

/**
 *
 * 按需要显示删除按钮的输入框
 */

public class ClearableEditText extends AppCompatEditText implements
        View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;// 删除按钮图片
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusListener;

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(
                    MipmapIds.ic_search_history_item_del);
        }
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's current
        // bounds; without them the icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding((int) getResources().getDimension(DimenIds.margin_small));

        // 设置焦点改变的监听
        super.setOnFocusChangeListener(this);
        // 设置触摸监听和输入框里面内容发生改变的监听
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    /**
     * 隐藏或者显示清空按钮
     */
    private void setClearIconVisible(boolean visible) {
        // Only the right slot is swapped; the other three drawables are read back and passed
        // through unchanged.
        Drawable right = visible ? clearIcon : null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right,
                compoundDrawables[3]);
    }

    /**
     * 当ClearDrawable出现时，触摸它触发的行为
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A hit is any x to the right of the icon's left edge, e.g. width 600, right padding 20
        // and icon 48 give x > 532; the test applies only while the icon is shown.
        if (getCompoundDrawables()[2] != null
                && event.getX() > (getWidth() - getPaddingRight() - clearIcon
                .getIntrinsicWidth())) {
            if (event.getAction() == MotionEvent.ACTION_UP)
                setText("");
            // Every event in that strip is consumed, not only ACTION_UP, so the gesture never
            // reaches the text field; clearing then runs afterTextChanged, which hides the icon.
            return true;
        }
        if (touchListener != null) return touchListener.onTouch(v, event);
        else return false;
    }

    /**
     * 当ClearableEditText焦点发生变化的时候，判断里面字符串是否为空设置ClearableEditText的删除按钮
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));

        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This one method is both TextView's own hook and the TextWatcher callback; it only
        // forwards to TextView.
        super.onTextChanged(s, start, before, count);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(s));
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }
}
