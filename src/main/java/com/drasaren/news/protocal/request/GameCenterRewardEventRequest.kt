/*
 * Carries one reward event's identifiers plus optional callbacks, one taking a
 * GameCenterRecordResponse on success, one a Throwable on failure.
 */
package com.drasaren.news.protocal.request

import com.drasaren.news.protocal.response.GameCenterRecordResponse

class GameCenterRewardEventRequest(
        var cookieUid: String,
        var packageName: String,
        var eventId: Int,
        var serialCode: String,
        var successCallback: ((GameCenterRecordResponse) -> Any?)? = null,
        var failureCallback: ((Throwable) -> Any?)? = null
)
