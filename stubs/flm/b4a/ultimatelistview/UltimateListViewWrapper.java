// Replaces the B4A library UltimateListView: a list of rows built and filled by the owner's subs, on an android ListView.
package flm.b4a.ultimatelistview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Shows rows in a ListView whose adapter reads two parallel lists, ids and layout names;
 * BulkAddItems appends to both, ClearContent empties both, and each change calls
 * notifyDataSetChanged. AddLayout must register a layout before any row of that layout is shown,
 * because row() looks up the creator sub, the filler sub and the height by that name. A recycled
 * view is reused only when its tag matches the row's layout name; otherwise a new panel is built
 * and the creator sub is raised. Clicks, long clicks and scrolling raise events named from the
 * lowercased event name.
 */
public class UltimateListViewWrapper extends AbsObjectWrapper<ListView> {
    private BA ba;
    private String event;
    // layout name -> {creator sub, filler sub, height}
    private final HashMap<String, Object[]> layouts = new HashMap<String, Object[]>();
    private final ArrayList<Long> ids = new ArrayList<Long>();
    private final ArrayList<String> names = new ArrayList<String>();
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return ids.size();
        }

        public Object getItem(int position) {
            return ids.get(position);
        }

        public long getItemId(int position) {
            return ids.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return row(position, convertView);
        }
    };

    public void Initialize(BA ba, byte cacheSize, int divider, String unused, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul);
        final ListView lv = new ListView(ba.context);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                UltimateListViewWrapper.this.ba.raiseEvent(lv, event + "_scrolled", first, visible, total,
                        first == 0, first + visible >= total);
            }
        });
        setObject(lv);
    }

    public void AddLayout(String layoutName, String creatorSub, String fillerSub, int height, boolean unused) {
        layouts.put(layoutName, new Object[] {creatorSub, fillerSub, height});
    }

    // a new row is a panel as wide as the list and as high as its layout, built by the creator sub;
    // every row shown is then filled by the filler sub, and keeps the height that the filler gives it
    private View row(int position, View convertView) {
        String name = names.get(position);
        Object[] layout = layouts.get(name);
        BALayout row;
        if (convertView instanceof BALayout && name.equals(convertView.getTag())) {
            row = (BALayout) convertView;
        } else {
            row = new BALayout(ba.context);
            row.setTag(name);
            row.setLayoutParams(new AbsListView.LayoutParams(listWidth(), (Integer) layout[2]));
            row.setOnClickListener(clicks);
            row.setOnLongClickListener(clicks);
            ba.raiseEvent(row, (String) layout[0], name, row);
        }
        ba.raiseEvent(row, (String) layout[1], ids.get(position), name, row, position);
        return row;
    }

    private int listWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    private class Clicks implements View.OnClickListener, View.OnLongClickListener {
        public void onClick(View v) {
            raise(v, "_itemclick");
        }

        public boolean onLongClick(View v) {
            raise(v, "_itemlongclick");
            return true;
        }

        private void raise(View v, String suffix) {
            int position = getObject().getPositionForView(v);
            if (position != AbsListView.INVALID_POSITION)
                ba.raiseEvent(v, event + suffix, ids.get(position), position, v);
        }
    }

    private final Clicks clicks = new Clicks();

    // items firstId, firstId + 1, ... of that layout
    public void BulkAddItems(int count, String layoutName, int firstId) {
        for (int i = 0; i < count; i++) {
            ids.add((long) firstId + i);
            names.add(layoutName);
        }
        adapter.notifyDataSetChanged();
    }

    public void ClearContent(BA ba) {
        ids.clear();
        names.clear();
        adapter.notifyDataSetChanged();
    }

    public void RefreshContent() {
        adapter.notifyDataSetChanged();
    }

    public void JumpTo(int position, boolean smooth) {
        getObject().setSelection(position);
    }

    public int GetFirstVisiblePosition() {
        return getObject().getFirstVisiblePosition();
    }

    public long GetItemID(int position) {
        return ids.get(position);
    }

    public String GetItemLayoutName(int position) {
        return names.get(position);
    }

    public void FastScroller(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    public void setDividerHeight(int height) {
        getObject().setDividerHeight(height);
    }

    // keeps the divider height already set
    public void setDividerDrawable(Drawable divider) {
        int height = getObject().getDividerHeight();
        getObject().setDivider(divider);
        getObject().setDividerHeight(height);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void FadingEdges(boolean enabled) {
        getObject().setVerticalFadingEdgeEnabled(enabled);
    }

    // there is no image cache: nothing to stop, close or reopen
    public void StopAsyncLoading() {
    }

    public void CloseCache(boolean clear) {
    }

    public void ReopenDiskCache(BA ba) {
    }
}
