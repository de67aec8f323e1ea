/*
 * Callbacks for loading favorite idioms: before loading, the list, or an error code.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Idiom;

import java.util.List;

public interface IdiomFavoriteView {

    void showPre();
    void showComplete(List<Idiom> idioms);
    void showError(int code);
}
