/*
 * Single-method contract returning RebuildOperation entries for an app id and user id.
 */
package app.rebuild;

import app.sync.RebuildOperation;

import java.util.List;

public interface RebuildOperationSource {
    List<RebuildOperation> getRebuildOperationsIfCurrentUser(String appId, String userId);
}
