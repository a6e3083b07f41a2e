/*
 * Lists news entries as item_home_news rows showing time and title, and passes the tapped row's
 * position to a HomeNewsListener. setNewData replaces the whole list and rebinds. items starts
 * empty, so nothing shows until the first call.
 */
package com.belsario.newzjgs.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.NewsEntity;
import com.belsario.newzjgs.utils.imp.HomeNewsListener;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder> {
    private Context context;
    private List<NewsEntity> items = new ArrayList<>();
    private HomeNewsListener listener;

    public HomeNewsAdapter(Context context, HomeNewsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // RecyclerView only binds positions below getItemCount, so this lookup stays within the
        // range of items.
        NewsEntity entity = items.get(position);
        holder.time.setText(entity.getTime());
        holder.title.setText(entity.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one before any row is tapped.
                listener.setOnNewsItemClick(position);
            }
        });
    }
    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_news, parent, false);
        return new NewsViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public void setNewData(List<NewsEntity> list) {
        items.clear();
        // The entries are copied into items, so later edits to the caller's list are not seen; a
        // null list throws at addAll.
        items.addAll(list);
        notifyDataSetChanged();
    }
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView title;
        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder rather than on each bind.
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
