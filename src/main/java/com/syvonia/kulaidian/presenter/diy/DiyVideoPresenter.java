package com.syvonia.kulaidian.presenter.diy;

import android.content.Context;

import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.diy.LocalVideoContract;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.LocalVideo;
import com.syvonia.kulaidian.entity.diy.VideoCover;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.service.download.diy.DiyVideoCoverService;
import com.syvonia.kulaidian.service.download.diy.GrabVideoTask;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.utils.CryptoUtils;

/**
 * Makes a DIY video the call video. A grabbed one is downloaded by GrabVideoTask, whose DownEvents
 * the screen follows; a local one is recorded in place. Either becomes the ring id, and its cover
 * is made by DiyVideoCoverService.
 */
public class DiyVideoPresenter implements LocalVideoContract.Presenter {

    private final LocalVideoContract.View view;

    public DiyVideoPresenter(Context context, LocalVideoContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void uploadGrabVideo(GrabVideo grabVideo) {
        new GrabVideoTask(grabVideo).execute();
    }

    @Override
    public void uploadLocalVideo(LocalVideo localVideo) {
        String videoPath = localVideo.getData();
        String id = CryptoUtils.md5(videoPath);
        String imagePath = ApiConfig.coverDir + "/" + CryptoUtils.md5(videoPath) + ".jpg";
        MultimediaInfo info = new MultimediaInfo();
        info.setMultimediaId(id);
        info.setSongName("自制来电");
        info.setVideoPath(videoPath);
        info.setPicturePath(imagePath);
        if (MultimediaDao.getInstance().saveMultimedia(info) && KuCallPrefs.saveRingId(id)) {
            VideoCover cover = new VideoCover();
            cover.id = id;
            cover.videoPath = videoPath;
            cover.imagePath = imagePath;
            DiyVideoCoverService.startGrab(cover);
            view.showEmpty();
        } else {
            view.hideEmpty();
        }
    }
}
