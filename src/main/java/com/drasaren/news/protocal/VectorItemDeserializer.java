/*
 * Gson deserializer that chooses the concrete VectorItem subclass from the item's "type" field.
 * Each element is parsed once as the base class to read the type, then parsed again into the
 * matching subclass. Carousel and grid items are parsed with a Gson that has this deserializer
 * registered for VectorItem, so their nested item lists are dispatched the same way. Unknown types
 * and any exception give null.
 */
package com.drasaren.news.protocal;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.drasaren.news.protocal.model.AdVectorItem;
import com.drasaren.news.protocal.model.CarouselVectorItem;
import com.drasaren.news.protocal.model.ChannelVectorItem;
import com.drasaren.news.protocal.model.DividerVectorItem;
import com.drasaren.news.protocal.model.GridVectorItem;
import com.drasaren.news.protocal.model.IaaVectorItem;
import com.drasaren.news.protocal.model.MagazineVectorItem;
import com.drasaren.news.protocal.model.VectorItem;
import com.drasaren.news.protocal.model.VideoVectorItem;

import java.lang.reflect.Type;

public class VectorItemDeserializer implements JsonDeserializer<VectorItem> {
    /**
     * Leaf types use a plain Gson with no adapters, so only the two container types recurse. A
     * missing "type" makes type.equals throw, and deserialize turns that into null.
     */
    private VectorItem handleVectorItem(JsonElement json) {
        VectorItem vectorItem = new Gson().fromJson(json, VectorItem.class);
        String type = vectorItem.getType();
        if (type.equals("divider")) {
            return new Gson().fromJson(json, DividerVectorItem.class);
        } else if (type.equals("video")) {
            return new Gson().fromJson(json, VideoVectorItem.class);
        } else if (type.equals("channel")) {
            return new Gson().fromJson(json, ChannelVectorItem.class);
        } else if (type.equals("carousel")) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(VectorItem.class, this);
            return builder.create().fromJson(json, CarouselVectorItem.class);
        } else if (type.equals("iaa")) {
            return new Gson().fromJson(json, IaaVectorItem.class);
        } else if (type.equals("grid")) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(VectorItem.class, this);
            return builder.create().fromJson(json, GridVectorItem.class);
        } else if (type.equals("ad")) {
            return new Gson().fromJson(json, AdVectorItem.class);
        } else if (type.equals("card")) {
            // The card branch alters the caller's JSON tree: an array-valued "extra" is removed in
            // place before MagazineVectorItem is parsed, so that field stays null.
            if (json.getAsJsonObject().get("extra") != null) {
                JsonElement extra = json.getAsJsonObject().get("extra");
                // an array can't be mapped onto the Extra object
                if (extra instanceof JsonArray) {
                    json.getAsJsonObject().remove("extra");
                }
            }
            return new Gson().fromJson(json, MagazineVectorItem.class);
        }
        // A type outside the eight handled names gives null rather than a base VectorItem.
        return null;
    }

    @Override
    public VectorItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Log.d("debug-deserialize", "VectorItemDeserializer/ " + json.toString());
        // Because every Exception is caught here, no JsonParseException leaves this method, and a
        // broken item turns into a null element in its list.
        try {
            return this.handleVectorItem(json);
        } catch (Exception e) {
            // items that fail to parse are skipped
        }
        return null;
    }
}
