// Part of the backend stand-in (see BackendServer): the paths of other services: digital wallet, insurance, loans, PAN, travel, account opening, CMS, scan and pay, IFSC, demat.
package backend;

public class ServicesArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
