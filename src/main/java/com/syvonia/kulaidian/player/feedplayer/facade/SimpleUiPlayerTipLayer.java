/*
 * Uses the player_ui_tip_simple layout for the shared tip layer and moves its loading spinner from
 * the center to the bottom-right corner whenever a play style is set.
 */
package com.syvonia.kulaidian.player.feedplayer.facade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.player.feedplayer.module.PlayStyle;

import lib.core.common.util.ui.DisplayUtil;

public class SimpleUiPlayerTipLayer extends AbsUiPlayerTipLayer {

    public SimpleUiPlayerTipLayer(Context context) {
        super(context);
    }

    public SimpleUiPlayerTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.player_ui_tip_simple;
    }

    @Override
    public void setPlayStyle(PlayStyle playStyle) {
        // The play style value is not read here; the same layout change happens on every call
        // whatever the style.
        super.setPlayStyle(playStyle);

        RelativeLayout.LayoutParams loadingLayoutParms =
                (RelativeLayout.LayoutParams) loadingImg.getLayoutParams();
        // Passing 0 removes the CENTER_IN_PARENT rule, so the two alignment rules place the
        // spinner 3 dp above the bottom and 4 dp from the right edge, converted to pixels for the
        // screen density.
        loadingLayoutParms.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        loadingLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loadingLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loadingLayoutParms.bottomMargin = DisplayUtil.dip2px(getContext(), 3);
        loadingLayoutParms.rightMargin = DisplayUtil.dip2px(getContext(), 4);
    }
}
