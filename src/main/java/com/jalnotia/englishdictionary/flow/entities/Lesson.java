package com.jalnotia.englishdictionary.flow.entities;

public class Lesson {
    private String lessonId;
    private String lessonTitle;

    public Lesson(String lessonId, String lessonTitle) {
        this.lessonId = lessonId;
        this.lessonTitle = lessonTitle;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }
}
