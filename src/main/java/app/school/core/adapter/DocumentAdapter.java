/*
 * Lists documents by title from row_document; tapping a row passes the holder's current position
 * to open, which starts ACTION_VIEW on that item's imageUrl. getLayout and open are the two points
 * a subclass overrides. onBindViewHolder stays shared, so any layout needs a tv_title_document
 * view.
 */
package app.school.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevan.school.parents.R;

import java.util.ArrayList;

import app.school.core.model.AchievementItem;

/**
 * Lists documents by title; a row opens the document's link.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.Holder> {

    public final ArrayList<AchievementItem> documents;
    public final Activity activity;

    public DocumentAdapter(ArrayList<AchievementItem> documents, Activity activity, String documentType) {
        this.documents = documents;
        this.activity = activity;
    }

    /**
     * Called from onCreateViewHolder, so an override changes the inflated layout of every row.
     */
    public int getLayout() {
        return R.layout.row_document;
    }

    public void open(int position) {
        // The link is handed to any app that can view it; nothing is downloaded here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(documents.get(position).getImageUrl())));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title_document)).setText(documents.get(position).getTitle());
        // The position is read when the row is clicked, not when it is bound, so it stays right
        // after items move.
        holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
