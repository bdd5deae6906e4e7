/*
 * First step of the file list chain that FileManagerPresenter starts. It receives the external
 * card state. When the state is OK, it sets the work mode through WorkModeCallback, which then
 * loads the file list for dirs and type. Any other state, or a failed request, only dismisses the
 * dialog, so no list is loaded.
 */
package com.pelveren.lercenker.main.presenter;

import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.lercenker.common.util.RequestObserver;
import com.pelveren.lercenker.common.util.WorkModeUtil;

class ExternalCardStateCallback extends RequestObserver<Integer> {
    /**
     * These fields are not used here; WorkModeCallback reads them to build the file list request.
     */
    final String[] dirs;
    final int type;
    final FileManagerPresenter presenter;

    ExternalCardStateCallback(FileManagerPresenter presenter, boolean showLoading, String[] dirs, int type) {
        super(showLoading);
        this.presenter = presenter;
        this.dirs = dirs;
        this.type = type;
    }

    @Override
    protected void onFailure(Throwable e) {
        DialogManager.getInstance().dismiss();
    }

    @Override
    protected void onSuccess(Integer state) {
        // 状态为 0 时先设置工作模式，成功后再加载文件列表
        if (state == CommandConstant.ExternalCardStatus.OK) {
            // The work mode comes from WorkModeUtil as a string. The nested observer joins the
            // same presenter disposables, so disposing the presenter also stops this step.
            UnifiedLink.getInstance().proxy()
                    .setWorkMode(String.valueOf(WorkModeUtil.INSTANCE.getMode()), new WorkModeCallback(this,false).subscribe(presenter.getDisposables()));
        } else if (CommandConstant.ExternalCardStatus.REMOVED == state) {
            // A removed card and any unknown state end the chain the same way, with no list
            // loaded.
            DialogManager.getInstance().dismiss();
        } else {
            DialogManager.getInstance().dismiss();
        }
    }
}
