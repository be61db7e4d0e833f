// Part of the backend stand-in (see BackendServer): the paths of new money transfer (dmtModuleV2/), payout banks (payoutBankModule/), combo offers (combo/).
package backend;

public class DmtV2Area implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
