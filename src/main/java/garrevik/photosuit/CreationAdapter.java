/*
 * Binds a list of image files to RecyclerView cells. Each cell is inflated from item_creation.
 * Picasso loads the file scaled and centre-cropped to 300 by 300. A tap starts PreviewActivity
 * with the file's path under "path".
 */
package garrevik.photosuit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import vivek_hirpara.policephotosuit.R;

/**
 * The cells of My creations: each shows a saved image; a tap opens it in PreviewActivity.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.Holder> {
    private final Context context;
    /**
     * The adapter keeps the list reference it is given. Changes to that list appear only after the
     * adapter is notified.
     */
    private final List<File> files;

    public CreationAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The listener is set again on every bind because holders are recycled across positions.
        // The captured final file belongs to this position only.
        final File file = files.get(position);
        Picasso.get().load(file).resize(300, 300).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PreviewActivity.class).putExtra("path", file.getPath()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.creation_image);
        }
    }
}
