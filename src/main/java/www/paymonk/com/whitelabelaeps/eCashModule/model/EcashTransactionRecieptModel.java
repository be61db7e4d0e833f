package www.paymonk.com.whitelabelaeps.eCashModule.model;

public class EcashTransactionRecieptModel {
}
