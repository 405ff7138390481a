package com.prinovik.vide.learn.course;

/** What the course picker lists for a course: its id, name and icon. */
public class BasicCourseModel {
    public int id = -1;
    public String name = "";
    public String iconUrl = "";
}
