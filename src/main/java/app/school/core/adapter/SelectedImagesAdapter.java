/*
 * Lists the picked bitmaps, each with a remove button, and after them an add tile while fewer than
 * imageLimit images are held. The bitmaps and paths lists belong to the activity and are shared
 * with it. Removal edits both lists in place at the same index, and the add tile calls the
 * activity's showAttachmentDialog.
 */
package app.school.core.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.AddHomeWorkActivity;

import java.util.List;

/** The picked images, each with a remove button, and an add tile while fewer than the limit. */
public class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.Holder> {

    private final AddHomeWorkActivity activity;
    /**
     * Parallel to paths: bitmaps index i and paths index i must describe the same image, so the
     * two lists stay the same length.
     */
    private final List<Bitmap> bitmaps;
    private final List<String> paths;
    private final int imageLimit;

    public SelectedImagesAdapter(AddHomeWorkActivity activity, List<Bitmap> bitmaps, List<String> paths, int imageLimit) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.paths = paths;
        this.imageLimit = imageLimit;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The add tile sits one past the last bitmap. getItemCount only includes that position
        // while there is room for another image.
        boolean add = position == bitmaps.size();
        ImageView image = holder.itemView.findViewById(R.id.iv_selected_image);
        Button button = holder.itemView.findViewById(R.id.btn_selected_image);
        image.setVisibility(add ? View.GONE : View.VISIBLE);
        // The bitmap is cleared on the add tile so a recycled holder does not keep showing an old
        // image.
        image.setImageBitmap(add ? null : bitmaps.get(position));
        button.setText(add ? R.string.add_image : R.string.remove);
        button.setOnClickListener(v -> {
            if (add) {
                activity.showAttachmentDialog();
            } else {
                // Both lists lose the same index to stay aligned. A full notifyDataSetChanged then
                // rebinds every row, so each click listener picks up its new position.
                bitmaps.remove(position);
                paths.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a limit of 3: no images gives 1 item (the add tile), 2 images give 3 items, and 3
        // images give 3 items with no add tile. A limit of 0 never shows the add tile.
        return bitmaps.size() < imageLimit ? bitmaps.size() + 1 : bitmaps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        Holder(View view) {
            super(view);
        }
    }
}
