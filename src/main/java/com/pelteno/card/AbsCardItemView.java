/*
 * Abstract RelativeLayout base for a card view. The constructor chain inflates the subclass's
 * layout into this view and then calls onViewCreated. bindCardData stores the item and passes it
 * to bindData. onClick throttles repeated clicks before it calls onItemClick. dispatchCardParams
 * attaches this view to a presenter and then hands the bound item and the presenter to the
 * listener. Inflation runs from the superclass constructor, so getLayoutResourceId and
 * onViewCreated execute before any subclass field initializers.
 */
package com.pelteno.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义View
 * <p>1.必须实现 getLayoutResourceId 提供布局,布局加载后回调 onViewCreated</p>
 */
public abstract class AbsCardItemView<D extends CardDataItem, P extends CardPresenter> extends RelativeLayout implements CardView2<D, P> {

    /**
     * cardData数据模型
     */
    protected D cardData;
    /**
     * May stay null. In that case dispatchCardParams does nothing.
     */
    protected CardEventListener<D, P> cardEventListener;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated exactly once per instance.
     */
    public AbsCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's root content becomes children of this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), this, true);
        onViewCreated();
    }

    /**
     * 在这里做你的事情
     */
    protected abstract void onViewCreated();

    @Override
    public final void onClick(View v) {
        // A click passes when at least 200 ms have gone by since the last accepted click, or when
        // the clock reads at or before that time. For example, with the last click at 1000, a
        // click at 1150 is dropped and one at 1200 passes; because lastClickTime starts at 0, the
        // first click always passes.
        if (System.currentTimeMillis() - lastClickTime <= 0 || System.currentTimeMillis() - lastClickTime >= 200) {
            lastClickTime = System.currentTimeMillis();
            onItemClick(v);
        }
    }

    private long lastClickTime;

    /**
     * 额外处理卡片的点击
     */
    public abstract void onItemClick(View v);

    @Override
    public final D getCardDataItem() {
        return cardData;
    }

    /**
     * 得到卡片View本身
     */
    @Override
    public final View getView() {
        return this;
    }

    /**
     * 通知事件,这里不要从外部注入CardEventListener。使用{@link #setCardEventListener(CardEventListener)} 来注入
     */
    @Override
    public final void dispatchCardParams(P presenter) {
        if (cardEventListener != null) {
            // The presenter is attached before the listener is notified; cardData is still null if
            // nothing has been bound yet.
            presenter.attachView(this);
            cardEventListener.onCardEvent(cardData, presenter);
        }
    }

    @Override
    public final void setCardEventListener(CardEventListener<D, P> cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    /**
     * 传递数据
     *
     * @param index        数据项在数据结构中的index
     */
    @Override
    public final void bindCardData(D cardDataItem, int index) {
        // The field is assigned before the check, so a null argument leaves cardData null and then
        // throws; index is not used here.
        cardData = cardDataItem;
        if (cardData == null) {
            throw new IllegalArgumentException("can't bindCardData2CardView because of params cardDataItem is null");
        }
        bindData(cardData);
    }

    @Override
    public Object callExtra(int index, Object... params) {
        // Returns null for every index unless a subclass overrides it.
        return null;
    }

    /**
     * 绑定数据
     */
    protected abstract void bindData(D cardDataItem);

    /**
     * 得到xml中的布局资源Id
     */
    protected abstract int getLayoutResourceId();
}
