/*
 * Base for typed LSP response handlers. Each instance owns a Gson parser and a new body, and
 * subclasses name T's class because generic erasure hides it at runtime.
 */
package app.payload;

import com.pelvimex.lspclient.protocol.RequestResponseBody;

public abstract  class LspRequest<T> {
    public final com.google.gson.Gson jsonParser=new com.google.gson.Gson();
    public RequestResponseBody<T> body;
    public LspRequest(){
        body=new RequestResponseBody<>();
    }
    public abstract Class<T> responseClass();

}
