// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.chad.library is not served):
// only the members this app calls. Rows are inflated from one layout and filled by convert(); optional
// header views sit in one vertical LinearLayout as the first row; when the data is empty and an empty
// view is set, that view is the only row (after the header too, with setHeaderAndEmpty(true)).
// Item-click positions are data indexes (headers not counted).
package com.chad.library.adapter.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x111;
    private static final int EMPTY_VIEW = 0x555;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows data (the list itself, not a copy) in place of the current list. */
    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Adds header below the earlier ones; returns its index among the headers. */
    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /** Whether the header rows stay visible while the empty view is shown. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        headerAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    /** Sets this adapter on recyclerView and remembers it for setEmptyView(int). */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** Inflates layoutResId into the RecyclerView given to bindToRecyclerView, which must have run. */
    public void setEmptyView(int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView(int)");
        }
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The box's RecyclerView params link it to its row's view holder: changed in place, never replaced.
        ViewGroup.LayoutParams params = emptyLayout.getLayoutParams();
        ViewGroup.LayoutParams own = emptyView.getLayoutParams();
        params.width = own != null ? own.width : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = own != null ? own.height : ViewGroup.LayoutParams.MATCH_PARENT;
        emptyLayout.setLayoutParams(params);
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1 + (headerAndEmpty ? getHeaderLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return headerAndEmpty && getHeaderLayoutCount() == 1 && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        return position < getHeaderLayoutCount() ? HEADER_VIEW : ITEM_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            return (K) new BaseViewHolder(detached(headerLayout));
        }
        if (viewType == EMPTY_VIEW) {
            return (K) new BaseViewHolder(detached(emptyLayout));
        }
        // This stub always builds a plain BaseViewHolder and casts it to K. The library's
        // BaseQuickAdapter 2.x instead creates an instance of the adapter's own K subclass by
        // reflection. So here, an adapter declared with a BaseViewHolder subclass as K gets a
        // holder of the wrong class, and the failure shows up only where that holder is used as K.
        final K holder = (K) new BaseViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    /** The single header/empty container may still hang in a row the RecyclerView dropped. */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == ITEM_VIEW) {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }
}
