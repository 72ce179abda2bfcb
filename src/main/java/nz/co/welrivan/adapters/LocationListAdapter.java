/*
 * Binds a list of Location values to rows of item_location, one row per entry, each showing name
 * and address. The constructor keeps the caller's list reference, so the rows follow that list as
 * it stands when they are bound. Taps travel from each ViewHolder to the listener given through
 * setOnItemClickListener. The click handler calls that listener directly, so it must be set before
 * rows can be tapped.
 */
package nz.co.welrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.welrivan.R;
import nz.co.welrivan.api.model.Location;

/**
 * Lists the branches with their name and address; a tap on a row reports its position.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {
    Context context;
    ArrayList<Location> locations;
    /**
     * Read on every tap rather than captured per row, so a listener set later also serves rows
     * already on screen.
     */
    private OnItemClickListener onItemClickListener;

    public LocationListAdapter(Context context, ArrayList<Location> locations) {
        this.context = context;
        this.locations = locations;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it indexes the list directly.
        Location location = locations.get(position);
        holder.tv_name.setText(location.getName());
        holder.tv_address.setText(location.getAddress());
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_address;

        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);

            // The click handler is attached once per holder, not per bind. It reads
            // getAdapterPosition() at tap time, so a recycled row reports the item it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onLocationClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callers get only the position and look the Location up in their own list.
     */
    public interface OnItemClickListener {
        void onLocationClick(int position);
    }
}
