// Part of the backend stand-in (see BackendServer): the paths of Aadhaar Pay (AadharPayModule/) and mATM (MatmModule/).
package backend;

public class AadharPayArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
