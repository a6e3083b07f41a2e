/*
 * Lists school news entries as rows of time and title, using the same item_home_news layout as the
 * general news list, and passes the tapped position to a HomeSchoolListener. setNewData swaps the
 * whole list and rebinds. Until it is called the list is empty.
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
import com.belsario.newzjgs.utils.imp.HomeSchoolListener;

import java.util.ArrayList;
import java.util.List;

public class HomeSchoolAdapter extends RecyclerView.Adapter<HomeSchoolAdapter.SchoolNewsViewHolder> {

    private Context context;
    private List<NewsEntity> items = new ArrayList<>();
    private HomeSchoolListener listener;

    public HomeSchoolAdapter(Context context, HomeSchoolListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SchoolNewsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NewsEntity entity = items.get(position);
        holder.time.setText(entity.getTime());
        holder.title.setText(entity.getTitle());
        // The click reports the position captured at this bind, and setNewData's full rebind keeps
        // that value current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes taps do nothing instead of failing.
                if(listener!= null){
                    listener.setOnSchoolItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public SchoolNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because item_home_news is shared, it must contain both tv_title and tv_time for this
        // adapter and the news adapter to bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_news, parent, false);
        return new SchoolNewsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setNewData(List<NewsEntity> data) {
        // Entries are copied into items, so a null list throws at addAll and later changes to the
        // caller's list are not seen.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


    class SchoolNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView title;
        public SchoolNewsViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
