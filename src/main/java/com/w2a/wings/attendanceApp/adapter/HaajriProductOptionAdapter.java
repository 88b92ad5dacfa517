/*
 * Lists product options, each with a name, a rupee price and a description. At most one row is
 * highlighted, and only that row shows its description. The highlighted index is
 * selectedHaajriProductPosition, with -1 for none. A tap sets it, and so do
 * setSelectedHaajriProduct and setCurrentProduct, and each is followed by a redraw of the whole
 * list. A tap also passes the tapped model to ProductCategorySelection.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.ProductListModel;

import java.util.List;

public class HaajriProductOptionAdapter extends RecyclerView.Adapter<HaajriProductOptionAdapter.HaajriProductOptionAdapterViewHolder>{
    private Context mContext;
    private List<ProductListModel> productListModelsList;
    private ProductCategorySelection productCategorySelection;
    /**
     * -1 means no row is highlighted. A value that matches no position also leaves every row
     * plain.
     */
    private int selectedHaajriProductPosition=-1;

    public HaajriProductOptionAdapter(Context context, List<ProductListModel> productListModel, ProductCategorySelection productCategorySelection){
        this.mContext = context;
        this.productListModelsList = productListModel;
        this.productCategorySelection=productCategorySelection;
    }

    /**
     * Stores the index as given and redraws every row, so the old highlight is cleared and the new
     * one drawn.
     */
    public void setSelectedHaajriProduct(int productModelPosition){
        this.selectedHaajriProductPosition=productModelPosition;
        notifyDataSetChanged();
    }

    /**
     * Compares each model's MPRODUCTID with productId across the whole list. If several models
     * match, the last one ends up selected, because each match calls setSelectedHaajriProduct.
     * With no match the selection stays as it was.
     */
    public void setCurrentProduct(int productId){

        for (int i = 0; i <productListModelsList.size() ; i++) {
            if(productListModelsList.get(i).getMPRODUCTID()==productId){
                setSelectedHaajriProduct(i);
            }
        }
    }

    public class HaajriProductOptionAdapterViewHolder extends RecyclerView.ViewHolder{
        private TextView product_name,product_price,product_description;
        private CardView product_container;

        public HaajriProductOptionAdapterViewHolder(View itemView) {
            super(itemView);
            product_container=itemView.findViewById(R.id.product_container);
            product_name=itemView.findViewById(R.id.product_name);
            product_price=itemView.findViewById(R.id.product_price);
            product_description=itemView.findViewById(R.id.product_description);
        }
    }

    @NonNull
    @Override
    public HaajriProductOptionAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=
                LayoutInflater.from(mContext).inflate(R.layout.haajri_product_option_view_holder,parent,false);
        return new HaajriProductOptionAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HaajriProductOptionAdapterViewHolder holder, final int position) {
        holder.product_name.setText(productListModelsList.get(position).getPRODUCTNAMEVC());
        // The cast gives "%.2f" the floating-point argument it needs, so a price of 45 shows as "₹
        // 45.00".
        holder.product_price.setText("\u20b9 " + String.format("%.2f",(double)productListModelsList.get(position).getPRICEN()));
        holder.product_description.setText(productListModelsList.get(position).getDESCRIPTION_VC());
        // Both branches set the colours and the visibility because recycled holders keep the state
        // of the row they showed before.
        if(selectedHaajriProductPosition==position){
            holder.product_name.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            holder.product_name.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.product_description.setVisibility(View.VISIBLE);
        }else{
            holder.product_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.product_name.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            holder.product_description.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored and the list redrawn before the callback runs. A tap on
                // the row that is already selected keeps it selected and still fires the callback.
                selectedHaajriProductPosition=position;
                notifyDataSetChanged();
                productCategorySelection.callback(productListModelsList.get(position));
            }
        });
    }



    @Override
    public int getItemCount() {
        return productListModelsList.size();
    }

    public interface ProductCategorySelection{
        void callback(ProductListModel categorySelected);
    }
}
