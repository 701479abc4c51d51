/*
 * Base RecyclerView adapter that inflates one layout for every row, wraps it in a BaseViewHolder
 * and hands binding to a subclass through convert. Row clicks and long clicks go to optional
 * listeners with the holder's layout position. A shared flag keeps a handled long press from also
 * firing a click. The backing list can be replaced, extended at an index or appended to. Appending
 * first drops incoming items whose ids repeat the tail of the current list, and every change calls
 * notifyDataSetChanged.
 */
package com.nordevel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordevel.entity.SingleListEnt;
import com.nordevel.models.CollocationModel;
import com.nordevel.models.ProductModel;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Raw list shared with subclasses; it may be null, which getItemCount reports as zero rows.
     */
    public List list = null;
    private int layoutId;
    private Context context;
    private OnItemClickListner onItemClickListner;
    private OnItemLongClickListner onItemLongClickListner;
    /**
     * Cleared by the long-click handler so that the click following a handled long press is
     * skipped; the click handler then sets it back to true.
     */
    private boolean clickFlag=true;
    public CommonRecycleAdapter(Context context, int layoutId, List list){
        this.layoutId=layoutId;
        this.list=list;
        if(this.list==null){
            new ArrayList();
        }
        this.context=context;
    }
    /**
     * Returns a new empty list when none is held, so items added to that result never reach the
     * adapter.
     */
    public List<?> getDatas(){
        if(list==null){
            return  new ArrayList();
        }
        return list;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder=null;
        // Any failure while inflating or wiring listeners is swallowed, and a null holder is
        // returned.
        try {
            final View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new BaseViewHolder(itemView,context);
            final BaseViewHolder finalHolder1 = holder;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickFlag) {
                        if (onItemClickListner == null) {
                            return;
                        }
                        onItemClickListner.onItemClickListner(v, finalHolder1.getLayoutPosition());
                    }
                    // Runs whether or not the click was delivered, re-arming clicks for the next
                    // tap.
                    clickFlag=true;
                }
            });
            final BaseViewHolder finalHolder = holder;
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListner != null) {
                        onItemLongClickListner.onItemLongClickListner(v, finalHolder.getLayoutPosition());
                        clickFlag=false;
                    }
                    // Returning false leaves the long press unconsumed, so a click still follows
                    // it; clickFlag is what swallows that click.
                    return false;
                }
            });
        }catch (Exception e){holder=null;}
        return holder;
    }

    protected abstract <T>void convert(BaseViewHolder holder,T t);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // convert receives the row position boxed as T, not the list element, so subclasses look
        // the item up themselves.
        convert(holder,position);
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Appends a page of items after removing duplicates from the caller's list. For ProductModel
     * or SingleListEnt.DataEntity pages, the first six incoming items are compared by id with the
     * last six held items.
     */
    public void addDatas(List<?> list) {
        try {
            if (CommonRecycleAdapter.this.list == null) {
                CommonRecycleAdapter.this.list = new ArrayList();
            }
            if(list.get(0) instanceof ProductModel||list.get(0) instanceof SingleListEnt.DataEntity) {
                for (int i = 0; i < 6; i++) {
                    if(list.get(0) instanceof ProductModel){
                        ProductModel productModelAllInfo = (ProductModel)list.get(i);
                        for (int j = CommonRecycleAdapter.this.list.size() - 6; j < CommonRecycleAdapter.this.list.size(); j++) {
                            ProductModel productModelAllInfo2 = (ProductModel)CommonRecycleAdapter.this.list.get(j);
                            if(productModelAllInfo2.get_id().equals(productModelAllInfo.get_id())){
                                // Decrementing i keeps the index on the item that slid into the
                                // removed slot, so the loop stops only after six kept positions
                                // are checked; with incoming A to G where A repeats, B through G
                                // are checked.
                                list.remove(i--);
                                break;
                            }
                        }
                    }else {
                        SingleListEnt.DataEntity dataEntity=(SingleListEnt.DataEntity)list.get(i);
                        for (int j = CommonRecycleAdapter.this.list.size() - 6; j < CommonRecycleAdapter.this.list.size(); j++) {
                            SingleListEnt.DataEntity dataEntity2=(SingleListEnt.DataEntity)CommonRecycleAdapter.this.list.get(j);
                            if(dataEntity2.getId().equals(dataEntity.getId())){
                                // Same window check for DataEntity, matching on getId.
                                list.remove(i--);
                                break;
                            }
                        }
                    }
                }
            }else if(list.get(0) instanceof CollocationModel) {
                // CollocationModel pages use a window of two: the first two incoming items against
                // the last two held items, matched on getCollocation_id.
                for (int i = 0; i < 2; i++) {
                    CollocationModel collocationModel = (CollocationModel)list.get(i);
                    for (int j = CommonRecycleAdapter.this.list.size() - 2; j < CommonRecycleAdapter.this.list.size(); j++) {
                        CollocationModel collocationModel2 = (CollocationModel)CommonRecycleAdapter.this.list.get(j);
                        if(collocationModel2.getCollocation_id().equals(collocationModel.getCollocation_id())){
                            list.remove(i--);
                            break;
                        }
                    }
                }
            }
            CommonRecycleAdapter.this.list.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            if (CommonRecycleAdapter.this.list == null) {
                CommonRecycleAdapter.this.list = new ArrayList();
            }
            CommonRecycleAdapter.this.list.addAll(list);
            notifyDataSetChanged();
        }

    }

    public void addDatas(List<?> list,int position) {
        if (CommonRecycleAdapter.this.list == null) {
            CommonRecycleAdapter.this.list = new ArrayList();
        }
        // Inserts at position when it is at most the current size, otherwise appends; with three
        // items held, positions 3 and 5 both add at index 3.
        if(CommonRecycleAdapter.this.list.size()+1>position) {
            CommonRecycleAdapter.this.list.addAll(position, list);
        }else{
            CommonRecycleAdapter.this.list.addAll(CommonRecycleAdapter.this.list.size(), list);
        }
        notifyDataSetChanged();
    }
    public void changeDatas(List<?> list) {
        // Stores the given list object itself, so later changes the caller makes to it show after
        // the next notify.
        CommonRecycleAdapter.this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }
    public interface OnItemClickListner {
        void onItemClickListner(View v,int position);
    }

    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }

    public interface OnItemLongClickListner{
        void onItemLongClickListner(View v, int position);
    }
}
