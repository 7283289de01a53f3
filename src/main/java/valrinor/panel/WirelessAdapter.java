/*
 * Backs a list of scanned networks with a growable list of WirelessInfo, which addItem fills and
 * clear empties, and renders each entry as a new WirelessLayout.
 */
package valrinor.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import valrinor.struct.WirelessInfo;

import java.util.ArrayList;

public class WirelessAdapter extends BaseAdapter {
    protected Context mContext;
    protected int mSettype;

    ArrayList<WirelessInfo> items = new ArrayList<WirelessInfo>();


    public WirelessAdapter(Context context, int settype) {
        super();
        this.mContext = context;
        this.mSettype = settype;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Only appends to the list; the list view redraws after notifyDataSetChanged is called on this
     * adapter.
     */
    public void addItem(WirelessInfo item) {
        items.add(item);
    }

    public void clear(){
        items.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No view recycling takes place, because convertView is ignored.
        WirelessLayout wirelessLayout = new WirelessLayout(mContext);
        wirelessLayout.setBodyColor(position);
        wirelessLayout.setName(items.get(position).Name);
        wirelessLayout.setMac(items.get(position).Mac);
        wirelessLayout.setPowericon(items.get(position).Power);
        // Every row is tagged with the settype given to the constructor, so all rows carry the
        // same tag.
        wirelessLayout.setTag(mSettype);
        wirelessLayout.setEtc(items.get(position).Auth,items.get(position).Channel,items.get(position).Power);
        return wirelessLayout;
    }
}
