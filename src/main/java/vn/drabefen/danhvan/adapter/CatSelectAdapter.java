/*
 * Feeds category titles from the Global singleton into an adapter view, one row per category. Each
 * inflated row keeps its TextView in a view holder stored as the row's tag, so findViewById runs
 * only when a row is first created.
 */
package vn.drabefen.danhvan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vn.drabefen.danhvan.Global;
import vn.drabefen.danhvan.R;

public class CatSelectAdapter extends BaseAdapter
{
    private final Context mContext;

    public CatSelectAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        // arrCat holds three entries per category, so its length divided by three is the category
        // count; integer division drops any remainder when the length is not a multiple of three.
        return (Global.share().arrCat.length / 3);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_cats, viewGroup, false);

            final TextView txtCatName = view.findViewById(R.id.txtCatName);
            final ViewHolder viewHolder = new ViewHolder(txtCatName);

            view.setTag(viewHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Titles sit in pairs in arrCatTitle with the display text in the odd slot, so row 2 reads
        // index 5.
        viewHolder.txtCatName.setText(Global.share().arrCatTitle[2 * i + 1]);

        return view;
    }

    private class ViewHolder
    {
        private final TextView txtCatName;

        public ViewHolder(TextView txtCatName)
        {
            this.txtCatName = txtCatName;
        }
    }
}
