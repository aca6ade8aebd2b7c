/*
 * Supplies the video feed list with an adapter whose data starts with six circle-shaped
 * placeholder cards put ahead of whatever the base adapter already holds. It also declares a small
 * view holder that finds a preview image view in its item layout.
 */
package com.syvonia.kulaidian.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelteno.card.CardEventListener;
import com.pelteno.card.CardItemViewFactory;
import com.pelteno.card.CardRecyclerViewAdapter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.card.CardClickEvent;
import com.syvonia.kulaidian.player.card.CardDataItemForMain;
import com.syvonia.kulaidian.player.card.CardType;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedAdapter extends CardRecyclerViewAdapter<CardDataItemForMain,CardClickEvent> {

    public VideoFeedAdapter(Context context, CardEventListener<CardDataItemForMain, CardClickEvent> listener, CardItemViewFactory<CardDataItemForMain, CardClickEvent> factory) {
        super(context, listener, factory);
        // Inserts at index 0, so the six placeholders come before any items the base constructor
        // may already have added. The base constructor must run first, because the inherited items
        // list is used right after it.
        items.addAll(0,createPlaceholderItems());
    }

    /**
     * Builds six separate item instances rather than adding one item six times. The fragment tells
     * cards apart by reference and by indexOf, so shared instances would be indistinguishable.
     */
    private List<CardDataItemForMain> createPlaceholderItems() {
        List<CardDataItemForMain> items = new ArrayList<>();
        CardDataItemForMain item1 = new CardDataItemForMain(CardType.Circle);
        CardDataItemForMain item2 = new CardDataItemForMain(CardType.Circle);
        CardDataItemForMain item3 = new CardDataItemForMain(CardType.Circle);
        CardDataItemForMain item4 = new CardDataItemForMain(CardType.Circle);
        CardDataItemForMain item5 = new CardDataItemForMain(CardType.Circle);
        CardDataItemForMain item6 = new CardDataItemForMain(CardType.Circle);
        items.add(item1); items.add(item2); items.add(item3); items.add(item4); items.add(item5); items.add(item6);
        return items;
    }

    /**
     * Holds a single reference to the preview image view, which is looked up once in the
     * constructor so that binding does not search the layout again.
     */
    private static class PreviewViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView)itemView.findViewById(R.id.player_ui_preview_img);
        }

        public void bindData(String url,String vid){
        }
    }

}
