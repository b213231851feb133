package com.drasaren.news.protocal.model;

/**
 * A place in the feed for a native ad.
 */
public class AdVectorItem extends VectorItem {
}
