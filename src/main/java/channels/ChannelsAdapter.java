/*
 * Backs the live preview grid with a private copy of the channel items; updateChannels replaces
 * the copy and redraws the grid. Each cell shows the channel title. A cell gets the selected
 * background when the presenter reports its item as selected, so the presenter must be set before
 * any selection can show.
 */
package channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.einsundeinstv.player.R;
import com.lanvonex.mobile.components.livepreview.LivePreviewPresenter;

import java.util.ArrayList;
import java.util.List;

import model.ChannelItem;

/**
 * The cells of the live preview grid: each channel's name, the channel its presenter holds
 * selected marked in the selected colour.
 */
public class ChannelsAdapter extends BaseAdapter {
    /**
     * The adapter's own list, so later changes to the caller's list do not reach it until
     * updateChannels is called again.
     */
    private final List<ChannelItem> channels = new ArrayList<>();
    private LivePreviewPresenter presenter;

    public void setPresenter(LivePreviewPresenter presenter) {
        this.presenter = presenter;
    }

    public void updateChannels(List<ChannelItem> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the channel's playlist number as the item id.
        return getItem(position).getChannel().getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given. Otherwise it inflates a new one without
        // attaching it, as AdapterView requires.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.live_preview_item, parent, false);
        ChannelItem item = getItem(position);
        ((TextView) cell.findViewById(R.id.channel_title)).setText(item.getChannel().getChannel().getTitle());
        // With no presenter set, every cell gets the default background.
        boolean selected = presenter != null && presenter.isSelected(item);
        cell.setBackgroundResource(selected ? R.color.channel_selected : R.color.channel_default);
        return cell;
    }
}
