package com.syvonia.kulaidian.presenter.multimedia;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.multimedia.MultimediaContract;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;

/**
 * The saved call videos, one a page, for picking the one a contact's calls show.
 */
public class CallVideoPresenter implements MultimediaContract.Presenter {
    private MultimediaContract.View view;

    @Override
    public void start() {
    }

    @Override
    public void setView(MultimediaContract.View view) {
        this.view = view;
    }

    @Override
    public CommonAdapter<MultimediaInfo> createAdapter() {
        return new CommonAdapter<MultimediaInfo>(view.getContext(), R.layout.adapter_contact_call_recycler,
                MultimediaDao.getInstance().loadMultimediaList(null)) {
            @Override
            protected void convert(ViewHodler holder, MultimediaInfo info, int position) {
                if (!TextUtils.isEmpty(info.getPicturePath())) {
                    holder.<KuVideoView>getView(R.id.adapter_contact_call_recycler_kuvideo)
                            .setBackgroundLocalImage(info.getPicturePath());
                }
            }
        };
    }

    /**
     * The spinner of the set button: one turn a second, until cleared.
     */
    @Override
    public RotateAnimation createRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
