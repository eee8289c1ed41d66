/*
 * Base for the list adapters: it holds the caller's List<T> and a layout id, inflates a row only
 * when the ListView passes no recycled view, then gives the row and position to the subclass's
 * bind. The static helpers view, text, texts and image let bind reach child views through a
 * per-row SparseArray kept in the row's tag, so findViewById runs once per id per row. updata
 * swaps the list reference without notifying.
 */
package dw.com.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.List;

import dw.com.test.R;

/** BaseAdapter over the caller's own list (null = empty) whose rows are inflated from one layout. */
abstract class BeanAdapter<T> extends BaseAdapter {
    /**
     * Title, point and time views of item_score_detail, in the order the detail adapters pass
     * their three values.
     */
    static final int[] DETAIL_IDS = {R.id.item_detail_title, R.id.item_detail_point, R.id.item_detail_time};
    protected Context context;
    protected List<T> list;
    private final int layout;

    BeanAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged before the list
     * redraws.
     */
    public void updata(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and bind are not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its tag cache and listeners, so bind must set every value it shows.
        if (convertView == null) {
            convertView = newRow(parent);
        }
        bind(convertView, position);
        return convertView;
    }

    View newRow(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * Fills an existing row for the given position; called on every getView, for new and recycled
     * rows.
     */
    abstract void bind(View row, int position);

    @SuppressWarnings("unchecked")
    static <V extends View> V view(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = row.findViewById(id);
            holder.put(id, view);
        }
        return (V) view;
    }

    static void text(View row, int id, CharSequence value) {
        ((TextView) view(row, id)).setText(value);
    }

    /**
     * Values are matched to ids by index; fewer values than ids throws
     * ArrayIndexOutOfBoundsException.
     */
    static void texts(View row, int[] ids, CharSequence... values) {
        for (int i = 0; i < ids.length; i++) {
            text(row, ids[i], values[i]);
        }
    }

    static void image(View row, int id, String url) {
        ImageView img = view(row, id);
        // Loads the url into the view through AQuery with memory and file caching on.
        new AQuery(row).id(img).image(url, true, true, 0, 0, null, 0, 0);
    }
}
