// Part of the backend stand-in (see BackendServer): the paths of e-KYC onboarding (eKycModule/) and eCash collections (eCashModule/).
package backend;

public class EkycEcashArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
