/*
 * Second step of the file list chain: once the work mode is set, it loads the file list using the
 * dirs and type held by the parent ExternalCardStateCallback. A failure dismisses the dialog and
 * ends the chain.
 */
package com.pelveren.lercenker.main.presenter;

import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.lercenker.common.util.RequestObserver;

class WorkModeCallback extends RequestObserver<Boolean>{
    private final ExternalCardStateCallback parent;

    WorkModeCallback(ExternalCardStateCallback parent, boolean showLoading) {
        super(showLoading);
        this.parent = parent;
    }

    @Override
    protected void onFailure(Throwable e) {
        DialogManager.getInstance().dismiss();
    }

    @Override
    protected void onSuccess(Boolean aBoolean) {
        // The result value is not checked; any success moves on to loadFileList, which shows its
        // own loading state.
        parent.presenter.loadFileList(parent.dirs, parent.type);
    }

}
