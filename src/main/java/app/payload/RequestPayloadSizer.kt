package app.payload

import app.holder.IntHolder
import app.logging.Logger
import com.pelvimex.lspclient.protocol.RequestResponseBody

open class RequestPayloadSizer<RequestParam, RR> constructor(jSONRPC: String, mSENDCode: Int) {

    private val mBody = RequestResponseBody<RequestParam>(jSONRPC, mSENDCode)
    private val mSize = IntHolder()

    private var mHandler: Logger? = null

    /**
     * set the params to mBody for convert json to string
     */
    fun setPayload(params: RequestParam) {
        // Overwrites the params of the single reused body, so the stored size describes only the
        // most recent call.
        mBody.params = params
        val data = mBody.getDataString()
        // Byte count in UTF-8, not characters.
        val caLength = data.toByteArray(Charsets.UTF_8).size
        if (caLength >= 0) {
            mSize.value = caLength
        }
    }
}
