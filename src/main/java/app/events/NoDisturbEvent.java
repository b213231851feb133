package app.events;

/** New quiet hours were chosen: notifications are muted from startHour to endHour. */
public final class NoDisturbEvent {

    public int startHour = -1;
    public int endHour = -1;
}
