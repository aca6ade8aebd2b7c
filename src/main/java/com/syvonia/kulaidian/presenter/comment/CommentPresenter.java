/*
 * Presents the comment list for one target and posts new replies, turning network results into
 * calls on the attached view. setView must run before any other method. The value passed to
 * submitComment becomes the targetMid that both loadComments and replyComment send, so it has to
 * be set before either request. Paging lives in page, which loadComments advances before each
 * request and rolls back on failure. The shared textWatcher restyles the submit button whenever
 * the input turns empty or non-empty. createAdapter builds the list adapter that renders each
 * comment with a relative timestamp.
 */
package com.syvonia.kulaidian.presenter.comment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.comment.CommentContract;
import com.syvonia.kulaidian.entity.recommend.RecommendCommentEntity;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.network.api.RecommendCommentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.media.FileUploadUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommentPresenter implements CommentContract.Presenter {

    private CommentContract.View2 view;
    /**
     * Last page number requested; it starts at 0, so the first plain loadComments call asks for
     * page 1.
     */
    private int page = 0;
    private int pageSize = 20;
    private String targetMid;

    @Override
    public void start() {

    }

    @Override
    public void setView(CommentContract.View2 view) {
        this.view = view;
    }

    @Override
    public TextWatcher createTextWatcher() {
        return textWatcher;
    }

    /**
     * createTextWatcher hands out this single instance, so every input it is attached to drives
     * the same submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because of the trim, input made only of spaces counts as empty and keeps the button
            // in its grey styling.
            String str = s.toString().trim();
            updateButtons(str.length() != 0);
        }
    };

    @Override
    public void loadComments() {
        // When offline, page is left untouched, so the next call retries the same page.
        if(!FileUploadUtils.isNetworkAvailable()){
            view.clearInput();
            return ;
        }
        // Incremented before the request so that it matches the page actually requested; onError
        // undoes it.
        page++;
        RecommendCommentApi.getInstance().loadComments(targetMid, page, pageSize, new NetworkCallback<RecommendCommentEntity>() {
            @Override
            public void onSuccess(BaseResponse<RecommendCommentEntity> response, String message) {
                List<RecommendCommentEntity.CommentListBean> commentList = response.vdata.getComment_list();
                view.showComments(commentList);
            }

            @Override
            public void onError(Throwable error) {
                // Rolling back keeps page at the last page that loaded; for example, a failed
                // request for page 3 leaves page at 2.
                page--;
                // Connection timeouts and unresolved hosts only clear the input, a
                // ServiceException puts the server's message in the input hint, and any other
                // error shows a fixed hint.
                if(error instanceof SocketTimeoutException || error instanceof UnknownHostException){
                    view.clearInput();
                }else if(error instanceof ServiceException){
                    view.setInputHint(((ServiceException) error).getErrorMsg());
                }else{
                    view.setInputHint("获取数据异常,请尝试稍后重试");
                }
            }
        });
    }

    /**
     * Only stores the id that later requests use; no request is sent here.
     */
    @Override
    public void submitComment(String featuredMid) {
        this.targetMid = featuredMid;
    }

    @Override
    public CommonAdapter<RecommendCommentEntity.CommentListBean> createAdapter(List<RecommendCommentEntity.CommentListBean> mData) {
        CommonAdapter<RecommendCommentEntity.CommentListBean> adapter =
                new CommonAdapter<RecommendCommentEntity.CommentListBean>(view.getContext(), R.layout.item_recommend_comment, mData) {
                    // Created once per adapter and reused for every row. cdate must match this
                    // pattern, otherwise parse throws and the time text is blanked.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Milliseconds in one hour and in one minute, used below both as thresholds
                    // and as divisors.
                    private long hod = 60 * 60 * 1000;
                    private long mod = 60 * 1000;

                    @Override
                    protected void convert(ViewHodler holder, RecommendCommentEntity.CommentListBean o, int i) {
                        // Read on each bind, so a comment's age is measured against the moment its
                        // row is bound.
                        long currentTime = System.currentTimeMillis();
                        holder.setText(R.id.item_recommend_comment_context, com.text.format.TextFormatter.format(o.getContent()));
                        holder.setText(R.id.item_recommend_comment_nikeName, o.getU_nickname());
                        SimpleDraweeView avatarView = holder.getView(R.id.item_recommend_comment_userHead);
                        if (null == o.getU_avatar() || o.getU_avatar().length() == 0) {
                            avatarView.setImageResource(R.drawable.default_portrait_black);
                        } else {
                            avatarView.setImageURI(o.getU_avatar());
                        }
                        try {
                            long diff = currentTime - sf.parse(o.getCdate()).getTime();
                            // Older than six hours shows the raw cdate. From one hour it shows
                            // whole hours: a diff of 9,000,000 ms is 2.5 h, and integer division
                            // prints 2. From one minute it shows whole minutes. Anything younger,
                            // including a negative diff from a future cdate, gets the fixed label.
                            if (diff > hod * 6) {
                                holder.setText(R.id.item_recommend_comment_time, o.getCdate());
                            } else if (diff >= hod) {
                                holder.setText(R.id.item_recommend_comment_time, diff / hod + "小时前");
                            } else if (diff >= mod) {
                                holder.setText(R.id.item_recommend_comment_time, diff / mod + "分钟前");
                            } else {
                                holder.setText(R.id.item_recommend_comment_time, "刚刚");
                            }
                        } catch (ParseException e) {
                            // An unparsable date sets the time text to empty, so a recycled row
                            // does not keep the previous comment's time.
                            e.printStackTrace();
                            holder.setText(R.id.item_recommend_comment_time, "");
                        }
                    }
                };
        return adapter;
    }

    @Override
    public void replyComment(final String comment) {
        // Disabled up front so repeated taps cannot post again while the request is in flight;
        // each of the three exits below enables it again.
        view.getSubmitButton().setEnabled(false);
        if(!FileUploadUtils.isNetworkAvailable()){
            view.getSubmitButton().setEnabled(true);
            view.clearInput();
            return ;
        }
        RecommendCommentApi.getInstance().postComment(
                comment, targetMid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String message) {
                view.getSubmitButton().setEnabled(true);
                MobclickAgent.onEvent(view.getContext(), "re_comment_success");
                // On success the text that was posted is handed to view.showError, and the view
                // decides what to display.
                view.showError(comment);
            }

            @Override
            public void onError(Throwable error) {
                view.getSubmitButton().setEnabled(true);
                MobclickAgent.onEvent(view.getContext(), "re_comment_failure");
                if(error instanceof SocketTimeoutException || error instanceof UnknownHostException){
                    view.clearInput();
                }else if(error instanceof ServiceException){
                    view.setInputHint(((ServiceException) error).getErrorMsg());
                }else{
                    view.setInputHint("获取数据异常,请尝试稍后重试");
                }
            }
        });
    }

    @Override
    public void setMaxLength(int maxLength) {
        // Setting page to 1 before loadComments, which increments it, makes this call request page
        // 2.
        page = 1;
        loadComments();
    }

    /**
     * Only sets colours; the button's enabled state is switched in replyComment, not here.
     */
    private void updateButtons(boolean enable) {
        int textColor;
        int normalColor;
        int pressedColor;
        if (enable) {
            textColor = view.getContext().getResources().getColor(android.R.color.white);
            normalColor = Color.parseColor("#52D5C1");
            pressedColor = Color.parseColor("#ff20c9b5");
        } else {
            textColor = Color.parseColor("#999999");
            normalColor = Color.parseColor("#EBEBEB");
            pressedColor = Color.parseColor("#EBEBEB");
        }

        view.getSubmitButton().setNormalBackgroundColor(normalColor);
        view.getSubmitButton().setPressedBackgroundColor(pressedColor);
        // The disabled background reuses pressedColor, so a disabled button shows the pressed
        // colour of the current style.
        view.getSubmitButton().setUnableBackgroundColor(pressedColor);

        view.getSubmitButton().setNormalTextColor(textColor);
        view.getSubmitButton().setPressedTextColor(textColor);
        view.getSubmitButton().setUnableTextColor(textColor);
    }
}
