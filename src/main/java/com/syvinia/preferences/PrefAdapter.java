package com.syvinia.preferences;

import SDKList.PrefList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import generalClass.GameSDK;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

// SKELETON: to be completed (list adapter of the settings' pref entries)
public class PrefAdapter extends BaseAdapter {
    private GameSDK gameSDK;
    private final LinkedList<PrefList> prefList = new LinkedList<PrefList>();

    public void setGameSDK(GameSDK gameSDK) {
        this.gameSDK = gameSDK;
    }

    public void setLinkedList(ArrayList list) throws JSONException {
    }

    public LinkedList<PrefList> getPrefList() {
        return prefList;
    }

    @Override
    public int getCount() {
        return prefList.size();
    }

    @Override
    public Object getItem(int position) {
        return prefList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
