// Stand-in for PermissionsDispatcher's PermissionRequest: lets a shown rationale go on to the request.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();
}
