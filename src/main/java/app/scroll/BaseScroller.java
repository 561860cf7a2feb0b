/*
 * Adapts Android's OverScroller to the ScrollerBase contract: the constructor creates one
 * OverScroller from the given context, and each override forwards its call to it unchanged.
 * Subclasses can reach the same instance through the protected field.
 */
package app.scroll;

import android.content.Context;
import android.widget.OverScroller;

public abstract class BaseScroller extends ScrollerBase {
    
    protected final OverScroller scroller;
    
    public BaseScroller(Context context) {
        scroller = new OverScroller(context);
    }
    
    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }
    
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }
    
    /**
     * The value is the position from the last computeScrollOffset call on scroller, so callers
     * must advance it there to see fling progress.
     */
    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }
    
    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }
    
    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
    
}
