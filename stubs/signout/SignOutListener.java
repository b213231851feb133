package signout;

/** Stand-in for a Google Play services sign-out listener: owner is the API client it belongs to. */
public final class SignOutListener {

    public final Object owner;

    public SignOutListener(Object owner) {
        this.owner = owner;
    }
}
