/*
 * Builds feed items from a JSON array, one item per element and in array order. The thumbnail and
 * content fields are set only while parsing.
 */
package com.norvodor.gmaniag.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ManiaPro {

    private String thumbnail;
    private String content;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContent() {
        return content;
    }

    public static ArrayList<ManiaPro> getContentList(JSONArray array) throws JSONException {
        ArrayList<ManiaPro> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ManiaPro item = new ManiaPro();
            // A missing key throws and fails the whole list. An empty array gives an empty list.
            item.thumbnail = object.getString("thumbnail");
            item.content = object.getString("content");
            list.add(item);
        }
        return list;
    }
}
