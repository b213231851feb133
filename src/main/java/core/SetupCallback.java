package core;

/** Told when the common lib's page has finished its setup ("setupFinish"). */
public interface SetupCallback {
    void invoke(boolean finished);
}
