/*
 * Feeds a RecyclerView the same eight icon-and-title entries as EquipmentAdapter, reusing the
 * item_equipment layout, and reports taps to the listener given at construction. The constructor
 * fills the array once, binding copies an entry and its position into a holder, and the holder's
 * click handler returns that entry's id and position to the caller.
 */
package nz.co.welrivan.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nz.co.welrivan.R;
import nz.co.welrivan.api.model.Equipment;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private OnClickListener onClickListener;
    /**
     * Holds exactly eight entries, and getItemCount returns this length, so every slot must be set
     * in the constructor before binding.
     */
    Equipment[] equipments = new Equipment[8];

    public LocationAdapter(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        equipments[0] = new Equipment("3", R.string.scissor_lifts, R.drawable.equipment_scissor_lift);
        equipments[1] = new Equipment("4", R.string.boom_lifts, R.drawable.equipment_boom_lift);
        equipments[2] = new Equipment("5", R.string.cherry_pickers, R.drawable.equipment_cherry_pickers);
        equipments[3] = new Equipment("6", R.string.spider_booms, R.drawable.equipment_spider_boom);
        equipments[4] = new Equipment("7", R.string.telehandlers, R.drawable.equipment_telehandlers);
        equipments[5] = new Equipment("12", R.string.forklifts, R.drawable.equipment_forklift);
        // The last two entries carry the ids "scaffolding" and "1", which differ from the ids
        // EquipmentAdapter uses for the same titles and icons. Callers receive these strings
        // unchanged.
        equipments[6] = new Equipment("scaffolding", R.string.scaffolding, R.drawable.equipment_scaffolding);
        equipments[7] = new Equipment("1", R.string.event_products, R.drawable.equipment_event_products);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equipment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding stores the current entry and position on the recycled holder, and its one-time
        // click handler reads them back when tapped.
        holder.equipment = equipments[position];
        holder.position = position;

        holder.iv_icon.setImageResource(holder.equipment.getImageResourceId());
        holder.tv_title.setText(holder.equipment.getTitleResourceId());
    }

    @Override
    public int getItemCount() {
        return equipments.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Equipment equipment;
        int position;
        ImageView iv_icon;
        TextView tv_title;

        ViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are read when the tap happens, so the handler reports the most
                    // recent bind, not the holder's first one.
                    onClickListener.onClick(equipment.getId(), position);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(String id, int position);
    }
}
