/*
 * Nests four task classes, each holding only an AsyncResponse interface; only RegisterTask's
 * declares a method, which receives the JSONObject result.
 */
package com.synelix.commonlib.network

import org.json.JSONObject

class InternetHelper {
    class GetIAAWithIdTask {
        interface AsyncResponse {
        }
    }

    class GetIaaInfoTask {
        interface AsyncResponse {
        }
    }

    class RegisterTask {
        interface AsyncResponse {
            fun onRegisterResult(result: JSONObject)
        }
    }

    class GetConfigTask {
        interface AsyncResponse {
        }
    }
}
