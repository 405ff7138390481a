package permission;

import java.util.List;

/**
 * One step of the permission chain. verify() runs when the chain reaches the step and checks its
 * permissions; request(...) asks for them; next() hands on to the following step, and after the
 * last step the builder reports the result.
 */
public abstract class PermissionRequest {
    public final PermissionBuilder builder;
    public PermissionRequest nextRequest;

    public PermissionRequest(PermissionBuilder builder) {
        this.builder = builder;
    }

    public abstract void request(List<String> permissions);

    public abstract void verify();

    public void next() {
        if (nextRequest != null) {
            nextRequest.verify();
        } else {
            builder.finish();
        }
    }
}
