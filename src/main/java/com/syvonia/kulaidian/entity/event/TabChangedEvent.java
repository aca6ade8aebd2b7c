/*
 * Event holding a tab index, 0 (TAB_HOME) until setTabIndex runs.
 */
package com.syvonia.kulaidian.entity.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TabChangedEvent {

    private int mTabIndex;

    /**
     * SOURCE retention drops the annotation after compiling; its constants stay usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabIndexDef {

        int TAB_HOME = 0;
        int TAB_CHANNEL = 1;
        int TAB_COOL_CIRCLE = 2;
        int TAB_MINE = 3;
    }

    public void setTabIndex(int index) {
        mTabIndex = index;
    }

    public int getTabIndex() {
        return mTabIndex;
    }
}
