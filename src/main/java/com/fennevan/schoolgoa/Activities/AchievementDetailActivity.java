/*
 * Shows the achievements passed in the launching intent as a swipeable image slider, one slide per
 * item with its title as caption. It opens at a requested index and shows that item's title in a
 * separate text view. Page changes go to a listener that is given this activity, and storage
 * permissions are requested once the slider is built.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.fennevan.school.parents.R;

import app.school.core.model.AchievementItem;
import app.school.ui.PermissionActivity;
import app.school.ui.SliderPageChangeListener;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.List;

public class AchievementDetailActivity extends PermissionActivity {

    public int startPosition = 0;
    public List<AchievementItem> achievements;
    public TextView albumTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
         // Defaults to the first slide; a value outside 0..size-1 makes the title lookup below
         // throw.
         startPosition = getIntent().getIntExtra("Key_slider_first_position", 0);
        // The list arrives as a serialized extra, so a missing extra leaves it null and the loop
        // below fails.
        achievements = (List<AchievementItem>) getIntent().getSerializableExtra("slider_data");
        SliderLayout slider = findViewById(R.id.iv_achievement);
        PagerIndicator customIndicator = findViewById(R.id.custom_indicator);
        slider.setCustomIndicator(customIndicator);
        albumTitleText = findViewById(R.id.tv_album_title_media);
        // Slides are added in list order, so slide index i always matches achievements.get(i); the
        // same startPosition can then drive both the slider and the title.
        for (int i = 0; i < achievements.size(); i++) {
            BaseSliderView textSliderView = new TextSliderView(this);
            textSliderView.description(achievements.get(i).getTitle());
            textSliderView.image(achievements.get(i).getImageUrl());
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterInside);
            slider.addSlider(textSliderView);

        }
        slider.setCurrentPosition(startPosition);
        // The title is set by hand because only page changes made after this point reach the
        // listener added below.
        albumTitleText.setText(achievements.get(startPosition).getTitle());
        slider.addOnPageChangeListener(new SliderPageChangeListener(AchievementDetailActivity.this));
        requestMissingPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                R.string.permission_for_photo);
    }
}
