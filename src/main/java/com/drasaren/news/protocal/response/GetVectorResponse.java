/*
 * Holds a feed page's answer; its Vector, which channels also extend, carries the page's id and
 * raw items.
 */
package com.drasaren.news.protocal.response;

import com.drasaren.news.protocal.model.VectorItem;

import java.util.List;

/**
 * A page of a feed vector (10).
 */
public class GetVectorResponse extends MbNewsResponse {
    public Vector getVector;

    public static class Vector {
        public String _id;
        public List<VectorItem> items;
    }
}
