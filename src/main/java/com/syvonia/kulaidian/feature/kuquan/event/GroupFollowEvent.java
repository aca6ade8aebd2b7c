package com.syvonia.kulaidian.feature.kuquan.event;

/**
 * A circle was joined (status 1) or left (any other status). GroupJoinEvent is this event under
 * the name that the detail screens post.
 */
public class GroupFollowEvent {
    public final String ctMid;
    public final int status;

    public GroupFollowEvent(String ctMid, int status) {
        this.ctMid = ctMid;
        this.status = status;
    }
}
