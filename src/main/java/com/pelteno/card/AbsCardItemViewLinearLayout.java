/*
 * Abstract LinearLayout base for a card view that has the same lifecycle as the RelativeLayout
 * version. Construction inflates the subclass layout into this view and then calls onViewCreated.
 * bindCardData stores the item and forwards it together with its index to onBindData. onClick
 * drops clicks that arrive within 200 ms of the last accepted one. dispatchCardParams attaches
 * this view to the given presenter and passes the bound item to the listener, doing nothing while
 * no listener is set. getLayoutResourceId and onViewCreated run during the superclass constructor,
 * before subclass field initializers.
 */
package com.pelteno.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自定义View
 * <p>1.必须实现 getLayoutResourceId 提供布局,布局加载后回调 onViewCreated</p>
 * <p>2.内部封装了 防止重复点击：200ms内的重复点击被忽略</p>
 */
public abstract class AbsCardItemViewLinearLayout<D extends CardDataItem, P extends CardPresenter> extends LinearLayout implements CardView2<D, P> {

    /**
     * cardData数据模型
     */
    protected D cardData;

    /**
     * CardPresenter 事件侦听器
     */
    protected CardEventListener<D, P> cardEventListener;

    public AbsCardItemViewLinearLayout(Context context) {
        this(context, null);
    }

    public AbsCardItemViewLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation happens once per instance.
     */
    public AbsCardItemViewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this layout.
        LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), this, true);
        onViewCreated();
    }

    /**
     * 在这里做你的事情
     */
    protected abstract void onViewCreated();

    @Override
    public final void onClick(View v) {
        // A click passes when 200 ms or more have elapsed, or when the clock reads at or before
        // lastClickTime. For example, with the last click at 500, a click at 650 is ignored and
        // one at 700 passes; the first click always passes because lastClickTime starts at 0.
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
     * 通知事件
     *
     * @param presenter 事件Presenter
     */
    @Override
    public final void dispatchCardParams(P presenter) {
        if (cardEventListener != null) {
            // The presenter is attached before the listener runs; the listener gets cardData even
            // if it is still null.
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
     * @param index        数据项在数据结构中的位置
     */
    @Override
    public final void bindCardData(D cardDataItem, int index) {
        // Assigned before the null check, so a rejected null still overwrites the previously bound
        // item.
        cardData = cardDataItem;
        if (cardData == null) {
            throw new IllegalArgumentException("can't bindCardData2CardView because of params cardDataItem is null");
        }
        // Unlike the RelativeLayout variant, the index is passed on to the subclass.
        onBindData(cardData, index);
    }

    @Override
    public Object callExtra(int index, Object... params) {
        // Returns null for any index unless a subclass overrides it.
        return null;
    }

    /**
     * 绑定数据到View
     *
     * @param cardDataItem 卡片数据
     * @param id           数据项的位置
     */
    protected abstract void onBindData(D cardDataItem, int id);

    /**
     * 得到xml中的布局资源Id
     *
     * @return 布局资源ID
     */
    protected abstract int getLayoutResourceId();
}
