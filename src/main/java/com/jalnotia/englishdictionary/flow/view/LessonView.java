/*
 * Callbacks for loading lessons: before loading, the lesson list, or an error.
 */
package com.jalnotia.englishdictionary.flow.view;

import com.jalnotia.englishdictionary.flow.entities.Lesson;

import java.util.List;

public interface LessonView {

    void showLessonPre();
    void showLessonComplete(List<Lesson> lessonList);
    void showError();
}
