/*
 * Pairs a list of Post items meant for a slider with one separate Post, and holds both by
 * reference.
 */
package com.telmedex.telmedex.models.wrappers;

import com.telmedex.telmedex.models.Post;

import java.util.ArrayList;
import java.util.List;

public class HomePostDataModel {
    private List<Post> sliderData = new ArrayList<>();
    private Post post = null;

    public HomePostDataModel(List<Post> sliderData, Post post) {
        this.sliderData = sliderData;
        this.post = post;
    }

    public List<Post> getSliderData() {
        return sliderData;
    }

    /**
     * This setter accepts only an ArrayList, while the field and the getter are typed as List.
     */
    public void setSliderData(ArrayList<Post> sliderData) {
        this.sliderData = sliderData;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }
}
