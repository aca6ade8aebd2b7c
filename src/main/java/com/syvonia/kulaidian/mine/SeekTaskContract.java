package com.syvonia.kulaidian.mine;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.detail.SeekTaskEntity;

/**
 * 寻找任务契约类
 */
public interface SeekTaskContract {

    interface View extends BaseView<Presenter> {
        // 显示寻找任务
        void showTask(SeekTaskEntity task);

        // 显示空数据提示
        void showEmpty();

        // 显示错误提示
        void showError();
    }

    /**
     * View under the name that the screen and the presenter use.
     */
    interface View2 extends View {
    }

    interface TaskView extends View2 {
    }

    /**
     * Both loading and submitting take the task id, so the caller passes it on each call.
     */
    interface Presenter extends BasePresenter {
        // 加载寻找任务
        void loadTask(String taskId);

        // 提交任务
        void submitTask(String taskId);
    }
}
