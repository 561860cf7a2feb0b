// Stand-in for the ms Banner library's base page transformer (wenchaosong Banner, not served by a registry).
package com.ms.banner.transformer;

import android.view.View;

public abstract class ABaseTransformer {
    protected abstract boolean shouldTransform();

    protected abstract void transformPage(View view, float position);
}
