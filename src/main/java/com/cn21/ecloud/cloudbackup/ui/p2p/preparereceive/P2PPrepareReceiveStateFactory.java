/*
 * Static builders for the three receive-side states: enabling the hotspot, waiting for the pairing
 * packet, and waiting for the P2P service. Each call returns a fresh instance bound to the given
 * presenter, so per-state flags start cleared. The states call these builders themselves to move
 * on to the next step.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.states.EnablingWifiApState;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.states.WaitForP2PServiceStartedState;
import com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive.states.WaitingForPacketState;

public class P2PPrepareReceiveStateFactory {
    public static P2PPrepareReceiveState getEnablingWifiState(P2PPrepareReceivePresenter presenter) {
        return new EnablingWifiApState(presenter);
    }

    public static P2PPrepareReceiveState getWaitingForPacketState(P2PPrepareReceivePresenter presenter) {
        return new WaitingForPacketState(presenter);
    }

    public static P2PPrepareReceiveState getWaitForP2PServiceStartedState(P2PPrepareReceivePresenter presenter) {
        return new WaitForP2PServiceStartedState(presenter);
    }
}
