// Part of the backend stand-in (see BackendServer): the paths of money transfer, dmtModule/.
package backend;

public class DmtArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
