package carousel;

/**
 * Where a carousel row was scrolled to when its view was recycled: the first visible page and its left edge.
 */
public final class CarouselScrollState {
    public int position;
    public int offset;
}
