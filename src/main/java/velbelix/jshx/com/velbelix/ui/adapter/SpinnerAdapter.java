/*
 * Backs a spinner with a list of strings, showing each string in the tv_type text view of
 * item_spinner and reusing rows through a ViewHolder kept in each view's tag. getDropDownView is
 * not overridden, so BaseAdapter builds the drop-down rows with the same getView.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import velbelix.jshx.com.velbelix.R;

public class SpinnerAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public SpinnerAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; it is held by reference, so later edits change what the
        // spinner shows once it is refreshed.
        return list.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the String itself, narrowing BaseAdapter's Object return type so callers need no
        // cast.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and given a holder; reused rows take their holder back from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(list.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView textView;

    }
}
