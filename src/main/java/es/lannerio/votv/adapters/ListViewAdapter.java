/*
 * Shows names with images in list_item rows. For each row it takes the text and the image URL from
 * two lists at the same position. The subtitle is always hidden, and images load through the
 * shared ImageLoader instance.
 */
package es.lannerio.votv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import es.lannerio.votv.R;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inf;
    private final List<String> objects;
    /**
     * Must have an entry for every position in objects, or images.get in getView throws for the
     * missing positions.
     */
    private final List<String> images;

    /**
     * resource is passed only to ArrayAdapter; getView inflates list_item whatever value is given
     * here.
     */
    public ListViewAdapter(Context context, int resource, List<String> objects, List<String> images) {
        super(context, resource, objects);
        this.inf = LayoutInflater.from(context);
        this.objects = objects;
        this.images = images;
    }

    @Override
    public int getCount() {
        if (this.objects != null) {
            return this.objects.size();
        }
        return 0;
    }

    @Override
    public String getItem(int position) {
        // A null list yields null here and a count of zero, so no row is requested.
        if (this.objects != null) {
            return this.objects.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when none is given.
        if (convertView == null) {
            convertView = this.inf.inflate(R.layout.list_item, parent, false);
        }
        String name = this.objects.get(position);
        String imageUrl = this.images.get(position);
        TextView title = convertView.findViewById(R.id.titleLb);
        title.setText(name);
        TextView subtitle = convertView.findViewById(R.id.subtitleLb);
        // GONE rather than INVISIBLE, so the hidden subtitle takes no space in the row.
        subtitle.setVisibility(View.GONE);
        ImageView image = convertView.findViewById(R.id.logoImg);
        ImageLoader.getInstance().displayImage(imageUrl, image);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
