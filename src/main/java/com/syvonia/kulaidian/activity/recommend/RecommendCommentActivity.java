/*
 * Comment list for one item, whose id arrives as the "s_id" extra. onCreate creates a
 * CommentPresenter lazily, gives it this view, passes it the id through submitComment, and calls
 * loadComments. Each page comes back through showComments, which creates the adapter on the first
 * page, appends later pages, and updates load-more state; scrolling to the end calls loadComments
 * again. The send button posts trimmed, formatted text via replyComment. The presenter's callbacks
 * then either insert the new comment locally (showError) or only show a toast and close the
 * loading dialog (setInputHint, clearInput).
 */
package com.syvonia.kulaidian.activity.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.text.format.TextFormatter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.comment.CommentContract;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.entity.recommend.RecommendCommentEntity;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.presenter.comment.CommentPresenter;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.uicomponents.call.dialog.LoadingDialog;
import com.syvonia.uicomponents.call.button.StateButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 评论列表
 */
public class RecommendCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener, CommonAdapter.ItemClickListener, CommentContract.View2, LoadingDialog.LoadingDialogListener {

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.act_recommend_comment_sendButton)
    StateButton actRecommendCommentSendButton;
    @BindView(R.id.act_recommend_comment_editText)
    EditText actRecommendCommentEditText;
    @BindView(R.id.act_recommend_comment_recyclerview)
    SwipeMenuRecyclerView actRecommendCommentRecyclerview;
    //自定义网络错误
    @BindView(R.id.fragment_home_recommend_context_neterror)
    LinearLayout fragmentHomeRecommendContextNeterror;
    /**
     * Null until the first page arrives; later pages are appended to its data list.
     */
    private CommonAdapter<RecommendCommentEntity.CommentListBean> adapter;
    /**
     * Set only through getPresenter, so code that reads the field directly relies on onCreate
     * having called getPresenter first.
     */
    private CommentContract.Presenter presenter;
    /**
     * Set to null once dismissed, so every callback checks it before closing it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Starts the screen for the given item id.
     */
    public static void start(Context context, String s_id) {
        Intent intent = new Intent(context, RecommendCommentActivity.class);
        intent.putExtra("s_id", s_id);
        context.startActivity(intent);
    }

    @Override
    public int getStatusPaddingViewId() {
        return R.id.status_padding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_recommend_comment, null);
        setContentView(view);
        actRecommendCommentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Draws a light grey divider between comment rows.
        actRecommendCommentRecyclerview.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#E5E5E5")));
        tvDate.setText("最新评论");
        // The view is attached before the text watcher is created and before any request is made.
        getPresenter().setView(this);
        actRecommendCommentEditText.addTextChangedListener(getPresenter().createTextWatcher());

        // Registers this activity as the dialog listener, so dismissing the dialog closes the
        // screen through onDialogDismissed.
        loadingDialog = LoadingDialog.newBuilder(this).setListener(this).build();

        String s_id = getIntent().getStringExtra("s_id");
        presenter.submitComment(s_id);
        presenter.loadComments();
        // The load-more listener is registered after the first page has been requested.
        actRecommendCommentRecyclerview.setLoadMoreListener(this);
    }

    @OnClick({R.id.act_recommend_comment_sendButton, R.id.showVersion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This id only closes the screen.
            case R.id.showVersion:
                finish();
                break;
            case R.id.act_recommend_comment_sendButton:
                // The button is re-enabled at the end of every branch, including the login
                // redirect and empty input.
                view.setEnabled(false);
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    // A guest is sent to login and the typed text stays in the box.
                    LoginActivity.launch(this);
                } else {
                    String s = actRecommendCommentEditText.getText().toString();
                    String trim = s.trim();
                    // Input that is empty after trimming is ignored with no message.
                    if (trim.length() == 0) {
                    } else {
                        hideKeyboard(this);
                        // The trimmed text is formatted before it is passed to the presenter.
                        String context = TextFormatter.format(trim);
                        presenter.replyComment(context);
                    }
                }
                view.setEnabled(true);
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public StateButton getSubmitButton() {
        return actRecommendCommentSendButton;
    }

    @Override
    public void showComments(List<RecommendCommentEntity.CommentListBean> comments) {
        // Any arriving page hides the network-error layout.
        fragmentHomeRecommendContextNeterror.setVisibility(View.INVISIBLE);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The first page builds the adapter through the presenter; later pages are appended, and
        // the whole list is refreshed.
        if (adapter == null) {
            adapter = getPresenter().createAdapter(comments);
            actRecommendCommentRecyclerview.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.getData().addAll(comments);
            adapter.notifyDataSetChanged();
        }
        // The first argument flags an empty page, and the second is true only for pages of at
        // least 20 items, so a page of 15 ends further loading.
        actRecommendCommentRecyclerview.loadMoreFinish(comments.size() == 0, comments.size() < 20 ? false : true);
    }

    @Override
    public void showError(String commentEdit) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        ToastUtil.showToast("评论发表成功");
        UserInfo user = UserSessionManager.getInstance().getUser();
        RecommendCommentEntity.CommentListBean commentListBean = new RecommendCommentEntity.CommentListBean();
        commentListBean.setCdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        commentListBean.setContent(commentEdit);
        commentListBean.setU_mid(user.getId());
        commentListBean.setU_avatar(user.getHeadPortraitShowPath());
        commentListBean.setU_nickname(user.getNickname());
        if (adapter != null) {
            adapter.getData().add(0, commentListBean);
            adapter.notifyItemInserted(0);
        }
        actRecommendCommentEditText.setText("");
    }

    @Override
    public void setInputHint(String inputTip) {
        ToastUtil.showToast(inputTip);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void clearInput() {
        ToastUtil.showToast("网络错误");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Creates the presenter on first use and returns the same instance afterwards.
     */
    public CommentContract.Presenter getPresenter() {

        if (presenter == null) {
            presenter = new CommentPresenter();
        }
        return presenter;
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
    }

    @Override
    public Object getBasePresenter() {
        return getPresenter();
    }

    /**
     * The context must be an Activity; nothing happens when no view has focus.
     */
    public void hideKeyboard(Context mContext) {
        if (mContext != null) {
            View view = ((Activity) mContext).getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        hideKeyboard(this);
    }


    @Override
    public void onDialogDismissed(DialogInterface dialog) {
        dialog.dismiss();
        finish();

    }

    @Override
    public void onLoadMore() {
        presenter.loadComments();
    }

    @Override
    public void onRefresh() {
        presenter.setMaxLength(1);
    }

}
