/*
 * RecyclerView adapter that shows each bean as a text chip from item_city_grid, using the
 * subclass's name method for the label. A single selected_id marks one chip with login_color
 * behind white text; the others are white with dark grey text. A tap stores the tapped position,
 * redraws every chip, then passes the view and position to the listener if one is set.
 */
package dw.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dw.com.test.R;

/** Horizontal row of name chips; a tap highlights the chip and tells the listener. */
abstract class ChipAdapter<T> extends RecyclerView.Adapter<ChipAdapter.ViewHolder> {
    private Context context;
    private List<T> list;
    private OnItemClickLitener listener;
    /**
     * Position of the highlighted chip; -1 means none, since no position equals it.
     */
    private int selected_id = -1;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    ChipAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String name(T bean);

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.listener = listener;
    }

    public void updata(List<T> list) {
        this.list = list;
    }

    /**
     * Does not redraw; the new highlight shows only after the adapter is notified or the rows are
     * rebound.
     */
    public void setSelected_id(int selected_id) {
        this.selected_id = selected_id;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero chips.
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(name(list.get(position)));
        boolean selected = position == selected_id;
        holder.name.setBackgroundColor(selected ? context.getResources().getColor(R.color.login_color) : Color.WHITE);
        holder.name.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so it is the value stored and
                // reported.
                selected_id = position;
                // Redraws every chip so the one that was highlighted before loses its colors.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * Keeps the item_grid_name TextView so binding skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_grid_name);
        }
    }
}
