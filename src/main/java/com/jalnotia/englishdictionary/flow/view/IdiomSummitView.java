/*
 * Callbacks for looking up one idiom: before the search, the found idiom, or an error code.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Idiom;

public interface IdiomSummitView {
    void showPreSearchId();
    void showCompleteSearchId(Idiom idiom);
    void showErrorSummit(int errorCode);
}
