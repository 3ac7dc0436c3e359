// Stand-in for com.google.android.play.core.install.InstallState: install-progress snapshot
package com.google.android.play.core.install;

public class InstallState {
    final int status;

    public InstallState(int status) {
        this.status = status;
    }

    public int installStatus() {
        return status;
    }
}
