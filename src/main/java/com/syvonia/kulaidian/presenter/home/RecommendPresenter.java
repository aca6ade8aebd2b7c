/*
 * Drives the recommended-topics list. It pages topics in from HomeApi, builds the adapter that
 * renders each topic with up to three video covers, and handles the row clicks as their shared
 * OnClickListener. The adapter is kept in a field because onClick reads topics back from
 * adapter.getData() using the row position stored in each view's tag, so createSpecialAdapter must
 * run before any click. Liking updates the topic locally right after sending the action, without
 * waiting for a reply, and then rebinds the row.
 */
package com.syvonia.kulaidian.presenter.home;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.wx.goodview.GoodView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.recommend.RecommendCommentActivity;
import com.syvonia.kulaidian.activity.seek.SeekDetailActivity;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.contract.RecommendContract;
import com.syvonia.kulaidian.entity.home.RecommendEntity;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.network.api.HomeApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.media.FileUploadUtils;
import com.syvonia.kulaidian.utils.AppGlideModule;
import com.syvonia.kulaidian.utils.ToastUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecommendPresenter implements View.OnClickListener, RecommendContract.Presenter {

    private RecommendContract.View2 recommendView;
    /**
     * Current page: loadData resets it to 1, release advances it, and a skipped or failed load
     * steps it back.
     */
    private int page;
    private int pageSize = 20;
    private CommonAdapter<RecommendEntity.SpecialListBean> adapter;

    @Override
    public void start() {

    }

    @Override
    public void setView(RecommendContract.View2 view) {
        this.recommendView = view;
    }

    @Override
    public CommonAdapter<RecommendEntity.SpecialListBean> createSpecialAdapter(List<RecommendEntity.SpecialListBean> mData) {
        // Shared across binds. A new random icon is drawn on each bind, so a row's title icon can
        // change when the row is rebound.
        final Random random = new Random();
        final Context context = recommendView.getContext();
        final int[] picIds = new int[]{
                R.drawable.home_title_icon_one, R.drawable.home_title_icon_two,
                R.drawable.home_title_icon_tre, R.drawable.home_title_icon_four
        };

        adapter = new CommonAdapter<RecommendEntity.SpecialListBean>(context, R.layout.item_home_recommend_context, mData) {

            // Both arrays are indexed directly by is_fabulous, so that field must be 0 or 1; any
            // other value throws ArrayIndexOutOfBoundsException.
            int[] goodIds = new int[]{R.drawable.home_good_one, R.drawable.home_good_two};
            int[] goodColors = new int[]{Color.parseColor("#999999"), Color.parseColor("#EB88A1")};

            @Override
            protected void convert(ViewHodler holder, RecommendEntity.SpecialListBean o, int i) {
                int index = random.nextInt(picIds.length);
                holder.setImageResource(R.id.item_home_recommend_context_title_icon, picIds[index]);
                holder.setText(R.id.item_home_recommend_context_title_text, o.getMain_title());
                holder.setText(R.id.item_home_recommend_context_brief, o.getSubtitle());
                holder.setText(R.id.item_home_recommend_context_good_count, String.valueOf(o.getCount_fabulous()));
                holder.setText(R.id.item_home_recommend_context_comment_count, String.valueOf(o.getCount_comment()));

                holder.setImageResource(R.id.item_home_recommend_context_good_icon, goodIds[o.getIs_fabulous()]);
                holder.setTextColor(R.id.item_home_recommend_context_good_count, goodColors[o.getIs_fabulous()]);

                ImageView[] imageViews = new ImageView[3];
                imageViews[0] = holder.getView(R.id.item_home_recommend_context_img1);
                imageViews[1] = holder.getView(R.id.item_home_recommend_context_img2);
                imageViews[2] = holder.getView(R.id.item_home_recommend_context_img3);

                // Turning a null list into an empty one lets the loop treat it as zero covers and
                // hide all three slots.
                if (o.getVideo() == null) {
                    o.setVideo(new ArrayList<RecommendEntity.SpecialListBean.VideoBean>());
                }
                int size = o.getVideo().size();
                // A slot with a matching video shows its cover and carries the VideoBean as a tag.
                // The rest go INVISIBLE, so the row keeps its layout. For example, two videos fill
                // img1 and img2 and hide img3.
                for (int j = 0; j < 3; j++) {
                    ImageView imageView = imageViews[j];
                    if (j <= (size - 1)) {
                        imageView.setVisibility(View.VISIBLE);
                        RecommendEntity.SpecialListBean.VideoBean videoBean = o.getVideo().get(j);
                        AppGlideModule.load(recommendView.getActivity(),
                                videoBean.getVt_oss_key_cover() + "?x-oss-process=style/smallcover",
                                imageView, AppGlideModule.ImageMode.COMPRESS_HALF);
                        imageView.setOnClickListener(RecommendPresenter.this);
                        // All three image views use the img1 id as the tag key, and that is the
                        // key onClick reads for any of them.
                        imageView.setTag(R.id.item_home_recommend_context_img1, videoBean);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                // The adapter position is stored as a plain tag so onClick can find the topic;
                // itemView instead gets the position plus one.
                holder.setTag(R.id.item_home_recommend_context_comment_layout, i);
                holder.setTag(R.id.item_home_recommend_context_good_layout, i);
                holder.setOnClickListener(R.id.item_home_recommend_context_comment_layout, RecommendPresenter.this);
                holder.setOnClickListener(R.id.item_home_recommend_context_good_layout, RecommendPresenter.this);
                holder.itemView.setTag(i + 1);
            }
        };
        return adapter;
    }

    @Override
    public void loadData() {
        page = 1;
        loadRecommend(page);
    }

    @Override
    public void release() {
        // Advanced before loading; loadRecommend steps it back if the request is not sent or
        // fails.
        page++;
        loadRecommend(page);
    }

    /**
     * The parameter shadows the field, hence this.page when rolling back. The callback reports the
     * page that was requested, not the field's later value.
     */
    private void loadRecommend(final int page) {
        if(!FileUploadUtils.isNetworkAvailable()){
            Log.e("RecommendError", "没有网络");
            recommendView.hideLoading();
            // For example, release moves page from 3 to 4, and being offline puts it back to 3, so
            // the next release asks for 4 again.
            this.page--;
            return ;
        }
        HomeApi.getInstance().loadRecommend(recommendView.getPosition(), page,
                pageSize, new NetworkCallback<RecommendEntity>() {

                    @Override
                    public void onSuccess(BaseResponse<RecommendEntity> response, String message) {
                        recommendView.showItem(response.vdata, page);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        Log.e("RecommendError", "请求报错了");
                        RecommendPresenter.this.page--;
                        // Connection faults only hide the loading state, a ServiceException shows
                        // the server's message, and any other error shows a fixed message.
                        if(error instanceof SocketTimeoutException || error instanceof UnknownHostException){
                            recommendView.hideLoading();
                        }else if(error instanceof ServiceException){
                            recommendView.showMessage(((ServiceException) error).getErrorMsg());
                        }else{
                            recommendView.showMessage("获取数据异常,请尝试稍后重试");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_home_recommend_context_img1:
            case R.id.item_home_recommend_context_img2:
            case R.id.item_home_recommend_context_img3:
                RecommendEntity.SpecialListBean.VideoBean videoBean = (RecommendEntity.SpecialListBean.VideoBean) view.getTag(R.id.item_home_recommend_context_img1);
                SeekDetailActivity.start(view.getContext(), videoBean.getAudio_mid(), videoBean.getVt_mid(),
                        videoBean.getVt_oss_key_video(), videoBean.getVt_title(), videoBean.getVt_oss_key_cover(),
                        videoBean.getVt_oss_key_audio(), videoBean.getVt_song_name(), videoBean.getVt_song_artist(),
                        videoBean.getVt_count_play(), videoBean.getVt_count_download());
                break;
            case R.id.item_home_recommend_context_comment_layout:
                // The tag is the adapter position set in convert, read back through its string
                // form.
                Integer i = Integer.valueOf(view.getTag().toString());
                RecommendEntity.SpecialListBean o = adapter.getData().get(i);

                // 判断专题评论是否允许
                int isComment = o.getIs_comment();
                // is_comment 1 opens the comment screen, 0 shows a toast, and other values do
                // nothing; the analytics event is logged in every case.
                if (isComment == 1) {
                    RecommendCommentActivity.start(view.getContext(), o.getS_mid());
                } else if (isComment == 0) {
                    ToastUtil.showToast("该专题已关闭评论");
                }

                MobclickAgent.onEvent(view.getContext(), "recommend_comment");
                break;
            case R.id.item_home_recommend_context_good_layout:
                // A user who is not logged in is sent to login, and the topic is left unchanged.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    Integer index = Integer.valueOf(view.getTag().toString());
                    RecommendEntity.SpecialListBean entity = adapter.getData().get(index);

                    int isFavorite = entity.getIs_fabulous();
                    // The state before the toggle is what gets sent; the null callback means the
                    // reply is not handled.
                    HomeApi.getInstance().sendAction(entity.getS_mid(), isFavorite, null);

                    // XOR flips the flag: 1 becomes 0 and 0 becomes 1.
                    entity.setIs_fabulous(isFavorite ^ 1);
                    GoodView goodView = new GoodView(view.getContext());
                    // The branch uses the old value. A topic that was liked with 10 likes drops to
                    // 9 and shows a grey "-1"; otherwise the count rises by one with a "+1" in the
                    // second colour.
                    if (isFavorite == 1) {
                        entity.setCount_fabulous(entity.getCount_fabulous() - 1);
                        goodView.setText("-1", Color.parseColor("#999999"), 12);
                        goodView.show(view.findViewById(R.id.item_home_recommend_context_good_icon));
                        MobclickAgent.onEvent(view.getContext(), "recommend_unlike");
                    } else {
                        if (goodView == null) {
                            goodView = new GoodView(recommendView.getContext());
                        }
                        goodView.setText("+1", Color.parseColor("#EB88A1"), 12);
                        goodView.show(view.findViewById(R.id.item_home_recommend_context_good_icon));
                        entity.setCount_fabulous(entity.getCount_fabulous() + 1);
                        MobclickAgent.onEvent(view.getContext(), "recommend_like");
                    }
                    // Rebinding the row lets goodIds and goodColors show the new is_fabulous and
                    // the updated count.
                    adapter.notifyItemChanged(index);
                } else {
                    LoginActivity.launch(view.getContext());
                }
                break;
            default:
                break;
        }
    }
}
