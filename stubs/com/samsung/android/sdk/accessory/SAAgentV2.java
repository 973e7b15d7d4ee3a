/*
 * Stand-in for the Samsung Accessory SDK (not served by any registry): the agent that finds
 * watches and opens service connections to them. Peers are the watches a test attached.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import java.util.List;

public abstract class SAAgentV2 {
    public static final int PEER_AGENT_FOUND = 0;
    public static final int FIND_PEER_DEVICE_NOT_CONNECTED = 1793;
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE = 1040;

    public interface RequestAgentCallback {
        void onAgentAvailable(SAAgentV2 agent);

        void onError(int errorCode, String message);
    }

    private final Context context;
    private final Class<? extends SASocket> socketClass;

    protected SAAgentV2(String name, Context context, Class<? extends SASocket> socketClass) {
        this.context = context;
        this.socketClass = socketClass;
    }

    public static void requestAgent(Context context, String agentClassName, RequestAgentCallback callback) {
        SAAgentV2 agent;
        try {
            agent = (SAAgentV2) Class.forName(agentClassName).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            callback.onError(-1, e.toString());
            return;
        }
        callback.onAgentAvailable(agent);
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /**
     * This stub answers before returning, from a copy of the peers attached so far. In the Samsung
     * SDK, the answer arrives later from the accessory framework.
     */
    protected void findPeerAgents() {
        List<SAPeerAgent> peers;
        synchronized (SAPeerAgent.class) {
            peers = List.copyOf(SAPeerAgent.ATTACHED);
        }
        if (peers.isEmpty()) {
            onFindPeerAgentsResponse(null, FIND_PEER_DEVICE_NOT_CONNECTED);
        } else {
            onFindPeerAgentsResponse(peers.toArray(new SAPeerAgent[0]), PEER_AGENT_FOUND);
        }
    }

    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        connect(peerAgent);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        connect(peerAgent);
    }

    /**
     * The connection succeeds at once whenever socketClass has a public no-argument constructor.
     * There is no wait for the watch's response, as there would be with the real SDK.
     */
    private void connect(SAPeerAgent peerAgent) {
        SASocket socket;
        try {
            socket = socketClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            onError(peerAgent, e.toString(), CONNECTION_FAILURE_PEER_AGENT_NO_RESPONSE);
            return;
        }
        socket.peer = peerAgent;
        peerAgent.socket = socket;
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }

    public void releaseAgent() {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }
}
