// Stand-in for the SortContactListView module (not published): a list of the phone's contacts
// sorted by name, filtered by a search text. While a search text is set, the first row offers that
// text itself; picking it reports a null contact.
package com.sortlistview;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortContactListView extends ListView {

    public interface OnContactItemCallback {
        void onContactItem(SortContact contact, View itemView, int position, long rowId);
    }

    private final List<SortContact> allContacts = new ArrayList<>();
    private final List<SortContact> shown = new ArrayList<>();
    private String filterText = "";
    private OnContactItemCallback callback;
    private final ContactAdapter adapter = new ContactAdapter();

    public SortContactListView(Context context) {
        super(context);
    }

    public SortContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortContactListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the contacts (none without the READ_CONTACTS permission) and shows them. */
    public void init() {
        allContacts.clear();
        allContacts.addAll(loadContacts(getContext()));
        Collections.sort(allContacts, (a, b) -> {
            boolean aOther = "#".equals(a.getSortLetter());
            if (aOther != "#".equals(b.getSortLetter())) {
                return aOther ? 1 : -1;
            }
            int c = a.getSortLetter().compareTo(b.getSortLetter());
            return c != 0 ? c : a.getNickname().compareToIgnoreCase(b.getNickname());
        });
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) {
                callback.onContactItem(adapter.getItem(position), view, position, id);
            }
        });
        filter(filterText);
    }

    /** Shows the contacts whose name or number contains the text (all of them when it is empty). */
    public void filter(String text) {
        filterText = text == null ? "" : text.trim();
        shown.clear();
        for (SortContact c : allContacts) {
            if (filterText.isEmpty() || c.getNickname().contains(filterText)
                    || c.getPhone().replace(" ", "").contains(filterText)) {
                shown.add(c);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnContactItemCallback(OnContactItemCallback callback) {
        this.callback = callback;
    }

    private static List<SortContact> loadContacts(Context context) {
        List<SortContact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new SortContact(cursor.getString(0), cursor.getString(1)));
                }
            }
        } catch (RuntimeException e) {
            // no permission or no contacts provider: an empty list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private class ContactAdapter extends BaseAdapter {
        private boolean hasTypedRow() {
            return !filterText.isEmpty();
        }

        @Override
        public int getCount() {
            return shown.size() + (hasTypedRow() ? 1 : 0);
        }

        /** Null for the typed-text row. */
        @Override
        public SortContact getItem(int position) {
            if (hasTypedRow()) {
                return position == 0 ? null : shown.get(position - 1);
            }
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
            }
            TextView title = row.findViewById(android.R.id.text1);
            TextView sub = row.findViewById(android.R.id.text2);
            SortContact c = getItem(position);
            if (c == null) {
                title.setText(filterText);
                sub.setText("");
            } else {
                title.setText(c.getNickname());
                sub.setText(c.getPhone());
            }
            return row;
        }
    }
}
