/*
 * Shows a RecyclerView list that mixes category headers with expandable solution rows, inflating
 * item_solution_list for the solution rows. getItemViewType decides the row kind by runtime class,
 * so Strings render as headers and every other element is cast to Solution. At most one row is
 * open at a time. The row click handler updates mExpandedPosition and mExpandedHolder, then calls
 * notifyItemChanged so the old and new rows rebind to match. The isForklift flag, set once in the
 * constructor, hides some detail rows and the PDF button and swaps the capacity label.
 */
package nz.co.welrivan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.welrivan.R;
import nz.co.welrivan.api.model.Solution;

public class SolutionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_CATEGORY = 100;
    private static final int VIEW_TYPE_PRODUCT = 101;

    Context context;

    private OnClickListener onClickListener;

    /**
     * Must contain only Strings and Solution objects in display order. Each String becomes a
     * header above the solutions that follow it.
     */
    private ArrayList<Object> products;

    /**
     * Holds -1 when no row is open. Otherwise it is the adapter position of the single expanded
     * row.
     */
    private int mExpandedPosition = -1;
    /**
     * The currently expanded holder, kept so the next tap can hide its panel immediately.
     */
    private ProductViewHolder mExpandedHolder;
    boolean isForklift;

    public SolutionListAdapter(OnClickListener onClickListener, ArrayList<Object> products, boolean isForklift) {
        this.onClickListener = onClickListener;
        this.products = products;
        this.isForklift = isForklift;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == VIEW_TYPE_CATEGORY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
            holder = new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_solution_list, parent, false);
            holder = new ProductViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for ["Booms", s1], position 0 maps to the header type and position 1 maps to
        // the solution type that onCreateViewHolder and onBindViewHolder branch on.
        return products.get(position) instanceof String ? VIEW_TYPE_CATEGORY : VIEW_TYPE_PRODUCT;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_CATEGORY) {
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            final String category = (String) products.get(position);
            groupViewHolder.tv_category.setText(category);
        } else {
            final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.product = (Solution) products.get(position);
            productViewHolder.position = position;

            // Fixed when the row is bound. The click handler attached below relies on this
            // snapshot, which is why the handler is rebuilt on each bind.
            final boolean wasExpanded = position == mExpandedPosition;
            productViewHolder.ll_detail.setVisibility(wasExpanded ? View.VISIBLE: View.GONE);
            productViewHolder.iv_plus.setImageResource(wasExpanded ?  R.drawable.ic_minus : R.drawable.ic_plus);

            productViewHolder.tv_title.setText(productViewHolder.product.getName());
            // Each value is prefixed with ": " so it reads after a label that sits beside it in
            // the row layout.
            productViewHolder.tv_platformSize.setText(": " + productViewHolder.product.getPlatformSize());
            productViewHolder.tv_height.setText(": " + productViewHolder.product.getWorkingHeight());
            productViewHolder.tv_platformCapacity.setText(": " + productViewHolder.product.getPlatformCapacity());
            productViewHolder.tv_overallWidth.setText(": " + productViewHolder.product.getOverallWidth());
            productViewHolder.tv_weight.setText(": " + productViewHolder.product.getWeight());
            productViewHolder.tv_platformHeight.setText(": " +productViewHolder.product.getPlatformHeight());

            // This adapter hides row2 and row4 for forklifts, while ProductListAdapter hides row4
            // and row5. Here row1 and row6 keep their space as INVISIBLE.
            productViewHolder.row1.setVisibility(isForklift ? View.INVISIBLE : View.VISIBLE);
            productViewHolder.row2.setVisibility(isForklift ? View.GONE : View.VISIBLE);
            productViewHolder.row4.setVisibility(isForklift ? View.GONE : View.VISIBLE);

            productViewHolder.row6.setVisibility(!isForklift ? View.VISIBLE : View.INVISIBLE);
            productViewHolder.tv_pdf.setVisibility(!isForklift ? View.VISIBLE : View.GONE);

            productViewHolder.tv_capacityLabel.setText(isForklift ? "Lifting Capacity" : "Platform Capacity");

            // Example: with s1 at position 1 expanded, tapping s2 at position 2 hides s1's panel
            // and rebinds 1 collapsed. It then stores position 2 and this holder and rebinds 2
            // expanded. Tapping s2 again sees wasExpanded true, so the position resets to -1 and
            // the holder to null.
            productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExpandedHolder != null) {
                        mExpandedHolder.ll_detail.setVisibility(View.GONE);
                        notifyItemChanged(mExpandedPosition);
                    }

                    // Uses the holder's live adapter position rather than the bound one, so the
                    // index stays correct if rows have moved.
                    mExpandedPosition = wasExpanded ? -1 : productViewHolder.getAdapterPosition();
                    mExpandedHolder = wasExpanded ? null : productViewHolder;

                    notifyItemChanged(productViewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     *  Group view holder
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category;

        public GroupViewHolder(View view) {
            super(view);
            tv_category = (TextView) view.findViewById(R.id.tv_category);
        }
    }

    /**
     * Product view holder
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        int position;
        Solution product;
        LinearLayout ll_detail;
        TextView tv_title, tv_platformSize, tv_height, tv_platformCapacity, tv_overallWidth, tv_weight, tv_platformHeight;
        Button tv_pdf, tv_view;
        ImageView iv_plus;
        TextView tv_callNow, tv_capacityLabel;
        LinearLayout  row1, row2, row3, row4, row5, row6;

        ProductViewHolder(View view) {
            super(view);

            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_platformSize = (TextView) view.findViewById(R.id.tv_platformSize);
            tv_height = (TextView) view.findViewById(R.id.tv_height);
            tv_platformCapacity = (TextView) view.findViewById(R.id.tv_platformCapacity);
            tv_overallWidth = (TextView) view.findViewById(R.id.tv_overallWidth);
            tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            tv_platformHeight = (TextView) view.findViewById(R.id.tv_platformHeight);
            tv_pdf = (Button) view.findViewById(R.id.tv_pdf);
            tv_view = (Button) view.findViewById(R.id.tv_view);
            iv_plus = (ImageView) view.findViewById(R.id.iv_plus);
            tv_callNow = (TextView) view.findViewById(R.id.tv_callNow);
            tv_capacityLabel = (TextView) view.findViewById(R.id.tv_capacityLabel);
            
            row1 = (LinearLayout) view.findViewById(R.id.row1);
            row2 = (LinearLayout) view.findViewById(R.id.row2);
            row3 = (LinearLayout) view.findViewById(R.id.row3);
            row4 = (LinearLayout) view.findViewById(R.id.row4);
            row5 = (LinearLayout) view.findViewById(R.id.row5);
            row6 = (LinearLayout) view.findViewById(R.id.row6);

            // Each handler reads product when clicked, so a recycled holder reports the solution
            // from its latest bind.
            tv_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onPdfClick(product.getDocument());
                }
            });

            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onViewClick(product.getId());
                }
            });

            tv_callNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onCallClick();
                }
            });
        }
    }

    /**
     * The caller implements this to react to the view button (solution id), PDF button (document
     * string) and call button.
     */
    public interface OnClickListener {
        void onViewClick(int id);
        void onPdfClick(String document);
        void onCallClick();
    }
}
