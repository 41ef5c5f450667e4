/*
 * Lists the words of one inclusive index range from the Global singleton, one cell per word. Row
 * views are reused through a view holder stored as the row's tag. WordSelectActivity calls
 * getStart to turn a tapped position back into the global word index.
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

public class WordSelectAdapter extends BaseAdapter
{
    private final Context mContext;
    private final int start;
    private final int end;

    public WordSelectAdapter(Context context, int indexBegin, int indexEnd)
    {
        this.mContext = context;
        this.start = indexBegin;
        this.end = indexEnd;
    }

    @Override
    public int getCount()
    {
        // Both bounds are inclusive, so start 10 and end 14 give five cells, and end equal to
        // start gives one.
        return (this.end - this.start + 1);
    }

    public int getStart()
    {
        return start;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_words, viewGroup, false);

            final TextView txtWordName = view.findViewById(R.id.txtWordName);
            final ViewHolder viewHolder = new ViewHolder(txtWordName);

            view.setTag(viewHolder);
        }

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The position is offset by start, so cell 0 shows word start, which matches the index the
        // activity reports back.
        viewHolder.txtWordName.setText(Global.share().getWord(this.start + i));

        return view;
    }

    private class ViewHolder
    {
        private final TextView txtWordName;

        public ViewHolder(TextView txtWordName)
        {
            this.txtWordName = txtWordName;
        }
    }
}
