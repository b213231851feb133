package app.events;

/** New quiet hours were chosen: notifications are muted from the hour from to the hour to. */
public final class NoDisturbEvent {

    public int from = -1;
    public int to = -1;
}
