/*
 * Callbacks delivering search suggestion items or reporting that the suggestion search failed.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.SearchItem;

import java.util.List;

public interface SearchSuggestionView {

    void searchSuggestionCompleted(List<SearchItem> searchItemList);
    void searchSuggestionError();
}
