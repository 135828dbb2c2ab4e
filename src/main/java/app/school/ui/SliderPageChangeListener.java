/*
 * Keeps the title above the achievement slider matched to the visible page. The page position
 * indexes activity.achievements, so pages and list must share their order.
 */
package app.school.ui;

import androidx.viewpager.widget.ViewPager;

import com.fennevan.schoolgoa.Activities.AchievementDetailActivity;

/**
 * Shows the title of the achievement paged to above the slider.
 */
public class SliderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final AchievementDetailActivity activity;

    public SliderPageChangeListener(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.albumTitleText.setText(activity.achievements.get(position).getTitle());
    }
}
