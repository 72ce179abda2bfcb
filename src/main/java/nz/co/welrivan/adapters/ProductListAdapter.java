/*
 * Shows a RecyclerView list that mixes category headers with product rows, and each product row
 * can be expanded to reveal its details. getItemViewType picks the row kind from the element's
 * runtime class, so String elements become headers and everything else is cast to Product. At most
 * one product is expanded at a time. mExpandedPosition and mExpandedHolder track it, and the row
 * click handler updates them, then calls notifyItemChanged so rebinding redraws both the old and
 * new rows. The isForklift flag, fixed at construction, changes which detail rows, label text and
 * PDF button every product row shows.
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
import nz.co.welrivan.api.model.Product;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_CATEGORY = 100;
    private static final int VIEW_TYPE_PRODUCT = 101;

    Context context;

    private OnClickListener onClickListener;

    /**
     * Elements are either Strings (headers) or Products. Any other type would fail the Product
     * cast during binding.
     */
    private ArrayList<Object> products;

    /**
     * Holds -1 while no row is expanded. Otherwise it is the adapter position whose detail panel
     * is shown.
     */
    private int mExpandedPosition = -1;
    /**
     * The holder last expanded, kept so a later tap can collapse it directly before the new row is
     * rebound.
     */
    private ProductViewHolder mExpandedHolder;
    boolean isForklift;

    public ProductListAdapter(OnClickListener onClickListener, ArrayList<Object> products, boolean isForklift) {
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
            holder = new ProductViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for ["Scissor Lifts", p1, p2], position 0 returns VIEW_TYPE_CATEGORY and
        // positions 1 and 2 return VIEW_TYPE_PRODUCT.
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
            productViewHolder.product = (Product) products.get(position);
            productViewHolder.position = position;

            // Captured at bind time and used by the click handler below. Because of this, the
            // handler must be re-created on every bind to match the current expanded state.
            final boolean wasExpanded = position == mExpandedPosition;
            productViewHolder.ll_detail.setVisibility(wasExpanded ? View.VISIBLE: View.GONE);
            productViewHolder.iv_plus.setImageResource(wasExpanded ?  R.drawable.ic_minus : R.drawable.ic_plus);

            productViewHolder.tv_title.setText(productViewHolder.product.getName());
            productViewHolder.tv_height.setText(": " + productViewHolder.product.getWorking_height());
            productViewHolder.tv_platformCapacity.setText(": " + productViewHolder.product.getPlatform_capacity());
            productViewHolder.tv_weight.setText(": " + productViewHolder.product.getWeight());
            productViewHolder.tv_platformHeight.setText(": " +productViewHolder.product.getPlatform_height());
            productViewHolder.tv_platformLength.setText(": " + productViewHolder.product.getPlatform_length());
            productViewHolder.tv_platformWidth.setText(": " + productViewHolder.product.getPlatform_width());

            // INVISIBLE keeps row1's and row6's space in the layout, while GONE removes row4, row5
            // and the PDF button entirely. row2 and row3 are left as inflated.
            productViewHolder.row1.setVisibility(isForklift ? View.INVISIBLE : View.VISIBLE);
            productViewHolder.row4.setVisibility(isForklift ? View.GONE : View.VISIBLE);
            productViewHolder.row5.setVisibility(isForklift ? View.GONE : View.VISIBLE);

            productViewHolder.row6.setVisibility(!isForklift ? View.VISIBLE : View.INVISIBLE);
            productViewHolder.tv_pdf.setVisibility(!isForklift ? View.VISIBLE : View.GONE);

            productViewHolder.tv_capacityLabel.setText(isForklift ? "Lifting Capacity" : "Platform Capacity");

            // Example: tap p1 at position 1 with nothing open. Nothing is collapsed, position
            // becomes 1, and rebinding shows its details with the minus icon. Tapping p2 at
            // position 2 hides p1's panel, rebinds position 1 collapsed, and then expands 2.
            // Tapping p2 again uses its captured wasExpanded, which is true, so the position
            // resets to -1 and the row collapses.
            productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExpandedHolder != null) {
                        mExpandedHolder.ll_detail.setVisibility(View.GONE);
                        notifyItemChanged(mExpandedPosition);
                    }

                    // getAdapterPosition is used instead of the bound position so the stored index
                    // follows the row if items have shifted since this bind.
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
        Product product;
        LinearLayout ll_detail;
        TextView tv_title, tv_height, tv_platformCapacity, tv_weight, tv_platformHeight, tv_platformLength, tv_platformWidth;
        Button tv_pdf, tv_view;
        ImageView iv_plus;
        TextView tv_callNow, tv_capacityLabel;
        LinearLayout  row1, row2, row3, row4, row5, row6;

        ProductViewHolder(View view) {
            super(view);

            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_height = (TextView) view.findViewById(R.id.tv_height);
            tv_platformCapacity = (TextView) view.findViewById(R.id.tv_platformCapacity);
            tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            tv_platformHeight = (TextView) view.findViewById(R.id.tv_platformHeight);
            tv_platformLength = (TextView) view.findViewById(R.id.tv_platformLength);
            tv_platformWidth = (TextView) view.findViewById(R.id.tv_platformWidth);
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

            // These button handlers read the holder's product when tapped, so they always act on
            // the product most recently bound into this view.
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
     * The caller implements this to handle a row's view button (product id), PDF button (document
     * string) and call button (no argument).
     */
    public interface OnClickListener {
        void onViewClick(int id);
        void onPdfClick(String document);
        void onCallClick();
    }
}
