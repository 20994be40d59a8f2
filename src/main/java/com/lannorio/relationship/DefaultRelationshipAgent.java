/*
 * Fallback relationship agent that answers friend-chain info and permission queries with a failed
 * result. It invokes the listener only when the listener is non-null.
 */
package com.lannorio.relationship;

import com.lannorio.Logger.Logger;

public class DefaultRelationshipAgent extends RelationshipAgent {
    @Override
    public void getFriendChainInfo(int type, boolean isUpload, RelationshipListener listener) {
        if(null != listener){
            // Reports failure with an empty message and, unlike the permission check, logs
            // nothing.
            listener.OnFetched(false, "");
        }
    }


    @Override
    public void hasOpenFriendChainPermission(int type, RelationshipListener listener) {
        Logger.i("DefaultRelationship","hasOpenFriendChainPermission");
        if(null != listener){
            listener.OnFetched(false, "not support!");
        }
    }
}
