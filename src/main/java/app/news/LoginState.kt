package app.news

/** Where the user stands with the MB ID account that comments and likes need. */
enum class LoginState {
    /** No account id stored. */
    USER_NOT_LOGIN,

    /** Logged in, but the handle or display name is not set yet. */
    USER_NOT_REGISTER,

    USER_LOGIN
}
