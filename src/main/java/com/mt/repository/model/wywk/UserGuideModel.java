/*
 * Serializable guide entry with GodGuideModel's fields plus is_token, guides_type and
 * guides_index. The no-argument constructor leaves every field null, and the two-argument one sets
 * only title and description.
 */
package com.mt.repository.model.wywk;

import java.io.Serializable;

public class UserGuideModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String description;
    public String link;
    public String img_icon;
    public String must_look;
    public String is_token;
    public String guides_type;
    public String guides_index;
    public UserGuideModel(){}

    public UserGuideModel(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
