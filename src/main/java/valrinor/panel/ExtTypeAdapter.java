/*
 * Supplies a list with eight fixed rows, building each as an ExtTypeLayout whose stripe colour and
 * content are chosen by the row position, while getItem returns the value stored at that position
 * in items.
 */
package valrinor.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import valrinor.common.define;

public class ExtTypeAdapter extends BaseAdapter {
    protected Context mContext;
    protected final int[] items = new int[] {0, 1, 2, 4, 3, 5, 6, 7};


    public ExtTypeAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        ExtTypeLayout extTypeLayout = new ExtTypeLayout(mContext);
        extTypeLayout.SetBodyColor(position);
        extTypeLayout.SetBodyContent(position);
        // Every row gets the same tag, whatever its position.
        extTypeLayout.setTag(define.EXTSET_SETEXTTYPE);
        return extTypeLayout;
    }
}
