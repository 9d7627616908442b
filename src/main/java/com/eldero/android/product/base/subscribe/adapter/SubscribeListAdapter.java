/*
 * Feeds a RecyclerView of subscribable resources, each row showing a name, an image and an add or
 * cancel button. A tap on the button area swaps the button for a progress bar. It then reports the
 * resource id, a type and the row's current position to the ListItemListener. The type is 1 when
 * the row is not subscribed and 2 when it is. The caller then calls changeItem, which applies the
 * requested type, or reserItem, which sets the opposite flag. Either one rebinds that row, which
 * brings back the button with the matching background and hides the progress bar.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListAdapter extends RecyclerView.Adapter{

    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    public void changeList(List<SubscribeEntity.ResourceBean> list){
        // Stores the given list itself, so changeItem and reserItem later change its entries in
        // place.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Type 1 marks the row subscribed and type 2 unsubscribed. Any other value changes no flag but
     * still rebinds the row, and that alone hides its progress bar.
     */
    public void changeItem(int position,int type){
        if(type == 1){
            list.get(position).setSubscribed(true);
        }else if(type == 2){
            list.get(position).setSubscribed(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Mirror of changeItem: type 1 sets the flag to false and type 2 to true. Calling it with the
     * type sent in OnAddBtnClick puts the row back to its state before the tap.
     */
    public void reserItem(int position,int type){
        if(type == 1){  //type 1添加 2删除
            list.get(position).setSubscribed(false);
        }else if(type == 2){
            list.get(position).setSubscribed(true);
        }
        notifyItemChanged(position);
    }

    private ListItemListener mListItemListener;
    public interface ListItemListener{
        void OnItemClickListener(View view, int position);

        void OnAddBtnClick(String resourceId,int type,int position);
    }

    public void setListener(ListItemListener listener){
        this.mListItemListener = listener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_infolist_item,parent,false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscribeEntity.ResourceBean entity = list.get(position);
        ListViewHolder listViewHolder = (ListViewHolder)holder;
        listViewHolder.sub_title.setText(entity.getResourcename());
        XImageUtils.loadNetImage(entity.getCateimgurl(),listViewHolder.sub_icon);
        if(entity.isSubscribed()){
            listViewHolder.sub_add.setBackgroundResource(R.drawable.subscribe_cancel);
        }else{
            listViewHolder.sub_add.setBackgroundResource(R.drawable.subscribe_addbtn_selector);
        }
        // These two lines undo the loading state set by the click handler below, so each rebind
        // shows the button again.
        listViewHolder.sub_add.setVisibility(View.VISIBLE);
        listViewHolder.sub_progress.setVisibility(View.GONE);

        listViewHolder.itemView.setOnClickListener(view -> {
            if(mListItemListener != null){
                // getLayoutPosition is read at click time, so the reported index follows moves
                // made after binding.
                mListItemListener.OnItemClickListener(view,listViewHolder.getLayoutPosition());
            }
        });

        listViewHolder.sub_rl.setOnClickListener(view -> {
            listViewHolder.sub_add.setVisibility(View.GONE);
            listViewHolder.sub_progress.setVisibility(View.VISIBLE);
            if(mListItemListener != null){
                // Type 1 asks to subscribe and type 2 to unsubscribe, chosen from the flag as it
                // stands at the tap. entity is the bean bound here, and it is replaced whenever
                // the row is rebound.
                int type = 1;
                if(entity.isSubscribed())
                    type = 2;
                mListItemListener.OnAddBtnClick(entity.getResourceid(),type,listViewHolder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Caches the row's child views, which are looked up once per inflated row.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder{
        TextView sub_title;
        ImageView sub_add,sub_icon;
        ProgressBar sub_progress;
        RelativeLayout sub_rl;
        ListViewHolder(View itemView) {
            super(itemView);
            sub_title = itemView.findViewById(R.id.subscribe_title);
            sub_add = itemView.findViewById(R.id.subscribe_add);
            sub_icon = itemView.findViewById(R.id.subscribe_icon);
            sub_progress = itemView.findViewById(R.id.subscribe_progressbar);
            sub_rl = itemView.findViewById(R.id.subscribe_rl);
        }
    }
}
