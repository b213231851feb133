/*
 * Carousel model whose getters never return null: an empty style, a 2.5 aspect ratio, a zero
 * rotate interval and an empty item list stand in for missing data. Its nested items reach it as
 * concrete subclasses because the deserializer's carousel branch registers itself for VectorItem.
 */
package com.drasaren.news.protocal.model;

import app.news.VectorItemsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CarouselVectorItem extends VectorItem {
        private String style;
        private List<VectorItem> items;
        private CarouselConfig config;

        public static class CarouselConfig {
            public int rotateInterval;
            public BannerCarouselConfig banner;

            private CarouselConfig() {}
        }

        public static class BannerCarouselConfig {
            public double aspectRatio;

            private BannerCarouselConfig() {}
        }

        public String getStyle() {
            if (style == null || style.isEmpty()) {
                return "";
            } else {
                return style;
            }
        }

        /**
         * Only a positive ratio from the config is used; a ratio of 0, which Gson leaves when
         * "aspectRatio" is absent, falls back to 2.5.
         */
        public double getAspectRatio() {
            if (config != null && config.banner != null && config.banner.aspectRatio > 0) {
                return config.banner.aspectRatio;
            }
            return 2.5;
        }

        public int getRotateInterval() {
            if (config != null) {
                return config.rotateInterval;
            } else {
                return 0;
            }
        }

        /**
         * The empty list is new on each call and is never stored, so adding to it does not change
         * the carousel.
         */
        public List<VectorItem> getItems() {
            if (items != null) {
                return items;
            } else {
                return new ArrayList<>();
            }
        }

        /**
         * The stored list is replaced by the builder's output, so later getItems calls return the
         * processed list. With no items it returns null, unlike getItems.
         */
        public List<VectorItem> preprocessItems() {
            if (items != null) {
                items = VectorItemsBuilder.build(null, items);
                return items;
            }
            return null;
        }
}
