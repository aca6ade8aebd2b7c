package com.syvonia.kulaidian.contract.mine;

import com.syvonia.kulaidian.entity.diy.ReptilianEntity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.entity.user.UserInfo;

import java.util.List;

/**
 * The mine page (user, rings, counts) and its presenter.
 */
public interface MineContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showUserInfo(UserInfo userInfo);

        void showUnLoginState();

        void setRedPointCount(int count);

        void showRingList(List<MultimediaInfo> rings);

        void updateTabTitles(String likeTitle, String callTitle, String workTitle);

        void showTutorialDialog();

        void checkCopyTutorial();

        void showLoadingDialog();

        void showPhoneCallPreview(ReptilianEntity reptilianEntity);

        void showAlertDialog();
    }

    interface Presenter {
        void loadUserInfo();

        void loadRingList();

        void loadCounts(String userId);

        void checkRedPoint();

        void onRingSelected(MultimediaInfo ring);

        void handleLocalVideo();

        void handleNetworkVideo();

        void handleTag();

        void openSetting();
    }
}
