/*
 * Feeds a RecyclerView a fixed list of eight equipment entries, each shown as an icon and title
 * from app resources, and passes taps to the listener given at construction. The constructor fills
 * the array once. onBindViewHolder copies an entry and its position into a holder. The holder's
 * click handler then reports that entry's id and position.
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

public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.ViewHolder> {
    private OnClickListener onClickListener;
    /**
     * Holds exactly eight entries, and getItemCount reports this length, so the constructor must
     * fill every slot before the list is bound.
     */
    Equipment[] equipments = new Equipment[8];

    public EquipmentAdapter(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        // The first argument is the id string later passed to OnClickListener.onClick. The second
        // and third are the title string and icon drawable resources.
        equipments[0] = new Equipment("3", R.string.scissor_lifts, R.drawable.equipment_scissor_lift);
        equipments[1] = new Equipment("4", R.string.boom_lifts, R.drawable.equipment_boom_lift);
        equipments[2] = new Equipment("5", R.string.cherry_pickers, R.drawable.equipment_cherry_pickers);
        equipments[3] = new Equipment("6", R.string.spider_booms, R.drawable.equipment_spider_boom);
        equipments[4] = new Equipment("7", R.string.telehandlers, R.drawable.equipment_telehandlers);
        equipments[5] = new Equipment("12", R.string.forklifts, R.drawable.equipment_forklift);
        equipments[6] = new Equipment("scaffoldings", R.string.scaffolding, R.drawable.equipment_scaffolding);
        equipments[7] = new Equipment("event-products", R.string.event_products, R.drawable.equipment_event_products);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equipment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder keeps the entry and position it shows because its click handler is created
        // only once and must report whatever a recycled view was last bound to.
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

            // Reads equipment and position at tap time, not when attached, so a tap always reports
            // the values from the latest bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(equipment.getId(), position);
                }
            });
        }
    }

    /**
     * The caller implements this to receive the tapped entry's id string and its adapter position.
     */
    public interface OnClickListener {
        void onClick(String id, int position);
    }
}
