/*
 * Keeps the parsed pref entries in a list that setLinkedList fills and the ListView reads by
 * position. Each row is a new padded TextView showing the entry's name. A click on a row puts the
 * entry's id and the settings into GameSDK's Layout and opens the page through the redirect.
 * setGameSDK has to be called before any row is clicked.
 */
package com.syvinia.preferences;

import SDKList.PrefList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import generalClass.GameSDK;
import generalClass.Layout;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * List adapter of the settings' pref entries: one row per entry; a click opens the entry's page.
 */
public class PrefAdapter extends BaseAdapter {
    private GameSDK gameSDK;
    private final LinkedList<PrefList> prefList = new LinkedList<PrefList>();

    public void setGameSDK(GameSDK gameSDK) {
        this.gameSDK = gameSDK;
    }

    /**
     * Each call appends. Every element's toString has to be JSON object text; otherwise PrefList
     * throws, and the later elements are not added.
     */
    public void setLinkedList(ArrayList list) throws JSONException {
        for (Object entry : list) {
            prefList.add(new PrefList(entry.toString()));
        }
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
        final PrefList pref = prefList.get(position);
        // convertView is not reused, so each call builds a new row view.
        TextView row = new TextView(parent.getContext());
        row.setText(pref.getName());
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(v -> {
            Layout layout = gameSDK.getLayout();
            layout.setPrefId(pref.getId());
            layout.setUrl(gameSDK.getMgoConfig().getSettings());
            gameSDK.getRedirect().redirectToLibraryGameActivity(false);
        });
        return row;
    }
}
