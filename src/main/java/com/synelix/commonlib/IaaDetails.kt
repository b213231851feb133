package com.synelix.commonlib

/**
 * What an IAA request yields besides its view, handed to the UrlInterceptor that asked for it.
 * A null in its place means the config held no IAA the app can show.
 */
interface IaaDetails {
}
