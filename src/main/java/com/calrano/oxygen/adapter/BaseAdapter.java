/*
 * Provides a RecyclerView adapter that builds its view holders without per-adapter factory code. A
 * concrete subclass names its item type and holder type as BaseAdapter's type arguments.
 * onCreateViewHolder reads the holder type by reflection, inflates the layout named by the
 * holder's @Layout annotation and calls the holder's constructor. onBindViewHolder hands each list
 * item and its position to the holder's bindView.
 */
package com.calrano.oxygen.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrano.oxygen.App;
import com.calrano.oxygen.anno.Layout;
import com.calrano.oxygen.listener.ItemClickListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public class BaseAdapter<O, H extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<H> {

    protected List<O> list;
    protected ItemClickListener<O> listener;

    public BaseAdapter(List<O> mList) {
        this.list = mList;
    }

    public void setListener(ItemClickListener<O> listener) {
        this.listener = listener;
    }

    @Override
    public H onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The holder class is the second type argument of the concrete adapter; its layout comes from @Layout
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        // Index 1 is the holder type. This only works when the runtime class directly extends
        // BaseAdapter with concrete type arguments; for example, FansOrFollowAdapter yields
        // FansOrFollowViewHolder.
        Class<H> tClass = (Class<H>) parameterizedType.getActualTypeArguments()[1];
        int layoutId;
        try {
            layoutId = tClass.getAnnotation(Layout.class).value();
            // An inner holder class's constructor takes its enclosing adapter as a hidden first
            // parameter, so the lookup asks for (adapter class, View) and passes this. The
            // adapter's runtime class must therefore be the holder's enclosing class.
            Constructor<H> constructor = tClass.getDeclaredConstructor(new Class[]{getClass(), View.class});
            return constructor.newInstance(this, View.inflate(App.getInstance(), layoutId,null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(H viewHolder, int i) {
        viewHolder.bindView(list.get(i), i);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public abstract static class BaseViewHolder<M> extends RecyclerView.ViewHolder {

        public abstract void bindView(M info, int position);

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Binding in the base constructor sets every subclass holder's @BindView fields before
            // that subclass constructor's own body runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
