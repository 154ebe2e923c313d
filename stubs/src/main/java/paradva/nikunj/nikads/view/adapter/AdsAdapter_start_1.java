/*
 * Stand-in for the ad library's promoted-apps strip: one plain cell per entry of the list it is
 * given (the stand-in's list is empty).
 */
package paradva.nikunj.nikads.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import paradva.nikunj.nikads.view.model.AdsResponce;

public class AdsAdapter_start_1 extends RecyclerView.Adapter<AdsAdapter_start_1.Holder> {
    private final Context context;
    private final List<AdsResponce> apps;

    public AdsAdapter_start_1(Context context, List<AdsResponce> apps, int layout) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }
}
