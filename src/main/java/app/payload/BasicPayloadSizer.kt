package app.payload

import app.holder.IntHolder
import com.pelvimex.lspclient.protocol.BasicRequestResponseDataBody

open class BasicPayloadSizer<T> constructor(jSONRPC: String) {

    private val mPayload = IntHolder()

    /**
     * just for calculate payload
     */
    protected val mBody = BasicRequestResponseDataBody<T>(jSONRPC)

    /**
     * set the params to mBody for convert json to string
     */
    fun setPayload(params: T) {
        mBody.params = params
        val data = mBody.getDataString()
        // Counts UTF-8 bytes, not characters: "é" is one character but two bytes, so the result
        // can exceed data.length.
        val caLength = data.toByteArray(Charsets.UTF_8).size
        if (caLength >= 0) {
            mPayload.value = caLength
        }
    }

    /** The message's JSON text, as framed for the server. */
    fun getDataString(): String = mBody.getDataString()

    /** The UTF-8 byte count of the JSON text set last: the Content-Length of its frame. */
    fun getLength(): Int = mPayload.value
}
