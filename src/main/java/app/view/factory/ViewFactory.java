/*
 * Interface that builds a View from a context, type code and data.
 */
package app.view.factory;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View createView(Context context, int type, Object data);
}
