/*
 * Wraps a list of search hits together with a statistics descriptor; the list type is what
 * SearchResultAdapter accepts, and both fields are plain getter and setter pairs with no checks.
 */
package com.syvonia.kulaidian.feature.search.entity;

import java.util.List;

public class SearchCallList {
    private List<SearchCallEntity> callLinkList;
    private SearchCallListDesc statisticsEntity;

    public List<SearchCallEntity> getCallLinkList() {
        return callLinkList;
    }

    public void setCallLinkList(List<SearchCallEntity> callLinkList) {
        this.callLinkList = callLinkList;
    }

    public SearchCallListDesc getStatisticsEntity() {
        return statisticsEntity;
    }

    public void setStatisticsEntity(SearchCallListDesc statisticsEntity) {
        this.statisticsEntity = statisticsEntity;
    }
}
