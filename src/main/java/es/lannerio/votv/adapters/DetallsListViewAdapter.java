/*
 * Binds a list of Item objects to list_item rows. Each row shows the item's source name, its
 * formatted published date, and the thumbnail of its first image, or the app logo when there is no
 * image. Rows are reused through convertView, and thumbnails load through the shared ImageLoader
 * instance.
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
import es.lannerio.votv.model.Image;
import es.lannerio.votv.model.Item;

import java.util.List;

public class DetallsListViewAdapter extends ArrayAdapter<Item> {
    private final LayoutInflater inf;
    /**
     * Kept as well as passed to ArrayAdapter, because getCount, getItem and getView all read this
     * reference.
     */
    private final List<Item> objects;

    public DetallsListViewAdapter(Context context, List<Item> objects) {
        super(context, R.layout.list_item, R.id.titleLb, objects);
        this.inf = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter instead of an exception.
        if (this.objects != null) {
            return this.objects.size();
        }
        return 0;
    }

    @Override
    public Item getItem(int position) {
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
        Item item = this.objects.get(position);
        TextView title = convertView.findViewById(R.id.titleLb);
        title.setText(item.getSource().getName());
        ((TextView) convertView.findViewById(R.id.subtitleLb)).setText(item.getSource().getFormattedPublishedDate());
        ImageView image = convertView.findViewById(R.id.logoImg);
        // The else branch sets the logo so that a reused row does not keep the image of the item
        // it showed before.
        if (item.getSource().getImage().size() > 0) {
            Image img = item.getSource().getImage().get(0);
            ImageLoader.getInstance().displayImage(img.getThumbnail(), image);
        } else {
            image.setImageResource(R.drawable.logo);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order, not the items themselves.
        return position;
    }
}
