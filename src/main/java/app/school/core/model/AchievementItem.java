package app.school.core.model;

import java.io.Serializable;

/**
 * A document, achievement or video of the school: its title and its link.
 */
public class AchievementItem implements Serializable {

    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
