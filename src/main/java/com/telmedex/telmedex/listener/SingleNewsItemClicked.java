/*
 * Callback interface that hands a single Post to its implementer.
 */
package com.telmedex.telmedex.listener;

import com.telmedex.telmedex.models.Post;

public interface SingleNewsItemClicked {
    public void newItemClicked(Post post);
}
