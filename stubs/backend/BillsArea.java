// Part of the backend stand-in (see BackendServer): the paths of bill payments, recharge, plans, LIC premium and credit-card bills (bbpsModule/, BbpsLatestModule/, recharge/, browsePlanModule/, licPremiumPay/, creditCardModule/).
package backend;

public class BillsArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
    }
}
