package app.payload;

import com.pelvimex.lspclient.protocol.RequestResponseBody;

/**
 * Holds a fresh response body per instance. Subclasses name the response type.
 */
public abstract  class LspRequest<T> {
    public final i0.d jsonParser=new i0.d();
    public RequestResponseBody<T> body;
    public LspRequest(){
        body=new RequestResponseBody<>();
    }
    public abstract Class<T> responseClass();

}
