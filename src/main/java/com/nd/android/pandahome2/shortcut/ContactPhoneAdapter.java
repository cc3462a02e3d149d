/*
 * Lists the phone numbers of one contact, one row per entry in data.phoneNumbers, each row showing
 * the number's type label and the number. getCount and getItem read that collection by position.
 * getView inflates a row or reuses one, caching its two text views in a holder kept in the view
 * tag.
 */
package com.nd.android.pandahome2.shortcut;

import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class ContactPhoneAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private ContactItem data;

    public ContactPhoneAdapter(Context context, ContactItem data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ContactItem getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.phoneNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        // A new PhoneDetailItem is built on every call, with the type from getIndex and the number
        // from getValue at the same position.
        PhoneDetailItem item = new PhoneDetailItem(this);
        item.type = data.phoneNumbers.getIndex(position);
        item.number = data.phoneNumbers.getValue(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneDetailItem item = (PhoneDetailItem) getItem(position);
        View view = null;
        ContactItemHolder holder = null;
        // A recycled row already carries its holder in the tag, so only new rows are inflated and
        // searched; both branches must use the same holder type.
        if (convertView == null) {
            view = inflater.inflate(R.layout.launcher_menu_add_shortcut_contact_detail_item, parent,
                    false);
            holder = new ContactItemHolder(this);

            holder.nameText = (TextView) view.findViewById(R.id.item_text);
            holder.numberText = (TextView) view.findViewById(R.id.item_number_text);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactItemHolder) view.getTag();
        }

        int type = item.type.intValue();
        holder.nameText.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(type));
        holder.numberText.setText(item.number);
        return view;
    }
}
