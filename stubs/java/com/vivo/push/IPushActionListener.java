// Stand-in for vivo push's action callback (not served by a registry).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
