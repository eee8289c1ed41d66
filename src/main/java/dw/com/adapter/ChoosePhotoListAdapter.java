package dw.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import dw.com.test.R;

public class ChoosePhotoListAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoInfo> list;
    private OnClick listener;

    public interface OnClick {
        void onclicklisenter(int position);
    }

    public ChoosePhotoListAdapter(Context context, List<PhotoInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void updateAp(List<PhotoInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setlistener(OnClick listener) {
        this.listener = listener;
    }

    private int size() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        return size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        }
        ImageView imageView = (ImageView) convertView;
        if (position < size()) {
            ShopMangerAdapter.showPhoto(imageView, list.get(position).getPhotoPath());
        } else {
            imageView.setImageResource(R.drawable.img_add_photo);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclicklisenter(position);
                }
            }
        });
        return convertView;
    }
}
