/*
 * Grid model with a style and nested items. It handles nulls and preprocessing the same way as the
 * carousel model, but has no config. Its items also reach it as concrete subclasses through the
 * deserializer's grid branch.
 */
package com.drasaren.news.protocal.model;

import app.news.VectorItemsBuilder;

import java.util.ArrayList;
import java.util.List;

public class GridVectorItem extends VectorItem {
        private String style;
        private List<VectorItem> items;

        public String getStyle() {
            if (style == null || style.isEmpty()) {
                return "";
            } else {
                return style;
            }
        }

        public List<VectorItem> getItems() {
            if (items != null) {
                return items;
            } else {
                return new ArrayList<>();
            }
        }

        public List<VectorItem> preprocessItems() {
            if (items != null) {
                items = VectorItemsBuilder.build(null, items);
                return items;
            }
            return null;
        }
}
