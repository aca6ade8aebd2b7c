package com.syvonia.kulaidian.entity.community;

import java.util.List;

/**
 * vdata of the community list: {data:[…]}; next_start_time is read from the raw JSON.
 */
public class CommunityList {
    private List<Community> data;

    public List<Community> getData() {
        return data;
    }
}
