// Part of the backend stand-in (see BackendServer): the paths of AEPS and the activity/ screens: withdrawal, balance, mini statement, deposit, wallet, payouts, recharge status and history.
package backend;

public class AepsArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
