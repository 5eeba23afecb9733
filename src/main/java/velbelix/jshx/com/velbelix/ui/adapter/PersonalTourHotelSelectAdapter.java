/*
 * Lists a personal tour's hotels as radio buttons, reusing row views through a ViewHolder kept in
 * each view's tag. Each bind sets the button's text and checked state from its HotelsBean, and a
 * tap only forwards the row position to the registered OnItemClickListener. Because the checked
 * state is reapplied from isChecked on every bind, the listener has to update the beans and
 * refresh the adapter for a choice to stay shown.
 */
package velbelix.jshx.com.velbelix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;

import velbelix.jshx.com.velbelix.R;
import velbelix.jshx.com.velbelix.modle.PersonalTourDetail;

public class PersonalTourHotelSelectAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private List<PersonalTourDetail.HotelsBean> hotelsBeanList;

    public PersonalTourHotelSelectAdapter(Context context, List<PersonalTourDetail.HotelsBean> hotelsBeanList) {
        this.context = context;
        this.hotelsBeanList = hotelsBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null; it is held by reference, so edits to it show after the
        // adapter is notified.
        return hotelsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up the button only for a new row; reused rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_personal_select, null);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonalTourDetail.HotelsBean hotelsBean = hotelsBeanList.get(position);
        viewHolder.radioButton.setText(hotelsBean.getHotelname());
        viewHolder.radioButton.setChecked(hotelsBean.isChecked());
        // The listener is set again on every bind so a reused button reports its current position,
        // not the one it was created for.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap still checks the button visually but nothing records
                // the choice.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
       RadioButton radioButton;

    }
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Read at click time, so setting it after the rows are bound still takes effect.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
