/*
 * Lists a personal tour's scenic spots as radio buttons, reusing row views through a ViewHolder
 * kept in each view's tag. Each bind sets the button's text and checked state from its
 * ScenicsBean, and a tap only forwards the row position to the registered OnItemClickListener.
 * Since the checked state is reapplied from isChecked on every bind, a selection only persists if
 * the listener updates the beans and the adapter is refreshed.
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

public class PersonalTourScenicSelectAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private List<PersonalTourDetail.ScenicsBean> scenicsBeanList;

    public PersonalTourScenicSelectAdapter(Context context, List<PersonalTourDetail.ScenicsBean> scenicsBeanList) {
        this.context = context;
        this.scenicsBeanList = scenicsBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null; it is held by reference, not copied.
        return scenicsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return scenicsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its holder kept in the tag; a reused row takes the holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_personal_select, null);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonalTourDetail.ScenicsBean scenicsBean = scenicsBeanList.get(position);
        viewHolder.radioButton.setText(scenicsBean.getScenicname());
        viewHolder.radioButton.setChecked(scenicsBean.isChecked());
        // Rebinding the listener each time makes a recycled button report the position it now
        // shows.
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener has been registered, though the button itself
                // still shows as checked.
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
     * Package-private and read on each click, so it can be set before or after binding.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
