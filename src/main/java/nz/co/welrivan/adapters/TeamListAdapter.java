/*
 * Shows a team list as one RecyclerView whose rows are either location headings or team members.
 * The caller passes a single list in which each String is a heading and every other entry must be
 * a Team. getItemViewType picks the row kind by that test, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the entry back and fills the row. A tap on a
 * member's email view is passed to the listener set through setOnClickListener.
 */
package nz.co.welrivan.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import nz.co.welrivan.R;
import nz.co.welrivan.api.model.Team;

public class TeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Not read anywhere; -1 would mean no row is expanded.
     */
    int mExpandedPosition = -1;
    /**
     * Receives a member's email on tap; it must be set before any email view is tapped, since the
     * click handler calls it directly.
     */
    OnClickListener onClickListener;
    /**
     * Distinct arbitrary codes returned by getItemViewType and compared again in
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int VIEW_TYPE_LOCATION = 100;
    private static final int VIEW_TYPE_MEMBER = 101;
    TeamViewHolder mExpandedHolder;
    /**
     * Mixed list shown in list order, headings as Strings and members as Team.
     */
    ArrayList<Object> members;
    Context context;

    public interface OnClickListener {
        void onEmailClick(String email);
    }

    public TeamListAdapter(Context context, ArrayList<Object> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_TYPE_LOCATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_location, parent, false);
            holder = new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_list, parent, false);
            holder = new TeamViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of "Auckland", a Team, a Team this returns 100, 101, 101.
        return (members.get(position) instanceof String) ? VIEW_TYPE_LOCATION : VIEW_TYPE_MEMBER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type matches the holder class built in onCreateViewHolder, so the
        // cast below lines up with it.
        if (holder.getItemViewType() == VIEW_TYPE_LOCATION) {
            GroupViewHolder groupViewHolder = ((GroupViewHolder) holder);
            String location = (String) members.get(position);
            groupViewHolder.tv_location.setText(location);
        } else {
            final TeamViewHolder teamViewHolder = ((TeamViewHolder) holder);
            // Kept on the holder so the email click can look the row up again later.
            teamViewHolder.position = position;
            teamViewHolder.teamDetail = (Team) members.get(teamViewHolder.position);

            teamViewHolder.tv_name.setText(teamViewHolder.teamDetail.getName());
            teamViewHolder.tv_designation.setText(teamViewHolder.teamDetail.getDesignation());

            String contact;
            // An empty phone falls back to the mobile number, giving "Mobile : " plus the mobile
            // value; otherwise the phone is shown.
            if (teamViewHolder.teamDetail.getPhone().equals("")) {
                contact = "Mobile : " + teamViewHolder.teamDetail.getMobile();
            } else {
                contact = "Phone : " + teamViewHolder.teamDetail.getPhone();
            }
            teamViewHolder.tv_contact.setText(contact);
            String url = "https://www.hire-company.example/storage/" + teamViewHolder.teamDetail.getImage();
            // Only spaces are escaped, so an image "team photo.jpg" becomes "team%20photo.jpg";
            // other characters go unchanged.
            url = url.replace(" ", "%20");
            // Picasso loads the image asynchronously and sets it on the ImageView when it arrives.
            Picasso.with(context).load(url).into(teamViewHolder.iv_member);
        }
    }

    @Override
    public int getItemCount() {
        // Headings and members are counted together, since each is its own row.
        return members.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * An inner class so that it can read the adapter's context for the background colour.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView tv_location;

        public GroupViewHolder(View view) {
            super(view);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.mercury));
            tv_location = (TextView) view.findViewById(R.id.tv_location);
        }
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_detail;
        ImageView iv_member;
        TextView tv_name;
        TextView tv_designation;
        TextView tv_email;
        TextView tv_contact;
        int position;
        Team teamDetail;

        TeamViewHolder(View itemView) {
            super(itemView);
            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            iv_member = (ImageView) itemView.findViewById(R.id.iv_member);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_designation = (TextView) itemView.findViewById(R.id.tv_designation);
            tv_email = (TextView) itemView.findViewById(R.id.tv_email);
            tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);

            // The listener is attached once per holder, but it reads position at tap time, so a
            // recycled holder reports the row it is currently bound to.
            tv_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry at the holder's last bound position is cast to Team, which holds
                    // because only member rows have an email view.
                    onClickListener.onEmailClick(((Team) members.get(position)).getEmail());
                }
            });
        }
    }
}
