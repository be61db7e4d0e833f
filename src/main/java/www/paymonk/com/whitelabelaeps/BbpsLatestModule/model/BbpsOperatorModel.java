package www.paymonk.com.whitelabelaeps.BbpsLatestModule.model;

public class BbpsOperatorModel {
}
