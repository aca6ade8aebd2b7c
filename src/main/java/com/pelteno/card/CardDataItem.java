/*
 * Base model for card data, holding a card type that the adapter uses as the RecyclerView view
 * type and a position that the adapter keeps equal to the item's index. Only the card type goes
 * into a Parcel, so an item read back from a Parcel has position 0 until an adapter sets it.
 */
package com.pelteno.card;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>1.所有的卡片数据必须继承于{@link CardDataItem}
 * <p>2.使用RecyclerView作为容器时必须{@link CardDataItem#setCardType(int)}</p>
 *
 */
public class CardDataItem  implements Parcelable {

    /**
     * cardType和position是为RecyclerView容器构造的结构
     */
    private int mCardType;

    /**
     * 当前的的数据项在列表中的位置<br/>
     * 注意：基于RecyclerView的卡片,每增加或删除一个数据项都会由适配器重新设置,<p/>
     * 绑定数据前也会设置为当前位置<p/>
     *
     * @see #setPosition(int)
     */
    private int mPosition;


    public int getCardType() {
        return mCardType;
    }

    public void setCardType(int mCardType) {
        this.mCardType = mCardType;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public CardDataItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read in the Parcel constructor; mPosition is not written.
        dest.writeInt(this.mCardType);
    }

    public CardDataItem(Parcel in) {
        this.mCardType = in.readInt();
    }

    public static final Parcelable.Creator<CardDataItem> CREATOR = new Parcelable.Creator<CardDataItem>() {
        @Override
        public CardDataItem createFromParcel(Parcel source) {
            return new CardDataItem(source);
        }

        @Override
        public CardDataItem[] newArray(int size) {
            return new CardDataItem[size];
        }
    };

    public CardDataItem(int cardType) {
        this.mCardType = cardType;
    }

    /**
     * Valid only after the adapter has refreshed or bound the item; removals in the adapter use it
     * as the list index.
     */
    public int getPosition() {
        return mPosition;
    }
}
