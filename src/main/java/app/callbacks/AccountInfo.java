package app.callbacks;

public final class AccountInfo {

    public String email = "";
    public String mbId = "";
    public String accountId = "";
    public String userHandle = "";
    public String verificationCode = "";
    public boolean loggedIn;
    /** Set when the user asks for a new verification code. */
    public boolean retry;
}
