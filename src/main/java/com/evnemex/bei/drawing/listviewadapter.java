/*
 * Feeds a ListView from a list of InfoClass rows, showing each row's sSTIME, nMISSION2 and nVALUE
 * in three text views of layout list_row. The caller's list is kept by reference, so getCount and
 * getView always report its current contents.
 */
package com.evnemex.bei.drawing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows each report row of statics in layout list_row. */
public class listviewadapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<InfoClass> infoList;

	public listviewadapter(Context c, ArrayList<InfoClass> array) {
		inflater = LayoutInflater.from(c);
		infoList = array;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public InfoClass getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a place in the list rather than to a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// A view is inflated only when the ListView has none to recycle; false leaves adding
			// it to the ListView, and parent only supplies layout params.
			v = inflater.inflate(R.layout.list_row, parent, false);
		}
		InfoClass info = infoList.get(position);
		((TextView) v.findViewById(R.id.tv_stime)).setText(info.sSTIME);
		((TextView) v.findViewById(R.id.tv_mission)).setText(info.nMISSION2);
		((TextView) v.findViewById(R.id.tv_value)).setText(info.nVALUE);
		return v;
	}
}
