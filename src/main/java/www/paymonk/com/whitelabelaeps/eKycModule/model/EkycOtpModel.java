package www.paymonk.com.whitelabelaeps.eKycModule.model;

public class EkycOtpModel {
}
