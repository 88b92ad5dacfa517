/*
 * Shows a list of products, each with its name and two prices, and lets the user highlight at most
 * one price on one row. The selection lives in two fields: positionSelected holds the row, or -1
 * for none, and priceSelected tells which of that row's two prices is picked. A tap on either
 * price changes those fields and sends the row's model and the new state to
 * ProductSelectedCallBack. It then redraws every row, so onBindViewHolder repaints all highlights
 * from the fields.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.ProductListToShowModel;

import java.util.List;

public class HaajriProductListAdapter extends RecyclerView.Adapter<HaajriProductListAdapter.HaajriProductListViewHolder>{

    private  Context mContext;
    /**
     * Rows and the item count read productListModelsFiltered, which the constructor sets to the
     * same list object as productListModels, so the caller's later changes to that list appear
     * after any notify.
     */
    private List<ProductListToShowModel> productListModels,productListModelsFiltered;
    private ProductSelectedCallBack productSelectedCallBack;
    /**
     * priceSelected only means something while positionSelected matches a row: true marks the
     * with-live-location price, false the other one.
     */
    private boolean priceSelected = false;
    private int positionSelected = -1;

    public HaajriProductListAdapter(Context mContext, List<ProductListToShowModel> productListModels, ProductSelectedCallBack productSelectedCallBack) {
        this.mContext = mContext;
        this.productListModels = productListModels;
        this.productListModelsFiltered = productListModels;
        this.productSelectedCallBack = productSelectedCallBack;

    }

    @Override
    public HaajriProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.product_list_item_layout,parent,false);
        return new HaajriProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HaajriProductListViewHolder holder, final int position) {


        // Only the text before the first "(" is shown, so "Rice (5kg)" becomes "Rice ", and a name
        // with no "(" is shown whole.
        holder.productName.setText(productListModelsFiltered.get(position).getProductName().split("\\(")[0]);
        // Formats to two decimals in the default locale, so 12.5 shows as "12.50"; the next line
        // adds a rupee sign, but this price gets none.
        holder.priceWithoutLiveLocationTV.setText(String.format("%.2f",productListModelsFiltered.get(position).getWithoutLocationPrice()));
        holder.priceWithLiveLocationTV.setText("\u20b9 " + String.format("%.2f",productListModelsFiltered.get(position).getWithLocationPrice()));

        // Every branch sets both cards and both texts because view holders are recycled, and a
        // reused row would otherwise keep another row's highlight.
        if(positionSelected==position){
            if(priceSelected){
                holder.priceWithLiveLocationCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.darkblue));
                holder.priceWithLiveLocationTV.setTextColor(Color.WHITE);
                holder.priceWithoutLiveLocationCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.priceWithoutLiveLocationTV.setTextColor(Color.BLACK);
            }else{
                holder.priceWithoutLiveLocationCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.darkblue));
                holder.priceWithoutLiveLocationTV.setTextColor(Color.WHITE);
                holder.priceWithLiveLocationCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.priceWithLiveLocationTV.setTextColor(Color.BLACK);
            }
        }else{
            holder.priceWithoutLiveLocationCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.priceWithoutLiveLocationTV.setTextColor(Color.BLACK);
            holder.priceWithLiveLocationCV.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.priceWithLiveLocationTV.setTextColor(Color.BLACK);
        }
        // Listeners are attached again on every bind and capture this bind's position, so a tap
        // acts on the row as it was last bound.
        holder.priceWithoutLiveLocationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the already picked without-location price clears the selection, a tap
                // while the other price on this row is picked switches to this one, and a tap on
                // another row moves the selection there. Example: the state is (2, true); a tap
                // here on row 2 gives (2, false), and a second tap gives (-1, false).
                if(positionSelected==position){
                    if(!priceSelected){
                        positionSelected=-1;
                    }else{
                        priceSelected=false;
                    }
                }else{
                    priceSelected=false;
                    positionSelected=position;
                }
                // The row's model is passed even when the tap just cleared the selection, so the
                // receiver has to check for a position of -1.
                productSelectedCallBack.productSelectionCallBack(productListModelsFiltered.get(position),positionSelected,priceSelected);
                // A full refresh is needed because the row that was highlighted before must also
                // be repainted white.
                notifyDataSetChanged();
            }
        });

        holder.priceWithLiveLocationTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as the other listener with the roles swapped: it clears the
                // selection when this price is already picked, and otherwise picks this price.
                if(positionSelected==position){
                    if(priceSelected){
                        positionSelected=-1;
                    }else{
                        priceSelected=true;
                    }
                }else{
                    priceSelected=true;
                    positionSelected=position;
                }

                productSelectedCallBack.productSelectionCallBack(productListModelsFiltered.get(position),positionSelected,priceSelected);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return productListModelsFiltered.size();
    }



    public class HaajriProductListViewHolder extends RecyclerView.ViewHolder{
        TextView productName;
        CardView priceWithoutLiveLocationCV,priceWithLiveLocationCV;
        TextView priceWithoutLiveLocationTV,priceWithLiveLocationTV;

        public HaajriProductListViewHolder(View view) {
            super(view);

            productName = view.findViewById(R.id.productName);
            priceWithoutLiveLocationCV = view.findViewById(R.id.withoutLiveLocationCV);
            priceWithLiveLocationCV = view.findViewById(R.id.withLiveLocationCV);
            priceWithoutLiveLocationTV = view.findViewById(R.id.withOutLiveLocationTV);
            priceWithLiveLocationTV = view.findViewById(R.id.withLiveLocationTV);

        }
    }

    /**
     * Receives the tapped row's model together with the selection state after the tap.
     */
    public interface ProductSelectedCallBack{
        void productSelectionCallBack(ProductListToShowModel productNameSelected, int positionSelected, boolean priceSelected);
    }
}
