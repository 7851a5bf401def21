/*
 * One post from the dashboard, read by Gson from JSON whose keys match the field names, and
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.telmedex.telmedex.models;

import java.io.Serializable;

public class Post implements Serializable {
    private int id = 0;
    private String title = null;
    private String slug = null;
    private String full = null;
    private String created_at = null;
    private int breaking_news = 0;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getFull() {
        return full;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getBreaking_news() {
        return breaking_news;
    }

    /**
     * breaking_news is the only field with a setter, so it can be changed after parsing.
     */
    public void setBreaking_news(int breaking_news) {
        this.breaking_news = breaking_news;
    }
}
