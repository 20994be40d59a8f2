/*
 * Translates raw result codes into GSDKError values, each with a fixed SDK code and message, and
 * keeps the raw code alongside them.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.base.GSDKError

class ErrorMessages {
    companion object {
        val successMessage = "success"
        val paramErrorMessage = "参数错误"
        val tokenErrorMessage = "token错误"
        val serverListEmptyMessage = "区服列表为空"
        val openIdErrorMessage = "sdk_open_id错误"
        val rateLimitedMessage = "请求被风控"
        val serverErrorMessage = "服务端错误"
        val unknownErrorMessage = "未知错误"
        val jsApiErrorMessage = "js api 异常"
        val networkErrorMessage = "网络错误"

        /**
         * Several raw codes can share one SDK code: -1002 and -1003 both give -130002, and -5000,
         * 111 and 112 all give -130006. Example: toGSDKError(-1003, d, x) returns
         * GSDKError(-130002, tokenErrorMessage, -1003, d, x).
         */
        fun toGSDKError(errorCode: Int?, detail: String?, extra: String?): GSDKError {
            val message: String
            val code: Int
            // A null errorCode matches no branch and falls to else, which produces -139999 with
            // raw code -1, and 0 maps to success with code 0.
            when (errorCode) {
                0 -> {
                    message = successMessage
                    code = 0
                }
                -1001 -> {
                    message = paramErrorMessage
                    code = -130001
                }
                -1002, -1003 -> {
                    message = tokenErrorMessage
                    code = -130002
                }
                -1601 -> {
                    message = serverListEmptyMessage
                    code = -130003
                }
                -2016 -> {
                    message = openIdErrorMessage
                    code = -130004
                }
                -4001 -> {
                    message = rateLimitedMessage
                    code = -130005
                }
                -5000, 111, 112 -> {
                    message = serverErrorMessage
                    code = -130006
                }
                -133001, -30001 -> {
                    message = networkErrorMessage
                    code = -133001
                }
                -138001 -> {
                    message = jsApiErrorMessage
                    code = -138001
                }
                else -> {
                    message = unknownErrorMessage
                    code = -139999
                }
            }
            return GSDKError(code, message, errorCode ?: -1, detail, extra)
        }
    }
}
