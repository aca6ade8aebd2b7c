package com.syvonia.kulaidian.feature.search.entity;

/**
 * What a search found in all: the number of matching calls.
 */
public class SearchCallListDesc {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
