/*
 * Lays out three square music cards in a fixed pattern: a small cell at top left, a double-size
 * cell on the right, and a small cell below the first, with the big card's height setting the
 * layout's height. The constructor adds the three children with fixed ids. onMeasure and onLayout
 * derive one cell size from the available width. bindMusicList stores each MusicModel as a child's
 * tag and loads its cover, and onClick reads that tag back to open the music page. Children are
 * addressed by index 0 to 2 throughout, so the order of addView matters.
 */
package com.syvonia.kulaidian.fragment.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.music.MusicHomePageActivity;
import com.syvonia.kulaidian.entity.home.model.MusicModel;
import com.syvonia.kulaidian.player.app.ContextProvider;
import com.syvonia.log.analytics.EventLogger;

import java.util.List;

public class PinLayout extends ViewGroup implements View.OnClickListener {
    public PinLayout(Context context) {
        this(context, null);
    }

    public PinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren(context);
    }

    /**
     * Child order sets each card's role: index 1 becomes the large cell in measuring, layout and
     * binding, and onClick relies on the three ids set here.
     */
    private void initChildren(Context context) {
        SquareSingleMusicView temp1 = new SquareSingleMusicView(context);
        SquareSingleMusicView temp2 = new SquareSingleMusicView(context);
        SquareSingleMusicView temp3 = new SquareSingleMusicView(context);
        temp1.setId(R.id.single_music_id1);
        temp2.setId(R.id.single_music_id2);
        temp3.setId(R.id.single_music_id3);
        temp1.setOnClickListener(this);
        temp2.setOnClickListener(this);
        temp3.setOnClickListener(this);
        addView(temp1);
        addView(temp2);
        addView(temp3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cell is a third of the width after 16 dp are taken off; with a 1080 px width at
        // density 3 that is (1080 - 48) / 3 = 344 px, and the margin is 12 px.
        int padding = 16;
        int margin = dpToPx(4);
        int childSize = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidth = (int) ((childSize - dpToPx(padding)) / 3.0f);
        for (int i = 0; i < 3; i++) {
            View child = getChildAt(i);
            // The middle child may span two cells plus two margins, 2 * (344 + 12) = 712 px in the
            // example, so its right edge lands on the layout's right edge.
            if (i == 1) {
                child.measure(MeasureSpec.makeMeasureSpec(2 * (parentWidth + margin),
                        MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(2 * (parentWidth + margin),
                        MeasureSpec.AT_MOST));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(parentWidth,
                        MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(parentWidth,
                        MeasureSpec.AT_MOST));
            }
        }
        // The default View measurement gives an AT_MOST spec its full size, so the layout's height
        // becomes the large cell's height, 712 px in the example.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(2 * (parentWidth + margin), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int margin = dpToPx(4);
        int padding = 16;
        // Recomputes the same cell size from the laid-out width instead of reading measured sizes,
        // so this formula must stay in step with onMeasure.
        int cellSize = (int) ((r - l - dpToPx(padding)) / 3.0f);
        View child1 = getChildAt(0);
        child1.layout(0, 0, cellSize, cellSize);
        View child2 = getChildAt(1);
        // The large child starts after the first cell and two margins, at x = 344 + 24 = 368 in
        // the example, and spans 712 px both ways.
        child2.layout(2 * margin + cellSize, 0, 2 * margin + cellSize + 2 * (cellSize + margin),
                0 + 2 * (cellSize + margin));
        View child3 = getChildAt(2);
        // The third child sits under the first with the same two-margin gap, from y = 368 to 712,
        // so its bottom is level with the large child's.
        child3.layout(0, 2 * margin + cellSize,
                0 + cellSize, 2 * margin + cellSize + cellSize);
    }

    public void bindMusicList(List<MusicModel> musicList) {
        // A list shorter than three binds nothing and leaves earlier tags and images as they were;
        // models past the third are ignored.
        if (musicList == null || musicList.size() < 3) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            MusicModel model = musicList.get(i);
            // A null entry leaves that card with its previous tag, so a click there opens whatever
            // was bound before, or nothing if the card was never bound.
            if (model == null) {
                continue;
            }

            SquareSingleMusicView view = (SquareSingleMusicView) getChildAt(i);
            view.setTag(model);

            int parentWidth = 1;
            if (i == 1) {
                parentWidth = 2;
            }

            // The image load size comes from the screen width less 36 dp: at 1080 px and density
            // 3, (1080 - 108) / 3 = 324 px for the small cards and 648 px for the middle one.
            int cellSize = (int) ((getScreenWidth() - dpToPx(36)) / 3.0f);
            // The seven-character title limit is installed before bind sets the text, so the
            // filter cuts that title; the middle card never gets a limit here.
            if (parentWidth != 2) {
                view.setTextMaxCount(7);
            }
            view.bind(model.getCoverUrl(), model.getTitle(), model.getAuthor(), parentWidth * cellSize);
        }
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View v) {
        // The click event is logged for every card click, even when the card has no model and
        // nothing opens.
        EventLogger.onEvent(ContextProvider.getAppContext(), "music_recom_click");
        switch (v.getId()) {
            case R.id.single_music_id1:
                MusicModel music1 = (MusicModel) v.getTag();

                if (music1 != null) {
                    MusicHomePageActivity.start(getContext(), music1.getMusicId());
                    EventLogger.onEvent(getContext(), "music_visit", "music_visit_home");
                }
                break;
            case R.id.single_music_id2:
                MusicModel music2 = (MusicModel) v.getTag();
                if (music2 != null) {
                    MusicHomePageActivity.start(getContext(), music2.getMusicId());
                    EventLogger.onEvent(getContext(), "music_visit", "music_visit_home");
                }
                break;
            case R.id.single_music_id3:
                MusicModel music3 = (MusicModel) v.getTag();
                if (music3 != null) {
                    MusicHomePageActivity.start(getContext(), music3.getMusicId());
                    EventLogger.onEvent(getContext(), "music_visit", "music_visit_home");
                }
                break;
            default:
                break;
        }

    }
}
