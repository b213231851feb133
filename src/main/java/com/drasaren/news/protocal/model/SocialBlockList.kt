package com.drasaren.news.protocal.model

/**
 * The user's block list (the file mb-news-social-blacklist.json): the blocked authors' uuids and comments' ids.
 */
class SocialBlockList {
    var users: List<String> = ArrayList()
    var comments: List<String> = ArrayList()
}
