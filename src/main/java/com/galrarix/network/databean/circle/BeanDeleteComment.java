package com.galrarix.network.databean.circle;

import com.galrarix.bean.Bean;

/**
 * Request that deletes a comment of a post.
 */
public class BeanDeleteComment extends Bean {

    /**
     * The comment is named by its post, its own id and the commenter's id.
     */
    public String message_id;
    public String comment_id;
    public String commenter_id;

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setCommenter_id(String commenter_id) {
        this.commenter_id = commenter_id;
    }
}
