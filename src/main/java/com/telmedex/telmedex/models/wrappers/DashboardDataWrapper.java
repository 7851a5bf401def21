/*
 * Holds a list of MenuItem categories and a list of Post entries together, so that both can be
 * passed as one object. The getters and setters hand out and replace the stored list references
 * directly, without copying.
 */
package com.telmedex.telmedex.models.wrappers;

import com.telmedex.telmedex.models.MenuItem;
import com.telmedex.telmedex.models.Post;

import java.util.ArrayList;

public class DashboardDataWrapper {
    private ArrayList<MenuItem> category = new ArrayList<>();
    private ArrayList<Post> posts = new ArrayList<>();

    /**
     * The given lists replace the empty defaults and are stored by reference, so later changes
     * made by the caller show through here.
     */
    public DashboardDataWrapper(ArrayList<MenuItem> category, ArrayList<Post> posts) {
        this.category = category;
        this.posts = posts;
    }

    public ArrayList<MenuItem> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<MenuItem> category) {
        this.category = category;
    }

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }
}
