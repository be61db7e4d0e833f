package www.paymonk.com.whitelabelaeps.BbpsLatestModule.model;

public class BbpsQuickPayModel {
}
