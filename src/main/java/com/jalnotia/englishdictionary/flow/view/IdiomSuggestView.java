/*
 * Callbacks for idiom search suggestions and for a separate idiom data load, each with its own
 * before-start hook.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Idiom;

import java.util.List;

public interface IdiomSuggestView {

    void showPreSearchSuggests();
    void showCompleteSearchSuggests(List<Idiom> idioms);
    void showErrorSuggest(int code);

    void showPreGetData();
    void showCompleteGetData(List<Idiom> idioms);
}
