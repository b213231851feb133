package app.callbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's data: the user's profile and account, the home tabs, the game center and the articles read today.
 */
public final class AppState {

    public boolean initialized;
    public boolean onboardingFinished;
    public boolean pushDisabled;
    public final UserProfile profile = new UserProfile();
    public final AccountInfo accountState = new AccountInfo();
    public final GameCenterState gameCenterState = new GameCenterState();
    public final HomeSettingsStore homeSettingsState = new HomeSettingsStore();
    /** The urls of the articles read today, counted for the reading reward. */
    public final List<String> dailyItems = new ArrayList<>();
}
