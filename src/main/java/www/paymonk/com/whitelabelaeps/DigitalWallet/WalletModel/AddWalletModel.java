package www.paymonk.com.whitelabelaeps.DigitalWallet.WalletModel;

public class AddWalletModel {
}
