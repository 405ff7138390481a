package app.payload

import app.holder.IntHolder
import logging.Logger
import com.pelvimex.lspclient.protocol.RequestResponseBody

open class RequestPayloadSizer<RequestParam, RR> constructor(jSONRPC: String, mSENDCode: Int) {

    private val mBody = RequestResponseBody<RequestParam>(jSONRPC, mSENDCode)
    private val mSize = IntHolder()

    @JvmField
    var handler: Logger<RequestParam, RR>? = null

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

    val id: Int get() = mBody.getId()

    val method: String get() = mBody.getMethod()

    /** The request's JSON text, as framed for the server. */
    fun getDataString(): String = mBody.getDataString()

    /** The UTF-8 byte count of the JSON text set last: the Content-Length of its frame. */
    fun getLength(): Int = mSize.value
}
