package com.drasaren.news.sso.mbid.model

/**
 * An MB ID account kept on the device (AccountRepository): its e-mail, the token of its last login ("" when it has
 * none) and its user data. It is also the body of a fast login (103) and of an account lookup (104).
 */
data class AccountData(val email: String, val authToken: String, val accountUserData: AccountUserData) {

    data class AccountUserData(val mbId: String, val userName: String)
}
