/*
 * Feeds a RecyclerView grid of function tiles and reports taps by adapter position to a
 * HomeFwClickListener. setItems copies the data, records the type, and for types 2 and 4 appends
 * one extra entry so that the last position becomes a fixed tile. For type 4 that tile is 添加 with
 * ic_func_add, and for type 2 it is 更多 with ic_func_more. onBindViewHolder reads type on every
 * bind to choose the fields.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeEntity;
import com.belsario.newzjgs.utils.imp.HomeFwClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon grid where type picks the fields: types 1 and 3 read getImgSrc and getLjmc, and the others
 * read getFwtb and getFwmc. Icon URLs are the RxSPTool.getString value for "otherPageUrl" followed by that path.
 */
public class HomeFunctionAdapter extends RecyclerView.Adapter<HomeFunctionAdapter.FunctionViewHolder> {
    private List<OriginHomeEntity> entities = new ArrayList<>();
    private Context context;
    private HomeFwClickListener listener;
    /**
     * Written only by setItems and read on every bind; it is 0 until setItems is first called.
     */
    private int type;
    /**
     * 初始化
     */
    public HomeFunctionAdapter(Context context, HomeFwClickListener listener) {
        this.context = context;
        this.listener = listener;
        entities = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click reports the position captured at bind time, including the appended last tile,
        // so for types 2 and 4 the listener must also handle index entities.size()-1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!= null){
                    listener.setOnFwItemClick(position);
                }
            }
        });
        if(type == 4){
            // Example: setItems with 3 entries and type 4 leaves 4 entries, so position 3 draws
            // the add tile and positions 0 to 2 draw their own data.
            if(position == entities.size()-1){
                //加上添加
                Glide.with(context)
                        .load(R.mipmap.ic_func_add)
                        .into(holder.icon);
                holder.name.setText("添加");
            }else{
                OriginHomeEntity entity = entities.get(position);
                String name = entity.getFwmc();
                String url = RxSPTool.getString(context, "otherPageUrl") + entity.getFwtb();
                holder.name.setText(name);
                Glide.with(context)
                        .load(url)
                        .into(holder.icon);
            }
        }else{
            if(type == 1 || type == 3){
                OriginHomeEntity entity = entities.get(position);
                String url = RxSPTool.getString(context,"otherPageUrl")+entity.getImgSrc();
                String name = entity.getLjmc();
                holder.name.setText(name);
                Glide.with(context)
                        .load(url)
                        .into(holder.icon);
            }else{
                OriginHomeEntity entity = entities.get(position);
                // The entity fetched above is not read on this branch; the last tile is drawn
                // entirely from fixed resources.
                if(position == entities.size()-1){
                    //最后一个item
                    Glide.with(context)
                            .load(R.mipmap.ic_func_more)
                            .into(holder.icon);
                    holder.name.setText("更多");
                }else{
                    String url = RxSPTool.getString(context, "otherPageUrl") + entity.getFwtb();
                    String name = entity.getFwmc();
                    holder.name.setText(name);
                    Glide.with(context)
                            .load(url)
                            .into(holder.icon);
                }

            }
        }
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so its XML layout
        // params apply while RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_function, parent, false);
        return new FunctionViewHolder(view);
    }

    public void setItems(List<OriginHomeEntity> items,int type){
        // The entries are copied into entities, so later changes to the caller's list do not reach
        // the adapter; a null items throws at addAll.
        entities.clear();
        entities.addAll(items);
        this.type = type;
        // The appended entity has only an image source string set, and none of its fields are
        // read, since its position is drawn from fixed resources.
        if(type == 4 || type == 2){
            OriginHomeEntity entity = new OriginHomeEntity();
            entity.setImgSrc("baidu");
            entities.add(entity);
        }
        // Rebinding every row also refreshes the positions captured by the click listeners.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
