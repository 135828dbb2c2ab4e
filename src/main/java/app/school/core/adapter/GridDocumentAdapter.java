/*
 * Shows achievements as grid cells, each with a title from the parent's binding and an image that
 * Picasso loads from the item's imageUrl. Opening a cell starts AchievementDetailActivity with the
 * whole list and the tapped index, rather than an external viewer.
 */
package app.school.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.AchievementDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.school.core.model.AchievementItem;

/**
 * Achievements as image cells; a cell opens the achievements' slider at that item.
 */
public class GridDocumentAdapter extends DocumentAdapter {

    public GridDocumentAdapter(Activity activity, ArrayList<AchievementItem> documents) {
        // The document type is fixed to "achvt" for every instance.
        super(documents, activity, "achvt");
    }

    @Override
    public int getLayout() {
        return R.layout.row_grid_document;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The parent sets the title first, so row_grid_document also needs tv_title_document.
        super.onBindViewHolder(holder, position);
        Picasso.with(activity).load(documents.get(position).getImageUrl())
                .into((ImageView) holder.itemView.findViewById(R.id.iv_image_document));
    }

    @Override
    public void open(int position) {
        // The whole list goes in as a Serializable extra so the slider can page through every
        // item, starting at the tapped position.
        activity.startActivity(new Intent(activity, AchievementDetailActivity.class)
                .putExtra("slider_data", documents).putExtra("Key_slider_first_position", position));
    }
}
